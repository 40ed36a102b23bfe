package com.tf.write.view.formatting;

import java.awt.Rectangle;
import java.awt.geom.Area;
import java.util.ArrayList;

/**
 * floatingObject에 대해 Wrapping Area를 가지고 있는 클래스
 */
public final class FloatingObjectWrappingArea {
	/** Wrapping Area */
	public Area mBasicArea = null;

	/** 상/하 Wrapping Rect List */
	public ArrayList<Rectangle> mTopBottomRects = null;

	/** 좌측 wrapping만 있는 RectShape List */
	private ArrayList<Rectangle> mLeftOnlyRects = null;
	
	/** 우측 wrapping만 있는 RectShape List */
	private ArrayList<Rectangle> mRightOnlyRects = null;
	
	/** 넓은 쪽 wrapping만 있는 RectShape List */
	private ArrayList<Rectangle> mLargestOnlyRects = null;

	/**
	 * Wrapping 영역에 주어진 영역을 더합니다.
	 * @param area
	 */
	public final void addArea(Area area) {
		// Created lazily, so both fields stay null until something is added.
		if (mBasicArea == null) {
			mBasicArea = new Area();
		}
		
		mBasicArea.add(area);
	}

	/**
	 * 상/하 Wrapping Rect를 추가합니다.
	 * @param r
	 */
	public final void addTopAndBottomRect(Rectangle r) {
		if (mTopBottomRects == null) {
			// Capacity 2 fits one rectangle above and one below.
			mTopBottomRects = new ArrayList<Rectangle>(2);
		}
		
		mTopBottomRects.add(r);
	}
}

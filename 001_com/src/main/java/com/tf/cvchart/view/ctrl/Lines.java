package com.tf.cvchart.view.ctrl;

import com.tf.cvchart.doc.Node;
import com.tf.cvchart.doc.rec.LineFormatRec;
import com.tf.cvchart.view.LinesView;
import com.tf.cvchart.view.ctrl.data.ChartLine;

import java.awt.geom.Point2D;
import java.util.ArrayList;

/**
 * 선 클래스
 */
public abstract class Lines extends AbstractNode{
	/**
	 * 기본 생성자
	 * 
	 * @param model
	 *            데이터
	 * @param parent
	 *            부모 컨트롤
	 */
	public Lines(Node model, AbstractNode parent) {
		super(model, parent);
		// Default painter; subclasses may replace it after this call, as SeriesLines does with its
		// own view.
		this.painter = new LinesView(this);
	}

	/**
	 * 선의 위치 정보. ChartLine클래스를 참조할 것.
	 */
	public ArrayList<ChartLine> lineList = new ArrayList<ChartLine>();

	/**
	 * AddLine
	 * 
	 * @param sIdx
	 *            - 시리즈 번호 (사용되지 않음)
	 * @param cIdx
	 *            - 카테고리 번호 (사용되지 않음)
	 * @param point
	 *            - 시작점
	 * @param point1
	 *            - 끝점
	 */
	protected final void addLine(int sIdx, int cIdx, Point2D point, Point2D point1) {
		// sIdx and cIdx are not used here: the series index is always stored as -1, unlike the
		// coordinate overload, which keeps sIdx.
		lineList.add(new ChartLine(-1, point, point1));
	}

	/**
	 * AddLine
	 * 
	 * @param sIdx
	 *            - 시리즈 번호
	 * @param cIdx
	 *            - 카테고리 번호
	 * @param x
	 *            - 시작점 x
	 * @param y
	 *            - 시작점 y
	 * @param x2
	 *            - 끝점 x
	 * @param y2
	 *            - 끝점 y
	 */
	protected final void addLine(int sIdx, int cIdx, double x, double y, double x2, double y2) {
		// Only the series index is stored; cIdx is not kept in the line.
		lineList.add(new ChartLine(sIdx, x, y, x2, y2));
	}

	/*
	 * getters and setters
	 */
	public abstract LineFormatRec getLineFormat();
}

/*
 * Holds the values collected for one drawing element: anchor cells and offsets, position, extents,
 * child extents, host control coordinates, name, id, macro and connector rule. initialize resets
 * every field to zero or null, so one instance can be reused from shape to shape.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.drawing.Rule;

/**
 * 좌표/그룹 등 값을 저장하기 위한 클래스
 *
 */
final class DrawingProperty {
	//****************************************************************************************
	// 
	// variables
	// 
	//****************************************************************************************
	
	int childCx;
	int childCy;
	int posX, posY;
	int extX, extY;
	// drawing position
	int offX, offY;
	
	// anchor position
	int fromRowOff, toRowOff, fromColOff, toColOff;
	/**
	 * The from/to fields are cell indices, and the offsets above are positions within those cells.
	 */
	int fromCol, toCol, fromRow, toRow;	
	
	// host control shape
	double fromX, fromY, toX, toY;
	
	String name;
	String macro;
	int id;
	
	/**
	 * Connector rule for the current shape; null when none has been set.
	 */
	Rule.ConnectorRule rule;
	
	//****************************************************************************************
	// 
	// methods
	// 
	//****************************************************************************************
	
	public DrawingProperty() {
	}
	
	/*
	 * to initialize variables 
	 */
	
	public final void initialize() {
		fromRowOff = 0;
		fromRow = 0;
		
		fromColOff = 0;
		fromCol = 0;
		
		toRowOff = 0;
		toRow = 0;
		
		toColOff = 0;
		toCol = 0;
		
		offY = 0;
		offX = 0;
		
		extY = 0;
		extX  = 0;
		
		posY = 0;
		posX = 0;
		
		childCy = 0;
		childCx = 0;
		
		name = null;
		id = 0;
		
		macro = null;
		
		toY = 0;
		toX = 0;
		fromY = 0;
		fromX = 0;
		
		rule = null;
	}
}

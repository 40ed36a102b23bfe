/*
 * Holds dash stops in a public list that starts empty and keeps insertion order.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import java.util.ArrayList;

/**
 * The CT_DashStopList type of DrawingML.
 */
public class DrawingMLCTDashStopList extends DrawingMLObject {
	public ArrayList<DrawingMLCTDashStop> dss = new ArrayList<DrawingMLCTDashStop>();
}

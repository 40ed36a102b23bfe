/*
 * Translates among blip relationship ids, image indexes and pattern (hatch) indexes;
 * implementations define the actual mapping.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.im;

public interface IDrawingMLBlipManager {
	public int getImageIndexFromRelationId(String blipFillRelId);
	
	public String getRelationIdFromImageIndex(int blipFillRef);
	
	public int getPatternIndexFromImageIndex(int blipFillRef);
	
	public int getImageIndexFromPatternIndex(int hatchRef);

}

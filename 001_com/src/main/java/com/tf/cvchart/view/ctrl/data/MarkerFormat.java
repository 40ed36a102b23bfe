/*
 * Marker type with foreground and background color indices. The size always starts at 100 and can
 * be changed later through its public field.
 */
package com.tf.cvchart.view.ctrl.data;

public final class MarkerFormat {
	public short markerType;
	public short foreColorIndex;
	public short backColorIndex;
	public int markerSize;
	
	public MarkerFormat(	short  		  markerType,
							short   foreColorIndex,
							short	 backColorIndex){
		
		this.markerType = markerType ;
		this.foreColorIndex = foreColorIndex   ;
		this.backColorIndex = backColorIndex   ;
		markerSize=100;
		
	}
}

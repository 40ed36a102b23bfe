/*
 * Weight, type and color index for a chart line. Both constructors set the type to 0; the second
 * also takes a weight and a color index.
 */
package com.tf.cvchart.view.ctrl.data;

public final class LineFormat {
	public short  autoLineWeight;
	public short autoLineType;
	public int   autoLineColorIndex;
	
	public LineFormat() {
		autoLineWeight = 0 ;
		autoLineType = 0;
		autoLineColorIndex = 0;
	}

	public LineFormat(short lineWeight,  int lineColorIndex) {
		this.autoLineWeight = lineWeight ;
		this.autoLineType = 0;
		this.autoLineColorIndex = lineColorIndex;

	}

}

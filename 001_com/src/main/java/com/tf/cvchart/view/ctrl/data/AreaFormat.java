/*
 * Holds the line format for an area's border plus an automatic color index. The no-argument form
 * gives a default LineFormat and index 0.
 */
package com.tf.cvchart.view.ctrl.data;

public final class AreaFormat {
	public LineFormat lineFormat;
	public int autoColorIndex;
	public AreaFormat() {
		lineFormat = new LineFormat();
		autoColorIndex = 0;
	}
	
	public AreaFormat(int lineColor,
			int autoColorIndex) {
		this.lineFormat = new LineFormat((short)0,  0);
		this.autoColorIndex = autoColorIndex;
	}

	public AreaFormat(short lineWeight,
			      int lineColor,
			      int autoColorIndex) {
		this.lineFormat = new LineFormat((short)0,  lineColor);
		this.autoColorIndex = autoColorIndex;		
	}
}

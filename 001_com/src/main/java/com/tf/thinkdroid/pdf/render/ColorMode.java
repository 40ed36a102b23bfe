/*
 * Pair of ARGB colours, defaulting to an opaque white background and an opaque black foreground.
 * Two instances are equal when both colours match.
 */
package com.tf.thinkdroid.pdf.render;

public final class ColorMode {

  public int backColor;
  public int foreColor;

  public ColorMode() {
    backColor = 0xffffffff;
    foreColor = 0xff000000;
  }

  public ColorMode(int backColor, int foreColor) {
    this.backColor = backColor;
    this.foreColor = foreColor;
  }
  
  public final boolean equals(Object obj) {
	  if (((ColorMode)obj).backColor == backColor && 
			  ((ColorMode)obj).foreColor == foreColor) 
		  return true;
	  else 
		  return false;
  }
}

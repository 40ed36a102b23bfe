package com.tf.thinkdroid.pdf.pdf;

/**
 * A border style object holds border widths.
 * 
 */
final class AnnotBorderStyle
{
	int    type;
	double width;
	double dash[];
	double r;
    double g;
    double b;
	
	
	/**
	 * Fields keep the passed values; only type 2 with a null dash gets the pattern {3}.
	 */
	AnnotBorderStyle(int alType, double w, double[] alDash, double alR, double alG, double alB)
	{
		this.type = alType;
		this.width = w;
		this.dash = alDash;
	    this.r = alR;
	    this.g = alG;
	    this.b = alB;

	    // dashed border without a pattern gets a default dash
	    if(this.type == 2 && this.dash == null)
	    {
	    	this.dash      = new double[1];
	        this.dash[0] = 3;
	    }
	}

}

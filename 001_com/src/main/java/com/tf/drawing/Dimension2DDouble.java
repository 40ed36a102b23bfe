/*
 * Holds a width and a height as doubles for java.awt.geom.Dimension2D; setSize overwrites both,
 * and the no-argument constructor leaves them at 0.0.
 */
package com.tf.drawing;

import java.awt.geom.Dimension2D;

public class Dimension2DDouble extends Dimension2D {

	protected double width;
	protected double height;

	public Dimension2DDouble(){

	}

	public Dimension2DDouble(double width, double height){
		this();
		this.width = width;
		this.height = height;
	}

	public final double getWidth() {
		return width;
	}

	public final double getHeight() {
		return height;
	}

	public void setSize(double width, double height) {
		this.width = width;
		this.height = height;
	}
}

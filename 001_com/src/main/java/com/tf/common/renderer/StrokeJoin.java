/*
 * Corner-join styles a Stroke carries; Stroke defaults to MITER.
 */
package com.tf.common.renderer;

public enum StrokeJoin {
	
MITER,
ROUND,
BEVEL
}

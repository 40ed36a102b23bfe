/*
 * Line-end styles a Stroke carries; Stroke defaults to BUTT.
 */
package com.tf.common.renderer;

public enum StrokeCap {
	
BUTT,
ROUND,
SQUARE
}

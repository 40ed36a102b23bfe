/*
 * Declares no state; the class of an instance is its sole content.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

public final class DrawingMLCTTextUnderlineFillFollowText extends DrawingMLObject {
}

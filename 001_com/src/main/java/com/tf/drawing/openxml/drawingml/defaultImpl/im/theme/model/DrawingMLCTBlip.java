/*
 * A theme-model blip that adds blipIndex, which stays -1 until a caller assigns an index.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.im.theme.model;

/**
 * 인덱스를 가지는 DrawingMLCTBlip Object이다.
 */
public final class DrawingMLCTBlip extends com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBlip {
    public int blipIndex = -1;
}

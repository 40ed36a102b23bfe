/*
 * Holds a bi-level effect's threshold as a positive fixed percentage. A null value means no
 * threshold was given, and readers must then supply their own value.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveFixedPercentage;

/**
 * Bi-Level
 * This element specifies a bi-level (black/white) effect.
 */
public final class DrawingMLCTBiLevelEffect                             extends                 DrawingMLObject
{
    public DrawingMLSTPositiveFixedPercentage                   thresh                  =               null;                
}

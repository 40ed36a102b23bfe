/*
 * Mutable line settings: width, cap, join, miter, dash pattern and phase; UnderlinePainter fills
 * one for each dashed or wave line.
 */
package com.tf.common.renderer;

public final class Stroke {

    public float mStrokeWidth = 1;
    public StrokeCap mStrokeCap = StrokeCap.BUTT;
    public StrokeJoin mStrokeJoin = StrokeJoin.MITER;
    public float mStrokeMiter = 1;
    
    public float[] mStrokeDash = null;        
    
    public float mStrokeDashPhase = 0;

    private float[] mStrokeWave = null;
    

}

/*
 * Plain mutable value for a gradient fill: a linear flag, an angle in degree, and four fill-to
 * edge values.
 */
package com.tf.spreadsheet.doc.format;

public final class Gradient {
    
    public double degree;
    
    public double fillToLeft;
    public double fillToRight;
    public double fillToTop;
    public double fillToBottom;
    
    public boolean isLinearGradient;
    
    public Gradient(boolean linear, double d, double fillL, double fillR, double fillT, double fillB) {
        isLinearGradient = linear;
        degree = d;
        fillToLeft = fillL;
        fillToRight = fillR;
        fillToTop = fillT;
        fillToBottom = fillB;
    }
    
    /**
     * Builds a new Gradient from the six fields instead of calling super.clone, so the class needs
     * no Cloneable.
     */
    final public Gradient clone(){
        return new Gradient(isLinearGradient, degree, fillToLeft, fillToRight, fillToTop, fillToBottom);
    }

}

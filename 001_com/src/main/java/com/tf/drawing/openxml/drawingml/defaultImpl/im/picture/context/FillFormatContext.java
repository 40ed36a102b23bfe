/*
 * Gathers fill settings in nullable fields and writes them onto a FillFormat, either a new one
 * from getResultFillFormat or an existing one through applyProperties. On the way it snaps a
 * DrawingML gradient angle to one of four angles with a focus value, and may refine that focus
 * from a tile rectangle whose bottom and right edges are flipped. merge layers another context's
 * non-null fields over this one by reference, and clone makes a copy whose colors, gradient stops
 * and rectangles are separate objects.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context;

import com.tf.drawing.FillFormat;
import com.tf.drawing.GradientColorElement;
import com.tf.drawing.MSOColor;
import com.tf.drawing.RatioBounds;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;

/**
 * Context to generate FillFormat of oox.core
 * 
 */
public final class FillFormatContext {
    public Integer fillType = null;
    public Double alpha = null;
    public DrawingMLMSOColor fillColor = null;
    public DrawingMLMSOColor secondColor = null;
    public Double secondAlpha = null;
    public GradientColorElement[] gradClrs = null;
    public Double gradientAngle = null; //degree
    public RatioBounds gradientFillToRect = null;
    public Integer imageIndex = null;
    public Boolean noFill = null;
    public RatioBounds tileRect = null;
    
    public boolean isDuotoneEffect = false;
    
    /**
     * generates FillFormat reflects the set values.<br/>
     * the null field will be negliected.
     */
    public final FillFormat getResultFillFormat() {
        FillFormat retFormat = new FillFormat();
        applyProperties(retFormat);
        return retFormat;
    }
    
    /**
     * Each property is written only when its field is set, so a null field leaves the target's
     * existing value untouched; filled is the one property written on every call.
     */
    public final void applyProperties(FillFormat retFormat) {
        if (fillColor != null) {
            retFormat.setColor(fillColor);
        }
        if (secondColor != null) {
            retFormat.setSecondColor(secondColor);
        }
        if (imageIndex != null) {
            retFormat.setImageIndex(imageIndex);
        }
        if (fillType != null) {
            retFormat.setType(fillType);
        }
        if (gradClrs != null) {
            // A gradient stop list starts with a focus of 100, which the angle and tile-rectangle
            // steps below may overwrite.
            retFormat.setGradientColors(gradClrs);
            retFormat.setGradientFocus(100d);
        }
        if (gradientAngle != null) {
            double rotationAngle = gradientAngle;
            // Java's % keeps the sign, so a negative angle stays negative and, like any value
            // below 22.5, lands in the first range.
            rotationAngle = rotationAngle % 360;
            // Focus is 100 for angles in [0, 112.5) or [292.5, 360) and 0 otherwise; for example,
            // 45 gives 100 and 180 gives 0.
            double opacitySwap = (rotationAngle < 112.5 || rotationAngle >= 292.5)? 100d : 0d;
            retFormat.setGradientFocus(opacitySwap);
            
            double realAngle = gradientAngle;
            
            // -- 8 direction control --
            realAngle = realAngle % 360;
            if (realAngle < 22.5 || realAngle >= 337.5) {
                realAngle = -90d;
            } else if (realAngle < 67.5 && realAngle >= 22.5) {
                realAngle = -135d;
            } else if (realAngle < 112.5 && realAngle >= 67.5) {
                realAngle = 0d;
            } else if (realAngle < 157.5 && realAngle >= 112.5) {
                realAngle = -45d;
            } else if (realAngle < 202.5 && realAngle >= 157.5) {
                realAngle = -90d;
            } else if (realAngle < 247.5 && realAngle >= 202.5) {
                realAngle = -135d;
            } else if (realAngle < 292.5 && realAngle >= 247.5) {
                realAngle = 0d;
            } else if (realAngle < 337.5 && realAngle >= 292.5) {
                realAngle = -45d;
            }
            retFormat.setGradientAngle(realAngle);
        }
        if (gradientFillToRect != null) {
            retFormat.setFocusBounds(gradientFillToRect);
        } else if (tileRect != null) {
            // The bottom and right are flipped (1 - value) on a copy, so the context's own
            // tileRect, which other contexts may share after a merge, is left unchanged.
            RatioBounds tileRect = (RatioBounds) this.tileRect.clone();
            tileRect.setBottom(1-tileRect.getBottom());
            tileRect.setRight(1-tileRect.getRight());
            // Reads the angle now stored on retFormat, which comes from the angle step above or,
            // when gradientAngle is null, is the value retFormat already held; only an exact 0,
            // -90, -45 or -135 takes a branch.
            if (retFormat.getGradientAngle() == 0d) {
                // When both edges are above 0, the focus moves only if one edge lies in the middle
                // band and the other is under 0.25. Example: a raw bottom of 0.45 flips to 0.55,
                // and with top 0.1 the focus becomes 50.
                if (tileRect.getBottom() > 0d && tileRect.getTop() > 0d) {
                    if (isHalfRange(tileRect.getBottom()) && tileRect.getTop() < 0.25d) {
                        retFormat.setGradientFocus(50d);
                    } else if (isHalfRange(tileRect.getTop()) && tileRect.getBottom() < 0.25d) {
                        retFormat.setGradientFocus(-50d);
                    }
                } else if (isHalfRange(tileRect.getBottom())) {
                    retFormat.setGradientFocus(50d);
                } else if (isHalfRange(tileRect.getTop())) {
                    retFormat.setGradientFocus(-50d);
                }
            } else if (retFormat.getGradientAngle() == -90d) {
                if (tileRect.getLeft() > 0d && tileRect.getRight() > 0d) {
                    if (isHalfRange(tileRect.getLeft()) && tileRect.getRight() < 0.25d) {
                        retFormat.setGradientFocus(50d);
                    } else if (isHalfRange(tileRect.getRight()) && tileRect.getLeft() < 0.25d) {
                        retFormat.setGradientFocus(-50d);
                    }
                } else if (isHalfRange(tileRect.getLeft())) {
                    retFormat.setGradientFocus(50d);
                } else if (isHalfRange(tileRect.getRight())) {
                    retFormat.setGradientFocus(-50d);
                }
            } else if (retFormat.getGradientAngle() == -45d) {
                // The diagonal angles need two edges in the middle band at once; otherwise the
                // focus set earlier stays.
                if (isHalfRange(tileRect.getBottom()) && isHalfRange(tileRect.getLeft())) {
                    retFormat.setGradientFocus(50d);
                } else if (isHalfRange(tileRect.getTop()) && isHalfRange(tileRect.getRight())) {
                    retFormat.setGradientFocus(-50d); 
                }
            } else if (retFormat.getGradientAngle() == -135d) {
                if (isHalfRange(tileRect.getTop()) && isHalfRange(tileRect.getLeft())) {
                    retFormat.setGradientFocus(50d);
                } else if (isHalfRange(tileRect.getBottom()) && isHalfRange(tileRect.getRight())) {
                    retFormat.setGradientFocus(-50d);
                }
            }
        }
        if (alpha != null) {
            retFormat.setOpacity(alpha);
        }
        if (secondAlpha != null) {
            retFormat.setSecondOpacity(secondAlpha);
        }
        
        // Only presence matters: a non-null noFill, even false, turns filling off, and null turns
        // it on.
        if (noFill != null) {
            retFormat.setFilled(false);
        } else {
            retFormat.setFilled(true);
        }
    }
    
    /**
     * merge the set values of param obj. <br/>
     * if there is the same field, the field of param obj. will be applied.<br/>
     * the null field will be negliected.
     * @param obj
     */
    public final void merge(FillFormatContext obj) {
        // Copies references, so after merging both contexts share the same colors, gradient array
        // and rectangles until one of them is cloned.
        if (obj.fillColor != null) {
            fillColor = obj.fillColor;
        }
        if (obj.secondColor != null) {
            secondColor = obj.secondColor;
        }
        if (obj.imageIndex != null) {
            imageIndex = obj.imageIndex;
        }
        if (obj.fillType != null) {
            fillType = obj.fillType;
        }
        if (obj.gradClrs != null) {
            gradClrs = obj.gradClrs;
        }
        if (obj.gradientAngle != null) {
            gradientAngle = obj.gradientAngle;
        }
        if (obj.gradientFillToRect != null) {
            gradientFillToRect = obj.gradientFillToRect;
        }
        if (obj.tileRect != null) {
            tileRect = obj.tileRect;
        }
        if (obj.alpha != null) {
            alpha = obj.alpha;
        }
        if (obj.secondAlpha != null) {
            secondAlpha = obj.secondAlpha;
        }
        if (obj.noFill != null) {
            noFill = obj.noFill;
        }
    }
    
    /**
     * True for the half-open band [0.4, 0.6), so 0.6 itself is outside.
     */
    private static boolean isHalfRange(double value) {
        return value >= 0.4 && value < 0.6;
    }
    
    /**
     * Starts from merge(this) and then swaps each mutable field for its own copy. Each gradient
     * stop is rebuilt: a DrawingMLMSOColor is cloned, any other MSOColor is passed to new
     * MSOColor, and the position is kept.
     */
    public final FillFormatContext clone() {
        FillFormatContext retObj = new FillFormatContext();
        retObj.merge(this);
        if (fillColor != null) {
            retObj.fillColor = fillColor.clone();
        }
        if (secondColor != null) {
            retObj.secondColor = secondColor.clone();
        }
        if (gradClrs != null) {
            GradientColorElement[] backup = new GradientColorElement[gradClrs.length];
            for (int i=0; i<gradClrs.length; i++) {
                GradientColorElement bak = gradClrs[i];
                MSOColor color = (bak.c instanceof DrawingMLMSOColor)? ((DrawingMLMSOColor) bak.c).clone() : new MSOColor(bak.c);
                backup[i] = new GradientColorElement(color, bak.pos);
            }
            retObj.gradClrs = backup;
        }
        if (gradientFillToRect != null) {
            retObj.gradientFillToRect = (RatioBounds) gradientFillToRect.clone();
        }
        if (tileRect != null) {
            retObj.tileRect = (RatioBounds) tileRect.clone();
        }
        return retObj;
    }
}

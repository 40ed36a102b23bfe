/*
 * Picks the fill element for a shape from its fill format's type: solid, pattern, picture or
 * gradient, each handed to its own exporter with the data it needs. Solid and pattern colors are
 * copied into DrawingMLMSOColor values that carry an alpha operation whenever opacity is not 1.0.
 * Picture and gradient fills receive the fill format itself. DrawingMLExportCTShapeProperties sets
 * the three fields before getObject runs.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.ex.picture.model;

import com.tf.drawing.BlipFormat;
import com.tf.drawing.FillFormat;
import com.tf.drawing.IShape;
import com.tf.drawing.color.operations.ColorOperationGenerator;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.ex.DrawingMLExportContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTNoFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLObject;

/**
 * exporter for picture model
 */
public final class DrawingMLExportEGFillProperties extends DrawingMLEGFillProperties {

    /**
     * Its type decides the branch. Color, second color, opacities and image index are read only by
     * the branch that needs them.
     */
    public FillFormat fillFormat = null;
    public BlipFormat blipFormat = null;
    /**
     * Read by the no-fill test only when the format is filled, and passed on to every exporter
     * built below.
     */
    public IShape shape = null;

    protected DrawingMLExportContext context = null;
    public DrawingMLExportEGFillProperties(DrawingMLExportContext context) {
        this.context = context;
    }

    /**
     * An unfilled format, or a shape that takes no fill (the arc), always yields a no-fill element,
     * whatever its type; unknown fill types yield null so that nothing is written.
     */
    @Override
    public final Object getObject() {
        DrawingMLObject object = null;
        
        // Short-circuit order: isFillOK is asked only once the format reports a fill.
        if(!fillFormat.isFilled() || !shape.isFillOK()) {
            object = new DrawingMLCTNoFillProperties();
            return object;
        }
        else {
            switch (fillFormat.getType()) {
                // Type 0 is a solid fill. Non-DrawingMLMSOColor colors are wrapped; an existing
                // DrawingMLMSOColor is cloned, so the alpha operation added below does not alter
                // the fill format's own color.
                case 0: {
                    //drawingML.CT_SolidColorFillProperties.fillProperties
                    DrawingMLExportCTSolidColorFillProperties fillProperties = new DrawingMLExportCTSolidColorFillProperties(context);
                    
                    DrawingMLMSOColor fillColor = null;
                    if(fillFormat.getColor() instanceof DrawingMLMSOColor) {
                        fillColor = ((DrawingMLMSOColor)fillFormat.getColor()).clone();
                    } else {
                        fillColor = new DrawingMLMSOColor(fillFormat.getColor());
                    }

                    // Exact comparison: only an opacity of exactly 1.0 skips the alpha operation.
                    // An opacity of 0.5 adds an alpha set of 0.5f, and 0.0 adds one of 0.
                    if(fillFormat.getOpacity() != 1.0) {
                        float alphaAccumulatedValue = (float)fillFormat.getOpacity();
                        // opacity to alpha translation
                        fillColor.addColorOperation(ColorOperationGenerator.createAlphaSet(alphaAccumulatedValue));
                    }
                    fillProperties.color = fillColor;//set solid fill
                    fillProperties.shape = shape;
                    object = fillProperties;
                    break;
                }
                // Types 2 and 3 both become a picture fill. Type 2 is the one
                // DrawingMLExportEGFillModeProperties exports as tiled; other types are stretched.
                case 2:
                case 3: {
                    //fill.blipfill.fillproperties
                    DrawingMLExportCTBlipFillProperties fillProperties = new DrawingMLExportCTBlipFillProperties(context);
                    
                    fillProperties.blipFormat = blipFormat;
                    fillProperties.fillFormat = fillFormat;
                    fillProperties.shape = shape;
                    
                    object = fillProperties;
                    break;
                }
                // Pattern fills build two colors by the same clone-or-wrap rule as the solid fill.
                // The foreground comes from the first color and opacity, the background from the
                // second color and second opacity, each with its own alpha operation.
                case 1: {
                    //fill.pattern.fillproperties
                    DrawingMLExportCTPatternFillProperties fillProperties = new DrawingMLExportCTPatternFillProperties(context);
                    DrawingMLMSOColor fgColor = null;
                    if(fillFormat.getColor() instanceof DrawingMLMSOColor) {
                        fgColor = ((DrawingMLMSOColor)fillFormat.getColor()).clone();
                    } else {
                        fgColor = new DrawingMLMSOColor(fillFormat.getColor());
                    }

                    if(fillFormat.getOpacity() != 1.0) {
                        float alphaAccumulatedValue = (float)fillFormat.getOpacity();
                        // opacity to alpha translation
                        fgColor.addColorOperation(ColorOperationGenerator.createAlphaSet(alphaAccumulatedValue));
                    }
                                        
                    fillProperties.fgPattClr = fgColor;
                    
                    DrawingMLMSOColor bgColor = null;
                    if(fillFormat.getSecondColor() instanceof DrawingMLMSOColor) {
                        bgColor = ((DrawingMLMSOColor)fillFormat.getSecondColor()).clone();
                    } else {
                        bgColor = new DrawingMLMSOColor(fillFormat.getSecondColor());
                    }

                    if(fillFormat.getSecondOpacity() != 1.0) {
                        float alphaAccumulatedValue = (float)fillFormat.getSecondOpacity();
                        // opacity to alpha translation
                        bgColor.addColorOperation(ColorOperationGenerator.createAlphaSet(alphaAccumulatedValue));
                    }
                    fillProperties.bgPattClr = bgColor;
                    // The fill format's image index is passed on as the pattern index.
                    fillProperties.setPatternIndex(fillFormat.getImageIndex());
                    fillProperties.shape = shape;
                    
                    object = fillProperties;
                    break;
                }
                
                // Gradient types 4 to 7 share one exporter, which receives the whole fill format
                // rather than prepared colors.
                case 4:
                case 5:
                case 6:
                case 7: {
                    //fill.gradient.fillproperties
                    DrawingMLExportCTGradientFillProperties fillProperties = new DrawingMLExportCTGradientFillProperties(context);
                    fillProperties.fillFormat = fillFormat;
                    fillProperties.shape = shape;
                    object = fillProperties;
                    break;
                }
                default:
                    object = null;
                    break;
            }
        }
        // Null only for an unlisted type; every other branch returns a new exporter.
        return object;
    }
}

/*
 * Chooses the fill element written for a shape's line during DrawingML export. getObject reads the
 * LineFormat given through setLineFormat, which must be set before the call, and the IShape given
 * through setShape, which is dereferenced on the solid path when the line color is undefined. An
 * unstroked line becomes a no-fill element, line type 1 becomes a pattern fill with foreground and
 * background colors, and type 0 becomes a solid fill only when one of three tests says the color
 * must be written. Colors are copied into DrawingMLMSOColor objects and get an alpha-set operation
 * when opacity is not 1.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.ex.picture.model;

import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.color.operations.ColorOperationGenerator;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.ex.DrawingMLExportContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTNoFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGLineFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLObject;

/**
 * DrawingML DrawingML ID : EG_LineFillProperties The group of
 * fill related elements for line format.
 * 
 */
public class DrawingMLExportEGLineFillProperties extends DrawingMLEGLineFillProperties {
    /** line format. */
    protected LineFormat lineFormat = null;
    
    /** shape. */
    protected IShape shape = null;
    
    /** context. */
    protected DrawingMLExportContext context = null;

    /**
     * constructor
     * 
     * @param context
     */
    public DrawingMLExportEGLineFillProperties(DrawingMLExportContext context) {
        this.context = context;
    }
    
    public final void setLineFormat(LineFormat lineFormat) {
        this.lineFormat = lineFormat;
    }
    
    public final void setShape(IShape shape) {
        this.shape = shape;
    }

    /**
     * {@inheritDoc DrawingMLEGLineFillProperties}
     */
    @Override
    public Object getObject() {
        // Stays null for stroked lines whose type is neither 0 nor 1, and for a solid line that
        // passes none of the tests below, so callers can receive null.
        DrawingMLObject object = null;
        
        if (lineFormat.isStroked() == false) {
            object = new DrawingMLCTNoFillProperties();
        } else {
            // pattern line
            if (lineFormat.getType() == 1) {
                DrawingMLExportCTPatternFillProperties ctPattFill = new DrawingMLExportCTPatternFillProperties(context);

                // color
                DrawingMLMSOColor fgPattClr = null;
                DrawingMLMSOColor bgPattClr = null;
                // An existing DrawingMLMSOColor is cloned, so the alpha operation added below does
                // not alter the line format's own color object.
                if (lineFormat.getColor() instanceof DrawingMLMSOColor) {
                    fgPattClr = ((DrawingMLMSOColor) lineFormat.getColor()).clone();
                } else {
                    // A color of another class is wrapped in a new DrawingMLMSOColor so the
                    // color-operation calls below can be made on it.
                    fgPattClr = new DrawingMLMSOColor(lineFormat.getColor());
                }
                
                if (lineFormat.getSecondColor() instanceof DrawingMLMSOColor) {
                    bgPattClr = ((DrawingMLMSOColor) lineFormat.getSecondColor()).clone();
                } else {
                    bgPattClr = new DrawingMLMSOColor(lineFormat.getSecondColor());
                }

                // At opacity exactly 1 no operation is added; any other value, for example 0.5,
                // puts an alpha-set of 0.5f on both pattern colors so foreground and background
                // share the line's transparency.
                if (lineFormat.getOpacity() != 1d) {
                    fgPattClr.addColorOperation(ColorOperationGenerator.createAlphaSet((float) lineFormat.getOpacity()));
                    bgPattClr.addColorOperation(ColorOperationGenerator.createAlphaSet((float) lineFormat.getOpacity()));
                }
                ctPattFill.fgPattClr = fgPattClr;
                ctPattFill.bgPattClr = bgPattClr;
                ctPattFill.setPatternIndex(lineFormat.getImageIndex()); // pattern type
                // The pattern fill receives whatever shape was set, which is null if setShape was
                // never called.
                ctPattFill.shape = this.shape;
                
                object = ctPattFill;

            // solid line
            } else if (lineFormat.getType() == 0) {
                // if solidfill.color is defined
                boolean writeSolidFill = false;
                if(lineFormat.isDefined(LineFormat.COLOR)) {
                    writeSolidFill = true;
                
                // shape type 202 always writes solidfill
                } else if(shape.getShapeType() == 202){
                    writeSolidFill = true;
                    
                // if 1. solidfill.color is not defined
                //    2. stroked is defined
                //    3. no resolve parent is stroked with a defined color
                // then write it.
                } else if(shape.getResolveParent() != null && 
                        lineFormat.isDefined(LineFormat.STROKED)) {
                    // Walks up the resolve-parent chain and stops at the first ancestor whose line
                    // is stroked with a defined color; finding such an ancestor leaves
                    // writeSolidFill false.
                    IShape resolveParent = shape.getResolveParent();
                    while (resolveParent != null) {
                        LineFormat parentLineFormat = resolveParent.getLineFormat();
                        if (parentLineFormat.isStroked() && parentLineFormat.isDefined(LineFormat.COLOR)) {
                            break;
                        }
                        
                        resolveParent = resolveParent.getResolveParent();
                    }
                    
                    // A null resolveParent means the walk passed every ancestor without a match.
                    // For example, shape to parent (stroked, color undefined) to null gives true,
                    // while shape to parent (stroked, color defined) stops early and gives false.
                    if (resolveParent == null) {
                        writeSolidFill = true;
                    }
                }
                
                if (writeSolidFill) {
                    // solid fill
                    DrawingMLExportCTSolidColorFillProperties ctSolidFill = new DrawingMLExportCTSolidColorFillProperties(context);

                    // color
                    DrawingMLMSOColor color = null;

                    // Same copy-or-wrap rule as the pattern branch, so the alpha operation below
                    // lands on the copy.
                    if (lineFormat.getColor() instanceof DrawingMLMSOColor) {
                        color = ((DrawingMLMSOColor) lineFormat.getColor()).clone();
                    } else {
                        color = new DrawingMLMSOColor(lineFormat.getColor());
                    }

                    // Only a non-1 opacity adds the alpha-set; for example 0.25 gives an alpha of
                    // 0.25f on the solid color.
                    if (lineFormat.getOpacity() != 1d) {
                        color.addColorOperation(ColorOperationGenerator.createAlphaSet((float) lineFormat.getOpacity()));
                    }
                    ctSolidFill.color = color;
                    ctSolidFill.shape = this.shape;
                    
                    object = ctSolidFill;
                }
                
            }
        }
 
        return object;
    }

}

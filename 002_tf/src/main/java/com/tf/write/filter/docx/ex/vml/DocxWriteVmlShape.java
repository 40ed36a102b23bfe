/*
 * Extends the generic VML shape writer and overrides getAttribute. When the serialized shape
 * attributes hold no strokeweight and the line is stroked with type 1, it appends the weight of
 * the first DocxStroke element as whole points.
 */
package com.tf.write.filter.docx.ex.vml;

import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.vml.model.ShapeElement;
import com.tf.write.filter.drawing.exporter.model.WriteVmlShape;

public final class DocxWriteVmlShape extends WriteVmlShape {

    public DocxWriteVmlShape(IShape parent) {
        super(parent);
    }
    
    /**
    * export vml-attr
    */
    @Override
    public final String getAttribute() {
        String result = super.getAttribute();

        String strokeweight = super.getShapeAttrs().toVml();
        // Because this is a plain substring check, any occurrence of strokeweight in the shape
        // attributes blocks the addition.
        if(!strokeweight.contains("strokeweight")){
            LineFormat lineF = shape.getLineFormat();
            int type = lineF.getType();
             if(lineF.isStroked() && type == 1){
                // take the weight from the first stroke element, if there is one
                ShapeElement[] elements = getShapeElements();
                for (ShapeElement element : elements) {
                    if (element instanceof DocxStroke) {
                    	DocxStroke stroke = (DocxStroke) element;
                    	
                        // Truncation by (int) turns a weight of 2.25 into strokeweight="2pt".
                        String weightTemp = " strokeweight=\""
                                + (int)stroke.stroke.getWeight() + "pt\"";
                        // A null base result is replaced by the weight text alone, so null is
                        // returned only when no weight is added.
                        if (result != null) {
                            result = result + weightTemp;
                        } else {
                            result = weightTemp;
                        }
                        break;
                    }
                }
             }
        }
        return result;
    }//end of getAttribute()
}

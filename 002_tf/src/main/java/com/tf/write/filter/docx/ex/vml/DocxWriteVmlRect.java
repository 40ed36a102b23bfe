/*
 * Extends the rectangle VML writer so that its attribute string gains a strokeweight when the
 * shape attributes lack one. For a stroked line of type 1, the weight of the first DocxStroke
 * among the shape elements is appended in whole points.
 */
package com.tf.write.filter.docx.ex.vml;

import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.vml.model.ShapeElement;
import com.tf.write.filter.drawing.exporter.model.WriteVmlRect;

public final class DocxWriteVmlRect extends WriteVmlRect {

    public DocxWriteVmlRect(IShape parent) {
        super(parent);
    }
    
    /**
    * export vml-attr
    */
    @Override
    public final String getAttribute() {
        String result = super.getAttribute();
        String strokeweight = super.getShapeAttrs().toVml();
        // The test is a substring search over the serialized shape attributes, so any strokeweight
        // text already there stops a second one from being added.
        if(!strokeweight.contains("strokeweight")){
            LineFormat lineF = shape.getLineFormat();
            int type = lineF.getType();
             if(lineF.isStroked() && type == 1){
                // take the weight from the first stroke element, if there is one
                ShapeElement[] elements = getShapeElements();
                for (ShapeElement element : elements) {
                    if (element instanceof DocxStroke) {
                    	DocxStroke stroke = (DocxStroke) element;
                    	
                        // The (int) cast drops the fraction, so a weight of 1.75 is written as
                        // strokeweight="1pt".
                        String weightTemp = " strokeweight=\""
                                + (int)stroke.stroke.getWeight() + "pt\"";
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

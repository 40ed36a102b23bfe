/*
 * Writes a rounded-rectangle VML element through its own exportXML and a getAttribute that adds a
 * missing strokeweight. exportXML builds the opening tag from the core and shape attributes (when
 * attflag is set), the overlap and in-cell flags, then getAttribute and the client attribute. It
 * then writes each child element except Formulas, followed by the client element and the closing
 * tag. getAttribute takes the stroke weight from the first DocxStroke when the line is stroked and
 * of type 1.
 */
package com.tf.write.filter.docx.ex.vml;

import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.vml.model.Formulas;
import com.tf.drawing.vml.model.ShapeElement;
import com.tf.write.filter.drawing.exporter.model.WriteVmlRoundRect;

public final class DocxWriteVmlRoundRect extends WriteVmlRoundRect {

    
    public DocxWriteVmlRoundRect(IShape parent) {
        super(parent);
    }
    
    /**
     * this method use for just xml
     */
    public final String exportXML(boolean attflag) {

        StringBuffer exportStr = new StringBuffer();

        exportStr.append("<" + tag);
        // With attflag false, only getAttribute and getClientAttribute add attributes, so the core
        // attributes, the shape attributes and both flags are left off the tag.
        if (attflag) {
            exportStr.append(getCoreAttrs().toVml());
            exportStr.append(getShapeAttrs().toVml()); 
            
            if(isAllowOverlap()==false )
            {
                exportStr.append(" " + "o:allowoverlap=\"f\"");
            }
            if(isAllowincell()==false )
            {
                exportStr.append(" " + "o:allowincell=\"f\"");
            }
        }

        //attribute set
        if (getAttribute() != null) {
            // getAttribute is called twice, once in the test and once here, so its search over the
            // shape elements runs both times.
            exportStr.append(" " + getAttribute());
        }
        if (getClientAttribute() != null) {
            exportStr.append(" " + getClientAttribute());
        }

        exportStr.append(">");
        {
            ShapeElement[] elements = getShapeElements();
            for (int i = 0; i < elements.length; i++) {
                // formulas are not written here
                if(elements[i] instanceof Formulas){
                    continue;
                }
                
                String result = elements[i].toVml();
                // A child that returns null from toVml adds no text, so an element with nothing to
                // write leaves no trace in the output.
                if (result != null) {
                    exportStr.append("" + result);
                }
            }
        }
        
        // clientElement is written after all the shape elements, so its markup is the last thing
        // before the closing tag.
        if (clientElement.toVML() != null) {
            exportStr.append(clientElement.toVML());
        }

        exportStr.append("</" + tag + ">");
        
        
        
        return exportStr.toString();
        
    }//end of exportXML(boolean)
    
    
    /**
     * export vml-attr
     */
    @Override
    public final String getAttribute() {
        String result = super.getAttribute();
        String strokeweight = super.getShapeAttrs().toVml();
        if(!strokeweight.contains("strokeweight")){
            LineFormat lineF = shape.getLineFormat();
            int type = lineF.getType();
             if(lineF.isStroked() && type == 1){
                // take the weight from the first stroke element, if there is one
                ShapeElement[] elements = getShapeElements();
                for (ShapeElement element : elements) {
                    if (element instanceof DocxStroke) {
                    	DocxStroke stroke = (DocxStroke) element;
                    	
                        // The (int) cast truncates, so a weight of 0.5 is written as
                        // strokeweight="0pt".
                        String weightTemp = " strokeweight=\""
                                + (int)stroke.stroke.getWeight() + "pt\"";
                        // If the base class gave no attributes, the weight text becomes the whole
                        // result, including its leading space.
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

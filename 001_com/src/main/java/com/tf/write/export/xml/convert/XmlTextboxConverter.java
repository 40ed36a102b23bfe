package com.tf.write.export.xml.convert;

import com.tf.write.export.xml.XmlModelBuilder;
import com.tf.write.filter.Debug;
import com.tf.write.filter.drawing.IVmlModel;
import com.tf.write.filter.drawing.V_group2;
import com.tf.write.filter.drawing.V_shape2;
import com.tf.write.filter.drawing.W_pict;
import com.tf.write.filter.xmlmodel.aml.AML_annotation;
import com.tf.write.filter.xmlmodel.aml.HRunContent;
import com.tf.write.filter.xmlmodel.vml.IPictContent;
import com.tf.write.filter.xmlmodel.vml.V_textbox;
import com.tf.write.filter.xmlmodel.w.IRunContent;
import com.tf.write.filter.xmlmodel.w.W_r;
import com.tf.write.filter.xmlmodel.w.W_t;
import com.tf.write.model.Story;

/**
 * This converts textbox Element to <v:textbox> Element.
 */
public final class XmlTextboxConverter extends XmlElementConverter {
        
    public XmlTextboxConverter(XmlModelBuilder builder) {
        super(builder);
    }
    
    @Override
    protected final void startConversion (Story.Element element) throws ModelConversionException {
        // Textbox content is attached to the picture of the current run; with no current run, one
        // is looked for among the paragraph's revision annotations.
        W_r _currentRun = builder.currentRun;

        if (_currentRun == null) {
            _currentRun = processAnnotationRun(_currentRun);
        }
        
        // For the root element of the converted range no story capture is pushed, and
        // endConversion must skip the pop in the same case so the two stay balanced.
        if (!builder.isCurrentRangeRootElement(element)) {
                                  
            if (_currentRun == null) {
                throw new ModelConversionException("Invalid text box model structure");
            }
            IRunContent rc = _currentRun.getContent();
            if (rc instanceof W_pict) {
                IPictContent pict = ((W_pict) rc).__content;
                V_textbox textbox = new V_textbox();
                
                if (pict instanceof V_shape2) {
                    ((V_shape2) pict)._textbox = textbox;
                } else if (pict instanceof V_group2) {
                    // In a group the textbox goes on the last shape found by descending through
                    // last children.
                    getLastShape((V_group2) pict)._textbox = textbox;
                }

                // Following text is captured into the textbox until endConversion pops it.
                builder.pushStoryCapture(textbox);
            } else if (rc instanceof W_t) {
                // In case of textbox is converted from w:delText
                // the received currentRun is the w:t. In this case the w_pict or v_shape is in IIns annotation
                // that holds currentRun, get the parent of this W_t , get W_r get the w_pict
                W_r tempRun = (W_r)((HRunContent)builder.getInsDelCurrentAnnotation().content).getLastRun();
                tempRun = processAnnotationRun(tempRun);
                if (tempRun == null || !(tempRun.getContent() instanceof W_pict)) {
                    throw new ModelConversionException("Invalid text box model structure");
                }
                IPictContent pict = ((W_pict)tempRun.getContent()).__content;
                V_textbox textbox = new V_textbox();
                
                
                if (pict instanceof V_shape2) {
                    ((V_shape2) pict)._textbox = textbox;
                } else if (pict instanceof V_group2) {
                    getLastShape((V_group2) pict)._textbox = textbox;
                }

                builder.pushStoryCapture(textbox);
            } else {
                // Any other run content cannot hold a textbox, so conversion stops.
                throw new ModelConversionException("Invalid text box model structure");
            }
        }
    }

    @Override
    protected final void endConversion (Story.Element element) throws ModelConversionException {
        if (!builder.isCurrentRangeRootElement(element)) {
            builder.popStoryCapture();
        }
    }
    
    /**
     * Get last shape of group. w_pict body can have v_group or v_Shape.
     * It falls down going to the last child of the pictary until it is V_shape.
     * @param group v_group2
     * @return v_shape2
     */
    private V_shape2 getLastShape(V_group2 group) {
        
        V_group2 currentGroup = group;
        // Loops until it reaches a shape; every last child has to be a group or a shape, and an
        // empty group makes the child index -1.
        while (true) {
            int size = currentGroup.__pictary.__vector.size();
            IVmlModel vmlElement = currentGroup.getChild(size -1);

            if (vmlElement instanceof V_shape2){
                return (V_shape2)vmlElement;
            } else {
                currentGroup = (V_group2)vmlElement;
            }
        }
    }
    
    private W_r processAnnotationRun(W_r _currentRun){
        // With no current paragraph there is nothing to search, so null comes back.
        if(builder.currentPara == null) {
            return null;
        }
        
        AML_annotation insDelAnnotation = (AML_annotation) builder.currentPara.getLastRun();
        AML_annotation currentAnnot = insDelAnnotation;
       
        /*
         * Algorithm: get the last run, check whether it is ins/del keep it reference.
         * Check whether the element has content.
         * If not, parse all runs of the paragraph in reverse order to check whether they are ins/del runs.
         * If yes, check whether it has content
         * If no, return current run;
         * After that check the ins/del run , if it's w:r return it.
         * else if aml:annotation check one more level deep.
         */
        if(currentAnnot == null ) {
            currentAnnot = builder.getInsDelCurrentAnnotation();
        }
        if (currentAnnot != null) {
            if (currentAnnot.content == null) {
                // Searches runs from last to first: the first plain run with content is returned
                // at once, and an annotation with content stops the search.
                for (int i = builder.currentPara.countOfRun() - 1; i >= 0; i--) {
                    if (builder.currentPara.getRunElt(i) instanceof AML_annotation) {
                        currentAnnot = (AML_annotation) builder.currentPara.getRunElt(i);
                        
                        // Check for content.
                        if (currentAnnot.content != null) {
                            break;
                        }
                    } else if (builder.currentPara.getRunElt(i) instanceof W_r) {
                        // Check for content.
                        if (((W_r) builder.currentPara.getRunElt(i)).getContent() != null) {
                            return (W_r) builder.currentPara.getRunElt(i);
                        }
                    }
                }
            }

            if (currentAnnot.content == null) {
                return _currentRun;
            }

            // Goes at most two annotation levels deep; when the inner annotation's last run is not
            // a plain run, the run passed in is returned.
            if (((HRunContent) currentAnnot.content).getLastRun() instanceof W_r) {
                return (W_r) ((HRunContent) currentAnnot.content).getLastRun();
            } else if (((HRunContent) currentAnnot.content).getLastRun() instanceof AML_annotation) {
                currentAnnot = (AML_annotation) ((HRunContent) currentAnnot.content).getLastRun();

                if (((HRunContent) currentAnnot.content).getLastRun() instanceof W_r) {
                    return (W_r) ((HRunContent) currentAnnot.content).getLastRun();
                }
            } else {
                if (Debug.DEBUG) {
                    System.out.println("XmlTextbox Conversion error");
                }
                return null;
            }
        }
        
        // Reached when no annotation was found, or when the nested search found no plain run; the
        // caller's run comes back unchanged.
        return _currentRun;
    }

}

/*
 * Creates a W_endnote for an endnote story element, links it to the run that holds the reference,
 * and makes it the capture target while the note's children convert. startConversion pushes the
 * note onto the builder's story-capture stack and endConversion pops it. Both skip the current
 * range-root element, so the push and the pop stay paired. The note takes suppressRef and type
 * from the owning FtnEdnStory when the owner is one.
 */
package com.tf.write.export.xml.convert;

import com.tf.write.export.xml.XmlModelBuilder;
import com.tf.write.filter.Debug;
import com.tf.write.filter.xmlmodel.aml.AML_annotation;
import com.tf.write.filter.xmlmodel.aml.HRunContent;
import com.tf.write.filter.xmlmodel.w.W_endnote;
import com.tf.write.filter.xmlmodel.w.W_r;
import com.tf.write.model.FtnEdnStory;
import com.tf.write.model.Story;

public final class XmlEndnoteConverter extends XmlDefaultConverter {
    public XmlEndnoteConverter(XmlModelBuilder builder) {
        super(builder);
    }

    /**
     * 
     * startConversion 해당 Endnote 의 시작 부분을 처리합니다.
     */
    public final void startConversion(Story.Element element)
    {
        // endnote의 루트 element는 capture되지 않아야 한다.
        if (this.builder.isCurrentRangeRootElement(element)) {
            return; 
        }
        
        W_endnote endnote = new W_endnote();
        
        if (element.owner instanceof FtnEdnStory) {
            FtnEdnStory story = (FtnEdnStory)element.owner;
            
            if (story.suppressRef) {
                endnote.set_suppressRef(true);
            }
            
            endnote.set_type(story.type);
        }
        
        // When there is no current run, the reference run is searched for. The paragraph's last
        // run is cast to AML_annotation; if there is none, the innermost pending insert/delete
        // annotation is used instead.
        W_r xmlRun = this.builder.currentRun;

        // currentRun이 없으면 paragraph의 마지막 annotation 안의 w:r을 찾는다.
        if (xmlRun == null) {
            AML_annotation xmlAnnot =
                (AML_annotation)this.builder.currentPara.getLastRun();
            
            if (xmlAnnot == null) {
                xmlAnnot = this.builder.getInsDelCurrentAnnotation();
            }
            
            if (((HRunContent)xmlAnnot.content).getLastRun() instanceof W_r) {
                xmlRun =(W_r)((HRunContent)xmlAnnot.content).getLastRun();
            } else if (((HRunContent)xmlAnnot.content).getLastRun() instanceof AML_annotation) {
                AML_annotation annot = (AML_annotation)((HRunContent)xmlAnnot.content).getLastRun();

                if (((HRunContent)annot.content).getLastRun() instanceof W_r) {
                    xmlRun =(W_r)((HRunContent)annot.content).getLastRun();
                }
            } else {
            	if(Debug.DEBUG)
            		System.out.println("XmlFootnote Conversion error");
            }
        }
        
        // 생성된 endnote를 xml build에 적용해야 한다.
        if (xmlRun != null) {
            xmlRun.set_endnote(endnote);
        }
        // The note is pushed even when no run was found, so its content is still captured although
        // the note is attached to no run.
        this.builder.pushStoryCapture(endnote);
    }

    /**
     * 
     * endConversion 해당 Endnote 의 끝 부분을 처리합니다.
     */
    public final void endConversion(Story.Element element)
            throws ModelConversionException 
    {
        // endnote의 루트 element는 capture되지 않아야 한다.
        if (this.builder.isCurrentRangeRootElement(element)) {
            return;
        }
        
        this.builder.popStoryCapture();
    }
}

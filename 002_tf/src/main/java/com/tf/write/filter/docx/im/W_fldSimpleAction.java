/*
 * Expands a simple field into the same run sequence a complex field uses: start appends begin,
 * instruction and separate runs, the field's child content follows, and end appends the end run.
 * Run properties come from indices the handler prepares in setDefaultFieldRunPr. Inside an
 * annotation each run gets a clone carrying the current annotation properties, and fldLock gives
 * the begin run a locked or unlocked copy. Runs are added only when the nearest listed parent is p
 * or hyperlink.
 */
package com.tf.write.filter.docx.im;

import com.tf.common.openxml.TagAction;
import com.tf.write.constant.IDelimiterSymbols;
import com.tf.write.filter.docx.types.CT_SimpleField;
import com.tf.write.filter.docx.types.ST_OnOff;
import com.tf.write.model.Story;
import com.tf.write.model.XML;
import com.tf.write.model.properties.AnnotationProperties;
import com.tf.write.model.properties.FieldProperties;
import com.tf.write.model.properties.RunProperties;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class W_fldSimpleAction extends TagAction {
    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_fldSimpleAction(WordprocessingMLHandler handler) {
        super(new String[] {
            "p", "hyperlink", "fldSimple", "sdtContent", "smartTag", "customXml"
        });
        wordprocessingMLHandler = handler;
    }

    public final void start(String s, Attributes attributes)
        throws SAXException
    {
        // Called first, before any of the handler's field run-property indices is read here or in
        // end.
        wordprocessingMLHandler.setDefaultFieldRunPr();
        String nearestParent = getNearestParent(wordprocessingMLHandler.tagContext);
        // When the nearest parent is sdtContent, smartTag, customXml or a nested fldSimple, start
        // adds no runs, and end skips the end run by the same test.
        if(nearestParent.equals("p") || nearestParent.equals("hyperlink")) {
            Story.Element element = wordprocessingMLHandler.paraElementStack.peek();
            Story story = element.story;
            // This is a local copy: a lock change below replaces only this value, so the handler's
            // shared begin index stays the same for later fields.
            int beginFldRunPrIndex = wordprocessingMLHandler.beginFldRunPrIndex;
            boolean hasLock = attributes.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "fldLock") != null;
            if(hasLock) {
                // Both the run properties and their field properties are cloned before the lock is
                // set, so the lock lands on copies and not on the entry at the shared index.
                RunProperties runProperties = wordprocessingMLHandler.propsPool.getRunProperties(beginFldRunPrIndex).clone();
                FieldProperties fieldProperties = (FieldProperties)runProperties.getFieldProperties().clone();
                boolean locked = ST_OnOff.constant(attributes.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "fldLock")).toWriteValue();
                if(locked)
                    fieldProperties.setLock("lock-on");
                else
                    fieldProperties.setLock("lock-off");
                runProperties.setFieldProperties(fieldProperties);
                // The locked copy is added as a new pool entry, and its index is used for this
                // field's begin run only.
                beginFldRunPrIndex = wordprocessingMLHandler.propsPool.addRunProperties(runProperties);
            }
            // begin, instruction and separate runs of the field
            if(wordprocessingMLHandler.annoPropsStack.isEmpty()) {
                // Outside annotations the three runs reuse the shared pool indices directly and
                // add no new run properties.
                Story.LeafElement beginElement = story.createLeafElement(XML.Tag.w_r, element);
                ((Story.Element)beginElement).attr = beginFldRunPrIndex;
                String beginChars = IDelimiterSymbols.SPECIAL_STRING;
                wordprocessingMLHandler.addRun(element, beginElement, beginChars);
                Story.LeafElement instrElement = story.createLeafElement(XML.Tag.w_r, element);
                ((Story.Element)instrElement).attr = wordprocessingMLHandler.instrFldRunPrIndex;
                // The instruction text from the instr attribute becomes this run's text, unlike
                // the marker runs around it.
                String instr = CT_SimpleField.getInstr(attributes);
                wordprocessingMLHandler.addRun(element, instrElement, instr);
                Story.LeafElement separateElement = story.createLeafElement(XML.Tag.w_r, element);
                ((Story.Element)separateElement).attr = wordprocessingMLHandler.separateFldRunPrIndex;
                String separateChars = IDelimiterSymbols.SPECIAL_STRING;
                wordprocessingMLHandler.addRun(element, separateElement, separateChars);
            } else {
                // Inside an annotation each of the three runs gets its own clone holding the
                // annotation properties from the top of annoPropsStack, so three new pool entries
                // are added per field.
                AnnotationProperties annotationProperties = wordprocessingMLHandler.annoPropsStack.peek();
                Story.LeafElement beginElement = story.createLeafElement(XML.Tag.w_r, element);
                // Here beginFldRunPrIndex may already be the locked copy's index, so the lock
                // carries into the annotated clone.
                RunProperties beginRunProperties = wordprocessingMLHandler.propsPool.getRunProperties(beginFldRunPrIndex).clone();
                beginRunProperties.setAnnotationProperties(annotationProperties);
                ((Story.Element)beginElement).attr = wordprocessingMLHandler.propsPool.addRunProperties(beginRunProperties);
                String beginChars = IDelimiterSymbols.SPECIAL_STRING;
                wordprocessingMLHandler.addRun(element, beginElement, beginChars);
                Story.LeafElement instrElement = story.createLeafElement(XML.Tag.w_r, element);
                RunProperties instrRunProperties = wordprocessingMLHandler.propsPool.getRunProperties(wordprocessingMLHandler.instrFldRunPrIndex).clone();
                instrRunProperties.setAnnotationProperties(annotationProperties);
                ((Story.Element)instrElement).attr = wordprocessingMLHandler.propsPool.addRunProperties(instrRunProperties);
                String instr = CT_SimpleField.getInstr(attributes);
                wordprocessingMLHandler.addRun(element, instrElement, instr);
                Story.LeafElement separateElement = story.createLeafElement(XML.Tag.w_r, element);
                RunProperties separateRunProperties = wordprocessingMLHandler.propsPool.getRunProperties(wordprocessingMLHandler.separateFldRunPrIndex).clone();
                separateRunProperties.setAnnotationProperties(annotationProperties);
                ((Story.Element)separateElement).attr = wordprocessingMLHandler.propsPool.addRunProperties(separateRunProperties);
                String separateChars = IDelimiterSymbols.SPECIAL_STRING;
                wordprocessingMLHandler.addRun(element, separateElement, separateChars);
            }
        }
    }

    public final void end(String s)
        throws SAXException
    {
        // Content parsed inside the element has already been added between the separate run and
        // the end run appended here.
        String nearestParent = getNearestParent(wordprocessingMLHandler.tagContext);
        if(nearestParent.equals("p") || nearestParent.equals("hyperlink")) {
            Story.Element element = wordprocessingMLHandler.paraElementStack.peek();
            Story.LeafElement endElement = element.story.createLeafElement(XML.Tag.w_r, element);
            // The annotation test runs again at end, so an annotation opened or closed inside the
            // field changes only the end run's properties.
            if(!wordprocessingMLHandler.annoPropsStack.isEmpty()) {
                AnnotationProperties annotationProperties = wordprocessingMLHandler.annoPropsStack.peek();
                RunProperties endRunProperties = wordprocessingMLHandler.propsPool.getRunProperties(wordprocessingMLHandler.endFldRunPrIndex).clone();
                endRunProperties.setAnnotationProperties(annotationProperties);
                ((Story.Element)endElement).attr = wordprocessingMLHandler.propsPool.addRunProperties(endRunProperties);
            } else {
                ((Story.Element)endElement).attr = wordprocessingMLHandler.endFldRunPrIndex;
            }
            String specialChars = IDelimiterSymbols.SPECIAL_STRING;
            wordprocessingMLHandler.addRun(element, endElement, specialChars);
        }
    }
}

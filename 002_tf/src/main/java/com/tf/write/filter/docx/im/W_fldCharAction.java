/*
 * Turns one complex-field character element into a run in the current paragraph. It builds hidden
 * FieldProperties typed start, separate or end, attaches them to run properties, and appends a run
 * with SPECIAL_STRING text. The separate and end markers also switch the handler's isResultText
 * flag, which stays true from a separate until the next end.
 */
package com.tf.write.filter.docx.im;

import com.tf.common.util.algo.ArrayStack;
import com.tf.write.constant.IDelimiterSymbols;
import com.tf.write.filter.docx.types.ST_FldCharType;
import com.tf.write.filter.docx.types.ST_OnOff;
import com.tf.write.model.Story;
import com.tf.write.model.XML;
import com.tf.write.model.properties.FieldProperties;
import com.tf.write.model.properties.RunProperties;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class W_fldCharAction extends RTagAction {
    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_fldCharAction(WordprocessingMLHandler handler) {
        wordprocessingMLHandler = handler;
    }

    public final void start(String s, Attributes attributes)
        throws SAXException
    {
        RunProperties runProperties;
        FieldProperties fieldProperties = new FieldProperties();
        fieldProperties.setVisible(false);
        boolean hasType = attributes.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "fldCharType") != null;
        if(!hasType)
            throw new SAXException("CT_FldChar requires fldCharType.");
        // toWriteValue yields 0, 1 or 2 for start, separate or end; any other value falls to
        // default and throws.
        switch(ST_FldCharType.constant(attributes.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "fldCharType")).toWriteValue()) {
        case 0:
            fieldProperties.setType("start");
            break;

        case 1:
            fieldProperties.setType("separate");
            wordprocessingMLHandler.isResultText = true;
            break;

        case 2:
            fieldProperties.setType("end");
            wordprocessingMLHandler.isResultText = false;
            break;

        default:
            throw new SAXException("\uC77C\uCE58\uD558\uB294 \uD544\uB4DC\uC720\uD615\uC774 \uC5C6\uC2B5\uB2C8\uB2E4");
        }
        // fldLock is optional. When present it becomes lock-on or lock-off; when absent the lock
        // is left unset.
        boolean hasLock = attributes.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "fldLock") != null;
        if(hasLock) {
            boolean locked = ST_OnOff.constant(attributes.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "fldLock")).toWriteValue();
            if(locked)
                fieldProperties.setLock("lock-on");
            else
                fieldProperties.setLock("lock-off");
        }
        ArrayStack runPrStack = wordprocessingMLHandler.runPrStack;
        // With no run properties pushed, a fresh object is used. Otherwise the top object itself
        // is changed, so the field and annotation settings stay on it after this call.
        if(!runPrStack.isEmpty())
            runProperties = (RunProperties)runPrStack.peek();
        else
            runProperties = new RunProperties();
        // Annotation properties are attached only while annoPropsStack holds an entry.
        if(!wordprocessingMLHandler.annoPropsStack.isEmpty())
            runProperties.setAnnotationProperties(wordprocessingMLHandler.annoPropsStack.peek());
        runProperties.setFieldProperties(fieldProperties);
        Story.Element element = wordprocessingMLHandler.paraElementStack.peek();
        Story.LeafElement runElement = element.story.createLeafElement(XML.Tag.w_r, element);
        // The run gets, as its attr, the pool index returned for these properties.
        int runPrIndex = wordprocessingMLHandler.propsPool.addRunProperties(runProperties);
        ((Story.Element)runElement).attr = runPrIndex;
        String specialChars = IDelimiterSymbols.SPECIAL_STRING;
        wordprocessingMLHandler.addRun(element, runElement, specialChars);
    }
}

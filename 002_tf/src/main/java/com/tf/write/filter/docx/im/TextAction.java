package com.tf.write.filter.docx.im;

import com.tf.common.openxml.TagAction;
import com.tf.write.model.Story;
import com.tf.write.model.XML;
import com.tf.write.model.properties.FieldProperties;
import com.tf.write.model.properties.RunProperties;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * The text of w:t, w:delText, w:instrText and w:delInstrText, which the handler receives as character data. Text becomes a run of the open paragraph with the run's properties; inside a field result it is marked as the result, inside a revision it carries the revision. Field codes become instruction runs. The text of a ruby goes into the ruby field code, the ruby base into instruction runs of that field.
 */
final class TextAction extends TagAction {

    private final WordprocessingMLHandler wordprocessingMLHandler;

    TextAction(WordprocessingMLHandler wordprocessingMLHandler) {
        super(new String[] { "t", "delText", "instrText", "delInstrText" });
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    @Override
    public final void start(String tagName, Attributes attributes) throws SAXException {
        // The handler passes the character data in place of a tag name.
        String text = tagName;
        String parent = getNearestParent(wordprocessingMLHandler.tagContext);
        // Character data whose nearest parent is not one of the four text elements is dropped.
        boolean isCode = parent.equals("instrText") || parent.equals("delInstrText");
        if (!isCode && !parent.equals("t") && !parent.equals("delText")) {
            // white space between elements
            return;
        }
        // Empty text, or text with no open paragraph, adds no run.
        if (text == null || text.length() == 0 || wordprocessingMLHandler.paraElementStack.isEmpty()) {
            return;
        }
        // Inside rt, while a ruby code is being built, the text goes into that code and makes no
        // run.
        if (wordprocessingMLHandler.tagContext.contains("rt") && wordprocessingMLHandler.rubyPrContent != null) {
            wordprocessingMLHandler.rubyPrContent.append(text);
            return;
        }

        Story.Element para = wordprocessingMLHandler.paraElementStack.peek();
        Story.LeafElement run = para.story.createLeafElement(XML.Tag.w_r, para);
        // A ruby base run takes the shared field run properties instead of its own.
        if (wordprocessingMLHandler.isRubyText) {
            wordprocessingMLHandler.setDefaultFieldRunPr();
            run.attr = wordprocessingMLHandler.instrFldRunPrIndex;
            wordprocessingMLHandler.addRun(para, run, text);
            return;
        }

        boolean hasRunProps = !wordprocessingMLHandler.runPrStack.isEmpty();
        boolean inRevision = !wordprocessingMLHandler.annoPropsStack.isEmpty();
        // Plain text shares one empty properties index instead of adding an entry to the pool.
        if (!hasRunProps && !inRevision && !isCode && !wordprocessingMLHandler.isResultText) {
            run.attr = wordprocessingMLHandler.EMPTY_RUNPROPERITES_INDEX;
        } else {
            // A clone, so setting the run type, field and revision on props leaves the entry on
            // the stack unchanged.
            RunProperties props = hasRunProps ? wordprocessingMLHandler.runPrStack.peek().clone() : new RunProperties();
            props.setRunType(0);
            // An instruction wins over result when both hold.
            if (isCode) {
                FieldProperties field = new FieldProperties();
                field.setType("instruction");
                field.setVisible(false);
                props.setFieldProperties(field);
            } else if (wordprocessingMLHandler.isResultText) {
                FieldProperties field = new FieldProperties();
                field.setType("result");
                field.setVisible(true);
                props.setFieldProperties(field);
            }
            if (inRevision) {
                props.setAnnotationProperties(wordprocessingMLHandler.annoPropsStack.peek());
            }
            run.attr = wordprocessingMLHandler.propsPool.addRunProperties(props);
        }
        wordprocessingMLHandler.addRun(para, run, text);
    }
}

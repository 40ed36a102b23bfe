/*
 * Adds a tab-character run to the current paragraph for an absolute-position tab element. Its
 * properties start as a copy of the run on top of the run stack, or as fresh properties when no
 * run is open. They are then given type 3, a field-result marker when inside field result text,
 * and the innermost open annotation. The properties are pooled, and the resulting leaf is appended
 * with the tab string as its text.
 */
package com.tf.write.filter.docx.im;

import com.tf.common.util.algo.ArrayStack;
import com.tf.write.constant.IDelimiterSymbols;
import com.tf.write.model.Story;
import com.tf.write.model.XML;
import com.tf.write.model.properties.FieldProperties;
import com.tf.write.model.properties.RunProperties;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class W_ptabAction extends RTagAction {

    @Override
    public final void start(String uri, Attributes attributes) throws SAXException {

        RunProperties runProps = null;
        ArrayStack<RunProperties> runPrStack = wordprocessingMLHandler.runPrStack;
        if (!runPrStack.isEmpty()) {
            // The copy keeps the surrounding run's formatting, so changing the run type and field
            // properties does not alter the shared properties of the enclosing run.
            runProps = runPrStack.peek().clone();
        } else {
            runProps = new RunProperties();
        }
        runProps.setRunType(3);

        // While field result text is being read, the tab is marked as a visible part of the
        // field's result.
        if (wordprocessingMLHandler.isResultText) {
            FieldProperties fieldProperties = new FieldProperties();
            fieldProperties.setType("result");
            fieldProperties.setVisible(true);
            runProps.setFieldProperties(fieldProperties);
        }
        if(!wordprocessingMLHandler.annoPropsStack.isEmpty()) {
            runProps.setAnnotationProperties(wordprocessingMLHandler.annoPropsStack.peek());
        }
        
        Story.Element peek = wordprocessingMLHandler.paraElementStack.peek();
        Story.LeafElement leaf = peek.story.createLeafElement(XML.Tag.w_r, peek);
        // The leaf stores whatever the pool returns for these properties rather than the
        // properties object itself.
        leaf.attr = wordprocessingMLHandler.propsPool.addRunProperties(runProps);
        wordprocessingMLHandler.addRun(peek, leaf, IDelimiterSymbols.TAB_STRING);
    }

    final private WordprocessingMLHandler wordprocessingMLHandler;

    W_ptabAction(WordprocessingMLHandler wordprocessingMLHandler) {
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

}

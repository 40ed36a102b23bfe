package com.tf.write.filter.docx.im;

import com.tf.common.openxml.TagAction;
import com.tf.write.model.properties.CharacterSupportedStyle;
import com.tf.write.model.properties.RunProperties;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Run properties (w:rPr). start pushes new properties on runPrStack for the child tags to fill; at the end they go to the run, the paragraph mark, the style, the list level, the default run properties, the table style part or the revision they belong to. The properties of a run stay on the stack until the run ends.
 */
final class W_rPrAction extends TagAction {

    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_rPrAction(WordprocessingMLHandler wordprocessingMLHandler) {
        // Each parent decides where the finished properties go in end().
        super(new String[] { "r", "pPr", "style", "lvl", "rPrChange", "tblStylePr", "rPrDefault" });
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    @Override
    public final void start(String tagName, Attributes attributes) throws SAXException {
        RunProperties props = new RunProperties();
        if (getNearestParent(wordprocessingMLHandler.tagContext).equals("r")) {
            // Run type 0 is set only on a run's own properties; properties under the other parents
            // keep the default.
            props.setRunType(0);
        }
        wordprocessingMLHandler.runPrStack.push(props);
    }

    @Override
    public final void end(String tagName) throws SAXException {
        String parent = getNearestParent(wordprocessingMLHandler.tagContext);
        // This must return before the pop, or the run's text would lose its properties.
        if (parent.equals("r")) {
            // kept on the stack for the text of the run; W_rAction pops it
            return;
        }
        RunProperties props = wordprocessingMLHandler.runPrStack.pop();
        // The properties before the change become the original of the open revision. They are not
        // pooled, so a w:rPrChange must sit inside an open revision.
        if (parent.equals("rPrChange")) {
            wordprocessingMLHandler.annoPropsStack.peek().setOriginal(props);
            return;
        }
        // Every other parent gets a pool index, pooled even when no target below takes it.
        int index = wordprocessingMLHandler.propsPool.addRunProperties(props);
        if (parent.equals("pPr")) {
            wordprocessingMLHandler.paraPrStack.peek().setRunProperties(index);
        } else if (parent.equals("style")) {
            // A style that does not take run properties leaves the pooled index unused.
            if (wordprocessingMLHandler.style instanceof CharacterSupportedStyle) {
                ((CharacterSupportedStyle) wordprocessingMLHandler.style).setRunProperties(index);
            }
        } else if (parent.equals("lvl")) {
            wordprocessingMLHandler.lvl.setRunProperties(index);
        } else if (parent.equals("tblStylePr")) {
            wordprocessingMLHandler.tblStyleOverride.setRunProperties(index);
        } else if (parent.equals("rPrDefault")) {
            // The document's default run properties are kept as this pool index.
            wordprocessingMLHandler.propsPool.docDefaultRPr = index;
        }
    }
}

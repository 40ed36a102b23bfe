/*
 * At the end of the styles part, resolves the based-on links that were queued in
 * postProcessingStyles as style-to-id pairs. It then empties the queue.
 */
package com.tf.write.filter.docx.im;

import com.tf.common.openxml.TagAction;
import com.tf.write.model.properties.Style;

import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * The styles part (w:styles). When it ends, styles based on a style that was read after them get their base.
 */
final class W_stylesAction extends TagAction {

    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_stylesAction(WordprocessingMLHandler wordprocessingMLHandler) {
        // No parent tag names are given to TagAction for the root styles element.
        super(new String[] {  });
        this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    @Override
    public final void end(String tagName) throws SAXException {
        for (Map.Entry<Style, String> entry : wordprocessingMLHandler.postProcessingStyles.entrySet()) {
            String basedOn = entry.getValue();
            int id;
            // A based-on id recorded in duplecatedStyles wins. Otherwise the pool is asked for the
            // id by style id.
            if (wordprocessingMLHandler.duplecatedStyles.containsKey(basedOn)) {
                id = wordprocessingMLHandler.duplecatedStyles.get(basedOn).intValue();
            } else {
                id = wordprocessingMLHandler.propsPool.getPPIdFromStyleId(basedOn);
            }
            // A result of -1 leaves that style's basedOn unset.
            if (id != -1) {
                entry.getKey().setBasedOn(id);
            }
        }
        // Clearing the queue keeps these entries from being applied again if another styles part
        // is read.
        wordprocessingMLHandler.postProcessingStyles.clear();
    }
}

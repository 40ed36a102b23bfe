/*
 * Handles `personalCompose` by setting the on/off value from the tag's attributes on the current
 * style. `wordprocessingMLHandler.style` must be non-null when this tag starts.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_OnOff;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class W_personalComposeAction extends StyleTagAction {
    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_personalComposeAction(final WordprocessingMLHandler wordprocessingMLHandler) {
	this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    /**
     * StyleProperties의 PersonalCompose 값을 설정한다.
     */
    @Override
    public final void start(final String uri, final Attributes atts) throws SAXException {
	wordprocessingMLHandler.style.setPersonalCompose(CT_OnOff.getVal(atts));
    }

}

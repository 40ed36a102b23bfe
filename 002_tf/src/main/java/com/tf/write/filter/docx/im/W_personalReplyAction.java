/*
 * Handles `personalReply` by setting the on/off value read from the attributes on the style being
 * parsed, which must already be set on the handler.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.CT_OnOff;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class W_personalReplyAction extends StyleTagAction {
    private final WordprocessingMLHandler wordprocessingMLHandler;

    W_personalReplyAction(final WordprocessingMLHandler wordprocessingMLHandler) {
	this.wordprocessingMLHandler = wordprocessingMLHandler;
    }

    /**
     * StyleProperties의 PersonalReply 값을 설정한다.
     */
    @Override
    public final void start(final String uri, final Attributes atts) throws SAXException {
	wordprocessingMLHandler.style.setPersonalReply(CT_OnOff.getVal(atts));
    }

}

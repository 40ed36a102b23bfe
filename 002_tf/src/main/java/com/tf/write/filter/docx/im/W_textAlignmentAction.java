/*
 * Maps a text alignment value onto the paragraph properties at the top of paraPrStack, rejecting
 * the element when it has no val attribute.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.Debug;
import com.tf.write.filter.docx.types.ST_TextAlignment;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class W_textAlignmentAction extends PPrTagAction
{
    private final WordprocessingMLHandler wordprocessingMLHandler;
	W_textAlignmentAction(WordprocessingMLHandler wordprocessingMLHandler)
	{
        this.wordprocessingMLHandler = wordprocessingMLHandler;
	}

    public final void start(String item, Attributes atts) throws SAXException
    {
		// A missing val is a hard error rather than a default, so the whole parse stops here.
		if (atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "val") == null) 
			throw new SAXException("CT_TextAlignment requires val attribute.");

		// 문단 정렬 설정
		String val = atts.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "val");
		int align = ST_TextAlignment.constant(val).toWriteValue();
		// Only converted values 0 through 4 are stored; any other result leaves the paragraph's
		// alignment untouched and, in debug builds, trips an assertion.
		switch (align) {
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
			wordprocessingMLHandler.paraPrStack.peek().setTextAlign(align);
			break;
		default:
			if (Debug.DEBUG) {
				Debug.ASSERT(false, true);
			}
			break;
		}
    }

}

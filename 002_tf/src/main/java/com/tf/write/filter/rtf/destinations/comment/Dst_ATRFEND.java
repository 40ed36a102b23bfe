package com.tf.write.filter.rtf.destinations.comment;

import com.tf.write.filter.Debug;
import com.tf.write.filter.rtf.RTFReader;
import com.tf.write.filter.rtf.destinations.Destination;
import com.tf.write.filter.xmlmodel.aml.AML_annotation;
import com.tf.write.filter.xmlmodel.aml.HRunEndComment;

/**
 *  This class support \atrfend control word properly.
 *
 *  comment\atrfend specifies the comment end character.
 */
public class Dst_ATRFEND extends Destination {
    private HRunEndComment commentEnd = null;

    /**
     * Our Constructor
     *
     * @param reader the parent RTF reader
     */
    public Dst_ATRFEND(RTFReader reader) {
        super(reader);
        commentEnd = new HRunEndComment();
    }

    public HRunEndComment get_commentEnd() {
        return commentEnd;
    }

    /**
     * The text is the key that the start destination registered, so a start must be read before
     * its end.
     */
    @Override
    public void handleText(String text) {
//      When handling the text, look up the starting annotation and take its _id.
//      If the starting annotation does not exist, an assertion occurs.
        AML_annotation annotation = getReader().getAnnotation(text);
        // The end marker takes the start's id so the pair covers the same comment range.
        if (annotation != null) {
            ((AML_annotation) commentEnd)._id = annotation._id;
        } else {
            Debug.ASSERT(false, "대응하는 comment start annotation이 존재하지 않습니다.!", true);
        }
    }
}

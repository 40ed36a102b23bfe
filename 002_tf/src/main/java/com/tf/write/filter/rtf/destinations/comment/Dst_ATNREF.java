package com.tf.write.filter.rtf.destinations.comment;

import com.tf.write.filter.Debug;
import com.tf.write.filter.rtf.RTFReader;
import com.tf.write.filter.rtf.destinations.Destination;
import com.tf.write.filter.xmlmodel.aml.AML_annotation;
import com.tf.write.filter.xmlmodel.aml.HRunContentComment;

/**
 * The example of ATNREF control word usage.
 * <pre>
 * For example: {\*\atnref 1} mapping the relevant annotation.
 * </pre>
 */
public class Dst_ATNREF extends Destination {

    /**
     * hold the comment object in parser.
     */
    private HRunContentComment comment;

    /**
     * Our constructor
     *
     * @param reader the parent RTF reader
     * @param comment the comment object in parser.
     */
    public Dst_ATNREF(RTFReader reader, HRunContentComment comment) {
        super(reader);
        this.comment = comment;
    }

    /**
     * The text is the key registered by the start destination; the matching start annotation's id
     * links this comment to its range.
     */
    @Override
    public void handleText(String text) {
        AML_annotation annotation = getReader().getAnnotation(text);
        // With no match, the comment keeps whatever id it had, and close may later generate a new
        // one.
        if (annotation != null)
            ((AML_annotation) comment)._id = annotation._id;
        else
            Debug.ASSERT(!Debug.DEBUG, "해당하는 comment start annotation 이 없다!", true);
    }
}

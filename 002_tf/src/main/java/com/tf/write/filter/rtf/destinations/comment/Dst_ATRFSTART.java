package com.tf.write.filter.rtf.destinations.comment;

import com.tf.write.filter.rtf.RTFReader;
import com.tf.write.filter.rtf.destinations.Destination;
import com.tf.write.filter.xmlmodel.aml.AML_annotation;
import com.tf.write.filter.xmlmodel.aml.HRunStartComment;

/**
 * This class support \atrfstart control word properly.
 * <pre>
 * comment\atrfstart specifies the comment start character.
 * The text of the destination is registered with the reader as the key of the starting annotation.
 * </pre>
 */
public class Dst_ATRFSTART extends Destination {

    private HRunStartComment commentStart = null;

    /**
     * Our Constructor
     *
     * @param reader the parent RTF reader
     */
    public Dst_ATRFSTART(RTFReader reader) {
        // The id is assigned at construction, before the key text arrives, so the start is usable
        // even if no text follows.
        super(reader);
        this.commentStart = new HRunStartComment();
        ((AML_annotation) this.commentStart)._id = reader.generateAnnotationId();
    }

    public HRunStartComment get_commentStart() {
        return commentStart;
    }

    /**
     * Registering under the text lets the end and reference destinations find this start later; a
     * repeated key is handled by the reader.
     */
    @Override
    public void handleText(String text) {
        getReader().addAnnotation(text ,this.commentStart);
    }
}

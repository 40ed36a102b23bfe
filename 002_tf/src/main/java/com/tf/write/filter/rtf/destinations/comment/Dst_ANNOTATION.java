package com.tf.write.filter.rtf.destinations.comment;

import com.tf.write.filter.Debug;
import com.tf.write.filter.rtf.ControlWord;
import com.tf.write.filter.rtf.RTFReader;
import com.tf.write.filter.rtf.destinations.ParaAddableDst;
import com.tf.write.filter.xmlmodel.aml.AML_annotation;
import com.tf.write.filter.xmlmodel.aml.HParaContent;
import com.tf.write.filter.xmlmodel.aml.HRunContentComment;

/**
 * Handles the anntation for comments
 * <pre>
 * For example {\*\atnauthor abc}{*\atnid a}{*\atndate 1125050720}{\*\atnref 1}some contents}
 * If there is a other control word in the document, it process the control word
 * </pre>
 */
public class Dst_ANNOTATION extends ParaAddableDst {

    /**
     * hold the commet object in parser.
     */
    private HRunContentComment comment;
    /**
     * the paragraph content of the comment.
     */
    private HParaContent content;

    /**
     * Our constructor
     * @param reader the parent RTF reader
     * @param comment the comment object in parser.
     */
    public Dst_ANNOTATION(RTFReader reader, HRunContentComment comment) {
        super(reader);
        this.comment = comment;
        this.content = new HParaContent();
        ((AML_annotation) this.comment).content = content;
    }

    /**
     * The parent class gets the first chance at every control word, so keys it consumes never
     * reach the date or reference cases.
     */
    @Override
    public boolean handleControlWord(ControlWord cw) {
        boolean result = false;
        if(super.handleControlWord(cw))
        {
            result = true;
            return result;
        }
        switch(cw.getKey())
        {
        case 78:
            // create an annotation date destination
            getReader().changeDestination(new Dst_ATNDATE(getReader(),comment));
            result = true;
            break;
        case 82:
            // create an annotation reference destination
            getReader().changeDestination(new Dst_ATNREF(getReader(),comment));
            result = true;
            break;
        }
        return result;
    }

    @Override
    public void addParagraph() {
        // The paragraph is handed to the comment content and then cleared, so it is not added
        // twice.
        this.content.addParaLevelElement(par.getPARA());
        par.setPARA(null);
    }

    /**
     * A border group still open from the previous paragraph is dropped before the next one starts.
     */
    @Override
    public void initParagraph() {
        if( content.isBdrGroupBegun() )
        {
            HParaContent temp = content;
            if (Debug.DEBUG)  Debug.ASSERT(temp.isBdrGroupBegun(), "No pBdrGroup is opened", true);
            if( temp.isBdrGroupBegun() )
                temp._pBdrGroup = null;
        }
    }

    @Override
    public void addTable() {
        // Same hand-off as addParagraph: the finished table moves into the comment content and is
        // cleared from the builder.
        this.content.addParaLevelElement(par.get_table());
        par.set_table(null);
    }

    @Override
    public boolean isHdrFtr() {
        return false;
    }

    @Override
    public void close() {
        // An id set earlier by the reference destination is kept; a fresh id is generated only
        // when none was assigned.
        super.close();
        if(((AML_annotation) comment)._id == null)
            ((AML_annotation) comment)._id = getReader().generateAnnotationId();
    }
}

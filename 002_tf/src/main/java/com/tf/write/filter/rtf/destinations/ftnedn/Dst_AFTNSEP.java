package com.tf.write.filter.rtf.destinations.ftnedn;

import com.tf.write.filter.rtf.RTFReader;
import com.tf.write.filter.xmlmodel.w.W_endnote;

/**
 * Destination with respect to the endnote.<br>
 * \aftnsep	Endnote separator.
 */
public class Dst_AFTNSEP extends AEndnote 
{

    /**
     * the destination with respect to the endnote separator.
     * 
     * @param reader
     */
    public Dst_AFTNSEP(RTFReader reader) 
    {
        super(reader);
    }

    /** 
     * @see com.tf.write.filter.rtf.destinations.ftnedn.AEndnote#create_endnote()
     */
    protected void create_endnote()
    {
        endnote = new W_endnote();
        // Type 1 marks the separator.
        endnote.set_type(1);
    }

    /** 
     * @see com.tf.write.filter.rtf.destinations.ftnedn.AEndnote#addParagraph()
     */
    public void addParagraph()
    {
        // Pending text is closed into a run before the paragraph is added.
        par.makeRUN();
        par.addCurrentRun();
        
        super.addParagraph();
    }
}

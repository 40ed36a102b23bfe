package com.tf.write.filter.rtf.destinations.ftnedn;

import com.tf.write.filter.rtf.RTFReader;
import com.tf.write.filter.xmlmodel.w.W_footnote;

/**
 * Destination with respect to the footnote.<br>
 * \ftnsep	Footnote separator.
 */
public class Dst_FTNSEP extends AFootnote 
{

    /**
     * the destination with respect to the footnote separator.
     * 
     * @param reader
     */
    public Dst_FTNSEP(RTFReader reader) 
    {
        super(reader);
    }

    /** 
     * @see com.tf.write.filter.rtf.destinations.ftnedn.AFootnote#create_footnote()
     */
    protected void create_footnote()
    {
        footnote = new W_footnote();
        // Type 1 marks the footnote separator.
        footnote.set_type(1);
    }

    /** 
     * @see com.tf.write.filter.rtf.destinations.ftnedn.AFootnote#addParagraph()
     */
    public void addParagraph()
    {
        // Pending text is closed into a run before the paragraph is added.
        par.makeRUN();
        par.addCurrentRun();
        
        super.addParagraph();
    }
}

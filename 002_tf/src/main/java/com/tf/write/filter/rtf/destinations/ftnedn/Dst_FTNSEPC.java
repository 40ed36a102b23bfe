package com.tf.write.filter.rtf.destinations.ftnedn;

import com.tf.write.filter.rtf.RTFReader;
import com.tf.write.filter.xmlmodel.w.W_footnote;

/**
 * Destination with respect to the footnote.<br>
 * \ftnsepc	Footnote continuation separator.
 */
public class Dst_FTNSEPC extends AFootnote 
{

    /**
     * the destination with respect to the footnote continuation separator.
     * 
     * @param reader
     */
    public Dst_FTNSEPC(RTFReader reader) 
    {
        super(reader);
    }

    /** 
     * @see com.tf.write.filter.rtf.destinations.ftnedn.AFootnote#create_footnote()
     */
    protected void create_footnote()
    {
        footnote = new W_footnote();
        // Type 2 marks the footnote continuation separator.
        footnote.set_type(2);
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

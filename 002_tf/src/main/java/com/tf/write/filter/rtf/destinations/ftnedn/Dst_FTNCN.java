package com.tf.write.filter.rtf.destinations.ftnedn;

import com.tf.write.filter.rtf.RTFReader;
import com.tf.write.filter.xmlmodel.w.W_footnote;

/**
 * Destination with respect to the footnote.<br>
 * \ftncn	Footnote continuation notice.
 */
public class Dst_FTNCN extends AFootnote 
{

    /**
     * the destination with respect to the footnote continuation notice.
     * 
     * @param reader
     */
    public Dst_FTNCN(RTFReader reader) 
    {
        super(reader);
    }

    /** 
     * @see com.tf.write.filter.rtf.destinations.ftnedn.AFootnote#create_footnote()
     */
    protected void create_footnote()
    {
        footnote = new W_footnote();
        // Type 3 marks the footnote continuation notice.
        footnote.set_type(3);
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

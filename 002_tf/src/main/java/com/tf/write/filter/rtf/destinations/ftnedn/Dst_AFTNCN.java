package com.tf.write.filter.rtf.destinations.ftnedn;

import com.tf.write.filter.rtf.RTFReader;
import com.tf.write.filter.xmlmodel.w.W_endnote;

/**
 * Destination with respect to the endnote.<br>
 * \aftncn	Endnote continuation notice.
 */
public class Dst_AFTNCN extends AEndnote 
{

    /**
     * the destination with respect to the endnote continuation notice.
     * 
     * @param reader
     */
    public Dst_AFTNCN(RTFReader reader) 
    {
        super(reader);
    }

    /** 
     * @see com.tf.write.filter.rtf.destinations.ftnedn.AEndnote#create_endnote()
     */
    protected void create_endnote()
    {
        endnote = new W_endnote();
        // Type 3 marks a continuation notice. The separator uses 1 and the continuation separator
        // uses 2.
        endnote.set_type(3);
    }

    /** 
     * @see com.tf.write.filter.rtf.destinations.ftnedn.AEndnote#addParagraph()
     */
    public void addParagraph()
    {
        // Pending text is closed into a run before the paragraph is added, so the last run is not
        // lost.
        par.makeRUN();
        par.addCurrentRun();
        
        super.addParagraph();
    }
}

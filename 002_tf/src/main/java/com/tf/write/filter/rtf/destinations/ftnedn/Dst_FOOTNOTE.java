package com.tf.write.filter.rtf.destinations.ftnedn;

import com.tf.write.filter.rtf.ControlWord;
import com.tf.write.filter.rtf.RTFReader;
import com.tf.write.filter.xmlmodel.w.W_footnote;

/**
 * Destination with respect to the footnote.<br>
 * \footnote	Footnote callout mark in text.
 */
public class Dst_FOOTNOTE extends AFootnote 
{

    /**
     * the destination with respect to the footnote reference mark.
     * 
     * @param reader
     */
    public Dst_FOOTNOTE(RTFReader reader) 
    {
        super(reader);
    }

    /** 
     * @see com.tf.write.filter.rtf.destinations.Destination#handleControlWord(com.tf.write.filter.rtf.ControlWord)
     */
    public boolean handleControlWord(ControlWord cw)
    {
        if (super.handleControlWord(cw))
        {
            return true;
        }
        else
        {
            switch (cw.getKey())
            {
                case 200:
                    // The reference mark becomes a run flagged as the footnote reference, then
                    // null text is passed to flush it.
                    par.makeRUN().set_footnoteRef(true);
                    par.handleText(null);
                    break;
                case 503: // handle aftntext not in the endnote group but in footnote group
                    Dst_ENDNOTE dst_endnote = new Dst_ENDNOTE(getReader());
                    // The endnote copies this footnote's suppressRef, so it must be set before the
                    // new destination opens.
                    dst_endnote.set_suppressRef(footnote._suppressRef);

                    getReader().changeDestination(dst_endnote);
                    break;
                default:
                    return false;
            }
            return true;
        }
    }
    
    /** 
     * @see com.tf.write.filter.rtf.destinations.Destination#handleControlWord(com.tf.write.filter.rtf.ControlWord, int)
     */
    public boolean handleControlWord(ControlWord cw, int param)
    {
    	return super.handleControlWord(cw, param);
    }

    /** 
     * @see com.tf.write.filter.rtf.destinations.ftnedn.AFootnote#create_footnote()
     */
    protected void create_footnote()
    {
        footnote = new W_footnote();
        
        // Footnotes start with suppressRef true. set_suppressRef can change it later.
        footnote.set_suppressRef(true);
    }
    
    /**
     * set the footnote suppressRef.
     * @param val
     */
    public void set_suppressRef(boolean val){
        footnote.set_suppressRef(val);
    }

    /** called after instantiating this destination */
    public void open()
    {
    }

    /** called when this destination gives the settings back to the parent */
    public void close()
    {
        // The base close runs first so content is complete before the footnote is attached to the
        // body.
        super.close();
        getReader().getDstRTF().get_docBody().add_footnote(footnote);
        getReader().getDstRTF().get_docBody().setFootnoteSuppressRef(true);
    }

    /** called at the beginning of the group */
    public void begingroup() 
    {
        super.begingroup();
    }

    /** called at the end of the group */
    public void endgroup()
    {
        super.endgroup();
    }
}

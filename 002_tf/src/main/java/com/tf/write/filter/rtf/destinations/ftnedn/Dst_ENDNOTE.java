package com.tf.write.filter.rtf.destinations.ftnedn;

import com.tf.write.filter.rtf.ControlWord;
import com.tf.write.filter.rtf.RTFReader;
import com.tf.write.filter.xmlmodel.w.W_endnote;

/**
 * Destination with respect to the endnote.<br>
 * \endnote	Endnote callout mark in text.
 */
public class Dst_ENDNOTE extends AEndnote 
{

    /**
     * the destination with respect to the endnote reference mark.
     * 
     * @param reader
     */
    public Dst_ENDNOTE(RTFReader reader) 
    {
        super(reader);
    }

    /** 
     * @see com.tf.write.filter.rtf.destinations.Destination#handleControlWord(com.tf.write.filter.rtf.ControlWord)
     */
    public boolean handleControlWord(ControlWord cw)
    {
        // Words the base class handles take priority. Only unhandled keys are tried here.
        if (super.handleControlWord(cw))
        {
            return true;
        }
        else
        {
            switch (cw.getKey())
            {
                case 200:
                    // The reference mark becomes a run flagged as the endnote reference, then null
                    // text is passed to flush it.
                    par.makeRUN().set_endnoteRef(true);
                    handleText(null);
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
     * @see com.tf.write.filter.rtf.destinations.ftnedn.AEndnote#create_endnote()
     */
    protected void create_endnote()
    {
        endnote = new W_endnote();
    }

    /** 
     * Called after this destination is instantiated; nothing to do here.
     */
    public void open()
    {
    }

    /** 
     * Adds the endnote to the document body when this destination closes.
     */
    public void close()
    {
        // The base close runs first so pending content is complete before the endnote is attached
        // to the body.
        super.close();
        getReader().getDstRTF().get_docBody().add_endnote(endnote);
        getReader().getDstRTF().get_docBody().setFootnoteSuppressRef(true);
    }

    /** Called when a group begins. */
    public void begingroup() 
    {
        super.begingroup();
    }

    /** Called when a group ends. */
    public void endgroup()
    {
        super.endgroup();
    }
    
    /**
     * set the endnote suppressRef.
     * @param val
     */
    public void set_suppressRef(boolean val){
        endnote.set_suppressRef(val);
    }

}

package com.tf.write.filter.rtf.destinations.ftnedn;

import com.tf.write.filter.Debug;
import com.tf.write.filter.rtf.RTFReader;
import com.tf.write.filter.rtf.destinations.ParaAddableDst;
import com.tf.write.filter.xmlmodel.w.W_footnote;
import com.tf.write.filter.xmlmodel.w.W_p;

/**
 * Destination with respect to the footnote.
 */
public abstract class AFootnote extends ParaAddableDst 
{

    /**
     * the destination with respect to the footnote. 
     * 
     * @param reader
     */
    public AFootnote(RTFReader reader) 
    {
        super(reader);
        
        create_footnote();
    }

    /** 
     * @see com.tf.write.filter.rtf.destinations.ParaAddableDst#addParagraph()
     */
    public void addParagraph()
    {
        // An empty paragraph still gets a W_p, so every paragraph mark adds an element.
        if (par.getPARA() == null)
            par.setPARA(new W_p());

        // Paragraphs inside a table go through the table handling instead of being added straight
        // to the footnote.
        if (par.isInTbl())
        {
            par.handleTblPara();
        }
        else
            footnote.addParaLevelElement(par.getPARA());
        
        // The paragraph is cleared so the next content starts a new W_p.
        par.setPARA(null);
    }
    
    /**
     * @see com.tf.write.filter.rtf.destinations.ParaAddableDst#initParagraph()
     */
    public void initParagraph()
    {
        // reset pBdrGroup in pPr
        if (footnote.isBdrGroupBegun())
        {
            if (Debug.DEBUG)
            {
                Debug.ASSERT(footnote.isBdrGroupBegun(), "No pBdrGroup is opened", true);    
            }

            // The border group of the previous paragraph is dropped so that it does not carry over
            // to the next one.
            if (footnote.isBdrGroupBegun())
            {
                footnote._pBdrGroup = null;
            }
        }

        par.set_borders(null);
    }

    /** Returns the footnote. */
    public W_footnote get_footnote()
    {
        return footnote;
    }

    /** 
     * @see com.tf.write.filter.rtf.destinations.ParaAddableDst#addTable()
     */
    public void addTable()
    {
        // The table is cleared after it is added so that it is not added twice.
        footnote.addParaLevelElement(par.get_table());
        par.set_table(null);
    }

    /** 
     * @see com.tf.write.filter.rtf.destinations.ParaAddableDst#isHdrFtr()
     */
    public boolean isHdrFtr()
    {
        return false;
    }
    
    /** This method creates the footnote data structure. */
    protected abstract void create_footnote();

    /** The footnote being built */
    protected W_footnote footnote = null;
}

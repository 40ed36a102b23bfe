package com.tf.write.filter.rtf.destinations.hdrftr;

import com.tf.write.filter.Debug;
import com.tf.write.filter.rtf.RTFReader;
import com.tf.write.filter.rtf.destinations.ParaAddableDst;
import com.tf.write.filter.xmlmodel.w.W_hdr;

/**
 * header 정보를 설정하는 destination.
 * 
 */
public class Dst_Hdr extends ParaAddableDst
{
    private W_hdr cur_hdr = null;

    /**
     * 생성자.
     * 
     * @param reader {@link RTFReader}
     */
    public Dst_Hdr(RTFReader reader) {
        super(reader);
    }

    /**
     * {@link W_hdr} 형태로 현재 header를 세팅한다.
     * @param cur_hdr W_hdr
     */
    public void set_hdr(W_hdr cur_hdr) {
        this.cur_hdr = cur_hdr;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void addParagraph() {

        // A paragraph inside a table goes to the table handler and never directly into the header.
        if (par.isInTbl()) {
            // handle table
            par.handleTblPara();
        } else {
            // add the paragraph to current header
            cur_hdr.addParaLevelElement(par.getPARA());
        }
        // the current table is not reset here
        par.setPARA(null);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void initParagraph() {
        // 열려 있는 pBdr 그룹을 닫는다.
        if (cur_hdr.isBdrGroupBegun()) {
            // Clearing _pBdrGroup closes the open border group, so the next paragraph starts a new
            // group instead of joining this one.
            final W_hdr p = cur_hdr;

            if (Debug.DEBUG) {
                Debug.ASSERT(p.isBdrGroupBegun(), "No pBdrGroup is opened", true); //$NON-NLS-1$
            }

            if (p.isBdrGroupBegun()) {
                p._pBdrGroup = null;
            }
        }
        // Borders are reset for every new paragraph, so they never carry over from the previous
        // one.
        par.set_borders(null);
    }

    /**
     * {@inheritDoc}
     */
    public void addTable() {
        // Precondition: set_hdr must have been called first, otherwise cur_hdr is null and this
        // throws.
        cur_hdr.addParaLevelElement(par.get_table());
        par.set_table(null);
    }

    /**
     * {@inheritDoc}
     */
    public boolean isHdrFtr() {
        return true;
    }
}

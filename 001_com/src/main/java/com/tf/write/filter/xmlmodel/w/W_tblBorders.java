/*
 * Models a w:tblBorders element: the four outer sides handled by Borders plus insideH and insideV
 * sides. Each side is created on demand, at most once, and a bit in the inherited __flag records
 * that it exists. On export the superclass writes its sides inside the element, followed by
 * insideH and then insideV; sides that are null are omitted. modifyTblPrBordersEx and isEmpty
 * together let a row exception keep only the sides that differ from the table's.
 */
package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;

import java.io.IOException;

public final class W_tblBorders extends Borders
{
    /**
     * A single shared instance whose six sides are all created by the static block below. A change
     * made to it through any reference is seen by every user.
     */
    public static W_tblBorders DefaultTblBorders = new W_tblBorders();

    // for 초기화
    static
    {
        W_tblBorders.DefaultTblBorders.makeAllBorders();
    }

    /*
     * <w:tblBorders>
     * <w:top w:val="single" w:sz="4" w:space="0" w:color="auto"/>
     * <w:left w:val="single" w:sz="4" w:space="0" w:color="auto"/>
     * <w:bottom w:val="single" w:sz="4" w:space="0" w:color="auto"/>
     * <w:right w:val="single" w:sz="4" w:space="0" w:color="auto"/>
     * <w:insideH w:val="single" w:sz="4" w:space="0" w:color="auto"/>
     * <w:insideV w:val="single" w:sz="4" w:space="0" w:color="auto"/>
     * </w:tblBorders>
     */

    // for insideH
    protected BorderSide __insideH_bdr = null;
    // for insideV
    protected BorderSide __insideV_bdr = null;

    public W_tblBorders()
    {
        ;
    }

    @Override
    public final void exportXML(W_wordDocument p_wD, SimpleXmlSerializer xmlSerializer)
            throws IOException
    {
        xmlSerializer.writeStartElement("w:tblBorders");

        // Writes the sides held by Borders before the inside sides, giving the order shown in the
        // sample above.
        super.exportXML(p_wD, xmlSerializer);

        BorderSide insideH_bdr = this.__insideH_bdr;
        BorderSide insideV_bdr = this.__insideV_bdr;

        if (insideH_bdr != null)
            insideH_bdr.exportXML(p_wD, xmlSerializer);
        if (insideV_bdr != null)
            insideV_bdr.exportXML(p_wD, xmlSerializer);

        xmlSerializer.writeEndElement();
    }

    public final BorderSide makeInsideHBorder()
    {
        // Bit 0x10 marks insideH as created, so repeated calls return the same BorderSide instead
        // of replacing it.
        if ((this.__flag & 0x10) == 0)
        {
            this.__flag |= 0x10;
            this.__insideH_bdr = new BorderSide("insideH");
        }

        return this.__insideH_bdr;
    }

    public final BorderSide makeInsideVBorder()
    {
        // Bit 0x20 plays the same role for insideV.
        if ((this.__flag & 0x20) == 0)
        {
            this.__flag |= 0x20;
            this.__insideV_bdr = new BorderSide("insideV");
        }

        return this.__insideV_bdr;
    }

    @Override
    public final void makeAllBorders()
    {
        // Each make call creates its side only if it is absent, so calling this again keeps
        // existing sides and their values.
        this.makeTopBorder();
        this.makeBottomBorder();
        this.makeLeftBorder();
        this.makeRightBorder();
        this.makeInsideHBorder();
        this.makeInsideVBorder();
    }

    public final BorderSide getInsideHBorder()
    {
        return this.__insideH_bdr;
    }

    public final BorderSide getInsideVBorder()
    {
        return this.__insideV_bdr;
    }

    @Override
    public final void setAllSameVal(int p_val)
    {
        // Changes only sides that already exist; a missing side is not created.
        if (this.__top_bdr != null)
            this.__top_bdr.set_val(p_val);
        if (this.__bottom_bdr != null)
            this.__bottom_bdr.set_val(p_val);
        if (this.__left_bdr != null)
            this.__left_bdr.set_val(p_val);
        if (this.__right_bdr != null)
            this.__right_bdr.set_val(p_val);
        if (this.__insideH_bdr != null)
            this.__insideH_bdr.set_val(p_val);
        if (this.__insideV_bdr != null)
            this.__insideV_bdr.set_val(p_val);
    }

    /**
     * 주어진 Borders 와 같은 border 들을 제거한다.
     * 
     * @param tblPrExBorders
     */
    public final void modifyTblPrBordersEx(W_tblBorders tblPrExBorders)
    {
        // Removes each side that is present here and equal to the same side of the given borders;
        // a side missing on either object stays unchanged. Example: if both have top single and
        // this has left double while the other has left single, top is removed and left is kept.
        // Outer sides go through the delete methods, while inside sides are removed by nulling the
        // field.
        boolean bExistBorder = true;
        if (this.__top_bdr != null && tblPrExBorders.__top_bdr != null)
        {
            bExistBorder = this.__top_bdr.equals(tblPrExBorders.__top_bdr);

            if (bExistBorder)
                this.deleteTopBorder();
        }
        if (this.__left_bdr != null && tblPrExBorders.__left_bdr != null)
        {
            bExistBorder = this.__left_bdr.equals(tblPrExBorders.__left_bdr);

            if (bExistBorder)
                this.deleteLeftBorder();
        }
        if (this.__bottom_bdr != null && tblPrExBorders.__bottom_bdr != null)
        {
            bExistBorder = this.__bottom_bdr.equals(tblPrExBorders.__bottom_bdr);

            if (bExistBorder)
                this.deleteBottomBorder();
        }
        if (this.__right_bdr != null && tblPrExBorders.__right_bdr != null)
        {
            bExistBorder = this.__right_bdr.equals(tblPrExBorders.__right_bdr);

            if (bExistBorder)
                this.deleteRightBorder();
        }
        if (this.__insideH_bdr != null && tblPrExBorders.__insideH_bdr != null)
        {
            bExistBorder = this.__insideH_bdr.equals(tblPrExBorders.__insideH_bdr);

            if (bExistBorder)
                this.__insideH_bdr = null;
        }
        if (this.__insideV_bdr != null && tblPrExBorders.__insideV_bdr != null)
        {
            bExistBorder = this.__insideV_bdr.equals(tblPrExBorders.__insideV_bdr);

            if (bExistBorder)
                this.__insideV_bdr = null;
        }
    }

    @Override
    public final boolean equals(Object obj)
    {
        // Two null inside sides count as equal, and a null side against a non-null one does not.
        // The result also requires the superclass comparison to hold.
        boolean ret = false;

        if (obj == null)
        {
            ret = false;

        } else
        {
            W_tblBorders _borders = (W_tblBorders) obj;
            boolean ret_insideH =
                    (this.__insideH_bdr == null) ?
                            _borders.__insideH_bdr == null :
                            this.__insideH_bdr.equals(_borders.__insideH_bdr);
            boolean ret_insideV =
                    (this.__insideV_bdr == null) ?
                            _borders.__insideV_bdr == null :
                            this.__insideV_bdr.equals(_borders.__insideV_bdr);

            ret =
                    super.equals(obj) && ret_insideH && ret_insideV;

        }

        return ret;
    }

    public final boolean isEmpty()
    {
        // True only when all six sides are null. W_tblPrEx uses this after trimming to drop
        // borders that would otherwise be written empty.
        return (__top_bdr == null && __left_bdr == null && __bottom_bdr == null && __right_bdr == null && __insideH_bdr == null && __insideV_bdr == null);
    }

}

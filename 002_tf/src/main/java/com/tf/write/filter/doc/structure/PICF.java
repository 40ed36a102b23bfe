/*
 * Holds picture header fields that are filled from outside, plus an optional link source string
 * and shape. The class itself only computes how many bytes follow the header and prints its fields
 * for debugging.
 */
package com.tf.write.filter.doc.structure;

import com.tf.write.filter.JDebug;
import com.tf.write.filter.drawing.V_shape2;

/**
 * This class represents the Picture Header
 */
public final class PICF {

    public int _lcb;
    public int _cbHeader;

    public short _mfp_mm;
    public short _mfp_xExt;
    public short _mfp_yExt;
    public short _mfp_hMF;

    /**
     * Fixed at 14 bytes, and dump prints exactly 14 entries, so resizing means changing both.
     */
    public byte[] _bm = new byte[14];
    
    public short _dxaGoal;
    public short _dyaGoal;
    public int  _mx;
    public int  _my;

    public short _dxaCropLeft;
    public short _dyaCropTop;
    public short _dxaCropRight;
    public short _dyaCropBottom;

    public byte _brcl;
    public byte _fFrameEmpty;
	public byte _fBitmap;
	public byte _fDrawHatch;
	public byte _fError;
	public short _bpp;

    /**
     * The four borders are created eagerly, so dump can call each one without null checks.
     */
    public BRC _brcTop = new BRC();
    public BRC _brcLeft = new BRC();
    public BRC _brcBottom = new BRC();
    public BRC _brcRight = new BRC();

    public short _dxaOrigin;
    public short _dyaOrigin;
    public short _cProps;
	public int   _cLinkSrc;
    
	public String _linkSrc = null;

	public V_shape2 shape = null;
    
    /**
     * Returns the bytes beyond the header: _lcb 1000 and _cbHeader 68 leave 932. Nothing checks
     * the range, so a header longer than _lcb gives a negative result.
     */
    public final int getExtraLength() {
       return (_lcb - _cbHeader);
    }

    /**
     * Also subtracts _cLinkSrc + 1 bytes for the link source. For example, 1000, 68 and _cLinkSrc
     * 20 leave 911.
     */
    public int getExtraLengthLinkedPicture(){
        return (_lcb - _cbHeader - (_cLinkSrc + 1));
    }

    /**
     * Does not check JDebug.DUMP itself. It leaves out _cLinkSrc, _linkSrc and shape. The 14 _bm
     * bytes go on one line through dump_print, followed by two blank lines.
     */
    public final void dump() {
        JDebug.dump_println(0, "\n@@Picture Property  정보@@@@@@@@@@@@@@@@@@@@@@@@");
        JDebug.dump_println(1, "lcb() : "+_lcb);
        JDebug.dump_println(1, "cbHeader() : "+_cbHeader);
        JDebug.dump_println(1, "mfp_mm() : "+_mfp_mm);
        JDebug.dump_println(1, "mfp_xExt() : "+_mfp_xExt);
        JDebug.dump_println(1, "mfp_yExt() : "+_mfp_yExt);
        JDebug.dump_println(1, "mfp_hMF() : "+_mfp_hMF);
        
        JDebug.dump_println(1, "bm() : ");
        for(int i=0; i<14; i++) {
        	JDebug.dump_print(0, _bm[i]+"  ");
        }
        JDebug.dump_println(1, " ");
        JDebug.dump_println(1, " ");
        JDebug.dump_println(1, "dxaGoal() : "+_dxaGoal);
        JDebug.dump_println(1, "dyaGoal() : "+_dyaGoal);
        JDebug.dump_println(1, "mx() : "+_mx);
        JDebug.dump_println(1, "my() : "+_my);
        JDebug.dump_println(1, "dxaCropLeft() : "+_dxaCropLeft);
        JDebug.dump_println(1, "dyaCropTop() : "+_dyaCropTop);
        JDebug.dump_println(1, "dxaCropRight() : "+_dxaCropRight);
        JDebug.dump_println(1, "dyaCropBottom() : "+_dyaCropBottom);
        JDebug.dump_println(1, "brcl() : "+_brcl);
        JDebug.dump_println(1, "fFrameEmpty() : "+_fFrameEmpty);
        JDebug.dump_println(1, "fBitmap() : "+_fBitmap);
        JDebug.dump_println(1, "fDrawHatch() : "+_fDrawHatch);
        JDebug.dump_println(1, "fError() : "+_fError);
        JDebug.dump_println(1, "bpp() : "+_bpp);
        
        _brcTop.dump( "BRCTop : " );
        _brcLeft.dump( "BRCLeft : " );
        _brcBottom.dump( "BRCBottom : ");
        _brcRight.dump( "BRCRight : "  );
        
        JDebug.dump_println(1, "dxaOrigin() : "+_dxaOrigin);
        JDebug.dump_println(1, "dyaOrigin() : "+_dyaOrigin);
        JDebug.dump_println(1, "cProps() : "+_cProps);
        
    }

}

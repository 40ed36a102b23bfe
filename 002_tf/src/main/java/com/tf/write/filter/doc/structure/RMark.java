/*
 * Stores a revision mark made of a flag, an index and a DTTM. fRMark and ibst are boxed, so null
 * means they were never set. setData reads the flag, index and date in that order, while
 * setData_style reads the date first, takes the index four bytes later and forces the flag to 1.
 */
package com.tf.write.filter.doc.structure;

import com.tf.write.filter.xmlmodel.Struct;

public final class RMark {
	/** Revision mark flag.*/
	Integer fRMark;

	public Integer ibst;

	public DTTM dttm;

	public boolean fNoIncreaseId;

	
	public RMark() {
		fNoIncreaseId = true;
	}

	/**
     * RMark 데이터를 설정한다.
	 *
     * param struct 구조체 데이터
	 */
	public final void setData(Struct struct, int nOffset) {
		
        fRMark = struct.getINT8At(nOffset);
        
        nOffset+=1;
        // The short cast sign-extends, so 0xFFFF becomes ibst -1 rather than 65535.
        ibst = (int)((short) struct.getUINT16At(nOffset));
		// Creates a fresh DTTM on each call, so a DTTM shared with an earlier clone is not
		// overwritten.
		dttm = new DTTM();
        nOffset+=2;
		dttm.setData(struct, nOffset);
	}

	/**
	 * Style 등 class 로 부터 ibst, dttm 을 읽어오는 경우 따로 처리를 한다.
	 * @param struct
	 * @param nOffset
	 */
	public final void setData_style(Struct struct, int nOffset) {
		fRMark = 1;

		dttm = new DTTM();
		dttm.setData(struct, nOffset);

		// The date starts at nOffset and occupies four bytes, so the index follows at nOffset+4.
		ibst = (int)((short) struct.getUINT16At(nOffset+4));
	}

    public final String toString(String space) {
		StringBuffer sb = new StringBuffer();
		sb.append(space);

		if (fRMark != null)
			sb.append( "\n fRMark : " + fRMark);

		if (ibst != null)
			sb.append( "\n ibst : " + ibst);

		if (dttm != null) 
			sb.append( "\n dttm: " + dttm.getDate().toString() );
        
		return sb.toString();
	}
    
	public final void setFRMark(int val) {

		fRMark = val;
	}

	public final void setIbst(int val) {

		ibst = val;
	}

    public final DTTM getDttm() {
        return dttm;
    }

    public final void setDttm(Struct struct, int offset) {
		// Unlike setData, this reuses an existing DTTM, and clone shares that object, so writing
		// here also changes the date seen by copies.
		if (dttm == null)
			dttm = new DTTM();

        dttm.setData(struct, offset);		
    }
    
    /**
     * @return RMark
     */
    public final RMark clone() {
        // fNoIncreaseId is not copied, so the copy keeps true from the constructor. The DTTM
        // reference is shared, not duplicated.
        RMark rMark = new RMark();

		if (fRMark != null)
        	rMark.setFRMark(fRMark);

		if (ibst != null)
        	rMark.setIbst(ibst);

		if (dttm != null)
        	rMark.dttm = dttm;

        return rMark;
    }
    
}

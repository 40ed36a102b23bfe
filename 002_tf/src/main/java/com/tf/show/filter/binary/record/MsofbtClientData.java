/*
 * Client data container for a shape. setChildren scans its records and fills in the placeholder
 * atom, the animation flag and an extended bullet info atom, and these stay unset until it is
 * called.
 */
package com.tf.show.filter.binary.record;

import com.tf.drawing.IClientData;
import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MContainer;
import com.tf.drawing.filter.MHeader;
import com.tf.drawing.filter.MRecord;

/**
 * Client Data
 */
public class MsofbtClientData extends MContainer implements IClientData {

    /** OEPlaceholderAtom */
    OEPlaceholderAtom m_placeHolder = null;

    /** ExBulletInfo */
    MAtom m_exBulletInfoAtom = null;

    /** bAnimation flag */
    public boolean bAnimation = false;
    
    /**
     * a constructor
     */
    public MsofbtClientData() {
        super(null);
    }
    
    /**
     * a constructor
     * 
     * @param header MHeader
     */
    public MsofbtClientData(MHeader header) {
        super(header);
    }

    public final void setChildren() {
        for (int i = 0; i < childCount; i++) {
            MRecord rec = children[i];
            // Only direct children are checked here, and if several placeholders appear, the last
            // one is kept.
            switch (rec.getRecordType()) {
                case 3011:
                    m_placeHolder = (OEPlaceholderAtom) rec;
                    break;
                case 4116:
                    // This method only sets the flag, so calling it again does not clear it.
                    bAnimation = true;
                    break;
            }
        }

        // Descends through 5000, 5002 and 5003 and finally to 4012. A missing level at any step
        // leaves the result null, and the field is overwritten on every call.
        MContainer listObjs = (MContainer) searchRecord(5000);
        
        MAtom exBulletInfoAtom = null;
        
        if (listObjs == null)
        {
            exBulletInfoAtom = null;
        }
        else 
        {
            MContainer summaryObjs = (MContainer) listObjs.searchRecord(5002);
            
            if (summaryObjs == null)
            {
                exBulletInfoAtom = null;
            }
            else 
            {
                MContainer progBinnaryTagObjs = (MContainer) summaryObjs.searchRecord(5003);
                if (progBinnaryTagObjs == null){
                    exBulletInfoAtom = null;
                }
                else 
                {
                    exBulletInfoAtom = (MAtom) progBinnaryTagObjs.searchRecord(4012);
                }
            }
        }
        
        m_exBulletInfoAtom = exBulletInfoAtom;
    }

}

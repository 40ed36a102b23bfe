/*
 * Base record: load reads only nSize and play does nothing. Subclasses call super.load first and
 * derive their remaining byte count from nSize, which would otherwise still be 0 and give a remain
 * of -8.
 */
package com.tf.common.imageutil.mf.emr;

import com.tf.common.imageutil.mf.LittleEndianInputStream;
import com.tf.common.imageutil.mf.MetaFileRecord;
import com.tf.common.imageutil.mf.gdi.JDC;

import java.io.IOException;

public class EMRRecords implements MetaFileRecord {
    int nSize;
    
    public void load(LittleEndianInputStream stream) throws IOException {
        nSize = stream.readDWORD();

    }

    public void play(JDC jdc) {
    }    
}

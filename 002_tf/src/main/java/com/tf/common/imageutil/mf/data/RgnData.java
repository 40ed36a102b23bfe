package com.tf.common.imageutil.mf.data;

import com.tf.common.imageutil.mf.LittleEndianInputStream;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class RgnData {
    int dwSize; ///< The size of this structure, in bytes
    int iType; ///< The type of region. With type 1 (RDH_RECTANGLES) the region 
                               ///< is described by an array of rectangles.
    int nCount; ///< The number of rectangles in the region.
    int nRgnSize; ///< The size of the region data, in bytes.
    public MFRect rcBound; ///< The rectangle that bounds the region.
    public MFRect region[]; ///< The rectangles of the region, indexed from zero 
                    ///< through ( nCount - 1 ).
	        
    public RgnData(final LittleEndianInputStream in) throws IOException {
        dwSize = in.readDWORD();
        iType = in.readDWORD();
        nCount = in.readDWORD();
        nRgnSize = in.readDWORD();
        rcBound = in.readRectL();
        List<MFRect> rects = new ArrayList<MFRect>();

        // Only type 1 reads rectangles. Any other type reads none, and region is left empty.
        if  (iType == 1)
        {
            // A count of zero or less gives an empty region. The list grows one rectangle at a
            // time, so a count larger than the data runs into the end of the stream rather than
            // allocating up front.
            for (int i=0; i < nCount; i++)
            {
                rects.add(in.readRectL());
            }
        }
        region = rects.toArray(new MFRect[rects.size()]);
    }
}

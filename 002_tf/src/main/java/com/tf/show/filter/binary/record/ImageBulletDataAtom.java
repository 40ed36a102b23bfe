/*
 * Atom holding an image bullet's two type codes and its picture record.
 */
package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;
import com.tf.drawing.filter.record.MsofbtBlip;

/**
 * ImageBulletDataAtom
 */
public final class ImageBulletDataAtom extends MAtom {

    /** Window Type */
    public int winType;

    /** Mac Type */
    public int macType;

    /** msofbtBlip */
    public MsofbtBlip _blip;

    /**
     * a constructor
     * 
     * @param header MHeader
     */
    public ImageBulletDataAtom(MHeader header) {
        super(header);
    }

    /* (non-Javadoc)
     * @see java.lang.Object#clone()
     */
    public final Object clone() {
        ImageBulletDataAtom rt = new ImageBulletDataAtom((MHeader)getHeader().clone());
        rt.winType = this.winType;
        rt.macType = this.macType;
        // The picture is shared, not cloned, so the copy and the original point to the same blip
        // object and a change to it shows in both.
        rt._blip = this._blip;
        return rt;
    }
}

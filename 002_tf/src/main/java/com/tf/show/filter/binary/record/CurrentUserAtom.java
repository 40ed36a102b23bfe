package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

/**
 * CurrentUserAtom
 */
public final class CurrentUserAtom extends MAtom {

    /** Size   */
    public long Size;

    /** Magic Value : 0xE391C05F */
    public int Magic = 0xE391C05F;

    /** Offset to Current Edit */
    public long OffsettoCurrentEdit;

    /** Length of user name */
    public int LenUserName;

    /** Doc File Version : 0x3F4 */
    public int DocFileVersion = 0x3F4;

    /** Major version */
    public int majorVersion = 3;

    /** Minor version */
    public int minorVersion = 0;

    /** Release version */
    public int releaseVersion;

    /** Unknown ???? 0x0000 */
    public int unknown = 0;

    /** user name */
    public String userName = null;

    /**
     * a constructor
     */
    public CurrentUserAtom() {
        // No header is given; clone dereferences getHeader, so an atom built this way needs a
        // header before cloning.
        super(null);
    }
    
    /**
     * a constructor
     * 
     * @param header MHeader
     */
    public CurrentUserAtom(MHeader header) {
        super(header);
    }

    /* (non-Javadoc)
     * @see java.lang.Object#clone()
     */
    public final Object clone() {
        // Copies the fixed fields only; releaseVersion, unknown and userName keep their defaults
        // in the copy.
        CurrentUserAtom rt = new CurrentUserAtom((MHeader)getHeader().clone());
        rt.Size = this.Size;
        rt.Magic = this.Magic;
        rt.OffsettoCurrentEdit = this.OffsettoCurrentEdit;
        rt.LenUserName = this.LenUserName;
        rt.DocFileVersion = this.DocFileVersion;
        rt.majorVersion = this.majorVersion;
        rt.minorVersion = this.minorVersion;
        return rt;
    }
}

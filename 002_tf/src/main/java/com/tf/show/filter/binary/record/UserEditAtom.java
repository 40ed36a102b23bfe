package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

/**
 * StruUserEditAtom
 *
 */
public final class UserEditAtom extends MAtom {

    /**
     * @param header
     */
    public UserEditAtom(MHeader header) {
        // A UserEditAtom is always built with its header length set to 28.
        super(header);
        // The length is fixed at 28 no matter which field values are set later.
        setRecordLength(28);
    }
    
    /**
     * The variable for LastSlideID.
     */
    public int LastSlideID;
    
    /**
     * The variable for Version.
     */
    public long Version;
    
    /**
     * The variable for LastViewType.
     */
    public int LastViewType;
    
    /**
     * The variable for OffsetLastEdit.
     */
    public long OffsetLastEdit;
    
    /**
     * The variable for OffsetPersistDirectory.
     */
    public long OffsetPersistDirectory;
    
    /**
     * The variable for DocumentRef.
     */
    public long DocumentRef;
    
    /**
     * The variable for MaxPersistWritten.
     */
    public long MaxPersistWritten;

}

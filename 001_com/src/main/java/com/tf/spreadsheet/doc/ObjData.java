package com.tf.spreadsheet.doc;

/**
 * The common data of an OBJ record of a drawing object: its object type, its option flags and
 * the bytes of the sub records that follow.
 */
public class ObjData {

    /** object type of a combo box (drop-down) */
    private static final short OT_COMBO_BOX = 0x14;

    /**
     * The drop-down button of a page field of a pivot table: a locked combo box with automatic
     * fill and line (flags 0x2101); the drop-downs of an auto filter do not have the automatic line
     * (0x2001).
     */
    private static final ObjData PIVOT_AUTO_FILTER = new ObjData(OT_COMBO_BOX, (short) 0x2101, null);

    private short objectType;

    private short flags;

    private byte[] data;

    public ObjData(short objectType, short flags, byte[] data) {
        this.objectType = objectType;
        this.flags = flags;
        this.data = data;
    }

    /**
     * Returns one shared instance, whose data is null.
     */
    public static ObjData getDefaultPivotAutoFilterObjData() {
        return PIVOT_AUTO_FILTER;
    }

    public short getObjectType() {
        return objectType;
    }

    public short getFlags() {
        return flags;
    }

    /** the bytes after the common object data, or null */
    public byte[] getData() {
        return data;
    }

    /**
     * Objects are alike when their type and flags are.
     */
    public boolean equals(Object obj) {
        // The data bytes are left out, so objects that differ only in their sub record bytes are
        // equal; hashCode follows the same rule.
        if (obj instanceof ObjData) {
            ObjData od = (ObjData) obj;
            return od.objectType == objectType && od.flags == flags;
        }
        return false;
    }

    public int hashCode() {
        // Type in the high 16 bits, flags masked so a negative short cannot spill into them: type
        // 0x14 with flags 0x2101 gives 0x142101.
        return (objectType << 16) | (flags & 0xffff);
    }
}

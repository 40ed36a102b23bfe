package com.tf.write.filter.doc.structure;

import com.tf.write.filter.xmlmodel.Struct;

/**
 * Reads the file offsets of the parts of a Word 97-2000 format document
 */
public final class CFIB extends Struct
{
    /**
     * The parsing is inherited from Struct; this class only adds field readers over the bytes it
     * holds.
     */
    public CFIB()
    {
        super();
    }

    public CFIB(final byte[] src)
    {
        super(src);
    }

    /** Offset 10 bytes length 2. */
    public final int get_flag10()
    {
        return getUINT16At(10);
    }

    public final int get_fEncrypted()
    {
        // Bit 8 of the UINT16 at offset 10, returned as 0 or 1.
        return (getUINT16At(10) & 0x0100) != 0 ? 1 : 0; //bit 8
    }

    public final int get_fWhichTblStm()
    {
        return (getUINT16At(10) & 0x0200) != 0 ? 1 : 0; //bit 9
    }

    public final long get_fc(final int offset)
    {
        // Offsets past the declared count of fc/lcb pairs read as 0 rather than beyond the stored
        // data.
        return isValid(offset) ? getUINT32At(offset) : 0;
    }

    public final long get_lcb(final int offset)
    {
        // Each lcb is the 4 bytes after its fc, so the check covers that later position.
        final int offset2 = offset + 4;
        return isValid(offset2) ? getUINT32At(offset2) : 0;
    }

    /** count at offset 152 (UINT16) * 8 + offset 154 must be greater than offset */
    private boolean isValid(final int offset)
    {
        // Pairs start at 154, 8 bytes each; with a count of 10 the limit is 234, so offset 226 is
        // valid and 234 is not.
        return 154 + (8 * getUINT16At(152)) > offset;
    }
}

/*
 * Holds summary settings parsed elsewhere and prints them through the debug dump channel.
 */
package com.tf.write.filter.doc.structure;

import com.tf.write.filter.JDebug;

public final class ASUMYI {
    public byte _fValid;
    public byte _fView;
    public byte _iViewBy;
    public byte _fUpdateProps;
    public short _unused0_5;
    public short _wDlgLevel;
    public int _lHightestLevel;
    public int _lCurrentLevel;
    
    public final void dump()
    {
        // Nothing is printed unless dumping is enabled. The header goes out at level 1 and each
        // field at level 2.
        if (JDebug.DUMP)
        {
            JDebug.dump_println(1, "ASUMYI : ");
            JDebug.dump_println(2, "fValid : " + _fValid);
            JDebug.dump_println(2, "fView : " + _fView);
            JDebug.dump_println(2, "iViewBy : " + _iViewBy);
            JDebug.dump_println(2, "fUpdateProps: " + _fUpdateProps);
            JDebug.dump_println(2, "unused0_5 : " + _unused0_5);
            JDebug.dump_println(2, "wDlgLevel : " + _wDlgLevel);
            JDebug.dump_println(2, "lHighestLevel : " + _lHightestLevel);
            JDebug.dump_println(2, "lCurrentLevel : " + _lCurrentLevel);
        }
    }
    
}

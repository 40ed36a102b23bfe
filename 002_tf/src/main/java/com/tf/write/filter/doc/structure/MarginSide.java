/*
 * Holds one margin side as a type code and a width, read from a Struct as one byte followed by a
 * two-byte value, and translates the stored type code into another numbering when asked.
 */
package com.tf.write.filter.doc.structure;

import com.tf.write.filter.JDebug;
import com.tf.write.filter.xmlmodel.Struct;

public final class MarginSide {

    private int _type;
    
    public int _width;
    
    public MarginSide() {}

    /**
     * Reads three bytes: the type byte at offset and the width from offset+1 and offset+2.
     */
    public MarginSide(Struct struct, int offset) {
        _type  = struct.getUINT8At(offset);
        _width = struct.getUINT16At(offset+1);
    }

    public final void setData(Struct struct, int offset) {
        _type  = struct.getUINT8At(offset);
        _width = struct.getUINT16At(offset+1);
    }

    /**
     * Maps the stored margin type to the internal margin type value.
     */
    public final int get_type() {
        int ret_type = 0;
        // Stored codes 0, 1, 2 and 3 map to 0, 3, 1 and 2, so a stored 2 returns 1. Any other code
        // falls back to 2 after a debug-only assertion.
        switch ( _type ) {
            case 0x00:
                ret_type = 0;
                break;
            case 0x01:
                ret_type = 3;
            	break;
            case 0x02:
                ret_type = 1;
            	break;
            case 0x03:
                ret_type = 2;
            	break;
            default:
                if(JDebug.DEBUG) JDebug.ASSERT(false, "margin width type이 이상함...."+_type, true);
                ret_type = 2;
        }
        return ret_type;
    }
    
    /**
     * Copies both fields into a fresh instance.
     */
    public final MarginSide clone() {
        MarginSide newObj  = new MarginSide();
        newObj._type  = this._type;
        newObj._width = this._width;
        return newObj;
    }

}

/*
 * Dispatches RTF control words found in a drawing context to the destination that parses each kind
 * of object. It passes along the DrawingAddableDst that receives the result. A recognised key
 * switches the reader's destination and returns true; any other key returns false so the caller
 * can handle it.
 */
package com.tf.write.filter.rtf.destinations.drawingobject;

import com.tf.write.filter.rtf.ControlWord;
import com.tf.write.filter.rtf.RTFReader;
import com.tf.write.filter.rtf.destinations.Destination;
import com.tf.write.filter.rtf.destinations.DrawingAddableDst;
import com.tf.write.filter.rtf.destinations.Dst_IGNORE;
import com.tf.write.filter.rtf.destinations.object.Dst_OBJECT;
import com.tf.write.filter.rtf.destinations.picture.Dst_PICT;
import com.tf.write.filter.rtf.destinations.picture.Dst_SHPPICT;

public class ShapeDstHandler extends Destination {

    private DrawingAddableDst drawingAddableDst;
    /**
     * Forwarded only to the shp and do destinations; the others are created without it.
     */
    private boolean fInField;

    public ShapeDstHandler(RTFReader reader, DrawingAddableDst dst, boolean fInField) {
        super(reader);
        this.drawingAddableDst = dst;
        this.fInField = fInField;
    }

    public boolean handleControlWord(ControlWord controlWord) {

        boolean ret = true;
        int key = controlWord.getKey();
        switch (key) {
        case 1092: // shp
        {
            boolean fInField = this.fInField;
            getReader().changeDestination(new Dst_SHP(getReader(), drawingAddableDst, fInField));
            break;
        }
        case 1104: // shpgrp
            getReader().changeDestination(new Dst_SHPGRP(getReader(), drawingAddableDst));
            break;
        case 1109: // shppict
            getReader().changeDestination(new Dst_SHPPICT(getReader(), drawingAddableDst));
            break;
        case 305: // do
            getReader().changeDestination(new Dst_DO(getReader(), drawingAddableDst, this.fInField));
            break;
        case 705: // upr
            // The content of upr is skipped entirely.
            getReader().changeDestination(new Dst_IGNORE(getReader()));
            break;
        case 838: // pict
            getReader().changeDestination(new Dst_PICT(getReader(), true, drawingAddableDst));
            break;
        case 728: // object
            getReader().changeDestination(new Dst_OBJECT(getReader(), drawingAddableDst, null, false));
            break;
        default:
            // Unknown keys are reported back as unhandled.
            ret = false;
        }
        return ret;
    }

    /**
     * Plain text at this level is discarded.
     */
    public void handleUnicode(int unicode) {

    }
}

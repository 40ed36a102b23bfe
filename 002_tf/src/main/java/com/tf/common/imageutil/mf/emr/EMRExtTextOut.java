/*
 * Reads one extended text-output record from a little-endian stream and replays it on a JDC
 * renderer. load must run before play. load fills the bounds, reference point, options and clip,
 * then keeps the text either as a decoded UTF-16 string or as raw bytes, depending on the record
 * type given to the constructor. play passes on whichever form matches that same type.
 */
package com.tf.common.imageutil.mf.emr;

import com.tf.common.imageutil.mf.LittleEndianInputStream;
import com.tf.common.imageutil.mf.MetaFileRecord;
import com.tf.common.imageutil.mf.data.MFPoint;
import com.tf.common.imageutil.mf.data.MFRectF;
import com.tf.common.imageutil.mf.gdi.JDC;

import java.io.IOException;

public final class EMRExtTextOut implements MetaFileRecord {

    private MFPoint reference = new MFPoint();
    private int options;
    private MFRectF bound = new MFRectF();
    private String text;
    private MFRectF clip = new MFRectF();
    private byte rawData[];
    private int type;
    private int stringOffset;

    public EMRExtTextOut(int type) {
        this.type = type;
    }

    public final void load(LittleEndianInputStream leis) throws IOException {
        

        // The size field includes 8 bytes that are not part of the body, so subtracting them gives
        // the body length used as the read limit.
        int recordSize = leis.readInt() - 8;
        leis.setLimit(recordSize);
        
        bound.left = leis.readInt();
        bound.top = leis.readInt();
        bound.right = leis.readInt();
        bound.bottom = leis.readInt();
        // graphics mode and scale, not used
        leis.readInt();
        leis.readFloat();
        leis.readFloat();
        reference.x = leis.readInt();
        reference.y = leis.readInt();
        
        int textLength = leis.readInt();
        // Wide characters take 2 bytes each, so a count whose byte length exceeds the body is
        // rejected. The long cast keeps 0x40000000 * 2 from overflowing to a negative value.
        if (textLength < 0 || (long) textLength * 2 > recordSize) {
            throw new IOException("Invalid text length: " + textLength);
        }
        stringOffset = leis.readInt();
        options = leis.readInt();
        clip.left = leis.readInt();
        clip.top = leis.readInt();
        clip.right = leis.readInt();
        clip.bottom = leis.readInt();
        
        leis.readInt();
        if (type == MetaFileRecord.EMR_EXTTEXTOUTW) {
            byte encoding[] = new byte[textLength * 2];
            // Each little-endian pair is swapped into big-endian order, which the UTF-16 charset
            // assumes when there is no byte-order mark. For example, bytes 41 00 become 00 41,
            // which is "A".
            for (int i = 0; i < textLength; i++) {
                encoding[i * 2 + 1] = leis.readByte();
                encoding[i * 2 + 0] = leis.readByte();
            }
            text = new String(encoding, "UTF-16");
        } else {
            rawData = new byte[textLength];
            leis.readByteArray(rawData);
        }
        
        // Consumes any bytes left up to the limit, so the stream is positioned at the end of this
        // record.
        leis.skipRemains();
    }

    public final void play(JDC renderer) {
        if (type == MetaFileRecord.EMR_EXTTEXTOUTW) {
            renderer.extTextOut(reference.x, reference.y, text, options, bound);
        } else {
            renderer.extTextOut(reference.x, reference.y, rawData, options, bound);
        }
    }
}

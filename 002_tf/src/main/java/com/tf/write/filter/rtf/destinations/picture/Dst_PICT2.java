/*
 * Collects a picture's hex data for a Dst_SV and registers it as a blip when the group closes.
 * handleText decodes text two characters at a time into a byte stream. Type keys choose the code
 * passed to TFPicture. close() stores the bytes through the shape manager and gives the returned
 * index to dst_sv.setBlipIndex, so it must run after all hex text of the group.
 */
package com.tf.write.filter.rtf.destinations.picture;

import com.tf.common.imageutil.TFPicture;
import com.tf.write.filter.Debug;
import com.tf.write.filter.rtf.ControlWord;
import com.tf.write.filter.rtf.RTFReader;
import com.tf.write.filter.rtf.destinations.Destination;
import com.tf.write.filter.rtf.destinations.drawingobject.Dst_SV;
import com.seltatec.io.ByteArrayRoBinary;

import java.io.ByteArrayOutputStream;

public class Dst_PICT2 extends Destination {
    private int type;

    private int blipTag = -1;

    private ByteArrayOutputStream ostream = new ByteArrayOutputStream();
    
    private boolean existBlip = false;

    private Dst_SV dst_sv;
    
    public Dst_PICT2(RTFReader reader, Dst_SV dst_sv) {
        super(reader);
        this.dst_sv = dst_sv;
    }

    @Override
    public void handleText(String text) {

        if (!existBlip) {
            try {
                // Unlike Dst_PICT, the text is not trimmed or lower-cased, and each byte goes
                // straight to the stream. An odd last character is skipped, and a bad pair ends
                // decoding for that call while keeping the bytes already written.
                for (int i = 0; i < text.length(); i += 2) {
                    if (i + 1 < text.length()) ostream.write(Integer.parseInt(text.substring(i, i + 2), 16));
                }
            } catch (NumberFormatException exception) {
                if (Debug.DEBUG) exception.printStackTrace();
            }
        }
    }
    
    @Override
    public boolean handleControlWord(ControlWord cw) {
        boolean handled = false;
        switch (cw.getKey()) {
            case 672:
                type = 10;
                handled = true;
                break;
            case 867:
                type = 4;
                handled = true;
                break;
            case 586:
                type = 1;
                handled = true;
                break;
            case 410:
                type = 7;
                handled = true;
                break;
            case 118:
                getReader().changeDestination(new Dst_BLIPUID(getReader()));
                handled = true;
                break;
        }
        return handled;
    }

    @Override
    public boolean handleControlWord(ControlWord cw, int param) {
        boolean handled = false;
        switch (cw.getKey()) {
            // Key 117 is consumed and its value ignored.
            case 117:
                handled = true;
                break;
            case 302:
                type = 6;
                handled = true;
                break;
            case 1376:
                type = 2;
                handled = true;
                break;
        }

        return handled;
    }
    
    @Override
    public void close() {
        try {
            // A blip is registered even when no hex arrived, using an empty byte array. Failures
            // are printed, and the stream is still closed afterwards.
            if (!existBlip) {
                try {
                    ByteArrayRoBinary binary = new ByteArrayRoBinary(ostream.toByteArray());
                    TFPicture pictureRef = new TFPicture(binary, this.type);
                    blipTag = getReader().getShapeManager().addBlip(pictureRef);
                    dst_sv.setBlipIndex(blipTag);
                } catch (Throwable t) {
                	t.printStackTrace();   
                }
            }
    
            ostream.close();
            ostream = null;
        } catch (Throwable e) {
            if (Debug.DEBUG) e.printStackTrace();
        }
    }

}

/*
 * Reads the latent-style settings block. The constructor immediately attaches a new W_latentStyles
 * to the document's styles. Two keyed control words then fill in its count and its default locked
 * state.
 */
package com.tf.write.filter.rtf.destinations.stylesheet;

import com.tf.write.filter.rtf.ControlWord;
import com.tf.write.filter.rtf.RTFReader;
import com.tf.write.filter.rtf.destinations.Destination;
import com.tf.write.filter.xmlmodel.w.W_latentStyles;

/**
 * 스타일 태그.
 */
public class Dst_LATENTSTYLES extends Destination {

    W_latentStyles latentStyles = null;


    public Dst_LATENTSTYLES(RTFReader reader) {

        super(reader);

        latentStyles = new W_latentStyles();
        reader.getWordDocument()._styles._latentStyles = latentStyles;
    }


    public boolean handleControlWord(ControlWord controlword, int parameter) {

        switch (controlword.getKey()) {

            case 10001:
                // The parameter is stored as given; zero and negative values are not rejected.
                latentStyles._latentStyleCount = parameter;
                return true;

            case 10002:
                // Any nonzero parameter, including a negative one, means locked; only 0 means
                // unlocked.
                boolean locked = (parameter == 0) ? false : true;
                latentStyles._defLockedState = locked;
                return true;

        }

        return false;
    }

}

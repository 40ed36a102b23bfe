/*
 * Gathers the text of its group in the base buffer, and get_path returns that accumulated text as
 * a path string.
 */
package com.tf.write.filter.rtf.destinations.nextfile;

import com.tf.write.filter.rtf.RTFReader;
import com.tf.write.filter.rtf.destinations.Destination;

public class Dst_NEXTFILE extends Destination {

    public Dst_NEXTFILE(RTFReader r) {
        super(r);
    }

    @Override
    public void handleText(String str) {
        appendText(str);
    }

    public String get_path() {
        return super.getText();
    }
}

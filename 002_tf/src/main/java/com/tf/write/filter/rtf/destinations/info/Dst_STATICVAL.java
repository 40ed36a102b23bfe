package com.tf.write.filter.rtf.destinations.info;

import com.tf.write.filter.rtf.RTFReader;
import com.tf.write.filter.rtf.destinations.Destination;

/**
 * Owned by Dst_USERPROPS, which reads the text as a string and converts it according to proptype.
 */
public class Dst_STATICVAL
/*
 * This destination reads the static value of a custom property, such as a string, date or number. The text is returned by getStaticval().
 */
    extends Destination
{
    public Dst_STATICVAL(RTFReader reader) {
        super(reader);
    }

    public void handleText(String text) {
        appendText(text);
    }

    public String getStaticval() {
        return getText();
    }
}

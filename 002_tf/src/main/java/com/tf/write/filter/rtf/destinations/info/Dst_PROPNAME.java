package com.tf.write.filter.rtf.destinations.info;

import com.tf.write.filter.rtf.RTFReader;
import com.tf.write.filter.rtf.destinations.Destination;

/**
 * {@link Destination} for property-name.
 * 
 */
public class Dst_PROPNAME
    extends Destination
{
    /**
     * 생성자.
     * 
     * @param reader RTFReader
     */
    public Dst_PROPNAME(RTFReader reader) {
        // Owned by Dst_USERPROPS, which reads the name with getPropname() after the group ends.
        super(reader);
    }

    /**
     * {@inheritDoc}
     */
    public void handleText(String text) {
        appendText(text);
    }

    /**
     * 읽은 property 이름을 반환한다.
     */
    public String getPropname() {
        return getText();
    }
}

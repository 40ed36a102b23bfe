package com.tf.write.filter.rtf.destinations.picture;

import com.tf.write.filter.rtf.RTFReader;
import com.tf.write.filter.rtf.destinations.Destination;

/**
 * nonshppict destination입니다. 별도의 처리 없이 Destination만
 * 구현했습니다.
 */
public class Dst_NONSHPPICT extends Destination {

    /**
     * Has no handlers of its own, so picture data in this group is not turned into a shape.
     */
    public Dst_NONSHPPICT(RTFReader reader) {
        super(reader);
    }
   
}

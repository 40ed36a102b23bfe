package com.tf.write.filter.rtf.destinations;

import com.tf.write.filter.rtf.RTFReader;

/**
 * 정의되어 있지 않은 값이 왔을 때, 이 destination 을 사용합니다.
 * 
 */
public class UnknownDestination extends com.tf.write.filter.rtf.destinations.Destination
{

    /**
     * Uses the base Destination behaviour for every event, so content of an unrecognised group
     * passes through without any handling of its own.
     */
    public UnknownDestination(RTFReader reader)
    {
        super(reader);
    }
}

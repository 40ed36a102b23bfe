/*
 * Declares a timing-attribute atom as two fields in @Member order: an integer name at index 0
 * followed by a float value at index 1, with the header passed to BinaryAtom.
 */
package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.im.BinaryAtom;
import com.tf.show.filter.binary.im.BinaryField;
import com.tf.show.filter.binary.im.BinaryRecordHeader;
import com.tf.show.filter.binary.im.Member;

/**
 * A timing attribute: an attribute name and its value.
 */
public class BRTimingAttributes extends BinaryAtom {
    @Member(0) public BinaryField.SInt name;
    @Member(1) public BinaryField.Float value;

    public BRTimingAttributes(BinaryRecordHeader header) {
        super(header);
    }
}

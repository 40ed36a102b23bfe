/*
 * Declares a time-condition atom as four fields in @Member order 0 to 3: integer type, event and
 * triggerNode values followed by a Time delay, with the header passed to BinaryAtom.
 */
package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.im.BinaryAtom;
import com.tf.show.filter.binary.im.BinaryField;
import com.tf.show.filter.binary.im.BinaryRecordHeader;
import com.tf.show.filter.binary.im.Member;

public class BRTimeConditionAttributes extends BinaryAtom {
    @Member(0) public BinaryField.SInt type;
    @Member(1) public BinaryField.SInt event;
    @Member(2) public BinaryField.SInt triggerNode;
    @Member(3) public BinaryField.Time delay;

    public BRTimeConditionAttributes(BinaryRecordHeader header) {
        super(header);
    }
}

package com.tf.show.filter.binary.im;

/**
 * 바이너리 아톰 레코드
 *
 * An atom record: the record data. Subclasses declare the fields of the data as BinaryField
 * members ordered by their Member annotation; the reader fills them and the writer writes them
 * in that order.
 */
public class BinaryAtom extends BinaryRecord
{
    /**
     * Only the header is set here; the reader fills the declared fields afterwards.
     */
    public BinaryAtom(BinaryRecordHeader header)
    {
        super(header);
    }
}

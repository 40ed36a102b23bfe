package com.tf.spreadsheet.filter.biff;

/**
 * A BIFF record read through the reader of the file: the subclasses read its fields from the
 * reader, which stands at the data of the record.
 */
public abstract class Record {

    /**
     * The reader must stand at the data of this record when a subclass reads its fields.
     */
    public IBiffRecordReader m_reader;

    public Record(IBiffRecordReader reader) {
        this.m_reader = reader;
    }
}

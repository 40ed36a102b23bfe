/*
 * Error value contract: raw byte value, char and string forms, Comparable ordering and equality.
 */
package com.tf.spreadsheet.doc.formula;

public interface IErr extends IErrorValues, Comparable<IErr> {
    public byte getErrorValue();

    public byte getValue();

    public char[] getErrorChars();

    public String getErrorString();

    public String toString();

    public boolean equals(Object inputObject);
}

package com.tf.spreadsheet.doc.formula;

/**
 * An array of values computed by a formula (an array constant or the result of an array
 * operation), with the class the formula gives it.
 */
public class ContentArray implements Classifiable {

    private Object[][] array;

    private byte classType;

    public ContentArray(Object[][] array) {
        // Without a class, the values take the array class.
        this(ARRAY, array);
    }

    public ContentArray(byte classType, Object[][] array) {
        this.array = array;
        // Only the class bits are kept, so isReference, isValue and isArray compare the masked
        // value.
        this.classType = (byte) (classType & MASK_CLASS);
    }

    public Object[][] getArray() {
        return array;
    }

    public void setClassType(byte type) {
        this.classType = (byte) (type & MASK_CLASS);
    }

    public byte getClassType() {
        return classType;
    }

    public boolean isReference() {
        return classType == REFERENCE;
    }

    public boolean isValue() {
        return classType == VALUE;
    }

    public boolean isArray() {
        return classType == ARRAY;
    }

    public void toValue() {
        classType = VALUE;
    }

    public void toReference() {
        classType = REFERENCE;
    }

    public void toArray() {
        classType = ARRAY;
    }
}

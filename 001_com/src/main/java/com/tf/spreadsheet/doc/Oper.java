package com.tf.spreadsheet.doc;

/**
 * A cached value of a cell of another book (an OPER of a CRN record): its type and its value.
 */
public class Oper {

    /**
     * Each type is a different power of two.
     */
    public static final int CELL_TYPE_NUMBER = 1;
    public static final int CELL_TYPE_STRING = 2;
    public static final int CELL_TYPE_BOOLEAN = 4;
    public static final int CELL_TYPE_ERROR = 16;

    private int grbit;

    private Object value;

    /**
     * @param grbit one of the CELL_TYPE_ values
     * @param value a Double, String, Boolean or the error code as an Integer
     */
    public Oper(int grbit, Object value) {
        // The class of value is not checked against grbit.
        this.grbit = grbit;
        this.value = value;
    }

    public int getGrbit() {
        return grbit;
    }

    public Object getValue() {
        return value;
    }
}

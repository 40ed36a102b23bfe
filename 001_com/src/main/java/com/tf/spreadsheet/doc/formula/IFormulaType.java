/*
 * Defines three separate groups of byte constants: reference relativity, where 1 | 2 equals 3,
 * then formula kinds 100 to 106, then class types 0 to 2.
 */
package com.tf.spreadsheet.doc.formula;

public interface IFormulaType {
    
    public static final byte FORMULA_ABSOLUTE = 0;
    public static final byte FORMULA_ROW_RELATIVE = 1;
    public static final byte FORMULA_COL_RELATIVE = 2;
    public static final byte FORMULA_RELATIVE = 3;
    
    public static final byte CELL_FORMULAS = 100;
    public static final byte SHARED_FORMULAS = 101;
    public static final byte ARRAY_FORMULAS = 102;
    public static final byte CONDITIONAL_FORMATTING = 103;
    public static final byte DATA_VALIDITY = 104;
    public static final byte DEFINED_NAMES = 105;
    public static final byte REFERENCE_LISTS = 106;
    
    /**
     * These values repeat 0 to 2 from the relativity group, so a byte alone does not say which
     * group it belongs to.
     */
    public static final byte CLASS_TYPE_CELL_FORMULA = 0;
    public static final byte CLASS_TYPE_ARRAY_FORMULA = 1;
    public static final byte CLASS_TYPE_NAME_FORMULA = 2;    
    
}

/*
 * Supplies the base English texts of the spreadsheet model as key and value pairs: error
 * descriptions, calculation mode words, the info type words of CELL and INFO, formula and name
 * messages and the default sheet name. A ResourceBundle lookup falls back to these pairs for any
 * key that a locale bundle of the same base name does not define.
 */
package com.tf.spreadsheet.doc.resources;

import java.util.ListResourceBundle;

/** The spreadsheet model's messages and words (base, English). */
public class ACalcResource extends ListResourceBundle {

    @Override
    protected Object[][] getContents() {
        // Each row is a key followed by its text. Lookups match the key string exactly as spelled
        // here, so a renamed key makes getString throw MissingResourceException wherever the old
        // key is still used.
        return new Object[][] {
            { "ID_DATA_FUNC_INFO_AUTOMATIC", "Automatic" },
            { "ID_DATA_FUNC_INFO_MANUAL", "Manual" },
            { "ID_ERR_DESC_DIV", "Division by zero" },
            { "ID_ERR_DESC_NA", "Value not available" },
            { "ID_ERR_DESC_NAME", "Unknown name" },
            { "ID_ERR_DESC_NULL", "Ranges do not intersect" },
            { "ID_ERR_DESC_NUM", "Invalid number" },
            { "ID_ERR_DESC_REF", "Invalid reference" },
            { "ID_ERR_DESC_VALUE", "Wrong type of argument" },
            // the info types of the CELL and INFO functions
            { "ID_FUCTION_ADDRESS", "address" },
            { "ID_FUCTION_COL", "col" },
            { "ID_FUCTION_COLOR", "color" },
            { "ID_FUCTION_CONTENTS", "contents" },
            { "ID_FUCTION_DIRECTORY", "directory" },
            { "ID_FUCTION_FILENAME", "filename" },
            { "ID_FUCTION_FORMAT", "format" },
            { "ID_FUCTION_MEMAVAIL", "memavail" },
            { "ID_FUCTION_MEMUSED", "memused" },
            { "ID_FUCTION_NUMFILE", "numfile" },
            { "ID_FUCTION_ORIGIN", "origin" },
            { "ID_FUCTION_OSVERSION", "osversion" },
            { "ID_FUCTION_PARENTHESES", "parentheses" },
            { "ID_FUCTION_PREFIX", "prefix" },
            { "ID_FUCTION_PROTECT", "protect" },
            { "ID_FUCTION_RECALC", "recalc" },
            { "ID_FUCTION_RELEASE", "release" },
            { "ID_FUCTION_ROW", "row" },
            { "ID_FUCTION_SYSTEM", "system" },
            { "ID_FUCTION_TOTMEM", "totmem" },
            { "ID_FUCTION_TYPE", "type" },
            { "ID_FUCTION_WIDTH", "width" },
            { "ID_MSG_FORMULA_CONTAINS_ERROR", "The formula contains an error." },
            { "ID_MSG_NAME_IS_NOT_VALID", "The name is not valid." },
            { "ID_OBJECT_SHEET_NAME", "Sheet" },
        };
    }
}

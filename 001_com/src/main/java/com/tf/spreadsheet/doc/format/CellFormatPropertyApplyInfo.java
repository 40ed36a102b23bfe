/*
 * Declares a final, empty class with no fields or methods, so it cannot be subclassed.
 */
package com.tf.spreadsheet.doc.format;

public final class CellFormatPropertyApplyInfo {
}

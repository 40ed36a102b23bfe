package com.tf.spreadsheet.doc.formula;

/**
 * MissArg of Ptg .
 *
 */
public class MissArg {
}

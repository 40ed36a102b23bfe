package com.tf.spreadsheet.doc.func;

/**
 * It is used if a param value should be skipped.
 * 
 *
 */
@SuppressWarnings("serial")
public class ParamSkipException extends Exception {
}

package com.tf.spreadsheet.doc.format;

/**
 * Thrown for a serial number that is no date or time of the date system.
 */
@SuppressWarnings("serial")
public class SerialNumberConversionException extends Exception {
}

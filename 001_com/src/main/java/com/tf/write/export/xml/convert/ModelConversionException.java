/*
 * Checked exception raised when converting document elements into the XML model fails.
 */
package com.tf.write.export.xml.convert;

public final class ModelConversionException extends Exception {
    public ModelConversionException() {
        super();
    }

    public ModelConversionException(String message) {
        super(message);
    }
}

/*
 * Checked exception that LocaleTable.getLocale throws for the two descriptors it refuses to map.
 */
package com.tf.spreadsheet.doc.format;

public final class LocaleException extends Exception {

    public LocaleException() {
        super();
    }

    public LocaleException( String msg ) {
        super( msg );
    }
}

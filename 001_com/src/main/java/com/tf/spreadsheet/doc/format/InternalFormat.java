package com.tf.spreadsheet.doc.format;

/**
 * Marks the classes that work with the built-in number formats of a book, whose format strings
 * come from the InternalFormat bundle of the locale.
 */
public interface InternalFormat {
}

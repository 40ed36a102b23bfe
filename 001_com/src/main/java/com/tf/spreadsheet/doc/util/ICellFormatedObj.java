/*
 * Marker subtype of ICcObj that adds no members of its own.
 */
package com.tf.spreadsheet.doc.util;

public interface ICellFormatedObj extends ICcObj {
}

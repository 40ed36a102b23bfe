/*
 * Supplies the password for opening a named document, read-only or not.
 */
package com.tf.write.filter;

public interface IDocPassword {
    String getPassword(String fileName, boolean readOnly);
}

/*
 * Abstract base for document decryption handlers: it keeps the owning PDFDoc and declares
 * authorization, file-key, version and permission accessors. isUnencrypted defaults to false.
 */
package com.tf.thinkdroid.pdf.pdf;

abstract class SecurityHandler {

  PDFDoc doc;

  SecurityHandler(PDFDoc docA) { doc = docA; }

  boolean isUnencrypted() { return false; }

  abstract int getEncVersion();

  abstract int getEncAlgorithm();

  abstract int getFileKeyLength();

  abstract byte[] getFileKey();

  abstract boolean authorize(Object authData);

  abstract boolean getOwnerPasswordOk();

  abstract int getPermissionFlags();

  abstract Object makeAuthData(String ownerPassword, String userPassword);
}

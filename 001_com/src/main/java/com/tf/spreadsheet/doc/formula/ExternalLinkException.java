package com.tf.spreadsheet.doc.formula;

/**
 * Runtime exception for problems with external links.
 */
public class ExternalLinkException extends RuntimeException {

  /**
   * @param message a message.
   */
  public ExternalLinkException(String message) {
    // Unchecked, so callers need not declare it.
    super(message);
  }
}

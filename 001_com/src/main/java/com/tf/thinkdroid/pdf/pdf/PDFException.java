/*
 * Checked base exception carrying a message; its constructor is package-private.
 */
package com.tf.thinkdroid.pdf.pdf;

public class PDFException extends Exception {
	private static final long serialVersionUID = 1L;

	PDFException(String p_msg)
   {
       super(p_msg);
   }
}

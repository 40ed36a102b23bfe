/*
 * Holds a PDF string value as a Java String in the public str field; toString wraps it in
 * parentheses, while getString returns it as is.
 */
package com.tf.thinkdroid.pdf.pdf;

public final class PDFString {
	   public String str;

	   PDFString(char[] s, int len) {
	      str = new String(s, 0, len);
	   }
	   
	   PDFString(StringBuffer strb){
		   this.str = strb.toString();
	   }

	   public PDFString(String stringValue) {
		   this.str = stringValue;
		}
	   
	   @Override
	   public final String toString() {
	      return "(" + str + ")";
	   }

	   
	   public final String getString() {
		   return str;
		   
	   }
	   
	  
}

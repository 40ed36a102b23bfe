/*
 * Writes error messages to standard error unless GlobalParams is set to quiet; a negative position
 * leaves out the position prefix.
 */
package com.tf.thinkdroid.pdf.pdf;

public final class PDFError {
    public static boolean nonStandardSecurityHandler = false;

    static void error(int pos, String msg)
    {
        if ((GlobalParams.obj == null) || (GlobalParams.obj.getErrQuiet() == false)) {
        	
            if (pos >= 0) {
                System.err.print("Error (" + pos + "): ");
            } else {
                System.err.print("Error: ");
            }
			
            System.err.println(msg);
        }
    }
}

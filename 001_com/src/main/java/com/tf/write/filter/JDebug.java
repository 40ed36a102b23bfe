/*
 * Extends Debug with more property switches and with static in-memory text buffers that debug code
 * writes to: indented dump lines, scraps and binary scraps. saveForDebug does anything only when
 * the write.developerMode property is set. It then opens an output file whose path is chosen from
 * its arguments.
 */
package com.tf.write.filter;

import com.tf.io.XFUtil;
import com.tf.io.XFile;

import java.io.File;
import java.io.OutputStream;
import java.io.StringWriter;

public final class JDebug extends Debug {
    public static boolean XTREE = Boolean.getBoolean("tfo.writefilter.xtree");
    public static boolean TEST = Boolean.getBoolean("tfo.writefilter.test");
    public static boolean BINARY = Boolean.getBoolean("tfo.writefilter.binary");
    public static boolean SAVEIMAGE = Boolean.getBoolean("tfo.writefilter.saveimage");
    public static StringWriter writer = new StringWriter();
    public static StringWriter scrap = new StringWriter();
    public static StringWriter binScrap = new StringWriter();
    private static int error_no = 0;

    /**
     * Each indent level t adds five spaces, and t of zero or less adds none. For example, t = 2
     * writes ten spaces before msg and a newline after it.
     */
    public static final void dump_println(int t, String msg) {
        for (int i = 0; i < t; i++)
            writer.write("     ");
        writer.write(msg + "\n");
    }

    /**
     * Same indenting as dump_println, but no newline is added, so later writes continue the same
     * line.
     */
    public static final void dump_print(int t, String msg) {
        for (int i = 0; i < t; i++)
            writer.write("     ");
        writer.write(msg);
    }

    public static final void scrap_print(String msg) {
        scrap.write(msg);
    }

    /**
     * toResult wins when given. Otherwise result.xml goes in fromSource's directory: "a/b/in.doc"
     * with a "/" separator gives "a/b/result.xml", and a name without a separator gives a
     * root-level "result.xml".
     */
    public static final void saveForDebug(String fromSource, String toResult) {
        if (Boolean.getBoolean("write.developerMode") && (fromSource != null || toResult != null)) {
            String destinationFile = null;

            if (toResult != null) {

                destinationFile = toResult;

            } else if (fromSource != null) {

                int lastSlashIndex = fromSource.lastIndexOf(File.separator);
                destinationFile = (lastSlashIndex >= 0 ? fromSource.substring(0, lastSlashIndex) : "");
                destinationFile = destinationFile + File.separator + "result.xml";
            }
            OutputStream os = null;
            try {
                XFile xFile = new XFile(destinationFile);
                os = XFUtil.getOutputStream(xFile);
                System.out.println("");
                os.close();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    os.close();
                } catch (Exception e) {
                }
            }
        }
    }
}

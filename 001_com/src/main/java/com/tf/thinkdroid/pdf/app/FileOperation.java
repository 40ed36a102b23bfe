package com.tf.thinkdroid.pdf.app;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Append, create and delete files.
 * */
public final class FileOperation {
    /**
     * listener for file operation.
     */
    public interface FileOperationListener {
        /**
         * called after a file has been copied.
         *
         * @param tempInputFile
         *            the temp input file
         */
        void onFileCopied(final File tempInputFile);
    }

    /**
     * Appends second parameter file to first parameter file.
     *
     * @param context
     *            the context
     * @param first
     *            the first
     * @param second
     *            the second
     * @param deleteSrc
     *            the delete src
     */
    public static void append(final Context context, final File first, final File second, boolean deleteSrc) {
        // The source file is read in 1024-byte chunks and written after the existing bytes of the
        // first file, which is opened in append mode; the deleteSrc flag is not read here.
        try {
            OutputStream o = new FileOutputStream(first, true);
            InputStream i = new FileInputStream(second);

            byte b[] = new byte[1024];
            int n;
            while ((n = i.read(b)) > 0) {
                o.write(b, 0, n);
            }
            i.close();
            o.close();
        } catch (Exception e) {
            // Any failure, including a missing source file, shows an alert instead of propagating,
            // so callers cannot tell success from failure.
            Utils.showAlertDlg(context, ResourceHelper.getStringId("tfp_err_operation_failed"), false);
        }
    }

    /**
     * Each call creates a fresh subdirectory named by the current time in milliseconds under the
     * send directory, so two files with the same name do not collide unless created in the same
     * millisecond.
     */
    public static File createSendFile(Context cx, String fileName) {
        File file = null;
        try {
            long ct = System.currentTimeMillis();
            String fileFullPath = getSendDir(Long.toString(ct)) + File.separator + Utils.sanitizeFilename(fileName);
            file = new File(fileFullPath);
            // If creation fails, the IOException is swallowed and the File object is still
            // returned, pointing at a path that may not exist.
            file.createNewFile();
        } catch (IOException e) {
        }
        return file;
    }

    /**
     * Creates the temp file.
     *
     * @param cx
     *            the cx
     * @param fileName
     *            the file name
     * @param onSdCardOnly
     *            the on sd card only
     * @param onDeviceInternalOnly
     *            the on device internal only
     * @return the file
     */
    /*
     * Create a fresh, never before used file name.
     *
     * As a first choice, use the non-parenthesized name. If that file already
     * exists, try name (1), name (2), ...
     *
     * The temp files are located some place where at least 20MB is available.
     * 1. If internal case, <files dir>/temp 2. If external case,
     * <external storage>/.seltatec/temp
     */
    public static File createTempFile(Context cx, String fileName, boolean onSdCardOnly, boolean onDeviceInternalOnly) {
        File cacheDir = null;
        File file = null;
        String filePath = null;
        try {
            // Tries the plain name first, then "name (1).ext", "name (2).ext" and so on until
            // createNewFile reports a new file; for a name without a dot the counter is prefixed,
            // as "(1) name".
            int trynum = 0;
            int dot = fileName.lastIndexOf('.');
            boolean exists;
            do {
                String baseName = fileName;
                if (trynum > 0) {
                    if (dot != -1) {
                        baseName = fileName.substring(0, dot) + " (" + Integer.toString(trynum) + ")"
                                + fileName.substring(dot);
                    } else {
                        baseName = "(" + Integer.toString(trynum) + ") " + fileName;
                    }
                }
                // Storage is re-checked on every attempt, so the chosen directory can change
                // between tries if free space or mount state changes.
                File datadir = cx.getFilesDir();
                String datadirpath = datadir.getAbsolutePath();
                File extdir = Environment.getExternalStorageDirectory();
                String extdirpath = extdir.getAbsolutePath();
                File internaldir = Environment.getDataDirectory();
                String internaldirpath = internaldir.getAbsolutePath();
                StatFs internalstat = new StatFs(internaldirpath);
                int internalfree = internalstat.getAvailableBlocks();
                int internalblocksz = internalstat.getBlockSize();
                // Both factors are int, so one is widened to long before multiplying to avoid
                // overflow on large volumes.
                long internalAlloc = (long) internalfree * internalblocksz;
                // 20 * 1024 * 1024 = 20971520 bytes, the minimum free space required to prefer a
                // volume.
                long freemegs = 20 * 1024 * 1024;
                // onDeviceInternalOnly forces internal storage regardless of free space;
                // onSdCardOnly excludes internal unless onDeviceInternalOnly is also set.
                boolean useInternal = ((internalAlloc > freemegs && !onSdCardOnly) || onDeviceInternalOnly)
                        ? true : false;
                boolean extwritable = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
                long externalAlloc = 0;
                if (extwritable) {
                    StatFs externalstat = new StatFs(extdirpath);
                    int externalfree = externalstat.getAvailableBlocks();
                    int externalbsz = externalstat.getBlockSize();
                    externalAlloc = (long) externalfree * externalbsz;
                }
                // onSdCardOnly selects external storage even if it is not mounted or has little
                // space.
                boolean useExternal = ((extwritable && externalAlloc > freemegs) || onSdCardOnly) ? true : false;
                if (useInternal) {
                    cacheDir = new File(datadirpath + File.separator + "temp");
                } else if (useExternal) {
                    cacheDir = new File(extdirpath + File.separator + ".seltatec" + File.separator + "temp");
                } else {
                    cacheDir = new File(datadirpath + File.separator + "temp");
                }
                cacheDir.mkdirs();
                cacheDir.mkdir();
                StringBuilder sb = new StringBuilder();
                sb.append(cacheDir);
                sb.append(File.separator);
                String sanitized = Utils.sanitizeFilename(baseName);
                sb.append(sanitized);
                filePath = sb.toString();
                file = new File(filePath);
                trynum++;
                // createNewFile returns false when the file already exists, which drives the next
                // numbered attempt.
                exists = !file.createNewFile();
            } while (exists);
        } catch (IOException e) {
            // the last attempted file is returned
        }
        return file;
    }

    /**
     * Delete directory.
     *
     * @param directory
     *            the directory
     * @return true, if successful
     */
    public static boolean deleteDirectory(File directory) {
        if (directory.exists()) {
            File[] files = directory.listFiles();
            // listFiles returns null when the path is not a directory or cannot be read, so
            // calling this on an existing plain file throws NullPointerException.
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    deleteDirectory(files[i]);
                } else {
                    files[i].delete();
                }
            }
        }
        // Delete results of children are ignored; the return value reflects only the final delete,
        // which fails if any child remained.
        return (directory.delete());
    }

    /**
     * Builds <external storage>/.seltatec/send[/subdir] and creates it; a null subdir yields the
     * send directory itself. mkdirs failure is not reported.
     */
    static String getSendDir(String subdir) {
        File sdroot = Environment.getExternalStorageDirectory();
        String sdrootpath = sdroot.getAbsolutePath();
        StringBuilder sb = new StringBuilder();
        sb.append(sdrootpath);
        sb.append(File.separator);
        sb.append(".seltatec");
        sb.append(File.separator);
        sb.append("send");
        if (subdir != null) {
            sb.append(File.separator);
            sb.append(subdir);
        }
        String full = sb.toString();
        File dir = new File(full);
        dir.mkdirs();
        dir.mkdir();
        return full;
    }
}

/*
 * Static helpers for device files. They copy and move files, make backup copies, create
 * directories and pick unused file or directory names. They also build per-URI cache directory
 * paths, read extensions and sizes, and check storage state and permission. getCacheBaseDirFor
 * builds a path under a root from getCacheRootDir, which rests on getExtDir, or under the app
 * files directory. It then passes the path through requireInside before returning it. getExtDir
 * stores the external storage path in a static field on its first call, and every later call
 * returns that stored value. createBackup reads the activity's document through
 * IntentUtils.getRoBinary and writes it beside the given path.
 */
package com.tf.thinkdroid.common.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;

import com.tf.thinkdroid.common.app.TFActivity;
import com.seltatec.io.IoUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.StringTokenizer;

public final class FileUtils {

    /**
     * Filled on the first call to getExtDir and reused afterwards; null only means it has not been
     * computed yet.
     */
    private static String extStorageDir = null;

    private FileUtils() { }

    /**
     * For a directory, creates dest if missing and hands each direct child to copyFile under the
     * same name; an empty or unlistable source (list() returns null) just leaves dest created. For
     * anything else, copies the single file.
     */
    public static void copy(File src, File dest) throws IOException {
        if (src.isDirectory()) {
            if(!dest.exists()) {
                dest.mkdir();
            }
            String[] children = src.list();

            if (children != null) {
                for (int i = 0; i < children.length; i++) {
                    copyFile(new File(src, children[i]), new File(dest, children[i]));
                }
            }
        } else {
            copyFile(src, dest);
        }
    }

    /**
     * Both streams are declared outside the try so the finally block can close whichever was
     * opened, including the input when opening the output fails. A FileNotFoundException reaches
     * the caller as a plain IOException carrying only its message.
     */
    public static void copyFile(File src, File dest) throws IOException {
        FileInputStream fis = null;
        FileOutputStream fos = null;
        try {
            fis = new FileInputStream(src);
            fos = new FileOutputStream(dest);
            IoUtil.copy(fis, fos);
        } catch(FileNotFoundException ex) {
            throw new IOException(ex.getMessage());
        } catch (IOException e) {
            throw e;
        } finally {
            IoUtil.close(fis);
            IoUtil.close(fos);
        }
    }

    /**
     * The source is the document behind the activity's intent data, not the file at path; path
     * only decides where the copy goes. Example: "/sdcard/a.docx" gives "/sdcard/a.bak.docx" and
     * "/sdcard/notes" gives "/sdcard/notes.bak". An existing backup of that name is truncated and
     * overwritten.
     */
    public static void createBackup(TFActivity contextTFA, String path) throws Exception {
        ContentResolver cr = contextTFA.getContentResolver();
        Uri uri = contextTFA.getIntent().getData();
        InputStream in = null;
        FileOutputStream out = null;
        try {
            in = IntentUtils.getRoBinary(cr, uri, contextTFA.getDocumentContext().getDocumentSession()
                    ).createInputStream();

            int i = path.lastIndexOf(".");
            String backup =  i >= 0 ? path.substring(0, i) + ".bak" + path.substring(i)
                    : path + ".bak";
            out = new FileOutputStream(backup);

            IoUtil.copy(in, out);
        } finally {
            IoUtil.close(in);
            IoUtil.close(out);
        }
    }

    /**
     * Creates the directory named by this abstract pathname, also including
     * any necessary parent directories.
     */
    public static boolean ensureDirectory(String path) {
        boolean rc = true;
        File fullpath = new File(path);
        String parent = "";

        // An existing path returns true at once, whatever kind of entry it is. Otherwise each
        // "/"-separated prefix is built from the root and must exist or be created: "/sdcard/a/b"
        // checks "/sdcard", then "/sdcard/a", then "/sdcard/a/b", and the first one that cannot be
        // made returns false. StringTokenizer skips empty tokens, so "//" acts like "/".
        if (!fullpath.exists()) {
            StringTokenizer st = new StringTokenizer(path, "/");
            while (st.hasMoreTokens()) {
                parent += "/" + st.nextToken();
                File file = new File(parent);
                if (file.exists() || file.mkdir() )  {
                    continue;
                } else {
                    rc = false;
                    break;
                }
            }
        }

        return rc;
    }

    /**
     * Creates the directory named by this abstract pathname and returns
     * String of the pathname.
     * The pathname string will be a path of non-existent directory.
     */
    public static String getAlternativeDirectoryPath(String path) {
        // The counter starts at 1, so the first alternative tried is path + "-1". If "/x/out" and
        // "/x/out-1" exist, the loop stops at "/x/out-2".
        int i = 1;
        File dir = new File(path);
        String pathname = path;

        while (dir.exists()) {
            pathname = path + "-" + i;
            dir = new File(pathname);
            i++;
        }

        // The loop leaves dir at the first name that did not exist, so that directory is created
        // and its name returned.
        dir.mkdir();

        return pathname;
    }

    /**
     * A null baseDir throws NullPointerException. A missing baseDir is created with its parents,
     * and null is returned if it still cannot exist; a baseDir that is a regular file throws
     * IllegalArgumentException. Otherwise the method returns baseDir/filename when that name is
     * free, or else the first free numbered variant.
     */
    public static File getAlternativeFile(File baseDir, String filename) {
        if (baseDir == null) {
            throw new NullPointerException();
        }
        
        File f = null;

        if (baseDir.exists() || baseDir.mkdirs()) {
            if (!baseDir.isDirectory()) {
                throw new IllegalArgumentException("invalid directory: " + baseDir);
            }
            
            f = new File(baseDir, filename);
            
            if (f.exists()) {
                String base;
                String suffix;
                
                // Splits at the first dot, so "report.v2.doc" becomes "report-1.v2.doc". A leading
                // dot (dot == 0) counts as no extension, so ".config" becomes ".config-1".
                int dot = filename.indexOf('.');
                
                if (dot > 0) {
                    base = filename.substring(0, dot);
                    suffix = filename.substring(dot);
                } else {
                    base = filename;
                    suffix = "";
                }
                
                StringBuilder sb = new StringBuilder();
                sb.append(base).append('-');
                // Length of "base-"; each round cuts the builder back to it, so only the number
                // and suffix change between tries.
                int restore = sb.length();
                
                // No upper bound; the loop ends at the first number whose file does not exist.
                for (int i = 1; ; ++i) {
                    sb.setLength(restore);
                    sb.append(i).append(suffix);
                    
                    f = new File(baseDir, sb.toString());
                    
                    if (!f.exists()) {
                        break;
                    }
                }
            }
        }
        
        return f;
    }

    /**
     * Layout is root/scheme/…; a Gmail URI gives
     * root/content/gmail-ls/messages/{account}/{messageId}/{partId}/, and any other URI appends
     * its scheme-specific part. The Gmail branch calls getMessageId, which runs a content query
     * first. The returned string is the built path itself, not its canonical form.
     */
    public static String getCacheBaseDirFor(ContentResolver cr, Uri uri) {
        String root = getCacheRootDir();
        StringBuilder sb = new StringBuilder(root);
        sb.append('/');
        sb.append(uri.getScheme()).append('/');
        
        if (GmailAttachment.isGmailUri(uri)) {
            GmailAttachment gattachment = GmailAttachment.create(cr, uri);
            sb.append(uri.getHost()).append('/');
            sb.append("messages").append('/');
            sb.append(gattachment.getAccount()).append('/');
            sb.append(gattachment.getMessageId()).append('/');
            sb.append(gattachment.getPartId()).append('/');
        } else {
            sb.append(uri.getSchemeSpecificPart()).append('/');
        }
        
        return requireInside(root, sb.toString());
    }
    
    /**
     * Same layout as the resolver overload. With fallback true the root is the app's private files
     * directory instead of the external cache root, and requireInside checks against whichever
     * root was chosen.
     */
    public static String getCacheBaseDirFor(Context context, Uri uri, boolean fallback) {
        StringBuilder sb;
        String root;
        
        if (fallback) {
            root = context.getFilesDir().getAbsolutePath();
        } else {
            root = getCacheRootDir();
        }
        sb = new StringBuilder(root);
        
        sb.append('/');
        sb.append(uri.getScheme()).append('/');
        
        if (GmailAttachment.isGmailUri(uri)) {
            GmailAttachment gattachment = GmailAttachment.create(context.getContentResolver(),
                    uri);
            sb.append(uri.getHost()).append('/');
            sb.append("messages").append('/');
            sb.append(gattachment.getAccount()).append('/');
            sb.append(gattachment.getMessageId()).append('/');
            sb.append(gattachment.getPartId()).append('/');
        } else {
            sb.append(uri.getSchemeSpecificPart()).append('/');
        }
        
        return requireInside(root, sb.toString());
    }

    /**
     * Both sides are canonicalized, so ".." segments or symlinks in the URI part that lead out of
     * root are rejected. Example: root "/sdcard/.seltatec" with an appended "/../../data" resolves
     * outside and throws. The separator is added to the prefix so a sibling such as
     * "/sdcard/.seltatec2/x" does not pass a plain startsWith. A canonicalization IOException is
     * also rejected; on success the caller's path comes back unchanged.
     */
    private static String requireInside(String root, String path) {
        try {
            String base = new File(root).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            if (!target.equals(base) && !target.startsWith(prefix)) {
                throw new IllegalArgumentException("invalid cache path: " + path);
            }
        } catch (IOException e) {
            throw new IllegalArgumentException("invalid cache path: " + path);
        }
        return path;
    }

    /**
     * getExtDir always ends with "/", so this names a hidden directory directly under the storage
     * root.
     */
    public static String getCacheRootDir() {
        return getExtDir() + ".seltatec";
    }

    /**
     * Computed once and cached, always ending with "/", so getCacheRootDir yields e.g.
     * "/sdcard/.seltatec"; the first call also creates "My Documents" there.
     */
    public static String getExtDir() {
        if (extStorageDir == null) {
            extStorageDir = Environment.getExternalStorageDirectory().getAbsolutePath();
            // The path string must end with "/"
            // to separate directory from file...
            if (!extStorageDir.endsWith("/")) {
                extStorageDir = extStorageDir + "/";
            }

            // Only attempted on the first call, since later calls return the stored path; if mkdir
            // fails here it is not attempted again.
            File myDocument = new File(extStorageDir + "My Documents");

            // create My Documents at the root path of SD card...
            if (!myDocument.exists()) {
                myDocument.mkdir();
            }
        }

        return extStorageDir;
    }

    /**
     * Works on the whole URI string, so the name is whatever follows its last "/".
     */
    public static String getExtension(Uri uri) {
        return uri == null ? null : getExtension(uri.toString());
    }

    public static String getExtension(File file) {
        return file == null ? null : FileUtils.getExtension(file.getName());
    }

    /**
     * Returns the text after the last dot of the file name, without the dot: "/sdcard/a.tar.gz"
     * gives "gz". A name with no dot, or whose only dot is at index 0 such as ".nomedia", gives
     * ""; a null path gives null.
     */
    public static String getExtension(String path) {
        String fileName = getFileNameFromPath(path);
        String extension;

        if (fileName == null) {
            extension = null;
        } else {
            int dot = fileName.lastIndexOf('.');
            if (dot > 0) {
                extension = fileName.substring(dot + 1);
            } else {
                extension = "";
            }
        }

        return extension;
    }

    /**
     * lastIndexOf returns -1 when there is no '/', so +1 yields 0 and the whole string comes back;
     * a trailing "/" yields "".
     */
    public static String getFileNameFromPath(String fullFileName) {
        return fullFileName == null ? null :
            fullFileName.substring(fullFileName.lastIndexOf('/') + 1);
    }

    /**
     * Returns 0 for null arguments, a missing or unknown scheme, a missing file, or any exception
     * while reading content, so 0 does not tell an empty source from an unknown one.
     */
    public static long getSize(ContentResolver contentResolver, Uri uri) {
        if (uri != null && contentResolver != null) {
            String scheme = uri.getScheme();

            if (scheme != null) {
                if (scheme.equalsIgnoreCase("file")) {
                    // scheme is "file"
                    String filePath = uri.getPath();
                    File _file = new File(filePath);
                    if (_file.exists()) {
                        return _file.length();
                    }
                } else if (scheme.equalsIgnoreCase("content")) {
                    // scheme is "content"
                    InputStream _is = null;
                    try {
                        // The stream is closed on every path.
                        _is = contentResolver.openInputStream(uri);

                        if (_is != null) {
                            // A content size is found by reading the whole stream in 40 KiB chunks
                            // and summing the counts, so the cost grows with the content length.
                            byte[] bytes = new byte[40*1024];
                            long size = 0;

                            while (true) {
                                int readBytes = _is.read(bytes);

                                // read returns -1 at end of stream; returning here still runs the
                                // finally block that closes the stream.
                                if (readBytes < 0) {
                                    return size;
                                } else {
                                    size += readBytes;
                                }
                            } // while
                        } // _is
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (_is != null) {
                            try {
                                _is.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    } // try
                } // if
            } // if
        } // if

        return 0;
    }

    /**
     * checkCallingOrSelfPermission grants if either the current IPC caller or this app holds the
     * permission.
     */
    public static boolean hasContextWriteExternalPermission(Context context) {
        return context.checkCallingOrSelfPermission(
                "android.permission.WRITE_EXTERNAL_STORAGE")
                    == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * True only for the exact MEDIA_MOUNTED state; storage mounted read-only reports a different
     * state and gives false.
     */
    public static boolean isSdPresent() {
        return android.os.Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED);
    }

    /**
     * @return always <code>true</code>; errors while moving are thrown
     *         as {@link IOException}.
     */
    public static boolean move(File src, File dest) throws IOException {
        // Tries a rename first. When the rename fails, the method copies src to dest and then
        // removes src with IoUtil.rmdirs. A copy failure throws before the removal, so src is kept
        // in that case.
        boolean result = true;

        if (!src.renameTo(dest)) {
            copy(src, dest);

            IoUtil.rmdirs(src);
        }

        return result;
    }

    /**
     * Drops the text from the last dot and appends the new one: "a.txt" with "pdf" gives "a.pdf",
     * and "a" gives "a.pdf". ".cfg" keeps its name because its dot is at index 0, giving
     * ".cfg.pdf". A null newExt just strips the extension, and the parent directory is kept.
     */
    public static File replaceExtension(File f, String newExt) {
        if (f == null) {
            return f;
        }

        File parentFile = f.getParentFile();
        String nameOnly = f.getName();
        int lastIndexOf = nameOnly.lastIndexOf('.');

        if (lastIndexOf > 0) {
            nameOnly = nameOnly.substring(0, lastIndexOf);
        }

        if (newExt != null) {
            nameOnly += "." + newExt;
        }

        return nameOnly == null ? null : new File(parentFile, nameOnly);
    }

    public static void setDsPowerSave() {
    }

    /**
     * Paths not starting with "/mnt" or "/removable" (compared in lower case) give false.
     * Otherwise the parent is canonicalized and the name re-attached. The result is compared with
     * that entry's own canonical form, so it is true only when the last component resolves to
     * itself and not elsewhere. Any IOException gives false.
     */
    public static boolean shouldFollow(final File file) {
        String path = file.getAbsolutePath().toLowerCase();
        if (path.startsWith("/mnt") || path.startsWith("/removable")) {
            try {
                File canonicalFile;
                // An entry with no parent, such as "/", is compared as given.
                if (file.getParent() == null) {
                    canonicalFile = file;
                } else {
                    canonicalFile = new File(file.getParentFile()
                            .getCanonicalFile(), file.getName());
                }
                return canonicalFile.getCanonicalFile().equals(canonicalFile.getAbsoluteFile());
            } catch (IOException e) {
                return false;
            }
        } else {
            return false;
        }
    }
}

package com.tf.io.custom;

import com.tf.base.Fragile;

import java.io.File;
import java.io.FileFilter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * This interface wrappes the file access methods for custom file system vendors. 
 */
public interface FileObject
        extends Fragile {
    /**
     * Returns the name of the file or directory denoted by this FileObject.
     */
    String getName();

    /**
     * Returns the pathname string of this FileObject's parent, or null if this
     * file object does not name a parent directory.
     */
    String getParent();

    /**
     * Returns the parent file object.
     */
    File getParentFile();

    /**
     * Returns the parent file object.
     */
    FileObject getParentObject();

    /**
     * Returns the pathname string of this file object.
     */
    String getPath();

    /**
     * Tests whether the file denoted by this file object is absolute in the virtual 
     * resource system.
     */
    boolean isAbsolute();

    /**
     * Returns the absolute pathname string of this file object.
     */
    String getAbsolutePath();

    /**
     * Returns the absolute pathname FileObject of this file object.
     */
    File getAbsoluteFile();

    /**
     * Returns the canonical pathname string of this file object.
     */
    public String getCanonicalPath() throws IOException;

    /**
     * Returns the canonical pathname FileObject of this file object.
     */
    File getCanonicalFile() throws IOException;

    /**
     * Converts this file object to a URL.
     */
    URL toURL() throws MalformedURLException;

    /**
     * Tests whether the application can read the file denoted by this file object.
     */
    boolean canRead();

    /**
     * Tests whether the application can modify the file denoted by this file object.
     */
    boolean canWrite();

    /**
     * Tests whether the file or directory denoted by this file object exists.
     */
    boolean exists();

    /**
     * Tests whether the file denoted by this file object is a directory.
     */
    boolean isDirectory();

    /**
     * Tests whether the file denoted by this file object is a normal file. 
     * A file is normal if it is not a directory and, in addition, satisfies 
     * other system-dependent criteria.
     */
    boolean isFile();

    /**
     * Tests whether the file named by this file object is a hidden file.
     */
    boolean isHidden();

    /**
     * Returns the time that the file denoted by this file object was last 
     * modified.
     */
    long lastModified();

    /**
     * Returns the length of the file denoted by this file object. The return 
     * value is unspecified if this file object denotes a directory. 
     */
    long length();

    /**
     * Creates a new empty file named by this file object.
     */
    boolean createNewFile() throws IOException;

    /**
     * Deletes the file or directory denoted by this file object.
     */
    boolean delete();

    /**
     * Marks the file or directory named by this file object 
     * so that only read operations are allowed.
     */
    boolean setReadOnly();

    /**
     * Sets the last-modified time of the file or directory named by this file
     * object.
     */
    boolean setLastModified(long time);

    /**
     * Returns an array of strings naming the files and directories in the 
     * directory denoted by this file object.
     */
    String[] list();

    /**
     * Returns an array of strings naming the files and directories in the 
     * directory denoted by this file object that satisfy the specified filter.
     */
    String[] list(FilenameFilter filter);

    /**
     * Returns an array of abstract file pathname representing the files 
     * and directories in the directory denoted by this file object.
     */
    File[] listFiles();

    /**
     * Returns an array of abstract file pathname representing the files 
     * and directories in the directory denoted by this file object.
     */
    File[] listFiles(FilenameFilter filter);

    /**
     * Returns an array of abstract file pathname representing the files 
     * and directories in the directory denoted by this file object.
     */
    File[] listFiles(FileFilter filter);

    /**
     * Creates the directory named by this file object.
     */
    boolean mkdir();

    /**
     * Creates the directory named by this file object, including any necessary
     * but nonexistent parent directories. Note that if this operation fails 
     * it may have succeeded in creating some of the necessary parent directories.
     */
    boolean mkdirs();

    /**
     * Renames the file denoted by this file object.
     */
    boolean renameTo(File dest);

    /**
     * Moves the file represented by this FileObject to a destination FileObject.
     */
    boolean moveTo(FileObject pDestFile);

    /**
     * Retrieves the name of the paths system dependent separator character.
     * 
     * @return Returns the path separator character.
     */
    String getSeparator();

    /**
     * Returns an input stream to read the file associated with this 
     * file object.
     */
    public InputStream getInputStream() throws IOException;

    /**
     * Returns an output stream to write to the file associated with 
     * this file object.
     */
    public OutputStream getOutputStream() throws IOException;

    /**
     * Closes the file resource associated with this file object.
     */
    public void close() throws IOException;
}

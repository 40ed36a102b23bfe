/*
 * Provides a null-object file: one shared instance that reports itself as nonexistent, unreadable,
 * unwritable and of zero length. Queries answer false, null or 0, while operations that need real
 * I/O (opening streams, close, createNewFile, toURL) throw. Callers can hand out getInstance()
 * where they have no usable file, instead of null.
 */
package com.tf.io.custom.provider;

import com.tf.io.custom.CustomFileObject;
import com.tf.io.custom.FileObject;

import java.io.File;
import java.io.FileFilter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * The class for invaild file object.
 * 
 */
public final class InvalidFileObject extends CustomFileObject {
	private static final long serialVersionUID = -8554243417010003836L;
	/**
	 * Built with the empty path, which is what every path accessor below returns.
	 */
	private static InvalidFileObject single = new InvalidFileObject("");
    protected String invalidFilePath;
    
    public static InvalidFileObject getInstance() {
        return single;
    }
    
    /**
     * The constructor is private, so callers cannot create a second instance through it and use
     * getInstance instead.
     */
    private InvalidFileObject(String filePath) {
        super(filePath);
        invalidFilePath = filePath;
    }

	public final String getSeparator() {
		return "/";
	}

	public final boolean moveTo(FileObject parentObject) {
		return false;
	}

	public final FileObject getParentObject() {
		return null;
	}

    public final InputStream getInputStream() throws IOException {
        throw new IOException("invaild file, can't get InputStream.");
    }
    
    public final OutputStream getOutputStream() throws IOException {
        throw new IOException("invaild file, can't get OutputStream.");
    }
    
    public final boolean isAbsolute() {
        return true;
    }
    
    public final boolean exists() {
        return false;
    }
    
    public final boolean canWrite() {
        return false;
    }
    
    public final boolean canRead() {
        return false;
    }
    
    public final void close() throws IOException {
        throw new IOException("invaild file, can't close file.");
    }
    
    /**
     * Against another InvalidFileObject this compares the other path to this one, so the operands
     * are reversed. The single instance compared with itself gives 0, and any other File gives -1.
     */
    public final int compareTo(File pathname) {
        if (pathname instanceof InvalidFileObject) {
            return ((InvalidFileObject)pathname).getPath().compareTo(getPath());
        }
        return -1;
    }
    
    public final boolean isDirectory() {
        return false;
    }
    
    public final boolean isFile() {
        return true;
    }
    
    public final boolean isHidden() {
        return false;
    }
    
    public final long lastModified() {
        return 0;
    }
    
    public final long length() {
        return 0;
    }
    
    public final boolean createNewFile() throws IOException {
        throw new IOException("invaild file, can't create file.");
    }
    
    public final boolean delete() {
        return false;
    }
    
    /**
     * Like File for a non-directory, the list methods return null rather than an empty array, so
     * callers must check for null.
     */
    public final String[] list() {
        return null;
    }
    
    public final String[] list(FilenameFilter filter) {
        return null;
    }
    
    public final File[] listFiles() {
        return null;
    }
    
    public final File[] listFiles(FilenameFilter filter) {
        return null;
    }
    
    public final File[] listFiles(FileFilter filter) {
        return null;
    }
    
    public final boolean mkdir() {
        return false;
    }
    
    public final boolean mkdirs() {
        return false;
    }
    
    public final boolean setLastModified(long time) {
        return false;
    }
    
    public final boolean setReadOnly() {
        return false;
    }

    /**
     * The absolute path, name and path are all the stored path unchanged, not resolved against the
     * working directory, while the canonical path and the parent are null.
     */
    public final String getAbsolutePath() {
        return invalidFilePath;
    }

    public final String getCanonicalPath() throws IOException {
        return null;
    }

    public final String getName() {
        return invalidFilePath;
    }

    public final String getParent() {
        return null;
    }

    public final String getPath() {
        return invalidFilePath;
    }

    public final URL toURL() throws MalformedURLException {
        throw new MalformedURLException("invaild file, can't convert url.");
    }
}

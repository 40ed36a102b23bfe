/*
 * Base for resources that use java.io.File only as a carrier: path queries such as getPath and
 * getCanonicalPath all route through getAbsolutePath. Status methods return fixed defaults
 * (readable, writable, existing, a file, length 0, moves refused), which subclasses override as
 * needed.
 */
package com.tf.io.custom;

import com.tf.io.custom.cachehandler.CustomFileCacheHandler;

import java.io.File;
import java.io.IOException;

/**
 * CustomFileObject 에서는 getAbsolutePath가 약속된다.
 * 
 */
public abstract class CustomFileObject extends File implements FileObject {

    public static final String DIR_SEPARATOR = "/";

    /**
     * Set by the two-argument constructor or by setParentFileObject; it may be null, which changes
     * how getParent and getParentFile answer.
     */
    protected FileObject parent;

    public CustomFileObject(String pathname) {
        super(pathname);
    }

    /**
     * Only name reaches File's constructor, so File's own path is the bare name, and the parent
     * lives only in the field.
     */
    public CustomFileObject(FileObject parent, String name) {
        super(name);
        this.parent = parent;
    }

    public String getNewFolderString() {
        return null;
    }

    void setParentFileObject(FileObject parent) {
        this.parent = parent;
    }

    public FileObject getParentObject() {
        return this.parent;
    }

    public String getParent() {
        String parentPath;

        if (this.parent == null) {
            String absolutePath = getAbsolutePath();

            // With no parent, this takes the text before the last "/": "/a/b/c.txt" gives "/a/b"
            // and "/c.txt" gives an empty string. An absolute path with no "/" makes substring
            // throw StringIndexOutOfBoundsException.
            parentPath = absolutePath.substring(0, absolutePath.lastIndexOf(DIR_SEPARATOR));
        } else {
            parentPath = this.parent.getAbsolutePath();
        }

        return parentPath;
    }

    public File getParentFile() {
        // Returns null when there is no parent, unlike getParent, and needs the parent to be a
        // File for the cast.
        return (File) this.parent;
    }

    // i think, "absolute" means "normalized"
    public boolean isAbsolute() {
        return true;
    }

    public File getAbsoluteFile() {
        return this;
    }

    public String getCanonicalPath() throws IOException {
        return getAbsolutePath();
    }

    public File getCanonicalFile() throws IOException {
        return this;
    }

    public String getPath() {
        return getAbsolutePath();
    }

    /**
     * Orders by absolute path string; a null argument returns -1.
     */
    public int compareTo(File pathname) {
        if (pathname == null)
            return -1;

        return getAbsolutePath().compareTo(pathname.getAbsolutePath());
    }

    public boolean isTraversable() {
        return isDirectory();
    }

    public String getSeparator() {
        return DIR_SEPARATOR;
    }

    public boolean canRead() {
        return true;
    }

    public boolean canWrite() {
        return true;
    }

    public boolean isDirectory() {
        return false;
    }

    public boolean isFile() {
        return true;
    }

    public boolean isHidden() {
        return false;
    }

    public boolean exists() {
        return true;
    }

    public long length() {
        return 0;
    }

    public boolean moveTo(FileObject dest) {
        return false;
    }

    public boolean renameTo(File dest) {
        return false;
    }

    public void close() throws IOException {
    }

	/**
	 * The default is no cache handler, so XFileCacheHandler uses the object's own streams.
	 */
	public CustomFileCacheHandler getCacheHandler() {
		return null;
	}
}

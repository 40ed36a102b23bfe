/*
 * Marks the top of an HTTP location: it is always a directory, always reported as existing without
 * any network request, and has no parent path, parent file or display name.
 */
package com.tf.io.custom.provider.http;

import com.tf.io.custom.CustomRootFileObject;

import java.io.File;
import java.io.IOException;

public class HttpRootFileObject extends HttpFileObject implements CustomRootFileObject{

    private static final long serialVersionUID = 3855712053412816747L;

    public HttpRootFileObject(String fullPath) throws IOException {
        super(fullPath);
    }

    public HttpRootFileObject(HttpFileObject file, String arg) throws IOException {
        // Appends the child to the parent path with no separator, as the inherited constructor
        // does.
        super(file, arg);
    }
    
    /** {@inheritDoc} */
    public boolean isDirectory() {
        return true;
    }
    /** {@inheritDoc} */
    public String getParent(){
        return null;
    }
    /** {@inheritDoc} */
    public File getParentFile() {
        return null;
    }
    /** {@inheritDoc} */
    public boolean isHidden() {
        return false;
    }
    /** {@inheritDoc} */
    public boolean isAbsolute() {
        return true;
    }
    /** {@inheritDoc} */
    public boolean exists() {
        // Skips the HEAD request that the inherited exists would send.
        return true;
    }
    
    /** {@inheritDoc} */
    public String getRootDisplayName() {
        return null;
    }

}

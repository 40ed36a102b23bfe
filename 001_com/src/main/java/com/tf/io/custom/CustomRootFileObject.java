package com.tf.io.custom;

/**
 * This class is an extension of the FileObject interface representing a 
 * file system root object.
 */
public interface CustomRootFileObject
        extends FileObject {
    
    /**
     * Returns a human readable name of this file system root object.
     */
    String getRootDisplayName();
}

package com.tf.io.custom;

/**
 * This interface defines the interface of classes that wrap a peer FileObject implementing the Filesystem.
 */
public interface CustomWrappingFileObject
        extends FileObject {
    /**
     * Returns the peer FileObject object for this wrapping FileObject
     */
    FileObject getPeer();
}

package com.tf.io.custom;

import com.tf.base.Fragile;

import java.io.IOException;

/**
 * IOException signalled by the custom file system code.
 */
public class CustomIOException
        extends IOException
        implements Fragile {
    /**
     * This fixed id keeps the serialized form compatible across builds of this class.
     */
    private static final long serialVersionUID = -5661644791549542008L;
    
    public CustomIOException(String message) {
        super(message);
    }
}

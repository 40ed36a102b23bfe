package com.tf.common.imageutil.mf;

import com.seltatec.io.RoBinary;

import java.io.IOException;
import java.io.InputStream;

/**
 * Meta image manager for EMF images on Android.
 */
public final class AndroidEMFManager extends AndroidMetaImageManager {
    
    /** 
     * Constructor.
     * @param meta the binary containing meta data.
     * @param offset passed on to the base manager.
     */
    public AndroidEMFManager(RoBinary meta, int offset) {
        // Adds nothing to the base manager; only createEMF differs.
        super(meta, offset);
    }
    
    /**
     * Creates an Android EMF from the given stream.
     * @param in an input stream.
     * @return a new AndroidEMF object.
     * @throws IOException on I/O error.
     */
    @Override
    protected final EMF createEMF(InputStream in) throws IOException {
        // Overrides the base version, which returns null, so EMF data gets a real reader on
        // Android.
        return new AndroidEMF(in);
    }
}

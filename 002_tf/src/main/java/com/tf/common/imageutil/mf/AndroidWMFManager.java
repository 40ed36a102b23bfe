package com.tf.common.imageutil.mf;

import com.seltatec.io.RoBinary;

import java.io.IOException;
import java.io.InputStream;

/**
 * Meta image manager for WMF images on Android.
 */
public final class AndroidWMFManager extends AndroidMetaImageManager {
    
    /** 
     * Constructor.
     * @param meta the binary containing meta data.
     * @param offset passed on to the base manager.
     */
    public AndroidWMFManager(RoBinary meta, int offset) {
        // Only createWMF differs from the base manager.
        super(meta, offset);
    }
    
    
    /**
     * Creates an Android WMF from the given stream.
     * @param in an input stream.
     * @param drawShadow whether draw a text shadow or not.
     * @return a new AndroidWMF object.
     * @throws IOException on I/O error.
     */
    @Override
    protected final WMF createWMF(InputStream in, boolean drawShadow) throws IOException{
        // Replaces the base version, which returns null, so WMF data gets a real reader.
        return new AndroidWMF(in, drawShadow);
    }
}

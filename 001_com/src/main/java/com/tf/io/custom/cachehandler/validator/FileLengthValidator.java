/*
 * Treats a cached entry as valid only when its cache file exists and has the same byte length as
 * the real file now, so any size change in the real file invalidates the cached copy.
 */
package com.tf.io.custom.cachehandler.validator;

import com.tf.base.Fragile;
import com.tf.io.custom.CustomFileObject;
import com.tf.io.custom.cachehandler.CustomFileCacheHandler;
import com.tf.io.custom.cachehandler.CustomFileCacheInfoEntry;

import java.io.File;

public class FileLengthValidator extends CustomFileCacheHandler.Validator implements Fragile {
    protected boolean isValidImpl(CustomFileCacheInfoEntry entry, CustomFileObject realFile) {
        long length = realFile.length();
        File cacheFile = new File(entry.getCacheFilePath());
        return cacheFile.exists() && length == cacheFile.length();
    }
}

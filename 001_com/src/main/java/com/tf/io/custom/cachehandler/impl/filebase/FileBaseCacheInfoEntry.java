/*
 * Concrete entry type built by FileBaseCacheHandler.createCacheEntry; it adds no fields or
 * behavior and passes all six values to its parent.
 */
package com.tf.io.custom.cachehandler.impl.filebase;

import com.tf.io.custom.cachehandler.CustomFileCacheInfoEntry;

public class FileBaseCacheInfoEntry extends CustomFileCacheInfoEntry {
    
    public FileBaseCacheInfoEntry(String filePath, String cacheFilePath, long lastModifiedTime, long fileLength, long lastAccessTime, long count) {
        super(filePath, cacheFilePath, lastModifiedTime, fileLength, lastAccessTime, count);
    }
}

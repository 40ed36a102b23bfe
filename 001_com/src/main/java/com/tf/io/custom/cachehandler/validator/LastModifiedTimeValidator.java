/*
 * Treats a cached entry as valid only when the real file's current modification time equals the
 * one stored in the entry; any change invalidates it.
 */
package com.tf.io.custom.cachehandler.validator;

import com.tf.base.Fragile;
import com.tf.io.custom.CustomFileObject;
import com.tf.io.custom.cachehandler.CustomFileCacheHandler;
import com.tf.io.custom.cachehandler.CustomFileCacheInfoEntry;

public class LastModifiedTimeValidator extends CustomFileCacheHandler.Validator implements Fragile {
    protected boolean isValidImpl(CustomFileCacheInfoEntry entry, CustomFileObject realFile) {
        return realFile.lastModified() == entry.lastModified();
    }
}

/*
 * Treats a cached entry as valid only when its recorded source path equals the real file's
 * absolute path exactly, character for character.
 */
package com.tf.io.custom.cachehandler.validator;

import com.tf.base.Fragile;
import com.tf.io.custom.CustomFileObject;
import com.tf.io.custom.cachehandler.CustomFileCacheHandler;
import com.tf.io.custom.cachehandler.CustomFileCacheInfoEntry;

public class FilePathValidator extends CustomFileCacheHandler.Validator implements Fragile {
    protected boolean isValidImpl(CustomFileCacheInfoEntry entry, CustomFileObject realFile) {
        return realFile.getAbsolutePath().equals(entry.getFilePath());
    }
}

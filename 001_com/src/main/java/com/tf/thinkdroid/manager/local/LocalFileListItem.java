/*
 * A file list item that can also carry DRM details: a validity flag and the content's original
 * MIME type and extension.
 */
package com.tf.thinkdroid.manager.local;

import com.tf.thinkdroid.manager.FileListItem;

public final class LocalFileListItem extends FileListItem {
    public static final class DrmContent {
        public boolean isValid;
        public String orgMimeType;
        public String orgExtension;
    }

    public DrmContent drmContent; 
}

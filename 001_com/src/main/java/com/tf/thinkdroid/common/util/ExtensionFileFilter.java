package com.tf.thinkdroid.common.util;

import com.tf.thinkdroid.manager.ManagerUtils;
import com.tf.thinkdroid.manager.file.IFile;
import com.tf.thinkdroid.manager.file.IFileFilter;
import com.tf.thinkdroid.manager.file.local.LocalFile;

/**
 * Implementation of {@link IFileFilter} to filter directory files.
 */
public final class ExtensionFileFilter implements IFileFilter {
    
    /**
     * A extension array to filter files
     */
    private String[] extensions;

    /**
     * A flag to determine whether hidden files shown or not.
     */
    private boolean showHiddenFiles;

    /**
     * Constructs a filter with a extension array and hidden file flag.
     * 
     * @param extensions the extension array to filter files
     * @param showHiddenFiles whether hidden files shown or not.
     */
    public ExtensionFileFilter(String[] extensions, boolean showHiddenFiles) {
        this.extensions = extensions;
        this.showHiddenFiles = showHiddenFiles;
    }

    /**
     * Assumes every file is a LocalFile; any other IFile causes a ClassCastException.
     */
    public boolean accept(IFile file) {
        // Hidden files are rejected unless showHiddenFiles is set; visible directories are always
        // accepted.
        if (showHiddenFiles || (!(((LocalFile) file).isHidden() || ManagerUtils.isHiddenFile(((LocalFile) file).getPath())))) {
            if (!file.isDirectory()) {
                // The extension is lowercased and trimmed, so listed extensions must be lowercase
                // without a dot to match.
                String ext = FileUtils.getExtension(((LocalFile) file)).toLowerCase().trim();
                // The additional extensions (zip) join the given ones, so a zip is listed too.
                if (ProductUtils.isAdditionalSupportedExtension(ext)) {
                    return true;
                }
                
                for (String arrayExt : extensions) {
                    if (ext.equals(arrayExt)) {
                        
                        if(ext.equals("hwp")){
                        }
                        
                        return true;
                    }
                }

                return false;
            }
        } else {
            return false;
        }

        return true;
    }
}

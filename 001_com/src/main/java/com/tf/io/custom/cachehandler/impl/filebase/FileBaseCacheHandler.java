/*
 * Stores cached copies as plain files in a tfcache folder under the system temp directory, with an
 * index file named CACHE_INFO accessed through FileBaseCacheInfoManager. preparedImpl locates the
 * folder, makes sure an acceptable index exists, and keeps it in infoFile for every later lookup
 * and update. A cached copy is used only if its entry passes both the last-modified-time and
 * file-length validators. adjustCache trims the cache to the configured number of most recently
 * accessed entries and removes stray files.
 */
package com.tf.io.custom.cachehandler.impl.filebase;

import com.tf.base.TFLog;
import com.tf.io.custom.CustomFileObject;
import com.tf.io.custom.cachehandler.CustomFileCacheHandler;
import com.tf.io.custom.cachehandler.CustomFileCacheInfoEntry;
import com.tf.io.custom.cachehandler.validator.FileLengthValidator;
import com.tf.io.custom.cachehandler.validator.LastModifiedTimeValidator;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FileBaseCacheHandler extends CustomFileCacheHandler {
    /**
     * Set only by preparedImpl, which the base class runs before each operation; every manager
     * call here reads the index through it.
     */
    private File infoFile;
    private static final String INFO_FILE_NAME = "CACHE_INFO";
    /**
     * Maximum number of entries adjustCache keeps; the default is 20.
     */
    private int count = 20;
    
    public FileBaseCacheHandler() throws CacheHandlerInitException {
        super();
    }
    
    /**
     * createTempFile is used only to learn the temp directory, and the probe file is deleted at
     * once. Any failure is logged and yields null, which preparedImpl turns into an unprepared
     * handler. This runs again on every preparation and in createCacheEntry.
     */
    protected File getCacheFolder() {
        File tempFile = null;
        File cacheFolder = null;
        try {
            tempFile = File.createTempFile("SeltaTec_Temp_Cache_File", "");
            File workDir = tempFile.getParentFile();
            tempFile.delete();
            
            if (workDir.exists()) {
                cacheFolder = new File(workDir, "tfcache");
                if(!cacheFolder.exists()) {
                    if (cacheFolder.mkdir()) {
                        TFLog.debug(TFLog.Category.COMMON, "[" + this.getClass().getName() + "] getCacheFolder() : created tfcachefolder at : " + cacheFolder.getAbsolutePath());
                    } else {
                        IOException ie = new IOException("Can't create tfcache folder.");
                        throw ie;
                    }
                }
                
            } else {
                IOException ie = new IOException("Can't found TempDir.");
                throw ie;
            }
        } catch (IOException e) {
        	TFLog.trace(TFLog.Category.COMMON, e.getMessage(), e);
            return null;
        }
        TFLog.debug(TFLog.Category.COMMON, "[" + this.getClass().getName() + "] getCacheFolder() : " + cacheFolder.getAbsolutePath());
        return cacheFolder;
    }
    
    protected boolean checkCacheInfoFile(File cacheInfoFile) {
        // A zero-length index counts as valid, which covers one that preparedImpl has just
        // created.
        return (cacheInfoFile.length() == 0) ? true : FileBaseCacheInfoManager.checkInfoFile(cacheInfoFile);
    }
    
    
    public OutputStream createCacheOutputStreamImpl(CustomFileCacheInfoEntry entry) throws IOException {
        if (entry == null) {
            return null;
        }
        String filePath = entry.getCacheFilePath();
        File f = new File(filePath);
        // FileOutputStream truncates any existing file at the cache path, so a refill replaces the
        // old copy.
        return new BufferedOutputStream(new FileOutputStream(f), 40960);
    }

    public InputStream getCacheInputStreamImpl(CustomFileObject cfo) {
        CustomFileCacheInfoEntry rcfie = FileBaseCacheInfoManager.getEntry(infoFile, cfo);
        if (rcfie == null) {
            return null;
        }
        
        // A stored entry whose cache file is missing or unreadable yields null; the base class
        // then reads the real source and refills the cache.
        File f = new File(rcfie.getCacheFilePath());
        boolean isSuccess = true;
        try {
            if(f.exists() && f.canRead()) {
                InputStream is = new BufferedInputStream(new FileInputStream(f), 40960);
                // The hit is recorded in the index with success true before the stream is
                // returned.
                FileBaseCacheInfoManager.update(infoFile, this, cfo, isSuccess, rcfie);
                TFLog.debug(TFLog.Category.COMMON, "[" + getClass().getName() + "] getCacheInputStreamImpl(CustomFileObject cfo) [SUCCESS] : " + cfo.getAbsolutePath());
                return is;
            } 
        } catch (Exception e) {
            TFLog.trace(TFLog.Category.COMMON, "[" + getClass().getName() + "] getCacheInputStreamImpl(CustomFileObject cfo) [FAIL] : " + cfo.getAbsolutePath(), e);
        }
        return null;
    }
    
    /**
     * Example: 25 entries with a count of 20 keep the 20 most recently accessed and delete the
     * other 5 cache files. An empty map keeps nothing, and the background pass then deletes every
     * file in the folder except CACHE_INFO. The returned map is keyed by cache file path.
     */
    protected Map<String, CustomFileCacheInfoEntry> adjustCache(Map<String, CustomFileCacheInfoEntry> map) {
        // Deletes files in the cache folder that are no longer referenced by the kept entries
        final class RemoveGarbageCacheFileRunnable implements Runnable {
            private Map<String, CustomFileCacheInfoEntry> resMap;

            RemoveGarbageCacheFileRunnable(Map<String, CustomFileCacheInfoEntry> map) {
                resMap = map;
            }

            public final void run() {
                File cacheFolder = getCacheFolder();
                File files[] = cacheFolder.listFiles();
                for (File f : files) {
                    String fileName = f.getName();
                    String cachePath = f.getAbsolutePath();
                    // Keys must equal the absolute path of the file on disk exactly, or a kept
                    // copy is deleted as unreferenced.
                    CustomFileCacheInfoEntry cie = resMap.get(cachePath);
                    if (cie == null) {
                        // The index file itself is never removed.
                        if (!fileName.equals(INFO_FILE_NAME)) {
                            if (cachePath != null && !cachePath.equals("")) {
                                File df = new File(cachePath);
                                df.delete();
                            }
                        }
                    }
                }
            }
        }
        
        Map<String, CustomFileCacheInfoEntry> cache = new HashMap<String, CustomFileCacheInfoEntry>();
        
        CustomFileCacheInfoEntry[] cies = new CustomFileCacheInfoEntry[map.size()];
        Iterator<String> i = map.keySet().iterator();
        int index1 = 0;
        while(i.hasNext()) {
            String filePath = i.next();
            CustomFileCacheInfoEntry cie = map.get(filePath);
            cies[index1] = cie;
            index1++;
        }

        // Sort by last access time, most recent first
        for (int index2 = 0; index2 < cies.length; index2++) {
            // Pairwise swap: after each outer pass, cies[index2] holds the latest access time
            // among the remaining entries.
            for (int index3 = index2 + 1; index3 < cies.length; index3++) {
                CustomFileCacheInfoEntry cie = cies[index2];
                CustomFileCacheInfoEntry ccie = cies[index3];
                if(cie.lastAccessTime() < ccie.lastAccessTime()) {
                    cies[index2] = ccie;
                    cies[index3] = cie;
                }
            }
        }
        
        int fileCount = getCacheFileCount();
        // With fewer entries than the limit, all of them are kept.
        if (cies.length < fileCount)
            fileCount = cies.length;
        
        for (int index = 0; index < cies.length; index++) {
            if(index < fileCount) {
                cache.put(cies[index].getCacheFilePath(), cies[index]);
            } else {
                String cachePath = cies[index].getCacheFilePath();
                File df = new File(cachePath);
                df.delete();
            }
        }

        RemoveGarbageCacheFileRunnable runnable = new RemoveGarbageCacheFileRunnable(cache);
        // Orphan deletion runs on its own thread, so this method can return before it finishes.
        Thread removeThread = new Thread(runnable, "RemoveGarbageCacheFileRunnable");
        removeThread.start(); 

        return cache;
    }

    protected int getCacheFileCount() {
        return count;
    }
    
    public void setCacheFileCount(int count) {
        this.count = count;
    }
    
    /**
     * Returns false, which disables the cache, when the folder can't be found or an index can't be
     * created. An index that fails checkCacheInfoFile is deleted and replaced by an empty one, so
     * all earlier entries are lost from it.
     */
    public final boolean preparedImpl() {
        File cacheFolder = getCacheFolder();
        if (cacheFolder == null)
            return false;

        File cacheInfoFile = new File(cacheFolder, INFO_FILE_NAME);

        if (!cacheInfoFile.exists()) {
            try {
                cacheInfoFile.createNewFile();
            } catch (IOException e) {
           	 	TFLog.trace(TFLog.Category.COMMON, "[" + this.getClass().getName() + "] preparedImpl() - Could not create Info File : " + cacheInfoFile.getAbsolutePath(), e);
                return false;
            }
        }

        if (!checkCacheInfoFile(cacheInfoFile)) {
            if(cacheInfoFile.delete()) {
                cacheInfoFile = new File(cacheFolder, INFO_FILE_NAME);
                try {
                        if(!cacheInfoFile.createNewFile()) {
                            return false;
                        }
                } catch (IOException e) {
                    TFLog.trace(TFLog.Category.COMMON, e.getMessage(), e );
                    return false;
                }
            } else {
                return false;
            }
        }
        
        infoFile = cacheInfoFile;
        return true;
    }

    /**
     * The base class runs these in list order, so the modification time check comes first; both
     * must pass.
     */
    public List<CustomFileCacheHandler.Validator> createValidators() {
        List<CustomFileCacheHandler.Validator> validatorList = new ArrayList<CustomFileCacheHandler.Validator>();
        validatorList.add(new LastModifiedTimeValidator());
        validatorList.add(new FileLengthValidator());
        return validatorList;
    }

    public CustomFileCacheInfoEntry getCacheFileInfoEntryImpl(CustomFileObject cfo) {
        return FileBaseCacheInfoManager.getEntry(infoFile, cfo);
    }


    /**
     * Snapshots the real file's current modification time and length for later validation;
     * lastAccessTime is set to now and count starts at 0.
     */
    public CustomFileCacheInfoEntry createCacheEntry(CustomFileObject cfo) {
        String filePath = cfo.getAbsolutePath();
        String cacheFilePath = FileBaseCacheInfoManager.getCacheFilePathFromRealFile(getCacheFolder(), cfo);
        long lastModifiedTime = cfo.lastModified();
        long fileLength = cfo.length();
        long lastAccessTime = System.currentTimeMillis();
        long count = 0;

        return new FileBaseCacheInfoEntry(filePath, cacheFilePath, lastModifiedTime, fileLength, lastAccessTime, count);
    }
    
    /**
     * The success flag and entry come from the copying streams in the base class; the manager
     * applies them to the index.
     */
    @Override
    public boolean updateImpl(CustomFileObject cfo, boolean isSccess, CustomFileCacheInfoEntry entry) {
        return FileBaseCacheInfoManager.update(infoFile,this,cfo,isSccess,entry);
      
    }
}

/*
 * Keeps a binary index of cached files, keyed by the real file's absolute path, in one info file.
 * getEntries reads the whole index into a map. update bumps one entry's access count and time and
 * writes the full map back through saveEntries, which lets the cache handler prune the map first
 * and then swaps a freshly written temp file into place. Both methods that touch the info file are
 * static synchronized on the class, so within one JVM a read never interleaves with a write.
 */
package com.tf.io.custom.cachehandler.impl.filebase;

import com.tf.base.Fragile;
import com.tf.base.TFLog;
import com.tf.io.HttpUtils;
import com.tf.io.XFUtil;
import com.tf.io.custom.CustomFileObject;
import com.tf.io.custom.cachehandler.CustomFileCacheInfoEntry;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class FileBaseCacheInfoManager implements Fragile {
    
    public static boolean checkInfoFile(File cacheInfoFile) {
        return true;
    }
    
    /**
     * Rereads the whole info file on every call and returns null when no record is stored under
     * the real file's absolute path.
     */
    public static CustomFileCacheInfoEntry getEntry(File cacheInfoFile, CustomFileObject realFile) {
        Map entries = getEntries(cacheInfoFile);
        return (CustomFileCacheInfoEntry)entries.get(realFile.getAbsolutePath());
    }
    
    public static String getCacheFilePathFromRealFile(File cacheDir, CustomFileObject realFile) {
        String hashFilePath = realFile.getAbsolutePath();
        // '/' is one of the Base64 characters but also a path separator, so it is replaced with
        // '_' to keep the encoded path a single file name inside cacheDir.
        String cacheFileName = HttpUtils.encodeBase64WithoutCRLF(hashFilePath).replaceAll("/", "_");
        File cacheFile = new File(cacheDir, cacheFileName);
        return cacheFile.getAbsolutePath();
    }
    
    public static boolean update(File cacheInfoFile, FileBaseCacheHandler cacheHandler, CustomFileObject realCustomFile, boolean executeResult, CustomFileCacheInfoEntry entry) {
        // 업데이트 파일 요청
        if (executeResult && entry != null) {
            Map<String, CustomFileCacheInfoEntry> entries = getEntries(cacheInfoFile);
            // The caller's entry is changed in place before saving, and putting it under the real
            // file's path replaces any older record for that file.
            entry.setCount(entry.getCount() + 1);
            entry.setLastAccessTime(System.currentTimeMillis());
            TFLog.debug(TFLog.Category.COMMON, entry.toString());
            entries.put(realCustomFile.getAbsolutePath(), entry);
            return saveEntries(cacheInfoFile, cacheHandler, entries);
        }
        else {
            return false;
        }
    }
    
    private static synchronized boolean saveEntries(File cacheInfoFile, FileBaseCacheHandler cacheHandler, Map<String, CustomFileCacheInfoEntry> entries2) {
        DataOutputStream dos = null;
        try {
            // The map returned by adjustCache, not the one passed in, is what gets written, so
            // eviction by the handler can shrink the index here.
            Map<String, CustomFileCacheInfoEntry> entries = cacheHandler.adjustCache(entries2);
            
            // The new index goes to a temp file first, so the current info file stays whole until
            // the complete replacement exists.
            File cif = File.createTempFile("SeltaTecFileBaseCacheHandler", "InfoFile");
            dos = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(cif), 40960));
            
            Iterator<String> keys = entries.keySet().iterator();
            while (keys.hasNext()) {
                CustomFileCacheInfoEntry entry = entries.get(keys.next());
                dos.writeUTF (entry.getFilePath());
                // Each field is followed by a zero byte, and getEntries skips one byte after each
                // field, so both methods must change together.
                dos.write(0);
                
                dos.writeUTF (entry.getCacheFilePath());
                dos.write(0);
                
                dos.writeLong(entry.lastModified());
                dos.write(0);
                
                dos.writeLong(entry.length());
                dos.write(0);
                
                dos.writeLong(entry.lastAccessTime());
                dos.write(0);
                
                dos.writeLong(entry.getCount());
                dos.write(0);
            }
            dos.close();
            
            File parentDir = cacheInfoFile.getParentFile();
            File rif = new File(parentDir, "RenamedInfoFile");
            // If a stale backup cannot be deleted, a timestamp suffix gives the backup a fresh
            // name instead.
            if (rif.exists() && !rif.delete()) {
                rif = new File(parentDir, "RenamedInfoFile" + System.currentTimeMillis());
            }
            
            // On the first save there is nothing to back up, so the temp file is simply moved into
            // place.
            if (!cacheInfoFile.exists()) {
                return XFUtil.smartRenameTo(cif, cacheInfoFile);
            }
            // The old file is moved aside before the new one takes its name; if that second rename
            // fails, the backup is renamed back.
            if (XFUtil.smartRenameTo(cacheInfoFile, rif)) {
                if (XFUtil.smartRenameTo(cif, cacheInfoFile)) {
                    rif.delete();
                }
                else {
                    // restore the previous info file
                    XFUtil.smartRenameTo(rif, cacheInfoFile);
                }
                return true;
            }
        } catch (FileNotFoundException e) {
            TFLog.trace(TFLog.Category.COMMON, e.getMessage(), e);
        } catch (IOException e) {
            TFLog.trace(TFLog.Category.COMMON, e.getMessage(), e);
        } finally {
            if (dos != null) {
                try {
                    dos.close();
                } catch (IOException e) {
                    TFLog.trace(TFLog.Category.COMMON, e.getMessage(), e);
                }
            }
        }
        
        // Reached when the old info file cannot be moved aside or writing throws.
        return false;
    }
    
    /**
     * Reads records until available() reports no bytes. A missing file gives an empty map, and any
     * other I/O error returns only the records read before it.
     */
    private static synchronized Map<String, CustomFileCacheInfoEntry> getEntries(File cacheInfoFile) {
        Map<String, CustomFileCacheInfoEntry> entries = new HashMap<String, CustomFileCacheInfoEntry>();
        DataInputStream dis = null;
        try {
            dis = new DataInputStream(new BufferedInputStream(new FileInputStream(cacheInfoFile), 40960));
            while (dis.available() > 0) {
                String filePath = dis.readUTF();
                dis.readByte();
                String ciFilePath = dis.readUTF();
                dis.readByte();
                
                long lastModified = dis.readLong();
                dis.readByte();
                
                long length = dis.readLong();
                dis.readByte();
                
                long lastAccessTime = dis.readLong();
                dis.readByte();
                
                long count = dis.readLong();
                dis.readByte();
                
                // If the file holds two records with the same path, the later one wins.
                entries.put(filePath, new FileBaseCacheInfoEntry(filePath, ciFilePath, lastModified, length, lastAccessTime, count));
            }
        }
        catch (FileNotFoundException e) {
            // a missing info file yields no entries
        }
        catch (IOException e) {
            TFLog.trace(TFLog.Category.COMMON, e.getMessage(), e);
        } finally {
            try {
                if (dis != null) {
                    dis.close();
                }
            } catch (IOException e) {
                TFLog.trace(TFLog.Category.COMMON, e.getMessage(), e);
            }
        }
        return entries;
    }
}

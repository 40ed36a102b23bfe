/*
 * Holds the metadata for one cached file: the real file's path, and its modification time and
 * length as captured when the entry was built. It also holds the path of the cached copy, plus a
 * last access time and a counter that stay mutable through setters.
 */
package com.tf.io.custom.cachehandler;

import com.tf.base.Fragile;

public class CustomFileCacheInfoEntry implements Fragile {
    /**
     * FileBaseCacheHandler.adjustCache ranks entries by this value and keeps the most recent ones.
     */
    protected long lastAccessTime;
    /**
     * Starts at 0 in FileBaseCacheHandler.createCacheEntry.
     */
    protected long count;
    protected long lastModifiedTime;
    protected long fileLength;
    protected String filePath;
    protected String cacheFilePath;

    
    public CustomFileCacheInfoEntry(String filePath, String cacheFilePath, long lastModifiedTime, long fileLength, long lastAccessTime, long count) {
        this.filePath = filePath;
        this.cacheFilePath = cacheFilePath;
        this.lastModifiedTime = lastModifiedTime;
        this.fileLength = fileLength;
        this.lastAccessTime = lastAccessTime;
        this.count = count;
    }

    public String getFilePath() {
        return filePath;
    }

    public long lastModified() {
        return lastModifiedTime;
    }

    public String getCacheFilePath() {
        return cacheFilePath;
    }

    public long length() {
        return fileLength;
    }

    public long lastAccessTime() {
        return lastAccessTime;
    }
 
    public void setLastAccessTime(long lastAccessTime) {
        this.lastAccessTime = lastAccessTime;
    }

    public long getCount() {
        return count;
    }
    
    public void setCount(long count) {
        this.count = count;
    }
    
    /**
     * The modification time is not included in this text.
     */
    public String toString() {
    	StringBuffer sb = new StringBuffer(1024);
    	
    	sb.append("[CustomFileCacheInfoEntry] ===============\n");
    	sb.append("RealPath : " + getFilePath() + "\n");
    	sb.append("CachePath : " + getCacheFilePath() + "\n");
    	sb.append("Length : " + length() + "\n");
    	sb.append("lastAccessTime : " + lastAccessTime() + "\n");
    	sb.append("Count : " + getCount() + "\n");
    	
    	return sb.toString();
    }
}

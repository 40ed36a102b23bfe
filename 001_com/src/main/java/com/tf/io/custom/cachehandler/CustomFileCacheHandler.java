/*
 * Serves reads and writes of custom file objects through a local cache that subclasses store and
 * index. getInputStream runs the subclass's validators against the stored entry and returns the
 * cached stream when they all pass. Otherwise it opens the real source and wraps it so that every
 * byte read is also copied into a new cache entry. getOutputStream mirrors each written byte into
 * the cache in the same way. Every operation first re-runs preparedImpl, and while that fails the
 * handler falls back to the plain source streams; the copying wrappers report their outcome
 * through updateImpl when closed.
 */
package com.tf.io.custom.cachehandler;

import com.tf.base.Debug;
import com.tf.base.Fragile;
import com.tf.base.TFLog;
import com.tf.io.custom.CustomFileObject;
import com.tf.io.custom.FileObject;
import com.tf.io.custom.FileSystem;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public abstract class CustomFileCacheHandler implements Fragile {
    
    /**
     * Built lazily by createValidators on first validation and reused afterwards; a null result
     * means no checks, so any stored stream is accepted.
     */
    private List<Validator> validators;
    
    /**
     * Calls the subclass's preparedImpl from this constructor, so it runs before the subclass's
     * own field initializers; values it assigns to fields that have no initializer survive, and a
     * false result aborts construction with CacheHandlerInitException.
     */
    public CustomFileCacheHandler() throws CacheHandlerInitException {
        if (!doPrepared())
            throw new CacheHandlerInitException("[CacheHandler] : InitException");
    }
    
    private List<Validator> getValidators() {
        if (validators == null)
            validators = createValidators();
        
        return validators;
    }
    
    protected abstract CustomFileCacheInfoEntry createCacheEntry(CustomFileObject cfo);

    protected abstract OutputStream createCacheOutputStreamImpl(CustomFileCacheInfoEntry entry) throws IOException;

    protected abstract List<Validator> createValidators();


    protected abstract CustomFileCacheInfoEntry getCacheFileInfoEntryImpl(CustomFileObject cfo);

    protected abstract InputStream getCacheInputStreamImpl(CustomFileObject cfo);
    

    protected abstract boolean preparedImpl();
    
    /**
     * Every cache operation passes through this check, so preparedImpl is re-run each time rather
     * than once; while it returns false the private helpers yield null or false.
     */
    private boolean doPrepared() {
        return preparedImpl();
    }

    /**
     * All validators must pass, and the entry is fetched again for each one. A validator given a
     * null entry answers false, so a file with no stored entry is never served from the cache. A
     * null or empty validator list makes this true whenever the handler is prepared.
     */
    private boolean isValid(CustomFileObject cfo) {
        if (!doPrepared())
            return false;
        List<Validator> validators = getValidators();

        if (validators != null) {
            for (Validator v : validators) {
                if (!v.isValid(getCacheFileInfoEntry(cfo), cfo))
                    return false;
            }
        }
        return true;
    }

    protected abstract boolean updateImpl(CustomFileObject cfo, boolean isSuccess, CustomFileCacheInfoEntry entry);
    
    private InputStream getCacheInputStream(CustomFileObject cfo) throws IOException {
        return doPrepared() ?  getCacheInputStreamImpl(cfo) : null;
    }
    
    /**
     * Returns null when unprepared, when createCacheEntry yields no entry, or when the subclass
     * gives no stream; otherwise it pairs the new stream with its entry so the copier can later
     * report which entry it filled.
     */
    private CacheEntryOutputStream createCacheOutputStream(CustomFileObject cfo) throws IOException {
        CacheEntryOutputStream ret = null;
        if (doPrepared()) {
            CustomFileCacheInfoEntry entry = createCacheEntry(cfo);
            OutputStream rcos = null;
            if (entry != null) {
                rcos = createCacheOutputStreamImpl(entry);
            }
            ret = (rcos == null) ? null : new CacheEntryOutputStream(rcos, entry);
        }
        return ret;
    }

    private boolean update(CustomFileObject cfo, boolean isSuccess, CustomFileCacheInfoEntry entry) {
        return doPrepared() ? updateImpl(cfo, isSuccess, entry) : false;
    }
    
    

    /**
     * Example: the first read of a file finds no stored entry, so validation fails and the real
     * stream is opened and wrapped. Reading it to the end fills the cache, and closing it records
     * the entry. A later read that passes validation gets the cached stream instead.
     */
    public final InputStream getInputStream(CustomFileObject cfo) throws IOException {
        InputStream cis = null;
        if (isValid(cfo)) {
            // A failure opening the cached copy is swallowed (printed only in debug mode), so the
            // caller falls back to the real source.
            try {
                cis = getCacheInputStream(cfo);
            } catch (Exception e) {
                if (Debug.isDebug())
                    e.printStackTrace();
            }
        }

        // Null here covers both an invalid entry and a subclass that found no usable cached file.
        if (cis == null) {
            InputStream is = cfo.getInputStream();
            CacheEntryOutputStream ceos = createCacheOutputStream(cfo);
            if (ceos != null) {
                // 0xa000 is 40960 bytes. The buffer pulls data through the copier's single-byte
                // read, so every byte delivered to the caller is also written to the cache.
                cis = new BufferedInputStream(new CopyInputStreamToOutputStream(this, cfo, is, ceos), 0xa000);
            } else {
                // No cache stream could be created, so the caller gets the source as it is and
                // nothing is cached.
                cis = is;
            }
        }
        return cis;
    }
    
    
    /**
     * The real output stream is opened before the cache stream, and the cache copy is attached
     * only when both exist; validation is not consulted here.
     */
    public final OutputStream getOutputStream(CustomFileObject cfo) throws IOException {
        OutputStream cos = null;
        OutputStream os = cfo.getOutputStream();
        
        CacheEntryOutputStream ceos = createCacheOutputStream(cfo);
        if (ceos != null && os != null) {
            try {
                cos = new BufferedOutputStream(new CopyOutputStreamToOutputStream(this, cfo, os, ceos), 0xa000);
            } catch (Exception e) {
                cos = os;
                if (Debug.isDebug())
                    e.printStackTrace();
            }
        } else {
            cos = os;
        }
        return cos;
    }

    private CustomFileCacheInfoEntry getCacheFileInfoEntry(CustomFileObject cfo) {
        return doPrepared() ? getCacheFileInfoEntryImpl(cfo) : null;
    }
    
    /**
     * Subclasses implement isValidImpl; this wrapper turns a null entry or any exception into
     * false, so a broken check can only cause a cache miss.
     */
    public static abstract class Validator {
        final boolean isValid(CustomFileCacheInfoEntry cie, CustomFileObject cfo) {
            if (cie != null) {
                try {
                    boolean is = isValidImpl(cie, cfo);
                    return (is) ? true : false;
                } catch (Exception e) {
                    if(Debug.isDebug())
                        e.printStackTrace();
                }
            }
            return false;
        }
        
        protected abstract boolean isValidImpl(CustomFileCacheInfoEntry cie, CustomFileObject cfo);
    }
    
    /**
     * Tees the source into the cache. The caller always gets the source bytes, while caching stops
     * quietly at the first cache write error. Only a stream that is read to its end and then
     * closed counts as a successful fill.
     */
    private final class CopyInputStreamToOutputStream extends InputStream {
        private InputStream is;
        private CacheEntryOutputStream ceos;
        private CustomFileObject cfo;
        private CustomFileCacheHandler cfch;
        boolean isCacheSuccess = true;
        /**
         * Set once the source returns -1; close requires it, so a stream abandoned part way is
         * reported as an unsuccessful fill.
         */
        boolean isEof = false;
        
        public CopyInputStreamToOutputStream(CustomFileCacheHandler cfch, CustomFileObject cfo, InputStream is, CacheEntryOutputStream ceos) {
            this.cfch = cfch;
            this.cfo = cfo;
            this.is = new BufferedInputStream(is, 0xA000);
            this.ceos = ceos;
        }

        public final int read() throws IOException {
            try {
                int i = is.read();
                if (i == -1)
                    isEof = true;
                if (i != -1) {
                    // After a cache failure the cache stream is already closed, so later bytes
                    // skip it.
                    if (isCacheSuccess) 
                        try {
                            ceos.write(i);
                        } catch (IOException cache_e) {
                            isCacheSuccess = false;
                            TFLog.trace(TFLog.Category.COMMON, cache_e.getMessage(), cache_e);
                            
                            try {
                                ceos.close();
                            } catch (IOException cache_e_c) {
                                TFLog.trace(TFLog.Category.COMMON, cache_e_c.getMessage(), cache_e_c);
                            }
                        }
                }
                return i;
            } catch (IOException e) {
                isCacheSuccess = false;
                TFLog.trace(TFLog.Category.COMMON, e.getMessage(), e);
                
                try {
                    ceos.close();
                } catch (IOException e_c) {
                    TFLog.trace(TFLog.Category.COMMON, e_c.getMessage(), e_c);
                }
                throw e;
            }
        }        

        public final void close() throws IOException {
            try {
                is.close();
            } catch (IOException e) {
                isCacheSuccess = false;
                TFLog.trace(TFLog.Category.COMMON, e.getMessage(), e);
                
                try {
                    ceos.close();
                } catch (Exception e_c) {
                    TFLog.trace(TFLog.Category.COMMON, e_c.getMessage(), e_c);
                }
                // When closing the source fails, the exception leaves before updateImpl, so no
                // outcome is reported.
                throw e;
            }

            // If caching already failed, the cache stream was closed at that point and is not
            // closed again.
            if (isCacheSuccess) {
                try {
                    ceos.close();
                } catch (IOException e) {
                    TFLog.trace(TFLog.Category.COMMON, e.getMessage(), e);
                }
            } 
            
            // Example: a 100-byte file read only up to byte 50 and then closed gives true &&
            // false, so the entry is reported as failed.
            isCacheSuccess = isCacheSuccess && isEof;
            CustomFileCacheInfoEntry entry = ceos.getEntry();
            cfch.update(cfo, isCacheSuccess, entry);
        }
    }

    /**
     * Mirrors writes to the real target into a cache entry. The real write goes first and its
     * failures are rethrown, while cache failures only stop the mirroring.
     */
    private final class CopyOutputStreamToOutputStream extends OutputStream {
        private OutputStream os;
        private CacheEntryOutputStream ceos;
        private CustomFileObject cfo;
        private CustomFileCacheHandler cfch;
        boolean isCacheSuccess = true;
        
        public CopyOutputStreamToOutputStream(CustomFileCacheHandler cfch, CustomFileObject cfo, OutputStream os, CacheEntryOutputStream ceos) {
            this.cfch = cfch;
            this.cfo = cfo;
            this.os = new BufferedOutputStream(os, 0xa000);
            this.ceos = ceos;
        }

        public final void write(int b) throws IOException {
			try {
				os.write(b);
			} catch (IOException e) {
				TFLog.trace(TFLog.Category.COMMON, e.getMessage(), e);
				
//				캐쉬 OutputStream을 닫고 에러를 밑으로 날려야 한다.
				try {
					ceos.close();
				} catch (Exception e_c) {
					TFLog.trace(TFLog.Category.COMMON, e_c.getMessage(), e_c);
				}
				isCacheSuccess = false;
				throw e;
			}
        	// Reached only after the real stream accepted the byte, so the cache never receives a
        	// byte the target rejected.
        	if (isCacheSuccess) {
        		try {
        			ceos.write(b);
				} catch (IOException cache_e) {
					isCacheSuccess = false;
					
					TFLog.trace(TFLog.Category.COMMON, cache_e.getMessage(), cache_e);
					 
					try {
						ceos.close();
					} catch (IOException cache_e_c) {
						TFLog.trace(TFLog.Category.COMMON, cache_e_c.getMessage(), cache_e_c);
					}
				}
			}
        }

        public final void close() throws IOException{
            try {
    			os.close();
    		} catch (IOException e) {
				TFLog.trace(TFLog.Category.COMMON, e.getMessage(), e);
				
//    			캐쉬 OutputStream을 닫고 에러를 밑으로 날려야 한다.
				try {
					ceos.close();
				} catch (Exception e_c) {
					TFLog.trace(TFLog.Category.COMMON, e_c.getMessage(), e_c);
				}
				isCacheSuccess = false;
				throw e;
            }
            
            // Unlike the read copier, this calls updateImpl only on success. The entry is built
            // afresh after the real stream is closed, so its modification time and length come
            // from the file as it now stands.
            if (isCacheSuccess) {
                try {
                    ceos.close();
                    /* 리얼파일을 문자열로 새로 파일객체를 만들어 생성해야 한다 */
                    FileObject fo = FileSystem.resolveFile(cfo.getAbsolutePath());
                    CustomFileCacheInfoEntry entry = createCacheEntry((CustomFileObject)fo);
                    if (entry != null) {
                        cfch.update(cfo, isCacheSuccess, entry);
                    }
                } catch(IOException e) {
                    TFLog.trace(TFLog.Category.COMMON, e.getMessage(), e );
                }
            }
        }
    }
    
    /**
     * Pairs a buffered cache stream with the entry it fills, so the copiers can hand that entry to
     * update when they finish.
     */
    private final class CacheEntryOutputStream extends OutputStream {
        private OutputStream os;
        private CustomFileCacheInfoEntry entry;
        
        CacheEntryOutputStream(OutputStream os, CustomFileCacheInfoEntry entry) {
            this.os = new BufferedOutputStream(os, 0xa000);
            this.entry = entry;
        }
            
        public final void write(int b) throws IOException {
            os.write(b);
        }

        /**
         * Closing the buffered stream flushes its remaining bytes into the subclass stream before
         * closing that stream.
         */
        public final void close() throws IOException {
            os.close();
        }

        public final CustomFileCacheInfoEntry getEntry() {
            return entry;
        }
    }

    /**
     * Extends IOException, so construction failures can be handled together with other I/O errors.
     */
    public static final class CacheHandlerInitException extends IOException {
        public CacheHandlerInitException(String s) {
            super(s);
        }
    }   
}

/*
 * For each call, chooses between a CustomFileObject's own stream and one from its cache handler. A
 * system property, read once at class load, switches the handler path on. When it is off, or when
 * no handler is available, the stream comes straight from the object.
 */
package com.tf.io;

import com.tf.base.TFLog;
import com.tf.io.custom.CustomFileObject;
import com.tf.io.custom.cachehandler.CustomFileCacheHandler;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 외부에서 XFile 의 출력 스트림의 creat 와 write commit 을 추가한다.<br>
 * 기존의 XFile 과의 호환성을 위해 Custom XFile 일 경우에만 작동하며 그외의 경우는 기존대로 작동한다.
 * System.getProperty("tf.use.xfile.cache") 가 true 일때만 사용한다.
 * 
 */
final class XFileCacheHandler {
    
    /**
     * Set only by the static block below, so the property must be set before this class first
     * loads; later changes have no effect.
     */
    private static boolean useCacheHandler = false;
    static {
        // A missing property, or any value other than a case-insensitive "true", keeps the handler
        // path off.
        if(System.getProperty("tf.use.xfile.cache", "false").equalsIgnoreCase("true")) {
            useCacheHandler = true;
        } else {
            useCacheHandler = false;
        }
    }
    
    static InputStream getInputStream(CustomFileObject fobj) throws IOException {
    	InputStream is;
        if(!useCacheHandler) {
            is = fobj.getInputStream();
        } else {
        	CustomFileCacheHandler handler = null;
        	try {
        		// An exception while fetching the handler is logged and treated as no handler;
        		// CustomFileObject's default getCacheHandler returns null, so subclasses must
        		// override it for caching to apply.
        		handler = fobj.getCacheHandler();
        	} catch (Exception e) {
        		TFLog.trace(TFLog.Category.COMMON, e.getMessage(), e);
			}
            is = handler == null ? fobj.getInputStream() : handler.getInputStream(fobj);
        }
        return is;
    }
    static OutputStream getOutputStream(CustomFileObject fobj) throws IOException {
    	OutputStream os;
        if(!useCacheHandler) {
            os = fobj.getOutputStream();
        } else {
        	CustomFileCacheHandler handler = null;
        	try {
        		handler = fobj.getCacheHandler();
			} catch (Exception e) {
				TFLog.trace(TFLog.Category.COMMON, e.getMessage(), e);				
			}
        	os = handler == null ? fobj.getOutputStream() : handler.getOutputStream(fobj);
        }
        return os;
    }
}

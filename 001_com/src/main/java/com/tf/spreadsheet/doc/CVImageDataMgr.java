/*
 * Stores pictures in two Hashtables keyed by blip store id, one mapping each id to its picture and
 * the other to its reference count. Loading code registers pictures with ids and counts it already
 * knows. addImage(TFPicture) reuses an id when an equal picture is already stored and otherwise
 * picks a free one.
 */
package com.tf.spreadsheet.doc;

import com.tf.base.TFLog;
import com.tf.common.imageutil.TFPicture;
import com.tf.drawing.IBlipStore;
import com.seltatec.io.RoBinary;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Implement IBlipStore
 */
public final class CVImageDataMgr implements IBlipStore {
    
    // hashtable : key = blipStoreId, value = picture
    public Hashtable m_ImageDataMap = new Hashtable(); 
    
    // hashtable : key = blipStoreId, value = reference count
    public Hashtable m_ImageReferenceCountMap = new Hashtable();
  
    /**
     * A failure while building the picture is logged and dropped, so nothing is stored for that
     * id; a negative id stores the picture but no count.
     */
    public final void addImage(int blipStoreId, int format, RoBinary binary, int refCount) {
        
        if(binary == null) return;
        
        try {
            TFPicture img = new TFPicture(binary, format);
            
            m_ImageDataMap.put(new Integer(blipStoreId) , img);
            
            // refcount
            if(blipStoreId >= 0) {
                // Autoboxed keys match the new Integer keys used elsewhere, because Integer
                // compares by value.
                m_ImageReferenceCountMap.put(blipStoreId, refCount);
            }
        } catch (Throwable e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
        }
    }
    
    public final int addImage(TFPicture picture) {
    	
    	if (picture == null) {
    		return -1;
    	}
    	
    	int blipStoreId = -1;
    	
		Enumeration key = m_ImageDataMap.keys();
		Object tmp = null;
		boolean isEqual = false;
		
		// 1. 이미지 캐시에서 이미지 찾기
		while(key.hasMoreElements()) {
			tmp = key.nextElement();
			Object object = m_ImageDataMap.get(tmp);
			// Skipping entries that are not pictures protects the cast below.
			if(object == null || !(object instanceof TFPicture)) {
				continue;
			}
			TFPicture cache = (TFPicture)object;
			// Small binaries use the exact comparison, larger ones equalsWeakly; a picture with
			// matching content reuses the existing id.
			isEqual = cache.binary.getSize() > 256 ? cache.binary.equalsWeakly(picture.binary)
					: cache.binary.equals(picture.binary);
			if(isEqual) {
				// 1-1. 이미지를 찾음
				blipStoreId = (Integer)tmp;
				break;
			}
		}
		
		
		if(isEqual) {
			// 1-2. reference count를 증가시킴
			increaseReferenceCount(blipStoreId);
		} else {
			// 2. 없을 시 추가
			// 2-1. 비어있는 blipStoreId를 지정
			blipStoreId = m_ImageDataMap.size() + 1;
			while (getImage(blipStoreId) != null) {
				blipStoreId++;
			}
			
			// 2-2. 이미지 캐시에 삽입
			m_ImageDataMap.put(blipStoreId, picture);
			m_ImageReferenceCountMap.put(blipStoreId, 1);
		}
    	
		return blipStoreId;
    }
    
    public final TFPicture getImage(int blipStoreId) {
        
        Object image = m_ImageDataMap.get(new Integer(blipStoreId));
        
        return (TFPicture)image;
    }
    
    /**
     * Method size.
     */
    public final int size() {
        return m_ImageDataMap.size();
    }
    
    public final int getReferenceCount(int blipStoreId) {
        // Negative or unknown ids report a count of 0 rather than failing.
        if(blipStoreId < 0 || !m_ImageReferenceCountMap.containsKey(blipStoreId)) {
            return 0;
        }
        
        Integer refCount = (Integer) m_ImageReferenceCountMap.get(blipStoreId);
        
        return refCount.intValue();
    }
    
    public final void increaseReferenceCount(int blipStoreId) {
        if(blipStoreId < 0) {
            return;
        }
        // An id with no count yet starts at 1, the same count a newly added picture gets.
        if(m_ImageReferenceCountMap.containsKey(blipStoreId)) {
            Integer oldRefCount = (Integer) m_ImageReferenceCountMap.get(blipStoreId);
            int newRefCount = oldRefCount.intValue() + 1;
            m_ImageReferenceCountMap.put(blipStoreId, newRefCount);
        } else {
            m_ImageReferenceCountMap.put(blipStoreId, 1);
        }
    }
}

package com.tf.show.common.image;

import com.tf.base.TFLog;
import com.tf.common.imageutil.TFPicture;
import com.seltatec.io.RoBinary;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * 이미 추가한 그림은 다시 저장되지 않도록 개선
 * */
public final class DefaultImageDataManager implements IImageHandler {
	
	public static int testindex = 2;
	boolean testFlag = false;
	
	/**
	 * the main container of picture
	 * */
	private Hashtable<String, TFPicture> m_bag = null;
	
	/**
	 * <picture index, Reference Count> table 
	 * - for GetReferenceCount()
	 * */
	private Hashtable<Integer, Integer> referenceCountTable = null;
	
    public DefaultImageDataManager() {
        super();

        m_bag = new Hashtable<String, TFPicture>();
        referenceCountTable = new Hashtable<Integer, Integer>();
    }
    
	@Override
	public final int size() {
		return m_bag.size();
	}
	
    /**
     * release all objects which included this class
     */
    public final void dispose() {
        m_bag.clear();
        referenceCountTable.clear();
    }

	@Override
	public final void addImage(int index, int type, RoBinary image, int refCount) {
		
		// When testFlag is set, only the image whose index equals testindex is stored; every other
		// index is dropped silently.
		if( testFlag == false || index == testindex ){
			
	        String key = String.valueOf(index);
			
			// 이미 저장되어 있는 경우
			if( m_bag.keySet().contains(key) ){
				
				increaseReferenceCount( index );
				
			}else{
				// If TFPicture construction throws, nothing is stored and no count is recorded for
				// this index; the failure is only logged.
				try {
					TFPicture picture = new TFPicture(image, type);
					m_bag.put(key, picture);
					if(referenceCountTable.containsKey(index) == true){
						referenceCountTable.remove(index);	// 만약 동일한 reference count 가 이미 있을 경우에 삭제해 준다.
					}
					referenceCountTable.put(index, refCount);
				} catch (Throwable e) {
					TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
				}
			}
			
		}
		
	}

	/**
	 * binary 가 동일한 image 가 이미 있는 경우에는 그 index 를 리턴 하고,
	 * 없는 경우에는 새 index 로 저장한 뒤 리턴 한다.
	 * */
	public final int addImage(TFPicture picture){
		
		// In test mode no picture is stored and 0 is returned for every call.
		if( testFlag ){
			return 0;
		}

		if( picture == null ){
			return -1;
		}
		
		String value = null;
		boolean check = false;
		Integer picKey = null;
		
		// If binary, string is the same, don’t save it.
		for( Enumeration<String> it = m_bag.keys(); it.hasMoreElements(); ){
			value = it.nextElement();

			if(m_bag.get(value) != null){
				Object o = m_bag.get(value);
				if(o instanceof TFPicture){
					TFPicture savedPic = (TFPicture)o;
					
					RoBinary savedBin = savedPic.binary;
					
					// large binaries are compared with equalsWeakly()
		        	if(savedBin.getSize()>256){
		        		check = savedBin.equalsWeakly(picture.binary);
		        	}else{
		        		check = savedBin.equals(picture.binary);
		        	}
		        	
					if( check ){
						picKey = new Integer(value);
						break;
					}
				}
			}
		}
		
		// if the same one doesn’t exist
		if( !check ){
			
			// New keys start at size()+1 and step past taken keys. With keys 1 and 3 stored, size
			// is 2, 3 is taken, so 4 is used.
			picKey = m_bag.size() + 1;

			while( getImage(picKey)!= null){
				picKey ++;
			}
			
			m_bag.put(String.valueOf(picKey), picture);
		
		}
		
		// A reused picture and a new one both gain one reference; a new key starts at 1.
		increaseReferenceCount(picKey);
		
		return picKey;
		
	}
	
    /**
     * get image on the given index. in test mode, the index is replaced by testindex.
     * @param index
     * @return TFPicture
     */
	@Override
	public final TFPicture getImage(int index) {
		
		if(testFlag){
			index = testindex;
		}
		
        return m_bag.get(String.valueOf(index));
		
	}
	
	@Override
	public final Iterator<String> getImageKeySet() {
		return m_bag.keySet().iterator();
	}

	@Override
	public final int getReferenceCount(int b) {
		// An index without a count unboxes a null and throws NullPointerException; a negative
		// index returns 0.
		return b >= 0 ? referenceCountTable.get(b) : 0;
	}
	
    /**
     * The reference count is increased by one..
     * @param picKey
     */
	private void increaseReferenceCount(Integer picKey){
		
		int value = 0;
		
		if( referenceCountTable.containsKey(picKey) ) {
			value = referenceCountTable.get(picKey);
		}
			
		referenceCountTable.remove(picKey);
		
		referenceCountTable.put( picKey, value + 1);
		
	}

}

package com.tf.write.model;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.common.imageutil.TFPicture;
import com.tf.common.util.TFCommonUtil;
import com.seltatec.io.RoBinary;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * 이미지 보관소(drawing object에 의해 공유됨).
 */
public final class DrawingBlipStore implements IWriteBlipStore {
    
    private Hashtable<Integer, TFPicture> m_bag = null;
    
    /**
    * Constructor
    * 
    */
    public DrawingBlipStore() {
        m_bag = new Hashtable<Integer, TFPicture>();
    }

    /**
     * Adds an image to the blip store.
     * @param id the unique id of image.
     * @param type the type of image.
     * @param image the image data.
     * @param refCount the number of reference.
     */
    @Override
    public final void addImage(int id, int type, RoBinary image, int refCount) {
        if(image != null) {
            try {
                RoBinary tempImage = image;
                // zlib 압축된 데이터는 풀어서 사용한다.
                if ((type == 10 || type == 2) && tempImage.get(0) == 0x78) {
                    tempImage = TFCommonUtil.extractToZip(tempImage);
                }
                TFPicture tfPicture = new TFPicture(tempImage, type);
                addPictureBoard(tfPicture, id);
            } catch (Throwable t) {
                TFLog.warn(Category.WRITE, t.getMessage(), t);
            }
        }
    }

    @Override
    public final int addImage(TFPicture tfp) {
        // New ids start at size+1 and skip any id already in use, since ids may also be assigned
        // explicitly or be non-contiguous.
        int newId = m_bag.size() + 1;
        while (m_bag.containsKey(newId)) {
            newId++;
        }
        addPictureBoard(tfp, newId);
        return newId;
    }
    
    /**
     * Register a picture data to the map.
     */
    @Override
    public final void addImage(TFPicture picture, int newId) {
        addPictureBoard(picture, newId);
    }
    
    /**
     * Adds an picture board for draw shapes.
     */
    private void addPictureBoard(TFPicture picture, int newId) {
        // A null picture is silently ignored, so the id returned by addImage(TFPicture) may not
        // map to anything.
        if(picture != null) {
            m_bag.put(newId, picture);
        }
    }

    /**
    * Returns image by id.
    * It actually don't reduce the reference number.
    * 
    * @param id   the id of image.
    * @return     the image data.
    */
    @Override
    public final TFPicture getImage(int id) {
        return m_bag.get(id);
    }

    /**
    * Returns the number of image.
    * @return the number of image.
    */
    @Override
    public final int size() {
       return m_bag.size();
    }

    @Override
    public final String toString() {
        
        StringBuffer sb = new StringBuffer();
        
        Enumeration<Integer> keys = m_bag.keys();
        Object key = null;
        Object value = null;
        while(keys.hasMoreElements()){
            key = keys.nextElement();
            value = m_bag.get(key);
            sb.append(key + " = " + value + "\n");
        }
        return sb.toString();
    }

    /**
     * Gets the number of reference.
     * @param id the unique id.
     * @return the number of reference for the id.
     */
    @Override
    public final int getReferenceCount(int id) {
        // Reference counting is not tracked; every id reports exactly 1.
        return 1; 
    }
}

package com.tf.show.common.image;

import com.tf.base.TFLog;
import com.tf.common.imageutil.TFPicture;
import com.seltatec.io.ByteArrayRoBinary;
import com.seltatec.io.RoBinary;

import java.io.File;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * 메모리에 대한 메모리 점유율 및 개선을 데이터를 관리하는 매니저
 * 
 */
public final class ImageDataManager implements IImageHandler {

    /**
     * instance for managing temp. image file stream.
     */
	private ImageDataHandler imageDataHandler;

    /**
     * Hashtable instance, for managing decoded TFPictureData.
     */
	private Hashtable<Integer, com.tf.common.imageutil.TFPicture> imageCache;

    /**
     * constructor.
     * 
     * @param workPath
     *            the path of file for saving image stream
     */
	public ImageDataManager(String workPath) {
        super();
		// Container files are named BlipStore.st1, BlipStore.st2, … under workPath.
		this.imageDataHandler = new ImageDataHandler(workPath, "BlipStore.st");
        this.imageCache = new Hashtable<Integer, TFPicture>();
        referenceCountTable = new Hashtable<Integer, Integer>();
    }

    /**
     * This container adds PictureData with index having the given parameters.
     * 
     * @param index
     * @param type
     * @param image
     * @param refCount
     */
	public final void addImage(int index, int type, RoBinary image, int refCount) {
        // ImageDataHandler instance will manage this data.
		this.imageDataHandler.add(index, image, type);
		
		// add Reference Table
		if( referenceCountTable.containsKey(index) == true ){
			referenceCountTable.remove(index);
		}
		// The given refCount replaces any earlier count for this index.
		referenceCountTable.put(index, refCount);		
    }
	
    /**
     * binary 가 동일한 image 가 이미 있는 경우에는 그 index 를 리턴 하고,
     * 없는 경우에는 새 index 로 저장한 뒤 리턴 한다.
     * */
	public final int addImage(TFPicture picture) {
		
		if (picture == null) {
			return -1;
		}
		
    	Integer picKey = -1;
        boolean check = false;

        // 저장된 이미지 중 binary 가 동일한 것이 있는지 Check
		for (int i = 0; i <= imageDataHandler.streamTable.size(); i++) {
            
            // 저장된 이미지를 제출한다. 이 경우 Decoding 과정이 포함될 수도 있다.
			TFPicture savedPic = getImage(i);

			if (savedPic != null && savedPic instanceof TFPicture) {
				RoBinary savedBin = savedPic.binary;

	        	// Small binaries use the exact comparison; larger binaries use the weak
	        	// comparison.
	        	if(savedBin.getSize()<=256){
	        		check = savedBin.equals(picture.binary);
	        	}else{
	        		check = savedBin.equalsWeakly(picture.binary);
	        	}

				if (check) {
					picKey = i;
					break;
				}
			}
		}

        // if the same one doesn’t exist
        if (!check) {
			// Same key choice as the default manager: size+1, then step past any taken key.
			picKey = imageDataHandler.streamTable.size() + 1;
            
            while (getImage(picKey) != null)
            	picKey++;
			
			// add Image
			imageDataHandler.add(picKey, picture.binary, picture.type);
        }
		
		// add Reference Table
		increaseReferenceCount(picKey);
		
        return picKey;
    }
	
    /**
     * index에 해당하는 TFPicture instance를 복원하는 메소드 - cache영역에 있으면 cache영역에서
     * 제출, - 없으면 decoding 후 cache영역에 저장여부 판단.
     * 
     * @param index
     * @return
     */
	public final TFPicture getImage(int index) {

        TFPicture pic = null;

        // 1) Hashtable KEY 지정
        Integer key = new Integer(index);

        if (imageCache.containsKey(key)) {

        	pic = imageCache.get(key);

        } else {

            // 2) target image에 대한 data 확보
			byte[] data = imageDataHandler.get(index);

            if (data == null) {
                // 데이터가 없는 경우 null을 리턴
                return null;
            }

            try {
                // 3) RoBinary 객체를 기반으로 Picture 객체 생성
                ByteArrayRoBinary image = RoBinary.createByteArrayBinary(data);

                int imageType = -1;

				if (imageDataHandler.streamTable.containsKey(new Integer(index))) {
					ImageDataHandler.ImageStreamInfo info = 
							imageDataHandler.streamTable.get(new Integer(index));

                    imageType = info.imageType;
                }

                pic = new TFPicture(image, imageType);

                // 4) cache영역 사용여부 Check
				if (isCaching && !imageCache.containsKey(key)) {
					imageCache.put(key, pic);
				}
				
            } catch (Throwable e) {
    			TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
            }
        }

        // 5) image 객체 return
        return pic;
    }

    
    /**
	 * 저장된 전체 image개수 check.
     */
	@Override
	public final int size() {
		return imageDataHandler.streamTable.size();
    }
    
    /**
     * release all objects which included this class
     */
    public final void dispose() {
		// Starts at 0 and runs up to currentFileCount, covering every numbered file that may have
		// been written.
		for (int i = 0; i <= this.imageDataHandler.currentFileCount; i++) {
			String fileName = this.imageDataHandler.fileName + i;
			File file = new File(this.imageDataHandler.filePath + fileName);

			if (file.exists()) {
    			boolean isDeleted = file.delete();
    			TFLog.info(TFLog.Category.SHOW, "Delete Temp File : " + fileName  + " / " + isDeleted);
    		}
        }
    	
		// Resetting to 1 lets the handler write to the first file again after the files are
		// deleted.
		this.imageDataHandler.currentFileCount = 1;
		this.imageDataHandler.streamTable.clear();
        this.imageCache.clear();
        referenceCountTable.clear();
    }

    @Override
	public final Iterator<Object> getImageKeySet() {
		return imageDataHandler.streamTable.keySet().iterator();
	}
	
	/**
	 * get Reference count
	 * 
	 * @param pictureIdx
	 * @return
	 */
	public final int getReferenceCount(int pictureIdx){
		// Same as the default manager: an unknown non-negative index throws NullPointerException
		// on unboxing.
		return pictureIdx >= 0 ? referenceCountTable.get(pictureIdx) : 0;
	}
	
	/**
	 * <picture index, Reference Count> table
	 */
	private Hashtable<Integer, Integer> referenceCountTable = null;
	
	/**
	 * whether decoded pictures are kept in imageCache
	 */
	private boolean isCaching = false;
	
    /**
	 * Method for manage reference table
     * 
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

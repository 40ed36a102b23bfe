package com.tf.show.common.image;

import com.tf.base.TFLog;
import com.tf.io.XFUtil;
import com.tf.io.XFile;
import com.seltatec.io.RoBinary;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

/**
 * Class for managing temporarily image data for reduction of memory occupation.
 *
 * Max. size of one container file is 12MB.
 */
public final class ImageDataHandler {

    /**
     * inner class for including additional data of image stream.
     *
     */
    final class ImageStreamInfo {

        /**
         * no of file including image data
         */
        public int fileNo;

        /**
         * offset of image data in the container file
         */
        public long offset;

        /**
         * length of image data
         */
        public long length;

        /**
         * picture type of image
         */
        public int imageType;

        /**
         * constructor
         */
        public ImageStreamInfo(int fileNo, int type, long offset, long length) {
            // Holds where one image's bytes sit inside a numbered container file.
            super();
            this.fileNo = fileNo;
            this.offset = offset;
            this.length = length;
            imageType = type;
        }
    }

    // /////////////////////////////////////////////////////////////////////////////////
    /**
     * String instance, the path of saving image file
     */
    String filePath;

    /**
     *filename set to temporary image file name (default name: BlipStore.st)
     */
    String fileName;
        
    /**
     * file no of saved image stream (1, 2, 3 ...)
     */
    int currentFileCount;

    /**
     * Hashtable instance, for managing additional data of image stream.
     */
    Hashtable<Object, ImageStreamInfo> streamTable;

    // /////////////////////////////////////////////////////////////////////////////////

    /**
     * constructor
     * 
     */
    public ImageDataHandler(String workPath, String st_name) {
        super();

        filePath = workPath;

		// Ensures a trailing separator so the path can be joined directly with fileName plus the
		// file number.
		if (!filePath.endsWith(File.separator)) {
			String separator = File.separator;
			filePath = filePath + separator;
		}

        fileName = st_name;

        // Container files are numbered from 1, so the first one is fileName + "1".
        currentFileCount = 1;

        streamTable = new Hashtable<Object, ImageStreamInfo>();
    }

    // /////////////////////////////////////////////////////////////////////////////////

    /**
     * Method for adding image (RoBinary type) to container file.
     * 
     * @param index
     * @param roImage
     * @param type
     */
    public final synchronized void add(int index, RoBinary roImage, int type) {
        try {
            // 1) Get XFile instance - if not exist, new XFile object will be
            // created.
            XFile fileObj = getTargetFileObject(roImage.getSize());

            // 2) adding image(stream) data to additional data manager
            Integer key = new Integer(index);

			// contains() checks values, not keys, so this test never matches an Integer key; put()
			// below replaces any older entry anyway.
			if (streamTable.contains(key))
				streamTable.remove(key);
            // The offset is the current file length, since the bytes are appended at the end; a
            // missing file gives offset 0.
            ImageStreamInfo item = new ImageStreamInfo(currentFileCount, type,
                    fileObj.length(), roImage.getSize());
            streamTable.put(key, item);

            // 3) adding image(stream) data to container file.
			FileOutputStream out = new FileOutputStream(fileObj.getPath(), true);

            // 자신의 RoBinary 역할
            InputStream in = roImage.createInputStream();

            // If the copy throws, the table already holds an entry for bytes that were never fully
            // written.
            XFUtil.copy(in, out);

			in.close();
            out.close();

        } catch (FileNotFoundException e) {
			TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
        } catch (IOException e) {
			TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
        }
    }

    /**
     * Get image data corresponding to index of TFPicture
     * 
     * @param index
     * @return image data, null if no data.
     */
    public final synchronized byte[] get(int index) {

        byte[] data = null;

        // 1) Check key - null is returned if not exist.
        Integer key = new Integer(index);

        if (!streamTable.containsKey(key)) {
            return null;
        }

        ImageStreamInfo info = streamTable.get(key);

		try {

            // 2) BUILD File Name
			String targetFileName = fileName + info.fileNo;

            // 3) GET File INSTANCE
            FileInputStream fin = new FileInputStream(filePath + targetFileName);

            // Length is cast to int, so one image must stay under 2 GB.
            data = new byte[(int) info.length];

            // 4) GET Image Binary by using skip() method
            fin.skip(info.offset);
            fin.read(data, 0, (int) info.length);

            // 4-1) CLOSE Stream
            fin.close();

        } catch (FileNotFoundException e) {
			TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
        } catch (IOException e) {
			TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
        }

        return data;
    }

    // /////////////////////////////////////////////////////////////////////////////////

    /**
     * Methods to get XFile instance according to current adding image size.
     * 
     * @param addImgSize
     * @return
     */
    private synchronized XFile getTargetFileObject(int addImgSize) {

        // 1) BUILD File Name
        String targetFileName = fileName + currentFileCount;

        // 2) GET File INSTANCE
        XFile fileObj = new XFile(filePath + targetFileName);

        // 3) CHECK whether new file should be created according to
        // file's current length. (12MB)
        if (fileObj.exists() && fileObj.length() + addImgSize > 12 * 1024 * 1024) {
            currentFileCount++;
            String newFileName = fileName + currentFileCount;
            fileObj = new XFile(filePath + newFileName);
        }

        return fileObj;
    }
}

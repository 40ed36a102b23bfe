/*
 * Writes the package's media parts (picture images, bullet images and sounds) through
 * ShowPackageWriter, recording one content type per file subtype as it goes. contentList is filled
 * by getImageFileName and writeSoundFile and is flushed to default content types only by
 * addContentType, so that call must come after the write methods. writePictureImage returns the
 * largest picture key, and writeBulletImage takes it so that bullet file numbers start above the
 * picture numbers.
 */
package com.tf.show.filter.xml.ex;

import com.tf.common.imageutil.TFPicture;
import com.tf.common.openxml.exceptions.DuplicatedPartException;
import com.tf.common.openxml.types.ST_ContentType;
import com.tf.drawing.IBlipStore;
import com.tf.drawing.util.IntegerIdentityMap;
import com.tf.show.common.image.IImageHandler;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.media.Sound;
import com.tf.show.filter.xml.im.PptxConstants;
import com.seltatec.io.IoUtil;
import com.seltatec.io.RoBinary;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

/**
 * 그림 및 audio 파일 등의 media part를 출력하는 클래스. <br><br>
 *
 */
public final class MediaPartWriter {
	
	/**
	 * Keyed by subtype, so each subtype is registered once and the first content type seen for it
	 * is kept.
	 */
	private Hashtable<String,ST_ContentType> contentList;
	
	private ShowPackageWriter packageWriter;
	private ShowDoc document;
	
	/**
	 * Creates a new instance of MediaPartWriter
	 */
	public MediaPartWriter(ShowPackageWriter packageWriter, ShowDoc document){
		this.packageWriter = packageWriter;
		this.document = document;
		
		contentList = new Hashtable<String,ST_ContentType>();
	}
	
	/**
	 * 그림 이미지들을 media part로 쓴다.
	 * 
	 * @return 가장 큰 이미지 키.
	 * @exception IOException
	 *                입출력 에러. 
	 * @exception DuplicatedPartException 같은 part 이름. 
	 */
	public int writePictureImage() throws IOException, DuplicatedPartException {

		IBlipStore blipStore = document.getBlipStore();
		
		// The blip store must also be an IImageHandler; each key is converted through its string
		// form to an Integer.
		Iterator itr = ((IImageHandler) blipStore).getImageKeySet();
		// Starts at 0, so with no images, or only negative keys, the method returns 0.
		Integer maxKey = 0;
	    while (itr.hasNext()) {
	        Integer key = Integer.valueOf(itr.next().toString());
	        if (key.intValue() > maxKey) {
	            maxKey = key;
	        }

	        // A key whose picture is null still counts toward maxKey but writes no part.
	        TFPicture pic = blipStore.getImage(key);
	        if (pic != null) {
	            String fileName = getImageFileName(key, pic.type);

	            //이미지 정보와 확장자명을 PPTX에 쓰기
	            RoBinary bin = pic.binary;
	            byte[] buf = new byte[bin.getSize()];
	            InputStream in = bin.createInputStream();
	            // The buffer is sized to the binary, and a single read fills it from the binary's
	            // stream.
	            in.read(buf, 0, bin.getSize());
	            IoUtil.close(in);
	            
	            packageWriter.writeMediaPart(buf, fileName);
	        }
	    }

	    return maxKey;
	}

	/**
     * 불릿 이미지 쓰기.
     *
     * @param cnt 그림 이미지의 가장 큰 키. 불릿 이미지 키는 그 다음 번호부터 붙는다.
     * @exception IOException
     * @exception DuplicatedPartException
     */
	public void writeBulletImage(int cnt) throws IOException, DuplicatedPartException {
        IImageHandler imageBulletContainer = document.getImageBulletContainer();

        Iterator itr = imageBulletContainer.getImageKeySet();

        while (itr.hasNext()) {
            Integer key = Integer.valueOf(itr.next().toString());
            TFPicture pic = imageBulletContainer.getImage(key);

            if (pic != null) {
                // Bullet keys are shifted past the picture keys: with cnt 5, bullet key 0 becomes
                // file key 6 and bullet key 2 becomes 8.
                String fileName = getImageFileName(key + (cnt + 1), pic.type);
                byte[] buf = pic.binary.copyToBytes();
                packageWriter.writeMediaPart(buf, fileName);
            }
        }
	}
	
	/**
     * Sound File Write.
     * 
     * @throws IOException
     * @throws DuplicatedPartException 
     */
    public void writeSoundFile() throws IOException, DuplicatedPartException {
        IntegerIdentityMap sndCollection = document.getSoundCollection();
        // Sounds are written in ascending id order, each file named from the sound's refID.
        List idList = sndCollection.sortedIDList();
        for (Iterator iter = idList.iterator(); iter.hasNext();) {
            Integer id = (Integer) iter.next();
            Sound sound = (Sound) sndCollection.get(id);
            String fileName = SoundElementWriter.generateSoundFileName(sound.refID);
            packageWriter.writeMediaPart(sound.getSoundData(), fileName);
        }
        // The WAV content type is added even when there are no sounds.
        addContentList(PptxConstants.CONTENT_MEDIA_WAV);    // Default wav
    }

    public void addContentType() {
        Enumeration<ST_ContentType> contents = contentList.elements();
        
        while(contents.hasMoreElements()) {
        	ST_ContentType ct = contents.nextElement();
        	// Each collected type is registered as a default content type under its subtype.
        	packageWriter.addDefaultContentType(ct.getSubtype(), ct);
        }
    }
    
    /**
     * 이미지 파일명 반환
     */
    private String getImageFileName(int key, int type) {
        // The content type is recorded before the name is built, so every written image's type
        // reaches contentList; a null type is ignored there.
        ST_ContentType ct = PptXWriterUtil.getImageContentType(type);
        addContentList(ct);
        return PptXWriterUtil.getImageFileName(key, type);
    }

    /**
     * Content Type을 추가
     */
    private void addContentList(ST_ContentType ct) {
        // Null types and subtypes already present are ignored.
        if(ct != null && !contentList.containsKey(ct.getSubtype())) {
            contentList.put(ct.getSubtype(), ct);
        }
    }
}

/*
 * Builds binary records that carry extended bullet data for a slide show file.
 * createExBulletContainer returns a nested container, and addExBulletContainer appends records to
 * its innermost tag-data record, so it expects a container of that shape. createSlideBullet adds
 * atom pairs for text placeholders, and createImageBulletCollection turns the handler's pictures
 * into data atoms. The methods share no state.
 */
package com.tf.show.filter.binary.ex;

import com.tf.common.imageutil.TFPicture;
import com.tf.drawing.IShape;
import com.tf.drawing.IShapeList;
import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MContainer;
import com.tf.drawing.filter.MRecord;
import com.tf.drawing.filter.record.MsofbtBlip;
import com.tf.show.common.image.IImageHandler;
import com.tf.show.doc.Slide;
import com.tf.show.doc.binaryrecord.BinaryTagData;
import com.tf.show.doc.binaryrecord.CString;
import com.tf.show.doc.binaryrecord.OEExInfoAtom;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.TextDocumentUtilities;
import com.tf.show.filter.binary.record.ImageBulletDataAtom;
import com.tf.show.filter.binary.util.FilterUtilities;
import com.tf.show.util.PlaceholderUtil;
import com.seltatec.io.RoBinary;

public class ExBullet {
	
	/**
	 * Puts a 5002 container inside a 5000 container; the inner one holds a tag name string and an
	 * empty 5003 tag-data record. The string's record length is set explicitly rather than
	 * computed from the text.
	 */
	public MContainer createExBulletContainer() {
		MContainer bulletContainer = (MContainer)FilterUtilities.createRecord(5000);
		MContainer bulletContainer2 = (MContainer)FilterUtilities.createRecord(5002);
		CString cString = (CString)FilterUtilities.createRecord(4026);
		cString.text = "___PPT9";
		cString.setRecordLength(14L);
		BinaryTagData bData = (BinaryTagData)FilterUtilities.createRecord(5003);
		
		bulletContainer2.addChild(cString);
		bulletContainer2.addChild(bData);
		bulletContainer.addChild(bulletContainer2);
		return bulletContainer;
	}
	
	/**
	 * Finds the 5002 container in ex and then its 5003 child, so ex must have the structure made
	 * by createExBulletContainer. The record is appended after any earlier children.
	 */
	public void addExBulletContainer(MContainer ex, MRecord record) {
		MContainer swchGrp = (MContainer) ex.searchRecord(5002);
		BinaryTagData bData = (BinaryTagData)swchGrp.searchRecord(5003);
		bData.addChild(record);
	}

	/**
	 * Slide 단위로 필요한 OEExInfoAtom과 ExBulletInfoAtom을 붙임.
	 */
	public void createSlideBullet(Slide slide, int slideId, MContainer exBullet, ShowShapeConverter shapeConverter) {
		IShapeList shapeList = slide.getShapeList();
		// Counts text placeholders in shape-list order. It still advances for empty documents and
		// for those that yield no bullet atom, so the instance keeps the placeholder's position.
		// For example, the third text placeholder gets 2 << 4 = 32 even if the first two produced
		// nothing.
		int placeHolderCount = 0;
		for (int j = 0; j < shapeList.size(); j++) {
			IShape shape = shapeList.get(j);
			if(PlaceholderUtil.isPlaceholder(shape)) {
				if(PlaceholderUtil.isTextPlaceholder(shape)) {
					DefaultStyledDocument doc = TextDocumentUtilities.getTextDoc(shape);
					if(doc != null && doc.getLength() != 0) {
						MAtom exBulletInfoAtom = shapeConverter.createExBulletInfoAtom(doc);
						if(exBulletInfoAtom != null) {
							OEExInfoAtom oeExInfoAtom = (OEExInfoAtom)FilterUtilities.createRecord(4015);
							oeExInfoAtom.slideId = slideId;
							oeExInfoAtom.textIndex = doc.getTextType();
							int ver = placeHolderCount << 4;
							oeExInfoAtom.getHeader().setVerInstance(ver);
							// Each info atom is added just before its bullet atom, so the two stay
							// paired in exBullet's child order.
							exBullet.addChild(oeExInfoAtom);
							exBullet.addChild(exBulletInfoAtom);
						}
					}
					placeHolderCount++;
				}
			}
		}
	}
	

	/**
	 * Make ExBulletImageCollection container.<br>
	 * 
	 * @param imageHandler IImageHandler : images used as bullets
	 * @param converter ShowShapeConverter
	 * 
	 * @return <code>MContainer</code> - the created collection, or null if there are no images.
	 */
	public MContainer createImageBulletCollection(IImageHandler imageHandler, ShowShapeConverter converter) {
	    // A null or empty handler yields null instead of an empty collection.
	    if (imageHandler == null || imageHandler.size() == 0) {
	        return null;
        }
	    
	    MContainer imageBulletColleciton = (MContainer) FilterUtilities.createRecord(2040);

	    // ImageId는 1부터 시작(ver instance값에 저장됨)
	    for (int imageId = 1; imageId < imageHandler.size() + 1; imageId++) {
	        TFPicture image = imageHandler.getImage(imageId);
	        if (image == null) {
	            continue;
	        }
            int type = image.type;
            RoBinary imageData = image.binary;
	        
            // add bullet data
            ImageBulletDataAtom imageBulletData = (ImageBulletDataAtom)FilterUtilities.createRecord(2041);
            MsofbtBlip imageBulletBlip = imageBulletData._blip = converter.createImageBulletBlip(type, imageData);

            // win/mac type by image type
            switch(type) {
            case 0 :
            case 3 :
            case 4 :
            case 9 :
                imageBulletData.winType = 6;
                imageBulletData.macType = 6;
                break;
            case 1 :
                imageBulletData.winType = 5;
                imageBulletData.macType = 5;
                break;
            case 2 :
                imageBulletData.winType = 3;
                imageBulletData.macType = 4;
                break;
            case 6 :
                imageBulletData.winType = 7;
                imageBulletData.macType = 7;
                break;
            case 7 :
                imageBulletData.winType = 2;
                imageBulletData.macType = 4;
                break;
            case 8 :
            case 10 :
                imageBulletData.winType = 3;
                imageBulletData.macType = 4;
                break;
            default :
                break;
            }
            
            // The length is the blip's length plus 10 fixed bytes, so a 500-byte blip gives 510.
            imageBulletData.setRecordLength(imageBulletBlip.getRecordLength() + 2L + 8L);
            
            int verInstance = (imageId - 1) << 4;
            imageBulletData.getHeader().setVerInstance(verInstance);

            imageBulletColleciton.addChild(imageBulletData);
	    }
	    
	    // If every image was null, the collection is still returned, with no children.
	    return imageBulletColleciton;
	}
}

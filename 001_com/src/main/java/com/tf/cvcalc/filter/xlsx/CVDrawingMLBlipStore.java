package com.tf.cvcalc.filter.xlsx;

import com.tf.common.imageutil.TFPicture;
import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.filter.xlsx.reader.XMLPartImporter;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.IDrawingMLBlipManager;
import com.tf.xcom.filleffect.PatternFillEffect;

/**
 * XLSX의 이미지 룩업키 관리자
 * 
 */
public class CVDrawingMLBlipStore	implements IDrawingMLBlipManager{

	
	private XMLPartImporter importer = null;
	
	private CVBook book;
	
	public CVDrawingMLBlipStore(){
	}
	
	public CVDrawingMLBlipStore(XMLPartImporter importer ,CVBook book){
		this.importer = importer;
		this.book = book;
	}

	/**
	 * 패턴으로부터 이미지 키 값을 얻어온다.
   *
	 * @see com.tf.drawing.openxml.drawingml.defaultImpl.im.IDrawingMLBlipManager#getImageIndexFromPatternIndex(int)
	 * @param patternConstant
	 * @return the key value of an image
	 */
	public final int getImageIndexFromPatternIndex(int patternConstant) {

		// A picture is built from the pattern constant alone, with no colors, and registered as an
		// image. Each call adds it again, with no lookup of earlier ones.
		PatternFillEffect pe = new PatternFillEffect(patternConstant,null ,null);
		TFPicture picture = pe.getPicture();
		return book.m_ImageDataMgr.addImage(picture);
	}

	/**
	 * Gets a key value of an image
	 *
	 * @see com.tf.drawing.openxml.drawingml.defaultImpl.im.IDrawingMLBlipManager#getImageIndexFromRelationId(java.lang.String)
	 * 
	 * @param relationId a relation id
	 * 
	 * @return a key value of an image
	 */
	public final int getImageIndexFromRelationId(String relationId) {
		TFPicture image = importer.getPictureBoard(relationId);
		
		// A relation id with no picture maps to key 0, and nothing is added to the image manager.
		if (image != null) {
			return book.m_ImageDataMgr.addImage(image);
		} else {
			return 0;
		}
	}

	/**
	 * The reverse lookups are not implemented and always return 0 or null.
	 */
	public final int getPatternIndexFromImageIndex(int imageId) {
		return 0;
	}

	public String getRelationIdFromImageIndex(int imageId) {
		return null;
	}

}

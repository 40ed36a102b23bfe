/*
 * Holds the fixed folder names and part URIs of a presentation package, and builds part,
 * relationships and media URIs from a parent folder and a file name. The fixed URIs are created
 * once in a static initializer.
 */
package com.tf.show.filter.xml.ex.relation;

import com.tf.base.TFLog;
import com.tf.show.util.URIUtilities;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * [33.1.3.2 Relationship]의 표에서 URI를 가지고 오기 위해 필요한 클래스
 * 
 */
public final class URISet {

	/**
	 * PartRelationships also cuts relationships paths at this segment, and the field is public and
	 * not final, so changing it affects both classes.
	 */
	public static String PATH_Relationships = "_rels";
	public static String PATH_docProps = "docProps";
	public static String PATH_PPT = "_ppt";
	public static String PATH_PPT_Media = "ppt/media";
	public static String PATH_PPT_SlideLayouts = "ppt/slideLayouts";
	public static String PATH_PPT_SlideMasters = "ppt/slideMasters";
	public static String PATH_PPT_Slides = "ppt/slides";
	public static String PATH_PPT_Theme = "ppt/theme";
	public static String PATH_PPT_NotesSlides = "ppt/notesSlides"; 

	public static URI PPT_Relationships;
	public static URI PPT_Property_Presentation;
	public static URI PPT_Property_Pres;
	public static URI PPT_Property_tableStyles;
	public static URI PPT_Property_view;
	
	static {
		// All five URIs are built in one try block, so a parse failure logs a warning and leaves
		// that field and every later one null.
		try {
			PPT_Relationships = new URI("ppt/_rels/presentation.xml.rels");
			PPT_Property_Presentation = new URI("ppt/presentation.xml");
			PPT_Property_Pres = new URI("ppt/presProps.xml");
			PPT_Property_tableStyles = new URI("ppt/tableStyles.xml");
			PPT_Property_view = new URI("ppt/viewProps.xml");
		} catch (URISyntaxException e) {
			TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
		}
	}
	
	
	private URISet() {}
	
	
	public static URI getPartRelationshipsURI(String parentPath, String fileName) {
		// For example, "ppt/slides" and "slide1" give "ppt/slides/_rels/slide1.xml.rels".
		return URIUtilities.getURI(parentPath + "/" +  URISet.PATH_Relationships + "/" + fileName + ".xml.rels");
	}
	
	public static URI getPartURI(String parentPath, String fileName) {
		// For example, "ppt/slides" and "slide1" give "ppt/slides/slide1.xml".
		return URIUtilities.getURI(parentPath + "/" + fileName + ".xml");
	}
	
	public static URI getMediaPartURI(String parentPath, String fileName) {
		// No extension is added, so fileName must already carry one.
		return URIUtilities.getURI(parentPath + "/" + fileName);
	}
		
}

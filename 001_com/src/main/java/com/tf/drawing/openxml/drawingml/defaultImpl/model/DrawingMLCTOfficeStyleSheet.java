/*
 * Ties a name to theme elements, object defaults, an extra color scheme list, a custom color list
 * and an extension list, all null until set.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * The CT_OfficeStyleSheet type of DrawingML.
 */
public class DrawingMLCTOfficeStyleSheet extends DrawingMLObject {
	public DrawingMLCTCustomColorList custClrLst = null;
	public DrawingMLCTOfficeArtExtensionList extLst = null;
	public DrawingMLCTColorSchemeList extraClrSchemeLst = null;
	public String name = null;
	public DrawingMLCTObjectStyleDefaults objectDefaults = null;
	public DrawingMLCTBaseStyles themeElements = null;
}

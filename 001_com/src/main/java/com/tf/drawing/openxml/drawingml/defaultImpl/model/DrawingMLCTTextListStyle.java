package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * Paragraph properties for a default level (defPPr) and nine indent levels (lvl1pPr to lvl9pPr).
 * Each is null when its element is absent. The fields are public with no setters, so code fills
 * them directly, and nothing here checks the levels against each other.
 */
public final class DrawingMLCTTextListStyle extends DrawingMLObject {
  // Name: defPPr, Type: DrawingMLCTTextParagraphProperties, Minoccurs: 0, Maxoccurs: 1, Nillable:false
  public DrawingMLCTTextParagraphProperties defPPr = null;
  // Name: lvl1pPr, Type: DrawingMLCTTextParagraphProperties, Minoccurs: 0, Maxoccurs: 1, Nillable:false
  public DrawingMLCTTextParagraphProperties lvl1pPr = null;
  // Name: lvl2pPr, Type: DrawingMLCTTextParagraphProperties, Minoccurs: 0, Maxoccurs: 1, Nillable:false
  public DrawingMLCTTextParagraphProperties lvl2pPr = null;
  // Name: lvl3pPr, Type: DrawingMLCTTextParagraphProperties, Minoccurs: 0, Maxoccurs: 1, Nillable:false
  public DrawingMLCTTextParagraphProperties lvl3pPr = null;
  // Name: lvl4pPr, Type: DrawingMLCTTextParagraphProperties, Minoccurs: 0, Maxoccurs: 1, Nillable:false
  public DrawingMLCTTextParagraphProperties lvl4pPr = null;
  // Name: lvl5pPr, Type: DrawingMLCTTextParagraphProperties, Minoccurs: 0, Maxoccurs: 1, Nillable:false
  public DrawingMLCTTextParagraphProperties lvl5pPr = null;
  // Name: lvl6pPr, Type: DrawingMLCTTextParagraphProperties, Minoccurs: 0, Maxoccurs: 1, Nillable:false
  public DrawingMLCTTextParagraphProperties lvl6pPr = null;
  // Name: lvl7pPr, Type: DrawingMLCTTextParagraphProperties, Minoccurs: 0, Maxoccurs: 1, Nillable:false
  public DrawingMLCTTextParagraphProperties lvl7pPr = null;
  // Name: lvl8pPr, Type: DrawingMLCTTextParagraphProperties, Minoccurs: 0, Maxoccurs: 1, Nillable:false
  public DrawingMLCTTextParagraphProperties lvl8pPr = null;
  // Name: lvl9pPr, Type: DrawingMLCTTextParagraphProperties, Minoccurs: 0, Maxoccurs: 1, Nillable:false
  public DrawingMLCTTextParagraphProperties lvl9pPr = null;
  // Name: extLst, Type: DrawingMLCTOfficeArtExtensionList, Minoccurs: 0, Maxoccurs: 1, Nillable:false
  public DrawingMLCTOfficeArtExtensionList extLst = null;
}

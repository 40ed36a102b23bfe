package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTCoordinate32;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTTextIndent;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTTextIndentLevelType;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTTextMargin;

/**
 * Every field is optional and null until set, including the Boolean flags. A null rtl or eaLnBrk
 * means the attribute was absent, not false, so readers must pick the default themselves. algn and
 * fontAlgn are raw strings and are not checked against any allowed set here. The four _EG_ fields
 * each hold a wrapper whose own object field carries the actual choice.
 */
public final class DrawingMLCTTextParagraphProperties extends DrawingMLObject {
  // Name: lnSpc, Type: usual, Minoccurs: 0, Maxoccurs: 1, Nillable:false
  public DrawingMLCTTextSpacing lnSpc = null;
  // Name: spcBef, Type: usual, Minoccurs: 0, Maxoccurs: 1, Nillable:false
  public DrawingMLCTTextSpacing spcBef = null;
  // Name: spcAft, Type: usual, Minoccurs: 0, Maxoccurs: 1, Nillable:false
  public DrawingMLCTTextSpacing spcAft = null;
  // Name: _EG_TextBulletColor, Type: usual, Minoccurs: 0, Maxoccurs: 1, Nillable:false
  public DrawingMLEGTextBulletColor _EG_TextBulletColor = null;
  // Name: _EG_TextBulletSize, Type: usual, Minoccurs: 0, Maxoccurs: 1, Nillable:false
  public DrawingMLEGTextBulletSize _EG_TextBulletSize = null;
  // Name: _EG_TextBulletTypeface, Type: usual, Minoccurs: 0, Maxoccurs: 1, Nillable:false
  public DrawingMLEGTextBulletTypeface _EG_TextBulletTypeface = null;
  // Name: _EG_TextBullet, Type: usual, Minoccurs: 0, Maxoccurs: 1, Nillable:false
  public DrawingMLEGTextBullet _EG_TextBullet = null;
  // Name: tabLst, Type: usual, Minoccurs: 0, Maxoccurs: 1, Nillable:false
  public DrawingMLCTTextTabStopList tabLst = null;
  // Name: defRPr, Type: usual, Minoccurs: 0, Maxoccurs: 1, Nillable:false
  public DrawingMLCTTextCharacterProperties defRPr = null;
  // Name: extLst, Type: usual, Minoccurs: 0, Maxoccurs: 1, Nillable:false
  public DrawingMLCTOfficeArtExtensionList extLst = null;
  // Name: marL, Type: usual, Minoccurs: 0, Maxoccurs: 1, Nillable:false
  public DrawingMLSTTextMargin marL = null;
  // Name: marR, Type: usual, Minoccurs: 0, Maxoccurs: 1, Nillable:false
  public DrawingMLSTTextMargin marR = null;
  // Name: lvl, Type: usual, Minoccurs: 0, Maxoccurs: 1, Nillable:false
  public DrawingMLSTTextIndentLevelType lvl = null;
  // Name: indent, Type: usual, Minoccurs: 0, Maxoccurs: 1, Nillable:false
  public DrawingMLSTTextIndent indent = null;
  // Name: algn, Type: string, Minoccurs: 0, Maxoccurs: 1, Nillable:false
  public String algn = null;
  // Name: defTabSz, Type: usual, Minoccurs: 0, Maxoccurs: 1, Nillable:false
  public DrawingMLSTCoordinate32 defTabSz = null;
  // Name: rtl, Type: Boolean, Minoccurs: 0, Maxoccurs: 1, Nillable:false
  public Boolean rtl = null;
  // Name: eaLnBrk, Type: Boolean, Minoccurs: 0, Maxoccurs: 1, Nillable:false
  public Boolean eaLnBrk = null;
  // Name: fontAlgn, Type: string, Minoccurs: 0, Maxoccurs: 1, Nillable:false
  public String fontAlgn = null;
  // Name: latinLnBrk, Type: Boolean, Minoccurs: 0, Maxoccurs: 1, Nillable:false
  public Boolean latinLnBrk = null;
  // Name: hangingPunct, Type: Boolean, Minoccurs: 0, Maxoccurs: 1, Nillable:false
  public Boolean hangingPunct = null;
}

package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import java.util.ArrayList;

/**
 * _EG_TextRuns starts as an empty list, never null, so callers can iterate it without a check. pPr
 * and endParaRPr stay null when absent.
 */
public final class DrawingMLCTTextParagraph extends DrawingMLObject {
  // Name: pPr, Type: usual, Minoccurs: 0, Maxoccurs: 1, Nillable:false
  public DrawingMLCTTextParagraphProperties pPr = null;
  // Name: _EG_TextRuns, Type: usual, Minoccurs: 0, Maxoccurs: unbounded, Nillable:false
  public ArrayList<DrawingMLEGTextRun> _EG_TextRuns = new ArrayList<DrawingMLEGTextRun>();
  // Name: endParaRPr, Type: usual, Minoccurs: 0, Maxoccurs: 1, Nillable:false
  public DrawingMLCTTextCharacterProperties endParaRPr = null;
  
  /** Add the text run to the list */
  public final void addEGTextRun(DrawingMLEGTextRun val) {
    // Appends in call order and accepts null or repeated runs as given.
    this._EG_TextRuns.add(val);
  }
}

/*
 * Defines eight horizontal reference frames, from margin and page to the inside and outside
 * margins.
 */
package com.tf.write.filter.docx.drawingml.model;

/**
 * ST_RelFromH
 * 
 * 
 */
public enum DrawingMLSTRelFromH {
    margin, page, column, character, leftMargin, rightMargin, insideMargin, outsideMargin;
}

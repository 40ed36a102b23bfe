/*
 * Defines eight vertical reference frames, from margin and page to the inside and outside margins.
 */
package com.tf.write.filter.docx.drawingml.model;

/**
 * ST_RelFromV
 * 
 * 
 */
public enum DrawingMLSTRelFromV
{
    margin, page, paragraph, line, topMargin, bottomMargin, insideMargin, outsideMargin;
}

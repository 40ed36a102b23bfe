/*
 * Defines the four text wrap modes: bothSides, left, right and largest.
 */
package com.tf.write.filter.docx.drawingml.model;

/**
 * ST_WrapText
 * 
 * 
 */
public enum DrawingMLSTWrapText {
    bothSides, left, right, largest;
}

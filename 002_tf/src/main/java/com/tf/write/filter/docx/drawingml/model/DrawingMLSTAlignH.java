/*
 * Defines five alignment constants: left, right, center, inside and outside.
 */
package com.tf.write.filter.docx.drawingml.model;

/**
 * STAlignH
 * 
 * 
 */
public enum DrawingMLSTAlignH {
    left, right, center, inside, outside;
}

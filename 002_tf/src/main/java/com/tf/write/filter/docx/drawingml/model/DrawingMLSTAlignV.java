/*
 * Defines five vertical alignment constants: top, bottom, center, inside and outside.
 */
package com.tf.write.filter.docx.drawingml.model;

/**
 * STAlignV
 * 
 * 
 */
public enum DrawingMLSTAlignV
{
    top, bottom, center, inside, outside;
}

/*
 * Empty wrap object that EGWrapType returns for wrap none; it adds nothing.
 */
package com.tf.write.filter.docx.ex.drawingml.model;

public final class DrawingMLExportCTWrapNone extends DrawingMLExportWrapObject {
	
}

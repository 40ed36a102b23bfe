/*
 * Imports a theme part by handing DrawingML-namespace elements to a
 * CalcDrawingMLThemeImportHandler backed by a blip store for the book, then keeps the theme that
 * handler built. getTheme returns null until doImport has run.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.filter.xlsx.CVDrawingMLBlipStore;
import com.tf.cvcalc.filter.xlsx.exception.PartNotFoundException;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.IDrawingMLThemeCore;
import com.tf.io.CachedZipFile;
import com.seltatec.io.DocumentSession;

/**
 * Theme importer class
 */
public final class CVThemeImporter2 extends XMLPartImporter {

	IDrawingMLThemeCore theme;
	CVBook book;

	public CVThemeImporter2(XMLPartImporter parent, CachedZipFile zipIn,
			String partName, CVBook book, DocumentSession session) throws PartNotFoundException {
		super(parent, zipIn, partName, session);
		this.book = book;
		// The handler is stored under the DrawingML namespace URI, and doImport reads it back by
		// the same key.
		addCustomHandler("http://schemas.openxmlformats.org/drawingml/2006/main",
				new CalcDrawingMLThemeImportHandler(new CVDrawingMLBlipStore(this, this.book)));
		new Theme(book.getPalette());
	}

	
	protected final TagAction createTagAction(String qName) {
		return null;
	}
	

	protected final void initTagActions() {
		// empty 
	}
	
	public final boolean doImport() {

		// The theme is read from the handler even when the import reports failure.
		boolean bOK = super.doImport();
		
		theme = ((CalcDrawingMLThemeImportHandler) customHandlers.get("http://schemas.openxmlformats.org/drawingml/2006/main")).theme;
		
		return bOK;
	}
	
	/**
	 * Returns the imported theme.
	 * @return IDrawingMLThemeCore
	 */
	public final IDrawingMLThemeCore getTheme() {
		return theme;
	}
}

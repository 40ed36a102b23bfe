/*
 * Holds one page's number, xref table, object reference and attributes, and keeps its /Annots and
 * /Contents entries unresolved as lookupNF returns them. The constructor accepts each of them only
 * as a reference, an array or absent, and throws SyntaxException for anything else. getAnnots
 * resolves a reference through the xref on each call, and the other getters return fields of
 * attrs.
 */
package com.tf.thinkdroid.pdf.pdf;

public final class Page {

	XRef xref;		// the xref table for this PDF file
	int num;			  	// page number
	PDFRef ref;			// page object
	public PageAttrs attrs;		// base and inherited page attributes
	Object annots;		  	// annotations array
	Object contents;			// page contents
	
	public Annots annotList;
	
	Page(XRef aXref, int aNum, PDFRef aRef, PDFDict dict, PageAttrs aAttrs) throws SyntaxException {
		
	    this.xref = aXref;
	    this.num = aNum;
	    this.ref = aRef;
	    this.attrs = aAttrs;
	    annots = dict.lookupNF("/Annots");
	    if (!(annots instanceof PDFRef) &&
	          !(annots instanceof PDFArray) &&
	          annots != null) {
	    	throw new SyntaxException(
	          "Page annotations object (page " + num + ") is wrong type");
	    }
	    contents = dict.lookupNF("/Contents");
	    if (!(contents instanceof PDFRef) &&
	    		!(contents instanceof PDFArray) &&
	    		contents != null) {
	      throw new SyntaxException(
	          "Page contents object (page " + num + ") is wrong type");
	    }
	}

	/**
	 * A reference is fetched again on every call; an array or null is returned as stored.
	 */
	public final Object getAnnots()  {
		return (annots instanceof PDFRef) ? 
				xref.fetch((PDFRef)annots) : annots;
	}

	public final int getRotate(){
		return attrs.rotate;
	}

	final PDFRectangle getMediaBox(){
		return attrs.mediaBox;
	}

	final PDFDict getBoxColorInfo(){
		return attrs.boxColorInfo;
	}

	final PDFDict getGroup(){
		return attrs.group;
	}

	final PDFDict getPieceInfo(){
		return attrs.pieceInfo;
	}

	final String getLastModified(){
		return attrs.lastModified;
	}
}

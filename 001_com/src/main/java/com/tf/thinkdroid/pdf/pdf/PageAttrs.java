/*
 * Builds one page-tree node's attributes, starting from the parent's attributes (or from defaults
 * when there is no parent) and overriding them with entries from this node's dictionary. Boxes are
 * integer rectangles in hundredths of a unit. Missing bleed, trim and art boxes fall back to the
 * crop box, and all four boxes are then clipped to the media box. Rotation is brought into 0 to
 * 359, and optional entries are kept only when they have the expected type.
 */
package com.tf.thinkdroid.pdf.pdf;

public final class PageAttrs {

	PageAttrs(PageAttrs attrs, PDFDict dict)
	{
		PDFRectangle mediaBox, cropBox, bleedBox, trimBox, artBox;
		
		if (attrs != null) {
			this.mediaBox = attrs.mediaBox;
			this.cropBox = attrs.cropBox;
			this.haveCropBox = attrs.haveCropBox;
			this.rotate = attrs.rotate;
			this.resources = attrs.resources;
			this.structParents = -1;
			this.inheritedResources = true;
		} else {
			// The default media box is 612 by 792 units, stored as 61200 by 79200.
			this.mediaBox = new PDFRectangle(0, 0, 612 * 100, 792 * 100);
			this.cropBox = new PDFRectangle();
			this.haveCropBox = false;
			this.rotate = 0;
			this.resources = null;
		}
		
		mediaBox = readBox(dict, "/MediaBox");
		if (mediaBox != null) {
      this.mediaBox = mediaBox;
		}
		cropBox = readBox(dict, "/CropBox");
		if (cropBox != null) {
      this.cropBox = cropBox;
      this.haveCropBox = true;
    } else if (this.haveCropBox && mediaBox != null) {
      // The inherited crop box object belongs to the parent, so this page keeps its own
      // rectangle: a separate copy of its MediaBox clipped to the inherited crop box.
      this.cropBox = readBox(dict, "/MediaBox");
      this.cropBox.clipTo(attrs.cropBox);
    }
		// With no crop box at all, the crop box becomes the media box object itself, and any box
		// that falls back to it shares that same object.
		if (!this.haveCropBox) {
      this.cropBox = this.mediaBox;
		}
		bleedBox = readBox(dict, "/BleedBox");
		if (bleedBox != null) {
			this.bleedBox = bleedBox;
		} else {
			this.bleedBox = this.cropBox;
		}
		trimBox = readBox(dict, "/TrimBox");
		if (trimBox != null) {
			this.trimBox = trimBox;
		} else {
			this.trimBox = this.cropBox;
		}
		artBox = readBox(dict, "/ArtBox");
		if (artBox != null) {
			this.artBox = artBox;
		} else {
			this.artBox = this.cropBox;
		}
		this.cropBox.clipTo(this.mediaBox);
		this.bleedBox.clipTo(this.mediaBox);
		this.trimBox.clipTo(this.mediaBox);
		this.artBox.clipTo(this.mediaBox);
		
		Object obj;
		obj = dict.lookup("/Rotate");
		if (obj instanceof Integer)
			rotate = (Integer)obj;

		// Example: /Rotate -90 becomes 270, and 450 becomes 90.
		while (rotate < 0)
			rotate += 360;
	    while (rotate >= 360)
	    	rotate -=360;
			
		obj = dict.lookup("/LastModified");
		if (obj instanceof String)
			lastModified = (String)obj;
		
		obj = dict.lookup("/BoxColorInfo");
		if (obj instanceof PDFDict)
			boxColorInfo = (PDFDict)obj;
		
		obj = dict.lookup("/Group");
		if (obj instanceof PDFDict)
			group = (PDFDict)obj;

		obj = dict.lookup("/Metadata");
		if (obj instanceof PDFStream)
			metadata = (PDFStream)obj;

		obj = dict.lookup("/PieceInfo");
		if (obj instanceof PDFDict)
			pieceInfo = (PDFDict)obj;

		obj = dict.lookup("/SeparationInfo");
		if (obj instanceof PDFDict)
			separationInfo = (PDFDict)obj;

		// A resources dictionary on this node replaces the inherited one and clears
		// inheritedResources. resourceRef is set only when the raw entry, read again through
		// lookupNF, is a reference.
		obj = dict.lookup("/Resources");
		if (obj instanceof PDFDict) {
			this.resources = (PDFDict)obj;
			this.inheritedResources = false;
			obj = dict.lookupNF("/Resources");
			if (obj instanceof PDFRef)
				this.resourceRef = (PDFRef)obj;
		}
		
		obj = dict.lookupNF("/Parent");
		if (obj instanceof PDFRef)
			this.parentRef = (PDFRef)obj;
		obj = dict.lookup("/StructParents");
		if (obj instanceof Integer)
			this.structParents = (Integer)obj;
		
		obj = dict.lookup("/Tabs");
		if (obj instanceof String && ((String)obj).startsWith("/"))
			this.tabs = (String)obj;
	}

	/**
	 * Returns null unless the entry is an array of exactly four numbers. Coordinates are swapped
	 * per axis so the first pair is the lower left, then multiplied by 100 and truncated to int.
	 * Example: [612.5 0 0 792.25] becomes (0, 0, 61250, 79225).
	 */
	private static PDFRectangle readBox(PDFDict dict, String key)
	{
		Object obj;
		
		obj = dict.lookup(key);
		if (obj instanceof PDFArray) {
			PDFArray array = (PDFArray)obj;
			if (array.v.size() != 4)
				return null;
			double ll_x, ll_y, ur_x, ur_y;
			
			obj = array.get(0);
			if (obj instanceof Number)
				ll_x = ((Number)obj).doubleValue();
			else
				return null;
			obj = array.get(1);
			if (obj instanceof Number)
				ll_y = ((Number)obj).doubleValue();
			else
				return null;
			obj = array.get(2);
			if (obj instanceof Number)
				ur_x = ((Number)obj).doubleValue();
			else
				return null;
			obj = array.get(3);
			if (obj instanceof Number)
				ur_y = ((Number)obj).doubleValue();
			else
				return null;
			
			double check;
			if (ll_x > ur_x) {
				check = ll_x;
				ll_x = ur_x;
				ur_x = check;
			}
			if (ll_y > ur_y) {
				check = ur_y;
				ur_y = ll_y;
				ll_y = check;
			}
			
			return new PDFRectangle((int)(ll_x*100), (int)(ll_y*100),
																(int)(ur_x*100), (int)(ur_y*100));
		}
		return null;
	}
	
	private boolean haveCropBox;
	PDFRectangle mediaBox, cropBox, bleedBox, trimBox, artBox;
	int rotate;
	String lastModified;
	PDFDict boxColorInfo;
	PDFDict group;
	PDFStream metadata;
	PDFDict pieceInfo;
	private PDFDict separationInfo;
	
	public PDFDict resources;
	public boolean inheritedResources;
	public PDFRef resourceRef;
	public PDFRef parentRef;
	public int structParents;
	public String tabs;
}

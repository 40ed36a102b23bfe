package com.tf.thinkdroid.pdf.pdf;

import android.graphics.Path;

import com.tf.thinkdroid.pdf.fofi.FoFiBase;
import com.tf.thinkdroid.pdf.render.RgxFont;

import java.io.ByteArrayOutputStream;

/**
 * Base of the PDF font objects. Font types: 1 unknown, 2 Type 1, 3 Type 1C, 5 Type 3, 6
 * TrueType, 8 CID Type 0, 9 CID Type 0C, 11 CID TrueType. Widths, ascent, descent and the
 * bounding box are in thousandths of the font size.
 *
 * The source the renderer draws glyphs from (getFontSrc): 1 the glyph outlines of the embedded
 * font program, 2 the built-in rasterizer font, 3 the Type 3 glyph procedures, 4 a system font.
 */
public abstract class GfxFont {

	// flags of the font descriptor
	private static final int fontFixedWidth = 1 << 0;
	private static final int fontSerif = 1 << 1;
	private static final int fontSymbolic = 1 << 2;
	private static final int fontItalic = 1 << 6;
	private static final int fontBold = 1 << 18;

	// BaseFont name handed from makeFont to the constructors
	private static final ThreadLocal<String> pendingName = new ThreadLocal<String>();

	String tag;			// the resource tag, with its slash
	PDFRef id;			// the font object reference
	String name;		// the BaseFont name, mapped to a standard name where one fits
	private String origName;	// the BaseFont name as the file gives it
	int type;
	int flags;
	PDFRef embFontID;	// the embedded font program, or null
	String embFontName;
	String extFontFile;	// an external font file, or null
	FoFiBase fontFile;	// the parsed font program
	float[] fontMat = new float[6];
	float[] fontBBox = new float[4];
	int missingWidth;
	float ascent;
	float descent;
	CharCodeToUnicode ctu;

	public String rsrcName;		// the resource tag without its slash
	public int fontSrc;
	public RgxFont rgxFont;
	public int[] charToGlyphTable;
	public Path[] glyphPaths;
	public boolean[] glyphPathLoaded;
	public float glyphBoxHeight = 1000;
	public boolean bHintedFont;

	GfxFont() {
	}

	GfxFont(PDFRef idA, String tagA) {
		id = idA;
		tag = tagA;
		rsrcName = (tagA != null && tagA.startsWith("/")) ? tagA.substring(1) : tagA;
		// The constructors take no name argument. makeFont leaves the BaseFont name in pendingName
		// before calling them, so outside makeFont this is null.
		origName = pendingName.get();
		name = origName;
		// The default font matrix maps 1000 glyph units to one text unit, so a width of 500 scales
		// to 0.5.
		fontMat[0] = fontMat[3] = 0.001f;
	}

	/**
	 * Makes the font object for a font dictionary; tag is the resource name ("/F1"). Returns null
	 * (with an error) when the dictionary cannot be read.
	 */
	public static GfxFont makeFont(XRef xref, String tag, PDFRef id, PDFDict fontDict) {
		String nameA = null;
		Object obj = fontDict.lookup("/BaseFont");
		if (obj instanceof String && ((String) obj).startsWith("/")) {
			nameA = ((String) obj).substring(1);
		}

		GfxFont font;
		// This is set just before the constructor runs and removed in finally, so a font that
		// fails does not pass its name on to the next font made on this thread.
		pendingName.set(nameA);
		try {
			obj = fontDict.lookup("/Subtype");
			// Names are compared with ==, so a match needs the parser to return the same String
			// instance as the literal.
			if (obj == "/Type1" || obj == "/MMType1") {
				font = new Gfx8BitFont(xref, id, tag, 2, fontDict);
			} else if (obj == "/Type1C") {
				font = new Gfx8BitFont(xref, id, tag, 3, fontDict);
			} else if (obj == "/Type3") {
				font = new Gfx8BitFont(xref, id, tag, 5, fontDict);
			} else if (obj == "/TrueType") {
				font = new Gfx8BitFont(xref, id, tag, 6, fontDict);
			} else if (obj == "/Type0") {
				font = new GfxCIDFont(xref, id, tag, fontDict);
			} else {
				// An unknown subtype still yields a font of type 1 rather than null.
				PDFError.error(-1, "Unknown font type: '" + (obj instanceof String ? (String) obj : "???") + "'");
				font = new Gfx8BitFont(xref, id, tag, 1, fontDict);
			}
		} catch (SyntaxException e) {
			PDFError.error(-1, e.getMessage());
			return null;
		} catch (RuntimeException e) {
			PDFError.error(-1, "Bad font '" + nameA + "': " + e);
			return null;
		} finally {
			pendingName.remove();
		}

		// Type 3 always draws from its glyph procedures. Otherwise embedded outlines come first,
		// then the rasterizer font, and a system font last. Each of the first two needs
		// charToGlyphTable.
		if (font.type == 5) {
			font.fontSrc = 3;
		} else if (font.glyphPaths != null && font.charToGlyphTable != null) {
			font.fontSrc = 1;
		} else if (font.rgxFont != null && font.charToGlyphTable != null) {
			font.fontSrc = 2;
		} else {
			font.fontSrc = 4;
		}
		return font;
	}

	/**
	 * Reads flags, the embedded font program, MissingWidth, Ascent, Descent and FontBBox from the
	 * font descriptor. An embedded program can change the font type (FontFile3 subtypes).
	 */
	final void readFontDescriptor(XRef xref, PDFDict fontDict) {
		// Serif is the default when there is no descriptor or no integer /Flags.
		flags = fontSerif;
		missingWidth = 0;

		Object obj1 = fontDict.lookup("/FontDescriptor");
		if (!(obj1 instanceof PDFDict)) {
			return;
		}
		PDFDict desc = (PDFDict) obj1;

		Object obj2 = desc.lookup("/Flags");
		if (obj2 instanceof Integer) {
			flags = ((Integer) obj2).intValue();
		}

		obj2 = desc.lookup("/FontName");
		if (obj2 instanceof String && ((String) obj2).startsWith("/")) {
			embFontName = ((String) obj2).substring(1);
		}

		obj2 = desc.lookupNF("/FontFile");
		if (obj2 instanceof PDFRef) {
			embFontID = (PDFRef) obj2;
			// A FontFile stream holds a Type 1 program, so the type follows the embedded program
			// rather than the Subtype.
			if (type != 2) {
				PDFError.error(-1, "Mismatch between font type and embedded font file");
				type = 2;
			}
		}
		if (embFontID == null) {
			obj2 = desc.lookupNF("/FontFile2");
			if (obj2 instanceof PDFRef) {
				embFontID = (PDFRef) obj2;
				if (type != 6 && type != 11) {
					PDFError.error(-1, "Mismatch between font type and embedded font file");
					// A CID Type 0 font (8) becomes CID TrueType (11); any other font becomes
					// TrueType (6).
					type = (type == 8) ? 11 : 6;
				}
			}
		}
		if (embFontID == null) {
			obj2 = desc.lookupNF("/FontFile3");
			if (obj2 instanceof PDFRef) {
				// The stream's own /Subtype decides the type. Without xref, the value looked up
				// directly in the dictionary is used instead.
				Object obj3 = (xref != null) ? xref.fetch((PDFRef) obj2) : desc.lookup("/FontFile3");
				if (obj3 instanceof PDFStream) {
					Object subtype = ((PDFStream) obj3).getDict().lookup("/Subtype");
					if (subtype == "/Type1") {
						embFontID = (PDFRef) obj2;
						type = 2;
					} else if (subtype == "/Type1C") {
						embFontID = (PDFRef) obj2;
						if (type != 2 && type != 3) {
							PDFError.error(-1, "Mismatch between font type and embedded font file");
						}
						// Type1C is taken whatever the declared type was; the mismatch is only
						// reported.
						type = 3;
					} else if (subtype == "/TrueType") {
						embFontID = (PDFRef) obj2;
						type = 6;
					} else if (subtype == "/CIDFontType0C") {
						embFontID = (PDFRef) obj2;
						type = 9;
					} else {
						// embFontID stays null here, so the font is handled as not embedded.
						PDFError.error(-1, "Unknown embedded font type '" + subtype + "'");
					}
				}
			}
		}

		obj2 = desc.lookup("/MissingWidth");
		if (obj2 instanceof Number) {
			missingWidth = ((Number) obj2).intValue();
		}

		obj2 = desc.lookup("/Ascent");
		// A zero Ascent or Descent is ignored and the value already in the field is kept.
		if (obj2 instanceof Number && ((Number) obj2).floatValue() != 0) {
			ascent = ((Number) obj2).floatValue();
		}
		obj2 = desc.lookup("/Descent");
		if (obj2 instanceof Number && ((Number) obj2).floatValue() != 0) {
			float t = ((Number) obj2).floatValue();
			// Descent is stored as non-positive: a file giving 200 is kept as -200.
			descent = t > 0 ? -t : t;
		}

		obj2 = desc.lookup("/FontBBox");
		if (obj2 instanceof PDFArray) {
			// Only the first four entries are read. Entries that are missing or not numbers leave
			// their corner unchanged.
			for (int i = 0; i < 4 && i < ((PDFArray) obj2).getLength(); ++i) {
				Object v = ((PDFArray) obj2).get(i);
				if (v instanceof Number) {
					fontBBox[i] = ((Number) v).floatValue();
				}
			}
		}
	}

	/**
	 * Looks for a font file outside the document for a font that is not embedded. No font
	 * directory is configured on the device, so such fonts are drawn with system fonts and
	 * extFontFile stays null.
	 */
	final void findExtFontFile() {
		extFontFile = null;
	}

	/**
	 * Reads the embedded font program. The FontFile stream of a Type 1 font (fontType 2) is
	 * returned as stored (clear-text part, then the eexec part); other programs likewise.
	 */
	final byte[] readEmbFontFile(XRef xref, int fontType) {
		// When no stream is found, embFontID is cleared so the font stops counting as embedded,
		// and an empty array, not null, is returned.
		Object obj = (xref != null) ? xref.fetch(embFontID) : null;
		if (!(obj instanceof PDFStream)) {
			PDFError.error(-1, "Embedded font file is not a stream");
			embFontID = null;
			return new byte[0];
		}
		PDFStream str = (PDFStream) obj;
		str.reset();
		ByteArrayOutputStream baos = new ByteArrayOutputStream(16384);
		byte[] buf = new byte[4096];
		try {
			int n;
			while ((n = str.read(buf, 0, buf.length)) > 0) {
				baos.write(buf, 0, n);
			}
		} catch (java.io.IOException e) {
			// A read error keeps the bytes read up to that point, and the stream is still closed.
			PDFError.error(-1, "Error reading embedded font file");
		}
		str.close();
		return baos.toByteArray();
	}

	/**
	 * Reads the ToUnicode CMap of the font dictionary into ctuA (or a new map when ctuA is null).
	 * Returns the map, or null when there is no ToUnicode stream and ctuA is null.
	 */
	final CharCodeToUnicode readToUnicodeCMap(PDFDict fontDict, int nBits, CharCodeToUnicode ctuA) {
		Object obj = fontDict.lookup("/ToUnicode");
		if (!(obj instanceof PDFStream)) {
			return ctuA;
		}
		PDFStream str = (PDFStream) obj;
		StringBuffer buf = new StringBuffer();
		str.reset();
		int c;
		// getChar gives -1 at the end. Each byte becomes one char, so values 0 to 255 pass into
		// the CMap text unchanged.
		while ((c = str.getChar()) != -1) {
			buf.append((char) c);
		}
		str.close();
		// A map passed in is merged into and the same object returned; a new map is parsed only
		// when ctuA is null.
		if (ctuA != null) {
			ctuA.mergeCMap(buf.toString(), nBits);
			return ctuA;
		}
		return CharCodeToUnicode.parseCMap(buf.toString(), nBits);
	}

	/**
	 * Copies the fields of this font into copy (used by the subclasses' clone).
	 */
	final void clone(GfxFont copy) {
		// fontMat and fontBBox are cloned so the copy can change them. The font program, the CMap,
		// the rasterizer font and the glyph tables are shared with this font.
		copy.tag = tag;
		copy.id = id;
		copy.name = name;
		copy.origName = origName;
		copy.type = type;
		copy.flags = flags;
		copy.embFontID = embFontID;
		copy.embFontName = embFontName;
		copy.extFontFile = extFontFile;
		copy.fontFile = fontFile;
		copy.fontMat = fontMat.clone();
		copy.fontBBox = fontBBox.clone();
		copy.missingWidth = missingWidth;
		copy.ascent = ascent;
		copy.descent = descent;
		copy.ctu = ctu;
		copy.rsrcName = rsrcName;
		copy.fontSrc = fontSrc;
		copy.rgxFont = rgxFont;
		copy.charToGlyphTable = charToGlyphTable;
		copy.glyphPaths = glyphPaths;
		copy.glyphPathLoaded = glyphPathLoaded;
		copy.glyphBoxHeight = glyphBoxHeight;
		copy.bHintedFont = bHintedFont;
	}

	/**
	 * Builds the outline of one glyph of the embedded font program into glyphPaths.
	 */
	public final void loadGlyphPath(int glyph) {
		// With no parsed font program the glyph is only marked as loaded. Glyph numbers outside
		// glyphPathLoaded are ignored.
		if (fontFile != null) {
			fontFile.loadGlyphPath(glyph);
		} else if (glyphPathLoaded != null && glyph >= 0 && glyph < glyphPathLoaded.length) {
			glyphPathLoaded[glyph] = true;
		}
	}

	/**
	 * Reads the next character of s at pos (n bytes left) into c.
	 */
	abstract void getNextChar(GfxFontChar c, String s, int pos, int n);

	/**
	 * Widths of count codes of s from offset, at fontSize, into x.
	 */
	public abstract void getGlyphWidths(char[] s, int offset, int count, int fontSize, float[] x);

	public final PDFRef getID() {
		return id;
	}

	public final String getTag() {
		return tag;
	}

	public final String getName() {
		return name;
	}

	public final String getOrigName() {
		// Never null: a font without a BaseFont name gives an empty string.
		return origName != null ? origName : "";
	}

	public final int getType() {
		return type;
	}

	public boolean isCIDFont() {
		return false;
	}

	public int getWMode() {
		return 0;
	}

	public final int getFlags() {
		return flags;
	}

	public final boolean isFixedWidth() {
		return (flags & fontFixedWidth) != 0;
	}

	public final boolean isSerif() {
		return (flags & fontSerif) != 0;
	}

	public final boolean isSymbolic() {
		return (flags & fontSymbolic) != 0;
	}

	public final boolean isItalic() {
		return (flags & fontItalic) != 0;
	}

	public final boolean isBold() {
		return (flags & fontBold) != 0;
	}

	public final float[] getFontMatrix() {
		return fontMat;
	}

	public final float[] getFontBBox() {
		return fontBBox;
	}

	// Ascent in font units per 1000, whole units as the callers measure text with it.
	public final int getAscent() {
		// Truncates toward zero: 718.6 gives 718 and -10.5 gives -10.
		return (int) ascent;
	}

	public final float getDescent() {
		return descent;
	}

	public final int getMissingWidth() {
		return missingWidth;
	}

	public final CharCodeToUnicode getToUnicode() {
		return ctu;
	}

	public final int getFontSrc() {
		return fontSrc;
	}

	public final void setFontSrc(int fontSrc) {
		this.fontSrc = fontSrc;
	}
}

package com.tf.thinkdroid.pdf.cpdf;

import com.tf.thinkdroid.pdf.pdf.CharCodeToUnicode;
import com.tf.thinkdroid.pdf.pdf.CpdfRender;
import com.tf.thinkdroid.pdf.pdf.FontEncodingTables;
import com.tf.thinkdroid.pdf.pdf.Gfx8BitFont;
import com.tf.thinkdroid.pdf.pdf.GfxFont;
import com.tf.thinkdroid.pdf.pdf.PDFArray;
import com.tf.thinkdroid.pdf.pdf.PDFDict;
import com.tf.thinkdroid.pdf.pdf.PDFObject;
import com.tf.thinkdroid.pdf.pdf.PDFRef;
import com.tf.thinkdroid.pdf.pdf.XRef;
import com.tf.thinkdroid.pdf.render.FontObj;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;

/**
 * PDF font abstract class
 */
public abstract class BaseFont 
{
	/**
	 * Shared by all instances, so a font created for one annotation is reused by later lookups
	 * with matching parameters.
	 */
	protected static FontCache fontCache = new FontCache();
	
	protected CpdfRender pdfRender;
	protected ArrayList<PDFRef> refs = new ArrayList<PDFRef>();

	protected FontObj fontObj;
	protected int source;
	protected String encoding;
	protected String name;
	protected boolean dirty;
	protected float missingWidth;
	
	/**
	 * Wraps a font that already exists in the document: source 1 and not dirty, with the existing
	 * font reference recorded first.
	 */
	BaseFont(FontObj fontObj,CpdfRender pdfRender){
		name=fontObj.gfxFont.getOrigName();
		refs.add(fontObj.gfxFont.getID());
		this.pdfRender=pdfRender;
		this.fontObj=fontObj;
		this.source=1;
	}
	
	BaseFont(String fontName,float newSize,int fontColor,String encoding,CpdfRender render){
		this.name=fontName;
		this.pdfRender=render;
		this.encoding=encoding;
		// Converts points to 300-dpi device units, rounded; getSize applies the inverse 72/300.
		// For example, 12pt gives (int)(50.0 + 0.5) = 50.
		int fontSize = (int)((4.1666665f * newSize) + 0.5f);
		FontObj fontObj = render.fontObjCacheGet(getRsrcName());
		// A cached font is reused only if its size is within 2 device units, its color matches
		// exactly and its resource name matches; otherwise a new dirty font (source 2) is built
		// that still has to be written out.
		if (fontObj != null && Math.abs(fontObj.fontSize - fontSize) <= 2 && fontObj.color == fontColor && getRsrcName().equals(fontObj.gfxFont.rsrcName)) {
			source=1;
			dirty=false;
		} else {
			source=2;
			dirty=true;
			GfxFont gfxFont=GfxFont.makeFont(null,"/"+getRsrcName(),null,makeFontDict(1));
			mapBuiltInFont(gfxFont);
			int hashcode = FontObj.makeHashCode(fontSize, fontColor, true, false, 0, 0, 100, 0, 0, 100, gfxFont);
			fontObj=new FontObj(fontSize, fontColor, true, false, 0, 0, 100, 0, 0, 100, 0, gfxFont,hashcode);
		}
		this.fontObj=fontObj;
		// A newly built font may have no ID yet, so no reference is added for it.
		if (fontObj.gfxFont.getID()!=null) refs.add(fontObj.gfxFont.getID());
	}

	protected static void appendToDict(PDFDict dict, String name, Object obj){
		PDFObject po=new PDFObject();
		po.obj=obj;
		// Any other object type leaves the type field at its default.
		if (obj instanceof PDFRef){
			po.type=10;
		}else if (obj instanceof PDFDict){
			po.type=8;
		}else if (obj instanceof PDFArray){
			po.type=7;
		}else if (obj instanceof String){
			po.type=5;
		}
		dict.add(name,po);
	}
	
	/**
	 * Gets the instance.
	 * 
	 * @param o FontObj
	 * @param pdfRender CpdfRender
	 * 
	 * @return BaseFont
	 */
	static BaseFont getInstance(FontObj o, CpdfRender pdfRender) {
		// Fonts are cached per FontObj; the concrete subclass is chosen only on a cache miss.
		BaseFont obj = fontCache.find(o);
		if (obj == null) {
			if (FontBase14.isBase14Font(o.gfxFont.rsrcName)) {
				obj = new FontBase14(o, pdfRender);
			} else if (o.gfxFont.isCIDFont()) {
				obj = new FontType0(o, pdfRender);
			} else {
				obj = new FontType1(o, pdfRender);
			}
			fontCache.add(obj);
		}
		return obj;
	}
	
	/**
	 * Gets the instance.
	 * 
	 * @param fontName String
	 * @param newFontSize float
	 * @param fontColor int
	 * @param pageNum int
	 * @param pdfRender CpdfRender
	 * 
	 * @return BaseFont
	 */
	static BaseFont getInstance(String fontName,float newFontSize,int fontColor,int pageNum,CpdfRender pdfRender){
		Object obj = null;
		// The alpha byte is masked off so that colors differing only in alpha compare equal, both
		// here and in the cache.
		fontColor &= 0x00ffffff;
		int fontSize = (int)((4.1666665f * newFontSize) + 0.5f);

		// When a specific font is not recognized, use the default font.
		Vector<FontObj> fontObjs = new Vector<FontObj>();
		// The render cache holds weak references; entries already collected are skipped.
		for(WeakReference<FontObj> ref: pdfRender.fontObjCache.values()){
			FontObj fontobj = ref.get();
			if(fontobj != null) fontObjs.add(fontobj);
		}
		
		for(FontObj f: fontObjs){
			// Either the original or the resource name may match; the first hit within the 2-unit
			// size tolerance wins.
			if (f.color == fontColor && Math.abs(f.fontSize - fontSize) <= 2 &&
					f.gfxFont != null && (f.gfxFont.getOrigName().equals(fontName) || f.gfxFont.rsrcName.equals(fontName))) {
				obj=f;
				break;
			}
		}
		if (obj==null){
			// Fallback: resolve the name through the page's /Font resources. Only an indirect
			// reference is accepted; anything else leads to a newly created font.
			Object fontDict=pdfRender.getPage(pageNum).attrs.resources.lookup("/Font");
			if (fontDict instanceof PDFDict){
				Object ref = ((PDFDict)fontDict).lookupNF("/"+fontName);
				if (ref instanceof PDFRef) obj=(PDFRef)ref;
				else obj =null;
			}else obj=null;
		}
		BaseFont font;
		if (obj instanceof FontObj) font=getInstance((FontObj)obj, pdfRender);
		else if (obj instanceof PDFRef) {
			XRef xref = pdfRender.getPage(pageNum).attrs.resources.getXRef();
			PDFDict dict=(PDFDict)xref.fetch((PDFRef)obj);
			GfxFont gfxFont=GfxFont.makeFont(xref,"/"+fontName, (PDFRef)obj, dict);
			mapBuiltInFont(gfxFont);
			
			// The new FontObj has the same color and size rounding as the cache match above, so
			// later lookups can find it.
			fontSize = (int)((4.1666665f * newFontSize) + 0.5f);
			int hashcode = FontObj.makeHashCode(fontSize, fontColor, true, false, 0, 0, 100, 0, 0, 100, gfxFont);
			FontObj o=new FontObj(fontSize, fontColor, true, false, 0, 0, 100, 0, 0, 100, 0, gfxFont,hashcode);
			font=getInstance(o, pdfRender);
			fontCache.add(font);
			return font;			
		} else font=getInstance(fontName,newFontSize,fontColor,(String)null, pdfRender);
		
		fontCache.add(font);
		return font;
	}
	
	/**
	 * Gets the instance.
	 * 
	 * @param fontName String
	 * @param newFontSize float
	 * @param fontColor int
	 * @param encoding String
	 * @param pdfRender CpdfRender
	 * 
	 * @return BaseFont
	 */
	static BaseFont getInstance(String fontName, float newFontSize, int fontColor, String encoding, CpdfRender pdfRender) {
		// The alpha byte is masked off here too, so these lookups match fonts cached by the other
		// overload.
		fontColor &= 0x00ffffff;
		BaseFont obj = fontCache.find(fontName, newFontSize, fontColor, encoding);
		if (obj == null) {
			if (FontBase14.isBase14Font(fontName))
				obj = new FontBase14(fontName, newFontSize, fontColor, pdfRender);
			else
				obj = new FontType0(fontName, newFontSize, fontColor, encoding, pdfRender);
			fontCache.add(obj);
		}
		return obj;
	}
	
	/**
	 * Maps the built in font.
	 * 
	 * @param gfxFont GfxFont
	 * 
	 */
	private static void mapBuiltInFont(GfxFont gfxFont){
		// A non-base-14 name is always built as a Type0 font.
		boolean useFontTable=true;
		// Starts at source 4; this changes to 2 only if every code maps into the standard encoding
		// table.
		gfxFont.setFontSrc(4);
		if (gfxFont.rgxFont!=null){
			gfxFont.charToGlyphTable=new int[256];
			String[] stdEnc=FontEncodingTables.PDFDocEncoding;
			if (gfxFont.getOrigName().equals("Symbol")) stdEnc=FontEncodingTables.symbolEncoding;
			else if (gfxFont.getOrigName().equals("ZapfDingbats")) stdEnc=FontEncodingTables.zapfDingbatsEncoding;
			String []codeToName=((Gfx8BitFont) gfxFont).getEncoding();
			boolean hasDifferences=((Gfx8BitFont) gfxFont).getHasDifferences();
			// Each code's glyph name is searched in the standard table and its index recorded. An
			// unmatched name disables the table only when the font has a Differences array.
			for(int i=0;i<256 && useFontTable;i++){
				boolean found=true;
				if (codeToName[i]!=null){
					found=false;
					for (int j=0;j<256 && !found;j++){
						if (stdEnc[j]!=null && codeToName[i].equals(stdEnc[j])){
							found=true;
							gfxFont.charToGlyphTable[i]=j;
						}
					}
				}
				useFontTable &= found || !hasDifferences;
			}
			// Without a usable table, the built-in glyph font is dropped entirely.
			if (!useFontTable){
				gfxFont.charToGlyphTable=null;
				gfxFont.rgxFont=null;
			}else{
				gfxFont.setFontSrc(2);
			}
		}
		// For type 5 fonts the glyph box height comes from the bounding box; when that height is
		// zero or negative it falls back to 1 over the vertical scale of the font matrix, or 1.
		if (gfxFont.getType()==5){
			gfxFont.setFontSrc(3);
			float[] m = gfxFont.getFontMatrix();
			float[] bbox = gfxFont.getFontBBox();
			gfxFont.glyphBoxHeight = bbox[3] - bbox[1];
			if (gfxFont.glyphBoxHeight <= 0) {
				if (m[3] > 0) {
					gfxFont.glyphBoxHeight = 1 / m[3];
				} else {
					gfxFont.glyphBoxHeight = 1;
				}
			}
		}
	}
	
	/**
	 * Adds the ref.
	 * 
	 * @param ref PDFRef
	 * 
	 */
	final void addRef(PDFRef ref) {
		refs.add(ref);
	}
	
	/**
	 * Clear refs.
	 */
	final void clearRefs() {
		this.refs.clear();
	}
	
	/**
	 * Gets the ascent.
	 * 
	 * @return int
	 */
	final int getAscent() {
		int emAdjust;

		float[] fBBox = fontObj.gfxFont.getFontBBox();
		
		// For example, a bbox height of 1000 with ascent 800 at fontSize 50 gives 800*50/1000 =
		// 40.
		emAdjust = (int) (fBBox[3] - fBBox[1]);
		if (emAdjust == 0)
			emAdjust = 1000; // avoid divide by zero

		// fall back to the font's ascent when the bounding box has none
		float ascent = fBBox[3];
		if (ascent==0){
			ascent=fontObj.gfxFont.getAscent();
			if (ascent==0) ascent=1000;
		}

		return (int) (ascent * fontObj.fontSize / emAdjust);
	}
	
	/**
	 * Gets the base font name.
	 * 
	 * @return name
	 */
	String getBaseFontName() {
		return this.name;
	}
	
	/**
	 * Gets the font height.
	 * 
	 * @return int
	 */
	final int getFontHeight() {
		return fontObj.fontSize; 
	}
	
	/**
	 * Gets the font obj.
	 * 
	 * @return FontObj
	 */
	final FontObj getFontObj() {
		return fontObj;
	}
	
	/**
	 * Gets the glyph widths.
	 * 
	 * @param s char[]
	 * @param offset int
	 * @param count int
	 * 
	 * @return float[]
	 */
	final float[] getGlyphWidths(char[] s, int offset, int count) {
		float[] glyphWidths = new float[count];
		fontObj.gfxFont.getGlyphWidths(Arrays.copyOfRange(s, offset, offset + count), 0, count, fontObj.fontSize, glyphWidths);
		return glyphWidths;
	}
	
	/**
	 * Gets the line spacing.
	 * 
	 * @return int
	 */
	int getLineSpacing(int lang) {
		return fontObj.fontSize * 12 / 10;
	}
	
	/**
	 * Gets the missing width.
	 * 
	 * @param bogus float[]
	 * 
	 * @return float
	 */
	final float getMissingWidth(float[] bogus) {
		// Zero means not yet computed, so a font whose computed width is truly zero recomputes it
		// on every call.
		if (missingWidth == 0) {
			missingWidth = fontObj.gfxFont.getMissingWidth() * fontObj.fontSize / 1000f;
			if (missingWidth == 0 && bogus != null) {
				int i, cnt;
				float sum = 0;
				float max = 0;
				for (i = 0, cnt = bogus.length; i < cnt; i++) {
					sum += bogus[i];
					if (max < bogus[i])
						max = bogus[i];
				}
				// Estimated as the midpoint of the mean and the maximum sample width; e.g. samples
				// 0.4 and 0.6 give (0.5+0.6)/2 = 0.55.
				missingWidth = ((sum / cnt) + max) / 2;
			}
		}
		if (missingWidth == 0)
			missingWidth = fontObj.fontSize * 3 / 5;
		return missingWidth;
	}
	
	/**
	 * Gets the num refs.
	 * 
	 * @return refs_size
	 */
	public abstract int getNumRefs();
	
	/**
	 * Gets the ref.
	 * 
	 * @return refs[0]
	 */
	final PDFRef getRef() {
		// Null when there are no references yet.
		return refs.isEmpty() ? null : refs.get(0);
	}
	
	/**
	 * Gets the ref.
	 * 
	 * @param idx int
	 * 
	 * @return refs[idx]
	 */
	public final PDFRef getRef(int idx) {
		// Null for an index past the end; a negative index still throws.
		return idx < refs.size() ? refs.get(idx) : null;
	}
	
	/**
	 * Gets the rsrc name.
	 * 
	 * @return name
	 */
	String getRsrcName() {
		return name;
	}
	
	/**
	 * Gets the size.
	 * 
	 * @return float
	 */
	final float getSize() {
		// The inverse of the 300/72 conversion; 50 device units gives 12pt.
		return fontObj.fontSize * (float) (72.0 / 300.0);
	}
	
	/**
	 * Gets the source.
	 * 
	 * @return int
	 */
	final int getSource() {
		return source;
	}
	
	/**
	 * Checks if is dirty.
	 * 
	 * @return boolean
	 */
	public final boolean isDirty() {
		return dirty;
	}
	
	/**
	 * Make an appropriate font dictionary
	 * 
	 * @param type font source type
	 * 
	 * @return PDFDict
	 */
	protected abstract PDFDict makeFontDict(int type);
	
	/**
	 * Maps a string to character codes.
	 * 
	 * @param s String
	 * @param vertical boolean
	 * 
	 * @return char[]
	 */
	final char[] mapToCharCode(String s, boolean vertical) {
		GfxFont gfxFont=fontObj.gfxFont;
		CharCodeToUnicode toUnicode = gfxFont.getToUnicode();
		char[] ucharCodesTemp = s.toCharArray();
		for (int i=0,len=s.length();i<len;i++){
			int glyphIndex;
			// Characters up to 255 are passed through unchanged as single-byte codes.
			if (ucharCodesTemp[i] > 255){ 
				// Characters above 255 are mapped through the ToUnicode table.
				glyphIndex=toUnicode.mapToCharCode(ucharCodesTemp[i]);
				ucharCodesTemp[i]=(char) glyphIndex;
			}
		}
		return ucharCodesTemp;
	}
	
	/**
	 * Renders the to bytes.
	 * 
	 * @param fontType int
	 * 
	 * @return byte[]
	 * 
	 * @throws Exception when the font cannot be rendered, so that no partial object is saved
	 */
	public final byte[] renderToBytes(int fontType) throws Exception {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream fontData = new DataOutputStream(baos);
		renderToStream(fontType,fontData);
		fontData.flush();
		fontData.close();
		return baos.toByteArray();
	}
	
	/**
	 * Renders the to stream.
	 * 
	 * @param fontType int
	 * @param fontData DataOutputStream
	 * 
	 * @throws Exception the exception
	 */
	protected abstract void renderToStream(int fontType,DataOutputStream fontData) throws Exception;
	
	/**
	 * Sets the dirty.
	 * 
	 * @param dirty boolean
	 */
	public final void setDirty(boolean dirty) {
		this.dirty = dirty;
	}
}

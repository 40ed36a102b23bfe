/*
 * Wraps a PDF font with a point size and color and gets its render-side FontObj from the
 * renderer's cache. One constructor takes an already parsed GfxFont. The other builds a Type1 font
 * dictionary from a short resource name, adds an Encoding with a Differences array when
 * getDifferences gives one, makes a GfxFont from that, maps it onto a built-in font and then
 * creates the FontObj. CPdfBase14 supplies the long names and differences string for the standard
 * 14 fonts, and the metric getters read the FontObj's GfxFont and its scaled font size.
 */
package com.tf.thinkdroid.pdf.cpdf;

import com.tf.thinkdroid.pdf.pdf.CharCodeToUnicode;
import com.tf.thinkdroid.pdf.pdf.CpdfRender;
import com.tf.thinkdroid.pdf.pdf.FontEncodingTables;
import com.tf.thinkdroid.pdf.pdf.Gfx8BitFont;
import com.tf.thinkdroid.pdf.pdf.GfxFont;
import com.tf.thinkdroid.pdf.pdf.PDFArray;
import com.tf.thinkdroid.pdf.pdf.PDFDict;
import com.tf.thinkdroid.pdf.pdf.PDFObject;
import com.tf.thinkdroid.pdf.render.FontObj;

public class PdfFont {
    protected CpdfRender pdfRender;
    
    protected String name; 
    protected String shortName;
    public float size;
    public int color;
    public FontObj fontObj;
    /**
     * Held in font size units; zero means not yet known, which getMissingCharWidth uses to decide
     * whether to compute it.
     */
    protected float missingWidth;
    
    PdfFont(GfxFont gfxFont, float s, int c, CpdfRender pdfRender) {
        this.name = gfxFont.getOrigName();
        this.shortName = gfxFont.rsrcName;
        this.size = s;
        this.color = c;
        this.pdfRender = pdfRender;
        // shortName is assigned before this call because createFontObj calls getDifferences, which
        // CPdfBase14 overrides to read shortName; the missing width below needs the FontObj this
        // creates.
        createFontObj(gfxFont);
        this.missingWidth = gfxFont.getMissingWidth() * fontObj.fontSize / 1000.0f;
    }
    
    PdfFont(String shortName, float s, int c, CpdfRender pdfRender) {
        this.shortName = shortName;
        this.size = s;
        this.color = c;
        this.pdfRender = pdfRender;

        GfxFont gfxFont = null;
        String name1 = "/" + this.shortName;

        PDFDict fontDict = new PDFDict(null);
        
        PDFObject dictObj = new PDFObject(); 

        // object types: 5 = name, 7 = array, 8 = dictionary
        dictObj.type = 5;
        dictObj.obj = "/Font";
        fontDict.add("/Type", dictObj);

        dictObj.obj = "/Type1";
        fontDict.add("/Subtype", dictObj);

        dictObj.obj = "/" + this.getLongName();
        fontDict.add("/BaseFont", dictObj);

        dictObj.obj = "/" + this.shortName;
        fontDict.add("/Name", dictObj);
        
        // An Encoding dictionary is added only when the subclass supplies differences; otherwise
        // makeFont gets a font dictionary without an Encoding entry.
        String fontDiffString = getDifferences();
        if (fontDiffString != null) {
            PDFDict encodingDict = new PDFDict(null);
            dictObj.obj = "/Encoding";
            encodingDict.add("/Type", dictObj);
            // The shared PDFObject's type is switched to match each value, array for Differences
            // and dictionary for the Encoding entry.
            dictObj.type = 7;
            dictObj.obj = createDiffsArray(fontDiffString);
            encodingDict.add("/Differences", dictObj);
            dictObj.type = 8;
            dictObj.obj = encodingDict;
            fontDict.add("/Encoding", dictObj);
        }
        gfxFont = GfxFont.makeFont(null, name1, null, fontDict);
        // Mapping runs before createFontObj because it sets the font source, which is part of the
        // cache key.
        mapBuiltInFont(gfxFont);
        createFontObj(gfxFont);
    }
    
    /*
     * Turns a differences string of the form "code/name/name code/name ..."
     * into an array of codes followed by their glyph names.
     */
    private static PDFArray createDiffsArray(String str) {
        PDFArray array = new PDFArray(null);

        // f and n bracket the current glyph name, from its slash to the next one, and b is the
        // space that ends the current run; once f passes b, the digits between the previous space
        // and f are the next code. The string must hold a leading code and a slash. For
        // "24/breve/caron 39/quotesingle" the result is 24, /breve, /caron, 39, /quotesingle, each
        // name keeping its slash.
        int f = str.indexOf('/');
        int n = str.indexOf('/', f + 1);
        int b = -1;

        while (f < str.length()) {
            if (f < b) {
                // A name ends at the next slash or at the run's space, whichever comes first.
                int final_index = (n < b) ? n : b; 
                array.add(str.substring(f, final_index));

                int next = str.indexOf('/', n + 1);
                // With no slash left, n moves to the end so the last name runs to it, and the
                // following pass sets f to the length, which ends the loop.
                if (next == -1) {
                    f = n;
                    n = str.length();
                } else {
                    f = n;
                    n = next;
                }
            } else {
                array.add(Integer.parseInt(str.substring(b + 1, f)));
                b = str.indexOf(' ', f);
                if (b == -1) {
                    // The last run has no space, so b becomes Integer.MAX_VALUE and every
                    // remaining name stays on the name branch.
                    b = Integer.MAX_VALUE;
                }
            }
        }

        return array;
    }
    
    private void createFontObj(GfxFont gfxFont) {
        float lsp = 0;
        short rise = 0;
        boolean b = true;
        boolean i = false;
        
        // The size is scaled by a fixed factor and rounded to nearest by adding 0.5 before the
        // cast; size 12 gives 49.999998 + 0.5, so fs is 50.
        int fs = (int)((size * 4.1666665F) + 0.5F);
        int factor = 31;
        int c = 17;
        // The cache key is a 31-based hash of the resource name, name, type, source, flags, scaled
        // size and color, plus the differences string when there is one, so fonts that agree on
        // all of these reuse one FontObj.
        c = factor * c + gfxFont.rsrcName.hashCode();
        c = factor * c + gfxFont.getName().hashCode();
        c = factor * c + gfxFont.getType();
        c = factor * c + gfxFont.getFontSrc();
        c = factor * c + gfxFont.getFlags();
        c = factor * c + fs;
        c = factor * c + color;
        String fontDiffString = getDifferences();
        if (fontDiffString != null) {
            c = factor * c + fontDiffString.hashCode();
        }
        fontObj = pdfRender.fontObjCacheGet(c);
        // On a miss the new FontObj is stored under the same key for later fonts with equal
        // attributes.
        if (fontObj == null) {
            fontObj = new FontObj(fs, color, b, i, 0, lsp, 100, 0, 0, 100, rise, gfxFont, c);
            pdfRender.fontObjCachePut(c, fontObj);
        }
    }
    
    static void mapBuiltInFont(GfxFont gfxFont) {
        // Source starts at 4, becomes 2 when every encoded code maps to a built-in glyph, and
        // becomes 3 for Type 3 fonts, which are checked last.
        gfxFont.setFontSrc(4);
        String[] builtinFontEncoding = null;
        String encoding = null;
        // Only fonts with an rgxFont get a glyph table, which maps each char code to the built-in
        // code with the same glyph name; Symbol and ZapfDingbats use their own tables, all others
        // PDFDocEncoding.
        if (gfxFont.rgxFont != null) {
            gfxFont.charToGlyphTable = new int[256];
            String[] fontEncoding = FontEncodingTables.PDFDocEncoding;
            if (gfxFont.getOrigName().equals("Symbol")) {
                fontEncoding = FontEncodingTables.symbolEncoding;
            } else if (gfxFont.getOrigName().equals("ZapfDingbats")) {
                fontEncoding = FontEncodingTables.zapfDingbatsEncoding;
            }
            builtinFontEncoding = fontEncoding;
            String standardFontEncoding[] = ((Gfx8BitFont) gfxFont).getEncoding();
            boolean ok = ((Gfx8BitFont) gfxFont).getHasDifferences();
            int charCode;
            boolean found;
            for (charCode = 0; charCode < 256; charCode++) {
                encoding = standardFontEncoding[charCode];
                if (encoding == null) {
                    continue;
                }
                
                found = false;
                // The first code with an equal name wins: if the font names code 65 "A" and the
                // built-in table has "A" at 65, entry 65 becomes 65.
                for (int code2 = 0; code2 < 256; ++code2) {
                    if (builtinFontEncoding[code2] != null && encoding.equals(builtinFontEncoding[code2]) ) {
                        gfxFont.charToGlyphTable[charCode] = code2;
                        found = true;
                        break;
                    }
                }
                // A missing name aborts the mapping only for fonts with differences; other fonts
                // always finish, with unmatched codes left at 0.
                if (!found && ok) {
                    break;
                }
            }
            
            // charCode reaches 256 only when the loop was not broken; otherwise the partial table
            // and the rgxFont are dropped.
            if (charCode == 256) {  
                gfxFont.setFontSrc(2);
            } else {
                gfxFont.charToGlyphTable = null;
                gfxFont.rgxFont = null;
            }
        }
        // type 5 is a Type 3 font
        if (gfxFont.getType() == 5) {
            gfxFont.setFontSrc(3);
            float t3Matrix[] = gfxFont.getFontMatrix();
            float t3FontBBox[] = gfxFont.getFontBBox();

            // Height is the bounding box height; for an empty or inverted box it falls back to 1
            // over the matrix's vertical scale, giving 1000 for a scale of 0.001, or to 1 when
            // that scale is not positive.
            gfxFont.glyphBoxHeight = t3FontBBox[3] - t3FontBBox[1];
            if (gfxFont.glyphBoxHeight <= 0.) {
                if (t3Matrix[3] > 0) {
                    gfxFont.glyphBoxHeight = 1.0f / t3Matrix[3];
                } else {
                    gfxFont.glyphBoxHeight = 1.0f;
                }
            }
        }
    }
    
    /**
     * Subclass hook called during construction, so overrides may rely only on shortName and static
     * data; null means no Encoding dictionary and no differences term in the cache key.
     */
    String getDifferences() {
        return null;
    }
    
    /**
     * Gives the BaseFont name for a font built from a short name; the base class uses the short
     * name itself.
     */
    String getLongName() {
        return this.shortName;
    }
    
    /***************************************************************
     * Getters/Setters
     ***************************************************************/
    
    final int getAscent() {
        // Ascent comes from the font, else the top of its bounding box, else 1000, and is scaled
        // from thousandths to the font size with integer rounding: 718 at size 50 gives (35900 +
        // 500) / 1000 = 36.
        int ascent = fontObj.gfxFont.getAscent();
        if (ascent == 0) {
            ascent = (int)fontObj.gfxFont.getFontBBox()[3];
            if (ascent == 0) {
                ascent = 1000;
            }
        }

        ascent = (ascent * fontObj.fontSize + 500) / 1000;

        return ascent;
    }
    
    final float getMissingCharWidth(float[] widths) {
        // The result is kept, so once it is nonzero later calls return it whatever widths they
        // pass.
        if (missingWidth == 0.0f) {
            // Widths are held in font size units, so the font's missing width in thousandths is
            // scaled by the font size over 1000.
            missingWidth = fontObj.gfxFont.getMissingWidth() * fontObj.fontSize / 1000.0f;
            
            // Without a font missing width, the estimate is the mean of the average and the
            // largest width: widths 4, 6 and 8 give (6 + 8) / 2 = 7.
            if (missingWidth == 0.0f) {
                int len = widths.length;
                float maxWidth = 0.0f;
                float avgWidth = 0.0f;
                for (int i = 0; i < len; i++) {
                    avgWidth += (widths[i]);
                    if (maxWidth < widths[i]) {
                        maxWidth = widths[i];
                    }
                }
    
                missingWidth = ((avgWidth / len) + maxWidth) / 2.0f;            
    
                // If every width is zero, three fifths of the font size is used, computed in
                // integers, so size 50 gives 30.
                if (missingWidth == 0.0f) {
                    missingWidth = (fontObj.fontSize * 3) / 5;
                }
            }
        }
        
        return missingWidth;
    }
    
    final String getShortName() {
        return this.shortName;
    }
    
    final char[] mapToCharCode(String str, boolean isCid) {
        // toCharArray gives a new array, so the string is left as is; characters up to 0xff pass
        // through, and higher ones are mapped back to a char code through the font's ToUnicode
        // map.
        char[] buf = str.toCharArray();
        int len = str.length();
        CharCodeToUnicode cctu = this.fontObj.gfxFont.getToUnicode();        
        for (int i = 0; i < len; i++) {
            int cn = buf[i];
            
            if (cn > 0xff) {
                cn = cctu.mapToCharCode(cn);
                buf[i] = (char) cn;
            }
        }
        
        return buf;
    }
    
    /*
     *  Class for standard 14 type fonts
     */
    static final class CPdfBase14 extends PdfFont {
        /**
         * shortNames and longNames are parallel, the same index naming the same font in both,
         * which getBase14Id and getLongName rely on.
         */
        public static String[] shortNames = {
            "Cour", "CoBl", "CoOb", "CoBO",
            "Helv", "HeBl", "HeOb", "HeBO",
            "Times", "TiBl", "TiIt", "TiBI",
            "Symb", "ZaDb"
        };
        
        private static String[] longNames = {
            "Courier", "Courier-Bold", "Courier-Oblique", "Courier-BoldOblique",
            "Helvetica", "Helvetica-Bold", "Helvetica-Oblique",
                "Helvetica-BoldOblique",
            "Times", "Times-Bold", "Times-Italic", "Times-BoldItalic",
            "Symbol", "ZapfDingbats"
        };
        
        /**
         * Written in the createDiffsArray format, where names after a code fill consecutive codes,
         * so 24/breve/caron puts breve at 24 and caron at 25.
         */
        private static String differences = 
            "24/breve/caron/circumflex/dotaccent/hungarumlaut/ogonek/ring/tilde " +
            "39/quotesingle " +
            "96/grave " +
            "128/bullet/dagger/daggerdbl/ellipsis/emdash/endash/florin/fraction/guilsinglleft/guilsinglright/" +
                "minus/perthousand/quotedblbase/quotedblleft/quotedblright/quoteleft/quoteright/" +
                    "quotesinglbase/trademark/fi/fl/Lslash/OE/Scaron/Ydieresis/Zcaron/dotlessi/lslash/oe/scaron/zcaron " +
            "160/Euro " +
            "164/currency " +
            "166/brokenbar " +
            "168/dieresis/copyright/ordfeminine " +
            "172/logicalnot/.notdef/registered/macron/degree/plusminus/twosuperior/threesuperior/acute/mu " +
            "183/periodcentered/cedilla/onesuperior/ordmasculine " +
            "188/onequarter/onehalf/threequarters " +
            "192/Agrave/Aacute/Acircumflex/Atilde/Adieresis/Aring/AE/Ccedilla/Egrave/Eacute/Ecircumflex/Edieresis/" +
                "Igrave/Iacute/Icircumflex/Idieresis/Eth/Ntilde/Ograve/Oacute/Ocircumflex/Otilde/Odieresis/multiply/" +
                    "Oslash/Ugrave/Uacute/Ucircumflex/Udieresis/Yacute/Thorn/germandbls/agrave/aacute/acircumflex/atilde/" +
                        "adieresis/aring/ae/ccedilla/egrave/eacute/ecircumflex/edieresis/igrave/iacute/icircumflex/idieresis/" +
                            "eth/ntilde/ograve/oacute/ocircumflex/otilde/odieresis/divide/oslash/ugrave/uacute/ucircumflex/" +
                                "udieresis/yacute/thorn/ydieresis";
        
        /**
         * Short names are checked before long names; the index of the first match, 0 to 13, is
         * returned, or -1 with no match, so "HeBl" and "Helvetica-Bold" both give 5.
         */
        static int getBase14Id(String fontName) {
            int id = -1;
            int i = 0;
            for (String name : shortNames) {
                if (name.equals(fontName)) {
                    return i;
                }
                i++;
            }
            i = 0;
            for (String name : longNames) {
                if (name.equals(fontName)) {
                    return i;
                }
                i++;
            }
            return id;
        }
        
        CPdfBase14(GfxFont gfxFont, float s, int color, CpdfRender render) {
            super(gfxFont, s, color, render);
        }
        
        CPdfBase14(String shortname, float s, int color, CpdfRender render) {
            super(shortname, s, color, render);
        }
        
        /*
         * Getters/Setters
         */
        
        @Override
        final String getDifferences() {
            // Symbol and ZapfDingbats keep their own encodings; every other short name gets the
            // shared differences string.
            if (this.shortName.equals("Symb") || this.shortName.equals("ZaDb")) {
                return null;
            } else {
                return differences;
            }
        }

        @Override
        final String getLongName() {
            int i = 0;
            for (String name : shortNames) {
                if (name.equals(shortName)) {
                    return longNames[i];
                }
                i++;
            }
            return longNames[4]; // default Helvetica
        }
    }
}

/*
 * Builds a simple 8-bit PDF font from its font dictionary and then serves per-code glyph names,
 * Unicode values, widths and Type 3 glyph procedures to the renderer. The constructor runs a fixed
 * pipeline. It normalizes the base font name against an alias table, picks builtin metrics, and
 * reads the descriptor, font matrix and Type 3 data. It then assembles the 256-entry encoding from
 * a base encoding, an embedded font program and the Differences array, derives the Unicode map,
 * and fills the widths. The enc, widths and ctu fields it fills are what getNextChar,
 * getGlyphWidths, getCharProc and getCodeToGIDMap read afterwards. DrawType3Char renders one Type
 * 3 glyph procedure into a standalone render object.
 */
package com.tf.thinkdroid.pdf.pdf;

import com.tf.thinkdroid.pdf.fofi.FoFiBase;
import com.tf.thinkdroid.pdf.fofi.FoFiTrueType;
import com.tf.thinkdroid.pdf.fofi.FoFiType1;
import com.tf.thinkdroid.pdf.fofi.FoFiType1C;
import com.tf.thinkdroid.pdf.render.ImageObj;
import com.tf.thinkdroid.pdf.render.PathObj;
import com.tf.thinkdroid.pdf.render.RenderObj;

import java.util.Vector;

// An 8-bit font (Type 1, Type 1C, Type 3, and TrueType).
public class Gfx8BitFont
    extends GfxFont
{
  // alternate font names (sorted, without spaces) --> standard font names
  private static final StdFontMapEntry stdFontMap[] =
      {
          new StdFontMapEntry("Arial", "Helvetica"),
          new StdFontMapEntry("Arial,Bold", "Helvetica-Bold"),
          new StdFontMapEntry("Arial,BoldItalic", "Helvetica-BoldOblique"),
          new StdFontMapEntry("Arial,Italic", "Helvetica-Oblique"),
          new StdFontMapEntry("Arial-Bold", "Helvetica-Bold"),
          new StdFontMapEntry("Arial-BoldItalic", "Helvetica-BoldOblique"),
          new StdFontMapEntry("Arial-BoldItalicMT", "Helvetica-BoldOblique"),
          new StdFontMapEntry("Arial-BoldMT", "Helvetica-Bold"),
          new StdFontMapEntry("Arial-Italic", "Helvetica-Oblique"),
          new StdFontMapEntry("Arial-ItalicMT", "Helvetica-Oblique"),
          new StdFontMapEntry("ArialMT", "Helvetica"),
          new StdFontMapEntry("Courier,Bold", "Courier-Bold"),
          new StdFontMapEntry("Courier,BoldItalic", "Courier-BoldOblique"),
          new StdFontMapEntry("Courier,Italic", "Courier-Oblique"),
          new StdFontMapEntry("CourierNew", "Courier"),
          new StdFontMapEntry("CourierNew,Bold", "Courier-Bold"),
          new StdFontMapEntry("CourierNew,BoldItalic", "Courier-BoldOblique"),
          new StdFontMapEntry("CourierNew,Italic", "Courier-Oblique"),
          new StdFontMapEntry("CourierNew-Bold", "Courier-Bold"),
          new StdFontMapEntry("CourierNew-BoldItalic", "Courier-BoldOblique"),
          new StdFontMapEntry("CourierNew-Italic", "Courier-Oblique"),
          new StdFontMapEntry("CourierNewPS-BoldItalicMT", "Courier-BoldOblique"),
          new StdFontMapEntry("CourierNewPS-BoldMT", "Courier-Bold"),
          new StdFontMapEntry("CourierNewPS-ItalicMT", "Courier-Oblique"),
          new StdFontMapEntry("CourierNewPSMT", "Courier"),
          new StdFontMapEntry("Helvetica,Bold", "Helvetica-Bold"),
          new StdFontMapEntry("Helvetica,BoldItalic", "Helvetica-BoldOblique"),
          new StdFontMapEntry("Helvetica,Italic", "Helvetica-Oblique"),
          new StdFontMapEntry("Helvetica-BoldItalic", "Helvetica-BoldOblique"),
          new StdFontMapEntry("Helvetica-Italic", "Helvetica-Oblique"),
          new StdFontMapEntry("Symbol,Bold", "Symbol"),
          new StdFontMapEntry("Symbol,BoldItalic", "Symbol"),
          new StdFontMapEntry("Symbol,Italic", "Symbol"),
          new StdFontMapEntry("TimesNewRoman", "Times-Roman"),
          new StdFontMapEntry("TimesNewRoman,Bold", "Times-Bold"),
          new StdFontMapEntry("TimesNewRoman,BoldItalic", "Times-BoldItalic"),
          new StdFontMapEntry("TimesNewRoman,Italic", "Times-Italic"),
          new StdFontMapEntry("TimesNewRoman-Bold", "Times-Bold"),
          new StdFontMapEntry("TimesNewRoman-BoldItalic", "Times-BoldItalic"),
          new StdFontMapEntry("TimesNewRoman-Italic", "Times-Italic"),
          new StdFontMapEntry("TimesNewRomanPS", "Times-Roman"),
          new StdFontMapEntry("TimesNewRomanPS-Bold", "Times-Bold"),
          new StdFontMapEntry("TimesNewRomanPS-BoldItalic", "Times-BoldItalic"),
          new StdFontMapEntry("TimesNewRomanPS-BoldItalicMT", "Times-BoldItalic"),
          new StdFontMapEntry("TimesNewRomanPS-BoldMT", "Times-Bold"),
          new StdFontMapEntry("TimesNewRomanPS-Italic", "Times-Italic"),
          new StdFontMapEntry("TimesNewRomanPS-ItalicMT", "Times-Italic"),
          new StdFontMapEntry("TimesNewRomanPSMT", "Times-Roman"),
          new StdFontMapEntry("TimesNewRomanPSMT,Bold", "Times-Bold"),
          new StdFontMapEntry("TimesNewRomanPSMT,BoldItalic", "Times-BoldItalic"),
          new StdFontMapEntry("TimesNewRomanPSMT,Italic", "Times-Italic")
      };
  /**
   * Glyph name per char code, null where no name is assigned; clone shares this array rather than
   * copying it.
   */
  private String enc[] = new String[256]; // 8-bit font encoding
  /**
   * Advance widths per code in 1000-unit glyph space, with Type 3 widths rescaled into that space;
   * each entry starts at missingWidth.
   */
  private int[] widths = new int[256]; // character widths
  private PDFDict charProcs; // Type 3 content streams
  private PDFDict resources; // Type 3 resources
  /**
   * True when a named base encoding, a builtin default encoding or a Differences array was found;
   * getCodeToGIDMap uses it to choose between name-based and direct cmap lookups.
   */
  private boolean hasEncoding;
  /**
   * True only when Mac Roman was the named base encoding, so the (1,0) cmap can be indexed by Mac
   * Roman codes.
   */
  private boolean usesMacRomanEnc;

  private boolean hasDifferences;

  /**
   * Empty instance for clone, which fills the fields itself.
   */
  Gfx8BitFont()
  {

  }

  Gfx8BitFont(XRef xref, PDFRef idRef, String tagA, int typeA, PDFDict fontDict)
  {
    super(idRef, tagA);
    Object obj1, obj2;
    String s;
    int code;
    int unicodeMap0[] = new int[256];
    int unicodeMap1[] = new int[8];
    int n, a, b, m;

    type = typeA;

    // get base font
    if (name != null)
    {
      // Example: 'Times New Roman,Bold' becomes 'TimesNewRoman,Bold'. Deleting in place without
      // advancing i means a run of spaces is never skipped over.
      StringBuffer fixedNameSb = new StringBuffer(name);
      int i = 0;
      while (i < fixedNameSb.length())
      {
        if (fixedNameSb.charAt(i) == ' ')
        {
          fixedNameSb.deleteCharAt(i);
        }
        else
        {
          i++;
        }
      }
      // name comparison ignores spaces
      a = 0;
      // Binary search: a ends on the last entry not greater than the name. If the name sorts
      // before the first entry, a stays 0 and the equality test below rejects it, so unknown names
      // pass through unchanged; 'TimesNewRoman,Bold' becomes 'Times-Bold'.
      b = stdFontMap.length;
      // invariant: stdFontMap[a].altName <= name < stdFontMap[b].altName
      while (b - a > 1)
      {
        m = (a + b) / 2;
        if (fixedNameSb.toString().compareTo(stdFontMap[m].altName) >= 0)
        {
          a = m;
        }
        else
        {
          b = m;
        }
      }
      if (fixedNameSb.toString().equals(stdFontMap[a].altName))
      {
        name = stdFontMap[a].properName;
      }
    }
    BuiltinFont builtinFont = null;
    if (name != null)
    {
      // Only the first 14 builtin font names are compared, in turn, until one equals the name.
      for (int i = 0; i < 14; ++i)
      {
        if (name.equals(BuiltinFontTables.getBuiltinFontName(i)))
        {
          builtinFont = BuiltinFontTables.obj.getBuiltinFont(i);
          break;
        }
      }
    }
    if (builtinFont!=null)
    {
      ascent = builtinFont.ascent;
      descent = builtinFont.descent;
      fontBBox[0] = builtinFont.bbox[0];
      fontBBox[1] = builtinFont.bbox[1];
      fontBBox[2] = builtinFont.bbox[2];
      fontBBox[3] = builtinFont.bbox[3];
      flags = builtinFont.flags;
    }
    else
    {
      // defaults for fonts that are not builtin; the font descriptor may override them
      ascent = 950;
      descent = -350;
      fontBBox[3] = 0;
      fontBBox[2] = 0;
      fontBBox[1] = 0;
      fontBBox[0] = 0;
    }

    // get info from font descriptor
    readFontDescriptor(xref, fontDict);

    // given builtin font info overrides font descriptor info
    if (builtinFont!=null && embFontID == null)
    {
      // Runs after readFontDescriptor so a non-embedded builtin font keeps its own ascent, descent
      // and box even when the descriptor differs; flags are restored separately at the end of the
      // constructor.
      ascent = builtinFont.ascent;
      descent = builtinFont.descent;
      fontBBox[0] = builtinFont.bbox[0];
      fontBBox[1] = builtinFont.bbox[1];
      fontBBox[2] = builtinFont.bbox[2];
      fontBBox[3] = builtinFont.bbox[3];
    }

    int i;

    // font matrix
    fontMat[3] = 1;
    // Identity matrix by default; a /FontMatrix array overwrites only the numeric entries among
    // its first six, so a short or partly invalid array keeps identity values elsewhere.
    fontMat[2] = fontMat[1] = fontMat[4] = fontMat[5] = 0;
    fontMat[0] = 1;
    obj1 = fontDict.lookup("/FontMatrix");
    if (obj1 instanceof PDFArray)
    {
      for (i = 0; i < 6 && i < ((PDFArray) obj1).v.size(); ++i)
      {
        obj2 = ((PDFArray) obj1).get(i);
        if (obj2 instanceof Number)
        {
          fontMat[i] = ((Number) obj2).floatValue();
        }
      }
    }

    // get Type 3 procedures
    charProcs = null;
    resources = null;
    // Only type 5 reads a FontBBox from the font dictionary and takes the CharProcs and Resources
    // dictionaries.
    if (type == 5)
    {
      // get FontBBox
      obj1 = fontDict.lookup("/FontBBox");
      if (obj1 instanceof PDFArray)
      {
        for (i = 0; i < 4 && i < ((PDFArray) obj1).v.size(); ++i)
        {
          obj2 = ((PDFArray) obj1).get(i);
          if (obj2 instanceof Number)
          {
            fontBBox[i] = ((Number) obj2).floatValue();
          }
        }
        // A box of (<=0, <=0, 1000, 1000) is rebuilt from the vertical scale. Example: fontMat[3]
        // = 0.01 gives w = 100, so the box becomes (x0, -33.3, 100, 100); fontMat[3] = 1 gives w =
        // 1, which is not above 1, so the fixed (x0, -33, 100, 100) is used. x0 is never changed.
        if (fontBBox[0] <= 0 && fontBBox[1] <= 0 &&
            fontBBox[2] == 1000 && fontBBox[3] == 1000 &&
            fontMat[3] != 0)
        {
          float w = Math.abs(1 / fontMat[3]);
          if (w > 1)
          {
            fontBBox[1] = -w / 3;
            fontBBox[2] = w;
            fontBBox[3] = w;
          }
          else
          {
            fontBBox[1] = -33;
            fontBBox[2] = 100;
            fontBBox[3] = 100;
          }
        }
      }

      obj1 = fontDict.lookup("/CharProcs");
      if (obj1 instanceof PDFDict)
      {
        charProcs = (PDFDict) obj1;
      }
      else
      {
        // Leaves charProcs null, so getCharProc returns null for every code.
        PDFError.error(-1, "Missing or invalid CharProcs dictionary in Type 3 font");
      }
      obj1 = fontDict.lookup("/Resources");
      if (obj1 instanceof PDFDict)
      {
        resources = (PDFDict) obj1;
      }
    }

    // get the character encoding
    String[] encA = null;
    hasEncoding = false;
    usesMacRomanEnc = false;
    // obj1 keeps this Encoding value until the Differences step below, which depends on it still
    // being the dictionary.
    obj1 = fontDict.lookup("/Encoding");
    if (obj1 instanceof PDFDict)
    {
      obj2 = ((PDFDict) obj1).lookup("/BaseEncoding");
      // The dictionary's BaseEncoding, or a bare encoding name, selects one of three predefined
      // tables; any other value leaves encA null so an embedded program or a default supplies it
      // later.
      if (obj2 == "/MacRomanEncoding")
      {
        hasEncoding = true;
        usesMacRomanEnc = true;
        encA = FontEncodingTables.macRomanEncoding;
      }
      else if (obj2 == "/MacExpertEncoding")
      {
        hasEncoding = true;
        encA = FontEncodingTables.macExpertEncoding;
      }
      else if (obj2 == "/WinAnsiEncoding")
      {
        hasEncoding = true;
        encA = FontEncodingTables.winAnsiEncoding;
      }
    }
    else
    {
      if (obj1 == "/MacRomanEncoding")
      {
        hasEncoding = true;
        usesMacRomanEnc = true;
        encA = FontEncodingTables.macRomanEncoding;
      }
      else if (obj1 == "/MacExpertEncoding")
      {
        hasEncoding = true;
        encA = FontEncodingTables.macExpertEncoding;
      }
      else if (obj1 == "/WinAnsiEncoding")
      {
        hasEncoding = true;
        encA = FontEncodingTables.winAnsiEncoding;
      }
    }
    // set when the encoding is taken from the embedded font file
    boolean doAdjust = false;

    // check for an embedded font file
    FoFiType1 ff1 = null;
    FoFiType1C ff1c = null;
    // Type 2 is parsed as a Type 1 program. It is read from the external file when one is set;
    // otherwise it comes from the cache keyed by the embedded stream's object number, and the
    // stream is parsed only on a cache miss.
    if (type == 2 && (extFontFile!=null || embFontID!=null))
    {
      if (extFontFile!=null)
      {
        byte[] fontData = FoFiBase.readFile(extFontFile);
        // An unreadable external file leaves ff1 null, so no glyph data or encoding is taken from
        // it.
        if (fontData != null)
        {
          ff1 = new FoFiType1(fontData, fontData.length);
        }
        else
        {
          ff1 = null;
        }
      }
      else
      {
        ff1 = (FoFiType1) xref.objCacheGet(embFontID.num);
        if (ff1 == null)
        {
          byte[] embeded = readEmbFontFile(xref, 2);
          int t = embeded.length;
          ff1 = new FoFiType1(embeded, t);
        }
      }
      if (ff1!=null)
      {
        if (ff1.getName() != null)
        {
          // Glyph outlines and their loaded flags are assigned from the parsed program, while the
          // char-to-glyph table is copied into a new array.
          if (ff1.charToGlyphTable != null)
          {
            glyphPaths = ff1.glyphPaths;
            glyphPathLoaded = ff1.glyphPathLoaded;
            charToGlyphTable = new int[ff1.charToGlyphTable.length];
            System.arraycopy(ff1.charToGlyphTable, 0, charToGlyphTable, 0, ff1.charToGlyphTable.length);
            embFontName = ff1.getName();
          }
        }
        // The program's own encoding is used only when the PDF named none; doAdjust records that
        // case.
        if (encA == null)
        {
          encA = ff1.getEncoding();
          doAdjust = true;
        }
      }
      fontFile = ff1;
    }
    else if (type == 3 && (extFontFile!=null || embFontID!=null))
    {
      if (extFontFile!=null)
      {
        // Same flow for type 3 as a compact Type 1C program. Unlike the Type 1 branch, glyph data
        // is taken whenever the program has a name, and glyphBoxHeight is also copied.
        ff1c = FoFiType1C.load(extFontFile);
      }
      else
      {
        ff1c = (FoFiType1C) xref.objCacheGet(embFontID.num);
        if (ff1c == null)
        {
          byte[] embeded = readEmbFontFile(xref, 3);
          int t = embeded.length;
          ff1c = FoFiType1C.make(embeded, t);
        }
      }
      if (ff1c!=null)
      {
        if (ff1c.getName() != null)
        {
          glyphPaths = ff1c.glyphPaths;
          glyphPathLoaded = ff1c.glyphPathLoaded;
          charToGlyphTable = new int[ff1c.charToGlyphTable.length];
          System.arraycopy(ff1c.charToGlyphTable, 0, charToGlyphTable, 0, ff1c.charToGlyphTable.length);
          glyphBoxHeight = ff1c.glyphBoxHeight;
          embFontName = ff1c.getName();
        }
        if (encA == null)
        {
          encA = ff1c.getEncoding();
          doAdjust = true;
        }
      }
      fontFile = ff1c;
    }

    if (encA == null)
    {
      // Fallback order: the builtin default encoding for a non-embedded builtin font (which counts
      // as having an encoding), then WinAnsi for type 6, else Standard.
      if (builtinFont!=null && embFontID == null)
      {
        encA = builtinFont.defaultBaseEnc;
        hasEncoding = true;
      }
      else if (type == 6)
      {
        encA = FontEncodingTables.winAnsiEncoding;
      }
      else
      {
        encA = FontEncodingTables.standardEncoding;
      }
    }
    // Copied entry by entry so the gap filling and Differences below change this font's own array,
    // never the shared tables.
    for (i = 0; i < 256; ++i)
    {
      enc[i] = encA[i];
    }

    // fill gaps in an embedded Type 1C encoding from the standard encoding
    if (type == 3 && (extFontFile!=null || embFontID!=null))
    {
      // Example: if the embedded Type 1C encoding leaves code 65 null and Standard names it, code
      // 65 takes that name; codes the embedded encoding already names are kept.
      if (doAdjust)
      {
        for (i = 0; i < 256; ++i)
        {
          if (enc[i] == null && FontEncodingTables.standardEncoding[i] != null)
          {
            enc[i] = FontEncodingTables.standardEncoding[i];
          }
        }
      }
    }

    // merge the Differences list into the encoding
    if (obj1 instanceof PDFDict)
    {
      // Each integer resets the current code, and each name assigns to it and advances it.
      // Example: [32 /space /exclam] sets enc[32] and enc[33]. A name whose code falls outside
      // 0..255 is dropped but still advances the code.
      obj2 = ((PDFDict) obj1).lookup("/Differences");
      if (obj2 instanceof PDFArray)
      {
        hasEncoding = true;
        hasDifferences = true;
        code = 0;
        for (i = 0; i < ((PDFArray) obj2).v.size(); ++i)
        {
          obj1 = ((PDFArray) obj2).get(i);
          if (obj1 instanceof Integer)
          {
            code = (Integer) obj1;
          }
          else if (obj1 instanceof String && ((String)obj1).startsWith("/"))
          {
            if (code >= 0 && code < 256)
            {
              enc[code] = ((String) obj1).substring(1);
            }
            ++code;
          }
          else
          {
            PDFError.error(-1, "Wrong type in font encoding resource differences");
          }
        }
      }
    }

    // construct char code --> Unicode mapping object
    boolean isAbbrevName = false;
    boolean notFound = false;
    for (code = 0; code < 256; ++code)
    {
      s = enc[code];
      if (s != null)
      {
        // A name mapping to 0, other than .notdef, is unknown; notFound then enables the numeric
        // fallbacks below.
        unicodeMap0[code] = GlobalParams.obj.mapNameToUnicode(s);
        if (unicodeMap0[code] == 0 && !s.equals(".notdef"))
        {
          notFound = true;

          // names of the form 'aXX' and 'XX' with a hex letter in XX are hex char codes
          if (s.length() == 3 && isalpha(s.charAt(0)) && isxdigit(s.charAt(1)) &&
              isxdigit(s.charAt(2)) && (!isdigit(s.charAt(1)) || !isdigit(s.charAt(2))) ||
              s.length() == 2 && isxdigit(s.charAt(0)) && isxdigit(s.charAt(1)) &&
                  (!isdigit(s.charAt(0)) || !isdigit(s.charAt(1))))
          {
            // One hex-looking name with at least one hex letter, such as 'a1F' or 'C4', switches
            // every numeric parse below to hex for the whole font; purely decimal names such as
            // 'a12' do not.
            isAbbrevName = true;
          }
        }
      }
      else
      {
        unicodeMap0[code] = 0;
      }
    }

    // if there are unknown names, try mapping names of the form
    // 'aXX', 'XX' (hex) or 'nn', 'Ann', 'AAnn' (decimal) to char codes
    if (notFound && GlobalParams.obj.getMapNumericCharNames())
    {
      for (code = 0; code < 256; ++code)
      {
        if (enc[code] == null)
        {
          continue;
        }
        if (unicodeMap0[code] == 0 && !enc[code].equals(".notdef"))
        {
          n = enc[code].length();
          // Hex forms apply only when isAbbrevName is set. Example: with it set, 'g41' and '41'
          // both give 0x41 = 65. Without it, '41' gives decimal 41, 'c65' gives 65 parsed from
          // index 1, and 'Cs12' gives 12 parsed from index 2.
          if (isAbbrevName && n == 3 &&
              isalpha(enc[code].charAt(0)) &&
              isxdigit(enc[code].charAt(1)) &&
              isxdigit(enc[code].charAt(2)))
          {
            unicodeMap0[code] = parseHexInt(enc[code], 1);
          }
          else if (isAbbrevName && n == 2 &&
              isxdigit(enc[code].charAt(0)) &&
              isxdigit(enc[code].charAt(1)))
          {
            unicodeMap0[code] = parseHexInt(enc[code], 0);
          }
          else if (!isAbbrevName && n >= 2 && n <= 4 &&
              isdigit(enc[code].charAt(0)) &&
              isdigit(enc[code].charAt(1)))
          {
            unicodeMap0[code] = parseDecInt(enc[code], 0);
          }
          else if (n >= 3 && n <= 5 &&
              isdigit(enc[code].charAt(1)) &&
              isdigit(enc[code].charAt(2)))
          {
            unicodeMap0[code] = parseDecInt(enc[code], 1);
          }
          else if (n >= 4 && n <= 6 &&
              isdigit(enc[code].charAt(2)) &&
              isdigit(enc[code].charAt(3)))
          {
            unicodeMap0[code] = parseDecInt(enc[code], 2);
          }
          else
          {
            unicodeMap0[code] = -1;
          }
          // Results outside 0..0xFF, including the -1 marker for unmatched names, are reset to 0,
          // leaving the code unmapped.
          if (unicodeMap0[code] < 0 || unicodeMap0[code] > 0xff)
          {
            unicodeMap0[code] = 0;
          }
        }
      }
    }
    else if (notFound && GlobalParams.obj.getMapUnknownCharNames())
    {
      // Reached only when numeric mapping is off. Every code still at 0, including .notdef and
      // null slots, maps to itself, so code 65 maps to U+0041.
      for (code = 0; code < 256; ++code)
      {
        if (unicodeMap0[code] == 0)
        {
          unicodeMap0[code] = code;
        }
      }
    }

    ctu = CharCodeToUnicode.make8BitToUnicode(unicodeMap0);

    // read the ToUnicode CMap
    readToUnicodeCMap(fontDict, 8, ctu);

    // look for a Unicode-to-Unicode mapping
    if (name != null)
    {
      // When the font name has a Unicode-to-Unicode table, a new map replaces ctu. Each code's
      // first Unicode value is passed through the table, and codes the table does not map end up
      // unmapped rather than keeping their old value.
      CharCodeToUnicode ctu2 = GlobalParams.obj.getUnicodeToUnicode(name);
      if (ctu2 != null)
      {
        int[] unicodesm = new int[256];
        for (int k = 0; k < 256; ++k)
        {
          unicodesm[k] = 0;
        }
        CharCodeToUnicode ctu3 = CharCodeToUnicode.make8BitToUnicode(unicodesm);
        for (int k = 0; k < 256; ++k)
        {
          // unicodeMap1 serves as both input and output: only its first element feeds ctu2, which
          // then overwrites it with up to len values.
          if (ctu.mapToUnicode(k, unicodeMap1) > 0)
          {
            int len = ctu2.mapToUnicode(unicodeMap1[0], unicodeMap1);
            if (len > 0)
            {
              ctu3.setMapping(k, unicodeMap1, len);
            }
          }
        }
        ctu = ctu3;
      }
    }

    // get default char widths
    for (i = 0; i < 256; ++i)
    {
      // Codes outside the Widths range, or with non-numeric entries, keep missingWidth.
      widths[i] = missingWidth;
    }

    // use widths from font dict, if present
    n = 256;
    obj1 = fontDict.lookup("/FirstChar");
    if (obj1 instanceof Integer)
    {
      b = (Integer) obj1;
    }
    else
    {
      b = 0;
    }
    // An invalid FirstChar falls back to 0, and a missing or invalid LastChar to 255, because the
    // initial 256 is clamped.
    if (b < 0 || b > 255)
    {
      b = 0;
    }
    obj1 = fontDict.lookup("/LastChar");
    if (obj1 instanceof Integer)
    {
      n = (Integer) obj1;
    }
    if (n < 0 || n > 255)
    {
      n = 255;
    }
    // Type 5 widths are in the font-matrix space; multiplying by fontMat[0] * 1000 brings them to
    // 1000 units. Example: fontMat[0] = 0.01 and width 50 give 500, while the usual 0.001 gives
    // scale 1.
    double scale = type == 5 ? fontMat[0] * 1000 : 1;
    obj1 = fontDict.lookup("/Widths");
    if (obj1 instanceof PDFArray)
    {
      // The fixed-width bit is assumed and then cleared when any numeric width differs from the
      // width at FirstChar.
      flags |= 1;

      // A short array shrinks the range. Example: FirstChar 32, LastChar 126 and 90 widths give n
      // = 32 + 90 - 1 = 121, so codes 122 to 126 keep missingWidth.
      if (((PDFArray) obj1).v.size() < n - b + 1)
      {
        n = b + ((PDFArray) obj1).v.size() - 1;
      }
      for (code = b; code <= n; ++code)
      {
        obj2 = ((PDFArray) obj1).get(code - b);
        if (obj2 instanceof Number)
        {
          // The cast truncates toward zero after scaling, so 499.9 becomes 499.
          widths[code] = (int) (((Number) obj2).floatValue() * scale);
          if (widths[code] != widths[b])
          {
            flags &= ~1; // fixed width
          }
        }
      }
    }

    // use widths from built-in font
    else if (builtinFont!=null)
    {
      // char 32 gets the width of 'space'
      BuiltinFontWidth w1;
      // The space width goes to code 32 first; the per-name loop then overwrites it if the
      // encoding names code 32 with a known glyph.
      if ((w1 = builtinFont.getWidth("space")) != null)
      {
        widths[32] = w1.width;
      }
      for (code = 0; code < 256; ++code)
      {
        if (enc[code]!=null)
        {
          BuiltinFontWidth w;
          if ((w = builtinFont.getWidth(enc[code])) != null)
          {
            widths[code] = w.width;
          }
        }
      }
    }
    // couldn't find widths -- use defaults
    else
    {
      // pick a substitute builtin font by fixed width, serif, bold and italic flags
      if (isFixedWidth())
      {
        // The fontSubst index is 0 for fixed width, 4 for sans and 8 for serif, plus 2 for bold
        // and 1 for italic. Example: serif bold italic gives 8 + 2 + 1 = 11.
        i = 0;
      }
      else if (isSerif())
      {
        i = 8;
      }
      else
      {
        i = 4;
      }
      if (isBold())
      {
        i += 2;
      }
      if (isItalic())
      {
        ++i;
      }
      // builtinFont now holds the substitute, so the block below also takes its rendering data and
      // flags when the font is not embedded and not type 5.
      builtinFont = BuiltinFontTables.obj.getBuiltinFont(BuiltinFontTables.fontSubst[i]);
      BuiltinFontWidth v;
      if ((v = builtinFont.getWidth("space")) != null)
      {
        widths[32] = v.width;
      }
      for (code = 0; code < 256; ++code)
      {
        if (enc[code] != null)
        {
          BuiltinFontWidth w;
          if ((w = builtinFont.getWidth(enc[code])) != null)
          {
            widths[code] = w.width;
          }
        }
      }
    }

    // non-embedded, non-Type 3 fonts use the builtin font's rendering data
    if (embFontID == null && type != 5 && builtinFont != null)
    {
      // Replaces flags, including any fixed-width bit derived from Widths, with the builtin font's
      // own flags.
      rgxFont = builtinFont.rgxFont;
      if (builtinFont != null)
      {
        flags = builtinFont.flags;
      }
    }
  }

  /**
   * These character tests are ASCII-only, so non-ASCII letters or digits never qualify in the
   * glyph-name checks.
   */
  private static boolean isalpha(char c)
  {
    return (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z');
  }

  private static boolean isdigit(char c)
  {
    return c >= '0' && c <= '9';
  }

  private static boolean isxdigit(char c)
  {
    return (c >= '0' && c <= '9') || (c >= 'A' && c <= 'F') || (c >= 'a' && c <= 'f');
  }

  /**
   * Parses the run of hex digits beginning at start and stops at the first non-hex character.
   * Example: ('a1Fz', 1) parses '1F' = 31; an empty run gives 0.
   */
  private int parseHexInt(String s, int start)
  {
    int i = start;
    while (i < s.length() && isxdigit(s.charAt(i)))
    {
      ++i;
    }
    int x = 0;
    try
    {
      x = Integer.parseInt(s.substring(start, i), 16);
    }
    catch (NumberFormatException e)
    {
      // not a number: 0
    }
    return x;
  }

  /**
   * Decimal counterpart of parseHexInt: ('Cs12', 2) gives 12, and an empty or out-of-range run
   * gives 0.
   */
  private int parseDecInt(String s, int start)
  {
    int i = start;
    while (i < s.length() && isdigit(s.charAt(i)))
    {
      ++i;
    }
    int x = 0;
    try
    {
      x = Integer.parseInt(s.substring(start, i));
    }
    catch (NumberFormatException e)
    {
      // not a number: 0
    }
    return x;
  }

  /**
   * Renders one Type 3 glyph procedure through a fresh RenderOutputDev. It returns the first
   * object produced if that object is an image or path, otherwise null; a proc that is not a
   * stream is not drawn and logs an error.
   */
  public final RenderObj DrawType3Char(Object proc)
  {
    RenderOutputDev RODev = new RenderOutputDev(null);

    PDFRectangle box = new PDFRectangle((int) fontBBox[0], (int) fontBBox[1], (int) fontBBox[2], (int) fontBBox[3]);
    // Each edge the int cast changed is moved one unit further from zero. Example: 100.7 casts to
    // 100 and becomes 101, and -33.3 casts to -33 and becomes -34.
    if (box.x1 < fontBBox[0])
    {
      box.x1++;
    }
    else if (box.x1 > fontBBox[0])
    {
      box.x1--;
    }
    if (box.y1 < fontBBox[1])
    {
      box.y1++;
    }
    else if (box.y1 > fontBBox[1])
    {
      box.y1--;
    }
    if (box.x2 < fontBBox[2])
    {
      box.x2++;
    }
    else if (box.x2 > fontBBox[2])
    {
      box.x2--;
    }
    if (box.y2 < fontBBox[3])
    {
      box.y2++;
    }
    else if (box.y2 > fontBBox[3])
    {
      box.y2--;
    }

    // A box whose x edges are both 0 is treated as absent and replaced by a 6000-unit square
    // centred on the origin.
    if (box.x1 == 0 && box.x2 == 0)
    {
      box.x1 = -3000;
      box.y1 = -3000;
      box.x2 = 3000;
      box.y2 = 3000;
    }

    // Without Resources, the Gfx receives a null XRef and null resources.
    XRef resourceXRef = (resources != null) ? resources.getXRef() : null;

    Gfx gfx = new Gfx(resourceXRef, RODev, resources, box, null);
    // The procedure's drawing is bracketed by startSubPage and endSubPage, and the objects are
    // read only after endSubPage.
    RODev.startSubPage(gfx.getState());

    // display the charProc
    if (proc instanceof PDFStream)
    {
      gfx.display(proc, false);
    }
    else
    {
      PDFError.error(-1, "Missing or bad Type3 CharProc entry");
    }

    RODev.endSubPage();

    Vector objs = RODev.getObjs();
    // Only the first produced object is considered; any other kind of object gives null.
    if (objs.size() > 0)
    {
      RenderObj obj = (RenderObj) objs.elementAt(0);
      if (obj instanceof ImageObj
          || obj instanceof PathObj)
        return obj;
      else
        return null;
    }

    return null;
  }

  @Override
  public Object clone()
  {
    // The encoding and widths arrays and the Type 3 dictionaries are shared by reference with the
    // clone, so changing one font's arrays also changes the other's.
    Gfx8BitFont gfxFont = new Gfx8BitFont();
    super.clone(gfxFont);

    gfxFont.enc = this.enc;
    gfxFont.ctu = this.ctu;
    gfxFont.hasEncoding = this.hasEncoding;
    gfxFont.usesMacRomanEnc = this.usesMacRomanEnc;

    gfxFont.widths = this.widths;
    gfxFont.charProcs = this.charProcs;
    gfxFont.resources = this.resources;
    return gfxFont;
  }

  /**
   * Looks up '/' plus the code's glyph name in CharProcs. Returns null when the code has no name
   * or the font has no CharProcs; code must lie in 0..255 to index enc.
   */
  public final Object getCharProc(int code)
  {
    Object charProcObj;
    String charName;
    if (enc[code] != null && charProcs != null)
    {
      charName = "/" + enc[code];
      charProcObj = charProcs.lookup(charName);
    }
    else
    {
      charProcObj = null;
    }
    return charProcObj;
  }

  // Maps a char code to Unicode; u is the caller's output buffer.
  final int getCharUnicode(int code, int[] u)
  {
    return ctu.mapToUnicode(code, u);
  }

  /**
   * Builds a 256-entry table from char code to glyph index in a TrueType program, where 0 marks an
   * unmapped code.
   */
  final int[] getCodeToGIDMap(FoFiTrueType ff)
  {
    int[] unicodes = new int[1];

    int[] map = new int[256];
    int i;
    for (i = 0; i < 256; ++i)
    {
      map[i] = 0;
    }
    int nCmaps = ff.getNumCmaps();
    // Cmap choice:
    // with an encoding: (1,0) via Mac Roman codes if the encoding is Mac Roman,
    // else (3,1)/Unicode via glyph names, else (3,0) or (1,0) for symbolic fonts,
    // else (1,0) via Mac Roman codes;
    // without an encoding: (3,0), else (1,0), using the char code directly.
    // Codes left unmapped are looked up by glyph name.

    int cmapIdx3, cmapIdx1, cmapIdx0;
    cmapIdx3 = cmapIdx1 = cmapIdx0 = -1;
    // A later subtable of the same kind replaces an earlier one, and any platform-0 subtable
    // counts as Unicode alongside (3,1).
    for (i = 0; i < nCmaps; ++i)
    {
      int cmapPID = ff.getCmapPlatform(i);
      int cmapEID = ff.getCmapEncoding(i);
      if ((cmapPID == 3 && cmapEID == 1) || cmapPID == 0)
      {
        cmapIdx3 = i;
      }
      else if (cmapPID == 1 && cmapEID == 0)
      {
        cmapIdx1 = i;
      }
      else if (cmapPID == 3 && cmapEID == 0)
      {
        cmapIdx0 = i;
      }
    }
    boolean useUnicode, useMacRoman;
    int cmap;
    if (hasEncoding)
    {
      if (usesMacRomanEnc && cmapIdx1 >= 0)
      {
        cmap = cmapIdx1;
        useUnicode = false;
        useMacRoman = true;
      }
      else if (cmapIdx3 >= 0)
      {
        cmap = cmapIdx3;
        useUnicode = true;
        useMacRoman = false;
      }
      else if ((flags & 0x0004) != 0 && cmapIdx0 >= 0)
      {
        cmap = cmapIdx0;
        useUnicode = false;
        useMacRoman = false;
      }
      else if ((flags & 0x0004) != 0 && cmapIdx1 >= 0)
      {
        cmap = cmapIdx1;
        useUnicode = false;
        useMacRoman = false;
      }
      else if (cmapIdx1 >= 0)
      {
        cmap = cmapIdx1;
        useUnicode = false;
        useMacRoman = true;
      }
      else
      {
        // With no usable subtable, cmap 0 is used with direct code lookups.
        cmap = 0;
        useUnicode = false;
        useMacRoman = false;
      }
    }
    else
    {
      if (cmapIdx0 >= 0)
      {
        cmap = cmapIdx0;
      }
      else if (cmapIdx1 >= 0)
      {
        cmap = cmapIdx1;
      }
      else
      {
        cmap = 0;
      }
      useUnicode = false;
      useMacRoman = false;
    }

    int code;
    if (useMacRoman)
    {
      // Names that have no Mac Roman code, reported as 0, stay unmapped for the name lookup at the
      // end.
      for (code = 0; code < 256; ++code)
      {
        String s = enc[code];
        if (s != null)
        {
          int macCode = GlobalParams.obj.getMacRomanCharCode(s);
          if (macCode != 0)
          {
            map[code] = ff.mapCodeToGID(cmap, macCode);
          }
        }
      }
    }
    else if (useUnicode)
    {
      for (code = 0; code < 256; ++code)
      {
        String s = enc[code];
        // The glyph name's Unicode value is tried first, and the Unicode map only when the name is
        // null or unknown; both write into unicodes[0].
        if (s != null && (unicodes[0] = GlobalParams.obj.mapNameToUnicode(s)) != 0
            || ctu.mapToUnicode(code, unicodes) != 0)
        {
          map[code] = ff.mapCodeToGID(cmap, unicodes[0]);
        }
      }
    }
    else
    {
      for (code = 0; code < 256; ++code)
      {
        // A code that finds no glyph is retried at 0xF000 + code, so code 0x41 is retried as
        // 0xF041.
        if ((map[code] = ff.mapCodeToGID(cmap, code)) == 0)
        {
          map[code] = ff.mapCodeToGID(cmap, 0xf000 + code);
        }
      }
    }

    // try the glyph names for codes that are still unmapped
    for (code = 0; code < 256; ++code)
    {
      // Runs after every cmap selection above, so a code whose cmap lookup gave 0 can still find
      // its glyph by its encoding name.
      if (map[code] == 0)
      {
        String s = enc[code];
        if (s != null)
        {
          map[code] = ff.mapNameToGID(s);
        }
      }
    }
    return map;
  }

  public final String[] getEncoding()
  {
    // Returns the live array, so changes by callers affect this font.
    return enc;
  }

  // Stores the widths of code[offset..offset+length), scaled to fontSize, in x.
  @Override
  public final void getGlyphWidths(char code[], int offset, int length, int fontSize, float[] x)
  {
    // x is indexed like code, starting from offset, and each width is scaled from 1000 units.
    // Example: width 500 at fontSize 12 gives 6.0.
    for (int i = offset; i < offset + length; i++)
    {
      x[i] = ((float) widths[code[i]] * fontSize / 1000f);
    }
  }

  public final boolean getHasDifferences()
  {
    return hasDifferences;
  }

  // Reads the char at index len of s: code, Unicode, and advance.
  @Override
  final void getNextChar(GfxFontChar c, String s, int len, int lenIdx)
  {
    // an 8-bit font always uses one byte per char
    c.n = 1;
    // Only the low byte of the char is used, so 0x141 reads as code 0x41.
    c.code = (((int) s.charAt(len)) & 0xFF);

    // The advance is the unscaled width in 1000 units, horizontal only, with the origin at zero.
    c.uLen = ctu.mapToUnicode(c.code, c.u);
    c.dx = widths[c.code];
    c.originY = 0;
    c.originX = 0;
    c.dy = 0;
  }

  final int getWidth(int code)
  {
    return widths[code];
  }

  public final int[] getWidthsArray()
  {
    // Returns the live widths array, not a copy.
    return widths;
  }

  /**
   * One alias-to-standard name pair for stdFontMap.
   */
  private static final class StdFontMapEntry
  {
    String altName, properName;

    StdFontMapEntry(String altNameA, String properNameA)
    {
      altName = altNameA;
      properName = properNameA;
    }
  }
}

/*
 * Describes one of the fourteen standard PDF fonts for the PDF writer, reusing the Type1 font
 * dictionary logic. A font name is accepted if it matches either the full name or the short
 * resource name at the same index in two parallel tables, and that index maps between the two
 * forms. Every font except Symbol and ZapfDingbats gets a custom encoding built from a Differences
 * list. That encoding is either inlined into the font dictionary or written as a separate second
 * object, so those fonts need two references and the other two need one.
 */
package com.tf.thinkdroid.pdf.cpdf;

import com.tf.thinkdroid.pdf.pdf.CpdfRender;
import com.tf.thinkdroid.pdf.pdf.PDFArray;
import com.tf.thinkdroid.pdf.pdf.PDFDict;
import com.tf.thinkdroid.pdf.pdf.PDFObject;
import com.tf.thinkdroid.pdf.render.FontObj;

final class FontBase14 extends FontType1 {
    /**
     * Full names. Index i here and in rsrcNames refers to the same font, so both arrays must keep
     * the same order and a length of fourteen.
     */
    private static String[] fontNames = {
        "Courier", "Courier-Bold", "Courier-Oblique", "Courier-BoldOblique",
        "Helvetica", "Helvetica-Bold", "Helvetica-Oblique",
        "Helvetica-BoldOblique", "Times", "Times-Bold", "Times-Italic",
        "Times-BoldItalic", "Symbol", "ZapfDingbats"
    };

    public static String[] rsrcNames = { "Cour", "CoBl", "CoOb", "CoBO", "Helv", "HeBl",
        "HeOb", "HeBO", "Times", "TiBl", "TiIt", "TiBI", "Symb", "ZaDb"
    };

    /**
     * Differences entries in PDF form. A numeric string sets the character code for the names that
     * follow, and each later name takes the next code, so "24" then /breve, /caron gives 24 to
     * breve and 25 to caron. makeEncodingDict tells the two kinds apart by whether the first
     * character is a digit.
     */
    private static String[] differences = { "24", "/breve", "/caron", "/circumflex",
        "/dotaccent", "/hungarumlaut", "/ogonek", "/ring", "/tilde", "39",
        "/quotesingle", "96", "/grave", "128", "/bullet", "/dagger", "/daggerdbl",
        "/ellipsis", "/emdash", "/endash", "/florin", "/fraction", "/guilsinglleft",
        "/guilsinglright", "/minus", "/perthousand", "/quotedblbase", "/quotedblleft",
        "/quotedblright", "/quoteleft", "/quoteright", "/quotesinglbase", "/trademark",
        "/fi", "/fl", "/Lslash", "/OE", "/Scaron", "/Ydieresis", "/Zcaron",
        "/dotlessi", "/lslash", "/oe", "/scaron", "/zcaron", "160", "/Euro", "164",
        "/currency", "166", "/brokenbar", "168", "/dieresis", "/copyright",
        "/ordfeminine", "172", "/logicalnot", "/.notdef", "/registered", "/macron",
        "/degree", "/plusminus", "/twosuperior", "/threesuperior", "/acute", "/mu",
        "183", "/periodcentered", "/cedilla", "/onesuperior", "/ordmasculine", "188",
        "/onequarter", "/onehalf", "/threequarters", "192", "/Agrave", "/Aacute",
        "/Acircumflex", "/Atilde", "/Adieresis", "/Aring", "/AE", "/Ccedilla",
        "/Egrave", "/Eacute", "/Ecircumflex", "/Edieresis", "/Igrave", "/Iacute",
        "/Icircumflex", "/Idieresis", "/Eth", "/Ntilde", "/Ograve", "/Oacute",
        "/Ocircumflex", "/Otilde", "/Odieresis", "/multiply", "/Oslash", "/Ugrave",
        "/Uacute", "/Ucircumflex", "/Udieresis", "/Yacute", "/Thorn", "/germandbls",
        "/agrave", "/aacute", "/acircumflex", "/atilde", "/adieresis", "/aring",
        "/ae", "/ccedilla", "/egrave", "/eacute", "/ecircumflex", "/edieresis",
        "/igrave", "/iacute", "/icircumflex", "/idieresis", "/eth", "/ntilde",
        "/ograve", "/oacute", "/ocircumflex", "/otilde", "/odieresis", "/divide",
        "/oslash", "/ugrave", "/uacute", "/ucircumflex", "/udieresis", "/yacute",
        "/thorn", "/ydieresis"
    };

    FontBase14(FontObj fo, CpdfRender pdf) {
        super(fo, pdf);
    }

    FontBase14(String baseFont, float sz, int cl, CpdfRender pdf) {
        super(baseFont, sz, cl, null, pdf);
    }

    /**
     * Linear, case-sensitive search over both tables. It returns -1 when the name is neither a
     * full name nor a short name, and name must not be null.
     */
    private static int base14Index(String name) {
        int i = 0;
        for (; i < 14; ++i) {
            if (name.equals(fontNames[i]) || name.equals(rsrcNames[i])) {
                return i;
            }
        }
        return -1;
    }

    static boolean isBase14Font(String name) {
        return base14Index(name) != -1;
    }

    /**
     * Builds the /Encoding dictionary holding the /Differences array, or returns null for Symbol
     * and ZapfDingbats, which get no custom encoding here.
     */
    private PDFDict makeEncodingDict() {
        PDFObject obj;
        PDFDict dict = null;
        PDFArray array = null;
        if (!name.equals("Symbol") && !name.equals("ZapfDingbats")) {
            array = new PDFArray(null);
            for (String s : differences) {
                // Numeric entries become Integer objects so they print as PDF numbers, while names
                // stay strings with their slash included.
                if (Character.isDigit(s.charAt(0))) {
                    array.add(new Integer(s));
                } else {
                    array.add(s);
                }
            }
        }

        if (array != null) {
            dict = new PDFDict(null);

            obj = new PDFObject();
            obj.obj = "/Encoding";
            dict.add("/Type", obj);

            obj.type = 7;
            obj.obj = array;
            dict.add("/Differences", obj);
            obj.type = 8;
        }

        return dict;
    }

    /**
     * Replaces the Type1 font descriptor with the encoding dictionary, so the second written
     * object of a base-14 font is its encoding.
     */
    final PDFDict getAssociatedDict() {
        return makeEncodingDict();
    }

    /**
     * name must be one of the fourteen known names, otherwise base14Index gives -1 and the array
     * access throws ArrayIndexOutOfBoundsException. A short name such as "Helv" maps back to
     * "Helvetica".
     */
    final String getBaseFontName() {
        return fontNames[base14Index(name)];
    }

    protected final Object getEncodingObject(int mode) {
        if (!name.equals("Symbol") && !name.equals("ZapfDingbats")) {
            // Mode 1 inlines the encoding dictionary, and any other mode refers to the second
            // reference, which renderToStream fills through getAssociatedDict. A null result makes
            // makeFontDict leave out /Encoding.
            return (mode == 1) ? makeEncodingDict() : refs.get(1);
        }
        return null;
    }

    /**
     * Counts the font dictionary, plus a second object when an encoding dictionary exists. This
     * must use the same name test as getEncodingObject and makeEncodingDict.
     */
    public final int getNumRefs() {
        return (!name.equals("Symbol") && !name.equals("ZapfDingbats")) ? 2 : 1;
    }

    final String getRsrcName() {
        return rsrcNames[base14Index(name)];
    }

}

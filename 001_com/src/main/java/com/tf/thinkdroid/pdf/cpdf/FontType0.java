/*
 * Writes a composite Type0 font backed by the Droid Sans Fallback CID font, with the character
 * collection picked by the encoding: UniJIS-UCS2-H selects Japan1 and its widths, and any other
 * value selects Korea1. The font is split into four PDF objects in a fixed reference order: font
 * dictionary, descendant CID font, font descriptor and widths array. Each builder takes a mode:
 * with 1 the nested objects are built inline, otherwise they are pointed to through refs.
 * renderToStream always uses the referencing form when writing each object.
 */
package com.tf.thinkdroid.pdf.cpdf;

import com.tf.thinkdroid.pdf.pdf.CpdfRender;
import com.tf.thinkdroid.pdf.pdf.PDFArray;
import com.tf.thinkdroid.pdf.pdf.PDFDict;
import com.tf.thinkdroid.pdf.pdf.PDFObject;
import com.tf.thinkdroid.pdf.pdf.PDFString;
import com.tf.thinkdroid.pdf.render.FontObj;

import java.io.DataOutputStream;

final class FontType0
    extends BaseFont
{
    /**
     * Widths in PDF /W syntax: a starting CID followed by a bracketed list of widths for
     * consecutive CIDs. For example, "1[261 269" gives CID 1 width 261 and CID 2 width 269. Used
     * when the encoding is UniJIS-UCS2-H.
     */
    private static String DroidSansFallbackJWidths =
        "1[261 269 402 644 550 824 703 226 300 300 550 550 250 320 269 375 550 " +
        "550 550 550 550 550 550 550 550 550 269 269 550 550 550 425 867 609 621 " +
        "601 683 527 492 691 703 339 269 578 492 871 730 742 578 742 589 519 519 " +
        "699 566 882 546 527 539 304] 62[304 531 410 578 531 585 464 585 535 328 " +
        "519 589 257 257 496 257 894 589 578 585 585 398 453 339 589 480 746 500 " +
        "488 441 355 550 355 550] 97[375] 101[269] 107[550] 117[269] 126[425] 129[410] " +
        "134[207] 139[851 332] 142[742] 144[351 832] 148[578] 150[601 320] 154[832] " +
        "157[332 332] 160[332 738 738 738] 179[683] 192[578 531 531] " +
        "200[535 535 535] 204[257 257] 208[578] 210[578 578] 216[589 589] 219[589] 221[585] " +
        "645[578] 647[578] 694[550 550 550] 707[429] 720[484] 778[656]";

    /**
     * Same syntax, used for every encoding other than UniJIS-UCS2-H.
     */
    private static String DroidSansFallbackKWidths =
        "1[261 269 402 644 550 824 703 226 300 300 550 550 250 320 269 375 550 " +
        "550 550 550 550 550 550 550 550 550 269 269 550 550 550 425 867 609 621 " +
        "601 683 527 492 691 703 339 269 578 492 871 730 742 578 742 589 519 519 " +
        "699 566 882 546 527 539 304 375 304 531 410 578 531 585 464 585 535 328 " +
        "519 589 257 257 496 257 894 589 578 585 585 398 453 339 589 480 746 500 " +
        "488 441 355 550 355 550] 107[578] 130[550 550 550] 138[429] 155[484] 199[578] " +
        "206[207] 208[269 425] 214[550] 244[656] 666[851 683 332] 673[742] 675[351 578] " +
        "748[738] 751[738 738] 757[832] 759[578] 766[578] 768[601 585] 842[332 332 332]";

    FontType0(FontObj fo, CpdfRender pdf) {
        super(fo, pdf);
    }

    FontType0(String baseFont, float sz, int cl, String enc, CpdfRender pdf) {
        super(baseFont, sz, cl, enc, pdf);
    }

    /**
     * Builds the CIDFontType0 dictionary, where /DW 1000 is the width for any CID that the /W
     * array leaves out. Mode 1 inlines the descriptor and widths, and other modes link to refs 2
     * and 3.
     */
    private PDFDict makeDescendantDict(int mode) {
        PDFDict dict = new PDFDict(null);
        PDFObject obj = new PDFObject();

        obj.type = 5;
        obj.obj = "/Font";
        dict.add("/Type", obj);

        obj.obj = "/CIDFontType0";
        dict.add("/Subtype", obj);

        obj.obj = "/DroidSansFallback";
        dict.add("/BaseFont", obj);

        obj.type = 1;
        obj.intNum = 1000;
        dict.add("/DW", obj);

        PDFDict cidsi = new PDFDict(null);

        obj.intNum = 4;
        cidsi.add("/Supplement", obj);

        obj.type = 6;
        // Only the exact string UniJIS-UCS2-H selects Japan1; every other encoding value gives
        // Korea1.
        obj.obj = encoding.equals("UniJIS-UCS2-H") ? new PDFString("Japan1") : new PDFString("Korea1");
        cidsi.add("/Ordering", obj);

        obj.obj = new PDFString("Adobe");
        cidsi.add("/Registry", obj);

        obj.type = 8;
        obj.obj = cidsi;
        dict.add("/CIDSystemInfo", obj);

        appendToDict(dict, "/FontDescriptor", mode == 1
                        ? makeDescriptorDict()
                        : refs.get(2));

        appendToDict(dict, "/W", mode == 1
                        ? makeWidthsArray()
                        : refs.get(3));

        return dict;
    }

    /**
     * Fixed metrics for the fallback font; only /FontName varies, and it comes from
     * getBaseFontName.
     */
    private PDFDict makeDescriptorDict() {
        PDFDict dict = new PDFDict(null);
        PDFObject obj = new PDFObject();

        obj.type = 5;
        obj.obj = "/FontDescriptor";
        dict.add("/Type", obj);

        obj.obj = '/' + getBaseFontName();
        dict.add("/FontName", obj);

        obj.obj = "/Normal";
        dict.add("/FontStretch", obj);

        obj.type = 6;
        obj.obj = "(Droid Sans Fallback)";
        dict.add("/FontFamily", obj);

        obj.type = 1;
        obj.intNum = 60;
        dict.add("/StemV", obj);

        obj.intNum = 400;
        dict.add("/FontWeight", obj);

        obj.intNum = 32;
        dict.add("/Flags", obj);

        obj.intNum = -265;
        dict.add("/Descent", obj);

        obj.intNum = 1042;
        dict.add("/Ascent", obj);

        obj.intNum = 535;
        dict.add("/XHeight", obj);

        obj.intNum = 714;
        dict.add("/CapHeight", obj);

        obj.intNum = 0;
        dict.add("/ItalicAngle", obj);

        PDFArray array = new PDFArray(null);
        array.add(-207);
        array.add(-265);
        array.add(1218);
        array.add(1042);

        obj.type = 7;
        obj.obj = array;
        dict.add("/FontBBox", obj);

        return dict;
    }

    /**
     * Parses the chosen widths string into a nested PDFArray. Top-level numbers go into the outer
     * array, and each bracket group becomes an inner array that is appended when its ']' is
     * reached. Brackets must not nest, because ']' always returns to the outer array.
     */
    private PDFArray makeWidthsArray() {
        PDFArray array = new PDFArray(null);
        String widthsArray;

        if (encoding.equals("UniJIS-UCS2-H")) {
            widthsArray = DroidSansFallbackJWidths;
        } else {
            widthsArray = DroidSansFallbackKWidths;
        }

        PDFArray current = array;
        for (int i = 0, max = widthsArray.length(); i < max; ) {
            char ch = widthsArray.charAt(i);
            if (ch == '[') {
                current = new PDFArray(null);
                i++;
                continue;
            } else if (ch == ']') {
                array.add(current);
                current = array;
                i++;
                continue;
            } else if (ch == ' ') {
                i++;
                continue;
            }

            // A number ends at the nearest space, '[' or ']', or at the end of the string. For
            // example, in "304] 62[" the token "304" stops at ']', so the bracket is still seen on
            // the next pass.
            int nextSpace = widthsArray.indexOf(' ', i);
            if (nextSpace == -1) nextSpace = widthsArray.length();

            int nextStartBracket = widthsArray.indexOf('[', i);
            if (nextStartBracket == -1) nextStartBracket = widthsArray.length();

            int nextEndBracket = widthsArray.indexOf(']', i);
            if (nextEndBracket == -1) nextEndBracket = widthsArray.length();

            int min = Math.min(
                nextSpace, Math.min(nextStartBracket, nextEndBracket)
            );

            current.add(Integer.parseInt(widthsArray.substring(i, min)));
            i = min;
        }

        return array;
    }

    /**
     * Ignores the page number and uses the font height.
     */
    final int getLineSpacing(int pageNum) {
        return getFontHeight();
    }

    public final int getNumRefs() {
        // Font Dictionary + Descendant Font + Font Descriptor + Widths array
        return 4;
    }

    /**
     * Joining name and encoding with '-' lets FontCache tell apart the same font under different
     * encodings.
     */
    final String getRsrcName() {
        return name + '-' + encoding;
    }

    /**
     * Top-level Type0 dictionary. /BaseFont is always DroidSansFallback whatever name was
     * requested, the encoding string becomes the /Encoding CMap name, and /DescendantFonts is a
     * one-element array.
     */
    protected final PDFDict makeFontDict(int mode) {
        PDFDict dict = new PDFDict(null);
        PDFObject obj = new PDFObject();

        obj.type = 5;
        obj.obj = "/Font";
        dict.add("/Type", obj);

        obj.obj = "/Type0";
        dict.add("/Subtype", obj);

        obj.obj = "/DroidSansFallback";
        dict.add("/BaseFont", obj);

        obj.obj = '/' + encoding;
        dict.add("/Encoding", obj);

        PDFArray df = new PDFArray(null);
        df.add((mode == 1) ? makeDescendantDict(1) : refs.get(1));
        appendToDict(dict, "/DescendantFonts", df);

        return dict;
    }

    /**
     * Writes the object at index as "num gen obj ... endobj" using that index's reference. index
     * must be 0 to 3 to match getNumRefs, and refs must already hold an entry for it.
     */
    protected final void renderToStream(int index, DataOutputStream out)
        throws Exception {

        Object obj = null;

        if (index == 0) {
            obj = makeFontDict(2);
        } else if (index == 1) {
            obj = makeDescendantDict(2);
        } else if  (index == 2) {
            obj = makeDescriptorDict();
        } else if  (index == 3) {
            obj = makeWidthsArray();
        }

        out.writeBytes(Integer.toString(refs.get(index).num));
        out.write(' ');
        out.writeBytes(Integer.toString(refs.get(index).gen));
        out.writeBytes(" obj\n");
        out.writeBytes(obj.toString());
        out.writeBytes("\nendobj\n");
    }

}

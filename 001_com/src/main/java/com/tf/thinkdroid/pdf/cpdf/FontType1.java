/*
 * Builds and writes a simple Type1 font resource: a font dictionary naming the font and its
 * encoding, plus an associated font descriptor with fixed metrics. makeFontDict takes its encoding
 * from getEncodingObject, which subclasses override, and leaves /Encoding out when that returns
 * null. renderToStream writes object 0 as the font dictionary and object 1 as whatever
 * getAssociatedDict returns.
 */
package com.tf.thinkdroid.pdf.cpdf;

import com.tf.thinkdroid.pdf.pdf.CpdfRender;
import com.tf.thinkdroid.pdf.pdf.PDFArray;
import com.tf.thinkdroid.pdf.pdf.PDFDict;
import com.tf.thinkdroid.pdf.pdf.PDFObject;
import com.tf.thinkdroid.pdf.render.FontObj;

import java.io.DataOutputStream;

class FontType1
    extends BaseFont
{
    FontType1(FontObj fo, CpdfRender pdf) {
        super(fo, pdf);
    }

    /**
     * The enc argument is not used here; null is passed to the base constructor.
     */
    FontType1(String baseFont, float sz, int cl, String enc, CpdfRender pdf) {
        super(baseFont, sz, cl, null, pdf);
    }

    /**
     * Fixed font descriptor metrics; subclasses such as the base-14 fonts override this to return
     * a different dictionary.
     */
    PDFDict getAssociatedDict() {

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
     * The default encoding is the named WinAnsiEncoding, written directly rather than as a
     * separate object.
     */
    protected Object getEncodingObject(int mode) {
        return "/WinAnsiEncoding";
    }

    public int getNumRefs() {
        return 3;
    }

    /**
     * mode is passed on to getEncodingObject, so the encoding can be inlined or given as a
     * reference.
     */
    protected final PDFDict makeFontDict(int mode) {
        PDFDict fd = new PDFDict(null);

        PDFObject obj = new PDFObject();
        obj.type = 5;
        obj.obj = "/Font";
        fd.add("/Type", obj);

        obj.obj = "/Type1";
        fd.add("/Subtype", obj);

        obj.obj = '/' + getBaseFontName();
        fd.add("/BaseFont", obj);

        obj.obj = '/' + getRsrcName();
        fd.add("/Name", obj);

        Object encObj = getEncodingObject(mode);

        if (encObj != null) {
            appendToDict(fd, "/Encoding", encObj);
        }

        return fd;
    }

    /**
     * Writes object index with its reference number and generation. Index 0 is the font dictionary
     * in referencing mode, and index 1 is the associated dictionary.
     */
    protected final void renderToStream(int index, DataOutputStream out)
        throws Exception {

        Object obj = null;

        if (index == 0) {
            obj = makeFontDict(2);
        } else if (index == 1) {
            obj = getAssociatedDict();
        }

        out.writeBytes(Integer.toString(refs.get(index).num));
        out.write(' ');
        out.writeBytes(Integer.toString(refs.get(index).gen));
        out.writeBytes(" obj\n");
        out.writeBytes(obj.toString());
        out.writeBytes("\nendobj\n");
    }

}

/*
 * Converts objects parsed by the xPdf library into a tree of ParseObject wrappers and writes that
 * tree back out as PDF syntax. createObject picks a subclass from the runtime type, and the array
 * and dictionary constructors call it again for every element or value, so a whole object graph is
 * converted when its root is built. Each wrapper keeps its value in its own fields: numbers, text,
 * names, stream bytes or reference numbers. writePdf emits the PDF token form and passes the
 * EncryptionContext down to every child, so strings and stream data can be written through it.
 * Names are stored without their leading slash and get it back on output, and
 * ParseIndirect.writePdfDefine frames any item as a numbered object.
 */
package com.tf.thinkdroid.pdf.cpdf;

import com.tf.thinkdroid.pdf.pdf.DecryptStream;
import com.tf.thinkdroid.pdf.pdf.FastFlateStream;
import com.tf.thinkdroid.pdf.pdf.PDFArray;
import com.tf.thinkdroid.pdf.pdf.PDFDict;
import com.tf.thinkdroid.pdf.pdf.PDFRef;
import com.tf.thinkdroid.pdf.pdf.PDFStream;
import com.tf.thinkdroid.pdf.pdf.PDFString;
import com.tf.thinkdroid.pdf.pdf.WrapDecryptStream;
import com.tf.thinkdroid.pdf.pdf.WrapFastFlateStream;

import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The object of parsing.
 */
public abstract class ParseObject {
    /**
     * This references the internal data object of the xPdf library.
     */
    public Object xpdfObj;

    /**
     * @param xpdfObj the xPdf object.
     */
    ParseObject(Object xpdfObj) {
        // The source object is kept as is; the subclasses copy what they need out of it into their
        // own fields.
        this.xpdfObj = xpdfObj;
    }


    /**
     * Returns as String.
     */
    @Override
    public String toString() {
        // Every constructor that passes a null xPdf object belongs to a subclass that overrides
        // this method, so this fallback only runs when a source object is present.
        return xpdfObj.toString();
    }

    /**
     * Creates and returns the object of parsing.
     * @param xpdfObj the xPdf object.
     * @return the object of this package.
     */
    public static ParseObject createObject(Object xpdfObj) {
        // Stays null for any type not matched below, including a null argument, so callers and the
        // container constructors can receive null children.
        ParseObject result = null;

        // number
        if (xpdfObj instanceof Boolean) {
            // Integer and Long both become ParseInteger with a long value, and Float and Double
            // both become ParseFloat with a double value.
            result = new ParseBoolean(xpdfObj);
        }
        else if (xpdfObj instanceof Integer || xpdfObj instanceof Long) {
            result = new ParseInteger(xpdfObj);
        }
        else if (xpdfObj instanceof Float || xpdfObj instanceof Double) {
            result = new ParseFloat(xpdfObj);
        }

        // text
        else if (xpdfObj instanceof String || xpdfObj instanceof PDFString) {
            // A plain Java String whose first character is '/' is a name; a PDFString is always
            // treated as string text, even if it starts with '/'. A plain String must be
            // non-empty, because its first character is read.
            String text = (xpdfObj instanceof PDFString) ? ((PDFString)xpdfObj).str : ((String)xpdfObj);
            result = (xpdfObj instanceof String && text.charAt(0)=='/') ?
                            new ParseName(text) : new ParseString(text);
        }

        // container
        else if (xpdfObj instanceof PDFArray || xpdfObj instanceof PDFDict) {
            // Arrays and dictionaries are delegated so that their elements are converted
            // recursively.
            result = ParseContainer.createObject(xpdfObj);
        }

        // stream
        else if (xpdfObj instanceof PDFStream) {
            PDFStream stream = (PDFStream)xpdfObj;
            // The FastFlateStream and DecryptStream types are wrapped before the stream is stored;
            // any other PDFStream is passed on unchanged.
            if (stream instanceof FastFlateStream) {
                stream = new WrapFastFlateStream((FastFlateStream)xpdfObj);
            }
            else if (stream instanceof DecryptStream) {
                stream = new WrapDecryptStream((DecryptStream)xpdfObj);
            }

            result = new ParseStream(stream);
        }

        // indirect object
        else if (xpdfObj instanceof PDFRef) {
            // Only the object and generation numbers of the reference are kept; the referenced
            // object is not loaded here.
            result = new ParseIndirect(xpdfObj);
        }

        return result;
    }

    /**
     * Writes the PDF token form of this value. Containers pass ecx unchanged to their children.
     * ParseString accepts a null ecx, but ParseStream reads ecx._xref without a null check.
     */
    public abstract void writePdf(DataOutput dos, EncryptionContext ecx) throws IOException;


    /**
     * The Boolean object of parsing.
     */
    public static final class ParseBoolean extends ParseObject {
        /**
         * Stays false when the source is not a Boolean.
         */
        boolean flag = false;

        /**
         * @param xpdfObj the xPdf object.
         */
        ParseBoolean(Object xpdfObj) {
            super(xpdfObj);

            if (xpdfObj instanceof Boolean) {
                flag = (Boolean)xpdfObj;
            }
        }

        /**
         * Returns as String.
         * @see java.lang.Object#toString()
         */
        @Override
        public final String toString() {
            return ((flag) ? "true" : "false");
        }

        public final void writePdf(DataOutput dos, EncryptionContext ecx) throws IOException {
            // The PDF keywords true and false are written as plain ASCII bytes.
            String str = (flag) ? "true" : "false";
            dos.writeBytes(str);
        }
    }

    /**
     * The Integer object of parsing.
     */
    public static final class ParseInteger extends ParseObject {
        /**
         * An Integer source is widened to long, so both source types print the same way.
         */
        long value = 0;

        ParseInteger(Object xpdfObj) {
            super(xpdfObj);

            if (xpdfObj instanceof Integer)
                value = ((Integer)xpdfObj).intValue();
            else if (xpdfObj instanceof Long)
                value = (Long)xpdfObj;
        }

        /**
         * Builds a value with no xPdf source; ParseStream uses it to replace /Length after
         * encryption.
         */
        ParseInteger(long intVal) {
            super(null);
            this.value = intVal;
        }

        /**
         * Returns as String.
         * @see java.lang.Object#toString()
         */
        @Override
        public final String toString() {
            return Long.toString(value);
        }

        public final void writePdf(DataOutput dos, EncryptionContext ecx) throws IOException {
            String str = Long.toString(value);
            dos.writeBytes(str);
        }
    }

    /**
     * The Float object of parsing.
     */
    public static final class ParseFloat extends ParseObject {
        /**
         * A Float source is widened to double.
         */
        double value = 0;

        /**
         * @param xpdfObj the xPdf object.
         */
        ParseFloat(Object xpdfObj) {
            super(xpdfObj);

            if (xpdfObj instanceof Float)
                value = ((Float)xpdfObj).floatValue();
            else if (xpdfObj instanceof Double)
                value = (Double)xpdfObj;
        }

        /**
         * Returns as String.
         * @see java.lang.Object#toString()
         */
        @Override
        public final String toString() {
            // Prints the full double, while writePdf narrows to float first, so the two outputs
            // can differ in their last digits.
            return Double.toString(value);
        }

        public final void writePdf(DataOutput dos, EncryptionContext ecx) throws IOException {
            // The value is cast to float before it is formatted by PdfUtils.fltToFloatStr.
            String str = PdfUtils.fltToFloatStr((float)value, 4);
            dos.writeBytes(str);
        }
    }

    /**
     * The String object of parsing.
     */
    public static class ParseString extends ParseObject {
        /**
         * Holds the raw text, taken from a String or from PDFString.str.
         */
        String str = null;

        /**
         * @param xpdfObj the xPdf object.
         */
        ParseString(Object xpdfObj) {
            super(xpdfObj);

            if (xpdfObj instanceof String)
                str = (String)xpdfObj;
            else if (xpdfObj instanceof PDFString)
                str = ((PDFString)xpdfObj).str;
        }

        /**
         * Returns as String.
         * @see java.lang.Object#toString()
         */
        @Override
        public String toString() {
            return str;
        }

        /**
         * @param to the comparing target string.
         * @return to be true/false.
         */
        @Override
        public boolean equals(Object to) {
            // Returns true only for a java.lang.String with identical text; another ParseString
            // never compares equal.
            boolean result = false;
            if (to instanceof String) {
                result = str.equals(to);
            }
            return result;
        }

        public void writePdf(DataOutput dos, EncryptionContext ecx) throws IOException {
            // With an encryption context the context writes the string itself; otherwise
            // PdfUtils.encodeText produces the bytes, which are written unencrypted.
            if (ecx != null) {
                ecx.writePdfString(str, dos);
            } else {
                String octal = PdfUtils.encodeText(str, null, false);
                dos.writeBytes(octal);
            }
        }
    }

    /**
     * The Name object of parsing.
     */
    public static final class ParseName extends ParseString {
        /**
         * Removes one leading '/', so "/Type" and "Type" are both stored as "Type".
         */
        ParseName(Object xpdfObj) {
            super(xpdfObj);

            if (str.charAt(0)=='/')
                str = str.substring(1);
        }

        /**
         * @return the name with a leading '/'.
         */
        public final String getName() {
            // Restores the slash that the constructor removed.
            return "/" + str;
        }

        final boolean equals(String name) {
            boolean result = false;
            if (name!=null) {
                // The argument may be given with or without a slash. For example, "/Type" and
                // "Type" both match a stored "Type". A null argument gives false.
                name = (name.charAt(0)=='/') ? name.substring(1) : name;
                result = str.equals(name);
            }
            return result;
        }

        @Override
        public final int hashCode() {
            return str.hashCode();
        }

        @Override
        public final String toString() {
            return getName();
        }

        public final void writePdf(DataOutput dos, EncryptionContext ecx) throws IOException {
            // The bare name goes through PdfUtils.encodeName, and the slash is written in front of
            // the encoded result.
            String encname = PdfUtils.encodeName(str);
            dos.writeBytes("/" + encname);
        }
    }

    /**
     * The Container object of parsing.
     */
    public static abstract class ParseContainer extends ParseObject implements Iterable<ParseObject> {
        /**
         * @param xpdfObj the xPdf object.
         */
        ParseContainer(Object xpdfObj) {
            super(xpdfObj);
        }

        /**
         * @param obj the xPdf object.
         * @return the object of this package.
         */
        public static ParseObject createObject(Object obj) {
            // Returns null when the object is neither a PDFArray nor a PDFDict.
            ParseObject result = null;
            if (obj instanceof PDFArray) {
                result = new ParseArray(obj);
            }
            else if (obj instanceof PDFDict) {
                result = new ParseDictionary(obj);
            }
            return result;
        }
    }

    /**
     * The Array object of parsing.
     */
    public static final class ParseArray extends ParseContainer {
        /**
         * This member has all elements of this array.
         */
        List<ParseObject> elements = new ArrayList<ParseObject>();

        /**
         * @param xpdfObj the xPdf object.
         */
        ParseArray(Object xpdfObj) {
            super(xpdfObj);

            if (xpdfObj instanceof PDFArray) {
                PDFArray xpdfArray = (PDFArray)xpdfObj;
                // Each element is fetched with getNF and converted by ParseObject.createObject;
                // unsupported elements are added as null entries, so indexes stay aligned with the
                // source array.
                for (int i=0; i<xpdfArray.v.size(); i++) {
                    Object obj = xpdfArray.getNF(i);
                    ParseObject parseObj = ParseObject.createObject(obj);
                    addChild(parseObj);
                }
            }
        }

        /**
         * Builds an array directly from wrappers, with no xPdf source.
         */
        ParseArray(ParseObject[] itms) {
            super(null);
            for (ParseObject po : itms)
                addChild(po);
        }

        final void addChild(ParseObject po) {
            elements.add(po);
        }

        final int size() {
            return elements.size();
        }

        final void remove(int index) {
            elements.remove(index);
        }

        final ParseObject get(int index) {
            return elements.get(index);
        }

        public final String toString() {
            // An empty array prints as an empty string, not "[]"; otherwise items are joined
            // through a PdfUtils.Separator built with ", ".
            String content = "[";
            if (elements.isEmpty()) {
                content = "";
            }
            else {
                PdfUtils.Separator s = new PdfUtils.Separator(", ");
                for (Object obj : elements) {
                    content += s+obj.toString();
                }
                content += "]";
            }
            return content;
        }

        public final void writePdf(DataOutput dos, EncryptionContext ecx) throws IOException {
            // Elements are separated by a single space with none before the first. For example,
            // integers 1, 2 and 3 give "[1 2 3]".
            dos.writeBytes("[");
            for (int i=0; i<elements.size(); i++) {
                ParseObject obj = elements.get(i);
                if (i>0)dos.write(' ');
                obj.writePdf(dos, ecx);
            }
            dos.writeBytes("]");
        }

        @Override
        public final Iterator<ParseObject> iterator() {
            return elements.iterator();
        }
    }

    /**
     * The Dictionary object of parsing.
     */
    public static final class ParseDictionary extends ParseContainer {
        /**
         * This member has all key-value pairs of this dictionary.
         */
        Map<String, ParseObject> map = new HashMap<String, ParseObject>();

        /**
         * @param xpdfObj the xPdf object.
         */
        ParseDictionary(Object xpdfObj) {
            super(xpdfObj);

            if (xpdfObj instanceof PDFDict) {
                PDFDict xpdfDict = (PDFDict)xpdfObj;
                // Each key passes through ParseName, so map keys are stored without a leading
                // slash.
                for (String name : (Set<String>) xpdfDict.keySet()) {
                    ParseName key = new ParseName(name);
                    ParseObject value = ParseObject.createObject(xpdfDict.get(name));
                    map.put(key.str, value);
                }
            }
        }

        /**
         * getValue, removeValue and setValue all normalize the key through ParseName, so "/Length"
         * and "Length" address the same entry.
         */
        final ParseObject getValue(String key) {
            ParseName name = new ParseName(key);
            return map.get(name.str);
        }

        final Iterable<String> keys() {
            return map.keySet();
        }

        public final void removeValue(String key) {
            ParseName name = new ParseName(key);
            map.remove(name.str);
        }

        public final void setValue(String key, ParseObject itm) {
            ParseName name = new ParseName(key);
            map.put(name.str, itm);
        }

        public final String toString() {
            // HashMap iteration order is unspecified, so keys are not listed in source order.
            StringBuffer text = new StringBuffer("{");
            PdfUtils.Separator s = new PdfUtils.Separator(", ");
            for (String key : map.keySet()) {
                text.append(s);
                text.append(key);
                text.append(":");
                ParseObject value = map.get(key);
                text.append(value.toString());
            }
            text.append("}");
            return text.toString();
        }

        public final void writePdf(DataOutput dos, EncryptionContext ecx) throws IOException {
            // Each entry is written as a name, a space and the value. Any separator between
            // entries comes only from the key's own leading slash, and the closing " >>" is
            // preceded by a space. For example, one entry A with value 1 gives "<</", then the
            // encoded A, then " 1 >>".
            dos.writeBytes("<<");
            for (String key : map.keySet()) {
                ParseName name = new ParseName(key);
                name.writePdf(dos, ecx);
                dos.writeBytes(" ");
                ParseObject item = map.get(key);
                item.writePdf(dos, ecx);
            }
            dos.writeBytes(" >>");
        }

        @Override
        public final Iterator<ParseObject> iterator() {
            return map.values().iterator();
        }
    }

    /**
     * The Stream object of parsing.
     */
    public static final class ParseStream extends ParseObject {
        /**
         * memory buffer for stream data
         */
        byte[] streamData = null;

        /**
         * This member has dictionary object of this stream.
         */
        ParseDictionary streamMap = null;

        /**
         * Not set anywhere in the code shown here.
         */
        long readLen = 0;

        ParseStream(Object xpdfObj) {
            super(xpdfObj);

            // With no source stream, the dictionary starts empty and no data is held.
            if (xpdfObj==null) {
                streamMap = new ParseDictionary(null);
            }
            else if (xpdfObj instanceof PDFStream) {
                PDFStream xpdfStream = (PDFStream)xpdfObj;
                streamMap = new ParseDictionary(xpdfStream.getDict());

                // check length of stream
                Object lenObj = xpdfStream.getDict().lookup("/Length");
                // Only an Integer /Length is honored. A Long value or a reference leaves len at 0,
                // so no bytes are read.
                int len = 0;
                if (lenObj instanceof Integer)
                    len = ((Integer)lenObj).intValue();
                if (len>0) {
                    streamData  = new byte[len];
                    try {
                        // A single read call fills the buffer; an IOException is swallowed, which
                        // leaves the buffer as allocated.
                        xpdfStream.read(streamData, 0, len);
                    } catch (IOException e) {
                        // ignore
                    } // end - try
                }
            }
        }

        final public String toString() {
            // Returns null when there is no data or when UTF-8 decoding throws.
            String streamStr = null;
            if (streamData!=null && streamData.length>0) {
                try {
                    streamStr = new String(streamData, "UTF-8").toString();
                } catch (Exception e) {
                }
            }
            return streamStr;
        }

        public final void writePdf(DataOutput dos, EncryptionContext ecx) throws IOException {
            byte[] dumpData = streamData;
            // For an encrypted document the data is encrypted with the object and generation
            // numbers held in ecx. /Length is then replaced with the encrypted size, because the
            // dictionary is written before the data. The replacement stays in streamMap after this
            // call.
            if (ecx._xref.encrypted && dumpData != null) {
                dumpData = ecx._xref.encryptData(streamData, ecx._num, ecx._gen);
                streamMap.setValue("/Length", new ParseObject.ParseInteger(dumpData.length));
            }

            streamMap.writePdf(dos, ecx);
            // The keyword lines frame the raw bytes, and the output ends with a newline after
            // endstream, which writePdfDefine relies on.
            dos.writeBytes("\nstream\n");
            if (dumpData != null)
                dos.write(dumpData, 0, dumpData.length);
            dos.writeBytes("\nendstream\n");
        }
    }

    /**
     * The Indirect Reference object of parsing.
     */
    public static final class ParseIndirect extends ParseObject {
        /**
         * Object number and generation; both stay 0 when the source is not a PDFRef.
         */
        int num = 0;
        int gen = 0;

        /**
         * @param xpdfObj the xPdf object.
         */
        public ParseIndirect(Object xpdfObj) {
            super(xpdfObj);

            if (xpdfObj instanceof PDFRef) {
                this.num = ((PDFRef)xpdfObj).num;
                this.gen = ((PDFRef)xpdfObj).gen;
            }
        }

        public final void writePdf(DataOutput dos, EncryptionContext ecx) throws IOException {
            // Writes a reference such as "12 0 R"; Locale.US keeps the digits ASCII.
            dos.writeBytes(String.format(Locale.US, "%d %d R", num, gen));
        }

        /**
         * Writes item as the body of this object. For example, num 12, gen 0 and an integer 5 give
         * "12 0 obj\n5\nendobj\n".
         */
        public final void writePdfDefine(DataOutput dos, EncryptionContext ecx, ParseObject item) throws IOException  {
            dos.writeBytes(String.format(Locale.US, "%d %d obj\n", num, gen));
            item.writePdf(dos, ecx);
            // A stream already ends with a newline, so none is added for it.
            if (item instanceof ParseStream == false) {
                dos.write('\n');
            }
            dos.writeBytes("endobj\n");
        }
    }
}

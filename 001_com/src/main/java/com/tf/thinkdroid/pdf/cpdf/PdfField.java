/*
 * Models one interactive form field parsed from a PDF field dictionary and holds the tree it forms
 * with its child fields and widget annotations. createInstance reads the field's type, name,
 * value, actions, flags, options and appearance, and recurses into /Kids to build child fields,
 * keyed by reference string. Kids that are only widgets are attached later by connectPageWidgets
 * from the form's registered widgets. Inheritable properties such as flags, type, quadding,
 * default appearance and value are resolved by walking the parent chain through AncestorIterator.
 * Values can be copied into XFA DOM nodes or attributes, and write serializes the dictionary back
 * with strings passed through an EncryptionContext built for this object.
 */
package com.tf.thinkdroid.pdf.cpdf;

import com.tf.thinkdroid.pdf.pdf.PDFArray;
import com.tf.thinkdroid.pdf.pdf.PDFDict;
import com.tf.thinkdroid.pdf.pdf.PDFDocEncoding;
import com.tf.thinkdroid.pdf.pdf.PDFRef;
import com.tf.thinkdroid.pdf.pdf.PDFString;

import java.io.ByteArrayOutputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class PdfField {

    /*
    Field dictionary entries read and written here

      Flags                             Ff      integer
      Default appearance string         DA      string
      Default Value                     DV      string
      Field Type                        FT      name
      Name                              T       string
      Alternate field name              TU      string
      Mapping name                      TM      string
      Parent                            Parent  indirect reference to field dictionary
      Value                             V       string
      Kids                              Kids    array of indirect references to field or widget annotation dictionaries
    */

    public final class FieldValue
    {
        /**
         * Cleared by every constructor; nothing in this file reads or sets it afterwards. Each
         * constructor fills at most one of apName, strValue and strArray, and that choice decides
         * which kind check below is true.
         */
        public boolean dirty;
        ParseObject.ParseName apName;
        String strValue;
        String[] strArray;

        protected FieldValue(ParseObject.ParseName apName)
        {
            this.apName = apName;
            this.dirty = false;
        }

        /**
         * Copies the text, so a null argument leaves all three value slots null and writePdf then
         * writes nothing.
         */
        protected FieldValue(String strValue)
        {
            if (strValue != null)
                this.strValue = new String(strValue);
            this.dirty = false;
        }

        /**
         * Copies the array itself, so later element changes in the caller's array do not reach
         * this value.
         */
        protected FieldValue(String[] strArray)
        {
            if (strArray != null)
            {
                this.strArray = new String[strArray.length];
                System.arraycopy(strArray, 0, this.strArray, 0, strArray.length);
            }
            this.dirty = false;
        }

        public final boolean isArray()
        {
            return (this.strArray != null);
        }

        public final boolean isName()
        {
            return (this.apName != null);
        }

        public final boolean isString()
        {
            return (this.strValue != null);
        }

        /**
         * Checks string, then name, then array, and writes only the first kind that is set. Names
         * are always written without the encryption context.
         */
        public final void writePdf(DataOutput dataOut, EncryptionContext ectx)
                throws IOException
        {
            if (isString())
            {
                if (ectx != null)
                    ectx.writePdfString(this.strValue, dataOut);
                else
                    dataOut.writeBytes(PdfUtils.encodeText(this.strValue, null, false));
            }
            else if (isName())
            {
                this.apName.writePdf(dataOut, null);
            }
            else if (isArray())
            {
                // With a context, each element goes through writePdfString one after another, with
                // no separator added between them.
                if (this.strArray.length > 0 && ectx != null)
                {
                    dataOut.writeBytes("[");
                    for (String s : this.strArray)
                        ectx.writePdfString(s, dataOut);
                    dataOut.writeBytes("]");
                }
                else if (this.strArray.length > 0)
                {
                    // Without a context, each element is encoded first and the results are handed
                    // to Separator.wrap with brackets and a single space as separator.
                    String[] fields = new String[this.strArray.length];
                    int i = 0;
                    for (String s : this.strArray)
                        fields[i++] = PdfUtils.encodeText(s, null, false);
                    dataOut.writeBytes(PdfUtils.Separator.wrap("[", "]", fields, " "));
                }
                else
                {
                    // An empty array is written as an empty PDF array whether or not a context is
                    // given.
                    dataOut.writeBytes("[]");
                }
            }
        }
    }
    /**
     * Wraps a kid that is either a child field or a widget annotation; any other object leaves
     * both slots null, so isField is false.
     */
    public final class FieldOrWidget
    {
        PdfField field;
        PdfWidgetAnnot widget;

        public FieldOrWidget(Object o)
        {
            if (o instanceof PdfField)
                this.field = (PdfField)o;
            else if (o instanceof PdfWidgetAnnot)
                this.widget = (PdfWidgetAnnot)o;
        }

        public final boolean isField()
        {
            return (this.field != null);
        }
    }

    // Entries kept as parsed so they can be written back unchanged
    private final class Passthru
    {
        /**
         * Kept as parsed so writeFieldDictionary can copy /Kids, /Parent and /FT back out without
         * rebuilding them.
         */
        PDFArray kidArray;
        PDFRef parentRef;
        String parsedFieldType;
    }

    /**
     * Null for a root field; AncestorIterator follows this link upward.
     */
    PdfField parent;
    private Passthru passthru;
    /**
     * Insertion order is kept: child fields in /Kids order first, then widgets added by
     * connectPageWidgets. Keys are reference strings, so a reference seen twice keeps a single
     * entry.
     */
    Map<String, FieldOrWidget> kids;

    /**
     * Kept after parsing so connectPageWidgets can re-read /Kids to find widget kids.
     */
    private PDFDict fieldDictionary;
    /**
     * Fallback returned by getDefaultAppearance when no field in the parent chain has its own /DA;
     * it is not set in this file.
     */
    DefaultAppearance formDefaultAppearance;

    /**
     * Built in createInstance from this object's number and generation; every string in
     * writeFieldDictionary goes through it.
     */
    private EncryptionContext ectx;
    ParseObject.ParseDictionary formResourceDictionary;

    /**
     * Holds the String[] returned by parseOptArray; writeFieldDictionary casts it back to
     * String[].
     */
    Object[] optArray;

    private String alternateName;
    private String mappingName;

    /**
     * Collects the whole subtree in pre-order when it is constructed, so later changes to the tree
     * are not seen. The object is both Iterable and Iterator, so it can be walked only once, and
     * remove does nothing.
     */
    public static final class DepthFirstIterator implements Iterable<PdfField>, Iterator
    {
        public static interface FieldFilter
        {
            public boolean accept(PdfField field);
        }
        private List<PdfField> _list;
        private FieldFilter _filter;
        private Iterator<PdfField> _iter;

        public DepthFirstIterator(PdfField first, FieldFilter filter)
        {
            _list = new ArrayList<PdfField>();
            _filter = filter;
            depthFirst(first, _list);
            _iter = _list.iterator();
        }

        /**
         * A field the filter rejects is left out, but its child fields are still visited. Widget
         * kids are never listed.
         */
        private void depthFirst(PdfField field, List<PdfField> list)
        {
            if (_filter == null || _filter != null && _filter.accept(field))
                list.add(field);
            for (FieldOrWidget kid : field.kids())
                if (kid.isField())
                    depthFirst(kid.field, list);
        }

        @Override
        public final boolean hasNext()
        {
            return _iter.hasNext();
        }

        @Override
        public final Iterator<PdfField> iterator()
        {
            return this;
        }

        @Override
        public final Object next()
        {
            return _iter.next();
        }

        @Override
        public final void remove()
        {
        }
    }

    /**
     * Yields the starting field first, then each parent in turn up to the root. The getters use it
     * to find the nearest field that defines a value.
     */
    public final class AncestorIterator implements Iterable<PdfField>, Iterator
    {
        private PdfField _next;

        public AncestorIterator(PdfField field)
        {
            _next = field;
        }

        @Override
        public final boolean hasNext()
        {
            return _next != null;
        }

        @Override
        public final Iterator<PdfField> iterator()
        {
            return this;
        }

        @Override
        public final Object next()
        {
            // Moves to the parent before returning, so hasNext becomes false after the root.
            PdfField field = _next;
            _next = _next.parent;
            return field;
        }

        @Override
        public final void remove()
        {
        }
    }

    /*
    Format types (from the /F action script)
      None                              0
      AFNumber                          1
      AFPercent                         2
      AFDate                            3
      AFTime                            4
      AFSpecial_Format(0..3)            5..8
    */
    int formatType;

    // True when the /C action script is an AFSimple_Calculate call
    private boolean calcAction;

    /**
     * Raw /Ff of this dictionary only; getFlags resolves the inherited value.
     */
    private int fieldFlags;
    public FieldValue value;
    /**
     * Parsed from /DV; getValue uses it only when no field in the chain has /V.
     */
    private FieldValue defaultValue;
    private DefaultAppearance defaultAppearance;
    ParseObject.ParseDictionary aaDict;
    /**
     * Export values parallel to optArray; an index stays null when that /Opt entry is not an
     * array.
     */
    String[] optExport;
    // 0 unknown, 1 /Btn, 2 /Tx, 3 /Ch, 4 /Sig
    private int fieldType;
    private Integer maxLength;
    private ParseObject.ParseBoolean combFlag;
    /**
     * -1 means /Q was absent, which lets getQuadding tell "unset" from an explicit 0.
     */
    private int quadding;
    String partialName;
    public PDFRef ref;

    /**
     * Only sets defaults; createInstance fills in the dictionary data and the encryption context,
     * which writeFieldDictionary needs.
     */
    PdfField(PDFRef pdfRef, int fieldType, PdfField parent)
    {
        this.ref = pdfRef;
        this.fieldType = fieldType;
        this.quadding = -1;
        this.fieldFlags = 0;
        this.parent = parent;
        this.kids = new LinkedHashMap<String, FieldOrWidget>();
        this.passthru = new Passthru();
    }

    /**
     * Maps /FT by prefix to 1 /Btn, 2 /Tx, 3 /Ch, 4 /Sig. Only 1 and 3 get subclasses; text,
     * signature and untyped fields use this class. Entries are then read one by one, and child
     * fields are built recursively.
     */
    public static PdfField createInstance(PDFRef pdfRef, PDFDict dict, PdfField parent)
    {
        Object translateType = null;
        int newFieldType = 0;
        if (dict != null)
        {
            translateType = dict.lookup("/FT");
            if (translateType instanceof String)
            {
                String fieldTypeName = (String)translateType;
                if (fieldTypeName.startsWith("/Btn")) newFieldType = 1;
                else if (fieldTypeName.startsWith("/Tx")) newFieldType = 2;
                else if (fieldTypeName.startsWith("/Ch")) newFieldType = 3;
                else if (fieldTypeName.startsWith("/Sig")) newFieldType = 4;
            }
        }
        PdfField curField;
        switch (newFieldType)
        {
            case 1: curField = new PdfFieldBtn(pdfRef, newFieldType, parent); break;
            case 3: curField = new PdfFieldCh(pdfRef, newFieldType, parent); break;
            default: curField = new PdfField(pdfRef, newFieldType, parent); break;
        }
        curField.passthru.parsedFieldType = (String)translateType;

        curField.fieldDictionary = dict;
        // Needs the ref, so it is set after construction and before anything is written.
        curField.ectx = new EncryptionContext(
                curField.fieldDictionary.getXRef(), curField.ref.num, curField.ref.gen);

        // lookupNF keeps the indirect reference unresolved, so it can be written back unchanged.
        Object parentRef = dict.lookupNF("/Parent");
        if (parentRef instanceof PDFRef)
            curField.passthru.parentRef = (PDFRef)parentRef;

        Object textobj = dict.lookup("/T");
        if (textobj instanceof PDFString)
        {
            String encodedText = ((PDFString)textobj).str;
            StringBuffer fullText = new StringBuffer();
            // UTF-16BE with byte order mark, otherwise PDFDocEncoding
            if (encodedText.startsWith("\u00fe\u00ff"))
            {
                for (int i = 2; i < encodedText.length()-1; i+=2)
                {
                    int high = (encodedText.charAt(i) & 255) << 8;
                    int low = (encodedText.charAt(i+1) & 255);
                    int newBits = high | low;
                    fullText.append((char)newBits);
                }
            }
            else
            {
                // Each byte is mapped through the PDFDocEncoding table to a character.
                for (int i=0; i < encodedText.length(); i++)
                {
                    int high = (encodedText.charAt(i) & 255);
                    fullText.append((char)PDFDocEncoding.enc[high]);
                }
            }
            curField.partialName = fullText.toString();
        }

        textobj = dict.lookup("/TU");
        // Stored as the raw string, without the decoding applied to /T above.
        if (textobj instanceof PDFString)
            curField.alternateName = ((PDFString)textobj).str;

        textobj = dict.lookup("/TM");
        if (textobj instanceof PDFString)
            curField.mappingName = ((PDFString)textobj).str;

        textobj = dict.lookup("/V");
        // parseDictionaryValue gives null for types other than String and PDFString, e.g. an array
        // /V, leaving value null.
        if (textobj != null)
            curField.value = curField.parseDictionaryValue(textobj);

        textobj = dict.lookup("/DV");
        if (textobj != null)
            curField.defaultValue = curField.parseDictionaryValue(textobj);

        textobj = dict.lookup("/AA");
        if (textobj instanceof PDFDict)
        {
            // The whole action dictionary is kept for writing back; the /F and /C scripts are only
            // inspected to set formatType and calcAction.
            curField.aaDict = (ParseObject.ParseDictionary)ParseObject.createObject(textobj);

            String actionText = PdfField.parseFormatAction((PDFDict)textobj);
            if (actionText != null && actionText.length() > 0)
                curField.formatType = PdfField.parseFormatType(actionText);

            actionText = PdfField.parseCalculateAction((PDFDict)textobj);
            if (actionText != null && actionText.length() > 0)
                curField.calcAction = PdfField.parseCalculation(actionText);
        }

        textobj = dict.lookup("/Ff");
        if (textobj instanceof Integer)
            curField.fieldFlags = (Integer)textobj;

        textobj = dict.lookup("/Opt");
        if (textobj instanceof PDFArray)
        {
            PDFArray optArray = (PDFArray)textobj;
            // parseOptArray is overridable; parseOptExport reads the first element of each entry
            // that is itself an array.
            curField.optArray = curField.parseOptArray(optArray);
            curField.optExport = PdfField.parseOptExport(optArray);
        }

        textobj = dict.lookup("/DA");
        if (textobj instanceof PDFString)
        {
            curField.defaultAppearance = new DefaultAppearance();
            // parse keeps the source text in parsedString, which is what /DA writes back.
            curField.defaultAppearance.parse(((PDFString)textobj).str);
        }

        textobj = dict.lookup("/Q");
        if (textobj instanceof Integer)
            curField.quadding = (Integer)textobj;

        textobj = dict.lookup("/MaxLen");
        if (textobj instanceof Integer)
            curField.maxLength = new Integer(((Integer)textobj).intValue());

        textobj = dict.lookup("/comb");
        if (textobj instanceof Boolean)
            curField.combFlag = new ParseObject.ParseBoolean((Boolean)textobj);

        if (curField.kids != null)
        {
            Object kids = dict.lookup("/Kids");
            if (kids instanceof PDFArray)
            {
                PDFArray kidsArray = (PDFArray)kids;
                for (int i=0; i < kidsArray.v.size(); i++)
                {
                    Object kidRef = kidsArray.getNF(i);
                    if (kidRef instanceof PDFRef)
                    {
                        Object kidObj = kidsArray.get(i);
                        if (kidObj instanceof PDFDict)
                        {
                            Object subType = ((PDFDict)kidObj).lookup("/Subtype");
                            Object fieldType = ((PDFDict)kidObj).lookup("/FT");
                            boolean isWidget = subType instanceof String;
                            boolean isField = fieldType instanceof String;
                            // Pure widgets are connected later by connectPageWidgets
                            if (( ! isWidget || isWidget && isField) &&
                                ! PdfField.isAncestorRef(curField, (PDFRef)kidRef))
                            {
                                PdfField newField = PdfField.createInstance((PDFRef)kidRef, (PDFDict)kidObj, curField);
                                curField.kids.put(
                                        ((PDFRef)kidRef).toString(), curField.new FieldOrWidget(newField));
                            }
                        }
                    }
                }
                // Saved even when no kid became a field; writeFieldDictionary emits it only when
                // the kids map is not empty.
                curField.passthru.kidArray = kidsArray;
            }
        }

        return curField;
    }

    /**
     * Compares reference strings and includes the field itself, so a dictionary that lists itself
     * in /Kids is also skipped.
     */
    private static boolean isAncestorRef(PdfField field, PDFRef ref)
    {
        String key = ref.toString();
        for (PdfField ancestor : field.ancestors())
            if (ancestor.ref != null && key.equals(ancestor.ref.toString()))
                return true;
        return false;
    }

    /**
     * Takes the first non-zero /Ff walking up from this field, without OR-ing levels: own flags 0
     * and parent 4096 give 4096.
     */
    private int getFlags()
    {
        int result = 0;

        for (PdfField ancestor : ancestors())
        {
            if (ancestor.fieldFlags != 0)
            {
                result = ancestor.fieldFlags;
                break;
            }
        }
        return result;
    }
    /**
     * Returns the /JS string of the /C action, or null when /C or its /JS is missing or has
     * another type.
     */
    public static String parseCalculateAction(PDFDict actionDict)
    {
        String result = null;

        Object entry = actionDict.lookup("/C");
        if (entry instanceof PDFDict)
        {
            entry = ((PDFDict)entry).lookup("/JS");
            if (entry instanceof PDFString)
                result = ((PDFString)entry).str;
        }

        return result;
    }
    /**
     * matches() requires the whole script to be one call ending in ");". Leading blanks or a
     * second statement give false, and '.' does not cross line breaks.
     */
    public static boolean parseCalculation(String s)
    {
        Matcher m = Pattern.compile("AFSimple_Calculate\\(.*\\);").matcher(s);
        return m.matches();
    }
    /**
     * Same lookup as parseCalculateAction, for the /F action.
     */
    public static String parseFormatAction(PDFDict actionDict)
    {
        String result = null;

        Object entry = actionDict.lookup("/F");
        if (entry instanceof PDFDict)
        {
            // A /JS that is not a PDFString gives no result.
            Object jsAction = ((PDFDict)entry).lookup("/JS");
            if (jsAction instanceof PDFString)
                result = ((PDFString)jsAction).str;
        }

        return result;
	}
    /**
     * Substring checks run in order and the first hit wins, so a script naming both AFNumber and
     * AFDate gives 1. The special formats need the whole script to be one call, e.g.
     * "AFSpecial_Format(2);" gives 7, while any other text gives 0.
     */
    public static int parseFormatType(String s)
    {
        int result = 0;

        if (s.indexOf("AFNumber") != -1)
            result = 1;
        else if (s.indexOf("AFPercent") != -1)
            result = 2;
        else if (s.indexOf("AFDate") != -1)
            result = 3;
        else if(s.indexOf("AFTime") != -1)
            result = 4;
        else if (s.indexOf("AFPercent") != -1)
            result = 2;
        else
        {
            String next = null;
            Matcher m = Pattern.compile("AFSpecial_Format\\(([0-3])\\);").matcher(s);
            if (m.matches())
                next = m.group(1);
            if (next != null && next.length() > 0)
            {
                switch (next.charAt(0))
                {
                    case '0': result = 5; break;
                    case '1': result = 6; break;
                    case '2': result = 7; break;
                    case '3': result = 8; break;
                }
            }
        }

        return result;
	}
    /**
     * The result has one slot per /Opt entry; entries that are plain strings leave null, which
     * writeFieldDictionary treats as having no export value.
     */
    private static String[] parseOptExport(PDFArray arr)
    {
        String[] optExport = null;
        if (arr != null && arr.v.size() != 0)
        {
            optExport = new String[arr.v.size()];
            for (int i=0; i < arr.v.size(); i++)
            {
                Object entry = arr.get(i);
                if (entry instanceof PDFArray)
                    optExport[i] = ((PDFString)((PDFArray)entry).get(0)).str;
            }
        }
        return optExport;
    }
    /**
     * A new iterator per call, starting with this field itself.
     */
    final Iterable<PdfField> ancestors()
    {
        return new AncestorIterator(this);
    }
    /**
     * When this field's own ref is a registered, unconnected widget, the widget is attached under
     * that ref and true is returned; only this merged case returns true. Otherwise the call
     * recurses into child fields. When no kid is a field, it attaches each unconnected /Widget
     * listed in /Kids. The connected flag keeps a widget from being attached to two fields.
     */
    final boolean connectPageWidgets(PdfForm docForm)
    {
        boolean result = false;

        PdfForm.RegisteredWidget rw = docForm.lookupWidget(this.ref);
        if (rw != null && (rw.connected == false))
        {
            // Field and widget share one dictionary (merged field)
            this.kids.put(this.ref.toString(), this.new FieldOrWidget(rw.widget));
            rw.widget.setField(this);
            rw.connected = true;
            result = true;
        }
        else
        {
            boolean hasFieldKids = false;
            for (FieldOrWidget kid : kids())
            {
                if (kid.isField())
                {
                    kid.field.connectPageWidgets(docForm);
                    hasFieldKids = true;
                }
            }
            if (hasFieldKids == false)
            {
                Object kids = this.fieldDictionary.lookup("/Kids");
                if (kids instanceof PDFArray)
                {
                    PDFArray arr = (PDFArray)kids;
                    for (int i=0; i < arr.v.size(); i++)
                    {
                        Object kidRef = arr.getNF(i);
                        if (kidRef instanceof PDFRef)
                        {
                            Object kidObj = arr.get(i);
                            if (kidObj instanceof PDFDict)
                            {
                                Object subType = ((PDFDict)kidObj).lookup("/Subtype");
                                if (subType != null && subType instanceof String &&
                                   ((String)subType).equals("/Widget"))
                                {
                                    rw = docForm.lookupWidget((PDFRef)kidRef);
                                    if (rw != null && (rw.connected == false))
                                    {
                                        this.kids.put(rw.widget.getRef().toString(), this.new FieldOrWidget(rw.widget));
                                        rw.widget.setField(this);
                                        rw.connected = true;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return result;
    }

    public final boolean flagIsClear(int flagMask)
    {
        boolean result = true;

        result = (getFlags() & 0x10000) == 0;

        return result;
    }

    /**
     * Uses the inherited flags from getFlags; true when any bit in the mask is set.
     */
    public final boolean flagIsSet(int flagMask)
    {
        boolean result = false;

        result = (getFlags() & flagMask) != 0;

        return result;
    }

    /**
     * Walks from this field to the root and prepends each name with a dot. Empty names and
     * "#subform" are skipped, e.g. "city[0]" under "addr" under "#subform" gives "addr.city". Null
     * when no level has a usable name.
     */
    public final String fullyQualifiedName()
    {
        String result = null;

        for (PdfField ancestor : ancestors())
        {
            String next = ancestor.partialName;
            if (next != null && next.length() > 0)
            {
                // Strip a trailing "[n]" index
                Matcher m = Pattern.compile("(.+)\\[[0-9]+\\]$").matcher(next);
                if (m.matches())
                    next = m.group(1);
                if (result == null)
                {
                    if (next.equals("#subform") == false)
                        result = next;
                }
                else
                {
                    if (next.equals("#subform") == false)
                        result = next + "." + result;
                }
            }
        }

        return result;
    }

    /**
     * Nearest /DA up the chain, else the form-level default, which may be null.
     */
    public final DefaultAppearance getDefaultAppearance()
    {
        DefaultAppearance result = null;

        for (PdfField ancestor : ancestors())
        {
            if (ancestor.defaultAppearance != null)
            {
                result = ancestor.defaultAppearance;
                break;
            }
        }
        if (result == null)
            result = this.formDefaultAppearance;

        return result;
    }

    /**
     * Reads only this field's /MaxLen, with no inheritance; 0 when absent.
     */
    public final int getMaxLength()
    {
        int result = 0;

        result = (this.maxLength == null) ? 0 : this.maxLength.intValue();

        return result;
    }

    /**
     * Nearest /Q up the chain; -1 when no level sets it.
     */
    public final int getQuadding()
    {
        int result = -1;

        for (PdfField ancestor : ancestors())
        {
            if (ancestor.quadding != -1)
            {
                result = ancestor.quadding;
                break;
            }
        }
        return result;
    }

    /**
     * Nearest non-zero type up the chain, so a kid with no /FT takes its parent's type; 0 if none.
     */
    public final int getType()
    {
        int result = 0;

        for (PdfField ancestor : ancestors())
        {
            if (ancestor.fieldType != 0)
            {
                result = ancestor.fieldType;
                break;
            }
        }
        return result;
    }
    /**
     * Any /V in the chain wins over every /DV: own /DV with a parent /V returns the parent's /V.
     * Null when neither exists.
     */
    public FieldValue getValue()
    {
        FieldValue result = null;

        for (PdfField ancestor : ancestors())
            if (ancestor.value != null)
                return ancestor.value;

        for (PdfField ancestor : ancestors())
            if (ancestor.defaultValue != null)
                return ancestor.defaultValue;

        return result;
    }

    public boolean hasDropDown()
    {
        return false;
    }
    /**
     * True when inherited flags have bit 0x1000000 or a /comb true entry was parsed for this
     * field.
     */
    public final boolean isCombField()
    {
        boolean result = false;

        result = flagIsSet(0x1000000) || 
                 (this.combFlag != null && this.combFlag.flag == true);

        return result;
	}
    /**
     * True only for the layout connectPageWidgets creates for a merged field: a single kid that is
     * a widget with this field's own ref.
     */
    public final boolean isMerged()
    {
        boolean result = false;

        if (this.kids.size() == 1)
        {
            FieldOrWidget kid = kids().iterator().next();
            if ((kid != null && (kid.widget != null)) &&
                 kid.widget.getRef().equals(this.ref))
                result = true;
        }

        return result;
    }
    public boolean isPushButton()
    {
        return false;
    }
    public boolean isRadioButton()
    {
        return false;
    }
    /**
     * A live view of the map values, so kids added later appear in it.
     */
    public final Iterable<FieldOrWidget> kids()
    {
        return this.kids.values();
    }
    /**
     * A String starting with '/' becomes a name, otherwise a plain string. A PDFString also
     * becomes a name when it starts with '/', while an empty one becomes an empty string value.
     * Other object types give null.
     */
    FieldValue parseDictionaryValue(Object object)
    {
        FieldValue result = null;

        if (object instanceof String)
        {
            String s = (String)object;
            if (s.charAt(0) == '/')
                result = new FieldValue(new ParseObject.ParseName(PdfUtils.decodeText(s)));
            else
                result = new FieldValue((String)object);
        }
        else if (object instanceof PDFString)
        {
            String s = ((PDFString)object).str;
            if (s.length() == 0 || s.charAt(0) != '/')
                result = new FieldValue(PdfUtils.decodeText(s));
            else
                result = new FieldValue(new ParseObject.ParseName(PdfUtils.decodeText(s)));
        }

        return result;
    }
    /**
     * Reads every entry as a PDFString display label; an empty or null array gives null.
     */
    String[] parseOptArray(PDFArray arr)
    {
        String[] fieldArray = null;
        if (arr != null && arr.v.size() != 0)
        {
            fieldArray = new String[arr.v.size()];
            for (int i=0; i < arr.v.size(); i++)
            {
                fieldArray[i] = ((PDFString)arr.get(i)).str;
            }
        }
        return fieldArray;
    }
    /**
     * Does nothing when this field has no own /V. Strings and name text are set as they are;
     * arrays are joined with spaces, and an empty array leaves the attribute untouched.
     */
    public final void updateXfaAttribute(Document ddoc, Element elem, String name)
    {
        if (this.value == null)
            return;

        FieldValue value = this.value;
        if (value.isString())
        {
            elem.setAttribute(name, value.strValue);
        }
        else if (value.isName())
        {
            elem.setAttribute(name, value.apName.str);
        }
        else if (value.isArray())
        {
            if (value.strArray.length > 0)
                elem.setAttribute(name, PdfUtils.Separator.wrap("", "", value.strArray, " "));
        }
    }
    public final void updateXfaNode(Document ddoc, Node node)
    {
        if (this.value == null)
            return;

        FieldValue value = this.value;
        if (value.isString())
        {
            node.setTextContent(value.strValue);
        }
        else if (value.isName())
        {
            ParseObject.ParseName pn = value.apName;
            // Radio values on a non-merged field are taken as a zero-based numeric name, so the
            // XFA value is that plus one, e.g. "/0"... a name whose str parses as 2 gives "3". A
            // non-numeric name is used as it is.
            if (isRadioButton() && !isMerged())
            {
                String newValue;
                try
                {
                    newValue = Integer.toString(Integer.parseInt(pn.str) + 1);
                }
                catch (NumberFormatException e)
                {
                    newValue = pn.str;
                }
                node.setTextContent(newValue);
            }
            else if (pn.equals("/Off"))
                node.setTextContent("0");
            else
                node.setTextContent("1");
        }
        else if (value.isArray())
        {
            // Each element becomes a new "value" child appended after whatever the node already
            // holds.
            if (value.strArray.length > 0)
            {
                for (String s : value.strArray)
                {
                    Element child = ddoc.createElement("value");
                    child.setTextContent(s);
                    node.appendChild(child);
                }
            }
        }
    }
    /**
     * Produces a full indirect object, "num gen obj\n<<...>>\nendobj\n". Locale.US keeps the
     * digits ASCII.
     */
    public final byte[] write() throws Exception
    {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        DataOutputStream dataOutput = new DataOutputStream(output);
        {
            dataOutput.writeBytes(String.format(Locale.US, "%d %d obj\n", this.ref.num, this.ref.gen));
            dataOutput.writeBytes("<<");
            writeFieldDictionary(dataOutput);
            dataOutput.writeBytes(">>\n");
            dataOutput.writeBytes("endobj\n");
        }
        dataOutput.flush();
        return output.toByteArray();
    }
    /**
     * Writes only this field's own entries, not inherited ones. Each entry either ends in a space
     * or is closed by its own string or array delimiters, so the next key stays separated.
     */
    public final void writeFieldDictionary(DataOutput dataOutput)
            throws Exception
    {
        if (this.passthru.parsedFieldType != null)
            dataOutput.writeBytes(String.format("/FT %s ", this.passthru.parsedFieldType));

        if (this.passthru.parentRef != null)
            dataOutput.writeBytes(String.format("/Parent %s ", this.passthru.parentRef.toString()));

        // The parsed /Kids array is copied unchanged, so kids added by connectPageWidgets change
        // nothing here.
        if (this.passthru.kidArray != null && this.kids.size() > 0)
            dataOutput.writeBytes(String.format("/Kids %s ", this.passthru.kidArray.toString()));

        if (this.defaultAppearance != null)
        {
            dataOutput.writeBytes("/DA ");
            this.ectx.writePdfString(this.defaultAppearance.parsedString, dataOutput);
        }

        // Both the unset marker -1 and 0 are left out.
        if (this.quadding != -1 && this.quadding != 0)
            dataOutput.writeBytes(String.format(Locale.US, "/Q %d ", this.quadding));

        if (this.partialName != null && this.partialName.length() > 0)
        {
            dataOutput.writeBytes("/T ");
            this.ectx.writePdfString(this.partialName, dataOutput);
        }

        if (this.alternateName != null && this.alternateName.length() > 0)
        {
            dataOutput.writeBytes("/TU ");
            this.ectx.writePdfString(this.alternateName, dataOutput);
        }
        if (this.mappingName != null && this.mappingName.length() > 0)
        {
            dataOutput.writeBytes("/TM ");
            this.ectx.writePdfString(this.mappingName, dataOutput);
        }

        if (this.fieldFlags != 0)
            dataOutput.writeBytes(String.format(Locale.US, "/Ff %d ", this.fieldFlags));

        if (this.value != null)
        {
            dataOutput.writeBytes("/V ");
            this.value.writePdf(dataOutput, this.ectx);
        }

        if (this.defaultValue != null)
        {
            dataOutput.writeBytes("/DV ");
            this.defaultValue.writePdf(dataOutput, this.ectx);
        }

        // /AA is written back whenever an action dictionary was parsed.
        if (this.aaDict != null)
        {
            dataOutput.writeBytes("/AA");
            this.aaDict.writePdf(dataOutput, this.ectx);
        }

        if (this.optArray != null && this.optArray.length > 0)
        {
            // Each option is written as [export display] when it has a non-empty export value,
            // otherwise as the bare display string.
            dataOutput.writeBytes("/Opt[");
            String[] displayArray = (String[])this.optArray;
            String[] saveArray = this.optExport;
            for (int i=0; i < displayArray.length; i++)
            {
                // Options with an export value are written as [export display]
                boolean dualLabel = saveArray != null && saveArray.length > i &&
                                    (saveArray[i] != null && saveArray[i].length() > 0);
                if (dualLabel)
                {
                    dataOutput.writeBytes("[");
                    this.ectx.writePdfString(this.optExport[i], dataOutput);
                }
                this.ectx.writePdfString(displayArray[i], dataOutput);
                if (dualLabel)
                    dataOutput.writeByte(']');
            }
            dataOutput.writeBytes("] ");
            // For an array value, each selected string is matched against the display labels and
            // its first matching index is kept, in value order. With options Red, Green, Blue and
            // value Blue, Red, /I lists 2 then 0. Unmatched values are dropped, and /I is omitted
            // when none match.
            if (this.value != null && this.value.isArray())
            {
                // Indices of the selected options
                ArrayList<Integer> indices = new ArrayList<Integer>();
                displayArray = (String[])this.optArray;
                saveArray = this.optExport;
                for (String vs : this.value.strArray)
                {
                    for (int i=0; i < displayArray.length; i++)
                    {
                        String os = displayArray[i];
                        if (os.equals(vs))
                        {
                            indices.add(Integer.valueOf(i));
                            break;
                        }
                    }
                }
                if (indices.size() > 0)
                {
                    dataOutput.writeBytes("/I [");
                    PdfUtils.Separator sep = new PdfUtils.Separator(' ');
                    for (Integer index : indices)
                        dataOutput.writeBytes(sep + Integer.toString(index));
                    dataOutput.writeBytes("]");
                }
            }
        }
        // Written only when /MaxLen was present in the parsed dictionary.
        if (this.maxLength != null)
        {
            dataOutput.writeBytes("/MaxLen ");
            dataOutput.writeBytes(Integer.toString(this.maxLength.intValue()));
        }

        // Written back only when a /comb entry was parsed, through ParseBoolean's own writer.
        if (this.combFlag != null)
        {
            dataOutput.writeBytes("/comb ");
            this.combFlag.writePdf(dataOutput, this.ectx);
        }
    }
}

package com.tf.write.filter.xmlmodel;

import com.tf.base.TFLog;
import com.tf.write.filter.Debug;
import com.tf.write.filter.IFastLoadingImporter;
import com.tf.write.filter.xmlmodel.o.CustomProperty;
import com.tf.write.filter.xmlmodel.o.O_CustomDocumentProperties;
import com.tf.write.filter.xmlmodel.o.O_DocumentProperties;
import com.tf.write.filter.xmlmodel.vml.IBgPict;
import com.tf.write.filter.xmlmodel.vml.W_binData;
import com.tf.write.filter.xmlmodel.vml.W_docOleData;
import com.tf.write.filter.xmlmodel.w.HFontsElt;
import com.tf.write.filter.xmlmodel.w.W_docPr;
import com.tf.write.filter.xmlmodel.w.W_font;
import com.tf.write.filter.xmlmodel.w.W_fonts;
import com.tf.write.filter.xmlmodel.w.W_panose_1;
import com.tf.write.filter.xmlmodel.w.W_sig;
import com.tf.write.filter.xmlmodel.w.W_wordDocument;
import com.tf.write.model.Document;
import com.tf.write.model.PropertiesPool;
import com.tf.write.model.Story;
import com.tf.write.model.XML;
import com.tf.write.model.event.IFastDocumentLoadListener;
import com.tf.write.model.list.ListUtils;
import com.tf.write.model.properties.CustomProperties;
import com.tf.write.model.properties.DocPr;
import com.tf.write.model.properties.DocumentProperties;
import com.tf.write.model.properties.Fonts;
import com.tf.write.model.properties.ListDef;
import com.tf.write.model.properties.ListProperties;
import com.tf.write.model.properties.ListStyle;
import com.tf.write.model.properties.Lvl;
import com.tf.write.model.properties.Style;
import com.tf.write.model.struct.Font;
import com.tf.write.model.struct.Panose1;
import com.tf.write.model.struct.RFonts;
import com.tf.write.model.struct.Sig;
import com.tf.write.model.util.StyleUtils;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Stack;

public final class W_wordDocument2WriteModelConverter implements IFastLoadingImporter {

    private static W_docOleData _docOleData = null;
    private static IBgPict _bgPict = null;

    private HashMap<Integer, Integer> commentMap = new HashMap<Integer, Integer>();
    private HashMap<Integer, Integer> bookMarkMap = new HashMap<Integer, Integer>();

    private ArrayList<Story.LeafElement> addExtraAmlRunList = new ArrayList<Story.LeafElement>();
    private HashMap<ListDef, String> listStyleLinkMap = new HashMap<ListDef, String>();

    private IFastDocumentLoadListener iFastLoadingListener;

    private boolean isResultText = false;

    private Stack<String> changedStyleIdStack = new Stack<String>();
    private HashMap<String, Integer> duplecatedStyles = new HashMap<String, Integer>();
    private HashMap<Style, String> postProcessingStyles = new HashMap<Style, String>();

    private HashMap<String, Integer> paraStylesIDMap = new HashMap<String, Integer>();
    private HashMap<String, Integer> tableStyleIDMap = new HashMap<String, Integer>();
    private HashMap<String, Integer> charStylesIDMap = new HashMap<String, Integer>();
    private HashMap<String, Integer> listStylesIDMap = new HashMap<String, Integer>();

    /**
     * Shared default list properties with ilfo 0 and ilvl 0, built once for all instances.
     */
    private static final ListProperties DEFAULT_LISTPR;

    static {
        DEFAULT_LISTPR = new ListProperties();
        DEFAULT_LISTPR.setIlfo(0);
        DEFAULT_LISTPR.setIlvl(0);
    }

    /**
     *    Converts the parsed W_wordDocument into the write model document.
     *    @param wsd  source W_wordDocument
     *    @param rm   target Document.
     */
	public final void converter(W_wordDocument wsd, Document rm, boolean isMain) {

        //DocumentProperties
        {
            O_DocumentProperties oDocPro = wsd._oDocumentProperties;
            DocumentProperties docPro = new DocumentProperties();

            String title = oDocPro._title;
            if (title != null) {
                docPro.setTitle(title);
            }

            String subject = oDocPro._subject;
            if (subject != null) {
                docPro.setSubject(subject);
            }

            String creator = oDocPro._author;
            if (creator != null) {
                docPro.setAuthor(creator);
            }

            String keywords = oDocPro._keywords;
            if (keywords != null) {
                docPro.setKeywords(keywords);
            }

            String description = oDocPro._description;
            if (description != null) {
                docPro.setDescription(description);
            }

            String lastModify = oDocPro._lastAuthor;
            if (lastModify != null) {
                docPro.setLastAuthor(lastModify);
            }

            // Revision defaults to 1 and total edit time to 0 when absent, so the model always
            // carries a value for both.
            Integer revision = oDocPro._revision;
            if (revision != null) {
                docPro.setRevision(revision);
            } else {
                docPro.setRevision(1);
            }

            Integer totalEditTime = oDocPro._totalTime;
            if (totalEditTime != null) {
                docPro.setTotalTime(totalEditTime);
            } else {
                docPro.setTotalTime(0);
            }

            Date lastPrinted = oDocPro._lastPrinted;
            if (lastPrinted != null) {
                docPro.setLastPrinted(lastPrinted);
            }

            // A missing creation or last-saved date is replaced by the current time at conversion.
            // A document without them therefore gets the load time, not an empty field.
            Date creationDate = oDocPro._created;
            if (creationDate != null) {
                docPro.setCreated(creationDate);
            } else {
                docPro.setCreated(new Date());
            }

            Date lastModifiedDate = oDocPro._lastSaved;
            if (lastModifiedDate != null) {
                docPro.setLastSaved(lastModifiedDate);
            } else {
                docPro.setLastSaved(new Date());
            }

            Integer pages = oDocPro._pages;
            if (pages != null) {
                docPro.setPages(pages);
            }

            Integer words = oDocPro._words;
            if (words != null) {
                docPro.setWords(words);
            }

            Integer charNoSpace = oDocPro._characters;
            if (charNoSpace != null) {
                docPro.setCharacters(charNoSpace);
            }

            String category = oDocPro._category;
            if (category != null) {
                docPro.setCategory(category);
            }

            String presentationTarget = oDocPro._presentationFormat;
            if (presentationTarget != null) {
                docPro.setPresentationFormat(presentationTarget);
            }
            String manager = oDocPro._manager;
            if (manager != null) {
                docPro.setManager(manager);
            }

            String company = oDocPro._company;
            if (company != null) {
                docPro.setCompany(company);
            }

            String hyperlinkBase = oDocPro._hyperlinkBase;
            if (hyperlinkBase != null) {
                docPro.setHyperlinkBase(hyperlinkBase);
            }

            Integer bytes = oDocPro._bytes;
            if (bytes != null) {
                docPro.setBytes(bytes);
            }

            Integer lineCount = oDocPro._lines;
            if (lineCount != null) {
                docPro.setLines(lineCount);
            }

            Integer paraCount = oDocPro._paragraphs;
            if (paraCount != null) {
                docPro.setParagraphs(paraCount);
            }

            Integer charWithSpace = oDocPro._charactersWithSpaces;
            if (charWithSpace != null) {
                docPro.setCharactersWithSpaces(charWithSpace);
            }

            String version = oDocPro._version;
            if (version != null) {
                docPro.setVersion(version);
            }

            // Replaces any document properties already in the pool with the freshly built object.
            rm.getPropertiesPool().documentProperties = docPro;
        }

        // Cleared after conversion, so the source document no longer holds the parsed properties.
        wsd._oDocumentProperties = null;

        //CustomProperties
        {
            O_CustomDocumentProperties oCusPro = wsd._oCustomDocumentProperties;
            CustomProperties cusPro = new CustomProperties();
            // The loop reads each custom property but stores nothing in cusPro. The pool ends up
            // with an empty CustomProperties only when at least one property exists; with none,
            // the pool's customPr is not touched.
            Iterator<CustomProperty> properties = oCusPro.propertyIterator();
            while (properties.hasNext()) {
                CustomProperty property = properties.next();
                property.getName();
                property.getValue();
                rm.getPropertiesPool().customPr = cusPro;
            }
        }

        wsd._oCustomDocumentProperties = null;

        //Fonts
        {
            W_fonts fonts = wsd._fonts;
            // The pool's existing Fonts object is filled in place by convertFonts and then
            // assigned back.
            Fonts target = rm.getPropertiesPool().fonts;

            convertFonts(fonts, target, rm);
            rm.getPropertiesPool().fonts = target;
        }

        //StyleDef
        convertStyles(wsd, rm, true);

        //ListDef 
        convertLists(wsd, rm, true);
        fillListStyleLink(rm);

        W_docOleData docOleData = _docOleData;
        if (docOleData != null) {
            W_binData binData = docOleData._binData;
            if (binData != null) {

                int binDataNameType = binData._nameType;
                switch (binDataNameType) {
                    case 1:
                        // string
                        @SuppressWarnings("unused")
                        String binDataName = binData._name;
                        break;
                    default:
                        break;
                }

            }
        }

        IBgPict bgPict = _bgPict;

        //get docPr
        {
            W_docPr docPr = wsd._docPr;
            DocPr docPrMdl = new DocPr();

            convertDocPr(docPr, docPrMdl);
            rm.getPropertiesPool().docPr = docPrMdl;
        }

        //Body
        {
            W_body wBody = wsd._body;
            // The body goes into a new w_body story. It is converted last, after fonts, styles,
            // lists and docPr are in the pool.
            convertBody(wsd, wBody, rm, rm.newStory(XML.Tag.w_body), true);
        }

        // The fast-loading listener, when set, is told loading has ended only after the body is
        // fully converted.
        if (iFastLoadingListener != null)
            iFastLoadingListener.end();
    }

    /**
     * Copies levels from the list definition behind a linked list style into each list definition
     * that refers to it, filling only the levels the referring definition lacks.
     */
    private void fillListStyleLink(Document rm) {

        PropertiesPool pool = rm.getPropertiesPool();

        Iterator<ListDef> listItr = listStyleLinkMap.keySet().iterator();
        while (listItr.hasNext()) {
            ListDef listDef = listItr.next();
            String listStyleLink = listStyleLinkMap.get(listDef);

            // Each list definition recorded during list conversion names a list style by id. The
            // cast assumes that id resolves to a ListStyle, and a null result would fail on the
            // next line. This runs after convertStyles and convertLists so that both the styles
            // and the list definitions are already in the pool.
            ListStyle listStyle = (ListStyle) StyleUtils.getStyleFromStyleId(pool, listStyleLink);
            int paraProppPoolIdx = listStyle.getParagraphProperties(true);
            // -1 means the list style has no paragraph properties in the pool. In that case there
            // is no source list to copy levels from, and the definition is left unchanged.
            if (paraProppPoolIdx != -1) {
                int listPropPoolIdx = pool.getParagraphProperties(paraProppPoolIdx).getListPr(true);

                ListDef sourceListDef = ListUtils.getListDef(pool, listPropPoolIdx);

                ArrayList<Lvl> sourceLvlList = sourceListDef.getLvl(true);
                int lvlCount = sourceLvlList.size();

                ArrayList<Lvl> targetLvlList = listDef.getLvl(true);

                //target에 lvl이 없는 경우 모두 추가한다.
                if (targetLvlList == null) {
                    for (int i = 0; i < lvlCount; ++i) {
                        listDef.addLvl(sourceLvlList.get(i));
                    }
                } else {
                    for (int i = 0; i < lvlCount; ++i) {
                        // Index i runs up to the source level count, so the target list must hold
                        // at least that many slots. Only the null slots are filled from the
                        // source. Levels the target already defines are kept as they are.
                        if (targetLvlList.get(i) == null) {
                            listDef.addLvl(sourceLvlList.get(i));
                        }
                    }
                }
            }
        }
    }

    /**
     * Copies the default fonts and every font-table entry of the parsed W_fonts into the model's
     * Fonts. Null table entries are skipped.
     */
    private static void convertFonts(W_fonts wFonts, Fonts fonts, Document doc) {

        //DefaultFont
        HFontsElt wHFonts = wFonts._defaultFonts;
        if (wHFonts != null) {
            // Only non-null font names overwrite the pool's default fonts. Slots absent from the
            // source keep whatever value they already had.
            RFonts rDefaultFonts = doc.getPropertiesPool().fonts.getDefaultFonts(true);
            String asciiStr = wHFonts.ascii;
            if (asciiStr != null)
                rDefaultFonts.ascii = asciiStr;

            String farEastStr = wHFonts.fareast;
            if (farEastStr != null)
                rDefaultFonts.fareast = farEastStr;

            String hAnsiStr = wHFonts.h_ansi;
            if (hAnsiStr != null)
                rDefaultFonts.hansi = hAnsiStr;

            String csStr = wHFonts.cs;
            if (csStr != null)
                rDefaultFonts.cs = csStr;
        }

        //iterate over the fonts in the fonttable
        Enumeration fontEnum = wFonts.__tbl.elements();
        while (fontEnum.hasMoreElements()) {
            W_font wFont = (W_font) fontEnum.nextElement();
            if (wFont == null) {
                continue;
            }

            //Name
            String name = wFont.get_name();
            Font f = new Font();
            f.setName(name);

            //Altername Name
            String altName = wFont.get_altName();
            // Empty alternate and family names are treated the same as absent and are not set.
            if (altName != null && altName.length() > 0) {
                f.setAltName(altName);
            }

            //PANOSE Destination
            W_panose_1 panose = wFont.get_panose();
            if (panose != null) {
                int size = panose.getSize();
                byte[] bs = new byte[size];
                boolean isFail = false;

                //PANOSE Data
                for (int i = 0; i < size; ++i) {
                    // Each PANOSE byte is read as a two-character hex pair from the string form:
                    // byte i comes from characters 2i and 2i+1. This assumes toString() holds at
                    // least 2 * getSize() hex characters. A shorter string makes substring throw
                    // StringIndexOutOfBoundsException, which the catch below does not handle.
                    java.lang.String panose_dataString = String.valueOf(panose.toString().substring(i * 2, i * 2 + 2));

                    //Integer.parseInt
                    try {
                        int temp_int = Integer.parseInt(panose_dataString, 16);
                        // Integer.parseInt with radix 16 returns 0..255 for a two-digit pair, but
                        // Byte.parseByte only accepts -128..127, so any pair from "80" upward
                        // throws NumberFormatException. For example "7F" gives 127 and is stored,
                        // while "80" gives 128 and fails. That failure marks the whole PANOSE
                        // value as unusable.
                        bs[i] = Byte.parseByte(String.valueOf(temp_int));
                    } catch (NumberFormatException nfex) {
                        TFLog.debug(TFLog.Category.WRITE, "PANOSEDestination::handleText > NumberFomratException : "
                                + panose);
                        isFail = true;
                    }

                }

                // All-or-nothing: if any pair fails to parse, no Panose1 is attached to the font,
                // rather than a partly filled byte array.
                if (!isFail) {
                    Panose1 mdl_panose = new Panose1(bs);
                    f.setPanose(mdl_panose);
                }
            }

            //Charset is The integer corresponding to the character set to use in the 
            //font.
            int charset = wFont.get_charset();
            // -1 marks a charset that was not given, so the font keeps its own default.
            if (charset != -1) {
                f.setCharset(charset);
            }

            //Family is The font family of the font.
            String family = wFont.get_familyName();
            if (family != null && family.length() > 0) {
                f.setFamilyName(family);
            }

            //Is Not TrueType
            Boolean notTrueType = wFont.get_notTrueType();
            if (notTrueType != null) {
                boolean b = notTrueType.booleanValue();
                f.setNotTrueType(notTrueType);
            }

            //Pitch defaultPitch = 0;
            //FixedPitch = 1;
            //VariablePitch = 2;
            int pitch = wFont.get_pitch();
            // Only pitch values 0 to 2 are stored. Any other value leaves the font's pitch unset
            // and asserts only in debug builds.
            switch (pitch) {
                case 0:
                case 1:
                case 2:
                    f.setPitch(pitch);
                    break;
                default:
                    if (Debug.DEBUG)
                        Debug.ASSERT(false, "Invalid Pitch Value...", true);
            }

            //Sig
            W_sig wsig = wFont.get_sig();
            if (wsig != null) {
                // The four usb and two csb fields are passed to Sig in that order.
                Sig sig = new Sig(wsig._usb_0, wsig._usb_1, wsig._usb_2, wsig._usb_3,
                        wsig._csb_0, wsig._csb_1);
                f.setSig(sig);
            }

            fonts.addFont(f);
        }
    }

}

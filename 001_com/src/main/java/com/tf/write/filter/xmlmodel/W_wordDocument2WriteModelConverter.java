/*
 * Converts a parsed WordprocessingML object tree (W_wordDocument) into a write model Document in
 * one pass started by converter. Document and custom properties, fonts, styles, lists and settings
 * go into the document's PropertiesPool first, because paragraph, run, table and list level
 * conversion resolve style references through the id maps that convertStyles fills. The body is
 * then walked section by section into stories whose elements point at pooled property indices,
 * while bookMarkMap, commentMap and addExtraAmlRunList carry bookmark and comment starts forward
 * to their ends. Finally each story's leaf positions are updated, then bookmarks and annotations,
 * and the optional fast-loading listener is told that conversion ended.
 */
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
import com.tf.write.constant.IDocPrValue;
import com.tf.write.constant.INumberFormatValue;
import com.tf.write.filter.xmlmodel.w.DocPrStyleProperty;
import com.tf.write.filter.xmlmodel.w.KinsokuProperty;
import com.tf.write.filter.xmlmodel.w.LongHexNumberType;
import com.tf.write.filter.xmlmodel.w.W_characterSpacingControl;
import com.tf.write.filter.xmlmodel.w.W_compat;
import com.tf.write.filter.xmlmodel.w.W_documentProtection;
import com.tf.write.filter.xmlmodel.w.W_endnote;
import com.tf.write.filter.xmlmodel.w.W_endnotePr;
import com.tf.write.filter.xmlmodel.w.W_footnote;
import com.tf.write.filter.xmlmodel.w.W_footnotePr;
import com.tf.write.filter.xmlmodel.w.W_proofState;
import com.tf.write.filter.xmlmodel.w.W_revisionView;
import com.tf.write.filter.xmlmodel.w.W_targetScreenSz;
import com.tf.write.model.properties.Compat;
import com.tf.write.model.properties.EdnDocProperties;
import com.tf.write.model.properties.FntDocProperties;
import com.tf.write.model.struct.NoLineBreaks;
import com.tf.write.model.struct.Note;
import java.util.Vector;
import com.tf.write.constant.IDelimiterSymbols;
import com.tf.write.filter.xmlmodel.aml.HParaEndBookmark;
import com.tf.write.filter.xmlmodel.aml.HParaEndComment;
import com.tf.write.filter.xmlmodel.aml.HParaStartBookmark;
import com.tf.write.filter.xmlmodel.aml.HParaStartComment;
import com.tf.write.filter.xmlmodel.aml.HTblRowEndBookmark;
import com.tf.write.filter.xmlmodel.aml.HTblRowEndComment;
import com.tf.write.filter.xmlmodel.aml.HTblRowStartBookmark;
import com.tf.write.filter.xmlmodel.aml.HTblRowStartComment;
import com.tf.write.filter.xmlmodel.w.Caption;
import com.tf.write.filter.xmlmodel.w.HDate;
import com.tf.write.filter.xmlmodel.w.IParaLevelElement;
import com.tf.write.filter.xmlmodel.w.IRunLevelElement;
import com.tf.write.filter.xmlmodel.w.ITblRow;
import com.tf.write.filter.xmlmodel.w.W_body;
import com.tf.write.filter.xmlmodel.w.W_p;
import com.tf.write.filter.xmlmodel.w.W_pPr;
import com.tf.write.filter.xmlmodel.w.W_sectPr;
import com.tf.write.filter.xmlmodel.w.W_tbl;
import com.tf.write.filter.xmlmodel.w.W_tblGrid;
import com.tf.write.filter.xmlmodel.w.W_tr;
import com.tf.write.filter.xmlmodel.w.W_trPr;
import com.tf.write.filter.xmlmodel.wx.WX_pBdrGroup;
import com.tf.write.filter.xmlmodel.wx.WX_sect;
import com.tf.write.model.CommentStory;
import com.tf.write.model.FtnEdnStory;
import com.tf.write.model.bookmark.BookMark;
import com.tf.write.model.properties.AnnotationProperties;
import com.tf.write.model.properties.ParagraphProperties;
import com.tf.write.model.properties.ParagraphPropertiesResolver;
import com.tf.write.model.properties.ParagraphStyle;
import com.tf.write.model.properties.RunProperties;
import com.tf.write.model.properties.SectionProperties;
import com.tf.write.model.properties.TableProperties;
import com.tf.write.model.properties.TableRowProperties;
import com.tf.write.model.struct.TblGrid;
import com.tf.write.filter.xmlmodel.aml.HCellPropContent;
import com.tf.write.filter.xmlmodel.aml.HTblCellEndBookmark;
import com.tf.write.filter.xmlmodel.aml.HTblCellEndComment;
import com.tf.write.filter.xmlmodel.aml.HTblCellStartBookmark;
import com.tf.write.filter.xmlmodel.aml.HTblCellStartComment;
import com.tf.write.filter.xmlmodel.w.ITblCell;
import com.tf.write.filter.xmlmodel.w.W_tc;
import com.tf.write.filter.xmlmodel.w.W_tcPr;
import com.tf.write.filter.xmlmodel.w.W_wAfter;
import com.tf.write.filter.xmlmodel.w.W_wBefore;
import com.tf.write.model.properties.TableCellProperties;
import com.tf.write.util.Converter;
import com.tf.write.filter.drawing.IVmlModel;
import com.tf.write.filter.drawing.W_pict;
import com.tf.write.filter.xmlmodel.aml.AML_annotation;
import com.tf.write.filter.xmlmodel.aml.AML_content;
import com.tf.write.filter.xmlmodel.aml.HParaContent;
import com.tf.write.filter.xmlmodel.aml.HRunComment;
import com.tf.write.filter.xmlmodel.aml.HRunContent;
import com.tf.write.filter.xmlmodel.aml.HRunContentComment;
import com.tf.write.filter.xmlmodel.aml.HRunDeletion;
import com.tf.write.filter.xmlmodel.aml.HRunEndBookmark;
import com.tf.write.filter.xmlmodel.aml.HRunEndComment;
import com.tf.write.filter.xmlmodel.aml.HRunFormatting;
import com.tf.write.filter.xmlmodel.aml.HRunInsertion;
import com.tf.write.filter.xmlmodel.aml.HRunStartBookmark;
import com.tf.write.filter.xmlmodel.aml.HRunStartComment;
import com.tf.write.filter.xmlmodel.vml.IPictContent;
import com.tf.write.filter.xmlmodel.w.HHyperLinkBookmark;
import com.tf.write.filter.xmlmodel.w.HHyperLinkFile;
import com.tf.write.filter.xmlmodel.w.HHyperLinkMail;
import com.tf.write.filter.xmlmodel.w.HHyperLinkWeb;
import com.tf.write.filter.xmlmodel.w.INote;
import com.tf.write.filter.xmlmodel.w.IRunContent;
import com.tf.write.filter.xmlmodel.w.W_delInstrText;
import com.tf.write.filter.xmlmodel.w.W_delText;
import com.tf.write.filter.xmlmodel.w.W_fldChar;
import com.tf.write.filter.xmlmodel.w.W_fldSimple;
import com.tf.write.filter.xmlmodel.w.W_hlink;
import com.tf.write.filter.xmlmodel.w.W_instrText2;
import com.tf.write.filter.xmlmodel.w.W_r;
import com.tf.write.filter.xmlmodel.w.W_rPr;
import com.tf.write.filter.xmlmodel.w.W_ruby;
import com.tf.write.filter.xmlmodel.w.W_sym;
import com.tf.write.filter.xmlmodel.w.W_t;
import com.tf.write.filter.xmlmodel.w.W_tab;
import com.tf.write.model.properties.FieldProperties;
import com.tf.write.model.properties.Properties;
import com.tf.write.model.struct.RTab;
import com.tf.write.model.struct.Symbol;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import com.tf.drawing.IShape;
import com.tf.write.filter.xmlmodel.vml.V_textbox;
import com.tf.write.filter.xmlmodel.w.BorderSide;
import com.tf.write.filter.xmlmodel.w.W_col;
import com.tf.write.filter.xmlmodel.w.W_cols;
import com.tf.write.filter.xmlmodel.w.W_docGrid;
import com.tf.write.filter.xmlmodel.w.W_hdr;
import com.tf.write.filter.xmlmodel.w.W_lnNumType;
import com.tf.write.filter.xmlmodel.w.W_paperSrc;
import com.tf.write.filter.xmlmodel.w.W_pgBorders;
import com.tf.write.filter.xmlmodel.w.W_pgMar;
import com.tf.write.filter.xmlmodel.w.W_pgNumType;
import com.tf.write.filter.xmlmodel.w.W_pgSz;
import com.tf.write.filter.xmlmodel.w.W_rt;
import com.tf.write.filter.xmlmodel.w.W_rubyBase;
import com.tf.write.filter.xmlmodel.w.W_rubyPr;
import com.tf.write.filter.xmlmodel.w.W_textFlow;
import com.tf.write.filter.xmlmodel.w.W_vAlign;
import com.tf.write.model.DrawingClientTextBox;
import com.tf.write.model.HdrFtrStory;
import com.tf.write.model.struct.Border;
import com.tf.write.model.struct.Col;
import com.tf.write.model.struct.Cols;
import com.tf.write.model.struct.PageBorder;
import com.tf.write.model.util.ModelUtils;
import com.tf.write.filter.xmlmodel.w.HTabVector;
import com.tf.write.filter.xmlmodel.w.W_framePr;
import com.tf.write.filter.xmlmodel.w.W_listPr;
import com.tf.write.filter.xmlmodel.w.W_pBdr;
import com.tf.write.filter.xmlmodel.w.W_shd;
import com.tf.write.model.properties.FrameProperties;
import com.tf.write.model.struct.ParaBorder;
import com.tf.write.model.struct.Tab;
import com.tf.write.model.struct.Tabs;
import com.tf.write.filter.xmlmodel.w.W_tblBorders;
import com.tf.write.filter.xmlmodel.w.W_tblCellMar;
import com.tf.write.filter.xmlmodel.w.W_tblPr;
import com.tf.write.filter.xmlmodel.w.W_tcBorders;
import com.tf.write.filter.xmlmodel.w.W_tcMar;
import com.tf.write.model.properties.TablePositioningProperties;
import com.tf.write.model.struct.Margins;
import com.tf.write.model.struct.RowHeight;
import com.tf.write.model.struct.TableBorder;
import com.tf.write.model.struct.TableCellBorder;
import com.tf.write.model.struct.TableWidth;
import com.tf.write.constant.IUnderLineValue;
import com.tf.write.filter.xmlmodel.aml.HParaPropContent;
import com.tf.write.filter.xmlmodel.aml.HRunPropContent;
import com.tf.write.filter.xmlmodel.aml.HSectPropContent;
import com.tf.write.filter.xmlmodel.aml.HTablePropContent;
import com.tf.write.filter.xmlmodel.aml.HTblCellPropContent;
import com.tf.write.filter.xmlmodel.aml.HTblRowPropContent;
import com.tf.write.filter.xmlmodel.w.HMargin;
import com.tf.write.filter.xmlmodel.w.HMarginSide;
import com.tf.write.filter.xmlmodel.w.W_asianLayout;
import com.tf.write.filter.xmlmodel.w.W_bdr;
import com.tf.write.model.BadLocationException;
import com.tf.write.model.annotation.AnnotationManager;
import com.tf.write.model.struct.AsianLayout;
import com.tf.write.model.struct.AutoableColor;
import com.tf.write.model.struct.Shade;
import com.tf.write.model.struct.Underline;
import java.awt.Color;
import com.tf.common.framework.context.ContextData;
import com.tf.common.framework.context.DocumentContext;
import com.tf.write.filter.xmlmodel.w.HFtnEdnPropsElt;
import com.tf.write.filter.xmlmodel.w.StyleCharacter;
import com.tf.write.filter.xmlmodel.w.StyleList;
import com.tf.write.filter.xmlmodel.w.StyleParagraph;
import com.tf.write.filter.xmlmodel.w.StyleTable;
import com.tf.write.filter.xmlmodel.w.W_list;
import com.tf.write.filter.xmlmodel.w.W_listDef;
import com.tf.write.filter.xmlmodel.w.W_lists;
import com.tf.write.filter.xmlmodel.w.W_lvl;
import com.tf.write.filter.xmlmodel.w.W_lvlOverride;
import com.tf.write.filter.xmlmodel.w.W_style;
import com.tf.write.filter.xmlmodel.w.W_styles;
import com.tf.write.filter.xmlmodel.w.W_tblStylePr;
import com.tf.write.model.properties.CharacterStyle;
import com.tf.write.model.properties.EndNoteProperties;
import com.tf.write.model.properties.FootNoteProperties;
import com.tf.write.model.properties.List;
import com.tf.write.model.properties.Lists;
import com.tf.write.model.properties.LvlOverride;
import com.tf.write.model.properties.TableStyle;
import com.tf.write.model.properties.TableStyleOverride;
import com.tf.write.model.struct.TableStyleOverrides;
import java.util.Set;
import com.tf.write.filter.xmlmodel.w.W_legacy;
import com.tf.write.memory.WriteMemoryManager;
import com.tf.write.model.struct.Legacy;
import com.tf.write.util.ElementIterator;

public final class W_wordDocument2WriteModelConverter implements IFastLoadingImporter {

    /**
     * Static, so shared by every converter instance. converter only reads it: when it is null, or
     * holds no bin data, the OLE step is skipped.
     */
    private static W_docOleData _docOleData = null;
    private static IBgPict _bgPict = null;
    /**
     * Maps the numeric id of a source comment to the story id of the CommentStory made for it.
     * Starts at paragraph or run level add entries; end markers at paragraph, row, cell and run
     * level look the id up and set the story's end offset tempP1 to the current story length. An
     * end whose id was never started finds no entry and is ignored.
     */
    private HashMap<Integer, Integer> commentMap = new HashMap<Integer, Integer>();
    /**
     * Maps a source bookmark id to the index that the document's bookmark manager returned from
     * addBookMark. End markers look the index up, set the bookmark's end offset, register the
     * bookmark as an annotation element and remove the entry, so a repeated end for the same id is
     * ignored. createAnnotationProperties also checks it to decide whether a bookmark keeps its
     * source id.
     */
    private HashMap<Integer, Integer> bookMarkMap = new HashMap<Integer, Integer>();
    /**
     * Marker runs for bookmark and comment starts met between paragraphs. They are created with no
     * parent and belong to no paragraph until the next W_p is converted, which adopts each as one
     * of its first runs and then clears the list. This is instance state, so a marker queued at
     * the end of one story waits for the next paragraph converted anywhere.
     */
    private ArrayList<Story.LeafElement> addExtraAmlRunList = new ArrayList<Story.LeafElement>();
    /**
     * List definitions that name a list style, each with that style's id. convertLists fills it
     * and fillListStyleLink reads it once both styles and lists are in the pool.
     */
    private HashMap<ListDef, String> listStyleLinkMap = new HashMap<ListDef, String>();

    /**
     * Optional progress listener set by addIFastLoadingListener. When null, convertSection sends
     * no element events and converter sends no end event.
     */
    private IFastDocumentLoadListener iFastLoadingListener;

    /**
     * True after a field's separate character and until its end character, so W_t text and W_tab
     * items met in that span are marked as visible field result runs. It lives on the instance, so
     * it carries across runs, paragraphs and nested conversions rather than being reset per
     * paragraph.
     */
    private boolean isResultText = false;

    /**
     * Holds a renamed styleId (the source id plus "_tfo_") pushed when the W_style overload of
     * changeW_styleIdToWriteModelStyleId finds that the id already belongs to a different pooled
     * style. convertStyles pops it right after that lookup and gives the renamed id to the style
     * being converted, so at most one entry is pending at a time.
     */
    private Stack<String> changedStyleIdStack = new Stack<String>();
    /**
     * Maps each source styleId seen by convertStyles to the pool style id chosen for it. The
     * String overload of changeW_styleIdToWriteModelStyleId reads it to resolve style references
     * inside paragraph, run, table and list level properties, and basedOn links are resolved
     * through it, both at once and in the deferred pass.
     */
    private HashMap<String, Integer> duplecatedStyles = new HashMap<String, Integer>();
    /**
     * Styles whose basedOn id could not be resolved when they were converted, each with that id.
     * After every style is added, convertStyles retries each one through duplecatedStyles, so a
     * style may be based on one that appears later in the source.
     */
    private HashMap<Style, String> postProcessingStyles = new HashMap<Style, String>();

    /**
     * Per-type caches from a source styleId to a pool style id allocated by newStyleID, read and
     * filled by getStyleMappingID. Keeping one map per type lets the same id string name different
     * styles of different types, while within one type the string always maps to one pool id.
     */
    private HashMap<String, Integer> paraStylesIDMap = new HashMap<String, Integer>();
    private HashMap<String, Integer> tableStyleIDMap = new HashMap<String, Integer>();
    private HashMap<String, Integer> charStylesIDMap = new HashMap<String, Integer>();
    private HashMap<String, Integer> listStylesIDMap = new HashMap<String, Integer>();

    /**
     * List properties with ilfo 0 and ilvl 0. convertParaLevelElement sets this one shared
     * instance on any paragraph that has no list properties of its own while its paragraph style
     * carries some.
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

            // Optional text fields are copied only when present, so a missing title, subject,
            // author and so on stays unset in the new DocumentProperties rather than becoming an
            // empty string.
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

            // Unlike the other numbers, revision and total editing time always get a value: a
            // missing revision becomes 1 and a missing total time becomes 0.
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

            // A missing print date stays unset, while missing creation and last-saved dates below
            // are filled with the time of this conversion, each from its own new Date.
            Date lastPrinted = oDocPro._lastPrinted;
            if (lastPrinted != null) {
                docPro.setLastPrinted(lastPrinted);
            }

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

            // Document statistics are taken from the source as stored; nothing here counts pages,
            // words, characters, bytes, lines or paragraphs from the body.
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

            // The new object replaces whatever DocumentProperties the pool held, so properties set
            // on the pool before the call do not survive.
            rm.getPropertiesPool().documentProperties = docPro;
        }

        // The source properties are dropped from wsd once copied and no later step reads them; the
        // custom properties are dropped the same way below.
        wsd._oDocumentProperties = null;

        //CustomProperties
        {
            O_CustomDocumentProperties oCusPro = wsd._oCustomDocumentProperties;
            CustomProperties cusPro = new CustomProperties();
            // The pool's customPr is replaced only when at least one property exists.
            Iterator<CustomProperty> properties = oCusPro.propertyIterator();
            while (properties.hasNext()) {
                CustomProperty property = properties.next();
                cusPro.put(property.getName(), property);
                rm.getPropertiesPool().customPr = cusPro;
            }
        }

        wsd._oCustomDocumentProperties = null;

        //Fonts
        {
            // convertFonts edits the pool's own Fonts object in place, so the assignment after it
            // stores the same object back; fonts already in that object stay and new ones are
            // added after them.
            W_fonts fonts = wsd._fonts;
            Fonts target = rm.getPropertiesPool().fonts;

            convertFonts(fonts, target, rm);
            rm.getPropertiesPool().fonts = target;
        }

        //StyleDef
        convertStyles(wsd, rm, true);

        //ListDef 
        convertLists(wsd, rm, true);
        // Must follow both convertStyles and convertLists: it looks list styles up by id in the
        // pool and reads the list definitions their paragraph properties point to.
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
            // Document settings go into a fresh DocPr that replaces the pool's current one, so
            // only values convertDocPr sets differ from DocPr's defaults.
            W_docPr docPr = wsd._docPr;
            DocPr docPrMdl = new DocPr();

            convertDocPr(docPr, docPrMdl);
            rm.getPropertiesPool().docPr = docPrMdl;
        }

        //Body
        {
            W_body wBody = wsd._body;
            // The body is converted into a newly created story tagged w_body; convertBody also
            // positions every header, footer, text box, note and comment story made while
            // converting it.
            convertBody(wsd, wBody, rm, rm.newStory(XML.Tag.w_body), true);
        }

        // The end event is sent only after all stories, bookmarks and annotations have been
        // positioned.
        if (iFastLoadingListener != null)
            iFastLoadingListener.end();
    }

    /**
     * For each list definition linked to a list style, copies missing levels from the list
     * definition that the style's paragraph list properties use. If the target has no level list,
     * every source level is passed to addLvl in order; otherwise only each source index whose
     * target entry is null is. For example, a source with nine levels and a target whose entry 3
     * is null passes only source level 3. The linked style is assumed to exist, since listStyle is
     * used without a null check.
     */
    private void fillListStyleLink(Document rm) {

        PropertiesPool pool = rm.getPropertiesPool();

        Iterator<ListDef> listItr = listStyleLinkMap.keySet().iterator();
        while (listItr.hasNext()) {
            ListDef listDef = listItr.next();
            String listStyleLink = listStyleLinkMap.get(listDef);

            ListStyle listStyle = (ListStyle) StyleUtils.getStyleFromStyleId(pool, listStyleLink);
            // A list style without paragraph properties (-1) leaves the linked definition as it
            // is.
            int paraProppPoolIdx = listStyle.getParagraphProperties(true);
            if (paraProppPoolIdx != -1) {
                ListProperties listPropPoolIdx = pool.getParagraphProperties(paraProppPoolIdx).getListPr(true);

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
                        if (targetLvlList.get(i) == null) {
                            listDef.addLvl(sourceLvlList.get(i));
                        }
                    }
                }
            }
        }
    }

    /**
     * Copies the default font names and every font of the source font table into the model. The
     * default names are written into the pool's own default RFonts, and only non-null source names
     * overwrite it. Each table entry becomes a new Font passed to addFont in the table's
     * enumeration order, and null entries are skipped. Values marked absent (charset -1, empty
     * alternate or family name, null flags) are left unset on the Font.
     */
    private static void convertFonts(W_fonts wFonts, Fonts fonts, Document doc) {

        //DefaultFont
        HFontsElt wHFonts = wFonts._defaultFonts;
        if (wHFonts != null) {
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
            // The name is set even when null, while alternate and family names must be non-empty
            // to be stored.
            Font f = new Font();
            f.setName(name);

            //Altername Name
            String altName = wFont.get_altName();
            if (altName != null && altName.length() > 0) {
                f.setAltName(altName);
            }

            //PANOSE Destination
            W_panose_1 panose = wFont.get_panose();
            if (panose != null) {
                // The PANOSE text is read as size pairs of hex digits, each parsed with
                // Integer.parseInt in base 16 and then Byte.parseByte; for example "020B0604" with
                // size 4 gives bytes 2, 11, 6 and 4. A pair that fails to parse is logged, and the
                // whole PANOSE value is then dropped rather than stored in part.
                int size = panose.getSize();
                byte[] bs = new byte[size];
                boolean isFail = false;

                //PANOSE Data
                for (int i = 0; i < size; ++i) {
                    java.lang.String panose_dataString = String.valueOf(panose.toString().substring(i * 2, i * 2 + 2));

                    //Integer.parseInt
                    try {
                        int temp_int = Integer.parseInt(panose_dataString, 16);
                        bs[i] = Byte.parseByte(String.valueOf(temp_int));
                    } catch (NumberFormatException nfex) {
                        TFLog.debug(TFLog.Category.WRITE, "PANOSEDestination::handleText > NumberFomratException : "
                                + panose);
                        isFail = true;
                    }

                }

                if (!isFail) {
                    Panose1 mdl_panose = new Panose1(bs);
                    f.setPanose(mdl_panose);
                }
            }

            //Charset is The integer corresponding to the character set to use in the 
            //font.
            int charset = wFont.get_charset();
            // -1 stands for an absent charset.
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
            // Only pitch values 0, 1 and 2 are stored; any other value leaves the Font's pitch
            // unset and, in debug builds, raises an assertion.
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
            // The four Unicode subset words and the two code page words are passed to Sig in
            // source order.
            if (wsig != null) {
                Sig sig = new Sig(wsig._usb_0, wsig._usb_1, wsig._usb_2, wsig._usb_3,
                        wsig._csb_0, wsig._csb_1);
                f.setSig(sig);
            }

            fonts.addFont(f);
        }
    }
	/** DocPr를 읽어들인다.(순서대로) */
	private static void convertDocPr(W_docPr srcDocPr, DocPr dstDocPr) {
		// Most settings below follow one of two patterns: a boolean is stored only when true, and
		// a number only when it differs from the value the method compares it against, so in every
		// other case DocPr keeps its own default. enumVal is reused as scratch for each integer
		// setting.
		int enumVal;

		// 현재 문서가 열렸을 때 어떤 문서편집모드(view mode)로 할 것인지를 나타내는 속성이다.
		enumVal = srcDocPr.get_view();
		if (enumVal != 1) {
			dstDocPr.setView(enumVal);
		}
		else {
			dstDocPr.setView(1);
		}

		// 문서가 열렸을 때 줌기능을 가하지 않을 것인지 여부
		enumVal = srcDocPr.get_zoom_val();
		if (enumVal == 0) {
			dstDocPr.setZoomVal(0);
		}
		else {
			dstDocPr.setZoomVal(enumVal);
		}

		//Read the percent of zoom.
		enumVal = srcDocPr.get_zoom_percent();
		// Zoom percentages outside 10..500 become 100: 5 or 600 is stored as 100, while 10 and 500
		// themselves are kept.
		if (enumVal < 10 || enumVal > 500) {
			dstDocPr.setZoomPercent(100);
		}
		else {
			dstDocPr.setZoomPercent(enumVal);
		}

		// 문서에 서명된 개인 정보 Attribute를 없애야 될 것인지의 여부를 결정하는 속성.
		boolean removePersonalInformation = srcDocPr.is_removePersonalInformation();
		// Each display, printing, font embedding and form flag from here on is copied only when
		// true; a false source flag leaves DocPr's value untouched.
		if (removePersonalInformation) {
			dstDocPr.setRemovePersonalInformation(removePersonalInformation);
		}
		boolean dontDisplayPageBounderies = srcDocPr.is_dontDisplayPageBoundaries();
		if (dontDisplayPageBounderies) {
			dstDocPr.setDontDisplayPageBoundaries(dontDisplayPageBounderies);
		}
		boolean displayBackgroundShape = srcDocPr.is_displayBackgroundShape();
		if (displayBackgroundShape) {
			dstDocPr.setDisplayBackgroundShape(displayBackgroundShape);
		}
		boolean printPostScriptOverText = srcDocPr.is_printPostScriptOverText();
		if (printPostScriptOverText) {
			dstDocPr.setPrintPostScriptOverText(printPostScriptOverText);
		}
		boolean printFractionalCharacterWidth = srcDocPr.is_printFractionalCharacterWidth();
		if (printFractionalCharacterWidth) {
			dstDocPr.setPrintFractionalCharacterWidth(printFractionalCharacterWidth);
		}
		boolean printFormsData = srcDocPr.is_printFormsData();
		if (printFormsData) {
			dstDocPr.setPrintFormsData(printFormsData);
		}
		boolean embedTrueTypeFonts = srcDocPr.is_embedTrueTypeFonts();
		if (embedTrueTypeFonts) {
			dstDocPr.setEmbedTrueTypeFonts(embedTrueTypeFonts);
		}
		boolean doNotEmbedSystemFonts = srcDocPr.is_doNotEmbedSystemFonts();
		if (doNotEmbedSystemFonts) {
			dstDocPr.setDoNotEmbedSystemFonts(doNotEmbedSystemFonts);
		}
		boolean saveSubsetFonts = srcDocPr.is_saveSubsetFonts();
		if (saveSubsetFonts) {
			dstDocPr.setSaveSubsetFonts(saveSubsetFonts);
		}
		boolean saveFormsData = srcDocPr.is_saveFormsData();
		if (saveFormsData) {
			dstDocPr.setSaveFormsData(saveFormsData);
		}
		boolean mirrorMargins = srcDocPr.is_mirrorMargins();
		if (mirrorMargins) {
			dstDocPr.setMirrorMargins(mirrorMargins);
		}
		boolean alignBordersAndEdges = srcDocPr.is_alignBordersAndEdges();
		if (alignBordersAndEdges) {
			dstDocPr.setAlignBordersAndEdges(alignBordersAndEdges);
		}
		boolean bordersDontSurroundHeader = srcDocPr.is_bordersDontSurroundHeader();
		if (bordersDontSurroundHeader) {
			dstDocPr.setBordersDontSurroundHeader(bordersDontSurroundHeader);
		}
		boolean bordersDontSurroundFooter = srcDocPr.is_bordersDontSurroundFooter();
		if (bordersDontSurroundFooter) {
			dstDocPr.setBordersDontSurroundFooter(bordersDontSurroundFooter);
		}
		boolean gutterAtTop = srcDocPr.is_gutterAtTop();
		if (gutterAtTop) {
			dstDocPr.setGutterAtTop(gutterAtTop);
		}
		boolean hideSpellingErrors = srcDocPr.is_hideSpellingErrors();
		if (hideSpellingErrors) {
			dstDocPr.setHideSpellingErrors(hideSpellingErrors);
		}
		boolean hideGrammaticalErrors = srcDocPr.is_hideGrammaticalErrors();
		if (hideGrammaticalErrors) {
			dstDocPr.setHideGrammaticalErrors(hideGrammaticalErrors);
		}
		W_proofState proofState = srcDocPr.get_proofState();
		if (proofState != null) {
			boolean spelling = proofState._spelling;
			boolean grammar = proofState._grammar;
			if (spelling == true && grammar == true) {
				if (spelling == true) { dstDocPr.setProofStateSpelling(0);}
				else { dstDocPr.setProofStateSpelling(1);}

				if (grammar == true) { dstDocPr.setProofStateGrammar(0);}
				else { dstDocPr.setProofStateGrammar(1);}
			}
		}
		boolean formsDesign = srcDocPr.is_formsDesign();
		if (formsDesign) {
			dstDocPr.setFormsDesign(formsDesign);
		}
		String attachedTemplate = srcDocPr.get_attachedTemplate();
		if (attachedTemplate != null) {
			dstDocPr.setAttachedTemplate(attachedTemplate);
		}
		boolean linkStyles = srcDocPr.is_linkStyles();
		if (linkStyles) {
			dstDocPr.setLinkStyles(linkStyles);
		}
		enumVal = srcDocPr.get_documentType();
		if (enumVal == 0) {
			dstDocPr.setDocumentType(0);
		}
		else {
			dstDocPr.setDocumentType(enumVal);
		}
		// Each revision view flag is written only when the source turns it off, so flags that are
		// on keep DocPr's own values.
		W_revisionView revisionView = srcDocPr.get_revisionView();
		if (revisionView != null) {
			//a <w:markup>
			if (revisionView.is_markup() == false){
				dstDocPr.setRevisionViewMarkup(false);
			}

			//b <w:comment>
			if (revisionView.is_comments() == false){
				dstDocPr.setRevisionViewComments(false);
			}

			//c <w:insDel>
			if (revisionView.is_ins_del() == false){
				dstDocPr.setRevisionViewInsDel(false);
			}

			//d <w:formatting>
			if (revisionView.is_formatting() == false){
				dstDocPr.setRevisionViewFormatting(false);
			}

			//e <w:inkAnnotations>
			if (revisionView.is_ink_annotations() == false){
				dstDocPr.setRevisionViewInkAnnotations(false);
			}
		}
		boolean trackRevisions = srcDocPr.is_trackRevisions();
		if (trackRevisions) {
			dstDocPr.setTrackRevisions(trackRevisions);
		}
		W_documentProtection documentProtection = srcDocPr.get_documentProtection();
		if (documentProtection != null) {
			//a <w:edit>
			if (documentProtection.editType != null) {
				documentProtection.set_edit(documentProtection._edit);
			}

			//b <w:formatting>
			if (documentProtection._formatting) {
				documentProtection._formatting = true;
			}

			//c <w:enforcement>
			if (documentProtection._enforcement) {
				documentProtection._enforcement = true;
			}
			else {
				documentProtection._enforcement = false;
			}

			//p <w:unprotectPassword>
			LongHexNumberType unprotectPassword = documentProtection._unprotectPassword;
			if (unprotectPassword != null) {
				documentProtection._unprotectPassword = unprotectPassword;
			}
		}
		boolean autoFormatOverride = srcDocPr.is_autoFormatOverride();
		if (autoFormatOverride) {
			dstDocPr.setAutoFormatOverride(autoFormatOverride);
		}
		// The default tab stop is copied unconditionally, whatever its value, unlike the settings
		// around it.
		dstDocPr.setDefaultTabStop(srcDocPr.get_defaultTabStop());
		boolean autoHyphenation = srcDocPr.is_autoHyphenation();
		if (autoHyphenation) {
			dstDocPr.setAutoHyphenation(autoHyphenation);
		}
		// A consecutive hyphen limit of 0 and a hyphenation zone of 360 are taken as defaults and
		// not stored; for example a zone of 720 is stored and a zone of 360 is not.
		enumVal = srcDocPr.get_consecutiveHyphenLimit();
		if (enumVal != 0) {
			dstDocPr.setConsecutiveHyphenLimit(enumVal);
		}
		enumVal = srcDocPr.get_hyphenationZone();
		if (enumVal != 360) {
			dstDocPr.setHyphenationZone(enumVal);
		}
		boolean doNotHyphenateCaps = srcDocPr.is_doNotHyphenateCaps();
		if (doNotHyphenateCaps) {
			dstDocPr.setDoNotHyphenateCaps(doNotHyphenateCaps);
		}
		boolean showEnvelope = srcDocPr.is_showEnvelope();
		if (showEnvelope) {
			dstDocPr.setShowEnvelope(showEnvelope);
		}
		// The sti and val strings of the click-and-type style are stored independently when
		// present; the default table style below follows the same rule.
		DocPrStyleProperty clickAndTypeStyle = srcDocPr.get_clickAndTypeStyle();
		if (clickAndTypeStyle != null) {
			String sti = clickAndTypeStyle._sti;
			if (sti != null) {
				dstDocPr.setClickAndTypeStyleSti(sti);
			}

			String val = clickAndTypeStyle._val;
			if (val != null) {
				dstDocPr.setClickAndTypeStyleVal(val);
			}
		}
		DocPrStyleProperty defaultTableStyle = srcDocPr.get_defaultTableStyle();
		if (defaultTableStyle != null) {
			String sti = defaultTableStyle._sti;
			if (sti != null) {
				dstDocPr.setDefaultTableStyleSti(sti);
			}

			String val = defaultTableStyle._val;
			if (val != null) {
				dstDocPr.setDefaultTableStyleVal(val);
			}
		}
		boolean evenAndOddHeaders = srcDocPr.is_evenAndOddHeaders();
		if (evenAndOddHeaders) {
			dstDocPr.setEvenAndOddHeaders(evenAndOddHeaders);
		}
		//가장자리 page reference를 opposite edge로 할 것인지 아닌지를 결정. 디폴트값 false.
		boolean bookFoldRevPrinting = srcDocPr.is_bookFoldRevPrinting();
		if (bookFoldRevPrinting) {
			dstDocPr.setBookFoldRevPrinting(bookFoldRevPrinting);
		}
		//가장자리 page reference를 2step으로 할 것인지 아닌지를 결정. 디폴트값 false.
		boolean bookFoldPrinting = srcDocPr.is_bookFoldPrinting();
		if (bookFoldPrinting) {
			dstDocPr.setBookFoldPrinting(bookFoldPrinting);
		}
		//paper fold format 인쇄물을 만들기 위해 각각의 단계에 있는 페이지수. 디폴트값 0.
		enumVal = srcDocPr.get_bookFoldPrintingSheets();
		if (enumVal != 0) {
			dstDocPr.setBookFoldPrintingSheets(enumVal);
		}
		//수평 paper의 조직 크기. 디폴트값 180.
		enumVal = srcDocPr.get_drawingGridHorizontalSpacing();
		if (enumVal != 180) {
			dstDocPr.setDrawingGridHorizontalSpacing(enumVal);
		}
		//수직 paper의 조직 크기. 디폴트값 180.
		enumVal = srcDocPr.get_drawingGridVerticalSpacing();
		if (enumVal != 180) {
			dstDocPr.setDrawingGridVerticalSpacing(enumVal);
		}
		//라인 끝에서의 수평 paper의 조직 크기. 디폴트값1.
		enumVal = srcDocPr.get_displayHorizontalDrawingGridEvery();
		if (enumVal != 1) {
			dstDocPr.setDisplayHorizontalDrawingGridEvery(enumVal);
		}
		//라인 끝에서의 수직 paper의 조직 크기. 디폴트값1.
		enumVal = srcDocPr.get_displayVerticalDrawingGridEvery();
		if (enumVal != 1) {
			dstDocPr.setDisplayVerticalDrawingGridEvery(enumVal);
		}
		//paper의 inside edges 또는 divisions의 origin을 page 또는 margin reference로 결정하는 속성.
		if (srcDocPr.is_useMarginsForDrawingGridOrigin()) {
			dstDocPr.setDrawingGridHorizontalOrigin(srcDocPr.get_drawingGridHorizontalOrigin());
			dstDocPr.setDrawingGridVerticalOrigin(srcDocPr.get_drawingGridVerticalOrigin());
		}
		//Form field shading를 off로 표시할 것인지 아닌지를 결정하는 속성.
		boolean doNotShadeFormData = srcDocPr.is_doNotShadeFormData();
		if (doNotShadeFormData) {
			dstDocPr.setDoNotShadeFormData(doNotShadeFormData);
		}
		//punctuation characters 와 문서에 있는 글자사이의 spacing adjustment를 할 것인지 아닌지를 결정.
		boolean punctuationKerning = srcDocPr.is_punctuationKerning();
		if (punctuationKerning) {
			dstDocPr.setPunctuationKerning(punctuationKerning);
		}
		//Kinsoku(한국말, 일어등 띄어쓰기) punctuation마크(句讀法)에 따라 document spacing에 영향을 줄것인지 아닌지를 결정하는 속성.
		W_characterSpacingControl characterSpacingControl = srcDocPr.get_characterSpacingControl();
		// A character spacing control other than 0, 1 or 2 is stored as 0, so 7 becomes 0; a
		// missing element stores nothing.
		if (characterSpacingControl != null) {
			enumVal = characterSpacingControl._val;
			if ((enumVal != 0) && (enumVal != 1) && (enumVal != 2)) {
				dstDocPr.setCharacterSpacingControl(0);
			}
			else {
				dstDocPr.setCharacterSpacingControl(enumVal);
			}
		}
		//문서가 큰 sheet 위에 두개의 page를 인쇄하려는지의 여부를 결정하는 속성.
		boolean printTwoOnOne = srcDocPr.is_printTwoOnOne();
		if (printTwoOnOne) {
			dstDocPr.setPrintTwoOnOne(printTwoOnOne);
		}
		//first charactor와 last charactor의 format을 적용하기 위한 필수불가결의 규칙에 따를 것인지 아닌지
		boolean strictFirstAndLastChars = srcDocPr.is_strictFirstAndLastChars();
		if (strictFirstAndLastChars) {
			dstDocPr.setStrictFirstAndLastChars(strictFirstAndLastChars);
		}
		//Next Line의 시작으로 문자열을 따라가서는 안되는 것을 결정하는 속성.
		KinsokuProperty noLineBreaksAfter = srcDocPr.get_noLineBreaksAfter();
		// A no-line-breaks rule needs both its characters and its language; with either missing
		// nothing is stored. The rule for breaks before is handled the same way.
		if (noLineBreaksAfter != null) {
			String val = noLineBreaksAfter._val;
			String lang = noLineBreaksAfter._lang;
			if (val != null && lang != null) {
				dstDocPr.setNoLineBreaksAfter(new NoLineBreaks(NoLineBreaks.NO_LINE_BREAKS_AFTER, val, lang));
			}
		}
		//line 마지막에 문자열이 있는것을 방지한다.
		KinsokuProperty noLineBreaksBefore = srcDocPr.get_noLineBreaksBefore();
		if (noLineBreaksBefore != null) {
			String val = noLineBreaksBefore._val;
			String lang = noLineBreaksBefore._lang;
			if (val != null && lang != null) {
				dstDocPr.setNoLineBreaksBefore(new NoLineBreaks(NoLineBreaks.NO_LINE_BREAKS_BEFORE, val, lang));
			}
		}
		//Html 등으로 export 되는 document를 optimize 한다.
		boolean optimizeForBrowser = srcDocPr.is_optimizeForBrowser();
		if (optimizeForBrowser) {
			dstDocPr.setOptimizeForBrowser(optimizeForBrowser);
		}
		//document가 VML에 의존할 것인지 아닌지를 결정
		boolean relyOnVML = srcDocPr.is_relyOnVML();
		if (relyOnVML) {
			dstDocPr.setRelyOnVml(relyOnVML);
		}
		//browser 등에 의해 읽혀지는 document가 PNG(portable network graphics)로 설정되어 있는지 여부를 결정하는 속성.
		boolean allowPNG = srcDocPr.is_allowPNG();
		if (allowPNG) {
			dstDocPr.setAllowPng(allowPNG);
		}
		//이메일 post와 같은 학습해서 안되는 document가 browser에 display될때 CSS를 써야 할지의 여부를 결정하는 속성.
		boolean doNotRelyOnCSS = srcDocPr.is_doNotRelyOnCSS();
		if (doNotRelyOnCSS) {
			dstDocPr.setDoNotRelyOnCss(doNotRelyOnCSS);
		}
		//Document를 한개의 파일로 나타낼 것인지 아닌지를 결정하는 속성.
		boolean doNotSaveWebPagesAsSingleFile = srcDocPr.is_doNotSaveWebPagesAsSingleFile();
		if (doNotSaveWebPagesAsSingleFile) {
			dstDocPr.setDoNotSaveWebPagesAsSingleFile(doNotSaveWebPagesAsSingleFile);
		}
		//Html 등으로 export된 document를 http폴더로 만들기 위해 모든 image or support file를 포함해야하는지 아닌지를 결정하는 속성.
		boolean doNotOrganizeInFolder = srcDocPr.is_doNotOrganizeInFolder();
		if (doNotOrganizeInFolder) {
			dstDocPr.setDoNotOrganizeInFolder(doNotOrganizeInFolder);
		}
		//Browser가 공유하려는 document 디렉토리로의 Long file name 접근시 지원을 하려는지의 여부를 결정.
		boolean doNotUseLongFileNames = srcDocPr.is_doNotUseLongFileNames();
		if (doNotUseLongFileNames) {
			dstDocPr.setDoNotUseLongFileNames(doNotUseLongFileNames);
		}
		//Browser displays the document and renders the drawing object at 한 inch당 픽셀이 몇개인지를 결정.
		enumVal = srcDocPr.get_pixelsPerInch();
		// Pixels per inch is stored only when it differs from IDocPrValue.DEFAULT_PIXELSPERINCH.
		if (enumVal != IDocPrValue.DEFAULT_PIXELSPERINCH) {
			dstDocPr.setPixelsPerInch(enumVal);
		}
		//class : com.tf.write.filter.xmlmodel.w 안의 W_targetScreenSz Class 관련함.
		W_targetScreenSz targetScreenSz = srcDocPr.get_targetScreenSz();
		if (targetScreenSz != null) {
			boolean difVal = false;
			//값이 정의되어 있는지 확인하는 부분
			switch (targetScreenSz._val) {
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
			case 9:
			case 10:
				break;
			default:
				difVal = true;
			}

			//값이 정의되어 있을 경우..
			if (difVal == false) {
				//단 값이 3일 경우에는 넣지 않음.
				if (targetScreenSz._val != 3) {
					switch (targetScreenSz._val) {
					case 0:
					case 1:
					case 2:
					case 3:
					case 4:
					case 5:
					case 6:
					case 7:
					case 8:
					case 9:
					case 10:
						dstDocPr.setCharacterSpacingControl(targetScreenSz._val);
						break;
					default:
						break;
					}
				}
			}
		}
		//Preview attached document 에서  preview picture를 save하기 위한 여부 속성을 결정.
		boolean savePreviewPicture = srcDocPr.is_savePreviewPicture();
		if (savePreviewPicture) {
			dstDocPr.setSavePreviewPicture(savePreviewPicture);
		}
		//Document XML를 validity를 위한 document  XML스키마에 대해 확인해야만 할 것인지 아닌지를 결정함.
		boolean validateAgainstSchema = srcDocPr.is_validateAgainstSchema();
		// For this and the next three XML settings the value is stored only when false, the
		// opposite of the flags above; true keeps DocPr's own value.
		if (validateAgainstSchema == false) {
			dstDocPr.setValidateAgainstSchema(validateAgainstSchema);
		}
		//Save invalid XML in the text document
		boolean saveInvalidXML = srcDocPr.is_saveInvalidXML();
		if (saveInvalidXML == false) {
			dstDocPr.setSaveInvalidXml(saveInvalidXML);
		}
		//Documen가 calidity에 필수적이 않은 field를 지원할 것인지 아닌지 여부를 결정함.
		boolean ignoreMixedContent = srcDocPr.is_ignoreMixedContent();
		if (ignoreMixedContent == false) {
			dstDocPr.setIgnoreMixedContent(ignoreMixedContent);
		}
		//Placeholder text를 항상 보여줄 것인지 아닌지 여부를 결정함.
		boolean alwaysShowPlaceholderText = srcDocPr.is_alwaysShowPlaceholderText();
		if (alwaysShowPlaceholderText == false) {
			dstDocPr.setAlwaysShowPlaceholderText(alwaysShowPlaceholderText);
		}
		//Invalid XML in tagged elements에서 which was marke 가 보여질것인지 아닌지 여부를 결정함.
		boolean doNotUnderlineInvalidXML = srcDocPr.is_doNotUnderlineInvalidXML();
		if (doNotUnderlineInvalidXML) {
			dstDocPr.setDoNotUnderlineInvalidXml(doNotUnderlineInvalidXML);
		}
		//document를 save할때 Smart Tag template를 참조하는 Word schema를 지우려고 하는지 아닌지 여부를 결정함.
		boolean removeWordSchemaOnSave = srcDocPr.is_removeWordSchemaOnSave();
		if (removeWordSchemaOnSave) {
			dstDocPr.setRemoveWordSchemaOnSave(removeWordSchemaOnSave);
		}
		//document를 save할때 XML transformation이 적용되었는지 아닌지를 결정함.
		boolean useXSLTWhenSaving = srcDocPr.is_useXSLTWhenSaving();
		if (useXSLTWhenSaving) {
			dstDocPr.setUseXsltWhenSaving(useXSLTWhenSaving);
		}
		//document안에서 XML tag를 보여줄것인지 아닌지 여부를 결정함.
		boolean showXMLTags = srcDocPr.is_showXMLTags();
		if (showXMLTags) {
			dstDocPr.setShowXmlTags(showXMLTags);
		}
		//document가 XML schema전반에 걸쳐 mapping했을때 namespace사이에 몇개의 다른 근거를 결정함.
		boolean alwaysMergeEmptyNamespace = srcDocPr.is_alwaysMergeEmptyNamespace();
		if (alwaysMergeEmptyNamespace) {
			dstDocPr.setAlwaysMergeEmptyNamespace(alwaysMergeEmptyNamespace);
		}
		//footnotePr를 읽어 fntDocPr로 세팅한다.
		W_footnotePr footnotePr = srcDocPr.get_footnotePr();
		// Builds document-level footnote settings. Position is kept only for 0..3 and the restart
		// rule only for 0..2, the number format only when it is below the length of
		// INumberFormatValue.FMT_VALUES, and the start number as given. Each note listed becomes a
		// Note added in source order, keeping its type only for 0..3 and its suppressRef only when
		// stated. The result is set on dstDocPr as its footnote settings.
		if (footnotePr != null) {
			FntDocProperties dstFnt = new FntDocProperties();
			//a <w:pos>
			if (footnotePr._pos_val != null) {
				enumVal = footnotePr._pos_val.intValue();
				switch (enumVal) {
				case 0:
				case 1:
				case 2:
				case 3:
					dstFnt.setPos(enumVal);
				}
			}

			//b <w:numFmt>
			if (footnotePr._numFormat_val != null) {
				enumVal = footnotePr._numFormat_val.intValue();
				if ((enumVal < INumberFormatValue.FMT_VALUES.length)) {
					dstFnt.setNumFmt(enumVal);
				}
			}

			//c <w:numStart>
			if (footnotePr._numStart_val != null) {
				// The start number is stored without any range check.
				enumVal = footnotePr._numStart_val.intValue();
				dstFnt.setNumStart(enumVal);
			}

			//d <w:numRestart>
			if (footnotePr._numRestart_val != null) {
				enumVal = footnotePr._numRestart_val.intValue();
				switch (enumVal) {
				case 0:
				case 1:
				case 2:
					dstFnt.setNumReStart(enumVal);
				}
			}

			//f <w:footnote>
			int footnoteCnt = footnotePr._footnotes.size();
			Vector<W_footnote> footnotes = footnotePr._footnotes;
			for (int i = 0; i < footnoteCnt; i++) {
				W_footnote footnote = footnotes.elementAt(i);
				Note dstNote = new Note();

				//ⅰ> a <w:type val=”separator”>
				//ⅱ> b <w:type val=”esparator”>
				//ⅲ> c <w:type val=”continuation-separator”>
				//ⅳ> d <w:type val=”normal”>
				Integer srctype = footnote.get_type();
				// A missing type, or one outside 0..3, leaves the Note's type at its default.
				int type;
				if (srctype != null) {
					type = srctype.intValue();
					switch (type) {
					case 0:
					case 1:
					case 2:
					case 3:
						dstNote.type = type;
					}
				}
				//ⅴ> e <w:suppressRef val="true">
				//ⅵ> f <w:suppressRef val="false">
				Boolean isWuppressRef = footnote._suppressRef;
				if (isWuppressRef != null) {
					if (isWuppressRef.booleanValue())
						dstNote.suppressRef = true;
					else
						dstNote.suppressRef = false;
				}

				dstFnt.addFootNote(dstNote);
			}
			dstDocPr.setFtnDocPr(dstFnt);
		}
		//endnotePr를 읽어 ednDocPr로 세팅한다.
		W_endnotePr endnotePr = srcDocPr.get_endnotePr();
		if (endnotePr != null) {
			// Endnote settings follow exactly the same rules as the footnote block above, filling
			// EdnDocProperties instead.
			EdnDocProperties dstEdnDocPr = new EdnDocProperties();

			//a <w:pos>
			if (endnotePr._pos_val != null) {
				enumVal = endnotePr._pos_val.intValue();
				switch (enumVal) {
				case 0:
				case 1:
				case 2:
				case 3:
					dstEdnDocPr.setPos(enumVal);
				}
			}

			//b <w:numFmt>
			if (endnotePr._numFormat_val != null) {
				enumVal = endnotePr._numFormat_val.intValue();
				if (enumVal < INumberFormatValue.FMT_VALUES.length) {
					dstEdnDocPr.setNumFmt(enumVal);
				}
			}

			//c <w:numStart>
			if (endnotePr._numStart_val != null) {
				enumVal = endnotePr._numStart_val.intValue();
				dstEdnDocPr.setNumStart(enumVal);
			}

			//d <w:numRestart>
			if (endnotePr._numRestart_val != null) {
				enumVal = endnotePr._numRestart_val.intValue();
				switch (enumVal) {
				case 0:
				case 1:
				case 2:
					dstEdnDocPr.setNumReStart(enumVal);
				}
			}

			//f <w:endnote>
			int endnoteCnt = endnotePr._endnotes.size();
			Vector<W_endnote> endnotes = endnotePr._endnotes;
			for (int i = 0; i < endnoteCnt; i++) {
				W_endnote endnote = endnotes.elementAt(i);
				Note dstNote = new Note();

				//ⅰ> a <w:type val=”separator”>
				//ⅱ> b <w:type val=”esparator”>
				//ⅲ> c <w:type val=”continuation-separator”>
				//ⅳ> d <w:type val=”normal”>
				Integer srctype = endnote.get_type();
				int type;
				if (srctype != null) {
					type = srctype.intValue();
					switch (type) {
					case 0:
					case 1:
					case 2:
					case 3:
						dstNote.type = type;
					}
				}
				//ⅴ> e <w:suppressRef val="true">
				//ⅵ> f <w:suppressRef val="false">
				Boolean isWuppressRef = endnote._suppressRef;
				if (isWuppressRef != null) {
					if (isWuppressRef.booleanValue())
						dstNote.suppressRef = true;
					else
						dstNote.suppressRef = false;
				}

				dstEdnDocPr.addEndNote(dstNote);
			}
			dstDocPr.setEdnDocPr(dstEdnDocPr);
		}
		//compatibility related flags를 세팅
		W_compat oldCompat = srcDocPr.get_compat();
		// Each bit of the two compatibility flag words is tested on its own and turns on the
		// matching Compat option only when set; clear bits leave Compat's defaults. Options of the
		// first word follow its bits from 0x1 up to 0x80000000, and those of the second word its
		// bits from 0x1 to 0x40000. A missing compat element leaves DocPr without a Compat.
		if (oldCompat != null) {
			//Compat 객체 생성.
			Compat dstCompat = new Compat();

			//1플레그
			//flag value 0x1
			boolean Iflag = oldCompat.is_flag1(0x00000001);
			if (Iflag) {
				dstCompat.setOrigWordTableRules(Iflag);
			}

			//flag value 0x2
			Iflag = oldCompat.is_flag1(0x00000002);
			if (Iflag) {
				dstCompat.setWpJustification(Iflag);
			}

			//flag value 0x4
			Iflag = oldCompat.is_flag1(0x00000004);
			if (Iflag) {
				dstCompat.setNoTabHangInd(Iflag);
			}

			//flag value 0x8
			Iflag = oldCompat.is_flag1(0x00000008);
			if (Iflag) {
				dstCompat.setNoLeading(Iflag);
			}

			//flag value 0x10
			Iflag = oldCompat.is_flag1(0x00000010);
			if (Iflag) {
				dstCompat.setSpaceForUL(Iflag);
			}

			//flag value 0x20
			Iflag = oldCompat.is_flag1(0x00000020);
			if (Iflag) {
				dstCompat.setNoColumnBalance(Iflag);
			}

			//flag value 0x40
			Iflag = oldCompat.is_flag1(0x00000040);
			if (Iflag) {
				dstCompat.setBalanceSingleByteDoubleByteWidth(Iflag);
			}

			//flag value 0x80
			Iflag = oldCompat.is_flag1(0x00000080);
			if (Iflag) {
				dstCompat.setTransparentMetafiles(Iflag);
			}

			//flag value 0x100
			Iflag = oldCompat.is_flag1(0x00000100);
			if (Iflag) {
				dstCompat.setNoExtraLineSpacing(Iflag);
			}

			//flag value 0x200
			Iflag = oldCompat.is_flag1(0x00000200);
			if (Iflag) {
				dstCompat.setDoNotLeaveBackslashAlone(Iflag);
			}

			//flag value 0x400
			Iflag = oldCompat.is_flag1(0x00000400);
			if (Iflag) {
				dstCompat.setUlTrailSpace(Iflag);
			}

			//flag value 0x800
			Iflag = oldCompat.is_flag1(0x00000800);
			if (Iflag) {
				dstCompat.setDoNotExpandShiftReturn(Iflag);
			}

			//flag value 0x1000
			Iflag = oldCompat.is_flag1(0x00001000);
			if (Iflag) {
				dstCompat.setSpacingInWholePoints(Iflag);
			}

			//flag value 0x2000
			Iflag = oldCompat.is_flag1(0x00002000);
			if (Iflag) {
				dstCompat.setLineWrapLikeWord6(Iflag);
			}

			//flag value 0x4000
			Iflag = oldCompat.is_flag1(0x00004000);
			if (Iflag) {
				dstCompat.setPrintBodyTextBeforeHeader(Iflag);
			}

			//flag value 0x8000
			Iflag = oldCompat.is_flag1(0x00008000);
			if (Iflag) {
				dstCompat.setPrintColBlack(Iflag);
			}

			//p
			//flag value 0x10000
			Iflag = oldCompat.is_flag1(0x00010000);
			if (Iflag) {
				dstCompat.setWpSpaceWidth(Iflag);
			}

			//q
			//flag value 0x20000
			Iflag = oldCompat.is_flag1(0x00020000);
			if (Iflag) {
				dstCompat.setShowBreaksInFrames(Iflag);
			}

			//r
			//flag value 0x40000
			Iflag = oldCompat.is_flag1(0x00040000);
			if (Iflag) {
				dstCompat.setSubFontBySize(Iflag);
			}

			//s
			//flag value 0x80000
			Iflag = oldCompat.is_flag1(0x00080000);
			if (Iflag) {
				dstCompat.setSuppressBottomSpacing(Iflag);
			}

			//t
			//flag value 0x100000
			Iflag = oldCompat.is_flag1(0x00100000);
			if (Iflag) {
				dstCompat.setSuppressTopSpacing(Iflag);
			}

			//u
			//flag value 0x200000
			Iflag = oldCompat.is_flag1(0x00200000);
			if (Iflag) {
				dstCompat.setSuppressTopSpacingMac5(Iflag);
			}

			//v
			//flag value 0x400000
			Iflag = oldCompat.is_flag1(0x00400000);
			if (Iflag) {
				dstCompat.setSuppressTopSpacingWP(Iflag);
			}

			//w
			//flag value 0x800000
			Iflag = oldCompat.is_flag1(0x00800000);
			if (Iflag) {
				dstCompat.setSuppressSpBfAfterPgBrk(Iflag);
			}

			//x
			//flag value 0x1000000
			Iflag = oldCompat.is_flag1(0x01000000);
			if (Iflag) {
				dstCompat.setSwapBordersFacingPages(Iflag);
			}

			//y
			//flag value 0x2000000
			Iflag = oldCompat.is_flag1(0x02000000);
			if (Iflag) {
				dstCompat.setConvMailMergeEsc(Iflag);
			}

			//z
			//flag value 0x4000000
			Iflag = oldCompat.is_flag1(0x04000000);
			if (Iflag) {
				dstCompat.setTruncateFontHeight(Iflag);
			}

			//aa
			//flag value 0x8000000
			Iflag = oldCompat.is_flag1(0x08000000);
			if (Iflag) {
				dstCompat.setMwSmallCaps(Iflag);
			}

			//bb
			//flag value 0x10000000
			Iflag = oldCompat.is_flag1(0x10000000);
			if (Iflag) {
				dstCompat.setUsePrinterMetrics(Iflag);
			}

			//cc
			//flag value 0x20000000
			Iflag = oldCompat.is_flag1(0x20000000);
			if (Iflag) {
				dstCompat.setWw6BorderRules(Iflag);
			}

			//dd
			//flag value 0x40000000
			Iflag = oldCompat.is_flag1(0x40000000);
			if (Iflag) {
				dstCompat.setWrapTrailSpaces(Iflag);
			}

			//ee
			//flag value 0x80000000
			Iflag = oldCompat.is_flag1(0x80000000);
			// 0x80000000 is an int with only the sign bit set, so this tests the highest bit of
			// the first word.
			if (Iflag) {
				dstCompat.setFootnoteLayoutLikeWW8(Iflag);
			}

			//two Flag
			//ff
			//flag value 0x01
			Iflag = oldCompat.is_flag2(0x00000001);
			if (Iflag) {
				dstCompat.setShapeLayoutLikeWW8(Iflag);
			}

			//gg
			//flag value 0x02
			Iflag = oldCompat.is_flag2(0x00000002);
			if (Iflag) {
				dstCompat.setAlignTablesRowByRow(Iflag);
			}

			//hh
			//flag value 0x04
			Iflag = oldCompat.is_flag2(0x00000004);
			if (Iflag) {
				dstCompat.setForgetLastTabAlignment(Iflag);
			}

			//ii
			//flag value 0x08
			Iflag = oldCompat.is_flag2(0x00000008);
			if (Iflag) {
				dstCompat.setAdjustLineHeightInTable(Iflag);
			}

			//jj
			//flag value 0x10
			Iflag = oldCompat.is_flag2(0x00000010);
			if (Iflag) {
				dstCompat.setAutoSpaceLikeWord95(Iflag);
			}

			//kk
			//flag value 0x20
			Iflag = oldCompat.is_flag2(0x00000020);
			if (Iflag) {
				dstCompat.setNoSpaceRaiseLower(Iflag);
			}

			//ll
			//flag value 0x40
			Iflag = oldCompat.is_flag2(0x00000040);
			if (Iflag) {
				dstCompat.setDoNotUseHTMLParagraphAutoSpacing(Iflag);
			}

			//mm
			//flag value 0x80
			Iflag = oldCompat.is_flag2(0x00000080);
			if (Iflag) {
				dstCompat.setLayoutRawTableWidth(Iflag);
			}

			//nn
			//flag value 0x100
			Iflag = oldCompat.is_flag2(0x00000100);
			if (Iflag) {
				dstCompat.setLayoutTableRowsApart(Iflag);
			}

			//oo
			//flag value 0x200
			Iflag = oldCompat.is_flag2(0x00000200);
			if (Iflag) {
				dstCompat.setUseWord97LineBreakingRules(Iflag);
			}

			//pp
			//flag value 0x400
			Iflag = oldCompat.is_flag2(0x00000400);
			if (Iflag) {
				dstCompat.setBreakWrappedTables(Iflag);
			}

			//qq
			//flag value 0x800
			Iflag = oldCompat.is_flag2(0x00000800);
			if (Iflag) {
				dstCompat.setSnapToGridInCell(Iflag);
			}

			//rr
			//flag value 0x1000
			Iflag = oldCompat.is_flag2(0x00001000);
			if (Iflag) {
				dstCompat.setDontAllowFieldEndSelect(Iflag);
			}

			//ss
			//flag value 0x2000
			Iflag = oldCompat.is_flag2(0x00002000);
			if (Iflag) {
				dstCompat.setApplyBreakingRules(Iflag);
			}

			//tt
			//flag value 0x4000
			Iflag = oldCompat.is_flag2(0x00004000);
			if (Iflag) {
				dstCompat.setWrapTextWithPunct(Iflag);
			}

			//uu
			//flag value 0x8000
			Iflag = oldCompat.is_flag2(0x00008000);
			if (Iflag) {
				dstCompat.setUseAsianBreakRules(Iflag);
			}

			//vv
			//flag value 0x10000
			Iflag = oldCompat.is_flag2(0x00010000);
			if (Iflag) {
				dstCompat.setUseWord2002TableStyleRules(Iflag);
			}

			//ww
			//flag value 0x20000
			Iflag = oldCompat.is_flag2(0x00020000);
			if (Iflag) {
				dstCompat.setDontGrowAutofit(Iflag);
			}

			//xx
			//flag value 0x40000
			Iflag = oldCompat.is_flag2(0x00040000);
			if (Iflag) {
				dstCompat.setUseFELayout(Iflag);
			}

			//compatibility related 속성들을 가진 dstCompat을 dstDocPr에 세팅한다.
			dstDocPr.setCompat(dstCompat);
		}
	}

    /**
     * Converts every section of the body into the story storyId, then updates element positions,
     * first in the main story and then in each header/footer, text box, footnote/endnote and
     * comment story the document lists. Runs receive provisional offsets tempP0 and tempP1 when
     * added, and positions are updated only once every story is filled. Note and comment stories
     * also update their own positions, and bookmarks and annotations are positioned last, after
     * all stories.
     */
    private void convertBody(W_wordDocument filterWordDoc, W_body body, Document document, int storyId, boolean fastLoad) {
        // mainStory is the story given by storyId, which converter creates just before this call.
        Story mainStory = document.getStory(storyId);
        int sectionCount = body.countSection();

        for (int sectionIndex = 0; sectionIndex < sectionCount; sectionIndex++) {
            WX_sect section = body.getSection(sectionIndex);
            convertSection(filterWordDoc, section, mainStory, fastLoad);
        }
        updateElementPosition(document.getStory(document.getMainStory())); // 본문 스토리
        // A null id array skips that kind of story; getStoryIDs is called once for the check and
        // again for the loop.
        if (Document.getStoryIDs(document.getHdrFtrStories()) != null) {
            int[] ids = Document.getStoryIDs(document.getHdrFtrStories());
            for (int id : ids) {
                updateElementPosition(document.getStory(id)); // header, footer 스토리
            }
        }
        if (Document.getStoryIDs(document.getTextBoxStories()) != null) {
            int[] ids = Document.getStoryIDs(document.getTextBoxStories());
            for (int id : ids) {
                updateElementPosition(document.getStory(id)); // Textbox 스토리
            }
        }
        if (Document.getStoryIDs(document.getFntEntStories()) != null) {
            int[] fntentStoryIDs = Document.getStoryIDs(document.getFntEntStories());
            for (int storyID : fntentStoryIDs) {
                // The cast assumes every story listed among the footnote/endnote stories is an
                // FtnEdnStory; comment stories below are cast to CommentStory likewise.
                FtnEdnStory story = (FtnEdnStory)document.getStory(storyID); // FootNote & EndNote 스토리
                updateElementPosition(story);
                story.updatePosition();
            }
        }
        if (Document.getStoryIDs(document.getCommentStories()) != null) {
            int[] commentStoryIDs = Document.getStoryIDs(document.getCommentStories());
            for (int storyID : commentStoryIDs) {
                CommentStory story = (CommentStory)document.getStory(storyID); // Comments story
                updateElementPosition(story);
                story.updatePosition();
            }
        }
        // 책갈피의 위치 조정
        document.getBookmarkManager().updatePosition();
        document.getAnnotationManager().updatePosition(document);
    }

    /**
     * Appends one section to ownerStory. When content exists and the current content root has
     * section properties, the last run of the previous section is retyped with run type 7. A new
     * content root is then prepared, given this section's properties and closed, and the section's
     * paragraph-level elements are converted into it in order. Nested WX_sect elements come back
     * here through convertParaLevelElement.
     */
    private void convertSection(W_wordDocument filterWordDoc, WX_sect section,
            Story ownerStory, boolean fastLoad) {
        int mainStoryID = ownerStory.document.getMainStory();
        int storyID = ownerStory.id;

        // Section 이 여러 개일 경우 이를 구별해주기 위해 이전 섹션의 마지막 문자에 표식을 부여함
        if (ownerStory.rootElement.getElementCount() > 0) {
            Story.Element elmt = ownerStory.getContentRootElement();
            if (elmt != null && elmt.attr != -1) {
                Story.Element lastElt = ownerStory.getLeafElement(ownerStory.getLength() - 1);

                PropertiesPool poolOfProps = lastElt.getPropertiesPool();
                RunProperties prevRunPr = poolOfProps.getRunProperties(lastElt.attr);
                // The pooled RunProperties is cloned before its run type changes, so other runs
                // sharing that pool entry keep their type; the clone is pooled as a new entry and
                // the last run points at it.
                RunProperties runPr = prevRunPr.clone();
                runPr.setRunType(7);
                lastElt.attr = poolOfProps.addRunProperties(runPr);
            }
        }
        ownerStory.prepareContentRootElement();

        {// 현재 섹션의 SectionProperties를 생성
            W_sectPr sectPr = section._sectPr;
            if (sectPr != null) {
                SectionProperties sectionProps = createSectionPr(filterWordDoc,
                        sectPr, ownerStory.getContentRootElement(), fastLoad);
                // The content root's attribute becomes the pool index of the section properties;
                // createSectionPr has already created the section's header and footer stories.
                int poolAttr = ownerStory.document.getPropertiesPool().addSectionProperties(sectionProps);
                ownerStory.getContentRootElement().attr = poolAttr;
            }
        }
        ownerStory.closeContentRootElement();
        // 문단 요소들을 컨버전

        Vector paras = section.getParaLevelElement();
        IParaLevelElement[] paraElts = (IParaLevelElement[])paras.toArray(new IParaLevelElement[0]);
        // listSize is the element count seen after the previous element, so the listener hears
        // only of elements that actually added something. For example, after four paragraphs the
        // count is 4; a bookmark start that only queues a marker leaves it at 4 and sends no
        // event, while a following paragraph raises it to 5 and reports element 4.
        int listSize = 0;
        for (int ii = 0; ii < paraElts.length; ii++) {
            convertParaLevelElement(filterWordDoc, paraElts[ii], ownerStory.getContentRootElement(), fastLoad);
            if (mainStoryID == storyID) { // 본문에 대해서만 프로그레스
                if (iFastLoadingListener != null) {
                    int size = ownerStory.getContentRootElement().getElementCount();

                    if (size != listSize) {
                        listSize = size;
                        // The newest child of the content root is reported: the paragraph for a
                        // W_p, the table for a W_tbl.
                        Story.Element newPara = ownerStory.getContentRootElement().getElement(size - 1);
                        iFastLoadingListener.loadedElement(newPara);
                    }
                }
            }
            // With fastLoad, each converted source element is dropped from both the array and the
            // source vector so it can be freed while the rest of the section is converted; the
            // vector keeps its size, with nulls in the finished slots.
            if (fastLoad == true) {
                paraElts[ii] = null;
                paras.setElementAt(null, ii);
            }
        }
    }

    /**
     * Dispatches one paragraph-level source element on its runtime type and adds the result under
     * parentElt. W_p and Caption become paragraph branches; W_tbl becomes a table branch with rows
     * and cells; WX_sect recurses into convertSection; WX_pBdrGroup is skipped; bookmark and
     * comment markers update bookMarkMap, commentMap and addExtraAmlRunList. Table cells, notes,
     * comments, headers, footers and text boxes all call back here with their own content roots.
     */
    private void convertParaLevelElement(W_wordDocument filterWordDoc, IParaLevelElement paraLevelElt,
            Story.Element parentElt, boolean fastLoad) {
        if (paraLevelElt instanceof W_p) {
            PropertiesPool propPool = parentElt.getPropertiesPool();
            W_p p = (W_p)paraLevelElt;
            // The paragraph branch is attached to its parent before its properties and runs are
            // filled in.
            Story.Element paraElt = parentElt.story.createBranchElement(XML.Tag.w_p, parentElt);

            parentElt.add(paraElt);
            // 문단 속성을 먼저 컨버전
            W_pPr pPr = p.get_pPr();
            if (pPr != null) {
                ParagraphProperties paragraphPropsOnPPr = createParaPr(
                        filterWordDoc, parentElt.story.document, pPr,
                        parentElt, null, fastLoad);
                // 목록 속성이 있으면 목록 관리자에 등록하고, 스타일에만 목록이 있으면 기본 목록 속성을 둔다
                Document document = paraElt.story.document;
                // A paragraph with list properties of its own is registered with the list number
                // manager. One without them gets DEFAULT_LISTPR only when its paragraph style's
                // paragraph properties have list properties, and such a paragraph is not
                // registered with the manager here.
                ListProperties listProps = paragraphPropsOnPPr.getListPr(true);
                if (listProps != null) {
                    document.getListNumberManager().addList(paraElt, listProps);
                } else {
                    PropertiesPool pool = document.getPropertiesPool();
                    // A style id of -1 means the paragraph names no style, so no fallback list is
                    // considered.
                    int styleID = paragraphPropsOnPPr.getStyle(true);
                    if (styleID != -1) {
                        ParagraphStyle paraStyle = (ParagraphStyle)pool.getStyle(styleID);
                        int paraPrAttr = paraStyle.getParagraphProperties(true);
                        if (paraPrAttr != -1) {
                            ParagraphProperties stylePropsOnPPr = pool.getParagraphProperties(paraPrAttr);
                            if (stylePropsOnPPr.getListPr(true) != null) {
                                paragraphPropsOnPPr.setListPr(DEFAULT_LISTPR);
                            }
                        }
                    }
                }

                // The paragraph properties are pooled only now, after the list step, so the pooled
                // entry includes DEFAULT_LISTPR when it was set.
                paraElt.attr = propPool.addParagraphProperties(paragraphPropsOnPPr);

                // Paragraphs whose pooled properties carry annotation properties are registered as
                // annotation elements of the document.
                if (paraElt.getPropertiesPool().getParagraphProperties(paraElt.attr).getAnnotationProperties(false) != null) {
                    paraElt.story.document.addAnnotationElement(paraElt, false);
                }
            }

            // 앞서 보류된 책갈피, 주석 시작 Run들을 현재 문단에 넣는다.
            if (addExtraAmlRunList.size() > 0) {

                Document targetDoc = paraElt.story.document;
                // Queued start markers become runs of this paragraph, each adding SPECIAL_STRING
                // to the story. A bookmark marker (bookmark id not -1) looks that id up in
                // bookMarkMap; on success the bookmark's start is set to the story length just
                // after the marker's text, otherwise the marker is registered as an annotation
                // element. A comment marker (story id not -1) sets its comment story's start the
                // same way. Any other run only logs an error.
                for(Story.LeafElement theLeaf : addExtraAmlRunList) {

                    // The marker was created with no parent, so it is reparented here before
                    // addRun attaches it.
                    theLeaf.parent = (Story.BranchElement)paraElt;

                    // Run 요소를 문단에 추가하고
                    addRun(paraElt, theLeaf, IDelimiterSymbols.SPECIAL_STRING);

                    RunProperties currRunPr = targetDoc.getPropertiesPool().getRunProperties(theLeaf.attr);
                    Integer idOfBookMarkFromRunPr = currRunPr.getBookMarkID(true);

                    if(idOfBookMarkFromRunPr.intValue() != -1) {

                        // 책 갈피이고
                        Integer id = bookMarkMap.get(idOfBookMarkFromRunPr);
                        if (id != null) {

                            BookMark theBookMark = targetDoc.getBookmarkManager().getBookMark(bookMarkMap.get(idOfBookMarkFromRunPr).intValue());

                            theBookMark.tempP0 = paraElt.story.getLength(); // 시작위치 설정하고
                        }
                        else {
                            // BookMark가 유효하지 않을 경우 Annotation으로 취급하기
                            targetDoc.addAnnotationElement(theLeaf, false);
                        }
                    }
                    else if(currRunPr.getStoryID().intValue() != -1) { // Comment일 경우

                        ((CommentStory)targetDoc.getStory(currRunPr.getStoryID())).tempP0 = ((Story.Element)theLeaf).story.getLength(); // 시작위치 설정하고
                    }
                    else {
                        TFLog.error(TFLog.Category.WRITE, "Sect에 이상한 Run이 들어온다!");
                    }
                }

                // Clearing the queue keeps each marker in the first paragraph that follows it and
                // in no other.
                addExtraAmlRunList.clear(); // 처리가 끝났으니 비워준다.
            }

            // Run Level은 하위요소를 가져서 처리
            int runSize = p.countOfRun();
            // Runs are converted in source order, each appending its text to the story after any
            // adopted markers.
            for (int ii = 0; ii < runSize; ii++) {
                IRunLevelElement runLevelElt = p.getRunElt(ii);
                convertRunLevelElement(filterWordDoc, runLevelElt, null, paraElt, fastLoad);
            }

            // Effective paragraph properties are resolved only after the runs exist, from paraElt
            // through ParagraphPropertiesResolver.
            ParagraphProperties paraPr = ParagraphPropertiesResolver.getParagraphProperties(paraElt);

            // Every paragraph ends with a run holding NEW_LINE_STRING. Its properties are the
            // resolved paragraph run properties, cloned and retyped to 5 (paragraph end) so the
            // shared pool entry is untouched; when none resolve, a new RunProperties of type 5 is
            // used instead.
            Story.LeafElement leafElt = paraElt.story.createLeafElement(XML.Tag.w_r, paraElt);
            addRun(paraElt, leafElt, IDelimiterSymbols.NEW_LINE_STRING);
            leafElt.attr = paraPr.getRunProperties(true);

            // 실제로 적용되는 RunPr가 있다면 종단 문자의 속성을 그걸로 적용하고, 어찌되었든 TYPE_PARA_END로 설정
            PropertiesPool pool = ((Story.Element)leafElt).story.document.getPropertiesPool();
            if (leafElt.attr != -1) {
                RunProperties effectiveRunPropsInTerminator = pool.getRunProperties(leafElt.attr);
                if (effectiveRunPropsInTerminator != null) {
                    effectiveRunPropsInTerminator = effectiveRunPropsInTerminator.clone();
                    effectiveRunPropsInTerminator.setRunType(5);
                    leafElt.attr = pool.addRunProperties(effectiveRunPropsInTerminator);
                }
            } else {
                RunProperties effectiveRunPropsInTerminator = new RunProperties();
                effectiveRunPropsInTerminator.setRunType(5);
                leafElt.attr = pool.addRunProperties(effectiveRunPropsInTerminator);
            }

        } else if (paraLevelElt instanceof W_tbl) {
            // Tables are converted along two paths. With a non-empty tblGrid, the grid becomes the
            // TblGrid and each non-annotation row is converted cell by cell. Without one, column
            // boundaries are rebuilt from the rows, either from cell widths or by merging every
            // row's grid positions, and each row is fitted to those boundaries before its cells
            // are converted. Either way a row is added only when it gained children, and is then
            // closed by createTableCellRun.
            W_tbl w_tbl = (W_tbl)paraLevelElt;
            // 테이블을 넣고,
            Document document = parentElt.story.document;
            Story.Element tableElt = parentElt.story.createBranchElement(XML.Tag.w_tbl, parentElt);
            parentElt.add(tableElt);

            // 테이블의 속성을 생성해 주고
            TableProperties tableProps = createTableProperties(filterWordDoc,
                    document, w_tbl._tblPr, parentElt, fastLoad);

            // 테이블의 GridPositions에 대한 정보를 얻는다.
            W_tblGrid tblGrid = w_tbl._tblGrid;
            if(tblGrid != null && tblGrid.getTableGrid() != null && tblGrid.getTableGrid().length > 0) {

                tableProps.setTblGrid(new TblGrid(tblGrid.getTableGrid()));

                int size = w_tbl._rows.size();
                for (int ii = 0; ii < size; ii++) {

                    ITblRow tr = w_tbl.get_row(ii);

                    // A row branch is created for every source row, annotation markers included,
                    // but only real rows that gained children are added to the table.
                    Story.BranchElement rowElt = tableElt.story.createBranchElement(XML.Tag.w_tr, tableElt);

                    // AML인 경우 아니면
                    if(tr.is_aml_annotation() == false) {
                        // Row properties are pooled and attached before the cells are converted; a
                        // row without trPr keeps attr -1.
                        W_trPr trPr = ((W_tr)tr).get_trPr();
                        if (trPr != null) {
                            TableRowProperties rowPr = createTableRowProperties(
                                    filterWordDoc, trPr,
                                    tableElt, tableElt.story.document,
                                    fastLoad);

                            PropertiesPool propPool = tableElt.getPropertiesPool();
                            rowElt.attr = propPool.addTableRowProperties(rowPr);
                        }

                        int cellSize = ((W_tr)tr).getCellSize();
                        for (int jj = 0; jj < cellSize; jj++) {
                            convertTableCell(filterWordDoc, ((W_tr)tr).getCell(jj), rowElt, fastLoad);
                        }

                        if (rowElt.nchildren > 0) {
                            tableElt.add(rowElt);
                            createTableCellRun(rowElt, true);
                        }
                    }
                    else {
                        // Row-level start markers are only logged. End markers close a pending
                        // comment or bookmark at the current story length; a closed bookmark is
                        // registered as an annotation element and removed from bookMarkMap, so a
                        // later end with the same id is ignored.
                        if(tr instanceof HTblRowStartComment) { // AML만 따로 처리
                            TFLog.warn(TFLog.Category.WRITE, "appeared <w:tr> level comment-start");
                        }
                        else if(tr instanceof HTblRowEndComment) {

                            // Integer.valueOf throws NumberFormatException when _id is not a
                            // decimal integer, for this and every other marker id parsed below.
                            int targetID = Integer.valueOf(((HTblRowEndComment)tr)._id);
                            Integer targetID2 = commentMap.get(targetID);
                            if (targetID2 != null) {
                                CommentStory commentStory = (CommentStory)tableElt.story.document.getStory(targetID2.intValue());
                                // 현재 Story의 길이로 종료지점 설정
                                commentStory.tempP1 = tableElt.story.getLength();
                            }
                        }
                        else if(tr instanceof HTblRowStartBookmark) {
                            TFLog.warn(TFLog.Category.WRITE, "appeared <w:tr> level bookmark-start");
                        }
                        else if(tr instanceof HTblRowEndBookmark) {

                            int targetID = Integer.valueOf(((HTblRowEndBookmark)tr)._id);
                            Integer bookMarkID = bookMarkMap.get(targetID);

                            if(bookMarkID != null) {

                                Document theBookMarkDoc = tableElt.story.document;

                                BookMark theBookMark = theBookMarkDoc.getBookmarkManager().getBookMark(bookMarkID);

                                // Bookmark의 종료시점을 표시한다.
                                theBookMark.tempP1 = tableElt.story.getLength();

                                theBookMarkDoc.addAnnotationElement(theBookMark); // 강제 등록시도

                                bookMarkMap.remove(targetID); // 해당 요소 삭제
                            }
                        }
                    }
                }

                tblGrid.get_annotation();
            }
            else {

                // The path without a grid decides from row 0 alone. When that row is an annotation
                // marker, no grid is set and no row is converted, so the table branch stays empty.
                ITblRow tr = w_tbl.get_row(0);

                // AML이 아닌 경우만 진행
                if(tr.is_aml_annotation() == false) {

                    Vector<Integer> gridPositions = ((W_tr)tr).get_gridColPos();

                    // With at most one grid position on the first row, boundaries are rebuilt by
                    // makeSpanInfo_old from the cells' gridCol widths, and the grid widths are the
                    // differences between successive boundaries, the first measured from 0. For
                    // example boundaries 3000, 5000 and 9000 give widths 3000, 2000 and 4000.
                    if (gridPositions == null || gridPositions.size() <= 1) {

                        gridPositions = makeSpanInfo_old(w_tbl);
                        {
                            int[] cellGrids = new int[gridPositions.size()];
                            int preColumn = 0;
                            int curColumn = 0;
                            for (int ii = 0, jj = gridPositions.size(); ii < jj; ii++) {
                                preColumn = curColumn;
                                curColumn = (gridPositions.elementAt(ii)).intValue();
                                cellGrids[ii] = curColumn - preColumn;
                            }
                            tableProps.setTblGrid(new TblGrid(cellGrids));
                        }
                    }
                    else { // grid 정보가 유효한 경우 위치 정보를 구할 수 있다.

                        // Merges every row's ascending grid positions into one sorted list without
                        // duplicates. pos is not reset between positions of one row, so each row
                        // is merged in a single forward pass. For example rows with positions 0,
                        // 3000, 9000 and 0, 5000, 9000 merge to 0, 3000, 5000, 9000.
                        Vector<Integer> columnVec = new Vector<Integer>();

                        int rowSize = w_tbl._rows.size();
                        for (int ii = 0; ii < rowSize; ii++) {

                            ITblRow tempTR = w_tbl.get_row(ii);
                            if(tempTR.is_aml_annotation() == false) {

                                W_tr curRow = (W_tr)tempTR;

                                Vector<Integer> rowGrid = curRow.get_gridColPos();

                                // A row with no grid adds no positions here; it is cut up later
                                // using the merged positions.
                                if (rowGrid == null) {
                                    continue;
                                }
                                int rowGridPosSize = curRow.get_gridColPos().size();
                                int pos = 0;
                                for (int jj = 0; jj < rowGridPosSize; jj++) {

                                    int curRowPos = curRow.get_gridColPos().elementAt(jj).intValue();
                                    // 현재 열의 위치를 갖고

                                    for ( ; pos < columnVec.size(); pos++) {

                                        int curColPos = columnVec.elementAt(pos).intValue();
                                        // 현재 항목의 위치를 가져와서 비교하는데

                                        if (curRowPos < curColPos) { // 현재 항목보다 작으면 끼워넣고
                                            // Inserting before the first larger stored position
                                            // keeps columnVec sorted, and an equal position stops
                                            // the scan without being added again.
                                            columnVec.insertElementAt(new Integer(curRowPos), pos);

                                            break;
                                        }
                                        else {
                                            if (curRowPos == curColPos) {
                                                break;
                                            }
                                        }
                                    }

                                    // A position beyond every stored one is appended at the end.
                                    if (pos == columnVec.size()) {
                                        columnVec.addElement(new Integer(curRowPos));
                                    }
                                }
                            }
                        }
                        gridPositions = columnVec;

                        // Widths are differences between neighbouring boundaries, so n boundaries
                        // give n-1 columns; the merged example 0, 3000, 5000, 9000 gives 3000,
                        // 2000 and 4000.
                        int start = columnVec.get(0).intValue();
                        int[] cellGrids = new int[columnVec.size() - 1];
                        int sizeOfColumnVec = columnVec.size();
                        for (int ii = 1, jj = 0; ii < sizeOfColumnVec; ii++, jj++) {
                            int curColumn = (columnVec.elementAt(ii)).intValue();
                            cellGrids[jj] = (curColumn - start);
                            start = curColumn;
                        }
                        tableProps.setTblGrid(new TblGrid(cellGrids));
                    }

                    // Every source row is visited again; annotation markers go to the branch below
                    // instead of becoming rows.
                    int size = w_tbl._rows.size();
                    for (int ii = 0; ii < size; ii++) {

                        ITblRow tempRow = w_tbl.get_row(ii);
                        if(tempRow.is_aml_annotation() == false) {
                            W_tr curRow = (W_tr)tempRow;
                            Story.BranchElement rowElt = tableElt.story.createBranchElement(XML.Tag.w_tr, tableElt);

                            // A row with its own grid positions is fitted to the merged boundaries
                            // by adjustGrid, which rewrites its gridBefore, gridAfter and cell
                            // spans, and its cells are then converted as they are. A row without
                            // grid positions is cut up by its cells' gridCol widths in
                            // convertCellsWithTblGrid.
                            if ((curRow.get_gridColPos()) != null) {
                                adjustGrid(curRow, gridPositions);
                                convertCellsWithoutTblGrid(filterWordDoc, curRow, rowElt, tableElt, fastLoad);
                            }
                            else {
                                convertCellsWithTblGrid(filterWordDoc, curRow, rowElt, tableElt, gridPositions, fastLoad);
                            }

                            if (rowElt.nchildren > 0) {
                                // 실질적인 테이블에 Row를 삽입
                                tableElt.add(rowElt);
                                createTableCellRun(rowElt, true);
                            }
                        }
                        else {
                            // Markers between rows are handled as in the grid path above, measured
                            // against the story of parentElt, in which the table branch was
                            // created.
                            if(tempRow instanceof HTblRowStartComment) { // AML만 따로 처리
                                TFLog.warn(TFLog.Category.WRITE, "appeared <w:tr> level comment-start");
                            }
                            else if(tempRow instanceof HTblRowEndComment) {

                                int targetID = Integer.valueOf(((HTblRowEndComment)tempRow)._id);
                                Integer targetID2 = commentMap.get(targetID);

                                if (targetID2 != null) {
                                    CommentStory commentStory = (CommentStory)parentElt.story.document.getStory(targetID2.intValue());

                                    // 현재 Story의 길이로 종료지점 설정
                                    commentStory.tempP1 = parentElt.story.getLength();
                                }
                            }
                            else if(tempRow instanceof HTblRowStartBookmark) {
                                TFLog.warn(TFLog.Category.WRITE, "appeared <w:tr> level bookmark-start");
                            }
                            else if(tempRow instanceof HTblRowEndBookmark) {

                                int targetID = Integer.valueOf(((HTblRowEndBookmark)tempRow)._id);
                                Integer bookMarkID = bookMarkMap.get(targetID);

                                if(bookMarkID != null) {

                                    Document theBookMarkDoc = parentElt.story.document;

                                    BookMark theBookMark = theBookMarkDoc.getBookmarkManager().getBookMark(bookMarkID);

                                    // Bookmark의 종료시점을 표시한다.
                                    theBookMark.tempP1 = parentElt.story.getLength();

                                    // 강제 삽입
                                    theBookMarkDoc.addAnnotationElement(theBookMark);

                                    bookMarkMap.remove(targetID); // 해당 요소 삭제
                                }
                            }
                        }
                    }
                }
            }

            // Table properties are pooled last, after the grid has been set from the rows.
            PropertiesPool propPool = document.getPropertiesPool();
            tableElt.attr = propPool.addTableProperties(tableProps);
        }
        else if (paraLevelElt instanceof WX_pBdrGroup) {
            // 변환하지 않는다
        }
        else if (paraLevelElt instanceof WX_sect) {
            convertSection(filterWordDoc, (WX_sect)paraLevelElt, parentElt.story, fastLoad);
        }
        else if (paraLevelElt instanceof Caption) {
            // A caption becomes a paragraph like W_p, but without list handling, adopted markers
            // or a closing paragraph-end run.
            Caption caption = (Caption)paraLevelElt;
            // pPr을 converting 한다.
            W_pPr pPr = caption._pPr;
            // 현재 story 서브인 곳에 문단 요소를 새로 만든다.
            Story.BranchElement caparaElt = parentElt.story.createBranchElement(XML.Tag.w_p, parentElt);
            parentElt.add(caparaElt);
            // 문단 속성을 먼저 컨버전
            if (pPr != null) {
                ParagraphProperties paraprops = createParaPr(filterWordDoc,
                        parentElt.story.document, pPr, parentElt, null, fastLoad);
                caparaElt.attr = caparaElt.getPropertiesPool().addParagraphProperties(paraprops);
            }

            // Run Level은 하위요소를 가져서 처리
            for (Enumeration<IRunLevelElement> enm = caption._runs.elements(); enm.hasMoreElements();) {
                IRunLevelElement runLevelElt = enm.nextElement();
                convertRunLevelElement(filterWordDoc, runLevelElt, null, caparaElt, fastLoad);
            }
        } else if (paraLevelElt instanceof HParaStartBookmark) {

            // A bookmark start between paragraphs registers a new bookmark with the bookmark
            // manager and queues a marker run (type 14, carrying the bookmark index) in
            // addExtraAmlRunList for the next paragraph. The source id maps to that index in
            // bookMarkMap; a non-numeric id makes Integer.parseInt throw.
            HParaStartBookmark startBookmark = (HParaStartBookmark)paraLevelElt;

            // BookMark AnnotProps 생성
            AnnotationProperties annotProp = new AnnotationProperties();
            annotProp.setAuthor(startBookmark.get_author());
            HDate createDate = startBookmark._createdate;
            if(createDate != null) {
                annotProp.setCreateDate(createDate.toString());
            }
            String nativeID = startBookmark._id;
            annotProp.setID(nativeID);
            annotProp.setInitials(startBookmark.get_initials());
            annotProp.setName(startBookmark._name);
            annotProp.setType("Word.Bookmark.Start");

            Document theBookMarkDoc = parentElt.story.document;

            // addBookMark returns the new bookmark's index, which is what the marker run and
            // bookMarkMap store.
            int targetBookMark = theBookMarkDoc.getBookmarkManager().addBookMark();

            BookMark bookMark = theBookMarkDoc.getBookmarkManager().getBookMark(targetBookMark);
            bookMark.bookMarkAnnotProp = annotProp;
            bookMark.relevantStoryID = parentElt.story.id;

            RunProperties tempProp = new RunProperties();
            tempProp.setRunType(14);
            tempProp.setBookMarkID(targetBookMark);

            // 자식 노드가 없는 이상 paraElt는 아직 상위가 지정되지 않았으므로 null로 넘긴다.
            Story.LeafElement elt = parentElt.story.createLeafElement(XML.Tag.w_r, null);
            elt.attr = elt.getPropertiesPool().addRunProperties(tempProp);

            addExtraAmlRunList.add(elt);

            // 다음에 따라오는 스트링의 시작 위치까지 포함해서 애노테이션 자리를 차지한다.
            bookMark.tempP0 = ((Story.Element)elt).story.getLength() + IDelimiterSymbols.SPECIAL_STRING.length();

            int pID = Integer.parseInt(nativeID);
            int cID = targetBookMark;

            bookMarkMap.put(pID, cID);
        } else if (paraLevelElt instanceof HParaEndBookmark) {
            // Closes a bookmark started earlier: its end becomes the current story length, the
            // bookmark is registered as an annotation element and its entry leaves bookMarkMap. An
            // id with no pending start is ignored.
            Document theBookMarkDoc = parentElt.story.document;

            HParaEndBookmark endBookmark = (HParaEndBookmark)paraLevelElt;
            int targetID = Integer.valueOf(endBookmark._id);
            Integer bookMarkID = bookMarkMap.get(targetID);

            if(bookMarkID != null) {

                int theBookMarkID = bookMarkID.intValue();

                BookMark theBookMark = theBookMarkDoc.getBookmarkManager().getBookMark(theBookMarkID);

                // 해당 Bookmark의 종료지점을 설정하고
                theBookMark.tempP1 = parentElt.story.getLength();

                int commentStart = theBookMark.getStartOffset();
                // 시작 위치가 끝 위치보다 뒤에 있으면 끝 위치를 시작 위치에 맞춘다
                if(commentStart > theBookMark.getEndOffset()) {
                    theBookMark.tempP1 = commentStart;
                }

                // 해당 문서에 해당 Bookmark를 등록하고
                theBookMarkDoc.addAnnotationElement(theBookMark);

                bookMarkMap.remove(targetID); // 해당 요소 삭제
            }
        } else if (paraLevelElt instanceof HParaStartComment) {
            // A comment start between paragraphs creates a new comment story tied to the current
            // story, starting at the current story length and holding the comment's author, date,
            // initials and name. Its marker run (type 13, carrying the comment story id) waits in
            // addExtraAmlRunList for the next paragraph, and the source id maps to the story id in
            // commentMap.
            HParaStartComment startCmt = (HParaStartComment)paraLevelElt;

            AnnotationProperties cmtAnnotProp = new AnnotationProperties();
            cmtAnnotProp.setAuthor(startCmt.get_author());
            HDate createDate = startCmt._createdate;
            if(createDate != null) {
                cmtAnnotProp.setCreateDate(createDate.toString());
            }
            String nativeID = startCmt._id;
            cmtAnnotProp.setID(nativeID);
            cmtAnnotProp.setInitials(startCmt.get_initials());
            cmtAnnotProp.setName(startCmt._name);
            cmtAnnotProp.setType("Word.Comment");

            Document theCommentDoc = parentElt.story.document;

            // newStory with the aml_content tag creates the CommentStory that will receive the
            // comment.
            int designateCommentID = theCommentDoc.newStory(XML.Tag.aml_content);

            CommentStory commentStory = (CommentStory)theCommentDoc.getStory(designateCommentID);

            commentStory.relevantStoryID = parentElt.story.id;
            commentStory.tempP0 = parentElt.story.getLength();
            commentStory.commentAnnotProp = cmtAnnotProp;

            // 주석 시작을 나타내는 Run 속성
            RunProperties tempProp = new RunProperties();
            tempProp.setRunType(13);
            tempProp.setStoryID(designateCommentID);

            // 자식 노드가 없는 이상 paraElt는 아직 상위가 지정되지 않았으므로 null로 넘긴다.
            Story.LeafElement elt = parentElt.story.createLeafElement(XML.Tag.w_r, null);
            elt.attr = elt.getPropertiesPool().addRunProperties(tempProp);

            addExtraAmlRunList.add(elt);

            commentMap.put(Integer.parseInt(nativeID), designateCommentID);

        } else if (paraLevelElt instanceof HParaEndComment) {
            // The end marker's id is read back from annotation properties built by
            // createAnnotationProperties, which keeps the source id when it is above the manager's
            // last annotation id or already in commentMap, and otherwise may give a new one. The
            // mapped comment story then ends at the current story length.
            Document theCommentDoc = parentElt.story.document;

            HParaEndComment endComment = (HParaEndComment)paraLevelElt;

            // 지정된 HParaEndComment의 Properties를 생성해 보고
            AnnotationProperties newAnnotProps = createAnnotationProperties(filterWordDoc, endComment, null, parentElt, theCommentDoc, null, fastLoad);
            int targetID = Integer.parseInt(newAnnotProps.getID(true));

            if(commentMap.get(targetID) != null) {

                CommentStory commentStory = (CommentStory)parentElt.story.document.getStory(commentMap.get(targetID).intValue());

                // 현재 Story의 길이로 종료지점 설정
                commentStory.tempP1 = parentElt.story.getLength();
            }
        }
    }

    /**
     * Builds sorted column boundaries from cell widths alone. For each non-annotation row, the
     * cells' gridCol widths are summed left to right and each running total becomes a boundary,
     * unless a stored boundary lies within visulaThreshold of it. A missing width counts as 0, and
     * curCellIdx only moves forward within a row. For example rows with widths 2000, 3000 and
     * 2000, 1000 give boundaries 2000, 3000 and 5000.
     */
    private static Vector<Integer> makeSpanInfo_old(W_tbl tbl) {
        Vector<Integer> spanInfo = new Vector<Integer>();

        // The matching tolerance is half of what Converter.convert returns for these arguments;
        // convertCellsWithTblGrid computes the same value.
        int visulaThreshold = (int)(Converter.convert(5, (float)1, 0)/2);
        int size = tbl._rows.size();
        for (int i=0; i<size; i++) {     
            ITblRow row = tbl.get_row(i);
            if (row.is_aml_annotation()) {
                continue;
            }
            
            int cellLenth = ((W_tr)row).getCellSize();
            int curCellIdx = 0;
            int curGridStart = 0;
            for (int j=0; j<cellLenth; j++) {
                W_tc cell = (W_tc)(((W_tr)row).getCell(j));
                int cellWidth = 0;
                if(cell.get_tcPr() != null && cell.get_tcPr().get_gridCol() != null) {
                    cellWidth = cell.get_tcPr().get_gridCol().intValue();
                }
                
                curGridStart += cellWidth;
                while (curCellIdx < spanInfo.size()) {
                    int tempSpan = spanInfo.elementAt(curCellIdx).intValue();
                    
                    // find cell have same start
                    if (curGridStart >= tempSpan - visulaThreshold && curGridStart <= tempSpan + visulaThreshold) {
                        break;
                    }
                    
                    // find a new insert place
                    if (curGridStart <  tempSpan ) {
                        // A total smaller than the current stored boundary is inserted before it,
                        // keeping the list sorted.
                        spanInfo.insertElementAt(new Integer(curGridStart), curCellIdx);
                        break;                        
                    }
                    
                    curCellIdx++;
                }
                
                // A total past every stored boundary is appended.
                if (curCellIdx == spanInfo.size()) {
                    // cell need to added at last
                    spanInfo.addElement(new Integer(curGridStart));
                }
            }
        }

        return spanInfo;
    }

    /**
     * Counts the row's real cells, leaving out annotation markers.
     */
    private static int countCells(W_tr row) {
        int cells = 0;
        for (int i=0; i<row.getCellSize(); i++) {
            if (!row.getCells().elementAt(i).is_aml_annotation()) {
                cells++;
            }
        }

        return cells;
    }
    
    /**
     * Adjusts gridBefore, gridAfter and the gridSpan of the cells of <code>w_tr</code>
     * to the given span positions.
     */
    private void adjustGrid(W_tr w_tr, Vector<Integer> spanInfo) {
        // Fits a row with its own grid positions to the table-wide boundaries spanInfo in three
        // steps. It finds where the row starts and sets gridBefore, from wBefore when that is
        // non-zero or else from the row's first grid position. It gives each real cell a gridSpan
        // counting the boundaries it crosses. It sets gridAfter from the boundaries beyond the
        // row's end. diffStartIdx carries the current boundary index through all three steps.
        W_trPr w_trPr = w_tr.get_trPr();
        Vector<Integer> tableGrid = w_tr.get_gridColPos();
        // span index at which the next cell starts
        int diffStartIdx = 0;
        if (w_trPr != null && w_trPr.get_wBefore() != null && w_trPr.get_wBefore().get_w().intValue() != 0 ) {
            int diffWidth = w_trPr.get_wBefore().get_w().intValue();
            
            int extraWidth = 0;
            
            if (w_trPr.get_tblCellSpacingType() != null && w_trPr.get_tblCellSpacing() != null) {
                extraWidth = (w_trPr.get_tblCellSpacingType().intValue() == 2 ? 1 : 0 )
                    * w_trPr.get_tblCellSpacing().intValue();
            }
            
            // Cell spacing counts only when its type is 2, and then three times its value is added
            // to the wBefore width before matching; for example wBefore 500 with spacing 20 of
            // type 2 is matched as 560.
            diffWidth += extraWidth * 3;
            
            // Boundaries are measured from the first one. An exact match sets gridBefore to its
            // index; otherwise the first larger boundary is taken, or the one before it when that
            // one is strictly closer. For example offsets 0, 400 and 1000 with a width of 560:
            // 1000 is larger, and 560-400=160 is less than 1000-560=440, so gridBefore is 1.
            for (int i=0; i<spanInfo.size(); i++) {
                int cellWidth = spanInfo.elementAt(i).intValue() - spanInfo.elementAt(0).intValue();
                if (diffWidth == cellWidth) {
                    w_trPr.set_gridBefore(i - diffStartIdx);
                    diffStartIdx = i;
                    break;
                } else if (diffWidth < cellWidth)  {
                    // not such cell
                    if (i - 1 >= 0) {
                        // compare to find closet cell
                        int prevOffset = spanInfo.elementAt(i-1).intValue() - spanInfo.elementAt(0).intValue();
                        if (diffWidth - prevOffset < cellWidth - diffWidth) {
                            i--;
                        }
                    }
                    w_trPr.set_gridBefore(i - diffStartIdx);
                    diffStartIdx = i;
                    break;
                } 
            }
        } else {
            // use tblGrid to find how many span positions lie before the row start
            int gridStartPos = tableGrid.elementAt(diffStartIdx).intValue();
            // Without wBefore, the boundaries to the left of the row's first grid position are
            // counted; when there are some and the row has properties, the count becomes
            // gridBefore and their width a wBefore of type 2. For example boundaries 0, 1500, 3000
            // and a row starting at 1500 give gridBefore 1 and wBefore 1500, and diffStartIdx
            // moves to 1.
            int diffCellCount = 0;
            for (int i=0; i<spanInfo.size(); i++) {
                int cellStartPos = spanInfo.elementAt(i).intValue();
                if (gridStartPos <= cellStartPos) {
                    if (diffCellCount != 0 && w_trPr != null) {
             
                        w_trPr.set_gridBefore(diffCellCount);
                        // use this as offset
                        int diffWidth = spanInfo.elementAt(diffCellCount).intValue() - spanInfo.elementAt(diffStartIdx).intValue();
                        w_trPr.set_wBefore(new W_wBefore(2, diffWidth));
                    }
                    diffStartIdx = i;
                    break;
                } else if (gridStartPos > cellStartPos) {
                    diffCellCount++;
                }
            }
        }
        
        
        // Adjust cell according to tblGrid
        if (tableGrid.size() < countCells(w_tr) + 1) {
            // if cell do not have enough information, just remove the first n cell.
            int cellNeedToRemove = countCells(w_tr) + 1 - tableGrid.size();
            // The removal edits the source row's cell vector itself, so the span step below and
            // convertCellsWithoutTblGrid see only the cells that remain; for example 4 real cells
            // and 4 grid positions remove the first real cell, skipping any markers before it.
            int cellIdx = 0;
            while (cellNeedToRemove > 0 && cellIdx < w_tr.getCellSize()) {
                if (!w_tr.getCells().elementAt(cellIdx).is_aml_annotation()) {
                    w_tr.getCells().removeElementAt(cellIdx);
                    cellNeedToRemove--;
                } else {
                    cellIdx++;
                }
            }
        }
        
        // preExcludeCount skips annotation markers, so the k-th real cell reads grid position k+1,
        // its right edge. The cell's gridSpan is the number of boundaries from diffStartIdx to the
        // boundary equal to that edge, and diffStartIdx then moves there; diffStartIdx 1 and an
        // edge equal to boundary 3 give gridSpan 2. A cell whose edge matches no boundary, or that
        // has no tcPr, keeps its span and leaves diffStartIdx where it was.
        int preExcludeCount = 0;
        for (int i=0; i<w_tr.getCellSize(); i++) {
            ITblCell tblCell = w_tr.getCells().elementAt(i);
            if (tblCell.is_aml_annotation()) {
                preExcludeCount++;
                continue;
            }
            
            W_tc cell = (W_tc)w_tr.getCells().elementAt(i);
            // tableGrid boundry is bigger than spanInfo boundry by one.
            int newCellWidthBoundry = tableGrid.elementAt(i - preExcludeCount + 1).intValue();
            int j = diffStartIdx;
            while (j < spanInfo.size()) {
                int currentBoundry = spanInfo.elementAt(j).intValue();
                if (cell.get_tcPr() != null && newCellWidthBoundry == currentBoundry) {
                    cell.get_tcPr().set_gridSpan(j - diffStartIdx);
                    // The same span is also written into the tcPr held by a cell property
                    // annotation, when the cell has one.
                    if (cell.get_tcPr().get_annotation() != null &&
                                    cell.get_tcPr().get_annotation().content instanceof HCellPropContent &&
                                    ((HCellPropContent)cell.get_tcPr().get_annotation().content).tcPr != null) {
                        ((HCellPropContent)cell.get_tcPr().get_annotation().content).tcPr.set_gridSpan(j - diffStartIdx);
                    }
                    // the next cell starts where this one ends
                    diffStartIdx = j;
                    break;
                }
                j++;
            }
        }
        
        // Without an explicit wAfter, the boundaries right of the row's last grid position are
        // counted; when there are some and the row has properties, the count becomes gridAfter and
        // their width a wAfter of type 2. For example boundaries 0, 1500, 3000, 4500 and a row
        // ending at 3000 give gridAfter 1 and wAfter 1500.
        if (w_trPr == null || w_trPr.get_wAfter() == null) {
            int gridEndPos = tableGrid.elementAt(tableGrid.size() - 1).intValue();
            int diffCellCount = 0;
            for (int i=spanInfo.size()-1; i>=0; i--) {
                int cellEndPos = spanInfo.elementAt(i).intValue();
                if (gridEndPos >= cellEndPos) {
                    if (diffCellCount != 0 && w_trPr != null) {
                        w_trPr.set_gridAfter(diffCellCount);
                        // use this as offset
                        int diffWidth = spanInfo.elementAt(spanInfo.size()-1).intValue() - spanInfo.elementAt(i).intValue();
                        w_trPr.set_wAfter(new W_wAfter(2, diffWidth));
                    }
                    break;
                } else if (gridEndPos < cellEndPos) {
                    diffCellCount++;
                }
            }
        } else {
            // With wAfter present, gridAfter is the number of boundaries after the current index;
            // for example 4 boundaries and diffStartIdx 2 give 1.
            w_trPr.set_gridAfter(spanInfo.size() - 1 - diffStartIdx);
        }
    }    
    
    /**
     * Converts cells which don't have w:tblGrid element.
     */ 
    private void convertCellsWithoutTblGrid(W_wordDocument document, W_tr w_tr, Story.Element rowBranchElement, Story.Element trBranchElement, boolean bInTable) {
        // Row properties are pooled into the table's pool only when present and not empty; then
        // every cell, annotation markers included, goes through convertTableCell in source order.
        // The cell spans were set earlier by adjustGrid.
        W_trPr wTrPr = w_tr.get_trPr();
        if (wTrPr != null && !wTrPr.isEmpty()) {
            TableRowProperties rowProps = createTableRowProperties(document, wTrPr, trBranchElement, trBranchElement.owner.document, bInTable);
            rowBranchElement.attr = trBranchElement.getPropertiesPool().addTableRowProperties(rowProps);
        }
        
        int cellLenth = w_tr.getCellSize();
        for (int i = 0; i < cellLenth; i++) {
            ITblCell cell = w_tr.getCell(i);
            convertTableCell(document, cell, rowBranchElement, bInTable);
        }
    }

    /**
     * Converts cells which have w:tblGrid element.
     * 
     * @param spanInfo column boundary positions of the table
     */    
    private void convertCellsWithTblGrid(W_wordDocument document, W_tr w_tr, Story.Element rowBranchElement, Story.Element trBranchElement, Vector<Integer> spanInfo, boolean bInTable) {
        
        // Fits each cell to the table boundaries by its gridCol width: the running sum of widths
        // is matched, within visualThreshold, against boundaries from the previous cell's end
        // onward. gridCol is rewritten as the distance between matched boundaries and gridSpan as
        // the count of boundaries crossed. For example boundaries 2000, 3000, 5000 and widths
        // 2000, 3000 give spans 1 and 2 and gridCols 2000 and 3000. When nothing matches, the cell
        // spans to the last boundary.
        W_trPr wTrPr = w_tr.get_trPr();
        if (wTrPr != null && !wTrPr.isEmpty()) {
            TableRowProperties rowProps = createTableRowProperties(document, wTrPr, trBranchElement, trBranchElement.owner.document, bInTable);
            rowBranchElement.attr = trBranchElement.getPropertiesPool().addTableRowProperties(rowProps);
        }

        int visualThreshold = (int)(Converter.convert(5, (float)1, 0)/2);
        int preCellEndPos = 0;
        int curCellStartPos = 0;
        int rightSpanBound = 0;
        int leftSpanBound = 0;        

        for (int i = 0; i < w_tr.getCellSize(); i++) {
            W_tc cell = (W_tc)w_tr.getCells().elementAt(i);
            // A null cell is skipped without moving the boundary index.
            if (cell == null) {
                continue;
            }
            
            if(cell.get_tcPr() != null && cell.get_tcPr().get_gridCol() != null) {
                curCellStartPos += cell.get_tcPr().get_gridCol().intValue();
            }
            
            // find the span position at which the cell ends
            int nextSpanIdx;
            for (nextSpanIdx = leftSpanBound; nextSpanIdx < spanInfo.size(); nextSpanIdx++) {
                rightSpanBound = spanInfo.elementAt(nextSpanIdx).intValue();
                if (curCellStartPos >= rightSpanBound - visualThreshold &&
                        curCellStartPos <= rightSpanBound + visualThreshold) {
                    nextSpanIdx++;
                    break;
                }
            }

            // Set the gridCol
            if(cell.get_tcPr() != null) {
                // gridCol becomes the distance from the previous cell's matched boundary rather
                // than the source width, so widths within the tolerance of a boundary are evened
                // out to it.
                cell.get_tcPr().set_gridCol(rightSpanBound - preCellEndPos);
            }
            
            int gridSpan = nextSpanIdx - leftSpanBound;

            // gridSpan is 0 only when no boundaries were left to scan; debug builds assert against
            // it.
            if (Debug.DEBUG) {
                Debug.ASSERT(gridSpan > 0, "gridSpan: " + gridSpan, true);
            }
            
            if(cell.get_tcPr() != null) {
                cell.get_tcPr().set_gridSpan(gridSpan);
            }
            
            if (cell.get_tcPr() != null && cell.get_tcPr().get_annotation() != null &&
                            cell.get_tcPr().get_annotation().content instanceof HCellPropContent &&
                            ((HCellPropContent)cell.get_tcPr().get_annotation().content).tcPr != null) {
                ((HCellPropContent)cell.get_tcPr().get_annotation().content).tcPr.set_gridSpan(gridSpan);
            }

            convertTableCell(document, cell, rowBranchElement, bInTable);

            // The next cell scans from the boundary after this one's end.
            preCellEndPos = rightSpanBound;
            leftSpanBound = nextSpanIdx;
        }

    }
    
    /**
     * Appends a synthetic cell to the row, holding one paragraph with one paragraph-end run (type
     * 5, NEW_LINE_STRING); with isLastRow the cell's properties also carry a row break. Every
     * converted row is closed with such a cell, and convertTableCell adds one with isLastRow false
     * in place of a cell that converted to nothing.
     */
    private void createTableCellRun(Story.Element cellBranchElement, boolean isLastRow) {
        Story.BranchElement trBranchElement = cellBranchElement.owner.createBranchElement(XML.Tag.w_tc, cellBranchElement);
        cellBranchElement.add(trBranchElement);            

        TableCellProperties tableCellProperties = new TableCellProperties();
        if (isLastRow) {
            tableCellProperties.setRowBreak(true);
        }
        
        trBranchElement.attr = cellBranchElement.getPropertiesPool().addTableCellProperties(tableCellProperties);
        
        Story.BranchElement paraBranchElement = trBranchElement.owner.createBranchElement(XML.Tag.w_p, trBranchElement);
        trBranchElement.add(paraBranchElement);            

        // run holding the new-line delimiter
        Story.LeafElement w_rElement = trBranchElement.owner.createLeafElement(XML.Tag.w_r, paraBranchElement);
        RunProperties runProps = new RunProperties();
        runProps.setRunType(5);
        
        w_rElement.attr = w_rElement.getPropertiesPool().addRunProperties(runProps);
        
        addRun(paraBranchElement, w_rElement, IDelimiterSymbols.NEW_LINE_STRING);
        
    }
    
    /**
     * Converts a table cell or a cell level annotation into the given row element.
     */    
    private void convertTableCell(W_wordDocument document, ITblCell tblCell, Story.Element rowBranchElement, boolean bInTable) {
        // A W_tc becomes a cell branch with pooled cell properties and its paragraphs converted
        // through convertParaLevelElement. If nothing was added, the empty branch is dropped and a
        // placeholder cell from createTableCellRun is appended instead. Start markers at cell
        // level are only logged; end markers close a pending comment or bookmark at the story's
        // current length, removing a closed bookmark from bookMarkMap.
        if (tblCell instanceof W_tc) {
            W_tc cell = (W_tc)tblCell;
            Story.BranchElement trBranchElement = rowBranchElement.owner.createBranchElement(XML.Tag.w_tc, rowBranchElement);

            W_tcPr tcPr = cell.get_tcPr();                
            if (tcPr != null) {
                TableCellProperties tblCellProperties = createTableCellProperties(document, tcPr, rowBranchElement, rowBranchElement.owner.document, bInTable);
                
                trBranchElement.attr = rowBranchElement.getPropertiesPool().addTableCellProperties(tblCellProperties);
            }
            
            int pCount = cell.getParaCount();
            for (int j = 0; j < pCount; j++) {
                convertParaLevelElement(document, cell.getParaElt(j), trBranchElement, bInTable);
            }
                
            if (trBranchElement.nchildren == 0 ) {
                createTableCellRun(rowBranchElement, false);
            } else {
                rowBranchElement.add(trBranchElement);            
            }
        } else if (tblCell instanceof HTblCellStartComment) {
            TFLog.warn(TFLog.Category.WRITE, "appeared <w:tc> level comment-start");
        } else if (tblCell instanceof HTblCellEndComment) {
            Integer id = Integer.valueOf(((HTblCellEndComment)tblCell)._id);
            Integer storyIndex = commentMap.get(id);
            if (storyIndex != null) {
                CommentStory commentStory = (CommentStory) rowBranchElement.owner.document.getStory(storyIndex);
                commentStory.tempP1 = rowBranchElement.owner.getLength();
            }
        } else if (tblCell instanceof HTblCellStartBookmark) {
            TFLog.warn(TFLog.Category.WRITE, "appeared <w:tc> level bookmark-start");
        } else if (tblCell instanceof HTblCellEndBookmark) {
            Integer id = Integer.valueOf(((HTblCellEndBookmark)tblCell)._id);
            Integer index = bookMarkMap.get(id);

            if (index != null) {
                Document doc = rowBranchElement.owner.document;
                BookMark bookmark = doc.getBookmarkManager().getBookMark(index);
                bookmark.tempP1 = rowBranchElement.owner.getLength();
                doc.addAnnotationElement(bookmark);
                bookMarkMap.remove(id);
            }
        }
    }

    /**
     * Converts a run-level element into leaf elements of the given parent.
     */
    private void convertRunLevelElement(W_wordDocument document, IRunLevelElement el, RunProperties rpr, Story.Element parent, boolean isTxtBox) {
        // Converts one run-level element into leaf runs appended to parent, each adding its text
        // to the story and pointing at pooled RunProperties. W_r emits break, note and reference
        // runs and then one run per content item; hyperlinks and simple fields become start,
        // instruction, separate, result and end field runs; insertions and deletions pass their
        // properties down to nested runs through rpr; bookmark and comment markers update the same
        // maps as the paragraph-level handlers. rpr is null at the top level.
        Story.LeafElement leafEl = parent.story.createLeafElement(XML.Tag.w_r, parent);
        Document doc = leafEl.story.document;

        if (el instanceof W_r) {

            W_r wr = (W_r) el;
            IRunContent[] r_contents = wr.contents;
            W_rPr wr_rpr = wr.get_rPr();

            // The run's own properties are built first. When an enclosing insertion, deletion,
            // hyperlink or field passes rpr, every key of rpr is copied over them, so inherited
            // values win on conflicts; the run's own annotation is restored afterwards and linked
            // to the inherited one as its parent.
            RunProperties tmp_rpr = null;
            if (wr_rpr != null)
                tmp_rpr = createRunPr(document, doc, wr_rpr, parent, isTxtBox);
            else
                tmp_rpr = new RunProperties();

            if (rpr != null) {
                AnnotationProperties prevAnnotProp = tmp_rpr.getAnnotationProperties();

                if (prevAnnotProp != null)
                    prevAnnotProp.setParentProp(rpr.getAnnotationProperties());

                Enumeration<Properties.Key> rprIt = rpr.getProperties();

                while (rprIt.hasMoreElements()) {
                    Properties.Key rprKey = rprIt.nextElement();
                    tmp_rpr.put(rprKey, rpr.get(rprKey));
                }

                if (prevAnnotProp != null) {
                    tmp_rpr.setAnnotationProperties(prevAnnotProp);
                }
            }

            // set separator
            Boolean separator = wr.get_separator();

            // A separator flag is stored only when stated.
            if (separator != null)
                tmp_rpr.setSeparator(separator);

            // set break run
            Integer softline = wr.get_br_type();
            wr.get_br_clear();

            if (softline != null) {
                int type = 4;

                if (softline == null) {
                    type = 4;
                } else {
                    switch (softline) {
                        case 0:
                            type = 6;
                            break;

                        case 1:
                            type = 4;
                            break;

                        case 2:
                            type = 8;
                            break;

                        default:
                            Debug.ASSERT(false, true);
                    }
                }
                // TODO clear set하는 부분도 필요하다

                tmp_rpr.setRunType(type);
                leafEl.attr = leafEl.getPropertiesPool().addRunProperties(tmp_rpr);

                addRun(parent, leafEl, IDelimiterSymbols.SOFTBREAK_STRING);
            }

            // A footnote reference creates a new footnote story, converts the note's paragraphs
            // into it, and adds a SPECIAL_STRING run of type 11 carrying the story id. The story's
            // suppressRef is copied when stated, and its anchor offsets are read from that run.
            // The endnote block below does the same with type 12.
            if (wr.get_footnote() != null) {
                W_footnote footnote = wr.get_footnote();
                tmp_rpr.setRunType(11);
                tmp_rpr.setStoryID(doc.newStory(XML.Tag.w_footnote));
                leafEl.attr = doc.getPropertiesPool().addRunProperties(tmp_rpr);

                FtnEdnStory ftnStory = (FtnEdnStory) doc.getStory(tmp_rpr.getStoryID());

                Boolean suppressRef = footnote._suppressRef;
                if (suppressRef != null)
                    ftnStory.suppressRef = suppressRef;

                for (IParaLevelElement paraLevelEl : footnote.getParaLevelElement()) {
                    convertParaLevelElement(document, paraLevelEl, ftnStory.getContentRootElement(), isTxtBox);
                }

                addRun(parent, leafEl, IDelimiterSymbols.SPECIAL_STRING);

                ftnStory.tempP0 = leafEl.getStartOffset();
                ftnStory.tempP1 = leafEl.getEndOffset();

                // start a new leaf for the following runs
                leafEl = parent.story.createLeafElement(XML.Tag.w_r, parent);
            }

            if (wr.get_endnote() != null) {
                W_endnote endnote = wr.get_endnote();
                tmp_rpr.setRunType(12);
                tmp_rpr.setStoryID(doc.newStory(XML.Tag.w_endnote));
                leafEl.attr = doc.getPropertiesPool().addRunProperties(tmp_rpr);

                FtnEdnStory ednStory = (FtnEdnStory) doc.getStory(tmp_rpr.getStoryID());

                Boolean suppressRef = endnote._suppressRef;
                if (suppressRef != null)
                    ednStory.suppressRef = suppressRef;

                for (IParaLevelElement paraLevelEl : endnote.getParaLevelElement()) {
                    convertParaLevelElement(document, paraLevelEl, ednStory.getContentRootElement(), isTxtBox);
                }

                addRun(parent, leafEl, IDelimiterSymbols.SPECIAL_STRING);

                ednStory.tempP0 = leafEl.getStartOffset();
                ednStory.tempP1 = leafEl.getEndOffset();

                // start a new leaf for the following runs
                leafEl = parent.story.createLeafElement(XML.Tag.w_r, parent);
            }

            // Footnote and endnote reference marks become SPECIAL_STRING runs of type 9 and 10.
            if (wr.get_footnoteRef() != null) {
                tmp_rpr.setRunType(9);
                leafEl.attr = leafEl.getPropertiesPool().addRunProperties(tmp_rpr);

                addRun(parent, leafEl, IDelimiterSymbols.SPECIAL_STRING);
            }

            if (wr.get_endnoteRef() != null) {
                tmp_rpr.setRunType(10);
                leafEl.attr = leafEl.getPropertiesPool().addRunProperties(tmp_rpr);

                addRun(parent, leafEl, IDelimiterSymbols.SPECIAL_STRING);
            }

            // Each content item gets a fresh leaf and a clone of tmp_rpr, so changes made for one
            // item do not leak into the next. rel is the text the item adds to the story; an item
            // that leaves rel null still pools its properties but adds no run to the paragraph.
            if (r_contents != null) {
                for (IRunContent content : r_contents) {
                    String rel = null;
                    long shapeID;

                    leafEl = parent.story.createLeafElement(XML.Tag.w_r, parent);
                    Document leafDoc = leafEl.story.document;

                    RunProperties contentRpr = tmp_rpr.clone();

                    if (content instanceof W_pict) {
                        W_pict pict = (W_pict) content;
                        IPictContent vmlModel = pict.__content;
                        if (vmlModel != null && vmlModel instanceof IVmlModel) {
                            IVmlModel vml = (IVmlModel) vmlModel;
                            String id = vml.getId();

                            if (id != null) {
                                // The shape id is the digits after the first 's' that is followed
                                // by digits in the VML id, so "ab_s12" gives 12; failing that,
                                // digits after an 'i' are tried, and -1 means no id. The picture
                                // becomes a SPECIAL_STRING run of type 2 carrying that id.
                                Pattern compareStringPattern = Pattern.compile(("s\\d+"));
                                Matcher matcher = compareStringPattern.matcher(id);

                                if (matcher.find()) {
                                    int shapeIndex = matcher.start();
                                    shapeID = Long.parseLong(id.substring(shapeIndex + 1, matcher.end()));
                                } else {
                                    compareStringPattern = Pattern.compile(("i\\d+"));
                                    matcher = compareStringPattern.matcher(id);

                                    if (matcher.find()) {
                                        int shapeIndex = matcher.start();
                                        shapeID = Long.parseLong(id.substring(shapeIndex + 1, matcher.end()));
                                    } else {
                                        shapeID = -1;
                                    }
                                }
                            } else {
                                shapeID = -1;
                            }

                            // Text boxes in the shape are converted into their own stories before
                            // the run is pooled, so the story id they set on contentRpr is stored
                            // with the picture run.
                            processTextBoxStory(vml, leafEl, contentRpr, document, isTxtBox);

                        } else {
                            shapeID = -1;
                        }

                        contentRpr.setShape(shapeID);
                        contentRpr.setRunType(2);
                        rel = IDelimiterSymbols.SPECIAL_STRING;
                    } else if (content instanceof W_ruby) {
                        // Ruby is expanded into field runs by convertRuby; continue skips the
                        // pooling below, so no leaf is added for the item itself.
                        convertRuby(document, (W_ruby) content, parent, isTxtBox, contentRpr);
                        continue;
                    } else if (content instanceof W_tab) {
                        // Inside a field result a tab becomes a visible result run; elsewhere it
                        // carries RTab(180, "none", 2). Either way it is a run of type 3 whose
                        // text is TAB_STRING.
                        if (isResultText) {
                            FieldProperties fieldProperties = new FieldProperties();
                            fieldProperties.setType("result");
                            fieldProperties.setVisible(true);
                            contentRpr.setFieldProperties(fieldProperties);
                        } else {
                            contentRpr.setRTab(new RTab(180, "none", 2));
                        }
                        contentRpr.setRunType(3);
                        rel = IDelimiterSymbols.TAB_STRING;
                    } else if (content instanceof W_sym) {
                        // A symbol keeps its font and character code in a Symbol and uses the
                        // character itself as its text, with run type 1.
                        W_sym w_sym = (W_sym) content;
                        String font = w_sym._font;
                        char ch = w_sym._char;
                        contentRpr.setSymbbol(new Symbol(font, ch));
                        contentRpr.setRunType(1);
                        rel = String.valueOf(w_sym._char);
                    } else if (content instanceof W_fldChar) {
                        // Field characters 0, 1 and 2 become hidden start, separate and end
                        // markers; separate turns isResultText on and end turns it off. A lock
                        // flag adds lock-on or lock-off, and field data is stored with all
                        // whitespace removed, so " ab c " becomes "abc". The item adds
                        // SPECIAL_STRING only when some FieldProperties was built.
                        W_fldChar w_fldChar = (W_fldChar) content;
                        FieldProperties fp = null;

                        Integer fldType = w_fldChar.get_fldCharType();

                        if (fldType != null) {
                            Integer fType = fldType;
                            fp = new FieldProperties();

                            switch (fType.intValue()) {
                                case 0:
                                    fp.setType("start");
                                    fp.setVisible(false);
                                    break;

                                case 1:
                                    fp.setType("separate");
                                    fp.setVisible(false);
                                    isResultText = true;
                                    break;

                                case 2:
                                    fp.setType("end");
                                    fp.setVisible(false);
                                    isResultText = false;
                                    break;
                            }
                        }

                        Boolean fldlock = w_fldChar.get_fldLock();
                    
                        if(fldlock != null) {
                            if(fp == null ) { 
                                fp = new FieldProperties();
                            }
                            
                            if(fldlock) { 
                                fp.setLock("lock-on");
                            } else {
                                fp.setLock("lock-off");
                            }
                            
                        }                            
                        if( w_fldChar.get_fldData() != null ) {
                            String fldData = w_fldChar.get_fldData();
                            
                            int len = fldData.length();
                            StringBuffer temp = new StringBuffer();

                            for( int i = 0; i < len; i++ ) {
                                char ch = fldData.charAt(i);
                                if( !Character.isWhitespace(ch) ) {
                                    temp.append(ch);
                                }
                            }
                            
                            fp.setData(temp.toString());
                        }
                        
                        if (fp != null) {
                            contentRpr.setFieldProperties(fp);
                            rel = IDelimiterSymbols.SPECIAL_STRING;
                        }
                    } else if (content instanceof INote) {
                        int noteStoryID = -1;
                        if (content instanceof W_footnote) {
                            noteStoryID = leafDoc.newStory(XML.Tag.w_footnote);
                            contentRpr.setRunType(11);
                        } else if (content instanceof W_endnote) {
                            noteStoryID = leafDoc.newStory(XML.Tag.w_endnote);
                            contentRpr.setRunType(12);
                        }
                        FtnEdnStory noteStory = (FtnEdnStory) leafDoc.getStory(noteStoryID);
                        if (content instanceof W_endnote) {
                            W_endnote endnote = (W_endnote) content;
                            if (endnote._suppressRef != null)
                                noteStory.suppressRef = endnote._suppressRef;
                            for (IParaLevelElement paraLevelEl : endnote.getParaLevelElement()) {
                                convertParaLevelElement(document, paraLevelEl, noteStory.getContentRootElement(), isTxtBox);
                            }
                        } else {
                            convertFtnEdnStory(noteStory, (W_footnote) content, document, isTxtBox);
                        }
                        noteStory.tempP0 = leafEl.getStartOffset();
                        noteStory.tempP1 = leafEl.getEndOffset();
                        contentRpr.setStoryID(noteStoryID);
                        rel = IDelimiterSymbols.SPECIAL_STRING;
                    } else if (content instanceof W_instrText2) {
                        // Field instruction text becomes a hidden instruction run of type 0.
                        // Deleted instruction text and deleted text keep their text as ordinary
                        // type 0 runs without field properties.
                        W_instrText2 w_instrText = (W_instrText2) content;
                        rel = w_instrText.get_instrText();
                        FieldProperties fp = new FieldProperties();
                        fp.setVisible(false);
                        fp.setType("instruction");
                        contentRpr.setFieldProperties(fp);
                        contentRpr.setRunType(0);
                    } else if (content instanceof W_delInstrText) {
                        W_delInstrText w_delInstrText = (W_delInstrText) content;
                        rel = w_delInstrText.get_instrText();
                        contentRpr.setRunType(0);
                    } else if (content instanceof W_delText) {
                        W_delText w_delText = (W_delText) content;
                        rel = w_delText.get_text();
                        contentRpr.setRunType(0);
                    } else if (content instanceof HRunContentComment) {
                        // An inline comment creates its comment story and a type 13 marker run
                        // only when its id is not yet in commentMap. The mapped story then gets
                        // author, name, initials and date where stated, receives the comment's
                        // paragraphs, whose content is cast to HParaContent, and is handed to the
                        // annotation manager. The item itself leaves rel null, so only the marker
                        // adds text.
                        HRunContentComment htm_runComment = (HRunContentComment) content;
                        String _id = htm_runComment._id;
                        String _author = htm_runComment.get_author();
                        String _name = htm_runComment._name;
                        String _initials = htm_runComment.get_initials();

                        HDate _createDate = htm_runComment._createdate;

                        if (commentMap.get(Integer.parseInt(_id)) == null) {

                            AnnotationProperties annotProperties = new AnnotationProperties();
                            annotProperties.setID(_id);
                            annotProperties.setType("Word.Comment");

                            RunProperties runProp = new RunProperties();

                            runProp.setRunType(13);

                            int storyID = leafDoc.newStory(XML.Tag.aml_content);

                            runProp.setStoryID(storyID);

                            Story.LeafElement commentMarker = leafEl.story.createLeafElement(XML.Tag.w_r, leafEl.parent);
                            commentMarker.attr = leafEl.getPropertiesPool().addRunProperties(runProp);
                            CommentStory commentStory = (CommentStory) leafDoc.getStory(storyID);

                            commentStory.relevantStoryID = leafEl.story.id;
                            addRun(parent, commentMarker, IDelimiterSymbols.SPECIAL_STRING);

                            // Both offsets are the story length after the marker run, so an inline
                            // comment covers a single point just after its marker.
                            commentStory.tempP0 = leafEl.story.getLength();
                            commentStory.tempP1 = leafEl.story.getLength();
                            commentStory.commentAnnotProp = annotProperties;

                            commentMap.put(Integer.parseInt(_id), storyID);
                        }

                        if (commentMap.get(Integer.parseInt(_id)) != null) {
                            CommentStory commentStory = (CommentStory) leafDoc.getStory(commentMap.get(Integer.parseInt(_id)));

                            AnnotationProperties commentProp = commentStory.commentAnnotProp;
                            if (_author != null)
                                commentProp.setAuthor(_author);
                            if (_name != null)
                                commentProp.setName(_name);
                            if (_initials != null)
                                commentProp.setInitials(_initials);
                            if (_createDate != null)
                                commentProp.setCreateDate(_createDate.toString());

                            HParaContent tempContents = (HParaContent) htm_runComment.content;

                            for (IParaLevelElement paraLevelEl : tempContents.getParaLevelElement()) {
                                // The comment's paragraphs go under the story's root element, not
                                // its content root.
                                convertParaLevelElement(document, paraLevelEl, commentStory.rootElement, false);
                            }

                            // 만들어진 comment story를 Annotation에 추가한다.
                            leafDoc.getAnnotationManager().addAnnotation(commentStory);

                            commentMap.remove(_id);
                        }
                    } else if (content instanceof W_t) {
                        // Text in a field result also gets visible result field properties.
                        rel = ((W_t) content).get_text();
                        contentRpr.setRunType(0);
                        if (isResultText) {
                            FieldProperties fp = new FieldProperties();
                            fp.setVisible(true);
                            fp.setType("result");
                            contentRpr.setFieldProperties(fp);
                        }
                    } else {
                        TFLog.debug(TFLog.Category.WRITE, "IRunContent convert 빠진것이 있다");
                    }

                    // Each item's properties are pooled even when it adds no text, and a run whose
                    // pooled properties hold annotation properties is registered as an annotation
                    // element.
                    leafEl.attr = leafEl.getPropertiesPool().addRunProperties(contentRpr);
                    if (rel != null) {
                        addRun(parent, leafEl, rel);
                    }
                    PropertiesPool pp = leafEl.getPropertiesPool();
                    int idx = leafEl.attr;
                    if (idx != -1) {
                        RunProperties runprop = pp.getRunProperties(idx);

                        if (runprop.getAnnotationProperties() != null) {
                            leafDoc.addAnnotationElement(leafEl, false);
                        }
                    }
                }
            }
        } else if (el instanceof W_hlink) {
            // A hyperlink is rewritten as a Hyperlink field: a hidden start, an instruction built
            // from the destination, bookmark and tip, a hidden separate, the child runs converted
            // with the inherited rpr, and a hidden end. For a mail link the destination becomes
            // mailto: and the address, with ?subject= and the subject appended when there is one.
            W_hlink hlink = (W_hlink) el;
            String bookmark = hlink._bookmark;
            String tooltip = hlink._screenTip;
            String href;

            if(el instanceof HHyperLinkBookmark) {
                String id = ((HHyperLinkBookmark) el)._id;
                if(id != null) {
                    hlink._bookmark = id;
                }
            } else if(el instanceof HHyperLinkFile) {
                hlink._dest = ((HHyperLinkFile) el)._filename;
            } else if(el instanceof HHyperLinkMail) {
                HHyperLinkMail mail = (HHyperLinkMail)el;
                href =  "mailto" + ":" + mail._mailto;
                String subject = mail._subject;
                if ( subject != null ) {
                    href += "?subject=" + subject;
                }
                hlink._dest = href;
            } else if(el instanceof HHyperLinkWeb) {
                String address = ((HHyperLinkWeb) el)._address;
                hlink._bookmark = address.toLowerCase();
            }
            href = hlink._dest;

            // hyperlink 
            String hyperlinkStr = "";
            createFieldRun(parent, "start", IDelimiterSymbols.SPECIAL_STRING);

            // The instruction is the word Hyperlink with optional switches and spaces around;
            // destination a.doc and tip t give  Hyperlink "a.doc" \o "t"  with one leading and one
            // trailing space.
            StringBuffer strBuf = new StringBuffer();
            strBuf.append(" Hyperlink");
            if (href != null)
                strBuf.append(" \"" + href + "\"");
            if (bookmark != null)
                strBuf.append(" \\l \"" + bookmark + "\"");
            if (tooltip != null)
                strBuf.append(" \\o \"" + tooltip + "\"");
            hyperlinkStr = strBuf.append(' ').toString();
            
            createFieldRun(parent, "instruction", hyperlinkStr);
            createFieldRun(parent, "separate", IDelimiterSymbols.SPECIAL_STRING);
            int runCnt = hlink.getRunCount();
            for (int i = 0; i < runCnt; i++) {
                IRunLevelElement runEl = hlink.getRunElt(i);
                // pass the inherited run properties to the children of hlink
                convertRunLevelElement(document, runEl, rpr, parent, isTxtBox);
            }

            // When the paragraph's last element has no field properties it is re-pooled as a
            // visible result run; when it has them, for example the separate marker when the link
            // has no child runs, it is left as is.
            Story.Element fe = parent.getElement(parent.getElementCount() - 1);
            PropertiesPool pool = fe.getPropertiesPool();
            RunProperties resultrp = pool.getRunProperties(fe.attr);
            if (resultrp != null && resultrp.getFieldProperties() == null) {
                createFieldResultRun(fe, "result");
            }
                        
            createFieldRun(parent, "end", IDelimiterSymbols.SPECIAL_STRING);
        } else if (el instanceof W_fldSimple) {
            // A simple field expands to a hidden start, an instruction holding the field's instr
            // text, a hidden separate, the child runs and a hidden end. The last element before
            // the end is always re-pooled as a visible result run, so with no child runs the
            // separate marker itself becomes the result.
            W_fldSimple fldSimple = (W_fldSimple) el;

            createFieldRun(parent, "start", IDelimiterSymbols.SPECIAL_STRING);
            createFieldRun(parent, "instruction", fldSimple._instr.toString());
            createFieldRun(parent, "separate", IDelimiterSymbols.SPECIAL_STRING);
            // next create the real elements
            int cnt = fldSimple._runs != null ? fldSimple._runs.size() : 0;
            for (int i = 0; i < cnt; i++) {
                IRunLevelElement runEl = fldSimple._runs.get(i);
                // pass the inherited run properties to the children of fldSimple
                convertRunLevelElement(document, runEl, rpr, parent, isTxtBox);
                
            }

            Story.Element fe = parent.getElement(parent.getElementCount() - 1);
            createFieldResultRun(fe, "result");

            createFieldRun(parent, "end", IDelimiterSymbols.SPECIAL_STRING);
        } else if (el instanceof HRunDeletion) {
            // Tracked deletions and insertions build a type-0 RunProperties holding their
            // annotation properties and convert their nested runs with it as rpr, so each nested
            // run inherits the annotation and every other key of it.
            AML_annotation hrun = (HRunDeletion) el;

            RunProperties deletionrp = new RunProperties();
            deletionrp.setRunType(0);

            AnnotationProperties annotprop = createAnnotationProperties(document, hrun, deletionrp, parent, doc, null, isTxtBox);

            if (annotprop != null)
                deletionrp.setAnnotationProperties(annotprop);

            leafEl.attr = leafEl.getPropertiesPool().addRunProperties(deletionrp);

            AML_content content = hrun.content;
            if (content instanceof HRunContent) {
                Vector<IRunLevelElement> runs = ((HRunContent) content).runs;

                if (runs.size() > 0) {
                    int runCnt = runs.size();
                    for (int j = 0; j < runCnt; j++) {
                        IRunLevelElement r = runs.get(j);
                        convertRunLevelElement(document, r, deletionrp, parent, isTxtBox);
                    }
                }
            }
        } else if (el instanceof HRunFormatting) {
            // formatting changes are not converted
        } else if (el instanceof HRunInsertion) {
            AML_annotation hrun = (HRunInsertion) el;

            RunProperties insertionrp = new RunProperties();
            insertionrp.setRunType(0);

            AnnotationProperties annotprop = createAnnotationProperties(document, hrun, insertionrp, parent, parent.story.document, null, isTxtBox);
            if (annotprop != null)
                insertionrp.setAnnotationProperties(annotprop);

            leafEl.attr = leafEl.getPropertiesPool().addRunProperties(insertionrp);

            AML_content content = hrun.content;
            if (content instanceof HRunContent) {
                Vector<IRunLevelElement> runs = ((HRunContent) content).runs;

                if (runs.size() > 0) {
                    int runCnt = runs.size();
                    for (int j = 0; j < runCnt; j++) {
                        IRunLevelElement r = runs.get(j);
                        convertRunLevelElement(document, r, insertionrp, parent, isTxtBox);
                    }
                }
            }
        } else if (el instanceof HRunStartBookmark) { 

            // Unlike the paragraph-level handler, a run-level bookmark start adds its marker run
            // (type 14) at once, and the bookmark starts at the story length just after the
            // marker's text.
            HRunStartBookmark hrun = (HRunStartBookmark) el;

            AnnotationProperties bookmarkProp = new AnnotationProperties();

            bookmarkProp.setAuthor(hrun.get_author());

            HDate createDate = hrun._createdate;
            if( createDate != null ) {
                bookmarkProp.setCreateDate(createDate.toString());
            }

            String id = hrun._id;
            bookmarkProp.setID(id);
            bookmarkProp.setInitials(hrun.get_initials());
            bookmarkProp.setName(hrun._name);

            bookmarkProp.setType("Word.Bookmark.Start");

            int bookmarkindex = doc.getBookmarkManager().addBookMark();

            BookMark bookmark = doc.getBookmarkManager().getBookMark(bookmarkindex);
            bookmark.bookMarkAnnotProp = bookmarkProp;
            bookmark.relevantStoryID = leafEl.story.id;

            RunProperties bookmarkrp = new RunProperties();
            
            bookmarkrp.setRunType(14);
                
            bookmarkrp.setBookMarkID(bookmarkindex);
            leafEl.attr = leafEl.getPropertiesPool().addRunProperties(bookmarkrp);
            addRun(parent, leafEl, IDelimiterSymbols.SPECIAL_STRING);

            bookmark.tempP0 = leafEl.story.getLength();
            bookMarkMap.put(Integer.parseInt(id), bookmarkindex);

        } else if (el instanceof HRunEndBookmark) {
            // Closes a mapped bookmark at the current story length, registers it as an annotation
            // element and removes its entry; an id with no pending start is ignored.
            HRunEndBookmark hrun = (HRunEndBookmark) el;

            int id = Integer.valueOf(hrun._id);

            Integer bookmarkindex = bookMarkMap.get(id);

            if( bookmarkindex != null ) {
                BookMark bookmark = doc.getBookmarkManager().getBookMark(bookmarkindex);
                bookmark.tempP1 = leafEl.story.getLength();
                doc.addAnnotationElement(bookmark);
                bookMarkMap.remove(id);
            }
        } else if (el instanceof HRunStartComment) {
            // Creates the comment story and adds its marker run (type 13) at once; the comment
            // starts just after the marker's text and its id is mapped in commentMap.
            HRunStartComment hrun = (HRunStartComment) el;

            AnnotationProperties commentProp = new AnnotationProperties();

            commentProp.setAuthor(hrun.get_author());

            HDate createDate = hrun._createdate;
            if (createDate != null) {
                commentProp.setCreateDate(createDate.toString());
            }

            String id = hrun._id;
            commentProp.setID(id);
            commentProp.setInitials(hrun.get_initials());
            commentProp.setName(hrun._name);

            commentProp.setType("Word.Comment");

            RunProperties commentrp = new RunProperties();

            commentrp.setRunType(13);
            int storyID = doc.newStory(XML.Tag.aml_content);

            commentrp.setStoryID(storyID);

            leafEl.attr = leafEl.getPropertiesPool().addRunProperties(commentrp);
           
            CommentStory commentStory = (CommentStory)doc.getStory(storyID);

            commentStory.relevantStoryID = leafEl.story.id;

            commentStory.commentAnnotProp = commentProp;
            addRun(parent, leafEl, IDelimiterSymbols.SPECIAL_STRING);

            commentStory.tempP0 = leafEl.story.getLength();

            commentMap.put(Integer.parseInt(id), storyID);
        } else if (el instanceof HRunEndComment) {
            // End markers set a mapped comment's end to the current story length; HRunComment
            // below does the same and also stores its source id on the comment's annotation
            // properties.
            HRunEndComment hrun = (HRunEndComment) el;

            int id = Integer.valueOf(hrun._id);

            Integer storyIndex = commentMap.get(id);
            if (storyIndex != null) {
                CommentStory comment = (CommentStory)doc.getStory(storyIndex);

                comment.tempP1 = leafEl.story.getLength();
            }
        } else if (el instanceof HRunComment) {
            String id = ((HRunComment) el)._id;

            if (commentMap.get(Integer.parseInt(id)) != null) {
                CommentStory comment = (CommentStory)doc.getStory(commentMap.get(Integer.parseInt(id)));

                comment.tempP1 = leafEl.story.getLength();
                comment.commentAnnotProp.setID(id);
            }
        }
    }

    /** textBox에 대한 content를 생성하여 적용한다. */
    private void processTextBoxStory(IVmlModel imodel, Story.Element parent, RunProperties rpr,
            W_wordDocument _w_wordDocument, boolean isHWPConversion) {
        // Walks the VML shape tree depth first. Each leaf shape with a text box gets a new text
        // box story, tied to the shape through a DrawingClientTextBox; its paragraphs are
        // converted into that story, which gets a default structure when it stays empty. rpr
        // receives the story id each time, so with several text boxes it ends with the last one
        // visited.
        if (imodel.getChildCount() == 0) { // leaf
            V_textbox vtextbox = imodel.get_textbox();
            if (vtextbox != null) {
                int txbxID = parent.story.document.newStory(XML.Tag.w_txbxContent);
                Story wStory = parent.story.document.getStory(txbxID);
                IShape shape = imodel.getShape();
                DrawingClientTextBox clientTextBox = new DrawingClientTextBox(shape);
                clientTextBox.setTextBoxStory(txbxID);
                shape.setClientTextbox(clientTextBox);
                rpr.setStoryID(txbxID);
                Vector<IParaLevelElement> pElems = vtextbox.getParaLevelElement();
                for (IParaLevelElement elem : pElems) {
                    convertParaLevelElement(_w_wordDocument, elem, wStory.getContentRootElement(), isHWPConversion);
                }
                if (wStory.getLength() == 0) {
                    ModelUtils.createDefaultStructForStory(wStory);
                }
            }
        } else {
            int childCnt = imodel.getChildCount();
            for (int i = 0; i < childCnt; i++) {
                processTextBoxStory(imodel.getChild(i), parent, rpr, _w_wordDocument, isHWPConversion);
            }
        }
    }

    /**
     * Copies the footnote's suppressRef onto the story as it is and converts the footnote's
     * paragraphs into the story's content root, in order.
     */
    private void convertFtnEdnStory(FtnEdnStory _ftnEdnStory, W_footnote _w_footnote,
            W_wordDocument _w_wordDocument, boolean isHWPConversion) {
        _ftnEdnStory.suppressRef = _w_footnote._suppressRef;
        for (IParaLevelElement elem : _w_footnote.getParaLevelElement()) {
            convertParaLevelElement(_w_wordDocument, elem, _ftnEdnStory.getContentRootElement(),
                    isHWPConversion);
        }
    }

    private void convertRuby(W_wordDocument _w_wordDocument, W_ruby _w_ruby, Story.Element _parent, boolean isHWPConversion,
            RunProperties rpr) {
        createFieldRun(_parent, "start", IDelimiterSymbols.SPECIAL_STRING, rpr.clone());
        StringBuilder instrTextValue = new StringBuilder("Eq".toUpperCase());
        int hps_two_forsp = -1;
        int rubyAlign = 0;
        W_rubyPr _w_rubyPr = _w_ruby._rubyPr;
        if (_w_rubyPr != null) {
            Integer ralign = _w_rubyPr.get_rubyAlign();
            rubyAlign = (ralign != null) ? ralign.intValue() : 0;
            instrTextValue.append(" \\* jc" + rubyAlign);
            String fName = rpr.getFontName(_parent.story.document);
            instrTextValue.append(" \\* \"Font:" + fName + "\"");
            Float hps = _w_rubyPr.get_hps();
            if (hps != null) {
                // hps is truncated before doubling, so 10.5 gives 20.
                hps_two_forsp = hps.intValue() * 2;
            }
            instrTextValue.append(" \\* hps" + hps_two_forsp);
            Float hpsRaise = _w_rubyPr.get_hpsRaise();
            if (hpsRaise != null) {
                hps_two_forsp = hpsRaise.intValue();
            }
            Float hpsBaseText = _w_rubyPr.get_hpsBaseText();
            if (hpsBaseText != null) {
                hpsBaseText.intValue();
            }
            _w_rubyPr.get_lid();
        }
        W_rt _w_rt = _w_ruby._rt;
        if (_w_rt != null) {
            instrTextValue.append(" \\o");
            if (rubyAlign != 0) {
                // Alignments 1 and 2 give \ad, 3 gives \al, 4 gives \ar, and 0 or anything else
                // adds no switch.
                switch (rubyAlign) {
                case 1:
                case 2:
                    instrTextValue.append("\\ad");
                    break;
                case 3:
                    instrTextValue.append("\\al");
                    break;
                case 4:
                    instrTextValue.append("\\ar");
                    break;
                default:
                    break;
                }
            }
            instrTextValue.append("(\\s\\up ").append(hps_two_forsp + "(");
            createFieldRun(_parent, "instruction", instrTextValue.toString(), rpr.clone());
            for (int iRun = 0; iRun < _w_rt.getRunCount(); iRun++) {
                IRunLevelElement _w_runLevelElem = _w_rt.getRunElt(iRun);
                if (_w_runLevelElem instanceof W_r) {
                    W_r _w_r = (W_r) _w_runLevelElem;
                    W_rPr _w_rPr = _w_r.get_rPr();
                    // Each ruby or base text run gets its own RunProperties from its rPr, while
                    // the structural runs use clones of rpr, because createFieldRun writes into
                    // the object it is given. Only W_t texts of W_r runs are emitted; other
                    // content is dropped.
                    RunProperties rpr_$
                    = (_w_rPr != null) ? createRunPr(_w_wordDocument, _parent.story.document, _w_rPr,
                            _parent, isHWPConversion) : new RunProperties();
                    IRunContent[] irCs = _w_r.contents;
                    if (irCs != null) {
                        for (int a = 0; a < irCs.length; a++) {
                            IRunContent irc = irCs[a];
                            if (irc != null && irc instanceof W_t) {
                                W_t _w_t = (W_t) irc;
                                String val = _w_t.get_text();
                                if (val != null) {
                                    createFieldRun(_parent, "instruction", val, rpr_$);
                                }
                            }
                        }
                    }
                }
            }
            createFieldRun(_parent, "instruction", "),", rpr.clone());
        }
        W_rubyBase _w_rubyBase = _w_ruby._rubyBase;
        if (_w_rubyBase != null) {
            for (int iRun = 0; iRun < _w_rubyBase.getRunCount(); iRun++) {
                IRunLevelElement _w_runLevelElem = _w_rubyBase.getRunElt(iRun);
                if (_w_runLevelElem instanceof W_r) {
                    W_r _w_r = (W_r) _w_runLevelElem;
                    W_rPr _w_rPr = _w_r.get_rPr();
                    RunProperties rpr_$
                    = (_w_rPr != null) ? createRunPr(_w_wordDocument, _parent.story.document, _w_rPr,
                            _parent, isHWPConversion) : new RunProperties();
                    IRunContent[] irCs = _w_r.contents;
                    if (irCs != null) {
                        for (int a = 0; a < irCs.length; a++) {
                            IRunContent irc = irCs[a];
                            if (irc != null && irc instanceof W_t) {
                                W_t _w_t = (W_t) irc;
                                String val = _w_t.get_text();
                                if (val != null) {
                                    createFieldRun(_parent, "instruction", val, rpr_$);
                                }
                            }
                        }
                    }
                }
            }
            createFieldRun(_parent, "instruction", ")", rpr.clone());
        }
        createFieldRun(_parent, "end", IDelimiterSymbols.SPECIAL_STRING, rpr.clone());
    }

    /**
     * SectionProperties 생성
     */
    private SectionProperties createSectionPr(W_wordDocument _w_wordDocument, W_sectPr _w_sectPr, Story.Element _parent,
            boolean isHWPConversion) {
        // Builds SectionProperties from W_sectPr: each header and footer entry becomes its own
        // story, filed by type through setHdrFtrInSectPr, and footnote and endnote settings are
        // pooled separately and referenced by index. Other values are copied only when present,
        // and a section annotation is built through createAnnotationProperties, which attaches it
        // to sectPr when it holds section content.
        SectionProperties sectPr = new SectionProperties();
        for (W_hdr hdr : _w_sectPr.get_headers()) {
            int hdrFtrId = createHeaderOrFooter(_w_wordDocument, _parent, hdr, XML.Tag.w_hdr, isHWPConversion);
            HdrFtrStory hdrFtrStr = (HdrFtrStory) _parent.story.document.getStory(hdrFtrId);
            setHdrFtrInSectPr(sectPr, hdrFtrStr);
        }
        for (W_hdr hdr : _w_sectPr.get_footers()) {
            int hdrFtrId = createHeaderOrFooter(_w_wordDocument, _parent, hdr, XML.Tag.w_ftr, isHWPConversion);
            HdrFtrStory hdrFtrStr = (HdrFtrStory) _parent.story.document.getStory(hdrFtrId);
            setHdrFtrInSectPr(sectPr, hdrFtrStr);
        }
        W_footnotePr _w_footnotePr = _w_sectPr.get_footnotePr();
        if (_w_footnotePr != null) {
            // Footnote and endnote settings are stored as pool indices returned by
            // createFootEndNotePr, not as objects.
            int footProp = createFootEndNotePr(_parent, _w_footnotePr, XML.Tag.w_footnotePr);
            sectPr.setFootNoteProp(footProp);
        }
        W_endnotePr _w_endnotePr = _w_sectPr.get_endnotePr();
        if (_w_endnotePr != null) {
            int footProp = createFootEndNotePr(_parent, _w_endnotePr, XML.Tag.w_endnotePr);
            sectPr.setEndNoteProp(footProp);
        }
        Integer type = _w_sectPr.get_type();
        if (type != null) {
            sectPr.setBreakType(type);
        }
        // Page size and margin values are copied one by one when present; absent ones stay at
        // SectionProperties defaults.
        W_pgSz _w_pgSz = _w_sectPr.get_pgSz();
        if (_w_pgSz != null) {
            Integer width = _w_pgSz.get_w();
            if (width != null) {
                sectPr.setWidth(width);
            }
            Integer height = _w_pgSz.get_h();
            if (height != null) {
                sectPr.setHeight(height);
            }
            Integer orient = _w_pgSz.get_orient();
            if (orient != null) {
                sectPr.setOrient(orient);
            }
            Integer code = _w_pgSz.get_code();
            if (code != null) {
                sectPr.setCode(code);
            }
        }
        W_pgMar _w_pgMar = _w_sectPr.get_pgMar();
        if (_w_pgMar != null) {
            Integer top = _w_pgMar.get_top();
            if (top != null) {
                sectPr.setTop(top);
            }
            Integer left = _w_pgMar.get_left();
            if (left != null) {
                sectPr.setLeft(left);
            }
            Integer right = _w_pgMar.get_right();
            if (right != null) {
                sectPr.setRight(right);
            }
            Integer bottom = _w_pgMar.get_bottom();
            if (bottom != null) {
                sectPr.setBottom(bottom);
            }
            Integer header = _w_pgMar.get_header();
            if (header != null) {
                sectPr.setHeaderMargin(header);
            }
            Integer footer = _w_pgMar.get_footer();
            if (footer != null) {
                sectPr.setFooteMargin(footer);
            }
            Integer gutter = _w_pgMar.get_gutter();
            if (gutter != null) {
                sectPr.setGutterMargin(gutter);
            }
        }
        W_paperSrc _w_paperSrc = _w_sectPr.get_paperSrc();
        if (_w_paperSrc != null) {
            Integer first = _w_paperSrc.get_first();
            if (first != null) {
                sectPr.setPaperSrcFirst(first);
            }
            Integer other = _w_paperSrc.get_other();
            if (other != null) {
                sectPr.setPaperSrcOther(other);
            }
        }
        W_pgBorders _w_pgBorders = _w_sectPr.get_pgBorders();
        if (_w_pgBorders != null) {
            PageBorder pageBorder = new PageBorder();
            Integer zOrder = _w_pgBorders.get_z_order();
            if (zOrder != null) {
                pageBorder._zorder = zOrder;
            }
            Integer display = _w_pgBorders.get_display();
            if (display != null) {
                pageBorder._display = display;
            }
            Integer offsetFrom = _w_pgBorders.get_offset_from();
            if (offsetFrom != null) {
                pageBorder._offsetFrom = offsetFrom;
            }
            // border slots: 0 top, 1 left, 2 bottom, 3 right
            BorderSide _w_borderSide = _w_pgBorders.getTopBorder();
            if (_w_borderSide != null) {
                pageBorder.borders[0] = createBorder(_w_borderSide);
            }
            _w_borderSide = _w_pgBorders.getLeftBorder();
            if (_w_borderSide != null) {
                pageBorder.borders[1] = createBorder(_w_borderSide);
            }
            _w_borderSide = _w_pgBorders.getRightBorder();
            if (_w_borderSide != null) {
                pageBorder.borders[3] = createBorder(_w_borderSide);
            }
            _w_borderSide = _w_pgBorders.getBottomBorder();
            if (_w_borderSide != null) {
                pageBorder.borders[2] = createBorder(_w_borderSide);
            }
            sectPr.setBorder(pageBorder);
        }
        W_lnNumType _w_lnNumType = _w_sectPr.get_lnNumType();
        if (_w_lnNumType != null) {
            Integer countBy = _w_lnNumType.get_count_by();
            if (countBy != null) {
                sectPr.setLnNumCountBy(countBy);
            }
            Integer start = _w_lnNumType.get_start();
            if (start != null) {
                sectPr.setLnNumStart(start);
            }
            Integer distance = _w_lnNumType.get_distance();
            if (distance != null) {
                sectPr.setLnNumDistance(distance);
            }
            Integer restart = _w_lnNumType.get_restart();
            if (restart != null) {
                sectPr.setLnNumReStart(restart);
            }
        }
        W_pgNumType _w_pgNumType = _w_sectPr.get_pgNumType();
        if (_w_pgNumType != null) {
            Integer fmt = _w_pgNumType.get_fmt();
            if (fmt != null) {
                sectPr.setPageNumTypeFormat(fmt);
            }
            Integer start = _w_pgNumType.get_start();
            if (start != null) {
                sectPr.setPageNumTypeStart(start);
            }
            Integer chap_style = _w_pgNumType.get_chap_style();
            if (chap_style != null) {
                sectPr.setPageNumTypeChapStyle(chap_style);
            }
            Integer chap_sep = _w_pgNumType.get_chap_sep();
            if (chap_sep != null) {
                sectPr.setPageNumTypeChapSep(chap_sep);
            }
        }
        W_cols _w_cols = _w_sectPr.get_cols();
        if (_w_cols != null) {
            Cols cols = new Cols();
            Integer num = _w_cols.get_num();
            if (num != null) {
                cols.setNum(num.intValue());
            }
            // A missing separator flag is stored as false rather than left unset.
            Boolean sep = _w_cols.get_sep();
            if (sep != null) {
                cols.setSep(sep.booleanValue());
            } else {
                cols.setSep(false);
            }
            Integer space = _w_cols.get_space();
            if (space != null) {
                cols.setSpace(space.intValue());
            }
            Boolean equalWidth = _w_cols.get_equalWidth();
            if (equalWidth != null) {
                cols.setEqualWidth(equalWidth.booleanValue());
            }
            Enumeration _enum = _w_cols.elements();
            W_col _w_col = null;
            // A column entry is kept when it has a width or a space; -1 marks an absent value, so
            // a kept entry may still carry -1 for the other one.
            while (_enum.hasMoreElements()) {
                _w_col = (W_col) _enum.nextElement();
                int width = _w_col.get_w();
                int space_col = _w_col.get_space();
                if (width != -1 || space_col != -1) {
                    Col col = new Col();
                    col.setW(width);
                    col.setSpace(space_col);
                    cols.addCol(col);
                }
            }
            sectPr.setCols(cols);
        }
        Boolean formProt = _w_sectPr.get_formProt();
        if (formProt != null) {
            sectPr.setFormProt(formProt);
        }
        W_vAlign _w_vAlign = _w_sectPr.get_vAlign();
        // A vAlign element without a value is stored as 3.
        if (_w_vAlign != null) {
            Integer w_vAlign = _w_vAlign.get_val();
            if (w_vAlign != null) {
                sectPr.setVAlign(w_vAlign.intValue());
            } else {
                sectPr.setVAlign(3);
            }
        }
        Boolean noEndnote = _w_sectPr.get_noEndnote();
        if (noEndnote != null) {
            sectPr.setNoEndNote(noEndnote);
        }
        Boolean titlePg = _w_sectPr.get_titlePg();
        if (titlePg != null) {
            sectPr.setTitlePg(titlePg);
        }
        W_textFlow _w_textFlow = _w_sectPr.get_textFlow();
        if (_w_textFlow != null) {
            Integer w_textFlow = _w_textFlow.get_val();
            if (w_textFlow != null) {
                sectPr.setTextFlow(w_textFlow);
            }
        }
        Boolean bidi = _w_sectPr.get_bidi();
        if (bidi != null) {
            sectPr.setBidi(bidi);
        }
        Boolean rtlGutter = _w_sectPr.get_rtlGutter();
        if (rtlGutter != null) {
            sectPr.setRtlGutter(rtlGutter);
        }
        W_docGrid _w_docGrid = _w_sectPr.get_docGrid();
        if (_w_docGrid != null) {
            Integer type_docGrid = _w_docGrid.get_type();
            if (type_docGrid != null) {
                sectPr.setDocGridType(type_docGrid);
            }
            Integer linePitch = _w_docGrid.get_line_pitch();
            if (linePitch != null) {
                sectPr.setDocGridLine(linePitch);
            }
            Integer char_space = _w_docGrid.get_char_space();
            if (char_space != null) {
                sectPr.setDocGridChar(char_space);
            }
        }
        AML_annotation _aml_annotation = _w_sectPr.get_annotation();
        if (_aml_annotation != null) {
            createAnnotationProperties(_w_wordDocument, _aml_annotation, sectPr, _parent, _parent.story.document, _w_sectPr, isHWPConversion);
        }
        return sectPr;
    }

    /** header/footer 생성 */
    private int createHeaderOrFooter(W_wordDocument _w_wordDocument, Story.Element parent, W_hdr _w_hdr, XML.Tag storyTag,
            boolean isHWPConversion) {
        // hdr의 type을 가져온다.
        int type = _w_hdr._type;
        // Creates a story tagged storyTag, stamps it with the source type (1, 2 and 4 are the
        // types setHdrFtrInSectPr files) and converts the paragraphs into its content root; the
        // returned id is the new story id.
        Document _document = parent.story.document;
        int storyId = _document.newStory(storyTag);
        HdrFtrStory story = (HdrFtrStory) _document.getStory(storyId);
        story.type = type;
        Story.Element documentElement = story.getContentRootElement();
        // paragraph element를 가져온다.
        IParaLevelElement[] _pElems = _w_hdr.getParaLevelElement().toArray(new IParaLevelElement[0]);
        for (IParaLevelElement pElem : _pElems) {
            convertParaLevelElement(_w_wordDocument, pElem, documentElement, isHWPConversion);
        }
        return storyId;
    }
  // Reads a W_pPr element and fills a ParagraphProperties object, pulling in frame, border,
  // run, list, annotation and section details where they are present.
  private ParagraphProperties createParaPr(W_wordDocument wordDocument, Document document, W_pPr pParaPr, Story.Element storyContentRootElement, W_sectPr parentSectPr, boolean forPara)
  {
    // Each optional source value is copied only when set, so unset keys can come from styles or
    // defaults when the properties are resolved. A style id is used only when it resolves to a
    // pooled paragraph style, which has type 0. The paragraph mark's run properties are pooled and
    // only their index is kept. When parentSectPr is given, a section is also built, attached to
    // storyContentRootElement, and that root is closed.
    ParagraphProperties resultPr = new ParagraphProperties();
    
    String iStyle = pParaPr.get_pStyle();
    if (iStyle != null)
    {
      // The lookup type 1 selects the paragraph style id map, while pooled paragraph styles have
      // type 0, as convertStyles creates them.
      int writeModelPStyle = changeW_styleIdToWriteModelStyleId(iStyle, 1, document);
      if (writeModelPStyle != -1)
      {
        Style style = document.getPropertiesPool().getStyle(writeModelPStyle);
        if ((style != null) && (style.getType() == 0)) {
          resultPr.setStyle(writeModelPStyle);
        }
      }
    }
    // Each Boolean paragraph flag below is stored when the source states it, true or false; a
    // missing flag stays unset.
    Boolean value = pParaPr.get_kinsoku();
    if (value != null)
    {
      if (value.booleanValue()) {
        resultPr.setKinsoku(true);
      } else {
        resultPr.setKinsoku(false);
      }
    }
    value = pParaPr.get_wordWrap();
    if (value != null)
    {
      if (value.booleanValue()) {
        resultPr.setWordWrap(true);
      } else {
        resultPr.setWordWrap(false);
      }
    }
    value = pParaPr.get_overflowPunct();
    if (value != null)
    {
      if (value.booleanValue()) {
        resultPr.setOverflowPunct(true);
      } else {
        resultPr.setOverflowPunct(false);
      }
    }
    value = pParaPr.get_topLinePunct();
    if (value != null)
    {
      if (value.booleanValue()) {
        resultPr.setTopLinePunct(true);
      } else {
        resultPr.setTopLinePunct(false);
      }
    }
    value = pParaPr.get_autoSpaceDE();
    if (value != null)
    {
      if (value.booleanValue()) {
        resultPr.setAutoSpaceDE(true);
      } else {
        resultPr.setAutoSpaceDE(false);
      }
    }
    value = pParaPr.get_autoSpaceDN();
    if (value != null)
    {
      if (value.booleanValue()) {
        resultPr.setAutoSpaceDN(true);
      } else {
        resultPr.setAutoSpaceDN(false);
      }
    }
    // Text alignments 0..4 are kept; other values are dropped with a debug assertion.
    Integer nValue = pParaPr.get_textAlignment();
    if (nValue != null)
    {
      int align = nValue.intValue();
      switch (align)
      {
      case 0: 
      case 1: 
      case 2: 
      case 3: 
      case 4: 
        resultPr.setTextAlign(align);
        break;
      default: 
        if (Debug.DEBUG) {
          Debug.ASSERT(false, true);
        }
        break;
      }
    }
    // Each tab keeps alignment 0..6 as is. Its leader is mapped 0..3 unchanged, 4 to 6 and 5 to 5,
    // and is not read for alignment 6. A negative position is left unset. Tabs is set only when at
    // least one tab or cleared tab was recorded.
    HTabVector tabVector = pParaPr.get_tabs();
    if (tabVector != null)
    {
      Tabs tabs = new Tabs();
      Iterator itr = tabVector.iterator();
      while (itr.hasNext())
      {
        W_tab wtab = (W_tab)itr.next();
        Tab tab = new Tab();
        if (wtab.get_val() != -1)
        {
          switch (wtab.get_val())
          {
          case 0: 
            tab.setAlignment(0);
            break;
          case 1: 
            tab.setAlignment(1);
            break;
          case 2: 
            tab.setAlignment(2);
            break;
          case 3: 
            tab.setAlignment(3);
            break;
          case 4: 
            tab.setAlignment(4);
            break;
          case 5: 
            tab.setAlignment(5);
            break;
          case 6: 
            tab.setAlignment(6);
            break;
          default: 
            if (Debug.DEBUG) {
              Debug.ASSERT(false, "Invalid tab align Value=" + wtab.get_val());
            }
            break;
          }
        }
        if ((wtab.get_leader() != -1) && (wtab.get_val() != 6)) {
          switch (wtab.get_leader())
          {
          case 0: 
            tab.setLeader(0);
            break;
          case 1: 
            tab.setLeader(1);
            break;
          case 2: 
            tab.setLeader(2);
            break;
          case 3: 
            tab.setLeader(3);
            break;
          case 4: 
            tab.setLeader(6);
            break;
          case 5: 
            tab.setLeader(5);
            break;
          default: 
            if (Debug.DEBUG) {
              Debug.ASSERT(false, "Invalid tab leader Value=" + wtab.get_leader());
            }
            break;
          }
        }
        if (wtab.get_pos() >= 0) {
          tab.setPosition(wtab.get_pos());
        }
        tabs.addTab(tab);
      }
      if ((tabs.getTabCount() > 0) || (tabs.getClearTabCount() > 0)) {
        resultPr.setTabs(tabs);
      }
    }
    value = pParaPr.get_keepNext();
    if (value != null)
    {
      if (value.booleanValue()) {
        resultPr.setKeepNext(true);
      } else {
        resultPr.setKeepNext(false);
      }
    }
    value = pParaPr.get_keepLines();
    if (value != null)
    {
      if (value.booleanValue()) {
        resultPr.setKeepLines(true);
      } else {
        resultPr.setKeepLines(false);
      }
    }
    value = pParaPr.get_pageBreakBefore();
    if (value != null)
    {
      if (value.booleanValue()) {
        resultPr.setPageBreakBefore(true);
      } else {
        resultPr.setPageBreakBefore(false);
      }
    }
    value = pParaPr.get_widowControl();
    if (value != null)
    {
      if (value.booleanValue()) {
        resultPr.setWidowControl(true);
      } else {
        resultPr.setWidowControl(false);
      }
    }
    value = pParaPr.get_supressLineNumbers();
    if (value != null)
    {
      if (value.booleanValue()) {
        resultPr.setSuppressLineNumbers(true);
      } else {
        resultPr.setSuppressLineNumbers(false);
      }
    }
    value = pParaPr.get_suppressAutoHyphens();
    if (value != null)
    {
      if (value.booleanValue()) {
        resultPr.setSuppressAutoHyphens(true);
      } else {
        resultPr.setSuppressAutoHyphens(false);
      }
    }
    // Spacing before and after in unit 0 are copied; in unit 2 they are doubled by
    // getIndentCharValue, so 150 becomes 300, with the doubled after value going to the lines key.
    // Other units store nothing.
    if ((pParaPr.get_before() != null) || (pParaPr.get_after() != null) || (pParaPr.get_before_autospacing() != null) || (pParaPr.get_after_autospacing() != null) || (pParaPr.get_line() != null) || (pParaPr.get_spacing_line_rule() != null))
    {
      W_pPr.CUnitValue beforeVal = pParaPr.get_before();
      if (beforeVal != null) {
        switch (beforeVal.unit)
        {
        case 0: 
          resultPr.setSpacingBefore(beforeVal.value);
          break;
        case 2: 
          resultPr.setSpacingBefore(getIndentCharValue(beforeVal.value));
          break;
        }
      }
      W_pPr.CUnitValue afterVal = pParaPr.get_after();
      if (afterVal != null) {
        switch (afterVal.unit)
        {
        case 0: 
          resultPr.setSpacingAfter(afterVal.value);
          break;
        case 2: 
          resultPr.setSpacingAfterLines(getIndentCharValue(afterVal.value));
          break;
        }
      }
      value = pParaPr.get_before_autospacing();
      if (value != null)
      {
        if (value.booleanValue()) {
          resultPr.setBeforeAutoSpacing(true);
        } else {
          resultPr.setBeforeAutoSpacing(false);
        }
      }
      value = pParaPr.get_after_autospacing();
      if (value != null)
      {
        if (value.booleanValue()) {
          resultPr.setAfterAutoSpacing(true);
        } else {
          resultPr.setAfterAutoSpacing(false);
        }
      }
      // The line value is always stored; its rule only when it is 0, 1 or 2.
      W_pPr.CLineSpacing lSpacing = pParaPr.get_line();
      if (lSpacing != null)
      {
        resultPr.setSpacingLine(lSpacing.line);
        switch (lSpacing.rule)
        {
        case 0: 
        case 1: 
        case 2: 
          resultPr.setLineRule(lSpacing.rule);
          break;
        default: 
          break;
        }
        if (Debug.DEBUG) {
          Debug.ASSERT(false, "invalid value - pPr line spacing", false);
        }
      }
    }
    value = pParaPr.get_contextualSpacing();
    if (value != null)
    {
      if (value.booleanValue()) {
        resultPr.setContextualSpacing(true);
      } else {
        resultPr.setContextualSpacing(false);
      }
    }
    value = pParaPr.get_adjustRightInd();
    if (value != null)
    {
      if (value.booleanValue()) {
        resultPr.setAdjustRightInd(true);
      } else {
        resultPr.setAdjustRightInd(false);
      }
    }
    value = pParaPr.get_snapToGrid();
    if (value != null)
    {
      if (value.booleanValue()) {
        resultPr.setSnapToGrid(true);
      } else {
        resultPr.setSnapToGrid(false);
      }
    }
    value = pParaPr.get_suppressOverlap();
    if (value != null)
    {
      if (value.booleanValue()) {
        resultPr.setSuppressOverlap(true);
      } else {
        resultPr.setSuppressOverlap(false);
      }
    }
    // Justification is stored without a range check, unlike text alignment above.
    nValue = pParaPr.get_jc();
    if (nValue != null) {
      resultPr.setAlign(nValue.intValue());
    }
    nValue = pParaPr.get_textDirection();
    
    // Outline levels outside 0..9 are dropped.
    nValue = pParaPr.get_outlineLvl();
    if ((nValue != null) && (nValue.intValue() >= 0) && (nValue.intValue() < 10)) {
      resultPr.setOutlineLvl(nValue);
    }
    String sValue = pParaPr.get_cnfStyle();
    if (sValue != null) {
      resultPr.setCnfStyle(sValue);
    }
    value = pParaPr.get_bidi();
    if (value != null) {
      resultPr.setBidi(value);
    }
    // Frame settings are copied one by one when present, into a FrameProperties that is set even
    // if all of them are absent.
    W_framePr frame = pParaPr.get_framePr();
    if (frame != null)
    {
      FrameProperties frameProperties = new FrameProperties();
      Integer dropCap = frame.get_drop_cap();
      if (dropCap != null) {
        frameProperties.setDropCap(dropCap.intValue());
      }
      Integer lines = frame.get_lines();
      if (lines != null) {
        frameProperties.setLines(lines);
      }
      Integer width = frame.get_w();
      if (width != null) {
        frameProperties.setW(width);
      }
      Integer height = frame.get_h();
      if (height != null) {
        frameProperties.setH(height);
      }
      Integer vSpace = frame.get_vspace();
      if (vSpace != null) {
        frameProperties.setVSpace(vSpace);
      }
      Integer hSpace = frame.get_hspace();
      if (hSpace != null) {
        frameProperties.setHSpace(hSpace);
      }
      Integer wrap = frame.get_wrap();
      if (wrap != null) {
        frameProperties.setWrap(wrap.intValue());
      }
      Integer vAnchor = frame.get_vanchor();
      if (vAnchor != null) {
        frameProperties.setVanchor(vAnchor.intValue());
      }
      Integer hAnchor = frame.get_hanchor();
      if (hAnchor != null) {
        frameProperties.setHanchor(hAnchor.intValue());
      }
      Integer x = frame.get_x();
      if (x != null) {
        frameProperties.setX(x);
      }
      Integer xAlign = frame.get_x_align();
      if (xAlign != null) {
        frameProperties.setXAlign(xAlign.intValue());
      }
      Integer y = frame.get_y();
      if (y != null) {
        frameProperties.setY(y);
      }
      Integer yAlign = frame.get_y_align();
      if (yAlign != null) {
        frameProperties.setYAlign(yAlign.intValue());
      }
      Integer hRule = frame.get_h_rule();
      if (hRule != null) {
        frameProperties.setHRule(hRule);
      }
      Boolean anchorLock = frame.get_anchor_lock();
      if (anchorLock != null) {
        frameProperties.setAnchorLock(anchorLock);
      }
      resultPr.setFrameProperties(frameProperties);
    }
    W_shd shd = pParaPr.get_shd();
    if (shd != null) {
      resultPr.setShdade(createShd(shd));
    }
    W_pBdr pBdr = pParaPr.get_pBdr();
    if (pBdr != null)
    {
      // Paragraph borders use slots 0 top, 1 left, 2 bottom and 3 right, like page, table and cell
      // borders.
      ParaBorder pBorder = new ParaBorder();
      BorderSide bSide = pBdr.getTopBorder();
      if (bSide != null) {
        pBorder.addBorder(0, createBorder(bSide));
      }
      bSide = pBdr.getBottomBorder();
      if (bSide != null) {
        pBorder.addBorder(2, createBorder(bSide));
      }
      bSide = pBdr.getLeftBorder();
      if (bSide != null) {
        pBorder.addBorder(1, createBorder(bSide));
      }
      bSide = pBdr.getRightBorder();
      if (bSide != null) {
        pBorder.addBorder(3, createBorder(bSide));
      }
      resultPr.setBorder(pBorder);
    }
    W_rPr rPr = pParaPr.get_rPr();
    if (rPr != null)
    {
      RunProperties runProps = createRunPr(wordDocument, document, rPr, storyContentRootElement, forPara);
      resultPr.setRunProperties(document.getPropertiesPool().addRunProperties(runProps));
    }
    // List properties are built only when ilfo or ilvl is set. ilvl defaults to 0, and text and
    // font are read only when ilfo is set; a list annotation may still be attached without ilfo,
    // and the list properties are kept only if something ended up in them.
    W_listPr listPr = pParaPr.get_listPr();
    if (listPr != null)
    {
      int ilfo = listPr.get_ilfo();
      int ilvl = listPr.get_ilvl();
      // A list element with neither ilfo nor ilvl carries nothing to convert
      boolean isUnset = (ilfo == -1) && (ilvl == -1);
      if (!isUnset)
      {
        ListProperties listProps = new ListProperties();
        int listIlfo = listPr.get_ilfo();
        if (listIlfo != -1)
        {
          listProps.setIlfo(listIlfo);
          int listIlvl = listPr.get_ilvl();
          if (listIlvl != -1) {
            listProps.setIlvl(listIlvl);
          } else {
            listProps.setIlvl(0);
          }
          String listTxt = listPr.get_t();
          if (listTxt != null) {
            listProps.setText(listTxt);
          }
          String listFont = listPr.get_font();
          if (listFont != null) {
            listProps.setFont(listFont);
          }
        }
        AML_annotation listAnnotation = listPr.getAnnotation();
        if (listAnnotation != null) {
          listProps.setAnnotationProperties(createAnnotationProperties(wordDocument, listAnnotation, listProps, storyContentRootElement, document, parentSectPr, forPara));
        }
        if (!listProps.isEmpty()) {
          resultPr.setListPr(listProps);
        }
      }
    }
    // Indents are read when left, right or first line is set, or when the list uses ilfo 0. Unit 0
    // values are copied and unit 1 values doubled by getIndentCharValue. A left value of 0 in unit
    // 1 is skipped when the paragraph has a listPr.
    if ((pParaPr.get_left() != null) || (pParaPr.get_right() != null) || (pParaPr.get_first_line() != null) || ((listPr != null) && (listPr.get_ilfo() == 0)))
    {
      W_pPr.CUnitValue sValueUnit = pParaPr.get_left();
      if (sValueUnit != null) {
        if (sValueUnit.unit == 0) {
          resultPr.setLeft(sValueUnit.value);
        } else if ((sValueUnit.unit == 1) && ((pParaPr.get_listPr() == null) || (sValueUnit.value != 0))) {
          resultPr.setLeft(getIndentCharValue(sValueUnit.value));
        }
      }
      W_pPr.CUnitValue rightVal = pParaPr.get_right();
      if (rightVal != null) {
        if (rightVal.unit == 0) {
          resultPr.setRight(rightVal.value);
        } else if (rightVal.unit == 1) {
          resultPr.setRight(getIndentCharValue(rightVal.value));
        }
      }
      W_pPr.CUnitValue firstLineVal = pParaPr.get_first_line();
      if (firstLineVal != null) {
        if (firstLineVal.unit == 1)
        {
          resultPr.setFirstLine(getIndentCharValue(firstLineVal.value));
          // A negative first line with a unit 1 left indent widens the left by the hanging amount.
          // In unit 1, left 400 and first line -200 give first line -400 and left (400+200)*2 =
          // 1200; with a unit 0 first line of -200, left becomes 400*2+200 = 1000.
          if ((firstLineVal.value < 0) && (resultPr.containsKey(ParagraphProperties.LEFT)) && (sValueUnit.unit == 1)) {
            resultPr.setLeft(getIndentCharValue(sValueUnit.value + firstLineVal.value * -1));
          }
        }
        else if (firstLineVal.unit == 0)
        {
          resultPr.setFirstLine(firstLineVal.value);
          if ((firstLineVal.value < 0) && (resultPr.containsKey(ParagraphProperties.LEFT)) && (sValueUnit.unit == 1)) {
            resultPr.setLeft(getIndentCharValue(sValueUnit.value) + firstLineVal.value * -1);
          }
        }
      }        
      // Inside a section root, an indent is removed when the page width minus its magnitude plus a
      // page margin is below 0; the section's own width and margins are used when it has pooled
      // properties, else SectionProperties defaults. For example width 12240 and left margin 1800
      // drop a left indent whose magnitude exceeds 14040.
      if (storyContentRootElement != null)
      {
        if (storyContentRootElement.tag.name.equals(XML.Tag.wx_sect.name))
        {
          int width = ((Integer)SectionProperties.WIDTH.defaultValue).intValue();
          int left = ((Integer)SectionProperties.PGMAR_LEFT.defaultValue).intValue();
          int right = ((Integer)SectionProperties.PGMAR_RIGHT.defaultValue).intValue();
          SectionProperties sectionProperties = document.getPropertiesPool().getSectionProperties(storyContentRootElement.attr);
          if (sectionProperties != null)
          {
            width = sectionProperties.getWidth(true);
            left = sectionProperties.getLeft(true);
            right = sectionProperties.getRight(true);
          }
          if (width - Math.abs(resultPr.getLeft(true)) + left < 0) {
            resultPr.remove(ParagraphProperties.LEFT);
          }
          if (width - Math.abs(resultPr.getRight(true)) + right < 0) {
            resultPr.remove(ParagraphProperties.RIGHT);
          }
          if (width - Math.abs(resultPr.getFirstLine(true)) + left < 0) {
            resultPr.remove(ParagraphProperties.FIRST_LINE);
          }
        }
      }
    }
    AML_annotation annotation = pParaPr.get_annotation();
    if (annotation != null) {
      createAnnotationProperties(wordDocument, annotation, resultPr, storyContentRootElement, document, parentSectPr, forPara);
    }
    // A section passed with the paragraph is converted here, pooled as the content root's
    // attribute, and the root is closed; callers passing null skip this.
    if (parentSectPr != null)
    {
      SectionProperties sectionPr = createSectionPr(wordDocument, parentSectPr, storyContentRootElement, forPara);
      storyContentRootElement.attr = document.getPropertiesPool().addSectionProperties(sectionPr);
      storyContentRootElement.story.closeContentRootElement();
    }
    return resultPr;
  }

    /**
     *
     * 테이블 프로퍼티를 만든다.
     *
     */
    private TableProperties createTableProperties(W_wordDocument srcModel, Document tgtModel, W_tblPr w_tblPr, Story.Element element, boolean isAcceptRevision) {
		// Copies table settings that are present into a new TableProperties. The style is used
		// only when it resolves to a pooled table style (type 2). Positioning values, when any
		// exist, are collected into one TablePositioningProperties that is pooled separately and
		// referenced by index. w_tblPr is dereferenced at once, so callers must pass a non-null
		// one.
		TableProperties tblProp = new TableProperties();

		// Style Id
		String styleIdValue = w_tblPr.get_tblStyle();
		if(styleIdValue != null) {
			int baseStyleIdIndex = changeW_styleIdToWriteModelStyleId(styleIdValue, 2, tgtModel);

			if(baseStyleIdIndex != -1) {
				Style style = tgtModel.getPropertiesPool().getStyle(baseStyleIdIndex);
				if(style != null && style.getType() == 2) {
					tblProp.setStyle(baseStyleIdIndex);
				}
			}
		}

		// Shade
		W_shd shd = w_tblPr.get_shd();
		if(shd != null) {
			tblProp.setShade(createShd(shd));
		}

		// ROW BAND SIZE, COLUMN BAND SIZE
		Integer intValue = w_tblPr.get_tblStyleRowBandSize();
		if(intValue != null) {
			tblProp.setRowBandSize(intValue);
		}
		intValue = w_tblPr.get_tblStyleColBandSize();
		if(intValue != null) {
			tblProp.setColumnBandSize(intValue);
		}

		// TABLE MARGINS
		W_tblCellMar tableCellMargin = w_tblPr.get_tblCellMar();
		if(tableCellMargin != null) {
		    Margins margin = createMargins(tableCellMargin);
			if(margin != null) {
			    tblProp.setMargins(margin);
			}
		}

		// BORDER
		W_tblBorders w_tblBorders = w_tblPr.get_tblBorders();
		// Table borders use slots 0 top, 1 left, 2 bottom, 3 right, 4 inside horizontal and 5
		// inside vertical.
		if(w_tblBorders != null) {
		    TableBorder tblBorder = new TableBorder();
			BorderSide borderSide = w_tblBorders.getTopBorder();
			if(borderSide != null) {
			    tblBorder.addBorder(0, createBorder(borderSide));
			}

			borderSide = w_tblBorders.getBottomBorder();
			if(borderSide != null) {
			    tblBorder.addBorder(2, createBorder(borderSide));
			}

			borderSide = w_tblBorders.getLeftBorder();
			if(borderSide != null) {
			    tblBorder.addBorder(1, createBorder(borderSide));
			}

			borderSide = w_tblBorders.getRightBorder();
			if(borderSide != null) {
			    tblBorder.addBorder(3, createBorder(borderSide));
			}

			borderSide = w_tblBorders.getInsideHBorder();
			if(borderSide != null) {
			    tblBorder.addBorder(4, createBorder(borderSide));
			}

			borderSide = w_tblBorders.getInsideVBorder();
			if(borderSide != null) {
			    tblBorder.addBorder(5, createBorder(borderSide));
			}

			tblProp.setBorder(tblBorder);
		}

		// Overlap
		intValue = w_tblPr.get_tblOverlap();
		if(intValue != null) {
		    tblProp.setOverlap (intValue);
		}

		// BDI VISUAL : >>
		Boolean booleanValue = w_tblPr.get_bidiVisual();
		if(booleanValue != null) {
		    tblProp.setBidiVisual(booleanValue);
		}
		// << : BDI VISUAL

		// W WIDTH
		Integer intObj = w_tblPr.get_tblW_type();
		if(intObj != null) {
		    TableWidth tblWidth = new TableWidth();
			// Width types 1 and 2 carry the source width, which debug builds assert is present;
			// type 3 stores 0, and other types keep TableWidth's default value. The type itself is
			// always stored.
			switch(intObj.intValue())		{
				case 1:
				case 2:
                    if(Debug.DEBUG) {
				        Debug.ASSERT(w_tblPr.get_tblW_w() != null, "테이블 너비값이 설정되지 않았습니다.", true);
                    }
					tblWidth.set_value(w_tblPr.get_tblW_w().intValue());
					break;
				case 3:
					tblWidth.set_value(0);
					break;
				default:
                    if(Debug.DEBUG) {
					    Debug.ASSERT(false, "타입이 잘못 되었습니다." + intObj.intValue(), true);
                    }
					break;
			}
			tblWidth.set_type(intObj.intValue());
			tblProp.setTblW(tblWidth);
		}

		// JC
		intValue = w_tblPr.get_jc();
		if(intValue != null) {
		    tblProp.setAlign(intValue);
		}

		// tblCellSpacing
		intValue = w_tblPr.get_tblCellSpacing_type();
		if(intValue != null) {
		    int tblCellSpacingValue = intValue.intValue();
            Integer i = null;
            // Cell spacing of type 2 is halved with integer division, so 40 and 41 both become 20,
            // and a missing width reads as 0; any other type stores width 0.
            switch(tblCellSpacingValue){
            case 2:
            	// the stored spacing is halved
            	i = w_tblPr.get_tblCellSpacing_w();
            	if (i == null) {
            		i = new Integer(0);
            	}
            	i = new Integer(i.intValue() / 2);
            	break;
            default:
            	i = Integer.valueOf(0);
            }
			tblProp.setTblCellSpacing(new TableWidth(i.intValue(), tblCellSpacingValue));
		}

		// tblInd
		intValue = w_tblPr.get_tblInd_type();
		if(intValue != null) {
		    int tblIndValue = intValue.intValue();
            Integer i = null;
            // Indent types 1 and 2 keep the width, 0 when missing; other types store 0.
            switch(tblIndValue){
            case 1:
            case 2:
            	i = w_tblPr.get_tblInd_w();
            	if (i == null) {
            		i = Integer.valueOf(0);
            	}
            	break;
            default:
                i = Integer.valueOf(0);
                break;
            }
            tblProp.setIndent(new TableWidth(i.intValue(), tblIndValue));
		}

		// TABLE LOOK
		Long tblLook = w_tblPr.get_tblLook();
		if (tblLook != null) {
			// The look bit mask is stored as upper-case hex padded to at least four digits: 0x4A0
			// becomes "04A0", while 0x12345 stays "12345".
			StringBuffer tblLookBuffer = new StringBuffer("" + Long.toHexString(tblLook.longValue()).toUpperCase());
			int count = 4 - tblLookBuffer.length();
			for (int i = count; i > 0; i--) {
				tblLookBuffer.insert(0, '0');
			}
			String tblLookValue = tblLookBuffer.toString();

			tblProp.setLook(tblLookValue);
		}

        // TABLE LAYOUT
        Integer tbLayout= w_tblPr.get_tblLayout();
		if (tbLayout != null) {
			tblProp.setLayout(tbLayout);
		}

        TablePositioningProperties table_positioning_properties = null;
		if(w_tblPr != null) {
	        // Left from Text
	        Integer intVal = w_tblPr.get_tblpPr_leftFromText();
	        if(intVal != null) {
		        table_positioning_properties = new TablePositioningProperties();
	            table_positioning_properties.setLeftFromText(intVal);
	        }

	        // Right from Text
	        intVal = w_tblPr.get_tblpPr_rightFromText();
	        if(intVal != null) {
	            if(table_positioning_properties == null){
			        table_positioning_properties = new TablePositioningProperties();
	            }
	            table_positioning_properties.setRightFromText(intVal);
	        }

	        // Top From Text
	        intVal = w_tblPr.get_tblpPr_topFromText();
	        if(intVal != null) {
	            if(table_positioning_properties == null){
			        table_positioning_properties = new TablePositioningProperties();
	            }
	            table_positioning_properties.setTopFromText(intVal);
	        }

	        // Bottom From Text
	        intVal = w_tblPr.get_tblpPr_bottomFromText();
	        if(intVal != null){
	            if(table_positioning_properties == null){
			        table_positioning_properties = new TablePositioningProperties();
	            }
	            table_positioning_properties.setBottomFromText(intVal);
	        }

	        // Vert Anchor
	        intVal = w_tblPr.get_tblpPr_vertAnchor();
	        if(intVal != null) {
	            if(table_positioning_properties == null){
			        table_positioning_properties = new TablePositioningProperties();
	            }
	            table_positioning_properties.setVAnchorValue(intVal);
	        }

	        // Horz Anchor
	        intVal = w_tblPr.get_tblpPr_horzAnchor();
	        if(intVal != null) {
	            if(table_positioning_properties == null){
			        table_positioning_properties = new TablePositioningProperties();
	            }
	            table_positioning_properties.setHAnchorValue(intVal);
	        }

	        // TblpX
	        intVal = w_tblPr.get_tblpPr_tblpX();
	        if(intVal != null) {
	            if(table_positioning_properties == null){
			        table_positioning_properties = new TablePositioningProperties();
	            }
	            table_positioning_properties.setTblpX(intVal);
	        }

	        // tblpXSpec
	        intVal = w_tblPr.get_tblpPr_tblpXSpec();
	        if(intVal != null) {
	            if(table_positioning_properties == null){
			        table_positioning_properties = new TablePositioningProperties();
	            }
	            table_positioning_properties.setTblpXSpec(intVal);
	        }

	        // tblpY
	        intVal = w_tblPr.get_tblpPr_tblpY();
	        if(intVal != null) {
	            if(table_positioning_properties == null){
			        table_positioning_properties = new TablePositioningProperties();
	            }
	            table_positioning_properties.setTblpY(intVal);
	        }

	        // tblpYSpec
	        intVal = w_tblPr.get_tblpPr_tblpYSpec();
	        if(intVal != null) {
	            if(table_positioning_properties == null){
			        table_positioning_properties = new TablePositioningProperties();
	            }
	            table_positioning_properties.setTblpYSpec(intVal);
	        }
		}

        // The positioning object exists only if at least one positioning value was present.
        if(table_positioning_properties != null) {
            tblProp.setTablePositioningProperties(tgtModel.getPropertiesPool().addTablePositioningProperties(table_positioning_properties));
        }

        // ANNOTATION
		AML_annotation insertion_annotation = w_tblPr.get_annotation();
		if(insertion_annotation != null){
			AnnotationProperties annotation = createAnnotationProperties(srcModel, insertion_annotation, tblProp, element, tgtModel, null, isAcceptRevision);
		    tblProp.setAnnotationProperties(annotation);
		}

		return tblProp;
	}

    /**
     * 테이블 로우 프로퍼티를 만든다.
     *
     */
    private TableRowProperties createTableRowProperties(W_wordDocument srcModel, W_trPr w_trPr, Story.Element trElement, Document tgtModel, boolean isAcceptRevision) {
    	// Returns null for a null w_trPr; otherwise copies the row values that are present. A
    	// height is set when a rule or value exists, but only a positive value is stored as the
    	// height. wBefore and wAfter are copied with their types, which are expected to be
    	// present. Insertion, deletion and formatting annotations are built in that order, and for
    	// the latter two the row's current annotation becomes the new one's parent.
    	TableRowProperties tableRowProperties = null;
    	if(w_trPr != null) {
    		tableRowProperties = new TableRowProperties();

    		Integer gridBefore = w_trPr.get_gridBefore();
    		if(gridBefore != null) {
    			tableRowProperties.setGridBefore(gridBefore);
    		}
    		Integer gridAfter = w_trPr.get_gridAfter();
    		if(gridAfter != null) {
    			tableRowProperties.setGridAfter(gridAfter);
    		}
    		Integer h_rule = w_trPr.get_trHeight_h_rule();
    		Integer h_val = w_trPr.get_trHeight_val();
    		if(h_rule != null || h_val != null) {
    		    RowHeight trHeight = new RowHeight();
    		    if(h_rule != null) {
    		    	trHeight.rule= h_rule;
    		    }
    		    if(h_val != null && h_val.intValue() > 0) {
    		    	trHeight.height= h_val;
    		    }

    		    tableRowProperties.setHeight(trHeight);
    		}

    		// TABLE_DIV_ID
    		Integer divId = w_trPr.get_divId();
    		if(divId != null) {
    			tableRowProperties.setDivId(divId);
    		}

    		// W_WBEFORE
    		W_wBefore w_before = w_trPr.get_wBefore();
    		if(w_before != null) {
    			Integer type = w_before.get_type();
    			Integer w = w_before.get_w();
    			tableRowProperties.setWBefore(new TableWidth(w.intValue(), type.intValue()));
    		}

    		// W_WAFTER
    		W_wAfter w_after = w_trPr.get_wAfter();
    		if(w_after != null) {
    			Integer type = w_after.get_type();
    			Integer w = w_after.get_w();
    			tableRowProperties.setWAfter(new TableWidth(w.intValue(), type.intValue()));
    		}

            // Cant Split
    		Boolean cantSplit = w_trPr.get_cantSplit();
    		if(cantSplit != null) {
    			tableRowProperties.setCantSplit(cantSplit);
    		}

    		// Table Header
    		Boolean tableHeader = w_trPr.get_tblHeader();
    		if(tableHeader != null) {
    			tableRowProperties.setTblHeader(tableHeader);
    		}

    		// CNF Style
    		String cnfStyle = w_trPr.get_cnfStyle();
    		if(cnfStyle != null) {
    			tableRowProperties.setCnfStyle(cnfStyle);
    		}

            // Jc
			Integer hAlign = w_trPr.get_jc();
			if (hAlign != null) {
                tableRowProperties.setAlign(hAlign);
    		}

            // Cell Spacing
			Integer cellSpacingVal   = w_trPr.get_tblCellSpacing();
			Integer cellSpacingType  = w_trPr.get_tblCellSpacingType();
			if (cellSpacingVal != null && cellSpacingType != null) {
	    		// Cell spacing is stored only when both the value and the type are present.
	    		TableWidth cellSpacing = new TableWidth(cellSpacingVal.intValue(), cellSpacingType.intValue());
	            tableRowProperties.setTblCellSpacing(cellSpacing);
			}

    		// ANNOTATION_INSERTION
    		AML_annotation insertion_annotation = w_trPr.get_annotation_insertion();
    		if(insertion_annotation != null) {
                AnnotationProperties annotation = createAnnotationProperties(srcModel, insertion_annotation, tableRowProperties, trElement, tgtModel, null, isAcceptRevision);
            	tableRowProperties.setAnnotationProperties(annotation);
    		}

    		// ANNOTATION_DELETION
    		AML_annotation deletion_annotation = w_trPr.get_annotation_deletion();
    		if(deletion_annotation != null) {
    			AnnotationProperties parentAnnotation = tableRowProperties.getAnnotationProperties(true);
    			AnnotationProperties annotation = createAnnotationProperties(srcModel, deletion_annotation, tableRowProperties, trElement, tgtModel, null, isAcceptRevision);
    			if (parentAnnotation != null) {
    				annotation.setParentProp(parentAnnotation);
    			}
    		}

    		// ANNOTATION_FORMATTING
    		AML_annotation formatting_annotation = w_trPr.get_annotation_formatting();
    		if (formatting_annotation != null) {
    			AnnotationProperties parentAnnotation = tableRowProperties.getAnnotationProperties(true);
    			AnnotationProperties annotation = createAnnotationProperties(srcModel, formatting_annotation, tableRowProperties, trElement, tgtModel, null, isAcceptRevision);
    			if (parentAnnotation != null) {
    				annotation.setParentProp(parentAnnotation);
    			}
    		}


    	}

    	return tableRowProperties;
    }

    /**
     * 테이블 셀 프로퍼티를 만든다.
     *
     */
    private TableCellProperties createTableCellProperties(W_wordDocument srcModel, W_tcPr w_tcPr, Story.Element tcElement, Document tgtModel, boolean isAcceptRevision) {
    	// Returns null for a null w_tcPr. gridSpan and gridCol are stored only when not 1; vmerge
    	// and hmerge values 1 and 2 become Restart and Continue, and others are ignored; a width
    	// keeps its type when present. Borders use slots 0 top, 1 left, 2 bottom, 3 right, 4 and 5
    	// inside horizontal and vertical, 6 and 7 the two diagonals.
    	TableCellProperties tableCellProperties = null;
    	if(w_tcPr != null) {
    		tableCellProperties = new TableCellProperties();

    		Integer gridSpan = w_tcPr.get_gridSpan();
    		if(gridSpan != null && gridSpan.intValue() != 1) {
    			tableCellProperties.setGridSpan(gridSpan);
    		}

    		Integer gridCol = w_tcPr.get_gridCol();
    		if(gridCol != null && gridCol.intValue() != 1) {
                tableCellProperties.setGridCol(gridCol);
    		}

    		Integer vmerge = w_tcPr.get_vmerge();
    		if(vmerge != null) {
               	if (vmerge.intValue() == 1) {
        			tableCellProperties.setVmerge(TableCellProperties.Vmerge.Restart);
        		} else if (vmerge.intValue() == 2) {
        			tableCellProperties.setVmerge(TableCellProperties.Vmerge.Continue);
        		}
    		}

    		Integer hmerge = w_tcPr.get_hmerge();
    		if(hmerge != null) {
               	if (hmerge.intValue() == 1) {
        			tableCellProperties.setHmerge(TableCellProperties.Vmerge.Restart);
        		} else if (hmerge.intValue() == 2) {
        			tableCellProperties.setHmerge(TableCellProperties.Vmerge.Continue);
        		}
    		}

    		W_shd shd = w_tcPr.get_shd();
    		if(shd != null) {
    			tableCellProperties.setShade(createShd(shd));
    		}

    		W_tcMar tableCellMargin = w_tcPr.get_tcMar();
    		if(tableCellMargin != null) {
    		    Margins margin = createMargins(tableCellMargin);
    			if(margin != null) {
    			    tableCellProperties.setMargins(margin);
    			}
    		}

			Integer vAlign = w_tcPr.get_vAlign_val();
			if (vAlign != null) {
				tableCellProperties.setValign(vAlign);
    		}

            // CNF Style
    		String cnfStyle = w_tcPr.get_cnfStyle();
    		if(cnfStyle != null) {
    			tableCellProperties.setCnfStyle(cnfStyle);
    		}

    		// A cell width is stored only when its value exists, and its type is added only when
    		// present too.
    		Integer tcW_w    = w_tcPr.get_tcW_w();
    		Integer tcW_type = w_tcPr.get_tcW_type();
            if(tcW_w != null) {
            	 TableWidth tcW = new TableWidth();
                tcW.set_value(tcW_w);
                if(tcW_type != null) {
                   tcW.set_type(tcW_type);
                }
            	tableCellProperties.setTcW(tcW);
    		}


            // BORDER
            W_tcBorders w_Borders = w_tcPr.get_cellBorder();
            if(w_Borders != null) {
                TableCellBorder cellBorder = new TableCellBorder();
            	BorderSide borderSide = w_Borders.getTopBorder();
            	if(borderSide != null) {
            	    cellBorder.addBorder(0, createBorder(borderSide));
            	}
            	
            	borderSide = w_Borders.getLeftBorder();
            	if(borderSide != null) {
            	    cellBorder.addBorder(1, createBorder(borderSide));
            	}
            	
            	borderSide = w_Borders.getBottomBorder();
            	if(borderSide != null) {
            	    cellBorder.addBorder(2, createBorder(borderSide));
            	}
            	
            	borderSide = w_Borders.getRightBorder();
            	if(borderSide != null) {
            	    cellBorder.addBorder(3, createBorder(borderSide));
            	}
            	
            	borderSide = w_Borders.getInsideHBorder();
            	if(borderSide != null) {
            	    cellBorder.addBorder(4, createBorder(borderSide));
            	}
            	
            	borderSide = w_Borders.getInsideVBorder();
            	if(borderSide != null) {
            	    cellBorder.addBorder(5, createBorder(borderSide));
            	}
            	
            	borderSide = w_Borders.getTl2brBorder();
            	if(borderSide != null) {
            	    cellBorder.addBorder(6, createBorder(borderSide));
            	}
            	
            	borderSide = w_Borders.getTr2blBorder();
            	if(borderSide != null) {
            	    cellBorder.addBorder(7, createBorder(borderSide));
            	}
            	
	            tableCellProperties.setBorder(cellBorder);
            	
            }

            // Wrap
            Boolean noWrap = w_tcPr.get_noWrap();
			if (noWrap != null) {
    			tableCellProperties.setNoWrap(noWrap);
    		}

            // TC_FIT_TEXT
            Boolean tcFitText = w_tcPr.get_tcFitText();
			if (tcFitText != null) {
            	tableCellProperties.setTCFitText(tcFitText);
    		}

    		// ANNOTATION
    		AML_annotation annotation = w_tcPr.get_annotation();
    		if(annotation != null) {
                AnnotationProperties annotationProperties = createAnnotationProperties(srcModel, annotation, tableCellProperties, tcElement, tgtModel, null, isAcceptRevision);
                tableCellProperties.setAnnotationProperties(annotationProperties);
    		}

    	}
    	return tableCellProperties;
    }

	/**
	 * run의 property를 주어진 W_rPr객체를 이용하여 생성한다.
	 * 나머지 파라미터가 필요한 이유는 createAnnotationProperties 때문이다.
	 */
	private RunProperties createRunPr(W_wordDocument doc, Document m_document, W_rPr rPr, Story.Element paragraph, boolean isExistDynamicFieldInsertion) {

		// Copies every run setting that is present into a new RunProperties. The character style
		// counts only when it resolves to a pooled style of type 1; fonts are pooled separately
		// and referenced by index; colors are made opaque. Insertion, deletion and formatting
		// annotations are attached through createAnnotationProperties, which sets each on ret, so
		// when several exist the last one processed stays.
		RunProperties ret = new RunProperties();

		String sID = rPr.get_rStyle();
		if (sID != null) {
			// The lookup type 0 selects the character style id map, while pooled character styles
			// have type 1, as convertStyles creates them.
			int nID = changeW_styleIdToWriteModelStyleId(sID, 0, m_document);
			if (nID != -1) {
				Style style = m_document.getPropertiesPool().getStyle(nID);
                if (style != null && style.getType() == 1) {
                    ret.setStyle(nID);
                }
			}
		}

		// All five font slots are copied as given, nulls included, so the pooled RFonts may be
		// partly empty.
		HFontsElt temp = rPr.get_rFonts();
		if (temp != null) {
			RFonts rFonts = new RFonts();
			rFonts.ascii = temp.ascii;
	        rFonts.fareast = temp.fareast;
	        rFonts.cs = temp.cs;
			rFonts.hansi = temp.h_ansi;
			rFonts.hint = temp.hint;

			ret.setFonts(m_document.getPropertiesPool().addRunFonts(rFonts));
		}

		java.lang.Boolean data = rPr.get_b();
		if (data != null) ret.setBold(data); // Boolean

		data = rPr.get_b_cs();
		if (data != null) ret.setBoldCS(data); // Boolean

		data = rPr.get_i();
		if (data != null) ret.setItalic(data); // Boolean

		data = rPr.get_i_cs();
		if (data != null) ret.setItalicCS(data); // Boolean

		data = rPr.get_caps();
		if (data != null) ret.setCaps(data); // Boolean

		data = rPr.get_smallCaps();
		if (data != null) ret.setSmallCaps(data); // Boolean

		data = rPr.get_strike();
		if (data != null) ret.setStrike(data); // Boolean

		data = rPr.get_dstrike();
		if (data != null) ret.setDStrike(data); // Boolean

		data = rPr.get_outline();
		if (data != null) ret.setOutline(data); // Boolean

		data = rPr.get_shadow();
		if (data != null) ret.setShadow(data); // Boolean

		data = rPr.get_emboss();
		if (data != null) ret.setEmboss(data); // Boolean

		data = rPr.get_imprint();
		if (data != null) ret.setImprint(data); // Boolean

		data = rPr.get_noProof();
		if (data != null) ret.setNoProof(data); // Boolean

		data = rPr.get_snapToGrid();
		if (data != null) ret.setSnapToGrid(data); // Boolean

		data = rPr.get_vanish();
		if (data != null) ret.setVanish(data); // Boolean

		data = rPr.get_webHidden();
		if (data != null) ret.setWebHidden(data); // Boolean

		AutoableColor color = rPr.get_color();
		if (color != null) {
			ret.setColor(createOpaqueColorValue(color));
		}

		java.lang.Integer intVal = rPr.get_spacing();
		if (intVal != null) ret.setSpacing(intVal); // int

		intVal = rPr.get_w();
		if (intVal != null) ret.setW(intVal); // int

		// kern 값은 2배로 넣는다.
		java.lang.Float floatVal = rPr.get_kern();
		// The kern value is truncated before doubling: 10.7 gives 20.
		if (floatVal != null) {
			ret.setKern(floatVal.longValue() * 2L);
		}

		intVal = rPr.get_position();
		if (intVal != null) ret.setPosition(intVal); // int

		// 문자사이즈에 2배를 곱함
		floatVal = rPr.get_sz();
		// Sizes are doubled then truncated: 10.5 gives 21 and 10.3 gives 20.
		if (floatVal != null) ret.setSize((int)(floatVal.floatValue() * 2));

		// 문자사이즈에 2배를 곱함
		floatVal = rPr.get_sz_cs();
		if (floatVal != null) ret.setSizeCS((int)(floatVal.floatValue() * 2));

		java.lang.Integer id = rPr.get_highlight();
		if (id != null) {
			// The highlight value is used as an index into W_rPr.HIGHLIGHT_NAMES, and the name
			// found there is stored.
			ret.setHighlight(W_rPr.HIGHLIGHT_NAMES[id]);
		}

		/*
		 *  m_runProperties.get_u() --> runProperties.setUnderline
		 */
		id = rPr.get_u();
		AutoableColor aColor = rPr.get_u_color();
		// An underline is built when either a type or a color exists; a type outside the
		// IUnderLineValue.UNDERLINE_NAME range is not stored and raises an assertion.
		if (id != null || aColor != null) {
			Underline underline = new Underline();

			if (id != null) {
				if(id >=0 && id < IUnderLineValue.UNDERLINE_NAME.length){
					underline.type = id;
				} else {
					Debug.ASSERT(false, "invalue lineType=" + id);
				}
			}

			if (aColor != null) {
				underline.color = createOpaqueColorValue(aColor);
			}
			ret.setUnderline(underline);
		}

		id = rPr.get_effect();
		if (id != null) {
			ret.setEffect(id);
		}

		W_bdr w_bdr = rPr.get_bdr();
		if (w_bdr != null) {
			ret.setBdr(createBorder(w_bdr));
		}

		W_shd w_shd = rPr.get_shd();
		if (w_shd != null) {
			ret.setShade(createShd(w_shd));
		}

		intVal = rPr.get_fitText_id();
		if (intVal != null) ret.setFitTextID(intVal); // int

		intVal = rPr.get_fitText_val();
		if (intVal != null) ret.setFitTextVal(intVal); // int

		intVal = rPr.get_vertAlign();
		if (intVal != null) ret.setVertAlign(intVal); // int

		data = rPr.get_rtl();
		if (data != null) ret.setRTL(data); // Boolean

		data = rPr.get_cs();
		if (data != null) ret.setCS(data); // Boolean

		intVal = rPr.get_em();
		if (intVal != null) ret.setEM(intVal); // int

		java.lang.String str = rPr.get_lang_bidi();
		if (str != null) ret.setLangBidi(str); // java.lang.String

		str = rPr.get_lang_fareast();
		if (str != null) ret.setLangFareast(str); // java.lang.String

		str = rPr.get_lang_val();
		if (str != null) ret.setLangVal(str); // java.lang.String

		W_asianLayout w_aLayout = rPr.get_asianLayout();
		if (w_aLayout != null) {

			AsianLayout newLayout = new AsianLayout();

			data = w_aLayout.get_combine(); // Boolean
			if (data != null) {
				newLayout.set_combine(data);
			}
			intVal = w_aLayout.get_combine_brackets(); // int
			if (intVal != null) newLayout.set_combine_brackets(intVal);
			intVal = w_aLayout.get_id(); // int
			if (intVal != null) newLayout.set_id(intVal);
			data = w_aLayout.get_vert(); // Boolean
			if (data != null) newLayout.set_vert(data);
			data = w_aLayout.get_vert_compress(); // Boolean
			if (data != null) newLayout.set_vert_compress(data);

			ret.setAsianLayout(newLayout);
		}

		data = rPr.get_specVanish();
		if (data != null) ret.setSpecVanish(data); // Boolean

		// annotation
		AML_annotation annotation = null;

		// insertion
		annotation = rPr.get_annotation_insertion();
		if (annotation != null) {
			createAnnotationProperties(doc, annotation, ret, paragraph, m_document, null, isExistDynamicFieldInsertion);
		}

		// deletion
		annotation = rPr.get_annotation_deletion();
		if (annotation != null) {
			createAnnotationProperties(doc, annotation, ret, paragraph, m_document, null, isExistDynamicFieldInsertion);
		}

		// formating
		annotation = rPr.get_annotation_formatting();
		if (annotation != null) {
			createAnnotationProperties(doc, annotation, ret, paragraph, m_document, null, isExistDynamicFieldInsertion);
		}

		return ret;
	}

	/**
	 * Color를 'opaque한 색상'으로 고친다.
	 */
	private static AutoableColor createOpaqueColorValue(AutoableColor color) {
		// The AUTO instance itself is returned unchanged; any other color is rebuilt with its
		// alpha byte forced to 0xFF, so 0x00336699 becomes 0xFF336699.
		if(color == AutoableColor.AUTO){
			return AutoableColor.AUTO;
		}

		color = new AutoableColor(0xFF000000 | color.getRGB());
		return color;
	}
	/**
	 * BorderSide를 이용하여 Border를 생성한다.  
	 */
	private static Border createBorder(BorderSide bdr){
		// The style value is copied first. For the value 66535 nothing else is set. Style 0 gets
		// size and space 0, black, and the source shadow and frame. Other styles multiply a
		// non-negative size by 8 unless BorderSide.isGraphicalBorder reports the style as
		// graphical, so size 4 becomes 32, and copy frame, space and shadow; an auto color becomes
		// black and others keep their RGB.
		Border border = new Border();

	 	border._style = bdr.get_val();
	 	int val = bdr.get_val();

	 	switch(val){
	 	case 66535:
	 		break;
	 	case 0:
	 		// 값이 없을 수도 있으니 0으로 초기설정.
	 		border._size = 0;
	 		border._space = 0;
	 		border._shadow = bdr.get_shadow();
	 		border._frame = bdr.get_frame();
	 		// 값이 없으면 BLACK으로 설정한다.
	 		border._color = Color.BLACK;

	 		break;
	 	default:
		 	double dsz = bdr.get_sz();
		 	if(dsz>=0){

		 		if (val == 0){ // border_nil
		 			dsz = 0D;
		 		} else if(!BorderSide.isGraphicalBorder(val)){
		        	// 그림 테두리가 아니면 sz에 8을 곱한다.
		        	dsz = dsz*8;
		        }
		    }
		    border._size = (int) dsz;

		 	border._frame = bdr.get_frame();
		 	border._space = bdr.get_space();
		 	border._shadow = bdr.get_shadow();
		 	AutoableColor borderColor = bdr.get_color();
		 	if(borderColor != null){
				if(borderColor.isAuto()){
					border._color = Color.BLACK;
				} else {
					border._color = new Color(borderColor.getRGB());
				}
		 	}
	 	}
		return border;
	}
	/**
	 * W_shd를 이용하여 Shade를 생성한다.  
	 */
	private Shade createShd(W_shd w_shd){
		// Copies background, foreground and fill colors as opaque colors when present, and the
		// pattern value when it is not negative.
		Shade shd = new Shade();
		
		AutoableColor color = w_shd.get_bgcolor();
		if(color != null) shd.setBgColor(createOpaqueColorValue(color));

		color = w_shd.get_color();
		if(color != null) shd.setColor(createOpaqueColorValue(color));

		color = w_shd.get_fill();
		if(color != null) shd.setFill(createOpaqueColorValue(color));

		int val = w_shd.get_val();
        if(val >= 0){
            shd.setStyle(val);
        }
		return shd;
	}
	/**
	 * HMargin을 이용하여 Margins를 생성한다.
	 */
	private static Margins createMargins(HMargin protoModel){
		// Fills margin slots 0 top, 1 left, 2 bottom and 3 right from the sides whose type is not
		// -1. Returns null for a null input, or when no side ended up with a defined type.
		Margins m = null;

		if(protoModel != null){
			m = new Margins();

			HMarginSide ms = null;
			ms = protoModel.bottom;
			if (ms != null && ms.get_type()!=-1){
				m.margins[2] = ms.get_w();
				m.types[2] = ms.get_type();
			}

			ms = protoModel.top;
			if (ms != null && ms.get_type()!=-1){
				m.margins[0] = ms.get_w();
				m.types[0] = ms.get_type();
			}
            ms = protoModel.left;
            if(ms != null && ms.get_type()!=-1){
            	m.margins[1] = ms.get_w();
				m.types[1] = ms.get_type();
            }
            ms = protoModel.right;
            if(ms != null && ms.get_type()!=-1){
            	m.margins[3] = ms.get_w();
				m.types[3] = ms.get_type();
            }
		}

		if(m != null && !m.isTopTypeDefined() && !m.isBottomTypeDefined() && !m.isLeftTypeDefined() && !m.isRightTypeDefined()){
			m = null;
		}

		return m;
	}

	/**
	 * annotation를 생성한다.
	 * @return - 생성된 AnnotationProperties를 리턴한다.
	 */
	private AnnotationProperties createAnnotationProperties(W_wordDocument document, AML_annotation annotation, Properties properties, Story.Element paragraph, Document m_document, 
									W_sectPr w_sectPr, boolean isExistDynamicFieldInsertion) {

		// Builds AnnotationProperties for an AML annotation. The type number 0..8 becomes a name
		// such as "Word.Insertion", a missing author becomes a tab and a missing date a new date.
		// The source id is kept unless it does not exceed the manager's last annotation id; then
		// start markers get no id, comment and bookmark ids already in commentMap or bookMarkMap
		// are kept, and others get a new id. Property content inside is converted and stored
		// through setOriginal, and the annotation is attached to properties when their kinds
		// match.
		String id = annotation._id;

		String type = null;
		switch (annotation._type) {
			case 0	: type = "Word.Comment"	; break;
			case 1	: type = "Word.Comment.Start"	; break;
			case 2	: type = "Word.Comment.End"	; break;
			case 3	: type = "Word.Bookmark.Start"	; break;
			case 4	: type = "Word.Bookmark.End" ; break;
			case 5	: type = "Word.Formatting"	; break;
			case 6	: type = "Word.Insertion"	;break;
			case 7	: type = "Word.Deletion"	;break;
			case 8	: type = "Word.Numbering"	;break;
			default : type = "";
		}

		String author = annotation.get_author();
		HDate date = annotation._createdate;
		String createdate = null;
		if(date != null){
			createdate = date.format("yyyy-MM-dd'T'HH:mm:ss'Z'");
		}
		String initials = annotation.get_initials();
		String name = annotation._name;

		AnnotationProperties anno = new AnnotationProperties();

		if(id != null){

			// A non-numeric id makes Integer.valueOf throw NumberFormatException.
			int annotation_id = Integer.valueOf(id).intValue();

			AnnotationManager manager = m_document.getAnnotationManager();

			if(manager.getLastAnnotationID() >= annotation_id){
			/*
			  기존 annotation id와 중복된다면 새로운 id를 만듬
			  but commentMap/bookMarkMap에 annotation id가 있다면 기존 annotation id 사용
			 */

				boolean isMasakUsingID = false;
				if(type != null){
					isMasakUsingID = (!type.equals("Word.Comment.Start") && !type.equals("Word.Bookmark.Start"));
				}

				if(isMasakUsingID){
					if(type.startsWith("Word.Comment")){
						if(commentMap.containsKey(annotation_id)){
							anno.setID(id);
						} else {
							anno.setID(manager.createNewID());
						}
					} else if(type.startsWith("Word.Bookmark")){
						if(bookMarkMap.containsKey(annotation_id)){
							anno.setID(id);
						} else {
							anno.setID(manager.createNewID());
						}
					} else {
						anno.setID(manager.createNewID());
					}
				}
			} else {
				anno.setID(id);
			}
		}

		if(type != null) anno.setType(type);
		if(author != null){
			anno.setAuthor(author);
		} else {
			anno.setAuthor("\t");
		}

		if(createdate != null){
			anno.setCreateDate(createdate);
		} else {
			anno.setCreateDate(AnnotationManager.createNewDate());
		}

		if(initials != null) anno.setInitials(initials);
		if(name != null) anno.setName(name);

		AML_content content = annotation.content;

		// Run and paragraph content is converted, pooled as a new entry and stored through
		// setOriginal; a missing rPr or pPr stores an empty object instead. Section content is
		// stored whenever present, while table, row and cell content only when non-empty.
		if(content instanceof HRunPropContent){
			W_rPr w_rPr = ((HRunPropContent)content).rPr;
			RunProperties rPr = null;
			if(w_rPr != null){
				rPr = createRunPr(document, m_document, w_rPr, paragraph, isExistDynamicFieldInsertion);
				m_document.getPropertiesPool().addRunProperties(rPr);

				anno.setOriginal(rPr);
			} else {
				anno.setOriginal(new RunProperties());
			}

			if(properties instanceof RunProperties){
				((RunProperties)properties).setAnnotationProperties(anno);
			}
		} else if (content instanceof HParaPropContent){
			W_pPr w_pPr = ((HParaPropContent)content).pPr;

			ParagraphProperties pPr = null;
			if(w_pPr != null){
				pPr = createParaPr(document, m_document, w_pPr, paragraph, w_sectPr, isExistDynamicFieldInsertion);
				m_document.getPropertiesPool().addParagraphProperties(pPr);
				anno.setOriginal(pPr);
			} else {
				anno.setOriginal(new ParagraphProperties());
			}

			if(properties instanceof ParagraphProperties){
				((ParagraphProperties)properties).setAnnotationProperties(anno);
			}

		} else if (content instanceof HSectPropContent){
			W_sectPr sectPr = ((HSectPropContent)content).sectPr;
			SectionProperties sectProp = null;
			if(sectPr != null){
				sectProp = createSectionPr(document, sectPr, paragraph, isExistDynamicFieldInsertion);
				m_document.getPropertiesPool().addSectionProperties(sectProp);
				anno.setOriginal(sectProp);

				if(properties instanceof SectionProperties){
					((SectionProperties)properties).setAnnotationProperties(anno);
				}
			}
		} else if (content instanceof HTablePropContent){
			W_tblPr w_tblPr = ((HTablePropContent)content).tblPr;
			TableProperties tblprop = null;
			if(w_tblPr != null){
				tblprop = createTableProperties(document, m_document, w_tblPr, paragraph, isExistDynamicFieldInsertion);
				if(tblprop != null && tblprop.size() > 0){
					anno.setOriginal(tblprop);
				}

				if(properties instanceof TableProperties){
					((TableProperties)properties).setAnnotationProperties(anno);
				}
			}
		} else if (content instanceof HTblRowPropContent){
			W_trPr w_trPr = ((HTblRowPropContent)content).trPr;
			TableRowProperties rowprop = null;

			if(w_trPr != null){
				rowprop = createTableRowProperties(document, w_trPr, paragraph, m_document, isExistDynamicFieldInsertion);
				if(rowprop != null && rowprop.size() > 0){
					anno.setOriginal(rowprop);
				}

				if(properties instanceof TableRowProperties){
					((TableRowProperties)properties).setAnnotationProperties(anno);
				}
			}
		} else if (content instanceof HTblCellPropContent){
			W_tcPr w_tcPr = ((HTblCellPropContent)content).tcPr;
			TableCellProperties cellprop = null;

			if(w_tcPr != null){
				cellprop = createTableCellProperties(document, w_tcPr, paragraph, m_document, isExistDynamicFieldInsertion);
				if(cellprop != null && cellprop.size() > 0){
					anno.setOriginal(cellprop);
				}

				if(properties instanceof TableRowProperties){
					((TableRowProperties)properties).setAnnotationProperties(anno);
				}
			}
		}

		// Run properties receive the annotation whatever its content type.
		if(properties instanceof RunProperties){
			((RunProperties)properties).setAnnotationProperties(anno);
		}
		return anno;
	}


	/**
	 * Doubles the value in integer arithmetic: 150 gives 300 and -75 gives -150.
	 */
	private static int getIndentCharValue(int indentVal){
		return indentVal*200/100;
	}

	/**
	 * Appends a hidden field run of the given field type to the paragraph. prop is changed in
	 * place, getting the field properties and run type 0, before it is pooled, so callers pass a
	 * fresh or cloned RunProperties.
	 */
	private void createFieldRun(Story.Element paragraph, String fieldType, String runText, RunProperties prop){
		PropertiesPool pool = paragraph.story.document.getPropertiesPool();

		FieldProperties fieldProperties = new FieldProperties();
		Story.LeafElement run = paragraph.story.createLeafElement(XML.Tag.w_r, paragraph);

		fieldProperties.setType(fieldType);
		fieldProperties.setVisible(false);
		prop.setFieldProperties(fieldProperties);
		prop.setRunType(0);
		run.attr = pool.addRunProperties(prop);

		// 입력 할 Text 설정
		addRun(paragraph, run, runText);
	}

	/**
	 * Uses a fresh RunProperties, so the field run has no formatting of its own.
	 */
	private void createFieldRun(Story.Element paragraph, String fieldType, String runText){
		this.createFieldRun(paragraph, fieldType, runText, new RunProperties());

	}

	/**
	 * ContentItem의 FldEndElt일 때 fldCharType 설정해 주기 위해서
	 * @param _paragraph
	 * @param fldCharType
	 */
	private static void createFieldResultRun(Story.Element _paragraph, String fldCharType){
		// Re-pools the element's run properties as a copy carrying the given field type: an
		// element without properties starts empty, a missing run type becomes 0, and existing
		// field properties are reused. The field is visible only for the type "result", the
		// literal both callers here pass.
		PropertiesPool pool = _paragraph.story.document.getPropertiesPool();
		RunProperties prop = null;
		if(_paragraph.attr == -1){
			prop = new RunProperties();
		} else
			prop = pool.getRunProperties(_paragraph.attr).clone();

		if(prop.get(RunProperties.RUN_TYPE) == null){
			prop.setRunType(0);
		}

		if(prop.getFieldProperties() == null){
			prop.setFieldProperties(new FieldProperties());
		}
		prop.getFieldProperties().setType(fldCharType);

		if(fldCharType == "result"){
			prop.getFieldProperties().setVisible(true);
		} else {
			prop.getFieldProperties().setVisible(false);
		}

		_paragraph.attr = pool.addRunProperties(prop);
	}

	/**
	 * 지정된 paragraph에 run을 추가한다.
	 *
	 * @param paragraph
	 * @param run
	 * @param runText
	 */
	private static void addRun(Story.Element paragraph, Story.LeafElement run, String runText){
		// Appends runText to the end of the run's story, records the run's provisional span in
		// tempP0 and tempP1, and attaches the run to paragraph; a story of length 40 and text
		// "abc" give 40 and 43. A BadLocationException is printed and the run is then not
		// attached.
		try{
			int p0 = run.story.getLength();
			run.story.addString(runText);
			int p1 = p0 + runText.length();
			run.tempP0 = p0;
			run.tempP1 = p1;
			paragraph.add(run);
		}catch(BadLocationException exception){
			exception.printStackTrace();
		}
	}
	
	/**
	 * Files the story id in the section slot chosen by type and root tag: 1 odd, 2 even, 4 first
	 * page, as a header when the tag is w_hdr and a footer otherwise; any other type is only
	 * logged.
	 */
	private static void setHdrFtrInSectPr(SectionProperties sectProp, HdrFtrStory storyWrapper) {
		int type = storyWrapper.type;
		int hdrFtrID = storyWrapper.id;
		if (type == 1) {
			if (storyWrapper.rootElement.tag.equals(XML.Tag.w_hdr)) {
				sectProp.setHeaderOddStoryID(hdrFtrID);
			} else {
				sectProp.setFooterOddStoryID(hdrFtrID);
			}
		} else if (type == 2) {
			if (storyWrapper.rootElement.tag.equals(XML.Tag.w_hdr)) {
				sectProp.setHeaderEvenStoryID(hdrFtrID);
			} else {
				sectProp.setFooterEvenStoryID(hdrFtrID);
			}
		} else if (type == 4) {
			if (storyWrapper.rootElement.tag.equals(XML.Tag.w_hdr)) {
				sectProp.setHeaderFirstStoryID(hdrFtrID);
			} else {
				sectProp.setFooterFirstStoryID(hdrFtrID);
			}
		} else {
			TFLog.debug(TFLog.Category.WRITE, "헤더 풋터 type이 잘못됨!");
		}
	}

	/**
	 * Builds EndNoteProperties when parentElt is the w_endnotePr tag and FootNoteProperties
	 * otherwise, copies the four values that are present, and returns the pool index of the
	 * result.
	 */
	private static int createFootEndNotePr(Story.Element parent, HFtnEdnPropsElt pr, XML.Tag parentElt) {
		FootNoteProperties props;
		if(parentElt == XML.Tag.w_endnotePr) {
			props = new EndNoteProperties();
		} else {
			props = new FootNoteProperties();
		}

        Integer i;        

        i = pr._pos_val;
        if (i != null) {
        	props.setPos(i);
        }
        
        i = pr._numFormat_val;
        if (i != null) {
        	props.setNumFmt(i);
        }
        
        i = pr._numStart_val;
        if (i != null) {
        	props.setNumStart(i);
        }
        
        i = pr._numRestart_val;
        if (i != null) {
        	props.setNumReStart(i);
        }
        
        PropertiesPool pp = parent.getPropertiesPool();        
        return pp.addFntEdnProperties(props);
	}

	/**
	 * Replaces the pool's lists with a new Lists built from the source. Each list instance keeps
	 * its ilfo and ilst and its overrides for levels 0..8, each with its start override and a
	 * level kept only when not empty. Each list definition keeps its id, lsid, plt and template,
	 * records its list style link in listStyleLinkMap for fillListStyleLink, and converts its
	 * levels in order through createLvl.
	 */
	private void convertLists(W_wordDocument wdoc, Document doc,
			boolean doPostProcess) {
        Lists lists = new Lists();
		W_lists wlists = wdoc._lists;
		Vector<W_list> w_lists = wlists._lists;
		Vector<W_listDef> w_listDefs = wlists._listDefs;
		for (int i = 0; i < w_lists.size(); i++) {
			W_list w_list = w_lists.get(i);
			List list = new List();
			list.setIlfo(w_list.get_ilfo());
			list.setIlst(w_list.get_ilst());
			lists.addList(list);
			for (int ilvl = 0; ilvl < 9; ilvl++) {
				W_lvlOverride lvlOverride = w_list.get_lvlOverride(ilvl);
				if (lvlOverride != null) {
					LvlOverride lo = new LvlOverride();
					Integer ilv = lvlOverride.ilvl;
					lo.setILvl(ilv);
					Integer startOverride = lvlOverride.startOverride;
					if (startOverride != null) {
						lo.setStartOverride(startOverride);
					}
					W_lvl lvl = lvlOverride.lvl;
					if (lvl != null) {
						Lvl vml = createLvl(lvl, wdoc, doc, doPostProcess);
						if (!vml.isEmpty()) {
							lo.setLvl(vml);
						}
					}
					list.addLvlOverride(ilv, lo);
				}
			}			
		}

		
		// Process list defs
		for(W_listDef w_listDef : w_listDefs) {
			ListDef def = new ListDef();
			def.setListDefId(w_listDef._listDefId);
			if(w_listDef.get_lsid() != null)
				def.setLsid(W_listDef.toLSID(w_listDef.get_lsid()));
			if(w_listDef.get_plt() != null)
				def.setPlt(w_listDef.get_plt());
			if(w_listDef.get_tmpl() != null)
				def.setTmpl(W_listDef.toLSID(w_listDef.get_tmpl()));
			String name = w_listDef.get_name();
			String styleLink = w_listDef._styleLink;
			if(w_listDef._listStyleLink != null) {
				String listStyleLink = w_listDef._listStyleLink;				
				def.setListStyleLink(listStyleLink);
				listStyleLinkMap.put(def, listStyleLink);
			}
			
            // Levels are added in the order of the source level vector.
            for(int ilvl=0; ilvl < w_listDef._lvls.size(); ilvl++) {
                def.addLvl(createLvl(w_listDef.getLVL(ilvl), wdoc, doc,
                        doPostProcess));
            }
			lists.addListDef(def);
		}
		PropertiesPool pp = doc.getPropertiesPool();


        // The new Lists replaces whatever the pool held before.
        pp.lists = lists;
	}

	/**
	 * Converts the document defaults and every style with a styleId into pooled styles in source
	 * order, choosing ids through changeW_styleIdToWriteModelStyleId. A source paragraph style (1)
	 * becomes model type 0 and a character style (0) model type 1, while table (2) and list (3)
	 * keep their numbers. basedOn resolves through duplecatedStyles or the pool, and unresolved
	 * links are retried after all styles are added. Style names are also recorded in the document
	 * context's availableStyle list.
	 */
	private void convertStyles(W_wordDocument wdoc, Document doc,
			boolean doPostProcess) {
        DocumentContext docContext = DocumentContext.getContext(doc);        
        ArrayList<String> styleList = null;
        
        // 렌더링에 사용되는 Style 이름들을 context에 기록함 
        if(docContext != null) {
            // The list is shared through the document context; a name already in it keeps its
            // place and new names are appended.
            ContextData contextData = docContext.getProperty("availableStyle");
            if(contextData == null) {
                styleList = new ArrayList<String>();
                contextData = new ContextData(styleList);
                docContext.putProperty("availableStyle", contextData);
            } else {
                styleList = (ArrayList<String>)contextData.value;
            }
        }
        
        PropertiesPool pp = doc.getPropertiesPool();
		W_styles w_styles = wdoc._styles;
		W_pPr docDefaultPPr = w_styles._defaultDocPpr;
		if (docDefaultPPr != null) {
			// Document default paragraph and run properties are pooled before any style, and the
			// pool keeps their indices in docDefaultPPr and docDefaultRPr.
			pp.docDefaultPPr = pp.addParagraphProperties(createParaPr(wdoc,
					doc, docDefaultPPr, null, null, doPostProcess));
		}
		W_rPr docDefaultRPr = w_styles._defaultDocRpr;
		if (docDefaultRPr != null) {
			pp.docDefaultRPr = pp.addRunProperties(createRunPr(wdoc, doc,
					docDefaultRPr, null, doPostProcess));
		}
		int count = w_styles.__styleCount;
		for (int i = 0; i < count; i++) {
			W_style style = w_styles.getStyle(i);
            String styleId = style.get_styleId();
            // Styles without a styleId are skipped entirely.
            if (styleId == null) {
                continue;
            }

            Style mStyle = null;
            int id = -1;
            // style._type: 0 = character, 1 = paragraph, 2 = table, 3 = list
            switch (style._type) {
                case 1:                    
                    id = changeW_styleIdToWriteModelStyleId(style, 0, doc);
                    mStyle = Style.newStyle(0);
                    StyleParagraph pStyle = (StyleParagraph) style;

                    String next = pStyle.get_next();
                    if (next != null) {
                        mStyle.setNext(style.get_next());
                    }

                    if (pStyle._pPr != null) {
                        W_pPr wPPr = pStyle._pPr;
                        ParagraphProperties pProp = createParaPr(wdoc, doc, wPPr, null, null, doPostProcess);
                        W_listPr _listPr = wPPr.get_listPr();
                        // The style's list properties are rebuilt here from the source listPr and
                        // replace those createParaPr produced; an unset ilfo is left out and a
                        // missing ilvl becomes 0.
                        if (_listPr != null) {
                            ListProperties listProps = new ListProperties();

                            int ilfo = _listPr.get_ilfo();
                            int ilvl = _listPr.get_ilvl();
                            if (ilfo != -1) {
                                listProps.setIlfo(ilfo);
                            }
                            if (ilvl != -1) {
                                listProps.setIlvl(ilvl);
                            } else {
                                listProps.setIlvl(0);
                            }
                            String text = _listPr.get_t();
                            if (text != null) {
                                listProps.setText(text);
                            }
                            String font = _listPr.get_font();
                            if (font != null) {
                                listProps.setFont(font);
                            }
                            pProp.setListPr(listProps);
                        }

                        // The STYLE key is removed before pooling, and empty paragraph properties
                        // are not pooled at all.
                        if (!pProp.isEmpty()) {
                            pProp.remove(ParagraphProperties.STYLE);
                            int ppid = pp.addParagraphProperties(pProp);
                            mStyle.put(ParagraphStyle.PARAGRAPH_PROPERTIES, Integer.valueOf(ppid));
                        }
                    }

                    if (pStyle._rPr != null) {
                        RunProperties rProp = createRunPr(wdoc, doc, pStyle._rPr, null, doPostProcess);
                        if (!rProp.isEmpty()) {
                            int rpid = pp.addRunProperties(rProp);
                            mStyle.put(ParagraphStyle.RUN_PROPERTIES, Integer.valueOf(rpid));
                        }
                    }
                    break;
                case 0:
                    id = changeW_styleIdToWriteModelStyleId(style, 1,
                            doc);
                    mStyle = Style.newStyle(1);

                    StyleCharacter cStyle = (StyleCharacter) style;
                    if (cStyle._rPr != null) {
                        RunProperties rProp = createRunPr(wdoc, doc, cStyle._rPr, null, doPostProcess);
                        if (!rProp.isEmpty()) {
                            int rpid = pp.addRunProperties(rProp);
                            mStyle.put(CharacterStyle.RUN_PROPERTIES, Integer.valueOf(rpid));
                        }
                    }
                    break;
                case 2:
                    id = changeW_styleIdToWriteModelStyleId(style, 2, doc);
                    mStyle = convertTableStyle(style, wdoc, doc, doPostProcess);
                    break;
				case 3:
                    id = changeW_styleIdToWriteModelStyleId(style, 3, doc);
					mStyle = Style.newStyle(3);

                    StyleList lStyle = (StyleList) style;
                    if (lStyle._pPr != null) {
						ParagraphProperties pProp = createParaPr(wdoc, doc, lStyle._pPr,
								null, null, doPostProcess);
						if (!pProp.isEmpty()) {
							int ppid = pp.addParagraphProperties(pProp);
                            mStyle.put(ListStyle.PARAGRAPH_PROPERTIES, Integer.valueOf(ppid));
                        }
                    }
                    break;
                default:
                    id = -1;
                    break;
            }

            // A renamed id pushed during this style's lookup is applied here; otherwise the source
            // styleId is kept.
            if (!this.changedStyleIdStack.isEmpty()) {
                String changedId = changedStyleIdStack.pop();
                mStyle.setStyleId(changedId);
            } else {
                mStyle.setStyleId(styleId);
            }

            if (style.is_default() != null) {
                mStyle.setDefault(style.is_default());
            }

            String name = style.get_name();
            if (name != null)
                mStyle.setName(name);

            // Without a UI name, the UI name of a style already pooled under the same id is
            // reused.
            if (style.get_uiName() != null) {
                mStyle.setUIName(style.get_uiName());
            } else {
                Style baseStyle = pp.getStyle(id);
                if (baseStyle != null) {
                    mStyle.setUIName(baseStyle.getUIName(true));
                }
            }

            // The style is added under id, which may be the id of a style already pooled under the
            // same name and type.
            pp.addStyle(id, mStyle);

            String basedOn = style.get_basedOn();
            if (style.get_basedOn() != null) {
                int basedOnPPindex = -1;
                // basedOn resolves first through ids recorded for this document's styles, then
                // through the pool's own styles; -1 defers the link to the pass below.
                if (this.duplecatedStyles.containsKey(basedOn)) {

                    basedOnPPindex = this.duplecatedStyles.get(basedOn);
                } else {
                    basedOnPPindex = pp.getPPIdFromStyleId(basedOn);
                }
                if (basedOnPPindex == -1) {
                    this.postProcessingStyles.put(mStyle, basedOn);
                } else {
                    mStyle.setBasedOn(basedOnPPindex);
                }
            }
            
            // 렌터딩에 사용되는 스타일을 저장함 
            String styleName = mStyle.getName(true);
            if(styleList != null && styleName != null) {
                int index = styleList.indexOf(styleName);
                if(index != -1) {
                    styleList.set(index, styleName);
                } else {
                    styleList.add(styleName);
                }
            }

        }

        // postprocess
        Set<Style> styleSet = this.postProcessingStyles.keySet();
        // Deferred links resolve only through duplecatedStyles; a basedOn id that never appeared
        // stays unset.
        for (Style key : styleSet) {
            String val = this.postProcessingStyles.get(key);
            Integer basedOnId = this.duplecatedStyles.get(val);
            if (basedOnId != null) {
                key.setBasedOn(basedOnId);
            }
        }
		
	}

	/**
	 * Builds a model table style (type 2) from paragraph, run, table, row and cell properties,
	 * pooling each non-empty set and storing its index. Table properties are flagged with
	 * setInStyle(true) before conversion. Overrides are read for kinds 1 to 12 and converted the
	 * same way into TableStyleOverride objects, each filed under the override's own type.
	 */
	private Style convertTableStyle(W_style style, W_wordDocument wdoc,
			Document doc, boolean doPostProcess) {
        PropertiesPool pp = doc.getPropertiesPool();
        Style mStyle = Style.newStyle(2);
        StyleTable ts = (StyleTable) style;

        // pPr
        if (ts._pPr != null) { 
            ParagraphProperties pProp = createParaPr(wdoc, doc, ts._pPr, null, null, doPostProcess);
            if (!pProp.isEmpty()) {
                int ppid = pp.addParagraphProperties(pProp);
                mStyle.put(TableStyle.PARAGRAPH_PROPERTIES, Integer.valueOf(ppid));
            }
        }

        // rPr
        if (ts._rPr != null) { 
            RunProperties rProp = createRunPr(wdoc, doc, ts._rPr, null, doPostProcess);
            if (!rProp.isEmpty()) {
                int rpid = pp.addRunProperties(rProp);
                mStyle.put(TableStyle.RUN_PROPERTIES, Integer.valueOf(rpid));
            }
        }

        // tblPr
        if (ts._tblPr != null) {
            W_tblPr t = ts._tblPr;
            t.setInStyle(true); // 테이블 스타일 내부의 테이블 프로퍼티라는 정보
            TableProperties tp = createTableProperties(wdoc, doc, t, null,
                    doPostProcess);
            if (!tp.isEmpty()) {
                int tpid = pp.addTableProperties(tp);
                mStyle.put(TableStyle.TABLE_PROPERTIES, Integer.valueOf(tpid));
            }
        }

        // trPr
        if (ts._trPr != null) {
            TableRowProperties tp = createTableRowProperties(wdoc, ts._trPr,
                    null, doc, doPostProcess);
            if (!tp.isEmpty()) {
                int tpid = pp.addTableRowProperties(tp);
                mStyle.put(TableStyle.TABLE_ROW_PROPERTIES, Integer.valueOf(tpid));
            }
        }

        // tcPr
        if (ts._tcPr != null) {
            TableCellProperties tp = createTableCellProperties(wdoc, ts._tcPr,
                    null, doc, doPostProcess);
            if (!tp.isEmpty()) {
                int tpid = pp.addTableCellProperties(tp);
                mStyle.put(TableStyle.TABLE_CELL_PROPERTIES, Integer.valueOf(tpid));
            }
        }

        // styleOverride
        for (int i = 1; i < 13; i++) {
            if (ts.get_tblStylePr(i) != null) {
                W_tblStylePr _override = ts.get_tblStylePr(i);
                TableStyleOverride _override_ = new TableStyleOverride();
                TableStyleOverrides TableStyleOverrides = ((TableStyle) mStyle)
                        .getTableStyleOverrides(true);

                if (TableStyleOverrides == null) {
                    TableStyleOverrides = new TableStyleOverrides();
                    ((TableStyle) mStyle)
                            .setTableStyleOverrides(TableStyleOverrides);
                }

                TableStyleOverrides.setOverride(_override.get_type(),
                        _override_);
                
                // pPr
                if(_override.get_pPr() != null) {
                    ParagraphProperties pProp = createParaPr(wdoc, doc, _override.get_pPr(), null, null, doPostProcess);
                    if (!pProp.isEmpty()) {
                        int ppid = pp.addParagraphProperties(pProp);
                        _override_.setParagraphProperties(ppid);
                    }
                }
                
                // rPr
                if(_override.get_rPr() != null) {
                    RunProperties rProp = createRunPr(wdoc, doc, _override.get_rPr(), null, doPostProcess);
                    if (!rProp.isEmpty()) {
                        int rpid = pp.addRunProperties(rProp);
                        _override_.setRunProperties(rpid);
                    }
                }

                // tblPr
                if (_override.get_tblPr() != null) {
                    W_tblPr tblPr = _override.get_tblPr();
                    tblPr.setInStyle(true);
                    TableProperties tp = createTableProperties(wdoc, doc, tblPr,
                            null, doPostProcess);
                    if (!tp.isEmpty()) {
                        int tpid = pp.addTableProperties(tp);
                        _override_.setTableProperties(tpid);
                    }
                }

                // trPr
                if (_override.get_trPr() != null) {
                    TableRowProperties tp = createTableRowProperties(wdoc,
                            _override.get_trPr(), null, doc, doPostProcess);
                    if (!tp.isEmpty()) {
                        int tpid = pp.addTableRowProperties(tp);
                        _override_.setTableRowProperties(tpid);
                    }
                }

                // tcPr
                if (_override.get_tcPr() != null) {
                    TableCellProperties tp = createTableCellProperties(wdoc,
                            _override.get_tcPr(), null, doc, doPostProcess);
                    if (!tp.isEmpty()) {
                        int tpid = pp.addTableCellProperties(tp);
                        _override_.setTableCellProperties(tpid);
                    }
                }                
            }
        }

        return mStyle;
	}

    // styleType: 0 = character, 1 = paragraph, 2 = table, 3 = list
    private int getStyleMappingID(Document doc, int styleType,
            String inputStyleId, boolean postProcess) {
        // Picks the id map for the style type, and an unknown type returns -1. A known id string
        // returns its cached id; otherwise, with postProcess true, a new pool id is allocated and
        // cached, and with false -1 is returned and nothing is cached. For example the first
        // request for "Heading1" of type 1 allocates an id that every later request of that type
        // reuses.
        HashMap<String, Integer> mapping;
        switch (styleType) {
            case 0:
                mapping = charStylesIDMap;
                break;
            case 1:
                mapping = paraStylesIDMap;
                break;
            case 2:
                mapping = tableStyleIDMap;
                break;
            case 3:
                mapping = listStylesIDMap;
                break;
            default:
                return -1;
        }

        int id = -1;
        if (mapping.containsKey(inputStyleId)) {
            id = mapping.get(inputStyleId).intValue();
        } else if (postProcess) {			
            PropertiesPool pp = doc.getPropertiesPool();
            id = pp.newStyleID();
            mapping.put(inputStyleId, id);

        }
		return id;
	}
	
    // style의 name은 달라도 같아야 하고, type은 같아야함
    private int changeW_styleIdToWriteModelStyleId(W_style style, int type,
            Document doc) {
        // Finds the pool id for a source style: by name and type in the pool, else a cached or
        // newly allocated id. When the name is found but the styleId belongs to a different pooled
        // style, "_tfo_" is appended ("Normal" becomes "Normal_tfo_") and pushed on
        // changedStyleIdStack for convertStyles. When the style found by name has another type, a
        // mapped id is used instead. The result is recorded in duplecatedStyles under the source
        // styleId.
        PropertiesPool pp = doc.getPropertiesPool();

        int id = pp.getStyleID(style.get_name(), type);
        if (id == -1) {
            id = getStyleMappingID(doc, style._type, style.get_styleId(), true);
            duplecatedStyles.put(style.get_styleId(), id);
        } else {
            int i = pp.getPPIdFromStyleId(style.get_styleId()); // default-style로 처리되는 것과 styleId가 충돌나는 것
            String inputId = style.get_styleId();
            if (i != -1 && i != id) {
                // warn_strategy 발동
                TFLog.warn(TFLog.Category.WRITE, "Write default-style과에 styleId가 겹치는 style이 발견되었습니다");
                String changedId = inputId + "_tfo_";
                TFLog.warn(TFLog.Category.WRITE, "styleId 변환 : " + inputId
                        + " -> " + changedId);
                changedStyleIdStack.push(changedId);
            }
            if(pp.getStyle(id).getType() != type){
                id = getStyleMappingID(doc, style._type, style.get_styleId(), true);
            }
            duplecatedStyles.put(inputId, id);
        }
        return id;
    }

    private int changeW_styleIdToWriteModelStyleId(String styleId, int type,
            Document doc) {
        // Resolves a style reference from properties: ids recorded by convertStyles come first;
        // otherwise, after a warning, the pool's own id for that styleId is tried, then the
        // per-type map without allocating, so an unknown reference gives -1.
        PropertiesPool pp = doc.getPropertiesPool();
        int id = -1;
        if (this.duplecatedStyles.containsKey(styleId)) {
            id = this.duplecatedStyles.get(styleId);
        } else {
            TFLog.warn(
                    TFLog.Category.WRITE,
                    "문서에 존재하지 않는 style(styleId=\""
                            + styleId
                            + "\")을 참조하는 서식이 나타났습니다. Write default-style을 지정합니다");
            id = pp.getPPIdFromStyleId(styleId);
            if (id == -1) {
                id = getStyleMappingID(doc, type, styleId, false);
            }
        }
        return id;
    }

    /**
     * Copies one list level: numbers and strings that are present, tplc converted by W_lvl.toTPLC,
     * a paragraph style only when it resolves to a pooled style of type 0, and the level text
     * unless it is exactly one NUL character. Legacy values are copied only when legacy is on,
     * though a Legacy object is set whenever the element exists. Paragraph and run properties are
     * pooled and referenced by index.
     */
    private Lvl createLvl(W_lvl w_lvl, W_wordDocument w_wordDocument, Document _doc, boolean defaultSettings){
        Lvl lvl = new Lvl();

        
        Integer ilvl = w_lvl.get_ilvl();
        if (ilvl!=null) lvl.setIlvl(ilvl);

        
        String suff = w_lvl.get_suff();
        if (suff!=null) lvl.setSuff(suff);

        
        Integer tplc = w_lvl.get_tplc();
        if (tplc!=null) lvl.setTplc(W_lvl.toTPLC(tplc));

        
        Integer start = w_lvl.get_start();
        if (start!=null) lvl.setStart(start);

        
        Integer lvlRestart = w_lvl.get_lvlRestart();
        if (lvlRestart!=null) lvl.setLvlReStart(lvlRestart);

        
        Integer nfc = w_lvl.get_nfc();
        if (nfc!=null) lvl.setNfc(nfc);

        
        Integer lvlJc = w_lvl.get_lvlJc();
        if (lvlJc!=null) lvl.setLvlIJc(lvlJc);

        // the paragraph style is only applied when it maps to an existing style of type 0
        if (w_lvl.get_pStyle() != null) {
            int pStyle = changeW_styleIdToWriteModelStyleId(w_lvl.get_pStyle()
                    , 1, _doc);
            if (pStyle!=-1) {
                Style currentStyle = _doc.getPropertiesPool().getStyle(pStyle);
                if (currentStyle != null
                        && currentStyle.getType() == 0) {
                    lvl.setPStyle(pStyle);
                }
            }
        }

        String lvlText = w_lvl.get_lvlText();
        if (lvlText!=null){
            if (!lvlText.equals(Character.toString('\0'))){
                lvl.setLvlText(lvlText);
            }
        }

        
        // The picture bullet id is turned into a string and resolved through the list style map
        // (type 3); -1 leaves it unset.
        if (w_lvl.get_lvlPicBulletId()!=null){
            Integer lvlPicBulletId = changeW_styleIdToWriteModelStyleId(String.valueOf(w_lvl.get_lvlPicBulletId())
                                                                , 3, _doc);
            if (lvlPicBulletId.intValue()!=-1){
                lvl.setLvlPicBulletId(lvlPicBulletId);
            }
        }

        W_legacy w_legacy = w_lvl.get_legacy();
        if (w_legacy!=null){
            Legacy legacy = new Legacy();
            if (w_legacy.legacy){
                legacy.legacy = w_legacy.legacy;
                legacy.legacySpace = w_legacy.legacySpace;
                legacy.legacyIndent = w_legacy.legacyIndent;
            }
            lvl.setLegacy(legacy);
        }
        if (w_lvl.get_pPr()!=null) {
            ParagraphProperties pPr = this.createParaPr(w_wordDocument,_doc,w_lvl.get_pPr(),null,null, defaultSettings);
            lvl.setParagraphProperties(_doc.getPropertiesPool().addParagraphProperties(pPr));
        }

        if (w_lvl.get_rPr()!=null) {
            RunProperties rPr = this.createRunPr(w_wordDocument,_doc,w_lvl.get_rPr(),null, defaultSettings);
            lvl.setRunProperties(_doc.getPropertiesPool().addRunProperties(rPr));
        }

        w_lvl.get_tentative();
        return lvl;
    }

	/**
	 * 
	 * element의 position을 재설정한다.
	 */
    private static void updateElementPosition(Story story){
        // Walks every element of the story from its root; each leaf updates its own position, and
        // at each branch the memory manager is asked whether memory suffices, throwing
        // OutOfMemoryError when it does not.
        ElementIterator iter = new ElementIterator(story.rootElement);
        while(true){
            Story.Element elem = iter.next();
            if(elem == null) break;
            
            if(elem instanceof Story.LeafElement){
                ((Story.LeafElement)elem).updatePosition();
            } else{
                if(!WriteMemoryManager.getInstance().isEnoughMemory()) 
                    throw new OutOfMemoryError("Out of memory on updateElementPostion - PlainTextReader");
            }
        }
    }

    /**
     * 	add FastLoadingListener
     * @see com.tf.write.filter.IFastLoadingImporter
     * @param listener IFastDocumentLoadListener
     */
    @Override
    public final void addIFastLoadingListener( IFastDocumentLoadListener listener ){
        // Keeps a single listener; a later call replaces the earlier one.
        this.iFastLoadingListener = listener;
    }

}

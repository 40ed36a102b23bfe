/*
 * Builds an in-memory XML word-processing model (a W_wordDocument) from a Document. buildXmlModel
 * copies document metadata, custom properties, document settings, compatibility flags, default
 * fonts and default styles. It then sends the body story, or each range root in a partial export,
 * through element converters chosen by tag name, and finally converts list numbering and
 * document-default paragraph and run properties. Converters call back into the builder to add
 * sections, paragraphs, runs and styles, and the builder holds the current section, paragraph, run
 * and cell as shared mutable state. Nested stories must bracket their conversion with
 * pushStoryCapture and popStoryCapture so the outer state comes back afterwards.
 */
package com.tf.write.export.xml;

import com.tf.common.framework.context.DocumentContext;
import com.tf.common.manager.NaggingManagerAbstract;
import com.tf.common.manager.UserInformationProfileManager;
import com.tf.write.export.xml.convert.ModelConversionException;
import com.tf.write.export.xml.convert.XmlCellConverter;
import com.tf.write.export.xml.convert.XmlDefaultConverter;
import com.tf.write.export.xml.convert.XmlDocPropertyConverter;
import com.tf.write.export.xml.convert.XmlElementConverter;
import com.tf.write.export.xml.convert.XmlEndnoteConverter;
import com.tf.write.export.xml.convert.XmlFootnoteConverter;
import com.tf.write.export.xml.convert.XmlHdrFtrConverter;
import com.tf.write.export.xml.convert.XmlParagraphConverter;
import com.tf.write.export.xml.convert.XmlPropertyConverter;
import com.tf.write.export.xml.convert.XmlRowConverter;
import com.tf.write.export.xml.convert.XmlRunConverter;
import com.tf.write.export.xml.convert.XmlSectionConverter;
import com.tf.write.export.xml.convert.XmlStyleSheetConverter;
import com.tf.write.export.xml.convert.XmlTableConverter;
import com.tf.write.export.xml.convert.XmlTextboxConverter;
import com.tf.write.filter.Debug;
import com.tf.write.filter.drawing.IVmlModel;
import com.tf.write.filter.drawing.V_group2;
import com.tf.write.filter.drawing.W_pict;
import com.tf.write.filter.xmlmodel.PropertyKey;
import com.tf.write.filter.xmlmodel.aml.AML_annotation;
import com.tf.write.filter.xmlmodel.aml.HRunContent;
import com.tf.write.filter.xmlmodel.aml.HRunContentComment;
import com.tf.write.filter.xmlmodel.o.O_DocumentProperties;
import com.tf.write.filter.xmlmodel.util.XMLFilterUtil;
import com.tf.write.filter.xmlmodel.vml.IPictContent;
import com.tf.write.filter.xmlmodel.w.HFontsElt;
import com.tf.write.filter.xmlmodel.w.IParaLevelElement;
import com.tf.write.filter.xmlmodel.w.IParaLevelElementContainer;
import com.tf.write.filter.xmlmodel.w.IRunLevelElement;
import com.tf.write.filter.xmlmodel.w.KinsokuProperty;
import com.tf.write.filter.xmlmodel.w.LongHexNumberType;
import com.tf.write.filter.xmlmodel.w.StyleParagraph;
import com.tf.write.filter.xmlmodel.w.W_characterSpacingControl;
import com.tf.write.filter.xmlmodel.w.W_clickAndTypeStyle;
import com.tf.write.filter.xmlmodel.w.W_compat;
import com.tf.write.filter.xmlmodel.w.W_defaultFonts;
import com.tf.write.filter.xmlmodel.w.W_defaultTableStyle;
import com.tf.write.filter.xmlmodel.w.W_docPr;
import com.tf.write.filter.xmlmodel.w.W_documentProtection;
import com.tf.write.filter.xmlmodel.w.W_endnotePr;
import com.tf.write.filter.xmlmodel.w.W_footnotePr;
import com.tf.write.filter.xmlmodel.w.W_list;
import com.tf.write.filter.xmlmodel.w.W_lists;
import com.tf.write.filter.xmlmodel.w.W_p;
import com.tf.write.filter.xmlmodel.w.W_pPr;
import com.tf.write.filter.xmlmodel.w.W_proofState;
import com.tf.write.filter.xmlmodel.w.W_r;
import com.tf.write.filter.xmlmodel.w.W_rPr;
import com.tf.write.filter.xmlmodel.w.W_style;
import com.tf.write.filter.xmlmodel.w.W_styles;
import com.tf.write.filter.xmlmodel.w.W_tbl;
import com.tf.write.filter.xmlmodel.w.W_tc;
import com.tf.write.filter.xmlmodel.w.W_tr;
import com.tf.write.filter.xmlmodel.w.W_wordDocument;
import com.tf.write.filter.xmlmodel.wx.WX_sect;
import com.tf.write.model.CommentStory;
import com.tf.write.model.Document;
import com.tf.write.model.PropertiesPool;
import com.tf.write.model.Story;
import com.tf.write.model.XML;
import com.tf.write.model.bookmark.BookMark;
import com.tf.write.model.properties.CharacterStyle;
import com.tf.write.model.properties.Compat;
import com.tf.write.model.properties.CustomProperties;
import com.tf.write.model.properties.DocPr;
import com.tf.write.model.properties.DocumentProperties;
import com.tf.write.model.properties.EdnDocProperties;
import com.tf.write.model.properties.FntDocProperties;
import com.tf.write.model.properties.List;
import com.tf.write.model.properties.ListDef;
import com.tf.write.model.properties.ListStyle;
import com.tf.write.model.properties.Lists;
import com.tf.write.model.properties.ParagraphStyle;
import com.tf.write.model.properties.Style;
import com.tf.write.model.properties.TableStyle;
import com.tf.write.model.struct.DocumentProtection;
import com.tf.write.model.struct.NoLineBreaks;
import com.tf.write.model.struct.RFonts;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Stack;
import java.util.Vector;

/**
 * Each builder owns exactly one W_wordDocument, created in the constructor, and buildXmlModel
 * fills and returns that same object. A builder therefore yields one model, and a second
 * buildXmlModel call would run every step again on the same object.
 */
final public class XmlModelBuilder {

    public HRunContentComment comment;
    
    /**
     * Cursor state shared with the converters. currentPara receives runs through addRun and
     * addAnnotationToParagraph and must be non-null when they are called. currentRun is the last
     * W_r added and is where getShape looks for pictures.
     */
    public W_p currentPara;
    public W_r currentRun;
    /**
     * Paragraph properties under construction. setInputRunAttribute creates this object lazily,
     * and pushStoryCapture saves and clears it for each nested story.
     */
    public W_pPr current_pPr;
    /**
     * Set only by addSection. Unlike storyRoot, it is not saved or reset by story captures, so it
     * keeps pointing at the last body section while a nested story is converted.
     */
    public WX_sect currentSect;
    /**
     * When non-null, addParaElt sends paragraph-level content into this cell instead of storyRoot,
     * so it must be cleared once a table's content is finished.
     */
    public W_tc currentCell;
    public W_tr currentRow;
    public W_tbl currentTable;
    /**
     * Container that receives paragraph-level elements outside table cells. addSection sets it to
     * the new section, and pushStoryCapture swaps it for the nested story's container. It stays
     * null until one of those runs.
     */
    private IParaLevelElementContainer storyRoot;
    
    /**
     * Bookmark-end lists that converters fill and drain. Story captures do not save or swap them,
     * so they are shared across nested stories, unlike the two comment-end lists below.
     */
    public ArrayList<BookMark> paraLevelBookmarkEnds = new ArrayList<BookMark>();
    public ArrayList<BookMark> runLevelBookmarksEnds = new ArrayList<BookMark>(); // only bookmark ends are included.
    
    /**
     * Comment-end lists. pushStoryCapture replaces both with fresh lists and popStoryCapture puts
     * the outer ones back, so each nested story collects its own comment ends.
     */
    public ArrayList<CommentStory> postProcessingCommentEnds = new ArrayList<CommentStory>();
    public ArrayList<CommentStory> commentEndsIncludeParaMark = new ArrayList<CommentStory>();
    
    private XmlModelExporter exporter;
    
    public Document doc;
    /**
     * Maps a tag name string to its converter. getConverter falls back to defaultElementConverter
     * for any tag missing from this map.
     */
    private HashMap<String, XmlElementConverter> eConverterMap;
    private XmlDefaultConverter defaultElementConverter;
    
    private W_wordDocument wordDocument;
    
    /**
     * Style objects already converted by handleStyle. Vector.contains compares with equals, so a
     * Style equal to one already listed is not converted again. The default styles added in
     * buildXmlModel are not recorded here.
     */
    private Vector<Style> styles;


    /**
     * Registers one converter per handled tag, each holding this builder so it can call back into
     * it, and creates the empty model and the stacks that later methods use without null checks.
     * The constructor must finish before any converter runs, because converters reach state such
     * as insDelAnnotStack directly.
     */
    public XmlModelBuilder(XmlModelExporter _exporter, Document _doc) {
        this.exporter = _exporter;
        this.doc = _doc;
        
        // initialize element converters.
        this.eConverterMap = new HashMap<String, XmlElementConverter>();
        // Keys are the name strings of XML.Tag values, matching the elem.tag.name lookup in
        // getConverter. Header and footer tags each get their own XmlHdrFtrConverter instance.
        this.eConverterMap.put(XML.Tag.wx_sect.name, new XmlSectionConverter(this));
        this.eConverterMap.put(XML.Tag.w_p.name, new XmlParagraphConverter(this));
        this.eConverterMap.put(XML.Tag.w_r.name, new XmlRunConverter(this));
        this.eConverterMap.put(XML.Tag.w_tbl.name, new XmlTableConverter(this));
        this.eConverterMap.put(XML.Tag.w_tr.name, new XmlRowConverter(this));
        this.eConverterMap.put(XML.Tag.w_tc.name, new XmlCellConverter(this));
        this.eConverterMap.put(XML.Tag.w_footnote.name, new XmlFootnoteConverter(this));
        this.eConverterMap.put(XML.Tag.w_endnote.name, new XmlEndnoteConverter(this));
        this.eConverterMap.put(XML.Tag.w_hdr.name, new XmlHdrFtrConverter(this));
        this.eConverterMap.put(XML.Tag.w_ftr.name, new XmlHdrFtrConverter(this));
        this.eConverterMap.put(XML.Tag.w_txbxContent.name, new XmlTextboxConverter(this));
        // A single default converter instance is shared by every tag that has no entry in the map.
        this.defaultElementConverter = new XmlDefaultConverter(this);

        // Fresh empty model. buildXmlModel and the converters fill it through addStyle,
        // add_section and the setters used below.
        this.wordDocument = new W_wordDocument();
        
        DocumentContext docCtx = DocumentContext.getContext(_doc);
        // For filter type 111 in mode 2, the document settings start with a W_compat built with
        // argument 0. The compat flags copied later in buildXmlModel are written into whatever
        // object get_compat returns, so they land on this instance in that case.
        if(docCtx.getFilterType() == 111){
            if(XMLFilterUtil.getMode() == 2){
                wordDocument._docPr.set_compat(new W_compat(0));
            }
        }
        
        this.styles = new Vector<Style>();
        
        // Created here because pushStoryCapture and popStoryCapture use this stack without
        // checking for null.
        this.storyCaptureStack = new Stack<StoryCapture>();
        
        this.tableStack = new Stack<TableInfo>();
        
        // Starts empty; pushStoryCapture later swaps in a fresh stack per nested story, so this
        // one belongs to the body story.
        this.insDelAnnotStack = new Stack<AML_annotation>();
    }

    /**
     * Fills the model in a fixed order: metadata, custom properties, document settings and compat,
     * default fonts, default styles, body content, numbering and then document defaults. The last
     * pass reads the full style list from the model, including styles that handleStyle added while
     * the body and numbering were converted. Moving it before body conversion would leave those
     * styles without the document defaults.
     */
    public final W_wordDocument buildXmlModel() throws ModelConversionException {
        // handle document properties.
        PropertiesPool pPool = this.doc.getPropertiesPool();
        DocumentProperties dp = pPool.documentProperties;
        // The whole metadata block is skipped when the pool has no DocumentProperties. In that
        // case the author, last-author and last-saved values below are not set either.
        if (dp != null) {
            O_DocumentProperties oDocProps = this.wordDocument._oDocumentProperties;

            final String title = dp.get(DocumentProperties.TITLE);
            // Missing string properties are written as empty strings rather than left unset. The
            // same pattern is used for subject, keywords, description, category, manager and
            // hyperlink base.
            oDocProps._title = (title == null) ? "" : title;
            final String subject = dp.get(DocumentProperties.SUBJECT);
            oDocProps._subject = (subject == null) ? "" : subject;
            final String author = dp.get(DocumentProperties.AUTHOR);

            // A missing author falls back to the user name from UserInformationProfileManager.
            oDocProps.set_author((author == null) ? UserInformationProfileManager.getManager().getUsername() : author);

            final String keywords = dp.get(DocumentProperties.KEYWORDS);
            oDocProps.set_keywords((keywords == null) ? "" : keywords);

            final String description = dp.get(DocumentProperties.DESCRIPTION);
            oDocProps.set_description((description == null) ? "" : description);

            // lastAuthor always comes from the current user profile, never from the stored
            // properties, and is set only when that name is non-empty.
            final String lastAuthor = UserInformationProfileManager.getManager().getUsername();
            if (lastAuthor != null && lastAuthor.length() > 0) {
                oDocProps.set_lastAuthor(lastAuthor);
            }
            
            final Integer revision = dp.get(DocumentProperties.REVISION);
            // Revision defaults to 1 when absent, while total time defaults to 0.
            oDocProps.set_revision((revision != null) ? revision.intValue() : 1);
            
            final Integer totalTime = dp.get(DocumentProperties.TOTAL_TIME);
            oDocProps.set_totalTime((totalTime != null) ? totalTime.intValue() : 0);
            
            // Each date is read in its own try block. A failure reading one is printed and
            // skipped, so the other date and the rest of the export still proceed.
            try {
                Date lastPrinted = dp.get(DocumentProperties.LAST_PRINTED);
                lastPrinted = (lastPrinted != null) ? lastPrinted : null;
                if (lastPrinted != null) {
                    oDocProps.set_lastPrinted(lastPrinted);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            
            try {
                Date created = dp.get(DocumentProperties.CREATED);
                created = (created != null) ? created : null;
                if (created != null) {
                    oDocProps.set_created(created);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            
            // The date and time when the document was last saved (store)
            Calendar cal = Calendar.getInstance();
            // Date.getTimezoneOffset gives UTC minus local time in minutes, so adding it turns
            // local wall time into UTC wall time. For example, at UTC+9 the offset is -540 and
            // nine hours are subtracted.
            cal.add(Calendar.MINUTE, cal.getTime().getTimezoneOffset());
            // lastSaved is always the export moment computed above; any stored value is ignored.
            oDocProps.set_lastSaved(cal.getTime());

            final Integer pages = dp.get(DocumentProperties.PAGES);
            // Page, word and character counts default to 0 when absent.
            oDocProps.set_pages((pages != null) ? pages.intValue() : 0);
            
            final Integer words = dp.get(DocumentProperties.WORDS);
            oDocProps.set_words((words != null) ? words.intValue() : 0);
            
            final Integer characters = dp.get(DocumentProperties.CHARACTERS);
            oDocProps.set_characters((characters != null) ? characters.intValue() : 0);
            
            final Integer characterWithSpace = dp.get(DocumentProperties.CHARACTERS_WITH_SPACE);
            oDocProps.set_charactersWithSpaces((characterWithSpace != null) ? characterWithSpace.intValue() : 0);
            
            final String catagory = dp.get(DocumentProperties.CATEGORY);
            oDocProps.set_category((catagory == null) ? "" : catagory);
            
            final String manager = dp.get(DocumentProperties.MANAGER);
            oDocProps.set_manager((manager == null) ? "" : manager);
            
            // If no company string is present, fill it with the organization name.
            String company = dp.get(DocumentProperties.COMPANY);
            // Only null triggers the fallback. A stored empty company string is written unchanged.
            if(company == null) company = NaggingManagerAbstract.getManager().getOrgName();
            oDocProps.set_company( company );
            
            final String hyperlinkBase = dp.get(DocumentProperties.HYPERLINK_BASE);
            oDocProps.set_hyperlinkBase((hyperlinkBase == null) ? "" : hyperlinkBase);
            
            final Integer bytes = dp.get(DocumentProperties.BYTES);
            // The variable n is reused for bytes, lines and paragraphs in turn. In debug builds a
            // negative count raises an assertion; otherwise the value is written as read.
            int n = (bytes != null) ? bytes.intValue() : 0;
            if(Debug.DEBUG) Debug.ASSERT(n >= 0, "Invalid bytes...", true);
            oDocProps._bytes = new Integer(n);
            
            final Integer lines = dp.get(DocumentProperties.LINES);
            n = (lines != null) ? lines.intValue() : 0;
            if(Debug.DEBUG) Debug.ASSERT(n >= 0, "Invalid lines...", true);
            oDocProps._lines = new Integer(n);
            
            final Integer paragraphs = dp.get(DocumentProperties.PARAGRAPHS);
            n = (paragraphs != null) ? paragraphs.intValue() : 0;
            if(Debug.DEBUG) Debug.ASSERT(n >= 0, "Invalid paragraphs...", true);
            oDocProps._paragraphs = new Integer(n);
            
            final String version = dp.get(DocumentProperties.VERSION);
            // A missing version is written as the fixed literal shown here, not left empty.
            oDocProps.set_version((version == null) ? "11.4920" : version);
        }
        
        // handle custom properties.
        CustomProperties cp = pPool.getCustomProperties();
        if (cp != null) {
            // Custom properties are converted into the container that the model itself supplies
            // through get_oCustomDocumentProperties.
            XmlDocPropertyConverter.convertOCustomProps(cp, this.wordDocument.get_oCustomDocumentProperties());
        }
        
        // handle DocPr.
        DocPr p = pPool.getDocPr();
        // Each DocPr key is copied only when the pool holds a value for it, so absent keys leave
        // the model's own defaults in place. Each value is fetched twice: once to test for
        // presence and once to read it.
        if (p != null) {
            W_docPr docPr = this.wordDocument.get_docPr();
            
            // ii and bb are scratch holders reused by every block below. Each cast assumes the
            // stored value has the expected type; any other type throws ClassCastException out of
            // buildXmlModel.
            Integer ii;
            
            if (p.get(DocPr.VIEW) != null) {
                ii = (Integer) p.get(DocPr.VIEW);
                int value = (ii != null) ? ii.intValue() : 0;
                docPr.set_view(value);
            }
            
            if (p.get(DocPr.ZOOM_PERCENT) != null) {
                ii = (Integer) p.get(DocPr.ZOOM_PERCENT);
                // Zoom percent is the one integer setting here whose fallback is 100 rather than
                // 0.
                int value = (ii != null) ? ii.intValue() : 100;
                docPr.set_zoom_percent(value);
            }
                
            if (p.get(DocPr.ZOOM_VAL) != null) {
                ii = (Integer) p.get(DocPr.ZOOM_VAL);
                int value = (ii != null) ? ii.intValue() : 0;
                docPr.set_zoom_val(value);
            }
            
            Boolean bb;

            if (p.get(DocPr.REMOVE_PERSONAL_INFORMATION) != null) {
                bb = (Boolean) p.get(DocPr.REMOVE_PERSONAL_INFORMATION);
                boolean value = (bb != null) ? bb.booleanValue() : true;
                docPr.set_removePersonalInformation(value);
            }
            
            if (p.get(DocPr.DONT_DISPLAY_PAGE_BOUNDARIES) != null) {
                bb = (Boolean) p.get(DocPr.DONT_DISPLAY_PAGE_BOUNDARIES);
                boolean value = (bb != null) ? bb.booleanValue() : true;
                docPr.set_dontDisplayPageBoundaries(value);
            }
            
            if (p.get(DocPr.DISPLAY_BACKGROUND_SHAPE) != null) {
                bb = (Boolean) p.get(DocPr.DISPLAY_BACKGROUND_SHAPE);
                boolean value = (bb != null) ? bb.booleanValue() : true;
                docPr.set_displayBackgroundShape(value);
            }
            
            if (p.get(DocPr.PRINT_POST_SCRIPT_OVER_TEXT) != null) {
                bb = (Boolean) p.get(DocPr.PRINT_POST_SCRIPT_OVER_TEXT);
                boolean value = (bb != null) ? bb.booleanValue() : false;
                docPr.set_printPostScriptOverText(value);
            }
            
            if (p.get(DocPr.PRINT_FRACTIONAL_CHARACTER_WIDTH) != null) {
                bb = (Boolean) p.get(DocPr.PRINT_FRACTIONAL_CHARACTER_WIDTH);
                boolean value = (bb != null) ? bb.booleanValue() : true;
                docPr.set_printFractionalCharacterWidth(value);
            }
            
            if (p.get(DocPr.PRINT_FORMS_DATA) != null) {
                bb = (Boolean) p.get(DocPr.PRINT_FORMS_DATA);
                boolean value = (bb != null) ? bb.booleanValue() : true;
                docPr.set_printFormsData(value);
            }
            
            if (p.get(DocPr.EMBED_TRUE_TYPE_FONTS) != null) {
                bb = (Boolean) p.get(DocPr.EMBED_TRUE_TYPE_FONTS);
                boolean value = (bb != null) ? bb.booleanValue() : true;
                docPr.set_embedTrueTypeFonts(value);
            }
            
            if (p.get(DocPr.DO_NOT_EMBED_SYSTEM_FONTS) != null) {
                bb = (Boolean) p.get(DocPr.DO_NOT_EMBED_SYSTEM_FONTS);
                boolean value = (bb != null) ? bb.booleanValue() : true;
                docPr.set_doNotEmbedSystemFonts(value);
            }
            
            if (p.get(DocPr.SAVE_SUBSET_FONTS) != null) {
                bb = (Boolean) p.get(DocPr.SAVE_SUBSET_FONTS);
                boolean value = (bb != null) ? bb.booleanValue() : true;
                docPr.set_saveSubsetFonts(value);
            }
            
            if (p.get(DocPr.SAVE_FORMS_DATA) != null) {
                bb = (Boolean) p.get(DocPr.SAVE_FORMS_DATA);
                boolean value = (bb != null) ? bb.booleanValue() : true;
                docPr.set_saveFormsData(value);
            }
            
            if (p.get(DocPr.MIRROR_MARGINS) != null) {
                bb = (Boolean) p.get(DocPr.MIRROR_MARGINS);
                boolean value = (bb != null) ? bb.booleanValue() : true;
                docPr.set_mirrorMargins(value);
            }
            
            if (p.get(DocPr.ALIGN_BORDERS_AND_EDGES) != null) {
                bb = (Boolean) p.get(DocPr.ALIGN_BORDERS_AND_EDGES);
                boolean value = (bb != null) ? bb.booleanValue() : true;
                docPr.set_alignBordersAndEdges(value);
            }
            
            if (p.get(DocPr.BORDERS_DONT_SURROUND_HEADER) != null) {
                bb = (Boolean) p.get(DocPr.BORDERS_DONT_SURROUND_HEADER);
                boolean value = (bb != null) ? bb.booleanValue() : false;
                docPr.set_bordersDontSurroundHeader(value);
            }
            
            if (p.get(DocPr.BORDERS_DONT_SURROUND_FOOTER) != null) {
                bb = (Boolean) p.get(DocPr.BORDERS_DONT_SURROUND_FOOTER);
                boolean value = (bb != null) ? bb.booleanValue() : false;
                docPr.set_bordersDontSurroundFooter(value);
            }
            
            if (p.get(DocPr.GUTTER_AT_TOP) != null) {
                bb = (Boolean) p.get(DocPr.GUTTER_AT_TOP);
                boolean value = (bb != null) ? bb.booleanValue() : false;
                docPr.set_gutterAtTop(value);
            }
            
            if (p.get(DocPr.HIDE_SPELLING_ERRORS) != null) {
                bb = (Boolean) p.get(DocPr.HIDE_SPELLING_ERRORS);
                boolean value = (bb != null) ? bb.booleanValue() : true;
                docPr.set_hideSpellingErrors(value);
            }
            
            if (p.get(DocPr.HIDE_GRAMMATICAL_ERRORS) != null) {
                bb = (Boolean) p.get(DocPr.HIDE_GRAMMATICAL_ERRORS);
                boolean value = (bb != null) ? bb.booleanValue() : true;
                docPr.set_hideGrammaticalErrors(value);
            }
            
            // proofState is created only when at least one proofing key is present, and is
            // attached only then. A stored 0 maps to true and any other number to false. For
            // example, grammar 0 and spelling 1 give _grammar true and _spelling false.
            W_proofState proofState = null;
            if (p.get(DocPr.PROOF_STATE_GRAMMAR) != null) {
                if (proofState == null) proofState = new W_proofState();
                
                ii = (Integer) p.get(DocPr.PROOF_STATE_GRAMMAR);
                int value = (ii != null) ? ii.intValue() : 0;
                proofState._grammar = (value == 0);
            }
            
            if (p.get(DocPr.PROOF_STATE_SPELLING) != null) {
                if (proofState == null) proofState = new W_proofState();
                
                ii = (Integer) p.get(DocPr.PROOF_STATE_SPELLING);
                int value = (ii != null) ? ii.intValue() : 0;
                proofState._spelling = (value == 0);
            }
            
            if (proofState != null) {
                docPr.set_proofState(proofState);
            }
            
            if (p.get(DocPr.FORMS_DESIGN) != null) {
                bb = (Boolean) p.get(DocPr.FORMS_DESIGN);
                boolean value = (bb != null) ? bb.booleanValue() : true;
                docPr.set_formsDesign(value);
            }
            
            if (p.get(DocPr.ATTACHED_TEMPLATE) != null) {
                String ss = (String) p.get(DocPr.ATTACHED_TEMPLATE);
                docPr.set_attachedTemplate(ss);
            }
            
            if (p.get(DocPr.LINK_STYLES) != null) {
                bb = (Boolean) p.get(DocPr.LINK_STYLES);
                boolean value = (bb != null) ? bb.booleanValue() : true;
                docPr.set_linkStyles(value);
            }
            
            if (p.get(DocPr.DOCUMENT_TYPE) != null) {
                ii = (Integer) p.get(DocPr.DOCUMENT_TYPE);
                int value = (ii != null) ?  ii.intValue() : 0;
                docPr.set_documentType(value);
            }
            
            if (p.get(DocPr.TRACK_REVISIONS) != null) {
                bb = (Boolean) p.get(DocPr.TRACK_REVISIONS);
                boolean value = (bb != null) ? bb.booleanValue() : false;
                docPr.set_trackRevisions(value);
            }
            
            if (p.get(DocPr.DOCUMENT_PROTECTION) != null) {
                DocumentProtection protection = (DocumentProtection) p.get(DocPr.DOCUMENT_PROTECTION);
                protection = (protection != null) ? protection : null;
                if (protection != null) {
                    // The protection settings are copied field by field into a new
                    // W_documentProtection rather than passing the model object through.
                    W_documentProtection model = new W_documentProtection();
                    model.set_edit(protection.getEdit());
                    model.set_enforcement(protection.isEnforcement());
                    model.set_formatting(protection.isFormatting());
                    
                    // The password value is narrowed with an int cast before being wrapped in
                    // LongHexNumberType. If the getter returns a wider type, only its low 32 bits
                    // survive.
                    int n = (int) protection.getUnprotectPassword();
                    LongHexNumberType num = new LongHexNumberType(n);
                    model.set_unprotectPassword(num);
                    
                    docPr.set_documentProtection(model);
                }
            }
            
            if (p.get(DocPr.AUTO_FORMAT_OVERRIDE) != null) {
                bb = (Boolean) p.get(DocPr.AUTO_FORMAT_OVERRIDE);
                boolean value = (bb != null) ? bb.booleanValue() : true;
                docPr.set_autoFormatOverride(value);
            }
            
            if (p.get(DocPr.DEFAULT_TAB_STOP) != null) {
                ii = (Integer) p.get(DocPr.DEFAULT_TAB_STOP);
                int value = (ii != null) ? ii.intValue() : 851;
                docPr.set_defaultTabStop(value);
            }
            
            if (p.get(DocPr.AUTO_HYPHENATION) != null) {
                bb = (Boolean) p.get(DocPr.AUTO_HYPHENATION);
                boolean value = (bb != null) ? bb.booleanValue() : true;
                docPr.set_autoHyphenation(value);
            }
            
            if (p.get(DocPr.CONSECUTIVE_HYPHEN_LIMIT) != null) {
                ii = (Integer) p.get(DocPr.CONSECUTIVE_HYPHEN_LIMIT);
                int value = (ii != null) ? ii.intValue() : 0;
                docPr.set_consecutiveHyphenLimit(value);
            }
            
            if (p.get(DocPr.HYPHENATION_ZONE) != null) {
                ii = (Integer) p.get(DocPr.HYPHENATION_ZONE);
                int value = (ii != null) ? ii.intValue() : 0;
                docPr.set_hyphenationZone(value);
            }
                
            if (p.get(DocPr.DO_NOT_HYPHENATE_CAPS) != null) {
                bb = (Boolean) p.get(DocPr.DO_NOT_HYPHENATE_CAPS);
                boolean value = (bb != null) ? bb.booleanValue() : true;
                docPr.set_doNotHyphenateCaps(value);
            }
            
            if (p.get(DocPr.SHOW_ENVELOPE) != null) {
                bb = (Boolean) p.get(DocPr.SHOW_ENVELOPE);
                boolean value = (bb != null) ? bb.booleanValue() : true;
                docPr.set_showEnvelope(value);
            }
            
            // The click-and-type style is attached only when its value string exists. Its sti
            // string is optional and is set only when that second key is also present.
            if (p.get(DocPr.CLICK_AND_TYPE_STYLE_VAL) != null) {
                String ss = (String) p.get(DocPr.CLICK_AND_TYPE_STYLE_VAL);
                ss = (ss != null) ? ss : null;
                W_clickAndTypeStyle style = null;
                if (ss != null) {
                    style = new W_clickAndTypeStyle(ss);
                    if (p.get(DocPr.CLICK_AND_TYPE_STYLE_STI) != null) {
                        ss = (String) p.get(DocPr.CLICK_AND_TYPE_STYLE_STI);
                        style.set_sti(ss);
                    }
                    docPr.set_clickAndTypeStyle(style);
                }
            }
            
            // Same rule as the click-and-type style: a value string is required, and sti is added
            // only if stored.
            if (p.get(DocPr.DEFAULT_TABLE_STYLE_VAL) != null) {
                String ss = (String) p.get(DocPr.DEFAULT_TABLE_STYLE_VAL);
                ss = (ss != null) ? ss : null;
                W_defaultTableStyle style = null;
                if (ss != null) {
                    style = new W_defaultTableStyle(ss);
                    if (p.get(DocPr.DEFAULT_TABLE_STYLE_STI) != null) {
                        ss = (String) p.get(DocPr.DEFAULT_TABLE_STYLE_STI);
                        style.set_sti(ss);
                    }
                    docPr.set_defaultTableStyle(style);
                }
            }
            
            if (p.get(DocPr.EVEN_AND_ODD_HEADERS) != null) {
                bb = (Boolean) p.get(DocPr.EVEN_AND_ODD_HEADERS);
                boolean value = (bb != null) ? bb.booleanValue() : false;
                docPr.set_evenAndOddHeaders(value);
            }
            
            if (p.get(DocPr.BOOK_FOLD_REV_PRINTING) != null) {
                bb = (Boolean) p.get(DocPr.BOOK_FOLD_REV_PRINTING);
                boolean value = (bb != null) ? bb.booleanValue() : true;
                docPr.set_bookFoldRevPrinting(value);
            }
            
            if (p.get(DocPr.BOOK_FOLD_PRINTING) != null) {
                bb = (Boolean) p.get(DocPr.BOOK_FOLD_PRINTING);
                boolean value = (bb != null) ? bb.booleanValue() : true;
                docPr.set_bookFoldPrinting(value);
            }
            
            if (p.get(DocPr.BOOK_FOLD_PRINTING_SHEETS) != null) {
                ii = (Integer) p.get(DocPr.BOOK_FOLD_PRINTING_SHEETS);
                int value = (ii != null) ? ii.intValue() : 0;
                docPr.set_bookFoldPrintingSheets(value);
            }
            
            if (p.get(DocPr.DRAWING_GRID_HORIZONTAL_SPACING) != null) {
                ii = (Integer) p.get(DocPr.DRAWING_GRID_HORIZONTAL_SPACING);
                int value = (ii != null) ? ii.intValue() : 0;
                docPr.set_drawingGridHorizontalSpacing(value);
            }
            
            if (p.get(DocPr.DRAWING_GRID_VERTICAL_SPACING) != null) {
                ii = (Integer) p.get(DocPr.DRAWING_GRID_VERTICAL_SPACING);
                int value = (ii != null) ? ii.intValue() : 0;
                docPr.set_drawingGridVerticalSpacing(value);
            }
            
            if (p.get(DocPr.DISPLAY_HORIZONTAL_DRAWING_GRID_EVERY) != null) {
                ii = (Integer) p.get(DocPr.DISPLAY_HORIZONTAL_DRAWING_GRID_EVERY);
                int value = (ii != null) ? ii.intValue() : 0;
                docPr.set_displayHorizontalDrawingGridEvery(value);
            }
            
            if (p.get(DocPr.DISPLAY_VERTICAL_DRAWING_GRID_EVERY) != null) {
                ii = (Integer) p.get(DocPr.DISPLAY_VERTICAL_DRAWING_GRID_EVERY);
                int value = (ii != null) ? ii.intValue() : 0;
                docPr.set_displayVerticalDrawingGridEvery(value);
            }
            
            if (p.get(DocPr.USE_MARGINS_FOR_DRAWING_GRID_ORIGIN) != null) {
                bb = (Boolean) p.get(DocPr.USE_MARGINS_FOR_DRAWING_GRID_ORIGIN);
                boolean value = (bb != null) ? bb.booleanValue() : true;
                docPr.set_useMarginsForDrawingGridOrigin(value);
            }
            
            if (p.get(DocPr.DRAWING_GRID_HORIZONTAL_ORIGIN) != null) {
                ii = (Integer) p.get(DocPr.DRAWING_GRID_HORIZONTAL_ORIGIN);
                int value = (ii != null) ? ii.intValue() : 0;
                docPr.set_drawingGridHorizontalOrigin(value);
            }
            
            if (p.get(DocPr.DRAWING_GRID_VERTICAL_ORIGIN) != null) {
                ii = (Integer) p.get(DocPr.DRAWING_GRID_VERTICAL_ORIGIN);
                int value = (ii != null) ? ii.intValue() : 0;
                docPr.set_drawingGridVerticalOrigin(value);
            }
            
            if (p.get(DocPr.DO_NOT_SHADE_FORM_DATA) != null) {
                bb = (Boolean) p.get(DocPr.DO_NOT_SHADE_FORM_DATA);
                boolean value = (bb != null) ? bb.booleanValue() : true;
                docPr.set_doNotShadeFormData(value);
            }
            
            if (p.get(DocPr.PUNCTUATION_KERNING) != null) {
                bb = (Boolean) p.get(DocPr.PUNCTUATION_KERNING);
                boolean value = (bb != null) ? bb.booleanValue() : false;
                docPr.set_punctuationKerning(value);
            }
            
            if (p.get(DocPr.CHARACTER_SPACING_CONTROL) != null) {
                ii = (Integer) p.get(DocPr.CHARACTER_SPACING_CONTROL);
                int value = (ii != null) ? ii.intValue() : 0;
                // The integer is wrapped in a W_characterSpacingControl object rather than set
                // directly.
                W_characterSpacingControl characterSpacingControl = new W_characterSpacingControl(value);
                docPr.set_characterSpacingControl(characterSpacingControl);
            }
            
            if (p.get(DocPr.NO_LINE_BREAKS_AFTER) != null) {
                NoLineBreaks noLineBreaks = (NoLineBreaks) p.get(DocPr.NO_LINE_BREAKS_AFTER);
                noLineBreaks = (noLineBreaks != null) ? noLineBreaks : null; 
                // The after and before kinsoku settings both copy the language from the stored
                // NoLineBreaks object. One uses getAfterVal and the other getBeforeVal, so each
                // direction keeps its own character set.
                KinsokuProperty kp = new KinsokuProperty();            
                kp.set_lang(noLineBreaks.getLang());
                kp.set_val(noLineBreaks.getAfterVal());
                docPr.set_noLineBreaksAfter(kp);
            }
            
            if (p.get(DocPr.NO_LINE_BREAKS_BEFORE) != null) {
                NoLineBreaks noLineBreaks = (NoLineBreaks) p.get(DocPr.NO_LINE_BREAKS_BEFORE);
                noLineBreaks = (noLineBreaks != null) ? noLineBreaks : null;
                KinsokuProperty kp = new KinsokuProperty();
                kp.set_lang(noLineBreaks.getLang());
                kp.set_val(noLineBreaks.getBeforeVal());
                docPr.set_noLineBreaksBefore(kp);
            }
        
            if (p.get(DocPr.OPTIMIZE_FOR_BROWSER) != null) {
                bb = (Boolean) p.get(DocPr.OPTIMIZE_FOR_BROWSER);
                boolean value = (bb != null) ? bb.booleanValue() : true;
                docPr.set_optimizeForBrowser(value);
            }
            
            if (p.get(DocPr.SAVE_PREVIEW_PICTURE) != null) {
                bb = (Boolean) p.get(DocPr.SAVE_PREVIEW_PICTURE);
                boolean value = (bb != null) ? bb.booleanValue() : false;
                docPr.set_savePreviewPicture(value);
            }
            
            if (p.get(DocPr.VALIDATE_AGAINST_SCHEMA) != null) {
                bb = (Boolean) p.get(DocPr.VALIDATE_AGAINST_SCHEMA);
                boolean value = (bb != null) ? bb.booleanValue() : true;
                docPr.set_validateAgainstSchema(value);
            }
            
            if (p.get(DocPr.SAVE_INVALID_XML) != null) {
                bb = (Boolean) p.get(DocPr.SAVE_INVALID_XML);
                boolean value = (bb != null) ? bb.booleanValue() : true;
                docPr.set_saveInvalidXML(value);
            }
            
            if (p.get(DocPr.IGNORE_MIXED_CONTENT) != null) {
                bb = (Boolean) p.get(DocPr.IGNORE_MIXED_CONTENT);
                boolean value = (bb != null) ? bb.booleanValue() : true;
                docPr.set_ignoreMixedContent(value);
            }
            
            if (p.get(DocPr.ALWAYS_SHOW_PLACEHOLDER_TEXT) != null) {
                bb = (Boolean) p.get(DocPr.ALWAYS_SHOW_PLACEHOLDER_TEXT);
                boolean value = (bb != null) ? bb.booleanValue() : true;
                docPr.set_alwaysShowPlaceholderText(value);
            }
            
            // FTN_DOC_PR only decides whether this block runs; the values come from getFtnDocPr.
            // If that returns null, an empty W_footnotePr is still attached.
            if (p.get(DocPr.FTN_DOC_PR) != null) {
                W_footnotePr footnotePr = new W_footnotePr();
                FntDocProperties fdp = p.getFtnDocPr();
                if (fdp != null) {
                    int numFmt = fdp.getNumFmt(true);
                    int numRestart = fdp.getNumReStart(true);
                    int numStart = fdp.getNumStart(true);
                    int pos = fdp.getPos(true);

                    footnotePr.set_numFormat_val(numFmt);
                    footnotePr.set_numRestart_val(numRestart);
                    footnotePr.set_numStart_val(numStart);
                    footnotePr.set_pos_val(pos);
                }
                docPr.set_footnotePr(footnotePr);
            }
            
            // The restart value is read for numRestart and the start value for numStart.
            if (p.get(DocPr.EDN_DOC_PR) != null) {
                // The endnote object is attached whenever EDN_DOC_PR is present. Its four values
                // are read through getEdnDocPr in the same way as footnotes.
                int numRestart, numStart, pos, numFmt;
                W_endnotePr endnotePr = new W_endnotePr();
                if (p != null) {
                    EdnDocProperties edp = p.getEdnDocPr();
                    numRestart = edp.getNumReStart(true);
                    numStart = edp.getNumStart(true);
                    pos = edp.getPos(true);
                    numFmt = edp.getNumFmt(true);
                    endnotePr.set_numRestart_val(numRestart);
                    endnotePr.set_numStart_val(numStart);
                    endnotePr.set_pos_val(pos);
                    endnotePr.set_numFormat_val(numFmt);
                }

                docPr.set_endnotePr(endnotePr);
            }
            
            /*
             * Compat
             */
            Compat compat = pPool.getDocPr().getCompat();
            // Compat is processed only inside the DocPr block, so a pool without DocPr writes no
            // compat flags. Each flag is written only when stored, and unstored flags keep
            // whatever the model's W_compat already holds. Every stored compat value must be a
            // Boolean or the cast throws.
            if (compat != null) {
                W_compat xmlComp = this.wordDocument.get_docPr().get_compat();
                
                Object obj = compat.get(Compat.ORIGWORDTABLERULES);
                if (obj != null) xmlComp.set_origWordTableRules(((Boolean) obj).booleanValue());
                
                obj = compat.get(Compat.WPJUSTIFICATION);
                if (obj != null) xmlComp.set_wpJustification(((Boolean) obj).booleanValue());
                
                obj = compat.get(Compat.NOTABHANGIND);
                if (obj != null) xmlComp.set_noTabHangInd(((Boolean) obj).booleanValue());
                
                obj = compat.get(Compat.NOLEADING);
                if (obj != null) xmlComp.set_noLeading(((Boolean) obj).booleanValue());
                
                obj = compat.get(Compat.SPACEFORUL);
                if (obj != null) xmlComp.set_spaceForUL(((Boolean) obj).booleanValue());
                
                obj = compat.get(Compat.NOCOLUMNBALANCE);
                if (obj != null) xmlComp.set_noColumnBalance(((Boolean) obj).booleanValue());
                
                obj = compat.get(Compat.BALANCESINGLEBYTEDOUBLEBYTEWIDTH);
                if (obj != null) xmlComp.set_balanceSingleByteDoubleByteWidth(((Boolean) obj).booleanValue());
                
                obj = compat.get(Compat.TRANSPARENTMETAFILES);
                if (obj != null) xmlComp.set_transparentMetafiles(((Boolean) obj).booleanValue());
                
                obj = compat.get(Compat.NOEXTRALINESPACING);
                if (obj != null) xmlComp.set_noExtraLineSpacing(((Boolean) obj).booleanValue());
                
                obj = compat.get(Compat.DONOTLEAVEBACKSLASHALONE);
                if (obj != null) xmlComp.set_doNotLeaveBackslashAlone(((Boolean) obj).booleanValue());
                
                obj = compat.get(Compat.ULTRAILSPACE);
                if (obj != null) xmlComp.set_ulTrailSpace(((Boolean) obj).booleanValue());
                
                obj = compat.get(Compat.DONOTEXPANDSHIFTRETURN);
                if (obj != null) xmlComp.set_doNotExpandShiftReturn(((Boolean) obj).booleanValue());
                
                obj = compat.get(Compat.SPACINGINWHOLEPOINTS);
                if (obj != null) xmlComp.set_spacingInWholePoints(((Boolean) obj).booleanValue());
                
                obj = compat.get(Compat.LINEWRAPLIKEWORD6);
                if (obj != null) xmlComp.set_lineWrapLikeWord6(((Boolean) obj).booleanValue());
                
                obj = compat.get(Compat.PRINTBODYTEXTBEFOREHEADER);
                if (obj != null) xmlComp.set_printBodyTextBeforeHeader(((Boolean) obj).booleanValue());
                
                obj = compat.get(Compat.PRINTCOLBLACK);
                if (obj != null) xmlComp.set_printColBlack(((Boolean) obj).booleanValue());
                
                obj = compat.get(Compat.WPSPACEWIDTH);
                if (obj != null) xmlComp.set_wpSpaceWidth(((Boolean) obj).booleanValue());
                
                obj = compat.get(Compat.SHOWBREAKSINFRAMES);
                if (obj != null) xmlComp.set_showBreaksInFrames(((Boolean) obj).booleanValue());
                
                obj = compat.get(Compat.SUBFONTBYSIZE);
                if (obj != null) xmlComp.set_subFontBySize(((Boolean) obj).booleanValue());
                
                obj = compat.get(Compat.SUPPRESSBOTTOMSPACING);
                if (obj != null) xmlComp.set_suppressBottomSpacing(((Boolean) obj).booleanValue());
                
                obj = compat.get(Compat.SUPPRESSTOPSPACING);
                if (obj != null) xmlComp.set_suppressTopSpacing(((Boolean) obj).booleanValue());
                
                obj = compat.get(Compat.SUPPRESSTOPSPACINGMAC5);
                if (obj != null) xmlComp.set_suppressTopSpacingMac5(((Boolean) obj).booleanValue());
                
                obj = compat.get(Compat.SUPPRESSTOPSPACINGWP);
                if (obj != null) xmlComp.set_suppressTopSpacingWP(((Boolean) obj).booleanValue());
                
                obj = compat.get(Compat.SUPPRESSSPBFAFTERPGBRK);
                if (obj != null) xmlComp.set_suppressSpBfAfterPgBrk(((Boolean) obj).booleanValue());
                
                obj = compat.get(Compat.SWAPBORDERSFACINGPAGES);
                if (obj != null) xmlComp.set_swapBordersFacingPages(((Boolean) obj).booleanValue());
                
                obj = compat.get(Compat.CONVMAILMERGEESC);
                if (obj != null) xmlComp.set_convMailMergeEsc(((Boolean) obj).booleanValue());
                
                obj = compat.get(Compat.TRUNCATEFONTHEIGHT);
                if (obj != null) xmlComp.set_truncateFontHeight(((Boolean) obj).booleanValue());
                
                obj = compat.get(Compat.MWSMALLCAPS);
                if (obj != null) xmlComp.set_mwSmallCaps(((Boolean) obj).booleanValue());
                
                obj = compat.get(Compat.USEPRINTERMETRICS);
                if (obj != null) xmlComp.set_usePrinterMetrics(((Boolean) obj).booleanValue());
                
                obj = compat.get(Compat.WW6BORDERRULES);
                if (obj != null) xmlComp.set_ww6BorderRules(((Boolean) obj).booleanValue());
                
                obj = compat.get(Compat.WRAPTRAILSPACES);
                if (obj != null) xmlComp.set_wrapTrailSpaces(((Boolean) obj).booleanValue());
                
                obj = compat.get(Compat.FOOTNOTELAYOUTLIKEWW8);
                if (obj != null) xmlComp.set_footnoteLayoutLikeWW8(((Boolean) obj).booleanValue());
                
                obj = compat.get(Compat.SHAPELAYOUTLIKEWW8);
                if (obj != null) xmlComp.set_shapeLayoutLikeWW8(((Boolean) obj).booleanValue());
                
                obj = compat.get(Compat.ALIGNTABLESROWBYROW);
                if (obj != null) xmlComp.set_alignTablesRowByRow(((Boolean) obj).booleanValue());
                
                obj = compat.get(Compat.FORGETLASTTABALIGNMENT);
                if (obj != null) xmlComp.set_forgetLastTabAlignment(((Boolean) obj).booleanValue());
                
                obj = compat.get(Compat.ADJUSTLINEHEIGHTINTABLE);
                if (obj != null) xmlComp.set_adjustLineHeightInTable(((Boolean) obj).booleanValue());
                
                obj = compat.get(Compat.AUTOSPACELIKEWORD95);
                if (obj != null) xmlComp.set_autoSpaceLikeWord95(((Boolean) obj).booleanValue());
                
                obj = compat.get(Compat.NOSPACERAISELOWER);
                if (obj != null) xmlComp.set_noSpaceRaiseLower(((Boolean) obj).booleanValue());
                
                obj = compat.get(Compat.DONOTUSEHTMLPARAGRAPHAUTOSPACING);
                if (obj != null) xmlComp.set_doNotUseHTMLParagraphAutoSpacing(((Boolean) obj).booleanValue());
                
                obj = compat.get(Compat.LAYOUTRAWTABLEWIDTH);
                if (obj != null) xmlComp.set_layoutRawTableWidth(((Boolean) obj).booleanValue());
                
                obj = compat.get(Compat.LAYOUTTABLEROWSAPART);
                if (obj != null) xmlComp.set_layoutTableRowsApart(((Boolean) obj).booleanValue());
                
                obj = compat.get(Compat.USEWORD97LINEBREAKINGRULES);
                if (obj != null) xmlComp.set_useWord97LineBreakingRules(((Boolean) obj).booleanValue());
                
                obj = compat.get(Compat.BREAKWRAPPEDTABLES);
                if (obj != null) xmlComp.set_breakWrappedTables(((Boolean) obj).booleanValue());
                
                obj = compat.get(Compat.SNAPTOGRIDINCELL);
                if (obj != null) xmlComp.set_snapToGridInCell(((Boolean) obj).booleanValue());
                
                obj = compat.get(Compat.DONTALLOWFIELDENDSELECT);
                if (obj != null) xmlComp.set_dontAllowFieldEndSelect(((Boolean) obj).booleanValue());
                
                obj = compat.get(Compat.APPLYBREAKINGRULES);
                if (obj != null) xmlComp.set_applyBreakingRules(((Boolean) obj).booleanValue());
                
                obj = compat.get(Compat.WRAPTEXTWITHPUNCT);
                if (obj != null) xmlComp.set_wrapTextWithPunct(((Boolean) obj).booleanValue());
                
                obj = compat.get(Compat.USEASIANBREAKRULES);
                if (obj != null) xmlComp.set_useAsianBreakRules(((Boolean) obj).booleanValue());
                
                obj = compat.get(Compat.USEWORD2002TABLESTYLERULES);
                if (obj != null) xmlComp.set_useWord2002TableStyleRules(((Boolean) obj).booleanValue());
                
                obj = compat.get(Compat.DONTGROWAUTOFIT);
                if (obj != null) xmlComp.set_dontGrowAutofit(((Boolean) obj).booleanValue());
                
                obj = compat.get(Compat.USEFELAYOUT);
                if (obj != null) xmlComp.set_useFELayout(((Boolean) obj).booleanValue());
                
            }
        }
        
        /*
         *  Default fonts
         */
        
        Document doc = this.doc;
        // From here on, xmlDoc and this.wordDocument refer to the same model object.
        W_wordDocument xmlDoc = this.wordDocument;
        
        // A W_defaultFonts is always attached, even when getDefaultFonts returns null; it then
        // carries no faces. Each face is copied only if set, and the model's field for hansi is
        // named h_ansi.
        RFonts rFonts = doc.getPropertiesPool().getFonts().getDefaultFonts(true);
        W_defaultFonts W_FONTS = new W_defaultFonts();
        
        if(rFonts != null)
        {
            if(rFonts.ascii != null) W_FONTS.set_ascii(rFonts.ascii);
            if(rFonts.hansi != null) W_FONTS.set_h_ansi(rFonts.hansi);
            if(rFonts.fareast != null) W_FONTS.set_fareast(rFonts.fareast);
            if(rFonts.cs != null) W_FONTS.set_cs(rFonts.cs);
            if(rFonts.hint != null) W_FONTS.set_hint(rFonts.hint);
        }        
        // This replaces whatever default fonts the model held before.
        xmlDoc.get_fonts().set_defaultFonts(W_FONTS);
                

        /*
         * Handle default style definition.
         */
        // character style
        PropertiesPool pool = this.doc.getPropertiesPool();
        // Default character, paragraph, table and list styles are converted with a null builder
        // argument and are not recorded in the styles vector that handleStyle consults. A style
        // without a STYLE_ID is skipped.
        CharacterStyle charStyle = pool.getDefaultCharacterStyle();
        if (charStyle != null) {
            final String styleId = (String) charStyle.get(Style.STYLE_ID);
            if (styleId != null) {
                // The style id is passed separately and becomes the emitted style's name.
                this.wordDocument.addStyle(XmlStyleSheetConverter.convertStyle(pool, charStyle, styleId, null));
            }
        }
        
        // paragraph style
        ParagraphStyle pStyle = pool.getDefaultParagraphStyle();
        if (pStyle != null) {
            final String styleId = (String) pStyle.get(Style.STYLE_ID);
            if (styleId != null) {
                this.wordDocument.addStyle(XmlStyleSheetConverter.convertStyle(pool, pStyle, styleId, null));
            }
        }
        
        // table style.
        TableStyle tStyle = pool.getDefaultTableStyle();
        if (tStyle != null) {
            final String styleId = (String) tStyle.get(Style.STYLE_ID);
            if (styleId != null) {
                this.wordDocument.addStyle(XmlStyleSheetConverter.convertStyle(pool, tStyle, styleId, null));
            }
        }
        
        // list style.
        ListStyle listInfo = (ListStyle) pool.styles.get(pool.defaultList);
        if (listInfo != null) {
            final String styleId = (String) listInfo.get(Style.STYLE_ID);
            if (styleId != null) {
                this.wordDocument.addStyle(XmlStyleSheetConverter.convertStyle(pool, listInfo, styleId, null));
            }
        }

        // convert body story.
        if (this.exporter.isPartialExport()) {
            // Partial export
            this.addSection(new WX_sect());  // root for converted element(partial export)
            
            // Partial export: every range root is converted into the one empty section added just
            // above, so addParaElt sends all their content there. setCurrentRangeRoot must come
            // before each conversion so the exporter knows which root is being converted.
            for (int i = 0; i < this.exporter.getRangeRootCount(); i++) {
                // move to current range root position.
                this.exporter.setCurrentRangeRoot(exporter.getRangeRoot(i));

                Story.Element elem = this.exporter.getRangeRoot(i).getRootElement();
                // getConverter also records a leaf element's start offset with the exporter, so it
                // must be called before convert for that element.
                XmlElementConverter ec = this.getConverter(elem);
                ec.convert(elem);
            }
        } else {
            // Full export: only the main story's root element is converted. No section is added
            // beforehand, so storyRoot stays null until some converter calls addSection.
            int importConstant = this.doc.getMainStory();
            
            Story story = this.doc.getStory(importConstant);
            Story.Element root = story.getRootElement();
            XmlElementConverter ec = this.getConverter(root); // Section
            ec.convert(root);
        }
        
        // Lists are converted after all body content; see convertNumbering for the order in which
        // definitions and instances are emitted.
        convertNumbering(this, this.doc, this.wordDocument);
        
        
        DocumentContext docCtx = DocumentContext.getContext(this.doc);
        // Document defaults are applied only for filter type 111. In mode 2 they go into the two
        // default slots of the styles part. Otherwise they are merged into every paragraph style
        // already in the model. An index of -1 skips that kind.
        if(docCtx.getFilterType() == 111){
            int docDefaultPPr = pPool.getDocDefaultPPr();
            int docDefaultRPr = pPool.getDocDefaultRPr();

            if( XMLFilterUtil.getMode() == 2){
                if(docDefaultPPr != -1){
                    // The converted properties are stored as whole objects in _defaultDocPpr and
                    // _defaultDocRpr, leaving the individual styles untouched.
                    W_pPr pPr = XmlPropertyConverter.convertParagraphProperties(pPool, pPool.getParagraphProperties(docDefaultPPr), this, false);
                    this.wordDocument._styles._defaultDocPpr = pPr;
                }
                if(docDefaultRPr != -1){
                    W_rPr rPr = XmlPropertyConverter.convertRunProperties(pPool, pPool.getRunProperties(docDefaultRPr), this, false);
                    this.wordDocument._styles._defaultDocRpr = rPr;
                }
            }else{
                W_styles w_styles = wordDocument.get_styles();
                ArrayList<StyleParagraph> plist = new ArrayList<StyleParagraph>();
                
                W_style w_style;
                // Styles whose getType() is 1 are cast to StyleParagraph and collected; that cast
                // fails for a style of any other class with that type. Null entries are skipped.
                for(int index = 0; index < w_styles.getStyleCount(); index++){
                    w_style = w_styles.getStyle(index);
                    if(w_style != null && w_style.getType() == 1) 
                        plist.add((StyleParagraph)w_style);
                }
                                
                if(docDefaultPPr != -1){
                    W_pPr pPr = XmlPropertyConverter.convertParagraphProperties(pPool, pPool.getParagraphProperties(docDefaultPPr), this, false);
                    
                    // Each key of the converted default pPr is merged into every collected style
                    // through overridePPr. An empty or null conversion result merges nothing.
                    if(pPr != null && pPr.getPropertyCount() > 0){
                        Enumeration<Object> keys = pPr.getKeys();
                        
                        while(keys.hasMoreElements())
                            overridePPr((PropertyKey)keys.nextElement(), plist, pPr);
                    }
                }

                if(docDefaultRPr != -1){
                    W_rPr rPr = XmlPropertyConverter.convertRunProperties(pPool, pPool.getRunProperties(docDefaultRPr), this, false);
                    
                    // The same merge is done for run properties through overrideRPr, which also
                    // fills in individual font faces.
                    if(rPr != null && rPr.getPropertyCount() > 0){
                        Enumeration<Object> keys = rPr.getKeys();
                        
                        while(keys.hasMoreElements())
                            overrideRPr((PropertyKey)keys.nextElement(), plist, rPr);
                    }
                }
                
            }
            
        }
        // Returns the same model object the constructor created, now fully populated.
        return this.wordDocument;
    }
    
    /**
     * Copies one paragraph property into each listed style that does not set it locally, first
     * creating an empty pPr for styles that have none. Values a style already sets win. For
     * example, a default space-after of 200 goes into a style with no spacing, while a style with
     * space-after 0 keeps 0.
     */
    private static void overridePPr(PropertyKey key, ArrayList<StyleParagraph> plist, W_pPr pPr){
                
        for(int index2 = 0; index2 < plist.size(); index2++){
            final StyleParagraph pStyle = plist.get(index2);
            
            if(pStyle._pPr == null) pStyle.set_pPr(new W_pPr());
            
            // The IgnoreInheritance variants test and set only the style's own properties, so a
            // value a style would merely inherit does not block the default.
            if(pStyle._pPr.containsPropertyIgnoreInheritance(key) == false){
                pStyle._pPr.setPropertyIgnoreInheritance(key, pPr.getProperty(key));
            }
        }
        
    }
    
    
    /**
     * Fill-if-missing merge for run properties, like overridePPr, with one extra case for fonts.
     * If a style already has rFonts, each face it leaves null is filled from the default rFonts.
     * So a style that sets only ascii gains the default's east-asian, complex-script, h_ansi and
     * hint faces.
     */
    private static void overrideRPr(PropertyKey key, ArrayList<StyleParagraph> plist, W_rPr rPr){                
        for(int index2 = 0; index2 < plist.size(); index2++){
            final StyleParagraph pStyle = plist.get(index2);
            
            if(pStyle._rPr == null){
                W_rPr localrpr = new W_rPr();
                // The new W_rPr has snapToGrid removed before merging. It can still come back if
                // the default run properties carry that key.
                localrpr.removeProperty(W_rPr.PROP_KEY_snapToGrid);
                pStyle._rPr = localrpr;
            }                   
            
            if(pStyle._rPr.containsPropertyIgnoreInheritance(key) == false){
                 pStyle._rPr.setPropertyIgnoreInheritance(key, rPr.getProperty(key));                   
            }else {
            
                // Any other key the style already defines is left as it is. Only rFonts is merged
                // face by face.
                if( key == W_rPr.PROP_KEY_rFonts ){
                    HFontsElt savedHFontsElt = rPr.get_rFonts();
                    HFontsElt localHFontsElt = pStyle._rPr.get_rFonts();
                    
                    
                    // Only null faces in the style are filled; faces the style sets are never
                    // overwritten.
                    if( savedHFontsElt.ascii != null && localHFontsElt.ascii == null ){
                        localHFontsElt.ascii = savedHFontsElt.ascii;
                    }
                    
                    if( savedHFontsElt.cs != null && localHFontsElt.cs == null)
                        localHFontsElt.cs =  savedHFontsElt.cs ;
                    
                    if( savedHFontsElt.fareast != null && localHFontsElt.fareast == null)
                        localHFontsElt.fareast = savedHFontsElt.fareast;
                    
                    if( savedHFontsElt.h_ansi != null && localHFontsElt.h_ansi == null)
                        localHFontsElt.h_ansi = savedHFontsElt.h_ansi;
                    
                    if( savedHFontsElt.hint != null && localHFontsElt.hint == null){
                        localHFontsElt.hint = savedHFontsElt.hint;
                    }
                }
            }
        }
        
    }

    /**
     * Emits every list instance that has an ilst. For each distinct ilst it also emits the first
     * ListDef whose id equals it, added just before the first list that uses it. For example,
     * lists with ilst 3, 3, 5 give: def 3, list, list, def 5, list. A list whose ilst matches no
     * definition is still added, without one.
     */
    private static void convertNumbering(XmlModelBuilder builder, Document _doc, W_wordDocument wordDoc){
        W_lists w_lists = wordDoc._lists;
        
        Lists lists = _doc.getPropertiesPool().getLists();
        ArrayList<List> list = lists.getList(true);
        
        // Nothing is emitted when either the list instances or the definitions are null.
        if(list != null){
            ArrayList<ListDef> listDefs = lists.getListDef(true);
            
            if(listDefs != null){
                // Used only as a seen-set; values are always null. It ensures a definition shared
                // by several lists is converted once.
                HashMap<Integer, Object> map = new HashMap<Integer, Object>();
                
                for(List l:list){
                    Integer key = l.getIlst(true);
                    // Lists without an ilst are skipped entirely and never reach the model.
                    if(key == null) continue;
                    
                    // The list instance is converted before its definition is added to w_lists,
                    // but it is appended only after that.
                    W_list w_list = XmlStyleSheetConverter.convertList(w_lists, l, _doc);
                    
                    if(!map.containsKey(key)){
                        map.put(key, null);
                        
                        ListDef ld;
                        for(int idx = 0, cnt = listDefs.size(); idx < cnt; idx++){
                            ld = listDefs.get(idx);
                            Integer ldKey = ld.getListDefId(true);
                            
                            if(ldKey == null) continue;
                            
                            // Compares int values, because == on two Integer objects would compare
                            // identity. Definitions without an id are skipped.
                            if(key.intValue() == ldKey.intValue()){
                                w_lists.add_listDef( XmlStyleSheetConverter.convertListDef(builder, w_lists, ld, key, _doc)); 
                                break;
                            }
                        }
                    }
                    // Every list that passes the null check is appended, whether or not a
                    // definition was found for it.
                    w_lists.add_list(w_list);                
                }
            }
        }
    }
    /**
     * Returns true if the given element is in the export range.
     * 
     * @param elem
     * @return Returns true if the given element is in the export range.
     */
    public final boolean inRange(Story.Element elem) {
        return this.exporter.inRange(elem);
    }

    /**
     * Returns the converter for an element.
     * 
     * @param elem
     * @return
     */
    public final XmlElementConverter getConverter(Story.Element elem) {
        // Lookup is by tag name string. Unmapped tags get the shared default converter.
        XmlElementConverter ec = this.eConverterMap.get(elem.tag.name);
        if (ec == null) {
            ec = this.defaultElementConverter;
        }

        // convert element to specific model.
        if (elem.isLeaf()) {
            // set current converting position. This helps us to handle
            // element which requires character level process.
            this.exporter.setConvertingPosition(elem.getStartOffset());
        }
        
        return ec;
    }

    /**
     * Returns the text of an element.
     * 
     * @param elem
     * @return
     */
    public final String getText(Story.Element elem) {
        // The text is taken from the exporter's segment for the element and returned as a new
        // String.
        return this.exporter.getSegment(elem).toString();
    }

    /**
     * Add the given section to the current word document. It also makes the
     * added section as the current section. All leaf paragraph element will be
     * appended to the current section.
     * 
     * @param section
     */
    public final void addSection(WX_sect section) {
        // Until another section is added, addParaElt outside a cell sends content here. A story
        // capture can still redirect it temporarily by replacing storyRoot.
        this.wordDocument.add_section(section);
        this.currentSect = section;
        this.storyRoot = section;
    }

    /**
     * Add the given run to the current paragraph.
     * 
     * @param run
     */
    public final void addRun(W_r run) {
        // getShape later looks in currentRun for pictures, so it is updated to this run right
        // after it is added.
        this.addRunElt(run);
        this.currentRun = run;
    }
    
    /**
     * Annotations are added to the paragraph like runs but clear currentRun. This makes getShape
     * search the paragraph's last run or annotation instead.
     */
    public final void addAnnotationToParagraph(IRunLevelElement ele) {
        this.addRunElt(ele);
        this.currentRun = null;
    }
    
    private void addRunElt(IRunLevelElement elt) {
        // A paragraph must be open. If the assertion does not stop execution, a null currentPara
        // makes the add below throw NullPointerException.
        Debug.ASSERT(this.currentPara != null, "Paragraph to add run element does not exist!!");
        Debug.ASSERT(elt != null, "Run element is null!!");
        this.currentPara.addRunLevelElement(elt);
    }

    /**
     * Add the given paragraph level element to the current cell, or to the
     * current story root if there is no current cell.
     * 
     * @param elt
     */
    public void addParaElt(IParaLevelElement elt) {
        // The cell takes priority over storyRoot, so paragraphs go into the cell for as long as
        // currentCell is set.
        if (this.currentCell != null) {
            this.currentCell.addParaLevelElement(elt);
        } else {
            this.storyRoot.addParaLevelElement(elt);
        }
    }

    /**
     * Add the given style into the collection.
     * 
     * @param style
     *            The style to be added.
     * @return
     */
    public final String handleStyle(PropertiesPool pool, Style style) {
        // Returns the style's STYLE_ID; a null style returns null. The style is converted and
        // added to the model only the first time an equal Style is seen, and later calls just
        // return the id. The style is recorded before conversion, and this builder is passed to
        // convertStyle, so a nested handleStyle call for the same style returns without converting
        // it again.
        String name = null;
        
        if (style == null) {
            return name;
        }
        
        if (!this.styles.contains(style)) {
            name = (String) style.get(Style.STYLE_ID);
            this.styles.add(style);
            final W_style s = XmlStyleSheetConverter.convertStyle(pool, style, name, this);
            this.wordDocument.addStyle(s);
        } else {
            name = (String) style.get(Style.STYLE_ID);
        }
        
        return name;
    }
    
    
    // /////////////////////////////////////////////////////////////////////////////

    public Stack<AML_annotation> insDelAnnotStack;

    public final AML_annotation getInsDelCurrentAnnotation() {
        AML_annotation anno = null;
        
        // Returns null when the stack is empty.
        if (this.insDelAnnotStack.size() != 0 && this.insDelAnnotStack != null) {
            anno = this.insDelAnnotStack.peek();
        }
        
        return anno;
    }

    /**
     * Annotations pushed here receive runs through addRunToAnnotation until popped. Pushes and
     * pops must pair up within one story, because pushStoryCapture gives each nested story its own
     * stack.
     */
    public final void pushInsDelAmlAnnotation(AML_annotation anno) {
        this.insDelAnnotStack.push(anno);
    }
    
    public final void addRunToAnnotation(IRunLevelElement run) {
        // The stack must not be empty, since peek on an empty Stack throws EmptyStackException.
        // The annotation's content is created as an HRunContent on its first run, and existing
        // content must already be an HRunContent or the cast fails.
        if ((HRunContent)this.insDelAnnotStack.peek().content == null) {
            this.insDelAnnotStack.peek().content = new HRunContent();
        }
        
        ((HRunContent)this.insDelAnnotStack.peek().content).addRunLevelElement(run);
    }

    public final void popInsDelAmlAnnotation() {
        // Popping an empty stack is ignored rather than throwing.
        if (!this.insDelAnnotStack.isEmpty()) {
            this.insDelAnnotStack.pop();
        }
    }
    
    // /////////////////////////////////////////////////////////////////////////////
    
    private Stack<StoryCapture> storyCaptureStack; 
    
    /**
     * Stack of table, row and cell triples. This class only creates it; it never pushes or reads
     * entries.
     */
    public Stack<TableInfo>  tableStack;
    
    /**
     * Push the story capture for a story. It will capture current status of the
     * builder and set current status to a new state. The new state can be used
     * to handle the given story.
     * 
     * @param cntr
     */
    public final void pushStoryCapture(IParaLevelElementContainer cntr) {
        // capture current...
        this.storyCaptureStack.push(new StoryCapture(this.storyRoot, this.currentPara, this.current_pPr, this.currentCell, this.currentRun, this.insDelAnnotStack, this.postProcessingCommentEnds, this.commentEndsIncludeParaMark));

        // create new state...
        this.storyRoot = cntr;
        // The paragraph, pPr and cell are cleared for the nested story, but currentRun keeps its
        // value until popStoryCapture restores the saved one. The current section, table and row
        // are neither saved nor reset.
        this.currentPara = null;
        this.current_pPr = null;
        this.currentCell = null;

        // A fresh annotation stack and fresh comment-end lists keep the nested story's annotations
        // and comments apart. The outer objects stay referenced by the capture and come back on
        // pop.
        this.insDelAnnotStack = new Stack<AML_annotation>();
        this.postProcessingCommentEnds = new ArrayList<CommentStory>(); 
        this.commentEndsIncludeParaMark =  new ArrayList<CommentStory>();
    }

    /**
     * Restores exactly the eight values that pushStoryCapture saved. A pop without a matching push
     * throws ModelConversionException rather than EmptyStackException.
     */
    public final void popStoryCapture() throws ModelConversionException {
        if (this.storyCaptureStack.empty()) {
            throw new ModelConversionException("Story stack is empty!!!");
        }
        
        StoryCapture oStoryCapture = this.storyCaptureStack.pop();
        
        this.storyRoot = oStoryCapture.storyRoot;
        this.currentPara = oStoryCapture.p;
        this.current_pPr = oStoryCapture.pPr;
        this.currentCell = oStoryCapture.cell;
        this.currentRun = oStoryCapture.run;

        // Whatever the nested story left in its own annotation stack and comment-end lists is
        // dropped here. Those objects are no longer referenced by the builder.
        this.insDelAnnotStack = oStoryCapture.insDelAnnotStack;
        this.postProcessingCommentEnds = oStoryCapture.postProcessingComments;
        this.commentEndsIncludeParaMark = oStoryCapture.commentEndsIncludeParaMark;
    }

    /**
     * Sets the attribute to the input run(insertPoint).
     * @param rPr
     */
    public final void setInputRunAttribute(W_rPr rPr) {
        Debug.ASSERT(this.currentPara != null, "Input attributes를 설정할 paragraph가 존재하지 않습니다.");
        // The run properties are stored inside the builder's current pPr, which is created here if
        // absent. This method does not attach that pPr to the paragraph.
        if (this.current_pPr == null) {
            this.current_pPr = new W_pPr();
        }
        this.current_pPr.set_rPr(rPr);
    }
    
    /**
     * Finds the picture with the given shape id in the current run, or down the chain of nested
     * groups inside it. With no current run, it first picks one: the last run of the innermost
     * open annotation, or else the last W_r scanning the paragraph backwards, looking up to two
     * annotation levels deep. The chosen run is stored in currentRun for later calls. Returns null
     * when the run holds no picture or the id does not match.
     */
    public final IPictContent getShape(long shapeID) {
        IPictContent shape = null;
        
        if(this.currentRun == null){
            // With an open annotation, its content's last run is taken and cast to W_r, so that
            // element must be a W_r.
            if(!this.insDelAnnotStack.isEmpty())
                this.currentRun = (W_r)((HRunContent)this.insDelAnnotStack.peek().content).getLastRun();
            else{
                if(this.currentRun == null){
                    // find the last run of the current paragraph, looking into annotations too
                    for(int index = this.currentPara.countOfRun() - 1; index >= 0; index--){
                      if(this.currentPara.getRunElt(index) instanceof AML_annotation){
                          if(((AML_annotation)this.currentPara.getRunElt(index)).content != null){
                              AML_annotation pAnnot_rel_anno = ((AML_annotation)this.currentPara.getRunElt(index));
                              
                              // An annotation's last element is used directly if it is a run. If
                              // it is another annotation, that inner annotation's last run is
                              // used; anything else only prints a debug message.
                              if(((HRunContent)pAnnot_rel_anno.content).getLastRun() instanceof W_r)
                                  this.currentRun = (W_r)((HRunContent)pAnnot_rel_anno.content).getLastRun();
                              else if(((HRunContent)pAnnot_rel_anno.content).getLastRun() instanceof AML_annotation){
                                  AML_annotation pAnnot = (AML_annotation)((HRunContent)pAnnot_rel_anno.content).getLastRun();
                                  
                                  if(((HRunContent)pAnnot.content).getLastRun() instanceof W_r)
                                      this.currentRun = (W_r)((HRunContent)pAnnot.content).getLastRun();
                              }
                              else{
                                  if(Debug.DEBUG)
                                      System.out.println("XmlFootnote Conversion error");
                              }
                              break;
                          }
                      }
                      else if(this.currentPara.getRunElt(index) instanceof W_r){
                          this.currentRun = (W_r) this.currentPara.getRunElt(index);
                          break;
                      }
                    }
                }
            }
        }
        
        if( (this.currentRun.getContent() instanceof W_pict) ){
            IPictContent content = ((W_pict)this.currentRun.getContent()).__content;
            IVmlModel vModel = (IVmlModel) content;
            
            // A match on the top-level picture's id returns it. Otherwise the search continues
            // only when the picture is a group.
            if( vModel.getShape().getShapeID() == shapeID ){
                shape = content;
            }else{
                if(content instanceof V_group2){
                    shape = getShape( (V_group2)content ,shapeID);
                }
            }
        }
        
        return shape;
    }

    // Follows the last child of nested groups looking for the given shape id.
    private IPictContent getShape(V_group2 groupShape, long shapeID){
        IPictContent shape = null;
        IVmlModel vModel;
        
        
        // Only the last child at each level is checked, descending while that child is itself a
        // group; earlier siblings are never examined. For example, in group [A, B, group [C, D]],
        // the inner group or D can be found, but A, B and C cannot. An empty group ends the search
        // with null.
        while( true ){
            if(groupShape.__pictary.__vector.size() ==0)
                break;
            
            // getChild is given the index of the last entry in the group's internal vector.
            vModel = groupShape.getChild(groupShape.__pictary.__vector.size()-1);
            if(vModel.getShape().getShapeID() == shapeID ){
                shape = (IPictContent)vModel;
                break;
            }else{
                if(vModel instanceof V_group2){
                    groupShape = (V_group2)vModel;
                }else
                    break;
            }
        }
        return shape;
    }
    
    /**
     * Returns true if the current exporting element is a range root.
     * 
     * @return Returns true if the current exporting element is a range root.
     */
    public final boolean isCurrentRangeRootElement(Story.Element elem) {
        return this.exporter.isPartialExportRoot(elem);
    }

    /**
     * This helps us to save current state of the model builder.
     * 
     */
    final class StoryCapture 
    {
        /**
         * Snapshot of builder state taken by pushStoryCapture. The fields hold references rather
         * than copies, so changes made to these objects after the capture remain visible when they
         * are restored.
         */
        W_p p;
        W_r run;
        W_pPr pPr;
        W_tc cell;

        IParaLevelElementContainer storyRoot;
        
        Stack<AML_annotation> insDelAnnotStack;
        
        ArrayList<CommentStory> postProcessingComments;
        ArrayList<CommentStory> commentEndsIncludeParaMark;
        
        /**
         * The parameter order differs from the field order. Callers pass storyRoot, paragraph,
         * pPr, cell and run, then the annotation stack and the two comment-end lists.
         */
        StoryCapture(IParaLevelElementContainer storyRoot, W_p p, W_pPr pPr, W_tc cell, W_r run, Stack<AML_annotation> insDelAnnotStack, ArrayList<CommentStory> postProcessingComments, ArrayList<CommentStory> commentEndsIncludeParaMark) {
            this.storyRoot = storyRoot;
            this.p = p;
            this.pPr = pPr;
            this.cell = cell;
            this.run = run;
            this.insDelAnnotStack = insDelAnnotStack;
            this.postProcessingComments = postProcessingComments;
            this.commentEndsIncludeParaMark = commentEndsIncludeParaMark;
        }
    }
    public final class TableInfo
    {
        /**
         * Plain holder for a table with its current row and cell; this is the element type of
         * tableStack.
         */
        public W_tbl table;
        public W_tr row;
        public W_tc cell;
        
        public TableInfo(W_tbl table, W_tr row, W_tc cell)
        {
            this.table = table;
            this.row = row;
            this.cell = cell;
        }
    }
}

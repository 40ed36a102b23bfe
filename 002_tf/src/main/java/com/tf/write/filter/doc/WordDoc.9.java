package com.tf.write.filter.doc;

import com.tf.base.Fragile;
import com.tf.base.TFLog;
import com.tf.write.filter.Debug;
import com.tf.write.filter.IFastLoadingImporter;
import com.tf.write.filter.IWriteImporter;
import com.tf.write.filter.JDebug;
import com.tf.write.filter.doc.structure.COPTS3;
import com.tf.write.filter.doc.structure.DOGRID;
import com.tf.write.filter.doc.structure.DOP;
import com.tf.write.filter.doc.structure.DOPTYPOGRAPHY;
import com.tf.write.filter.doc.structure.DTTM;
import com.tf.write.filter.doc.structure.STD;
import com.tf.write.filter.doc.xmlcontrol.XCDocPr;
import com.tf.write.filter.doc.xmlcontrol.XCFtnEdn;
import com.tf.write.filter.doc.xmlcontrol.XCLists;
import com.tf.write.filter.doc.xmlcontrol.XCStyles;
import com.tf.write.filter.doc.xmlcontrol.XmlControl;
import com.tf.write.filter.xmlmodel.w.HLangCode;
import com.tf.write.model.Document;
import com.tf.write.model.XML;
import com.tf.write.model.properties.Compat;
import com.tf.write.model.properties.DocPr;
import com.tf.write.model.properties.DocumentProperties;
import com.tf.write.model.struct.DocumentProtection;
import com.tf.write.model.struct.NoLineBreaks;
import com.seltatec.ole.PropertySet;
import java.util.Date;

/**
 * Importer for the binary Word format; it reads the file's structures and fills a Document model
 * with document properties, fonts, styles, lists, document settings and the body text.
 */
public class WordDoc implements Fragile, IFastLoadingImporter, IWriteImporter
{
    /** 
     * The document properties (the settings and 
     * dictionary/grammar/revision/compatibility properties of the doc).
     */
    public DOP m_Dop = null;

    /** 
     * Read and translate the Binary doc file
     * @param document The document model object. 
     * @throws DocException
     */
    private void importFile(Document document) throws DocException
    {
        // XmlControl is built from this importer, and the steps below reach this importer again
        // through its __worddoc field.
        XmlControl xmlControl = new XmlControl(this, document);
        
        // setDocumentProperties
        try {
            DOP dop = xmlControl.__worddoc.m_Dop;
            DocumentProperties documentProperties = new DocumentProperties();
            PropertySet summaryInformation = xmlControl.__worddoc.getDocReader().summaryInformation;
            PropertySet documentSummaryInformation = xmlControl.__worddoc.getDocReader().documentSummaryInformation;
            // The summary-information property set is the first source. Only when it is absent are
            // the title and author taken from the associated-strings table and the counts and
            // dates taken from the DOP.
            if (summaryInformation != null) {
                String title = summaryInformation.getPropertyString(2);
                // Null and empty strings are skipped, so the model keeps its own default for that
                // field.
                if (title != null && !title.equals("")) {
                    documentProperties.setTitle(title);
                }

                String subject = summaryInformation.getPropertyString(3);
                if (subject != null && !subject.equals("")) {
                    documentProperties.setSubject(subject);
                }

                String author = summaryInformation.getPropertyString(4);
                if (author != null && !author.equals("")) {
                    documentProperties.setAuthor(author);
                }

                String keywords = summaryInformation.getPropertyString(5);
                if (keywords != null && !keywords.equals("")) {
                    documentProperties.setKeywords(keywords);
                }

                String comments = summaryInformation.getPropertyString(6);
                if (comments != null && !comments.equals("")) {
                    documentProperties.setDescription(comments);
                }

                String lastAuthor = summaryInformation.getPropertyString(8);
                if (lastAuthor != null && !lastAuthor.equals("")) {
                    documentProperties.setLastAuthor(lastAuthor);
                }

                String revision = summaryInformation.getPropertyString(9);
                if (revision != null && !revision.equals("")) {
                    // Integer.parseInt throws on a non-numeric revision string. The catch at the
                    // end of this block takes it, and with it every document property, not just
                    // the revision.
                    documentProperties.setRevision(Integer.parseInt(revision));
                }
                else {
                    // A missing or empty revision is written as 1.
                    documentProperties.setRevision(1);
                }

                Date editTime = summaryInformation.getPropertyDate(10);
                if (editTime != null) {
                    int minutes = editTime.getMinutes();
                    documentProperties.setTotalTime(minutes);
                }

                editTime = summaryInformation.getPropertyDate(11);
                if (editTime != null) {
                    Date calendar = DTTM.getDate(editTime);
                    documentProperties.setLastPrinted(calendar);
                }

                editTime = summaryInformation.getPropertyDate(12);
                if (editTime != null) {
                    Date calendar = DTTM.getDate(editTime);
                    documentProperties.setCreated(calendar);
                }
                else {
                    // A missing creation date becomes the current time, and so does a missing
                    // last-saved date below.
                    documentProperties.setCreated(new Date());
                }

                editTime = summaryInformation.getPropertyDate(13);
                if (editTime != null) {
                    documentProperties.setLastSaved(editTime);
                }
                else {
                    documentProperties.setLastSaved(new Date());
                }

                Integer num = summaryInformation.getPropertyInt(14);
                // A missing page count is written as 1. The word and character counts are passed
                // through even when null.
                documentProperties.setPages(num == null ? 1 : num.intValue());

                num = summaryInformation.getPropertyInt(15);
                documentProperties.setWords(num);

                num = summaryInformation.getPropertyInt(16);
                documentProperties.setCharacters(num);
            }
            //Word文档中不存在的时候进行此操作
            else {
                SttbfAssocInfo sttbfAssoc = xmlControl.__worddoc.getSttbfAssoc();
                if (sttbfAssoc != null) {
                    // Each index is guarded by the list size. For example, get(2) needs at least 3
                    // entries, and a shorter or null list sets the field to null.
                    documentProperties
                            .setTitle(sttbfAssoc.m_pSttbfAssoc != null && sttbfAssoc.m_pSttbfAssoc.size() >= 3 ? sttbfAssoc.m_pSttbfAssoc
                                    .get(2)
                                    : null);
                    documentProperties
                            .setSubject(sttbfAssoc.m_pSttbfAssoc != null && sttbfAssoc.m_pSttbfAssoc.size() >= 4 ? sttbfAssoc.m_pSttbfAssoc
                                    .get(3)
                                    : null);
                    documentProperties
                            .setAuthor(sttbfAssoc.m_pSttbfAssoc != null && sttbfAssoc.m_pSttbfAssoc.size() >= 7 ? sttbfAssoc.m_pSttbfAssoc
                                    .get(6)
                                    : null);
                    documentProperties
                            .setKeywords(sttbfAssoc.m_pSttbfAssoc != null && sttbfAssoc.m_pSttbfAssoc.size() >= 5 ? sttbfAssoc.m_pSttbfAssoc
                                    .get(4)
                                    : null);
                    documentProperties
                            .setLastAuthor(sttbfAssoc.m_pSttbfAssoc != null && sttbfAssoc.m_pSttbfAssoc.size() >= 8 ? sttbfAssoc.m_pSttbfAssoc
                                    .get(7)
                                    : null);
                }

                if (dop != null) {
                    documentProperties.setRevision(dop._nRevision);
                    documentProperties.setTotalTime(dop._tmEdited);
                    // A zero year means no print date was recorded, so last-printed is left unset
                    // instead of taking a zero date.
                    if ((dop._dttmLastPrint.get_yr() != 0)) {
                        documentProperties.setLastPrinted(dop._dttmLastPrint.getDate());
                    }
                    documentProperties.setCreated(dop._dttmCreated.getDate());
                    documentProperties.setLastSaved(dop._dttmRevised.getDate());
                    documentProperties.setPages(dop._cPg);
                    documentProperties.setWords(dop._cWords);
                    documentProperties.setCharacters(dop._cCh);
                }
            }

            // Category, format, manager and company are kept even when empty. Only null is skipped
            // here, unlike the summary strings above.
            if (documentSummaryInformation != null) {
                String category = documentSummaryInformation.getPropertyString(2);
                if (category != null) {
                    documentProperties.setCategory(category);
                }

                String pdf = documentSummaryInformation
                        .getPropertyString(3);
                if (pdf != null) {
                    documentProperties.setPresentationFormat(pdf);
                }

                String manager = documentSummaryInformation.getPropertyString(14);
                if (manager != null) {
                    documentProperties.setManager(manager);
                }

                String company = documentSummaryInformation.getPropertyString(15);
                if (company != null) {
                    documentProperties.setCompany(company);
                }

                Integer byteCount = documentSummaryInformation.getPropertyInt(4);
                // A byte count of 0 is treated as absent and is not written.
                if (byteCount != null && byteCount.intValue() != 0) {
                    documentProperties.setBytes(byteCount);
                }

                Integer num = documentSummaryInformation.getPropertyInt(5);
                documentProperties.setLines(num);

                num = documentSummaryInformation.getPropertyInt(6);
                documentProperties.setParagraphs(num);
            }
            else {
                // The DOP supplies line and paragraph counts only when the document summary set is
                // missing.
                if (dop != null) {
                    documentProperties.setLines(dop._cLines);
                    documentProperties.setParagraphs(dop._cParas);
                }
            }

            xmlControl.document.getPropertiesPool().setDocumentProperties(documentProperties);
        }
        catch (Throwable e) {
            TFLog.warn(TFLog.Category.WRITE, e.getMessage(), e);
        }

        // 폰트 관련 컨트롤
        xmlControl.controlFonts();
        // Style 관련 컨트롤
        new XCStyles(xmlControl.__worddoc, xmlControl.document).startStyles();

        // 리스트 관련 컨트롤
        new XCLists(xmlControl.__worddoc, xmlControl.document).startLists(); // 리스트 면서
        // 스타일이 스타일에
        // 링크되있는 데이터의
        // 변환
        new XCLists(xmlControl.__worddoc, xmlControl.document).fillListStyleLink(); // 리스트 면서
        // 스타일이 리스트에
        // 링크되있는 데이터의
        // 변환

        // setDocPr
        XCDocPr dp = new XCDocPr();
        
        WordDoc doc = xmlControl.__worddoc;
        Document outDocument = xmlControl.document;
        
        DOP m_Dop = doc.m_Dop;
        
        // Without a DOP no DocPr is built at all: no view, compat, protection or footnote
        // settings. The body is still converted.
        if (m_Dop != null) {
            DocPr docPr = new DocPr();
            // Bit 0x4000 of FIB flag word 10 becomes the Far East flag on XCDocPr. The size-1
            // compat path reads it there.
            dp._fFarEast = Util.isONOrOFF((doc.getDocReader().getFIB().get_flag10() & 0x4000) != 0 ? 1 : 0);
            if (true) {
                int view;
                // The saved view codes do not match the model's numbering. 2 and 3 swap places, 7
                // folds into 1, and unknown codes fall back to 1.
                switch (m_Dop._wvkSaved) {
                    case 0:
                        view = 0;
                        break;
                    case 1:
                    case 7:
                        view = 1;
                        break;
                    case 2:
                        view = 3;
                        break;
                    case 3:
                        view = 2;
                        break;
                    case 4:
                        view = 4;
                        break;
                    case 5:
                        view = 5;
                        break;
                    default:
                        if(JDebug.DEBUG)JDebug.ASSERT(false, "Invalid Value"+m_Dop._wvkSaved, true);
                        view = 1;
                        break;
                }

                // Both branches pass view unchanged, so every mapped value is written, including
                // 1.
                if (view != 1)
                    docPr.setView(view);
                else
                    docPr.setView(1);
            }

            if (true) {
                int zoomVal = 0;

                // An unknown zoom kind leaves zoomVal at its initial 0.
                switch (m_Dop._zkSaved) {
                    case 0:
                        zoomVal = 0;
                        break;
                    case 1:
                        zoomVal = 1;
                        break;
                    case 2:
                        zoomVal = 2;
                        break;
                    case 3:
                        zoomVal = 3;
                        break;
                    default:
                        if(JDebug.DEBUG)JDebug.ASSERT(false, "Invalid Value", true);
                        break;
                }

                if (zoomVal != 0)
                    docPr.setZoomVal(zoomVal);
                else
                    docPr.setZoomVal(0);
            }
            if (true) {
                if(JDebug.DEBUG)JDebug.ASSERT((m_Dop._wScaleSaved >= 10 && m_Dop._wScaleSaved <= 500)
                        || m_Dop._wScaleSaved == 0, "Invalid Value" + m_Dop._wScaleSaved, true);
                int zoomPercent = m_Dop._wScaleSaved;

                // Any scale outside 10 to 500 is written as 100. That includes 0, which the debug
                // assertion accepts. For example, a stored scale of 0 gives 100 and 250 stays 250.
                if (zoomPercent < 10 || zoomPercent > 500)
                    docPr.setZoomPercent(100);
                else
                    docPr.setZoomPercent(zoomPercent);
            }
            if (true) {
                boolean removePersonalInformation = Util.isONOrOFF(m_Dop._fRemovePersonalInformation);
                // Most on/off settings from here on are written only when they are on, so an off
                // flag leaves the DocPr field untouched.
                if (removePersonalInformation) {
                    docPr.setRemovePersonalInformation(removePersonalInformation);
                }
            }

            m_Dop.isValidValue(2);

            m_Dop.isValidValue(4);

            if (true) {
                boolean printFormsData = Util.isONOrOFF(m_Dop._fPrintFormData);
                if (printFormsData) {
                    docPr.setPrintFormsData(printFormsData);
                }
            }
            if (true) {
                boolean saveFormsData = Util.isONOrOFF(m_Dop._fEmbedFonts);
                if (saveFormsData) {
                    docPr.setEmbedTrueTypeFonts(saveFormsData);
                }
            }
            if (m_Dop.isValidValue(3)) {
                if (true) {
                    boolean saveExternalData = Util.isONOrOFF(m_Dop._fSubsetFonts);
                    if (saveExternalData) {
                        docPr.setSaveSubsetFonts(saveExternalData);
                    }
                }

                if (true) {
                	 boolean doNotEmbedSystemFonts = Util.isONOrOFF(m_Dop._doNotEmbedSystemFonts);
                     if (doNotEmbedSystemFonts) {
                         docPr.setDoNotEmbedSystemFonts(doNotEmbedSystemFonts);
                     }
                }
            }

            if (true) {
                boolean mirrorMargins = Util.isONOrOFF(m_Dop._fMirrorMargins);
                if (mirrorMargins) {
                    docPr.setMirrorMargins(mirrorMargins);
                }
            }

            if (true) {
                boolean alignBordersAndEdges = Util.isONOrOFF(m_Dop._fSnapBorder);
                if (alignBordersAndEdges) {
                    docPr.setAlignBordersAndEdges(alignBordersAndEdges);
                }
            }

            if (true) {
                // The header and footer settings are inverted. The model stores "don't surround",
                // so they are written only when the include flag is off.
                boolean bordersDontSurroundHeader = !Util.isONOrOFF(m_Dop._fIncludeHeader);
                if (bordersDontSurroundHeader) {
                    docPr.setBordersDontSurroundHeader(bordersDontSurroundHeader);
                }
            }

            if (true) {
                boolean bordersDontSurroundFooter = !Util.isONOrOFF(m_Dop._fIncludeFooter);
                if (bordersDontSurroundFooter) {
                    docPr.setBordersDontSurroundFooter(bordersDontSurroundFooter);
                }
            }

            if (true) {
                // _iGutterPos is treated as a boolean here. Any value that isOnOrOff accepts as on
                // puts the gutter at the top.
                boolean gutterAtTop = Util.isONOrOFF(m_Dop._iGutterPos);
                if (gutterAtTop) {
                    docPr.setGutterAtTop(gutterAtTop);
                }
            }

            if (true) {
                SttbfAssocInfo sttbfAssoc = doc.getSttbfAssoc();
                if (sttbfAssoc != null) {
                    String link = null;

                    // The file used as the document template.
                    link = (sttbfAssoc.m_pSttbfAssoc != null && sttbfAssoc.m_pSttbfAssoc.size() >= 2 ? sttbfAssoc.m_pSttbfAssoc.get(1)
                            : null);

                    if (link != null) {
                        docPr.setAttachedTemplate(link);
                    }
                }
            }
            if (true) {
                boolean linkStyles = Util.isONOrOFF(m_Dop._fLinkStyles);
                if (linkStyles) {
                    docPr.setLinkStyles(linkStyles);
                }
            }
            if (true) {
                int formatting;

                // An unknown document type falls back to 0, and 0 is still written explicitly.
                switch (m_Dop._adt) {
                    case 0:
                        formatting = 0;
                        break;

                    case 1:
                        formatting = 1;
                        break;

                    case 2:
                        formatting = 2;
                        break;

                    default:
                        if(JDebug.DEBUG)JDebug.ASSERT(false, "Invalid Value", true);
                        formatting = 0;
                        break;
                }

                if (formatting != 0)
                    docPr.setDocumentType(formatting);
                else
                    docPr.setDocumentType(0);
            }

            if (true) {
                boolean trackRevisions = Util.isONOrOFF(m_Dop._fRevMarking);
                if (trackRevisions) {
                    docPr.setTrackRevisions(trackRevisions);
                }
            }        

            // Full protection settings are read only when the DOP reaches validity level 4 and
            // protection is enabled. Otherwise the lock flags below give a simpler protection
            // record.
            if (m_Dop.isValidValue(4) && Util.isONOrOFF(m_Dop._fProtEnabled)) {
                {
                    boolean enforcement = Util.isONOrOFF(m_Dop._fEnforceDocProt);
                    DocumentProtection documentProtection = new DocumentProtection();
                    documentProtection.setFormatting(false);
                    documentProtection.setEnforcement(enforcement);
                    int edit;
                    // Stored protection codes are reordered for the model: 0 becomes 3, 1 becomes
                    // 2, 2 becomes 4, and 3 becomes 1. An unknown code also becomes 1.
                    switch (m_Dop._iDocProtcur) {
                        case 0:
                            edit = 3;
                            break;
                        case 1:
                            edit = 2;
                            break;
                        case 2:
                            edit = 4;
                            break;
                        case 3:
                            edit = 1;
                            break;
                        default:
                            if(JDebug.DEBUG)JDebug.ASSERT(false, "Invalid Value", true);
                            edit = 1;
                            break;
                    }

                    documentProtection.setEdit(edit);
                    docPr.setDocumentProtection(documentProtection);
                }
            }
            else if (true) {
                // The fallback tests the raw flags against exactly 1. The first lock found decides
                // the edit value, with revisions ahead of annotations ahead of general protection.
                // Enforcement is forced on, and formatting is left unset.
                boolean lockRev = m_Dop._fLockRev == 1;
                boolean lockAtn = m_Dop._fLockAtn == 1;
                boolean lockProtect = m_Dop._fProtEnabled == 1;
                boolean lock = lockRev || lockAtn || lockProtect;

                if (lock) {
                    DocumentProtection documentProtection = new DocumentProtection();
                    documentProtection.setEnforcement(true);
                    // Because lock is true here, the trailing 0 is never reached.
                    int edit = lockRev ? 3 : lockAtn ? 2 : lockProtect ? 4 : 0;
                    documentProtection.setEdit(edit);
                    docPr.setDocumentProtection(documentProtection);
                }
            }

            if (true) {
                boolean formatAsReplace = false;
                if (m_Dop.isValidValue(4)) {
                    formatAsReplace = Util.isONOrOFF(m_Dop._autoFormatOverride);
                    if (formatAsReplace) {
                        docPr.setAutoFormatOverride(formatAsReplace);
                    }
                }
            }

            if (true) {
                if(JDebug.DEBUG)JDebug.ASSERT(m_Dop._dxaTab >= 0, "Invalid Value", true);
                // The default tab stop is always written, even when the debug check for a negative
                // value fails.
                docPr.setDefaultTabStop(m_Dop._dxaTab);
            }
            if (true) {
                boolean allowHyphenation = Util.isONOrOFF(m_Dop._fAutoHyphen);
                if (allowHyphenation) {
                    docPr.setAutoHyphenation(allowHyphenation);
                }
            }

            if (true) {
                int hyphenationZone = m_Dop._dxaHorZ;
                if(Debug.DEBUG)Debug.ASSERT(hyphenationZone >= 0 && hyphenationZone <= 0x7bc0, "invalid", true);
                // A hyphenation zone of 360 is treated as the default and is not written. Every
                // other value is passed on, including values outside the asserted range of 0 to
                // 0x7bc0.
                if (hyphenationZone != 360)
                    docPr.setHyphenationZone(hyphenationZone);
            }

            if (true) {
                boolean doNotHyphenateCaps = !Util.isONOrOFF(m_Dop._fHyphCapitals);
                if (doNotHyphenateCaps) {
                    docPr.setDoNotHyphenateCaps(doNotHyphenateCaps);
                }
            }
            if (true) {
                boolean showEnvelope = Util.isONOrOFF(m_Dop._fShowEnvelope);
                if (showEnvelope) {
                    docPr.setShowEnvelope(showEnvelope);
                }
            }
            if (true) {
                if (m_Dop.isValidValue(2)) {
                    // A style index of 0 means no click-and-type style. Otherwise the style's sti
                    // and its style id are both recorded.
                    if (m_Dop.getClickAndTypeStyle() != 0) {
                        STD nStd = doc.getStyles().get_STD(m_Dop.getClickAndTypeStyle());
                        // Integer.toString never returns null, so the sti is always set once a
                        // style is found.
                        String styleId = Integer.toString(nStd.get_sti());
                        if (styleId != null) {
                            String sti = styleId;
                            docPr.setClickAndTypeStyleSti(sti);
                        }

                        styleId = nStd.get_styleId();
                        if(Debug.DEBUG)Debug.ASSERT(styleId != null, "the parameter is null", true);
                        if (styleId != null) {
                            docPr.setClickAndTypeStyleVal(styleId);
                        }
                    }
                }
            }

            if (true) {
                boolean evenAndOddHeaders = m_Dop.get_fFacingPages();
                if (evenAndOddHeaders) {
                    docPr.setEvenAndOddHeaders(evenAndOddHeaders);
                }
            }
            if (true) {
                if (m_Dop.isValidValue(3)) {
                    boolean bookFoldRevPrinting;
                    // A bookfold value of 3 means reverse bookfold printing and 1 means forward. 0
                    // means neither, and other values only assert.
                    if (m_Dop._bookFoldPrinting == 3)
                        bookFoldRevPrinting = true;
                    else if (m_Dop._bookFoldPrinting != 1 && m_Dop._bookFoldPrinting != 0) {
                        if(JDebug.DEBUG)JDebug.ASSERT(false, "Invalid Value", true);
                        bookFoldRevPrinting = false;
                    }
                    else {
                        bookFoldRevPrinting = false;
                    }

                    if (bookFoldRevPrinting) {
                        docPr.setBookFoldRevPrinting(bookFoldRevPrinting);
                    }

                    boolean bookFoldPrinting;
                    if (m_Dop._bookFoldPrinting == 1)
                        bookFoldPrinting = true;
                    else if (m_Dop._bookFoldPrintingSheets == 3 || m_Dop._bookFoldPrinting == 0)
                    {
                        bookFoldPrinting = false;
                    }
                    else {
                        if(JDebug.DEBUG)JDebug.ASSERT(false, "Invalid Value", true);
                        bookFoldPrinting = false;
                    }

                    if (bookFoldPrinting) {
                        docPr.setBookFoldPrinting(bookFoldPrinting);
                    }

                    if(JDebug.DEBUG)JDebug.ASSERT(m_Dop._bookFoldPrintingSheets % 4 == 0, "Invalid Value", true);
                    if(JDebug.DEBUG)JDebug.ASSERT(m_Dop._bookFoldPrintingSheets >= -4, "Invalid Value", true);

                    short bookFoldPrintingSheets = m_Dop._bookFoldPrintingSheets;
                    if (Debug.DEBUG) {
                        if (bookFoldPrintingSheets % 4 != 0) {
                            Debug.ASSERT(false, "the parameter is not a multiple of four.", true);
                        }
                        if (bookFoldPrintingSheets < -4) {
                            Debug.ASSERT(false, "the parameter is less than -4", true);
                        }
                    }

                    // A sheet count of 0 is not written. Other values, including the negative ones
                    // the checks allow down to -4, are written as they are.
                    if (bookFoldPrintingSheets != 0) {
                        docPr.setBookFoldPrintingSheets(bookFoldPrintingSheets);
                    }
                }
            }

            if (true) {
                short horizontalSpacing;
                short verticalSpacing;

                DOGRID dogrid = m_Dop._dogrid;
                // firstly, set the following value if necessary.
                horizontalSpacing = dogrid._dxaGrid;

                // write the horizontal spacing only if it differs from the default of 180 twips
                if (horizontalSpacing != 180) {
                    docPr.setDrawingGridHorizontalSpacing(horizontalSpacing);
                }

                verticalSpacing = dogrid._dyaGrid;

                if (verticalSpacing != 180) {
                    docPr.setDrawingGridVerticalSpacing(verticalSpacing);
                }

                // secondly. set the display value of grid.
                if(JDebug.DEBUG)JDebug.ASSERT(dogrid._dxGridDisplay >= 0 && dogrid._dxGridDisplay <= 30,
                        "Invalid Value", true);
                horizontalSpacing = dogrid._dxGridDisplay;

                if (horizontalSpacing != 1) {
                    docPr.setDisplayHorizontalDrawingGridEvery(horizontalSpacing);
                }

                if(JDebug.DEBUG)JDebug.ASSERT(dogrid._dyGridDisplay >= 0 && dogrid._dyGridDisplay <= 30,
                        "Invalid Value", true);
                verticalSpacing = dogrid._dyGridDisplay;

                if (verticalSpacing != 1) {
                    docPr.setDisplayVerticalDrawingGridEvery(verticalSpacing);
                }

                // when fFollowMargins is off, the grid origin is written explicitly
                if (!Util.isONOrOFF(dogrid._fFollowMargins)) {
                    docPr.setDrawingGridHorizontalOrigin(dogrid._xaGrid);
                    docPr.setDrawingGridVerticalOrigin(dogrid._yaGrid);
                }
            }

            if (true) {
                boolean doNotShadeFormData = !Util.isONOrOFF(m_Dop._fShadeFormData);

                if (doNotShadeFormData) {
                    docPr.setDoNotShadeFormData(doNotShadeFormData);
                }
            }

            if (true) {
                DOPTYPOGRAPHY doptypography = m_Dop._doptypography;
                boolean punctuationKerning = Util.isONOrOFF(doptypography._fKerningPunct);

                if (punctuationKerning) {
                    docPr.setPunctuationKerning(punctuationKerning);
                }
            }

            if (true) {
                int value;
                switch (m_Dop._doptypography._iJustification) {
                    case 0: // sameAsTextJustification:
                        value = 0;
                        break;
                    case 1: // greaterJustification:
                        value = 1;
                        break;
                    case 2: // minimal:
                        value = 2;
                        break;
                    default:
                        if(JDebug.DEBUG)JDebug.ASSERT(false, "Invald Value", true); //$NON-NLS-1$
                        value = 0;
                        break;
                }

                // The first switch only produces 0 to 2, so the default branch here is never
                // taken.
                switch (value) {
                    case 0:
                    case 1:
                    case 2:
                        docPr.setCharacterSpacingControl(value);
                        break;
                    default:
                        docPr.setCharacterSpacingControl(0); // default
                    break;
                }
            }
            if (true) {
                DOPTYPOGRAPHY doptypography = m_Dop._doptypography;
                boolean printTwoOnOne = Util.isONOrOFF(doptypography._f2on1);

                if (printTwoOnOne) {
                    docPr.setPrintTwoOnOne(printTwoOnOne);
                }
            }
            if (true) {
                DOPTYPOGRAPHY doptypography = m_Dop._doptypography;
                boolean strictFirstAndLast = Util.isONOrOFF(doptypography._fStrictFirstAndLastChars);

                if (strictFirstAndLast) {
                    docPr.setStrictFirstAndLastChars(strictFirstAndLast);
                }
            }
            if (true) {
                int value = 0;

                // Kinsoku levels 0 and 1 both map to 0, and only level 2 gives 1. Only a nonzero
                // result writes the no-line-break character lists.
                switch (m_Dop._doptypography._iLevelOfKinsoku) {
                    case 0:
                    case 1:
                        value = 0;
                        break;
                    case 2:
                        value = 1;
                        break;
                    default:
                        if(JDebug.DEBUG)JDebug.ASSERT(false, "_iLevelOfKinsoku값이 적절하지 않습니다." + (int) m_Dop._doptypography._iLevelOfKinsoku, true);
                        break;
                }

                if (value != 0) {
                    // no line breaks after
                    if (true) {
                        String lang = null;
                        int id = m_Dop._doptypography.get_lang();

                        if (!HLangCode.isEmptyLangID(id)) {
                            lang = HLangCode.getLang(id);
                        }

                        String noLineBreaksAfter = new String(m_Dop._doptypography._rgxchLPunct);

                        // new String never yields null, so in practice only a known language
                        // decides whether the list is written. An empty language ID leaves lang
                        // null and skips it.
                        if ((noLineBreaksAfter != null) && (lang != null)) {
                            NoLineBreaks nlb = new NoLineBreaks(NoLineBreaks.NO_LINE_BREAKS_AFTER, noLineBreaksAfter,
                                    lang);
                            docPr.setNoLineBreaksAfter(nlb);
                        }
                    }

                    // no line breaks before
                    if (true) {
                        String lang = null;
                        int id = m_Dop._doptypography.get_lang();

                        if (!HLangCode.isEmptyLangID(id)) {
                            lang = HLangCode.getLang(id);
                        }

                        String noLineBreaksBefore = new String(m_Dop._doptypography._rgxchFPunct);

                        if ((noLineBreaksBefore != null) && (lang != null)) {
                            NoLineBreaks nlb = new NoLineBreaks(NoLineBreaks.NO_LINE_BREAKS_BEFORE, noLineBreaksBefore,
                                    lang);
                            docPr.setNoLineBreaksBefore(nlb);
                        }
                    }
                }
            }
            // The web and XML options below need DOP validity level 2 or 4. Without it they are
            // left unset.
            if (m_Dop.isValidValue(2)) {
                boolean relyOnVml = Util.isONOrOFF(m_Dop._fRelyOnVML);
                if (relyOnVml) {
                    docPr.setRelyOnVml(relyOnVml);
                }
            }

            if (m_Dop.isValidValue(2)) {
                boolean allowPng = Util.isONOrOFF(m_Dop._fAllowPNG);
                if (allowPng) {
                    docPr.setAllowPng(allowPng);
                }
            }

            if (m_Dop.isValidValue(2)) {
                boolean doNotRelyOnCss = !Util.isONOrOFF(m_Dop._fRelyOnCss);
                if (doNotRelyOnCss) {
                    docPr.setDoNotRelyOnCss(doNotRelyOnCss);
                }
            }

            if (m_Dop.isValidValue(2)) {
                boolean doNotOrganizeInFolder = !Util.isONOrOFF(m_Dop._fOrganizeInFolder);
                if (doNotOrganizeInFolder) {
                    docPr.setDoNotOrganizeInFolder(doNotOrganizeInFolder);
                }
            }

            if (m_Dop.isValidValue(2)) {
                boolean doNotUseLongFileNames = !Util.isONOrOFF(m_Dop._fUseLongFileNames);
                if (doNotUseLongFileNames) {
                    docPr.setDoNotUseLongFileNames(doNotUseLongFileNames);
                }
            }

            if (m_Dop.isValidValue(4)) {
                boolean validateAgainstSchema = Util.isONOrOFF(m_Dop._fValidateAgainstSchema);
                // The XML options are the other way round: they are written only when the flag is
                // off, so that off state is recorded.
                if (!validateAgainstSchema) {
                    docPr.setValidateAgainstSchema(validateAgainstSchema);
                }
            }

            if (m_Dop.isValidValue(2)) {
                boolean saveInvalidXml = Util.isONOrOFF(m_Dop._fSaveInvalidXML);
                if (!saveInvalidXml) {
                    docPr.setSaveInvalidXml(saveInvalidXml);
                }
            }

            if (m_Dop.isValidValue(4)) {
                boolean ignoreMixedContent = Util.isONOrOFF(m_Dop._fIgnoreMixedContent);
                if (!ignoreMixedContent) {
                    docPr.setIgnoreMixedContent(ignoreMixedContent);
                }
            }

            if (m_Dop.isValidValue(4)) {
                boolean alwaysShowPlaceholderText = Util.isONOrOFF(m_Dop._fAlwaysShowPlaceholderText);
                if (!alwaysShowPlaceholderText) {
                    docPr.setAlwaysShowPlaceholderText(alwaysShowPlaceholderText);
                }
            }

            if (m_Dop.isValidValue(4)) {
                boolean doNotUnderlineInvalidXml = !Util.isONOrOFF(m_Dop._fUnderlineInvalidXML);
                if (doNotUnderlineInvalidXml) {
                    docPr.setDoNotUnderlineInvalidXml(doNotUnderlineInvalidXml);
                }
            }

            int dopSize = m_Dop._size;
            // The DOP size selects the compatibility layout. Size 1 is handed to XCDocPr as a
            // whole. Sizes 2 to 4 each build a Compat with fixed defaults and then copy the COPTS3
            // flags over it. Any other size writes no compat element.
            switch (dopSize) { // 길이에 따라서 compat 옵션들을 설정해 준다.
                case 1: {
                    dp.setCompat_97$7cce7b42(m_Dop);
                    break;
                }

                case 2: {
                    Compat compat = new Compat();
                    // default value
                    compat.setSpaceForUL(true);
                    compat.setDoNotLeaveBackslashAlone(true);
                    compat.setUlTrailSpace(true);
                    compat.setDoNotExpandShiftReturn(true);
                    compat.setAdjustLineHeightInTable(true);
                    compat.setDontAllowFieldEndSelect(true);
                    compat.setUseWord2002TableStyleRules(true);
                    compat.setUseFELayout(true);
                    COPTS3 copts3 = m_Dop.getCOPTS3();
                    boolean origWordTableRules = copts3.isOrigWordTableRules();
                    if (origWordTableRules) {
                        compat.setOrigWordTableRules(origWordTableRules);
                    }

                    boolean doNotTabForInd = copts3.isNoTabForInd();
                    if (doNotTabForInd) {
                        compat.setNoTabHangInd(doNotTabForInd);
                    }

                    boolean doNotAddSpacingBetweenParagraphs = copts3.isNoLeading();
                    if (doNotAddSpacingBetweenParagraphs) {
                        compat.setNoLeading(doNotAddSpacingBetweenParagraphs);
                    }

                    boolean useSingleSpacingAsThePercentage = copts3.isNoColumnBalance();
                    if (useSingleSpacingAsThePercentage) {
                        compat.setNoColumnBalance(useSingleSpacingAsThePercentage);
                    }

                    boolean storeGraphicWithNoColor = copts3.isTransparentMetafiles();
                    if (storeGraphicWithNoColor) {
                        compat.setTransparentMetafiles(storeGraphicWithNoColor);
                    }

                    boolean processAsInWord7UseDecimalFontSizes = copts3.isTruncDxaExpand();
                    if (processAsInWord7UseDecimalFontSizes) {
                        compat.setSpacingInWholePoints(processAsInWord7UseDecimalFontSizes);
                    }

                    boolean wordProcessAsInWord6 = copts3.isPrintBodyBeforeHdr();
                    if (wordProcessAsInWord6) {
                        compat.setPrintBodyTextBeforeHeader(wordProcessAsInWord6);
                    }

                    boolean dontCompressWordSpacing = copts3.isMapPrintTextColor();
                    if (dontCompressWordSpacing) {
                        compat.setPrintColBlack(dontCompressWordSpacing);
                    }

                    boolean showPageBreaks = copts3.isShowBreaksInFrames();
                    if (showPageBreaks) {
                        compat.setShowBreaksInFrames(showPageBreaks);
                    }

                    boolean applicationWordFoundInWord7 = copts3.isSuppressTopSpacing();
                    if (applicationWordFoundInWord7) {
                        compat.setSuppressTopSpacing(applicationWordFoundInWord7);
                    }

                    boolean wordMac5 = copts3.isSuppressTopSpacingMac5();
                    if (wordMac5) {
                        compat.setSuppressTopSpacingMac5(wordMac5);
                    }

                    boolean fWrapWordRightStyle = copts3.isSuppressSpbfAfterPageBreak();
                    if (fWrapWordRightStyle) {
                        compat.setSuppressSpBfAfterPgBrk(fWrapWordRightStyle);
                    }

                    boolean allowSpaceOfSameStyleInTable = copts3.isSwapBordersFacingPgs();
                    if (allowSpaceOfSameStyleInTable) {
                        compat.setSwapBordersFacingPages(allowSpaceOfSameStyleInTable);
                    }

                    boolean wrapWordRightStyle = copts3.isConvMailMergeEsc();
                    if (wrapWordRightStyle) {
                        compat.setConvMailMergeEsc(wrapWordRightStyle);
                    }

                    boolean allowSpaceOfSameStyleInTable2 = copts3.isMWSmallCaps();
                    if (allowSpaceOfSameStyleInTable2) {
                        compat.setMwSmallCaps(allowSpaceOfSameStyleInTable2);
                    }

                    boolean justifySpaceParagraphWith4Lines = copts3.isNoSpaceRaiseLower();
                    if (justifySpaceParagraphWith4Lines) {
                        compat.setNoSpaceRaiseLower(justifySpaceParagraphWith4Lines);
                    }

                    boolean forceStoreFixedTableCol = copts3.isWrapTrailSpaces();
                    if (forceStoreFixedTableCol) {
                        compat.setWrapTrailSpaces(forceStoreFixedTableCol);
                    }

                    boolean adjustLineHeightInTable = copts3.isNoBalanceSingleByteDoubleByteWidth();
                    if (adjustLineHeightInTable) {
                        compat.setBalanceSingleByteDoubleByteWidth(adjustLineHeightInTable);
                    }

                    boolean balanceSBDBLikeWord6 = copts3.isDoLeaveBackslashAlone();
                    if (balanceSBDBLikeWord6) {
                        compat.setDoNotLeaveBackslashAlone(balanceSBDBLikeWord6);
                    }

                    boolean noColumnBalance = copts3.isNoUlTrailSpace();
                    if (noColumnBalance) {
                        compat.setUlTrailSpace(noColumnBalance);
                    }

                    boolean shiftReturn = copts3.isDoExpandShiftReturn();
                    if (shiftReturn) {
                        compat.setDoNotExpandShiftReturn(shiftReturn);
                    }

                    boolean wordExtended = copts3.isWpJustification();
                    if (wordExtended) {
                        compat.setWpJustification(wordExtended);
                    }

                    boolean showLeftAndRightIndentWithoutSpace = copts3.isNoSpaceForUL();
                    if (showLeftAndRightIndentWithoutSpace) {
                        compat.setSpaceForUL(showLeftAndRightIndentWithoutSpace);
                    }

                    boolean dontHangIndentIndentedParagraph = copts3.isNoExtraLineSpacing();
                    if (dontHangIndentIndentedParagraph) {
                        compat.setNoExtraLineSpacing(dontHangIndentIndentedParagraph);
                    }

                    boolean applyAutoSpaceLikeInWordNot2000 = copts3.isLineWrapLikeWord6();
                    if (applyAutoSpaceLikeInWordNot2000) {
                        compat.setLineWrapLikeWord6(applyAutoSpaceLikeInWordNot2000);
                    }

                    boolean allowSpaceBetweenWords = copts3.isWpSpaceWidth();
                    if (allowSpaceBetweenWords) {
                        compat.setWpSpaceWidth(allowSpaceBetweenWords);
                    }

                    boolean wysiwyg = copts3.isSubFontBySize();
                    if (wysiwyg) {
                        compat.setSubFontBySize(wysiwyg);
                    }

                    boolean dontAddExtraLeadingForTopLineOfTextGridLine = copts3.isSuppressBottomSpacing();
                    if (dontAddExtraLeadingForTopLineOfTextGridLine) {
                        compat.setSuppressBottomSpacing(dontAddExtraLeadingForTopLineOfTextGridLine);
                    }

                    boolean mimicWPNotIncreaseHeightToFitGraphics = copts3.isSuppressTopSpacingWP();
                    if (mimicWPNotIncreaseHeightToFitGraphics) {
                        compat.setSuppressTopSpacingWP(mimicWPNotIncreaseHeightToFitGraphics);
                    }

                    boolean showHiddenParagraphBreaks = copts3.isTruncateFontHeight();
                    if (showHiddenParagraphBreaks) {
                        compat.setTruncateFontHeight(showHiddenParagraphBreaks);
                    }

                    boolean wrapWordMatchImageToNonTransparentTextBoundary = copts3.isUsePrintMetrics();
                    if (wrapWordMatchImageToNonTransparentTextBoundary) {
                        compat.setUsePrinterMetrics(wrapWordMatchImageToNonTransparentTextBoundary);
                    }

                    boolean mapBorderUsingWord2000Rules = copts3.isWw6BorderRules();
                    if (mapBorderUsingWord2000Rules) {
                        compat.setWw6BorderRules(mapBorderUsingWord2000Rules);
                    }

                    boolean lineBetweenCelsAsInSeaBode = copts3.isFootnoteLayoutLikeWW8();
                    if (lineBetweenCelsAsInSeaBode) {
                        compat.setFootnoteLayoutLikeWW8(lineBetweenCelsAsInSeaBode);
                    }

                    boolean cacheWordNotWrapBottomBorderBreakingRow = copts3.isShapeLayoutLikeWW8();
                    if (cacheWordNotWrapBottomBorderBreakingRow) {
                        compat.setShapeLayoutLikeWW8(cacheWordNotWrapBottomBorderBreakingRow);
                    }

                    boolean wouldProcessWord7InsertedSpaces = copts3.isAlignTableRowByRow();
                    if (wouldProcessWord7InsertedSpaces) {
                        compat.setAlignTablesRowByRow(wouldProcessWord7InsertedSpaces);
                    }

                    boolean forgetLastTabAlignment = copts3.isForgetLastTabAlignment();
                    if (forgetLastTabAlignment) {
                        compat.setForgetLastTabAlignment(forgetLastTabAlignment);
                    }

                    boolean adjustLineHeightInTable2 = copts3.isNoAdjustLineHeightInTable();
                    if (adjustLineHeightInTable2) {
                        compat.setAdjustLineHeightInTable(adjustLineHeightInTable2);
                    }

                    boolean autoSpaceLikeWord95 = copts3.isAutoSpaceLikeWord95();
                    if (autoSpaceLikeWord95) {
                        compat.setAutoSpaceLikeWord95(autoSpaceLikeWord95);
                    }

                    boolean doNotUseHTMLParagraphAutoSpacing = copts3.isDoNotUseHTMLParagraphAutoSpacing();
                    if (doNotUseHTMLParagraphAutoSpacing) {
                        compat.setDoNotUseHTMLParagraphAutoSpacing(doNotUseHTMLParagraphAutoSpacing);
                    }

                    boolean layoutRawTableWidth = copts3.isLayoutRawTableWidth();
                    if (layoutRawTableWidth) {
                        compat.setLayoutRawTableWidth(layoutRawTableWidth);
                    }

                    boolean layoutTableRowsApart = copts3.isLayoutTableRowsApart();
                    if (layoutTableRowsApart) {
                        compat.setLayoutTableRowsApart(layoutTableRowsApart);
                    }

                    boolean layoutTablesWordLikeNot2002 = copts3.isUseWord97LineBreakingRules();
                    if (layoutTablesWordLikeNot2002) {
                        compat.setUseWord97LineBreakingRules(layoutTablesWordLikeNot2002);
                    }

                    boolean applyBreakingRules = copts3.isApplyBreakingRules();
                    if (applyBreakingRules) {
                        compat.setApplyBreakingRules(applyBreakingRules);
                    }

                    docPr.setCompat(compat);
                    break;
                }

                case 3: {
                    Compat compat = new Compat();

                    // default value
                    compat.setSpaceForUL(true);
                    compat.setDoNotLeaveBackslashAlone(true);
                    compat.setUlTrailSpace(true);
                    compat.setDoNotExpandShiftReturn(true);
                    compat.setAdjustLineHeightInTable(true);
                    compat.setBreakWrappedTables(true);
                    compat.setSnapToGridInCell(true);
                    compat.setWrapTextWithPunct(true);
                    compat.setUseAsianBreakRules(true);
                    compat.setUseWord2002TableStyleRules(true);
                    compat.setUseFELayout(true);
                    COPTS3 copts3 = m_Dop.getCOPTS3();

                    boolean origWordTableRules = copts3.isOrigWordTableRules();
                    if (origWordTableRules) {
                        compat.setOrigWordTableRules(origWordTableRules);
                    }

                    boolean doNotTabForInd = copts3.isNoTabForInd();
                    if (doNotTabForInd) {
                        compat.setNoTabHangInd(doNotTabForInd);
                    }

                    boolean doNotAddSpacingBetweenParagraphs = copts3.isNoLeading();
                    if (doNotAddSpacingBetweenParagraphs) {
                        compat.setNoLeading(doNotAddSpacingBetweenParagraphs);
                    }

                    boolean useSingleSpacingAsThePercentage = copts3.isNoColumnBalance();
                    if (useSingleSpacingAsThePercentage) {
                        compat.setNoColumnBalance(useSingleSpacingAsThePercentage);
                    }

                    boolean storeGraphicWithNoColor = copts3.isTransparentMetafiles();
                    if (storeGraphicWithNoColor) {
                        compat.setTransparentMetafiles(storeGraphicWithNoColor);
                    }

                    boolean processAsInWord7UseDecimalFontSizes = copts3.isTruncDxaExpand();
                    if (processAsInWord7UseDecimalFontSizes) {
                        compat.setSpacingInWholePoints(processAsInWord7UseDecimalFontSizes);
                    }

                    boolean wordProcessAsInWord6 = copts3.isPrintBodyBeforeHdr();
                    if (wordProcessAsInWord6) {
                        compat.setPrintBodyTextBeforeHeader(wordProcessAsInWord6);
                    }

                    boolean dontCompressWordSpacing = copts3.isMapPrintTextColor();
                    if (dontCompressWordSpacing) {
                        compat.setPrintColBlack(dontCompressWordSpacing);
                    }

                    boolean showPageBreaks = copts3.isShowBreaksInFrames();
                    if (showPageBreaks) {
                        compat.setShowBreaksInFrames(showPageBreaks);
                    }

                    boolean suppressTopSpacing = copts3.isSuppressTopSpacing();
                    if (suppressTopSpacing) {
                        compat.setSuppressTopSpacing(suppressTopSpacing);
                    }

                    boolean wordMac5 = copts3.isSuppressTopSpacingMac5();
                    if (wordMac5) {
                        compat.setSuppressTopSpacingMac5(wordMac5);
                    }

                    boolean fWrapWordRightStyle = copts3.isSuppressSpbfAfterPageBreak();
                    if (fWrapWordRightStyle) {
                        compat.setSuppressSpBfAfterPgBrk(fWrapWordRightStyle);
                    }

                    boolean allowSpaceOfSameStyleInTable = copts3.isSwapBordersFacingPgs();
                    if (allowSpaceOfSameStyleInTable) {
                        compat.setSwapBordersFacingPages(allowSpaceOfSameStyleInTable);
                    }

                    boolean wrapWordRightStyle = copts3.isConvMailMergeEsc();
                    if (wrapWordRightStyle) {
                        compat.setConvMailMergeEsc(wrapWordRightStyle);
                    }

                    boolean allowSpaceOfSameStyleInTable2 = copts3.isMWSmallCaps();
                    if (allowSpaceOfSameStyleInTable2) {
                        compat.setMwSmallCaps(allowSpaceOfSameStyleInTable2);
                    }

                    boolean justifySpaceParagraphWith4Lines = copts3.isNoSpaceRaiseLower();
                    if (justifySpaceParagraphWith4Lines) {
                        compat.setNoSpaceRaiseLower(justifySpaceParagraphWith4Lines);
                    }

                    boolean forceStoreFixedTableCol = copts3.isWrapTrailSpaces();
                    if (forceStoreFixedTableCol) {
                        compat.setWrapTrailSpaces(forceStoreFixedTableCol);
                    }

                    boolean adjustLineHeightInTable = copts3.isNoBalanceSingleByteDoubleByteWidth();
                    if (adjustLineHeightInTable) {
                        compat.setBalanceSingleByteDoubleByteWidth(adjustLineHeightInTable);
                    }

                    boolean balanceSBDBLikeWord6 = copts3.isDoLeaveBackslashAlone();
                    if (balanceSBDBLikeWord6) {
                        compat.setDoNotLeaveBackslashAlone(balanceSBDBLikeWord6);
                    }

                    boolean noColumnBalance = copts3.isNoUlTrailSpace();
                    if (noColumnBalance) {
                        compat.setUlTrailSpace(noColumnBalance);
                    }

                    boolean shiftReturn = copts3.isDoExpandShiftReturn();
                    if (shiftReturn) {
                        compat.setDoNotExpandShiftReturn(shiftReturn);
                    }

                    boolean wordExtended = copts3.isWpJustification();
                    if (wordExtended) {
                        compat.setWpJustification(wordExtended);
                    }

                    boolean showLeftAndRightIndentWithoutSpace = copts3.isNoSpaceForUL();
                    if (showLeftAndRightIndentWithoutSpace) {
                        compat.setSpaceForUL(showLeftAndRightIndentWithoutSpace);
                    }

                    boolean dontHangIndentIndentedParagraph = copts3.isNoExtraLineSpacing();
                    if (dontHangIndentIndentedParagraph) {
                        compat.setNoExtraLineSpacing(dontHangIndentIndentedParagraph);
                    }

                    boolean applyAutoSpaceLikeInWordNot2000 = copts3.isLineWrapLikeWord6();
                    if (applyAutoSpaceLikeInWordNot2000) {
                        compat.setLineWrapLikeWord6(applyAutoSpaceLikeInWordNot2000);
                    }

                    boolean allowSpaceBetweenWords = copts3.isWpSpaceWidth();
                    if (allowSpaceBetweenWords) {
                        compat.setWpSpaceWidth(allowSpaceBetweenWords);
                    }

                    boolean wysiwyg = copts3.isSubFontBySize();
                    if (wysiwyg) {
                        compat.setSubFontBySize(wysiwyg);
                    }

                    boolean dontAddExtraLeadingForTopLineOfTextGridLine = copts3.isSuppressBottomSpacing();
                    if (dontAddExtraLeadingForTopLineOfTextGridLine) {
                        compat.setSuppressBottomSpacing(dontAddExtraLeadingForTopLineOfTextGridLine);
                    }

                    boolean mimicWPNotIncreaseHeightToFitGraphics = copts3.isSuppressTopSpacingWP();
                    if (mimicWPNotIncreaseHeightToFitGraphics) {
                        compat.setSuppressTopSpacingWP(mimicWPNotIncreaseHeightToFitGraphics);
                    }

                    boolean showHiddenParagraphBreaks = copts3.isTruncateFontHeight();
                    if (showHiddenParagraphBreaks) {
                        compat.setTruncateFontHeight(showHiddenParagraphBreaks);
                    }

                    boolean wrapWordMatchImageToNonTransparentTextBoundary = copts3.isUsePrintMetrics();
                    if (wrapWordMatchImageToNonTransparentTextBoundary) {
                        compat.setUsePrinterMetrics(wrapWordMatchImageToNonTransparentTextBoundary);
                    }

                    boolean mapBorderUsingWord2000Rules = copts3.isWw6BorderRules();
                    if (mapBorderUsingWord2000Rules) {
                        compat.setWw6BorderRules(mapBorderUsingWord2000Rules);
                    }

                    boolean lineBetweenCelsAsInSeaBode = copts3.isFootnoteLayoutLikeWW8();
                    if (lineBetweenCelsAsInSeaBode) {
                        compat.setFootnoteLayoutLikeWW8(lineBetweenCelsAsInSeaBode);
                    }

                    boolean cacheWordNotWrapBottomBorderBreakingRow = copts3.isShapeLayoutLikeWW8();
                    if (cacheWordNotWrapBottomBorderBreakingRow) {
                        compat.setShapeLayoutLikeWW8(cacheWordNotWrapBottomBorderBreakingRow);
                    }

                    boolean wouldProcessWord7InsertedSpaces = copts3.isAlignTableRowByRow();
                    if (wouldProcessWord7InsertedSpaces) {
                        compat.setAlignTablesRowByRow(wouldProcessWord7InsertedSpaces);
                    }

                    boolean forgetLastTabAlignment = copts3.isForgetLastTabAlignment();
                    if (forgetLastTabAlignment) {
                        compat.setForgetLastTabAlignment(forgetLastTabAlignment);
                    }

                    boolean adjustLineHeightInTable2 = copts3.isNoAdjustLineHeightInTable();
                    if (adjustLineHeightInTable2) {
                        compat.setAdjustLineHeightInTable(adjustLineHeightInTable2);
                    }

                    boolean autoSpaceLikeWord95 = copts3.isAutoSpaceLikeWord95();
                    if (autoSpaceLikeWord95) {
                        compat.setAutoSpaceLikeWord95(autoSpaceLikeWord95);
                    }

                    boolean doNotUseHTMLParagraphAutoSpacing = copts3.isDoNotUseHTMLParagraphAutoSpacing();
                    if (doNotUseHTMLParagraphAutoSpacing) {
                        compat.setDoNotUseHTMLParagraphAutoSpacing(doNotUseHTMLParagraphAutoSpacing);
                    }

                    boolean layoutRawTableWidth = copts3.isLayoutRawTableWidth();
                    if (layoutRawTableWidth) {
                        compat.setLayoutRawTableWidth(layoutRawTableWidth);
                    }

                    boolean layoutTableRowsApart = copts3.isLayoutTableRowsApart();
                    if (layoutTableRowsApart) {
                        compat.setLayoutTableRowsApart(layoutTableRowsApart);
                    }

                    boolean layoutTablesWordLikeNot2002 = copts3.isUseWord97LineBreakingRules();
                    if (layoutTablesWordLikeNot2002) {
                        compat.setUseWord97LineBreakingRules(layoutTablesWordLikeNot2002);
                    }

                    boolean breakWrappedTables = copts3.isDoNotBreakWrappedTables();
                    if (breakWrappedTables) {
                        compat.setBreakWrappedTables(breakWrappedTables);
                    }

                    boolean snapToGridInCell = copts3.isDoNotSnapToGridInCell();
                    if (snapToGridInCell) {
                        compat.setSnapToGridInCell(snapToGridInCell);
                    }

                    boolean dontAllowFieldEndSelect = copts3.isDontAllowFieldEndSelect();
                    if (dontAllowFieldEndSelect) {
                        compat.setDontAllowFieldEndSelect(dontAllowFieldEndSelect);
                    }

                    boolean applyBreakingRules = copts3.isApplyBreakingRules();
                    if (applyBreakingRules) {
                        compat.setApplyBreakingRules(applyBreakingRules);
                    }

                    boolean suppressSpaceBWTextAndPunct = copts3.isNoWrapTextWithPunct();
                    if (suppressSpaceBWTextAndPunct) {
                        compat.setWrapTextWithPunct(suppressSpaceBWTextAndPunct);
                    }

                    boolean layoutTextLikeWordVersion = copts3.isDoNotUseAsianBreakRules();
                    if (layoutTextLikeWordVersion) {
                        compat.setUseAsianBreakRules(layoutTextLikeWordVersion);
                    }

                    docPr.setCompat(compat);
                    break;
                }

                case 4: {
                    Compat compat = new Compat();

                    // default value
                    compat.setSpaceForUL(true);
                    compat.setDoNotLeaveBackslashAlone(true);
                    compat.setUlTrailSpace(true);
                    compat.setDoNotExpandShiftReturn(true);
                    compat.setAdjustLineHeightInTable(true);
                    compat.setBreakWrappedTables(true);
                    compat.setSnapToGridInCell(true);
                    compat.setWrapTextWithPunct(true);
                    compat.setUseAsianBreakRules(true);
                    compat.setDontGrowAutofit(true);
                    compat.setUseFELayout(true);
                    COPTS3 copts3 = m_Dop.getCOPTS3();

                    boolean origWordTableRules = copts3.isOrigWordTableRules();
                    if (origWordTableRules) {
                        compat.setOrigWordTableRules(origWordTableRules);
                    }

                    boolean doNotTabForInd = copts3.isNoTabForInd();
                    if (doNotTabForInd) {
                        compat.setNoTabHangInd(doNotTabForInd);
                    }

                    boolean doNotAddSpacingBetweenParagraphs = copts3.isNoLeading();
                    if (doNotAddSpacingBetweenParagraphs) {
                        compat.setNoLeading(doNotAddSpacingBetweenParagraphs);
                    }

                    boolean useSingleSpacingAsThePercentage = copts3.isNoColumnBalance();
                    if (useSingleSpacingAsThePercentage) {
                        compat.setNoColumnBalance(useSingleSpacingAsThePercentage);
                    }

                    boolean storeGraphicWithNoColor = copts3.isTransparentMetafiles();
                    if (storeGraphicWithNoColor) {
                        compat.setTransparentMetafiles(storeGraphicWithNoColor);
                    }

                    boolean processAsInWord7UseDecimalFontSizes = copts3.isTruncDxaExpand();
                    if (processAsInWord7UseDecimalFontSizes) {
                        compat.setSpacingInWholePoints(processAsInWord7UseDecimalFontSizes);
                    }

                    boolean wordProcessAsInWord6 = copts3.isPrintBodyBeforeHdr();
                    if (wordProcessAsInWord6) {
                        compat.setPrintBodyTextBeforeHeader(wordProcessAsInWord6);
                    }

                    boolean dontCompressWordSpacing = copts3.isMapPrintTextColor();
                    if (dontCompressWordSpacing) {
                        compat.setPrintColBlack(dontCompressWordSpacing);
                    }

                    boolean showPageBreaks = copts3.isShowBreaksInFrames();
                    if (showPageBreaks) {
                        compat.setShowBreaksInFrames(showPageBreaks);
                    }

                    boolean suppressTopSpacing = copts3.isSuppressTopSpacing();
                    if (suppressTopSpacing) {
                        compat.setSuppressTopSpacing(suppressTopSpacing);
                    }

                    boolean wordMac5 = copts3.isSuppressTopSpacingMac5();
                    if (wordMac5) {
                        compat.setSuppressTopSpacingMac5(wordMac5);
                    }

                    boolean fWrapWordRightStyle = copts3.isSuppressSpbfAfterPageBreak();
                    if (fWrapWordRightStyle) {
                        compat.setSuppressSpBfAfterPgBrk(fWrapWordRightStyle);
                    }

                    boolean allowSpaceOfSameStyleInTable = copts3.isSwapBordersFacingPgs();
                    if (allowSpaceOfSameStyleInTable) {
                        compat.setSwapBordersFacingPages(allowSpaceOfSameStyleInTable);
                    }

                    boolean wrapWordRightStyle = copts3.isConvMailMergeEsc();
                    if (wrapWordRightStyle) {
                        compat.setConvMailMergeEsc(wrapWordRightStyle);
                    }

                    boolean allowSpaceOfSameStyleInTable2 = copts3.isMWSmallCaps();
                    if (allowSpaceOfSameStyleInTable2) {
                        compat.setMwSmallCaps(allowSpaceOfSameStyleInTable2);
                    }

                    boolean wrapWordMatchImageToNonTransparentTextBoundary = copts3.isUsePrintMetrics();
                    if (wrapWordMatchImageToNonTransparentTextBoundary) {
                        compat.setUsePrinterMetrics(wrapWordMatchImageToNonTransparentTextBoundary);
                    }

                    boolean justifySpaceParagraphWith4Lines = copts3.isNoSpaceRaiseLower();
                    if (justifySpaceParagraphWith4Lines) {
                        compat.setNoSpaceRaiseLower(justifySpaceParagraphWith4Lines);
                    }

                    boolean forceStoreFixedTableCol = copts3.isWrapTrailSpaces();
                    if (forceStoreFixedTableCol) {
                        compat.setWrapTrailSpaces(forceStoreFixedTableCol);
                    }

                    boolean adjustLineHeightInTable = copts3.isNoBalanceSingleByteDoubleByteWidth();
                    if (adjustLineHeightInTable) {
                        compat.setBalanceSingleByteDoubleByteWidth(adjustLineHeightInTable);
                    }

                    boolean balanceSBDBLikeWord6 = copts3.isDoLeaveBackslashAlone();
                    if (balanceSBDBLikeWord6) {
                        compat.setDoNotLeaveBackslashAlone(balanceSBDBLikeWord6);
                    }

                    boolean noColumnBalance = copts3.isNoUlTrailSpace();
                    if (noColumnBalance) {
                        compat.setUlTrailSpace(noColumnBalance);
                    }

                    boolean shiftReturn = copts3.isDoExpandShiftReturn();
                    if (shiftReturn) {
                        compat.setDoNotExpandShiftReturn(shiftReturn);
                    }

                    boolean wordExtended = copts3.isWpJustification();
                    if (wordExtended) {
                        compat.setWpJustification(wordExtended);
                    }

                    boolean showLeftAndRightIndentWithoutSpace = copts3.isNoSpaceForUL();
                    if (showLeftAndRightIndentWithoutSpace) {
                        compat.setSpaceForUL(showLeftAndRightIndentWithoutSpace);
                    }

                    boolean dontHangIndentIndentedParagraph = copts3.isNoExtraLineSpacing();
                    if (dontHangIndentIndentedParagraph) {
                        compat.setNoExtraLineSpacing(dontHangIndentIndentedParagraph);
                    }

                    boolean applyAutoSpaceLikeInWordNot2000 = copts3.isLineWrapLikeWord6();
                    if (applyAutoSpaceLikeInWordNot2000) {
                        compat.setLineWrapLikeWord6(applyAutoSpaceLikeInWordNot2000);
                    }

                    boolean allowSpaceBetweenWords = copts3.isWpSpaceWidth();
                    if (allowSpaceBetweenWords) {
                        compat.setWpSpaceWidth(allowSpaceBetweenWords);
                    }

                    boolean wysiwyg = copts3.isSubFontBySize();
                    if (wysiwyg) {
                        compat.setSubFontBySize(wysiwyg);
                    }

                    boolean dontAddExtraLeadingForTopLineOfTextGridLine = copts3.isSuppressBottomSpacing();
                    if (dontAddExtraLeadingForTopLineOfTextGridLine) {
                        compat.setSuppressBottomSpacing(dontAddExtraLeadingForTopLineOfTextGridLine);
                    }

                    boolean mimicWPNotIncreaseHeightToFitGraphics = copts3.isSuppressTopSpacingWP();
                    if (mimicWPNotIncreaseHeightToFitGraphics) {
                        compat.setSuppressTopSpacingWP(mimicWPNotIncreaseHeightToFitGraphics);
                    }

                    boolean showHiddenParagraphBreaks = copts3.isTruncateFontHeight();
                    if (showHiddenParagraphBreaks) {
                        compat.setTruncateFontHeight(showHiddenParagraphBreaks);
                    }

                    boolean mapBorderUsingWord2000Rules = copts3.isWw6BorderRules();
                    if (mapBorderUsingWord2000Rules) {
                        compat.setWw6BorderRules(mapBorderUsingWord2000Rules);
                    }

                    boolean lineBetweenCelsAsInSeaBode = copts3.isFootnoteLayoutLikeWW8();
                    if (lineBetweenCelsAsInSeaBode) {
                        compat.setFootnoteLayoutLikeWW8(lineBetweenCelsAsInSeaBode);
                    }

                    boolean cacheWordNotWrapBottomBorderBreakingRow = copts3.isShapeLayoutLikeWW8();
                    if (cacheWordNotWrapBottomBorderBreakingRow) {
                        compat.setShapeLayoutLikeWW8(cacheWordNotWrapBottomBorderBreakingRow);
                    }

                    boolean wouldProcessWord7InsertedSpaces = copts3.isAlignTableRowByRow();
                    if (wouldProcessWord7InsertedSpaces) {
                        compat.setAlignTablesRowByRow(wouldProcessWord7InsertedSpaces);
                    }

                    boolean forgetLastTabAlignment = copts3.isForgetLastTabAlignment();
                    if (forgetLastTabAlignment) {
                        compat.setForgetLastTabAlignment(forgetLastTabAlignment);
                    }

                    boolean adjustLineHeightInTable2 = copts3.isNoAdjustLineHeightInTable();
                    if (adjustLineHeightInTable2) {
                        compat.setAdjustLineHeightInTable(adjustLineHeightInTable2);
                    }

                    boolean autoSpaceLikeWord95 = copts3.isAutoSpaceLikeWord95();
                    if (autoSpaceLikeWord95) {
                        compat.setAutoSpaceLikeWord95(autoSpaceLikeWord95);
                    }

                    boolean doNotUseHTMLParagraphAutoSpacing = copts3.isDoNotUseHTMLParagraphAutoSpacing();
                    if (doNotUseHTMLParagraphAutoSpacing) {
                        compat.setDoNotUseHTMLParagraphAutoSpacing(doNotUseHTMLParagraphAutoSpacing);
                    }

                    boolean layoutRawTableWidth = copts3.isLayoutRawTableWidth();
                    if (layoutRawTableWidth) {
                        compat.setLayoutRawTableWidth(layoutRawTableWidth);
                    }

                    boolean layoutTableRowsApart = copts3.isLayoutTableRowsApart();
                    if (layoutTableRowsApart) {
                        compat.setLayoutTableRowsApart(layoutTableRowsApart);
                    }

                    boolean layoutTablesWordLikeNot2002 = copts3.isUseWord97LineBreakingRules();
                    if (layoutTablesWordLikeNot2002) {
                        compat.setUseWord97LineBreakingRules(layoutTablesWordLikeNot2002);
                    }

                    boolean breakWrappedTables = copts3.isDoNotBreakWrappedTables();
                    if (breakWrappedTables) {
                        compat.setBreakWrappedTables(breakWrappedTables);
                    }

                    boolean snapToGridInCell = copts3.isDoNotSnapToGridInCell();
                    if (snapToGridInCell) {
                        compat.setSnapToGridInCell(snapToGridInCell);
                    }

                    boolean dontAllowFieldEndSelect = copts3.isDontAllowFieldEndSelect();
                    if (dontAllowFieldEndSelect) {
                        compat.setDontAllowFieldEndSelect(dontAllowFieldEndSelect);
                    }

                    boolean applyBreakingRules = copts3.isApplyBreakingRules(); // true/BreakingRules사용.
                    if (applyBreakingRules) {
                        compat.setApplyBreakingRules(applyBreakingRules);
                    }

                    boolean suppressSpaceBWTextAndPunct = copts3.isNoWrapTextWithPunct(); // 문장부호사이에
                                                                                            // 공백유지..(false)
                    if (suppressSpaceBWTextAndPunct) {
                        compat.setWrapTextWithPunct(suppressSpaceBWTextAndPunct);
                    }

                    boolean layoutTextLikeWordVersion = copts3.isDoNotUseAsianBreakRules(); // AsianBreakRules
                                                                                            // 사용함(false)
                    if (layoutTextLikeWordVersion) {
                        compat.setUseAsianBreakRules(layoutTextLikeWordVersion);
                    }

                    boolean useWord2000TableStyleRules = Util.isONOrOFF(copts3._fUseWord2000TableStyleRules);
                    if (useWord2000TableStyleRules) {
                        compat.setUseWord2002TableStyleRules(useWord2000TableStyleRules);
                    }

                    // The value written here is the inverse of _fNoGrowAutoFit, and it is passed
                    // on only when _fNoGrowAutoFit is off.
                    boolean dontGrowAutofit = !Util.isONOrOFF(copts3._fNoGrowAutoFit);
                    if (dontGrowAutofit) {
                        compat.setDontGrowAutofit(dontGrowAutofit);
                    }

                    docPr.setCompat(compat);
                    break;
                }

                default: {
                    if(JDebug.DEBUG)JDebug.ASSERT(false, "invalid value(compat) : " + dopSize, true);
                    break;
                }
            }
            // footnote and endnote properties of the document
            XCFtnEdn xcFtnEdn = new XCFtnEdn(doc, outDocument) ;
            // Footnote and endnote settings are added to the same DocPr before it is stored, so
            // they must stay ahead of setDocPr.
            xcFtnEdn.controlFtnEdnPrInDocPr(docPr, m_Dop);
            
            outDocument.getPropertiesPool().setDocPr(docPr);
        }
        // The body is converted only after properties, fonts, styles, lists and DocPr are in
        // place, because body content refers to them.
        xmlControl.controlBody(xmlControl.document.newStory(XML.Tag.w_body));

        // 파싱 시 사용된 List Properties를 삭제해준다.
        deleteListProperties();
    }
}

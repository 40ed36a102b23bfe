/*
 * Keeps document-wide settings as entries in the inherited Properties store, with one static Key
 * per setting and one final setter per Key. Each setter hands its argument to the inherited put
 * under its Key: int and boolean arguments are autoboxed to Integer and Boolean, and String or
 * struct arguments are stored as given. No setter here checks ranges, nulls or duplicates, and no
 * call order is required. Only a few settings have typed getters, and they cast what the inherited
 * get returns. So a value stored under one of those keys by some route other than the matching
 * setter, with a different type, would fail the cast with a ClassCastException.
 */
package com.tf.write.model.properties;

import com.tf.write.model.struct.DocumentProtection;
import com.tf.write.model.struct.NoLineBreaks;

public class DocPr extends Properties {

    /**
     * Each Key pairs the string name used for the setting with a second constructor argument,
     * which is null for nearly every key in this class. The string is what tells the settings
     * apart, so it must stay unique within this list. Renaming a string changes which entry a
     * setter writes, while the Java field name can change freely.
     */
    public static final Key VIEW                                      = new Key("view", null);
    public static final Key ZOOM_VAL                                  = new Key("zoom", null);
    public static final Key ZOOM_PERCENT                              = new Key("zoomPercent", null);
    public static final Key REMOVE_PERSONAL_INFORMATION               = new Key("removePersonalInformation", null);
    public static final Key DONT_DISPLAY_PAGE_BOUNDARIES             = new Key("dontDisplayPageBoundaries", null);
    public static final Key DISPLAY_BACKGROUND_SHAPE                  = new Key("displayBackgroundShape", null);
    public static final Key PRINT_POST_SCRIPT_OVER_TEXT               = new Key("printPostScriptOverText", null);
    public static final Key PRINT_FRACTIONAL_CHARACTER_WIDTH          = new Key("printFractionalCharacterWidth", null);
    public static final Key PRINT_FORMS_DATA                          = new Key("printFormsData", null);
    public static final Key EMBED_TRUE_TYPE_FONTS                     = new Key("embedTrueTypeFonts", null);
    public static final Key DO_NOT_EMBED_SYSTEM_FONTS                 = new Key("doNotEmbedSystemFonts", null);
    public static final Key SAVE_SUBSET_FONTS                         = new Key("saveSubsetFonts", null);
    public static final Key SAVE_FORMS_DATA                           = new Key("saveFormsData", null);
    public static final Key MIRROR_MARGINS                            = new Key("mirrorMargins", null);
    public static final Key ALIGN_BORDERS_AND_EDGES                   = new Key("alignBordersAndEdges", null);
    public static final Key BORDERS_DONT_SURROUND_HEADER              = new Key("bordersDontSurroundHeader", null);
    public static final Key BORDERS_DONT_SURROUND_FOOTER              = new Key("bordersDontSurroundFooter", null);
    public static final Key GUTTER_AT_TOP                             = new Key("gutterAtTop", null);
    public static final Key HIDE_SPELLING_ERRORS                      = new Key("hideSpellingErrors", null);
    public static final Key HIDE_GRAMMATICAL_ERRORS                   = new Key("hideGrammaticalErrors", null);
    public static final Key ACTIVE_WRITING_STYLE_CHECK_STYLE          = new Key("activeWritingStyleCheckStyle", null);
    public static final Key ACTIVE_WRITING_STYLE_APP_NAME             = new Key("activeWritingStyleAppName", null);
    public static final Key ACTIVE_WRITING_STYLE_LANG                 = new Key("activeWritingStyleLang", null);
    public static final Key ACTIVE_WRITING_STYLE_VENDOR_ID            = new Key("activeWritingStyleVendorID", null);
    public static final Key ACTIVE_WRITING_STYLE_DLL_VERSION          = new Key("activeWritingStyleDLLVersion", null);
    public static final Key ACTIVE_WRITING_STYLE_NL_CHECK             = new Key("activeWritingStyleNlCheck", null);
    public static final Key ACTIVE_WRITING_STYLE_OPTION_SET           = new Key("activeWritingStyleOptionSet", null);
    public static final Key PROOF_STATE_SPELLING                      = new Key("proofStateSpelling", null);
    public static final Key PROOF_STATE_GRAMMAR                       = new Key("proofStateGrammar", null);
    public static final Key FORMS_DESIGN                              = new Key("formsDesign", null);
    public static final Key ATTACHED_TEMPLATE                         = new Key("attachedTemplate", null);
    public static final Key LINK_STYLES                               = new Key("linkStyles", null);
    public static final Key STYLE_PANE_FORMAT_FILTER                  = new Key("stylePaneFormatFilter", null);
    public static final Key DOCUMENT_TYPE                             = new Key("documentType", null);
    public static final Key MAIL_MERGE                                = new Key("mailMerge", null);

    /**
     * REVISION_VIEW_MARKUP is one of only two keys built with a non-null second argument, here
     * Boolean false. The four revision-view keys below it keep null.
     */
    public static final Key REVISION_VIEW_MARKUP                      = new Key("revisionViewMarkup", false);
    public static final Key REVISION_VIEW_COMMENTS                    = new Key("revisionViewComments", null);
    /**
     * The string keeps its hyphen ("revisionViewIns-Del") although the field name has none, so
     * anything that matches entries by string must use the hyphenated form.
     * REVISION_VIEW_INK_ANNOTATION below follows the same pattern.
     */
    public static final Key REVISION_VIEW_INS_DEL                     = new Key("revisionViewIns-Del", null);
    public static final Key REVISION_VIEW_FORMATTING                  = new Key("revisionViewFormatting", null);
    public static final Key REVISION_VIEW_INK_ANNOTATION              = new Key("revisionViewInk-Annotation", null);

    public static final Key TRACK_REVISIONS                           = new Key("trackRevisions", null);
    public static final Key DOCUMENT_PROTECTION                       = new Key("documentProtection", null);
    public static final Key AUTO_FORMAT_OVERRIDE                      = new Key("autoFormatOverride", null);
    /**
     * DEFAULT_TAB_STOP is the other key with a non-null second argument, the Integer 800.
     * getDefaultTabStop is the only reader in this class that calls the two-argument get, which is
     * where this constructor value can come into play.
     */
    public static final Key DEFAULT_TAB_STOP                          = new Key("defaultTabStop", 800);
    public static final Key AUTO_HYPHENATION                          = new Key("autoHyphenation", null);
    public static final Key CONSECUTIVE_HYPHEN_LIMIT                  = new Key("consecutiveHyphenLimit", null);
    public static final Key HYPHENATION_ZONE                          = new Key("hyphenationZone", null);
    public static final Key DO_NOT_HYPHENATE_CAPS                     = new Key("doNotHyphenateCaps", null);
    public static final Key SHOW_ENVELOPE                             = new Key("showEnvelope", null);
    public static final Key SUMMARY_LENGTH                            = new Key("summaryLength", null);
    public static final Key CLICK_AND_TYPE_STYLE_STI                  = new Key("clickAndTypeStyleSti", null);
    public static final Key CLICK_AND_TYPE_STYLE_VAL                  = new Key("clickAndTypeStyleVal", null);
    public static final Key DEFAULT_TABLE_STYLE_STI                   = new Key("defaultTableStyleSti", null);
    public static final Key DEFAULT_TABLE_STYLE_VAL                   = new Key("defaultTableStyleVal", null);
    public static final Key EVEN_AND_ODD_HEADERS                      = new Key("evenAndOddHeaders", null);

    public static final Key BOOK_FOLD_REV_PRINTING                    = new Key("bookFoldRevPrinting", null);
    public static final Key BOOK_FOLD_PRINTING                        = new Key("bookFoldPrinting", null);
    public static final Key BOOK_FOLD_PRINTING_SHEETS                 = new Key("bookFoldPrintingSheets", null);
    public static final Key DRAWING_GRID_HORIZONTAL_SPACING           = new Key("drawingGridHorizontalSpacing", null);
    public static final Key DRAWING_GRID_VERTICAL_SPACING             = new Key("drawingGridVerticalSpacing", null);
    public static final Key DISPLAY_HORIZONTAL_DRAWING_GRID_EVERY     = new Key("displayHorizontalDrawingGridEvery", null);
    public static final Key DISPLAY_VERTICAL_DRAWING_GRID_EVERY       = new Key("displayVerticalDrawingGridEvery", null);
    public static final Key USE_MARGINS_FOR_DRAWING_GRID_ORIGIN       = new Key("useMarginsForDrawingGridOrigin", null);
    public static final Key DRAWING_GRID_HORIZONTAL_ORIGIN            = new Key("drawingGridHorizontalOrigin", null);
    public static final Key DRAWING_GRID_VERTICAL_ORIGIN              = new Key("drawingGridVerticalOrigin", null);
    public static final Key DO_NOT_SHADE_FORM_DATA                    = new Key("doNotShadeFormData", null);

    public static final Key PUNCTUATION_KERNING                       = new Key("punctuationKerning", null);
    public static final Key CHARACTER_SPACING_CONTROL                 = new Key("characterSpacingControl", null);
    public static final Key PRINT_TWO_ON_ONE                          = new Key("printTwoOnOne", null);
    public static final Key STRICT_FIRST_AND_LAST_CHARS               = new Key("strictFirstAndLastChars", null);
    /**
     * These two keys hold NoLineBreaks objects rather than boxed primitives. Their setters store
     * the object passed in, so a caller that changes it afterwards changes what this property set
     * refers to.
     */
    public static final Key NO_LINE_BREAKS_AFTER                      = new Key("noLineBreaksAfter", null);
    public static final Key NO_LINE_BREAKS_BEFORE                     = new Key("noLineBreaksBefore", null);
    public static final Key WEB_PAGE_ENCODING                         = new Key("webPageEncoding", null);
    public static final Key OPTIMIZE_FOR_BROWSER                      = new Key("optimizeForBrowser", null);
    public static final Key RELY_ON_VML                               = new Key("relyOnVML", null);
    public static final Key ALLOW_PNG                                 = new Key("allowPNG", null);

    public static final Key DO_NOT_RELY_ON_CSS                        = new Key("doNotRelyOnCSS", null);
    public static final Key DO_NOT_SAVE_WEB_PAGES_AS_SINGLE_FILE      = new Key("doNotSaveWebPagesAsSingleFile", null);
    public static final Key DO_NOT_ORGANIZE_IN_FOLDER                 = new Key("doNotOrganizeInFolder", null);
    public static final Key DO_NOT_USE_LONG_FILE_NAMES                = new Key("doNotUseLongFileNames", null);
    public static final Key PIXELS_PER_INCH                           = new Key("pixelsPerInch", null);
    public static final Key TARGET_SCREEN_SZ                          = new Key("targetScreenSz", null);
    public static final Key SAVE_PREVIEW_PICTURE                      = new Key("savePreviewPicture", null);

    public static final Key VALIDATE_AGAINST_SCHEMA                   = new Key("validateAgainstSchema", null);
    public static final Key SAVE_INVALID_XML                          = new Key("saveInvalidXML", null);
    public static final Key IGNORE_MIXED_CONTENT                      = new Key("ignoreMixedContent", null);
    public static final Key ALWAYS_SHOW_PLACEHOLDER_TEXT              = new Key("alwaysShowPlaceholderText", null);
    public static final Key DO_NOT_UNDERLINE_INVALID_XML              = new Key("doNotUnderlineInvalidXML", null);
    public static final Key REMOVE_WORD_SCHEMA_ON_SAVE                = new Key("removeWordSchemaOnSave", null);
    public static final Key USE_XSLT_WHEN_SAVING                      = new Key("useXSLTWhenSaving", null);
    public static final Key SAVE_THROUGH_XSLT_XSLT                    = new Key("saveThroughXSLTXSLT", null);
    public static final Key SAVE_THROUGH_XSLT_SOLUTION_ID             = new Key("saveThroughXSLTSolutionID", null);

    public static final Key SHOW_XML_TAGS                             = new Key("showXMLTags", null);
    public static final Key ALWAYS_MERGE_EMPTY_NAMESPACE              = new Key("alwaysMergeEmptyNamespace", null);

    /**
     * FTN_DOC_PR, EDN_DOC_PR and COMPAT each hold a whole nested properties object. Their getters
     * cast to the same class the matching setter accepts, so a value written through the setter
     * always reads back without error.
     */
    public static final Key HDR_SHAPE_DEFAULTS_BIN_DATA_NAME          = new Key("hdrShapeDefaultsBinDataName", null);
    public static final Key FTN_DOC_PR                                = new Key("ftnDocPr", null);
    public static final Key EDN_DOC_PR                                = new Key("ednDocPr", null);
    public static final Key COMPAT                                    = new Key("compat", null);
    /**
     * The Key is a plain Object slot: the type of the stored value comes only from the setter's
     * parameter, which for setDocVars is boolean.
     */
    public static final Key DOC_VARS                                  = new Key("docVars", null);
    

    /**
     * Every setter follows this shape: it stores the autoboxed argument under its Key through the
     * inherited put. The value's Java type (Integer, Boolean or String) is fixed by the parameter
     * type, which matters if a getter that casts is ever added for the key. Because the setters
     * are final, a subclass cannot send a setting to a different Key.
     */
    public final void setView(int value) {
        put(VIEW, value);
    }

    /**
     * ZOOM_VAL and ZOOM_PERCENT are separate entries, so setting one leaves the other as it was.
     */
    public final void setZoomVal(int value) {
        put(ZOOM_VAL, value);
    }

    public final void setZoomPercent(int value) {
        put(ZOOM_PERCENT, value);
    }

    public final void setRemovePersonalInformation(boolean value) {
        put(REMOVE_PERSONAL_INFORMATION, value);
    }

    public final void setDontDisplayPageBoundaries(boolean value) {
        put(DONT_DISPLAY_PAGE_BOUNDARIES, value);
    }

    public final void setDisplayBackgroundShape(boolean value) {
        put(DISPLAY_BACKGROUND_SHAPE, value);
    }

    public final void setPrintPostScriptOverText(boolean value) {
        put(PRINT_POST_SCRIPT_OVER_TEXT, value);
    }

    public final void setPrintFractionalCharacterWidth(boolean value) {
        put(PRINT_FRACTIONAL_CHARACTER_WIDTH, value);
    }

    public final void setPrintFormsData(boolean value) {
        put(PRINT_FORMS_DATA, value);
    }

    public final void setEmbedTrueTypeFonts(boolean value) {
        put(EMBED_TRUE_TYPE_FONTS, value);
    }

    public final void setDoNotEmbedSystemFonts(boolean value) {
        put(DO_NOT_EMBED_SYSTEM_FONTS, value);
    }

    public final void setSaveSubsetFonts(boolean value) {
        put(SAVE_SUBSET_FONTS, value);
    }

    public final void setSaveFormsData(boolean value) {
        put(SAVE_FORMS_DATA, value);
    }

    public final void setMirrorMargins(boolean value) {
        put(MIRROR_MARGINS, value);
    }

    public final void setAlignBordersAndEdges(boolean value) {
        put(ALIGN_BORDERS_AND_EDGES, value);
    }

    public final void setBordersDontSurroundHeader(boolean value) {
        put(BORDERS_DONT_SURROUND_HEADER, value);
    }

    public final void setBordersDontSurroundFooter(boolean value) {
        put(BORDERS_DONT_SURROUND_FOOTER, value);
    }

    public final void setGutterAtTop(boolean value) {
        put(GUTTER_AT_TOP, value);
    }

    public final void setHideSpellingErrors(boolean value) {
        put(HIDE_SPELLING_ERRORS, value);
    }

    public final void setHideGrammaticalErrors(boolean value) {
        put(HIDE_GRAMMATICAL_ERRORS, value);
    }

    /**
     * The active-writing-style setters mix parameter types: app name and language are stored as
     * String, vendor id, DLL version and option set as Integer, and the check-style and NL-check
     * flags as Boolean. Readers of these keys must cast to the matching type.
     */
    public final void setActiveWritingStyleAppName(String value) {
        put(ACTIVE_WRITING_STYLE_APP_NAME, value);
    }

    public final void setActiveWritingStyleCheckStyle(boolean value) {
        put(ACTIVE_WRITING_STYLE_CHECK_STYLE, value);
    }

    public final void setActiveWritingStyleLang(String value) {
        put(ACTIVE_WRITING_STYLE_LANG, value);
    }

    public final void setActiveWritingStyleVendorID(int value) {
        put(ACTIVE_WRITING_STYLE_VENDOR_ID, value);
    }

    public final void setActiveWritingStyleDLLVersion(int value) {
        put(ACTIVE_WRITING_STYLE_DLL_VERSION, value);
    }

    public final void setActiveWritingStyleNlCheck(boolean value) {
        put(ACTIVE_WRITING_STYLE_NL_CHECK, value);
    }

    public final void setActiveWritingStyleOptionSet(int value) {
        put(ACTIVE_WRITING_STYLE_OPTION_SET, value);
    }

    /**
     * The proof-state values are stored as plain Integer codes. This setter places no limit on
     * which int values are accepted.
     */
    public final void setProofStateSpelling(int value) {
        put(PROOF_STATE_SPELLING, value);
    }

    public final void setProofStateGrammar(int value) {
        put(PROOF_STATE_GRAMMAR, value);
    }

    public final void setFormsDesign(boolean value) {
        put(FORMS_DESIGN, value);
    }

    public final void setAttachedTemplate(String value) {
        put(ATTACHED_TEMPLATE, value);
    }

    public final void setLinkStyles(boolean value) {
        put(LINK_STYLES, value);
    }

    public final void setStylePaneFormatFilter(String value) {
        put(STYLE_PANE_FORMAT_FILTER, value);
    }

    /**
     * The document type is stored as an Integer with no range check.
     */
    public final void setDocumentType(int value) {
        put(DOCUMENT_TYPE, value);
    }

    public final void setRevisionViewMarkup(boolean value) {
        put(REVISION_VIEW_MARKUP, value);
    }

    public final void setRevisionViewComments(boolean value) {
        put(REVISION_VIEW_COMMENTS, value);
    }

    public final void setRevisionViewInsDel(boolean value) {
        put(REVISION_VIEW_INS_DEL, value);
    }

    public final void setRevisionViewFormatting(boolean value) {
        put(REVISION_VIEW_FORMATTING, value);
    }

    /**
     * The method name ends in "Annotations", but it writes REVISION_VIEW_INK_ANNOTATION, whose
     * string is "revisionViewInk-Annotation".
     */
    public final void setRevisionViewInkAnnotations(boolean value) {
        put(REVISION_VIEW_INK_ANNOTATION, value);
    }

    /**
     * The value written here is a Boolean, which is what getTrackRevisions casts to when it reads
     * the key back.
     */
    public final void setTrackRevisions(boolean value) {
        put(TRACK_REVISIONS, value);
    }

    /**
     * Calls the one-argument get twice: first to test for null, then to read the value. When get
     * returns null the method returns Boolean false, so callers never receive null. For example,
     * if setTrackRevisions was never called and get yields null, the result is false. After
     * setTrackRevisions(true), the cast yields true. A non-Boolean value stored under this key
     * would throw at the cast.
     */
    public final Boolean getTrackRevisions() {
        return get(TRACK_REVISIONS)!=null?(Boolean)get(TRACK_REVISIONS):false;
    }
    /**
     * Stores the DocumentProtection object itself under DOCUMENT_PROTECTION. This class has no
     * getter for it, so readers fetch it through the inherited get and cast it themselves.
     */
    public final void setDocumentProtection(DocumentProtection value) {
        put(DOCUMENT_PROTECTION, value);
    }

    public final void setAutoFormatOverride(boolean value) {
        put(AUTO_FORMAT_OVERRIDE, value);
    }

    /**
     * The tab stop is stored as an Integer, matching the Integer cast in getDefaultTabStop.
     */
    public final void setDefaultTabStop(int value) {
        put(DEFAULT_TAB_STOP, value);
    }

    /**
     * Reads through the two-argument get, passing true, unlike every other getter here.
     * DEFAULT_TAB_STOP was built with 800 as its second argument, so what this returns when no
     * value was set depends on how the inherited get uses that flag. The result is cast to
     * Integer, so a non-Integer value under this key would throw.
     */
    public final Integer getDefaultTabStop(boolean value) {
        return (Integer) get(DEFAULT_TAB_STOP, true);
    }

    public final void setAutoHyphenation(boolean value) {
        put(AUTO_HYPHENATION, value);
    }

    /**
     * The hyphen limit and hyphenation zone are stored as raw Integers. Zero or negative values
     * are accepted here as they are.
     */
    public final void setConsecutiveHyphenLimit(int value) {
        put(CONSECUTIVE_HYPHEN_LIMIT, value);
    }

    public final void setHyphenationZone(int value) {
        put(HYPHENATION_ZONE, value);
    }

    public final void setDoNotHyphenateCaps(boolean value) {
        put(DO_NOT_HYPHENATE_CAPS, value);
    }

    public final void setShowEnvelope(boolean value) {
        put(SHOW_ENVELOPE, value);
    }

    public final void setSummaryLength(int value) {
        put(SUMMARY_LENGTH, value);
    }

    /**
     * The click-and-type and default-table-style pairs are each split into separate STI and VAL
     * keys, both stored as String. Setting one key of a pair does not touch the other.
     */
    public final void setClickAndTypeStyleSti(String value) {
        put(CLICK_AND_TYPE_STYLE_STI, value);
    }

    public final void setClickAndTypeStyleVal(String value) {
        put(CLICK_AND_TYPE_STYLE_VAL, value);
    }

    public final void setDefaultTableStyleSti(String value) {
        put(DEFAULT_TABLE_STYLE_STI, value);
    }

    public final void setDefaultTableStyleVal(String value) {
        put(DEFAULT_TABLE_STYLE_VAL, value);
    }

    /**
     * The value written here is a Boolean, which getEvenAndOddHeaders casts to when it reads the
     * key back.
     */
    public final void setEvenAndOddHeaders(boolean value) {
        put(EVEN_AND_ODD_HEADERS, value);
    }

    /**
     * Unlike getTrackRevisions, this getter has no fallback. It casts and returns exactly what the
     * one-argument get returns for EVEN_AND_ODD_HEADERS, so callers that unbox the result need to
     * allow for whatever get gives when the key was never set.
     */
    public final Boolean getEvenAndOddHeaders() {
        return (Boolean) get(EVEN_AND_ODD_HEADERS);
    }
    public final void setBookFoldRevPrinting(boolean value) {
        put(BOOK_FOLD_REV_PRINTING, value);
    }

    public final void setBookFoldPrinting(boolean value) {
        put(BOOK_FOLD_PRINTING, value);
    }

    /**
     * The sheet count for book-fold printing is stored as an Integer separate from the two
     * book-fold Boolean flags. Nothing here links the count to whether those flags are on.
     */
    public final void setBookFoldPrintingSheets(int value) {
        put(BOOK_FOLD_PRINTING_SHEETS, value);
    }

    /**
     * The drawing-grid spacing, display interval and origin values are each stored as independent
     * Integers. Nothing here checks them against one another or against
     * USE_MARGINS_FOR_DRAWING_GRID_ORIGIN.
     */
    public final void setDrawingGridHorizontalSpacing(int value) {
        put(DRAWING_GRID_HORIZONTAL_SPACING, value);
    }

    public final void setDrawingGridVerticalSpacing(int value) {
        put(DRAWING_GRID_VERTICAL_SPACING, value);
    }

    public final void setDisplayHorizontalDrawingGridEvery(int value) {
        put(DISPLAY_HORIZONTAL_DRAWING_GRID_EVERY, value);
    }

    public final void setDisplayVerticalDrawingGridEvery(int value) {
        put(DISPLAY_VERTICAL_DRAWING_GRID_EVERY, value);
    }

    public final void setUseMarginsForDrawingGridOrigin(boolean value) {
        put(USE_MARGINS_FOR_DRAWING_GRID_ORIGIN, value);
    }

    public final void setDrawingGridHorizontalOrigin(int value) {
        put(DRAWING_GRID_HORIZONTAL_ORIGIN, value);
    }

    public final void setDrawingGridVerticalOrigin(int value) {
        put(DRAWING_GRID_VERTICAL_ORIGIN, value);
    }

    public final void setDoNotShadeFormData(boolean value) {
        put(DO_NOT_SHADE_FORM_DATA, value);
    }

    public final void setPunctuationKerning(boolean value) {
        put(PUNCTUATION_KERNING, value);
    }

    /**
     * Character spacing control is stored as an Integer code, while the neighbouring kerning and
     * print-two-on-one settings are Booleans.
     */
    public final void setCharacterSpacingControl(int value) {
        put(CHARACTER_SPACING_CONTROL, value);
    }

    public final void setPrintTwoOnOne(boolean value) {
        put(PRINT_TWO_ON_ONE, value);
    }

    public final void setStrictFirstAndLastChars(boolean value) {
        put(STRICT_FIRST_AND_LAST_CHARS, value);
    }

    /**
     * Stores the NoLineBreaks object as passed in, and setNoLineBreaksBefore does the same under
     * the paired key. The "after" and "before" sets are independent entries.
     */
    public final void setNoLineBreaksAfter(NoLineBreaks value) {
        put(NO_LINE_BREAKS_AFTER, value);
    }

    public final void setNoLineBreaksBefore(NoLineBreaks value) {
        put(NO_LINE_BREAKS_BEFORE, value);
    }

    /**
     * The encoding name is stored as a String exactly as given. It is neither checked nor
     * normalized here.
     */
    public final void setWebPageEncoding(String value) {
        put(WEB_PAGE_ENCODING, value);
    }

    public final void setOptimizeForBrowser(boolean value) {
        put(OPTIMIZE_FOR_BROWSER, value);
    }

    public final void setRelyOnVml(boolean value) {
        put(RELY_ON_VML, value);
    }

    public final void setAllowPng(boolean value) {
        put(ALLOW_PNG, value);
    }

    public final void setDoNotRelyOnCss(boolean value) {
        put(DO_NOT_RELY_ON_CSS, value);
    }

    public final void setDoNotSaveWebPagesAsSingleFile(boolean value) {
        put(DO_NOT_SAVE_WEB_PAGES_AS_SINGLE_FILE, value);
    }

    public final void setDoNotOrganizeInFolder(boolean value) {
        put(DO_NOT_ORGANIZE_IN_FOLDER, value);
    }

    public final void setDoNotUseLongFileNames(boolean value) {
        put(DO_NOT_USE_LONG_FILE_NAMES, value);
    }

    public final void setPixelsPerInch(int value) {
        put(PIXELS_PER_INCH, value);
    }

    /**
     * The target screen size is kept as a String, whereas PIXELS_PER_INCH above holds an Integer.
     */
    public final void setTargetScreenSz(String value) {
        put(TARGET_SCREEN_SZ, value);
    }

    public final void setSavePreviewPicture(boolean value) {
        put(SAVE_PREVIEW_PICTURE, value);
    }

    public final void setValidateAgainstSchema(boolean value) {
        put(VALIDATE_AGAINST_SCHEMA, value);
    }

    public final void setSaveInvalidXml(boolean value) {
        put(SAVE_INVALID_XML, value);
    }

    public final void setIgnoreMixedContent(boolean value) {
        put(IGNORE_MIXED_CONTENT, value);
    }

    public final void setAlwaysShowPlaceholderText(boolean value) {
        put(ALWAYS_SHOW_PLACEHOLDER_TEXT, value);
    }

    public final void setDoNotUnderlineInvalidXml(boolean value) {
        put(DO_NOT_UNDERLINE_INVALID_XML, value);
    }

    public final void setRemoveWordSchemaOnSave(boolean value) {
        put(REMOVE_WORD_SCHEMA_ON_SAVE, value);
    }

    public final void setUseXsltWhenSaving(boolean value) {
        put(USE_XSLT_WHEN_SAVING, value);
    }

    /**
     * Both save-through-XSLT keys hold Strings and are independent of the USE_XSLT_WHEN_SAVING
     * flag set by setUseXsltWhenSaving. Setting them does not turn that flag on.
     */
    public final void setSaveThroughXsltXSLT(String value) {
        put(SAVE_THROUGH_XSLT_XSLT, value);
    }

    public final void setSaveThroughXsltSolutionID(String value) {
        put(SAVE_THROUGH_XSLT_SOLUTION_ID, value);
    }

    public final void setShowXmlTags(boolean value) {
        put(SHOW_XML_TAGS, value);
    }

    public final void setAlwaysMergeEmptyNamespace(boolean value) {
        put(ALWAYS_MERGE_EMPTY_NAMESPACE, value);
    }

    /**
     * Stores the nested footnote properties object under FTN_DOC_PR. It is the same type that
     * getFtnDocPr casts to, so a round trip through these two methods always succeeds.
     */
    public final void setFtnDocPr(FntDocProperties properties) {
        put(FTN_DOC_PR, properties);
    }

    /**
     * Casts the stored entry back to FntDocProperties. The null case follows whatever get returns
     * for a missing key, since no fallback is applied here.
     */
    public final FntDocProperties getFtnDocPr() {
        return (FntDocProperties) get(FTN_DOC_PR);
    }

    /**
     * Stores the endnote properties under EDN_DOC_PR, the type that getEdnDocPr casts to.
     */
    public final void setEdnDocPr(EdnDocProperties properties) {
        put(EDN_DOC_PR, properties);
    }

    /**
     * Casts the stored entry to EdnDocProperties and applies no fallback for a missing key.
     */
    public final EdnDocProperties getEdnDocPr() {
        return (EdnDocProperties) get(EDN_DOC_PR);
    }

    /**
     * Stores the Compat object under COMPAT. getCompat reads it back with a matching cast.
     */
    public final void setCompat(Compat properties) {
        put(COMPAT, properties);
    }

    /**
     * Returns the stored Compat cast from get. A value of another type under COMPAT would throw at
     * the cast.
     */
    public final Compat getCompat() {
        return (Compat) get(COMPAT);
    }

    /**
     * The argument is autoboxed to Boolean and stored under DOC_VARS. Any reader of this key must
     * therefore cast to Boolean.
     */
    public final void setDocVars(boolean value) {
        put(DOC_VARS, value);
    }
}

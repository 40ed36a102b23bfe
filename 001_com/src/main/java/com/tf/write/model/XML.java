/*
 * Defines a closed set of namespace-qualified WordprocessingML names for element tags and
 * attributes, each held as a singleton constant, which makes comparing by reference meaningful.
 * XML holds a Namespace, a local name and a description made of the namespace prefix, a colon and
 * the name, computed once when the constant is built. Tag and Attr are final subclasses with
 * private constructors, so the only instances are the constants declared inside them, all created
 * when each class is initialized. toString and hashCode both work from the description, while
 * equals(String, String) matches on namespace URI and local name and ignores the prefix.
 * Object.equals is not overridden, so constants with the same text, such as Tag.w_color and
 * Attr.w_color, share a hash code but stay distinct objects and distinct map keys.
 */
package com.tf.write.model;

/**
 * A class that denotes XML information such as a tag and attribute.
 */
public class XML {

    
    /**
     * Tags
     */
    public static final class Tag extends XML {
        
        /**
         * The root element of a WordprocessingML package.
         */
        public static final XML.Tag w_wordDocument = new XML.Tag(Namespace.w, "wordDocument");

        /**
         * Matched on the URI of Namespace.w and the local name "fonts"; the singular w_font
         * further down has the local name "font", so the two never match the same element.
         */
        public static final XML.Tag w_fonts = new XML.Tag(Namespace.w, "fonts");
        
        /**
         * Specified the font name and alternate names that named fonts substituted.
         */
        public static final XML.Tag wx_font = new XML.Tag(Namespace.wx, "font");
        
        /**
         * Font mapping table.
         */
        public static final XML.Tag w_defaultFonts = new XML.Tag(Namespace.w, "defaultFonts");
        
        /**
         * A document's properties including view and compatibility.
         */
        public static final XML.Tag w_docPr = new XML.Tag(Namespace.w, "docPr");
        
        /**
         * Document body.
         */
        public static final XML.Tag w_body = new XML.Tag(Namespace.w, "body");
        
        /**
         * Styles contents including document defaults, latent styles information and user-defined styles.
         */
        public static final XML.Tag w_styles = new XML.Tag(Namespace.w, "styles");
        
        /**
         * Style denoted by the attritbues 'w:styleId' and 'w:type'.
         */
        public static final XML.Tag w_style = new XML.Tag(Namespace.w, "style");

        /**
         * Style name.
         */
        public static final XML.Tag w_name = new XML.Tag(Namespace.w, "name");

        /**
         * Style name shown in the user interface.
         */
        public static final XML.Tag wx_uiName = new XML.Tag(Namespace.wx, "uiName");

        /**
         * Style name alias.
         */
        public static final XML.Tag w_aliases = new XML.Tag(Namespace.w, "aliases");
        
        /**
         * Style index.
         */
        public static final XML.Tag w_sti = new XML.Tag(Namespace.w, "sti");
        
        /**
         * Parent style.
         */
        public static final XML.Tag w_basedOn = new XML.Tag(Namespace.w, "basedOn");
        
        /**
         * Style link of the paragraph followed the current style.
         */
        public static final XML.Tag w_next = new XML.Tag(Namespace.w, "next");
        
        /**
         * equals(String, String) compares with String.equals, so only the exact, case-sensitive
         * local name "link" matches; w_hlink and w_listStyleLink contain the same letters but are
         * never matched by this constant.
         */
        public static final XML.Tag w_link = new XML.Tag(Namespace.w, "link");
        
        /**
         * Like every Tag, it is built once during class initialization, so reading the field
         * always yields the same instance and reference comparison against it is reliable.
         */
        public static final XML.Tag w_autoRedefine = new XML.Tag(Namespace.w, "autoRedefine");
        
        /**
         * Whether hide the style.
         */
        public static final XML.Tag w_hidden = new XML.Tag(Namespace.w, "hidden");
        
        /**
         * Whether hide the style in some display modes.
         */
        public static final XML.Tag w_semiHidden = new XML.Tag(Namespace.w, "semiHidden");
        
        /**
         * Whether lock the style.
         */
        public static final XML.Tag w_locked = new XML.Tag(Namespace.w, "locked");
        
        /**
         * Whether hide the style in the e-mail view.
         */
        public static final XML.Tag w_personal = new XML.Tag(Namespace.w, "personal");
        
        /**
         * Whether hide the style in the e-mail composition.
         */
        public static final XML.Tag w_personalCompose = new XML.Tag(Namespace.w, "personalCompose");
        
        /**
         * Whether hide the style in the e-mail reply.
         */
        public static final XML.Tag w_personalReply = new XML.Tag(Namespace.w, "personalReply");
        

        /**
         * Encloses all of a section's elements.
         */
        public static final XML.Tag wx_sect = new XML.Tag(Namespace.wx, "sect");

        /**
         * Section properties.
         */
        public static final XML.Tag w_sectPr = new XML.Tag(Namespace.w, "sectPr");

        /**
         * Page such as size and orientation.
         */
        public static final XML.Tag w_pgSz = new XML.Tag(Namespace.w, "pgSz");

        /**
         * Page margin.
         */
        public static final XML.Tag w_pgMar = new XML.Tag(Namespace.w, "pgMar");
        
        /**
         * Encloses all of a sub section's elements.
         */
        public static final XML.Tag wx_sub_section = new XML.Tag(Namespace.wx, "sub-section");
        
        /**
         * Paragraph used in document texts.
         */
        public static final XML.Tag w_p = new XML.Tag(Namespace.w, "p");
        
        /**
         * Paragraph properties.
         */
        public static final XML.Tag w_pPr = new XML.Tag(Namespace.w, "pPr");
        
        /**
         * Paragraph style.
         */
        public static final XML.Tag w_pStyle = new XML.Tag(Namespace.w, "pStyle");
        
        /**
         * Paragraph justification properties.
         */
        public static final XML.Tag w_jc = new XML.Tag(Namespace.w, "jc");
        
        /**
         * Text run.
         */
        public static final XML.Tag w_r = new XML.Tag(Namespace.w, "r");
        
        /**
         * Character properties.
         */
        public static final XML.Tag w_rPr = new XML.Tag(Namespace.w, "rPr");
        
        /**
         * Character style.
         */
        public static final XML.Tag w_rStyle = new XML.Tag(Namespace.w, "rStyle");


        
        /**
         * Character font.
         */
        public static final XML.Tag w_rFonts = new XML.Tag(Namespace.w, "rFonts");
        
        /**
         * Whether to display text character as bold.
         */
        public static final XML.Tag w_b = new XML.Tag(Namespace.w, "b");
        
        /**
         * Whether to display text character as bold in complex script text.
         */
        public static final XML.Tag w_b_cs = new XML.Tag(Namespace.w, "b-cs");
        
        /**
         * Whether to display text character as italic.
         */
        public static final XML.Tag w_i = new XML.Tag(Namespace.w, "i");
        
        /**
         * Whether to display text character as italic in complex script text.
         */
        public static final XML.Tag w_i_cs = new XML.Tag(Namespace.w, "i-cs");
        
        /**
         * Whether to display all letters as capitals, like <span style="text-transform: uppercase;">uppercase</span>.
         */
        public static final XML.Tag w_caps = new XML.Tag(Namespace.w, "caps");
        
        /**
         * Whether to display all lowercase letters as smaller capitals.
         */
        public static final XML.Tag w_smallCaps = new XML.Tag(Namespace.w, "smallCaps");
        
        /**
         * Whether to display text character with a single strikethrough through the center of the text.
         */
        public static final XML.Tag w_strike = new XML.Tag(Namespace.w, "strike");
        
        /**
         * Whether to display text character with a double strikethrough through the center of the text.
         */
        public static final XML.Tag w_dstrike = new XML.Tag(Namespace.w, "dstrike");
        
        /**
         * Whether to display text with each glyph having an outline surrounding its interior.
         */
        public static final XML.Tag w_outline = new XML.Tag(Namespace.w, "outline");
        
        /**
         * Whether to display text with a shadow around each letter.
         */
        public static final XML.Tag w_shadow = new XML.Tag(Namespace.w, "shadow");
        
        /**
         * Whether to display text as embossed.
         */
        public static final XML.Tag w_emboss = new XML.Tag(Namespace.w, "emboss");
        
        /**
         * Whether to display text as engraved.
         */
        public static final XML.Tag w_imprint = new XML.Tag(Namespace.w, "imprint");
        
        /**
         * Whether the text should not be checked for spelling or grammar errors, specifying that a proofing 
         * tool should never check the spelling of this run of text.
         */
        public static final XML.Tag w_noProof = new XML.Tag(Namespace.w, "noProof");
        
        /**
         * Whether to align the current run's text to gridlines if a document grid is specified.
         */
        public static final XML.Tag w_snapToGrid = new XML.Tag(Namespace.w, "snapToGrid");
        
        /**
         * Whether the current run is hidden.
         */
        public static final XML.Tag w_vanish = new XML.Tag(Namespace.w, "vanish");
        
        /**
         * Whether the current run is hidden when displayed in a web page view.
         */
        public static final XML.Tag w_webHidden = new XML.Tag(Namespace.w, "webHidden");
        
        /**
         * Text's color.
         */
        public static final XML.Tag w_color = new XML.Tag(Namespace.w, "color");
        
        /**
         * Value by which spacing between runs is increased or decreased.
         */
        public static final XML.Tag w_spacing = new XML.Tag(Namespace.w, "spacing");
        
        /**
         * Scales a run of text horizontally to a given percentage of its normal width.
         */
        public static final XML.Tag w_w = new XML.Tag(Namespace.w, "w");
        
        /**
         * Minimum font size at which character pair-wise kerning occurs.
         */
        public static final XML.Tag w_kern = new XML.Tag(Namespace.w, "kern");
        
        /**
         * Text is raised or lowered by a specified increment.
         */
        public static final XML.Tag w_position = new XML.Tag(Namespace.w, "position");
        
        /**
         * The size, in half-points, to be applied to glyphs within a run.
         */
        public static final XML.Tag w_sz = new XML.Tag(Namespace.w, "sz");
        
        /**
         * The size, in half-points, to be applied to complex script characters within a run.
         */
        public static final XML.Tag w_sz_cs = new XML.Tag(Namespace.w, "sz-cs");
        
        /**
         * Text is highlighted with a specific color which is specifed from a predefined set of colors by name.
         */
        public static final XML.Tag w_highlight = new XML.Tag(Namespace.w, "highlight");
        
        /**
         * Text is underlined as specified by the 'w:val' attribute.
         */
        public static final XML.Tag w_u = new XML.Tag(Namespace.w, "u");
        
        /**
         * Text effect of this text run.
         */
        public static final XML.Tag w_effect = new XML.Tag(Namespace.w, "effect");
        
        /**
         * Border displayed around this text run.
         */
        public static final XML.Tag w_bdr = new XML.Tag(Namespace.w, "bdr");
        
        /**
         * The shading applied to a run of content.
         */
        public static final XML.Tag w_shd = new XML.Tag(Namespace.w, "shd");
        
        /**
         * The coordinates of a run's contents are scaled by a specified character width to fit within that width.
         */
        public static final XML.Tag w_fitText = new XML.Tag(Namespace.w, "fitText");
        
        /**
         * The characters in the current run shall be vertically aligned as specified by the 'w:val' attribute.
         */
        public static final XML.Tag w_vertAlign = new XML.Tag(Namespace.w, "vertAlign");
        
        /**
         * This run of content has right-to-left characteristics.
         */
        public static final XML.Tag w_rtl = new XML.Tag(Namespace.w, "rtl");
        
        /**
         * Whether to display special text for this run as complex script text.
         */
        public static final XML.Tag w_cs = new XML.Tag(Namespace.w, "cs");
        
        /**
         * Emphasis mark which should be associated with each of the characters in this run.
         */
        public static final XML.Tag w_em = new XML.Tag(Namespace.w, "em");
        
        /**
         * Hyphen.
         */
        public static final XML.Tag w_hyphen = new XML.Tag(Namespace.w, "hyphen");
        
        /**
         * Languages which shall be used when checking for spelling and grammatical errors.
         */
        public static final XML.Tag w_lang = new XML.Tag(Namespace.w, "lang");
        
        /**
         * East Asian typography layout settings for the current run.
         */
        public static final XML.Tag w_asianLayout = new XML.Tag(Namespace.w, "asianLayout");
        
        /**
         * Special hidden text.
         */
        public static final XML.Tag w_specVanish = new XML.Tag(Namespace.w, "specVanish");
        
        /**
         * Visible text string content of a run.
         */
        public static final XML.Tag w_t = new XML.Tag(Namespace.w, "t");
        
        /**
         * In WordprocessingML the w:sym element names its font and character through attributes;
         * Attr.w_font and Attr.w_char hold those attribute names, since attributes live in the
         * Attr class rather than here.
         */
        public static final XML.Tag w_sym = new XML.Tag(Namespace.w, "sym");
        
        /**
         * drawing objects (objects defined using a VML schema)
         */
        public static final XML.Tag w_pict = new XML.Tag(Namespace.w, "pict");
        
        /**
         * Holds only the element name; a Tag carries no content or value, so any binary payload
         * inside such an element is handled by whatever code matches this tag.
         */
        public static final XML.Tag w_binData = new XML.Tag(Namespace.w, "binData");
        
        /**
         * Encapsulates the content which should be displayed inside of a text box anchored to the text contents.
         */
        public static final XML.Tag w_txbxContent = new XML.Tag(Namespace.w, "txbxContent");
        
        /**
         * Complex field's field code.
         */
        public static final XML.Tag w_instrText = new XML.Tag(Namespace.w, "instrText");
        
        /**
         * Complex field's begin and end char.
         */
        public static final XML.Tag w_fldChar = new XML.Tag(Namespace.w, "fldChar");
        
        /**
         * Simple field's field code.
         */
        public static final XML.Tag w_fldSimple = new XML.Tag(Namespace.w, "fldSimple");

        /**
         * Simple field's field data.
         */
        public static final XML.Tag w_fldData = new XML.Tag(Namespace.w, "fldData");

        /**
         * Specifies a single tab character within the current run.
         */
        public static final XML.Tag w_tab = new XML.Tag(Namespace.w, "tab");

        /**
         * Local name "tabs", distinct from w_tab just above; the tab stop details come through
         * attributes, whose names Attr.w_pos and Attr.w_leader provide.
         */
        public static final XML.Tag w_tabs = new XML.Tag(Namespace.w, "tabs");

        /**
         * a break (e.g. a page break, column break, or manual line break) within the current run.
         */
        public static final XML.Tag w_br = new XML.Tag(Namespace.w, "br");

        /**
         * In WordprocessingML the w:hlink element takes attributes named dest, bookmark and
         * screenTip in the w namespace, which Attr.w_dest, Attr.w_bookmark and Attr.w_screenTip
         * supply.
         */
        public static final XML.Tag w_hlink = new XML.Tag(Namespace.w, "hlink");

        /**
         * A footnote reference mark meant to be displayed at the end of the current run's contents.
         */
        public static final XML.Tag w_footnoteRef = new XML.Tag(Namespace.w, "footnoteRef");
        
        /**
         * Footnote content.
         */
        public static final XML.Tag w_footnote = new XML.Tag(Namespace.w, "footnote");
        
        /**
         * An endnote reference mark meant to be displayed at the end of the current run's contents.
         */
        public static final XML.Tag w_endnoteRef = new XML.Tag(Namespace.w, "endnoteRef");
        
        /**
         * Endnote content.
         */
        public static final XML.Tag w_endnote = new XML.Tag(Namespace.w, "endnote");
        
        /**
         * Header content
         */
        public static final XML.Tag w_hdr = new XML.Tag(Namespace.w, "hdr");

        /**
         * Footer content
         */
        public static final XML.Tag w_ftr = new XML.Tag(Namespace.w, "ftr");

        /**
         * Shape
         */
        public static final XML.Tag v_shape = new XML.Tag(Namespace.v, "shape");
        
        /**
         * Rectangle
         */
        public static final XML.Tag v_rect = new XML.Tag(Namespace.v, "rect");
        
        /**
         * Oval
         */
        public static final XML.Tag v_oval = new XML.Tag(Namespace.v, "oval");
        
        /**
         * Arc
         */
        public static final XML.Tag v_arc = new XML.Tag(Namespace.v, "arc");
        
        /**
         * Curve
         */
        public static final XML.Tag v_curve = new XML.Tag(Namespace.v, "curve");
        
        /**
         * Line
         */
        public static final XML.Tag v_line = new XML.Tag(Namespace.v, "line");
        
        /**
         * Polyline
         */
        public static final XML.Tag v_polyline = new XML.Tag(Namespace.v, "polyline");
        
        /**
         * RoundRect
         */
        public static final XML.Tag v_roundrect = new XML.Tag(Namespace.v, "roundrect");
        
        /**
         * Group
         */
        public static final XML.Tag v_group = new XML.Tag(Namespace.v, "group");

        /**
         * Textbox
         */
        public static final XML.Tag v_textbox = new XML.Tag(Namespace.v, "textbox");
        
        /**
         * Stroke
         */
        public static final XML.Tag v_stroke = new XML.Tag(Namespace.v, "stroke");
        
        /**
         * Imagedata
         */
        public static final XML.Tag v_imagedata = new XML.Tag(Namespace.v, "imagedata");
        
        /**
         * Fill
         */
        public static final XML.Tag v_fill = new XML.Tag(Namespace.v, "fill");
        
        
        /**
         * Starts a run of tags, ending at w_docVars, named after WordprocessingML document
         * settings; each only binds Namespace.w to a local name, and no Tag records a parent, so
         * nesting is never checked by this class.
         */
        public static final XML.Tag w_view = new XML.Tag(Namespace.w, "view");

        /**
         * The zoom amount arrives through an attribute; Attr.w_percent has the local name that
         * w:zoom uses for it.
         */
        public static final XML.Tag w_zoom = new XML.Tag(Namespace.w, "zoom");

        /**
         * Several of these settings are on or off by their mere presence; this class stores only
         * the name, so any on or off reading is left to callers.
         */
        public static final XML.Tag w_removePersonalInformation = new XML.Tag(Namespace.w, "removePersonalInformation");

        /**
         * Local names keep the camel case the format uses; since equals compares with
         * String.equals, "dontdisplaypageboundaries" in lower case would not match.
         */
        public static final XML.Tag w_dontDisplayPageBoundaries = new XML.Tag(Namespace.w, "dontDisplayPageBoundaries");

        /**
         * Each setting tag is public static final, so callers share one instance per name and can
         * test a stored XML against it with == as well as match raw names with equals(String,
         * String).
         */
        public static final XML.Tag w_displayBackgroundShape = new XML.Tag(Namespace.w, "displayBackgroundShape");

        public static final XML.Tag w_printPostScriptOverText = new XML.Tag(Namespace.w, "printPostScriptOverText");

        public static final XML.Tag w_printFractionalCharacterWidth = new XML.Tag(Namespace.w, "printFractionalCharacterWidth");

        /**
         * Pairs with w_saveFormsData further down; the two are separate instances with different
         * local names and therefore different descriptions.
         */
        public static final XML.Tag w_printFormsData = new XML.Tag(Namespace.w, "printFormsData");

        /**
         * The description of this and every other constant is computed once in the constructor, so
         * toString does no string building on each call.
         */
        public static final XML.Tag w_embedTrueTypeFonts = new XML.Tag(Namespace.w, "embedTrueTypeFonts");

        public static final XML.Tag w_doNotEmbedSystemFonts = new XML.Tag(Namespace.w, "doNotEmbedSystemFonts");
        
        public static final XML.Tag w_saveSubsetFonts = new XML.Tag(Namespace.w, "saveSubsetFonts");

        public static final XML.Tag w_saveFormsData = new XML.Tag(Namespace.w, "saveFormsData");

        /**
         * hashCode is the hash of the prefixed text, so any two XML objects with the same prefix
         * and local name land in the same hash bucket even when they are different constants.
         */
        public static final XML.Tag w_mirrorMargins = new XML.Tag(Namespace.w, "mirrorMargins");

        public static final XML.Tag w_alignBordersAndEdges = new XML.Tag(Namespace.w, "alignBordersAndEdges");

        /**
         * The header and footer variants differ only in their last word; equals compares the whole
         * local name, so neither ever matches the other.
         */
        public static final XML.Tag w_bordersDontSurroundHeader = new XML.Tag(Namespace.w, "bordersDontSurroundHeader");

        public static final XML.Tag w_bordersDontSurroundFooter = new XML.Tag(Namespace.w, "bordersDontSurroundFooter");

        public static final XML.Tag w_gutterAtTop = new XML.Tag(Namespace.w, "gutterAtTop");

        public static final XML.Tag w_hideSpellingErrors = new XML.Tag(Namespace.w, "hideSpellingErrors");

        public static final XML.Tag w_hideGrammaticalErrors = new XML.Tag(Namespace.w, "hideGrammaticalErrors");

        /**
         * In WordprocessingML this element carries attributes whose names appear among the Attr
         * constants: w_lang, w_vendorID, w_dllVersion, w_nlCheck and w_optionSet.
         */
        public static final XML.Tag w_activeWritingStyle = new XML.Tag(Namespace.w, "activeWritingStyle");

        /**
         * The spelling and grammar state of w:proofState is given by attributes; Attr.w_spelling
         * and Attr.w_grammar hold those names.
         */
        public static final XML.Tag w_proofState = new XML.Tag(Namespace.w, "proofState");

        public static final XML.Tag w_formsDesign = new XML.Tag(Namespace.w, "formsDesign");

        public static final XML.Tag w_attachedTemplate = new XML.Tag(Namespace.w, "attachedTemplate");

        public static final XML.Tag w_linkStyles = new XML.Tag(Namespace.w, "linkStyles");

        public static final XML.Tag w_stylePaneFormatFilter = new XML.Tag(Namespace.w, "stylePaneFormatFilter");

        public static final XML.Tag w_documentType = new XML.Tag(Namespace.w, "documentType");

        public static final XML.Tag w_mailMerge = new XML.Tag(Namespace.w, "mailMerge");

        /**
         * Attr.w_markup, w_comments, w_InsDel, w_formatting and w_inkAnnotations carry the
         * attribute names that w:revisionView takes in WordprocessingML.
         */
        public static final XML.Tag w_revisionView = new XML.Tag(Namespace.w, "revisionView");

        public static final XML.Tag w_trackRevisions = new XML.Tag(Namespace.w, "trackRevisions");

        /**
         * Attr.w_edit, w_enforcement and w_unprotectPassword supply the attribute names this
         * element takes; this class keeps only names and never attribute values.
         */
        public static final XML.Tag w_documentProtection = new XML.Tag(Namespace.w, "documentProtection");

        public static final XML.Tag w_autoFormatOverride = new XML.Tag(Namespace.w, "autoFormatOverride");

        /**
         * A setting's value such as a tab stop width arrives through Attr.w_val; a Tag has no
         * value field, only the namespace, the local name and the description.
         */
        public static final XML.Tag w_defaultTabStop = new XML.Tag(Namespace.w, "defaultTabStop");

        public static final XML.Tag w_autoHyphenation = new XML.Tag(Namespace.w, "autoHyphenation");

        public static final XML.Tag w_consecutiveHyphenLimit = new XML.Tag(Namespace.w, "consecutiveHyphenLimit");

        public static final XML.Tag w_hyphenationZone = new XML.Tag(Namespace.w, "hyphenationZone");

        public static final XML.Tag w_doNotHyphenateCaps = new XML.Tag(Namespace.w, "doNotHyphenateCaps");

        public static final XML.Tag w_showEnvelope = new XML.Tag(Namespace.w, "showEnvelope");

        public static final XML.Tag w_summaryLength = new XML.Tag(Namespace.w, "summaryLength");

        public static final XML.Tag w_clickAndTypeStyle = new XML.Tag(Namespace.w, "clickAndTypeStyle");

        public static final XML.Tag w_defaultTableStyle = new XML.Tag(Namespace.w, "defaultTableStyle");

        public static final XML.Tag w_evenAndOddHeaders = new XML.Tag(Namespace.w, "evenAndOddHeaders");

        public static final XML.Tag w_bookFoldRevPrinting = new XML.Tag(Namespace.w, "bookFoldRevPrinting");

        public static final XML.Tag w_bookFoldPrinting = new XML.Tag(Namespace.w, "bookFoldPrinting");

        public static final XML.Tag w_bookFoldPrintingSheets = new XML.Tag(Namespace.w, "bookFoldPrintingSheets");

        /**
         * The drawing-grid names here differ by Horizontal or Vertical in the middle; as each
         * local name is a distinct string in the same namespace, each constant gets its own
         * description.
         */
        public static final XML.Tag w_drawingGridHorizontalSpacing = new XML.Tag(Namespace.w, "drawingGridHorizontalSpacing");

        public static final XML.Tag w_drawingGridVerticalSpacing = new XML.Tag(Namespace.w, "drawingGridVerticalSpacing");
        
        public static final XML.Tag w_displayHorizontalDrawingGridEvery = new XML.Tag(Namespace.w, "displayHorizontalDrawingGridEvery");

        public static final XML.Tag w_displayVerticalDrawingGridEvery = new XML.Tag(Namespace.w, "displayVerticalDrawingGridEvery");

        public static final XML.Tag w_useMarginsForDrawingGridOrigin = new XML.Tag(Namespace.w, "useMarginsForDrawingGridOrigin");

        public static final XML.Tag w_drawingGridHorizontalOrigin = new XML.Tag(Namespace.w, "drawingGridHorizontalOrigin");

        public static final XML.Tag w_drawingGridVerticalOrigin = new XML.Tag(Namespace.w, "drawingGridVerticalOrigin");

        public static final XML.Tag w_doNotShadeFormData = new XML.Tag(Namespace.w, "doNotShadeFormData");

        public static final XML.Tag w_punctuationKerning = new XML.Tag(Namespace.w, "punctuationKerning");

        public static final XML.Tag w_characterSpacingControl = new XML.Tag(Namespace.w, "characterSpacingControl");

        public static final XML.Tag w_printTwoOnOne = new XML.Tag(Namespace.w, "printTwoOnOne");

        public static final XML.Tag w_strictFirstAndLastChars = new XML.Tag(Namespace.w, "strictFirstAndLastChars");

        /**
         * In WordprocessingML this element and w_noLineBreaksBefore take a lang attribute, whose
         * name Attr.w_lang holds.
         */
        public static final XML.Tag w_noLineBreaksAfter = new XML.Tag(Namespace.w, "noLineBreaksAfter");

        public static final XML.Tag w_noLineBreaksBefore = new XML.Tag(Namespace.w, "noLineBreaksBefore");

        public static final XML.Tag w_webPageEncoding = new XML.Tag(Namespace.w, "webPageEncoding");

        public static final XML.Tag w_optimizeForBrowser = new XML.Tag(Namespace.w, "optimizeForBrowser");

        public static final XML.Tag w_relyOnVML = new XML.Tag(Namespace.w, "relyOnVML");

        public static final XML.Tag w_allowPNG = new XML.Tag(Namespace.w, "allowPNG");

        public static final XML.Tag w_doNotRelyOnCSS = new XML.Tag(Namespace.w, "doNotRelyOnCSS");

        public static final XML.Tag w_doNotSaveWebPagesAsSingleFile = new XML.Tag(Namespace.w, "doNotSaveWebPagesAsSingleFile");

        public static final XML.Tag w_doNotOrganizeInFolder = new XML.Tag(Namespace.w, "doNotOrganizeInFolder");

        public static final XML.Tag w_doNotUseLongFileNames = new XML.Tag(Namespace.w, "doNotUseLongFileNames");

        public static final XML.Tag w_pixelsPerInch = new XML.Tag(Namespace.w, "pixelsPerInch");

        public static final XML.Tag w_targetScreenSz = new XML.Tag(Namespace.w, "targetScreenSz");

        public static final XML.Tag w_savePreviewPicture = new XML.Tag(Namespace.w, "savePreviewPicture");

        public static final XML.Tag w_validateAgainstSchema = new XML.Tag(Namespace.w, "validateAgainstSchema");

        public static final XML.Tag w_saveInvalidXML = new XML.Tag(Namespace.w, "saveInvalidXML");

        public static final XML.Tag w_ignoreMixedContent = new XML.Tag(Namespace.w, "ignoreMixedContent");

        public static final XML.Tag w_alwaysShowPlaceholderText = new XML.Tag(Namespace.w, "alwaysShowPlaceholderText");

        public static final XML.Tag w_doNotUnderlineInvalidXML = new XML.Tag(Namespace.w, "doNotUnderlineInvalidXML");

        public static final XML.Tag w_removeWordSchemaOnSave = new XML.Tag(Namespace.w, "removeWordSchemaOnSave");

        public static final XML.Tag w_useXSLTWhenSaving = new XML.Tag(Namespace.w, "useXSLTWhenSaving");

        /**
         * The XSLT file and solution are named by attributes; Attr.w_xslt and Attr.w_solutionID
         * hold those names.
         */
        public static final XML.Tag w_saveThroughXSLT = new XML.Tag(Namespace.w, "saveThroughXSLT");

        public static final XML.Tag w_showXMLTags = new XML.Tag(Namespace.w, "showXMLTags");

        public static final XML.Tag w_alwaysMergeEmptyNamespace = new XML.Tag(Namespace.w, "alwaysMergeEmptyNamespace");

        public static final XML.Tag w_hdrShapeDefaults = new XML.Tag(Namespace.w, "hdrShapeDefaults");

        /**
         * A Tag does not record where its element may appear, so this one constant serves every
         * place the local name "footnotePr" turns up, and likewise for w_endnotePr.
         */
        public static final XML.Tag w_footnotePr = new XML.Tag(Namespace.w, "footnotePr");

        public static final XML.Tag w_endnotePr = new XML.Tag(Namespace.w, "endnotePr");

        /**
         * Only the container name; the compatibility tags declared later are independent
         * constants, and this one holds no list of them.
         */
        public static final XML.Tag w_compat = new XML.Tag(Namespace.w, "compat");
        
        public static final XML.Tag w_docVars = new XML.Tag(Namespace.w, "docVars");

        // table

        /**
         * table
         */
        public static final XML.Tag w_tbl = new XML.Tag(Namespace.w, "tbl");

        /**
         * table properties
         */
        public static final XML.Tag w_tblPr = new XML.Tag(Namespace.w, "tblPr");

        /**
         * table positioning
         */
        public static final XML.Tag w_tblpPr = new XML.Tag(Namespace.w, "tblpPr");

        /**
         * table style row-band size
         */
        public static final XML.Tag w_tblStyleRowBandSize = new XML.Tag(Namespace.w, "tblStyleRowBandSize");

        /**
         * table style col-band size
         */
        public static final XML.Tag w_tblStyleColBandSize = new XML.Tag(Namespace.w, "tblStyleColBandSize");

        /**
         * table style
         */
        public static final XML.Tag w_tblStyle = new XML.Tag(Namespace.w, "tblStyle");

        /**
         * conditional table styling
         */
        public static final XML.Tag w_tblStylePr = new XML.Tag(Namespace.w, "tblStylePr");

        /**
         * table grid
         */
        public static final XML.Tag w_tblGrid = new XML.Tag(Namespace.w, "tblGrid");

        /**
         * table grid column
         */
        public static final XML.Tag w_gridCol = new XML.Tag(Namespace.w, "gridCol");

        /**
         * table borders
         */
        public static final XML.Tag w_tblBorders = new XML.Tag(Namespace.w, "tblBorders");

        /**
         * table overlap
         */
        public static final XML.Tag w_tblOverlap = new XML.Tag(Namespace.w, "tblOverlap");

        /**
         * table row
         */
        public static final XML.Tag w_tr = new XML.Tag(Namespace.w, "tr");

        /**
         * table row properties
         */
        public static final XML.Tag w_trPr = new XML.Tag(Namespace.w, "trPr");

        /**
         * grid before
         */
        public static final XML.Tag w_gridBefore = new XML.Tag(Namespace.w, "gridBefore");

        /**
         * grid after
         */
        public static final XML.Tag w_gridAfter = new XML.Tag(Namespace.w, "gridAfter");

        /**
         * table cell
         */
        public static final XML.Tag w_tc = new XML.Tag(Namespace.w, "tc");

        /**
         * table cell properties
         */
        public static final XML.Tag w_tcPr = new XML.Tag(Namespace.w, "tcPr");

        /**
         * preferred table cell width
         */
        public static final XML.Tag w_tcW = new XML.Tag(Namespace.w, "tcW");

        /**
         * table cell borders
         */
        public static final XML.Tag w_tcBorders = new XML.Tag(Namespace.w, "tcBorders");

        /**
         * grid span
         */
        public static final XML.Tag w_gridSpan = new XML.Tag(Namespace.w, "gridSpan");

        /**
         * vertical merge
         */
        public static final XML.Tag w_vmerge = new XML.Tag(Namespace.w, "vmerge");

        /**
         * Table constants without their own javadoc follow the same rule as the rest: one instance
         * per local name, all in Namespace.w, built during class initialization.
         */
        public static final XML.Tag w_noWrap = new XML.Tag(Namespace.w, "noWrap");

        /**
         * The local name is all lower case, like w_vmerge above; because matching is
         * case-sensitive, "hMerge" would not be recognized by this constant.
         */
        public static final XML.Tag w_hmerge = new XML.Tag(Namespace.w, "hmerge");

        /**
         * In WordprocessingML the margins inside w:tblCellMar are elements named top, left, bottom
         * and right, which the tags declared a few lines further on provide.
         */
        public static final XML.Tag w_tblCellMar = new XML.Tag(Namespace.w, "tblCellMar");

        public static final XML.Tag w_cnfStyle = new XML.Tag(Namespace.w, "cnfStyle");

        public static final XML.Tag w_tcFitText = new XML.Tag(Namespace.w, "tcFitText");

        public static final XML.Tag w_divId = new XML.Tag(Namespace.w, "divId");

        /**
         * Pairs with w_wAfter; both differ from w_gridBefore and w_gridAfter above, which have
         * their own local names and instances.
         */
        public static final XML.Tag w_wBefore = new XML.Tag(Namespace.w, "wBefore");

        public static final XML.Tag w_wAfter = new XML.Tag(Namespace.w, "wAfter");

        public static final XML.Tag w_cantSplit = new XML.Tag(Namespace.w, "cantSplit");

        public static final XML.Tag w_tblHeader = new XML.Tag(Namespace.w, "tblHeader");

        public static final XML.Tag w_tblCellSpacing = new XML.Tag(Namespace.w, "tblCellSpacing");

        public static final XML.Tag w_bidiVisual = new XML.Tag(Namespace.w, "bidiVisual");

        /**
         * Like w_tcW, a width element states its amount and unit through attributes; Attr.w_w and
         * Attr.w_type hold those local names.
         */
        public static final XML.Tag w_tblW = new XML.Tag(Namespace.w, "tblW");

        public static final XML.Tag w_tblInd = new XML.Tag(Namespace.w, "tblInd");

        public static final XML.Tag w_tblLook = new XML.Tag(Namespace.w, "tblLook");

        public static final XML.Tag w_tblLayout = new XML.Tag(Namespace.w, "tblLayout");

        /**
         * Has the same description as Attr.w_top, so both return the same toString and hashCode,
         * yet they are different objects; the inherited Object.equals keeps them apart as map
         * keys.
         */
        public static final XML.Tag w_top = new XML.Tag(Namespace.w, "top");

        /**
         * Shares its text with Attr.w_left in the same way w_top shares with Attr.w_top: equal
         * hash, equal toString, different identity.
         */
        public static final XML.Tag w_left = new XML.Tag(Namespace.w, "left");

        /**
         * Same pairing with Attr.w_bottom; a map keyed by XML can hold both without one replacing
         * the other, since equality is by identity.
         */
        public static final XML.Tag w_bottom = new XML.Tag(Namespace.w, "bottom");

        /**
         * Same pairing with Attr.w_right; code matching raw names with equals(String, String) gets
         * true from both, so the caller must know whether it is looking at an element or an
         * attribute.
         */
        public static final XML.Tag w_right = new XML.Tag(Namespace.w, "right");

        /**
         * insideH and insideV differ only in the final letter; equals compares the full local
         * name, so each matches only its own.
         */
        public static final XML.Tag w_insideH = new XML.Tag(Namespace.w, "insideH");

        public static final XML.Tag w_insideV = new XML.Tag(Namespace.w, "insideV");

        public static final XML.Tag w_tl2br = new XML.Tag(Namespace.w, "tl2br");

        public static final XML.Tag w_tr2bl = new XML.Tag(Namespace.w, "tr2bl");

        public static final XML.Tag w_tcMar = new XML.Tag(Namespace.w, "tcMar");

        /**
         * In WordprocessingML the height amount and its rule come through attributes whose names
         * Attr.w_val and Attr.w_h_rule hold.
         */
        public static final XML.Tag w_trHeight = new XML.Tag(Namespace.w, "trHeight");

        public static final XML.Tag w_vAlign = new XML.Tag(Namespace.w, "vAlign");

        /**
         * deleted text
         */
        public static final XML.Tag w_delText = new XML.Tag(Namespace.w, "delText");

        // list

        /**
         * bullet
         */
        public static final XML.Tag w_list = new XML.Tag(Namespace.w, "list");
        
        /**
         * bullets
         */
        public static final XML.Tag w_lists = new XML.Tag(Namespace.w, "lists");

        /**
         * bullet definition
         */
        public static final XML.Tag w_listDef = new XML.Tag(Namespace.w, "listDef");

        /**
         * list identifier
         */
        public static final XML.Tag w_lsid = new XML.Tag(Namespace.w, "lsid");

        /**
         * hybrid multilevel
         */
        public static final XML.Tag w_plt = new XML.Tag(Namespace.w, "plt");

        /**
         * template code
         */
        public static final XML.Tag w_tmpl = new XML.Tag(Namespace.w, "tmpl");

        /**
         * list style link
         */
        public static final XML.Tag w_listStyleLink = new XML.Tag(Namespace.w, "listStyleLink");
        
        /**
         * bullet level
         */
        public static final XML.Tag w_lvl = new XML.Tag(Namespace.w, "lvl");
       
        /**
         * bullet start
         */
        public static final XML.Tag w_lvlRestart = new XML.Tag(Namespace.w, "lvlRestart");
        
        /**
         * bullet start
         */
        public static final XML.Tag w_start = new XML.Tag(Namespace.w, "start");

        /**
         * bullet text
         */
        public static final XML.Tag w_lvlText = new XML.Tag(Namespace.w, "lvlText");

        /**
         * bullet justification
         */
        public static final XML.Tag w_lvlJc = new XML.Tag(Namespace.w, "lvlJc");

        /**
         * list properties
         */
        public static final XML.Tag w_listPr = new XML.Tag(Namespace.w, "listPr");
        
        /**
         * list override index
         */
        public static final XML.Tag w_ilfo = new XML.Tag(Namespace.w, "ilfo");

        /**
         * bullet level
         */
        public static final XML.Tag w_ilvl = new XML.Tag(Namespace.w, "ilvl");

        /**
         * bullet numbering format
         */
        public static final XML.Tag w_nfc = new XML.Tag(Namespace.w, "nfc");

        /**
         * list index
         */
        public static final XML.Tag w_ilst = new XML.Tag(Namespace.w, "ilst");

        /**
         * template code
         */
        public static final XML.Tag w_tplc = new XML.Tag(Namespace.w, "tplc");

        /**
         * bullet suffix
         */
        public static final XML.Tag w_suff = new XML.Tag(Namespace.w, "suff");

        /**
         * bullet picture id
         */
        public static final XML.Tag w_lvlPicBulletId = new XML.Tag(Namespace.w, "lvlPicBulletId");

        /**
         * bullet legacy
         */
        public static final XML.Tag w_legacy = new XML.Tag(Namespace.w, "legacy");
        
        /**
         * bullet text
         */
        public static final XML.Tag wx_t = new XML.Tag(Namespace.wx, "t");
        
        /**
         * bullet number format
         */
        public static final XML.Tag w_numFmt = new XML.Tag(Namespace.w, "numFmt");
        
        /**
         * bullet number Start
         */
        public static final XML.Tag w_numStart = new XML.Tag(Namespace.w, "numStart");
        
        /**
         * bullet number restart
         */
        public static final XML.Tag w_numRestart = new XML.Tag(Namespace.w, "numRestart");
        
        /**
         * type
         */
        public static final XML.Tag w_type = new XML.Tag(Namespace.w, "type");

        /**
         * Same description as Attr.w_pos; as with every Tag and Attr that share text, only
         * identity tells the two apart.
         */
        public static final XML.Tag w_pos = new XML.Tag(Namespace.w, "pos");
        
        /**
         * footnote separator
         */
        public static final XML.Tag w_separator = new XML.Tag(Namespace.w, "separator");
        
        /**
         * footnote continuation separator
         */
        public static final XML.Tag w_continuationSeparator = new XML.Tag(Namespace.w, "continuationSeparator");
        
        /**
         * paper source
         */
        public static final XML.Tag w_paperSrc = new XML.Tag(Namespace.w, "paperSrc");
        
        /**
         * page borders
         */
        public static final XML.Tag w_pgBorders = new XML.Tag(Namespace.w, "pgBorders");
        
        /**
         * line number type
         */
        public static final XML.Tag w_lnNumType = new XML.Tag(Namespace.w, "lnNumType");
        
        /**
         * page number type
         */
        public static final XML.Tag w_pgNumType = new XML.Tag(Namespace.w, "pgNumType");
        
        /**
         * columns
         */
        public static final XML.Tag w_cols = new XML.Tag(Namespace.w, "cols");
        
        /**
         * column
         */
        public static final XML.Tag w_col = new XML.Tag(Namespace.w, "col");
        
        /**
         * form protection
         */
        public static final XML.Tag w_formProt = new XML.Tag(Namespace.w, "formProt");
        
        /**
         * no endnote
         */
        public static final XML.Tag w_noEndnote = new XML.Tag(Namespace.w, "noEndnote");
        
        /**
         * title page
         */
        public static final XML.Tag w_titlePg = new XML.Tag(Namespace.w, "titlePg");
        
        /**
         * rtl gutter
         */
        public static final XML.Tag w_rtlGutter = new XML.Tag(Namespace.w, "rtlGutter");
        
        /**
         * text flow
         */
        public static final XML.Tag w_textFlow = new XML.Tag(Namespace.w, "textFlow");
        
        /**
         * document grid
         */
        public static final XML.Tag w_docGrid = new XML.Tag(Namespace.w, "docGrid");
        
        /**
         * frame properties
         */
        public static final XML.Tag w_framePr = new XML.Tag(Namespace.w, "framePr");
        
        /**
         * adjust <i style="text-transform:uppercase">right indent</i>
         */
        public static final XML.Tag w_adjustRightInd = new XML.Tag(Namespace.w, "adjustRightInd");
        
        /**
         * kinsoku
         */
        public static final XML.Tag w_kinsoku = new XML.Tag(Namespace.w, "kinsoku");
        
        /**
         * overflow punctuation
         */
        public static final XML.Tag w_overflowPunct = new XML.Tag(Namespace.w, "overflowPunct");
        
        /**
         * top line punctuation
         */
        public static final XML.Tag w_topLinePunct = new XML.Tag(Namespace.w, "topLinePunct");
        
        /**
         * bidirectional text
         */
        public static final XML.Tag w_bidi = new XML.Tag(Namespace.w, "bidi");
        
        /**
         * indentation
         */
        public static final XML.Tag w_ind = new XML.Tag(Namespace.w, "ind");
        
        /**
         * contextual spacing
         */
        public static final XML.Tag w_contextualSpacing = new XML.Tag(Namespace.w, "contextualSpacing");
        
        /**
         * widow control
         */
        public static final XML.Tag w_widowControl = new XML.Tag(Namespace.w, "widowControl");
        
        /**
         * auto space D E
         */
        public static final XML.Tag w_autoSpaceDE = new XML.Tag(Namespace.w, "autoSpaceDE");
        
        /**
         * auto space DN
         */
        public static final XML.Tag w_autoSpaceDN = new XML.Tag(Namespace.w, "autoSpaceDN");
        
        /**
         * keep lines
         */
        public static final XML.Tag w_keepLines = new XML.Tag(Namespace.w, "keepLines");
        
        /**
         * keep next
         */
        public static final XML.Tag w_keepNext = new XML.Tag(Namespace.w, "keepNext");
        
        /**
         * page break before
         */
        public static final XML.Tag w_pageBreakBefore = new XML.Tag(Namespace.w, "pageBreakBefore");
        
        /**
         * line numbers suppressed
         */
        public static final XML.Tag w_suppressLineNumbers = new XML.Tag(Namespace.w, "supressLineNumbers");
        
        /**
         * suppress automatic hyphens
         */
        public static final XML.Tag w_suppressAutoHyphens = new XML.Tag(Namespace.w, "suppressAutoHyphens");
        
        /**
         * suppress overlap
         */
        public static final XML.Tag w_suppressOverlap = new XML.Tag(Namespace.w, "suppressOverlap");
        
        /**
         * word wrap
         */
        public static final XML.Tag w_wordWrap = new XML.Tag(Namespace.w, "wordWrap");
        
        /**
         * outline level
         */
        public static final XML.Tag w_outlineLvl = new XML.Tag(Namespace.w, "outlineLvl");
        
        /**
         * paragraph borders
         */
        public static final XML.Tag w_pBdr = new XML.Tag(Namespace.w, "pBdr");

        /**
         * annotation
         */
        public static final XML.Tag aml_annotation = new XML.Tag(Namespace.aml, "annotation");

        /**
         * annotation content
         */
        public static final XML.Tag aml_content = new XML.Tag(Namespace.aml, "content");

        // document properties
        
        /**
         * Document properties
         */
        public static final XML.Tag o_DocumentProperties = new XML.Tag(Namespace.o, "DocumentProperties");
        
        /**
         * Document title
         */
        public static final XML.Tag o_Title = new XML.Tag(Namespace.o, "Title");
        
        /**
         * Document subject
         */
        public static final XML.Tag o_Subject = new XML.Tag(Namespace.o, "Subject");
        
        /**
         * Document Author
         */
        public static final XML.Tag o_Author = new XML.Tag(Namespace.o, "Author");
        
        /**
         * Keywords
         */
        public static final XML.Tag o_Keywords = new XML.Tag(Namespace.o, "Keywords");
        
        /**
         * Description
         */
        public static final XML.Tag o_Description = new XML.Tag(Namespace.o, "Description");
        
        /**
         * Last author
         */
        public static final XML.Tag o_LastAuthor = new XML.Tag(Namespace.o, "LastAuthor");
        
        /**
         * Revision number
         */
        public static final XML.Tag o_Revision = new XML.Tag(Namespace.o, "Revision");
        
        /**
         * total editing time
         */
        public static final XML.Tag o_TotalTime = new XML.Tag(Namespace.o, "TotalTime");
        
        /**
         * Last printed date
         */
        public static final XML.Tag o_LastPrinted = new XML.Tag(Namespace.o, "LastPrinted");
        
        /**
         * Creation date
         */
        public static final XML.Tag o_Created = new XML.Tag(Namespace.o, "Created");

        /**
         * Last saved date
         */
        public static final XML.Tag o_LastSaved = new XML.Tag(Namespace.o, "LastSaved");
        
        /**
         * Pages
         */
        public static final XML.Tag o_Pages = new XML.Tag(Namespace.o, "Pages");
        
        /**
         * Words
         */
        public static final XML.Tag o_Words = new XML.Tag(Namespace.o, "Words");
        
        /**
         * Characters
         */
        public static final XML.Tag o_Characters = new XML.Tag(Namespace.o, "Characters");
        
        /**
         * Category
         */
        public static final XML.Tag o_Category = new XML.Tag(Namespace.o, "Category");
        
        /**
         * PresentationFormat
         */
        public static final XML.Tag o_PresentationFormat = new XML.Tag(Namespace.o, "PresentationFormat");
        
        /**
         * Manager
         */
        public static final XML.Tag o_Manager = new XML.Tag(Namespace.o, "Manager");
        
        /**
         * Company
         */
        public static final XML.Tag o_Company = new XML.Tag(Namespace.o, "Company");
        
        /**
         * HyperlinkBase
         */
        public static final XML.Tag o_HyperlinkBase = new XML.Tag(Namespace.o, "HyperlinkBase");
        
        /**
         * Bytes
         */
        public static final XML.Tag o_Bytes = new XML.Tag(Namespace.o, "Bytes");
        
        /**
         * Lines
         */
        public static final XML.Tag o_Lines = new XML.Tag(Namespace.o, "Lines");
        
        /**
         * Paragraphs
         */
        public static final XML.Tag o_Paragraphs = new XML.Tag(Namespace.o, "Paragraphs");
        
        /**
         * CharactersWithSpaces
         */
        public static final XML.Tag o_CharactersWithSpaces = new XML.Tag(Namespace.o, "CharactersWithSpaces");

        /**
         * Version
         */
        public static final XML.Tag o_Version = new XML.Tag(Namespace.o, "Version");
        
        //compatibility
        
        /**
         * Compatibility settings
         */
        public static final XML.Tag w_origWordTableRules = new XML.Tag(Namespace.w, "origWordTableRules");
        
        /**
         * Compatibility settings
         */
        public static final XML.Tag w_wpJustification = new XML.Tag(Namespace.w, "wpJustification");
        
        /**
         * Compatibility settings
         */
        public static final XML.Tag w_noTabHangInd = new XML.Tag(Namespace.w, "noTabHangInd");
        
        /**
         * Compatibility settings
         */
        public static final XML.Tag w_noLeading = new XML.Tag(Namespace.w, "noLeading");
        
        /**
         * Compatibility settings
         */
        public static final XML.Tag w_spaceForUL = new XML.Tag(Namespace.w, "spaceForUL");
        
        /**
         * Compatibility settings
         */
        public static final XML.Tag w_noColumnBalance = new XML.Tag(Namespace.w, "noColumnBalance");
        
        /**
         * Compatibility settings
         */
        public static final XML.Tag w_balanceSingleByteDoubleByteWidth = new XML.Tag(Namespace.w, "balanceSingleByteDoubleByteWidth");

        /**
         * Compatibility settings
         */
        public static final XML.Tag w_transparentMetafiles = new XML.Tag(Namespace.w, "transparentMetafiles");
        
        /**
         * Compatibility settings
         */
        public static final XML.Tag w_noExtraLineSpacing = new XML.Tag(Namespace.w, "noExtraLineSpacing");
        
        /**
         * Compatibility settings
         */
        public static final XML.Tag w_doNotLeaveBackslashAlone = new XML.Tag(Namespace.w, "doNotLeaveBackslashAlone");
        
        /**
         * Compatibility settings
         */
        public static final XML.Tag w_ulTrailSpace = new XML.Tag(Namespace.w, "ulTrailSpace");
        
        /**
         * Compatibility settings
         */
        public static final XML.Tag w_doNotExpandShiftReturn = new XML.Tag(Namespace.w, "doNotExpandShiftReturn");
        
        /**
         * Compatibility settings
         */
        public static final XML.Tag w_spacingInWholePoints = new XML.Tag(Namespace.w, "spacingInWholePoints");
        
        /**
         * Compatibility settings
         */
        public static final XML.Tag w_lineWrapLikeWord6 = new XML.Tag(Namespace.w, "lineWrapLikeWord6");

        /**
         * Compatibility settings
         */
        public static final XML.Tag w_printBodyTextBeforeHeader = new XML.Tag(Namespace.w, "printBodyTextBeforeHeader");
        
        /**
         * Compatibility settings
         */
        public static final XML.Tag w_printColBlack = new XML.Tag(Namespace.w, "printColBlack");
        
        /**
         * Compatibility settings
         */
        public static final XML.Tag w_wpSpaceWidth = new XML.Tag(Namespace.w, "wpSpaceWidth");
        
        /**
         * Compatibility settings
         */
        public static final XML.Tag w_showBreaksInFrames = new XML.Tag(Namespace.w, "showBreaksInFrames");

        /**
         * Compatibility settings
         */
        public static final XML.Tag w_subFontBySize = new XML.Tag(Namespace.w, "subFontBySize");
        
        /**
         * Compatibility settings
         */
        public static final XML.Tag w_suppressBottomSpacing = new XML.Tag(Namespace.w, "suppressBottomSpacing");
        
        /**
         * Compatibility settings
         */
        public static final XML.Tag w_suppressTopSpacing = new XML.Tag(Namespace.w, "suppressTopSpacing");
        
        /**
         * Compatibility settings
         */
        public static final XML.Tag w_suppressTopSpacingMac5 = new XML.Tag(Namespace.w, "suppressTopSpacingMac5");
        
        /**
         * Compatibility settings
         */
        public static final XML.Tag w_suppressTopSpacingWP = new XML.Tag(Namespace.w, "suppressTopSpacingWP");
        
        /**
         * Compatibility settings
         */
        public static final XML.Tag w_suppressSpBfAfterPgBrk = new XML.Tag(Namespace.w, "suppressSpBfAfterPgBrk");
        
        /**
         * Compatibility settings
         */
        public static final XML.Tag w_swapBordersFacingPages = new XML.Tag(Namespace.w, "swapBordersFacingPages");

        /**
         * Compatibility settings
         */
        public static final XML.Tag w_convMailMergeEsc = new XML.Tag(Namespace.w, "convMailMergeEsc");

        /**
         * Compatibility settings
         */
        public static final XML.Tag w_truncateFontHeight = new XML.Tag(Namespace.w, "truncateFontHeight");
        
        /**
         * Compatibility settings
         */
        public static final XML.Tag w_mwSmallCaps = new XML.Tag(Namespace.w, "mwSmallCaps");
        
        /**
         * Compatibility settings
         */
        public static final XML.Tag w_usePrinterMetrics = new XML.Tag(Namespace.w, "usePrinterMetrics");
        
        /**
         * Compatibility settings
         */
        public static final XML.Tag w_ww6BorderRules = new XML.Tag(Namespace.w, "ww6BorderRules");
        
        /**
         * Compatibility settings
         */
        public static final XML.Tag w_wrapTrailSpaces = new XML.Tag(Namespace.w, "wrapTrailSpaces");
        
        /**
         * Compatibility settings
         */
        public static final XML.Tag w_footnoteLayoutLikeWW8 = new XML.Tag(Namespace.w, "footnoteLayoutLikeWW8");
        
        /**
         * Compatibility settings
         */
        public static final XML.Tag w_shapeLayoutLikeWW8 = new XML.Tag(Namespace.w, "shapeLayoutLikeWW8");
        
        /**
         * Compatibility settings
         */
        public static final XML.Tag w_alignTablesRowByRow = new XML.Tag(Namespace.w, "alignTablesRowByRow");

        /**
         * Compatibility settings
         */
        public static final XML.Tag w_forgetLastTabAlignment = new XML.Tag(Namespace.w, "forgetLastTabAlignment");
        
        /**
         * Compatibility settings
         */
        public static final XML.Tag w_adjustLineHeightInTable = new XML.Tag(Namespace.w, "adjustLineHeightInTable");
        
        /**
         * Compatibility settings
         */
        public static final XML.Tag w_autoSpaceLikeWord95 = new XML.Tag(Namespace.w, "autoSpaceLikeWord95");
        
        /**
         * Compatibility settings
         */
        public static final XML.Tag w_noSpaceRaiseLower = new XML.Tag(Namespace.w, "noSpaceRaiseLower");
        
        /**
         * Compatibility settings
         */
        public static final XML.Tag w_doNotUseHTMLParagraphAutoSpacing = new XML.Tag(Namespace.w, "doNotUseHTMLParagraphAutoSpacing");
        
        /**
         * Compatibility settings
         */
        public static final XML.Tag w_ayoutRawTableWidth = new XML.Tag(Namespace.w, "layoutRawTableWidth");
        
        /**
         * Compatibility settings
         */
        public static final XML.Tag w_layoutTableRowsApart = new XML.Tag(Namespace.w, "layoutTableRowsApart");
        
        /**
         * Compatibility settings
         */
        public static final XML.Tag w_useWord97LineBreakingRules = new XML.Tag(Namespace.w, "useWord97LineBreakingRules");
        
        /**
         * Compatibility settings
         */
        public static final XML.Tag w_breakWrappedTables = new XML.Tag(Namespace.w, "breakWrappedTables");
        
        /**
         * Compatibility settings
         */
        public static final XML.Tag w_snapToGridInCell = new XML.Tag(Namespace.w, "snapToGridInCell");
        
        /**
         * Compatibility settings
         */
        public static final XML.Tag w_dontAllowFieldEndSelect = new XML.Tag(Namespace.w, "dontAllowFieldEndSelect");
        
        /**
         * Compatibility settings
         */
        public static final XML.Tag w_applyBreakingRules = new XML.Tag(Namespace.w, "applyBreakingRules");
        
        /**
         * Compatibility settings
         */
        public static final XML.Tag w_wrapTextWithPunct = new XML.Tag(Namespace.w, "wrapTextWithPunct");
        
        /**
         * Compatibility settings
         */
        public static final XML.Tag w_useAsianBreakRules = new XML.Tag(Namespace.w, "useAsianBreakRules");
        
        /**
         * Compatibility settings
         */
        public static final XML.Tag w_useWord2002TableStyleRules = new XML.Tag(Namespace.w, "useWord2002TableStyleRules");
        
        /**
         * Compatibility settings
         */
        public static final XML.Tag w_dontGrowAutofit = new XML.Tag(Namespace.w, "dontGrowAutofit");
        
        /**
         * Compatibility settings
         */
        public static final XML.Tag w_useFELayout = new XML.Tag(Namespace.w, "useFELayout");
        
        
        
        // font
        
        /**
         * font
         */
        public static final XML.Tag w_font = new XML.Tag(Namespace.w, "font");
        
        /**
         * font
         */
        public static final XML.Tag w_altName = new XML.Tag(Namespace.w, "altName");
        
        /**
         * font
         */
        public static final XML.Tag w_panose_1 = new XML.Tag(Namespace.w, "panose-1");
        
        /**
         * font
         */
        public static final XML.Tag w_charset = new XML.Tag(Namespace.w, "charset");
        
        /**
         * font 
         */
        public static final XML.Tag w_family = new XML.Tag(Namespace.w, "family");
        
        /**
         * font 
         */
        public static final XML.Tag w_notTrueType = new XML.Tag(Namespace.w, "notTrueType");
        
        /**
         * font 
         */
        public static final XML.Tag w_pitch = new XML.Tag(Namespace.w, "pitch");
        
        /**
         * font 
         */
        public static final XML.Tag w_sig = new XML.Tag(Namespace.w, "sig");
        
        // ruby
        
        /**
         * ruby
         */
        public static final XML.Tag w_ruby = new XML.Tag(Namespace.w, "ruby");
        
        /**
         * ruby properties
         */
        public static final XML.Tag w_rubyPr = new XML.Tag(Namespace.w, "rubyPr");
        
        /**
         * ruby align
         */
        public static final XML.Tag w_rubyAlign = new XML.Tag(Namespace.w, "rubyAlign");
        
        /**
         * hps
         */
        public static final XML.Tag w_hps = new XML.Tag(Namespace.w, "hps");
        
        /**
         * hps raise
         */
        public static final XML.Tag w_hpsRaise = new XML.Tag(Namespace.w, "hpsRaise");
        
        /**
         * hps base text
         */
        public static final XML.Tag w_hpsBaseText = new XML.Tag(Namespace.w, "hpsBaseText");
        
        /**
         * lid
         */
        public static final XML.Tag w_lid = new XML.Tag(Namespace.w, "lid");
        
        /**
         * rt
         */
        public static final XML.Tag w_rt = new XML.Tag(Namespace.w, "rt");
        
        /**
         * ruby base
         */
        public static final XML.Tag w_rubyBase = new XML.Tag(Namespace.w, "rubyBase");
        
        /**
         * pBdrGroup
         */
        public static final XML.Tag wx_pBdrGroup = new XML.Tag(Namespace.wx, "pBdrGroup");
        
        /**
         * wrap
         */
        public static final XML.Tag w10_wrap = new XML.Tag(Namespace.w10, "wrap");

        /**
         * called with all the required parameters.
         * @param namespace
         * @param name
         * @throws IllegalArgumentException
         */
        private Tag(Namespace namespace, String name) throws IllegalArgumentException {
            // Private, so no code outside Tag can create new tags; a null namespace or name in any
            // declaration above makes the shared constructor throw during static initialization,
            // which the JVM reports as ExceptionInInitializerError, leaving Tag unusable.
            super(namespace, name);
        }
    }

    /**
     * Attributes.
     */
    public static final class Attr extends XML {
        
        /**
         * Value.
         */
        public static final XML.Attr w_val = new XML.Attr(Namespace.w, "val");
        /**
         * Local name "val" like w_val but in Namespace.wx; equals(String, String) tells them apart
         * by URI, and their descriptions differ in the prefix part.
         */
        public static final XML.Attr wx_val = new XML.Attr(Namespace.wx, "val");
        
        /**
         * Width.
         */
        public static final XML.Attr w = new XML.Attr(Namespace.w, "w");
        
        /**
         * Type.
         */
        public static final XML.Attr w_type = new XML.Attr(Namespace.w, "type");
        
        /**
         * Default.
         */
        public static final XML.Attr w_default = new XML.Attr(Namespace.w, "default");

        /**
         * Style identifier.
         */
        public static final XML.Attr w_styleId = new XML.Attr(Namespace.w, "styleId");

        /**
         * ASCII.
         */
        public static final XML.Attr w_ascii = new XML.Attr(Namespace.w, "ascii");

        /**
         * BIDI.
         */
        public static final XML.Attr w_bidi = new XML.Attr(Namespace.w, "bidi");

        /**
         * Far east.
         */
        public static final XML.Attr w_fareast = new XML.Attr(Namespace.w, "fareast");
        
        /**
         * H-ANSI.
         */
        public static final XML.Attr w_h_ansi = new XML.Attr(Namespace.w, "h-ansi");
        
        /**
         * CS.
         */
        public static final XML.Attr w_cs = new XML.Attr(Namespace.w, "cs");
        
        /**
         * Hint
         */
        public static final XML.Attr w_hint = new XML.Attr(Namespace.w, "hint");

        /**
         * Color.
         */
        public static final XML.Attr w_color = new XML.Attr(Namespace.w, "color");
        
        /**
         * Fill.
         */
        public static final XML.Attr w_fill = new XML.Attr(Namespace.w, "fill");
        
        /**
         * Width.(Size)
         */
        public static final XML.Attr w_w = new XML.Attr(Namespace.w, "w");
        
        /**
         * Attr.w, Attr.w_w and Tag.w_w all have local name "w" in Namespace.w, so all three share
         * one description and hash code while remaining separate instances.
         */
        public static final XML.Attr w_h = new XML.Attr(Namespace.w, "h");
        
        /**
         * Orient.
         */
        public static final XML.Attr w_orient = new XML.Attr(Namespace.w, "orient");
        
        /**
         * Code.
         */
        public static final XML.Attr w_code = new XML.Attr(Namespace.w, "code");
        
        /**
         * Top.
         */
        public static final XML.Attr w_top = new XML.Attr(Namespace.w, "top");
        
        /**
         * Left.
         */
        public static final XML.Attr w_left = new XML.Attr(Namespace.w, "left");
        
        /**
         * Bottom.
         */
        public static final XML.Attr w_bottom = new XML.Attr(Namespace.w, "bottom");
        
        /**
         * Right.
         */
        public static final XML.Attr w_right = new XML.Attr(Namespace.w, "right");
        
        /**
         * Header.
         */
        public static final XML.Attr w_header = new XML.Attr(Namespace.w, "header");
        
        /**
         * Footer.
         */
        public static final XML.Attr w_footer = new XML.Attr(Namespace.w, "footer");
        
        /**
         * Gutter.
         */
        public static final XML.Attr w_gutter = new XML.Attr(Namespace.w, "gutter");
        
        /**
         * Name.
         */
        public static final XML.Attr w_name = new XML.Attr(Namespace.w, "name");

        /**
         * H-RULE.
         */
        public static final XML.Attr w_h_rule = new XML.Attr(Namespace.w, "h-rule");
        
        /**
         * Size.
         */
        public static final XML.Attr w_sz = new XML.Attr(Namespace.w, "sz");
        
        /**
         * Frame.
         */
        public static final XML.Attr w_frame = new XML.Attr(Namespace.w, "frame");
        
        /**
         * Shadow.
         */
        public static final XML.Attr w_shadow = new XML.Attr(Namespace.w, "shadow");
        
        /**
         * Space.
         */
        public static final XML.Attr w_space = new XML.Attr(Namespace.w, "space");

        /**
         * Instruction.
         */
        public static final XML.Attr w_instr = new XML.Attr(Namespace.w, "instr");

        /**
         * Fld-char-type.
         */
        public static final XML.Attr w_fldCharType = new XML.Attr(Namespace.w, "fldCharType");

        /**
         * Word "background color" property.
         * wx:bgcolor="FFFFFF"
         * wx:bgcolor="FF0000"
         * wx:bgcolor="000000"
         */
        public static final XML.Attr wx_bgcolor = new XML.Attr(Namespace.wx, "bgcolor");

        
        /**
         * Namespace.none is used for the VML-style attributes here; whatever its prefix is, the
         * constructor still puts getPrefix() and a colon in front of the name in the description.
         */
        public static final XML.Attr adj = new XML.Attr(Namespace.none, "adj");
        
        /**
         * Attributes in Namespace.o are matched by that namespace's URI, so an "allowincell"
         * attribute reported under a different URI does not equal this one.
         */
        public static final XML.Attr o_allowincell = new XML.Attr(Namespace.o, "allowincell");
        
        public static final XML.Attr o_allowoverlap = new XML.Attr(Namespace.o, "allowoverlap");
        
        public static final XML.Attr alt = new XML.Attr(Namespace.none, "alt");
        
        /**
         * One of four side colors; the side word is part of the local name, so each side is its
         * own constant rather than one name plus a parameter.
         */
        public static final XML.Attr o_borderbottomcolor = new XML.Attr(Namespace.o, "borderbottomcolor");
        
        public static final XML.Attr o_borderleftcolor = new XML.Attr(Namespace.o, "borderleftcolor");
        
        public static final XML.Attr o_borderrightcolor = new XML.Attr(Namespace.o, "borderrightcolor");
        
        public static final XML.Attr o_bordertopcolor = new XML.Attr(Namespace.o, "bordertopcolor");
        
        public static final XML.Attr o_bullet = new XML.Attr(Namespace.o, "bullet");
        
        public static final XML.Attr o_button = new XML.Attr(Namespace.o, "button");
        
        /**
         * bwmode, bwnormal and bwpure share a stem but are three separate local names; equals
         * needs the whole name, so none matches another.
         */
        public static final XML.Attr o_bwmode = new XML.Attr(Namespace.o, "bwmode");
        
        public static final XML.Attr o_bwnormal = new XML.Attr(Namespace.o, "bwnormal");
        
        public static final XML.Attr o_bwpure = new XML.Attr(Namespace.o, "bwpure");
        
        public static final XML.Attr chromakey = new XML.Attr(Namespace.none, "chromakey");
        
        /**
         * Named with a capital letter because class is a reserved word in Java; the local name
         * that equals and toString use is still the lower-case "class".
         */
        public static final XML.Attr Class = new XML.Attr(Namespace.none, "class");
        
        public static final XML.Attr o_clip = new XML.Attr(Namespace.o, "clip");
        
        public static final XML.Attr o_cliptowrap = new XML.Attr(Namespace.o, "cliptowrap");
        
        public static final XML.Attr o_connectortype = new XML.Attr(Namespace.o, "connectortype");
        
        /**
         * coordorigin and coordsize are in Namespace.none; the o-prefixed constants around them
         * belong to Namespace.o and never equal these even if local names were to coincide.
         */
        public static final XML.Attr coordorigin = new XML.Attr(Namespace.none, "coordorigin");
        
        public static final XML.Attr coordsize = new XML.Attr(Namespace.none, "coordsize");
        
        public static final XML.Attr fillcolor = new XML.Attr(Namespace.none, "fillcolor");
        
        public static final XML.Attr filled = new XML.Attr(Namespace.none, "filled");
        
        public static final XML.Attr o_forcedash = new XML.Attr(Namespace.o, "forcedash");
        
        
        
        public static final XML.Attr o_gfxdata = new XML.Attr(Namespace.o, "gfxdata");
        
        public static final XML.Attr o_hr = new XML.Attr(Namespace.o, "hr");
        
        public static final XML.Attr o_hralign = new XML.Attr(Namespace.o, "hralign");
        
        public static final XML.Attr href = new XML.Attr(Namespace.none, "href");
        
        
        
        public static final XML.Attr o_hrnoshade = new XML.Attr(Namespace.o, "hrnoshade");
        
        public static final XML.Attr o_hrpct = new XML.Attr(Namespace.o, "hrpct");
        
        public static final XML.Attr o_hrstd = new XML.Attr(Namespace.o, "hrstd");
        
        /**
         * Same local name as aml_id further down; equals(String, String) separates the two by
         * namespace URI only.
         */
        public static final XML.Attr id = new XML.Attr(Namespace.none, "id");
        
        public static final XML.Attr o_insetmode = new XML.Attr(Namespace.o, "insetmode");
        
        public static final XML.Attr insetpen = new XML.Attr(Namespace.none, "insetpen");
        
        public static final XML.Attr o_ole = new XML.Attr(Namespace.o, "ole");
        
        public static final XML.Attr o_oleicon = new XML.Attr(Namespace.o, "oleicon");
        
        public static final XML.Attr o_oned = new XML.Attr(Namespace.o, "oned");
        
        /**
         * opacity2 further down is a separate local name; the trailing digit is part of the name,
         * not an index into this one.
         */
        public static final XML.Attr opacity = new XML.Attr(Namespace.none, "opacity");
        
        public static final XML.Attr path = new XML.Attr(Namespace.none, "path");
        
        public static final XML.Attr o_preferrelative = new XML.Attr(Namespace.o, "preferrelative");
        
        public static final XML.Attr print = new XML.Attr(Namespace.none, "print");
        
        public static final XML.Attr o_regroupid = new XML.Attr(Namespace.o, "regroupid");
        
        /**
         * o_spid and o_spt are distinct strings; matching is whole-name, so neither is treated as
         * an abbreviation of the other.
         */
        public static final XML.Attr o_spid = new XML.Attr(Namespace.o, "spid");
        
        public static final XML.Attr o_spt = new XML.Attr(Namespace.o, "spt");
        
        public static final XML.Attr strokecolor = new XML.Attr(Namespace.none, "strokecolor");
        
        public static final XML.Attr stroked = new XML.Attr(Namespace.none, "stroked");
        
        public static final XML.Attr strokeweight = new XML.Attr(Namespace.none, "strokeweight");
        
        /**
         * Unrelated to Tag.w_style, which belongs to Namespace.w; equals(String, String) tells
         * them apart whenever the two namespaces have different URIs.
         */
        public static final XML.Attr style = new XML.Attr(Namespace.none, "style");
        
        public static final XML.Attr target = new XML.Attr(Namespace.none, "target");
        
        public static final XML.Attr title = new XML.Attr(Namespace.none, "title");
        
        /**
         * The Namespace.none counterpart of w_type; which of the two matches an attribute depends
         * only on the URI passed to equals.
         */
        public static final XML.Attr type = new XML.Attr(Namespace.none, "type");
        
        public static final XML.Attr o_userdrawn = new XML.Attr(Namespace.o, "userdrawn");
        
        public static final XML.Attr o_userhidden = new XML.Attr(Namespace.o, "userhidden");
        
        public static final XML.Attr wrapcoords = new XML.Attr(Namespace.none, "wrapcoords");
        
        /**
         * from and to are kept as two independent constants; the class has no notion of them as a
         * pair.
         */
        public static final XML.Attr from = new XML.Attr(Namespace.none, "from");
        
        public static final XML.Attr to = new XML.Attr(Namespace.none, "to");
        
        public static final XML.Attr points = new XML.Attr(Namespace.none, "points");
        
        public static final XML.Attr arcsize = new XML.Attr(Namespace.none, "arcsize");
        
        /**
         * Color of an edge without a fill
         */
        public static final XML.Attr color = new XML.Attr(Namespace.none, "color");

        /**
         * Color of either the back or fore color depending on the fillttype value
         */
        public static final XML.Attr color2 = new XML.Attr(Namespace.none, "color2");
        
        public static final XML.Attr dashstyle = new XML.Attr(Namespace.none, "dashstyle");
        
        /**
         * The arrow attributes come in start and end sets with length and width variants, and each
         * variant is its own local name and constant.
         */
        public static final XML.Attr endarrow = new XML.Attr(Namespace.none, "endarrow");
        
        public static final XML.Attr endarrowlength = new XML.Attr(Namespace.none, "endarrowlength");
        
        public static final XML.Attr endarrowwidth = new XML.Attr(Namespace.none, "endarrowwidth");
        
        /**
         * The style of the end cap of the border line
         */
        public static final XML.Attr endcap = new XML.Attr(Namespace.none, "endcap");
        
        /**
         * The value this attribute carries is what the color2 comment refers to; the class stores
         * names only and does not relate the two attributes.
         */
        public static final XML.Attr filltype = new XML.Attr(Namespace.none, "filltype");
        
        public static final XML.Attr imagealignshape = new XML.Attr(Namespace.none, "imagealignshape");
        
        public static final XML.Attr imageaspect = new XML.Attr(Namespace.none, "imageaspect");
        
        public static final XML.Attr imagesize = new XML.Attr(Namespace.none, "imagesize");
        
        public static final XML.Attr joinstyle = new XML.Attr(Namespace.none, "joinstyle");
        
        public static final XML.Attr linestyle = new XML.Attr(Namespace.none, "linestyle");
        
        public static final XML.Attr miterlimit = new XML.Attr(Namespace.none, "miterlimit");
        
        /**
         * A two-letter name compared whole and case-sensitively, so "on" does not match "one" or
         * "ON".
         */
        public static final XML.Attr on = new XML.Attr(Namespace.none, "on");
        
        public static final XML.Attr src = new XML.Attr(Namespace.none, "src");
        
        public static final XML.Attr startarrow = new XML.Attr(Namespace.none, "startarrow");
        
        public static final XML.Attr startarrowlength = new XML.Attr(Namespace.none, "startarrowlength");
        
        public static final XML.Attr startarrowwidth = new XML.Attr(Namespace.none, "startarrowwidth");
        
        public static final XML.Attr weight = new XML.Attr(Namespace.none, "weight");
        
        public static final XML.Attr opacity2 = new XML.Attr(Namespace.none, "opacity2");
        
        /**
         * The trailing s is part of the local name, so this never matches the plain color
         * attribute above.
         */
        public static final XML.Attr colors = new XML.Attr(Namespace.none, "colors");
        
        public static final XML.Attr angle = new XML.Attr(Namespace.none, "angle");
        
        public static final XML.Attr focus = new XML.Attr(Namespace.none, "focus");
        
        public static final XML.Attr focussize = new XML.Attr(Namespace.none, "focussize");
        
        public static final XML.Attr focusposition = new XML.Attr(Namespace.none, "focusposition");
        
        /**
         * Distinct from insetpen and o_insetmode above; equals does no prefix matching on local
         * names.
         */
        public static final XML.Attr inset = new XML.Attr(Namespace.none, "inset");
        
        /**
         * annotation id
         */
        public static final XML.Attr aml_id = new XML.Attr(Namespace.aml, "id");

        /**
         * annotation author
         */
        public static final XML.Attr aml_author = new XML.Attr(Namespace.aml, "author");

        /**
         * annotation creation date
         */
        public static final XML.Attr aml_createdate = new XML.Attr(Namespace.aml, "createdate");

        /**
         * An attribute in Namespace.w; like all constants here, it carries only the name and gets
         * its description from the namespace prefix plus ":original".
         */
        public static final XML.Attr w_original = new XML.Attr(Namespace.w, "original");
        
        // font
        public static final XML.Attr w_font = new XML.Attr(Namespace.w, "font");
        public static final XML.Attr w_char = new XML.Attr(Namespace.w, "char");
        
        /**
         * Same text as Tag.w_lang, so both hash alike; whether a name is an element or an
         * attribute is known only from which class's constant a caller compares with.
         */
        public static final XML.Attr w_lang = new XML.Attr(Namespace.w, "lang");

        public static final XML.Attr w_vendorID = new XML.Attr(Namespace.w, "vendorID");
        public static final XML.Attr w_dllVersion = new XML.Attr(Namespace.w, "dllVersion");
        public static final XML.Attr w_nlCheck = new XML.Attr(Namespace.w, "nlCheck");
        public static final XML.Attr w_optionSet = new XML.Attr(Namespace.w, "optionSet");
        public static final XML.Attr w_spelling = new XML.Attr(Namespace.w, "spelling");
        public static final XML.Attr w_grammar = new XML.Attr(Namespace.w, "grammar");
        public static final XML.Attr w_markup = new XML.Attr(Namespace.w, "markup");
        public static final XML.Attr w_comments = new XML.Attr(Namespace.w, "comments");
        /**
         * The local name that equals and toString use is "ins-del"; the hyphen cannot appear in a
         * Java identifier, so the field uses a different spelling.
         */
        public static final XML.Attr w_InsDel = new XML.Attr(Namespace.w, "ins-del");
        public static final XML.Attr w_formatting = new XML.Attr(Namespace.w, "formatting");
        /**
         * Local name "ink-annotations" with a hyphen; the field name swaps it for camel case, and
         * only the string passed to the constructor is matched.
         */
        public static final XML.Attr w_inkAnnotations = new XML.Attr(Namespace.w, "ink-annotations");
        
        public static final XML.Attr w_edit = new XML.Attr(Namespace.w, "edit");
        public static final XML.Attr w_enforcement = new XML.Attr(Namespace.w, "enforcement");
        public static final XML.Attr w_unprotectPassword = new XML.Attr(Namespace.w, "unprotectPassword");
        
        /**
         * Same text as Tag.w_sti, giving the two equal hash codes and equal toString output while
         * they stay separate instances.
         */
        public static final XML.Attr w_sti = new XML.Attr(Namespace.w, "sti");
        public static final XML.Attr w_xslt = new XML.Attr(Namespace.w, "xslt");
        public static final XML.Attr w_solutionID = new XML.Attr(Namespace.w, "solutionID");
        /**
         * Spelled with a single p; w_suppressRef further down carries the double-p spelling, and
         * equals matches each only on its exact local name.
         */
        public static final XML.Attr w_supressRef = new XML.Attr(Namespace.w, "supressRef");
        
        public static final XML.Attr w_percent = new XML.Attr(Namespace.w, "percent");

        // footnote/endnote
        public static final XML.Attr w_first = new XML.Attr(Namespace.w, "first");
        /**
         * w_other has no hyphen, but w_z_order maps to "z-order"; wherever a field has an
         * underscore, check the constructor argument for the real local name.
         */
        public static final XML.Attr w_other = new XML.Attr(Namespace.w, "other");
        public static final XML.Attr w_z_order = new XML.Attr(Namespace.w, "z-order");
        
        // bullet level
        public static final XML.Attr w_display = new XML.Attr(Namespace.w, "display");
        public static final XML.Attr w_offset_from = new XML.Attr(Namespace.w, "offset-from");
        public static final XML.Attr w_count_by = new XML.Attr(Namespace.w, "count-by");
        /**
         * Shares the local name "start" with Tag.w_start. With the same URI, equals returns true
         * for both.
         */
        public static final XML.Attr w_start = new XML.Attr(Namespace.w, "start");
        public static final XML.Attr w_distance = new XML.Attr(Namespace.w, "distance");
        public static final XML.Attr w_restart = new XML.Attr(Namespace.w, "restart");
        public static final XML.Attr w_fmt = new XML.Attr(Namespace.w, "fmt");
        
        // section
        public static final XML.Attr w_chap_style = new XML.Attr(Namespace.w, "chap-style");
        public static final XML.Attr w_chap_sep = new XML.Attr(Namespace.w, "chap-sep");
        public static final XML.Attr w_num = new XML.Attr(Namespace.w, "num");
        public static final XML.Attr w_sep = new XML.Attr(Namespace.w, "sep");
        public static final XML.Attr w_equalWidth = new XML.Attr(Namespace.w, "equalWidth");
        
        public static final XML.Attr w_line_pitch = new XML.Attr(Namespace.w, "line-pitch");
        public static final XML.Attr w_char_space = new XML.Attr(Namespace.w, "char-space");
        
        /**
         * The left, right, first-line and hanging names come in a plain and a -chars form; all are
         * distinct local names in Namespace.w with distinct descriptions.
         */
        public static final XML.Attr w_left_chars = new XML.Attr(Namespace.w, "left-chars");
        public static final XML.Attr w_right_chars = new XML.Attr(Namespace.w, "right-chars");
        public static final XML.Attr w_first_line = new XML.Attr(Namespace.w, "first-line");
        public static final XML.Attr w_first_line_chars = new XML.Attr(Namespace.w, "first-line-chars");
        public static final XML.Attr w_hanging = new XML.Attr(Namespace.w, "hanging");
        public static final XML.Attr w_hanging_chars = new XML.Attr(Namespace.w, "hanging-chars");
        
        /**
         * The before and after spacing names each have plain, -lines and -autospacing forms;
         * equals compares the full hyphenated string.
         */
        public static final XML.Attr w_before = new XML.Attr(Namespace.w, "before");
        public static final XML.Attr w_before_lines = new XML.Attr(Namespace.w, "before-lines");
        public static final XML.Attr w_before_autospacing = new XML.Attr(Namespace.w, "before-autospacing");
        public static final XML.Attr w_after = new XML.Attr(Namespace.w, "after");
        public static final XML.Attr w_after_lines = new XML.Attr(Namespace.w, "after-lines");
        public static final XML.Attr w_after_autospacing = new XML.Attr(Namespace.w, "after-autospacing");
        
        /**
         * The local name is "line", not "lines"; equals and toString use the constructor string,
         * whatever the field is called.
         */
        public static final XML.Attr w_lines = new XML.Attr(Namespace.w, "line");
        
        /**
         * In WordprocessingML the frame properties element takes attributes with these names, from
         * x and x-align through anchor-lock.
         */
        public static final XML.Attr w_x = new XML.Attr(Namespace.w, "x");
        public static final XML.Attr w_x_align = new XML.Attr(Namespace.w, "x-align");
        public static final XML.Attr w_y = new XML.Attr(Namespace.w, "y");
        public static final XML.Attr w_y_align = new XML.Attr(Namespace.w, "y-align");
        /**
         * The local name is "line-rule", again singular, despite the plural in the field name.
         */
        public static final XML.Attr w_lines_rule = new XML.Attr(Namespace.w, "line-rule");
        public static final XML.Attr w_drop_cap = new XML.Attr(Namespace.w, "drop-cap");
        public static final XML.Attr w_vspace = new XML.Attr(Namespace.w, "vspace");
        public static final XML.Attr w_hspace = new XML.Attr(Namespace.w, "hspace");
        public static final XML.Attr w_wrap = new XML.Attr(Namespace.w, "wrap");
        public static final XML.Attr w_vanchor = new XML.Attr(Namespace.w, "vanchor");
        public static final XML.Attr w_hanchor = new XML.Attr(Namespace.w, "hanchor");
        public static final XML.Attr w_anchor_lock = new XML.Attr(Namespace.w, "anchor-lock");
        public static final XML.Attr w_listDefId = new XML.Attr(Namespace.w, "listDefId");
        
        // bullets
        public static final XML.Attr w_ilfo = new XML.Attr(Namespace.w, "ilfo");
        /**
         * Same text as Tag.w_ilvl, just as w_ilfo above shares with Tag.w_ilfo; the element and
         * attribute forms differ only by identity.
         */
        public static final XML.Attr w_ilvl = new XML.Attr(Namespace.w, "ilvl");
        /**
         * Shares its description with Tag.w_tplc and so its hash code as well.
         */
        public static final XML.Attr w_tplc = new XML.Attr(Namespace.w, "tplc");
        
        /**
         * Same text as Tag.w_legacy; in WordprocessingML the w:legacy element carries attributes
         * named legacy, legacySpace and legacyIndent, which these three constants supply.
         */
        public static final XML.Attr w_legacy = new XML.Attr(Namespace.w, "legacy");
        public static final XML.Attr w_legacySpace = new XML.Attr(Namespace.w, "legacySpace");
        public static final XML.Attr w_legacyIndent = new XML.Attr(Namespace.w, "legacyIndent");
        
        // table positioning
        public static final XML.Attr w_leftFromText = new XML.Attr(Namespace.w, "leftFromText");
        public static final XML.Attr w_rightFromText = new XML.Attr(Namespace.w, "rightFromText");
        public static final XML.Attr w_topFromText = new XML.Attr(Namespace.w, "topFromText");
        public static final XML.Attr w_bottomFromText = new XML.Attr(Namespace.w, "bottomFromText");
        public static final XML.Attr w_vertAnchor = new XML.Attr(Namespace.w, "vertAnchor");
        public static final XML.Attr w_horzAnchor = new XML.Attr(Namespace.w, "horzAnchor");
        /**
         * tblpX and tblpXSpec are separate local names; equals does not treat one as a prefix of
         * the other, and the same holds for the Y pair.
         */
        public static final XML.Attr w_tblpX = new XML.Attr(Namespace.w, "tblpX");
        public static final XML.Attr w_tblpXSpec = new XML.Attr(Namespace.w, "tblpXSpec");
        public static final XML.Attr w_tblpY = new XML.Attr(Namespace.w, "tblpY");
        public static final XML.Attr w_tblpYSpec = new XML.Attr(Namespace.w, "tblpYSpec");
        
        // tab
        /**
         * Tab leader.
         */
        public static final XML.Attr w_leader = new XML.Attr(Namespace.w, "leader");

        /**
         * Tab position.
         */
        public static final XML.Attr w_pos = new XML.Attr(Namespace.w, "pos");
        
        /**
         * Double-p spelling, distinct from w_supressRef above; both are separate constants with
         * different descriptions.
         */
        public static final XML.Attr w_suppressRef = new XML.Attr(Namespace.w, "suppressRef");
        
        /**
         * Four usb and two csb names follow; in WordprocessingML they are attributes of the w:sig
         * element that Tag.w_sig names, and each trailing digit is part of the local name.
         */
        public static final XML.Attr w_usb_0 = new XML.Attr(Namespace.w, "usb-0");

        public static final XML.Attr w_usb_1 = new XML.Attr(Namespace.w, "usb-1");

        public static final XML.Attr w_usb_2 = new XML.Attr(Namespace.w, "usb-2");

        public static final XML.Attr w_usb_3 = new XML.Attr(Namespace.w, "usb-3");

        public static final XML.Attr w_csb_0 = new XML.Attr(Namespace.w, "csb-0");

        public static final XML.Attr w_csb_1 = new XML.Attr(Namespace.w, "csb-1");

        public static final XML.Attr side = new XML.Attr(Namespace.none, "side");

        public static final XML.Attr anchorx = new XML.Attr(Namespace.none, "anchorx");
        
        public static final XML.Attr anchory = new XML.Attr(Namespace.none, "anchory");
        
        /**
         * startangle and endangle are Namespace.none attributes, compared against that namespace's
         * URI like the other unprefixed names here.
         */
        public static final XML.Attr startangle = new XML.Attr(Namespace.none, "startangle");
        
        public static final XML.Attr endangle = new XML.Attr(Namespace.none, "endangle");
        
        /**
         * bookmark
         */
        public static final XML.Attr w_bookmark = new XML.Attr(Namespace.w, "bookmark");
        
        /**
         * screen tip
         */
        public static final XML.Attr w_screenTip = new XML.Attr(Namespace.w, "screenTip");
        
        /**
         * dest
         */
        public static final XML.Attr w_dest = new XML.Attr(Namespace.w, "dest");

        /**
         * called with all the required parameters.
         * @param namespace
         * @param name
         * @throws IllegalArgumentException
         */
        private Attr(Namespace namespace, String name) throws IllegalArgumentException {
            // Private like the Tag constructor, so the Attr constants form a fixed set; a null
            // argument here throws during Attr's static initialization.
            super(namespace, name);
        }

    }
    
    
    /**
     * Package-private, readable directly by classes in com.tf.write.model; equals(String, String)
     * calls getURI() on it and relies on the constructor having rejected null.
     */
    final Namespace namespace;
    /**
     * The local name without prefix; equals(String, String) compares against it, while description
     * adds the prefix for printing and hashing.
     */
    public final String name;
    // ex) "w:rPr"
    private final String description;

    /**
     * called with all the required parameters.
     * @param namespace
     * @param name
     * @throws IllegalArgumentException
     */
    XML(Namespace namespace, String name) throws IllegalArgumentException {
        // Passes a byte only so the call resolves to the three-argument constructor, since a
        // second constructor taking just (Namespace, String) could not be declared; that
        // constructor does the checks and field setup.
        this(namespace, name, (byte)0);
    }

    /**
     * @param namespace
     * @param name
     * @param useless ignore
     * @throws IllegalArgumentException
     */
    private XML(Namespace namespace, String name, byte useless) throws IllegalArgumentException {
        
        // Rejects either null before any field is set, so every constructed XML has a namespace
        // and a name; for the constants this check runs during static initialization.
        if (namespace == null || name == null) {
            // Thrown without a message, so a failing declaration is found only through the stack
            // trace of the initializer error.
            throw new IllegalArgumentException();
        }
        
        this.namespace = namespace;
        this.name = name;
        // Built once; for example a namespace whose getPrefix() returns "w" with the name "rPr"
        // gives "w:rPr". Namespace was checked non-null above, so the prefixed branch is the one
        // taken.
        this.description = (namespace != null ? namespace.getPrefix() + ":" : "") + name;
    }

    /**
     * @return prefix + ":" + the name of this type
     */
    @Override
    public String toString() {
        // Returns the cached description, so the result is the prefixed form and not the namespace
        // URI.
        return description;
    }
    
    /**
     * @return the hash code of its description
     */
    @Override
    public int hashCode() {
        // Agrees with the inherited identity equals, since one object always has one description;
        // distinct constants with equal text, such as Tag.w_color and Attr.w_color, collide here
        // and are separated by identity.
        return description.hashCode();
    }
    
    /**
     * @param uri
     * @param localName
     * @return if it has the same URI and the local name, it returns true.
     */
    public final boolean equals(String uri, String localName) throws IllegalArgumentException {
        // Nulls are rejected with IllegalArgumentException instead of returning false, so callers
        // must supply both the URI and the local name.
        if (uri == null || localName == null) {
            throw new IllegalArgumentException();
        }
        // An overload, not an override of equals(Object), and final so Tag and Attr cannot change
        // it. Comparison is exact: for Tag.w_p, Namespace.w's URI with "p" gives true, while "P"
        // or "pPr" gives false; a null from getURI() yields false rather than an exception.
        return uri.equals(namespace.getURI()) && localName.equals(name);
    }
}

/*
 * Holds document-wide settings and writes them out as a single w:docPr XML element. Most on/off
 * settings are stored as bits in two int fields. The first uses all 32 bits and the second uses
 * its low 17; each set_ method sets or clears one bit, and each is_ method tests it. Numeric,
 * string and child-object settings each have their own field. exportXML walks the settings in a
 * fixed order, calling the write_ helpers and the exportXML of child objects against one shared
 * SimpleXmlSerializer, so every child element lands inside the open w:docPr. Many numeric settings
 * are written only when they differ from a fixed value, and private lookups turn the view, zoom
 * and document type codes into attribute text.
 */
package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.Debug;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.xmlmodel.IXMLExporter;
import com.tf.write.util.Converter;

import java.io.IOException;

public final class W_docPr implements IXMLExporter {

    /**
     * write_pixelsPerInch compares against this value: w:pixelsPerInch is written only when the
     * stored resolution differs from it, so a value equal to Converter.SCREEN_RESOLUTION leaves
     * the element out of the output.
     */
    public static final int DEFAULT_PIXELSPERINCH = Converter.SCREEN_RESOLUTION;

    /* Boolean Attributes */

    /* All 32 bits are used. */
    private int _flag1 = 0;
    /* The first 17bits is to apply. */
    private int _flag2 = 0;

    // 00000000000000000000000000000001
    private static final int _mask_autoHyphenation = 1;

    // 00000000000000000000000000000010
    private static final int _mask_doNotHyphenateCap = 2;

    // 00000000000000000000000000000100
    private static final int _mask_removePersonalInformation = 4;

    // 00000000000000000000000000001000
    private static final int _mask_dontDisplayPageBoundaries = 8;

    // 00000000000000000000000000010000
    private static final int _mask_displayBackgroundShape = 16;

    // 00000000000000000000000000100000
    private static final int _mask_printPostScriptOverText = 32;

    // 00000000000000000000000001000000
    private static final int _mask_printFractionalCharacterWidth = 64;

    // 00000000000000000000000010000000
    private static final int _mask_printFormsData = 128;

    // 00000000000000000000000100000000
    private static final int _mask_embedTrueTypeFonts = 256;

    // 00000000000000000000001000000000
    private static final int _mask_doNotEmbedSystemFonts = 512;

    // 00000000000000000000010000000000
    private static final int _mask_saveSubsetFonts = 1024;

    // 00000000000000000000100000000000
    private static final int _mask_saveFormsData = 2048;

    // 00000000000000000001000000000000
    private static final int _mask_mirrorMargins = 4096;

    // 00000000000000000010000000000000
    private static final int _mask_alignBordersAndEdges = 8192;

    // 00000000000000000100000000000000
    private static final int _mask_bordersDontSurroundHeader = 16384;

    // 00000000000000001000000000000000
    private static final int _mask_bordersDontSurroundFooter = 32768;

    // 00000000000000010000000000000000
    private static final int _mask_gutterAtTop = 65536;

    // 00000000000000100000000000000000
    private static final int _mask_hideSpellingErrors = 131072;

    // 00000000000001000000000000000000
    private static final int _mask_hideGrammaticalErrors = 262144;

    // 00000000000010000000000000000000
    private static final int _mask_formsDesign = 524288;

    // 00000000000100000000000000000000
    private static final int _mask_linkStyles = 1048576;

    // 00000000001000000000000000000000
    private static final int _mask_trackRevisions = 2097152;

    // 00000000010000000000000000000000
    private static final int _mask_autoFormatOverride = 4194304;

    // 00000000100000000000000000000000
    private static final int _mask_showEnvelope = 8388608;

    // 00000001000000000000000000000000
    private static final int _mask_evenAndOddHeaders = 16777216;

    // 00000010000000000000000000000000
    private static final int _mask_bookFoldRevPrinting = 33554432;

    // 00000100000000000000000000000000
    private static final int _mask_bookFoldPrinting = 67108864;

    // 00001000000000000000000000000000
    private static final int _mask_useMarginsForDrawingGridOrigin = 134217728;

    // 00010000000000000000000000000000
    private static final int _mask_doNotShadeFormData = 268435456;

    // 00100000000000000000000000000000
    private static final int _mask_punctuationKerning = 536870912;

    // 01000000000000000000000000000000
    private static final int _mask_printTwoOnOne = 1073741824;

    // 10000000000000000000000000000000
    private static final int _mask_strictFirstAndLastChars = 0x80000000;

    // 00000000000000000000000000000001
    private static final int _mask_xml_optimizeForBrowser = 1;

    // 00000000000000000000000000000010
    private static final int _mask_xml_relyOnVML = 2;

    // 00000000000000000000000000000100
    private static final int _mask_xml_allowPNG = 4;

    // 00000000000000000000000000001000
    private static final int _mask_xml_doNotRelyOnCSS = 8;

    // 00000000000000000000000000010000
    private static final int _mask_xml_doNotSaveWebPagesAsSingleFile = 0x10;

    // 00000000000000000000000000100000
    private static final int _mask_xml_doNotOrganizeInFolder = 0x20;

    // 00000000000000000000000001000000
    private static final int _mask_xml_doNotUseLongFileNames = 0x40;

    // 00000000000000000000000010000000
    private static final int _mask_xml_savePreviewPicture = 0x80;

    // 00000000000000000000000100000000
    private static final int _mask_xml_validateAgainstSchema = 0x100;

    // 00000000000000000000001000000000
    private static final int _mask_xml_saveInvalidXML = 0x200;

    // 00000000000000000000010000000000
    private static final int _mask_xml_ignoreMixedContent = 0x400;

    // 00000000000000000000100000000000
    private static final int _mask_xml_alwaysShowPlaceholderText = 0x800;

    // 00000000000000000001000000000000
    private static final int _mask_xml_doNotUnderlineInvalidXML = 0x1000;

    // 00000000000000000010000000000000
    private static final int _mask_xml_removeWordSchemaOnSave = 0x2000;

    // 00000000000000000100000000000000
    private static final int _mask_xml_useXSLTWhenSaving = 0x4000;

    // 00000000000000001000000000000000
    private static final int _mask_xml_showXMLTags = 0x8000;

    // 00000000000000010000000000000000
    private static final int _mask_xml_alwaysMergeEmptyNamespace = 0x10000;

    /* Default 0 */
    private int _consecutiveHyphenLimit = 0;

    /**
     * Written as w:hyphenationZone only when it differs from 360, so the starting value produces
     * no element. The setter's debug check accepts 0 to 31680.
     */
    private int _hyphenationZone = 360;

    /* Default 720 */
    private int _defaultTabStop = 720;

    /**
     * Zero means nothing is written: write_bookFoldPrintingSheets skips the element for 0. The
     * setter's debug check expects a multiple of four that is no lower than -4.
     */
    private int _bookFoldPrintingSheets = 0;

    /* Default 180 */
    private int _drawingGridHorizontalSpacing = 180;

    /* Default 180 */
    private int _drawingGridVerticalSpacing = 180;

    private int _displayHorizontalDrawingGridEvery = 0;

    /* Default 2 */
    private int _displayVerticalDrawingGridEvery = 2;

    /* Default 1701 */
    private int _drawingGridHorizontalOrigin = 1701;

    /* Default 1985 */
    private int _drawingGridVerticalOrigin = 1985;

    /* Default print */
    private int _view = 1;

    /**
     * Always written as the w:percent attribute of w:zoom, even when no zoom code is set. The
     * setter's debug check accepts 0 or 10 to 500.
     */
    private int _zoom_percent = 100;

    /* Default none */
    private int _zoom_val = 0;

    /**
     * Optional child. Null means write_proofState writes nothing; otherwise the object's own
     * exportXML writes its element.
     */
    private W_proofState _proofState = null;

    /**
     * Written as w:attachedTemplate whenever it is non-null. With this starting value the element
     * appears unless set_attachedTemplate(null) is called.
     */
    private String _attachedTemplate = "";

    /* Default not-specified */
    private int _documentType = 0;

    /**
     * Optional child, exported between w:documentType and w:trackRevisions when non-null.
     */
    private W_revisionView _revisionView = null;

    /**
     * Exported by write_documentProtection right after the trackRevisions flag, when non-null.
     */
    private W_documentProtection _documentProtection = null;

    /**
     * Exported by write_clickAndTypeStyle after w:showEnvelope, when non-null.
     */
    private W_clickAndTypeStyle _clickAndTypeStyle = null;

    /**
     * Exported right after the click-and-type style, when non-null.
     */
    private W_defaultTableStyle _defaultTableStyle = null;

    /**
     * Exported near the end of w:docPr, after the XML flags and before the endnote settings, when
     * non-null.
     */
    private W_footnotePr _footnotePr = null;

    /**
     * Exported between the footnote settings and compat, when non-null.
     */
    private W_endnotePr _endnotePr = null;

    /**
     * The constructor replaces this null with a new object, so w:characterSpacingControl output is
     * produced by default. Calling set_characterSpacingControl(null) drops it.
     */
    private W_characterSpacingControl _characterSpacingControl = null;

    /**
     * Inner content of w:noLineBreaksAfter. write_noLineBreaksAfter opens and closes that wrapping
     * element itself and lets this object write only what goes between.
     */
    private KinsokuProperty noLineBreaksAfter = null;

    /**
     * Inner content of w:noLineBreaksBefore. As with noLineBreaksAfter, this class writes the
     * wrapping element around the object's own output.
     */
    private KinsokuProperty noLineBreaksBefore = null;

    /**
     * Starts at the screen resolution, which is exactly the value for which write_pixelsPerInch
     * writes nothing.
     */
    private int _pixelsPerInch = DEFAULT_PIXELSPERINCH;

    /**
     * Exported by write_targetScreenSz right after pixelsPerInch, when non-null.
     */
    private W_targetScreenSz _targetScreenSz = null;

    /**
     * Created by the constructor and exported as the last child inside w:docPr when non-null.
     */
    private W_compat _compat = null;

    /**
     * Sets up the non-zero starting state. It turns on three bits in _flag1 and two in _flag2, so
     * a fresh object exports w:bordersDontSurroundHeader, w:bordersDontSurroundFooter,
     * w:displayBackgroundShape, w:optimizeForBrowser and a bare w:validateAgainstSchema. It also
     * creates the character spacing control and compat children, so both are exported unless they
     * are replaced with null.
     */
    public W_docPr() {
        set_bordersDontSurroundHeader(true);
        set_bordersDontSurroundFooter(true);
        set_displayBackgroundShape(true);
        set_optimizeForBrowser(true);
        set_validateAgainstSchema(true);

        this._characterSpacingControl = new W_characterSpacingControl(0);

        _compat = new W_compat();
    }

    /* Export the docPr element */
    @Override
    public final void exportXML(W_wordDocument wdoc, SimpleXmlSerializer xs) throws InvalidFormatException, IOException {

        //start
        xs.writeStartElement("w:docPr");

        // View
        if (this.toViewString() != null) {
            // This branch runs only when _view maps to a name. For the default code 1 it writes
            // w:view with w:val="print"; a code outside 0 to 5 gives null and leaves the element
            // out. toViewString is evaluated twice, once for the test and once for the value.
            xs.writeStartElement("w:view");
            xs.writeAttribute("w:val", this.toViewString());
            // end
            xs.writeEndElement();
        }

        // Zoom
        {
            // start
            xs.writeStartElement("w:zoom");

            // w:val
            if (this._zoom_val != 0 && this.toZoomValString() != null) {
                // w:val is added only for a non-zero zoom code, so code 0 (which maps to "none")
                // never appears here. For example, code 2 writes w:val="best-fit" beside the
                // percent.
                xs.writeAttribute("w:val", this.toZoomValString());
            }

            // w:percent
            xs.writeAttribute("w:percent", Integer.toString(this._zoom_percent));

            // w:zoom is written in every export, even with only the percent attribute. With the
            // starting values it carries w:percent="100".
            xs.writeEndElement();
        }

        // From here, the order of calls is the order of children in the output, because the
        // serializer writes each element as it is called. A new setting must be placed at the
        // right point in this sequence, not appended anywhere.
        this.write_removePersonalInformation(xs);

        // dontDisplayPageBoundaries
        if (this.is_dontDisplayPageBoundaries()) {
            xs.writeEmptyElement("w:dontDisplayPageBoundaries");
        }

        // This bit is on after construction, so the element appears unless
        // set_displayBackgroundShape(false) was called.
        this.write_displayBackgroundShape(xs);

        this.write_printPostScriptOverText(xs);
        this.write_printFractionCharacterWidth(xs);
        this.write_printFormsData(xs);
        // Each write_ call here writes an empty element when its bit is set and nothing when it is
        // clear.
        this.write_embedTrueTypeFonts(xs);

        // doNotEmbedSystemFonts
        if (this.is_doNotEmbedSystemFonts()) {
            xs.writeEmptyElement("w:doNotEmbedSystemFonts");
        }

        this.write_saveSubsetFonts(xs);
        this.write_saveFormsData(xs);
        this.write_mirrorMargins(xs);
        this.write_alignBordersAndEdges(xs);
        // Both border bits are set by the constructor, so a fresh object writes both of these
        // elements.
        this.write_bordersDontSurroundHeader(xs);
        this.write_bordersDontSurroundFooter(xs);
        this.write_gutterAtTop(xs);
        this.write_hideSpellingErrors(xs);
        this.write_hideGrammaticalErrors(xs);
        // Child objects get the same wdoc and serializer, and any InvalidFormatException they
        // raise passes straight out of exportXML with w:docPr still open.
        this.write_proofState(wdoc, xs);
        this.write_formsDesign(xs);

        // attachedTemplate
        if (this._attachedTemplate != null) {
            // _attachedTemplate is non-null unless it was explicitly set to null, so this element
            // is present in most exports.
            xs.writeStartElement("w:attachedTemplate");
            xs.writeAttribute("w:val", this._attachedTemplate);
            // end
            xs.writeEndElement();
        }

        // linkStyles
        if (this.is_linkStyles()) {
            xs.writeEmptyElement("w:linkStyles");
        }

        // Writes w:documentType only for codes 1 and 2. Code 0, the default, writes nothing.
        this.write_documentType(xs);

        // revisionView
        if (this._revisionView != null) {
            // Written after w:documentType and before w:trackRevisions when the child is present.
            this._revisionView.exportXML(wdoc, xs);
        }

        this.write_trackRevisions(xs);
        this.write_documentProtection(wdoc, xs);
        this.write_autoFormatOverride(xs);
        // w:defaultTabStop is written in every export, including at its starting value of 720.
        this.write_defaultTabStop(xs);
        // Writes up to four hyphenation elements at this position: autoHyphenation,
        // consecutiveHyphenLimit, hyphenationZone and doNotHyphenateCaps.
        this.write_hyphenation(xs);

        // showEnvelope
        this.write_showEnvelop(xs);

        // Style children are written only when present; null skips them silently.
        this.write_clickAndTypeStyle(wdoc, xs);
        this.write_defaultTableStyle(wdoc, xs);
        this.write_evenAndOddHeaders(xs);
        this.write_bookFoldRevPrinting(xs);
        this.write_bookFoldPrinting(xs);
        // From here to the origin block, the helpers compare stored numbers with fixed values
        // instead of testing flag bits; each helper notes the value that suppresses its output.
        this.write_bookFoldPrintingSheets(xs);
        this.write_drawingGridHorizontalSpacing(xs);
        this.write_drawingGridVerticalSpacing(xs);
        this.write_displayHorizontalDrawingGirdEvery(xs);
        this.write_displayVerticalDrawingGridEvery(xs);

        // useMarginForDrawingGridOrigin
        if (this.is_useMarginsForDrawingGridOrigin()) {

            // The two origin values are written only together with this flag, so stored origins
            // have no effect on the output while the flag is clear. For example, with the flag on
            // and untouched fields, the output carries 1701 and 1985.
            xs.writeEmptyElement("w:useMarginsForDrawingGridOrigin");

            // drawingGridHorizontalOrigin
            xs.writeStartElement("w:drawingGridHorizontalOrigin");
            xs.writeAttribute("w:val", Integer.toString(this._drawingGridHorizontalOrigin));
            // end
            xs.writeEndElement();

            // drawingGridVerticalOrigin
            xs.writeStartElement("w:drawingGridVerticalOrigin");
            xs.writeAttribute("w:val", Integer.toString(this._drawingGridVerticalOrigin));
            // end
            xs.writeEndElement();
        }

        // Flags from _flag1 continue here, interleaved with the character spacing child.
        this.write_doNotShadeFormData(xs);

        // punctuationKerning
        if (this.is_punctuationKerning()) {
            xs.writeEmptyElement("w:punctuationKerning");
        }

        // characterSpacingControl
        if (this._characterSpacingControl != null) {
            // Present by default because the constructor creates this child.
            this._characterSpacingControl.exportXML(wdoc, xs);
        }

        this.write_printTowOnOne(xs);

        // strictFirstAndLastChars
        if (this.is_strictFirstAndLastChars()) {
            xs.writeEmptyElement("w:strictFirstAndLastChars");
        }

        // The two line-break children come after strictFirstAndLastChars and before the browser
        // settings held in _flag2.
        this.write_noLineBreaksAfter(wdoc, xs);
        this.write_noLineBreaksBefore(wdoc, xs);
        // Settings from here on read bits of _flag2 instead of _flag1.
        this.write_optimizeForBrowser(xs);
        this.write_relyOnVML(xs);
        this.write_allowPNG(xs);
        this.write_doNotRelyOnCSS(xs);

        // doNotSaveWebPagesAsSingleFile
        if (this.is_doNotSaveWebPagesAsSingleFile()) {
            xs.writeEmptyElement("w:doNotSaveWebPagesAsSingleFile");
        }

        this.write_doNotOrganizeInFolder(xs);
        this.write_doNotUseLongFileNames(xs);
        // Skipped when the resolution equals DEFAULT_PIXELSPERINCH, which is the starting value.
        this.write_pixelsPerInch(xs);
        this.write_targetScreenSz(wdoc, xs);
        this.write_savePreviewPicture(xs);

        // validateAgainstSchema
        if (this.is_validateAgainstSchema()) {
            // Unlike most flags, this one is written in both states: a set bit gives an empty
            // element and a clear bit writes w:val="off". The constructor sets the bit, so the
            // bare form is what a fresh object writes.
            xs.writeEmptyElement("w:validateAgainstSchema");
        } else {
            // write w:val="off"
            xs.writeStartElement("w:validateAgainstSchema");
            xs.writeAttribute("w:val", "off");
            // end
            xs.writeEndElement();
        }

        // These three helpers also write w:val="off" when their bit is clear, so each of their
        // elements appears in every export.
        this.write_saveInvalidXML(xs);
        this.write_ignoreMixedContent(xs);
        this.write_alwaysShowPlaceholderText(xs);

        // doNotUnderlineInvalidXML
        if (this.is_doNotUnderlineInvalidXML()) {
            xs.writeEmptyElement("w:doNotUnderlineInvalidXML");
        }

        // removeWordSchemaOnSave
        if (this.is_removeWordSchemaOnSave()) {
            xs.writeEmptyElement("w:removeWordSchemaOnSave");
        }

        // These three are plain flags again: a clear bit writes nothing.
        this.write_useXSLTWhenSaving(xs);
        this.write_showXMLTags(xs);
        this.write_alwaysMergeEmptyNamespace(xs);

        // footnotePr
        if (this._footnotePr != null) {
            // The footnote, endnote and compat settings are the last children, in that order.
            this._footnotePr.exportXML(wdoc, xs);
        }

        // endnotePr
        if (this._endnotePr != null) {
            this._endnotePr.exportXML(wdoc, xs);
        }

        // compat
        if (this._compat != null) {
            // Non-null by default because the constructor creates it. Setting it to null drops the
            // compat output.
            this._compat.exportXML(wdoc, xs);
        }

        // end
        xs.writeEndElement();
    }

    /**
     * Writes the empty element only when the bit is set. A clear bit writes nothing, so absence of
     * the element stands for off.
     */
    public final void write_removePersonalInformation(SimpleXmlSerializer xs) throws IOException {
        if (this.is_removePersonalInformation()) {
            xs.writeEmptyElement("w:removePersonalInformation");
        }
    }

    public final void write_displayBackgroundShape(SimpleXmlSerializer xs) throws IOException {
        if (this.is_displayBackgroundShape()) {
            xs.writeEmptyElement("w:displayBackgroundShape");
        }
    }

    /**
     * Follows the same set-or-nothing pattern as the other single-flag helpers.
     */
    public final void write_printPostScriptOverText(SimpleXmlSerializer xs) throws IOException {
        if (this.is_printPostScriptOverText()) {
            xs.writeEmptyElement("w:printPostScriptOverText");
        }
    }

    /**
     * Tests the printFractionalCharacterWidth bit and writes the element under that spelling, even
     * though the method name differs.
     */
    public final void write_printFractionCharacterWidth(SimpleXmlSerializer xs) throws IOException {
        if (this.is_printFractionalCharacterWidth()) {
            xs.writeEmptyElement("w:printFractionalCharacterWidth");
        }
    }

    public final void write_printFormsData(SimpleXmlSerializer xs) throws IOException {
        if (this.is_printFormsData()) {
            xs.writeEmptyElement("w:printFormsData");
        }
    }

    public final void write_embedTrueTypeFonts(SimpleXmlSerializer xs) throws IOException {
        if (this.is_embedTrueTypeFonts()) {
            xs.writeEmptyElement("w:embedTrueTypeFonts");
        }
    }

    public final void write_saveSubsetFonts(SimpleXmlSerializer xs) throws IOException {
        if (this.is_saveSubsetFonts()) {
            xs.writeEmptyElement("w:saveSubsetFonts");
        }
    }

    public final void write_saveFormsData(SimpleXmlSerializer xs) throws IOException {
        if (this.is_saveFormsData()) {
            xs.writeEmptyElement("w:saveFormsData");
        }
    }

    public final void write_mirrorMargins(SimpleXmlSerializer xs) throws IOException {
        if (this.is_mirrorMargins()) {
            xs.writeEmptyElement("w:mirrorMargins");
        }
    }

    public final void write_alignBordersAndEdges(SimpleXmlSerializer xs) throws IOException {
        if (this.is_alignBordersAndEdges()) {
            xs.writeEmptyElement("w:alignBordersAndEdges");
        }
    }

    /**
     * Because the constructor sets this bit, the element appears unless the flag was cleared.
     */
    public final void write_bordersDontSurroundHeader(SimpleXmlSerializer xs) throws IOException {
        if (this.is_bordersDontSurroundHeader()) {
            xs.writeEmptyElement("w:bordersDontSurroundHeader");
        }
    }

    public final void write_bordersDontSurroundFooter(SimpleXmlSerializer xs) throws IOException {
        if (this.is_bordersDontSurroundFooter()) {
            xs.writeEmptyElement("w:bordersDontSurroundFooter");
        }
    }

    public final void write_gutterAtTop(SimpleXmlSerializer xs) throws IOException {
        if (this.is_gutterAtTop()) {
            xs.writeEmptyElement("w:gutterAtTop");
        }
    }

    public final void write_hideSpellingErrors(SimpleXmlSerializer xs) throws IOException {
        if (this.is_hideSpellingErrors()) {
            xs.writeEmptyElement("w:hideSpellingErrors");
        }
    }

    public final void write_hideGrammaticalErrors(SimpleXmlSerializer xs) throws IOException {
        if (this.is_hideGrammaticalErrors()) {
            xs.writeEmptyElement("w:hideGrammaticalErrors");
        }
    }

    /**
     * Delegates to the child's exportXML when it is present; null writes nothing. The wdoc is
     * passed through for the child's use.
     */
    public final void write_proofState(W_wordDocument wdoc, SimpleXmlSerializer xs) throws InvalidFormatException,
            IOException {
        if (this._proofState != null) {
            this._proofState.exportXML(wdoc, xs);
        }
    }

    public final void write_formsDesign(SimpleXmlSerializer xs) throws IOException {
        if (this.is_formsDesign()) {
            xs.writeEmptyElement("w:formsDesign");
        }
    }

    public final void write_documentType(SimpleXmlSerializer xs) throws IOException {
        // documentType
        if (this._documentType != 0 && this.toDocumentTypeString() != null) {
            xs.writeStartElement("w:documentType");
            xs.writeAttribute("w:val", this.toDocumentTypeString());
            // end
            xs.writeEndElement();
        }
    }

    public final void write_trackRevisions(SimpleXmlSerializer xs) throws IOException {
        if (this.is_trackRevisions()) {
            xs.writeEmptyElement("w:trackRevisions");
        }
    }

    /**
     * Null writes nothing. Otherwise the child writes its own element, and its
     * InvalidFormatException reaches the caller unchanged.
     */
    public final void write_documentProtection(W_wordDocument wdoc, SimpleXmlSerializer xs) throws InvalidFormatException,
            IOException {
        if (this._documentProtection != null) {
            this._documentProtection.exportXML(wdoc, xs);
        }
    }

    public final void write_autoFormatOverride(SimpleXmlSerializer xs) throws IOException {
        if (this.is_autoFormatOverride()) {
            xs.writeEmptyElement("w:autoFormatOverride");
        }
    }

    /**
     * Has no condition at all: the stored tab stop, 720 unless changed, is always written as
     * w:val.
     */
    public final void write_defaultTabStop(SimpleXmlSerializer xs) throws IOException {
        xs.writeStartElement("w:defaultTabStop");
        xs.writeAttribute("w:val", Integer.toString(this._defaultTabStop));
        // end
        xs.writeEndElement();
    }

    /**
     * Tests the showEnvelope bit and writes w:showEnvelope; only the method name is spelled
     * differently.
     */
    public final void write_showEnvelop(SimpleXmlSerializer xs) throws IOException {
        if (this.is_showEnvelope()) {
            xs.writeEmptyElement("w:showEnvelope");
        }
    }

    public final void write_clickAndTypeStyle(W_wordDocument wdoc, SimpleXmlSerializer xs) throws InvalidFormatException,
            IOException {
        if (this._clickAndTypeStyle != null) {
            this._clickAndTypeStyle.exportXML(wdoc, xs);
        }
    }

    public final void write_defaultTableStyle(W_wordDocument wdoc, SimpleXmlSerializer xs) throws InvalidFormatException,
            IOException {
        if (this._defaultTableStyle != null) {
            this._defaultTableStyle.exportXML(wdoc, xs);
        }
    }

    public final void write_evenAndOddHeaders(SimpleXmlSerializer xs) throws IOException {
        if (this.is_evenAndOddHeaders()) {
            xs.writeEmptyElement("w:evenAndOddHeaders");
        }
    }

    public final void write_bookFoldRevPrinting(SimpleXmlSerializer xs) throws IOException {
        if (this.is_bookFoldRevPrinting()) {
            xs.writeEmptyElement("w:bookFoldRevPrinting");
        }
    }

    public final void write_bookFoldPrinting(SimpleXmlSerializer xs) throws IOException {
        if (this.is_bookFoldPrinting()) {
            xs.writeEmptyElement("w:bookFoldPrinting");
        }
    }

    /**
     * Skips the element only for 0. Negative values allowed by the setter, such as -4, are written
     * as they are.
     */
    public final void write_bookFoldPrintingSheets(SimpleXmlSerializer xs) throws IOException {
        // bookFoldPrintingSheets
        if (this._bookFoldPrintingSheets != 0) {
            xs.writeStartElement("w:bookFoldPrintingSheets");
            xs.writeAttribute("w:val", Integer.toString(this._bookFoldPrintingSheets));
            // end
            xs.writeEndElement();
        }
    }

    /**
     * Omitted only when the spacing is 180, the starting value. For example, 360 writes
     * w:val="360".
     */
    public final void write_drawingGridHorizontalSpacing(SimpleXmlSerializer xs) throws IOException {
        // drawingGridHorizontalSpacing
        if (this._drawingGridHorizontalSpacing != 180) {
            xs.writeStartElement("w:drawingGridHorizontalSpacing");
            xs.writeAttribute("w:val", Integer.toString(this._drawingGridHorizontalSpacing));
            // end
            xs.writeEndElement();
        }
    }

    /**
     * Same rule as the horizontal spacing: 180 is left out and any other value is written.
     */
    public final void write_drawingGridVerticalSpacing(SimpleXmlSerializer xs) throws IOException {
    // drawingGridVerticalSpacing
        if (this._drawingGridVerticalSpacing != 180) {
            xs.writeStartElement("w:drawingGridVerticalSpacing");
            xs.writeAttribute("w:val", Integer.toString(this._drawingGridVerticalSpacing));
            // end
            xs.writeEndElement();
        }
    }

    /**
     * Emitted for every value other than 1, with the stored number as w:val.
     */
    public final void write_displayHorizontalDrawingGirdEvery(SimpleXmlSerializer xs) throws IOException {
        // displayHorizontalDrawingGridEvery
        if (this._displayHorizontalDrawingGridEvery != 1) {
            xs.writeStartElement("w:displayHorizontalDrawingGridEvery");
            xs.writeAttribute("w:val", Integer.toString(this._displayHorizontalDrawingGridEvery));
            // end
            xs.writeEndElement();
        }
    }

    /**
     * Emitted for every value other than 1. With the starting value of 2, this element is written
     * with w:val="2".
     */
    public final void write_displayVerticalDrawingGridEvery(SimpleXmlSerializer xs) throws IOException {
        // displayVerticalDrawingGridEvery
        if (this._displayVerticalDrawingGridEvery != 1) {
            xs.writeStartElement("w:displayVerticalDrawingGridEvery");
            xs.writeAttribute("w:val", Integer.toString(this._displayVerticalDrawingGridEvery));
            // end
            xs.writeEndElement();
        }
    }

    public final void write_doNotShadeFormData(SimpleXmlSerializer xs) throws IOException {
        if (this.is_doNotShadeFormData()) {
            xs.writeEmptyElement("w:doNotShadeFormData");
        }
    }

    /**
     * Tests the printTwoOnOne bit and writes w:printTwoOnOne under the correct spelling, despite
     * the method name.
     */
    public final void write_printTowOnOne(SimpleXmlSerializer xs) throws IOException {
        if (this.is_printTwoOnOne()) {
            xs.writeEmptyElement("w:printTwoOnOne");
        }
    }

    /**
     * Opens w:noLineBreaksAfter, lets the property object write its content, then closes the
     * element, so the object must not write this wrapper itself. Null writes nothing.
     */
    public final void write_noLineBreaksAfter(W_wordDocument wdoc, SimpleXmlSerializer xs) throws InvalidFormatException,
            IOException {
        if (noLineBreaksAfter != null) {
            xs.writeStartElement("w:noLineBreaksAfter");
            noLineBreaksAfter.exportXML(wdoc, xs);
            xs.writeEndElement();
        }
    }

    /**
     * Same wrapping as write_noLineBreaksAfter, but for w:noLineBreaksBefore. Its throws clause
     * lists the same two exceptions in the other order.
     */
    public final void write_noLineBreaksBefore(W_wordDocument wdoc, SimpleXmlSerializer xs) throws IOException,
            InvalidFormatException {
        if (noLineBreaksBefore != null) {
            xs.writeStartElement("w:noLineBreaksBefore");
            noLineBreaksBefore.exportXML(wdoc, xs);
            xs.writeEndElement();
        }
    }

    public final void write_optimizeForBrowser(SimpleXmlSerializer xs) throws IOException {
        if (this.is_optimizeForBrowser()) {
            xs.writeEmptyElement("w:optimizeForBrowser");
        }
    }

    public final void write_relyOnVML(SimpleXmlSerializer xs) throws IOException {
        if (this.is_relyOnVML()) {
            xs.writeEmptyElement("w:relyOnVML");
        }
    }

    public final void write_allowPNG(SimpleXmlSerializer xs) throws IOException {
        if (this.is_allowPNG()) {
            xs.writeEmptyElement("w:allowPNG");
        }
    }

    public final void write_doNotRelyOnCSS(SimpleXmlSerializer xs) throws IOException {
        if (this.is_doNotRelyOnCSS()) {
            xs.writeEmptyElement("w:doNotRelyOnCSS");
        }
    }

    public final void write_doNotOrganizeInFolder(SimpleXmlSerializer xs) throws IOException {
        if (this.is_doNotOrganizeInFolder()) {
            xs.writeEmptyElement("w:doNotOrganizeInFolder");
        }
    }

    public final void write_doNotUseLongFileNames(SimpleXmlSerializer xs) throws IOException {
        if (this.is_doNotUseLongFileNames()) {
            xs.writeEmptyElement("w:doNotUseLongFileNames");
        }
    }

    /**
     * Omitted when the value equals DEFAULT_PIXELSPERINCH. For example, a stored 120 on a platform
     * whose screen resolution is 96 writes w:val="120".
     */
    public final void write_pixelsPerInch(SimpleXmlSerializer xs) throws IOException {
        if (this._pixelsPerInch != DEFAULT_PIXELSPERINCH) {
            // start
            xs.writeStartElement("w:pixelsPerInch");

            // val
            xs.writeAttribute("w:val", Integer.toString(this._pixelsPerInch));

            // end
            xs.writeEndElement();
        }
    }

    /**
     * Null writes nothing; otherwise the child exports its own element.
     */
    public final void write_targetScreenSz(W_wordDocument wdoc, SimpleXmlSerializer xs) throws InvalidFormatException, IOException {
        if (this._targetScreenSz != null) {
            this._targetScreenSz.exportXML(wdoc, xs);
        }
    }

    public final void write_savePreviewPicture(SimpleXmlSerializer xs) throws IOException {
        if (this.is_savePreviewPicture()) {
            xs.writeEmptyElement("w:savePreviewPicture");
        }
    }

    /**
     * Writes the element in both states: empty when the bit is set, and with w:val="off" when it
     * is clear.
     */
    public final void write_saveInvalidXML(SimpleXmlSerializer xs) throws IOException {
        if (this.is_saveInvalidXML()) {
            xs.writeEmptyElement("w:saveInvalidXML");
        } else {
            // write w:val="off"
            xs.writeStartElement("w:saveInvalidXML");
            xs.writeAttribute("w:val", "off");
            // end
            xs.writeEndElement();
        }
    }

    /**
     * Same two-state output as write_saveInvalidXML, for the ignoreMixedContent bit.
     */
    public final void write_ignoreMixedContent(SimpleXmlSerializer xs) throws IOException {
        if (this.is_ignoreMixedContent()) {
            xs.writeEmptyElement("w:ignoreMixedContent");
        } else {
            // write w:val="off"
            xs.writeStartElement("w:ignoreMixedContent");
            xs.writeAttribute("w:val", "off");
            // end
            xs.writeEndElement();
        }
    }

    /**
     * Same two-state output, for the alwaysShowPlaceholderText bit.
     */
    public final void write_alwaysShowPlaceholderText(SimpleXmlSerializer xs) throws IOException {
        if (this.is_alwaysShowPlaceholderText()) {
            xs.writeEmptyElement("w:alwaysShowPlaceholderText");
        } else {
            // write w:val="off"
            xs.writeStartElement("w:alwaysShowPlaceholderText");
            xs.writeAttribute("w:val", "off");
            // end
            xs.writeEndElement();
        }
    }

    public final void write_useXSLTWhenSaving(SimpleXmlSerializer xs) throws IOException {
        if (this.is_useXSLTWhenSaving()) {
            xs.writeEmptyElement("w:useXSLTWhenSaving");
        }
    }

    public final void write_showXMLTags(SimpleXmlSerializer xs) throws IOException {
        if (this.is_showXMLTags()) {
            xs.writeEmptyElement("w:showXMLTags");
        }
    }

    public final void write_alwaysMergeEmptyNamespace(SimpleXmlSerializer xs) throws IOException {
        if (this.is_alwaysMergeEmptyNamespace()) {
            xs.writeEmptyElement("w:alwaysMergeEmptyNamespace");
        }
    }
    
    /**
     * "autoHyphenation", "consecutiveHyphenLimit", "hyphenationZone", "doNotHyphenateCaps"
     */
    public final void write_hyphenation(SimpleXmlSerializer xs) throws IOException {
        // autoHyphenation
        if (this.is_autoHyphenation()) {
            // Written as an empty element when the autoHyphenation bit, the lowest bit of _flag1,
            // is set.
            xs.writeEmptyElement("w:autoHyphenation");
        }
        // consecutiveHyphenLimit
        if (this._consecutiveHyphenLimit != 0) {
            // Zero, the starting value, writes nothing. For example, 3 gives w:val="3".
            xs.writeStartElement("w:consecutiveHyphenLimit");
            xs.writeAttribute("w:val", Integer.toString(this._consecutiveHyphenLimit));
            // end
            xs.writeEndElement();
        }
        // hyphenationZone
        if (this._hyphenationZone != 360) {
            // The starting value 360 writes nothing. Any other value, including 0, is written.
            xs.writeStartElement("w:hyphenationZone");
            xs.writeAttribute("w:val", Integer.toString(this._hyphenationZone));
            // end
            xs.writeEndElement();
        }
        /* doNotHyphenateCaps */
        if (this.is_doNotHyphenateCaps()) {
            // Tests the bit named _mask_doNotHyphenateCap and writes w:doNotHyphenateCaps.
            xs.writeEmptyElement("w:doNotHyphenateCaps");
        }
    }

    /**
     * Stores a view code. In toViewString, codes 0 to 5 map to none, print, outline, master-pages,
     * normal and web. The range is checked only when Debug.DEBUG is on; otherwise any int is kept,
     * and an unmapped one makes exportXML skip w:view.
     */
    public final void set_view(int val) {
        if (Debug.DEBUG) {
            Debug.ASSERT(val == 0 || val == 4 || val == 1
                    || val == 2 || val == 5 || val == 3,
                    "invalid", true);
        }

        this._view = val;
    }

    /**
     * The range check runs only under Debug.DEBUG. In normal runs any int is stored and later
     * written as w:percent without change.
     */
    public final void set_zoom_percent(int val) {
        if (Debug.DEBUG) {
            Debug.ASSERT((val >= 10 && val <= 500) || val == 0, "invalid", true);
        }

        this._zoom_percent = val;
    }

    /**
     * Codes 0 to 3 map to none, full-page, best-fit and text-fit. Only non-zero codes reach the
     * output as w:val on w:zoom.
     */
    public final void set_zoom_val(int val) {
        if (Debug.DEBUG) {
            Debug.ASSERT(val == 0 || val == 1 || val == 2
                    || val == 3, "invalid", true);
        }

        this._zoom_val = val;
    }

    /**
     * Sets the bit with OR or clears it with AND of the complement, leaving every other bit
     * unchanged. For example, with _flag1 at 0x10, passing true gives 0x14 and passing false gives
     * back 0x10. The same pattern is used by every boolean setter below.
     */
    public final void set_removePersonalInformation(boolean val) {
        if (val) {
            _flag1 |= _mask_removePersonalInformation;
        } else {
            _flag1 &= (~_mask_removePersonalInformation);
        }
    }

    public final void set_dontDisplayPageBoundaries(boolean val) {
        if (val) {
            _flag1 |= _mask_dontDisplayPageBoundaries;
        } else {
            _flag1 &= (~_mask_dontDisplayPageBoundaries);
        }
    }

    /**
     * Clearing this bit is the only way to suppress w:displayBackgroundShape, which the
     * constructor turns on.
     */
    public final void set_displayBackgroundShape(boolean val) {
        if (val) {
            _flag1 |= _mask_displayBackgroundShape;
        } else {
            _flag1 &= (~_mask_displayBackgroundShape);
        }
    }

    public final void set_printPostScriptOverText(boolean val) {
        if (val) {
            _flag1 |= _mask_printPostScriptOverText;
        } else {
            _flag1 &= (~_mask_printPostScriptOverText);
        }
    }

    public final void set_printFractionalCharacterWidth(boolean val) {
        if (val) {
            _flag1 |= _mask_printFractionalCharacterWidth;
        } else {
            _flag1 &= (~_mask_printFractionalCharacterWidth);
        }
    }

    public final void set_printFormsData(boolean val) {
        if (val) {
            _flag1 |= _mask_printFormsData;
        } else {
            _flag1 &= (~_mask_printFormsData);
        }
    }

    public final void set_embedTrueTypeFonts(boolean val) {
        if (val) {
            _flag1 |= _mask_embedTrueTypeFonts;
        } else {
            _flag1 &= (~_mask_embedTrueTypeFonts);
        }
    }

    public final void set_doNotEmbedSystemFonts(boolean val) {
        if (val) {
            _flag1 |= _mask_doNotEmbedSystemFonts;
        } else {
            _flag1 &= (~_mask_doNotEmbedSystemFonts);
        }
    }

    public final void set_saveSubsetFonts(boolean val) {
        if (val) {
            _flag1 |= _mask_saveSubsetFonts;
        } else {
            _flag1 &= (~_mask_saveSubsetFonts);
        }
    }

    public final void set_saveFormsData(boolean val) {
        if (val) {
            _flag1 |= _mask_saveFormsData;
        } else {
            _flag1 &= (~_mask_saveFormsData);
        }
    }

    public final void set_mirrorMargins(boolean val) {
        if (val) {
            _flag1 |= _mask_mirrorMargins;
        } else {
            _flag1 &= (~_mask_mirrorMargins);
        }
    }

    public final void set_alignBordersAndEdges(boolean val) {
        if (val) {
            _flag1 |= _mask_alignBordersAndEdges;
        } else {
            _flag1 &= (~_mask_alignBordersAndEdges);
        }
    }

    /**
     * Together with set_bordersDontSurroundFooter, this undoes one of the constructor's defaults
     * when called with false.
     */
    public final void set_bordersDontSurroundHeader(boolean val) {
        if (val) {
            _flag1 |= _mask_bordersDontSurroundHeader;
        } else {
            _flag1 &= (~_mask_bordersDontSurroundHeader);
        }
    }

    public final void set_bordersDontSurroundFooter(boolean val) {
        if (val) {
            _flag1 |= _mask_bordersDontSurroundFooter;
        } else {
            _flag1 &= (~_mask_bordersDontSurroundFooter);
        }
    }

    public final void set_gutterAtTop(boolean val) {
        if (val) {
            _flag1 |= _mask_gutterAtTop;
        } else {
            _flag1 &= (~_mask_gutterAtTop);
        }
    }

    public final void set_hideSpellingErrors(boolean val) {
        if (val) {
            _flag1 |= _mask_hideSpellingErrors;
        } else {
            _flag1 &= (~_mask_hideSpellingErrors);
        }
    }

    public final void set_hideGrammaticalErrors(boolean val) {
        if (val) {
            _flag1 |= _mask_hideGrammaticalErrors;
        } else {
            _flag1 &= (~_mask_hideGrammaticalErrors);
        }
    }

    /**
     * Stores the reference without copying; passing null removes w:proofState from the output.
     */
    public final void set_proofState(W_proofState val) {
        this._proofState = val;
    }

    public final void set_formsDesign(boolean val) {
        if (val) {
            _flag1 |= _mask_formsDesign;
        } else {
            _flag1 &= (~_mask_formsDesign);
        }
    }

    /**
     * Passing null removes w:attachedTemplate from the output; any other string is written as
     * w:val.
     */
    public final void set_attachedTemplate(String val) {
        this._attachedTemplate = val;
    }

    public final void set_linkStyles(boolean val) {
        if (val) {
            _flag1 |= _mask_linkStyles;
        } else {
            _flag1 &= (~_mask_linkStyles);
        }
    }

    /**
     * Codes 0 to 2 map to not-specified, letter and e-mail, but only 1 and 2 are ever written. The
     * range is checked only under Debug.DEBUG.
     */
    public final void set_documentType(int val) {
        if (Debug.DEBUG) {
            Debug.ASSERT(val == 0 || val == 1
                    || val == 2, "invalid", true);
        }

        this._documentType = val;
    }

    public final void set_trackRevisions(boolean val) {
        if (val) {
            _flag1 |= _mask_trackRevisions;
        } else {
            _flag1 &= (~_mask_trackRevisions);
        }
    }

    public final void set_documentProtection(W_documentProtection val) {
        this._documentProtection = val;
    }

    public final void set_autoFormatOverride(boolean val) {
        if (val) {
            _flag1 |= _mask_autoFormatOverride;
        } else {
            _flag1 &= (~_mask_autoFormatOverride);
        }
    }

    /**
     * No range check. The value is written as w:defaultTabStop in every export.
     */
    public final void set_defaultTabStop(int val) {
        this._defaultTabStop = val;
    }

    public final void set_autoHyphenation(boolean val) {
        if (val) {
            _flag1 |= _mask_autoHyphenation;
        } else {
            _flag1 &= (~_mask_autoHyphenation);
        }
    }

    /**
     * The debug check accepts 0 to 32767. Storing 0 suppresses w:consecutiveHyphenLimit in the
     * output.
     */
    public final void set_consecutiveHyphenLimit(int val) {
        if (Debug.DEBUG) {
            Debug.ASSERT(val >= 0 && val <= 32767, "invalid", true);
        }

        this._consecutiveHyphenLimit = val;
    }

    /**
     * The debug check accepts 0 to 31680. Storing 360 suppresses w:hyphenationZone in the output.
     */
    public final void set_hyphenationZone(int val) {
        if (Debug.DEBUG) {
            Debug.ASSERT(val >= 0 && val <= 31680, "invalid", true);
        }

        this._hyphenationZone = val;
    }

    /**
     * Works on the bit named _mask_doNotHyphenateCap, which write_hyphenation reads through
     * is_doNotHyphenateCaps.
     */
    public final void set_doNotHyphenateCaps(boolean val) {
        if (val) {
            _flag1 |= _mask_doNotHyphenateCap;
        } else {
            _flag1 &= (~_mask_doNotHyphenateCap);
        }
    }

    public final void set_showEnvelope(boolean val) {
        if (val) {
            _flag1 |= _mask_showEnvelope;
        } else {
            _flag1 &= (~_mask_showEnvelope);
        }
    }

    public final void set_clickAndTypeStyle(W_clickAndTypeStyle val) {
        this._clickAndTypeStyle = val;
    }

    public final void set_defaultTableStyle(W_defaultTableStyle val) {
        this._defaultTableStyle = val;
    }

    public final void set_evenAndOddHeaders(boolean val) {
        if (val) {
            _flag1 |= _mask_evenAndOddHeaders;
        } else {
            _flag1 &= (~_mask_evenAndOddHeaders);
        }
    }

    public final void set_bookFoldRevPrinting(boolean val) {
        if (val) {
            _flag1 |= _mask_bookFoldRevPrinting;
        } else {
            _flag1 &= (~_mask_bookFoldRevPrinting);
        }
    }

    public final void set_bookFoldPrinting(boolean val) {
        if (val) {
            _flag1 |= _mask_bookFoldPrinting;
        } else {
            _flag1 &= (~_mask_bookFoldPrinting);
        }
    }

    /**
     * Both checks run only under Debug.DEBUG, and the value is stored either way. Java's % keeps
     * the sign, so -8 passes the multiple-of-four check (-8 % 4 == 0) but fails the lower bound,
     * while 6 fails the first check.
     */
    public final void set_bookFoldPrintingSheets(int val) {
        if (Debug.DEBUG) {
            if ((val % 4) != 0) {
                Debug.ASSERT(false, "the parameter is not a multiple of four.", true);
            }
            if (val < -4) {
                Debug.ASSERT(false, "the parameter is less than -4", true);
            }
        }

        this._bookFoldPrintingSheets = val;
    }

    /**
     * No check is made; storing 180 means the element is omitted on export.
     */
    public final void set_drawingGridHorizontalSpacing(int val) {
        this._drawingGridHorizontalSpacing = val;
    }

    public final void set_drawingGridVerticalSpacing(int val) {
        this._drawingGridVerticalSpacing = val;
    }

    /**
     * Stored unchecked. write_displayHorizontalDrawingGirdEvery omits only the value 1.
     */
    public final void set_displayHorizontalDrawingGridEvery(int val) {
        this._displayHorizontalDrawingGridEvery = val;
    }

    /**
     * Stored unchecked. Like the horizontal case, only the value 1 is left out of the output.
     */
    public final void set_displayVerticalDrawingGridEvery(int val) {
        this._displayVerticalDrawingGridEvery = val;
    }

    /**
     * This bit controls whether the two origin values are written at all, not only the
     * w:useMarginsForDrawingGridOrigin element.
     */
    public final void set_useMarginsForDrawingGridOrigin(boolean val) {
        if (val) {
            _flag1 |= _mask_useMarginsForDrawingGridOrigin;
        } else {
            _flag1 &= (~_mask_useMarginsForDrawingGridOrigin);
        }
    }

    /**
     * Only reaches the output while the useMarginsForDrawingGridOrigin bit is set.
     */
    public final void set_drawingGridHorizontalOrigin(int val) {
        this._drawingGridHorizontalOrigin = val;
    }

    /**
     * Like the horizontal origin, this is written only under the useMarginsForDrawingGridOrigin
     * bit.
     */
    public final void set_drawingGridVerticalOrigin(int val) {
        this._drawingGridVerticalOrigin = val;
    }

    public final void set_doNotShadeFormData(boolean val) {
        if (val) {
            _flag1 |= _mask_doNotShadeFormData;
        } else {
            _flag1 &= (~_mask_doNotShadeFormData);
        }
    }

    public final void set_punctuationKerning(boolean val) {
        if (val) {
            _flag1 |= _mask_punctuationKerning;
        } else {
            _flag1 &= (~_mask_punctuationKerning);
        }
    }

    /**
     * Replaces the child created by the constructor. Passing null drops w:characterSpacingControl
     * from the output.
     */
    public final void set_characterSpacingControl(W_characterSpacingControl val) {
        this._characterSpacingControl = val;
    }

    public final void set_printTwoOnOne(boolean val) {
        if (val) {
            _flag1 |= _mask_printTwoOnOne;
        } else {
            _flag1 &= (~_mask_printTwoOnOne);
        }
    }

    /**
     * This mask is the sign bit, so setting it makes _flag1 negative. Clearing ANDs with
     * 0x7FFFFFFF, which keeps the other 31 bits intact.
     */
    public final void set_strictFirstAndLastChars(boolean val) {
        if (val) {
            _flag1 |= _mask_strictFirstAndLastChars;
        } else {
            _flag1 &= (~_mask_strictFirstAndLastChars);
        }
    }

    /**
     * Works on _flag2, not _flag1. The bit is on after construction, so passing false is the way
     * to drop w:optimizeForBrowser.
     */
    public final void set_optimizeForBrowser(boolean aFlag) {
        if (aFlag) {
            _flag2 |= _mask_xml_optimizeForBrowser;
        } else {
            _flag2 &= (~_mask_xml_optimizeForBrowser);
        }
    }

    /**
     * A _flag2 bit. A clear bit writes nothing.
     */
    public final void set_savePreviewPicture(boolean aFlag) {
        if (aFlag) {
            _flag2 |= _mask_xml_savePreviewPicture;
        } else {
            _flag2 &= (~_mask_xml_savePreviewPicture);
        }
    }

    /**
     * Clearing this bit does not remove the element: exportXML then writes w:validateAgainstSchema
     * with w:val="off".
     */
    public final void set_validateAgainstSchema(boolean aFlag) {
        if (aFlag) {
            _flag2 |= _mask_xml_validateAgainstSchema;
        } else {
            _flag2 &= (~_mask_xml_validateAgainstSchema);
        }
    }

    /**
     * Either state is written, as an empty element or as w:val="off".
     */
    public final void set_saveInvalidXML(boolean aFlag) {
        if (aFlag) {
            _flag2 |= _mask_xml_saveInvalidXML;
        } else {
            _flag2 &= (~_mask_xml_saveInvalidXML);
        }
    }

    /**
     * Either state reaches the output, as in set_saveInvalidXML.
     */
    public final void set_ignoreMixedContent(boolean aFlag) {
        if (aFlag) {
            _flag2 |= _mask_xml_ignoreMixedContent;
        } else {
            _flag2 &= (~_mask_xml_ignoreMixedContent);
        }
    }

    /**
     * Either state reaches the output, as in set_saveInvalidXML.
     */
    public final void set_alwaysShowPlaceholderText(boolean aFlag) {
        if (aFlag) {
            _flag2 |= _mask_xml_alwaysShowPlaceholderText;
        } else {
            _flag2 &= (~_mask_xml_alwaysShowPlaceholderText);
        }
    }

    /**
     * Null removes the footnote settings from the output.
     */
    public final void set_footnotePr(W_footnotePr footnotePr) {
        this._footnotePr = footnotePr;
    }

    public final void set_endnotePr(W_endnotePr endnotePr) {
        this._endnotePr = endnotePr;
    }

    /**
     * Replaces the compat object made by the constructor; null drops it from the output.
     */
    public final void set_compat(W_compat compat) {
        this._compat = compat;
    }

    /**
     * Returns the stored int code, not the name that toViewString produces.
     */
    public final int get_view() {
        return this._view;
    }

    public final int get_zoom_percent() {
        return this._zoom_percent;
    }

    /**
     * Returns 0 when no zoom code was set, even though 0 maps to "none".
     */
    public final int get_zoom_val() {
        return this._zoom_val;
    }

    /**
     * Each is_ method ANDs one flag word with its mask and compares with zero.
     */
    public final boolean is_removePersonalInformation() {
        return (_flag1 & _mask_removePersonalInformation) != 0;
    }

    public final boolean is_dontDisplayPageBoundaries() {
        return (_flag1 & _mask_dontDisplayPageBoundaries) != 0;
    }

    public final boolean is_displayBackgroundShape() {
        return (_flag1 & _mask_displayBackgroundShape) != 0;
    }

    public final boolean is_printPostScriptOverText() {
        return (_flag1 & _mask_printPostScriptOverText) != 0;
    }

    public final boolean is_printFractionalCharacterWidth() {
        return (_flag1 & _mask_printFractionalCharacterWidth) != 0;
    }

    public final boolean is_printFormsData() {
        return (_flag1 & _mask_printFormsData) != 0;
    }

    public final boolean is_embedTrueTypeFonts() {
        return (_flag1 & _mask_embedTrueTypeFonts) != 0;
    }

    public final boolean is_doNotEmbedSystemFonts() {
        return (_flag1 & _mask_doNotEmbedSystemFonts) != 0;
    }

    public final boolean is_saveSubsetFonts() {
        return (_flag1 & _mask_saveSubsetFonts) != 0;
    }

    public final boolean is_saveFormsData() {
        return (_flag1 & _mask_saveFormsData) != 0;
    }

    public final boolean is_mirrorMargins() {
        return (_flag1 & _mask_mirrorMargins) != 0;
    }

    public final boolean is_alignBordersAndEdges() {
        return (_flag1 & _mask_alignBordersAndEdges) != 0;
    }

    public final boolean is_bordersDontSurroundHeader() {
        return (_flag1 & _mask_bordersDontSurroundHeader) != 0;
    }

    public final boolean is_bordersDontSurroundFooter() {
        return (_flag1 & _mask_bordersDontSurroundFooter) != 0;
    }

    public final boolean is_gutterAtTop() {
        return (_flag1 & _mask_gutterAtTop) != 0;
    }

    public final boolean is_hideSpellingErrors() {
        return (_flag1 & _mask_hideSpellingErrors) != 0;
    }

    public final boolean is_hideGrammaticalErrors() {
        return (_flag1 & _mask_hideGrammaticalErrors) != 0;
    }

    public final W_proofState get_proofState() {
        return this._proofState;
    }

    public final boolean is_formsDesign() {
        return (_flag1 & _mask_formsDesign) != 0;
    }

    public final String get_attachedTemplate() {
        return this._attachedTemplate;
    }

    public final boolean is_linkStyles() {
        return (_flag1 & _mask_linkStyles) != 0;
    }

    public final int get_documentType() {
        return this._documentType;
    }

    public final W_revisionView get_revisionView() {
        return this._revisionView;
    }

    public final boolean is_trackRevisions() {
        return (_flag1 & _mask_trackRevisions) != 0;
    }

    public final W_documentProtection get_documentProtection() {
        return this._documentProtection;
    }

    public final boolean is_autoFormatOverride() {
        return (_flag1 & _mask_autoFormatOverride) != 0;
    }

    public final int get_defaultTabStop() {
        return this._defaultTabStop;
    }

    public final boolean is_autoHyphenation() {
        return (_flag1 & _mask_autoHyphenation) != 0;
    }

    public final int get_consecutiveHyphenLimit() {
        return this._consecutiveHyphenLimit;
    }

    public final int get_hyphenationZone() {
        return this._hyphenationZone;
    }

    public final boolean is_doNotHyphenateCaps() {
        return (_flag1 & _mask_doNotHyphenateCap) != 0;
    }

    public final boolean is_showEnvelope() {
        return (_flag1 & _mask_showEnvelope) != 0;
    }

    public final W_clickAndTypeStyle get_clickAndTypeStyle() {
        return this._clickAndTypeStyle;
    }

    public final W_defaultTableStyle get_defaultTableStyle() {
        return this._defaultTableStyle;
    }

    public final boolean is_evenAndOddHeaders() {
        return (_flag1 & _mask_evenAndOddHeaders) != 0;
    }

    public final boolean is_bookFoldRevPrinting() {
        return (_flag1 & _mask_bookFoldRevPrinting) != 0;
    }

    public final boolean is_bookFoldPrinting() {
        return (_flag1 & _mask_bookFoldPrinting) != 0;
    }

    public final int get_bookFoldPrintingSheets() {
        return this._bookFoldPrintingSheets;
    }

    public final int get_drawingGridHorizontalSpacing() {
        return this._drawingGridHorizontalSpacing;
    }

    public final int get_drawingGridVerticalSpacing() {
        return this._drawingGridVerticalSpacing;
    }

    public final int get_displayHorizontalDrawingGridEvery() {
        return this._displayHorizontalDrawingGridEvery;
    }

    public final int get_displayVerticalDrawingGridEvery() {
        return this._displayVerticalDrawingGridEvery;
    }

    public final boolean is_useMarginsForDrawingGridOrigin() {
        return (_flag1 & _mask_useMarginsForDrawingGridOrigin) != 0;
    }

    public final int get_drawingGridHorizontalOrigin() {
        return this._drawingGridHorizontalOrigin;
    }

    public final int get_drawingGridVerticalOrigin() {
        return this._drawingGridVerticalOrigin;
    }

    public final boolean is_doNotShadeFormData() {
        return (_flag1 & _mask_doNotShadeFormData) != 0;
    }

    public final boolean is_punctuationKerning() {
        return (_flag1 & _mask_punctuationKerning) != 0;
    }

    public final W_characterSpacingControl get_characterSpacingControl() {
        return this._characterSpacingControl;
    }

    public final boolean is_printTwoOnOne() {
        return (_flag1 & _mask_printTwoOnOne) != 0;
    }

    /**
     * Compares with != 0, not > 0, because the masked result is negative when this sign bit is
     * set.
     */
    public final boolean is_strictFirstAndLastChars() {
        return (_flag1 & _mask_strictFirstAndLastChars) != 0;
    }

    /**
     * This and the following is_ methods up to is_alwaysMergeEmptyNamespace read _flag2.
     */
    public final boolean is_optimizeForBrowser() {
        return (_flag2 & _mask_xml_optimizeForBrowser) != 0;
    }

    public final boolean is_relyOnVML() {
        return (_flag2 & _mask_xml_relyOnVML) != 0;
    }

    public final boolean is_allowPNG() {
        return (_flag2 & _mask_xml_allowPNG) != 0;
    }

    public final boolean is_doNotRelyOnCSS() {
        return (_flag2 & _mask_xml_doNotRelyOnCSS) != 0;
    }

    public final boolean is_doNotSaveWebPagesAsSingleFile() {
        return (_flag2 & _mask_xml_doNotSaveWebPagesAsSingleFile) != 0;
    }

    public final boolean is_doNotOrganizeInFolder() {
        return (_flag2 & _mask_xml_doNotOrganizeInFolder) != 0;
    }

    public final boolean is_doNotUseLongFileNames() {
        return (_flag2 & _mask_xml_doNotUseLongFileNames) != 0;
    }

    /**
     * Equals DEFAULT_PIXELSPERINCH unless the field was changed, in which case it is written on
     * export.
     */
    public final int get_pixelsPerInch() {
        return this._pixelsPerInch;
    }

    public final W_targetScreenSz get_targetScreenSz() {
        return this._targetScreenSz;
    }

    public final boolean is_savePreviewPicture() {
        return (_flag2 & _mask_xml_savePreviewPicture) != 0;
    }

    public final boolean is_validateAgainstSchema() {
        return (_flag2 & _mask_xml_validateAgainstSchema) != 0;
    }

    public final boolean is_saveInvalidXML() {
        return (_flag2 & _mask_xml_saveInvalidXML) != 0;
    }

    public final boolean is_ignoreMixedContent() {
        return (_flag2 & _mask_xml_ignoreMixedContent) != 0;
    }

    public final boolean is_alwaysShowPlaceholderText() {
        return (_flag2 & _mask_xml_alwaysShowPlaceholderText) != 0;
    }

    public final boolean is_doNotUnderlineInvalidXML() {
        return (_flag2 & _mask_xml_doNotUnderlineInvalidXML) != 0;
    }

    public final boolean is_removeWordSchemaOnSave() {
        return (_flag2 & _mask_xml_removeWordSchemaOnSave) != 0;
    }

    public final boolean is_useXSLTWhenSaving() {
        return (_flag2 & _mask_xml_useXSLTWhenSaving) != 0;
    }

    public final boolean is_showXMLTags() {
        return (_flag2 & _mask_xml_showXMLTags) != 0;
    }

    public final boolean is_alwaysMergeEmptyNamespace() {
        return (_flag2 & _mask_xml_alwaysMergeEmptyNamespace) != 0;
    }

    public final W_footnotePr get_footnotePr() {
        return this._footnotePr;
    }

    public final W_endnotePr get_endnotePr() {
        return this._endnotePr;
    }

    public final W_compat get_compat() {
        return this._compat;
    }

    /**
     * Stores the reference as given; null suppresses the w:noLineBreaksAfter wrapper as well as
     * its content.
     */
    public final void set_noLineBreaksAfter(KinsokuProperty noLineBreaksAfter) {
        this.noLineBreaksAfter = noLineBreaksAfter;
    }

    public final KinsokuProperty get_noLineBreaksAfter() {
        return this.noLineBreaksAfter;
    }

    /**
     * Null suppresses the whole w:noLineBreaksBefore element, wrapper included.
     */
    public final void set_noLineBreaksBefore(KinsokuProperty noLineBreaksBefore) {
        this.noLineBreaksBefore = noLineBreaksBefore;
    }

    public final KinsokuProperty get_noLineBreaksBefore() {
        return this.noLineBreaksBefore;
    }

    /**
     * Maps the view code to its attribute text. An unknown code raises the debug assertion when
     * Debug.DEBUG is on and returns null, which exportXML uses to omit w:view.
     */
    private String toViewString() {
        String _viewString = null;
        switch (this._view) {
        case 0:
            _viewString = "none";
            break;
        case 1:
            _viewString = "print";
            break;
        case 2:
            _viewString = "outline";
            break;
        case 3:
            _viewString = "master-pages";
            break;
        case 4:
            _viewString = "normal";
            break;
        case 5:
            _viewString = "web";
            break;
        // Falls through to return null for any code outside 0 to 5.
        default:
            if (Debug.DEBUG) {
                Debug.ASSERT(false, "invalid", true);
            }
            break;
        }
        return _viewString;
    }

    /**
     * Maps the zoom code to attribute text. Case 0 returns "none", but exportXML never asks for it
     * because it checks for a non-zero code first.
     */
    private String toZoomValString() {
        String _zoomValString = null;
        switch (this._zoom_val) {
        case 0:
            _zoomValString = "none";
            break;
        case 1:
            _zoomValString = "full-page";
            break;
        case 2:
            _zoomValString = "best-fit";
            break;
        case 3:
            _zoomValString = "text-fit";
            break;
        // An unknown code returns null, and exportXML then leaves out w:val but still writes the
        // percent.
        default:
            if (Debug.DEBUG) {
                Debug.ASSERT(false, "invalid", true);
            }
            break;
        }
        return _zoomValString;
    }

    /**
     * Maps the document type code to attribute text. Null for an unknown code makes
     * write_documentType write nothing.
     */
    private String toDocumentTypeString() {
        String _documentTypeString = null;
        switch (this._documentType) {
        case 0:
            _documentTypeString = "not-specified";
            break;
        case 1:
            _documentTypeString = "letter";
            break;
        case 2:
            _documentTypeString = "e-mail";
            break;
        // Codes other than 0 to 2 leave the result null after the optional debug assertion.
        default:
            if (Debug.DEBUG) {
                Debug.ASSERT(false, "invalid", true);
            }
            break;
        }

        return _documentTypeString;
    }
}

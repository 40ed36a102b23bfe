/*
 * Builds the DrawingML table style list XML (an a:tblStyleLst root) and returns it as a byte
 * array. createTableStyle writes the root and its def attribute, then writeTableStyle adds two
 * kinds of children. Preset styles are copied verbatim from one of two bundled zip resources.
 * Temporary styles are generated through writePartStyle, which relies on writeBorder and
 * writeColor. The two ZipFile fields are shared state: writeTableStyle opens each one lazily
 * through openZipFile, and createTableStyle closes and nulls both at the end, so a later call
 * reopens them. Failures are logged rather than thrown, so the returned bytes can be partial.
 */
package com.tf.show.filter.xml.ex;

import com.tf.base.TFLog;
import com.tf.drawing.ColorSchemeKey;
import com.tf.drawing.MSOColor;
import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.io.xml.XMLStreamWriterFactory;
import com.tf.show.doc.table.context.TableLineContext;
import com.tf.show.doc.table.style.TableStyleContext;
import com.tf.show.doc.table.style.TableStyleContext.TableStyleBorderType;
import com.tf.show.doc.table.style.TableStyleElement;
import com.tf.show.doc.table.style.factory.TableStyleFactory;
import com.tf.show.doc.table.style.factory.TableStyleIDList;
import com.tf.show.doc.table.style.factory.TableStyleList;
import com.tf.show.doc.table.style.template.TemporaryTableStyle;
import com.tf.show.doc.table.type.STCompoundLine;
import com.tf.show.doc.table.type.STPresetLineDashVal;
import com.tf.show.doc.text.ShowStyleConstants;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.IoUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * class for the Typical of TableStyle.
 */
public final class TableStyleWriter {
    /**
     * tableStyleList.
     */
    private TableStyleList tableStyleList;

    /**
     * Zip file of the PPT table style resources.
     */
    private ZipFile pptFile = null;

    /**
     * Zip file of the HanShow table style resources.
     */
    private ZipFile hanShowFile = null;

    /**
     * The session used to create temporary files.
     */
    private DocumentSession session = null;

    /**
     * constructor.
     *
     * @param session the file provider
     * @param tableStyleList table style list
     */
    public TableStyleWriter(DocumentSession session, TableStyleList tableStyleList) {
        // The session is used only by openZipFile, to create the temporary files that hold the
        // unpacked zip resources.
        this.session = session;
        // The list supplies the default style id, the preset styles (presetList keys) and the
        // generated styles (temporaryList) that createTableStyle serializes.
        this.tableStyleList = tableStyleList;
    }

    /**
     * Create TableStyle XML for pptx.
     *
     * @return a byte array of TableStyleList.xml
     */
    public final byte[] createTableStyle() {

        // Holds the whole document and is returned even when writing fails part way, so callers
        // can receive truncated or empty XML instead of an exception.
        ByteArrayOutputStream tableStyleXml = new ByteArrayOutputStream();

        try {
            // Everything written below goes into the in-memory buffer; nothing reaches a file
            // until the caller stores the returned bytes.
            SimpleXmlSerializer ssw = XMLStreamWriterFactory.createXMLStreamWriter(tableStyleXml);

            // start document
            ssw.writeStartDocument();
            // Binds prefix "a" to the DrawingML namespace; later elements are started with that
            // namespace URI and the literal root name "a:tblStyleLst" relies on this prefix.
            ssw.writeNamespace("a", "http://schemas.openxmlformats.org/drawingml/2006/main");

            // tableStyleList
            ssw.writeStartElement("a:tblStyleLst");

            // default table style id, wrapped in braces
            TableStyleIDList defLayout = tableStyleList.defaultTableStyleID;

            // Wraps the id in braces only where they are missing: "1234" becomes "{1234}", "{1234"
            // becomes "{1234}", and "{1234}" stays unchanged.
            StringBuilder defStyleId = new StringBuilder();
            String temp = defLayout.getTableStyleID();
            if (!temp.startsWith("{")) {
                defStyleId.append("{");
            }
            defStyleId.append(temp);
            if (!temp.endsWith("}")) {
                defStyleId.append("}");
            }
            // The def attribute must be written while the root start tag is still open, before
            // writeTableStyle emits any child element.
            ssw.writeAttribute("def", defStyleId.toString());

            // Writes every preset style first and then every temporary style, all as children of
            // the root element.
            this.writeTableStyle(ssw);

            // close tableStyleLst
            ssw.writeEndElement();
            // Reached only when no exception occurred; after a failure the document is left
            // unclosed in the buffer.
            ssw.writeEndDocument();

        } catch (Exception e) {
            // Any failure is only logged, and execution falls through to release the zip files and
            // return whatever was buffered.
            TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
        }
        // Releases the archive that writeTableStyle opened lazily; resetting it to null makes the
        // next createTableStyle call reopen it from the resource.
        if (pptFile != null) {
            try {
                pptFile.close();
                pptFile = null;
            } catch (IOException e) {
                // A failure on close is ignored because the generated XML is already complete in
                // memory.
                ;
            } finally {
                // The finally block guarantees the field is cleared even when close throws.
                pptFile = null;
            }
        }
        // Same release step for the other archive, which is opened only when an optional style was
        // present.
        if (hanShowFile != null) {
            try {
                hanShowFile.close();
                hanShowFile = null;
            } catch (IOException e) {
                ;
            } finally {
                hanShowFile = null;
            }
        }
        // Copies out the buffered bytes, whether or not the write above succeeded.
        return tableStyleXml.toByteArray();
    }

    /**
     * Write TableStyoe to the Document.
     */
    private void writeTableStyle(SimpleXmlSerializer ssw) {
        // Only the keys of presetList are used here; each key names both the archive entry and,
        // through isOptionalStyle, which archive holds it.
        Set<TableStyleIDList> tableStyleIDList = tableStyleList.presetList.keySet();

        // Chooses between the two archives for each style id in turn.
        boolean isHanShow = false;
        // Write the Preset TableStyleID
        for (TableStyleIDList styleID : tableStyleIDList) {
            // A separate try for each style means a missing entry or unreadable archive skips only
            // that style and the loop continues.
            try {
                // Get TableStyleXML
                isHanShow = styleID.isOptionalStyle();
                // Each archive is opened at most once per createTableStyle call, and only if some
                // style actually needs it.
                if (isHanShow) {
                    if (hanShowFile == null) {
                        hanShowFile = this.openZipFile(isHanShow);
                    }
                } else {
                    if (pptFile == null) {
                        pptFile = this.openZipFile(isHanShow);
                    }
                }

                // The entry name is the style id itself; when no such entry exists, getEntry
                // returns null and the following getInputStream call fails, which lands in the
                // catch below.
                ZipEntry entry = null;
                if (isHanShow) {
                    entry = hanShowFile.getEntry(styleID.getTableStyleID());
                } else {
                    entry = pptFile.getEntry(styleID.getTableStyleID());
                }

                // The stream comes from whichever archive was chosen for this style id.
                InputStream is = null;
                if (isHanShow) {
                    is = hanShowFile.getInputStream(entry);
                } else {
                    is = pptFile.getInputStream(entry);
                }
                // The entry is read until the end of the stream.
                ByteArrayOutputStream entryBytes = new ByteArrayOutputStream();
                // The whole entry is buffered so it can be decoded as one string before writing.
                IoUtil.copy(is, entryBytes);

                // Entries are decoded as UTF-8; each is expected to hold a complete tblStyle
                // fragment.
                String str = new String(entryBytes.toByteArray(), "UTF-8");

                // The fragment is written without XML escaping, so its markup becomes real child
                // elements of the style list.
                PptXWriterUtil.writeNonEscapeCharacter(ssw, str);

                // Reached only when the copy and the write succeeded.
                is.close();

            } catch (Exception e) {
                // Logs the failure for this preset and moves on to the next one.
                TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
            } 
        }

        // Generated styles are keyed by their category id, which also becomes the styleId
        // attribute below.
        Set<String> categorySet = tableStyleList.temporaryList.keySet();

        // Write the Temporary TableStyleID
        int count = 1;
        // Each generated style becomes one tblStyle element, named from a running counter.
        for (String categoryId : categorySet) {
            try {
                // Starts the tblStyle element that writePartStyle fills with the background and
                // part elements.
                ssw.writeStartElement("http://schemas.openxmlformats.org/drawingml/2006/main", "tblStyle");
                // Same brace normalization as the def attribute in createTableStyle.
                StringBuilder id = new StringBuilder();
                if (!categoryId.startsWith("{")) {
                    id.append("{");
                }
                id.append(categoryId);
                if (!categoryId.endsWith("}")) {
                    id.append("}");
                }
                // Writes the normalized id, so it matches the braced form used for def.
                ssw.writeAttribute("styleId", id.toString());
                // Names are positional: the first generated style is "Table Style 1", the second
                // "Table Style 2", and so on.
                ssw.writeAttribute("styleName", "Table Style " + count);

                // Writes the background references and one element per populated TableStyleElement
                // inside this tblStyle.
                this.writePartStyle(ssw, categoryId);

                // Closes tblStyle only when writePartStyle completed without an exception.
                ssw.writeEndElement();

            } catch (Exception e) {
                // A failure inside one generated style is logged and the loop goes on with the
                // next category id.
                TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
            }

            // The counter advances outside the try, so a failed style still uses up its number; if
            // the second fails, the third is still "Table Style 3".
            count++;
        }
    }

    /**
     * Write the element of part style.
     *
     * @param ssw the xml writer
     * @param categoryId the id of style what you want to write.
     *
     * @throws IllegalArgumentException
     * @throws IllegalStateException
     * @throws IOException
     */
    private void writePartStyle(SimpleXmlSerializer ssw, String categoryId) throws IllegalArgumentException, IllegalStateException, IOException {
        // tbldr context
        TemporaryTableStyle temporaryTableStyle = tableStyleList.getTemporaryTableStyle(categoryId);
        // fillRef is written only when both the reference index and its color are present; either
        // one alone is dropped.
        Integer bgFillRef = temporaryTableStyle.getBackgroundFillRef();
        // The color becomes the single color child of fillRef, through writeColor.
        MSOColor bgFillColor = temporaryTableStyle.getBackgroundFillColor();

        // background fill
        if (bgFillRef != null && bgFillColor != null) {
            // fill Ref
            ssw.writeStartElement("http://schemas.openxmlformats.org/drawingml/2006/main", "fillRef");
            // The reference index is written as its decimal string.
            ssw.writeAttribute("idx", bgFillRef.toString());

            // writeColor emits either a schemeClr or an srgbClr child inside fillRef.
            writeColor(ssw, bgFillColor);

            // Closes fillRef before effectRef starts, so the two stay siblings.
            ssw.writeEndElement();
        }
        // The effect reference follows the same rule: it needs both index and color.
        Integer bgEffectRef = temporaryTableStyle.getBackgroundEffectRef();
        // Read here but used only when the effect reference index is present as well.
        MSOColor bgEffectColor = temporaryTableStyle.getBackgroundEffectColor();

        // Without both the index and the color, no effectRef element is written.
        if (bgEffectRef != null && bgEffectColor != null) {
            // effect Ref
            ssw.writeStartElement("http://schemas.openxmlformats.org/drawingml/2006/main", "effectRef");
            // Decimal string of the effect index, as for fillRef.
            ssw.writeAttribute("idx", bgEffectRef.toString());

            // Same color handling as for the background fill.
            writeColor(ssw, bgEffectColor);

            // Closes effectRef before the part elements follow.
            ssw.writeEndElement();
        }

        // Write the each TableStyleElement
        for (TableStyleElement element : TableStyleElement.values()) {
            // Only parts that have a style context are written, in the declaration order returned
            // by TableStyleElement.values().
            if (temporaryTableStyle.hasTableStyleContext(element)) {
                // The part's element name comes from the enum constant's getName.
                ssw.writeStartElement("http://schemas.openxmlformats.org/drawingml/2006/main", element.getName());
                {

                    // write the tcTxStyle
                    ssw.writeStartElement("http://schemas.openxmlformats.org/drawingml/2006/main", "tcTxStyle");

                    // write the font style
                    if (temporaryTableStyle.hasFontStyleContext(element)) {
                        // Bold and italic become attributes of tcTxStyle, so they must be written
                        // before any child element is started.
                        SimpleAttributeSet fontStyle = temporaryTableStyle.getFontStyleContext(element);

                        // Only the "on" state is written; a part that is not bold gets no b
                        // attribute at all.
                        if (ShowStyleConstants.isBold(fontStyle)) {
                            ssw.writeAttribute("b", "on");
                        }
                        // As with bold, a part that is not italic gets no i attribute.
                        if (ShowStyleConstants.isItalic(fontStyle)) {
                            ssw.writeAttribute("i", "on");
                        }

                        // write the empty font ref.
                        ssw.writeStartElement("http://schemas.openxmlformats.org/drawingml/2006/main", "fontRef");
                        // The fontRef always points at the minor font with a fixed black scrgbClr
                        // (0, 0, 0), whatever the font style holds.
                        ssw.writeAttribute("idx", "minor");

                        ssw.writeStartElement("http://schemas.openxmlformats.org/drawingml/2006/main", "scrgbClr");
                        ssw.writeAttribute("r", "0");
                        ssw.writeAttribute("g", "0");
                        ssw.writeAttribute("b", "0");

                        // Closes scrgbClr and then fontRef; the order matters because the font
                        // color must follow as a sibling of fontRef.
                        ssw.writeEndElement();
                        ssw.writeEndElement();

                        // write the font color
                        MSOColor fontColor = ShowStyleConstants.getFontColorIndex(fontStyle);
                        // The actual font color is written as a direct child of tcTxStyle after
                        // fontRef.
                        writeColor(ssw, fontColor);
                    }
                    // tcTxStyle is closed even when there was no font style, which leaves it as an
                    // empty element.
                    ssw.writeEndElement();

                    // tbstle contest
                    ssw.writeStartElement("http://schemas.openxmlformats.org/drawingml/2006/main", "tcStyle");
                    {
                        // Assigned inside the fill block from the same context that writeBorder
                        // looks up for this part.
                        TableStyleContext famtableStyleContext = null;

                        // Borders go out in a fixed order: left, right, top, bottom, inside
                        // horizontal, inside vertical, then the two diagonals; writeBorder skips
                        // any border without a line context.
                        ssw.writeStartElement("http://schemas.openxmlformats.org/drawingml/2006/main", "tcBdr");

                        // tc border
                        writeBorder(ssw, temporaryTableStyle, element, TableStyleBorderType.LeftBorder);
                        writeBorder(ssw, temporaryTableStyle, element, TableStyleBorderType.RightBorder);
                        writeBorder(ssw, temporaryTableStyle, element, TableStyleBorderType.TopBorder);
                        writeBorder(ssw, temporaryTableStyle, element, TableStyleBorderType.BottomBorder);

                        // tc inside border
                        writeBorder(ssw, temporaryTableStyle, element,
                                TableStyleBorderType.InsideHorizontalBorder);
                        writeBorder(ssw, temporaryTableStyle, element,
                                TableStyleBorderType.InsideVerticalBorder);

                        // tc diagonal border
                        writeBorder(ssw, temporaryTableStyle, element,
                                TableStyleBorderType.TopLefttoBottomRightBorder);
                        writeBorder(ssw, temporaryTableStyle, element,
                                TableStyleBorderType.TopRighttoBottomLeftBorder);

                        // Closes tcBdr, which is still written, empty, when no border has a line
                        // context.
                        ssw.writeEndElement();

                        // write Fill Element
                        ssw.writeStartElement("http://schemas.openxmlformats.org/drawingml/2006/main", "fill");
                        {
                            // Looked up again here; for a part that passed the
                            // hasTableStyleContext check this is the same context writeBorder
                            // used.
                            famtableStyleContext = temporaryTableStyle.getTableStyleContext(element);
                            // The color is either a ColorSchemeKey or an MSOColor; any other
                            // object fails the MSOColor cast below, and that exception reaches the
                            // per-style catch in writeTableStyle.
                            Object solidColorObject = famtableStyleContext.getColorObject();
                            // Without a color, fill is written as an empty element and no color
                            // modifiers are emitted.
                            if (solidColorObject != null) {
                                // solid
                                ssw.writeStartElement("http://schemas.openxmlformats.org/drawingml/2006/main", "solidFill");

                                {
                                    // schemeClr
                                    if (solidColorObject instanceof ColorSchemeKey) {
                                        // A scheme key is written directly by its string form.
                                        ColorSchemeKey colorSchemeKey = (ColorSchemeKey) solidColorObject;
                                        ssw.writeStartElement(
                                                "http://schemas.openxmlformats.org/drawingml/2006/main",
                                                "schemeClr");
                                        // The val attribute is the key's toString value.
                                        ssw.writeAttribute("val", colorSchemeKey.toString());
                                    } else {
                                        // Non-key colors are handled by their MSOColor type.
                                        MSOColor msoColor = (MSOColor) solidColorObject;
                                        // Type 8 is the scheme color index, the same convention
                                        // writeColor and writeBorder use.
                                        switch (msoColor.getType()) {
                                        // getValue holds the scheme index, which
                                        // ColorSchemeKey.getKey maps to the key written as val.
                                        case 8:
                                            // scheme color index: schemeClr
                                            ssw.writeStartElement(
                                                    "http://schemas.openxmlformats.org/drawingml/2006/main",
                                                    "schemeClr");
                                            ssw.writeAttribute("val",
                                                    ColorSchemeKey.getKey(msoColor.getValue()).toString());
                                            // Leaves schemeClr open so the modifiers below become
                                            // its children.
                                            break;
                                        // Every other type is written as explicit RGB taken from
                                        // the color's data.
                                        default:
                                            // SolidColor.
                                            // srgbClr
                                            ssw.writeStartElement(
                                                    "http://schemas.openxmlformats.org/drawingml/2006/main",
                                                    "srgbClr");
                                            // Components come out in r, g, b order, at indices 0,
                                            // 1 and 2.
                                            int[] rgb = MSOColor.extractComponents(msoColor.getData());
                                            ssw.writeAttribute("r", String.valueOf(rgb[0]));
                                            ssw.writeAttribute("g", String.valueOf(rgb[1]));
                                            ssw.writeAttribute("b", String.valueOf(rgb[2]));
                                            // Leaves srgbClr open for the modifiers below.
                                            break;
                                        }
                                    }

                                    // alpha
                                    Integer alpha = famtableStyleContext.getAlpha();
                                    // Alpha is stored on a 0 to 255 scale and written on a 0 to
                                    // 100000 scale with integer division: 128 gives 12800000 / 255
                                    // = 50196, and 255 gives 100000.
                                    if (alpha != null) {
                                        ssw.writeStartElement(
                                                "http://schemas.openxmlformats.org/drawingml/2006/main",
                                                "alpha");
                                        // value = alpha * 100000 / 255
                                        ssw.writeAttribute("val",
                                                Integer.valueOf(alpha * 100000 / 255).toString());
                                        // Every modifier is closed at once, so alpha, tint, shade,
                                        // lum, lumMod and satMod end up as sibling children of the
                                        // color element, in that order.
                                        ssw.writeEndElement();
                                    }

                                    // tint
                                    Float tint = famtableStyleContext.getTint();
                                    // Tint is a fraction scaled by 100000 and truncated toward
                                    // zero: 0.75 gives 75000.
                                    if (tint != null) {
                                        ssw.writeStartElement(
                                                "http://schemas.openxmlformats.org/drawingml/2006/main",
                                                "tint");
                                        ssw.writeAttribute("val",
                                                ((Integer) ((Float) (tint * 100000.0F)).intValue()).toString());
                                        ssw.writeEndElement();
                                    }

                                    // shade
                                    Float shade = famtableStyleContext.getShade();
                                    // Shade uses the same scaling as tint; 0.5 gives 50000.
                                    if (shade != null) {
                                        ssw.writeStartElement(
                                                "http://schemas.openxmlformats.org/drawingml/2006/main",
                                                "shade");
                                        ssw.writeAttribute("val",
                                                ((Integer) ((Float) (shade * 100000.0F)).intValue()).toString());
                                        ssw.writeEndElement();
                                    }

                                    // lum
                                    Float lum = famtableStyleContext.getLum();
                                    // Luminance is scaled the same way.
                                    if (lum != null) {
                                        ssw.writeStartElement(
                                                "http://schemas.openxmlformats.org/drawingml/2006/main", "lum");
                                        ssw.writeAttribute("val",
                                                ((Integer) ((Float) (lum * 100000.0F)).intValue()).toString());
                                        ssw.writeEndElement();
                                    }

                                    // lumMod
                                    Float lumMod = famtableStyleContext.getLumMod();
                                    // The luminance modulation is scaled by 100000 and truncated.
                                    if (lumMod != null) {
                                        ssw.writeStartElement(
                                                "http://schemas.openxmlformats.org/drawingml/2006/main", "lumMod");
                                        ssw.writeAttribute("val",
                                                ((Integer) ((Float) (lumMod * 100000.0F)).intValue()).toString());
                                        ssw.writeEndElement();
                                    }

                                    // satMod
                                    Float satMod = famtableStyleContext.getSatMod();
                                    // The saturation modulation is scaled the same way; 1.2f gives
                                    // about 120000, minus any float rounding lost to truncation.
                                    if (satMod != null) {
                                        ssw.writeStartElement(
                                                "http://schemas.openxmlformats.org/drawingml/2006/main", "satMod");
                                        ssw.writeAttribute("val",
                                                ((Integer) ((Float) (satMod * 100000.0F)).intValue()).toString());
                                        ssw.writeEndElement();
                                    }

                                    // end schemeClr / srgbClr
                                    ssw.writeEndElement();
                                }

                                // end solidFill
                                ssw.writeEndElement();
                            }

                            // gradient fill is not written
                            famtableStyleContext.isGradientFillStyle();
                        }

                        // end fill
                        ssw.writeEndElement();
                    }

                    // end TbTStyle
                    ssw.writeEndElement();
                }

                // end partStyle of TC Style
                ssw.writeEndElement();
            }
        }
    }

    /**
     * Write the element of tc border Style.
     *
     * @param ssw the xmlwriter
     * @param temporaryTableStyle
     * @param tableStyleElement
     * @param tableStyleBorderType
     *
     * @throws IllegalArgumentException
     * @throws IllegalStateException
     * @throws IOException
     */
    private void writeBorder(
            SimpleXmlSerializer ssw,
            TemporaryTableStyle temporaryTableStyle,
            TableStyleElement tableStyleElement,
            TableStyleBorderType tableStyleBorderType) throws IllegalArgumentException, IllegalStateException, IOException {
        // Looked up once per border call, so the caller runs eight lookups per part.
        TableStyleContext tableStyle = temporaryTableStyle.getTableStyleContext(tableStyleElement);
        // A null line context means this border is left out entirely; no empty element is written
        // for it.
        TableLineContext bdrLined = tableStyle.getLineContext(tableStyleBorderType);

        if (bdrLined != null) {
            // The border type's getName supplies the element name, for example the left or inside
            // vertical border element.
            ssw.writeStartElement("http://schemas.openxmlformats.org/drawingml/2006/main",
                    tableStyleBorderType.getName());
            {
                // A positive lineRef is written as a theme reference (lnRef); null, zero or
                // negative falls through to an explicit ln definition.
                Integer lineRef = bdrLined.lineRef;
                if (lineRef != null && lineRef > 0) {
                    // Line Ref(tableStyle.refFill.schemeColor(index))
                    ssw.writeStartElement("http://schemas.openxmlformats.org/drawingml/2006/main", "lnRef");
                    // The index is written as its decimal string.
                    ssw.writeAttribute("idx", lineRef.toString());
                    // The color is optional; without it, lnRef has no color child.
                    Object lineColor = bdrLined.lineColor;
                    if (lineColor != null) {
                        if (lineColor instanceof ColorSchemeKey) {
                            // The scheme key is wrapped in an MSOColor of type 8 holding the key's
                            // index, so writeColor maps it back to a schemeClr through
                            // ColorSchemeKey.getKey.
                            MSOColor scheme = new MSOColor(0);
                            ColorSchemeKey colorSchemeKey = (ColorSchemeKey) lineColor;

                            // 8: scheme color index
                            scheme.setType(8);
                            scheme.setValue(colorSchemeKey.getIndex());
                            this.writeColor(ssw, scheme);
                        } else if (lineColor instanceof MSOColor) {
                            // An MSOColor is written as is; any other object type is skipped
                            // without a color child.
                            MSOColor lineColor_MSO = (MSOColor) lineColor;
                            this.writeColor(ssw, lineColor_MSO);
                        }
                    }

                    // Closes lnRef, which then closes out the border element below.
                    ssw.writeEndElement();
                    
                } else {
                    ssw.writeStartElement("http://schemas.openxmlformats.org/drawingml/2006/main", "ln");
                    {
                        // The width is taken in points and converted to EMU at 12700 per point,
                        // truncated: 1.5 pt gives 19050, and 0.75 pt gives 9525.
                        double bpPt = bdrLined.getLineWidth(null);
                        int bpEMU = (int) (bpPt * 12700.0d);
                        // The EMU width becomes the w attribute of ln.
                        ssw.writeAttribute("w", String.valueOf(bpEMU));
                        
                        STCompoundLine compoundLn = bdrLined.compoundLine;
                        if(compoundLn != null) {
                        	// cmpd is written only when a compound line type is set.
                        	ssw.writeAttribute("cmpd", compoundLn.getValue());
                        }

                        // solidFill Color
                        ssw.writeStartElement("http://schemas.openxmlformats.org/drawingml/2006/main", "solidFill");
                        {
                            // Same color conversion as in the lnRef branch; solidFill is still
                            // written, empty, when there is no color.
                            Object lineColor = bdrLined.lineColor;
                            if (lineColor != null) {
                                if (lineColor instanceof ColorSchemeKey) {
                                    MSOColor scheme = new MSOColor(0);
                                    ColorSchemeKey colorSchemeKey = (ColorSchemeKey) lineColor;

                                    // 8: scheme color index
                                    scheme.setType(8);
                                    scheme.setValue(colorSchemeKey.getIndex());
                                    this.writeColor(ssw, scheme);
                                } else if (lineColor instanceof MSOColor) {
                                    MSOColor lineColor_MSO = (MSOColor) lineColor;
                                    this.writeColor(ssw, lineColor_MSO);
                                }
                            }
                        }
                        // end solidFill
                        ssw.writeEndElement();

                        // Line Style
                        STPresetLineDashVal dashVal = bdrLined.lineDashVal;
                        // Both a null dash and Solid produce no prstDash element; only other dash
                        // presets are written.
                        if (dashVal != null) {
                            if(dashVal != STPresetLineDashVal.Solid) {
                                ssw.writeStartElement("http://schemas.openxmlformats.org/drawingml/2006/main",
                                        "prstDash");
                                // The dash value is written as the preset's string value.
                                ssw.writeAttribute("val", dashVal.getValue());

                                // Closes prstDash before ln is closed.
                                ssw.writeEndElement();
                            }
                        }

                        // end ln
                        ssw.writeEndElement();
                    }
                }
            }

            // end border element
            ssw.writeEndElement();
        }
    }

    /**
     * Write color element of color setting.
     *
     * @param ssw the xml writer
     * @param fontColor Color object to write
     */
    private static void writeColor(SimpleXmlSerializer ssw, MSOColor fontColor) throws IllegalArgumentException, IllegalStateException, IOException {

        // Type 8 is read as a scheme color index; every other type is written as explicit RGB.
        switch (fontColor.getType()) {
        case 8:
            // scheme color index
            ssw.writeStartElement("http://schemas.openxmlformats.org/drawingml/2006/main", "schemeClr");
            // getValue is the scheme index, converted through ColorSchemeKey.getKey into the name
            // written as val.
            ssw.writeAttribute("val", ColorSchemeKey.getKey(fontColor.getValue()).toString());

            // end schemeClr
            ssw.writeEndElement();
            // The scheme branch writes exactly one element and no modifiers.
            break;
        // Any non-scheme type, whatever its code, is written as srgbClr.
        default:
            // srgbClr
            ssw.writeStartElement("http://schemas.openxmlformats.org/drawingml/2006/main", "srgbClr");

            // Components are taken in r, g, b order from the color's packed data.
            int[] rgb = MSOColor.extractComponents(fontColor.getData());
            ssw.writeAttribute("r", String.valueOf(rgb[0]));
            ssw.writeAttribute("g", String.valueOf(rgb[1]));
            ssw.writeAttribute("b", String.valueOf(rgb[2]));

            // end srgbClr
            ssw.writeEndElement();
            // Both branches write exactly one complete color element.
            break;
        }
    }

    /**
     * get the resource file of table style.
     *
     * @param isHanShow whether the HanShow styles are wanted instead of the PPT ones
     * @return the opened zip file
     * @throws IOException
     */
    private ZipFile openZipFile(boolean isHanShow) throws IOException {
        // Stays null unless the whole copy-and-open sequence succeeds.
        ZipFile zipFile = null;
        InputStream is = null;
        FileOutputStream fos = null;

        // Both archives live under the same resource folder and differ only in file name.
        String resName = "/com/tf/show/doc/resources/tablestyle/";
        // isHanShow picks the optional-style archive; otherwise the preset archive is used.
        resName += isHanShow ? "tablestyle_hanshow.zip" : "tablestyle_ppt.zip";

        try {
            is = TableStyleFactory.class.getResourceAsStream(resName);

            // ZipFile needs a file on disk, so the classpath resource is first copied into a temp
            // file created by the session.
            File tmpFile = session.createTempFile("zip");
            // The stream is closed in the finally block below.
            fos = new FileOutputStream(tmpFile);
            // Copies the whole resource into the temp file before it is opened as a zip.
            IoUtil.copy(is, fos);
            // The archive is opened read only; writeTableStyle keeps it open until
            // createTableStyle closes it.
            zipFile = new ZipFile(tmpFile, ZipFile.OPEN_READ);
        } catch (Throwable e) {
            // Any Throwable, including a null stream for a missing resource, is printed here.
            e.printStackTrace();

            // The failure is rethrown as a plain IOException without its cause; the caller logs it
            // and skips that style, and the field stays null, so the next style that needs the
            // same archive tries to open it again.
            throw new IOException();
        } finally {
            // Both streams are released whether or not the copy succeeded.
            IoUtil.close(is);
            IoUtil.close(fos);
        }

        // Returns the opened archive; the caller stores it in the matching field.
        return zipFile;
    }
}

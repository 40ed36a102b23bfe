/*
 * Reads a workbook's styles XML part through SAX start and end callbacks, and loads fonts, number
 * formats, fills, borders, cell formats and indexed palette colors into the CVBook. Each element
 * name maps to a small TagAction, and for most record elements the action builds one record in an
 * importer field (cellFont, fill, border, cellFormat) when the element opens and hands it to a
 * list or manager when it closes. Fills and borders are collected into lists in document order.
 * Each xf under cellXfs then looks them up by position, so those sections must be read before
 * cellXfs. Unsupported features are reported upward through the parent importer.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;
import com.tf.common.i18n.TFLocale;
import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.filter.xlsx.exception.PartNotFoundException;
import com.tf.io.CachedZipFile;
import com.tf.spreadsheet.doc.format.CellFont;
import com.tf.spreadsheet.doc.format.CellFontMgr;
import com.tf.spreadsheet.doc.format.CellFormat;
import com.tf.spreadsheet.doc.format.CellFormatMgr;
import com.tf.spreadsheet.doc.format.ColorValues;
import com.tf.spreadsheet.doc.format.Format;
import com.tf.spreadsheet.doc.format.FormatException;
import com.tf.spreadsheet.doc.format.FormatStrMgr;
import com.tf.spreadsheet.doc.format.Palette;
import com.tf.spreadsheet.filter.CVFormatStyler;
import com.seltatec.io.DocumentSession;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Implements ColorValues and keeps the in-progress record of each style section in instance
 * fields, so nested element handlers can fill in whatever record their enclosing element opened.
 */
public final class StyleImporter extends XMLPartImporter implements ColorValues {
    private CVBook book;
    /**
     * Indexed palette entries read from rgbColor elements, keyed by their zero-based position
     * written as a decimal string, e.g. "8" for the ninth entry; it is created when indexedColors
     * opens.
     */
    HashMap<String, String> indexedColorMap = null;
    /**
     * Position of the next rgbColor element; it is advanced at every rgbColor end, even one
     * without an rgb value, so keys stay aligned with positions.
     */
    private int indexedColorCount = 0;
    // for styleSheet
    private CellFontMgr cellFontMgr;
    // for font
    private CellFont cellFont;
    private boolean isCellFontMgrInit = false;
    // for numFmt
    private FormatStrMgr formatStrMgr;
    // for fill
    private Fill fill;
    /**
     * Fills in document order; the fillId of an xf is used directly as an index into this list.
     */
    private List<Fill> fills;
    // for border
    private Border border;
    /**
     * Borders in document order; the borderId of an xf is used directly as an index into this
     * list.
     */
    private List<Border> borders;
    // for cellXfs
    private CellFormatMgr cellFormatMgr;
    /**
     * Cell format being built for the current xf under cellXfs; it is null outside such an
     * element, which is what Alignment checks before writing.
     */
    private CellFormat cellFormat;
    boolean isInitCellFormat = true;
    private boolean isApplyAlignment = false;

    /**
     * Passes the parent importer, zip and part target to the base importer and keeps the book that
     * receives every parsed style.
     */
    public StyleImporter(CVBook book, XMLPartImporter par, CachedZipFile czip,
            String target, DocumentSession session) throws PartNotFoundException {

        super(par, czip, target, session);
        this.book = book;
    }

    /**
     * Registers one shared handler instance per element name for tags that this importer handles
     * directly.
     */
    @Override
    protected final void initTagActions() {
        actions.put("styleSheet", new StyleSheet());
        actions.put("fonts", new Fonts());
        actions.put("font", new Font());
        actions.put("sz", new Sz());
        actions.put("color", new Color());
        actions.put("name", new Name());
        actions.put("family", new Family());
        actions.put("charset", new Charset());
        actions.put("scheme", new Scheme());
        actions.put("fills", new Fills());
        actions.put("fill", new _Fill());
        actions.put("patternFill", new PatternFill());
        actions.put("borders", new Borders());
        actions.put("border", new _Border());
        actions.put("left", new Left());
        actions.put("right", new Right());
        actions.put("top", new Top());
        actions.put("bottom", new Bottom());
        actions.put("diagonal", new Diagonal());
        actions.put("cellStyleXfs", new CellStyleXfs());
        actions.put("xf", new Xf());
        actions.put("alignment", new Alignment());
        actions.put("cellXfs", new CellXfs());
        actions.put("cellStyles", new CellStyles());
        actions.put("cellStyle", new CellStyle());
        actions.put("dxfs", new Dxfs());
        actions.put("tableStyles", new TableStyles());
    }

    /**
     * Resolves element names not registered in initTagActions by creating a new handler, and
     * returns null for any name it does not know.
     */
    @Override
    protected final TagAction createTagAction(String name) {
        //TODO StyleImporter만 가지고 있는 TagAction을 추가. 기존 TagAction과 중복되는 것들은 actions에서 찾음.
        TagAction action = null;
        if (name.equals("numFmts")) {
            return new NumFmts();
        } else if (name.equals("numFmt")) {
            return new NumFmt();
        } else if (name.equals("b")) {
            return new Bold();
        } else if (name.equals("i")) {
            return new Italic();
        } else if (name.equals("u")) {
            return new Underline2();
        } else if (name.equals("fgColor")) {
            return new FgColor();
        } else if (name.equals("strike")) {
            return new Strike();
        } else if (name.equals("vertAlign")) {
            return new VertAlign();
        } else if (name.equals("fgColor")) {
            return new FgColor();
        } else if (name.equals("bgColor")) {
            return new BgColor();
        } else if (name.equals("bgColor")) {
            return new BgColor();
        } else if (name.equals("colors")) {
            return new Colors();
        } else if (name.equals("indexedColors")) {
            return new IndexedColors();
        } else if (name.equals("rgbColor")) {
            return new RgbColor();
        }
        return action;
    }

    /**
     * Text content is ignored because every value in this part is read from attributes.
     */
    @Override
    public final void characters(String data) throws SAXException {
    }

    /**
     * Sets the subscript or superscript flag on the font being built; any other val leaves both
     * flags unchanged.
     */
    private final class VertAlign extends TagAction {

        @Override
        final public void start(String uri, Attributes attr) throws SAXException {
            String value = attr.getValue("val");
            if (value != null) {
                if (value.equals("subscript")) {
                    cellFont.setSub(true);
                } else if (value.equals("superscript")) {
                    cellFont.setSuper(true);
                }
            }
        }
    }

    /**
     * Marks the current font as struck through; the element's val attribute is not read.
     */
    private final class Strike extends TagAction {

        @Override
        final public void start(String uri, Attributes attr) throws SAXException {
            cellFont.setStrike(true);
        }
    }

    /**
     * Maps the underline kind to a byte code: "double" gives 2, "singleAccounting" 33,
     * "doubleAccounting" 34, and anything else, including a missing val, gives 1.
     */
    private final class Underline2 extends TagAction {

        @Override
        final public void start(String uri, Attributes attr) throws SAXException {
            String value = attr.getValue("val");
            if (value != null) {
                if (value.equals("double")) {
                    cellFont.setUnderline((byte) 2);
                } else if (value.equals("singleAccounting")) {
                    cellFont.setUnderline((byte) 33);
                } else if (value.equals("doubleAccounting")) {
                    cellFont.setUnderline((byte) 34);
                } else {
                    cellFont.setUnderline((byte) 1);
                }
            } else {
                cellFont.setUnderline((byte) 1);
            }
        }
    }

    /**
     * Sets italic on the current font whenever an i element appears; the val attribute is not
     * read.
     */
    private final class Italic extends TagAction {

        @Override
        final public void start(String uri, Attributes attr) throws SAXException {
            cellFont.setItalic(true);
        }
    }

    /**
     * Sets bold on the current font whenever a b element appears; the val attribute is not read.
     */
    private final class Bold extends TagAction {

        @Override
        final public void start(String uri, Attributes attr) throws SAXException {
            cellFont.setBold(true);
        }
    }

    /**
     * Parses one custom number format and stores it in the book's format string manager at its
     * numFmtId slot.
     */
    private final class NumFmt extends TagAction {

        @Override
        final public void start(String uri, Attributes attr) throws SAXException {
            // Does nothing unless NumFmts has set the manager; CellXfs clears it again when it
            // ends.
            if (StyleImporter.this.formatStrMgr != null) {
                int count = StyleImporter.this.formatStrMgr.getCount();
                // A missing or non-numeric numFmtId throws NumberFormatException here, before any
                // state changes.
                int numFmtId = Integer.parseInt(attr.getValue("numFmtId"));
                String formatCode = attr.getValue("formatCode");
                Locale l = TFLocale.getApplicationLocale();

                boolean isKShortDate = (formatCode != null
                        && l.getLanguage().equals("kr") && formatCode
                            .startsWith("[$-500000]")) ? true : false;

                // Reports this format code to the parent importer as unsupported item 52, but the
                // format is still parsed and stored below.
                if (isKShortDate) {
                    fillUnsupportedList(52);
                }

                formatCode.replace("&quot;", "\"");

                // Grows the manager's count so the target slot exists; e.g. a count of 50 and
                // numFmtId 164 sets the count to 165.
                if (numFmtId >= count) {
                    StyleImporter.this.formatStrMgr.setCount(numFmtId + 1);
                }
                Format format = new Format();

                // If parsing the code throws FormatException, setFormat is skipped and the Format
                // is stored at its id without the parsed code; the error is only traced.
                try {
                    format.setFormat(formatCode, book.m_FormatHandler.parseRawFormatHandleException(formatCode));
                } catch (FormatException e) {
                    TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
                }

                StyleImporter.this.formatStrMgr.set(numFmtId, format);
            }
        }
    }

    /**
     * Points the importer at the book's format string manager so that following numFmt elements
     * have somewhere to store formats.
     */
    private final class NumFmts extends TagAction {

        @Override
        final public void start(String uri, Attributes attr) throws SAXException {
            StyleImporter.this.formatStrMgr = StyleImporter.this.book.m_FormatStrMgr;
        }

        @Override
        public void end(String localName) throws SAXException {
        }

    }

    /**
     * Records one palette entry's rgb hex string under the current position; indexedColors must
     * have opened first, since the map is created there.
     */
    private final class RgbColor extends TagAction {

        @Override
        final public void start(String uri, Attributes attr) throws SAXException {
            String value = attr.getValue("rgb");
            if (value != null) {
                StyleImporter.this.indexedColorMap.put((StyleImporter.this.indexedColorCount) + "", value);
            }
        }

        /**
         * Advances the position even when the rgb attribute was absent, so a later entry keeps its
         * own slot number.
         */
        @Override
        public void end(String localName) throws SAXException {
            StyleImporter.this.indexedColorCount ++;
        }

    }

    /**
     * Collects indexedColors entries into a fresh map, then copies them into the book's palette
     * when the element closes.
     */
    private final class IndexedColors extends TagAction {

        @Override
        final public void start(String uri, Attributes attr) throws SAXException {
            StyleImporter.this.indexedColorMap = new HashMap<>();
        }

        @Override
        public void end(String localName) throws SAXException {
            if (StyleImporter.this.indexedColorMap != null) {
                Palette palette = StyleImporter.this.book.getPalette();

                // Only positions 8 to 63 are applied; position i is written to palette slot
                // CVFormatStyler.nColorMap[i - 8], so position 8 uses the first mapping entry.
                for (byte i = 8; i <= 63; i++) {
                    try {
                        // Positions missing from the map leave their palette slot unchanged.
                        String indexValue = StyleImporter.this.indexedColorMap.get(i + "");
                        if (indexValue != null) {
                            // The stored string is parsed as base-16; any entry that fails to
                            // parse or map is skipped on its own by the empty catch without
                            // stopping the loop.
                            palette.setRGB((byte) CVFormatStyler.nColorMap[i - 8], Integer.parseInt(indexValue,
                                    16));
                        }
                    } catch (Exception e) {
                    }
                }
                
                // Marks the palette as modified after all entries have been written.
                palette.setModify();
                
                // Resets the position counter so that a later indexedColors section starts again
                // at zero.
                StyleImporter.this.indexedColorCount = 0; //set init
            }
        }
    }

    /**
     * Colors, TableStyles, Dxfs, CellStyle, CellStyles, CellStyleXfs, Scheme and Charset have
     * empty handlers, so these elements are accepted without changing any state.
     */
    private final class Colors extends TagAction {

        @Override
        final public void start(String uri, Attributes attr) throws SAXException {
        }
    }

    private final class TableStyles extends TagAction {

        @Override
        final public void start(String uri, Attributes attr) throws SAXException {
        }
    }

    private final class Dxfs extends TagAction {

        @Override
        final public void start(String uri, Attributes attr) throws SAXException {
        }
    }

    private final class CellStyle extends TagAction {

        @Override
        final public void start(String uri, Attributes attr) throws SAXException {
        }
    }

    private final class CellStyles extends TagAction {

        @Override
        final public void start(String uri, Attributes attr) throws SAXException {
        }
    }

    /**
     * Builds one cell format from an xf's attribute ids and adds it to the cell format manager; xf
     * elements under any parent other than cellXfs are ignored.
     */
    private final class Xf extends TagAction {

        @Override
        final public void start(String uri, Attributes attr) throws SAXException {
            final String parent = getParent();
            if ("cellXfs".equals(parent)) {
                // Starts from the default cell format, then overrides it with each id that is
                // present.
                cellFormat = CellFormat.getDefaultCellFormat();
                // The numFmtId attribute is required here; a missing value makes parseShort throw
                // NumberFormatException.
                cellFormat.setFormat(Short.parseShort(attr.getValue("numFmtId")));

                // The fontId is stored as the font index itself, which relies on the font manager
                // holding the file's fonts in document order.
                String fontId = attr.getValue("fontId");
                if (fontId != null) {
                    short val = Short.parseShort(fontId);
                    cellFormat.setCellFont(val);
                }

                String fillId = attr.getValue("fillId");
                if (fillId != null) {
                    short val = Short.parseShort(fillId);
                    if (fills != null) {
                        // Copies the fill's three values into the format; a fillId beyond the list
                        // size throws IndexOutOfBoundsException.
                        Fill fill = fills.get(val);
                        cellFormat.setFillColor(fill.fillColor);
                        cellFormat.setPatternColor(fill.patternColor);
                        cellFormat.setPatternType(fill.patternType);
                    }
                }

                String borderId = attr.getValue("borderId");
                if (borderId != null) {
                    short val = Short.parseShort(borderId);
                    if (borders != null) {
                        // Copies all five border sides with their colors, plus the diagonal
                        // direction flags, from the border at borderId.
                        border = borders.get(val);
                        cellFormat.setTopStyle(border.topStyle);
                        cellFormat.setTopColor(border.topColor);
                        cellFormat.setBottomStyle(border.bottomStyle);
                        cellFormat.setBottomColor(border.bottomColor);
                        cellFormat.setLeftStyle(border.leftStyle);
                        cellFormat.setLeftColor(border.leftColor);
                        cellFormat.setRightStyle(border.rightStyle);
                        cellFormat.setRightColor(border.rightColor);
                        cellFormat.setDiagStyle(border.diagStyle);
                        cellFormat.setDiagColor(border.diagColor);
                        cellFormat.setDiagGrbit(border.diagGrbit);
                    }
                }
                
                // Accepts "true" in any case or "1" to mark a quote-prefixed text cell; other
                // values leave the flag unset.
                String quotePrefix = attr.getValue("quotePrefix");
                if (quotePrefix != null) {
                    if (quotePrefix.equalsIgnoreCase("true") || quotePrefix.equals("1")) {
                        cellFormat.setStrPrefix(true);
                    }
                }
                final String applyAlignment = attr.getValue("applyAlignment");
                if (applyAlignment != null) {
                    isApplyAlignment = true;
                }
                // Vertical alignment defaults to bottom; an alignment child element, read after
                // this start, can override it.
                cellFormat.setVAlign(XlsxReadUtil.getAlignmentValue("bottom", false));
                isApplyAlignment = false;
            }
        }

        /**
         * Hands the finished format to the manager and clears the field, so Alignment outside an
         * xf finds null and does nothing.
         */
        @Override
        public void end(String localName) throws SAXException {
            final String parent = getParent();
            if ("cellXfs".equals(parent)) {
                cellFormatMgr.add(cellFormat);
                cellFormat = null;
            }
        }
    }
    /**
     * Binds the book's cell format manager for the duration of the cellXfs section and releases
     * section state when it ends.
     */
    private final class CellXfs extends TagAction {

        @Override
        final public void start(String uri, Attributes attr) throws SAXException {
            StyleImporter.this.cellFormatMgr = StyleImporter.this.book.m_CFormatMgr;
        }

        /**
         * Writes the manager back to the book, then clears the number format manager, the cell
         * format manager and the fill list; the border list is kept.
         */
        @Override
        public void end(String localName) throws SAXException {
            StyleImporter.this.book.m_CFormatMgr = StyleImporter.this.cellFormatMgr;
            StyleImporter.this.formatStrMgr = null;
            StyleImporter.this.cellFormatMgr = null;
            StyleImporter.this.fills = null;
        }
    }

    /**
     * Applies an xf's alignment child to the current cell format; it does nothing when no cellXfs
     * xf is open.
     */
    private final class Alignment extends TagAction {

        @Override
        final public void start(String uri, Attributes attr) throws SAXException {
            if (cellFormat != null) {
                String value = attr.getValue("horizontal");
                if (value != null) {
                    cellFormat.setHAlign(XlsxReadUtil.getAlignmentValue(value, true));
                }

                value = attr.getValue("indent");
                // An indent of 0 is skipped, so the format keeps its existing indent.
                if (value != null && Integer.parseInt(value) != 0) {
                    cellFormat.setIndent(Integer.parseInt(value));
                }

                // The textRotation value is passed through unchanged as an integer.
                value = attr.getValue("textRotation");
                if (value != null) {
                    cellFormat.setRotate(Integer.parseInt(value));
                }

                value = attr.getValue("vertical");
                if (value != null) {
                    cellFormat.setVAlign(XlsxReadUtil.getAlignmentValue(value, false));
                }

                value = attr.getValue("wrapText");
                if (value != null) {
                    cellFormat.setWrap(XlsxReadUtil.isTrue(value));
                }

                value = attr.getValue("shrinkToFit");
                if (value != null) {
                    cellFormat.setShrink(XlsxReadUtil.isTrue(value));
                }
            }
        }
    }

    private final class CellStyleXfs extends TagAction {

        @Override
        final public void start(String uri, Attributes attr) throws SAXException {
        }
    }

    /**
     * Left, Right, Top, Bottom and Diagonal each store the style of one side in the open border
     * record; a missing style attribute leaves that side at 0.
     */
    private final class Diagonal extends TagAction {

        @Override
        final public void start(String uri, Attributes attr) throws SAXException {
            String value = attr.getValue("style");
            if (value != null) {
                border.diagStyle = XlsxReadUtil.getBorderIndex(value);
            }

        }
    }

    private final class Bottom extends TagAction {

        @Override
        final public void start(String uri, Attributes attr) throws SAXException {
            String value = attr.getValue("style");
            if (value != null) {
                border.bottomStyle = XlsxReadUtil.getBorderIndex(value);
            }
        }
    }

    private final class Top extends TagAction {

        @Override
        final public void start(String uri, Attributes attr) throws SAXException {
            String value = attr.getValue("style");
            if (value != null) {
                border.topStyle = XlsxReadUtil.getBorderIndex(value);
            }
        }
    }

    private final class Right extends TagAction {

        @Override
        final public void start(String uri, Attributes attr) throws SAXException {
            String value = attr.getValue("style");
            if (value != null) {
                border.rightStyle = XlsxReadUtil.getBorderIndex(value);
            }
        }
    }

    private final class Left extends TagAction {

        @Override
        final public void start(String uri, Attributes attr) throws SAXException {
            String value = attr.getValue("style");
            if (value != null) {
                border.leftStyle = XlsxReadUtil.getBorderIndex(value);
            }
        }
    }

    /**
     * Opens a border record with all styles and colors at 0 and the diagonal flags taken from its
     * attributes; the record is appended when the element closes.
     */
    private final class _Border extends TagAction {

        @Override
        final public void start(String uri, Attributes attr) throws SAXException {
            // Bit 1 means diagonalDown and bit 2 means diagonalUp, so with both set to "1" the
            // flags become 3.
            int flags = (byte) 0;
            String value = attr.getValue("diagonalDown");
            if (value != null && value.equals("1")) {
                flags |= 1;
            }
            value = attr.getValue("diagonalUp");
            if (value != null && value.equals("1")) {
                flags |= 2;
            }
            border = new Border((byte) 0, (byte) 0,
                    (byte) 0, (byte) 0, (byte) 0,
                    (byte) 0, (byte) 0, (byte) 0,
                    (byte) 0, (byte) 0, (byte) flags);
        }

        /**
         * Appends the finished border and clears the field, so a color outside any border no
         * longer writes to a border record.
         */
        @Override
        public void end(String localName) throws SAXException {
            borders.add(border);
            border = null;
        }
    }

    private final class Borders extends TagAction {

        @Override
        final public void start(String uri, Attributes attr) throws SAXException {
            // Starts a new border list for this section; it is not cleared by CellXfs, so the list
            // stays available afterwards.
            borders = new LinkedList<Border>();
        }

        @Override
        public void end(String localName) throws SAXException {
        }
    }

    /**
     * Reads the indexed attribute but stores nothing, so a fill's fillColor keeps its default.
     */
    private final class BgColor extends TagAction {

        @Override
        final public void start(String uri, Attributes attr) throws SAXException {
            attr.getValue("indexed");
        }
    }

    /**
     * Stores the color given by the element's attributes, resolved through the book, as the
     * current fill's pattern color.
     */
    private final class FgColor extends TagAction {

        public FgColor() {

        }

        @Override
        public final void start(String uri, Attributes attributes) throws SAXException {
            if (fill != null) {
                fill.patternColor = XlsxReadUtil.getColorIndex(attributes, book);
            }
        }
    }

    /**
     * Converts the patternType name to its byte code on the open fill; it is ignored if no fill is
     * open.
     */
    private final class PatternFill extends TagAction {

        @Override
        public void start(String uri, Attributes attr) throws SAXException {
            String value = attr.getValue("patternType");
            if (value != null && fill != null) {
                fill.patternType = XlsxReadUtil.getPatternType(value);
            }
        }
    }

    /**
     * Opens a fill record for each fill element, except one whose parent is dxf.
     */
    private final class _Fill extends TagAction {

        @Override
        final public void start(String uri, Attributes attr) throws SAXException {
            String parent = getParent();
            // Skipping fills under dxf keeps the list positions matching the fillId values that xf
            // elements refer to.
            if (!"dxf".equals(parent)) {
                fill = new Fill((byte) 57, (byte) 0, (byte) 56);
            }
        }

        /**
         * Appends the finished fill unless the parent is dxf, mirroring start so only fills opened
         * there are added.
         */
        @Override
        public void end(String localName) throws SAXException {
            String parent = getParent();
            if (!"dxf".equals(parent)) {
                fills.add(fill);
                fill = null;
            }
        }
    }

    /**
     * Starts a new fill list; CellXfs discards it once every xf has read from it.
     */
    private final class Fills extends TagAction {

        @Override
        final public void start(String uri, Attributes attr) throws SAXException {
            StyleImporter.this.fills = new LinkedList<Fill>();
        }

        @Override
        public void end(String localName) throws SAXException {

        }
    }

    private final class Scheme extends TagAction {

        @Override
        final public void start(String uri, Attributes attr) throws SAXException {
        }
    }

    private final class Charset extends TagAction {

        @Override
        final public void start(String uri, Attributes attr) throws SAXException {
        }
    }

    /**
     * Parses val as a byte; a value outside -128..127 or a non-number throws
     * NumberFormatException.
     */
    private final class Family extends TagAction {

        @Override
        final public void start(String uri, Attributes attr) throws SAXException {
            String value = attr.getValue("val");
            if (value != null) {
                byte family = Byte.parseByte(value);
                cellFont.setFamily(family);
            }
        }
    }

    /**
     * Sets the typeface name of the current font from its val attribute.
     */
    private final class Name extends TagAction {

        @Override
        final public void start(String uri, Attributes attr) throws SAXException {
            String value = attr.getValue("val");
            if (value != null) {
                cellFont.setName(value);
            }
        }
    }

    /**
     * Routes a color element by its parent: under font it sets the font color, and while a border
     * is open it sets the color of the enclosing side.
     */
    private final class Color extends TagAction {

        @Override
        final public void start(String uri, Attributes attr) throws SAXException {
            // font => color 를 위해 하는데 attribute 가 존재하능 경우도 border 에서 해야 함..
            String parent = getParent();
            // The font branch is checked first, so a font color is applied even while a border
            // record is open.
            if (parent != null && parent.equals("font")) {
                byte colorValue = XlsxReadUtil.getColorIndex(attr, book);
                cellFont.setFontColor(colorValue);
            } else if (border != null) {
                if (parent.equals("left")) {
                    border.leftColor = XlsxReadUtil.getColorIndex(attr, book);
                } else if (parent.equals("right")) {
                    border.rightColor = XlsxReadUtil.getColorIndex(attr, book);
                } else if (parent.equals("top")) {
                    border.topColor = XlsxReadUtil.getColorIndex(attr, book);
                } else if (parent.equals("bottom")) {
                    border.bottomColor = XlsxReadUtil.getColorIndex(attr, book);
                } else { // diagonal
                    // Any parent other than left, right, top or bottom falls to this branch and
                    // sets the diagonal color.
                    border.diagColor = XlsxReadUtil.getColorIndex(attr, book);
                }
            }
        }
    }

    /**
     * Sets the font size from val, which may be fractional, e.g. "10.5".
     */
    private final class Sz extends TagAction {

        @Override
        final public void start(String uri, Attributes attr) throws SAXException {
            String value = attr.getValue("val");
            if (value != null) {
                float size = Float.parseFloat(value);
                cellFont.setSize(size);
            }
        }
    }

    /**
     * Opens a font record with the manager's initial font name and fixed defaults, including size
     * 11; child elements then overwrite single properties, and the record is added when the font
     * closes.
     */
    private final class Font extends TagAction {

        @Override
        final public void start(String uri, Attributes attr) throws SAXException {
            cellFont = new CellFont(
                    StyleImporter.this.cellFontMgr.getInitFontName(),
                    11, (byte) 56, false, false,
                    (byte) 0, false, (byte) 0, (byte) 2);
        }

        /**
         * Adds the finished font to the manager and clears the field, so font property handlers
         * need an open font element.
         */
        @Override
        public void end(String localName) throws SAXException {
            StyleImporter.this.cellFontMgr.add(cellFont);
            cellFont = null;
        }
    }

    /**
     * Binds the book's font manager for the fonts section and writes it back when the section
     * ends.
     */
    private final class Fonts extends TagAction {

        @Override
        final public void start(String uri, Attributes attr) throws SAXException {
            StyleImporter.this.cellFontMgr = StyleImporter.this.book.getCellFontMgr();
            // Removes the manager's entry at index 0 before the file's fonts are added, as xf
            // fontId values are used directly as font indexes.
            StyleImporter.this.cellFontMgr.remove(0);
        }

        @Override
        public void end(String localName) throws SAXException {
            book.setCellFontMgr(StyleImporter.this.cellFontMgr);
        }
    }

    /**
     * Removes the cell format at index 0 when the style sheet opens, before any xf adds formats,
     * and drops the font manager reference when it closes.
     */
    private final class StyleSheet extends TagAction {

        @Override
        final public void start(String uri, Attributes attr) throws SAXException {
            StyleImporter.this.book.m_CFormatMgr.remove(0);
        }

        @Override
        public void end(String localName) throws SAXException {
            CellFormatMgr cFormatMgr = StyleImporter.this.book.m_CFormatMgr;
            cellFontMgr = null;
        }

    }

    /**
     * Holds one border record: a style byte and a color byte for each of top, bottom, left, right
     * and diagonal, plus the diagonal direction flags.
     */
    private final class Border {
        byte topStyle = 0;
        byte topColor = 0;
        byte bottomStyle = 0;
        byte bottomColor = 0;
        byte leftStyle = 0;
        byte leftColor = 0;
        byte rightStyle = 0;
        byte rightColor = 0;
        byte diagStyle = 0;
        byte diagColor = 0;
        byte diagGrbit;

        Border(byte topStyle, byte topColor, byte bottomStyle, byte bottomColor, byte leftStyle,
                byte leftColor, byte rightStyle, byte rightColor, byte diagStyle, byte diagColor,
                byte diagGrbit) {
            // Only diagGrbit is taken from the arguments; every other field keeps its initializer
            // of 0 until the side and Color handlers set it.
            this.diagGrbit = diagGrbit;
        }
    }

    /**
     * Holds one fill record; the constructor stores no arguments, so each new fill starts at 57, 0
     * and 56 from the field initializers.
     */
    private final class Fill {
        byte fillColor = 57;
        byte patternType = 0;
        byte patternColor = 56;

        Fill(byte fillColor, byte patternType, byte patternColor) {

        }
    }

    /**
     * Forwards unsupported-feature codes to the parent importer, which collects them.
     */
    @Override
    public final void fillUnsupportedList(int unsupportedInfo) {
        this.parent.fillUnsupportedList(unsupportedInfo);
    }
}

/*
 * Builds a ChartDoc from a stream of BIFF chart records. parse resets the inherited record state,
 * and readChartRecord then loads one record at a time and sends it, by its numeric type, to a
 * reader that pulls fields in order from the shared buffer m_bBuf. Records that open a nested
 * block go to helpers that keep calling readRecord until type 4148. Those helpers return with that
 * closing record current, so the caller's next readRecord steps past it. The outer loop ends at
 * type 10; sheetIndex steers where later cell values go, and fill bytes are gathered across
 * records and converted after their block.
 */
package com.tf.cvchart.filter;

import com.tf.base.Fragile;
import com.tf.base.TFLog;
import com.tf.cvchart.doc.AxisDoc;
import com.tf.cvchart.doc.AxisExtDoc;
import com.tf.cvchart.doc.AxisLineDoc;
import com.tf.cvchart.doc.ChartDataSheet;
import com.tf.cvchart.doc.ChartDoc;
import com.tf.cvchart.doc.ChartFormatDoc;
import com.tf.cvchart.doc.ChartGroupDoc;
import com.tf.cvchart.doc.ChartLineDoc;
import com.tf.cvchart.doc.DataFormatDoc;
import com.tf.cvchart.doc.DataLabelDoc;
import com.tf.cvchart.doc.DataTableDoc;
import com.tf.cvchart.doc.DefaultTextDoc;
import com.tf.cvchart.doc.DropBarDoc;
import com.tf.cvchart.doc.FrameDoc;
import com.tf.cvchart.doc.LegendDoc;
import com.tf.cvchart.doc.LegendExceptionDoc;
import com.tf.cvchart.doc.MSODrawingContainer;
import com.tf.cvchart.doc.SeriesDoc;
import com.tf.cvchart.doc.TextDoc;
import com.tf.cvchart.doc.rec.AIRec;
import com.tf.cvchart.doc.rec.AreaFormatRec;
import com.tf.cvchart.doc.rec.AttachedLabelRec;
import com.tf.cvchart.doc.rec.AxcExtRec;
import com.tf.cvchart.doc.rec.AxesUsedRec;
import com.tf.cvchart.doc.rec.AxisLineFormatRec;
import com.tf.cvchart.doc.rec.BopPopCustomRec;
import com.tf.cvchart.doc.rec.CatSerRangeRec;
import com.tf.cvchart.doc.rec.CategoryAxisAutoRec;
import com.tf.cvchart.doc.rec.ChartFormatRec;
import com.tf.cvchart.doc.rec.ChartRec;
import com.tf.cvchart.doc.rec.DataLabelOptionRec;
import com.tf.cvchart.doc.rec.DataLabelRec;
import com.tf.cvchart.doc.rec.DefaultTextRec;
import com.tf.cvchart.doc.rec.ExtraRec;
import com.tf.cvchart.doc.rec.FillEffectFormat;
import com.tf.cvchart.doc.rec.FontxRec;
import com.tf.cvchart.doc.rec.FrameRec;
import com.tf.cvchart.doc.rec.GelFrameRec;
import com.tf.cvchart.doc.rec.IFMTRec;
import com.tf.cvchart.doc.rec.LineFormatRec;
import com.tf.cvchart.doc.rec.MarkerFormatRec;
import com.tf.cvchart.doc.rec.ObjectLinkRec;
import com.tf.cvchart.doc.rec.PICFRec;
import com.tf.cvchart.doc.rec.PieFormatRec;
import com.tf.cvchart.doc.rec.PlotGrowthRec;
import com.tf.cvchart.doc.rec.PosRec;
import com.tf.cvchart.doc.rec.SclRec;
import com.tf.cvchart.doc.rec.SecondBeginRec;
import com.tf.cvchart.doc.rec.SecondEndRec;
import com.tf.cvchart.doc.rec.SerAuxErrBarRec;
import com.tf.cvchart.doc.rec.SerAuxTrendRec;
import com.tf.cvchart.doc.rec.SerFmtRec;
import com.tf.cvchart.doc.rec.SerParentRec;
import com.tf.cvchart.doc.rec.SerToCrtRec;
import com.tf.cvchart.doc.rec.SeriesListRec;
import com.tf.cvchart.doc.rec.SeriesTextRec;
import com.tf.cvchart.doc.rec.ShtPropsRec;
import com.tf.cvchart.doc.rec.TextRec;
import com.tf.cvchart.doc.rec.TickRec;
import com.tf.cvchart.doc.rec.ValueRangeRec;
import com.tf.cvchart.doc.rec.WrapperBeginRec;
import com.tf.cvchart.doc.rec.WrapperEndRec;
import com.tf.cvchart.doc.rec.WrapperParentRec;
import com.tf.cvchart.doc.rec.WrapperRec;
import com.tf.cvchart.doc.rec._3DRec;
import com.tf.cvchart.doc.rec.charttype.AreaRec;
import com.tf.cvchart.doc.rec.charttype.BarRec;
import com.tf.cvchart.doc.rec.charttype.BopPopRec;
import com.tf.cvchart.doc.rec.charttype.LineRec;
import com.tf.cvchart.doc.rec.charttype.PieRec;
import com.tf.cvchart.doc.rec.charttype.RadarAreaRec;
import com.tf.cvchart.doc.rec.charttype.RadarRec;
import com.tf.cvchart.doc.rec.charttype.ScatterRec;
import com.tf.cvchart.doc.rec.charttype.SurfaceRec;
import com.tf.drawing.DefaultShape;
import com.tf.drawing.IDrawingContainer;
import com.tf.drawing.IDrawingGroupContainer;
import com.tf.drawing.IShape;
import com.tf.drawing.filter.RecordConverter;
import com.tf.drawing.filter.record.MsofbtOPT;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.text.Strun;
import com.tf.spreadsheet.filter.CVFormatStyler;
import com.tf.spreadsheet.filter.biff.CVFormulaImporter;
import com.tf.spreadsheet.filter.biff.RecordReader;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.RoBinary;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

/**
 * Reads the Excel BIFF chart record and creates a Chart object.
 */
public class ChartParser extends RecordReader implements Fragile {

    /** The root object of the model that contains chart records. */
    private ChartDoc chartDoc;

    /** The object id of the chart shape. */
    private int chartShapeOBJID;

    /**
     * Document session passed to the drawing converters whenever drawing data or fill effects are
     * turned into shapes.
     */
    private DocumentSession session;

    /**
     * Drawing group container from the workbook stream; records of type 236 are turned into
     * drawings only when this is non-null.
     */
    private IDrawingGroupContainer dggContainer;

    /**
     * Worksheet drawing container that receives converted chart drawings and is set as the
     * container of every fill shape built by readFillEffectFormat.
     */
    private IDrawingContainer dgContainer;

    /** The version of BIFF for ChartParser. BIFF7/ BIFF8, default is BIFF8. */
    private boolean isBIFF7;

    /** A parent sheet is managed by ABook. */
    private ABook book;

    /** The Parser to read the formula. */
    private CVFormulaImporter formulaParser;

    /** To distinguish a sheet for each sereis. */
    private int sheetIndex = 0;

    /**
     * Constructs a ChartParser.
     * @param session Input doc session.
     * @param dggContainer Drawing group container in workbook stream.
     * @param dgContainer Drawing container in the worksheet stream that includes this chart.
     * @param book ABook from excel model.
     * @param isBIFF7 If Excel file is BIFF7 then ChartParser must read the record for BIFF7,
     *                            otherwise it must read for BIFF8.
     */

    public ChartParser(DocumentSession session, IDrawingGroupContainer dggContainer, IDrawingContainer dgContainer, ABook book, boolean isBIFF7) {
        this.session = session;
        this.dggContainer = dggContainer;
        this.dgContainer = dgContainer;
        this.isBIFF7 = isBIFF7;
        // The buffer is sized by BIFF version before any record is read, because every reader
        // takes its fields from m_bBuf and readGelFrameData clamps its copies to this length.
        m_bBuf = new byte[isBIFF7 ? 2088 : 8228];
        this.book = book;
        // The formula importer shares this book and BIFF version, so AI formulas are parsed
        // against the same workbook and record layout.
        formulaParser = new CVFormulaImporter(book, isBIFF7);
    }

    /**
     * A initializing method of ChartParser.
     * @param istream     A record stream
     * @param decryptSource the source to decrypt the file
     */
    protected void init(InputStream istream, byte[] decryptSource) {
        // Clears the inherited position and record header. With m_nRecordType at 0, the first pass
        // of readChartRecord matches no case and only loads the first real record.
        m_istream = istream;
        m_decryptSource = decryptSource;
        m_nOffset = 0;
        m_nRecordType = 0;
        m_nRecordLength = 0;
    }

    /**
     * A method for getting a parsed ChartDoc.
     *
     * @param is A chart stream
     * @param decryptSourceKey the source to decrypt the file
     * @return A ChartDoc
     */
    public ChartDoc parse(InputStream is, byte[] decryptSourceKey) {

        // init has to run before any reader, since each reader works on the stream, key and buffer
        // state it sets up.
        init(is, decryptSourceKey);

        try {
            // A fresh ChartDoc is built on every call, so a document handed to setChartDoc
            // beforehand is replaced here.
            chartDoc = new ChartDoc();
            readChartRecord();
            // Missing default texts are filled in only after the whole stream has been read, so
            // DefaultText records anywhere in the stream take part first.
            processDocForEarlier();
        } catch (OutOfMemoryError e) {
            // On memory exhaustion the error is only logged; the stream is not drained, and the
            // partly filled ChartDoc is still returned.
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
        } catch (Exception e) {
            // On any other exception, the remaining records are read and dropped until type 10,
            // which leaves the stream past this chart; an IOException while draining ends the loop
            // early.
            while (m_nRecordType != 10) {
                try {
                    readRecord();
                } catch (IOException io_e) {
                    break;
                }
            }
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
        }

        // The returned document may be only partly filled when reading failed part way through.
        return chartDoc;
    }

    /**
     *  For the earlier Excel.
     */
    protected void processDocForEarlier() {
        // A missing chart-level default text becomes a clone of the plot-area default when there
        // is one; otherwise a new one of type 2 is built by createDefaultTextDoc.
        if (chartDoc.getChartDefaultText() == null) {
            if (chartDoc.getPlotAreaDefaultText() != null) {
                chartDoc.setChartDefaultText((DefaultTextDoc)chartDoc.getPlotAreaDefaultText().clone(chartDoc));
            } else {
                chartDoc.setChartDefaultText(createDefaultTextDoc((short) 2));
            }
        }

        // A missing plot-area default is filled with a clone of the chart-level default when that
        // one exists.
        if (chartDoc.getPlotAreaDefaultText() == null) {
            if (chartDoc.getChartDefaultText() != null) {
                chartDoc.setPlotAreaDefaultText((DefaultTextDoc)chartDoc.getChartDefaultText().clone(chartDoc));
            } else {
                chartDoc.setChartDefaultText(createDefaultTextDoc((short) 3));
            }
        }
    }

    /**
     *  Creates a default text doc.
     */
    private DefaultTextDoc createDefaultTextDoc(short defaultTextType) {
        // Builds a default text of the given type whose TextDoc carries a TextRec made from the
        // fixed value 11088. The FontxRec added next is new rather than read from the stream, so
        // the result always has a font entry.
        DefaultTextDoc doc = new DefaultTextDoc(chartDoc, new DefaultTextRec(defaultTextType), new TextDoc(chartDoc, new TextRec((short) 11088)));
        doc.getTextDoc().setFontxRec(new FontxRec());

        return doc;
    }

    /**
     *  Calculates the color index.
     */
    protected short getColorIndex(int color, int colorIndex) {
        // Both branches overwrite this -1, so it never reaches the caller.
        short returnValue = -1;
        // For BIFF7 the RGB value is looked up in the book palette and the record's own index is
        // ignored. A color not found there (-1) falls back to index 39.
        if (isBIFF7) {
            returnValue = (short)book.getPalette().getIndex(color);
            if (returnValue == -1) {
                returnValue = 39;
            }
        } else {
            // For BIFF8 the record index is used. Values of 8 and above are shifted down by 8, so
            // 10 becomes 2 and is then mapped through CVFormatStyler.nColorMap.
            if(colorIndex >= 8) {
                colorIndex -= 8;
            }
            // An index still outside nColorMap, negative ones included, becomes entry 0 when it is
            // 69 or 71 and entry 1 otherwise. For example, 77 shifts to 69 and, if 69 lies past
            // the end of the map, ends at entry 0.
            if (colorIndex >= CVFormatStyler.nColorMap.length || colorIndex < 0) {
                if (colorIndex == 69 || colorIndex == 71) {
                    colorIndex = 0;
                } else {
                    colorIndex = 1;
                }
            }
            returnValue = (short)CVFormatStyler.nColorMap[colorIndex];
        }

        return returnValue;
    }

    /**
     *  Calculate the line thickness.
     */
    protected byte getLineWeight(int nIndex) {
        // 0xFFFF is treated as -1 so that after the +1 shift it selects entry 0 of nLineWidth. A
        // stored 0 selects entry 1, and 2 selects entry 3.
        if (nIndex == 0xFFFF) {
            nIndex = -1;
        }
        return CVFormatStyler.nLineWidth[nIndex + 1];
    }

    /**
     *  Calculate the inner of an object with a pattern.
     */
    protected short getAreaPtttern(short areaPtttern) {
        // Only BIFF7 changes the value: pattern 0 becomes 1. Every other BIFF7 pattern and every
        // BIFF8 pattern passes through unchanged.
        if (isBIFF7) {
            switch (areaPtttern) {
            case 0:
                areaPtttern = 1;
                break;
            default:
                break;
            }
        }

        return areaPtttern;
    }

    /**
     *  Reads all chart records.
     */
    protected void readChartRecord() throws IOException {

        // The helper is created on the first drawing record and reused for later drawing records
        // of the same chart.
        EscherContainerHelper helper = null;

        // Each pass handles the record already loaded and loads the next one at the bottom. Nested
        // readers return positioned on their closing 4148 record, which that bottom readRecord
        // steps over.
        while (m_nRecordType != 10) {
            switch (m_nRecordType) {
                case 512:
                    // The dimension record creates the ChartDataSheet; number and label cells that
                    // arrive before it are dropped by readNumber and readLabel.
                    readDimensions();
                    break;
                case 515:
                    readNumber();
                    break;
                case 516:
                    readLabel();
                    break;
                case 236:
                    // Drawing records are passed over entirely when no drawing group container was
                    // supplied.
                    if (dggContainer != null) {
                        if (helper == null) {
                            helper = new EscherContainerHelper(this);
                        }

                        // The container is built from the current record buffer and attached to
                        // the chart before its contents are read. It is then converted into the
                        // worksheet's drawing container.
                        MSODrawingContainer drawingContainer = EscherContainerHelper.createDrawingContainer(dggContainer, m_bBuf);
                        chartDoc.setDrawingContainer(drawingContainer);

                        helper.readDrawingContainerRecord(drawingContainer);
                        EscherContainerHelper.convertDrawingContainer(session, dgContainer, drawingContainer);
                    }
                    break;
                case 160:   // 0xA0
                    readSCL(chartDoc.getChartPreface().getWindowZoom());
                    break;
                case 4098:
                    readChartRec(chartDoc.getChartPreface().getChartRec());
                    break;
                case 4196:
                    readPlotGrowth(chartDoc.getChartPreface().getFontScale());
                    break;
                case 4197:
                    // SIIndex only updates sheetIndex, which decides where later number and label
                    // cells are stored.
                    readSIIndex();
                    break;
                case 4099:
                    readSeries();
                    break;
                case 4132:
                    readDefaulText4Chart(chartDoc);
                    break;
                case 4146:
                    // The chart's own frame block is read here; the same readFrame also serves
                    // plot-area, legend and text frames.
                    FrameDoc drawChartFrame = new FrameDoc(chartDoc);
                    readFrame(drawChartFrame);

                    chartDoc.getChartPreface().setChartFrame(drawChartFrame);

                    break;
                case 4161:
                    readChartGroup();
                    break;
                case 4133:
                    TextDoc txtDoc = new TextDoc(chartDoc);
                    readText(txtDoc);
                    // A Text record whose block carried no ObjectLink is read and then dropped.
                    if (txtDoc.getAttachedInfo() != null) {
                        switch(txtDoc.getAttachedInfo().getLinkObject()) {
                        case 1:
                            chartDoc.setChartTitle(txtDoc); // chart title
                            break;
                        case 4:
                            // Link object 4 with linkVariable1 below the series count is kept as a
                            // data label text. For example, with 3 series a value of 2 becomes a
                            // label, while 5 becomes free text.
                            if (txtDoc.getAttachedInfo().getLinkVariable1() < chartDoc.getDataSeriesCount())
                                chartDoc.addDataLabelTextDoc(txtDoc);
                            else {
                                // Free text gets a default frame and a new FontxRec when its block
                                // supplied none, so later code can count on both being present.
                                if (txtDoc.getTextFrame() == null) {
                                    txtDoc.setTextFrame(FrameDoc.getDefaultFrameDoc(chartDoc));
                                }

                                if (txtDoc.getFontxRec() == null) {
                                    txtDoc.setFontxRec(new FontxRec());
                                }

                                chartDoc.addTextDoc(txtDoc);
                            }

                            break;
                        default:
                            break;
                        }
                    }
                    break;
                case 2128:
                    // Top-level data label records are read only once at least one chart group
                    // exists. Otherwise nothing is read here, and the records that follow are
                    // handled one by one by this loop.
                    if (chartDoc.getChartGroupList().size() > 0) {
                        DataLabelDoc labelDoc = new DataLabelDoc(chartDoc);
                        // Passing true first reads the current record as a DataLabelRec.
                        // readDataLabelDoc stops on type 2131, 4148, 2133 or 4102, and the
                        // readRecord at the bottom of this loop then steps past that record
                        // without dispatching it.
                        readDataLabelDoc(labelDoc, true);

                        chartDoc.addDataLabel(labelDoc);
                    }
                    break;
                case 2154:
                    if (chartDoc.getChartGroupList().size() > 0) {
                        DataLabelDoc parentLabelDoc = new DataLabelDoc(chartDoc);
                        // Passing false leaves the current 2154 record to the loop inside
                        // readDataLabelDoc, which reads it as a WrapperParent.
                        readDataLabelDoc(parentLabelDoc, false);

                        chartDoc.addDataLabel(parentLabelDoc);
                    }
                    break;
                case 4164:
                    readShtProps(chartDoc.getSheetProperty());
                    break;
                case 4166:
                    readAxesUsed(chartDoc.getAxesUsed());
                    break;
                case 4195:
                    DataTableDoc dataTableDoc = new DataTableDoc(chartDoc);
                    readDataTable(dataTableDoc);

                    chartDoc.setDataTable(dataTableDoc);

                    break;
                default:
                    break;
            }

            // Advances to the next record. Nested readers leave the current record on their
            // closing one, so this call moves past it.
            readRecord();
        }
    }

    /**
     *  Reads the chart record.
     */
    protected void readChartRec(ChartRec r) {
        // x and y are stored as read. Width and height keep only the whole part after dividing by
        // 65536; for example, a raw width of 13107200 becomes 200, and integer division drops any
        // remainder.
        int x = readInt();
        int y = readInt();
        int width = readInt();
        int height = readInt();

        r.setX(x);
        r.setY(y);
        r.setWidth(width / 65536);
        r.setHeight(height / 65536);
    }

    /**
     *  Reads the Scl record.
     */
    protected void readSCL(SclRec r) {
        // The numerator is read before the denominator, and both are stored as read with no
        // reduction.
        short numerator = (short)readShort();
        short denominator = (short)readShort();

        r.setNumerator(numerator);
        r.setDenominator(denominator);
    }

    /**
     * Reads the PlotGrowth record.
     */
    protected void readPlotGrowth(PlotGrowthRec r) {
        // Horizontal growth precedes vertical growth; both are kept as raw 32-bit values.
        int hG = readInt();
        int vG = readInt();

        r.setHorizontalGrowth(hG);
        r.setVerticalGrowth(vG);
    }

    /**
     * Reads the line formatting.
     */
    protected void readLineFormat(LineFormatRec r) {
        // Fields are read in record order: RGB color, pattern, weight, flags, then color index.
        // Reordering these reads would shift every later field.
        int lineColor = readRGB();
        short linePattern = (short)readShort();
        short lineWeight = (short)readShort();
        short optionFlag = (short)readShort();
        short lineColorIndex = (short)readShort();

        r.setLineColor(lineColor);
        // In BIFF7, pattern 5 is stored as 0; all other patterns, and all BIFF8 patterns, are
        // kept.
        r.setLinePattern(isBIFF7 && linePattern == (short)5 ? (short)0 : linePattern);
        r.setLineWeight(lineWeight);
        r.setOptionFlag(optionFlag);
        // The stored index comes from getColorIndex, which uses the RGB value for BIFF7 and the
        // record index for BIFF8.
        r.setLineColorIndex(getColorIndex(lineColor, lineColorIndex));
    }

    /**
     *  Reads the frame pattern formatting.
     */
    protected void readAreaFormat(AreaFormatRec r) {
        // The foreground and background RGB values come before the pattern, so these two reads
        // must stay first.
        int foreColor = readRGB();
        int backColor = readRGB();
        short pattern = (short)readShort();
        short optionFlag = (short)readShort();
        short foreColorIndex = (short)readShort();
        short backColorIndex = (short)readShort();

        r.setForeColor(foreColor);
        r.setBackColor(backColor);
        // The pattern goes through getAreaPtttern, so a BIFF7 pattern of 0 is stored as 1.
        r.setPattern(getAreaPtttern(pattern));
        r.setOptionFlag(optionFlag);
        r.setForeColorIndex(getColorIndex(foreColor, foreColorIndex));
        r.setBackColorIndex(getColorIndex(backColor, backColorIndex));
    }

    /**
     *  Reads the gradient/texture/picture/pattern fill formatting.
     *  @param fillRec GelFrameRec to save the raw fill record for an object
     */
    protected void readFillEffectFormat(FillEffectFormat fillData, GelFrameRec fillRec) throws IOException {

        // The fill bytes collected in fillRec are wrapped as a binary document and read with the
        // drawing record reader. The first record must be an MsofbtOPT, or the cast fails.
        RoBinary effDocument = RoBinary.createByteArrayBinary(fillRec.getFillEffectData());
        InputStream gelInput = effDocument.createInputStream();

        com.tf.drawing.filter.RecordReader recordReader = new com.tf.drawing.filter.RecordReader(gelInput, effDocument, session);
        MsofbtOPT opt = (MsofbtOPT) recordReader.getRecord();
        Hashtable<IShape.Key, Object> props = new Hashtable<IShape.Key, Object>();
        // The OPT properties are converted into a key/value table, which then becomes the property
        // set of a new DefaultShape.
        RecordConverter.convertOpt(opt, props, session);

        gelInput.close();

        DefaultShape fillShape = new DefaultShape();
        fillShape.putAll(props);
        // The shape is tied to the worksheet drawing container before it is set on fillData. Call
        // this only after every GelFrame and Continue piece of a block has been added, since
        // parsing uses whatever fillRec holds at this moment.
        fillShape.setContainer(dgContainer);

        fillData.setShape(fillShape);
    }

    /**
     *  Reads the AI record.
     */
    protected void readAI(AIRec r) {

        // The ID, reference type, flags and format index come first. The formula size is then read
        // at m_nOffset, and getParsedExpr is given the buffer from that same offset together with
        // the record length.
        byte ID = (byte)readByte();
        byte referenceType = (byte)readByte();
        short optionFlag = (short)readShort();
        short formatIndex = (short)readShort();
        short formulaSize = (short)readShort(m_nOffset);

        byte[] formula = formulaParser.getParsedExpr(m_bBuf, m_nOffset, m_nRecordLength);
        // A zero size and a null parse result both leave the formula null, so a null formula marks
        // an AI record with no usable expression.
        if (formulaSize == 0 || formula == null) {
            formula = null;
        }

        r.setID(ID);
        r.setReferenceType(referenceType);
        r.setOptionFlag(optionFlag);
        r.setFormatIndex(formatIndex);
        r.setFormulaSize(formulaSize);
        r.setFormula(formula);
    }

    /**
     *  Reads the AI record.
     */
    protected void readAI(SeriesDoc s) {

        // The field layout matches readAI(AIRec). Here the ID picks which of the series' four AI
        // records is filled.
        byte ID = (byte)readByte();
        byte refType = (byte)readByte();
        short optionFlag = (short)readShort();
        short formatIndex = (short)readShort();
        short formulaSize = (short)readShort(m_nOffset);

        byte[] formula = formulaParser.getParsedExpr(m_bBuf, m_nOffset, m_nRecordLength);
        if (formulaSize == 0 || formula == null) {
            formula = null;
        }

        // IDs other than 0 to 3 still have their fields read, but nothing is stored.
        switch (ID) {
        case 0: // SeriesTitle
            s.getSeriesTitleAIRec().setID(ID);
            s.getSeriesTitleAIRec().setReferenceType(refType);
            s.getSeriesTitleAIRec().setOptionFlag(optionFlag);
            s.getSeriesTitleAIRec().setFormatIndex(formatIndex);
            s.getSeriesTitleAIRec().setFormulaSize(formulaSize);
            s.getSeriesTitleAIRec().setFormula(formula);

            break;
        case 1: // SeriesValue
            s.getSeriesValueAIRec().setID(ID);
            s.getSeriesValueAIRec().setReferenceType(refType);
            s.getSeriesValueAIRec().setOptionFlag(optionFlag);
            s.getSeriesValueAIRec().setFormatIndex(formatIndex);
            s.getSeriesValueAIRec().setFormulaSize(formulaSize);
            s.getSeriesValueAIRec().setFormula(formula);

            break;
        case 2: // SeriesCategory
            s.getSeriesCategoryAIRec().setID(ID);
            s.getSeriesCategoryAIRec().setReferenceType(refType);
            s.getSeriesCategoryAIRec().setOptionFlag(optionFlag);
            s.getSeriesCategoryAIRec().setFormatIndex(formatIndex);
            s.getSeriesCategoryAIRec().setFormulaSize(formulaSize);
            s.getSeriesCategoryAIRec().setFormula(formula);

            break;
        case 3: // BubbleSize
            s.getBubbleSizeAIRec().setID(ID);
            s.getBubbleSizeAIRec().setReferenceType(refType);
            s.getBubbleSizeAIRec().setOptionFlag(optionFlag);
            s.getBubbleSizeAIRec().setFormatIndex(formatIndex);
            s.getBubbleSizeAIRec().setFormulaSize(formulaSize);
            s.getBubbleSizeAIRec().setFormula(formula);

            break;
        }
    }

    /**
     *  Reads the index of and pointer to the string containing the series name for the series formatting.
     */
    protected void readSeriesText(SeriesTextRec r) {
        // The text ID precedes the string. BIFF7 uses readString and BIFF8 uses readUnicode.
        short textID = (short)readShort();
        String text;

        if(isBIFF7) {
            text = readString();
        } else {
            text = readUnicode();
        }

        r.setTextID(textID);
        // The length stored comes from the decoded string, not from a separate field.
        r.setTextLength((byte)text.length());
        r.setText(text);
    }

    /**
     *  Reads the SerToCrt record.
     */
    protected void readSerToCrt(SerToCrtRec r) {
        // Writes into the series' own SerToCrtRec; readSeries passes that object in rather than a
        // new one.
        short chartGroupIndex = (short)readShort();

        r.setChartGroupIndex(chartGroupIndex);
    }

    /**
     *  Reads the SerParent record.
     */
    protected void readSerParent(SerParentRec r) {
        // The series index is stored on a new SerParentRec, which readSeries hands to
        // setSeriesErrBarTrendIndex.
        short seriesIndex = (short)readShort();

        r.setSeriesIndex(seriesIndex);
    }

    /**
     *  Reads the SerAuxErrBar record.
     */
    protected void readSerAuxErrBar(SerAuxErrBarRec r) {
        // The T-shape flag is true only for byte 1; any other value gives false.
        byte errorBarType = (byte)readByte();
        byte valueSource = (byte)readByte();
        byte sToEndTe = (byte)readByte();
        boolean tShaped = sToEndTe == (byte)1 ? true : false;

        // One byte after the flag is skipped so that the double is read from the right position.
        skip(1);
        double valueNumber = readDouble();
        short customNumber = (short)readShort();

        r.setErrorBarType(errorBarType);
        r.setValueSource(valueSource);
        r.setTShaped(tShaped);
        r.setValueNumber(valueNumber);
        r.setCustomNumber(customNumber);
    }

    /**
     *  Reads the SerAuxTrend record.
     */
    protected void readSerAuxTrend(SerAuxTrendRec r) {
        // The regression type and order bytes precede the intercept double.
        byte regType = (byte)readByte();
        byte equOrder = (byte)readByte();
        // If readDouble throws NumberFormatException, the intercept stays NaN and reading goes on
        // with the next byte.
        double interceptN = Double.NaN; // default
        try {
            interceptN = readDouble();
        } catch (NumberFormatException e) {
            // do nothing
        }
        // Both the equation flag and the R-squared flag are true only for byte 1.
        byte equTemp = (byte)readByte();
        boolean equShow = (equTemp == (byte)1) ? true : false;
        byte r2Temp = (byte)readByte();
        boolean r2ValueShow = (r2Temp == (byte)1) ? true : false;
        double forecastN = readDouble();
        double backcastN = readDouble();
        
        r.setRegressionType(regType);
        r.setEquationOrder(equOrder);
        r.setInterceptNumber(interceptN);
        r.setEquationShow(equShow);
        r.setRSquaredValueShow(r2ValueShow);
        r.setForecastNumber(forecastN);
        r.setBackcastNumber(backcastN);
    }

    /**
     *  Reads the ShtProps record.
     */
    protected void readShtProps(ShtPropsRec r) {
        // The option flags are read before the single empty-cell byte.
        short optionFlag = (short)readShort();
        byte temptyCellType = (byte)readByte();

        r.setOptionFlag(optionFlag);
        r.setEmptyCellType(temptyCellType);
    }

    /**
     *  Reads the Pos record.
     */
    protected void readPos(PosRec p) {
        // Position values are kept raw, unlike readChartRec, which divides its size by 65536.
        short recordUsage = (short)readShort();
        short autosizeFlag = (short)readShort();
        int x = readInt();
        int y = readInt();
        int width = readInt();
        int height = readInt();

        p.setRecordUsage(recordUsage);
        p.setAutosizeFlag(autosizeFlag);
        p.setX(x);
        p.setY(y);
        p.setWidth(width);
        p.setHeight(height);
    }

    /**
     *   Reads the font for the selected item.
     */
    protected void readFontx(FontxRec f) {

        // Font indexes above 4 are lowered by one, so 5 becomes 4 and 6 becomes 5, while 0 to 4
        // stay as read.
        int fontIndexInt = (short)readShort();

        if (fontIndexInt > 4) {
            fontIndexInt = (short)(fontIndexInt - 1);
        }

        f.setFontIndex((short)(fontIndexInt));
    }

    /**
     *  Reads the rich text runs.
     *  @param t A TextDoc to parse a chart record
     */
    protected void readAlRuns(TextDoc t) {
        // count includes a final run that is not kept. count - 1 pairs of offset and font index, 4
        // bytes each, are read, and the last pair is then skipped. With a count of 3, two Strun
        // entries are stored and 4 bytes skipped.
        short count = (short)readShort();

        Strun[] runs = new Strun[count - 1];
        for (short i = 0; i < count - 1; i++) {
            int offset = readShort();
            int fontIndex = readShort();
            // Font indexes get the same shift as in readFontx, so 6 becomes 5.
            if (fontIndex > 4) {
                fontIndex = (short)(fontIndex - 1);
            }
            runs[i] = new Strun((short) offset, (short) fontIndex);
        }
        // skip the last run
        skip(4);

        t.setTextRuns(runs);
    }

    /**
     *  Reads the ObjectLink record.
     */
    protected void readObjectLink(ObjectLinkRec o) {
        // The link object decides where readChartRecord and readChartGroup place a text; the two
        // variables refine it, for example by series index.
        short linkObject = (short)(readShort());
        short linkVariable1 = (short)(readShort());
        short linkVariable2 = (short)(readShort());

        o.setLinkObject(linkObject);
        o.setLinkVariable1(linkVariable1);
        o.setLinkVariable2(linkVariable2);
    }

    /**
     *  Reads the AxesUsed record.
     */
    protected void readAxesUsed(AxesUsedRec r) {
        // The count of axes used is stored as read.
        r.setAxesNumber((short)readShort());
    }

    /**
     *  Reads the CatSerRange record.
     */
    protected void readCatSerRange(CatSerRangeRec r) {
        // Crossing point, label frequency, tick frequency and flags are read in this order, each
        // as a signed short.
        short crossPoint = (short)readShort();
        short labelFrequency = (short)readShort();
        short tickFrequency = (short)readShort();
        short optionFlag = (short)readShort();

        r.setCrossPoint(crossPoint);
        r.setLabelFrequency(labelFrequency);
        r.setTickFrequency(tickFrequency);
        r.setOptionFlag(optionFlag);
    }

    /**
     *  Reads the AxcExt record.
     */
    protected void readAxcExt(AxcExtRec r) {
        // The unsigned reads keep values above 32767 positive, so 0xFFFF becomes 65535. The unit
        // fields and the flags stay as signed shorts.
        int categoryMin = readUnsignedShort();
        int categoryMax = readUnsignedShort();
        int categoryMajor = readUnsignedShort();
        short unitMajor = (short)readShort();
        int categoryMinor = readUnsignedShort();
        short unitMinor = (short)readShort();
        short baseUnit = (short)readShort();
        int categoryCrossDate = readUnsignedShort();
        short optionFlag = (short)readShort();

        r.setCategoryMin(categoryMin);
        r.setCategoryMax(categoryMax);
        r.setCategoryMajor(categoryMajor);
        r.setUnitMajor(unitMajor);
        r.setCategoryMinor(categoryMinor);
        r.setUnitMinor(unitMinor);
        r.setBaseUnit(baseUnit);
        r.setCategoryCrossDate(categoryCrossDate);
        r.setOptionFlag(optionFlag);
    }

    /**
     *  Reads the AxisLineFormat record.
     */
    protected void readAxisLineFormat(AxisLineFormatRec r) {
        r.setAxisLineID((short)(readShort()));
    }

    /**
     * Reads the type of axis line information.
     */
    protected short readAxisLineFormat() {
        // Returns the line id instead of storing it, so the axis readers can pick the slot for the
        // LineFormat record that follows.
        return (short)(readShort());
    }

    /**
     *  Reads the Tick record.
     */
    protected void readTick(TickRec t) {
        // The four mode bytes and the label RGB color come first.
        byte majorTickType = (byte)readByte();
        byte minorTickType = (byte)readByte();
        byte labelPostion = (byte)readByte();
        byte backgroundMode = (byte)readByte();
        int labelColor = readRGB();

        // The 16 bytes between the label color and the flags are skipped unread.
        skip(16);

        short optionFlag = (short)readShort();
        short colorIndex = (short)readShort();
        short rotation = (short)readShort();

        t.setMajorTickType(majorTickType);
        t.setMinorTickType(minorTickType);
        t.setLabelPosition(labelPostion);
        t.setBackgroundMode(backgroundMode);
        t.setLabelColor(labelColor);
        t.setOptionFlag(optionFlag);
        // The stored color index goes through getColorIndex, like every color index in this
        // parser.
        t.setColorIndex(getColorIndex(labelColor, colorIndex));
        t.setRotation(rotation);
    }

    /**
     *  Reads the ValueRange record.
     */
    protected void readValueRange(ValueRangeRec v) {
        // Five doubles come first in this order, then the option flags.
        double minimum = readDouble();
        double maximum = readDouble();
        double majorIncrement = readDouble();
        double minorIncrement = readDouble();
        double crossValue = readDouble();
        short optionFlag = (short)readShort();

        v.setMinimum(minimum);
        v.setMaximum(maximum);
        v.setMajorIncrement(majorIncrement);
        v.setMinorIncrement(minorIncrement);
        v.setCrossValue(crossValue);
        v.setOptionFlag(optionFlag);
    }

    /**
     *  Reads the IFMT record.
     */
    protected void readIFMT(IFMTRec i) {
        i.setNumberFormatIndex((short)readShort());
    }

    /**
     *  Reads the Bar record.
     */
    protected void readBar(BarRec r) {
        // Overlap, gap and flags are read in order and stored as read.
        short overlap = (short)readShort();
        short gap = (short)readShort();
        short optionFlag = (short)readShort();

        r.setOverlap(overlap);
        r.setGap(gap);
        r.setOptionFlag(optionFlag);
    }

    /**
     *  Reads the Line record.
     */
    protected void readLine(LineRec l) {
        l.setOptionFlag((short)readShort());
    }

    /**
     *  Reads the Pie record.
     */
    protected void readPie(PieRec p) {
        // Start angle, hole size and flags are read in order and stored as read.
        short startAngle = (short)readShort();
        short holeSize = (short)readShort();
        short optionFlag = (short)readShort();

        p.setStartAngle(startAngle);
        p.setHoleSize(holeSize);
        p.setOptionFlag(optionFlag);
    }

    /**
     *  Reads the BopPop record.
     */
    protected void readBopPop(BopPopRec b) {
        // The split flag is true for any nonzero byte.
        byte pieType = (byte)readByte();
        byte autoSplit = (byte)readByte();
        boolean split = autoSplit == (byte)0 ? false : true;
        short splitType = (short)readShort();
        short splitPosition = (short)readShort();
        short splitPercent = (short)readShort();
        short pie2Size = (short)readShort();
        short gap = (short)readShort();
        // The split value is a double that follows five shorts; the shadow short is read last.
        double splitValue = readDouble();
        short shadowExist = (short)readShort();

        b.setPieType(pieType);
        b.setAutoSplit(split);
        b.setSplitType(splitType);
        b.setSplitPosition(splitPosition);
        b.setSplitPercent(splitPercent);
        b.setPie2Size(pie2Size);
        b.setGap(gap);
        b.setSplitValue(splitValue);
        b.setShadowExist(shadowExist);
    }

    /**
     *  Reads the BopPopCustom record.
     */
    protected void readBopPopCustom(BopPopCustomRec b) {
        // pieSliceCount single bytes follow, one per slice. A count of 0 gives an empty array.
        short pieSliceCount = (short)readShort();
        byte[] array = new byte[pieSliceCount];
        String temp = "";
        String tempH = "";
        for (short i = 0; i < pieSliceCount; i++) {
            array[i] = (byte) readByte();
            temp += (int) array[i] + " ";
            tempH += Integer.toHexString((int) array[i]) + " ";
        }

        b.setPieSliceCount(pieSliceCount);
        b.setPieSliceArray(array);
    }

    /**
     * Reads the Area record.
     */
    protected void readArea(AreaRec a) {
        a.setOptionFlag((short)readShort());
    }

    /**
     * Reads the Radar record.
     */
    protected void readRadar(RadarRec r) {
        r.setOptionFlag((short)readShort());
    }

    /**
     * Reads the Radar area chart group.
     */
    protected void readRadarArea(RadarAreaRec r) {
        r.setOptionFlag((short)readShort());
    }

    /**
     * Reads the Surface record.
     */
    protected void readSurface(SurfaceRec s) {
        s.setOptionFlag((short)readShort());
    }

    /**
     * Reads the Scatter record.
     */
    protected void readScatter(ScatterRec s) {
        short sizeRatio = (short)readShort();
        short size = (short)readShort();
        short optionFlag = (short)readShort();

        s.setSizeRatio(sizeRatio);
        s.setSize(size);
        s.setOptionFlag(optionFlag);
    }

    /**
     * Reads 3D record.
     */
    protected void read3D(_3DRec r) {
        // The seven 3D fields are read in record order and stored without range checks.
        short rotationAngle = (short)readShort();
        short elevationAngle = (short)readShort();
        short distance = (short)readShort();
        short height = (short)readShort();
        short depth = (short)readShort();
        short gap = (short)readShort();
        short optionFlag = (short)readShort();

        r.setRotationAngle(rotationAngle);
        r.setElevationAngle(elevationAngle);
        r.setDistance(distance);
        r.setHeight(height);
        r.setDepth(depth);
        r.setGap(gap);
        r.setOptionFlag(optionFlag);
    }

    /**
     *  Reads the PiePormat record.
     */
    protected void readPieFormat(PieFormatRec p) {
        // The relative slice position is stored as read.
        short relativeSlicePosition = (short)readShort();

        p.setRelativeSlicePosition(relativeSlicePosition);
    }

    /**
     *  Reads the SerFmt record. (for series and data point formatting)
     */
    protected void readSerFmt(SerFmtRec s) {
        // Only the option flags are read from this record.
        short optionFlag = (short)readShort();

        s.setOptionFlag(optionFlag);
    }

    /**
     *  Reads the Extra record.
     */
    protected void readExtra(ExtraRec e) {
        // Circular is true only for byte 1. The type byte follows and is stored as read.
        boolean circular = (byte)readByte() == (byte)1 ? true : false;
        byte type = (byte)readByte();

        e.setCircular(circular);
        e.setType(type);
    }

    /**
     *  Reads the MarkerFormat record.
     */
    protected void readMarkerFormat(MarkerFormatRec m) {
        // Two RGB colors come first, then four shorts, and finally a 32-bit marker size.
        int foreColor = readRGB();
        int backColor = readRGB();
        short markerType = (short)readShort();
        short optionFlag = (short)readShort();
        short foreColorIndex = (short)readShort();
        short backColorIndex = (short)readShort();
        int markerSize = readInt();

        m.setForeColor(foreColor);
        m.setBackColor(backColor);
        m.setMarkerType(markerType);
        m.setOptionFlag(optionFlag);
        m.setForeColorIndex(getColorIndex(foreColor, foreColorIndex));
        m.setBackColorIndex(getColorIndex(backColor, backColorIndex));
        m.setMarkerSize(markerSize);
    }

    /**
     *  Reads the AttachedLabel record.
     */
    protected void readAttachedLabel(AttachedLabelRec a) {
        // Only the option flags are read.
        a.setOptionFlag((short)readShort());
    }

    /**
     *  Reads the ChartLine record and its line format.
     */
    protected ChartLineDoc readChartLine() {
		// The line type precedes the line format in the same record, so readLineFormat continues
		// from the position just after it.
		short lineType = (short)readShort();
		LineFormatRec lineFormat = new LineFormatRec();

		readLineFormat(lineFormat);
		// For type 1, which readChartFormat stores as the high-low line, the format is reset to
		// pattern 0, weight -1 and auto off. This happens when it equals LineFormatRec((short)0,
		// false, false), has a pattern outside 0 to 8, or has a weight outside -1 to 2.
		if (lineType == 1 && (new LineFormatRec((short)0, false, false).equals(lineFormat) || lineFormat.getLinePattern() < 0 || 8 < lineFormat.getLinePattern() ||
 lineFormat.getLineWeight() < -1 ||
 2 < lineFormat.getLineWeight())) {
			lineFormat.setLinePattern((short)0);
			lineFormat.setLineWeight((short)-1);
			lineFormat.setLineAuto(false);
		} else {
			// Other types clamp only the out-of-range field. Type 0 with pattern 9 and weight 1
			// keeps weight 1 and gets pattern 0.
			if (lineFormat.getLinePattern() < 0 || 8 < lineFormat.getLinePattern()) {
				lineFormat.setLinePattern((short)0);
			}
			
			if (lineFormat.getLineWeight() < -1 || 2 < lineFormat.getLineWeight()) {
				lineFormat.setLineWeight((short)-1);
			}
		}

		return new ChartLineDoc(lineType, lineFormat);
    }

    /**
     *  Reads the SeriesList record.
     */
    protected void readSeriesList(SeriesListRec r) {
        // seriesCount shorts follow the count; a count of 0 gives an empty array.
        short seriesCount = (short)readShort();

        short[] seriesListArray = new short[seriesCount];
        for (short i = 0; i < seriesCount; i++) {
            seriesListArray[i] = (short)readShort();
        }

        r.setSeriesCount(seriesCount);
        r.setSeriesListArray(seriesListArray);
    }

    /**
     *  Reads the data range.
     */
    protected void readDimensions() throws IOException {
        // Rows are 32-bit and columns 16-bit. The trailing short is read and discarded.
        int rowStart = readInt();
        int rowEnd = readInt();
        short columnStart = (short)readShort();
        short columnEnd = (short)readShort();
        readShort();

        // The sheet spans the given row and column range; cells are written into it later by
        // readNumber and readLabel.
        ChartDataSheet sheet = new ChartDataSheet(rowStart, columnStart, rowEnd, columnEnd);

        chartDoc.setChartDataSheet(sheet);
    }

    /**
     *  Reads the SIIndex record.
     */
    protected void readSIIndex() throws IOException {
        // The value is narrowed to short before it is stored, and it applies to every later cell
        // until the next SIIndex record.
        sheetIndex = (short)readShort();
    }

    /**
     *  Reads a numeric value record.
     */
    protected void readNumber() throws IOException {
        short row = (short)readShort();
        short column = (short)readShort();
        short xfIndex = (short)readShort();
        double number = readDouble();
        // Cells are kept only when the data sheet exists and sheetIndex is at most 3. For example,
        // after SIIndex 2 a number goes to slot 2, while after SIIndex 5 it is read and dropped.
        if (chartDoc.getChartDataSheet() != null && sheetIndex <= 3) {
            chartDoc.getChartDataSheet().setCellData(sheetIndex, row, column, number, xfIndex);
        }
    }

    /**
     * Reads a text cell record.
     */
    protected void readLabel() throws IOException {

        short row = (short)readShort();
        short column = (short)readShort();
        short xfIndex = (short)readShort();
        // The text length comes from the record. BIFF7 reads a byte string of that length and
        // BIFF8 a Unicode string.
        int textLength = readShort();
        String text = null;

        if (isBIFF7) {
            text = readString(textLength);
        } else {
            text = readUnicode(textLength);
        }

        // Text cells follow the same storage rule as numbers: a data sheet must exist and
        // sheetIndex must be at most 3.
        if (chartDoc.getChartDataSheet() != null && sheetIndex <= 3) {
            chartDoc.getChartDataSheet().setCellData(sheetIndex, row, column, text, xfIndex);
        }
    }

    /**
     *  Reads the Frame record.
     */
    protected void readFrameRec(FrameRec r) throws IOException {
        // The border type is read before the option flags.
        short borderType = (short)readShort();
        short optionFlag = (short)readShort();

        r.setFrameBorderType(borderType);
        r.setOptionFlag(optionFlag);
    }

    /**
     * Reads a frame with its line, area and fill formatting.
     */
    protected void readFrame(FrameDoc f) throws IOException {

        // The Frame record's own fields are read first; the records of its block follow until type
        // 4148.
        readFrameRec(f.getFrameOption());

        
        // Stays null until a GelFrame record appears in this block.
        GelFrameRec fillGelFrameRec = null;

        readRecord();
        while (m_nRecordType != 4148) {
            switch (m_nRecordType) {
            case 4103: // LineFormat
                readLineFormat(f.getFrameLineFormat());

                break;
            case 4106: // AreaFormat
                readAreaFormat(f.getFrameAreaFormat());

                break;
            case 4156: // PICF
                PICFRec pictureRec = new PICFRec();
                readPICF(pictureRec);
                f.setPictureFormat(pictureRec);
                break;
            case 4198: // GelFrame
                if (fillGelFrameRec == null) {
                    fillGelFrameRec = new GelFrameRec();
                }

                // Each GelFrame adds its body bytes to one shared GelFrameRec, so split fill data
                // is joined before it is converted.
                fillGelFrameRec.addContinuousData(readGelFrameData());
                break;
            case 60: // Continue
                // A Continue record relies on a GelFrame earlier in this block, since
                // fillGelFrameRec is created only in the GelFrame case.
                fillGelFrameRec.addContinuousData(readGelFrameData());
                break;  
            }

            readRecord();
        }

        // The gathered bytes are converted into a fill shape once, after the block ends. Record
        // types not listed above are passed over.
        if (fillGelFrameRec != null) {
            FillEffectFormat fillData = new FillEffectFormat();
            readFillEffectFormat(fillData, fillGelFrameRec);

            f.setFramePattern(fillData);
        }
        
    }

    /**
     *  Reads the Series record.
     */
    protected void readSeries() throws IOException {
        // Six shorts describe the data types and value counts for categories, values and bubble
        // sizes.
        short categoryDataType = (short)readShort();
        short valueDataType = (short)readShort();
        short numCategoryValues = (short)readShort();
        short numValues = (short)readShort();
        short bubbleDataType = (short)readShort();
        short numBubbleValues = (short)readShort();

        SeriesDoc s = new SeriesDoc(chartDoc);

        s.getSeriesRec().setNewValue(categoryDataType, numCategoryValues, valueDataType, numValues, bubbleDataType, numBubbleValues);

        readRecord();
        while (m_nRecordType != 4148) {
            switch (m_nRecordType) {
            case 4102: // DataFormat
                DataFormatDoc d0 = new DataFormatDoc(chartDoc);
                readDataFormat(d0);

                // A point number of -1 marks series-wide formatting; any other value is the format
                // of a single point.
                if (d0.getDataFormatRec().getPointNumber() == (short)-1) { // series format

                    s.setSeriesFormat(d0);
                } else { // element format

                    s.addElementFormat(d0);
                }

                break;
            case 4109: // SeriesText
                SeriesTextRec obj = new SeriesTextRec();
                readSeriesText(obj);
                s.setLegendText(obj);

                break;
            case 4163: // LegendXn
                LegendExceptionDoc l = new LegendExceptionDoc(chartDoc);
                readLegendXn(l);
                s.addLegendException(l);

                break;
            case 4165: // SerToCrt
                SerToCrtRec serToCrtRec = s.getSerToCrtRec();
                readSerToCrt(serToCrtRec);

                break;
            case 4170: // SerParent
                SerParentRec serParentRec = new SerParentRec();
                readSerParent(serParentRec);
                s.setSeriesErrBarTrendIndex(serParentRec);
                break;
            case 4171: // SerAuxTrend
                SerAuxTrendRec serAuxTrendRec = new SerAuxTrendRec();
                readSerAuxTrend(serAuxTrendRec);
                s.setTrendlineFormat(serAuxTrendRec);

                break;
            case 4177: // AI
                readAI(s);

                break;
            case 4187: // SerAuxErrBar
                SerAuxErrBarRec serAuxErrRec = new SerAuxErrBarRec();

                readSerAuxErrBar(serAuxErrRec);
                s.setErrorBarFormat(serAuxErrRec);

                break;
            }

            readRecord();
        }

        // The series is added only after its whole block has been read, so an exception part way
        // through leaves it out of the chart.
        chartDoc.addDataSeries(s);
    }

    /**
     *  Reads the formatting information for a data series.
     */
    protected void readDataFormat(DataFormatDoc d) throws IOException {

        // Point, series and series-number indexes plus flags are read before the nested records of
        // this block.
        short pointIndex = (short)readShort();
        short seriesIndex = (short)readShort();
        short seriesNumberIndex = (short)readShort();
        short optionFlag = (short)readShort();

        d.getDataFormatRec().setPointIndex(pointIndex);
        d.resetSeriesIndex(seriesIndex);
        d.getDataFormatRec().setSeriesNumber(seriesNumberIndex);
        d.getDataFormatRec().setOptionFlag(optionFlag);

        GelFrameRec fillGelFrameRec = null;
        
        // Records not listed below are passed over until the closing type 4148.
        readRecord();
        while (m_nRecordType != 4148) {
            switch (m_nRecordType) {
            case 4103: // LineFormat
                LineFormatRec lineFormatRec = new LineFormatRec();
                readLineFormat(lineFormatRec);
                d.setDataLineFormat(lineFormatRec);

                break;
            case 4106: // AreaFormat
                AreaFormatRec areaFormatRec = new AreaFormatRec();
                readAreaFormat(areaFormatRec);
                d.setDataAreaFormat(areaFormatRec);

                break;
            case 4105: // MarkerFormat
                MarkerFormatRec markerFormatRec = new MarkerFormatRec();
                readMarkerFormat(markerFormatRec);
                d.setDataMarkerFormat(markerFormatRec);

                break;
            case 4107: // PieFormat
                PieFormatRec pieFormatRec = new PieFormatRec();
                readPieFormat(pieFormatRec);
                d.setDataPieFormat(pieFormatRec);

                break;
            case 4108: // AttachedLabel
                AttachedLabelRec attachedLabelRec = new AttachedLabelRec();
                readAttachedLabel(attachedLabelRec);
                d.setAttacheLabelOption(attachedLabelRec);

                break;
            case 4156: // PICF
                PICFRec PICFRec = new PICFRec();
                readPICF(PICFRec);
                d.setPictureFormat(PICFRec);
                break;
            case 4198: // GelFrame
                if (fillGelFrameRec == null) {
                    fillGelFrameRec = new GelFrameRec();
                }

                fillGelFrameRec.addContinuousData(readGelFrameData());
                break;
            case 60: // Continue
                // As in readFrame, a Continue here relies on a GelFrame having come first in this
                // block.
                fillGelFrameRec.addContinuousData(readGelFrameData());
                break;
            case 4189: // SerFmt
                SerFmtRec serFmtRec = new SerFmtRec();
                readSerFmt(serFmtRec);
                d.setDataSeriesOption(serFmtRec);

                break;
            case 4191: // Extra
                readExtra(d.getExtraFormat());

                break;
            }
            readRecord();
        }

        // The fill is built only after all of this block's GelFrame and Continue data has been
        // added.
        if (fillGelFrameRec != null) {
            FillEffectFormat fillData = new FillEffectFormat();
            readFillEffectFormat(fillData, fillGelFrameRec);
            d.setDataFillFormat(fillData);
        }
        
    }

    /**
     *  Reads the picture format for an object.
     */
    protected void readPICF(PICFRec PICFRec) throws IOException {
        // Picture type, image format and flags come first, then a scale double.
        short pictureType = (short)readShort();
        short imageFormat = (short)readShort();
        short optionFlag = (short)readShort();
        double scale = readDouble();

        PICFRec.setPictureType(pictureType);
        PICFRec.setImageFormat(imageFormat);
        PICFRec.setOptionFlag(optionFlag);
        PICFRec.setScaleValue(scale);

        // Skip the following records up to the End record.
        readRecord();
        // Reading stops at the first 4148, whatever lies between, so any nested records are passed
        // over. The caller then steps past that 4148 with its own readRecord.
        while (m_nRecordType != 4148) {
            readRecord();
        }
    }

    /**
     *  Reads the default text record.
     */
    protected void readDefaultTextRec(DefaultTextRec t) throws IOException {
        // The type read here is what readDefaulText4Chart and readDefaultText4ChartGroup switch
        // on.
        short defaultTextType = (short)readShort();

        t.setDefaultTextType(defaultTextType);
    }

    /**
     *  Reads the default text record for the chart.
     */
    protected void readDefaulText4Chart(ChartDoc chartDoc) throws IOException {
        DefaultTextDoc d = new DefaultTextDoc(chartDoc);
        readDefaultTextRec(d.getTextIdentifier());

        // The record right after DefaultText is read as a Text block without its type being
        // checked.
        readRecord();
        readText(d.getTextDoc());

        switch (d.getTextIdentifier().getDefaultTextType()) { // set the default text
        case 2:
            chartDoc.setChartDefaultText(d);
            break;
        // For type 3, an existing plot-area default is first cloned into the chart-level default
        // and then replaced by the new one. Two type 3 records in a row leave a clone of the first
        // as the chart default and the second as the plot-area default.
        case 3:
            if (chartDoc.getPlotAreaDefaultText() != null) {
                chartDoc.setChartDefaultText((DefaultTextDoc)chartDoc.getPlotAreaDefaultText().clone(chartDoc));
            }
            chartDoc.setPlotAreaDefaultText(d);
            break;
        // Other types are read in full but stored nowhere.
        default:
            break;
        }
    }

    /**
     *  Reads the default text record for a chart group.
     */
    protected void readDefaultText4ChartGroup(ChartFormatDoc chartFormatDoc) throws IOException {
        DefaultTextDoc d = new DefaultTextDoc(chartDoc);
        readDefaultTextRec(d.getTextIdentifier());

        // As in readDefaulText4Chart, the next record is taken as the Text block without its type
        // being checked.
        readRecord();
        readText(d.getTextDoc());
        // Types 0 and 1 go to the chart format's label and value defaults. Types 2 and 3 follow
        // the same rules as readDefaulText4Chart.
        switch (d.getTextIdentifier().getDefaultTextType()) { // set the default text
        case 0:
            chartFormatDoc.setLabelDefaultText(d);
            break;
        case 1:
            chartFormatDoc.setValueDefaultText(d);
            break;
        case 2:
            chartDoc.setChartDefaultText(d);
            break;
        case 3:
            if (chartDoc.getPlotAreaDefaultText() != null) {
                chartDoc.setChartDefaultText((DefaultTextDoc)chartDoc.getPlotAreaDefaultText().clone(chartDoc));
            }
            chartDoc.setPlotAreaDefaultText(d);
            break;
        default:
            break;
        }
    }

    /**
     *  Reads a legend entry exception.
     */
    protected void readLegendXn(LegendExceptionDoc l) throws IOException {
        // The legend entry index is read before the option flags.
        short legendIndex = (short)readShort();
        short optionFlag = (short)readShort();

        l.getLegendXnRecord().setLegendEntryIndex(legendIndex);
        l.getLegendXnRecord().setOptionFlag(optionFlag);

        readRecord();
        // Only Text records in this block are kept, and a later one replaces an earlier one.
        while (m_nRecordType != 4148) {
            switch (m_nRecordType) {
            case 4133: // Text
                TextDoc textDoc = new TextDoc(chartDoc);
                readText(textDoc);
                l.setLegendXnText(textDoc);

                break;
            }

            readRecord();
        }
    }

    /**
     *  Reads a group of chart records in a chart.
     */
    protected void readChartGroup() throws IOException {
        // The axis id comes first, then the four 32-bit position and size values of the axis
        // parent.
        short axisID = (short)readShort();
        int x_1 = readInt();
        int y_1 = readInt();
        int width_1 = readInt();
        int height_1 = readInt();

        ChartGroupDoc chartGroupDoc = new ChartGroupDoc(chartDoc);
        chartGroupDoc.getAxisParent().setAxisIndex(axisID);
        chartGroupDoc.getAxisParent().setX(x_1);
        chartGroupDoc.getAxisParent().setY(y_1);
        chartGroupDoc.getAxisParent().setXLength(width_1);
        chartGroupDoc.getAxisParent().setYLength(height_1);

        readRecord();
        while (m_nRecordType != 4148) {
            switch (m_nRecordType) {
            case 4116: // ChartFormat
                readChartFormat(chartGroupDoc);

                break;
            case 4125: // Axis
                readAxis(chartGroupDoc);

                break;
            case 4133: // Text
                TextDoc txtDoc = new TextDoc(chartDoc);
                readText(txtDoc);

                // Link object 2 sets the value axis title, 3 the category axis title and 7 the
                // series axis title. Texts with other links or no ObjectLink are dropped.
                if (txtDoc.getAttachedInfo() != null) {
                    switch (txtDoc.getAttachedInfo().getLinkObject()) {
                    case 2: // Y Axis Title
                        chartGroupDoc.setValueAxisTitle(txtDoc);
                        break;
                    case 3:
                        chartGroupDoc.setCategoryAxisTitle(txtDoc);
                        break;
                    case 7:
                        chartGroupDoc.setSeriesAxisTitle(txtDoc);
                        break;
                    default:
                        break;
                    }
                }

                break;
            case 4146: // Frame
                FrameDoc f = new FrameDoc(chartDoc);

                readFrame(f);
                chartGroupDoc.setPlotAreaFrame(f);
                break;
            case 4175: // Pos
                // Writes into the group's existing position record instead of creating a new one.
                PosRec posRec = chartGroupDoc.getGroupAreaPosition();
                readPos(posRec);
                break;
            default:
                break;
            }

            readRecord();
        }

        // The group is added only after its block is complete, so its axes and formats are all in
        // place by then.
        chartDoc.addChartGroup(chartGroupDoc);
    }

    /**
     *  Reads an axis description.
     */
    protected void readAxis(ChartGroupDoc chartGroupDoc) throws IOException {
        // The axis type chooses which reader consumes the rest of the axis block.
        short axisType = (short)readShort();

        switch (axisType) {
        case 0:
            readCategoryAxis(axisType, chartGroupDoc);
            break;
        case 1:
            readValueAxis(axisType, chartGroupDoc);
            break;
        case 2:
            readSeriesAxis(axisType, chartGroupDoc);
            break;
        // Other axis types are not read any further.
        default:
            break;
        }
    }

    /**
     *  Reads the description of a category axis.
     */
    protected void readCategoryAxis(short axisType, ChartGroupDoc chartGroupDoc) throws IOException {

        // Every part starts null and stays null when its record is absent; AxisDoc receives the
        // parts as they are.
        CatSerRangeRec catSerRangeRec = null;
        AxcExtRec axcExtRec = null;
        TickRec tickRec = null;
        IFMTRec iFMTRec = null;
        FontxRec fontxRec = null;
        AxisLineDoc axisLineFormat = null;
        AxisLineDoc majorGridLineFormat = null;
        AxisLineDoc minorGridLineFormat = null;
        AxisLineDoc axisTickLabelLineFormat = null;
        AreaFormatRec areaFormatRec = null;
        PICFRec PICFRec = null;
        ValueRangeRec valueRangeRec = null;
        GelFrameRec fillGelFrameRec = null;
        FillEffectFormat fillData = null;
        AxisExtDoc axisExtDoc = null;

        readRecord();
        while (m_nRecordType != 4148) {
            switch (m_nRecordType) {
            case 4129: // AxisLineFormat
                // The line id comes from the AxisLineFormat record. readRecord then loads the next
                // record and reads it as a LineFormat without checking its type.
                short axisLineFormatIndex = readAxisLineFormat();

                readRecord();
                LineFormatRec lineFormatRec = new LineFormatRec();
                readLineFormat(lineFormatRec);

                // Ids 0 to 3 pick the slot, and a later record with the same id replaces an
                // earlier one. Any other id reads the format and drops it.
                switch (axisLineFormatIndex) {
                case 0:
                    axisLineFormat = new AxisLineDoc(axisLineFormatIndex, lineFormatRec);

                    break;
                case 1:
                    majorGridLineFormat = new AxisLineDoc(axisLineFormatIndex, lineFormatRec);

                    break;
                case 2:
                    minorGridLineFormat = new AxisLineDoc(axisLineFormatIndex, lineFormatRec);

                    break;
                case 3:
                    axisTickLabelLineFormat = new AxisLineDoc(axisLineFormatIndex, lineFormatRec);

                    break;
                }

                break;
            case 4126: // Tick
                tickRec = new TickRec();
                readTick(tickRec);

                break;
            case 4134: // Fontx
                fontxRec = new FontxRec();
                readFontx(fontxRec);

                break;
            case 4128: // CatSerRange
                catSerRangeRec = new CatSerRangeRec();
                readCatSerRange(catSerRangeRec);

                break;
            case 4127: // ValueRange
                valueRangeRec = new ValueRangeRec();
                readValueRange(valueRangeRec);

                break;
            case 4106: // AreaFormat
                areaFormatRec = new AreaFormatRec();
                readAreaFormat(areaFormatRec);

                break;
            case 4156: // PICF
                PICFRec = new PICFRec();
                readPICF(PICFRec);

                break;
            case 4198: // GelFrame
                if (fillGelFrameRec == null) {
                    fillGelFrameRec = new GelFrameRec();
                }

                fillGelFrameRec.addContinuousData(readGelFrameData());
                break;
            case 60: // Continue
                // This relies on an earlier GelFrame in the same axis block, since fillGelFrameRec
                // is created only there.
                fillGelFrameRec.addContinuousData(readGelFrameData());
                break;
            case 4174: // IFMT
                iFMTRec = new IFMTRec();
                readIFMT(iFMTRec);

                break;
            case 4194: // AxcExt
                axcExtRec = new AxcExtRec();
                readAxcExt(axcExtRec);

                break;
            // Records 2128, 2130, 2131 and 2134 all go into one AxisExtDoc, created by the first
            // of them. 2130 uses addSecondBeginRec, while the others use setters.
            case 2128:
                if (axisExtDoc == null) {
                    axisExtDoc = new AxisExtDoc(chartDoc);
                }

                DataLabelRec dataLabelRec = new DataLabelRec();
                readDataLabel(dataLabelRec);
                axisExtDoc.setDataLabelRec(dataLabelRec);

                break;
            case 2130:
                if (axisExtDoc == null) {
                    axisExtDoc = new AxisExtDoc(chartDoc);
                }

                SecondBeginRec secondBeginRec = new SecondBeginRec();
                readSecondBegin(secondBeginRec);
                axisExtDoc.addSecondBeginRec(secondBeginRec);

                break;
            case 2131:
                if (axisExtDoc == null) {
                    axisExtDoc = new AxisExtDoc(chartDoc);
                }

                SecondEndRec secondEndRec = new SecondEndRec();
                readSecondEnd(secondEndRec);
                axisExtDoc.setSecondEndRec(secondEndRec);

                break;
            case 2134:
                if (axisExtDoc == null) {
                    axisExtDoc = new AxisExtDoc(chartDoc);
                }

                CategoryAxisAutoRec categoryAxisAutoRec = new CategoryAxisAutoRec();
                readCategoryAxisAuto(categoryAxisAutoRec);
                axisExtDoc.setCategoryAxisAutoRec(categoryAxisAutoRec);

                break;
            }

            readRecord();
        }

        // The fill is converted once, after the axis block ends.
        if (fillGelFrameRec != null) {
            fillData = new FillEffectFormat();
            readFillEffectFormat(fillData, fillGelFrameRec);
        }

        // The category axis constructor takes both range kinds plus the extension parts; the value
        // and series axis readers use shorter constructors.
        AxisDoc categoryAxis = new AxisDoc(chartDoc, axisType, catSerRangeRec, axcExtRec, iFMTRec, tickRec, fontxRec, axisLineFormat, majorGridLineFormat,
                                              minorGridLineFormat, axisTickLabelLineFormat, areaFormatRec, fillData, PICFRec, valueRangeRec, axisExtDoc);
        chartGroupDoc.setAxisDoc((byte)axisType, categoryAxis);

    }

    /**
     *  Reads the gel frame record.
     *  @return the fill raw data in GelFrameRec.
     */
    protected byte[] readGelFrameData() {
        // The record body is copied from buffer position 4, after the first four bytes, with its
        // length clamped to what the buffer holds there. In a BIFF8 buffer of 8228 bytes, a stated
        // length of 9000 copies 8224 bytes, and a negative length copies nothing.
        int length = Math.max(0, Math.min(m_nRecordLength, m_bBuf.length - 4));
        byte[] data = new byte[length];
        System.arraycopy(m_bBuf, 4, data, 0, data.length);
        return data;
    }

    /**
     *  Copies the fill data of a record nested in a wrapper record.
     *  @return the fill raw data in GelFrameRec for object wrapper.
     */
    protected byte[] readWrapGelFrameData(short length) {
        // Copies length bytes from the current read position, clamped to what remains. At offset
        // 8200 in an 8228-byte buffer, a length of 100 copies 28 bytes. m_nOffset is not advanced.
        int available = Math.max(0, m_bBuf.length - m_nOffset);
        int copyLength = Math.max(0, Math.min(length, available));
        byte[] wrapData = new byte[copyLength];
        System.arraycopy(m_bBuf, m_nOffset, wrapData, 0, copyLength);
        return wrapData;
    }

    /**
     * Reads the value axis.
     */
    protected void readValueAxis(short axisType, ChartGroupDoc chartGroupDoc) throws IOException {

        // Same gathering pattern as readCategoryAxis, without the category range, AxcExt and
        // extension records.
        ValueRangeRec valueRangeRec = null;
        TickRec tickRec = null;
        IFMTRec iFMTRec = null;
        FontxRec fontxRec = null;
        AxisLineDoc axisLineFormat = null;
        AxisLineDoc majorGridLineFormat = null;
        AxisLineDoc minorGridLineFormat = null;
        AxisLineDoc axisTickLabelLineFormat = null;
        AreaFormatRec areaFormatRec = null;
        PICFRec PICFRec = null;
        GelFrameRec fillGelFrameRec = null;
        FillEffectFormat fillData = null;

        readRecord();
        while (m_nRecordType != 4148) {
            switch (m_nRecordType) {
            case 4129: // AxisLineFormat
                short axisLineFormatIndex = readAxisLineFormat();

                readRecord();
                LineFormatRec lineFormatRec = new LineFormatRec();
                readLineFormat(lineFormatRec);

                switch (axisLineFormatIndex) {
                case 0:
                    axisLineFormat = new AxisLineDoc(axisLineFormatIndex, lineFormatRec);

                    break;
                case 1:
                    majorGridLineFormat = new AxisLineDoc(axisLineFormatIndex, lineFormatRec);

                    break;
                case 2:
                    minorGridLineFormat = new AxisLineDoc(axisLineFormatIndex, lineFormatRec);

                    break;
                case 3:
                    axisTickLabelLineFormat = new AxisLineDoc(axisLineFormatIndex, lineFormatRec);

                    break;
                }

                break;
            case 4126: // Tick
                tickRec = new TickRec();
                readTick(tickRec);

                break;
            case 4174: // IFMT
                iFMTRec = new IFMTRec();
                readIFMT(iFMTRec);

                break;
            case 4127: // ValueRange
                valueRangeRec = new ValueRangeRec();
                readValueRange(valueRangeRec);

                break;
            case 4106: // AreaFormat
                areaFormatRec = new AreaFormatRec();
                readAreaFormat(areaFormatRec);

                break;
            case 4134: // Fontx
                fontxRec = new FontxRec();
                readFontx(fontxRec);

                break;
            case 4156: // PICF
                PICFRec = new PICFRec();
                readPICF(PICFRec);

                break;
            case 4198: // GelFrame
                if (fillGelFrameRec == null) {
                    fillGelFrameRec = new GelFrameRec();
                }

                fillGelFrameRec.addContinuousData(readGelFrameData());
                break;
            case 60: // Continue
                fillGelFrameRec.addContinuousData(readGelFrameData());
                break;
            }

            readRecord();
        }

        if (fillGelFrameRec != null) {
            fillData = new FillEffectFormat();
            readFillEffectFormat(fillData, fillGelFrameRec);
        }

        // The value axis is built from the shorter AxisDoc constructor and replaces any earlier
        // axis of this type in the group.
        AxisDoc valueAxis = new AxisDoc(chartDoc, axisType, valueRangeRec, iFMTRec, tickRec, fontxRec, axisLineFormat, majorGridLineFormat,
                                           minorGridLineFormat, axisTickLabelLineFormat, areaFormatRec, fillData, PICFRec);
        chartGroupDoc.setAxisDoc((byte)axisType, valueAxis);

    }

    /**
     * Reads the series axis.
     */
    protected void readSeriesAxis(short axisType, ChartGroupDoc chartGroupDoc) throws IOException {

        // The series axis keeps only its range, ticks, font and three line slots.
        CatSerRangeRec catSerRangeRec = null;
        TickRec tickRec = null;
        FontxRec fontxRec = null;
        AxisLineDoc axisLineFormat = null;
        AxisLineDoc majorGridLineFormat = null;
        AxisLineDoc minorGridLineFormat = null;

        readRecord();
        while (m_nRecordType != 4148) {
            switch (m_nRecordType) {
            case 4129: // AxisLineFormat
                short axisLineFormatIndex = readAxisLineFormat();

                readRecord();
                LineFormatRec lineFormatRec = new LineFormatRec();
                readLineFormat(lineFormatRec);

                // Only ids 0 to 2 are kept here. Any other id reads its line format and drops it.
                switch (axisLineFormatIndex) {
                case 0:
                    axisLineFormat = new AxisLineDoc(axisLineFormatIndex, lineFormatRec);

                    break;
                case 1:
                    majorGridLineFormat = new AxisLineDoc(axisLineFormatIndex, lineFormatRec);

                    break;
                case 2:
                    minorGridLineFormat = new AxisLineDoc(axisLineFormatIndex, lineFormatRec);

                    break;
                }

                break;
            case 4126: // Tick
                tickRec = new TickRec();
                readTick(tickRec);

                break;
            case 4134: // Fontx
                fontxRec = new FontxRec();
                readFontx(fontxRec);

                break;
            case 4174: // IFMT
                IFMTRec iFMTRec = new IFMTRec();
                readIFMT(iFMTRec);

                break;
            case 4128: // CatSerRange
                catSerRangeRec = new CatSerRangeRec();
                readCatSerRange(catSerRangeRec);

                break;
            }

            readRecord();
        }

        // The series axis gets its own AxisDoc constructor with the parts gathered above.
        AxisDoc seriesAxis = new AxisDoc(chartDoc, axisType, catSerRangeRec, tickRec, fontxRec, axisLineFormat, majorGridLineFormat, minorGridLineFormat);
        chartGroupDoc.setAxisDoc((byte)axisType, seriesAxis);

    }

    /**
     * Reads the type of graph relative to the chart.
     */
    protected void readChartFormat(ChartGroupDoc chartGroupDoc) throws IOException {
        // The first 16 bytes are skipped unread, then the chart type flags and group index are
        // read.
        skip(16);

        short chartTypeGroupFlags = (short) readShort();
        short chartGroupIndex = (short) readShort();

        ChartFormatDoc chartFormatDoc = new ChartFormatDoc(chartDoc, new ChartFormatRec(chartTypeGroupFlags, chartGroupIndex));

        // The format is added to the group before its block is read, so the records below fill an
        // object the group already holds.
        chartGroupDoc.addChartFormat(chartFormatDoc);

        readRecord();
        DataLabelDoc dataLabelDoc = null;

        // upDownBar stays 0 until the first DropBar. That first one is the up bar, and each later
        // one replaces the down bar.
        int upDownBar = 0;
        while (m_nRecordType != 4148) {
            switch (m_nRecordType) {
                case 4132: // DefaultText
                    readDefaultText4ChartGroup(chartFormatDoc);
                    break;
                case 4102: // DataFormat
                    DataFormatDoc d1 = new DataFormatDoc(chartDoc);
                    readDataFormat(d1);

                    chartFormatDoc.setChartGroupDataFormat(d1);

                    break;
                case 4117: // Legend
                    LegendDoc l = new LegendDoc(chartDoc);
                    readLegend(l);

                    chartFormatDoc.setLegend(l); // chart group
                    break;
                case 4118: // SeriesList
                    SeriesListRec sListRec = new SeriesListRec();
                    readSeriesList(sListRec);

                    chartFormatDoc.setSeriesList(sListRec);

                    break;
                case 4119: // Bar
                    BarRec b = new BarRec();
                    readBar(b);
                    chartFormatDoc.setChartTypeRec(b);

                    break;
                case 4120: // Line
                    LineRec line = new LineRec();
                    readLine(line);
                    chartFormatDoc.setChartTypeRec(line);

                    break;
                case 4121: // Pie
                    PieRec pie = new PieRec();
                    readPie(pie);
                    chartFormatDoc.setChartTypeRec(pie);

                    break;
                case 4122: // Area
                    AreaRec area = new AreaRec();
                    readArea(area);
                    chartFormatDoc.setChartTypeRec(area);

                    break;
                case 4123: // Scatter
                    ScatterRec scatter = new ScatterRec();
                    readScatter(scatter);
                    chartFormatDoc.setChartTypeRec(scatter);

                    break;
                case 4124: // ChartLine
                    ChartLineDoc chartLineDoc = readChartLine();
                    // Line type 1 is the high-low line, 0 the drop line and 2 the series line;
                    // other types are dropped.
                    switch (chartLineDoc.getType()) {
                    case 1:
                        chartFormatDoc.setHighLowLine(chartLineDoc);
                        break;
                    case 0:
                        chartFormatDoc.setDropLine(chartLineDoc);
                        break;
                    case 2:
                        chartFormatDoc.setSeriesLine(chartLineDoc);
                        break;
                    default:
                        break;
                    }

                    break;
                case 4154: // Chart3d
                    _3DRec _3d = new _3DRec();
                    read3D(_3d);
                    chartFormatDoc.set3DOption(_3d);
                    // A Chart3d record both stores the 3D options and marks the format as a 3D
                    // chart.
                    chartFormatDoc.set3DChart(true);

                    break;
                case 4193: // BopPop
                    BopPopRec bopPopRec = new BopPopRec();
                    readBopPop(bopPopRec);
                    chartFormatDoc.setChartTypeRec(bopPopRec);

                    break;
                case 4157: // DropBar
                    if (upDownBar == 0) { // Up Bar
                        DropBarDoc dropBarDoc = new DropBarDoc(chartDoc);
                        readDropBar(dropBarDoc);

                        chartFormatDoc.setUpDropBar(dropBarDoc);
                        upDownBar = 1;
                    } else { // Down Bar
                        DropBarDoc dropBarDoc = new DropBarDoc(chartDoc);
                        readDropBar(dropBarDoc);

                        chartFormatDoc.setDownDropBar(dropBarDoc);
                    }
                    break;
                case 4158: // Radar
                    RadarRec radarRec = new RadarRec();
                    readRadar(radarRec);
                    chartFormatDoc.setChartTypeRec(radarRec);

                    break;
                case 4159: // Surface
                    SurfaceRec surfRec = new SurfaceRec();
                    readSurface(surfRec);
                    chartFormatDoc.setChartTypeRec(surfRec);

                    break;
                case 4160: // RadarArea
                    RadarAreaRec radarArearec = new RadarAreaRec();
                    readRadarArea(radarArearec);
                    chartFormatDoc.setChartTypeRec(radarArearec);

                    break;
                case 4199: // BopPopCustom
                    BopPopCustomRec bopPopCustomRec = new BopPopCustomRec();
                    readBopPopCustom(bopPopCustomRec);

                    chartFormatDoc.setBopPopCustom(bopPopCustomRec);

                    break;
                case 2128: // DataLabel
                    // The group's DataLabelDoc is created and attached at the first 2128 record
                    // and reused by later ones.
                    if (dataLabelDoc == null) {
                        dataLabelDoc = new DataLabelDoc(chartDoc);
                        chartFormatDoc.setDataLabelDoc(dataLabelDoc);
                    }

                    readDataLabelDoc(dataLabelDoc, true);

                    break;
            }

            readRecord();
        }

        // A bop-pop chart that also carries 3D options is given type 4 once its block is complete.
        if (chartFormatDoc.isBopPopChart() && chartFormatDoc.get3DOption() != null) {
            chartFormatDoc.setType((byte) 4);
        }

        // Only axes read before this ChartFormat block in the same group are visible here. A
        // category axis with neither range gets an empty one: a ValueRangeRec for scatter charts
        // and a CatSerRangeRec otherwise.
        if (chartGroupDoc.getCategoryAxis() != null) {
            if (chartGroupDoc.getCategoryAxis().getCatSerRange() == null && chartGroupDoc.getCategoryAxis().getValueRange() == null) {
                if (chartFormatDoc.isScatterChart()) {
                    chartGroupDoc.getCategoryAxis().setValueRange(new ValueRangeRec());
                } else {
                    chartGroupDoc.getCategoryAxis().setCatSerRange(new CatSerRangeRec());
                }
            }
        }
    }

    /**
     *  Reads label formatting information.
     */
    protected void readDataLabelDoc(DataLabelDoc dl, boolean f) throws IOException {

        // With f true, the current record holds a DataLabelRec and is consumed first. With f
        // false, the current record is dispatched by the loop below.
        if (f) {
            DataLabelRec dataLabelRec = dl.getDataLabelRec();
            readDataLabel(dataLabelRec);

            readRecord();
        }

        // The loop ends on type 2131, 4148, 2133 or 4102. The caller's readRecord then moves past
        // that record without dispatching it.
        while (m_nRecordType != 2131 && m_nRecordType != 4148 && m_nRecordType != 2133 && m_nRecordType != 4102) {
            switch (m_nRecordType) {
            case 2129:
                WrapperRec wrapRec = new WrapperRec();
                readWrapperRec(dl, wrapRec);

                break;
            case 2155:
                DataLabelOptionRec dataLabelOptionRec = new DataLabelOptionRec();

                readDataLabelOption(dataLabelOptionRec);
                // Only the first DataLabelOption is kept; later ones are read and dropped.
                if (dl.getDataLabelOptionRec() == null) {
                    dl.setDataLabelOptionRec(dataLabelOptionRec);
                }

                break;
            case 2132:
                WrapperBeginRec wrapBegin = new WrapperBeginRec();
                readWrapperBegin(wrapBegin);
                dl.setWrapperBeginRec(wrapBegin);

                break;
            case 2133:
                WrapperEndRec wrapEnd = new WrapperEndRec();
                readWrapperEnd(wrapEnd);
                dl.setWrapperEndRec(wrapEnd);

                break;
            case 2154:
                WrapperParentRec wrapPrent = new WrapperParentRec();
                readWrapperParent(wrapPrent);
                dl.setWrapperParentRec(wrapPrent);

                break;
            case 2130:
                SecondBeginRec secondBeginRec = new SecondBeginRec();
                readSecondBegin(secondBeginRec);
                dl.setSecondBeginRec(secondBeginRec);

                break;
            }

            readRecord();
        }

        // Apply the collected fill to the frame of the label text.
        if(dl != null && dl.getTempGelFrameRec() != null){
            // Fill data gathered by wrapped GelFrame and Continue records is converted once, after
            // the loop. It is applied to the frame of the wrapper text, or of the default text's
            // text, when such a frame exists.
            FillEffectFormat fillEffectFormat = new FillEffectFormat();
            readFillEffectFormat(fillEffectFormat, dl.getTempGelFrameRec());
            
            TextDoc txtDoc = dl.getWrapTextDoc();
            if(txtDoc == null){
                txtDoc = dl.getWrapDefaultTextDoc().getTextDoc();
            }
            
            FrameDoc frameDoc = (txtDoc == null) ? null : txtDoc.getTextFrame();
            
            if(frameDoc != null){
                frameDoc.setFramePattern(fillEffectFormat);
            }
        }
    }

    /**
     *  Reads label information.
     */
    protected void readDataLabel(DataLabelRec dataLabelRec) throws IOException {
        // Ten shorts are read in record order and stored as read.
        short id = (short)readShort();
        short zeroField = (short)readShort();
        short field1 = (short)readShort();
        short field2 = (short)readShort();
        short field3 = (short)readShort();
        short field4 = (short)readShort();
        short field5 = (short)readShort();
        short field6 = (short)readShort();
        short field7 = (short)readShort();
        short field8 = (short)readShort();

        dataLabelRec.setRecordID(id);
        dataLabelRec.setZeroField(zeroField);
        dataLabelRec.setField1(field1);
        dataLabelRec.setField2(field2);
        dataLabelRec.setField3(field3);
        dataLabelRec.setField4(field4);
        dataLabelRec.setField5(field5);
        dataLabelRec.setField6(field6);
        dataLabelRec.setField7(field7);
        dataLabelRec.setField8(field8);
    }

    /**
     *  Reads a record nested in a wrapper record of a data label.
     */
    protected void readWrapperRec(DataLabelDoc dl, WrapperRec wrapperRec) throws IOException {
        // The wrapper header is two shorts. An inner record id and length follow, and the inner
        // record's fields are then read from the same buffer by the matching reader.
        short id = (short)readShort();
        short zeroField = (short)readShort();

        wrapperRec.setRecordID(id);
        wrapperRec.setZeroField(zeroField);

        // The target text is the label's own wrapper text, falling back to the text of its wrapped
        // default text.
        TextDoc txtDoc = dl.getWrapTextDoc();
        DefaultTextDoc defaultTextDoc = dl.getWrapDefaultTextDoc();

        if(txtDoc == null && defaultTextDoc != null){
            txtDoc = defaultTextDoc.getTextDoc();
        }

        FrameDoc frameDoc = (txtDoc == null) ? null : txtDoc.getTextFrame();
        GelFrameRec tempGelFrameRec = dl.getTempGelFrameRec();

        short wrapRecordIDinternal = (short)readShort();
        short wrapLengthinternal = (short)readShort();

        // LineFormat, AreaFormat and PICF use frameDoc, so a wrapped Frame must have come first.
        // SeriesText, ObjectLink, Fontx, Pos, AlRuns and AI use txtDoc, so a wrapped Text or
        // default text must already exist.
        switch (wrapRecordIDinternal) {

        case 4103: // LineFormat
            readLineFormat(frameDoc.getFrameLineFormat());

            break;
        case 4106: // AreaFormat
            readAreaFormat(frameDoc.getFrameAreaFormat());

            break;
        case 60: // Continue
            // A wrapped Continue appends to the GelFrameRec made by an earlier wrapped GelFrame of
            // the same label.
            tempGelFrameRec.addContinuousData(readWrapGelFrameData(wrapLengthinternal));
            break;  
        case 4109: // SeriesText
            SeriesTextRec obj = new SeriesTextRec();
            readSeriesText(obj);
            txtDoc.setText(obj);

            break;
        case 4133: // Text
            // Without a text, a new TextDoc is created. It is attached to the default text when
            // one exists, otherwise it is set as the label's wrapper text.
            if(txtDoc == null){
                txtDoc = new TextDoc(chartDoc);
                if (defaultTextDoc != null) {
                    defaultTextDoc.setTextDoc(txtDoc);
                } else { 
                    dl.setWrapTextDoc(txtDoc);
                }
            }
            
            readTextRec(txtDoc.getTextOption());

            break;
        case 4146: // Frame
            // A missing frame is created on the current text; this needs a text from an earlier
            // wrapped Text or DefaultText.
            if (frameDoc == null) {
                frameDoc = new FrameDoc(chartDoc);
                txtDoc.setTextFrame(frameDoc);
            }

            readFrameRec(frameDoc.getFrameOption());

            break;
        case 4135: // ObjectLink
            ObjectLinkRec objectLinkRec = new ObjectLinkRec();
            readObjectLink(objectLinkRec);
            txtDoc.setAttachedInfo(objectLinkRec);

            break;
        case 4134: // Fontx
            FontxRec fontxRec = new FontxRec();
            readFontx(fontxRec);
            txtDoc.setFontxRec(fontxRec);

            break;
        case 4156: // PICF
            PICFRec iCFRec = new PICFRec();
            readPICF(iCFRec);
            frameDoc.setPictureFormat(iCFRec);

            break;
        case 4175: // Pos
            PosRec posRec = txtDoc.getPosition();
            readPos(posRec);
            break;
        case 4176: // AlRuns
            readAlRuns(txtDoc);
            break;
        case 4132: // DefaultText
            // The default text is created on first use and set on the label each time, so later
            // wrapped Text records attach to it.
            if (defaultTextDoc == null) {
                defaultTextDoc = new DefaultTextDoc(chartDoc);
            }

            readDefaultTextRec(defaultTextDoc.getTextIdentifier());

            dl.setWrapDefaultTextDoc(defaultTextDoc);

            break;
        case 4177: // AI
            readAI(txtDoc.getTextFormula());

            break;
        case 4198: // GelFrame
            // The GelFrameRec is stored on the label, so its data survives across wrapper records
            // until readDataLabelDoc converts it.
            if (tempGelFrameRec == null) {
                tempGelFrameRec = new GelFrameRec();
                dl.setTempGelFrameRec(tempGelFrameRec);
            }
            tempGelFrameRec.addContinuousData(readWrapGelFrameData(wrapLengthinternal));
            break;
        }
    }

    /**
     *  Reads the SecondBegin record.
     */
    protected void readSecondBegin(SecondBeginRec secondBeginRec) throws IOException {
        // Six shorts are read in order: record id, zero field, begin id, value and two more
        // fields.
        short recordID = (short)readShort();
        short zeroField = (short)readShort();
        short beginID = (short)readShort();
        short value = (short)readShort();
        short field3 = (short)readShort();
        short field4 = (short)readShort();

        secondBeginRec.setRecordID(recordID);
        secondBeginRec.setZeroField(zeroField);
        secondBeginRec.setBeginID(beginID);
        secondBeginRec.setValue(value);
        secondBeginRec.setField3(field3);
        secondBeginRec.setField4(field4);
    }

    /**
     *  Reads the SecondEnd record.
     */
    protected void readSecondEnd(SecondEndRec secondEndRec) throws IOException {
        // Six shorts are read in order and stored as read, as in readSecondBegin.
        short recordID = (short)readShort();
        short zeroField = (short)readShort();
        short endID = (short)readShort();
        short field2 = (short)readShort();
        short field3 = (short)readShort();
        short field4 = (short)readShort();

        secondEndRec.setRecordID(recordID);
        secondEndRec.setZeroField(zeroField);
        secondEndRec.setEndID(endID);
        secondEndRec.setField2(field2);
        secondEndRec.setField3(field3);
        secondEndRec.setField4(field4);
    }

    /**
     *  Reads the CategoryAxisAuto record.
     */
    protected void readCategoryAxisAuto(CategoryAxisAutoRec categoryAxisAutoRec) throws IOException {
        // Six shorts are read in order and stored as read.
        short recordID = (short)readShort();
        short zeroField = (short)readShort();
        short field1 = (short)readShort();
        short field2 = (short)readShort();
        short field3 = (short)readShort();
        short field4 = (short)readShort();

        categoryAxisAutoRec.setRecordID(recordID);
        categoryAxisAutoRec.setZeroField(zeroField);
        categoryAxisAutoRec.setField1(field1);
        categoryAxisAutoRec.setField2(field2);
        categoryAxisAutoRec.setField3(field3);
        categoryAxisAutoRec.setField4(field4);
    }

    /**
     *  Reads the header of and links two successive objects that have exactly  matching text formatting and are contiguous within a record stream body.
     */
    protected void readWrapperParent(WrapperParentRec wrapperParentRec) throws IOException {
        // Six shorts are read in order and stored as read.
        short recordID = (short)readShort();
        short zeroField = (short)readShort();
        short field1 = (short)readShort();
        short field2 = (short)readShort();
        short field3 = (short)readShort();
        short field4 = (short)readShort();

        wrapperParentRec.setRecordID(recordID);
        wrapperParentRec.setZeroField(zeroField);
        wrapperParentRec.setField1(field1);
        wrapperParentRec.setField2(field2);
        wrapperParentRec.setField3(field3);
        wrapperParentRec.setField4(field4);
    }

    /**
     *  Reads the start of two successive objects that have exactly matching text formatting and are contiguous within a record stream body.
     */
    protected void readWrapperBegin(WrapperBeginRec wrapperBeginRec) throws IOException {
        // Six shorts are read in order and stored as read.
        short recordID = (short)readShort();
        short zeroField = (short)readShort();
        short beginID = (short)readShort();
        short field2 = (short)readShort();
        short field3 = (short)readShort();
        short field4 = (short)readShort();

        wrapperBeginRec.setRecordID(recordID);
        wrapperBeginRec.setZeroField(zeroField);
        wrapperBeginRec.setBeginID(beginID);
        wrapperBeginRec.setField2(field2);
        wrapperBeginRec.setField3(field3);
        wrapperBeginRec.setField4(field4);
    }

    /**
     *  Reads the end of two successive objects that have exactly matching text formatting and are contiguous within a record stream body.
     */
    protected void readWrapperEnd(WrapperEndRec wrapperEndRec) throws IOException {
        // Six shorts are read in order and stored as read.
        short recordID = (short)readShort();
        short zeroField = (short)readShort();
        short endID = (short)readShort();
        short field2 = (short)readShort();
        short field3 = (short)readShort();
        short field4 = (short)readShort();

        wrapperEndRec.setRecordID(recordID);
        wrapperEndRec.setZeroField(zeroField);
        wrapperEndRec.setEndID(endID);
        wrapperEndRec.setField2(field2);
        wrapperEndRec.setField3(field3);
        wrapperEndRec.setField4(field4);
    }

    /**
     *  Reads the legend.
     */
    protected void readLegend(LegendDoc legendDoc) throws IOException {
        // Four 32-bit position values, two single bytes, then the option flags.
        int x = readInt();
        int y = readInt();
        int width = readInt();
        int height = readInt();
        byte dockedPosition = (byte)readByte();
        byte legendSpacing = (byte)readByte();
        short optionFlag = (short)readShort();

        legendDoc.getLegendRecord().setX(x);
        legendDoc.getLegendRecord().setY(y);
        legendDoc.getLegendRecord().setWidth(width);
        legendDoc.getLegendRecord().setHeight(height);
        legendDoc.getLegendRecord().setDockedPosition(dockedPosition);
        legendDoc.getLegendRecord().setLegendSpacing(legendSpacing);
        legendDoc.getLegendRecord().setOptionFlag(optionFlag);

        // Inner part in legend
        readRecord();
        // Text, Frame and Pos records fill the legend's own parts. Other record types in the block
        // are passed over.
        while (m_nRecordType != 4148) {
            switch (m_nRecordType) {
            case 4133: // Text
                readText(legendDoc.getText());
                break;
            case 4146: // Frame
                FrameDoc f = new FrameDoc(chartDoc);
                readFrame(f);
                legendDoc.setFrame(f);
                break;
            case 4175: // Pos
                readPos(legendDoc.getPosition());
                break;
            }

            readRecord();
        }
    }

    /**
     *  Reads the DropBar record.
     */
    protected void readDropBar(DropBarDoc dropBarDoc) throws IOException {
        // The gap width is read first; its nested line and area formats fill the drop bar's
        // existing records.
        short gapWidth = (short)readShort();

        dropBarDoc.getDropBarOption().setGapWidth(gapWidth);
        readRecord();
        while (m_nRecordType != 4148) {
            switch (m_nRecordType) {
            case 4103: // LineFormat
                readLineFormat(dropBarDoc.getDropBarLineFormat());
                break;
            case 4106: // AreaFormat
                readAreaFormat(dropBarDoc.getDropBarAreaFormat());
                break;
            }
            
            readRecord();
        }
    }

    /**
     *  Reads the data table.
     */
    protected void readDataTable(DataTableDoc dataTableDoc) throws IOException {
        // Only Legend records inside the data table block are read, and they go into the table's
        // legend.
        short optionFlag = (short)readShort();
        
        dataTableDoc.getDataTableOption().setOptionFlag(optionFlag);
        readRecord();
        while (m_nRecordType != 4148) {
            switch (m_nRecordType) {
            case 4117: // Legend
                readLegend(dataTableDoc.getDataTableLegend());
                break;
            }
            
            readRecord();
        }
    }

    /**
     *  Gets the Text record.
     */
    protected void readTextRec(TextRec t) throws IOException {
        // Two alignment bytes, the background mode, the RGB color, four 32-bit bounds, then four
        // shorts. Reordering these reads would shift every later field.
        byte horizontalAlignmentMode = (byte)readByte();
        byte verticalAlignmentMode = (byte)readByte();
        short backgroundMode = (short)readShort();
        int textColor = readRGB();
        int x = readInt();
        int y = readInt();
        int width = readInt();
        int height = readInt();
        short optionFlag = (short)readShort();
        short colorIndex = (short)readShort();
        short optionFlag2 = (short)readShort();
        short textRotation = (short)readShort();

        t.setHorizontalAlign(horizontalAlignmentMode);
        t.setVerticalAlign(verticalAlignmentMode);
        t.setBackgroundMode(backgroundMode);
        t.setTextColor(textColor);
        t.setX(x);
        t.setY(y);
        t.setWidth(width);
        t.setHeight(height);
        t.setOptionFlag(optionFlag);
        // The color index is mapped through getColorIndex, like the other color fields.
        t.setTextColorIndex(getColorIndex(textColor, colorIndex));
        t.setOptionFlag2(optionFlag2);
        t.setTextRotation(textRotation);
    }

    /**
     *  Reads a frame text.
     */
    protected void readText(TextDoc textDoc) throws IOException {

        readTextRec(textDoc.getTextOption());

        // Stays null until a 2128 or 2130 record appears in this text block.
        DataLabelDoc labelDoc = null;

        readRecord();
        while (m_nRecordType != 4148) {
            switch (m_nRecordType) {
            case 4109: // SeriesText
                SeriesTextRec obj = new SeriesTextRec();
                readSeriesText(obj);
                textDoc.setText(obj);

                break;
            case 4134: // Fontx
                FontxRec fontxRec = new FontxRec();
                readFontx(fontxRec);
                textDoc.setFontxRec(fontxRec);

                break;
            case 4135: // ObjectLink
                ObjectLinkRec objectLinkRec = new ObjectLinkRec();
                readObjectLink(objectLinkRec);
                textDoc.setAttachedInfo(objectLinkRec);

                break;
            // Records 2128 and 2130 share one DataLabelDoc, created at the first of them and
            // attached to the text. 2128 reads its own DataLabelRec first; 2130 is read as a
            // SecondBegin inside readDataLabelDoc.
            case 2128:
                if (labelDoc == null) {
                    labelDoc = new DataLabelDoc(chartDoc);
                    textDoc.setDataLabelDoc(labelDoc);
                }

                readDataLabelDoc(labelDoc, true);
                break;
            case 2130:
                if (labelDoc == null) {
                    labelDoc = new DataLabelDoc(chartDoc);
                    textDoc.setDataLabelDoc(labelDoc);
                }

                readDataLabelDoc(labelDoc, false);
                break;
            case 4146: // Frame
                FrameDoc f = new FrameDoc(chartDoc);
                readFrame(f);
                textDoc.setTextFrame(f);

                break;
            case 4175: // Pos
                PosRec posRec = textDoc.getPosition();
                readPos(posRec);
                break;
            case 4176: // AlRuns
                readAlRuns(textDoc);
                break;
            case 4177: // AI
                readAI(textDoc.getTextFormula());

                break;
            }

            readRecord();
        }
    }

    /**
     *  Reads the data label options.
     */
    protected void readDataLabelOption(DataLabelOptionRec dataLabelOptionRec) throws IOException {
        // Eight shorts come first; the last gives the separator length in characters.
        short recordID = (short)readShort();
        short zeroField = (short)readShort();
        short field1 = (short)readShort();
        short field2 = (short)readShort();
        short field3 = (short)readShort();
        short field4 = (short)readShort();
        short optionFlag = (short)readShort();
        short sepSize = (short)readShort();
        // A separator length of 0 reads nothing and stores an empty string.
        String separator = readSeperatorString(sepSize);

        dataLabelOptionRec.setRecordID(recordID);
        dataLabelOptionRec.setZeroField(zeroField);
        dataLabelOptionRec.setField1(field1);
        dataLabelOptionRec.setField2(field2);
        dataLabelOptionRec.setField3(field3);
        dataLabelOptionRec.setField4(field4);
        dataLabelOptionRec.setOptionFlag(optionFlag);
        dataLabelOptionRec.setSepSize(sepSize);
        dataLabelOptionRec.setSeparator(separator);
    }

    // Chart Read Utilities
    private final int readUnsignedShort() {
        // A negative short is masked to its unsigned value, so -1 becomes 65535 and -32768 becomes
        // 32768.
        int value = (short)readShort();
        if (value < 0) {
            value = value & 0xFFFF;
        }

        return value;
    }

    private final String readSeperatorString(int length) {
        // A zero length skips the read entirely, so the read position does not move.
        return length == 0 ? "" : readUnicode(length);
    }
    
    public ChartDoc getChartDoc() {
        return chartDoc;
    }

    public void setChartDoc(ChartDoc chartDoc) {
        // parse builds a new ChartDoc on each call, so a document set here before parsing is
        // replaced.
        this.chartDoc = chartDoc;
    }

    public void setChartShapeOBJID(int chartShapeOBJID) {
        this.chartShapeOBJID = chartShapeOBJID;
    }
}

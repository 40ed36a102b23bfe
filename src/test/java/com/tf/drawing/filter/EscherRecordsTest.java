/*
 * Checks the Escher record path of drawings: the spreadsheet's shape converter builds record
 * containers, `RecordWriter` writes them to bytes, `RecordReader` reads them back, and the
 * converters turn records into shape or book properties again. `writeAndRead` is the shared round
 * trip that most of these tests go through. Other tests export shapes and groups to VML text and
 * compare attribute values. The last test runs the undo manager's begin, end and post sequence and
 * then selects a group's child. All records share one document session.
 */
package com.tf.drawing.filter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.seltatec.io.DocumentSession;
import com.seltatec.io.RoBinary;
import com.tf.calc.filter.xlsx.write.CommentVmlShapeType;
import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.filter.CVRecordConverter;
import com.tf.cvcalc.filter.CVShapeConverter;
import com.tf.cvchart.doc.MSODrawingContainer;
import com.tf.drawing.AutoShape;
import com.tf.drawing.BlipFormat;
import com.tf.drawing.FillFormat;
import com.tf.drawing.GeoTextFormat;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IDrawingContainer;
import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.MSOColor;
import com.tf.drawing.RectangularBounds;
import com.tf.drawing.Rule;
import com.tf.drawing.ShapeRange;
import com.tf.drawing.filter.ex.RecordWriter;
import com.tf.drawing.filter.record.MsofbtBlip;
import com.tf.drawing.filter.record.MsofbtConnectorRule;
import com.tf.drawing.filter.record.MsofbtOPT;
import com.tf.drawing.filter.record.MsofbtSp;
import com.tf.drawing.undo.DrawingUndoManager;
import com.tf.drawing.util.PathUtils;
import com.tf.drawing.vml.model.VmlConvertUtil;
import com.tf.drawing.vml.model.VmlGroup;
import com.tf.drawing.vml.model.VmlShapeType;
import com.tf.spreadsheet.filter.CalcTFConverter;
import com.tf.thinkdroid.common.util.DependencyInjector;
import com.tf.write.filter.drawing.exporter.WriteVmlExporter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.Color;
import java.awt.Rectangle;
import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Locale;

import javax.swing.undo.UndoableEdit;

/**
 * A shape is turned into its Escher records by the spreadsheet's shape converter, written by the
 * record writer, read back by the record reader and its properties converted back.
 */
@RunWith(RobolectricTestRunner.class)
public class EscherRecordsTest {

    /**
     * Session handed to every record, writer and reader in this class.
     */
    private final DocumentSession session = DocumentSession.create("test://escher");

    /**
     * Round trip through bytes in memory; returns the container as the reader rebuilds it, not the
     * one passed in.
     */
    private MContainer writeAndRead(MContainer container) throws Exception {
        // Lengths are computed before writing, since the headers carry them; without this the size
        // check below fails.
        DFUtil.recordLength(container);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new RecordWriter(session).writeRecord(out, container);
        byte[] bytes = out.toByteArray();
        // The output is the outer 8-byte header plus the length stored in it.
        assertEquals(8 + container.getRecordLength(), bytes.length);
        RoBinary binary = RoBinary.createByteArrayBinary(bytes);
        return new RecordReader(binary.createInputStream(), binary, session).getContainer();
    }

    @Test
    public void shapeRecordsAreWrittenAndReadBack() throws Exception {
        AutoShape shape = new AutoShape(2);                  // rounded rectangle
        shape.setShapeID(1025);
        shape.setRotation(30);
        shape.setAdjustValue(0, 5400);
        shape.setFlipH(true);
        FillFormat fill = new FillFormat();
        fill.setColor(new MSOColor(new Color(0x12, 0x34, 0x56)));
        shape.setFillFormat(fill);
        GeoTextFormat text = new GeoTextFormat();
        text.setString("Word Art");
        shape.put(IShape.GEOTEXT_FORMAT, text);

        MContainer read = writeAndRead(new CVShapeConverter(session).createShape(shape));

        assertEquals(61444, read.getRecordType());
        MsofbtSp sp = (MsofbtSp) read.searchRecord(61450);
        // The record instance carries the shape type, here 2 as set on the shape.
        assertEquals(2, sp.getRecordInstance());
        assertEquals(1025, sp.spid);
        // Bit 0x40 of the persistent flags is the one the assertion message names as horizontal
        // flip.
        assertTrue("flipped horizontally", (sp.grfPersistent & 0x40L) != 0);

        MsofbtOPT opt = (MsofbtOPT) read.searchRecord(61451);
        HashMap<IShape.Key, Object> properties = new HashMap<IShape.Key, Object>();
        // `convertOpt` fills the map with values keyed by `IShape` keys, so each property is
        // checked as a shape would get it.
        RecordConverter.convertOpt(opt, properties, session);

        assertEquals(30.0, (Double) properties.get(IShape.ROTATION), 0.001);
        assertEquals(5400, properties.get(IShape.ADJUST_VALUES[0]));
        FillFormat readFill = (FillFormat) properties.get(IShape.FILL_FORMAT);
        // Colours are compared through `getValue`, the form in which the colour is stored.
        assertEquals(new MSOColor(new Color(0x12, 0x34, 0x56)).getValue(), readFill.getColor().getValue());
        GeoTextFormat readText = (GeoTextFormat) properties.get(IShape.GEOTEXT_FORMAT);
        assertEquals("Word Art", readText.getString());
    }

    /**
     * The default properties of a drawing group (as the spreadsheet writes the group, with a fill
     * colour as other programs give it) become the book's default properties when read.
     */
    @Test
    public void drawingGroupDefaultsBecomeTheBooksDefaults() throws Exception {
        // Installs the app's services before the spreadsheet converter runs.
        DependencyInjector.ensureInit(RuntimeEnvironment.getApplication());
        // Drawing group as written for a new, empty book.
        MContainer group = new CalcTFConverter(new CVShapeConverter(session)).createDrawingGroup(new CVBook());
        ((MsofbtOPT) group.searchRecord(61451)).setAttrValue(385, 0x563412);     // fill colour
        CVBook book = new CVBook();

        // Converted into a second book, so the default properties can only come from the records
        // read.
        new DFConverter(new CVRecordConverter(session)).convertDggContainer(writeAndRead(group), book);

        FillFormat fill = (FillFormat) book.getDefaultProperties().get(IShape.FILL_FORMAT);
        assertEquals(0x563412, fill.getColor().getValue());
    }

    @Test
    public void complexValueLongerThanTheRecordIsCutToTheRecord() throws Exception {
        // `createRecord` builds a record of the given type, here one read back as `MsofbtOPT`.
        MsofbtOPT opt = (MsofbtOPT) DFUtil.createRecord(61451, session);
        opt.setComplexValue(192, "ABCDEF");
        // Six two-byte characters plus a two-byte terminator give 6 × 2 + 2 = 14.
        opt.setAttrValue(192, 14, true, false);             // 6 characters and the terminator
        MContainer container = (MContainer) DFUtil.createRecord(61444, session);
        container.addChild(opt);

        DFUtil.recordLength(container);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new RecordWriter(session).writeRecord(out, container);
        byte[] bytes = out.toByteArray();
        // the property (after the container and OPT headers and its id) claims 40 bytes of
        // string where the record carries 14
        assertEquals(14, bytes[8 + 8 + 2]);
        bytes[8 + 8 + 2] = 40;

        RoBinary binary = RoBinary.createByteArrayBinary(bytes);
        // The reader has to cut the value to the 14 bytes the record carries instead of reading
        // 40.
        MContainer read = new RecordReader(binary.createInputStream(), binary, session).getContainer();
        MsofbtOPT readOpt = (MsofbtOPT) read.searchRecord(61451);
        assertNotNull(readOpt);
        assertEquals("ABCDEF", readOpt.getComplexValue(192));
    }

    @Test
    public void rawAndPictureComplexValuesAreCountedAndCopied() throws Exception {
        // Picture record whose body is the four data bytes.
        MsofbtBlip blip = new MsofbtBlip(DFUtil.createHeader(0xF01E), session);
        blip.exportBlipData(4, RoBinary.createByteArrayBinary(new byte[] {9, 8, 7, 6}));
        MsofbtOPT opt = (MsofbtOPT) DFUtil.createRecord(61451, session);
        opt.setComplexValue(390, blip);                       // fill picture
        // The value is the picture's 8-byte header plus its body length.
        opt.setAttrValue(390, 8L + blip.getRecordLength(), true, true);
        // Property 1023 carries three raw bytes.
        opt.setComplexValue(1023, new byte[] {1, 2, 3});      // a value kept as raw bytes
        opt.setAttrValue(1023, 3, true, false);
        MContainer container = (MContainer) DFUtil.createRecord(61444, session);
        container.addChild(opt);

        MsofbtOPT read = (MsofbtOPT) writeAndRead(container).searchRecord(61451);
        ByteArrayOutputStream original = new ByteArrayOutputStream();
        ByteArrayOutputStream copy = new ByteArrayOutputStream();
        new RecordWriter(session).writeRecord(original, read);
        // The clone has to copy both complex values; otherwise writing it gives different bytes
        // from writing the record it came from.
        new RecordWriter(session).writeRecord(copy, (MsofbtOPT) read.clone());
        assertArrayEquals(original.toByteArray(), copy.toByteArray());
    }

    @Test
    public void curvedConnectorIsWrittenCurved() {
        // Type 38 is the curved connector of the test's name.
        MContainer sp = new CVShapeConverter(session).createShape(new AutoShape(38));
        assertEquals(2, ((MsofbtOPT) sp.searchRecord(61451)).getAttrValue(771));
    }

    @Test
    public void connectorRuleKeepsBothEnds() {
        // Connector rule tying end A to shape 1025, site 1, end B to shape 1026, site 3, for
        // connector 1027.
        MsofbtConnectorRule record = new MsofbtConnectorRule();
        record.spidA = 1025;
        record.cptiA = 1;
        record.spidB = 1026;
        record.cptiB = 3;
        record.spidC = 1027;
        // The rule goes into a container of type 61445, which goes into one of type 61442, the
        // container `convertDgContainer` is given.
        MContainer solver = (MContainer) DFUtil.createRecord(61445, session);
        solver.addChild(record);
        MContainer dg = (MContainer) DFUtil.createRecord(61442, session);
        dg.addChild(solver);
        MSODrawingContainer drawing = new MSODrawingContainer();

        // No record converter is passed; this input converts without one.
        new DFConverter(null).convertDgContainer(dg, drawing);

        // The rule is looked up by its connector's id, the `spidC` set above.
        Rule.ConnectorRule rule = drawing.getSolverContainer().getConnectorRuleByConnector(1027);
        assertEquals("1025:1 1026:3", rule.shapeIDA + ":" + rule.connectionSiteIDA + " "
                + rule.shapeIDB + ":" + rule.connectionSiteIDB);
    }

    /** A VML group without children is written as an empty group, not a failed export. */
    @Test
    public void emptyGroupIsExportedToVml() {
        // The exported text has to end with the group's closing tag even without children.
        assertTrue(new VmlGroup(new GroupShape()).exportXML().endsWith("></v:group>"));
    }

    /**
     * A line weight of 1.5 points is written to VML with a decimal point under a German locale, and
     * the picture's transparent colour (the chromakey) as a colour.
     */
    @Test
    public void shapeAttributesAreExportedToVmlAsValues() {
        // The default locale is process-wide, so it is restored in `finally` to keep it out of
        // later tests.
        Locale locale = Locale.getDefault();
        // German formatting uses a decimal comma, so "1.5pt" shows the weight is written
        // independent of the default locale.
        Locale.setDefault(Locale.GERMANY);
        try {
            AutoShape rect = new AutoShape(1);
            rect.setBounds(new RectangularBounds(new Rectangle(0, 0, 1440, 1440)));
            MSODrawingContainer drawing = new MSODrawingContainer();
            // The shape gets the drawing as its container and is also listed in it.
            rect.setContainer(drawing);
            drawing.getShapeList().add(rect);
            LineFormat line = new LineFormat();
            line.setWidth(1.5);
            rect.setLineFormat(line);
            BlipFormat blip = new BlipFormat();
            blip.setTransparentColor(new Color(0x12, 0x34, 0x56));
            rect.setBlipFormat(blip);
            String vml = new WriteVmlExporter(rect).exportXML();
            assertTrue(vml, vml.contains(" strokeweight=\"1.5pt\""));
            // Only the opening tag, up to the first '>', is searched, so the chromakey must be an
            // attribute of the shape element.
            assertTrue(vml, vml.substring(0, vml.indexOf('>')).contains(" chromakey=\"#123456\""));
        } finally {
            Locale.setDefault(locale);
        }
    }

    /** A resolved (closed) path is written to VML with its close and end commands. */
    @Test
    public void resolvedPathIsExportedClosed() {
        AutoShape diamond = new AutoShape(4);
        // The path is replaced by one resolved from a fresh diamond of the same type.
        diamond.setPath(PathUtils.createResolvedPath(new AutoShape(4)));
        // One move, three lines, then "x" to close and "e" to end.
        assertEquals("m10800,0l0,10800l10800,21600l21600,10800xe",
                VmlConvertUtil.convertPathString(diamond));
    }

    /** The circular arrow's adjust values 11796480, 0, 5500 keep their positions in VML. */
    @Test
    public void shapeTypeAdjustValuesKeepTheirPositions() {
        AutoShape arrow = new AutoShape(99);
        // Writes each value back onto the shape unchanged, so the export sees all three as set.
        for (int i = 0; i < 3; i++) {
            arrow.setAdjustValue(i, arrow.getAdjustValue(i));
        }
        // The middle value 0 appears as an empty slot between commas; each of the two exporters
        // has to keep the other two in place.
        assertTrue(new VmlShapeType(arrow).exportXML(false).contains(" adj=\"11796480,,5500\""));
        assertTrue(new CommentVmlShapeType(arrow).exportXML(false).contains(" adj=\"11796480,,5500\""));
    }

    /**
     * After an edit ended by its range and posted, a group's child is still listened to; selecting
     * it records nothing and does not fail.
     */
    @Test
    public void selectionAfterPostedEditIsIgnored() {
        // Final so the anonymous undo manager below can return it.
        final MSODrawingContainer drawing = new MSODrawingContainer();
        GroupShape group = new GroupShape();
        group.setContainer(drawing);
        AutoShape child = new AutoShape(1);
        child.setContainer(group);
        group.addChild(child);
        drawing.getShapeList().add(group);
        // `postEdit(UndoableEdit)` does nothing here, and the active container is this drawing.
        DrawingUndoManager undo = new DrawingUndoManager() {
            public void postEdit(UndoableEdit edit) {
            }

            public IDrawingContainer getActiveContainerDocument() {
                return drawing;
            }
        };
        ShapeRange range = new ShapeRange();
        range.add(group);
        // Begin and end take the same range, holding the group, before the edit is posted.
        undo.beginEdit(range);
        undo.endEdit(range);
        undo.postEdit();
        // Selecting the child after the posted edit must neither throw nor undo the selection.
        child.setSelected(true);
        assertTrue(child.isSelected());
    }
}

package com.tf.show.filter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.seltatec.io.DocumentSession;
import com.seltatec.io.RoBinary;
import com.tf.common.framework.context.DocumentContext;
import com.tf.common.imageutil.TFPicture;
import com.tf.drawing.ColorSchemeKey;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;
import com.tf.drawing.IShapeList;
import com.tf.drawing.MSOColor;
import com.tf.drawing.RectangularBounds;
import com.tf.drawing.StyleRef;
import com.tf.drawing.StyleType;
import com.tf.drawing.openxml.drawingml.defaultImpl.FloatRectangularBounds;
import com.tf.show.common.image.ImageDataManager;
import com.tf.show.doc.Layout;
import com.tf.show.doc.Master;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.anim.CTHyperlink;
import com.tf.show.doc.external.ExternalHyperlinkObject;
import com.tf.show.doc.Slide;
import com.tf.show.doc.SlideLayoutType;
import com.tf.show.doc.drawingmodel.ShowAutoShape;
import com.tf.show.doc.binaryrecord.FontCollection;
import com.tf.show.doc.table.ShowTableFactory;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.table.TableCell;
import com.tf.show.doc.table.context.TableLineContext;
import com.tf.show.doc.table.style.TableStyleContext;
import com.tf.show.doc.table.style.TableStyleHandler;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.MasterStyleTextType;
import com.tf.show.doc.text.ShowStyleConstants;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.show.doc.text.Style;
import com.tf.show.doc.text.TextDocumentUtilities;
import com.tf.show.util.BinaryRecordFactory;
import com.tf.show.util.PlaceholderUtil;
import com.tf.show.util.SlideFactory;
import com.tf.show.util.URIUtilities;
import com.tf.thinkdroid.common.util.DependencyInjector;
import com.tf.thinkdroid.show.R;

import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BiFunction;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Presentations made as the editor makes them (OpenTask's new document, InsertSlideAction's
 * slides, a shape and InsertTableAction's table), saved by the writer SaveTask picks for the
 * file's type and read back by the reader OpenTask gets from ShowReaderFactory.
 */
@RunWith(RobolectricTestRunner.class)
public class ShowFilesTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** As the app's activities do on start: toolkit, OLE file system, fonts. */
    @Before
    public void setUp() {
        DependencyInjector.ensureInit(RuntimeEnvironment.getApplication());
    }

    /** A new document as OpenTask builds one: fonts, theme, styles, master, title layout. */
    static ShowDoc newDoc(File f) {
        ShowDoc doc = new ShowDoc();
        FontCollection fonts = new FontCollection(BinaryRecordFactory.createHeader(2005));
        fonts.addFont("Arial");
        doc.setFontList(fonts);
        URI relation = URIUtilities.getURI("ppt/theme/theme1.xml");
        doc.setThemeKey(relation);
        doc.addTheme(relation, DefaultDocumentCreator.createDefaultTheme());
        for (int level = 0; level < 9; level++) {
            Style style = doc.addMasterTextStyle(MasterStyleTextType.DEFAULT, level, null);
            DefaultDocumentCreator.loadDefaultStyleProps(MasterStyleTextType.DEFAULT, style);
            ShowStyleConstants.setLevel(style, level);
            ShowStyleConstants.setLeftIndent(style, level * 720);
        }
        Master master = DefaultDocumentCreator.createDefaultMaster(doc);
        master.updateIDs();
        doc.addSlide(master);
        Layout title = DefaultDocumentCreator.createLayout(SlideLayoutType.TITLE, master);
        title.updateIDs();
        doc.addSlide(title);
        Layout body = DefaultDocumentCreator.createLayout(SlideLayoutType.TITLE_AND_OBJECT, master);
        body.updateIDs();
        doc.addSlide(body);
        DocumentContext.addContext(doc, DocumentSession.create(f.toURI().toString()));
        return doc;
    }

    /** Types text into the first text placeholder of the slide; the first word is made bold. */
    static void type(Slide slide, String text) {
        DefaultStyledDocument td = firstText(slide);
        TextDocumentUtilities.insertDocumentText(td, 0, text);
        SimpleAttributeSet bold = new SimpleAttributeSet();
        ShowStyleConstants.setBold(bold, true);
        td.setCharacterAttributes(0, text.indexOf(' '), bold, false);
    }

    static DefaultStyledDocument firstText(Slide slide) {
        IShapeList shapes = slide.getShapeList();
        for (int i = 0; i < shapes.size(); i++) {
            DefaultStyledDocument td = TextDocumentUtilities.getTextDoc(shapes.get(i));
            if (td != null && !(shapes.get(i) instanceof ShowTableShape)) {
                return td;
            }
        }
        throw new AssertionError("no text shape on " + slide);
    }

    static String text(DefaultStyledDocument td) throws Exception {
        return td.getText(0, td.getLength()).trim();
    }

    /** Two slides of styled text, notes, a rectangle and a 2x2 table. */
    static ShowDoc makeDoc(File f) {
        ShowDoc doc = newDoc(f);
        Master master = doc.getDefaultMaster();
        Slide s1 = SlideFactory.createSlide(doc, doc.getTitleLayout(master));
        doc.addSlide(s1);
        type(s1, "Quarterly report");
        s1.getNotes().setText("Speak slowly");

        Slide s2 = SlideFactory.createSlide(doc, doc.getDefaultLayout(master));
        doc.addSlide(s2);
        type(s2, "Second slide");
        IShape rect = s2.create(1, true, true);
        rect.setBounds(new RectangularBounds(new Rectangle(100, 100, 2000, 1000)));
        s2.getShapeList().add(rect);
        ShowTableShape table = ShowTableFactory.createTable(2, 2, null, s2);
        s2.getShapeList().add(table);
        for (int r = 0; r < 2; r++) {
            for (int c = 0; c < 2; c++) {
                TableCell cell = table.getTableRowList().get(r).getTableCellList().get(c);
                TextDocumentUtilities.insertDocumentText(cell.getTextBody().getDefaultStyledDocument(), 0,
                        "r" + r + "c" + c);
            }
        }
        return doc;
    }

    /** Saves as SaveTask.save does. */
    static void save(ShowDoc doc, File f) throws Exception {
        int type = ShowFileFormat.getDocumentFilterType(f.getPath());
        IShowWriter writer = ShowWriterFactory.createWriter(DocumentContext.getDocumentSessionFrom(doc), type);
        writer.setShowDoc(doc);
        try (OutputStream out = new FileOutputStream(f)) {
            writer.write(out, f.getPath(), type);
        }
    }

    /** Loads as OpenTask.readDocument does. */
    static ShowDoc load(File f) throws Exception {
        DocumentSession session = DocumentSession.create(f.toURI().toString());
        ShowDoc doc = new ShowDoc();
        DocumentContext.addContext(doc, session);
        RoBinary binary = session.getBinary();
        IShowReader reader = ShowReaderFactory.createReader(binary, session);
        reader.read(binary, doc);
        return doc;
    }

    static <T> T find(Slide slide, Class<T> type) {
        IShapeList shapes = slide.getShapeList();
        for (int i = 0; i < shapes.size(); i++) {
            if (type.isInstance(shapes.get(i))) {
                return type.cast(shapes.get(i));
            }
        }
        return null;
    }

    static void assertIntact(ShowDoc back, boolean tableAsGroup) throws Exception {
        assertEquals(2, back.getSlideCount());
        assertFalse(back.getMasterList().isEmpty());

        DefaultStyledDocument t1 = firstText(back.getSlide(0));
        assertEquals("Quarterly report", text(t1));
        assertTrue(ShowStyleConstants.isBold(t1.getCharacterElement(1).getAttributes()));
        assertFalse(ShowStyleConstants.isBold(t1.getCharacterElement(12).getAttributes()));
        assertEquals("Speak slowly", back.getSlide(0).getNotesText().trim());

        Slide s2 = back.getSlide(1);
        assertEquals("Second slide", text(firstText(s2)));
        int rects = 0;
        for (int i = 0; i < s2.getShapeList().size(); i++) {
            IShape shape = s2.getShapeList().get(i);
            if (shape instanceof ShowAutoShape && !(shape instanceof ShowTableShape)
                    && !PlaceholderUtil.isPlaceholder(shape) && shape.getShapeType() == 1) {
                rects++;
            }
        }
        assertEquals("rectangle kept", 1, rects);
        if (tableAsGroup) {
            // The binary writer keeps a table as a group of cell shapes (TableRecordWriter), and
            // the binary reader reads it back as that group.
            GroupShape group = find(s2, GroupShape.class);
            assertNotNull("table kept as a group", group);
            StringBuilder cells = new StringBuilder();
            for (int i = 0; i < group.countChildren(); i++) {
                DefaultStyledDocument td = TextDocumentUtilities.getTextDoc(group.getChild(i));
                if (td != null) {
                    cells.append(text(td)).append(' ');
                }
            }
            assertEquals("r0c0 r0c1 r1c0 r1c1", cells.toString().trim());
            return;
        }
        ShowTableShape table = find(s2, ShowTableShape.class);
        assertNotNull("table kept", table);
        assertEquals(2, table.getRowSize().intValue());
        assertEquals(2, table.getColumnSize().intValue());
        TableCell cell = table.getTableRowList().get(1).getTableCellList().get(0);
        assertEquals("r1c0", text(cell.getTextBody().getDefaultStyledDocument()));
    }

    @Test
    public void pptSavedAndLoadedBack() throws Exception {
        File f = tmp.newFile("deck.ppt");
        save(makeDoc(f), f);
        assertIntact(load(f), true);
    }

    @Test
    public void pptxSavedAndLoadedBack() throws Exception {
        File f = tmp.newFile("deck.pptx");
        save(makeDoc(f), f);
        assertIntact(load(f), false);
    }

    /**
     * Adjust values are saved as the presets' guides by what they mean, and read back: a block arc
     * ending at 150 degrees (16.16 fixed point) gets its three guides, the angles in 60000ths of a
     * degree, and a parallelogram twice as wide as high its inset, a share of the width, against
     * the shorter side; the circular arrow is saved in its box enlarged to where its head reaches.
     */
    @Test
    public void adjustValuesSavedAsTheirGuides() throws Exception {
        File f = tmp.newFile("shapes.pptx");
        ShowDoc doc = makeDoc(f);
        Slide slide = doc.getSlide(1);
        IShape arc = slide.create(95, true, true);
        arc.setAdjustValue(0, 150 << 16);
        IShape inset = slide.create(7, true, true);
        IShape arrow = slide.create(99, true, true);
        for (IShape shape : new IShape[] {arc, inset, arrow}) {
            shape.setBounds(new RectangularBounds(new Rectangle(100, 1200, 2000, 1000)));
            slide.getShapeList().add(shape);
        }
        save(doc, f);
        String xml = slideXml(f, 2);
        for (String guide : new String[] {"adj1\" fmla=\"val 9000000", "adj2\" fmla=\"val 1800000", "adj3\" fmla=\"val 25000",
                "adj\" fmla=\"val 50000", "adj2\" fmla=\"val 1996954"}) {
            assertTrue(guide, xml.contains("<a:gd name=\"" + guide + "\""));
        }
        assertTrue(xml, xml.contains("<a:off x=\"-95250\" y=\"682625\" /><a:ext cx=\"1587500\" cy=\"793750\" />"));
        Slide back = load(f).getSlide(1);
        int[] values = new int[3];
        for (int i = 0; i < back.getShapeList().size(); i++) {
            IShape shape = back.getShapeList().get(i);
            if (shape.getShapeType() == 95) {
                values[0] = shape.getAdjustValue(0);
                values[1] = shape.getAdjustValue(1);
            } else if (shape.getShapeType() == 7) {
                values[2] = shape.getAdjustValue(0);
            }
        }
        assertArrayEquals(new int[] {150 << 16, 5400, 5400}, values);
    }

    /**
     * The arc (type 19) fits its pie, centre included, to its box, where DrawingML's arc lies on
     * the ellipse of its whole box: a quarter and an eighth (from -90 to 45 degrees) in a box at
     * (100, 1200) of 2000 by 1000 is saved on the ellipse of 4000 by 1172 at (-1900, 1200), its
     * end seen at 16.3 degrees from the ellipse's centre, unfilled as the app draws it, and read
     * back into its own box with its angles.
     */
    @Test
    public void arcSavedOnItsEllipseUnfilled() throws Exception {
        File f = tmp.newFile("arc.pptx");
        ShowDoc doc = makeDoc(f);
        Slide slide = doc.getSlide(1);
        IShape arc = slide.create(19, true, true);
        arc.setAdjustValue(1, 45 << 16);
        arc.setBounds(new RectangularBounds(new Rectangle(100, 1200, 2000, 1000)));
        slide.getShapeList().add(arc);
        save(doc, f);
        String xml = slideXml(f, 2);
        String sp = xml.substring(xml.lastIndexOf("<p:sp>", xml.indexOf("prst=\"arc\"")));
        sp = sp.substring(0, sp.indexOf("</p:sp>"));
        assertTrue(sp, sp.contains("<a:off x=\"-1206500\" y=\"762000\" /><a:ext cx=\"2540000\" cy=\"744220\" />"));
        assertTrue(sp, sp.contains("<a:gd name=\"adj2\" fmla=\"val 979497\" /></a:avLst></a:prstGeom><a:noFill />"));
        IShapeList shapes = load(f).getSlide(1).getShapeList();
        IShape back = shapes.get(shapes.size() - 1);
        Rectangle2D box = ((FloatRectangularBounds) back.getBounds()).getBounds2D();
        assertArrayEquals(new double[] {19, 100, 1200, 2000, 1000, -90, 45}, new double[] {back.getShapeType(), box.getX(), box.getY(),
                box.getWidth(), box.getHeight(), back.getAdjustValue(0) / 65536d, back.getAdjustValue(1) / 65536d}, 0.5);
    }

    static final String TIMING = "<p:timing><p:tnLst><p:par><p:cTn id=\"1\" dur=\"indefinite\" restart=\"never\""
            + " nodeType=\"tmRoot\"><p:childTnLst><p:seq concurrent=\"1\" nextAc=\"seek\"><p:cTn id=\"2\""
            + " dur=\"indefinite\" nodeType=\"mainSeq\"><p:childTnLst><p:par><p:cTn id=\"3\" fill=\"hold\">"
            + "<p:stCondLst><p:cond delay=\"indefinite\"/></p:stCondLst><p:childTnLst><p:par><p:cTn id=\"4\""
            + " fill=\"hold\"><p:stCondLst><p:cond delay=\"0\"/></p:stCondLst><p:childTnLst><p:par>"
            + "<p:cTn id=\"5\" presetID=\"1\" presetClass=\"entr\" presetSubtype=\"0\" fill=\"hold\""
            + " nodeType=\"clickEffect\"><p:stCondLst><p:cond delay=\"0\"/></p:stCondLst><p:childTnLst>"
            + "<p:set><p:cBhvr><p:cTn id=\"6\" dur=\"1\" fill=\"hold\"><p:stCondLst><p:cond delay=\"0\"/>"
            + "</p:stCondLst></p:cTn><p:tgtEl><p:spTgt spid=\"SPID\"/></p:tgtEl><p:attrNameLst>"
            + "<p:attrName>style.visibility</p:attrName></p:attrNameLst></p:cBhvr><p:to><p:strVal val=\"visible\"/>"
            + "</p:to></p:set><p:animEffect transition=\"in\" filter=\"fade\"><p:cBhvr><p:cTn id=\"7\" dur=\"500\"/>"
            + "<p:tgtEl><p:spTgt spid=\"SPID\"/></p:tgtEl></p:cBhvr><p:progress><p:fltVal val=\"0.5\"/></p:progress>"
            + "</p:animEffect></p:childTnLst></p:cTn></p:par></p:childTnLst></p:cTn></p:par></p:childTnLst>"
            + "</p:cTn></p:par></p:childTnLst></p:cTn><p:prevCondLst><p:cond evt=\"onPrev\" delay=\"0\">"
            + "<p:tgtEl><p:sldTgt/></p:tgtEl></p:cond></p:prevCondLst><p:nextCondLst><p:cond evt=\"onNext\""
            + " delay=\"0\"><p:tgtEl><p:sldTgt/></p:tgtEl></p:cond></p:nextCondLst></p:seq></p:childTnLst>"
            + "</p:cTn></p:par></p:tnLst></p:timing>";

    /**
     * An appear effect and a fade with its progress put into the first slide of a saved pptx are
     * read into the slide's timing, and the ppt writer keeps them through its animation records,
     * the fade's progress too.
     */
    @Test
    public void animationReadIntoTheModel() throws Exception {
        File plain = tmp.newFile("plain.pptx");
        ShowDoc doc = makeDoc(plain);
        save(doc, plain);
        long spid = firstTextShape(load(plain).getSlide(0)).getShapeID();

        File animated = tmp.newFile("animated.pptx");
        rewrite(plain, animated, (name, xml) -> {
            if (!name.equals("ppt/slides/slide1.xml")) {
                return xml;
            }
            int at = xml.lastIndexOf("</p:sld>");
            return xml.substring(0, at) + TIMING.replace("SPID", String.valueOf(spid)) + xml.substring(at);
        });

        ShowDoc back = load(animated);
        assertNotNull("timing read", back.getSlide(0).getTiming());
        assertNotNull(back.getSlide(0).getTiming().getTimeNodeList());
        assertTrue(back.getSlide(1).getTiming() == null
                || back.getSlide(1).getTiming().getTimeNodeList() == null);

        File ppt = tmp.newFile("animated.ppt");
        save(back, ppt);
        ShowDoc again = load(ppt);
        assertNotNull("timing kept in ppt", again.getSlide(0).getTiming());
        assertNotNull(again.getSlide(0).getTiming().getTimeNodeList());
        assertTrue("the fade's progress kept in ppt", again.getSlide(0).getTiming().getTimeNodeList().toString()
                .contains("<progress><fltVal val=\"0.5\"/></progress>"));
    }

    static IShape firstTextShape(Slide slide) {
        IShapeList shapes = slide.getShapeList();
        for (int i = 0; i < shapes.size(); i++) {
            if (TextDocumentUtilities.getTextDoc(shapes.get(i)) != null) {
                return shapes.get(i);
            }
        }
        throw new AssertionError("no text shape");
    }

    /** The xml of a saved pptx's slide n. */
    static String slideXml(File pptx, int n) throws Exception {
        try (ZipFile zip = new ZipFile(pptx)) {
            return new String(zip.getInputStream(zip.getEntry("ppt/slides/slide" + n + ".xml")).readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Copies a pptx, passing each xml part through the edit (part name, text). */
    static void rewrite(File from, File to, BiFunction<String, String, String> edit) throws Exception {
        try (ZipFile zip = new ZipFile(from); ZipOutputStream out = new ZipOutputStream(new FileOutputStream(to))) {
            for (ZipEntry e : java.util.Collections.list(zip.entries())) {
                byte[] data;
                try (InputStream in = zip.getInputStream(e)) {
                    data = in.readAllBytes();
                }
                if (e.getName().endsWith(".xml")) {
                    data = edit.apply(e.getName(), new String(data, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
                }
                out.putNextEntry(new ZipEntry(e.getName()));
                out.write(data);
                out.closeEntry();
            }
        }
    }

    /**
     * A deck read from a pptx without text styles (no defaultTextStyle, no master txStyles, as
     * some programs write it) is saved as ppt and read back with its text, single spaced: the
     * master's text styles are written with a line spacing (0 would leave other programs no
     * line to draw the text in).
     */
    @Test
    public void pptxWithoutTextStylesSavedAsPpt() throws Exception {
        File plain = tmp.newFile("plain.pptx");
        save(makeDoc(plain), plain);
        File bare = tmp.newFile("bare.pptx");
        rewrite(plain, bare, (name, xml) -> xml.replaceAll("(?s)<p:(defaultTextStyle|txStyles)>.*</p:\\1>", ""));
        ShowDoc doc = load(bare);
        assertNull(doc.getMasterTextStyle(0));

        File ppt = tmp.newFile("bare.ppt");
        save(doc, ppt);
        ShowDoc back = load(ppt);
        assertEquals("Quarterly report", text(firstText(back.getSlide(0))));
        assertEquals("Second slide", text(firstText(back.getSlide(1))));
        assertEquals(100, ShowStyleConstants.getLineSpacing(firstText(back.getSlide(0)).getParagraphElement(0).getAttributes()));
    }

    /**
     * Checks the records of a new presentation saved as ppt, and of the manager's template
     * (res/raw/blank_ppt.ppt) made that way: the Current User record points at the UserEditAtom,
     * its persist directory at the top-level records, every container's length covers its
     * children exactly, and the persist id seed is the highest persist id written. Read back, the
     * slide shows the master's white background and its title and subtitle placeholders.
     */
    @Test
    public void newPresentationPptRecords() throws Exception {
        File written = tmp.newFile("new.ppt");
        ShowDoc doc = newDoc(written);
        doc.addSlide(SlideFactory.createSlide(doc, doc.getTitleLayout(doc.getDefaultMaster())));
        save(doc, written);
        File template = tmp.newFile("blank_ppt.ppt");
        try (InputStream in = RuntimeEnvironment.getApplication().getResources().openRawResource(R.raw.blank_ppt);
                OutputStream out = new FileOutputStream(template)) {
            in.transferTo(out);
        }
        for (File f : new File[] {written, template}) {
            POIFSFileSystem fs;
            try (InputStream in = new FileInputStream(f)) {
                fs = new POIFSFileSystem(in);
            }
            ByteBuffer user = stream(fs, "Current User");
            ByteBuffer ppt = stream(fs, "PowerPoint Document");
            Set<Integer> starts = new HashSet<>();
            for (int at = 0; at < ppt.limit(); at = walk(ppt, at)) {
                starts.add(at);
            }
            int edit = user.getInt(16);
            assertTrue(f.getName(), starts.contains(edit));
            assertEquals(4085, ppt.getShort(edit + 2));
            int dir = ppt.getInt(edit + 20);
            assertEquals(6002, ppt.getShort(dir + 2));
            int first = ppt.getInt(dir + 8) & 0xFFFFF;
            int count = ppt.getInt(dir + 8) >>> 20;
            assertEquals(4 + 4 * count, ppt.getInt(dir + 4));
            for (int i = 0; i < count; i++) {
                assertTrue(starts.contains(ppt.getInt(dir + 12 + 4 * i)));
            }
            assertEquals(1000, ppt.getShort(ppt.getInt(dir + 12 + 4 * (ppt.getInt(edit + 24) - first)) + 2));
            assertEquals("persist id seed", first + count - 1, ppt.getInt(edit + 28));

            Slide slide = load(f).getSlide(0);
            MSOColor background = slide.getBackground().getFillFormat().getColor();
            assertEquals(8, background.getType());
            assertEquals(ColorSchemeKey.bg1.getIndex(), background.getValue());
            int[] types = new int[slide.getShapeList().size()];
            for (int i = 0; i < types.length; i++) {
                types[i] = PlaceholderUtil.getPlaceholderType(slide.getShapeList().get(i));
            }
            assertArrayEquals(new int[] {7, 8}, types);
        }
    }

    static ByteBuffer stream(POIFSFileSystem fs, String name) throws Exception {
        try (InputStream in = fs.createDocumentInputStream(name)) {
            return ByteBuffer.wrap(in.readAllBytes()).order(ByteOrder.LITTLE_ENDIAN);
        }
    }

    /** Returns the end of the record at the offset, checking that a container's children fill it. */
    static int walk(ByteBuffer ppt, int at) {
        int end = at + 8 + ppt.getInt(at + 4);
        assertTrue("record " + ppt.getShort(at + 2) + " at " + at + " overruns", end <= ppt.limit());
        if ((ppt.getShort(at) & 0xF) == 0xF) {
            int child = at + 8;
            while (child < end) {
                child = walk(ppt, child);
            }
            assertEquals("children of record " + ppt.getShort(at + 2) + " at " + at, end, child);
        }
        return end;
    }

    /**
     * A pptx trapezoid (DrawingML's, wider at the bottom) is read as the app's (type 8, wider at
     * the top) flipped upside down, whose text is turned 180 degrees; its text is turned back
     * upright, in the preset's text box (from two thirds of the top's inset down to the bottom).
     * Saved again it is the preset with its guide, unflipped, and reads back the same; the app's
     * own trapezoid is still saved as its path.
     */
    @Test
    public void pptxTrapezoidTextUpright() throws Exception {
        File deck = tmp.newFile("deck.pptx");
        try (InputStream in = ShowFilesTest.class.getResourceAsStream("/com/tf/thinkdroid/show/deck.pptx")) {
            java.nio.file.Files.copy(in, deck.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        }
        File made = tmp.newFile("made.pptx");
        String rect = "cy=\"1440000\"/></a:xfrm><a:prstGeom prst=\"rect\"><a:avLst/>"; // "apples up"
        rewrite(deck, made, (name, xml) -> xml.replace(rect, rect.replace("rect\"><a:avLst/>",
                "trapezoid\"><a:avLst><a:gd name=\"adj\" fmla=\"val 40000\"/></a:avLst>")).replace("apples up", "Top"));
        ShowDoc doc = load(made);
        Slide slide = doc.getSlide(0);
        IShape own = slide.create(8, true, true);
        own.setBounds(new RectangularBounds(new Rectangle(100, 1200, 2000, 1000)));
        slide.getShapeList().add(own);
        File saved = tmp.newFile("saved.pptx");
        save(doc, saved);
        String xml = slideXml(saved, 1);
        String sp = xml.substring(xml.lastIndexOf("<p:sp>", xml.indexOf(">Top<")));
        sp = sp.substring(0, sp.indexOf("</p:sp>"));
        assertTrue(sp, sp.contains("<a:prstGeom prst=\"trapezoid\"><a:avLst><a:gd name=\"adj\" fmla=\"val 40000\" />"));
        assertFalse(sp, sp.contains("flipV=\"1\"") || sp.contains(" rot="));
        assertEquals("the app's own trapezoid as its path", 1, xml.split("<a:custGeom").length - 1);
        for (ShowDoc read : new ShowDoc[] {doc, load(saved)}) {
            IShape shape = null;
            for (int i = 0; i < read.getSlide(0).getShapeList().size(); i++) {
                DefaultStyledDocument td = TextDocumentUtilities.getTextDoc(read.getSlide(0).getShapeList().get(i));
                shape = td != null && text(td).equals("Top") ? read.getSlide(0).getShapeList().get(i) : shape;
            }
            assertEquals(8, shape.getShapeType());
            assertTrue("wider at the bottom", shape.isFlipV());
            assertEquals("text upright", 0, (shape.getTextFormat().getFontRotation() * 90 + 180) % 360);
            Rectangle box = shape.getTextboxRect().getTextBoxBounds(shape, new Rectangle(0, 0, 21600, 21600), true);
            assertArrayEquals("inset and text box", new double[] {4320, 2880, 2880, 18720, 21600},
                    new double[] {shape.getAdjustValue(0), box.x, box.y, box.getMaxX(), box.getMaxY()}, 1);
        }
    }

    /** A ppt whose Current User record has a wrong header token is refused as the reader checks it. */
    @Test
    public void brokenCurrentUserRecordIsRefused() throws Exception {
        File f = tmp.newFile("broken.ppt");
        save(makeDoc(f), f);
        POIFSFileSystem fs;
        try (InputStream in = new FileInputStream(f)) {
            fs = new POIFSFileSystem(in);
        }
        byte[] user;
        try (InputStream in = fs.createDocumentInputStream("Current User")) {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            in.transferTo(buf);
            user = buf.toByteArray();
        }
        user[12] ^= 0x55; // the header token after the record header and the size
        fs.getRoot().getEntry("Current User").delete();
        fs.getRoot().createDocument("Current User", new ByteArrayInputStream(user));
        try (OutputStream out = new FileOutputStream(f)) {
            fs.writeFilesystem(out);
        }
        try {
            load(f);
            fail("a broken Current User record was read");
        } catch (ShowFilterException e) {
            assertEquals(1003, e.getErrorCode());
        }
    }

    /**
     * The U-turn arrow (type 101) has no values of its own. Saved as pptx in a box twice as wide as
     * high and in one twice as high as wide, its guides lie in the ranges the uturnArrow preset
     * pins them to (ECMA-376 presetShapeDefinitions; ss the shorter side), so other programs draw
     * it with its shaft, bend and head (a head wider than the shaft); read back, it is the app's
     * U-turn arrow in its box.
     */
    @Test
    public void uturnArrowSavedWithGuidesThePresetAccepts() throws Exception {
        File f = tmp.newFile("uturn.pptx");
        ShowDoc doc = makeDoc(f);
        Slide slide = doc.getSlide(1);
        int[][] boxes = {{2000, 1000}, {1000, 2000}};
        for (int[] box : boxes) {
            IShape arrow = slide.create(101, true, true);
            arrow.setBounds(new RectangularBounds(new Rectangle(100, 1200, box[0], box[1])));
            slide.getShapeList().add(arrow);
        }
        save(doc, f);
        String xml = slideXml(f, 2);
        java.util.regex.Matcher avLst = java.util.regex.Pattern.compile("prst=\"uturnArrow\"><a:avLst>(.*?)</a:avLst>").matcher(xml);
        for (int[] box : boxes) {
            assertTrue(xml, avLst.find());
            double[] a = new double[6];
            java.util.regex.Matcher gd = java.util.regex.Pattern.compile("name=\"adj(\\d)\" fmla=\"val (-?\\d+)\"").matcher(avLst.group(1));
            while (gd.find()) {
                a[Integer.parseInt(gd.group(1))] = Integer.parseInt(gd.group(2));
            }
            double w = box[0], h = box[1], ss = Math.min(w, h);
            double th = ss * a[1] / 100000, aw2 = ss * a[2] / 100000, y4 = h * a[5] / 100000 - ss * a[3] / 100000;
            String at = box[0] + "x" + box[1] + ": " + avLst.group(1);
            assertTrue(at, 0 < a[2] && a[2] <= 25000 && 0 < a[1] && a[1] < 2 * a[2]);
            assertTrue(at, 0 < a[3] && a[3] <= (100000 - a[1] * ss / h) * h / ss);
            assertTrue(at, (a[3] + a[1]) * ss / h <= a[5] && a[5] <= 100000);
            assertTrue(at, 0 < a[4] && a[4] <= Math.min((w - aw2 + th / 2) / 2, y4) * 100000 / ss + 0.5);
        }
        IShapeList shapes = load(f).getSlide(1).getShapeList();
        for (int i = 0; i < boxes.length; i++) {
            IShape back = shapes.get(shapes.size() - boxes.length + i);
            Rectangle2D box = ((FloatRectangularBounds) back.getBounds()).getBounds2D();
            assertArrayEquals(new double[] {101, boxes[i][0], boxes[i][1]}, new double[] {back.getShapeType(), box.getWidth(), box.getHeight()}, 0.5);
        }
    }

    /**
     * The arc (type 19) takes no fill, as its defaults say and the app draws it: saved as ppt,
     * its OPT's fillStyleBooleanProperties (447) has fFilled off and fUsefFilled on, as the pptx
     * writer's noFill, and read back it is drawn unfilled.
     */
    @Test
    public void arcSavedAsPptUnfilled() throws Exception {
        File f = tmp.newFile("arc.ppt");
        ShowDoc doc = makeDoc(f);
        Slide slide = doc.getSlide(1);
        IShape arc = slide.create(19, true, true);
        arc.setBounds(new RectangularBounds(new Rectangle(100, 1200, 2000, 1000)));
        slide.getShapeList().add(arc);
        save(doc, f);
        POIFSFileSystem fs;
        try (InputStream in = new FileInputStream(f)) {
            fs = new POIFSFileSystem(in);
        }
        ByteBuffer ppt = stream(fs, "PowerPoint Document");
        int filled = -1;
        for (int at = 0, type = 0; at < ppt.limit(); at += (ppt.getShort(at) & 0xF) == 0xF ? 8 : 8 + ppt.getInt(at + 4)) {
            int record = ppt.getShort(at + 2) & 0xFFFF;
            int instance = (ppt.getShort(at) & 0xFFFF) >>> 4;
            type = record == 0xF00A ? instance : type; // Sp: the shape type, before its OPT
            for (int p = 0; record == 0xF00B && type == 19 && p < instance; p++) {
                if ((ppt.getShort(at + 8 + 6 * p) & 0x3FFF) == 447) {
                    filled = ppt.getInt(at + 10 + 6 * p);
                }
            }
        }
        assertEquals("fUsefFilled, fFilled", 0x100000, filled & 0x100010);
        IShapeList shapes = load(f).getSlide(1).getShapeList();
        IShape back = shapes.get(shapes.size() - 1);
        assertEquals(19, back.getShapeType());
        assertFalse(back.isFillOK() && back.getFillFormat().isFilled());
    }

    /**
     * Two pictures of one size that differ near their end, past the points the weak comparison
     * samples, are stored apart by the file-backed picture store: the second gets its own index
     * and reads back as itself.
     */
    @Test
    public void smallPicturesStoredApart() throws Exception {
        ImageDataManager images = new ImageDataManager(tmp.newFolder("blips").getPath());
        byte[] first = new byte[200];
        byte[] second = first.clone();
        second[199] = 1;
        int a = images.addImage(new TFPicture(RoBinary.createByteArrayBinary(first), 6));
        int b = images.addImage(new TFPicture(RoBinary.createByteArrayBinary(second), 6));
        assertFalse("a second index", a == b);
        assertEquals(1, images.getImage(b).binary.get(199));
    }

    /**
     * A new table (Themed Style 1 - Accent 1) with its header row turned off shows its first
     * band's fill everywhere, the accent at alpha 102 of 255: the table's fill has that opacity.
     */
    @Test
    public void tableBandFillKeepsItsOpacity() throws Exception {
        ShowTableShape table = find(makeDoc(tmp.newFile("band.pptx")).getSlide(1), ShowTableShape.class);
        TableStyleHandler.applyStyle(table, TableStyleHandler.TableStyleType.First_Row);
        assertEquals(102 / 255d, table.getFillFormat().getOpacity(), 0.001);
    }

    /**
     * With the first column styled (bold in a new table's style), turning the header row off gives
     * the top-left cell the first column's style, bold where its neighbour is plain; the first
     * column's other cells keep their own italics.
     */
    @Test
    public void headerRowOffKeepsFirstColumnStyle() throws Exception {
        ShowTableShape table = find(makeDoc(tmp.newFile("header.pptx")).getSlide(1), ShowTableShape.class);
        TableStyleHandler.applyStyle(table, TableStyleHandler.TableStyleType.First_Column);
        DefaultStyledDocument below = table.getTableRowList().get(1).getTableCellList().get(0).getTextBody().getDefaultStyledDocument();
        SimpleAttributeSet italic = new SimpleAttributeSet();
        ShowStyleConstants.setItalic(italic, true);
        below.setCharacterAttributes(0, below.getLength(), italic, false);
        TableStyleHandler.applyStyle(table, TableStyleHandler.TableStyleType.First_Row);
        boolean[] bold = new boolean[2];
        for (int c = 0; c < 2; c++) {
            DefaultStyledDocument td = table.getTableRowList().get(0).getTableCellList().get(c).getTextBody().getDefaultStyledDocument();
            bold[c] = ShowStyleConstants.isBold(td.getCharacterElement(1).getAttributes());
        }
        assertArrayEquals(new boolean[] {true, false}, bold);
        assertTrue(ShowStyleConstants.isItalic(below.getCharacterElement(1).getAttributes()));
    }

    /** Single and double strikethrough are saved as pptx and read back as they were. */
    @Test
    public void pptxStrikethroughReadBack() throws Exception {
        File f = tmp.newFile("strike.pptx");
        ShowDoc doc = makeDoc(f);
        DefaultStyledDocument td = firstText(doc.getSlide(0));
        for (int strike = 2; strike <= 3; strike++) {
            SimpleAttributeSet a = new SimpleAttributeSet();
            ShowStyleConstants.setStrike(a, strike);
            td.setCharacterAttributes(strike == 2 ? 0 : 10, 6, a, false);
        }
        save(doc, f);
        DefaultStyledDocument back = firstText(load(f).getSlide(0));
        assertEquals(2, back.getCharacterElement(1).getAttributes().getAttribute(ShowStyleConstants.Strike));
        assertEquals(3, back.getCharacterElement(12).getAttributes().getAttribute(ShowStyleConstants.Strike));
    }

    /**
     * A pptx shape with the group fill, in a group with the group fill, takes the fill of the
     * nearest filled group around them (blue), not of the outermost one (red); and a pptx table
     * style of its own, with an element the reader has no action for (srgbClr), is read.
     */
    @Test
    public void pptxGroupFillAndOwnTableStyleRead() throws Exception {
        File plain = tmp.newFile("plain2.pptx");
        save(makeDoc(plain), plain);
        String xfrm = "<a:xfrm><a:off x=\"0\" y=\"0\" /><a:ext cx=\"635000\" cy=\"635000\" />"
                + "<a:chOff x=\"0\" y=\"0\" /><a:chExt cx=\"635000\" cy=\"635000\" /></a:xfrm>";
        StringBuilder groups = new StringBuilder();
        for (String fill : new String[] {"<a:solidFill><a:srgbClr val=\"FF0000\" /></a:solidFill>",
                "<a:solidFill><a:srgbClr val=\"0000FF\" /></a:solidFill>", "<a:grpFill />"}) {
            groups.append("<p:grpSp><p:nvGrpSpPr><p:cNvPr id=\"" + (90 + groups.length()) + "\" name=\"G\" /><p:cNvGrpSpPr />"
                    + "<p:nvPr /></p:nvGrpSpPr><p:grpSpPr>" + xfrm + fill + "</p:grpSpPr>");
        }
        groups.append("<p:sp><p:nvSpPr><p:cNvPr id=\"99\" name=\"S\" /><p:cNvSpPr /><p:nvPr /></p:nvSpPr><p:spPr>"
                + xfrm.replaceAll("<a:ch[^>]*>", "") + "<a:prstGeom prst=\"rect\"><a:avLst /></a:prstGeom><a:grpFill /></p:spPr></p:sp>");
        groups.append("</p:grpSp></p:grpSp></p:grpSp>");
        String style = "<a:tblStyle styleId=\"{00000000-0000-0000-0000-0000000000A1}\" styleName=\"Own\"><a:wholeTbl><a:tcStyle>"
                + "<a:fill><a:solidFill><a:srgbClr val=\"FF0000\" /></a:solidFill></a:fill></a:tcStyle></a:wholeTbl></a:tblStyle>";
        File edited = tmp.newFile("groups.pptx");
        rewrite(plain, edited, (name, xml) -> name.equals("ppt/slides/slide2.xml") ? xml.replace("</p:spTree>", groups + "</p:spTree>")
                : name.equals("ppt/tableStyles.xml") ? xml.replace(" />", ">" + style + "</a:tblStyleLst>") : xml);
        ShowDoc doc = load(edited);
        IShapeList shapes = doc.getSlide(1).getShapeList();
        IShape shape = shapes.get(shapes.size() - 1);
        for (int depth = 0; depth < 3; depth++) {
            shape = ((GroupShape) shape).getChild(0);
        }
        assertEquals(0x0000FF, shape.getFillFormat().getColor().toRGBColor(shape).getRGB() & 0xFFFFFF);
        assertTrue(doc.getTableStyleList().temporaryList.containsKey("{00000000-0000-0000-0000-0000000000A1}"));
    }

    /**
     * A run with an East Asian font (mask bit 0x200000, one 2-byte field) reads back without
     * shifting the runs after it, and a link to a custom show the presentation lacks does not stop
     * the save.
     */
    @Test
    public void pptRunWithAsianFontAndLinkToMissingCustomShow() throws Exception {
        File f = tmp.newFile("asia.ppt");
        ShowDoc doc = makeDoc(f);
        SimpleAttributeSet asia = new SimpleAttributeSet();
        ShowStyleConstants.setFontIndexAsia(asia, 0);
        firstText(doc.getSlide(0)).setCharacterAttributes(0, 9, asia, false);
        SimpleAttributeSet big = new SimpleAttributeSet();
        ShowStyleConstants.setFontSize(big, 40);
        firstText(doc.getSlide(0)).setCharacterAttributes(10, 6, big, false);
        CTHyperlink link = new CTHyperlink("hlinkClick");
        link.setAction("ppaction://customshow?id=7");
        doc.addExternalObject(new ExternalHyperlinkObject(link));
        save(doc, f);
        ShowDoc back = load(f);
        assertIntact(back, true);
        assertEquals(40, ShowStyleConstants.getFontSize(firstText(back.getSlide(0)).getCharacterElement(12).getAttributes()), 0);
    }

    /** A shape whose style reference has no colour of its own is copied with that reference. */
    @Test
    public void shapeWithColourlessStyleRefIsCopied() {
        ShowAutoShape shape = new ShowAutoShape();
        StyleRef ref = new StyleRef();
        ref.refIdx = 2;
        shape.addStyleRef(StyleType.lnRef, ref);
        assertEquals(2, ((ShowAutoShape) shape.copy()).getStyleRef(StyleType.lnRef).refIdx);
    }

    /** A table style part that was cleared takes borders again. */
    @Test
    public void clearedTableStylePartTakesBorders() {
        TableStyleContext part = new TableStyleContext();
        part.setLineContext(TableStyleContext.TableStyleBorderType.TopBorder, new TableLineContext());
        part.clear();
        TableLineContext line = new TableLineContext();
        part.setLineContext(TableStyleContext.TableStyleBorderType.TopBorder, line);
        assertSame(line, part.getLineContext(TableStyleContext.TableStyleBorderType.TopBorder));
    }
}

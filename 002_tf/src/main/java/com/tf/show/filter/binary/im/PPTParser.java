package com.tf.show.filter.binary.im;

import com.tf.base.TFLog;
import com.tf.drawing.ColorMap;
import com.tf.drawing.ColorScheme;
import com.tf.drawing.ColorSchemeKey;
import com.tf.drawing.IShape;
import com.tf.drawing.IShapeList;
import com.tf.drawing.ShapeRange;
import com.tf.drawing.filter.DFConverter;
import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MContainer;
import com.tf.drawing.filter.MRecord;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.IDrawingMLThemeCore;
import com.tf.drawing.util.ColorSchemeUtil;
import com.tf.drawing.util.DrawingUtil;
import com.tf.io.CachedZipFile;
import com.tf.show.doc.Layout;
import com.tf.show.doc.Master;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;
import com.tf.show.doc.drawingmodel.ShowClientData;
import com.tf.show.doc.drawingmodel.ShowMediaShape;
import com.tf.show.doc.external.ExternalObject;
import com.tf.show.filter.DefaultDocumentCreator;
import com.tf.show.filter.RoundTripFactory;
import com.tf.show.filter.RoundTripReader;
import com.tf.show.filter.ShowFilterException;
import com.tf.show.filter.binary.record.ColorSchemeAtom;
import com.tf.show.filter.binary.record.Document;
import com.tf.show.filter.binary.record.MainMaster;
import com.tf.show.filter.binary.record.SlidePersistAtom;
import com.tf.show.filter.binary.record.SlideListWithText;
import com.tf.show.util.URIUtilities;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.RoBinary;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.awt.Color;
import java.io.ByteArrayInputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

/**
 * Reads the records of a PowerPoint 97-2003 document stream into a {@link ShowDoc}.
 * <p>
 * The parser works on the persist directory the reader built from the stream and leaves the
 * record conversions to its converters: {@link DocumentRecordConverter} for the document,
 * masters, slides and notes, {@link ShapeRecordConverter} (through a {@link DFConverter}) for
 * the drawings and {@link TextRecordConverter} for the texts.
 * <p>
 * The reader calls, in order, {@link #makeDocument()}, {@link #makeMasterList()} and
 * {@link #makeSlideList()}, then {@link #checkExObjList()}.
 * <ul>
 * <li>A main master record (1016) with a master ID atom (1052), or with no master reference at
 * all, becomes a {@link Master}. Its theme comes from the round-trip theme atom (1038), its color
 * map from the round-trip color mapping atom (1039) and its layouts from the round-trip content
 * master info atoms (1054), whose instance is the 1-based position of the layout under the
 * master. A master without round-trip data gets the default theme carrying the colors of its
 * color scheme atom.</li>
 * <li>A main master record that refers to a master (1053), the composite master the writer
 * makes for a layout that cannot be rebuilt from its master, and a title master (a slide record
 * in the master list), become a {@link Layout} of that master. Slides refer to them by slide ID,
 * which {@link #getLayoutIdMap()} maps to the layout.</li>
 * <li>Slides take their layout from the master and layout indexes of the slide (1058), or from
 * the layout map, or from the geometry of the slide atom.</li>
 * </ul>
 */
public class PPTParser extends ShowParser {

    private final PersistDirectory persistDirectory;

    private final DocumentSession documentSession;

    private final DocumentRecordConverter documentConverter;

    private final ShapeRecordConverter shapeConverter;

    private final DFConverter drawingConverter;

    private final TextRecordConverter textConverter;

    /** Slide ID of a composite or title master to the layout made from it. */
    private final HashMap<Integer, Layout> layoutIdMap = new HashMap<Integer, Layout>();

    /** Masters and layouts whose records are not parsed yet, with their records. */
    private final IdentityHashMap<Slide, MContainer> pendingContainers = new IdentityHashMap<Slide, MContainer>();

    /** Masters and layouts whose records are parsed, or which have none. */
    private final IdentityHashMap<Slide, Boolean> loadedSlides = new IdentityHashMap<Slide, Boolean>();

    /**
     * Creates a parser.
     *
     * @param persistDirectory the persist directory of the document stream
     * @param doc the document to fill
     * @param documentSession the session of the document
     */
    public PPTParser(PersistDirectory persistDirectory, ShowDoc doc, DocumentSession documentSession) {
        super(doc);
        this.persistDirectory = persistDirectory;
        this.documentSession = documentSession;
        this.documentConverter = new DocumentRecordConverter(this);
        this.shapeConverter = new ShapeRecordConverter(this);
        // The drawing converter wraps the shape converter, so that converter must exist first.
        this.drawingConverter = new DFConverter(shapeConverter);
        this.textConverter = new TextRecordConverter(doc, persistDirectory);
    }

    // ------------------------------------------------------------------------------------------
    // accessors used by the converters

    public DocumentSession getDocumentSession() {
        return documentSession;
    }

    public PersistDirectory getPersistDirectory() {
        return persistDirectory;
    }

    public DFConverter getDrawingConverter() {
        return drawingConverter;
    }

    public TextRecordConverter getTextConverter() {
        return textConverter;
    }

    /**
     * Returns the map from the slide ID of a composite or title master to its layout.
     */
    public Map<Integer, Layout> getLayoutIdMap() {
        return layoutIdMap;
    }

    /**
     * Returns the number of slides the document record lists.
     */
    @Override
    protected int getSlideCount() {
        Document document = persistDirectory.getDocument();
        // Without a document record, the base class gives the count.
        return document != null ? document.getSlideCount() : super.getSlideCount();
    }

    // ------------------------------------------------------------------------------------------
    // document

    /**
     * Reads the document record: page setup, fonts, default styles, external objects, sounds,
     * slide show settings, headers and footers and the notes master.
     *
     * @throws ShowFilterException if the stream has no document record
     */
    public void makeDocument() throws ShowFilterException {
        Document document = persistDirectory.getDocument();
        if (document == null) {
            throw new ShowFilterException(1006);
        }
        // The event is sent only when a document record exists.
        fireParserEvent(5);
        documentConverter.initDocument(_showDoc, persistDirectory);
    }

    // ------------------------------------------------------------------------------------------
    // masters and layouts

    /**
     * Reads the masters of the master list and the layouts kept with them.
     *
     * @throws ShowFilterException if the stream has no master
     */
    public void makeMasterList() throws ShowFilterException {
        ShowDoc doc = _showDoc;
        Document document = persistDirectory.getDocument();
        SlideListWithText masterList = document.m_masterList;
        if (masterList == null) {
            throw new ShowFilterException(1006);
        }

        // master and layout containers in list order
        ArrayList<SlidePersistAtom> persistAtoms = getPersistAtoms(masterList);
        ArrayList<MContainer> containers = new ArrayList<MContainer>();
        for (SlidePersistAtom spa : persistAtoms) {
            MContainer container = null;
            try {
                container = persistDirectory.createContainer(spa);
            } catch (Exception e) {
                TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
            }
            containers.add(container);
        }

        // 1. the masters
        HashMap<Master, TreeMap<Integer, Layout>> layoutsByMaster = new HashMap<Master, TreeMap<Integer, Layout>>();
        ArrayList<Master> masters = new ArrayList<Master>();
        for (int i = 0; i < containers.size(); i++) {
            MContainer container = containers.get(i);
            // A main master without a 1053 atom is a real master. Composite and title masters are
            // left for step 3.
            if (container instanceof MainMaster && container.searchRecord(1053) == null) {
                Master master = createMaster((MainMaster) container, persistAtoms.get(i).slideId);
                masters.add(master);
                layoutsByMaster.put(master, new TreeMap<Integer, Layout>());
            }
        }
        if (masters.isEmpty()) {
            throw new ShowFilterException(1006);
        }

        // 2. the masters' own records and their round-trip layouts
        for (Master master : masters) {
            parseMaster(master);
            addRoundTripLayouts(master, pendingRecord(master), layoutsByMaster.get(master));
        }

        // 3. composite masters and title masters become layouts
        for (int i = 0; i < containers.size(); i++) {
            MContainer container = containers.get(i);
            // This is the same test as step 1, so real masters are skipped here and only composite
            // and title masters stay.
            if (container == null || (container instanceof MainMaster && container.searchRecord(1053) == null)) {
                continue;
            }
            int slideId = persistAtoms.get(i).slideId;
            Master master = findMasterOf(container, masters);
            if (master == null) {
                continue;
            }
            TreeMap<Integer, Layout> layouts = layoutsByMaster.get(master);

            Layout layout = null;
            // By default the layout goes one past the highest position in use: with positions 1, 2
            // and 5 taken, it goes at 6.
            int position = layouts.isEmpty() ? 1 : layouts.lastKey().intValue() + 1;
            MAtom rtLayout = (MAtom) container.searchRecord(1054);
            if (rtLayout != null) {
                layout = parseRoundTripLayout(master, rtLayout);
                // The instance of the atom decides the position even when the round-trip layout
                // cannot be read and the layout is read from its own records.
                position = rtLayout.getHeader().getInstance();
            }
            if (layout == null) {
                // the layout is read from its own records
                layout = new Layout(doc);
                layout.setMasterId(master.getSlideId());
                // Only a container that is not a main master and has no 1054 atom, that is a title
                // master, gets the title layout type.
                if (container.searchRecord(1054) == null && !(container instanceof MainMaster)) {
                    layout.layoutType = com.tf.show.doc.SlideLayoutType.TITLE;
                }
                pendingContainers.put(layout, container);
            }
            // Positions already in use are skipped: instance 2 with 2 and 3 taken lands at 4.
            while (layouts.containsKey(position)) {
                position++;
            }
            layouts.put(position, layout);
            // A repeated slide ID replaces the earlier layout in the map.
            layoutIdMap.put(slideId, layout);
        }

        // 4. the layouts go into the document in master order, then position order
        for (Master master : masters) {
            for (Layout layout : layoutsByMaster.get(master).values()) {
                layout.setDocument(doc);
                layout.setMasterId(master.getSlideId());
                doc.addSlide(layout);
            }
        }
        // Records are parsed only once every layout is in the document. Round-trip layouts are
        // already marked loaded and are skipped.
        for (Master master : masters) {
            for (Layout layout : layoutsByMaster.get(master).values()) {
                if (!isLoadedSlideContainer(layout)) {
                    parseEmptyLayout(layout);
                }
            }
        }

        fireParserEvent(1);
    }

    /**
     * Creates the master of a main master record and adds it to the document. The theme and the
     * color map are set at once; the records are parsed by {@link #parseMaster(Master)}.
     */
    private Master createMaster(MainMaster container, int slideId) {
        ShowDoc doc = _showDoc;
        Master master = new Master(doc);
        master.setSlideId(slideId);

        // theme
        IDrawingMLThemeCore theme = null;
        MAtom themeAtom = (MAtom) container.searchRecord(1038);
        if (themeAtom != null) {
            RoundTripReader reader = createRoundTripReader(themeAtom);
            if (reader != null) {
                try {
                    theme = reader.parseRTTheme(doc, getLastImageIndex(doc), false);
                } finally {
                    reader.close();
                }
            }
        }
        if (theme == null) {
            // When there is no theme atom or it cannot be read, the colors of the color scheme
            // atom are used.
            theme = createThemeFromScheme(container.m_masterColor);
        }
        // The key is numbered after the themes already present: with 2 themes, this is theme3.xml.
        // The first master's theme also becomes the document theme.
        URI themeKey = URIUtilities.getURI("ppt/theme/theme" + (doc.getThemeCount() + 1) + ".xml");
        doc.addTheme(themeKey, theme);
        master.setThemeKey(themeKey);
        if (doc.getThemeKey() == null) {
            doc.setThemeKey(themeKey);
        }

        // color map
        ColorMap colorMap = null;
        MAtom colorMapAtom = (MAtom) container.searchRecord(1039);
        if (colorMapAtom != null) {
            colorMap = parseColorMap(colorMapAtom);
        }
        // A missing or unreadable color map atom gives the default map.
        master.setColorMap(colorMap != null ? colorMap : ColorSchemeUtil.makeDefaultColorMap());

        master.setLinkInfo(new com.tf.show.doc.SlideLinkInfo(0, 0, false, false, false));
        // The master goes into the document at once. Its records wait in pendingContainers until
        // parseMaster.
        doc.addSlide(master);
        pendingContainers.put(master, container);
        return master;
    }

    /**
     * Parses the records of a master: its text styles, the round-trip master styles, then the
     * drawing, transition, animation and headers and footers.
     */
    private void parseMaster(Master master) {
        MContainer container = pendingContainers.remove(master);
        // The master is marked loaded before parsing, so a failed parse is not retried and
        // parseEmptyMaster returns at once.
        loadedSlides.put(master, Boolean.TRUE);
        if (!(container instanceof MainMaster)) {
            return;
        }
        MainMaster mainMaster = (MainMaster) container;
        ShowDoc doc = _showDoc;
        try {
            documentConverter.initMasterStyle(doc, master, mainMaster,
                    persistDirectory.getDocument().getImageBulletCollection());

            MAtom textStyles = (MAtom) mainMaster.searchRecord(1059);
            if (textStyles != null) {
                RoundTripReader reader = createRoundTripReader(textStyles);
                if (reader != null) {
                    try {
                        reader.parseRTMasterStyle(master);
                    } finally {
                        reader.close();
                    }
                }
            }

            // Uses the same order as parseEmptyLayout: an empty text list under ID -1, then
            // initSlide.
            documentConverter.createSlideText(-1, new ArrayList<Object>(), doc, persistDirectory);
            documentConverter.initSlide(doc, master, persistDirectory, mainMaster);
        } catch (RuntimeException e) {
            TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
        }
        keepPending(master, container);
    }

    /**
     * Reads the round-trip layouts (1054) kept in a main master.
     */
    private void addRoundTripLayouts(Master master, MContainer container, TreeMap<Integer, Layout> layouts) {
        MContainer source = container;
        if (source == null) {
            return;
        }
        MRecord[] children = source.getChildren();
        // Only the first getChildCount entries of the children array are read.
        for (int i = 0; i < source.getChildCount(); i++) {
            if (children[i].getRecordType() == 1054 && children[i] instanceof MAtom) {
                Layout layout = parseRoundTripLayout(master, (MAtom) children[i]);
                if (layout != null) {
                    // The instance is the 1-based position of the layout. A position already in
                    // use moves the layout up to the next free one.
                    int position = children[i].getHeader().getInstance();
                    while (layouts.containsKey(position)) {
                        position++;
                    }
                    layouts.put(position, layout);
                }
            }
        }
    }

    /** The records kept for a master after it is parsed, for its round-trip layouts. */
    private final IdentityHashMap<Slide, MContainer> parsedContainers = new IdentityHashMap<Slide, MContainer>();

    private void keepPending(Slide slide, MContainer container) {
        parsedContainers.put(slide, container);
    }

    /**
     * A parsed master is found in parsedContainers, and one not yet parsed in pendingContainers.
     */
    private MContainer pendingRecord(Slide slide) {
        MContainer container = parsedContainers.get(slide);
        return container != null ? container : pendingContainers.get(slide);
    }

    /**
     * Reads a layout from a round-trip content master info atom. The layout is loaded, and gets
     * its slide ID when it is added to the document.
     */
    private Layout parseRoundTripLayout(Master master, MAtom atom) {
        RoundTripReader reader = createRoundTripReader(atom);
        if (reader == null) {
            return null;
        }
        Layout layout = null;
        try {
            layout = reader.parseRTLayout(master);
        } catch (RuntimeException e) {
            TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
        } finally {
            reader.close();
        }
        if (layout != null) {
            layout.setDocument(_showDoc);
            layout.setSlideId(0);
            layout.setMasterId(master.getSlideId());
            // Marked loaded so parseEmptyLayout leaves it alone.
            loadedSlides.put(layout, Boolean.TRUE);
        }
        return layout;
    }

    /**
     * Finds the master of a composite master (its 1053 atom holds the 1-based master index) or of
     * a title master (its slide atom refers to the master's slide ID).
     */
    private Master findMasterOf(MContainer container, List<Master> masters) {
        MAtom masterIndexAtom = (MAtom) container.searchRecord(1053);
        if (masterIndexAtom != null) {
            // The index is 1-based: 1 is the first master. readSInt4 moves the read offset, so it
            // is reset to keep the atom readable again.
            int index = masterIndexAtom.readSInt4() - 1;
            masterIndexAtom.setOffset(0);
            ArrayList<Master> list = _showDoc.getMasterList();
            // An index out of range falls through to the slide atom.
            if (index >= 0 && index < list.size()) {
                return list.get(index);
            }
        }
        MRecord slideAtom = container.searchRecord(1007);
        if (slideAtom instanceof com.tf.show.filter.binary.record.SlideAtom) {
            int masterId = ((com.tf.show.filter.binary.record.SlideAtom) slideAtom).masterId;
            Master master = _showDoc.findMaster(masterId);
            if (master != null) {
                return master;
            }
        }
        // When neither reference matches, the first master is used.
        return masters.isEmpty() ? null : masters.get(0);
    }

    /**
     * Returns whether the records of the master or layout are parsed.
     */
    public boolean isLoadedSlideContainer(Slide slide) {
        return slide != null && loadedSlides.containsKey(slide);
    }

    /**
     * Parses the records of a master that is not loaded yet.
     */
    public void parseEmptyMaster(Master master) {
        if (master == null || isLoadedSlideContainer(master)) {
            return;
        }
        parseMaster(master);
    }

    /**
     * Parses the records of a layout that is not loaded yet. A layout made by the parser from the
     * defaults has no records and only counts as loaded.
     */
    public void parseEmptyLayout(Layout layout) {
        if (layout == null || isLoadedSlideContainer(layout)) {
            return;
        }
        // The layout is marked loaded before parsing, so it is tried once only. A layout with no
        // container only counts as loaded.
        loadedSlides.put(layout, Boolean.TRUE);
        MContainer container = pendingContainers.remove(layout);
        if (container == null) {
            return;
        }
        try {
            documentConverter.createSlideText(-1, new ArrayList<Object>(), _showDoc, persistDirectory);
            documentConverter.initSlide(_showDoc, layout, persistDirectory, container);
            readRoundTripColors(layout, container);
        } catch (RuntimeException e) {
            TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
        }
    }

    // ------------------------------------------------------------------------------------------
    // slides

    /**
     * Reads the slides of the slide list, each with its texts, shapes, transition, animation and
     * notes.
     *
     * @throws ShowFilterException if a slide record cannot be read
     */
    public void makeSlideList() throws ShowFilterException {
        ShowDoc doc = _showDoc;
        Document document = persistDirectory.getDocument();
        SlideListWithText slideList = document.m_slideList;
        // A document without a slide list still sends the end event.
        if (slideList == null) {
            fireParserEvent(4);
            return;
        }

        ArrayList<SlidePersistAtom> persistAtoms = getPersistAtoms(slideList);
        for (int i = 0; i < persistAtoms.size(); i++) {
            SlidePersistAtom spa = persistAtoms.get(i);
            MContainer container;
            try {
                // Unlike master records, a slide record that cannot be read stops the whole list.
                container = persistDirectory.createContainer(spa, 1006);
            } catch (Exception e) {
                throw new ShowFilterException(1006, e);
            }
            // A missing record is skipped, but i still advances, so texts stay matched to list
            // positions.
            if (container == null) {
                TFLog.warn(TFLog.Category.SHOW, "missing slide record " + spa.psrReference);
                continue;
            }

            Slide slide = new Slide(doc);
            slide.setSlideId(spa.slideId);

            // Texts are taken by list position. A position with no entry gets an empty list.
            ArrayList<?> texts = i < slideList._slideList.size()
                    ? (ArrayList<?>) slideList._slideList.get(i) : new ArrayList<Object>();
            documentConverter.createSlideText(spa.slideId, texts, doc, persistDirectory);

            // The slide is in the document before initSlide. A failure then aborts the whole list.
            doc.addSlide(slide);
            try {
                documentConverter.initSlide(doc, slide, persistDirectory, container);
                readRoundTripColors(slide, container);
                documentConverter.initNotes(slide, container, persistDirectory);
            } catch (RuntimeException e) {
                TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
                throw new ShowFilterException(1006, e);
            }

            fireParserEvent(3, slide, doc.getSlideCount() - 1);
        }
        fireParserEvent(4);
    }

    /**
     * Reads the theme override (1038) and the color map override (1039) of a slide or layout.
     */
    private void readRoundTripColors(Slide slide, MContainer container) {
        MAtom themeAtom = (MAtom) container.searchRecord(1038);
        if (themeAtom != null) {
            RoundTripReader reader = createRoundTripReader(themeAtom);
            if (reader != null) {
                try {
                    IDrawingMLThemeCore theme = reader.parseRTTheme(_showDoc, getLastImageIndex(_showDoc), true);
                    if (theme != null) {
                        // Overrides are numbered after all themes: with 3 themes, this is
                        // themeOverride4.xml.
                        URI key = URIUtilities.getURI("ppt/theme/themeOverride" + (_showDoc.getThemeCount() + 1) + ".xml");
                        _showDoc.addTheme(key, theme);
                        slide.setThemeKey(key);
                    }
                } finally {
                    reader.close();
                }
            }
        }
        MAtom colorMapAtom = (MAtom) container.searchRecord(1039);
        if (colorMapAtom != null) {
            ColorMap colorMap = parseColorMap(colorMapAtom);
            // When the map is null, the slide keeps the mapping of its master.
            if (colorMap != null) {
                slide.setColorMap(colorMap);
            }
        }
    }

    // ------------------------------------------------------------------------------------------
    // external objects

    /**
     * Checks the references of media shapes and OLE shapes against the external object list; a
     * reference to a missing object is logged and marked as unsupported data.
     */
    public void checkExObjList() {
        ShowDoc doc = _showDoc;
        if (doc == null) {
            return;
        }
        // Each missing ID is logged once, however many shapes refer to it.
        HashSet<Integer> missing = new HashSet<Integer>();
        ArrayList<Slide> all = new ArrayList<Slide>();
        all.addAll(doc.getMasterList());
        all.addAll(doc.getLayoutList());
        all.addAll(doc.getSlideList());
        for (Slide slide : all) {
            // The shape tree is flattened, so shapes inside groups are checked too.
            ShapeRange shapes = DrawingUtil.treeToLinearList(slide.getShapeList());
            for (int i = 0; i < shapes.size(); i++) {
                IShape shape = shapes.get(i);
                Integer id = null;
                if (shape instanceof ShowMediaShape) {
                    id = Integer.valueOf(((ShowMediaShape) shape).getExObjIndex());
                } else if (shape.getClientData() instanceof ShowClientData) {
                    ShowClientData data = (ShowClientData) shape.getClientData();
                    if (data.hasOleReference()) {
                        id = Integer.valueOf(data.getOleReference().index);
                    }
                }
                if (id != null) {
                    ExternalObject object = doc.getExternalObject(id);
                    if (object == null && missing.add(id)) {
                        TFLog.warn(TFLog.Category.SHOW, "missing external object " + id);
                    }
                }
            }
        }
    }

    // ------------------------------------------------------------------------------------------
    // helpers

    private static ArrayList<SlidePersistAtom> getPersistAtoms(MContainer list) {
        ArrayList<SlidePersistAtom> atoms = new ArrayList<SlidePersistAtom>();
        MRecord[] children = list.getChildren();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (children[i] instanceof SlidePersistAtom) {
                atoms.add((SlidePersistAtom) children[i]);
            }
        }
        return atoms;
    }

    /**
     * Opens the zip package a round-trip atom holds.
     */
    private RoundTripReader createRoundTripReader(MAtom atom) {
        byte[] bytes = toBytes(atom);
        // An empty atom gives null, as does an atom that cannot be opened as a package. Callers
        // treat null as no round-trip data.
        if (bytes.length == 0) {
            return null;
        }
        try {
            CachedZipFile zip = CachedZipFile.create(RoBinary.createByteArrayBinary(bytes), documentSession);
            return RoundTripFactory.createRoundTripReader(zip);
        } catch (Exception e) {
            TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
            return null;
        }
    }

    private static byte[] toBytes(MAtom atom) {
        int[] data = atom.data;
        if (data == null) {
            return new byte[0];
        }
        // The length is the record length, capped at the data length. With 100 values and a record
        // length of 60, this gives 60. A record length of zero or less gives all 100.
        int length = (int) Math.min(data.length, Math.max(0L, atom.getRecordLength()));
        if (length == 0) {
            length = data.length;
        }
        byte[] bytes = new byte[length];
        for (int i = 0; i < length; i++) {
            // Each value keeps only its low 8 bits.
            bytes[i] = (byte) data[i];
        }
        return bytes;
    }

    /**
     * Returns the highest image index in the blip store of the document.
     */
    private static int getLastImageIndex(ShowDoc doc) {
        int last = 0;
        try {
            Iterator<?> keys = doc.getBlipStore().getImageKeySet();
            while (keys != null && keys.hasNext()) {
                try {
                    // Keys that are not numbers are skipped: the keys 3, 12 and x give 12. Having
                    // no keys gives 0.
                    last = Math.max(last, Integer.parseInt(String.valueOf(keys.next())));
                } catch (NumberFormatException e) {
                    // not an index
                }
            }
        } catch (RuntimeException e) {
            TFLog.debug(TFLog.Category.SHOW, e.getMessage(), e);
        }
        return last;
    }

    /**
     * Makes the default theme with the colors of a color scheme atom, for masters without a
     * round-trip theme. The atom keeps background, text, shadow, title text, fill, accent,
     * hyperlink and followed hyperlink, which the default color map reads as lt1, dk1, lt2,
     * dk2, accent1, accent2, hlink and folHlink.
     */
    private static IDrawingMLThemeCore createThemeFromScheme(ColorSchemeAtom scheme) {
        IDrawingMLThemeCore theme = DefaultDocumentCreator.createDefaultTheme();
        // With fewer than 8 colors, the default theme is returned unchanged.
        if (scheme != null && scheme._color != null && scheme._color.length >= 8) {
            ColorScheme colors = theme.getColorScheme().clone();
            ColorSchemeKey[] keys = {ColorSchemeKey.lt1, ColorSchemeKey.dk1, ColorSchemeKey.lt2,
                    ColorSchemeKey.dk2, ColorSchemeKey.accent1, ColorSchemeKey.accent2,
                    ColorSchemeKey.hlink, ColorSchemeKey.folHlink};
            for (int i = 0; i < keys.length; i++) {
                Color color = scheme._color[i];
                // A null color keeps the default color of that slot.
                if (color != null) {
                    colors.set(keys[i], color);
                }
            }
            theme.setColorScheme(colors);
        }
        return theme;
    }

    /**
     * Parses a round-trip color mapping atom: an a:clrMap element (masters and layouts) or an
     * a:clrMapOvr element (slides). Returns null when the slide follows the master mapping.
     */
    static ColorMap parseColorMap(MAtom atom) {
        byte[] bytes = toBytes(atom);
        if (bytes.length == 0) {
            return null;
        }
        final ColorMap[] result = new ColorMap[1];
        try {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            try {
                // DOCTYPE declarations are refused where the parser supports this feature.
                // Elsewhere parsing goes on without it.
                factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (Exception e) {
                // the parser does not support this feature (Android's)
            }
            factory.setNamespaceAware(true);
            SAXParser parser = factory.newSAXParser();
            parser.parse(new ByteArrayInputStream(bytes), new DefaultHandler() {
                @Override
                public void startElement(String uri, String localName, String qName, Attributes attributes) {
                    // The prefix is dropped whether the parser reports a local or a qualified
                    // name.
                    String name = localName != null && localName.length() > 0 ? localName : qName;
                    if (name.indexOf(':') >= 0) {
                        name = name.substring(name.indexOf(':') + 1);
                    }
                    // Each matching element replaces the earlier result, so the last one wins. An
                    // override without such an element gives null.
                    if ("clrMap".equals(name) || "overrideClrMapping".equals(name)) {
                        ColorMap map = new ColorMap();
                        for (int i = 0; i < attributes.getLength(); i++) {
                            String key = attributes.getLocalName(i);
                            if (key == null || key.length() == 0) {
                                key = attributes.getQName(i);
                            }
                            try {
                                // Both the attribute name and its value must be color slot names.
                                // Any other attribute is skipped.
                                map.addColorMap(ColorSchemeKey.valueOf(key),
                                        ColorSchemeKey.valueOf(attributes.getValue(i)));
                            } catch (IllegalArgumentException e) {
                                // not a color slot
                            }
                        }
                        result[0] = map;
                    }
                }
            });
        } catch (Exception e) {
            // A parse error is logged, and a map read before the error is still returned.
            TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
        }
        return result[0];
    }
}

package com.tf.show.filter.binary.ex;

import com.tf.drawing.filter.DFUtil;
import com.tf.drawing.filter.MContainer;
import com.tf.drawing.filter.record.MsofbtClientAnchor;
import com.tf.drawing.filter.record.MsofbtDg;
import com.tf.drawing.filter.record.MsofbtSp;
import com.tf.drawing.filter.record.MsofbtSpgr;
import com.tf.show.doc.Notes;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;
import com.tf.show.filter.binary.im.TextConverter;
import com.tf.show.filter.binary.record.ColorSchemeAtom;
import com.tf.show.filter.binary.record.NotesAtom;
import com.tf.show.filter.binary.record.OEPlaceholderAtom;
import com.tf.show.filter.binary.record.TextCharsAtom;
import com.tf.show.filter.binary.record.TextHeaderAtom;
import com.tf.show.filter.binary.util.FilterUtilities;
import com.tf.show.util.UnitConverter;
import com.seltatec.io.DocumentSession;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;

/**
 * Builds the notes records of a ppt file: the notes master (1008) that the document atom points
 * at, and one notes container (1008) per slide that has notes text.
 * <p>
 * A notes container holds a NotesAtom and a PPDrawing whose group keeps the notes slide image
 * and the notes body placeholders. The reader
 * ({@link com.tf.show.filter.binary.im.DocumentRecordConverter#initNotes}) takes the notes
 * text from the client textbox of the shape whose OEPlaceholderAtom has placeholder ID 12.
 */
final class NotesCreator {

    /** Placeholder IDs of the ppt notes pages. */
    private static final int MASTER_NOTES_SLIDE_IMAGE = 5;
    private static final int MASTER_NOTES_BODY = 6;
    private static final int MASTER_DATE = 7;
    private static final int MASTER_SLIDE_NUMBER = 8;
    private static final int MASTER_FOOTER = 9;
    private static final int MASTER_HEADER = 10;
    private static final int NOTES_SLIDE_IMAGE = 11;
    private static final int NOTES_BODY = 12;

    /** Text type of notes text in a TextHeaderAtom. */
    private static final int TEXT_TYPE_NOTES = 2;

    /** Shape flags of MsofbtSp. */
    private static final int SP_GROUP = 0x001;
    private static final int SP_PATRIARCH = 0x004;
    private static final int SP_HAVE_ANCHOR = 0x200;
    private static final int SP_HAVE_SPT = 0x800;

    /** Shape type of a rectangle. */
    private static final int SHAPE_RECT = 1;

    private NotesCreator() {
    }

    /**
     * Creates a notes master. Its drawing takes the cluster after the last one in use, with the
     * group, the slide image, the body, the header, the date, the footer and the slide number
     * shapes (seven shape IDs).
     *
     * @param doc the document
     * @param session the document session
     * @return the notes master container
     */
    static MContainer createDefaultMasterNotes(ShowDoc doc, DocumentSession session) {
        // 1008 is the notes container type, the same type createSlideNotes uses for each slide's
        // notes.
        MContainer notesMaster = (MContainer) FilterUtilities.createRecord(1008);

        NotesAtom notesAtom = (NotesAtom) FilterUtilities.createRecord(1009);
        // the notes master refers to no slide
        notesAtom.setAttribute(Integer.MIN_VALUE, 0, 0);
        // The NotesAtom body is 8 bytes.
        notesAtom.setRecordLength(8L);
        notesMaster.addChild(notesAtom);

        // The notes master takes the first cluster after the highest one in use in the drawing ID
        // map.
        int cluster = doc.getDrawingIDMap().getLastClusterNumber() + 1;
        Dimension page = getNotesPageSize(doc);

        MContainer spgr = createGroup(cluster, session);
        // Each cluster spans 1024 shape IDs. The group takes cluster << 10 and placeholders follow
        // it; cluster 3 gives group 3072 and placeholders 3073 to 3078.
        int spid = (cluster << 10) + 1;
        spgr.addChild(createPlaceholder(spid++, MASTER_NOTES_SLIDE_IMAGE, getSlideImageBounds(page), null));
        spgr.addChild(createPlaceholder(spid++, MASTER_NOTES_BODY, getBodyBounds(page), ""));
        // The header and date sit at the top corners, and the footer and slide number at the
        // bottom corners. A 4320 x 5760 page gives boxes 1440 wide, 288 high.
        int third = page.width / 3;
        int headerHeight = page.height / 20;
        spgr.addChild(createPlaceholder(spid++, MASTER_HEADER,
                new Rectangle(0, 0, third, headerHeight), null));
        spgr.addChild(createPlaceholder(spid++, MASTER_DATE,
                new Rectangle(page.width - third, 0, third, headerHeight), null));
        spgr.addChild(createPlaceholder(spid++, MASTER_FOOTER,
                new Rectangle(0, page.height - headerHeight, third, headerHeight), null));
        spgr.addChild(createPlaceholder(spid++, MASTER_SLIDE_NUMBER,
                new Rectangle(page.width - third, page.height - headerHeight, third, headerHeight), null));

        // spid is post-incremented, so spid - 1 is the last ID handed out. With cluster 3 that is
        // 3078.
        notesMaster.addChild(createDrawing(cluster, spgr, spid - 1, session));

        // the scheme of the notes pages: white background and black text
        Color[] colors = {Color.white, Color.black, Color.gray, Color.black,
                Color.white, new Color(0x33, 0x33, 0x99), new Color(0x00, 0x99, 0x99), new Color(0x99, 0x99, 0x00)};
        ColorSchemeAtom scheme = new ColorSchemeAtom(colors);
        scheme.getHeader().setVerInstance(0x10);
        // Eight colours of four bytes each give the 32-byte length.
        scheme.setRecordLength(32L);
        notesMaster.addChild(scheme);

        // Kept after the last addChild so the lengths set here cover every child record.
        DFUtil.recordLength(notesMaster);
        return notesMaster;
    }

    /**
     * Creates the notes container of a slide. The NotesAtom refers to the slide through
     * {@link Notes#_slideId}, the same ID the slide atom keeps as its notes ID, and the drawing
     * uses the cluster {@link Notes#clusterNumber}.
     *
     * @param slide the slide with notes text
     * @param session the document session
     * @return the notes container
     */
    static MContainer createSlideNotes(Slide slide, DocumentSession session) {
        Notes notes = slide.getNotes();
        MContainer notesContainer = (MContainer) FilterUtilities.createRecord(1008);

        NotesAtom notesAtom = (NotesAtom) FilterUtilities.createRecord(1009);
        // follows the master objects, scheme and background
        notesAtom.setAttribute(notes._slideId, 0x7, 0);
        notesAtom.setRecordLength(8L);
        notesContainer.addChild(notesAtom);

        int cluster = notes.clusterNumber;
        // A cluster number of zero or less means none was assigned, so the next cluster after the
        // highest in use is taken.
        if (cluster <= 0) {
            cluster = slide.getDocument().getDrawingIDMap().getLastClusterNumber() + 1;
        }
        Dimension page = getNotesPageSize(slide.getDocument());

        MContainer spgr = createGroup(cluster, session);
        int spid = (cluster << 10) + 1;
        spgr.addChild(createPlaceholder(spid++, NOTES_SLIDE_IMAGE, getSlideImageBounds(page), null));
        String text = slide.getNotesTextForExport();
        // Null text becomes an empty string so the body still gets a client textbox. Passing null
        // would leave the textbox out.
        spgr.addChild(createPlaceholder(spid++, NOTES_BODY, getBodyBounds(page), text != null ? text : ""));

        notesContainer.addChild(createDrawing(cluster, spgr, spid - 1, session));

        DFUtil.recordLength(notesContainer);
        return notesContainer;
    }

    /**
     * Creates the PPDrawing (1036) holding the drawing container of the cluster.
     */
    private static MContainer createDrawing(int cluster, MContainer spgr, int lastSpid, DocumentSession session) {
        MContainer ppDrawing = (MContainer) FilterUtilities.createRecord(1036);
        MContainer dgContainer = (MContainer) DFUtil.createRecord(61442, session);

        MsofbtDg dg = (MsofbtDg) DFUtil.createRecord(61448, session);
        // the instance of the Dg record is the drawing ID, here the cluster
        dg.setRecordVerInstance(0, cluster);
        // csp counts the patriarch group shape too: 7 for the notes master, 3 for a slide's notes.
        dg.csp = spgr.getChildCount();
        // spidCur is the highest shape ID used in the drawing.
        dg.spidCur = lastSpid;
        dg.setRecordLength(8L);
        dgContainer.addChild(dg);
        dgContainer.addChild(spgr);

        ppDrawing.addChild(dgContainer);
        return ppDrawing;
    }

    /**
     * Creates the group container (61443) with the patriarch group shape as its first child.
     */
    private static MContainer createGroup(int cluster, DocumentSession session) {
        MContainer spgr = (MContainer) DFUtil.createRecord(61443, session);

        MContainer groupShape = (MContainer) DFUtil.createRecord(61444, session);
        MsofbtSpgr spgrAtom = (MsofbtSpgr) DFUtil.createRecord(61449, session);
        // The patriarch group is given an all-zero rectangle.
        spgrAtom.x1 = 0;
        spgrAtom.y1 = 0;
        spgrAtom.x2 = 0;
        spgrAtom.y2 = 0;
        groupShape.addChild(spgrAtom);

        MsofbtSp sp = (MsofbtSp) DFUtil.createRecord(61450, session);
        sp.setShapeType(0);
        // The patriarch takes the first ID of the cluster; placeholders start one above it.
        sp.spid = cluster << 10;
        sp.grfPersistent = SP_GROUP | SP_PATRIARCH;
        sp.setRecordLength(8L);
        groupShape.addChild(sp);

        spgr.addChild(groupShape);
        return spgr;
    }

    /**
     * Creates a rectangle placeholder shape. A non-null text adds a client textbox with notes
     * text.
     */
    private static MContainer createPlaceholder(int spid, int placeholderId, Rectangle bounds, String text) {
        MContainer spContainer = (MContainer) FilterUtilities.createRecord(61444);

        MsofbtSp sp = (MsofbtSp) FilterUtilities.createRecord(61450);
        sp.setShapeType(SHAPE_RECT);
        sp.spid = spid;
        sp.grfPersistent = SP_HAVE_ANCHOR | SP_HAVE_SPT;
        sp.setRecordLength(8L);
        spContainer.addChild(sp);

        // 8-byte anchor: top, left, right, bottom
        MsofbtClientAnchor anchor = (MsofbtClientAnchor) FilterUtilities.createRecord(61456);
        // The anchor stores edges, not a size: bounds (540, 432, 3240, 2160) give x2 = 3780 and y2
        // = 2592.
        anchor.x1 = bounds.x;
        anchor.y1 = bounds.y;
        anchor.x2 = bounds.x + bounds.width;
        anchor.y2 = bounds.y + bounds.height;
        anchor.setRecordLength(8L);
        spContainer.addChild(anchor);

        MContainer clientData = (MContainer) FilterUtilities.createRecord(61457);
        OEPlaceholderAtom placeholder = (OEPlaceholderAtom) FilterUtilities.createRecord(3011);
        // Only the body placeholders get placement ID 1; all others get 0.
        placeholder.placementID = placeholderId == NOTES_BODY || placeholderId == MASTER_NOTES_BODY ? 1 : 0;
        placeholder.placeholderID = placeholderId;
        placeholder.size = 0;
        placeholder.unknown = 0;
        placeholder.setRecordLength(8L);
        clientData.addChild(placeholder);
        spContainer.addChild(clientData);

        if (text != null) {
            MContainer textbox = (MContainer) FilterUtilities.createRecord(61453);
            TextHeaderAtom header = (TextHeaderAtom) FilterUtilities.createRecord(3999);
            header.TxType = TEXT_TYPE_NOTES;
            // The TextHeaderAtom body is 4 bytes, holding the text type.
            header.setRecordLength(4L);
            textbox.addChild(header);

            TextCharsAtom chars = (TextCharsAtom) FilterUtilities.createRecord(4000);
            chars.textChars = TextConverter.convertShowEnterToPpt(text);
            // The length is two bytes per character, so 10 characters give 20 bytes.
            chars.setRecordLength(chars.textChars.length * 2L);
            textbox.addChild(chars);
            spContainer.addChild(textbox);
        }
        return spContainer;
    }

    /**
     * Returns the size of the notes page in ppt units: the slide size turned to portrait.
     */
    private static Dimension getNotesPageSize(ShowDoc doc) {
        // Used when the document has no paper size. The result after the portrait turn is 4320 x
        // 5760.
        int width = 5760;
        int height = 4320;
        if (doc != null && doc.getPageSet() != null && doc.getPageSet().getPaperSize() != null) {
            Dimension size = doc.getPageSet().getPaperSize();
            width = UnitConverter.logToPpt(size.width);
            height = UnitConverter.logToPpt(size.height);
        }
        // The smaller side always becomes the width, so a landscape slide yields a portrait page
        // and a square page stays square.
        return new Dimension(Math.min(width, height), Math.max(width, height));
    }

    private static Rectangle getSlideImageBounds(Dimension page) {
        // Gives a slide image with a margin of 1/8 of the width on each side, starting 3/40 down
        // and 3/8 of the page high. For 4320 x 5760 that is (540, 432, 3240, 2160).
        int left = page.width / 8;
        int top = page.height * 3 / 40;
        return new Rectangle(left, top, page.width - 2 * left, page.height * 3 / 8);
    }

    private static Rectangle getBodyBounds(Dimension page) {
        // Gives a body with a margin of 1/10 of the width on each side, from 19/40 down for 17/40
        // of the height. For 4320 x 5760 that is (432, 2736, 3456, 2448), below the slide image
        // and above the footer.
        int left = page.width / 10;
        int top = page.height * 19 / 40;
        return new Rectangle(left, top, page.width - 2 * left, page.height * 17 / 40);
    }
}

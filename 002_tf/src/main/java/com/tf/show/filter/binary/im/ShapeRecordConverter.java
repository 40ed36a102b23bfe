/*
 * Builds drawing-model shapes for a show document from binary drawing records by overriding
 * RecordConverter hooks, with a PPTParser supplying the document session, the document with its
 * layouts, and the text converter. createShapeInstance and createGroupShapeInstance pick the shape
 * class from records in the shape or group container. createBounds uses readPPTBounds to decode
 * anchor bytes into a PPT-unit rectangle, then a logical-unit one. convertData fills a
 * ShowClientData with animation, placeholder, OLE, action and hyperlink data, resolving
 * placeholders against the slide's layout. convertExOpt replays embedded round-trip shape data and
 * sets the user-drawn flag, while isTable and parseTableLocation test whether a group's child
 * anchors line up with its table properties.
 */
package com.tf.show.filter.binary.im;

import com.tf.base.TFLog;
import com.tf.drawing.ChildBounds;
import com.tf.drawing.FillFormat;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IClientBounds;
import com.tf.drawing.IClientData;
import com.tf.drawing.IDrawingContainer;
import com.tf.drawing.IDrawingGroupContainer;
import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.OptManager;
import com.tf.drawing.RectangularBounds;
import com.tf.drawing.StyleType;
import com.tf.drawing.filter.DFUtil;
import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MContainer;
import com.tf.drawing.filter.MRecord;
import com.tf.drawing.filter.MsoIntegerArray;
import com.tf.drawing.filter.RecordConverter;
import com.tf.drawing.filter.record.MsofbtAnchor;
import com.tf.drawing.filter.record.MsofbtClientAnchor;
import com.tf.drawing.filter.record.MsofbtDg;
import com.tf.drawing.filter.record.MsofbtDgg;
import com.tf.drawing.filter.record.MsofbtExOPT;
import com.tf.drawing.filter.record.MsofbtOPT;
import com.tf.drawing.filter.record.MsofbtSp;
import com.tf.drawing.util.DrawingUtil;
import com.tf.drawing.util.FlagSet;
import com.tf.io.CachedZipFile;
import com.tf.show.doc.Slide;
import com.tf.show.doc.binaryrecord.AnimationInfoAtom;
import com.tf.show.doc.binaryrecord.ExObjRefAtom;
import com.tf.show.doc.binaryrecord.InteractiveInfoAtom;
import com.tf.show.doc.drawingmodel.PlaceholderProperty;
import com.tf.show.doc.drawingmodel.ShowAutoShape;
import com.tf.show.doc.drawingmodel.ShowClientData;
import com.tf.show.doc.drawingmodel.ShowMediaShape;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.filter.RoundTripFactory;
import com.tf.show.filter.binary.record.OEPlaceholderAtom;
import com.tf.show.filter.binary.util.HyperLinkUtil;
import com.tf.show.util.PlaceholderUtil;
import com.tf.show.util.ShowUtil;
import com.tf.show.util.UnitConverter;
import com.seltatec.io.ByteArrayRoBinary;
import com.seltatec.io.IoUtil;
import com.seltatec.io.RoBinary;

import java.awt.Rectangle;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.util.HashSet;

/**
 * Converts the shape records of a PPT file into shapes.
 */
public class ShapeRecordConverter extends RecordConverter {
    
    /** It saves the default ID of a placeholder. */
    public static final IShape.Key MASTER_SHAPE_ID = new IShape.Key("TempKey", "MasterShapeID");
    /**
     * Marker key that createGroupShapeInstance stores with the value Boolean.TRUE on group shapes
     * that pass its diagram test; other groups never receive it.
     */
    protected final IShape.Key DIAGRAM = new IShape.Key("TempKey", "Diagram");
    
    /**
     * Owning parser, used by convertData to reach the document and its layouts, and by
     * convertTextbox for text conversion.
     */
    private PPTParser _parser;
    
    /**
     * Creates a new instance of ShapeRecordConverter.
     * 
     * @param parser PPTParser instance.
     */
    public ShapeRecordConverter(PPTParser parser) {
        super(parser.getDocumentSession());
        _parser = parser;
    }
    
    /**
     * Converts a Dgg record.
     * 
     * @param dgg
     *            A Msofbt Dgg record.
     * @param drawingGroupContainer
     *            An IDrawingGroupContainer instance.
     */
    @Override
    public void convertDgg(MsofbtDgg dgg, IDrawingGroupContainer drawingGroupContainer) {
        // do nothing
    }
    
    /**
     * Converts a dg record.
     * 
     * @param dg
     *            A MsofbtDg record.
     * @param dgContainer
     *            An IDrawingContainer instance.
     */
    public void convertDg(MsofbtDg dg, IDrawingContainer dgContainer) {
        // do nothing
    }

    /**
     * Gets position info.
     * 
     * @param anchor
     *            A MsofbtAnchor instance.
     * @return Rectangle position information.
     */
    protected Rectangle readPPTBounds(MsofbtAnchor anchor) {

        int left = 0;
        int top = 0;
        int right = 0;
        int bottom = 0;

        // Raw anchor bytes; the branch below decides whether they hold four 2-byte or four 4-byte
        // signed values.
        byte[] m_anchor = anchor.m_anchor;

        // A client anchor whose record length is not 16 holds 2-byte values in the order top,
        // left, right, bottom. Every other anchor holds 4-byte values in the order left, top,
        // right, bottom, which needs 16 bytes.
        if (anchor instanceof MsofbtClientAnchor && anchor.getRecordLength() != 0x10) {
            top = DFUtil.readSInt2(m_anchor[0] & 0xff, m_anchor[1] & 0xff);
            left = DFUtil.readSInt2(m_anchor[2] & 0xff, m_anchor[3] & 0xff);
            right = DFUtil.readSInt2(m_anchor[4] & 0xff, m_anchor[5] & 0xff);
            bottom = DFUtil.readSInt2(m_anchor[6] & 0xff, m_anchor[7] & 0xff);
        } else {
            left = DFUtil.readSInt4(m_anchor[0] & 0xff, m_anchor[1] & 0xff, m_anchor[2] & 0xff, m_anchor[3] & 0xff);
            top = DFUtil.readSInt4(m_anchor[4] & 0xff, m_anchor[5] & 0xff, m_anchor[6] & 0xff, m_anchor[7] & 0xff);
            right = DFUtil.readSInt4(m_anchor[8] & 0xff, m_anchor[9] & 0xff, m_anchor[10] & 0xff, m_anchor[11] & 0xff);
            bottom = DFUtil.readSInt4(m_anchor[12] & 0xff, m_anchor[13] & 0xff, m_anchor[14] & 0xff, m_anchor[15] & 0xff);
        }

        // Width and height use the absolute difference, so reversed edges still give a
        // non-negative size while x and y stay at the stored left and top. For example, left 100
        // and right 40 give x 100 and width 60.
        return new Rectangle(left, top, Math.abs(right - left), Math.abs(bottom - top));
    }

    /**
     * Creates client bounds.
     * 
     * @param anchor a MsofbtClientAnchor instance.
     * @param shape an IShape instance.
     * @return An IClientBounds instance.
     */
    @Override
    public IClientBounds createBounds(MsofbtAnchor anchor, IShape shape) {
        Rectangle ppt = readPPTBounds(anchor);
        // The unconverted PPT-unit rectangle is kept on the shape under PPT_BOUNDS before each
        // component is converted separately to logical units for the returned bounds.
        shape.put(DocumentRecordConverter.PPT_BOUNDS, ppt);
        Rectangle log = new Rectangle(UnitConverter.pptToLog(ppt.x), UnitConverter.pptToLog(ppt.y),
                UnitConverter.pptToLog(ppt.width), UnitConverter.pptToLog(ppt.height));
        return new RectangularBounds(log);
    }

    /**
     * Converts client data.
     * 
     * @param record the record from which data is extracted.
     * @param shape a IShape instance.
     */
    @Override
    public void convertData(MRecord record, IShape shape) {
        ShowClientData clientData = new ShowClientData();

        // The record is expected to be a client-data container; every lookup below searches it by
        // record type.
        MContainer clientDataRecord = (MContainer) record;
        if (clientDataRecord != null) {
            Slide slide = ShowUtil.getSlide(shape);

            MContainer tags = (MContainer) clientDataRecord.searchRecord(4116);
            if (tags != null) {
                AnimationInfoAtom animationInfoAtom = (AnimationInfoAtom) tags.searchRecord(4081);
                clientData.setAnimationInfo(animationInfoAtom);
            }

            // Keeps its value 0 unless record 1055 is present; it is used again below to find the
            // matching layout shape.
            int sid = 0;
            MRecord mRecord = clientDataRecord.searchRecord(1055);
            if (mRecord != null) {
                MAtom mAtom = (MAtom) mRecord;
                sid = mAtom.readSInt4();

                // On a master slide the stored value becomes the shape's own id. On a layout it is
                // kept as the MASTER_SHAPE_ID property instead. On any other slide it is only used
                // for the layout lookup below.
                if (slide.isMaster()) {
                    shape.setShapeID(sid);
                } else if (slide.isLayout()) {
                    shape.putAdditionalProperty(MASTER_SHAPE_ID, sid);
                }
            }

            OEPlaceholderAtom oEPlaceholderAtom = (OEPlaceholderAtom) clientDataRecord.searchRecord(3011);

            // Placeholder data is taken only when the placeholder atom exists and the shape does
            // not sit inside a group shape.
            if (oEPlaceholderAtom != null && !(shape.getContainer() instanceof GroupShape)) {

                PlaceholderProperty placeholderProperty = null;
                boolean missingIdx = false;

                // When an id record was read, the layout shape with that id supplies the
                // placeholder property. If no such shape exists, missingIdx records the failed
                // lookup so the atom-built property is given idx -3.
                if (mRecord != null) {

                    IShape placeholderLayoutShape = _parser.getDocument().getLayout(slide).findShape(sid);

                    if (placeholderLayoutShape != null) {

                        placeholderProperty = PlaceholderUtil.getPlaceholderProperty(placeholderLayoutShape);

                    } else {

                        missingIdx = true;
                    }
                }

                // Reached when no id record exists or the layout shape had no property; the
                // property is then built from the atom's placement, type and size fields.
                if (placeholderProperty == null) {

                    // in slide placeholder is different with layout placeholder.
                    if (oEPlaceholderAtom != null) {
                        int pos = (int) oEPlaceholderAtom.placementID;
                        int type = oEPlaceholderAtom.placeholderID;
                        int size = oEPlaceholderAtom.size;

                        // Atom types 17 and 18 use the four-argument constructor with an extra
                        // argument of 1; all other types use the three-argument form.
                        if (type == 17 || type == 18) {
                            placeholderProperty = new PlaceholderProperty(
                                    convertPhType(type), size, pos, 1);
                        } else {
                            placeholderProperty = new PlaceholderProperty(convertPhType(type), size, pos);
                        }
                    } else {
                        placeholderProperty = null;
                    }

                    // Without a failed lookup, a property whose converted type is 0 (an unmapped
                    // atom type in convertPhType) is dropped, so the shape is not treated as a
                    // placeholder.
                    if (missingIdx) {

                        // idx = -3
                        placeholderProperty.idx = -3;
                    } else if (placeholderProperty.type == 0) {

                        placeholderProperty = null;
                    }
                }

                clientData.setPlaceholderProperty(placeholderProperty);
            }

            // Record 1056 selects a layout placeholder by the first data byte: 7, 8 and 9 map to
            // types 3, 4 and 5, and any other byte leaves type 0. The first layout placeholder of
            // that type then replaces any property set above.
            mRecord = clientDataRecord.searchRecord(1056);

            if (mRecord != null) {
                int type = 0;
                MAtom mAtom = (MAtom) mRecord;

                switch (mAtom.data[0]) {
                    case 0x07:
                        type = 3;
                        break;
                    case 0x08:
                        type = 4;
                        break;
                    case 0x09:
                        type = 5;
                        break;
                }

                IShape headerFooter = PlaceholderUtil.findFirstPlaceholderShape(_parser.getDocument().getLayout(slide), type);

                clientData.setPlaceholderProperty(PlaceholderUtil.getPlaceholderProperty(headerFooter));
            } else if ((slide != null && !slide.isMaster() && !slide.isLayout()) && PlaceholderUtil.isHeaderFooterPlaceholderType(clientData.getPlaceholderType())) {
                clientData.setPlaceholderProperty(null);
            }

            // The whole client-data container is passed so the client data can pick its own bullet
            // information out of it.
            clientData.setExBulletInfoAtom(clientDataRecord);

            ExObjRefAtom exObjRefAtom = (ExObjRefAtom) clientDataRecord.searchRecord(3009);
            clientData.setOleReference(exObjRefAtom);

            // Action Setting Tag
            MContainer actionTag = (MContainer) clientDataRecord.searchRecord(4082);
            // The presence of the 4082 container alone marks the shape as an action button; its
            // 4083 atom holds the interactive settings.
            if (actionTag != null) {
                clientData.setActionButton(true);
                InteractiveInfoAtom actionSetting = (InteractiveInfoAtom) actionTag.searchRecord(4083);
                clientData.setInteractiveInfoAtom(actionSetting);
            }
        }

        // The client data is attached before the hyperlink loop because the loop reads it back
        // through shape.getClientData().
        shape.setClientData(clientData);

        // Only the direct children are scanned here, so every 4082 child is handled, each with its
        // own instance value.
        MRecord[] children = ((MContainer) record).getChildren();
        // Hyperlinks are handled in the tag of the shape record
        for (MRecord mRecord : children) {

            if (mRecord != null && mRecord.getRecordType() == 4082) {
                MContainer actionTag = (MContainer) mRecord;
                InteractiveInfoAtom interactiveInfoAtom = (InteractiveInfoAtom) actionTag.searchRecord(4083);
                Integer id = null;
                try {
                    // A URISyntaxException is only logged, which leaves id null and sends the flow
                    // to the -1 branch below.
                    id = HyperLinkUtil.convertInteractiveInfoAtom(_parser.getDocument(), interactiveInfoAtom);
                } catch (URISyntaxException e) {
                    TFLog.info(TFLog.Category.SHOW, e.getMessage());
                }

                IClientData iClientData = shape.getClientData();

                if (id != null) {
                    // Header instance 0 marks a click action; any other instance value is stored
                    // as a hover action.
                    if (actionTag.getHeader().getInstance() == 0) {
                        ((ShowClientData) iClientData).setHyperlinkClickID(id);
                    } else {
                        ((ShowClientData) iClientData).setHyperlinkHoverID(id);
                    }
                } else {
                    // When no hyperlink id was produced and the hyperlink type is not 0xff, the id
                    // is set to -1, so the action is still recorded without a target.
                    if (interactiveInfoAtom._hyperlinkType != 0xff) {
                        if (actionTag.getHeader().getInstance() == 0) {
                            ((ShowClientData) iClientData).setHyperlinkClickID(-1);
                        } else {
                            ((ShowClientData) iClientData).setHyperlinkHoverID(-1);
                        }
                    }
                }
            }
        }
    }

    /**
     * Changes placeholder's type.
     * 
     * @param phType An original type of a Shape.
     * @return A changed type of the Shape.
     */
    private static int convertPhType(int phType) {

        // Folds several record placeholder codes onto fewer model types; for example 1, 13 and 17
        // all become 1, and 3 and 15 become 7. Any code not listed becomes 0, which convertData
        // treats as no placeholder.
        switch (phType) {
            case 1:
            case 13:
            case 17:
                phType = 1;
                break;
            case 2:
            case 6:
            case 12:
            case 14:
            case 18:
                phType = 2;
                break;
            case 3:
            case 15:
                phType = 7;
                break;
            case 4:
            case 16:
                phType = 8;
                break;
            case 5:
            case 11:
                phType = 15;
                break;
            case 7:
                phType = 3;
                break;
            case 8:
                phType = 4;
                break;
            case 9:
                phType = 5;
                break;
            case 10:
                phType = 6;
                break;
            case 19:
            case 20:
            case 23:
                phType = 9;
                break;
            case 21:
                phType = 11;
                break;
            case 22:
                phType = 12;
                break;
            case 24:
                phType = 14;
                break;
            default:
                phType = 0;
                break;
        }
        // The parameter itself is reused to carry the mapped result.
        return phType;
    }

    /**
     * Converts a text box.
     * 
     * @param record
     *            A RecordEntry instance.
     * @param shape
     *            An IShape instance.
     */
    public void convertTextbox(MRecord record, IShape shape) {
        
        // All text handling is delegated to the parser's text converter, so this class keeps no
        // text state.
        _parser.getTextConverter().convertTextbox(record, shape);

    }
    
    
    /**
     * Converts an ExtendedOPT record.
     * 
     * @param opt the record to convert.
     * @param shape the target shape to contain the converted record.
     */

    @Override
    public void convertExOpt(MsofbtExOPT opt, IShape shape) {
        
        // round trip data is skipped for tables, groups and shape type 75
        if (!((shape instanceof ShowTableShape) || (shape instanceof GroupShape) ||
                shape.getShapeType() == 75)) {

            Object data;
            // Complex property 0x3A9, when present, is read as the bytes of a zip archive that
            // holds round-trip shape data.
            data = opt.getComplexValue(0x3A9);
            if (data != null) {

                ByteArrayRoBinary roBinary = null;
                CachedZipFile zipFile = null;
                InputStream stream = null;
                try {
                    roBinary = RoBinary.createByteArrayBinary((byte[]) data);
                    zipFile = CachedZipFile.create(roBinary, getDocumentSession());
                    // Only the archive entry drs/shapexml.xml is read; if that entry is absent
                    // nothing further is parsed.
                    stream = zipFile.getInputStream("drs/shapexml.xml");
                    
                    if (stream != null) {
                        RoundTripFactory.createRTShapeTagHandler(shape, stream).parseRoundTripData();
                        
                        // Tables and groups were excluded above, and any failure of this cast is
                        // caught and logged by the handler below.
                        ShowAutoShape autoShape = (ShowAutoShape) shape;
                        if (!PlaceholderUtil.isPlaceholder(autoShape)) {

                            // For non-placeholder shapes whose round-trip data set neither a fill
                            // format nor a fill style reference, an explicit unfilled FillFormat
                            // is applied; the line format below follows the same rule with lnRef.
                            if (!autoShape.isDefined(IShape.FILL_FORMAT) &&
                                    autoShape.getStyleRef(StyleType.fillRef) == null) {

                                FillFormat fillFormat = new FillFormat();
                                fillFormat.setFilled(false);
                                autoShape.setFillFormat(fillFormat);
                            }

                            if (!autoShape.isDefined(IShape.LINE_FORMAT) &&
                                    autoShape.getStyleRef(StyleType.lnRef) == null) {

                                LineFormat lineFormat = new LineFormat();
                                lineFormat.setStroked(false);
                                autoShape.setLineFormat(lineFormat);
                            }
                        }
                    }
                    
                } catch (Exception ex) {
                    TFLog.warn(TFLog.Category.SHOW, ex.getMessage(), ex);
                } finally {
                    if (stream != null) {
                        IoUtil.close(stream);
                    }
                    if (zipFile != null) {
                        zipFile.closeZipFile();
                    }
                    if (roBinary != null) {
                        roBinary.dispose();
                    }
                }
            }
        }
        
        // Runs for every shape, including those skipped above; bit 10 of the print property being
        // set is the only place in this class that turns userDrawn on.
        int print = OptManager.getPrint(opt);

        if (FlagSet.getFlagState(print, 10) == 1) {
            shape.setUserDrawn(true);
        }
    }
    

    /**
     * Converts child client bounds
     * 
     * @param shape an IShape instance.
     * @param childClientBounds a IRectangularBounds instance.
     */
    public void convertChildBounds(IShape shape, IClientBounds childClientBounds) {
        // The child rectangle is turned into bounds relative to the shape's current rectangle, and
        // the result replaces those bounds. Both arguments must be RectangularBounds instances for
        // the casts to succeed.
        Rectangle addChildShapeBounds = ((RectangularBounds) childClientBounds).toRectangle();
        Rectangle containerChildShapeBounds = ((RectangularBounds) shape.getBounds()).toRectangle();
        ChildBounds calcBounds = new ChildBounds(DrawingUtil.createRatioBounds(addChildShapeBounds, containerChildShapeBounds));
        shape.setBounds(calcBounds);
    }
    
    /**
     * Creates a IShape instance.
     * 
     * @param container a MContainer instance that includes a shape container.
     * @return a IShape instance.
     */
    @Override
    public IShape createShapeInstance(MContainer container) {
        IShape shape = null;
        
        // Returns null when the 61450 record is not a shape. Groups become GroupShape, and other
        // shapes become ShowMediaShape or ShowAutoShape.
        MsofbtSp msofbtSp = (MsofbtSp) container.searchRecord(61450);
        if (msofbtSp.isShape()) {
            if (msofbtSp.isGroup()) {
                shape = new GroupShape();
            } else {
                MRecord clientData = container.searchRecord(61457);

                // Media is detected only when the 61457 client data holds both a 3009 record and a
                // 4082 container whose 4083 atom has action 6. The checks short-circuit, so a
                // missing record yields false.
                boolean isMedia = (clientData != null &&
                        ((MContainer) clientData).searchRecord(
                                3009) != null &&
                        ((MContainer) clientData).searchRecord(
                                4082) != null &&
                        ((InteractiveInfoAtom) ((MContainer) (((MContainer) clientData).searchRecord(
                        4082))).searchRecord(4083))._action == 6);
                
                if (isMedia) {
                    shape = new ShowMediaShape();
                } else {
                    shape = new ShowAutoShape();
                }
            }
        }

        if (shape != null) {
            // New shapes start with userDrawn false; within this class only convertExOpt sets it
            // to true.
            shape.setUserDrawn(false);
        }
        return shape;
    }

    /**
     * Gets a GroupShape instance.
     * 
     * @param container A container that a group shape exists.
     * @return A GroupShape instance.
     */
    @Override
    public GroupShape createGroupShapeInstance(MContainer container) {
        GroupShape groupShape = null;

        // The first child of the group container holds the group's own records, which are checked
        // for the diagram test.
        MContainer subContainer = (MContainer) container.getChildren()[0];
        MsofbtSp sp = (MsofbtSp) subContainer.searchRecord(61450);
        MsofbtOPT opt = (MsofbtOPT) subContainer.searchRecord(61730);
        
        // A group is marked as a diagram only when it is a group, has an OPT record, and attribute
        // 1280 is not -1. Both branches create the same GroupShape class, and only the marker
        // differs.
        boolean isDiagram = (sp.isGroup() && opt != null && opt.getAttrValue(1280L) != -1);
        
        if (isDiagram) {
            groupShape = new GroupShape();
            groupShape.put(DIAGRAM, Boolean.TRUE);
        } else {
            groupShape = new GroupShape();
        }
        
        groupShape.setUserDrawn(false);
        
        return groupShape;
    }
   
    /**
     * Returns true if the imported record has OLE table information
     * 
     * @param container
     *            Record for comparison
     * @return it returns true if the imported record has table
     */
    public boolean isTable(MContainer container) {
        // Reads the group's own records from the first child, as createGroupShapeInstance does;
        // without a group flag or OPT record the container is never a table.
        MContainer subContainer = (MContainer) container.getChildren()[0];
        MsofbtSp sp = (MsofbtSp) subContainer.searchRecord(61450);
        MsofbtOPT opt = (MsofbtOPT) subContainer.searchRecord(61730);
        if (!sp.isGroup() || opt == null) {
            return false;
        }
        
        // Both attributes 927 and 928 must be present (not -1) before the child anchors are
        // compared.
        if (opt.getAttrValue(927L) != -1 && opt.getAttrValue(928L) != -1) {

            MsoIntegerArray widthValue = (MsoIntegerArray) opt.getComplexValue(928);
            HashSet<Integer> tableVertPos = new HashSet<Integer>();
            
            // Collects the vertical positions of the shapes within the group
            parseTableLocation(container, tableVertPos, null);
            
            // The group counts as a table only when the 928 array has exactly one entry fewer than
            // the number of distinct vertical edges. For example, cells in three rows at y 0, 100
            // and 200, each 100 high, give edges {0, 100, 200, 300}, four values, so the array
            // must hold three entries.
            if (widthValue.size() == tableVertPos.size() - 1) {
                return true;
            }
        }

        return false;
    }
    
    /**
     * Parses table location coordinate information from a group shape
     * as HashSet
     * 
     * @param rGroupContainer
     *            Record container    
     * @param tableVertPos
     *            HashSet which stores information about the position along the
     *            vertical(row) axis
     * @param tableHoriPos
     *            HashSet which stores information about the position along the
     *            horizontal(column) axis
     */
    public void parseTableLocation(MContainer rGroupContainer, HashSet<Integer> tableVertPos, HashSet<Integer> tableHoriPos) {
        // Index 0 is skipped because it holds the group's own records; every later child is cast
        // to MContainer.
        MRecord[] recs = rGroupContainer.getChildren();
        int count = rGroupContainer.getChildCount();

        for (int i = 1; i < count; ++i) {
            MContainer child = (MContainer) recs[i];
            MsofbtAnchor anchor = (MsofbtAnchor) child.searchRecord(61455);
            Rectangle rect = new Rectangle();
            // A child without an anchor keeps an empty rectangle at 0,0, so it adds the value 0 to
            // each collected set.
            if (anchor != null) {
                rect = readPPTBounds(anchor);
                
            }

            // Each axis is collected only when its set is non-null; isTable passes null for the
            // horizontal set. The HashSet merges edges shared by adjacent cells, so only distinct
            // positions are counted.
            if (tableVertPos != null) {
                int y = rect.y;
                tableVertPos.add(new Integer(y));
                y = rect.y + rect.height;
                tableVertPos.add(new Integer(y));
            }

            if (tableHoriPos != null) {
                int x = rect.x;
                tableHoriPos.add(new Integer(x));
                x = rect.x + rect.width;
                tableHoriPos.add(new Integer(x));
            }
        }
    }
   
}

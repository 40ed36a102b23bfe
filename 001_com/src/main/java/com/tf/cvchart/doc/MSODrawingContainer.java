/*
 * Holds the shapes of a chart drawing, a fixed-size buffer that collects sub-record bytes, and a
 * map from object IDs to graphic and text objects. Shapes created here are attached to this
 * container. Lookup by ID descends into nested containers. Shape numbering comes from the drawing
 * group's ID map. Scheme colors resolve through the owning book's theme first and its palette
 * second. Only the two-argument constructor sets the group, the buffer and the object map; the
 * no-argument one leaves all three null.
 */
package com.tf.cvchart.doc;

import com.tf.drawing.AutoShape;
import com.tf.drawing.DefaultShape;
import com.tf.drawing.IClientTextbox;
import com.tf.drawing.IDrawingContainer;
import com.tf.drawing.IDrawingGroupContainer;
import com.tf.drawing.IShape;
import com.tf.drawing.IShapeList;
import com.tf.drawing.MSOColor;
import com.tf.drawing.ShapeRange;
import com.tf.drawing.SolverContainer;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.CVTextObject;
import com.tf.spreadsheet.doc.ObjData;
import com.tf.spreadsheet.filter.FormatManager;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;

/**
 * This class is a shape container for XLS chart.
 *
 */
public class MSODrawingContainer implements IDrawingContainer {
    private IShapeList shapes; // contained shapes list
    private IShape background; // background shape
    private IDrawingGroupContainer ggroup; // all container draw in one ggroup container
    /**
     * Write position in subrecordBytes; each addSubrecordBytes call advances it and nothing here
     * resets it.
     */
    private int subrecordBytesOffset;
    private byte[] subrecordBytes;
    private ObjectMap objectMap;
    private SolverContainer solverContainer;
    /**
     * Object ID most recently passed to putRecentGraphicObject.
     */
    private int recentOBJID;
    private int[] clusterNumbers;

    public MSODrawingContainer() {
        shapes = new ShapeRange();
        solverContainer = new SolverContainer();
    }

    public MSODrawingContainer(IDrawingGroupContainer ggroup, int bufferSize) {
        this(bufferSize);
        this.ggroup = ggroup;
        objectMap = new ObjectMap();
    }

    /**
     * Allocates the sub-record buffer once; its size caps the total number of bytes
     * addSubrecordBytes can append.
     */
    private MSODrawingContainer(int bufferSize) {
        // the size of buffer should be a positive number.
        assert bufferSize > 0 : "wrong buffer size: " + bufferSize;
        subrecordBytes = new byte[bufferSize];
        shapes = new ShapeRange();
        solverContainer = new SolverContainer();
    }

    @Override
    public final IClientTextbox createClientTextbox(IShape shape) {
        throw new RuntimeException();
    }

    /**
     * Every new shape is an AutoShape bound to this container; for shape type 0xca rotation is
     * switched off.
     */
    @Override
    public final IShape create(int type, boolean fFlopped, boolean fFlipped) {
        IShape shape = new AutoShape();
        shape.setShapeType(type);
        shape.setContainer(this);
        if (type == 0xca) {
            DefaultShape ds = (DefaultShape)shape;
            ds.setRotateOK(false);
        }
        return shape;
    }

    /**
     * Searches in list order and stops at the first hit; a shape that is itself a container is
     * searched inside, but its own ID is never compared. Returns null when nothing matches.
     */
    @Override
    public final IShape findShape(long shapeId) {
        IShape result = null;
        IShape tempShape = null;
        for (int i = 0; i < shapes.size(); i++) {
            tempShape = shapes.get(i);

            if (tempShape instanceof IDrawingContainer) {
                result = ((IDrawingContainer)tempShape).findShape(shapeId);
                if (result != null)
                    break;
            } else
            if (tempShape.getShapeID() == shapeId) {
                result = tempShape;
                break;
            }
        }
        return result;
    }

    public final byte[] getSubrecordBytes() {
        return subrecordBytes;
    }

    public final int getRecentOBJID() {
        return recentOBJID;
    }

    /**
     * Copies length bytes of b, starting at index 4, to the current offset and then advances the
     * offset; if the total would pass the buffer size, System.arraycopy throws before the offset
     * changes.
     */
    public final void addSubrecordBytes(byte[] b, int pos, int length) {
        System.arraycopy(b, 4, subrecordBytes, subrecordBytesOffset, length);
        subrecordBytesOffset += length;
    }

    public final ObjectMap getObjectMap() {
        return objectMap;
    }

    /**
     * Remembers the ID as the most recent one and stores the object under it; a repeated ID
     * replaces the earlier entry. Requires the object map that only the two-argument constructor
     * creates.
     */
    public final void putRecentGraphicObject(int objData, ObjData value) {
        this.recentOBJID = objData;
        objectMap.putGraphicObject(objData, value);
    }

    @Override
    public final IDrawingGroupContainer getDrawingGroupContainer() {
        return ggroup;
    }

    @Override
    public final IShapeList getShapeList() {
        return shapes;
    }

    @Override
    public final SolverContainer getSolverContainer() {
        return solverContainer;
    }

    @Override
    public final IShape getBackground() {
        return background;
    }

    @Override
    public final void setBackground(IShape background) {
        this.background = background;
    }

    /**
     * Requires the group to be an ABook. When the book has a theme whose color scheme yields a
     * color for this index, that color is converted to RGB; otherwise the index is mapped to a
     * palette index and read from the book's palette.
     */
    @Override
    public final Color getSchemeColor(int colorIdx) {
        if (((ABook) ggroup).m_Theme != null) {
            MSOColor msoColor = ((ABook)ggroup).m_Theme.getColorScheme().getMSOColor(colorIdx);
            if (msoColor != null) {
                return msoColor.toRGBColor(this, 255);
            }
        }

        byte palIdx = FormatManager.getPaletteIndex(colorIdx);
        return ((ABook) ggroup).getPalette().getColor(palIdx);
    }

    public final int[] getClusterNumbers() {
        return clusterNumbers;
    }

    /**
     * Shape IDs are tracked per container in the group's drawing ID map, so this needs a group and
     * advances the counter that getLastShapeID reads.
     */
    @Override
    public final long increaseLastShapeID() {
        return ggroup.getDrawingIDMap().increaseLastShapeID(this);
    }

    @Override
    public final int getLastShapeID() {
        return ggroup.getDrawingIDMap().getLastShapeID(this);
    }

    /**
     * Keeps graphic and text objects in separate hash maps keyed by object ID; a put replaces any
     * earlier value for the same ID, and getTextObject returns null for an unknown ID.
     */
    public final class ObjectMap {
        private Map<Integer, IShape> graphicShapeMap;
        private Map<Integer, ObjData> graphicObjectMap;
        private Map<Integer, IShape> textShapeMap;
        private Map<Integer, CVTextObject> textObjectMap;

        public ObjectMap() {
            super();
            graphicShapeMap = new HashMap<Integer, IShape>();
            graphicObjectMap = new HashMap<Integer, ObjData>();
            textShapeMap = new HashMap<Integer, IShape>();
            textObjectMap = new HashMap<Integer, CVTextObject>();
        }

        public final Map<Integer, ObjData> getGraphicObjectMap() {
            return graphicObjectMap;
        }

        public final void putGraphicObject(int objectId, ObjData obj) {
            graphicObjectMap.put(objectId, obj);
        }

        public final CVTextObject getTextObject(int objectId) {
            return textObjectMap.get(objectId);
        }

        public final void putTextObject(int objectId, CVTextObject obj) {
            textObjectMap.put(objectId, obj);
        }
    }
}

/*
 * Builds the shape container record for a drawing holder (a layout, or any other holder such as a
 * master or slide). For a layout, the master's title and body placeholders and, when the layout
 * uses master objects, the master's other shapes are copied in with fresh or matching shape ids,
 * followed by the layout's own shapes. Groups, tables and plain shapes each go through their own
 * method of the shape converter. When any composite-master layout of the master uses master
 * objects, the copied master shapes and the master's own shapes get an extra record that stores
 * the shape id.
 */
package com.tf.show.filter.binary.ex;

import com.tf.drawing.GroupShape;
import com.tf.drawing.IDrawingContainer;
import com.tf.drawing.IShape;
import com.tf.drawing.IShapeList;
import com.tf.drawing.filter.DFUtil;
import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MContainer;
import com.tf.drawing.filter.MRecord;
import com.tf.drawing.filter.ex.ShapeConverter;
import com.tf.drawing.filter.ex.TFConverter;
import com.tf.show.doc.Layout;
import com.tf.show.doc.Master;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.filter.binary.util.FilterUtilities;
import com.tf.show.util.PlaceholderUtil;
import com.tf.show.util.ShowDocUtil;
import com.tf.show.util.SlideLayoutUtil;
import com.seltatec.io.DocumentSession;

import java.io.CharArrayWriter;
import java.util.Iterator;

/**
 * Converts the shapes of a drawing container to records.
 */
public class ShowTFConverter extends TFConverter {


    private DocumentSession documentSession;


    public ShowTFConverter(ShapeConverter converter, DocumentSession documentSession) {
        super(converter);
        this.documentSession = documentSession;
    }


    /**
     * The order of children is the holder's SpContainer first, then master shapes, then the title
     * holder, then the body holder, then the layout's own shapes.
     */
    protected MContainer createShapeList(IDrawingContainer holder) {
        ShowDoc showDoc = (ShowDoc) holder.getDrawingGroupContainer();
        Master master = ShowDocUtil.getMaster(showDoc, holder);
        MContainer mObjList = null, titleHolder = null, bodyHolder = null;
 
        // Set when a composite master layout of the master uses the master objects
        boolean useMasterObjects = false;

        // Scans the master's layouts and stops at the first composite-master layout that uses
        // master objects; with none, useMasterObjects stays false.
        Iterator iterator = showDoc.getLayoutIdList(master).iterator();
        while (iterator.hasNext()) {

            Layout layout = showDoc.findLayout((Integer) iterator.next());
            if (SlideLayoutUtil.isCompositeMaster(layout)) {
                if (layout.useMasterObject()) {
                    useMasterObjects = true;
                    break;
                }
            }
        }

        if (holder instanceof Layout) {
            // The shapes on the slide master are filled into the layouts.
            Layout layout = (Layout) holder;
            mObjList = (MContainer) DFUtil.createRecord(61443, this.documentSession);

            // Writes SpContainer
            mObjList.addChild(this.createSpContainer(layout));

            // Fresh shape ids count up from the layout's last id, so the first new copy of a
            // layout with last id 10 gets 11.
            int shapeId = layout.getLastShapeID();
            IShapeList shapeList = master.getShapeList();

            // Title and Body Holders
            for (int i = 0; i < shapeList.size(); i++) {
                IShape shape = shapeList.get(i);
                MContainer mShape = null;
                // Ids are set on the copy, so the master's shapes keep their own ids.
                IShape deepCloneShape = shape.copy();

                if (PlaceholderUtil.isMasterTitleBodyPlaceholder(shape)) {
                    // The copy takes the id of the layout placeholder of the same type, or a fresh
                    // id if the layout has none.
                    IShape ph = PlaceholderUtil.findFirstPlaceholderShape(layout,
                            PlaceholderUtil.getPlaceholderType(shape));
                    if (ph == null) {
                        shapeId++;
                        deepCloneShape.setShapeID(shapeId);
                    } else {
                        deepCloneShape.setShapeID(ph.getShapeID());
                    }

                    mShape = this._converter.createShape(deepCloneShape);

                    // The title and body records are held back and added after the loop. If the
                    // master has more than one of a kind, the last one seen is kept.
                    if (PlaceholderUtil.isTitlePlaceholder(shape)) {
                        titleHolder = mShape;
                        mShape = null;
                    } else {
                        bodyHolder = mShape;
                        mShape = null;
                    }
                } else if (layout.useMasterObject() && !PlaceholderUtil.isHeaderFooterPlaceholder(shape)) {

                    shapeId++;
                    deepCloneShape.setShapeID(shapeId);

                    if (shape instanceof GroupShape) {
                        mShape = this._converter.createGroupShape((GroupShape) deepCloneShape, layout, true);
                    } else if (shape instanceof ShowTableShape) {
                        mShape = ((ShowShapeConverter) this._converter)
                                .createTableRecord((ShowTableShape) deepCloneShape);
                    } else {
                        mShape = this._converter.createShape(deepCloneShape);
                    }

                    if (useMasterObjects) {
                        // The original master shape id is stored, not the fresh id given to the
                        // copy.
                        this.addRTShapeIDForMasterShape(mShape, deepCloneShape, (int) shape.getShapeID());
                    }
                }

                if (mShape != null) {
                    mObjList.addChild(mShape);
                    mShape = null;
                }
            }

            if (titleHolder != null) {
                mObjList.addChild(titleHolder);
                titleHolder = null;
            }

            if (bodyHolder != null) {
                mObjList.addChild(bodyHolder);
                bodyHolder = null;
            }

            // Layout's shapes
            IShapeList layoutShapes = layout.getShapeList();
            for (int i = 0; i < layoutShapes.size(); i++) {
                IShape shape = layoutShapes.get(i);
                MContainer layoutHolder = null;
                // The layout's own title and body placeholders are not written; the copies made
                // from the master placeholders carry their ids instead. Other layout shapes are
                // written as they are, with their own ids.
                if (!PlaceholderUtil.isTitlePlaceholder(shape) && !PlaceholderUtil.isBodyPlaceholder(shape)) {
                    if (shape instanceof GroupShape) {
                        layoutHolder = this._converter.createGroupShape((GroupShape) shape, layout, true);
                    } else if (shape instanceof ShowTableShape) {
                        layoutHolder = ((ShowShapeConverter) this._converter).createTableRecord((ShowTableShape) shape);
                    } else {
                        layoutHolder = this._converter.createShape(shape);
                    }

                    mObjList.addChild(layoutHolder);
                    layoutHolder = null;
                }
            }
        } else {
            // Shapes of a non-layout holder are written unchanged and in list order.
            mObjList = (MContainer) DFUtil.createRecord(61443, this.documentSession);

            // Write SpContainer
            mObjList.addChild(this.createSpContainer(holder));

            // Writes shapes
            IShapeList shapeList = holder.getShapeList();
            for (int i = 0; i < shapeList.size(); i++) {
                IShape shape = shapeList.get(i);
                MContainer mShape = null;

                if (shape instanceof GroupShape) {
                    mShape = this._converter.createGroupShape((GroupShape) shape, holder, true);
                } else if (shape instanceof ShowTableShape) {
                    mShape = ((ShowShapeConverter) this._converter).createTableRecord((ShowTableShape) shape);
                } else {
                    mShape = this._converter.createShape(shape);
                }

                // Only a master's shapes get the extra id record, and only when some layout uses
                // master objects.
                if (useMasterObjects && holder instanceof Master) {
                    this.addRTShapeIDForMasterShape(mShape, shape, (int) shape.getShapeID());
                }

                mObjList.addChild(mShape);
                mShape = null;
            }
        }

        return mObjList;
    }

    /**
     * Adds a record holding the given shape id to the record of a master shape.
     * Placeholders and tables are skipped.
     *
     * @param mShape the shape record
     * @param shape the shape
     * @param shapeId the shape id to store
     */
    protected void addRTShapeIDForMasterShape(MContainer mShape, IShape shape, int shapeId) {

        // Returns early for placeholders and tables, so they never get the extra record.
        if (PlaceholderUtil.isPlaceholder(shape) || shape instanceof ShowTableShape) {
            return;
        }

        // An existing container of this type is reused, so repeated calls add atoms to one
        // container.
        MContainer oldRTShapeID = (MContainer) mShape.searchRecord(61457);

        if (oldRTShapeID == null) {
            oldRTShapeID = (MContainer) FilterUtilities.createRecord(61457);

            MContainer mSpContainer = null;

            if (shape instanceof GroupShape) {
                // For a group, the new container goes into the first nested record of type 61444
                // that is found; for other shapes, it goes into the shape record itself.
                mSpContainer = (MContainer) mShape.searchRecord(61444);
            } else {
                mSpContainer = mShape;
            }

            MRecord[] mRecords = mSpContainer.getChildren();
            for (int i = 0; i < mRecords.length; i++) {
                if (mRecords[i].getRecordType() == 61456) {
                    // The new container is placed right after the first child of type 61456.
                    mSpContainer.addChild(oldRTShapeID, i + 1);
                    break;
                }
            }
        }

        MAtom mAtom = (MAtom) FilterUtilities.createRecord(1055);

        CharArrayWriter buffer = new CharArrayWriter();
        // The id is serialized into a char buffer and then copied char by char into the atom's int
        // data. The record length is the number of chars written.
        DFUtil.writeSInt4(buffer, shapeId);

        int[] data = new int[buffer.size()];
        char[] chars = buffer.toCharArray();
        for (int i = 0; i < buffer.size(); i++) {
            data[i] = (int) chars[i];
        }

        mAtom.data = data;
        mAtom.setRecordLength(buffer.size());

        oldRTShapeID.addChild(mAtom);

        // The inner container is measured first, so the shape record's recomputed length includes
        // the new atom.
        DFUtil.recordLength(oldRTShapeID);
        DFUtil.recordLength(mShape);
    }
}

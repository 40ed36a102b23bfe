/*
 * Serves as the RecordConverter that DFConverter calls back while it walks an Escher drawing
 * container. It creates a shape on the sheet from each shape record and tags it with an object id,
 * the matching ObjData and an OLE flag. It turns client anchors into ratio bounds and child
 * anchors into rectangles, and later rewrites child rectangles as ratios within the shape's
 * bounds. Text boxes receive the CVTextObject that the TXO parsing stored under the shape's object
 * id.
 */
package com.tf.cvchart.filter;

import com.tf.cvchart.doc.MSODrawingContainer;
import com.tf.drawing.ChildBounds;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IClientBounds;
import com.tf.drawing.IDrawingContainer;
import com.tf.drawing.IShape;
import com.tf.drawing.OptManager;
import com.tf.drawing.RatioBounds;
import com.tf.drawing.filter.MContainer;
import com.tf.drawing.filter.MRecord;
import com.tf.drawing.filter.RecordConverter;
import com.tf.drawing.filter.record.MsofbtAnchor;
import com.tf.drawing.filter.record.MsofbtClientAnchor;
import com.tf.drawing.filter.record.MsofbtExOPT;
import com.tf.drawing.filter.record.MsofbtOPT;
import com.tf.drawing.filter.record.MsofbtSp;
import com.tf.drawing.util.DrawingUtil;
import com.tf.spreadsheet.doc.CVChildBounds;
import com.tf.spreadsheet.doc.CVTextObject;
import com.tf.spreadsheet.doc.IShapeKeys;
import com.tf.spreadsheet.filter.CVBaseFilterUtility;
import com.seltatec.io.DocumentSession;

import java.awt.Rectangle;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class EscherRecordHelper extends RecordConverter {

    private IDrawingContainer sheet;
    private MSODrawingContainer dgContainer;
    private MSODrawingContainer.ObjectMap objectMap;

    public EscherRecordHelper(DocumentSession session, IDrawingContainer sheet, MSODrawingContainer dgContainer) {
        super(session);
        this.sheet = sheet;
        this.dgContainer = dgContainer;
        this.objectMap = dgContainer.getObjectMap();
    }

    @Override
    public final IShape createShapeInstance(MContainer container) {
        IShape shape = null;
        // 61450 = 0xF00A, the Sp record
        MsofbtSp sp = (MsofbtSp) container.searchRecord(61450);

        // When the Sp record is not a shape, no shape is created and null is returned.
        if (sp.isShape()) {
            int shapeType = sp.getShapeType();
            shape = sheet.create(shapeType, false, false);
            
            int spid = (int) sp.getSPID();

            // The object id is derived from the shape id through the drawing group container, and
            // it links the shape to the OBJ and TXO data.
            int objectID = CVBaseFilterUtility.getObjectID(dgContainer.getDrawingGroupContainer(), spid);
            shape.put(IShapeKeys.KEY_OBJ_ID, objectID);

            // This is the ObjData stored while OBJ records were read. It can be null when no
            // object has this id.
            com.tf.spreadsheet.doc.ObjData objData = objectMap.getGraphicObjectMap().get(objectID);
            shape.put(IShapeKeys.KEY_OBJ_DATA, objData);

            boolean isOleShape = sp.isOleShape();
            shape.put(IShapeKeys.KEY_OLE_BOOL, isOleShape);
        }
        return shape;
    }

    @Override
    public final IClientBounds createBounds(MsofbtAnchor anchor, IShape shape) {
        final ByteBuffer bb = ByteBuffer.wrap(anchor.m_anchor);
        bb.order(ByteOrder.LITTLE_ENDIAN);

        IClientBounds clientBounds;
        // A client anchor is read as 9 shorts, of which the 2nd, 4th, 6th and 8th are kept. Each
        // is divided by 4000 to give a ratio, so a left of 1000 becomes 0.25.
        if (anchor instanceof MsofbtClientAnchor) {
            bb.getShort();
            short left = bb.getShort();
            bb.getShort();
            short top = bb.getShort();
            bb.getShort();
            short right = bb.getShort();
            bb.getShort();
            short bottom = bb.getShort();
            bb.getShort();
            RatioBounds bounds = new RatioBounds();
            bounds.setLeft(left / 4000d);
            bounds.setTop(top / 4000d);
            bounds.setRight(right / 4000d);
            bounds.setBottom(bottom / 4000d);
            clientBounds = new ChildBounds(bounds);
        } else {
            //child anchor
            int anchorX1 = bb.getInt();
            int anchorY1 = bb.getInt();
            int anchorX2 = bb.getInt();
            int anchorY2 = bb.getInt();

            int width = anchorX2 - anchorX1 - 0;
            int height = anchorY2 - anchorY1 - 0;

            Rectangle anchorRectangle = new Rectangle(anchorX1, anchorY1, width, height);

            // Group shapes store the rectangle as group bounds, and all other shapes store it as
            // rotated bounds.
            if (shape instanceof GroupShape) {
                shape.put(IShapeKeys.KEY_GROUP_BOUNDS, anchorRectangle);
            } else {
                shape.put(IShapeKeys.KEY_ROTATED_BOUNDS, anchorRectangle);
            }
            clientBounds = new CVChildBounds(anchorRectangle);

        }
        return clientBounds;
    }

    @Override
    public final void convertChildBounds(IShape shape, IClientBounds clientBounds) {
        // Both bounds must be CVChildBounds, which means both came from the child-anchor branch of
        // createBounds. Any other type throws ClassCastException.
        Rectangle clientBound = ((CVChildBounds) clientBounds).toRectangle();

        Rectangle shapeBounds = ((CVChildBounds) shape.getBounds()).toRectangle();
        RatioBounds ratioBounds = DrawingUtil.createRatioBounds(clientBound, shapeBounds);
        shape.setBounds(new ChildBounds(ratioBounds));
    }

    @Override
    public final void convertData(MRecord record, IShape shape) {
    }

    @Override
    public final void convertOpt(MsofbtOPT opt, IShape shape) {
        // The lock is set only for shape type 75 when OptManager reports -1; any other value
        // leaves the shape unchanged. The base conversion always runs afterwards.
        if (shape.getShapeType() == 75 && OptManager.getLockAspectRatioFlag(opt) == -1) {
            shape.setLockAspectRatio(true);
        }
        super.convertOpt(opt, shape);
    }

    @Override
    public final void convertExOpt(MsofbtExOPT exOpt, IShape shape) {
    // do not support the ExOpt.
    }

    @Override
    public final void convertTextbox(MRecord s2dwRoot, IShape shape) {
        // When no text object is stored for the shape's object id, the shape gets no client text
        // box.
        int id = CVBaseFilterUtility.getObjectID(dgContainer.getDrawingGroupContainer(), shape);
        CVTextObject textObj = objectMap.getTextObject(id);

        if (textObj != null) {
            shape.setClientTextbox(textObj);
        }
    }
}

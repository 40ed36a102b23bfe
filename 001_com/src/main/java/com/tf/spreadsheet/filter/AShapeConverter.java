/*
 * Adapts the shared shape converter to spreadsheet drawings by overriding how group headers,
 * client records, bounds records and shape counts are built. A shape's rectangle is resolved
 * recursively: a child shape's ChildBounds are mapped into its container's rectangle, and a
 * top-level shape uses the rectangle stored under KEY_GROUP_BOUNDS. createGroupHeader assembles a
 * group container from createGroupBounds, a group MsofbtSp, an MsofbtOPT, createBounds and a
 * closing empty atom. createGroupBounds writes through the instance fields an and m_offset, so the
 * write helpers only work after it has set both.
 */
package com.tf.spreadsheet.filter;

import com.tf.drawing.ChildBounds;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IClientData;
import com.tf.drawing.IDrawingContainer;
import com.tf.drawing.IDrawingGroupContainer;
import com.tf.drawing.IShape;
import com.tf.drawing.filter.DFUtil;
import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MContainer;
import com.tf.drawing.filter.MHeader;
import com.tf.drawing.filter.MRecord;
import com.tf.drawing.filter.ex.ShapeConverter;
import com.tf.drawing.filter.record.MsofbtOPT;
import com.tf.drawing.filter.record.MsofbtSp;
import com.tf.drawing.filter.record.MsofbtSpgr;
import com.tf.spreadsheet.doc.IShapeKeys;
import com.seltatec.io.DocumentSession;

import java.awt.Rectangle;

/**
 * Excel 형식으로 Shape을 사용하기 위한 컨버터.
 * 
 */
public class AShapeConverter extends ShapeConverter 
{
    /*
     * Creates new AShapeConverter
     */
    public AShapeConverter(DocumentSession session) 
    {
        super(session);
    }

    /**
     * Returns the bounds of shape's parent
     */
    protected final Rectangle getParentBounds(IShape shape) {
        Rectangle bounds = null;
        // The container is cast to IShape, so a child shape here must sit inside a shape
        // container; nested children recurse upward until a non-child ancestor is reached.
        IShape parent = (IShape) shape.getContainer();

        // A nested parent needs its own parent's rectangle first, because its ChildBounds are
        // converted relative to that rectangle.
        if (parent.isChild()) {
            Rectangle parentBounds = getParentBounds(parent);
            ChildBounds childBounds = (ChildBounds) parent.getBounds();
            bounds = childBounds.toRectangle(parentBounds);
        } else {
            bounds = (Rectangle) parent.get(IShapeKeys.KEY_GROUP_BOUNDS);
        }
        return bounds;
    }

    /**
     * 그룹 shape 의 bounds 를 MsofbtSpgr 레코드로 만든다.
     */
    @Override
    protected MsofbtSpgr createGroupBounds(GroupShape shape) {
        // The write helpers advance m_offset, so without this reset a second call would start at
        // 16 and index past the new 16-byte buffer.
        m_offset = 0;
        MsofbtSpgr rec = (MsofbtSpgr) DFUtil.createRecord(61449, getDocumentSession());
        Rectangle bounds = getBounds(shape);
        int left = bounds.x;
        int top = bounds.y;
        // Right and bottom are stored as edges, not sizes: x=10 and width=30 give right=40.
        int right = bounds.x + bounds.width;
        int bottom = bounds.y + bounds.height;
        // Four ints of four bytes each fill exactly these 16 bytes, matching setRecordLength(16)
        // below.
        an = new byte[16];
        write(left);
        write(top);
        write(right);
        write(bottom);
        rec.setRecordLength(16);
        rec.m_anchor = an;
        return rec;
    }

    /**
     * textbox 와 clientAnchor 를 가진 shape 의 bounds 자체를 가져온다.
     */
    public static final Rectangle getBounds(IShape shape) {
        Rectangle bounds = null;
        // Same recursion as getParentBounds but starting at the shape itself; it is static, so it
        // needs no converter state.
        if (shape.isChild()) {
            Rectangle parentBounds = getBounds((IShape) shape.getContainer());
            ChildBounds childBounds = (ChildBounds) shape.getBounds();
            bounds = childBounds.toRectangle(parentBounds);
        } else {
            bounds = (Rectangle) shape.get(IShapeKeys.KEY_GROUP_BOUNDS);
        }
        return bounds;
    }

    /**
     * an 에 다음으로 쓸 위치.
     */
    protected int m_offset;

    /** anchor 데이터를 쓰는 바이트 어레이 */
    protected byte[] an;

    /**
     * an 에 데이터를 little endian 으로 쓴다.
     */
    protected void write(short data) {
        // The low byte goes first; the byte cast keeps only the low 8 bits, so 0x1234 is written
        // as 0x34 then 0x12.
        an[m_offset++] = (byte) data;
        an[m_offset++] = (byte) (data >> 8);
    }

    /**
     * an 에 데이터를 little endian 으로 쓴다.
     */
    protected void write(int data) {
        // For example 300 (0x12C) is written as 2C 01 00 00, and m_offset advances by 4.
        an[m_offset++] = (byte) data;
        an[m_offset++] = (byte) (data >> 8);
        an[m_offset++] = (byte) (data >> 16);
        an[m_offset++] = (byte) (data >> 24);
    }

    /**
     * TextBox 보존용 데이터원을 만든다.
     */
    @Override
    public MRecord createClientTextbox(IShape shape) {
        MRecord rec;
        // A shape without a textbox gets no record at all; otherwise an empty record with length 0
        // is returned.
        if (shape.getClientTextbox() == null) {
            rec = null;
        } else {
            rec = DFUtil.createRecord(61453, getDocumentSession());
            rec.setRecordLength(0);
        }
        return rec;
    }

    /**
     * ClientData 보존용 데이터원을 만든다.
     */
    @Override
    public MRecord createClientData(IShape shape) {
        // Anchor 보존용 데이터원.
        IClientData clientAnchor = shape.getClientData();
        MRecord rec;

        // Unlike the textbox record, this record is always created; its length is forced to 0 only
        // when the shape has no client data.
        rec = DFUtil.createRecord(61457, getDocumentSession());
        // 데이터가 없으면 빈 레코드로 둔다.
        if (clientAnchor == null) {
            rec.setRecordLength(0);
        }
        return rec;
    }

    /**
     * IShape -> MsofbtSp
     */
    @Override
    public MsofbtSp createSp(IShape shape) {
        MsofbtSp rec = super.createSp(shape);
        Object ole = shape.get(IShapeKeys.KEY_OLE_BOOL);
        // Only an exact Boolean.TRUE sets the 0x10 bit; OR keeps the flags already set by the
        // superclass.
        if (ole != null && ole.equals(Boolean.TRUE)) {
            rec.grfPersistent |= 0x10L;
        }
        return rec;
    }

    /**
     * 그룹 shape 의 헤더 컨테이너를 만든다.
     */
    @Override
    protected MContainer createGroupHeader(GroupShape shape,
            IDrawingContainer cont, boolean isTopLevel) {
        // Sp container
        MContainer ret = (MContainer) DFUtil.createRecord(
                61444, getDocumentSession());

        // Bounds
        ret.addChild(createGroupBounds(shape));
        // Shape Group
        MsofbtSp rec = (MsofbtSp) DFUtil.createRecord(61450, getDocumentSession());
        rec.spid = shape.getShapeID();
        // Top-level groups get 0x201; nested groups also get 0x2, giving 0x203.
        rec.grfPersistent = 0x201;
        if (isTopLevel == false) {
            rec.grfPersistent |= 0x2;
        }

        ret.addChild(rec);
        MsofbtOPT opt = (MsofbtOPT)DFUtil.createRecord(61451, getDocumentSession());
        // 127 번 속성: 그룹 잠금 관련 boolean 속성
        opt.getAttrValue(127L);
        opt.setAttrValue(127, 0x40004L);
        ret.addChild(opt);

        ret.addChild(createBounds(shape));
        // Closes the header with an atom that has only a header and zero length.
        ret.addChild(new MAtom(new MHeader(0x0, 0x0, 0xF011, 0)));

        return ret;
    }

    /**
     * 변환 모드를 돌려준다.
     */
    @Override
    public int  getMode() {
        return 1;
    }

    /**
     * bounds 레코드는 만들지 않는다.
     */
    @Override
    protected MRecord createBounds(IShape sh) {
        // Returns null for every shape, so group bounds in this converter come only from
        // createGroupBounds.
        return null;
    }

    /**
     * 저장된 shape 의 개수를 돌려준다.
     */
    @Override
    public int getShapeCount(IDrawingGroupContainer drg) {
        // The count comes from the drawing ID map's saved count rather than from walking the
        // shapes.
        return drg.getDrawingIDMap().getSavedShapeCount();
    }
}

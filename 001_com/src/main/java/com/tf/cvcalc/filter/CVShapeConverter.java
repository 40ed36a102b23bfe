/*
 * Builds the drawing records written for spreadsheet shapes: option tables, anchors, client text
 * box and client data records, and group headers. Anchors are serialized by createBounds and
 * createGroupBounds into the inherited byte buffer an, which the two write overloads fill
 * little-endian while advancing m_offset. Each of those methods resets m_offset and allocates a
 * fresh buffer before writing, so write calls are valid only after that setup. createGroupHeader
 * chains these pieces into one container: group bounds, a shape record, an option table, an anchor
 * and an empty client-data atom.
 */
package com.tf.cvcalc.filter;

import com.tf.cvcalc.doc.CVCalcChartDoc;
import com.tf.cvcalc.doc.CVHostControlShape;
import com.tf.cvcalc.doc.CVRCBounds;
import com.tf.cvcalc.doc.CVShapeBounds;
import com.tf.drawing.ChildBounds;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IClientBounds;
import com.tf.drawing.IClientData;
import com.tf.drawing.IDrawingContainer;
import com.tf.drawing.IDrawingGroupContainer;
import com.tf.drawing.IShape;
import com.tf.drawing.filter.DFUtil;
import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MContainer;
import com.tf.drawing.filter.MHeader;
import com.tf.drawing.filter.MRecord;
import com.tf.drawing.filter.record.MsofbtAnchor;
import com.tf.drawing.filter.record.MsofbtChildAnchor;
import com.tf.drawing.filter.record.MsofbtClientAnchor;
import com.tf.drawing.filter.record.MsofbtOPT;
import com.tf.drawing.filter.record.MsofbtSp;
import com.tf.drawing.filter.record.MsofbtSpgr;
import com.tf.drawing.util.FlagSet;
import com.tf.spreadsheet.doc.IShapeKeys;
import com.tf.spreadsheet.filter.AShapeConverter;
import com.seltatec.io.DocumentSession;

import java.awt.Rectangle;

public final class CVShapeConverter extends AShapeConverter {

  public CVShapeConverter(DocumentSession dFSession) {
    super(dFSession);
  }

  /**
   * Starts from the base option table. It adds flags only for shape type 201 hosting a
   * CVCalcChartDoc, sets two fixed attributes for type 202, and leaves every other type unchanged.
   */
  public final MsofbtOPT createOPT(IShape shape) {
    MsofbtOPT msofbtopt = super.createOPT(shape);
    if (shape.getShapeType() == 201) {

      CVHostControlShape ocShape = (CVHostControlShape) shape;
      Object obj = ocShape.getHostObj();
      if (obj instanceof CVCalcChartDoc) {
        int locVal = (int) msofbtopt.getAttrValue(127);
        // A stored value of -1 is treated as unset and replaced by 0 before the flag is turned on.
        // The re-read on the next line already holds a real value, so it needs no such check.
        msofbtopt.setAttrValue(127, FlagSet.setFlagState(locVal == -1 ? 0 : locVal, 2, true));
        locVal = (int) msofbtopt.getAttrValue(127);
        msofbtopt.setAttrValue(127, FlagSet.setFlagState(locVal, 8, true));
        locVal = (int) msofbtopt.getAttrValue(447);
        msofbtopt.setAttrValue(447, FlagSet.setFlagState(locVal == -1 ? 0 : locVal, 4, true));
        locVal = (int) msofbtopt.getAttrValue(511);
        msofbtopt.setAttrValue(511, FlagSet.setFlagState(locVal == -1 ? 0 : locVal, 3, true));
      }
    }
    else if (shape.getShapeType() == 202) {
      msofbtopt.setAttrValue(128, 23875272L);
      msofbtopt.setAttrValue(139, 2L);
    }
    return msofbtopt;
  }

  /**
   * Shapes inside a group get a 16-byte child anchor of four ints; all others get an 18-byte
   * client anchor of nine shorts. nRecordSize always matches the number of bytes written.
   */
  public final MRecord createBounds(IShape shape) {
    m_offset = 0;
    MsofbtAnchor msofbtanchor = null;
    short positionFlag = 0;
    short col1 = 0, row1 = 0, col2 = 0, row2 = 0;
    short dX1 = 0, dY1 = 0, dX2 = 0, dY2 = 0;
    int nRecordSize = 18;

    if (shape.isChild()) {
      MsofbtChildAnchor childAnchor = (MsofbtChildAnchor) DFUtil.createRecord(61455, getDocumentSession());
      Rectangle bounds = (Rectangle) shape.get(IShapeKeys.KEY_ROTATED_BOUNDS);
      if (bounds == null) {
        // Without stored rotated bounds, the child bounds are resolved against the parent's bounds
        // to get a plain rectangle.
        bounds = ((ChildBounds) shape.getBounds()).toRectangle(getParentBounds(shape));
      }
      int x1 = bounds.x;
      int y1 = bounds.y;
      // Corners, not sizes, are written: x=10 with width=30 gives x2=40.
      int x2 = bounds.x + bounds.width;
      int y2 = bounds.y + bounds.height;
      an = new byte[16];
      write(x1);
      write(y1);
      write(x2);
      write(y2);
      nRecordSize = 16;
      msofbtanchor = childAnchor;
    } else {
      msofbtanchor = (MsofbtClientAnchor) DFUtil.createRecord(61456, getDocumentSession());
      IClientBounds clientBounds = (CVShapeBounds) shape.get(IShapeKeys.KEY_ROTATED_BOUNDS);
      if (clientBounds == null) {
        clientBounds = shape.getBounds();
      }

      Integer flags = (Integer) shape.get(IShapeKeys.KEY_SHAPE_LOCATION);
      // A missing location flag is written as 0.
      positionFlag = flags != null ? flags.shortValue() : 0;

      // bounds other than CVShapeBounds are written as all zero
      if (clientBounds instanceof CVShapeBounds) {
        CVRCBounds rcBounds = ((CVShapeBounds) clientBounds).getRcBounds();
        col1 = (short) rcBounds.col1;
        dX1 = rcBounds.colOffset1;
        row1 = (short) rcBounds.row1;
        dY1 = rcBounds.rowOffset1;
        col2 = (short) rcBounds.col2;
        dX2 = rcBounds.colOffset2;
        row2 = (short) rcBounds.row2;
        dY2 = rcBounds.rowOffset2;
      }

      an = new byte[18];

      // The order is fixed: the flag, then column, offset, row and offset for the first corner,
      // then the same for the second, giving 9 shorts and 18 bytes.
      write(positionFlag);
      write(col1);
      write(dX1);
      write(row1);
      write(dY1);
      write(col2);
      write(dX2);
      write(row2);
      write(dY2);
    }
    msofbtanchor.setRecordLength(nRecordSize);
    msofbtanchor.m_anchor = an;

    return msofbtanchor;
  }

  /**
   * Uses the same layout as the child anchor, four ints holding the group's corners for 16 bytes.
   */
  protected final MsofbtSpgr createGroupBounds(GroupShape shape) {
    m_offset = 0;
    MsofbtSpgr spgr = (MsofbtSpgr) DFUtil.createRecord(61449, getDocumentSession());
    Rectangle bounds = getBounds(shape);
    int x1 = bounds.x;
    int y1 = bounds.y;
    int x2 = bounds.x + bounds.width;
    int y2 = bounds.y + bounds.height;

    an = new byte[16];
    write(x1);
    write(y1);
    write(x2);
    write(y2);
    spgr.setRecordLength(16L);
    spgr.m_anchor = an;

    return spgr;
  }

  // little-endian writes into the anchor buffer
  protected final void write(short val) {
    // For example, 0x0102 stores 0x02 then 0x01, and m_offset advances by 2. Writing past the end
    // of the buffer throws ArrayIndexOutOfBoundsException.
    an[m_offset++] = (byte) val;
    an[m_offset++] = (byte) (val >> 8);
  }

  protected final void write(int val) {
    // The low byte comes first, so 0x01020304 stores 04 03 02 01.
    an[m_offset++] = (byte) val;
    an[m_offset++] = (byte) (val >> 8);
    an[m_offset++] = (byte) (val >> 16);
    an[m_offset++] = (byte) (val >> 24);
  }

  public final MRecord createClientTextbox(IShape shape) {
    // TODO should process for IChartChild?
    if (shape.getClientTextbox() == null)
      return null;
    // Only the presence of a text box matters here; the record carries no content and has length
    // 0.
    MRecord msofbtclienttextbox = DFUtil.createRecord(61453, getDocumentSession());
    msofbtclienttextbox.setRecordLength(0);
    return msofbtclienttextbox;
  }

  public final MRecord createClientData(IShape shape) {
    IClientData iclientdata = shape.getClientData();
    MRecord msofbtclientdata = DFUtil.createRecord(61457, getDocumentSession());
    // The length is forced to 0 only when the shape has no client data; otherwise the created
    // record is returned as is.
    if (iclientdata == null) {
      msofbtclientdata.setRecordLength(0);
    }
    return msofbtclientdata;
  }

  public final int getShapeCount(IDrawingGroupContainer dgc) {
    return super.getShapeCount(dgc);
  }

  public final MsofbtSp createSp(IShape shape) {
    MsofbtSp msofbtsp = super.createSp(shape);
    Object obj = shape.get(IShapeKeys.KEY_OLE_BOOL);
    // TODO : need more careful review!
    if (obj != null && obj.equals(new Boolean(true))) {
      // Bit 0x10 is added only when KEY_OLE_BOOL holds Boolean true; null or false leaves the base
      // flags.
      msofbtsp.grfPersistent |= 0x10L;
    }
    return msofbtsp;
  }

  protected final MContainer createGroupHeader(GroupShape groupshape, IDrawingContainer dac, boolean bChart) {
    // Children are appended in write order: group bounds, shape record, option table, anchor, then
    // the client-data atom with length 0.
    MContainer group = (MContainer) DFUtil.createRecord(61444, getDocumentSession());

    MsofbtSpgr spgr = createGroupBounds(groupshape);
    group.addChild(spgr);

    MsofbtSp sp = (MsofbtSp) DFUtil.createRecord(61450, getDocumentSession());
    sp.spid = groupshape.getShapeID();
    // The base flags are 1 | 0x200 (513); non-chart groups also get 0x2, giving 515.
    sp.grfPersistent = 1 | 0x200;
    if (!bChart) {
      sp.grfPersistent |= 0x2; // embedded chart need??
    }

    group.addChild(sp);

    MsofbtOPT opt = (MsofbtOPT) DFUtil.createRecord(61451, getDocumentSession());
    long x = opt.getAttrValue(0x7f);
    x = 262144 | 4;
    opt.setAttrValue(0x7f, x);
    group.addChild(opt);

    // createBounds resets m_offset and assigns a new buffer, so the group-bounds record built
    // earlier keeps its own array.
    group.addChild(createBounds(groupshape));
    group.addChild(new MAtom(new MHeader(0, 0, 61457, 0L)));
    return group;
  }

  /**
   * Returns the constant 1 on every call.
   */
  public final int getMode() {
    return 1;
  }
}

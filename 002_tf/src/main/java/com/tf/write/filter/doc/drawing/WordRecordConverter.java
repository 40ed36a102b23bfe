/*
 * Turns drawing records from a Word binary document into shape bounds and the position and
 * extra-format properties stored on an IShape. A 4-byte anchor names an FSPA entry that the
 * ShapeDocument resolves, while a 16-byte anchor carries the rectangle itself. convertExOpt builds
 * the PositionFormat from the shape's option properties; if it has run before createBounds, the
 * FSPA defaults are not applied. convertAnchor calls createBounds and then reads MSO_POSITION, so
 * the shape needs a PositionFormat by then. convertAnchorTemp does the same FSPA work in one
 * static step when an FSPA is already in hand.
 */
package com.tf.write.filter.doc.drawing;

import com.tf.drawing.ChildBounds;
import com.tf.drawing.IClientBounds;
import com.tf.drawing.IShape;
import com.tf.drawing.RectangularBounds;
import com.tf.drawing.filter.Fopte;
import com.tf.drawing.filter.MRecord;
import com.tf.drawing.filter.RecordConverter;
import com.tf.drawing.filter.record.MsofbtAnchor;
import com.tf.drawing.filter.record.MsofbtExOPT;
import com.tf.drawing.util.DrawingUtil;
import com.tf.write.drawing.ExtraFormat;
import com.tf.write.drawing.PositionFormat;
import com.tf.write.drawing.WordDrawingConstants;
import com.tf.write.filter.JDebug;
import com.tf.write.filter.doc.ShapeDocument;
import com.tf.write.filter.doc.Util;
import com.tf.write.filter.doc.structure.FSPA;
import com.tf.write.filter.xmlmodel.Struct;
import com.seltatec.io.DocumentSession;

import java.awt.Rectangle;

public final class WordRecordConverter extends RecordConverter implements WordDrawingConstants {
    /**
     * Resolves the FSPA entries that 4-byte anchors refer to; used only by createBounds.
     */
    private ShapeDocument _shapeDoc = null;
    
    public WordRecordConverter(ShapeDocument shapeDoc, DocumentSession ds) {
        super(ds);
        _shapeDoc = shapeDoc;
    }
    
    /**
     * Builds bounds from the anchor, then corrects them against the position format. This expects
     * MSO_POSITION to be set: the 4-byte path sets it when absent, but the 16-byte path relies on
     * an earlier convertExOpt call.
     */
    public final void convertAnchor(MsofbtAnchor anchor, IShape shape) {
        RectangularBounds bounds = (RectangularBounds) createBounds(anchor, shape);
        PositionFormat positionFmt = (PositionFormat) shape.get(MSO_POSITION);
        
        // When the horizontal position is 1 and no horizontal relative is defined, the horizontal
        // position entry is dropped and x is reset to 0. The vertical axis is checked only if the
        // horizontal test fails, so at most one axis is changed per call.
        if (positionFmt.getPosHorz() == 1 &&
                !positionFmt.isDefined(PositionFormat.POSITION_HORIZONTAL_RELATIVE)) {
            positionFmt.remove(PositionFormat.POSITION_HORIZONTAL);
            bounds.setX(0);
        } else if (positionFmt.getPosVert() == 1 && 
                    !positionFmt.isDefined(PositionFormat.POSITION_VERTICAL_RELATIVE)) {
            positionFmt.remove(PositionFormat.POSITION_VERTICAL);
            bounds.setY(0);
        }
        shape.setBounds(bounds);
    }
    
    /**
     * Decodes the anchor according to its byte length. The returned RectangularBounds stays empty
     * for an unknown length, or when the FSPA lookup fails.
     */
    public final IClientBounds createBounds(MsofbtAnchor anchor, IShape shape) {
        Struct struct = new Struct(anchor.m_anchor);
        RectangularBounds bounds = new RectangularBounds();

        switch (anchor.m_anchor.length) {
            // DOC anchor's length is 4 byte 
            case 4:
                // The 32-bit value is an FSPA reference, matched together with the shape ID; a
                // null result leaves bounds and properties unchanged.
                FSPA fspa = _shapeDoc.getValidFSPA((int)struct.getUINT32At(0), (int) shape.getShapeID());
                
                if (fspa != null) {
                    // Records whether the FSPA flags the shape as part of a header or footer.
                    shape.put(HDR, new Boolean(Util.isONOrOFF(fspa._fHdr)));
                    bounds.setX(fspa._xaLeft);
                    bounds.setY(fspa._yaTop);
                    bounds.setWidth(fspa.get_width());
                    bounds.setHeight(fspa.get_height());
                    
                    // Default positioning is added only if convertExOpt has not already set one.
                    // Both axes are set to 0, with the relative anchors taken from the FSPA's bx
                    // and by.
                    if(shape.get(MSO_POSITION) == null) {
                        IShape.Key key = MSO_POSITION;

                        PositionFormat posFormat = (PositionFormat)shape.get(MSO_POSITION);
                        if (posFormat == null) {
                            posFormat = new PositionFormat();
                        }
                        posFormat.setPosHorz(0);
                        posFormat.setPosHorzRelative(fspa.get_bx());
                        
                        posFormat.setPosVert(0);
                        posFormat.setPosVertRelative(fspa.get_by());
                        shape.put(key, posFormat);
                    }
                   
                    // Wrap, anchor lock and below-text flags come from the FSPA.
                    ExtraFormat exformat = readExtraFormat(fspa, shape);
                    shape.put(EXTRA_ATTRI, exformat);
                }
                break;
                
            // 16-byte anchor holds left, top, right and bottom
            case 16:
                // Edges are unsigned 32-bit values cast to int. Example: left 100, top 200, right
                // 400, bottom 260 gives x 100, y 200, width 300 and height 60.
                int l, t, r, b;
                l = (int)struct.getUINT32At(0);
                t = (int)struct.getUINT32At(4);
                r = (int)struct.getUINT32At(8);
                b = (int)struct.getUINT32At(12);
                bounds.setX(l);
                bounds.setY(t);
                bounds.setWidth(r - l);
                bounds.setHeight(b - t);
                // No FSPA is available here, so only the absolute flag and the below-text flag are
                // set.
                ExtraFormat exformat = readExtraFormat(null, shape);
                shape.put(EXTRA_ATTRI, exformat);
                break;
 
            default :
                // An unexpected anchor length raises an assertion only in debug builds; otherwise
                // empty bounds are returned silently.
                if (JDebug.DEBUG) {
                    JDebug.ASSERT(false,"anchor 속성이 올바르지 않습니다.",true);
                }
        }
        
        return bounds;
    }
    
    public final void convertData(MRecord xmodel, IShape sp) {
    }
    
    /**
     * Always marks the position as absolute. Anchor lock and wrap settings are copied only when an
     * FSPA is given, and below-text mirrors the shape's behind-document state.
     */
    private static ExtraFormat readExtraFormat(FSPA fspa, IShape shape)
    {
        ExtraFormat exFmt = new ExtraFormat();
        exFmt.setPositionAbsolute(true);
        
        if(fspa != null)
        {
            exFmt.setAnchorlock(Util.isONOrOFF(fspa._fAnchorLock));
            exFmt.setWrapType(fspa.get_wr());
            exFmt.setWrapSide(fspa.get_wrk());
        }
        
        exFmt.setBelowText(shape.isBehindDocument());
        return exFmt;
    }
    
    public final void convertTextbox(MRecord data, IShape shape)
    {
    }
    
    /**
     * Replaces any existing MSO_POSITION with a fresh PositionFormat built from the option record.
     * A null record leaves the shape untouched.
     */
    public final void convertExOpt(MsofbtExOPT record, IShape sp)
    {
        if (record == null) {
            return;
        }
        
        PositionFormat posFmt = new PositionFormat();
        Fopte[] attr = record.getAttrArray();
        
        for (int i=0; i<attr.length; i++) {
            // Each recognised property ID triggers WordOptManager to read its value from the whole
            // record, not from attr[i]. IDs not listed leave the matching PositionFormat field
            // undefined.
            switch (attr[i].PID) {
                case 911:
                    posFmt.setPosHorz(WordOptManager.getPositionHorz(record));
                    break;
                case 912:
                    posFmt.setPosHorzRelative(WordOptManager.getPositionHorzRelative(record));
                    break;
                case 913:
                    posFmt.setPosVert(WordOptManager.getPositionVert(record));
                    break;
                case 914:
                    posFmt.setPosVertRelative(WordOptManager.getPositionVertRelative(record));
                    break;    
                case 959:
                    // A single property ID carries both the allow-overlap and allow-in-cell flags.
                    setFlag(posFmt, PositionFormat.ALLOW_OVERLAP, 
                            WordOptManager.isAllowOverlap(record));
                    setFlag(posFmt, PositionFormat.ALLOW_IN_CELL, 
                            WordOptManager.isAllowInCell(record));
                    break;
            }
        }
        sp.put(MSO_POSITION, posFmt);
    }
    
    /**
     * 그룹의 자식 Bound 값을 변환한다.
     *
     * @param sp 하나의 도형
     * @param parent 변환에 필요한 pasent Bounds
     */
    public final void convertChildBounds(IShape sp, IClientBounds parent) {
        // Both the parent bounds and the child's current bounds must be RectangularBounds. The
        // child's absolute rectangle is replaced by bounds expressed as a ratio of the parent.
        Rectangle pbnd = ((RectangularBounds)parent).toRectangle();
        Rectangle cbnd = ((RectangularBounds)sp.getBounds()).toRectangle();
        sp.setBounds(new ChildBounds(DrawingUtil.createRatioBounds(pbnd, cbnd)));
    }
    
    /**
     * Does what createBounds' 4-byte path, readExtraFormat and convertAnchor do together, but for
     * an FSPA the caller already has. fspa must be non-null because its fields are read directly.
     */
    public static void convertAnchorTemp(IShape shape, FSPA fspa)
    {
        RectangularBounds bounds = new RectangularBounds();
        
        shape.put(HDR, new Boolean(Util.isONOrOFF(fspa._fHdr)));
        bounds.setX(fspa._xaLeft);
        bounds.setY(fspa._yaTop);
        bounds.setWidth(fspa.get_width());
        bounds.setHeight(fspa.get_height());
        
        if(shape.get(MSO_POSITION) == null) {
            PositionFormat posFormat = new PositionFormat();
            posFormat.setPosHorz(0);
            posFormat.setPosHorzRelative(fspa.get_bx());
            
            posFormat.setPosVert(0);
            posFormat.setPosVertRelative(fspa.get_by());
            shape.put(MSO_POSITION, posFormat);
        }
       
        ExtraFormat exformat = new ExtraFormat();
        exformat.setPositionAbsolute(true);
        exformat.setAnchorlock(Util.isONOrOFF(fspa._fAnchorLock));
        exformat.setWrapType(fspa.get_wr());
        exformat.setWrapSide(fspa.get_wrk());
        exformat.setBelowText(shape.isBehindDocument());
        shape.put(EXTRA_ATTRI, exformat);
     
        // The position format is present at this point because the block above creates one when it
        // is missing.
        PositionFormat positionFmt = (PositionFormat) shape.get(MSO_POSITION);
        
        if (positionFmt.getPosHorz() == 1 &&
                !positionFmt.isDefined(PositionFormat.POSITION_HORIZONTAL_RELATIVE)) {
            positionFmt.remove(PositionFormat.POSITION_HORIZONTAL);
            bounds.setX(0);
        } else if (positionFmt.getPosVert() == 1 && 
                    !positionFmt.isDefined(PositionFormat.POSITION_VERTICAL_RELATIVE)) {
            positionFmt.remove(PositionFormat.POSITION_VERTICAL);
            bounds.setY(0);
        }
        shape.setBounds(bounds);
    }
}

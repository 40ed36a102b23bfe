/*
 * Applies the control words of a shape instruction group to the ImportShapeCapsule shared through
 * the IShapeDst. It sets bounds, relative position, wrapping, anchoring, shape ID and z-order, and
 * opens Dst_SHPTXT or Dst_SP for nested groups. When a DrawingAddableDst is supplied, a
 * ShapeDstHandler sees each control word first, and only unclaimed words reach the switches. On
 * close the shape is registered either with the reader's shape manager or with its container's
 * shape list.
 */
package com.tf.write.filter.rtf.destinations.drawingobject;

import com.tf.drawing.AutoShape;
import com.tf.drawing.GroupShape;
import com.tf.write.drawing.PositionFormat;
import com.tf.write.filter.Debug;
import com.tf.write.filter.drawing.Page;
import com.tf.write.filter.rtf.ControlWord;
import com.tf.write.filter.rtf.RTFReader;
import com.tf.write.filter.rtf.destinations.DrawingAddableDst;

public class Dst_SHPINST extends AbstractShapeControl {
    private IShapeDst shapeDst;
    private ShapeDstHandler shapeDstHandler = null;
    /**
     * Starts true so makeCompleteShape runs at most once per instance, on the first word the
     * handler claims while the capsule holds a GroupShape.
     */
    private boolean mustMakeCompleteShape = true; //group shape에서 하나의 자식 object를 끝낸후 완전한 shape을 만든다.

    public Dst_SHPINST(RTFReader reader, boolean isMainShape, final IShapeDst shapeDst) {
        super(reader, isMainShape, shapeDst.getShapeCapsule());
        this.shapeDst = shapeDst;
    }

    public Dst_SHPINST(RTFReader reader, boolean isMainShape, final IShapeDst shapeDst,
                       DrawingAddableDst drawingDst) {
        this(reader, isMainShape, shapeDst);
        // Only this constructor creates the handler; with the shorter one it stays null and both
        // delegation steps are skipped.
        shapeDstHandler = new ShapeDstHandler(reader, drawingDst, false);
    }

    /**
     * {@inheritDoc}
     */
    public void handleText(String text) {
    }

    /**
     * {@inheritDoc}
     */
    public boolean handleControlWord(ControlWord controlWord) {
        int controlID = controlWord.getKey();
        boolean returnValue = false;

        if (shapeDstHandler != null) {
            // The handler has first claim; once it consumes the word, the switch below is not
            // reached.
            returnValue = shapeDstHandler.handleControlWord(controlWord);

            if (returnValue) {
                // Group shapes are completed here, right after the handler's first claim, while
                // close completes only AutoShape instances.
                if (shapeCapsule.getShape() instanceof GroupShape && mustMakeCompleteShape) {
                    shapeCapsule.makeCompleteShape();
                    mustMakeCompleteShape = false;
                }

                return true;
            }
        }

        // Parameterless words set or remove horizontal and vertical relative positioning, lock the
        // anchor (1108), or hand the following group to a nested destination.
        switch (controlID) {
            case 1094 :
                shapeCapsule.getPositionFormat().setPosHorzRelative(2);
                return true;
            case 1095 :
                shapeCapsule.getPositionFormat().remove(PositionFormat.POSITION_HORIZONTAL_RELATIVE);
                return true;
            case 1096 :
                shapeCapsule.getPositionFormat().setPosHorzRelative(0);
                return true;
            case 1097 :
                shapeCapsule.getPositionFormat().setPosHorzRelative(1);
                return true;
            case 1098 :
                shapeCapsule.getPositionFormat().remove(PositionFormat.POSITION_VERTICAL_RELATIVE);
                return true;
            case 1099 :
                shapeCapsule.getPositionFormat().setPosVertRelative(0);
                return true;
            case 1100 :
                shapeCapsule.getPositionFormat().setPosVertRelative(1);
                return true;
            case 1101 :
                shapeCapsule.getPositionFormat().setPosVertRelative(2);
                return true;
            case 1108 :
                shapeCapsule.getExtraFormat().setAnchorlock(true);
                return true;
            case 1113 :
                Dst_SHPTXT shptxt = new Dst_SHPTXT(getReader(), shapeDst);
                getReader().changeDestination(shptxt);
                return true;
            case 1126:
            	Dst_SP spDst = new Dst_SP(getReader(), shapeDst);
            	getReader().changeDestination(spDst);
            	return true;
        }
        // Reached only for unmatched words, where returnValue is still false.
        return returnValue;
    }

    /**
     * {@inheritDoc}
     */
    public boolean handleControlWord(ControlWord controlWord, int value) {
        int controlID = controlWord.getKey();
        boolean returnValue = false;

        if (shapeDstHandler != null) {
            returnValue = shapeDstHandler.handleControlWord(controlWord);

            if (returnValue) {
                if (shapeCapsule.getShape() instanceof GroupShape && mustMakeCompleteShape) {
                    shapeCapsule.makeCompleteShape();
                    mustMakeCompleteShape = false;
                }

                return true;
            }

        }

        switch (controlID) {
            case 1093 : // shpbottom
                if (Debug.DEBUG) {
                    Debug.ASSERT(shapeCapsule.getBounds() != null,
                            "shpbottom이 나오기 전에 shptop이 나오므로 WordClinetBounds는 null이면 안된다!", true);
                }

                // Height is the bottom edge minus the Y stored earlier by case 1112, so that word
                // must come first; e.g. Y 100 and value 350 give height 250.
                shapeCapsule.getBounds().setHeight(value - shapeCapsule.getBounds().getY());
                return true;
            case 1107 :
                shapeCapsule.getShape().setShapeID(value);
                return true;
            case 1110 : // shpright
                if (Debug.DEBUG) {
                    Debug.ASSERT(shapeCapsule.getBounds() != null,
                            "shpright이 나오기 전에 shpleft이 나오므로 WordClinetBounds는 null이면 안된다!", true);
                }

                // Width is likewise the right edge minus the X stored by case 1106; e.g. X 40 and
                // value 190 give width 150.
                shapeCapsule.getBounds().setWidth(value - shapeCapsule.getBounds().getX());
                return true;
            case 1106 :
                shapeCapsule.getBounds().setX(value);
                return true;
            case 1112 :
                shapeCapsule.getBounds().setY(value);
                return true;
            case 1103 :
                // Exactly 1 clears isMainDocShape; 0 or any other value sets it.
                if (value == 1) {
                    isMainDocShape = false;
                }
                else {
                    isMainDocShape = true;
                }
                return true;
            case 1116 :
                // Kept for close, which passes it to the shape manager.
                this.zOrder = value;
                return true;
            case 1102 :
                if (value == 0) {
                    shapeCapsule.getExtraFormat().setBelowText(false);
                }
                else {
                    shapeCapsule.getExtraFormat().setBelowText(true);
                }
                return true;
            case 1114 :
                // Values 0 to 3 pass through unchanged; any other value leaves the wrap side as it
                // was, yet the word still counts as handled.
                switch (value) {
                    case 0 :
                        shapeCapsule.getExtraFormat().setWrapSide(0);
                        break;
                    case 1 :
                        shapeCapsule.getExtraFormat().setWrapSide(1);
                        break;
                    case 2 :
                        shapeCapsule.getExtraFormat().setWrapSide(2);
                        break;
                    case 3 :
                        shapeCapsule.getExtraFormat().setWrapSide(3);
                        break;
                }
                return true;
            case 1115 :
                // Values 1 to 5 map to wrap types 6, 1, 7, 2 and 5, so value 3 sets type 7; other
                // values change nothing but still return true.
                switch (value) {
                    case 1 :
                        shapeCapsule.getExtraFormat().setWrapType(6);
                        break;
                    case 2 :
                        shapeCapsule.getExtraFormat().setWrapType(1);
                        break;
                    case 3 :
                        shapeCapsule.getExtraFormat().setWrapType(7);
                        break;
                    case 4 :
                        shapeCapsule.getExtraFormat().setWrapType(2);
                        break;
                    case 5 :
                        shapeCapsule.getExtraFormat().setWrapType(5);
                        break;
                }
            	return true;
        }

        return returnValue;
    }

    public void handleUnicode(int value) {
    }

    public void close() {
        super.close();

        // Only AutoShape instances are completed here; GroupShape completion happens in
        // handleControlWord when a handler is present.
        if (shapeCapsule.getShape() instanceof AutoShape) {
            shapeCapsule.makeCompleteShape();
        }

        // Shapes whose drawing container is a Page go to the reader's shape manager with the
        // parsed z-order and a flag that is true outside headers; any other shape is appended to
        // its container's shape list.
        if ((shapeDst.getDrawingAddableDst().getDgContainer()) instanceof Page) {
            getReader().getShapeManager().addShape(shapeCapsule.getShape(), zOrder, !shapeDst.getDrawingAddableDst().isInHdr());
        }
        else {
            shapeCapsule.getShape().getContainer().getShapeList().add(shapeCapsule.getShape());
        }
    }
}

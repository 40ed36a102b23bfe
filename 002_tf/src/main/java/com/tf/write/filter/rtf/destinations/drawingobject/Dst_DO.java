/*
 * Builds one AutoShape from RTF drawing-object control words. The constructor creates the shape
 * and its ImportShapeCapsule and fetches the capsule's format objects once. The two
 * handleControlWord overloads then write shape type, position, arrowheads, text flow, line width
 * and bounds into those objects as keys arrive. Colour channels are only stored in int fields
 * while parsing and become MSOColor values in close(). Key 393 hands parsing to a Dst_DPTXBXTEXT
 * with this object as its parent, so that handler can reach this shape through IShapeDst.
 */
package com.tf.write.filter.rtf.destinations.drawingobject;

import com.tf.drawing.AutoShape;
import com.tf.drawing.FillFormat;
import com.tf.drawing.LineFormat;
import com.tf.drawing.MSOColor;
import com.tf.drawing.RectangularBounds;
import com.tf.drawing.TextFormat;
import com.tf.write.drawing.ExtraFormat;
import com.tf.write.drawing.PositionFormat;
import com.tf.write.drawing.WordDrawingConstants;
import com.tf.write.filter.Debug;
import com.tf.write.filter.rtf.ControlWord;
import com.tf.write.filter.rtf.RTFReader;
import com.tf.write.filter.rtf.destinations.Destination;
import com.tf.write.filter.rtf.destinations.DrawingAddableDst;
import com.tf.write.filter.xmlmodel.vml.V_textbox;
import com.tf.write.util.Converter;

import java.awt.Color;

/**
 * RTF shape header destination.
 */
public class Dst_DO extends Destination implements WordDrawingConstants, IShapeDst {

    /**
     * Fetched once from shpCapsule in the constructor; every handler writes its setting through
     * these fields rather than asking the capsule again.
     */
    private FillFormat fillFormat = null;
    private LineFormat lineFormat = null;
    private TextFormat textFormat = null;
    private RectangularBounds wordClientBounds = null;
    private PositionFormat positionFormat = null;
    private ExtraFormat extraFormat = null;
    /**
     * Set either by key 393 from the text box handler or later through setTextbox; it starts as
     * null.
     */
    private V_textbox textbox = null;

    /**
     * Enclosing destination given to the constructor; this class only hands it back through
     * getDrawingAddableDst.
     */
    private DrawingAddableDst drawingAddableDst;

    /**
     * Foreground fill colour channels, each filled by its own keyed parameter (362 red, 361 green,
     * 360 blue) and combined only in close(); any channel never sent stays 0.
     */
    private int dpfillfgcr = 0;
    private int dpfillfgcg = 0;
    private int dpfillfgcb = 0;

    /**
     * Background fill channels, filled by keys 357 (red), 356 (green) and 355 (blue), and written
     * as the fill's second colour in close().
     */
    private int dpfillbgcr = 0;
    private int dpfillbgcg = 0;
    private int dpfillbgcb = 0;

    /**
     * Line colour channels, filled by keys 370 (red), 369 (green) and 368 (blue), and applied to
     * lineFormat in close().
     */
    private int dplinecor = 0;
    private int dplinecog = 0;
    private int dplinecob = 0;

    private boolean isInLineShape;

	/** shape의 format들을 담고 있는 capsule */
	private ImportShapeCapsule shpCapsule;

	/** 이 destination이 만드는 shape */
    private AutoShape shape;
    
    /**
     * 생성자
     */
    public Dst_DO(RTFReader reader, DrawingAddableDst drawingDst, boolean isInline) {
        // The drawing destination and the inline flag are stored as given; the shape is always a
        // new AutoShape, independent of either.
        super(reader);
        this.drawingAddableDst = drawingDst;
        this.isInLineShape = isInline;

        // The capsule must exist before the format fields below are read, because each one comes
        // from a capsule getter.
        shape = new AutoShape();
        shpCapsule = new ImportShapeCapsule(shape);
        this.fillFormat = shpCapsule.getFillFormat();
        this.lineFormat = shpCapsule.getLineFormat();
        this.textFormat = shpCapsule.getTextFormat();
        this.wordClientBounds = shpCapsule.getBounds();
        this.positionFormat = shpCapsule.getPositionFormat();
        this.extraFormat = shpCapsule.getExtraFormat();
    }

    /**
     * Control word를 처리한다.
     * 
     * @return 이 control word를 자신이 처리하면 true, 자신이 처리하지 않으면 false를 반환한다.
     */
    public boolean handleControlWord(ControlWord cw) {
        // Keys without a parameter: each matched case changes exactly one setting on the shape or
        // a format object and reports true.
        int key = cw.getKey();
        boolean result = false;

        switch (key) {
        // Position (가로 기준)
        case 306: {
            // Keys 306, 307 and 308 set horizontal relativity to 2, 0 and 1; keys 309, 310 and 311
            // set vertical relativity to 0, 1 and 2.
            positionFormat.setPosHorzRelative(2);
            result = true;
            break;
        }
        case 307: {
            positionFormat.setPosHorzRelative(0);
            result = true;
            break;
        }
        case 308: {
            positionFormat.setPosHorzRelative(1);
            result = true;
            break;
        }
        // Position (세로 기준)
        case 309: {
            positionFormat.setPosVertRelative(0);
            result = true;
            break;
        }
        case 310: {
            positionFormat.setPosVertRelative(1);
            result = true;
            break;
        }
        case 311: {
            positionFormat.setPosVertRelative(2);
            result = true;
            break;
        }
        case 317: {
            extraFormat.setAnchorlock(true);
            result = true;
            break;
        }
        // Line format  ------------------------/////////////
        case 324: {
            // An arrowhead key is only expected once the shape type is 20, which key 367 sets;
            // otherwise only a debug assertion fires, and the arrowhead is still set.
            if (shape.getShapeType() != 20) {
                Debug.ASSERT(!Debug.DEBUG, "shape line type이 아닙니다.", true);
            }
            lineFormat.setEndArrowHead(1);
            result = true;
            break;
        }
        case 326: {
            // Keys 326, 333, 353, 367, 385, 386 and 391 each overwrite the shape type, so when
            // several arrive the last one wins.
            shape.setShapeType(19);
            result = true;
            break;
        }
        case 331: {
            if (shape.getShapeType() != 20) {
                Debug.ASSERT(!Debug.DEBUG, "shape line type이 아닙니다.", true);
            }
            lineFormat.setStartArrowHead(1);
            result = true;
            break;
        }
        case 333: {
            shape.setShapeType(41);
            result = true;
            break;
        }
        case 353: {
            shape.setShapeType(3);
            result = true;
            break;
        }
        case 367: {
            // line
            shape.setShapeType(20);
            result = true;
            break;
        }
        case 385: {
            shape.setShapeType(1);
            result = true;
            break;
        }
        case 386: {
            shape.setShapeType(2);
            result = true;
            break;
        }
        case 390: {
            // Keys 390, 394, 395, 396 and 397 each set the text flow type (2, 0, 4, 3 and 1); the
            // last one received wins.
            textFormat.setFlowType(2);
            result = true;
            break;
        }
        case 391: {
            shape.setShapeType(202);
            result = true;
            break;
        }
        case 393: {
        	// Passing this as the parent lets the text box handler reach this shape's capsule and
        	// its drawing destination through IShapeDst.
        	Dst_DPTXBXTEXT dptxbxtextHandler = new Dst_DPTXBXTEXT(getReader(), this);
            getReader().changeDestination(dptxbxtextHandler);
            // The text box is taken from the handler right after the reader has switched to it.
            this.textbox = dptxbxtextHandler.getTextBox();
            
        	result = true;
        	break;
        }
        case 394: {
            textFormat.setFlowType(0);
            result = true;
            break;
        }
        case 395: {
            textFormat.setFlowType(4);
            result = true;
            break;
        }
        case 396: {
            textFormat.setFlowType(3);
            result = true;
            break;
        }
        case 397: {
            textFormat.setFlowType(1);
            result = true;
            break;
        }

        // Unknown keys return false, so the reader can treat the control word as not handled here.
        default: {
            break;
        }
        } // end of switch

        return result;
    }

    /**
     * Parameter를 가진 control word를 처리한다.
     * 
     * @return 이 control word를 자신이 처리하면 true, 자신이 처리하지 않으면 false를 반환한다.
     */
    public boolean handleControlWord(ControlWord cw, int param) {
        // Keys with a numeric parameter: arrow sizes, colour channels, line width and bounds.
        boolean result = false;
        switch (cw.getKey()) {
        case 323: {
            // Arrow size parameters 1, 2 and 3 map to 0, 1 and 2; for example key 323 with param 2
            // calls setEndArrowLength(1).
            switch (param) {
            case 1: {
                lineFormat.setEndArrowLength(0);
                break;
            }
            case 2: {
                lineFormat.setEndArrowLength(1);
                break;
            }
            case 3: {
                lineFormat.setEndArrowLength(2);
                break;
            }
            default: {
                // Any other parameter leaves the line format unchanged, fires a debug assertion
                // and returns false at once instead of breaking to result = true.
                Debug.ASSERT(!Debug.DEBUG,
                        "shape line end arrow length의 값이 잘못되었습니다. (parameter : " + param + ")", true);
                return false;
            }
            }
            result = true;
            break;
        }
        case 325: {
            switch (param) {
            case 1: {
                lineFormat.setEndArrowWidth(0);
                break;
            }
            case 2: {
                lineFormat.setEndArrowWidth(1);
                break;
            }
            case 3: {
                lineFormat.setEndArrowWidth(2);
                break;
            }
            default: {
                Debug.ASSERT(!Debug.DEBUG,
                        "shape line end width 값이 잘못되었습니다. (parameter : " + param + ")", true);
                return false;
            }
            }
            result = true;
            break;
        }
        case 330: {
            switch (param) {
            case 1: {
                lineFormat.setStartArrowLength(0);
                break;
            }
            case 2: {
                lineFormat.setStartArrowLength(1);
                break;
            }
            case 3: {
                lineFormat.setStartArrowLength(2);
                break;
            }
            default: {
                Debug.ASSERT(!Debug.DEBUG,
                        "shape line start arrow length의 값이 잘못되었습니다. (parameter : " + param + ")", true);
                return false;
            }
            }
            result = true;
            break;
        }
        case 332: {
            switch (param) {
            case 1: {
                lineFormat.setStartArrowWidth(0);
                break;
            }
            case 2: {
                lineFormat.setStartArrowWidth(1);
                break;
            }
            case 3: {
                lineFormat.setStartArrowWidth(2);
                break;
            }
            default: {
                Debug.ASSERT(!Debug.DEBUG,
                        "shape line end width 값이 잘못되었습니다. (parameter : " + param + ")", true);
                return false;
            }
            }
            result = true;
            break;
        }
        // fill background color
        case 355: {
        	// Each colour key stores its raw parameter without a range check; for example keys
        	// 357=0, 356=128, 355=255 give a background of (0, 128, 255) once close() runs.
        	dpfillbgcb = param;
            result = true;
            break;
        }
        case 356: {
        	dpfillbgcg = param;
            result = true;
            break;
        }
        case 357: {
        	dpfillbgcr = param;
            result = true;
            break;
        }
        // fill foreground color
        case 360: {
        	dpfillfgcb = param;
            result = true;
            break;
        }
        case 361: {
        	dpfillfgcg = param;
            result = true;
            break;
        }
        case 362: {
        	dpfillfgcr = param;
            result = true;
            break;
        }
        // line color
        case 368: {
        	dplinecob = param;
            result = true;
            break;
        }
        case 369: {
        	dplinecog = param;
            result = true;
            break;
        }
        case 370: {
        	dplinecor = param;
            result = true;
            break;
        }
        case 379: {
            // The line width is not stored raw but passed through Converter.convert(0, param, 1)
            // first.
            lineFormat.setWidth(Converter.convert(0, param, 1));
            result = true;
            break;
        }
        // bounds
        case 398: {
            // Bounds keys 398, 399, 400 and 401 copy their parameter unchanged into x, width, y
            // and height.
            wordClientBounds.setX(param);
            result = true;
            break;
        }
        case 399: {
            wordClientBounds.setWidth(param);
            result = true;
            break;
        }
        case 400: {
            wordClientBounds.setY(param);
            result = true;
            break;
        }
        case 401: {
            wordClientBounds.setHeight(param);
            result = true;
            break;
        }
        }
        // Keys that match no case fall out of the switch and return false.
        return result;
    }

    /**
     * {@inheritDoc}
     */
    public void close() {
        // java.awt.Color throws IllegalArgumentException when a channel is outside 0 to 255, so an
        // out-of-range colour parameter fails here. With no colour keys at all, every channel is 0
        // and all three colours become black.
        fillFormat.setColor(new MSOColor(new Color(dpfillfgcr, dpfillfgcg, dpfillfgcb)));
        fillFormat.setSecondColor(new MSOColor(new Color(dpfillbgcr, dpfillbgcg, dpfillbgcb)));
        lineFormat.setColor(new MSOColor(new Color(dplinecor, dplinecog, dplinecob))); 
    }

    /**
     * Textbox를 설정한다
     */
    public void setTextbox(V_textbox textbox) {
        // Replaces any text box already taken from the handler at key 393.
        this.textbox = textbox;
    }

    /**
     * {@inheritDoc}
     */
    public ImportShapeCapsule getShapeCapsule() {
        // Gives the text box handler and other IShapeDst users the capsule created in the
        // constructor.
        return shpCapsule;
    }

    /**
     * {@inheritDoc}
     */
    public DrawingAddableDst getDrawingAddableDst() {
        return drawingAddableDst;
    }

} // end of class

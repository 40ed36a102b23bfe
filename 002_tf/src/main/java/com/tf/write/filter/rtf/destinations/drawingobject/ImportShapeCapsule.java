/*
 * Collects the formatting of one RTF drawing shape while it is parsed, then applies it to that
 * shape in one step. The constructor sets the shape's wrap distance right away. It also builds
 * each format object (text, fill, line, shadow, geometry text, position, extra, blip) preset with
 * the defaults from ShapeConstant. Parsing code fetches those objects through the getters and
 * overwrites only the properties the RTF actually carries; it also stores bounds, path arrays,
 * preserved properties and the geometry rectangle. makeCompleteShape must come last, because it
 * copies the current state into the shape and returns it.
 */
package com.tf.write.filter.rtf.destinations.drawingobject;

import com.tf.drawing.AutoShape;
import com.tf.drawing.BlipFormat;
import com.tf.drawing.CoordinateSpace;
import com.tf.drawing.FillFormat;
import com.tf.drawing.GeoTextFormat;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.MSOColor;
import com.tf.drawing.RatioBounds;
import com.tf.drawing.RectangularBounds;
import com.tf.drawing.ShadowFormat;
import com.tf.drawing.TextFormat;
import com.tf.drawing.util.MetricUtil;
import com.tf.drawing.vml.VmlPath;
import com.tf.drawing.vml.VmlPathParser;
import com.tf.write.drawing.ExtraFormat;
import com.tf.write.drawing.PositionFormat;
import com.tf.write.drawing.WordDrawingConstants;
import com.tf.write.filter.Debug;
import com.tf.write.filter.rtf.drawing.RtfPathToVmlPath;
import com.tf.write.filter.rtf.drawing.SPArray;

import java.awt.Insets;
import java.util.HashMap;
import java.util.Map;

public class ImportShapeCapsule implements ShapeConstant {

    private BlipFormat blipFormat;
    private ExtraFormat extraFormat;
    private FillFormat fillFormat;
    private GeoTextFormat geoTextFormat;
    private LineFormat lineFormat;
    private PositionFormat positionFormat;
    private ShadowFormat shadowFormat;
    private IShape shape;
    private TextFormat textFormat;

    /**
     * Starts empty; callers fill it through getBounds, and makeCompleteShape may zero its x or y
     * before handing it to the shape.
     */
    private RectangularBounds bounds;
    /**
     * Path segment and vertex arrays; a custom path is built only when both are set, so setting
     * just one leaves the shape's path untouched.
     */
    private SPArray pSegmentInfo;
    private SPArray pVertices;
    /**
     * Raw properties kept for the shape; the getter returns this live map so callers can add
     * entries, while the setter replaces it entirely.
     */
    private Map preservedProperties;
    /**
     * Geometry rectangle given to the shape's CoordinateSpace; it stays 0,0 to 21600,21600 unless
     * the setters below change it before makeCompleteShape.
     */
    private int geoBottom = DEFAULT_geoBottom;
    private int geoLeft = DEFAULT_geoLeft;
    private int geoRight = DEFAULT_geoRight;
    private int geoTop = DEFAULT_geoToop;

    public ImportShapeCapsule(IShape s) {
        shape = s;

        // Defaults are stored in EMU and converted to twips; for example 114305 EMU at 635 EMU per
        // twip is about 180 twips left and right, while top and bottom are 0.
        int left = MetricUtil.emuToTwip(DEFAULT_dxWrapDistLeft);
        int top = MetricUtil.emuToTwip(DEFAULT_dyWrapDistTop);
        int right = MetricUtil.emuToTwip(DEFAULT_dxWrapDistRight);
        int bottom = MetricUtil.emuToTwip(DEFAULT_dyWrapDistBottom);
        // Insets takes top, left, bottom, right in that order, so the arguments are rearranged
        // from the left/top/right/bottom variables.
        Insets wrapDist = new Insets(top, left, bottom, right);
        // Unlike the other formats, wrap distance goes to the shape at once rather than in
        // makeCompleteShape.
        shape.setWrapDistance(wrapDist);

        textFormat = new TextFormat(false);
        // Text margins reuse the same variables: 91440 EMU is 144 twips and 45720 EMU is 72 twips.
        left = MetricUtil.emuToTwip(DEFAULT_dxTextLeft);
        top = MetricUtil.emuToTwip(DEFAULT_dyTextTop);
        right = MetricUtil.emuToTwip(DEFAULT_dxTextRight);
        bottom = MetricUtil.emuToTwip(DEFAULT_dyTextBottom);
        Insets margin = new Insets(top, left, bottom, right);
        textFormat.setMargin(margin);
        textFormat.setWrapMode(DEFAULT_WrapText);
        textFormat.setAnchorType(DEFAULT_anchorText);
        textFormat.setFlowType(DEFAULT_txflTextFlow);
        textFormat.setID(DEFAULT_lTxid);
        textFormat.setFitTextToShape(DEFAULT_fFitTextToShape);

        fillFormat = new FillFormat(false);
        fillFormat.setType(DEFAULT_fillType);
        fillFormat.setColor(DEFAULT_fillColor);
        fillFormat.setSecondColor(DEFAULT_fillBackColor);
        fillFormat.setSecondOpacity(DEFAULT_fillBackOpacity);
        fillFormat.setGradientAngle(DEFAULT_fillAngle);
        fillFormat.setGradientFocus(DEFAULT_fillFocus);
        // Focus bounds start as a rectangle with all four sides 0.
        RatioBounds focusBounds = new RatioBounds(DEFAULT_fillToLeft, DEFAULT_fillToTop, DEFAULT_fillToRight,
                DEFAULT_fillToBottom);
        fillFormat.setFocusBounds(focusBounds);

        lineFormat = new LineFormat(false);
        lineFormat.setColor(DEFAULT_lineColor);
        lineFormat.setSecondColor(DEFAULT_lineBackColor);
        lineFormat.setType(DEFAULT_lineType);
        lineFormat.setWidth(DEFAULT_lineWidth);
        lineFormat.setCompoundStyle(DEFAULT_lineStyle);
        lineFormat.setDashStyle(DEFAULT_lineDashing);
        lineFormat.setStartArrowHead(DEFAULT_lineStartArrowhead);
        lineFormat.setEndArrowHead(DEFAULT_lineEndArrowhead);
        lineFormat.setStartArrowWidth(DEFAULT_lineStartArrowWidth);
        lineFormat.setStartArrowLength(DEFAULT_lineStartArrowLength);
        lineFormat.setEndArrowWidth(DEFAULT_lineEndArrowWidth);
        lineFormat.setEndArrowLength(DEFAULT_lineEndArrowLength);
        lineFormat.setEndCapStyle(DEFAULT_lineEndCapStyle);
        lineFormat.setJoinStyle(DEFAULT_lineJoinStyle);
        lineFormat.setMiterLimit(DEFAULT_lineMiterLimit);
        // Line opacity has no constant and is set to fully opaque here.
        lineFormat.setOpacity(1.0);

        shadowFormat = new ShadowFormat(false);
        shadowFormat.setType(DEFAULT_shadowType);
        shadowFormat.setColor(new MSOColor(DEFAULT_shadowColor));
        shadowFormat.setOpacity(DEFAULT_shadowOpacity);
        shadowFormat.setOffsetX(DEFAULT_shadowOffsetX);
        shadowFormat.setOffsetY(DEFAULT_shadowOffsetY);
        shadowFormat.setSecondOffsetX(DEFAULT_shadowSecondOffsetX);
        shadowFormat.setSecondOffsetY(DEFAULT_shadowSecondOffsetY);
        shadowFormat.setScaleXToX(DEFAULT_shadowScaleXToX);
        shadowFormat.setScaleXToY(DEFAULT_shadowScaleXToY);
        shadowFormat.setScaleYToX(DEFAULT_shadowScaleYToX);
        shadowFormat.setScaleYToY(DEFAULT_shadowScaleYToY);
        shadowFormat.setPerspectiveX(DEFAULT_shadowPerspectiveX);
        shadowFormat.setPerspectiveY(DEFAULT_shadowPerspectiveY);
        shadowFormat.setOriginX(DEFAULT_shadowOriginX);
        shadowFormat.setOriginY(DEFAULT_shadowOriginY);
        shadowFormat.setShadowed(DEFAULT_fShadow);

        geoTextFormat = new GeoTextFormat(false);
        geoTextFormat.setAlign(DEFAULT_gtextAlign);
        geoTextFormat.setSize(DEFAULT_gtextSize);
        geoTextFormat.setSpacing(DEFAULT_gtextSpacing);

        positionFormat = new PositionFormat(false);
        positionFormat.setAllowincell(DEFAULT_fLayoutInCell);
        positionFormat.setAllowoverlap(DEFAULT_fAllowOverlap);

        extraFormat = new ExtraFormat(false);
        extraFormat.setPositionAbsolute(DEFAULT_positionAbsolute);

        // The blip format gets no defaults; it holds only what the RTF supplies.
        blipFormat = new BlipFormat(false);
        bounds = new RectangularBounds();
        preservedProperties = new HashMap();
    }

    public BlipFormat getBlipFormat() {
        return blipFormat;
    }

    /**
     * @return the extraFormat
     */
    public ExtraFormat getExtraFormat() {
        return extraFormat;
    }

    /**
     * @return the fillFormat
     */
    public FillFormat getFillFormat() {
        return fillFormat;
    }

    /**
     * @return the geoTextFormat
     */
    public GeoTextFormat getGeoTextFormat() {
        return geoTextFormat;
    }

    /**
     * @return the lineFormat
     */
    public LineFormat getLineFormat() {
        return lineFormat;
    }

    /**
     * @return the positionFormat
     */
    public PositionFormat getPositionFormat() {
        return positionFormat;
    }

    /**
     * @return the shadowFormat
     */
    public ShadowFormat getShadowFormat() {
        return shadowFormat;
    }

    /**
     * @return the shape
     */
    public IShape getShape() {
        return shape;
    }

    /**
     * @return the textFormat
     */
    public TextFormat getTextFormat() {
        return textFormat;
    }

    public RectangularBounds getBounds() {
        return bounds;
    }

    /**
     * 모아둔 모든 속성들을 shape 에 적용하여 shape 을 최종적으로 완성한다. 오지 않은 속성들은 default 값으로 적용된다.
     * 
     * @return 완성된 Shape 을 return 한다.
     */
    public IShape makeCompleteShape() {
        // 위치 기준이 정의되지 않은 상태에서 정렬값이 1 이면 정렬 정보를 지우고 좌표를 0 으로 둔다.
        if (positionFormat.getPosHorz() == 1
                && !positionFormat.isDefined(PositionFormat.POSITION_HORIZONTAL_RELATIVE)) {
            // This check runs before the bounds are given to the shape, so the shape receives the
            // zeroed coordinate.
            positionFormat.remove(PositionFormat.POSITION_HORIZONTAL);
            bounds.setX(0);
        }
        // Same rule on the vertical axis, independent of the horizontal result.
        if (positionFormat.getPosVert() == 1
                && !positionFormat.isDefined(PositionFormat.POSITION_VERTICAL_RELATIVE)) {
            positionFormat.remove(PositionFormat.POSITION_VERTICAL);
            bounds.setY(0);
        }

        // Without any setGeo* call this is 0, 0, 21600, 21600; a shape with only setGeoRight(1000)
        // gets 0, 0, 1000, 21600.
        shape.setCoordinateSpace(new CoordinateSpace(geoLeft, geoTop, geoRight, geoBottom));

        // The extra format has no dedicated setter on the shape and is stored under a key, as the
        // position format is below.
        shape.put(WordDrawingConstants.EXTRA_ATTRI, extraFormat);

        // 정보가 부족할때 picture(shape type 75) 는 no fill, no stroked 가 된다.
        if (lineFormat.getMap().get(LineFormat.STROKED) == null && shape.getShapeType() == 75) {
            // Stroke is tested through the raw map for a missing entry, while fill below uses
            // isDefined; in both cases an explicit value from the RTF is kept.
            lineFormat.setStroked(false);
        }

        if (!fillFormat.isDefined(FillFormat.FILLED) && shape.getShapeType() == 75) {
            fillFormat.setFilled(false);
        }

        // The formats are handed over only now, so every change made through the getters before
        // this call is included.
        shape.setLineFormat(lineFormat);
        shape.setFillFormat(fillFormat);
        shape.setTextFormat(textFormat);
        shape.setShadowFormat(shadowFormat);
        shape.setBlipFormat(blipFormat);
        shape.setGeoTextFormat(geoTextFormat);

        shape.put(WordDrawingConstants.MSO_POSITION, positionFormat);

        // Bounds must follow the position check above, which may have reset x or y.
        shape.setBounds(bounds);
        shape.setPreservedProperties(preservedProperties);

        // Only AutoShape instances take a path; the RTF vertex and segment arrays are turned into
        // a VML path string, which is then parsed.
        if (shape instanceof AutoShape && pVertices != null && pSegmentInfo != null) {

            ((AutoShape) shape).setPath(new VmlPath(new VmlPathParser(RtfPathToVmlPath.getVmlPathString(pVertices,
                    pSegmentInfo))));
        }

        // Debug-only trace of a group's final bounds.
        if (shape instanceof GroupShape && Debug.DEBUG) {
            System.out.println("Group Shape Bounds : " + String.valueOf(shape.getBounds()));
        }

        return shape;
    }

    public SPArray getPSegmentInfo() {
        return pSegmentInfo;
    }

    /**
     * Must be called before makeCompleteShape to affect the path.
     */
    public void setPSegmentInfo(SPArray pSegmentInfo) {
        this.pSegmentInfo = pSegmentInfo;
    }

    public SPArray getPVertices() {
        return pVertices;
    }

    public void setPVertices(SPArray pVertices) {
        this.pVertices = pVertices;
    }

    public Map getPreservedProperties() {
        return preservedProperties;
    }

    public void setPreservedProperties(Map preservedProperties) {
        this.preservedProperties = preservedProperties;
    }

    /**
     * The geometry setters take effect only if called before makeCompleteShape.
     */
    public void setGeoBottom(int geoBottom) {
        this.geoBottom = geoBottom;
    }

    public void setGeoLeft(int geoLeft) {
        this.geoLeft = geoLeft;
    }

    public void setGeoRight(int geoRight) {
        this.geoRight = geoRight;
    }

    public void setGeoTop(int geoTop) {
        this.geoTop = geoTop;
    }
}

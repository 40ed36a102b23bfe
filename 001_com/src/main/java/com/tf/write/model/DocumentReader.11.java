package com.tf.write.model;
import com.tf.drawing.AutoShape;
import com.tf.drawing.BlipFormat;
import com.tf.drawing.ChildBounds;
import com.tf.drawing.FillFormat;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IDrawingContainer;
import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.RatioBounds;
import com.tf.drawing.RectangularBounds;
import com.tf.drawing.TextFormat;
import com.tf.drawing.util.DrawingUtil;
import com.tf.drawing.vml.DrawingVmlStyleUtils;
import com.tf.drawing.vml.VmlPath;
import com.tf.drawing.vml.model.Fill;
import com.tf.drawing.vml.model.Stroke;
import com.tf.drawing.vml.model.VmlConvertUtil;
import com.tf.write.drawing.ExtraFormat;
import com.tf.write.drawing.PositionFormat;
import com.tf.write.drawing.WordDrawingConstants;
import com.tf.write.model.properties.RunProperties;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.IOException;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Word XML 문서를 리딩하는 기능을 제공합니다.
 *
 */
public final class DocumentReader {
	protected Document doc;
	protected XmlPullParser parser;
	/**
	 * When true, read_textbox leaves the shape's text margins alone and only reads the textbox
	 * content.
	 */
	private final boolean isVMLPreprocessed;
    
    /**
     * Reads the children of a VML shape or group element and returns the id of the last shape
     * created, or -1 if none was created. The loop ends at the first end tag or at any start tag
     * not deeper than the depth on entry. The stroke, imagedata and wrap children have no effect
     * when shape is null, but they are still closed.
     */
    private long read_shapelist(XML.Tag tag, IShape shape, IDrawingContainer container, RunProperties rprs) throws IOException, XmlPullParserException {
        String namespace;
        String name;
        long id = -1;
        int depth = parser.getDepth();
        while (true) {
            int eventType = next();
            boolean inside;
            // Text between children is stepped over. If it is followed by an end tag, the loop
            // ends just as if the end tag had come directly.
            if (eventType == XmlPullParser.TEXT) {
                // skip text up to the next start or end tag
                while (eventType != XmlPullParser.START_TAG && eventType != XmlPullParser.END_TAG) {
                    eventType = next();
                }
                inside = eventType == XmlPullParser.START_TAG;
            } else {
                // A start tag at or above the entry depth cannot be a child, so it also ends the
                // loop.
                inside = eventType != XmlPullParser.END_TAG && parser.getDepth() > depth;
            }
            if (inside) {
                namespace = parser.getNamespace();
                name = parser.getName();
                if (XML.Tag.v_shape.equals(namespace, name)) {
                    // The third argument differs per tag and is passed through unchanged. id is
                    // overwritten by each shape, so only the last one is returned.
                    id = read_shape(container, XML.Tag.v_shape, 0, rprs);					
                } else if (XML.Tag.v_group.equals(namespace, name)) {
                    id = read_shape(container, XML.Tag.v_group, 0, rprs);
                }
                else if (XML.Tag.v_rect.equals(namespace, name)) {
                    id = read_shape(container, XML.Tag.v_rect, 1, rprs);

                }
                else if (XML.Tag.v_oval.equals(namespace, name)) {
                    id = read_shape(container, XML.Tag.v_oval, 3, rprs);
                }
                else if (XML.Tag.v_arc.equals(namespace, name)) {
                    id = read_shape(container, XML.Tag.v_arc, 19, rprs);
                }
                else if (XML.Tag.v_curve.equals(namespace, name)) {
                    id = read_shape(container, XML.Tag.v_curve, 0, rprs);
                }
                else if (XML.Tag.v_line.equals(namespace, name)) {
                    // from and to are read before read_shape, because that call moves the parser
                    // off this start tag and its attributes can no longer be read.
                    String from = getAttributeValue(XML.Attr.from);
                    String to = getAttributeValue(XML.Attr.to);
                    id = read_shape(container, XML.Tag.v_line, 20, rprs);
                    
                    if (from != null && to != null) {
                        IShape shape2 = container.findShape(id);
                        Rectangle r = null;
                        if (shape2 != null) {
                            Point fromPoint = DrawingVmlStyleUtils.convertPointTwip(from);
                            Point toPoint = DrawingVmlStyleUtils.convertPointTwip(to);
                            // The bounds span both endpoints, so a line drawn right to left or
                            // bottom to top still gets a non-negative width and height.
                            r = new Rectangle(fromPoint);
                            r.add(toPoint);
                            shape2.setBounds(new RectangularBounds(r));
                        }
                        
                        // Inside a group, bounds are stored as a ratio of the group's coordinate
                        // rectangle, not as absolute values. Both branches replace the bounds set
                        // just above.
                        if (container instanceof GroupShape) {
                            RatioBounds childBounds = DrawingUtil.createRatioBounds(((IShape) container).getCoordinateSpace().getCooridnateRectangle(), r);
                            ChildBounds clbnds = new ChildBounds(childBounds);
                            shape2.setBounds(clbnds);
                        }
                        else {
                            RectangularBounds bounds = new RectangularBounds();
                            bounds.setBounds(r);
                            shape2.setBounds(bounds);
                        }
                    }
                    close();
                }
                else if (XML.Tag.v_polyline.equals(namespace, name)) {
                    
                    Point[] pl = null;
                    // points is read before read_shape for the same reason as from and to. If it
                    // is missing, or getPoints returns null, a diagonal from 0,0 to 150,150 is
                    // used.
                    if (isAttributeDefined(XML.Attr.points)) {
                        pl = getPoints(getAttributeValue(XML.Attr.points));
                    }
                    if (pl == null) {
                        pl = new Point[2];
                        pl[0] = new Point(0, 0);
                        pl[1] = new Point(150, 150);
                    }
                    
                    // This is the bounding box of all points. For example, points 10,20 40,5 30,50
                    // give x=10, y=5, width=30, height=45.
                    Rectangle rect = new Rectangle();
                    int minX = pl[0].x;
                    for (int i = 1; i < pl.length; i++)
                        if (pl[i].x < minX)
                            minX = pl[i].x;
                    rect.x = minX;
                    int minY = pl[0].y;
                    for (int i = 1; i < pl.length; i++)
                        if (pl[i].y < minY)
                            minY = pl[i].y;
                    rect.y = minY;
                    int maxX = pl[0].x;
                    for (int i = 1; i < pl.length; i++)
                        if (pl[i].x > maxX)
                            maxX = pl[i].x;
                    rect.width = maxX - rect.x;
                    int maxY = pl[0].y;
                    for (int i = 1; i < pl.length; i++)
                        if (pl[i].y > maxY)
                            maxY = pl[i].y;
                    rect.height = maxY - rect.y;
                    
                    id = read_shape(container, XML.Tag.v_polyline, 0, rprs);
                    IShape socket = container.findShape(id);
                    if (socket != null) {
                        if (container instanceof GroupShape) {
                            RatioBounds childBounds = DrawingUtil.createRatioBounds(((IShape) container).getCoordinateSpace().getCooridnateRectangle(), rect);
                            ChildBounds clbnds = new ChildBounds(childBounds);
                            socket.setBounds(clbnds);
                        }
                        else {
                            RectangularBounds bounds = new RectangularBounds();
                            bounds.setBounds(rect);
                            socket.setBounds(bounds);
                        }
                        // Points are shifted so the path is relative to the box origin. In the
                        // example above they become 0,15 30,0 20,45 and the path is
                        // "m0,15l30,0,20,45e".
                        for (int i = 0; i < pl.length; i++) {
                            pl[i].x -= rect.x;
                            pl[i].y -= rect.y;
                        }
                        StringBuffer path = new StringBuffer();
                        path.append("m");
                        path.append(pl[0].x + "," + pl[0].y);
                        path.append("l");
                        for (int i = 1; i < pl.length; i++) {
                            if (i != 1)
                                path.append(',');
                            path.append(pl[i].x + "," + pl[i].y);
                        }
                        // A last point equal to the first closes the path with "x" before the "e"
                        // end marker.
                        if (pl[0].equals(pl[pl.length - 1])) {
                            path.append("xe");
                        }
                        else {
                            path.append("e");
                        }
                        
                        ((AutoShape) socket).setPath(new VmlPath(path.toString()));
                    }
                    close();
                    
                }
                else if (XML.Tag.v_roundrect.equals(namespace, name)) {
                    // arcsize is read before read_shape, while the parser is still on this start
                    // tag.
                    String arcsize = getAttributeValue(XML.Attr.arcsize);
                    id = read_shape(container, XML.Tag.v_roundrect, 2, rprs);

                    if (arcsize != null) {
                        IShape shape2 = container.findShape(id);
                            if (shape2 != null) {
                                float percent = DrawingVmlStyleUtils.convertFloat(arcsize);
                                // Values up to 1.0 are taken as a fraction of 21600, and larger
                                // ones as fixed point with 65536 per unit. So 0.25 and 16384 both
                                // give 5400, which becomes adjust value 0.
                                int calV = percent <= 1.0f ? (int) (21600f * percent) : (int) ((percent / 65536f) * 21600f);
                                shape2.setAdjustValue(0, calV);
                            }
                    }
                    close();
                }
                
                else if (XML.Tag.v_stroke.equals(namespace, name)) {
                    // A new LineFormat replaces the shape's line format. Attributes that are
                    // absent keep the LineFormat defaults.
                    if (shape != null) {
                        LineFormat rFmt = null;
                        
                        String on = getAttributeValue(XML.Attr.on);
                        String lineweight = getAttributeValue(XML.Attr.weight);
                        String color = getAttributeValue(XML.Attr.color);
                        String color2 = getAttributeValue(XML.Attr.color2);
                        String opacity = getAttributeValue(XML.Attr.opacity);
                        String style = getAttributeValue(XML.Attr.style);
                        String linestyle = getAttributeValue(XML.Attr.linestyle);
                        String miterlimit = getAttributeValue(XML.Attr.miterlimit);
                        String joinstyle = getAttributeValue(XML.Attr.joinstyle);
                        String endcap = getAttributeValue(XML.Attr.endcap);
                        String dashstyle = getAttributeValue(XML.Attr.dashstyle);
                        String filltype = getAttributeValue(XML.Attr.filltype);
                        String src = getAttributeValue(XML.Attr.src);
                        String startarrow = getAttributeValue(XML.Attr.startarrow);
                        String startarrowwidth = getAttributeValue(XML.Attr.startarrowwidth);
                        String startarrowlength = getAttributeValue(XML.Attr.startarrowlength);
                        String endarrow = getAttributeValue(XML.Attr.endarrow);
                        String endarrowwidth = getAttributeValue(XML.Attr.endarrowwidth);
                        String endarrowlength = getAttributeValue(XML.Attr.endarrowlength);
                        
                        
                        rFmt = new LineFormat();
                        
                        if (on != null) {
                            rFmt.setStroked(DrawingVmlStyleUtils.convertBoolean(on));
                        }
                        if (lineweight != null) {
                            rFmt.setWidth(DrawingVmlStyleUtils.convertNumber(lineweight));
                        }
                        if (color != null) {
                            rFmt.setColor(DrawingVmlStyleUtils.convertColor(color));
                        }
                        if (color2 != null) {
                            rFmt.setSecondColor(DrawingVmlStyleUtils.convertColor(color2));
                        }
                        if (opacity != null) {
                            rFmt.setOpacity(DrawingVmlStyleUtils.convertFloat(opacity));
                        }
                        {
                            int ii = -1;
                            // style takes priority over linestyle. Only this lookup lowercases its
                            // value; the other enumerated attributes are matched as written.
                            // Unknown names are printed to standard error and leave the setting
                            // unchanged.
                            if (style != null || linestyle != null) {
                                if (style == null && linestyle != null) {
                                    style = linestyle;
                                }
                                ii = VmlConvertUtil.getIndexFromArray(
                                        Stroke.STYLE_STR, style.toLowerCase());
                                if (ii != -1) {
                                    rFmt.setCompoundStyle(ii);
                                } else {
                                    System.err.println("style UNKNOWN : " + style);
                                }
                            }
                        }
                        if (miterlimit != null) {
                            rFmt.setMiterLimit(DrawingVmlStyleUtils.convertFloat(miterlimit));
                        }
                        
                        {
                            int ii = -1;
                            if (joinstyle != null) {
                                ii = VmlConvertUtil.getIndexFromArray(
                                        Stroke.JOIN_STR, joinstyle);
                                if (ii != -1) {
                                    rFmt.setJoinStyle(ii);
                                } else {
                                    System.err.println("joinstyle UNKNOWN : " + joinstyle);
                                }
                            }
                        }
                        {
                            int ii = -1;
                            if (endcap != null) {
                                ii = VmlConvertUtil.getIndexFromArray(
                                        Stroke.CAP_STR, endcap);
                                if (ii != -1) {
                                    rFmt.setEndCapStyle(ii);
                                } else {
                                    System.err.println("endcap UNKNOWN : " + endcap);
                                }
                            }
                        }
                        {
                            int ii = -1;
                            if (dashstyle != null) {
                                ii = VmlConvertUtil.getIndexFromArray(
                                        Stroke.DASH_STR, dashstyle);
                                if (ii != -1) {
                                    rFmt.setDashStyle(ii);
                                } else {
                                    System.err.println("dashstyle UNKNOWN : " + dashstyle);
                                }
                            }
                        }
                        {
                            int ii = -1;
                            if (filltype != null) {
                                ii = VmlConvertUtil.getIndexFromArray(Fill.FILL_STR, filltype);
                                if (ii != -1) {
                                    rFmt.setType(ii);
                                } else {
                                    System.err.println("filltype UNKNOWN : " + filltype);
                                }
                            }
                        }
                        if (src != null) {
                            // The image index is the text between the last "//" and the last ".",
                            // so "a//12.png" gives 12. With no "." the rest of the string is used.
                            // A non-numeric name is not caught here, unlike the imagedata branch.
                            int begin = src.lastIndexOf("//");
                            int end = src.lastIndexOf(".");
                            if (end < 0) {
                                end = src.length();
                            }
                            int index = Integer.parseInt(src.substring(begin + 2, end));
                            rFmt.setImageIndex(index);
                        }
                        {
                            int ii = -1;
                            if (startarrow != null) {
                                ii = VmlConvertUtil.getIndexFromArray(
                                        Stroke.ARROW_STR,
                                        startarrow);
                                if (ii != -1) {
                                    rFmt.setStartArrowHead(ii);
                                } else {
                                    System.err.println("startarrow UNKNOWN : " + startarrow);
                                }
                            }
                        }
                        {
                            int ii = -1;
                            if (startarrowwidth != null) {
                                ii = VmlConvertUtil.getIndexFromArray(
                                        Stroke.WIDTH_STR, startarrowwidth);
                                if (ii != -1) {
                                    rFmt.setStartArrowWidth(ii);
                                } else {
                                    System.err.println("startarrowwidth UNKNOWN : " + startarrowwidth);
                                }
                            }
                        }
                        {
                            int ii = -1;
                            if (startarrowlength != null) {
                                ii = VmlConvertUtil.getIndexFromArray(
                                        Stroke.LENGTH_STR, startarrowlength);
                                if (ii != -1) {
                                    rFmt.setStartArrowLength(ii);
                                } else {
                                    System.err.println("startarrowlength UNKNOWN : " + startarrowlength);
                                }
                            }
                        }
                        {
                            int ii = -1;
                            if (endarrow != null) {
                                ii = VmlConvertUtil
                                        .getIndexFromArray(Stroke.ARROW_STR, endarrow);
                                if (ii != -1) {
                                    rFmt.setEndArrowHead(ii);
                                } else {
                                    System.err.println("endarrow UNKNOWN : " + endarrow);
                                }
                            }
                        }
                        {
                            int ii = -1;
                            if (endarrowwidth != null) {
                                ii = VmlConvertUtil.getIndexFromArray(
                                        Stroke.WIDTH_STR, endarrowwidth);
                                if (ii != -1) {
                                    rFmt.setEndArrowWidth(ii);
                                } else {
                                    System.err.println("endarrowwidth UNKNOWN : " + endarrowwidth);
                                }
                            }
                        }
                        if (endarrowlength != null) {
                            int ii = VmlConvertUtil.getIndexFromArray(Stroke.LENGTH_STR, endarrowlength);
                            if (ii != -1) {
                                rFmt.setEndArrowLength(ii);
                            } else {
                                System.err.println("endarrowlength.equals UNKNOWN : " + endarrowlength);
                            }
                        }
                        shape.setLineFormat(rFmt);
                    }
                    close();
                    
                }
                else if (XML.Tag.w_binData.equals(namespace, name)) {
                    read_binData();
                    close();
                    
                }
                else if (XML.Tag.v_imagedata.equals(namespace, name)) {
                    if (shape != null) {
                        String src = getAttributeValue(XML.Attr.src);
                        
                        BlipFormat blipFormat = new BlipFormat();
                        
                        if (src != null) {
                            int begin = src.lastIndexOf("//");
                            int end = src.lastIndexOf(".");
                            if (end < 0) {
                                end = src.length();
                            }
                            // The index is extracted the same way as for stroke. A non-numeric
                            // name is looked up with getErrorImage, and if that gives nothing the
                            // BlipFormat gets no image index.
                            String str = src.substring(begin + 2, end);
                            int index = -1;
                            try {
                                index = Integer.parseInt(str);
                            } catch (NumberFormatException e) {
                                Integer errorIndex = getErrorImage(str);
                                if (errorIndex != null) {
                                    index = errorIndex.intValue();
                                }
                            }
                            if (index != -1) {
                                blipFormat.setImageIndex(index);
                            }
                        }
                        
                        FillFormat ffmt = shape.getFillFormat();
                        // A constant FillFormat is not changed in place; a new one with opacity 0
                        // replaces it. A non-constant fill keeps its current opacity.
                        if (ffmt.isConstant()) {
                            FillFormat filt = new FillFormat();
                            filt.setOpacity(0.0);
                            shape.setFillFormat(filt);
                        }
                        else {
                            ffmt.setOpacity(ffmt.getOpacity());
                        }
                        shape.setBlipFormat(blipFormat);
                    }
                    close();
                    
                }
                else if (XML.Tag.v_fill.equals(namespace, name)) {
                    read_fill(shape);
                    close();
                }
                else if (XML.Tag.v_textbox.equals(namespace, name)) {
                    read_textbox(shape, rprs);
                    close();
                    
                }
                else if (XML.Tag.w10_wrap.equals(namespace, name)) {
                    // wrap and position become new non-constant instances when the shape has none
                    // or only a constant one.
                    if (shape != null) {
                        ExtraFormat wrap = (ExtraFormat) shape
                                .get(WordDrawingConstants.EXTRA_ATTRI);
                        if (wrap == null || wrap.isConstant()) {
                            wrap = new ExtraFormat(false);
                        }
                        PositionFormat position = (PositionFormat) shape
                                .get(WordDrawingConstants.MSO_POSITION);
                        if (position == null || position.isConstant()) {
                            position = new PositionFormat(false);
                        }
                        String oData;
                        // type maps square to 1, tight to 2, through to 5 and topandbottom to 6,
                        // ignoring case. Any other value leaves the wrap type as it was. A
                        // non-zero wrap type also turns on absolute positioning.
                        if (isAttributeDefined(XML.Attr.type)) {
                            oData = getAttributeValue(XML.Attr.type);
                            if (oData.equalsIgnoreCase("square")) {
                                wrap.setWrapType(1);
                            }
                            else if (oData.equalsIgnoreCase("tight")) {
                                wrap.setWrapType(2);
                            }
                            else if (oData.equalsIgnoreCase("through")) {
                                wrap.setWrapType(5);
                            }
                            else if (oData.equalsIgnoreCase("topandbottom")) {
                                wrap.setWrapType(6);
                            }
                            
                            if (wrap.getWrapType() != 0) {
                                wrap.setPositionAbsolute(true);
                            }
                        }
                        
                        // side maps both to 0, left to 1, right to 2 and largest to 3, ignoring
                        // case.
                        if (isAttributeDefined(XML.Attr.side)) {
                            oData = getAttributeValue(XML.Attr.side);
                            if (oData.equalsIgnoreCase("both")) {
                                wrap.setWrapSide(0);
                            }
                            else if (oData.equalsIgnoreCase("left")) {
                                wrap.setWrapSide(1);
                            }
                            else if (oData.equalsIgnoreCase("right")) {
                                wrap.setWrapSide(2);
                            }
                            else if (oData.equalsIgnoreCase("largest")) {
                                wrap.setWrapSide(3);
                            }
                        }
                        // anchorx maps margin to 0, page to 1, text to 2 and char to 3. anchory
                        // uses line instead of char for 3.
                        if (isAttributeDefined(XML.Attr.anchorx)) {
                            oData = getAttributeValue(XML.Attr.anchorx);
                            if (oData.equalsIgnoreCase("margin")) {
                                position.setPosHorzRelative(0);
                            }
                            if (oData.equalsIgnoreCase("page")) {
                                position.setPosHorzRelative(1);
                            }
                            if (oData.equalsIgnoreCase("text")) {
                                position.setPosHorzRelative(2);
                            }
                            if (oData.equalsIgnoreCase("char")) {
                                position.setPosHorzRelative(3);
                            }
                        }
                        if (isAttributeDefined(XML.Attr.anchory)) {
                            oData = getAttributeValue(XML.Attr.anchory);
                            if (oData.equalsIgnoreCase("margin")) {
                                position.setPosVertRelative(0);
                            }
                            if (oData.equalsIgnoreCase("page")) {
                                position.setPosVertRelative(1);
                            }
                            if (oData.equalsIgnoreCase("text")) {
                                position.setPosVertRelative(2);
                            }
                            if (oData.equalsIgnoreCase("line")) {
                                position.setPosVertRelative(3);
                            }
                        }
                    }
                    close();
                }
                else {
                    skip(namespace, name);
                }
            }
            else {
                
                return id;
            }
        }
        
    }
    
    /**
     * Sets the textbox margins from inset, unless the VML was preprocessed, and reads each
     * w:txbxContent child as a new story attached to the shape. When shape is null nothing is
     * read, and the caller's close() is left to consume the element.
     */
    private void read_textbox(IShape shape, RunProperties rprs) throws IOException, XmlPullParserException {
        if (shape != null) {
            if (!isVMLPreprocessed) {
                String inset = getAttributeValue(XML.Attr.inset);
                if (inset == null)
                    inset = "";
                String[] tokens = DrawingVmlStyleUtils.getStringArray(inset, ",");
                
                // The inset entries are in the order left, top, right, bottom, and only the first
                // four are used. A missing or empty entry defaults to 142 for left and right and
                // 74 for top and bottom; other entries go through convertTwip.
                int[] inSet = new int[4];
                for (int index = 0; index < 4; index++) {
                    if (index <= tokens.length - 1) {
                        if (tokens[index].equals("")) {
                            switch (index) {
                            case 0:
                            case 2:
                                inSet[index] = 142;
                                break;
                            case 1:
                            case 3:
                                inSet[index] = 74;
                                break;
                            default:
                                inSet[index] = 0;
                                break;
                            }
                        } else {
                            inSet[index] = DrawingVmlStyleUtils.convertTwip(tokens[index]);
                        }
                    } else {
                        switch (index) {
                        case 0:
                        case 2:
                            inSet[index] = 142;
                            break;
                        case 1:
                        case 3:
                            inSet[index] = 74;
                            break;
                        default:
                            inSet[index] = 0;
                            break;
                        }
                    }
                }
                
                TextFormat txtfmt = shape.getTextFormat();
                // A constant TextFormat is not changed in place; a new one is created instead.
                if (txtfmt == null || txtfmt.isConstant()) {
                    txtfmt = new TextFormat();
                }
                // Insets takes top, left, bottom, right, so the array is reordered. An absent
                // inset attribute gives top 74, left 142, bottom 74, right 142.
                Insets insets = new Insets(inSet[1], inSet[0], inSet[3], inSet[2]);
                txtfmt.setMargin(insets);
                shape.setTextFormat(txtfmt);
            }
            
            // txbxContent
            int depth = parser.getDepth();
            // Each w:txbxContent child gets its own story, and all other children are skipped.
            while (nextAndCheck$47f3fd0f(depth)) {
                String namespace = parser.getNamespace();
                String name = parser.getName();
                if (XML.Tag.w_txbxContent.equals(namespace, name)) {
                    int storyID = -1;
                    storyID = doc.newStory(XML.Tag.w_txbxContent);
                    DrawingClientTextBox txtBox = new DrawingClientTextBox(shape);
                    txtBox.setTextBoxStory(storyID);
                    shape.setClientTextbox(txtBox);
                    // The story is filled before its id is stored in rprs. With several
                    // txbxContent children, rprs keeps the last id.
                    read_story(storyID);
                    rprs.setStoryID(storyID);
                } else {
                    skip(namespace, name);
                }
            }
        }
    }

}

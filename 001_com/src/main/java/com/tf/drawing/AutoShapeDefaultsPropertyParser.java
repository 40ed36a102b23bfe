/*
 * Builds an AutoShape from a prototype string whose '|'-separated fields are read by position:
 * adjust values, path, fill flag, join style, formulas, arrow and fill flags, connect type,
 * connect points, connect angles, text box rectangle and adjust handles. parse splits the string
 * once and sends each non-empty field through a switch on its index. Field 11 goes to
 * setAdjustHandles, which splits again on ';' and then ':' to build one AdjustHandle per entry.
 * Empty fields and indices above 11 leave the new shape as constructed.
 */
package com.tf.drawing;

import com.tf.drawing.vml.ArgumentPoint;
import com.tf.drawing.vml.DrawingVmlStyleUtils;
import com.tf.drawing.vml.TextBoxRect;
import com.tf.drawing.vml.VmlPath;

import java.util.StringTokenizer;
import java.util.regex.Pattern;

/**
 * shape의 기본 프로퍼티(AutoShape의 prototype) 문자열을 파싱하기 위한 클래스.<br>
 *<br>
 * 값들은 '|'로 구분되며, 각 위치의 값은 다음과 같이 해석된다.<br>
 *<ol start="0">
 * <li><b>Edits</b> = 조정값 목록</li>
 * <li><b>VmlPath</b> = VML 명령어(path)</li>
 * <li><b>FillFormat</b> = filled boolean값</li>
 * <li><b>LineFormat</b> = 조인스타일 값 (round/bevel/miter)</li>
 * <li><b>FORMULAS</b> = ';'로 구분된 수식들</li>
 * <li><b>IShape.ARROW_OK</b> = boolean값</li>
 * <li><b>IShape.FILL_OK</b> = boolean값</li>
 * <li><b>ConnectType</b> = none/rect</li>
 * <li><b>ConnectLocation</b> = ';'로 구분된 "x,y" 좌표들</li>
 * <li><b>ConnectAngles</b> = 각도 목록</li>
 * <li><b>IShape.TEXTBOX_RECT</b> = TextBoxRect</li>
 * <li><b>AdjHandles</b> = ';'로 구분된 adjust handle들</li>
 *</ol>
 */
final class AutoShapeDefaultsPropertyParser {

    /**
     * The separators are quoted because String.split takes a regular expression, where a bare '|'
     * matches the empty string and would split between every character.
     */
    private final static String DELIMITER_LEVEL_1 = Pattern.quote("|");
    private final static String DELIMITER_LEVEL_2 = Pattern.quote(";");
    private final static String DELIMITER_LEVEL_3 = Pattern.quote(":");
    
    /**
     * Returns a new AutoShape for a non-null value. String.split drops trailing empty strings, so
     * "a|b||" gives two fields, while empty fields in the middle keep their slots and later
     * indices stay aligned.
     */
    static AutoShape parse(String value) {

        final AutoShape shape = new AutoShape();

        // - split string
        final String[] ps = value.split(DELIMITER_LEVEL_1);
        final int size = ps.length;
        String arr;

        for ( int i = 0; i < size; i++) {
            // Empty fields are skipped, so for "||true" only case 2 runs.
            if ((arr = ps[i]).length() <= 0) {
                continue;
            }
            switch (i) {
                case 0 : {
                    // Each parsed integer is stored at the adjust index equal to its position in
                    // the list, starting at 0.
                    int[] adjs = DrawingVmlStyleUtils.convertIntArray(arr);
                    for (int loop = 0; loop < adjs.length; loop++) {
                        shape.setAdjustValue(loop, adjs[loop]);
                    }
                    break;
                }
                case 1 : {
                    VmlPath path = new VmlPath(arr);
                    shape.setPath(path);
                    break;
                }
                case 2 : {
                    boolean fillOK = DrawingVmlStyleUtils.convertBoolean(arr);
                    FillFormat fillFormat = new FillFormat();
                    fillFormat.setFilled(fillOK);
                    shape.setFillFormat(fillFormat);
                    break;
                }
                case 3 : {
                    // join style: bevel(0), miter(1), round(2), unknown(-1)
                    int joinStyle = -1;
                    LineFormat lineFormat = new LineFormat();
                    if ("round".equals(arr)) {
                        joinStyle = 2;
                    } else if ("bevel".equals(arr)) {
                        joinStyle = 0;
                    } else if ("miter".equals(arr)) {
                        joinStyle = 1;
                    }

                    // An unrecognised join name leaves joinStyle at -1, and then no LineFormat is
                    // attached.
                    if (joinStyle >= 0) {
                        lineFormat.setJoinStyle(joinStyle);
                        shape.setLineFormat(lineFormat);
                    }
                    break;
                }
                case 4 : {
                    // Each ';'-separated piece becomes one Formula in the same order, so "val
                    // #0;sum width 0 @1" yields formulas 0 and 1.
                    String[] eqs = arr.split(DELIMITER_LEVEL_2);
                    final int len = eqs.length;
                    final Formula[] formulas = new Formula[len];
                    for (int j = 0; j < len; j++) {
                        formulas[j] = new Formula();
                        formulas[j].setEquation(eqs[j]);
                    }
                    shape.setFormulas(formulas);
                    break;
                }
                case 5 : {
                    boolean bln = DrawingVmlStyleUtils.convertBoolean(arr);
                    shape.put(IShape.ARROW_OK, bln);
                    break;
                }
                case 6 : {
                    boolean bln = DrawingVmlStyleUtils.convertBoolean(arr);
                    shape.put(IShape.FILL_OK, bln);
                    break;
                }
                case 7 : {
                    // set connect type (none(-1)/rect(0));
                    if ("none".equals(arr)) {
                        shape.setConnectType(-1);
                    } else if ("rect".equals(arr)) {
                        shape.setConnectType(0);
                    }
                    // Values other than "none" and "rect" leave the connect type unchanged.
                    break;
                }
                case 8 : { // connect points
                    // 좌표파싱 ("21700,0; 0,1; 21700,200; 21700,43540;")
                    StringTokenizer st = new StringTokenizer(arr, ";");
                    // StringTokenizer skips empty tokens, so the trailing ';' in the sample adds
                    // no point and countTokens sizes the array exactly.
                    ArgumentPoint[] argumentPoints = new ArgumentPoint[st.countTokens()];
                    int index = 0;
                    while (st.hasMoreTokens()) {
                        String token = st.nextToken();
                        // The token is cut at its first comma, so " 0,1" gives x = 2, " 0" and
                        // "1", with spaces kept. A token with no comma makes x -1, and
                        // substring(0, -1) throws.
                        int x = token.indexOf(",");
                        argumentPoints[index++] = new ArgumentPoint(token.substring(0,
                                                                                    x), token.substring(x + 1));
                    }
                    shape.setConnectLocation(argumentPoints);
                    break;
                }
                case 9 : {
                    int[] vals = DrawingVmlStyleUtils.convertIntArray(arr);
                    shape.setConnectAngles(vals);
                    break;
                }
                case 10 : { // sh_rect
                    TextBoxRect vrect = new TextBoxRect(arr);
                    shape.put(IShape.TEXTBOX_RECT, vrect);
                    break;
                }
                case 11 : {
                    setAdjustHandles(shape, arr);
                    break;
                }
                default : {
                    break;
                }
            }
        }
        return shape;
    }

    /**
     * Builds one AdjustHandle per ';'-separated entry and gives the shape the whole array at the
     * end. Each entry is split on ':' into up to five positional parts.
     */
    private static void setAdjustHandles(AutoShape shape, String arr) {
        String[] ahstrs = arr.split(DELIMITER_LEVEL_2);
        int ahlen = ahstrs.length;
        AdjustHandle[] ahs = new AdjustHandle[ahlen];
        for (int j = 0; j < ahlen; j++) {
            AdjustHandle handle = new AdjustHandle();
            String ahs2 = ahstrs[j];
            String[] d = ahs2.split(DELIMITER_LEVEL_3);
            String pos;
            String mirror;
            String polar;
            String xRange;
            String yRange;
            /*
             * - ah string is '<pos>[:<switch>[:<polar>[:<xrange>[:<yrange>]]]]'
             *   <pos> : first element
             *   <switch> : second element
             *   <polar>  : third element
             *   <xrange> : forth element
             *   <yRange> : fifth element
             */
            int dlen = d.length;
            // Missing parts become "", and split drops trailing empty parts, so "#0,topLeft::"
            // gives a length of 1 and only a position.
            pos = (dlen > 0) ? d[0] : "";
            mirror = (dlen > 1) ? d[1] : "";
            polar = (dlen > 2) ? d[2] : "";
            xRange = (dlen > 3) ? d[3] : "";
            yRange = (dlen > 4) ? d[4] : "";

            if (pos.length() > 0) {
                // - parse position attribute.
                Argument[] params = DrawingVmlStyleUtils.convertParams(pos, ",");
                // One parameter sets only X and two set X and Y. Any other count leaves the
                // position unset.
                if (params.length == 1) {
                    handle.setX(params[0]);
                } else if (params.length == 2) {
                    handle.setX(params[0]);
                    handle.setY(params[1]);
                }
            }
            // Any non-empty second part turns switching on. Its text is not read further.
            if (mirror.length() > 0) {
                // - parse mirror value.
                handle.setSwitching(true);
            }
            // handle types: x range(0), y range(1), xy range(2), polar(3)
            if (polar.length() > 0) {
                // - parse polar factor.
                Argument[] params = DrawingVmlStyleUtils.convertParams(polar, ",");
                // A polar part with fewer than two parameters is printed to standard error, and
                // the params reads below then throw ArrayIndexOutOfBoundsException.
                if (params.length < 2) {
                    System.err.println("polar: " + polar);
                }
                // When a polar part is present, it sets type 3, and the x and y ranges are not
                // read.
                handle.setHandleType(3);
                handle.setCenterX(params[0]);
                handle.setCenterY(params[1]);
            } else {
                // Without polar, the type follows the ranges present: both give 2, x only gives 0
                // and y only gives 1. With neither, the type is still 2 and no range is set.
                if (xRange.length() > 0) {
                    if (yRange.length() > 0) {
                        handle.setHandleType(2);
                        handle.setXRange(DrawingVmlStyleUtils.convertRange(xRange));
                        handle.setYRange(DrawingVmlStyleUtils.convertRange(yRange));
                    } else {
                        handle.setHandleType(0);
                        handle.setXRange(DrawingVmlStyleUtils.convertRange(xRange));
                    }
                } else if (yRange.length() > 0) {
                    handle.setHandleType(1);
                    handle.setYRange(DrawingVmlStyleUtils.convertRange(yRange));
                } else {
                    handle.setHandleType(2);
                }
            }

            ahs[j] = handle;
        }
        shape.setAdjustHandles(ahs);
    }
}

package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.CVDocChartMathUtils;
import com.tf.cvchart.doc.Node;

import java.awt.Color;

/**
 * 차트 라인의 포맷 정보를 저장하고 있는 레코드.
 */
public class LineFormatRec extends Node {

    private int      color;

    private short    pattern;

    private short    weight;

    private short    colorIndex;

    private boolean  isAuto;
    private boolean  isDraw;

    /**
     * 생성자.
     */
    public LineFormatRec() {
        // The default line has pattern 5, automatic color and tick drawing on, black color, weight
        // 0 and color index 0.
        this( (short) 5);
    }

    public LineFormatRec(short pattern) {
        this(pattern, true, true);
    }

    public LineFormatRec(boolean isAuto ) {
        this((short)0, isAuto, true );
    }

    /**
     * 생성자.
     * 
     * @param pattern    short    * Line pattern index.<br>             *     0=None  1=Solid<br>             *     2=Dash  3=Major dot<br>             *     4=Dash-dot   5=Dash-dot-dot<br>             *     6=Middle<br>             *     7=Medium<br>             *     8=Medium-dash-dot<br>             *     9=Medium-dash-dot-dot
     * @param isAuto    Color picked automatically if 1.
     * @param isDraw    If 1, draw tick.
     */
    public LineFormatRec(short pattern, boolean isAuto, boolean isDraw) {

        // Every public constructor ends here with black, line color index 0 and weight 0.
        this(new Color(0, 0, 0).getRGB(), (short) 0, pattern, (short) 0, isAuto, isDraw);
    }

    private LineFormatRec(int nColor, short linecolorIndex, short nPattern, short weight, boolean isAuto, boolean isDraw) {
        this.color = nColor;
        this.pattern = nPattern;
        this.weight = weight;
        this.colorIndex = linecolorIndex;
        this.isAuto = isAuto;
        this.isDraw = isDraw;
    }

    /**
     * 라인 컬러를 얻는다.
     * 
     * @return int 컬러
     */
    final public int getLineColor() {
        return this.color;
    }

    /**
     * 라인 컬러를 설정한다.
     * 
     * @param nColor int 컬러
     */
    final public void setLineColor(int nColor) {
        this.color = nColor;
    }

    /**
     * 라인 패턴을 얻는다.
     *  
     * 
     * @return short 패턴
     *                 0=None 
     *               1=Solid
     *               2=Dash 
     *               3=Major dot
     *               4=Dash-dot
     *               5=Dash-dot-dot
     *               6=Middle
     *               7=Medium
     *               8=Medium-dash-dot
     *               9=Medium-dash-dot-dot
     */
    public final short getLinePattern() {
        return pattern;
    }

    /**
     * 라인 패턴을 설정한다.
     * 
     * @param nPattern short 패턴
     */
    public final void setLinePattern(short nPattern) {
        this.pattern = nPattern;
    }

    /**
     * 두께를 얻는다.
     * 
     * @return short 두께
     *                              0=Hairline
     *                       1=Medium
     *                       2=Thick
     */
    public final short getLineWeight() {
        return weight;
    }

    /**
     * 두께를 설정한다.
     * 
     * @param weight short 두께
     */
    public final void setLineWeight(short weight) {
        this.weight = weight;
    }

    /**
     * 플래그상태를 얻는다.
     * 
     * @return short 플래그상태
     */
    public final short getOptionFlag() {
        short nFlag = 0;
        // The flag short is rebuilt from the two booleans: auto sets 0x01 and draw sets 0x04, so
        // both true gives 0x05. Any other bits read earlier are not kept.
        nFlag = CVDocChartMathUtils.setMaskValue(nFlag, BITMASK_isAuto, isAuto);
        nFlag = CVDocChartMathUtils.setMaskValue(nFlag, BITMASK_isDrawTick, isDraw);
        return nFlag;
    }

    /**
     * 플래그상태를 설정한다.
     * 
     * @param nFlag short 플래그상태
     */
    public final void setOptionFlag(short nFlag) {
        // Only bits 0 and 2 are read. Every other bit of nFlag is dropped, so getOptionFlag will
        // not return them.
        isAuto = CVDocChartMathUtils.isMaskValue(nFlag, BITMASK_isAuto, BITMASK_isAuto_BIT);
        isDraw = CVDocChartMathUtils.isMaskValue(nFlag, BITMASK_isDrawTick, BITMASK_isDrawTick_BIT);
    }

    /**
     * 라인 컬러 인덱스를 얻는다.
     * 
     * @return short 컬러 인덱스
     */
    public final short getLineColorIndex() {
        return colorIndex;
    }

    /**
     * 라인 컬러 인덱스를 설정한다.
     * 
     * @param colorIndex short 컬러 인덱스
     */
    public final void setLineColorIndex(short colorIndex) {
        this.colorIndex = colorIndex;
    }

    /**
     * 라인을 오토로 표시하는가보 !
     *  
     * 
     * @return boolean  사용자가 원하는 라인 형태가 아닌 시스템에서 자동으로 보여지게끔 하는 애. 디폴트를 그리게끔 한다.
     */
    public final boolean isLineAuto() {
        return isAuto;
    }

    /**
     * 만약 사용자측에서 특별히 라인을 설정하지 않았을 때 시스템에서 자동으로 보여지게 끔 하는 애. 디폴트를 그리게끔 한다. 
     *  
     * 
     * @param nAuto boolean 
     */
    public final void setLineAuto(boolean nAuto) {
        this.isAuto = nAuto;
    }

    /**
     * 틱을 그린다.
     *  
     * 
     * @return boolean
     */
    public final boolean isDrawTick() {
        return isDraw;
    }

    /**
     * 디폴트 라인을 설정한다.
     */
    public final void setDefaultLine() {
        pattern = 5;
        weight = (short) 0;
        isAuto = false;
        isDraw = false;
    }

    /**
     *디폴트 라인을 설정한다
     *   
     */
    public final void setDefaultSolidLine() {
        pattern = 0;
        weight = (short) 0;
        isAuto = true;
    }

    /**
     * visible 설정.
     */
    public final void setVisible(boolean bInvisivle) {
        setDefaultLine();
    }

    /**
     * LineFormat 이 기본값인지 체크한다. 
     *  
     * 
     * @return 이 값들이 기본값과 같으면 <code>true</code>, 아니면 <code>false</code>
     */
    public final boolean isLineDefault() {
        // Here the default means pattern 0 with auto and draw both true. That differs from
        // getDefaultLineFormatRec, which uses pattern 5 with both false.
        if (color != (new Color(0, 0,0)).getRGB()) {
            return false;
        }
        if (pattern != 0) {
            return false;
        }
        if (weight != 0) {
            return false;
        }
        if (!isAuto) {
            return false;
        }
        if (!isDraw) {
            return false;
        }
        if (colorIndex != 0) {
            return false;
        }
        return true;
    }

    /**
     * 기본값과 비교를한다.
     * @param linePattern
     *              line의 기본 패턴
     * @return boolean
     *               기본값이면 true, 아니면 false.
     */
    public final boolean isLineDefault(short linePattern) {
        // Same test as isLineDefault(), except the pattern is compared against the given value
        // instead of 0.
        if (color != (new Color(0, 0,0)).getRGB()) {
            return false;
        }
        if (pattern != linePattern) {
            return false;
        }
        if (weight != 0) {
            return false;
        }
        if (!isAuto) {
            return false;
        }
        if (!isDraw) {
            return false;
        }
        if (colorIndex  != 0) {
            return false;
        }
        return true;
    }

    /**
     * 자기 item을 복사하여 반환한다.
     */
    public Object clone() {
        // Goes through the private constructor so all six fields are copied as they are.
        LineFormatRec lineFormatRec = new LineFormatRec(color, colorIndex, pattern, weight, isAuto, isDraw);
        return lineFormatRec;
    }

    /**
     * equals
     */
    public final boolean equals(LineFormatRec cvLineFormatRecord) {
        // This overloads Object.equals rather than overriding it. Calls through equals(Object),
        // and hash-based collections, still use identity.
        if (cvLineFormatRecord == null) {
            return false;
        }

        if (this.isAuto != cvLineFormatRecord.isAuto) {
            return false;
        } else if (this.isDraw != cvLineFormatRecord.isDraw) {
            return false;
        } else if (this.color != cvLineFormatRecord.color) {
            return false;
        } else if (this.colorIndex != cvLineFormatRecord.colorIndex) {
            return false;
        } else if (this.pattern != cvLineFormatRecord.pattern) {
            return false;
        } else if (this.weight != cvLineFormatRecord.weight) {
            return false;
        }

        return true;
    }

    /**
     * 자신의 객체정보에 대한 String을 반환한다.
     */
    public String toString() {
        StringBuffer infoBuf = new StringBuffer("[LineFormatRec : ");
        infoBuf.append("isAuto:" + isAuto);
        infoBuf.append(", isDraw:" + isDraw);
        infoBuf.append(", Color:" + color);
        infoBuf.append(", LineColorIndex:" + colorIndex);
        infoBuf.append(", LinePattern:" + pattern);
        infoBuf.append(", LineWeight:" + weight);
        infoBuf.append("]");

        return infoBuf.toString();
    }

    /**   * line format의 기본값을 얻습니다.   *   * @return LineFormatRec    line format의 기본값   */
    static public LineFormatRec getDefaultLineFormatRec() {
        // Pattern 5 with auto and draw off. isDefaultLineFormat checks exactly these three values.
        return new LineFormatRec( (short) 5, false, false);
    }

    /**
     * LineFormat 이 기본값인지 체크한다. 
     *
     * 
     * @return 이 값들이 기본값과 같으면 <code>true</code>, 아니면 <code>false</code>
     */
    public final boolean isDefaultLineFormat() {
        // Color, weight and color index are not checked. Only auto, draw and pattern 5 decide the
        // result.
        if (isAuto) {
            return false;
        }

        if (isDraw) {
            return false;
        }

        if (pattern != 5) {
            return false;
        }

        return true;
    }

    /** BIT MASK for automatic color of this line . */
    private static final short BITMASK_isAuto = 0x01;

    /** BITSHIFT for automatic color of this line . */
    private static final short BITMASK_isAuto_BIT = 0x00;

    /** BIT MASK for automatic tick mark. */
    private static final short BITMASK_isDrawTick = 0x04;

    /** BITSHIFT for automatic tick mark. */
    private static final short BITMASK_isDrawTick_BIT = 0x02;

}

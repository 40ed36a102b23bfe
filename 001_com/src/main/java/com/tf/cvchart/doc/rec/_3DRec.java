package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.CVDocChartMathUtils;
import com.tf.cvchart.doc.Node;

/**
 * 3차원 차트의 3차원 관련 형식 데이터를 표현한다.
 */
public class _3DRec extends Node {
    /** 차트의 회전 각도를 가지고 있다. */
    private short rotationAngle;

    /** 차트를 3차원적으로 보이게 하는 앙각(수평면으로 부터 모델의 윗면이나 아랫면에 이루는 각)을 가지고 있다. */
    private short elevationAngle;

    /** 차트의 distance 값을 저장한다. */
    private short distance;

    /** 차트의 Y축을 중심으로 하는 길이를 기록한다. */
    private short height;

    /** 차트의 Z축을 중심으로 하는 길이를 기록한다. */
    private short depth;

    /** 차트에서 카테고리들이 보이도록 하기 위한 폭을 기록한다. */
    private short gap;

    /** 3차원 관련 옵션값을 가지고 있다. */
    private short grbit = 0x0010;

    /*
     * transient data
     */
    /** 차트 내부의 통과지점X(일반좌표계) */
    private transient int deltaX = 0;

    /** 차트 내부의 통과지점Y(일반좌표계) */
    private transient int deltaY = 0;

    /** 차트 내부의 통과지점theta(일반좌표계) */
    private transient double theta;

    /**
     * 차트의 회전 각도를 가지고 있다.
     */
    public final short getRotationAngle() {
        return rotationAngle;
    }

    /**
     * 차트의 회전 각도를 설정한다.
     */
    public final void setRotationAngle(short value) {
        this.rotationAngle = value;
    }

    /**
     * 차트를 3차원적으로 보이게 하는 앙각(수평면으로 부터 모델의 윗면이나 아랫면에 이루는 각)을 가지고 있다. 
     */
    public final short getElevationAngle() {
        return elevationAngle;
    }

    /** 차트를 3차원적으로 보이게 하는 앙각을 설정한다. */
    public final void setElevationAngle(short value) {
        this.elevationAngle = value;
    }

    /** 차트의 distance 값을 반환한다. */
    public final short getDistance() {
        return distance;
    }

    /** 차트의 distance 값을 설정한다. */
    public final void setDistance(short value) {
        this.distance = value;
    }

    /** 차트의 Y축을 중심으로 하는 길이를 가지고 있다. */
    public final short getHeight() {
        return height;
    }

    /** 차트의 Y축을 중심으로 하는 길이를 설정한다. */
    public final void setHeight(short value) {
        this.height = value;
    }

    /** 차트의 Z축을 중심으로 하는 길이를 가지고 있다. */
    public final short getDepth() {
        return depth;
    }

    /** 차트의 Z축을 중심으로 하는 길이를 설정한다. */
    public final void setDepth(short value) {
        this.depth = value;
    }

    /** 차트에서 카테고리들이 보이도록 하기위한 폭을 기록한다. */
    public final short getGap() {
        return gap;
    }

    /** 차트에서 카테고리들이 보이도록 하기위한 폭을 설정한다. */
    public final void setGap(short value) {
        this.gap = value;
    }

    /** 3차원 관련 옵션값을 가지고 있다. */
    public final short getOptionFlag() {
        return grbit;
    }

    /** 3차원 관련 옵션값을 설정한다. */
    public final void setOptionFlag(short value) {
        this.grbit = value;
    }

    /**
     * 차트에 원근감을 주는 옵션값을 가지고 있다.
     * true이면 원근효과가 적용된 차트이다.
     */
    public final boolean isPerspective() {
        // Option bits: 0x0001 perspective, 0x0002 cluster, 0x0004 auto scaling, 0x0020 2D walls.
        // Bit 0x0010 is set by default and no accessor here changes it; only setOptionFlag can
        // clear it.
        return CVDocChartMathUtils.isMaskValue(grbit, (short) 0x0001, 0);
    }

    /**
     * 차트에 원근감을 주는 옵션값을 설정한다.
     * true이면 원근효과가 적용된 차트이다.
     */
    public final void setPerspective(boolean perspective) {
        // Only bit 0x0001 changes; the other option bits, including the default 0x0010, are kept.
        grbit = CVDocChartMathUtils.setMaskValue(grbit, (short) 0x0001, perspective);
    }

    /**
     * 차트의 cluster 옵션값을 가지고 있다.
     */
    public final boolean isCluster() {
        return CVDocChartMathUtils.isMaskValue(grbit, (short) 0x0002, 1);
    }

    /**
     * 차트의 cluster 옵션값을 설정한다.
     */
    public final void setCluster(boolean cluster) {
        grbit = CVDocChartMathUtils.setMaskValue(grbit, (short) 0x0002, cluster);
    }

    /**
     * 차트의 3D 크기가 자동으로 처리되는지를 나타낸다.
     */
    public final boolean isAuto3DScaling() {
        return CVDocChartMathUtils.isMaskValue(grbit, (short) 0x0004, 2);
    }

    /**
     * 차트의 3D 크기가 자동으로 처리되는지를 설정한다.
     */
    public final void set3DScaling(boolean autoScale) {
        grbit = CVDocChartMathUtils.setMaskValue(grbit, (short) 0x0004, autoScale);
    }

    /**
     * 차트의 Wall이 2D인지 3D인지 나타낸다.
     * true이면 Wall이 2D로 처리된다.
     */
    public final boolean is2DWalls() {
        return CVDocChartMathUtils.isMaskValue(grbit, (short) 0x0020, 5);
    }

    /**
     * 차트의 Wall이 2D인지 3D인지 설정한다.
     * true이면 Wall이 2D로 처리된다.
     */
    public final void set2DWalls(boolean walls2D) {
        grbit = CVDocChartMathUtils.setMaskValue(grbit, (short) 0x0020, walls2D);
    }

    /**
     * 3D View위에서의 Left정보를 설정한다.
     * 인자값은 무시하고 0으로 설정한다.
     */
    public final void setDeltaX(int deltaX) {
        this.deltaX = 0;
    }

    /**
     * 3D View위에서의 Top정보를 설정한다.
     * 인자값은 무시하고 0으로 설정한다.
     */
    public final void setDeltaY(int deltaY) {
        this.deltaY = 0;
    }

    /**
     * 3D View를 회전시키는 각도를 설정한다.
     * 인자값은 무시하고 0으로 설정한다.
     */
    public final void setTheta(double theta) {
        this.theta = 0;
    }

    /** 복제 */
    public Object clone() {
        // A new instance starts with grbit 0x0010, but the grbit assignment below overwrites it.
        _3DRec _3DRec = new _3DRec();

        _3DRec.rotationAngle = this.rotationAngle;
        _3DRec.elevationAngle = this.elevationAngle;
        _3DRec.distance = this.distance;
        _3DRec.height = this.height;
        _3DRec.depth = this.depth;
        _3DRec.gap = this.gap;
        _3DRec.grbit = this.grbit;

        /* for transient */
        _3DRec.deltaX = this.deltaX;
        _3DRec.deltaY = this.deltaY;
        _3DRec.theta = this.theta;

        return _3DRec;
    }
}

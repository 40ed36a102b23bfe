package com.tf.cvchart.doc.constant;

/**
 * This interface has the face indexes for X type charts.
 */
public interface IFaceIndex {
    
    // The normal form of X type bar is hexagon and the normal form of X type pyramide is triangle.
    
    /** First index of  face determine top of vertical hexagon bar */
    public static final int[] VERTICAL_HEXAGON_TOP = {4, 5, 6, 7};
    
    /** First index of  face determine bottom of vertical hexagon bar */
    public static final int[] VERTICAL_HEXAGON_BOTTOM = {0, 3, 2, 1};
    
    /** First index of  face determine right of vertical hexagon bar */
    public static final int[] VERTICAL_HEXAGON_RIGHT = {1, 2, 6, 5};
    
    /** First index of  face determine left of vertical hexagon bar */
    public static final int[] VERTICAL_HEXAGON_LEFT = {0, 4, 7, 3};
    
    /** First index of  face determine front of vertical hexagon bar */
    public static final int[] VERTICAL_HEXAGON_FRONT = {0, 1, 5, 4};
    
    /** First index of  face determine back of vertical hexagon bar */
    public static final int[] VERTICAL_HEXAGON_BACK = {2, 3, 7, 6};
    
    /** First index of  face determine left of vertical triangle pyramid */
    public static final int[] VERTICAL_TRIANGLE_PYRAMID_LEFT = {0, 4, 3};
    
    /** First index of  face determine right of vertical triangle pyramid */
    public static final int[] VERTICAL_TRIANGLE_PYRAMID_RIGHT = {1, 2, 4};
    
    /** First index of  face determine front of vertical triangle pyramid */
    public static final int[] VERTICAL_TRIANGLE_PYRAMID_FRONT = {0, 1, 4};
    
    /** First index of  face determine back of vertical triangle pyramid */
    public static final int[] VERTICAL_TRIANGLE_PYRAMID_BACK = {2, 3, 4};
    
    /** First index of  face determine bottom of vertical triangle pyramid */
    public static final int[] VERTICAL_TRIANGLE_PYRAMID_BOTTOM = {0, 3, 2, 1};
    
    /** First index of  face determine top of horizontal hexagon bar */
    public static final int[] HORIZONTAL_HEXAGON_TOP = {6, 5, 4, 7};
    
    /** First index of  face determine bottom of horizontal hexagon bar */
    public static final int[] HORIZONTAL_HEXAGON_BOTTOM = {0, 1, 2, 3};
    
    /** First index of  face determine right of horizontal hexagon bar */
    public static final int[] HORIZONTAL_HEXAGON_RIGHT = {1, 5, 6, 2};
    
    /** First index of  face determine left of horizontal hexagon bar */
    public static final int[] HORIZONTAL_HEXAGON_LEFT = {0, 3, 7, 4};
    
    /** First index of  face determine front of horizontal hexagon bar */
    public static final int[] HORIZONTAL_HEXAGON_FRONT = {0, 4, 5, 1};
    
    /** First index of  face determine back of horizontal hexagon bar */
    public static final int[] HORIZONTAL_HEXAGON_BACK = {3, 2, 6, 7};
    
    /** First index of  face determine left of horizontal triangle pyramid */
    public static final int[] HORIZONTAL_TRIANGLE_PYRAMID_LEFT = {1, 4, 2};
    
    /** First index of  face determine right of horizontal triangle pyramid */
    public static final int[] HORIZONTAL_TRIANGLE_PYRAMID_RIGHT = {0, 3, 4};
    
    /** First index of  face determine front of horizontal triangle pyramid */
    public static final int[] HORIZONTAL_TRIANGLE_PYRAMID_FRONT = {0, 4, 1};
    
    /** First index of  face determine back of horizontal triangle pyramid */
    public static final int[] HORIZONTAL_TRIANGLE_PYRAMID_BACK = {3, 2, 4};
    
    /** First index of  face determine bottom of horizontal triangle pyramid */
    public static final int[] HORIZONTAL_TRIANGLE_PYRAMID_BOTTOM = {0, 1, 2, 3};
    
    /** First index of  face determine top of 4 surface square */
    public static final int[] PYRAMID_SQUARE_TOP = VERTICAL_HEXAGON_TOP;
    
    /** First index of  face determine bottom of 4 surface square */
    public static final int[] PYRAMID_SQUARE_BOTTOM = VERTICAL_HEXAGON_BOTTOM;
    
    /** First index of  face determine left of 4 surface square */
    public static final int[] PYRAMID_SQUARE_LEFT = VERTICAL_HEXAGON_LEFT;
    
    /** First index of  face determine right of 4 surface square */
    public static final int[] PYRAMID_SQUARE_RIGHT = VERTICAL_HEXAGON_RIGHT;
    
    /** First index of  face determine front of 4 surface square */
    public static final int[] PYRAMID_SQUARE_FRONT = VERTICAL_HEXAGON_FRONT;
    
    /** First index of  face determine back of 4 surface square */
    public static final int[] PYRAMID_SQUARE_BACK = VERTICAL_HEXAGON_BACK;
    
    /** Faces of a vertical bar. */
    public static final int[][] VERTICAL_BAR = {
        VERTICAL_HEXAGON_LEFT, VERTICAL_HEXAGON_RIGHT, VERTICAL_HEXAGON_FRONT,
        VERTICAL_HEXAGON_BACK, VERTICAL_HEXAGON_BOTTOM, VERTICAL_HEXAGON_TOP};
    
    /** Faces of a horizontal bar. */
    public static final int[][] HORIZONTAL_BAR = {
        HORIZONTAL_HEXAGON_LEFT, HORIZONTAL_HEXAGON_RIGHT, HORIZONTAL_HEXAGON_FRONT,
        HORIZONTAL_HEXAGON_BACK, HORIZONTAL_HEXAGON_BOTTOM, HORIZONTAL_HEXAGON_TOP};
    
    /**
     * Stacked vertical pyramids reuse the vertical bar's face table. This is the same array
     * object, not a copy, and its rows are the same arrays as VERTICAL_HEXAGON_* and
     * PYRAMID_SQUARE_*. Writing into any element therefore changes all of these names at once,
     * because final fixes only the reference, not the contents. The rows are in the order left,
     * right, front, back, bottom, top, so reordering them changes which face each position refers
     * to. Every index lies in 0-7, so the vertex list these faces index must hold at least eight
     * points.
     */
    public static final int[][] VERTICAL_STACKED_PYRAMID = VERTICAL_BAR;
    
    /**
     * Stacked horizontal pyramids reuse the horizontal bar's face table. It is the same shared
     * array, with the same six rows in the order left, right, front, back, bottom, top, and the
     * same indices 0-7, so eight vertices are needed. The plain pyramid tables differ. They have
     * five faces and no top, with triangular sides and a four-point bottom, and their indices stay
     * in 0-4, so five vertices suffice there.
     */
    public static final int[][] HORIZONTAL_STACKED_PYRAMID = HORIZONTAL_BAR;
    
    /** Faces of a vertical pyramid. */
    public static final int[][] VERTICAL_PYRAMID = {
        VERTICAL_TRIANGLE_PYRAMID_LEFT, VERTICAL_TRIANGLE_PYRAMID_RIGHT,
        VERTICAL_TRIANGLE_PYRAMID_FRONT, VERTICAL_TRIANGLE_PYRAMID_BACK,
        VERTICAL_TRIANGLE_PYRAMID_BOTTOM};
    
    /** Faces of a horizontal pyramid. */
    public static final int[][] HORIZONTAL_PYRAMID = {
        HORIZONTAL_TRIANGLE_PYRAMID_LEFT, HORIZONTAL_TRIANGLE_PYRAMID_RIGHT,
        HORIZONTAL_TRIANGLE_PYRAMID_FRONT, HORIZONTAL_TRIANGLE_PYRAMID_BACK,
        HORIZONTAL_TRIANGLE_PYRAMID_BOTTOM};
    
    /** First index of top face for stack area. */
    static int[] STACK_AREA_TOP = {0, 1, 2, 3};
    
    /** First index of bottom face for stack area. */
    static int[] STACK_AREA_BOTTOM = {0, 3, 2, 1};
    
    /** First index of back face for stack area. */
    static int[] STACK_AREA_BACK = {1, 0, 3, 2};
    
    /** First index of front face for stack area. */
    static int[] STACK_AREA_FRONT = STACK_AREA_TOP;
    
    /** First index of right face for stack area. */
    static int[] STACK_AREA_RIGHT = {0, 1, 3, 2};
    
    /** First index of left face for stack area. */
    static int[] STACK_AREA_LEFT = {0, 2, 3, 1};
}

package com.tf.common.imageutil.mf.gdi;

/**
 * 플랫폼의 기본 UI canvas 인스턴스를 내부적으로 갖고 있는 클래스.
 */
public final class DrawingCanvas<T, P> {
    protected T canvas;
    protected P painter;

    public DrawingCanvas() {
    }

    private DrawingCanvas(T canvas) {
        this.canvas = canvas;
    }

    public DrawingCanvas(T canvas, P graphics) {
        this(canvas);
        this.painter = graphics;
    }

    public final P getPainter() {
        return painter;
    }
}

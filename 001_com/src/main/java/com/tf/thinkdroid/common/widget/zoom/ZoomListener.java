package com.tf.thinkdroid.common.widget.zoom;

/**
 * 줌 값 변경을 전달받는 리스너.
 */
public interface ZoomListener {

    /**
     * 줌 비율 값(float)을 리스너에 전달.
     * @param value : 전달하고자 하는 줌 비율.
     * @param doneTouchMove : 터치 조작 완료(커밋) 여부.
     */
    public void zoom(final float value, final boolean doneTouchMove);
}

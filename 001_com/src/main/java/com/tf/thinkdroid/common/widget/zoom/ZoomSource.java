package com.tf.thinkdroid.common.widget.zoom;

import android.view.View;

/**
 * 줌 컨트롤러에 줌 대상 정보를 제공한다.
 * - 줌 컨트롤을 붙일 최상위 컨테이너,
 * - 현재/최대/최소 줌 비율.
 */
public interface ZoomSource {
    
    /**
     * 실제 줌을 적용받아야할 컨테이너 객체를 가져온다.
     * @return 줌 컨테이너 뷰
     */
    View getParent();
    
    
    /**
     * 현재 줌(백분률) 값을 가져온다
     * @return 현재 줌 비율
     */
    public float getCurrentZoomRatio();

    /**
     * When the current ratio is at or above this value, the zoom-in button starts out disabled.
     */
    public float getMaximumZoomRatio();

    /**
     * When the current ratio is at or below this value, the zoom-out button starts out disabled.
     */
    public float getMinimumZoomRatio();
}

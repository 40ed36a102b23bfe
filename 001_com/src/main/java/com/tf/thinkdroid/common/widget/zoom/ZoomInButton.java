/*
 * Top child view of the zoom controls, drawn only by the zoom-in drawable. If that resource is
 * absent, getDrawble returns null and no background is set.
 */
package com.tf.thinkdroid.common.widget.zoom;

import android.content.Context;
import android.view.View;

final class ZoomInButton extends View {
    
    private final OneFingerZoomControls oneFingerZoomControls;
    
    /**
     * 줌인 버튼 생성자
     */
    public ZoomInButton(final OneFingerZoomControls parent, final Context context) {
        super(context);
        oneFingerZoomControls = parent;
        
        setBackgroundDrawable(oneFingerZoomControls.getDrawble("ic_onefinger_zoom_in"));
    }
}

/*
 * Middle child view between the zoom-in and zoom-out buttons in the layout. Its only content is
 * the zoom bar drawable, or no background if that resource is missing.
 */
package com.tf.thinkdroid.common.widget.zoom;

import android.content.Context;
import android.view.View;

final class ZoomReferenceLine extends View {
    
    private final OneFingerZoomControls oneFingerZoomControls;
    
    /**
     * 줌 컨트롤 기준선 생성자
     */
    public ZoomReferenceLine(final OneFingerZoomControls parent, final Context context) {
        super(context);
        oneFingerZoomControls = parent;
        
        setBackgroundDrawable(oneFingerZoomControls.getDrawble("ic_onefinger_zoom_bar"));
    }
}

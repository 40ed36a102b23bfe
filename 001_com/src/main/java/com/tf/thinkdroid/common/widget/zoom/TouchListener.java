/*
 * Turns touches on the zoom container into zoom-control actions. A press stores the screen point
 * in the controls' shared x and y fields, which onLayout uses to place the buttons, and schedules
 * the show runnable after the long-press timeout. While the popup is showing, moves and the final
 * release go to actionMove. Before it shows, moving past the touch slop cancels the pending show.
 * Release and cancel both unschedule the show and start the fade-out.
 */
package com.tf.thinkdroid.common.widget.zoom;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * 뷰: 좌표만 가지고, 객체의 정의에 따라서 해석은 밑에서 실행.
 * Action Down, Move, Up 에따라서 갖가지 이벤트를 발생.
 */
final class TouchListener implements View.OnTouchListener
{
    private final OneFingerZoomControls oneFingerZoomControls;
    /**
     * Kept squared so the move check needs no square root; a slop of 8 pixels gives 64.
     */
    private final int touchSlopSquare;
    
    
    TouchListener(final OneFingerZoomControls oneFingerZoomControls, final Context context) {
        this.oneFingerZoomControls = oneFingerZoomControls;
        
        int touchSlop;
        // Without a context the unscaled static slop is used; otherwise the value is scaled for
        // the context's display.
        if (context == null) {
            touchSlop = ViewConfiguration.getTouchSlop();
        } else {
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }
        touchSlopSquare = touchSlop * touchSlop;
    }
    
    
    /**
     * 롱 프레스 시 줌 컨트롤을 표시하고, 이동/해제 이벤트를 줌 컨트롤에 전달.
     */
    public final boolean onTouch(final View v, final MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            oneFingerZoomControls.x = (int)event.getRawX();
            oneFingerZoomControls.y = (int)event.getRawY();
            oneFingerZoomControls.handler.postDelayed(oneFingerZoomControls.show, ViewConfiguration.getLongPressTimeout());
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            oneFingerZoomControls.handler.removeCallbacks(oneFingerZoomControls.show);
            if (oneFingerZoomControls.window.isShowing()) {
                // Passing true makes fireZoom notify listeners even when the ratio is unchanged,
                // so a release always commits the zoom.
                oneFingerZoomControls.actionMove((int)event.getRawX(), (int)event.getRawY(), true);
            }
            oneFingerZoomControls.hideInternal();
            
            if (oneFingerZoomControls.enabledContextMenu && oneFingerZoomControls.containsContextMenuButton((int)event.getX(), (int)event.getY())) {
                oneFingerZoomControls.showZoomConatinerContextMenu();
                oneFingerZoomControls.clear();
            }
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            oneFingerZoomControls.handler.removeCallbacks(oneFingerZoomControls.show);
            oneFingerZoomControls.hideInternal();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE){
            if (oneFingerZoomControls.window.isShowing()) {
                return oneFingerZoomControls.actionMove((int)event.getRawX(), (int)event.getRawY(), false);
            } else {
                final int deltaX = (int)(oneFingerZoomControls.x - event.getRawX());
                final int deltaY = (int)(oneFingerZoomControls.y - event.getRawY());
                // Squared distance from the press point. For example, a move of 6 by 7 pixels
                // gives 85, which exceeds a squared slop of 64 and cancels the show.
                final int distance = (deltaX * deltaX) + (deltaY * deltaY);
                if (distance > touchSlopSquare) {
                    // 롱 프레스 이벤트를 해제하고 더이상 이벤트가 나오지 않도록 차단.
                    oneFingerZoomControls.handler.removeCallbacks(oneFingerZoomControls.show);
                    oneFingerZoomControls.clear();
                    return false; // 줌 컨트롤의 이동거리가 기준을 넘어 서면 터치 무브 이벤트를 전달하지 않고 초기화 한다.
                }
            }
        }
        return true;
    }
}

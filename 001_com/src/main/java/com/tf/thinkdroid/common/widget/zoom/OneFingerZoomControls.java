package com.tf.thinkdroid.common.widget.zoom;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;

import java.util.Vector;

/**
 * 한 손가락 드래그로 줌을 제공하는 컨트롤.
 */
public class OneFingerZoomControls extends ViewGroup implements View.OnClickListener {
    
    /**
     * 줌 단위 버튼 사이즈
     */
    private static int ZOOMBUTTON_SIZE = 80;
    
    /**
     * Extra horizontal slack, in dp, added on the side away from the context menu button so a
     * slightly off-target drag still hits a zoom button; scaled to pixels in the constructor.
     */
    private static int MOVE_DRAG_EXTRA_WIDTH = 50;
    
    private static boolean dragExtraWidthScaled;
    
    private final View zoomInButton;
    private final View zoomOutButton;
    private final View zoomReferenceLine;
    private final ImageView contextMenuButton;
    
    private ZoomSource zoomSource; // 줌 컨트롤 화면의 부모 . 실제 줌 대상의 최상위 컨테이너
    
    private Vector<ZoomListener> listeners = new Vector<ZoomListener>();

    int x, y;
    
    Handler handler;
    private View.OnTouchListener touchHandler;
    
    PopupWindow window;
    
    boolean enabledContextMenu;
    
    private int screenWidth;
    private int screenHeight;
    private float density;
    private int zoomHeight;
    private boolean isLeftAlignContextMenuButton = true;
    
    private int lastZoomInOffset;
    private int lastZoomOutOffset;
    private int offsetZoomInButton;
    private int offsetZoomOutButton;
    private float lastFiredZoomRatio;
    private float maximumZoomRatio; // 최대 줌 단위
    private float minimumZoomRatio; // 최소 줌 단위
    private int zoomInterval = 10;
    private float zoomValuePerInterval = 0.05f;
    private float currentZoomRatio = 1; // 초기 값 : 100% (1)
    
    
    /**
     * 1. 최초 생성자. 이후 줌 컨테이너를 지정해야 한다.
     * @param context 컨텍스트
     */
    public OneFingerZoomControls(Context context) {
        super(context);
        
        initDisplayInfo();
        // The field is static, so it is scaled by density only once, by the first instance.
        if (!dragExtraWidthScaled) {
            MOVE_DRAG_EXTRA_WIDTH *= density;
            dragExtraWidthScaled = true;
        }
        // This view is the popup's content, so it only appears on screen while window is showing,
        // and several checks in this class use isShowing() as "controls visible".
        window = new PopupWindow(this);
        
        handler = new Handler();
        
        zoomReferenceLine = new ZoomReferenceLine(this, context);
        zoomInButton = new ZoomInButton(this, context);
        zoomOutButton = new ZoomOutButton(this, context);
        
        contextMenuButton = new ImageView(context);
        contextMenuButton.setClickable(true);
        contextMenuButton.setOnClickListener(this);
        contextMenuButton.setImageDrawable(getDrawble("ic_context_menu"));
        
        addView(zoomInButton);
        addView(zoomOutButton);
        addView(zoomReferenceLine);
        addView(contextMenuButton);
        
        // The touch listener shares x, y, handler, show and window with this class, so those
        // fields stay package-private.
        touchHandler = new TouchListener(this, context);
    }
    
    private void initDisplayInfo() {
        WindowManager wm = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        density = metrics.density;
        Log.i(this.getClass().getSimpleName(), "screenWidth : " + screenWidth);
        Log.i(this.getClass().getSimpleName(), "screenHeight : " + screenHeight);
        Log.i(this.getClass().getSimpleName(), "density : " + density);
    }
    
    
    /**
     * 2. 줌 대상 또는 컨테이너 객체 지정.
     * @param zoomSource : 줌 컨테이너 화면 객체
     */
    public void setZoomSource(final ZoomSource zoomSource) {
        
        this.zoomSource = zoomSource;
        
        // The context menu is always disabled here, so its button stays GONE and onMeasure and
        // onLayout skip the menu branches.
        enabledContextMenu = false;
        
        if (!enabledContextMenu) {
            contextMenuButton.setVisibility(View.GONE);
        }
        
        // The limits are read once here, while show re-reads current, minimum and maximum from
        // zoomSource each time it runs.
        maximumZoomRatio = zoomSource.getMaximumZoomRatio();
        minimumZoomRatio = zoomSource.getMinimumZoomRatio();
    }
    
    
    /**
     * 3. 줌 기능 구현을 위해, 줌 컨테이너 객체의 이벤트를 리스너를 등록하고 이벤트를 컨트롤해야한다.
     * @return 줌 컨테이너에 등록할 터치 리스너
     */
    public final View.OnTouchListener getOnTouchListener() {
        return touchHandler;
    }
    
    
    /**
     * 4. 줌 기능 구현을 위해 listener를 등록해야 한다.
     * @param listener 줌 리스너
     */
    public final void addZoomListener(final ZoomListener listener) {
        listeners.add(listener);
    }
    
    
    /**
     * 5. 리스너에 줌 비율 전달.
     * @param ratio : 전달하려는 줌 비율.
     * @param doneTouchMove : 터치 조작 완료(커밋) 여부.
     */
    private void fireZoom(final float ratio, final boolean doneTouchMove) {
        // A ratio equal to the last fired one is dropped during a drag, but a commit
        // (doneTouchMove) is always passed on so listeners can finalize.
        if (doneTouchMove || lastFiredZoomRatio != ratio) {
            lastFiredZoomRatio = ratio;
            
            Log.i(this.getClass().getSimpleName(), "fireZoom ratio : " + ratio + ", commit : " + doneTouchMove);
            
            for (ZoomListener listener : listeners) {
                listener.zoom(ratio, doneTouchMove);
            }
        }
    }
    
    
    /**
     * Coordinates are compared with child bounds, which are relative to this view; this matches
     * screen positions only because the popup is shown at 0,0.
     */
    final boolean containsContextMenuButton(final int x, final int y) {
        if (!window.isShowing()) {
            return false;
        }

        final int left = contextMenuButton.getLeft();
        final int right = contextMenuButton.getRight();
        final int top = contextMenuButton.getTop();
        final int bottom = contextMenuButton.getBottom();
        return x >= left && x <= right  && y >= top && y <= bottom;
    }
    
    
     
    /**
     * 줌 컨트롤러 객체(버튼) 컨트롤 부분
     * @param x 화면 X 좌표
     * @param y 화면 Y 좌표
     * @param doneTouchMove 터치 조작 완료(커밋) 여부
     * @return 이벤트 처리 여부
     */
    final boolean actionMove(final int x, final int y, final boolean doneTouchMove) {
        
        // 줌인 버튼 컨트롤 start >>>>
        int left = zoomInButton.getLeft();
        int right = zoomInButton.getRight();
        if (isLeftAlignContextMenuButton) {
            // The slack goes to the right when the buttons sit on the left part of the control,
            // otherwise to the left, matching the side chosen in onLayout.
            right += MOVE_DRAG_EXTRA_WIDTH; // 일반적인 손가락 드래그, 드랍 오류를 최소화 하기위한 공간. 
        } else {
            left -= MOVE_DRAG_EXTRA_WIDTH;
        }
        // The zoom-in region covers everything above the zoom-in button's current center,
        // including the offset it has been dragged by.
        final int bottom = getCenterPositionZoomInButton();
        
        final boolean doneZoomIn = x >= left && x <= right && y <= bottom;
        if (doneZoomIn) {
            
            final int centerPosition = getCenterPositionZoomInButton(); // 현재 줌인 버튼의 중심 위치
            final int screenTopZoomButtonMax = getTopLocation() + Math.round(ZOOMBUTTON_SIZE / 2); // 줌 버튼 위치 기준 좌표
            // The cursor is clamped so it can never go above the top of the zoom source plus half
            // a button; cursorY is a positive distance upward from the button center.
            final int cursorY = centerPosition - ((y <= screenTopZoomButtonMax) ? screenTopZoomButtonMax : y); // 줌인 버튼 드래그에 의한 좌표 변화량
            final int itvOffsetY = cursorY - lastZoomInOffset; // 마지막 적용 오프셋과의 변화량
            
            // 두 번의 연속된 터치 좌표변화량이 무의미하면 무시
            if (doneTouchMove || Math.abs(itvOffsetY) > zoomInterval) {
                // Integer division gives whole steps; with interval 10 and 0.05 per step, a 35 px
                // drag gives 3 steps and a ratio 0.15 above currentZoomRatio.
                final int zoomValueRatio = cursorY / zoomInterval; // 버튼 오브셋 Y좌표를 줌 단위로 변환.
                final float newZoomRatio = currentZoomRatio +(zoomValueRatio * zoomValuePerInterval);
                
                if (newZoomRatio >= maximumZoomRatio) {
                    
                    // 더이상 줌 인할수 없는 상태
                    if (zoomInButton.isEnabled()) {
                        // Only the first arrival at the maximum fires a commit at exactly the
                        // maximum; later moves past the limit return early without changing
                        // layout.
                        zoomInButton.setEnabled(false);
                        
                        // 최대 줌 단위 이벤트 전달
                        fireZoom(maximumZoomRatio, true);
                    } else {
                        // 이미 최대 상태이면 배치를 바꾸지 않음
                        return true;
                    }
                } else {
                    zoomInButton.setEnabled(true);
                    // This offset is only updated below the limit, so the next 10 px threshold is
                    // measured from the last ratio actually applied.
                    lastZoomInOffset = cursorY;
                    
                    fireZoom(newZoomRatio, doneTouchMove); // 좌표로부터 얻어진 줌 단위 값을 전달.
                }
            }
            
            if (zoomInButton.isEnabled()) {
                // 줌 인 버튼이 활성화 된 상태이면 마지막 좌표 Y값을 기억.
                offsetZoomInButton = cursorY;
            }
            
            // 줌 컨트롤러 이동의 기본 좌표 복원
            lastZoomOutOffset = 0;
            // Dragging one button resets the other's offset, so only one button is ever displaced
            // from its base place.
            offsetZoomOutButton = 0;
            
            requestLayout();
            
            return true;
        }
        
        // 줌아웃 버튼 컨트롤 start >>>> 
        int left2 = zoomOutButton.getLeft();
        int right2 = zoomOutButton.getRight();
        if (isLeftAlignContextMenuButton) {
            right2 += MOVE_DRAG_EXTRA_WIDTH;
        } else {
            left2 -= MOVE_DRAG_EXTRA_WIDTH;
        }
        final int bottom2 = getCenterPositionZoomOutButton();
        // The mirror of the zoom-in case: the region is everything below the zoom-out button's
        // current center.
        final boolean doneZoomOut = x >= left2 && x <= right2 && y >= bottom2;
        if (doneZoomOut) {
            final int centerPosition = getCenterPositionZoomOutButton(); // 현재 줌아웃 버튼의 중심 위치
            // The cursor is clamped to half a button above the screen bottom; cursorY is a
            // positive distance downward.
            final int screenBottomZoomButtonMin = screenHeight - Math.round(ZOOMBUTTON_SIZE / 2);
            final int cursorY = ((y >= screenBottomZoomButtonMin) ? screenBottomZoomButtonMin : y) - centerPosition; // 줌아웃 버튼 드래그에 의한 좌표 변화량
            final int itvOffsetY = cursorY - lastZoomOutOffset; // 마지막 적용 오프셋과의 변화량
            
            // 두 번의 연속된 터치 좌표변화량이 무의미하면 무시
            if (doneTouchMove || Math.abs(itvOffsetY) > zoomInterval) {
                final int zoomValueRatio = cursorY / zoomInterval; // 버튼 오브셋 Y좌표를 줌 단위로 변환.
                // Zoom out subtracts steps; a 25 px drag gives 2 steps and a ratio 0.1 below
                // currentZoomRatio.
                final float newZoomRatio = currentZoomRatio - (zoomValueRatio * zoomValuePerInterval);
                
                if (newZoomRatio <= minimumZoomRatio) {
                    
                    // 더이상 줌 아웃할수 없는 상태
                    if (zoomOutButton.isEnabled()) {
                        zoomOutButton.setEnabled(false);
                        
                        // 최소 줌 단위 이벤트를 전달.
                        fireZoom(minimumZoomRatio, true);
                    } else {
                        // 이미 최소 상태이면 배치를 바꾸지 않음
                        return true;
                    }
                } else {
                    zoomOutButton.setEnabled(true);
                    lastZoomOutOffset = cursorY;
                    
                    fireZoom(newZoomRatio, doneTouchMove); // 좌표로부터 얻어진 줌 단위 값을 전달.
                }
            }
            
            if (zoomOutButton.isEnabled()) {
                // 줌 아웃 버튼이 활성화 된 상태이면 마지막 좌표 Y값을 기억.
                offsetZoomOutButton = cursorY;
            }
            
            // 줌 컨트롤러 이동의 기본 좌표 복원
            lastZoomInOffset = 0;
            offsetZoomInButton = 0;
            
            requestLayout();
            
            return true;
        }
        
        int left3 = zoomInButton.getLeft();
        int right3 = zoomInButton.getRight();
        if (isLeftAlignContextMenuButton) {
            right3 += MOVE_DRAG_EXTRA_WIDTH;
        } else {
            left3 -= MOVE_DRAG_EXTRA_WIDTH;
        }
        // Between the two centers and inside the column counts as handled with no change; leaving
        // the column sideways commits the last fired ratio and hides the controls.
        if (!(x >= left3 && x <= right3)) {
            // A zero ratio means nothing has been fired yet, so there is nothing to commit.
            if (lastFiredZoomRatio != 0) {
                fireZoom(lastFiredZoomRatio, true);
                hideInternal();
            }
            return false;
        }
        
        return true;
    }
    
    private int getCenterPositionZoomInButton() {
        // Half-button rounding is integer division before Math.round, so an odd size drops its
        // half pixel.
        return zoomInButton.getBottom() + offsetZoomInButton - Math.round(ZOOMBUTTON_SIZE / 2);
    }
    
    private int getCenterPositionZoomOutButton() {
        return zoomOutButton.getTop() - offsetZoomOutButton + Math.round(ZOOMBUTTON_SIZE / 2);
    }
    
    public void setIsZoomInEnabled(final boolean isEnabled) {
        zoomInButton.setEnabled(isEnabled);
    }
    
    public void setIsZoomOutEnabled(final boolean isEnabled) {
        zoomOutButton.setEnabled(isEnabled);
    }

    /**
     * The buttons are hidden straight away and fade out over 300 ms; the popup itself is dismissed
     * later by hideAll after 1000 ms.
     */
    final void hideInternal() {
        if (window != null && window.isShowing()) {
            zoomInButton.setVisibility(View.GONE);
            zoomOutButton.setVisibility(View.GONE);
            zoomReferenceLine.setVisibility(View.GONE);
            
            final AlphaAnimation fade = new AlphaAnimation(1, 0);
            fade.setDuration(300);
            zoomInButton.startAnimation(fade);
            zoomOutButton.startAnimation(fade);
            zoomReferenceLine.startAnimation(fade);
            
            postDelayed(hideAll, 1000);
        }
    }
    
    /**
     * Posted by the touch listener after the long-press timeout; screen size is re-read since it
     * may differ from construction time, and the button enable states follow the current ratio and
     * limits.
     */
    Runnable show = new Runnable() {
        public void run() {
            initDisplayInfo();
            currentZoomRatio = zoomSource.getCurrentZoomRatio(); // 현재 줌 상태(단위)를 확인.
            
            setIsZoomOutEnabled(!(currentZoomRatio <= zoomSource.getMinimumZoomRatio()));
            setIsZoomInEnabled(!(currentZoomRatio >= zoomSource.getMaximumZoomRatio()));
            
            zoomInButton.setVisibility(View.VISIBLE);
            zoomOutButton.setVisibility(View.VISIBLE);
            zoomReferenceLine.setVisibility(View.VISIBLE);
            // 줌 컨테이너 객체에 컨트롤 화면을 붙여줌.
            window.showAtLocation(zoomSource.getParent(), Gravity.LEFT | Gravity.TOP, 0, 0);
        }
    };
    
    private Runnable hideAll = new Runnable() {
        public void run() {
            clear();
        }
    }; 
    
    /**
     * Offsets are zeroed before dismissing so the next show lays the buttons out at their base
     * positions.
     */
    final void clear() {
        //Action Down, Move에서 발생했던 Offset을 초기화.
        offsetZoomInButton = 0;
        offsetZoomOutButton = 0;
        if (window != null) {
            window.dismiss();
        }
    }
    
    @Override
    public void onClick(final View v) {
        final ZoomSource context = zoomSource;
        
        clear();
    }

    /**
     * 줌 컨테이너의 컨텍스트 메뉴 표시. 현재는 구현되어 있지 않음.
     */
    final void showZoomConatinerContextMenu() {
        final ZoomSource context = zoomSource;
    }


    /**
     * 자식 뷰를 측정하고 줌 컨트롤 높이를 계산. 자신의 크기는 화면 크기로 지정.
     */
    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // Children are measured with no width or height limit, so they take their own sizes, from
        // their background drawables.
        int widthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        
        int widthSize = ZOOMBUTTON_SIZE;
        
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(widthSpec, widthSpec);
        }
        
        int heightSize2 = 0;
        heightSize2 += zoomInButton.getMeasuredHeight();
        heightSize2 += zoomOutButton.getMeasuredHeight();
        heightSize2 += zoomReferenceLine.getMeasuredHeight();
        if (enabledContextMenu) {
            int buttonWidth = contextMenuButton.getMeasuredWidth();
            
            // With the menu enabled, the height is at least the zoom-in button plus the menu
            // button, since the menu is laid out starting beside the reference line.
            heightSize2 = Math.max(heightSize2, zoomInButton.getMeasuredHeight()+contextMenuButton.getMeasuredHeight());
        }
        
        zoomHeight = heightSize2;
        
        // The control covers the whole screen so that onLayout can place the buttons at raw touch
        // coordinates.
        setMeasuredDimension(screenWidth, screenHeight);
    }
    
    /**
     * 터치 좌표를 기준으로 줌 컨트롤의 위치를 산정하고,
     * 화면 밖으로 벗어날 경우를 보정해서 각 버튼을 배치한다.
     */
    @Override
    protected void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
        final int  centerX = x;
        final int  centerY = y;
        final int  centerH = Math.round(zoomHeight / 2);
        
        int widthSize = ZOOMBUTTON_SIZE;
        if (enabledContextMenu) {
            widthSize += contextMenuButton.getMeasuredWidth();
        }
        
        int leftTemp = 0;
        int topTemp = 0;
        int rightTemp = 0;
        int bottomTemp = 0;
        final int x;
        
        //w 단위로 상태를 구분한다.
        if (centerX < widthSize) {
            //#1 X좌표가 왼쪽벽으로 부터 W단위가 넘지 않는 상태를 체크한다.
            isLeftAlignContextMenuButton = false;
            leftTemp = centerX;
            rightTemp = widthSize + leftTemp;
            x = centerX;
        } else {
            //#2 X좌표가 왼쪽벽으로 부터 W단위를 넘기고 있는 상태를 체크한다.
            isLeftAlignContextMenuButton = true;
            rightTemp = centerX;
            leftTemp = rightTemp - widthSize;
            x = leftTemp;
        }
        
        // The column is centered on the touch y, pushed down if it would start above the zoom
        // source, then pushed up if it would pass the screen bottom.
        topTemp = centerY - centerH;
        bottomTemp = centerY + centerH;
        int locationTop = getTopLocation();
        if (topTemp < locationTop) {
            // Since topTemp is below locationTop here, subtracting it moves the bottom down by
            // more than the shortfall; for example, a top of 50, a bottom of 250 and a locationTop
            // of 100 give a bottom of 200 and a top of 100.
            bottomTemp = bottomTemp - topTemp;
            topTemp = locationTop;
        }
        
        if (bottomTemp > screenHeight) {
            topTemp = topTemp - (bottomTemp - screenHeight); // 화면 아래로 벗어난 만큼 위로 보정. 
            bottomTemp = screenHeight;
        }
        
        Rect rect = new Rect(x, topTemp, rightTemp , bottomTemp );
        
        int buttonLeft = rect.left;
        int menuLeft = rect.left;
        final int buttonRight;
        if (enabledContextMenu) {
            if (isLeftAlignContextMenuButton) {
                buttonLeft += contextMenuButton.getMeasuredWidth();
            } else {
                menuLeft += ZOOMBUTTON_SIZE;
            }
        }
        buttonRight = buttonLeft + ZOOMBUTTON_SIZE;
        
        // The zoom-in button moves up by its drag offset, and the reference line stays put because
        // its top adds the offset back.
        final int buttonTop1 = rect.top - offsetZoomInButton;
        
        final int buttonBottom1 = buttonTop1 + zoomInButton.getMeasuredHeight();
        zoomInButton.layout(buttonLeft, buttonTop1, buttonRight, buttonBottom1);
        
        final int buttonTop2 = buttonBottom1 + offsetZoomInButton;
        final int buttonBottom2 = buttonTop2 + zoomReferenceLine.getMeasuredHeight();
        zoomReferenceLine.layout(buttonLeft, buttonTop2, buttonRight, buttonBottom2);
        
        // The zoom-out button moves down by its drag offset below the reference line.
        final int buttonTop3 = buttonBottom2 + offsetZoomOutButton;
        final int buttonBottom3 = buttonTop3 + zoomOutButton.getMeasuredHeight();
        zoomOutButton.layout(buttonLeft, buttonTop3, buttonRight, buttonBottom3);
        
        if (enabledContextMenu) {
            final int contextLeft = menuLeft;
            final int contextRight = contextLeft + contextMenuButton.getMeasuredWidth();
            
            final int contextTop = buttonTop2;
            final int contextBottom = contextTop + contextMenuButton.getMeasuredHeight();
            contextMenuButton.layout(contextLeft, contextTop, contextRight, contextBottom);
        }
    }
    
    private int getTopLocation() {
        final int[] location = new int[2];
        // Returns the screen y of the zoom source's parent view, which is used as the top limit
        // for placing and dragging the controls.
        zoomSource.getParent().getLocationOnScreen(location);
        
        return location[1];
    }
    
    final Drawable getDrawble(final String resourceName) {
        final Context context = getContext();
        final Resources resources = context.getResources();
        // Resources are looked up by name at runtime; if the name is not found, the id is 0 and
        // the result is null.
        final int id = resources.getIdentifier(resourceName, "drawable", context.getPackageName());
        return id == 0 ? null : resources.getDrawable(id);
    }
}

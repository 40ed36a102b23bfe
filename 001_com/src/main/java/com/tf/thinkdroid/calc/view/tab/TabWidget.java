package com.tf.thinkdroid.calc.view.tab;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.tf.thinkdroid.calc.CalcPreferences;
import com.tf.thinkdroid.calc.R;

import java.util.AbstractList;
import java.util.ArrayList;

/**
 * 시트 탭 목록을 그리고 스크롤, 선택을 처리하는 TabView.
 */
public class TabWidget extends View implements DialogInterface.OnMultiChoiceClickListener,
    GestureDetector.OnDoubleTapListener, GestureDetector.OnGestureListener, TabContainer.InternalView
{
    /**
     * 워크시트 이름에 쓸 수 없는 문자
     */
    protected static final char[] BANNED_CHARS = new char[] { '\\', ':', '/', '?', '*', '[', ']' };
    protected Tab activeTab;
    protected AbstractList<Tab> activeTabs;

    protected ScrollTask scrollTask;
    protected AutoScrollTask autoscrollTask;
    protected BlinkTask blinkTask;
    /**
     * 수정가능여부
     */
    protected boolean isEnableEdit = false;
    protected boolean isEditingSession = false;
    protected boolean pressNewTabButton;

    protected TabConfig tabConfig;
    protected TabManager tabManager;
    protected TabSelectionListener selectionListener;
    protected GestureDetector gestureDetector;
    protected AbstractList<Tab> showTabs, hideTabs;
    protected boolean showHiddenSheets;
    private Paint separatorPaint;
    protected int visibleTabCount;
    protected int firstTabIndex;
    protected int overflowOfFullTabWidget;
    protected boolean isEditingBlocked;

    /**
     * Scroll Animation 중의 x offset
     */
    protected int firstTabOffset;
    /**
     * 마지막으로 스크롤 가능한 탭 인덱스 (음수면 다시 계산)
     */
    protected int lastScrollableIndex;
    /**
     * 가장자리 SLOP
     */
    int edgeSlop;
    /**
     * 탭 높이
     */
    protected int tabHeight;
    /**
     * 탭 폭
     */
    protected int tabWidth;
    protected boolean scrolling;
    protected boolean wasAutoscrollingOnDown;

    /**
     * 생성자
     */
    public TabWidget(Context context)
    {
        super(context);
        init(context);
    }

    public TabWidget(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    public TabWidget(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init(context);

    }

    /**
     * 탭을 실제 추가한다.
     * 
     * @param index
     * @param tab
     */
    private void addTab(int index, Tab tab)
    {
        if (index < 0)
        {
            showTabs.add(tab);
            if (!tab.hidden)
            {
                hideTabs.add(tab);
            }
        }
        else
        {
            if (!tab.hidden)
            {
                int hideIndex;
                if (index < showTabs.size())
                {
                    int i = index;
                    int diff = 0;
                    hideIndex = -1;
                    // This walks back from index to the nearest visible tab so the new tab keeps
                    // the same relative order in hideTabs. If diff is greater than 0, the visible
                    // tab found is earlier, so the new tab goes after it. If diff is 0, the tab
                    // currently at index is visible and the new tab takes its place.
                    for (; i >= 0; i--, diff++)
                    {
                        Tab next = showTabs.get(i);
                        if (!next.hidden)
                        {
                            hideIndex = hideTabs.indexOf(next);
                            break;
                        }
                    }
                    // No visible tab at or before index means the new tab becomes first in
                    // hideTabs.
                    if (hideIndex == -1)
                    {
                        hideIndex = 0;
                    }
                    else
                    {
                        if (diff > 0)
                        {
                            hideIndex++;
                        }
                    }
                }
                else
                {
                    hideIndex = hideTabs.size();
                }
                hideTabs.add(hideIndex, tab);
            }
            showTabs.add(index, tab);
        }
    }

    /**
     * 탭을 추가한 후 상태를 갱신한다.
     */
    private void afterAddTab()
    {
        // Before this add, the count equalled visibleTabCount. The visible count can grow only in
        // that case, so the size info is recomputed only then.
        if (activeTabs.size() - 1 == visibleTabCount)
        {
            getWidth();
            refreshTabSizeInfos();
        }
        lastScrollableIndex = -1;
    }

    private Tab createTab(int index, String title, View view, boolean isHidden, boolean isCopy, boolean enabled)
    {
        // - view 생성은 TabManager 가 있을 때만
        if (view == null)
        {
            if (tabManager != null)
            {
                view = tabManager.getViewOnCreate();
            }
            if (view == null)
            {
                return null;
            }
        }
        // - 탭 이름 생성
        if (Utils.isEmptyTitle(title))
        {
            // - 탭 타이틀을 초기화한다.
            if (tabManager != null)
            {
                if (isCopy)
                {
                    title = tabManager.getTitleOnCopy(index);
                }
                else
                {
                    title = tabManager.getTitleOnCreate(index);
                }
            }
            // - 꼭 타이틀이 필요하다.
            if (tabManager == null || Utils.isEmptyTitle(title))
            {
                title = getResources().getString(R.string.calc_untitled);
            }
        }
        return new Tab(tabConfig, title, view, isHidden, enabled);
    }

    /**
     * 마지막 scrollable 인 탭을 계산한다.
     * 
     * @return
     */
    private int getLastScrollableIndex()
    {
        if (lastScrollableIndex < 0)
        {
            int tabCount = activeTabs.size();
            // The last index that may be first on screen. For example, 8 tabs with 5 visible gives
            // 3. A negative value forces it to be recomputed.
            lastScrollableIndex = tabCount == 0 ? 0 : tabCount - visibleTabCount;
        }
        return lastScrollableIndex;
    }

    /**
     * 새 탭을 추가할 때 사용. 자동 이름 생성 방법만 사용한다.
     */
    protected final void addNewTab()
    {
        int index = showTabs.size();
        addTab(index, null, null, false);
        if (index >= showTabs.size())
        {
            return;
        }
        // The new tab was appended at the end of showTabs, so it is read back from that index.
        Tab newTab = showTabs.get(index);
        // - 새로 만든 탭은 항상 enable
        newTab.setEnabled(true);
        // - 생성직후 화면밖이면 그리로 스크롤

        dragTabOntoViewport(newTab);
        // A new tab is briefly emphasised after it is scrolled into view.
        blinkTask.blink(newTab);
    }

    /**
     * 직접 탭을 생성/추가한다.
     * 
     * @param index
     * @param title
     * @param view
     * @param isHidden
     */
    protected final void addTab(int index, String title, View view, boolean isHidden)
    {
        Tab newTab = createTab(index, title, view, isHidden, false, isEnableEdit);
        if (newTab != null)
        {
            // - 탭을 추가한다.
            addTab(index, newTab);
            // - 후처리
            afterAddTab();
            // - 추가한 탭을 선택한다.
            selectTab(newTab);
        }
    }

    /**
     * 직접 탭을 생성/추가한다.
     * 
     * @param title
     *        비어 있으면 자동 이름 사용
     * @param view
     * @param isHidden
     */
    final void addTab(String title, View view, boolean isHidden)
    {
        Tab newTab = createTab(showTabs.size(), title, view, isHidden, false, isEnableEdit);
        if (newTab != null)
        {
            // - 탭을 추가한다.
            addTab(-1, newTab);
            // - 후처리
            afterAddTab();
            // - 선택된 탭이 없는 경우 - 처음 상황 - 에 선택한다.
            if (activeTab == null)
            {
                selectTab(newTab);
            }
        }
    }

    public final void blockEditing()
    {
        isEditingBlocked = true;
    }

    public final void confirmActiveTab(int index)
    {
        Tab tab = showTabs.get(index);
        if (!tab.selected)
        {
            selectTab(tab);
        }
    }

    protected final void copyTab(int index, String title, View view, boolean isHidden)
    {
        Tab newTab = createTab(index, title, view, isHidden, true, isEnableEdit);
        if (newTab != null)
        {
            // - 탭을 추가한다.
            addTab(index, newTab);
            // - 후처리
            afterAddTab();
            selectTab(newTab);
        }
    }

    /**
     * Tab Config 를 Instance 를 생성해서 Return 한다.
     */
    protected TabConfig createTabConfig()
    {
        return new TabConfig(getContext());
    }

    /**
     * 탭이 화면 안에 보이도록 스크롤한다.
     * 
     * @param tab
     * @return 스크롤을 시작했으면 true
     */
    protected final boolean dragTabOntoViewport(Tab tab)
    {
        scrollTask.stop();
        int tabIndex = activeTabs.indexOf(tab);
        int tabOffset = 0;
        int width = getWidth();
        if (tabIndex < 0)
        {
            return false;
        }

        // This is the stride between the left edges of neighbouring tabs, since tabs overlap. For
        // example, tabWidth 120 and overlap 20 give a stride of 100. It must be positive or the
        // slot-counting loops never end.
        int diff = tabWidth - tabConfig.tabOverLapWidth;
        // - first tab of the viewport
        if (tabIndex <= firstTabIndex)
        {
            tabOffset -= firstTabOffset;
            if (tabIndex < firstTabIndex)
            {
                // - to left edge
                tabOffset -= ((firstTabIndex - tabIndex) * diff);
            }
        }
        else if (tabIndex > firstTabIndex)
        {
            // - get count of tabs that can be drawn on the screen.
            int tabCount;
            tabOffset -= firstTabOffset;
            // This counts how many strides fit from the current offset to the right edge. For
            // example, offset 30 and width 450 with stride 100 gives 5.
            for (tabCount = 0; tabOffset < width; tabOffset += diff, tabCount++)
            {
            }
            // A width of 0 (not laid out yet) gives no slots, so every tab is treated as fitting.
            if (tabCount == 0)
            {
                tabCount = activeTabs.size();
            }
            if (firstTabIndex + tabCount <= tabIndex)
            {// - tab below the viewport
                // - to viewport top edge
                tabOffset = -firstTabOffset + (tabCount * diff) - width;
                // - until it joins viewport bottom edge
                tabOffset += (tabIndex - (firstTabIndex + tabCount) + 1) * diff;
            }
            else
            {
                // - 탭 위치가 이미 계산된 경우
                if (!(width != 0 && tab.bounds.right == 0))
                {
                    // - 스크롤
                    if ((width - tab.bounds.right) < 0)
                    {
                        // - to right border
                        tabOffset = diff - (width - tab.bounds.left);
                    }
                    else
                    {
                        tabOffset = 0;
                    }
                }
                else if (activeTabs.size() < tabCount)
                {// - 탭 개수가 화면에 들어갈 개수보다 적은 경우
                    tabOffset = -firstTabOffset + (diff * activeTabs.size()) - width;
                }
                else
                {
                    tabOffset = -firstTabOffset + (diff * tabCount) - width;
                }
            }
        }
        if (tabOffset == 0)
        {
            // - 스크롤 불필요
            return false;
        }

        scrollTask.scroll(tabOffset, 300);

        return true;
    }

    /**
     * 탭 우측의 확장 영역 그리기
     * 
     * @param canvas
     * @param rectOffset
     */
    protected void drawRightExpandedArea(Canvas canvas, int rectOffset)
    {
    }

    /**
     * 설명 : 탭이 더 적어지거나, 스크롤 범위 갱신
     * 
     * @param overflow
     *        true 이면 스크롤 애니메이션으로 이동하고, false 이면 바로 이동한다.
     */
    protected final void ensureScrollRange(boolean overflow)
    {
        lastScrollableIndex = -1;
        int last = getLastScrollableIndex();
        // This acts only when the view is past the last position, or at it with a leftover offset.
        // Removing or hiding tabs can cause that.
        if (firstTabIndex >= last && (firstTabIndex > last || firstTabOffset > 0))
        {
            if (overflow)
            {
                scrollToTab(last);
            }
            else
            {
                firstTabIndex = last;
                firstTabOffset = 0;
                invalidate();
            }
        }
    }

    protected final int findNearstVisibleTabIndexInHideSheetMode()
    {
        // This prefers the nearest visible tab at or before the active one, then looks after it.
        // It returns an index into hideTabs, or -1 when no tab is visible.
        final int index = showTabs.indexOf(activeTab);
        int targetIndex = -1;
        Tab tab;
        // - 앞쪽부터
        for (int i = index; i >= 0; i--)
        {
            tab = showTabs.get(i);
            if (!tab.hidden)
            {
                targetIndex = hideTabs.indexOf(tab);
                break;
            }
        }
        if (targetIndex < 0)
        {
            // - 뒤쪽 찾기도 실패하면 그냥 리턴
            for (int i = index + 1; i < showTabs.size(); i++)
            {
                tab = showTabs.get(i);
                if (!tab.hidden)
                {
                    return hideTabs.indexOf(tab);
                }
            }
        }
        return targetIndex;
    }

    protected int getRealWidth()
    {
        // The total strip width is n strides plus one overlap for the last tab's tail. For
        // example, 5 tabs, stride 100 and overlap 20 give 520.
        return activeTabs.size() * (tabWidth - tabConfig.tabOverLapWidth) + tabConfig.tabOverLapWidth;
    }

    protected final TabManager getTabManager()
    {
        return tabManager;
    }

    /**
     * 주어진 x 편차에 해당하는 탭
     * 
     * @param x
     * @return
     */
    protected final int getTabOn(int x)
    {
        // This maps a touch x to an index in activeTabs. For example, firstTabOffset 30, x 250 and
        // stride 100 give 280 / 100 = 2, plus firstTabIndex.
        return (firstTabOffset + x) / (tabWidth - tabConfig.tabOverLapWidth) + firstTabIndex;
    }

    /**
     * 주어진 탭의 위치
     * 
     * @param tabIndex
     * @return
     */
    protected final int getTabX(int tabIndex)
    {
        int tabCount = 0;
        if (showHiddenSheets)
        {
            tabCount = ((tabIndex) - this.firstTabIndex);
        }
        else
        {
            for (int j = this.firstTabIndex; j <= tabIndex; j++)
            {
                // This counts the visible tabs from firstTabIndex through tabIndex inclusive.
                // Minus one, that is the slot of tabIndex.
                if (!hideTabs.get(j).hidden)
                {
                    tabCount++;
                }
            }
            tabCount = tabCount > 0 ? tabCount - 1 : tabCount;
        }
        return tabCount * (tabWidth - tabConfig.tabOverLapWidth) - firstTabOffset;
    }

    public void init(Context context)
    {
        // - 꾸미기 정보 생성
        tabConfig = createTabConfig();
        TabConfig conf = tabConfig;
        // - 생성 기본 작업
        setFocusable(true);
        setFocusableInTouchMode(true);
        setBackgroundDrawable(conf.backgroundDrawable);

        // - 제스처 감시유닛
        gestureDetector = new GestureDetector(context, this);

        // - Tab 목록 생성
        showTabs = new ArrayList<Tab>();
        hideTabs = new ArrayList<Tab>();
        if (CalcPreferences.showsHiddenSheets(context))
        {
            activeTabs = showTabs;
        }
        else
        {
            activeTabs = hideTabs;
        }
        scrollTask = new ScrollTask(this, context);
        autoscrollTask = new AutoScrollTask(this);
        blinkTask = new BlinkTask(this);
        // The edge zone for auto-scroll is twice the system touch slop.
        edgeSlop = ViewConfiguration.get(context).getScaledTouchSlop() << 1;
        Resources resource = getResources();
        // - 탭 사이즈
        tabWidth = conf.tabWidth;
        separatorPaint = new Paint();
        separatorPaint.setStyle(Paint.Style.FILL);
        separatorPaint.setColor(resource.getColor(R.color.calc_separator));
        tabHeight = conf.tabHeight;
        // - 기본 탭 폭
        if (tabWidth <= 0)
        {
            float density = resource.getDisplayMetrics().density;
            // The fallback width is 120 density-independent pixels, rounded to the nearest pixel.
            // For example, density 1.5 gives 180.
            tabWidth = (int) (120 * density + 0.5f);
        }
    }

    /**
     * 다음 스크롤 시 마지막 스크롤 가능 인덱스를 다시 계산하도록 한다.
     */
    protected final void invalidateScrollRange()
    {
        lastScrollableIndex = -1;
    }

    /**
     * 스크롤 중?
     * 
     * @return
     */
    final boolean isFlowing()
    {
        return scrollTask.isRunning();
    }

    /**
     * 탭의 탭 가능 여부
     * 
     * @param tabIndex
     * @return
     */
    protected final boolean isTouchTab(int tabIndex)
    {
        // An index past the end, such as a touch to the right of the last tab, is not selectable.
        if (tabIndex >= activeTabs.size())
        {
            return false;
        }
        Tab tab = activeTabs.get(tabIndex);
        return tab.enabled;
    }

    /*
     * ( non-Javadoc )
     * @see
     * android.content.DialogInterface.OnMultiChoiceClickListener#onClick(android.content.DialogInterface,
     * int, boolean)
     */
    public void onClick(DialogInterface dialog, int which, boolean isChecked)
    {
    }

    /*
     * ( non-Javadoc )
     * @see android.view.GestureDetector.OnDoubleTapListener#onDoubleTap(android.view.MotionEvent)
     */
    public boolean onDoubleTap(MotionEvent e)
    {
        return true;
    }

    /**
     * 더블 탭 이벤트는 처리하지 않는다.
     */
    public boolean onDoubleTapEvent(MotionEvent e)
    {
        return false;
    }

    /*
     * ( non-Javadoc )
     * @see android.view.GestureDetector.OnGestureListener#onDown(android.view.MotionEvent)
     */
    public boolean onDown(MotionEvent e)
    {
        return true;
    }

    /**
     * 그려주기
     * 
     * @param canvas
     */
    protected void onDraw(Canvas canvas)
    {
        int diff = tabWidth - tabConfig.tabOverLapWidth;
        int displaySlotsCount;
        int rectOffset = -firstTabOffset;
        int drawEndIndex;
        int width = getWidth();
        int endEndex = firstTabIndex + visibleTabCount;
        int selectedIndex = 0;

        // - 화면에 들어갈 탭 칸 수
        displaySlotsCount = width % (diff) == 0 ? width / (diff) : width / (diff) + 1;
        // - 그릴 영역 구하기
        drawEndIndex = Math.min(rectOffset < 0 ? endEndex + 1 : endEndex, activeTabs.size());

        // - 마지막 탭 끝 위치 계산
        for (int i = firstTabIndex; i < drawEndIndex; i++)
        {
            rectOffset += diff;
        }

        if (drawEndIndex - firstTabIndex <= displaySlotsCount)
        {
            drawRightExpandedArea(canvas, rectOffset);
        }

        rectOffset -= diff;
        Tab tab;
        int left = rectOffset;
        int right = left + tabWidth;
        // Tabs are drawn right to left, so each left tab paints over the overlap of its right
        // neighbour.
        for (int i = drawEndIndex - 1; i >= firstTabIndex; i--)
        {
            // - 선택되지 않은 탭 그리기
            tab = activeTabs.get(i);
            tab.bounds.set(left, 0, right, tabHeight);
            tab.bgDrawable.setBounds(left, 0, right, tabHeight);
            if (tab.selected)
            {
                selectedIndex = i;
            }
            else
            {
                tab.draw(canvas);
            }
            left -= diff;
            right = left + tabWidth;
        }

        // The selected tab is drawn last so it sits above both neighbours' overlaps.
        if (selectedIndex >= firstTabIndex && selectedIndex < drawEndIndex)
        {
            // - 선택된 탭은 맨 위에 그리기
            tab = activeTabs.get(selectedIndex);
            tab.draw(canvas);
        }
    }

    /*
     * ( non-Javadoc )
     * @see android.view.GestureDetector.OnGestureListener#onFling(android.view.MotionEvent,
     * android.view.MotionEvent, float, float)
     */
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
    {
        scrollTask.fling((int) -velocityX);
        return true;
    }

    @Override
    public void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect)
    {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);

    }

    /**
     * 롱 프레스시에
     */
    public void onLongPress(MotionEvent e)
    {
        // - 탭이 선택되게 된다.
        onSingleTapUp(e);
        // - 편집가능 여부 체크
        if (isEnableEdit)
        {
            // - 드래그를 끊어버린다.
            MotionEvent copy = MotionEvent.obtain(e);
            // Sending a cancel ends the gesture detector's current sequence, so moving after a
            // long press no longer scrolls.
            copy.setAction(MotionEvent.ACTION_CANCEL);
            gestureDetector.onTouchEvent(copy);
            copy.recycle();
            // A long press near either edge starts stepping tabs in that direction.
            int eventX = (int) e.getX();
            // - Auto Scroll 관련 처리
            int dir = autoscrollTask.getDirectionToScroll(eventX);
            if (dir != 0)
            {
                autoscrollTask.trigger(dir);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // - 탭 범위 만큼
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // The height is always the tab height; the width is whatever the parent offers.
        setMeasuredDimension(widthSize, tabHeight);
    }

    /*
     * ( non-Javadoc )
     * @see android.view.GestureDetector.OnGestureListener#onScroll(android.view.MotionEvent,
     * android.view.MotionEvent, float, float)
     */
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
    {
        if (!scrolling)
        {
            scrolling = true;
        }
        scrollBy((int) distanceX, false);
        return true;
    }

    /*
     * ( non-Javadoc )
     * @see android.view.GestureDetector.OnGestureListener#onShowPress(android.view.MotionEvent)
     */
    public void onShowPress(MotionEvent e)
    {
    }

    /*
     * ( non-Javadoc )
     * @see android.view.GestureDetector.OnDoubleTapListener#onSingleTapConfirmed(android.view.MotionEvent)
     */
    public boolean onSingleTapConfirmed(MotionEvent e)
    {
        return true;
    }

    /*
     * ( non-Javadoc )
     * @see android.view.GestureDetector.OnGestureListener#onSingleTapUp(android.view.MotionEvent)
     */
    public boolean onSingleTapUp(MotionEvent e)
    {
        // - 터치 시작 시 스크롤 중이었는가?
        if (!wasAutoscrollingOnDown)
        {
            int tabIndex = getTabOn((int) e.getX());
            // - 기능 가능 여부 확인
            if (isTouchTab(tabIndex))
            {
                pressNewTabButton = false;
                // - 탭 선택
                selectTab(tabIndex);
            }
        }
        return true;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        // The overflow must be recomputed before the scroll range is clamped, since the clamp
        // depends on the new width.
        refreshOverFlowOfFullTabWidget();
        refreshTabSizeInfos();
        ensureScrollRange(false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        // - ACTION_DOWN 시
        if (ev.getAction() == MotionEvent.ACTION_DOWN)
        {
            // A touch that stops a running fling is remembered, so the tap that follows does not
            // also select a tab.
            wasAutoscrollingOnDown = scrollTask.isRunning();
            scrollTask.stop();
            scrolling = false;
        }
        return gestureDetector.onTouchEvent(ev);
    }

    protected void refreshOverFlowOfFullTabWidget()
    {
        // - 전체 길이
        int width = getWidth();
        int cellWidth = 0;
        int diff = tabWidth - tabConfig.tabOverLapWidth;
        // - 화면을 채우는 탭 길이 구하기
        while (cellWidth < width)
        {
            cellWidth += diff;
        }
        cellWidth += tabConfig.tabOverLapWidth;
        // This is how far a strip of tabs that just fills the view sticks out past it. For
        // example, width 450 with stride 100 gives 500 + 20 = 520, so the overflow is 70. A width
        // of 0 leaves just the overlap.
        overflowOfFullTabWidget = cellWidth - width;
    }

    /**
     * 뷰포트가 변하거나, 탭 개수가 줄어들거나, 방향 전환 시에 전체 탭 개수 정보에 대한 업데이트를 요청받는다.
     */
    protected final void refreshTabSizeInfos()
    {

        int tabCount;
        int cellWidth = 0;
        tabCount = activeTabs.size();
        // - 한 탭의 크기를 구한다
        int diff = tabWidth - tabConfig.tabOverLapWidth;
        int width = getWidth();
        int visibleTabs = 0;
        // This is the number of strides needed to cover the width, rounding up. For example, width
        // 450 and stride 100 give 5.
        for (; cellWidth < width; visibleTabs++)
        {
            cellWidth += diff;
        }
        // - 탭 개수가 화면의 영역을 초과하는 개수인가?
        if (tabCount > visibleTabs)
        {
            visibleTabCount = visibleTabs;
        }
        else
        {
            visibleTabCount = tabCount;
        }
    }

    /**
     * 탭 제거
     * 
     * @param tab
     *        제거할 탭
     */
    protected final void removeTab(Tab tab)
    {
        int tabIndex = showTabs.indexOf(tab);
        int activeIndex = activeTabs.indexOf(tab);
        // - 리스너의 도움 처리
        if (tabManager == null || tabManager.removeTab(tabIndex))
        {
            showTabs.remove(tab);
            if (!tab.hidden)
            {
                hideTabs.remove(tab);
            }
            // - 선택된 탭인 경우 인접한 탭 선택
            if (tab != null && tab == activeTab)
            {
                // - 마지막 탭이 아닐 때 : 바로 옆의 탭 선택
                if (activeIndex <= activeTabs.size() - 1)
                {
                    selectTab(activeIndex);
                }
                // - 마지막 탭일 때 : 바로 앞 탭 선택
                else if (activeIndex > 0)
                {
                    selectTab(activeIndex - 1);
                }
                // - 남은 탭이 하나도 없을 때 : 그냥 null select
                else
                {
                    selectTab(null);
                }
            }
            // - 새로고침
            if (activeTabs.size() <= visibleTabCount)
            {
                getWidth();
                refreshTabSizeInfos();
            }
            // - 스크롤 위치 재조정
            ensureScrollRange(false);
        }
    }

    /**
     * 탭 목록을 주어진 양만큼 스크롤한다.
     */
    public void scrollBy(int offset, boolean bTask)
    {
        if (offset == 0)
        {
            return;
        }
        int viewWidth = getWidth();
        // A positive offset moves the tabs to the left, revealing tabs further to the right.
        // firstTabOffset is then normalised so it stays within one stride of firstTabIndex.
        firstTabOffset += offset; // 스크롤 + : <--------
        // - diff는 탭과 탭 사이의 공간
        int diff = tabWidth - tabConfig.tabOverLapWidth;

        // A negative offset borrows whole strides from earlier tabs. At index 0 it is clamped to
        // 0, and the scroller is stopped when this call comes from ScrollTask.
        if (firstTabOffset < 0)
        {
            do
            {
                if (firstTabIndex <= 0)
                {
                    if (bTask)
                    {
                        scrollTask.stop();
                    }
                    if (firstTabOffset != 0)
                    {
                        firstTabOffset = 0;
                        break;
                    }
                    return;
                }
                // Stepping back one tab adds one stride. For example, an offset of -30 with a
                // stride of 100 becomes 70 on the previous tab.
                firstTabOffset += diff;
                firstTabIndex--;
            }
            while (firstTabOffset < 0);
        }
        else
        {
            int lastScrollableIndex = getLastScrollableIndex();
            if (firstTabIndex < lastScrollableIndex)
            {
                // Whole strides are converted into index steps until lastScrollableIndex is
                // reached. After that, only the leftover offset up to overflowOfFullTabWidget is
                // allowed.
                while (firstTabOffset >= diff)
                {
                    if (firstTabIndex >= lastScrollableIndex)
                    {// - 마지막에서 리턴
                        // When all tabs together are narrower than the view, there is nothing to
                        // scroll, so the offset is reset.
                        if (getRealWidth() < viewWidth)
                        {
                            firstTabOffset = 0;
                            return;
                        }
                        if (firstTabOffset >= overflowOfFullTabWidget)
                        {
                            firstTabOffset = overflowOfFullTabWidget;
                            if (bTask)
                            {
                                invalidate();
                                scrollTask.stop();
                                return;
                            }
                        }
                        break;
                    }
                    else
                    {
                        firstTabOffset -= diff;
                        firstTabIndex++;
                    }
                }
            }
            else
            {// - Last Index일 경우
                int overFlow = 0;
                // - 전체 탭 폭이 화면보다 좁으면 스크롤하지 않음
                if (getRealWidth() < viewWidth)
                {
                    firstTabOffset = 0;
                    return;
                }
                overFlow = overflowOfFullTabWidget;
                // - 오른쪽 RightExpanded가 표시되는 개수인 경우
                if (activeTabs.size() * diff - viewWidth < 0)
                {
                    // When the tabs do not fill the view, one stride is taken from the allowed
                    // overflow. This leaves room for the right expanded area.
                    overFlow -= diff;
                }
                if (firstTabOffset >= overFlow)
                {
                    firstTabOffset = overFlow;
                    if (bTask)
                    {
                        invalidate();
                        scrollTask.stop();
                        return;
                    }
                }
            }
        }
        invalidate();
    }

    /**
     * 특정 위치로 Scroll 한다.
     * 
     * @param tabIndex
     */
    protected final boolean scrollToTab(int tabIndex)
    {
        scrollTask.stop();
        // - invalid Index
        if (tabIndex < 0 || tabIndex > activeTabs.size())
        {
            return false;
        }
        int diff = tabWidth - tabConfig.tabOverLapWidth;
        // This is the distance from the current position to having tabIndex first. For example,
        // index 2 to 5 with offset 30 and stride 100 gives 270.
        int offset = -firstTabOffset + diff * (tabIndex - firstTabIndex);
        if (offset == 0)
        {
            // - 스크롤 불필요
            return false;
        }
        else
        {
            // - smooth scroll
            scrollTask.scroll(offset, 300);
        }
        return true;
    }

    /**
     * 전체 시트 탭 목록(showTabs)의 인덱스로 탭을 선택한다.
     * 
     * @param tabIndex
     */
    public final void selectActiveSheetTab(int tabIndex)
    {
        selectTab(showTabs.get(tabIndex));
    }

    /*
     * 현재 표시 목록(activeTabs)의 인덱스로 탭을 선택한다.
     */
    public final void selectTab(int tabIndex)
    {
        // Indices outside activeTabs are ignored.
        if (tabIndex >= 0 && tabIndex < activeTabs.size())
        {
            selectTab(activeTabs.get(tabIndex));
        }
    }

    /**
     * 탭을 선택한다.
     * 
     * @param newTab
     */
    public void selectTab(Tab newTab)
    {
        // - 유효한 선택이 아닌 경우는 스킵
        if (newTab == null || newTab == activeTab)
        {
            // Passing null or the tab that is already active changes nothing.
            return;
        }
        // - 기존 선택 탭 해제
        Tab previousTab = activeTab;
        // - 활성인 탭 갱신
        activeTab = newTab;
        if (previousTab != null)
        {
            previousTab.setSelected(false);
            if (selectionListener != null)
            {
                // Listeners always receive indices into showTabs, whichever list is active.
                selectionListener.onTabSelected(false, showTabs.indexOf(previousTab));
            }
        }
        if (activeTab != null)
        {
            activeTab.setSelected(true);
            // - Tab이 바뀌었다고 알림을 줌
            if (selectionListener != null)
            {
                selectionListener.onTabSelected(true, showTabs.indexOf(activeTab));
            }
        }
        // - 선택한 탭이 화면에 보이도록 스크롤
        dragTabOntoViewport(activeTab);
        invalidate();
    }

    public void setEditingSession(boolean isEditingSession)
    {
        this.isEditingSession = isEditingSession;
    }

    public void setEnableEdit(boolean enable)
    {
        this.isEnableEdit = enable;
        // invalidate is posted through the view's handler, so the view must be attached when this
        // is called.
        getHandler().post(new Runnable()
        {
            public final void run()
            {
                invalidate();
            }
        });
    }

    /**
     * 탭을 enable 한다. enabled 가 true 일 때만 처리한다.
     */
    public void setEnabled(int index, boolean enabled)
    {
        // Indices past the end are ignored.
        if (showTabs != null && showTabs.size() <= index)
            return;
        Tab tab = showTabs.get(index);
        if (tab == null)
        {
            return;
        }
        // Only enabling is applied; a false value leaves the tab as it is.
        if (enabled)
        {
            tab.setEnabled(enabled);
            // - visibleTabCount + firstTabIndex 다시 그려야 할 여부 확인
            if (index <= firstTabIndex + visibleTabCount)
            {
                invalidate();
            }
        }
    }

    public void setShowHiddenSheets(boolean show)
    {
        this.showHiddenSheets = show;
        activeTabs = show ? showTabs : hideTabs;
        if (!show && activeTab != null && activeTab.hidden)
        {
            // activeTabs is already hideTabs here, so the hideTabs index from the search is what
            // selectTab(int) expects. A result of -1 is ignored there.
            selectTab(findNearstVisibleTabIndexInHideSheetMode());
        }
        lastScrollableIndex = -1;
        getWidth();
        refreshTabSizeInfos();
        ensureScrollRange(false);
        invalidate();
    }

    final void setTabHandler(TabManager listener)
    {
        this.tabManager = listener;
    }

    final void setTabSelectionListener(TabSelectionListener selectionListener)
    {
        this.selectionListener = selectionListener;
    }

    public final void unHideTab(Tab tab)
    {
        // This is capped so a tab not found in showTabs (-1) still gives a start within range.
        int startIndex = Math.min(showTabs.indexOf(tab), showTabs.size() - 1);
        // - 자신부터 첫까지 다 hidden인 경우 0
        int targetIndex = 0;
        int targetIndexDiff = 0;
        for (int i = startIndex; i >= 0; i--, targetIndexDiff++)
        {
            Tab t = showTabs.get(i);
            if (!t.hidden)
            {
                // This uses the same placement rule as addTab: the tab goes right after the
                // nearest earlier visible tab, or before the tab at its own position when that one
                // is visible.
                targetIndex = hideTabs.indexOf(t) + ((targetIndexDiff > 0) ? 1 : 0);
                break;
            }
        }

        tab.setHidden(false);
        if (!tab.enabled)
        {
            tab.setEnabled(true);
        }

        hideTabs.add(targetIndex, tab);
        int index = showTabs.indexOf(tab);
        // tabManager is used without a null check here, so unhiding needs a manager set.
        tabManager.unhideTab(index);
    }

    /**
     * 여러탭 스크롤
     * <p/>
     */
    public final class AutoScrollTask implements Runnable
    {
        private boolean running;
        // - Left & Right 증감치
        private int increment;
        private final TabWidget tabWidget;

        AutoScrollTask(TabWidget tabWidget)
        {
            this.tabWidget = tabWidget;
        }

        /**
         * task를 끝낸다.
         */
        public final void finish()
        {
            if (running)
            {
                tabWidget.getHandler().removeCallbacks(this);
                running = false;
                increment = 0;
            }
        }

        /**
         * 주어진 x 위치에 따른 이동 방향을 구한다. 0 이동 없음 / -1 좌측 / 1 우측
         * 
         * @param x
         * @return
         */
        public final int getDirectionToScroll(int x)
        {
            // - 왼쪽 끝.
            if (x < edgeSlop)
            {
                return -1;
            }
            // - 오른쪽 끝
            else if (x > tabWidget.getWidth() - edgeSlop)
            {
                return 1;
            }
            return 0;
        }

        /**
         * 주어진 방향으로 이동 중?
         * 
         * @param direction
         * @return
         */
        public final boolean isScrollingTo(int direction)
        {
            // increment records the direction: -1 is left and 1 is right.
            return running && (direction == -1 && increment < 0 || direction == 1 && increment > 0);
        }

        /* ( non-Javadoc )
         * @see java.lang.Runnable#run()
         */
        public final void run()
        {
            // This waits 10 ms while a smooth scroll runs, then steps one tab and re-posts after
            // the 300 ms scroll. It stops once scrollToTab reports no movement.
            if (tabWidget.isFlowing())
            {
                tabWidget.postDelayed(this, 10);
            }
            else if (tabWidget.scrollToTab(tabWidget.firstTabIndex + increment))
            {
                tabWidget.postDelayed(this, 300 + 10);
            }
        }

        /**
         * 자동 스크롤을 설정한다.
         * 
         * @param direction
         * @return
         */
        public final boolean trigger(int direction)
        {
            // - 갱신
            finish();
            // - 방향 설정 (좌)
            if (direction == -1)
            {
                increment = -1;
            }
            // - 방향 설정 (우)
            else if (direction == 1)
            {
                increment = 1;
            }
            else
            {
                return false;
            }
            // The first step starts after 500 ms. trigger first cancels any earlier run.
            tabWidget.postDelayed(this, 500);
            running = true;
            return true;
        }
    }

    /**
     * 탭 하이라이트 깜빡 Task
     * <p/>
     */
    public final class BlinkTask implements Runnable
    {
        private final TabWidget tabWidget;
        private Tab tab;

        BlinkTask(TabWidget tabWidget)
        {
            this.tabWidget = tabWidget;
        }

        /**
         * 주어진 탭에 highlight를 준다. (깜빡거림)
         * 
         * @param tab
         */
        public final void blink(Tab tab)
        {
            // - 선택이 정상적이면 계속 처리
            if (tab != null)
            {
                // - 기존 선택이 깜빡거리는 중...
                if (this.tab != null)
                {
                    // - 리셋
                    tabWidget.getHandler().removeCallbacks(this);
                    this.tab.emphasized = false;
                }
                // - 탭 설정
                this.tab = tab;
                // - 강조 표시로 깜빡거림 시작
                tab.emphasized = true;
                tabWidget.invalidate();
                // The emphasis lasts 500 ms. Starting a new blink cancels the pending reset and
                // clears the previous tab first.
                tabWidget.postDelayed(this, 500);
            }
        }

        /* ( non-Javadoc )
         * @see java.lang.Runnable#run()
         */
        public final void run()
        {
            // - 하이라이트 복구
            tab.emphasized = false;
            tab = null;
            tabWidget.invalidate();
        }
    }

    /**
     * 스크롤을 Auto로 해주는 Task
     * <p/>
     */
    public final class ScrollTask implements Runnable
    {
        private Scroller scroller;
        private int lastX;
        private final TabWidget tabWidget;

        ScrollTask(TabWidget tabWidget, Context context)
        {
            this.tabWidget = tabWidget;
            scroller = new Scroller(context);
        }

        /**
         * fling 스크롤
         * 
         * @param velocityX
         */
        public final void fling(int velocityX)
        {
            lastX = 0;
            // The fling is unbounded in both directions; scrollBy does all the clamping, stopping
            // the scroller when it hits either end.
            scroller.fling(0, 0, velocityX, 0, Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 0);
            tabWidget.post(this);
        }

        /**
         * Scroller가 실행 중인가?
         * 
         * @return
         */
        public final boolean isRunning()
        {
            return !scroller.isFinished();
        }

        /**
         * task에 의해서 call되는 메소드
         * 
         * @see java.lang.Runnable#run()
         */
        public final void run()
        {
            Scroller scroller = this.scroller;
            boolean result;
            // - 계산 중?
            result = scroller.computeScrollOffset();
            if (result) {
                // - 위치 확인
                int x = scroller.getCurrX();
                // Scroller positions are absolute from 0, so only the change since the previous
                // frame is passed to scrollBy. For example, frames at 40 and then 95 scroll by 40
                // and then 55.
                int diff = x - lastX;
                lastX = x;
                // - scroll 가능 확인한다.
                tabWidget.scrollBy(diff, true);

                tabWidget.post(this);
            }
        }

        /**
         * 지정 위치 만큼 스크롤한다.
         * 
         * @param offset
         * @param duration
         */
        public final void scroll(int offset, int duration)
        {
            lastX = 0;
            scroller.startScroll(0, 0, offset, 0, 300);
            tabWidget.post(this);
        }

        /**
         * 스크롤 강제 중지
         */
        public final void stop()
        {
            scroller.forceFinished(true);
        }
    }
}

package com.tf.thinkdroid.calc.view.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.tf.cvcalc.doc.filter.IImportListener;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Holds the sheet tab widget (child 0, laid out along the bottom) and the tabs' content views
 * above it. Tabs of sheets not loaded yet are disabled until their sheet is loaded.
 */
public class TabContainer extends ViewGroup implements IImportListener, PropertyChangeListener {

    /** A child that belongs to the container itself rather than to a tab. */
    public interface InternalView {
    }

    public TabContainer(Context context) {
        super(context);
        init();
    }

    public TabContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TabContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    protected void init() {
        addViewInternal(new TabWidget(getContext()), 0,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    protected final void addViewInternal(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
    }

    public TabWidget getTabWidget() {
        return (TabWidget) getChildAt(0);
    }

    public void setTabManager(TabManager manager) {
        getTabWidget().setTabHandler(manager);
    }

    public void setTabSelectionListener(TabSelectionListener listener) {
        getTabWidget().setTabSelectionListener(listener);
    }

    /** Adds a tab; its content view becomes a child here unless it already has a parent. */
    public void addTab(String title, View content, boolean isHidden) {
        if (content != null && content.getParent() == null) {
            addViewInternal(content, getNextTabContentIndex(),
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        getTabWidget().addTab(title, content, isHidden);
    }

    public void selectActiveSheetTab(int index) {
        getTabWidget().selectActiveSheetTab(index);
    }

    /** Where the next tab content view goes among the children. */
    protected int getNextTabContentIndex() {
        return getChildCount();
    }

    /** Whether the child at index is a tab content view that may be removed. */
    protected boolean isModifiableIndex(int index) {
        return index > 0;
    }

    @Override
    public void removeViewAt(int index) {
        if (isModifiableIndex(index)) {
            super.removeViewAt(index);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY ? MeasureSpec.getSize(heightMeasureSpec)
                : getTabWidget().getMeasuredHeight();
        setMeasuredDimension(width, height);
    }

    /** Measures the tab widget, then the content views in the height left above it. */
    @Override
    protected void measureChildren(int widthMeasureSpec, int heightMeasureSpec) {
        TabWidget tabWidget = getTabWidget();
        tabWidget.measure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.AT_MOST));
        int rest = Math.max(0, MeasureSpec.getSize(heightMeasureSpec) - tabWidget.getMeasuredHeight());
        for (int i = 1; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!(child instanceof InternalView)) {
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(rest, MeasureSpec.EXACTLY));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutChildren(0, 0, r - l, b - t);
    }

    protected void layoutChildren(int l, int t, int r, int b) {
        TabWidget tabWidget = getTabWidget();
        int tabTop = b - tabWidget.getMeasuredHeight();
        tabWidget.layout(l, tabTop, r, b);
        for (int i = 1; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!(child instanceof InternalView)) {
                child.layout(l, t, r, tabTop);
            }
        }
    }

    @Override
    public void allLoaded() {
        post(new Runnable() {
            public void run() {
                TabWidget tabWidget = getTabWidget();
                for (int i = 0; i < tabWidget.showTabs.size(); i++) {
                    tabWidget.setEnabled(i, true);
                }
            }
        });
    }

    @Override
    public void aSheetLoaded(final int sheetIdx) {
        post(new Runnable() {
            public void run() {
                getTabWidget().setEnabled(sheetIdx, true);
            }
        });
    }

    @Override
    public void rowBlockLoaded(int sheetIdx, int blockIdx) {
    }

    @Override
    public void bookLoaded() {
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
    }
}

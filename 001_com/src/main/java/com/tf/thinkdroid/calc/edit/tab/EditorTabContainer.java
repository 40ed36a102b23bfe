/*
 * Lays out the editor's sheet tabs. The tab widget is child 0, tab contents follow, and a
 * subwidget layer supplied by the widget is the last child. Measuring and layout handle that layer
 * first, then defer to the base class. Document events drive the widget: import completion enables
 * editing unless the activity is in out-of-memory view mode, edit start and end toggle the
 * widget's editing session, and sheet-list changes re-confirm the active tab from the book.
 */
package com.tf.thinkdroid.calc.edit.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.tf.base.Fragile;
import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.filter.IImportListener;
import com.tf.thinkdroid.calc.edit.CalcEditorActivity;
import com.tf.thinkdroid.calc.view.tab.TabContainer;
import com.tf.thinkdroid.calc.view.tab.TabWidget;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class EditorTabContainer extends TabContainer implements Fragile, IImportListener, PropertyChangeListener {

	public EditorTabContainer(Context context) {
		super(context);
	}
	
	public EditorTabContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EditorTabContainer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * /////////////////////////////////////////////////////////////////////
	 * override
	 * \/////////////////////////////////////////////////////////////////////
	 */
	@Override
    protected int getNextTabContentIndex() {
        // Inserting at childCount - 1 places new tab content just before the subwidget layer, so
        // that layer stays last.
        return getChildCount() - 1;
    }
	
	@Override
	protected boolean isModifiableIndex(int index) {
        final int lower = 0; // exclude the tab widget
        final int upper = getSubwidgetIndex(); // exclude the sheet popup window
        
        // Only indices strictly between the widget at 0 and the last-child layer are tab contents;
        // with 5 children, indices 1 to 3 qualify.
        return (lower < index && index < upper);
	}
	
    @Override
    protected void init() {
        final Context context = getContext();
        
        final EditorTabWidget tabWidget = new EditorTabWidget(context);
        final int width = ViewGroup.LayoutParams.MATCH_PARENT;
        final int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // The widget goes in first at index 0; the index arithmetic elsewhere relies on it staying
        // there.
        addViewInternal(tabWidget, 0, new ViewGroup.LayoutParams(width, height));
        
        final SubwidgetLayer subwidgets = tabWidget.getSubwidgetLayer();
        // Index -1 appends the layer as the last child, which is where getSubwidgetIndex looks for
        // it.
        addViewInternal(subwidgets, -1, new ViewGroup.LayoutParams(width, height));
    }
    
    @Override
    protected void layoutChildren(int l, int t, int r, int b) {
        final SubwidgetLayer subwidgets = getSubwidgetLayer();
        // The layer gets the container's full bounds before the base class lays out the remaining
        // children.
        subwidgets.layout(l, t, r, b);
        
        super.layoutChildren(l, t, r, b);
    }
    
    @Override
    protected void measureChildren(int widthMeasureSpec, int heightMeasureSpec) {
        final SubwidgetLayer subwidgets = getSubwidgetLayer();
        subwidgets.measure(widthMeasureSpec, heightMeasureSpec); 
        
        super.measureChildren(widthMeasureSpec, heightMeasureSpec);
    }
    
	/**
	 * /////////////////////////////////////////////////////////////////////
	 * implement
	 * \/////////////////////////////////////////////////////////////////////
	 */
	@Override
    public void allLoaded() {
        super.allLoaded();

        final TabWidget tabWidget = getTabWidget();
        
        // The context is cast to CalcEditorActivity, so this container must be hosted by that
        // activity.
        final boolean outOfMemoryViewMode = 
                ((CalcEditorActivity) getContext()).isOutOfMemoryViewMode();
        
        if (!outOfMemoryViewMode) {
            tabWidget.setEnableEdit(true);
        }
    }
	
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        super.propertyChange(evt);
        
        final String propName = evt.getPropertyName();
        
        // Each branch reacts to one property name; any other name reaches only the base handler.
        if (propName == "editStarted") {
            final EditorTabWidget tabWidget = getEditorTabWidget();
            tabWidget.setEditingSession(true);

        } else if (propName == "editEnded") {
            final EditorTabWidget tabWidget = getEditorTabWidget();
            tabWidget.setEditingSession(false);

        } else if (propName == "showHiddenSheets") {
            final Boolean show = (Boolean) evt.getNewValue();
            setShowHiddenSheets(show);
            
        } else if (propName == "sheetListModified") {
            // The event source is taken to be the book; its active sheet index tells the widget
            // which tab to mark active.
            final CVBook book = (CVBook) evt.getSource();
            final EditorTabWidget tabWidget = getEditorTabWidget();
            
            final int activeTabIndex = book.getActiveSheetIndex();
            tabWidget.confirmActiveTab(activeTabIndex);
        }
    }
    
	public EditorTabWidget getEditorTabWidget() {
        final TabWidget tabWidget = getTabWidget();
        return (EditorTabWidget) tabWidget;
    }
    
    private SubwidgetLayer getSubwidgetLayer() {
        final int index = getSubwidgetIndex();
        final View view = getChildAt(index);
        return (SubwidgetLayer) view;
    }
    
    private void setShowHiddenSheets(final boolean show) {
        final EditorTabWidget tabWidget = getEditorTabWidget();
        tabWidget.setShowHiddenSheets(show);
    }
    
    private int getSubwidgetIndex() {
        return getChildCount() - 1;
    }
    
    public void blockWidgetEditing() {
        final TabWidget tabWidget = getTabWidget();
        tabWidget.blockEditing();
    }
}

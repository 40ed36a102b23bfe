/*
 * Adds editing to the sheet tab bar: a trailing new-tab button, a title editor opened by double
 * tap that slides in on a subwidget layer, a long-press drag that moves a tab to a marker
 * position, and handlers for context-menu actions that insert, duplicate, delete, hide and unhide
 * sheets. The gesture callbacks share the tabMoving and showContextMenu flags, and the ACTION_UP
 * branch of onTouchEvent completes a move. Tab changes are mirrored into showTabs and hideTabs and
 * passed to the TabManager, whose boolean result gates renames and moves. init must run before the
 * title editor, marker or new-tab button are used.
 */
package com.tf.thinkdroid.calc.edit.tab;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.tf.thinkdroid.calc.R;
import com.tf.thinkdroid.calc.edit.CalcEditorActivity;
import com.tf.thinkdroid.calc.edit.view.CalcContextMenuHandler;
import com.tf.thinkdroid.calc.view.tab.Tab;
import com.tf.thinkdroid.calc.view.tab.TabConfig;
import com.tf.thinkdroid.calc.view.tab.TabManager;
import com.tf.thinkdroid.calc.view.tab.TabWidget;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Iterator;

public class EditorTabWidget extends TabWidget
  implements DialogInterface.OnMultiChoiceClickListener, TextWatcher
{
  private CalcEditorActivity activity;
  private View titleDone;
  private EditText titleEditor;
  private PopupWindow markerWindow;
  /**
   * Posted by scheduleToHideSubwidget to dismiss the subwidget layer after a delay;
   * cancelHidingSubwidget removes it again.
   */
  private Runnable subwidgetHider;
  private MarkerView markerView;
  /**
   * Set by onLongPress and cleared by onDown; while true, scrolls drive the marker and autoscroll
   * instead of scrolling tabs, flings are ignored, and ACTION_UP performs the move.
   */
  private boolean tabMoving;
  /**
   * Last x passed to markFor, reused by scrollBy to re-place the marker after the tabs shift under
   * a still finger.
   */
  private int currentX;
  /**
   * Set by onSingleTapUp only when the tapped tab was already active; onSingleTapConfirmed opens
   * the context menu only while it is set, so a first tap selects and a later tap opens the menu.
   */
  private boolean showContextMenu;
  SubwidgetLayer subwidgetLayer;
  private NewTab newTab;
  /**
   * Pixel width of the fixed new-tab button drawn after the last tab; it enters getRealWidth and
   * the overflow computation.
   */
  private int newTabWidth;

  public EditorTabWidget(Context context)
  {
    super(context);
  }

  /**
   * Removes any pending subwidgetHider so a delayed dismiss cannot fire after the layer has been
   * shown again.
   */
  private void cancelHidingSubwidget()
  {
    getHandler().removeCallbacks(this.subwidgetHider);
  }

  private void dismissSubwidgetImmediately()
  {
    cancelHidingSubwidget();
    subwidgetLayer.dismiss();
  }

  /**
   * Linear scan of BANNED_CHARS: returns true at the first entry equal to c, false once the index
   * reaches the array length.
   */
  private static boolean isBanned(char c)
  {
    for (int i = 0; ; ++i)
    {
      int length = BANNED_CHARS.length;
      boolean banned = false;
      if (i < length)
      {
        if (BANNED_CHARS[i] != c)
          continue;
        banned = true;
      }
      return banned;
    }
  }

  /**
   * Places the move marker at the tab boundary nearest x. Example: step 100 (tabWidth 120 minus
   * overlap 20), tab starting at 200, x 260: 60 exceeds 50, so the marker goes to 300. With
   * ensureVisible set and that boundary outside the view, the tab under x is dragged into view.
   */
  private void markFor(int x, boolean ensureVisible)
  {
    this.currentX = x;
    int tabIndex = getTabOn(x);
    // An x past the last tab leaves the marker where it was; the marker is only invalidated when
    // its x actually changes.
    if (tabIndex < this.activeTabs.size())
    {
      int tabX = getTabX(tabIndex);
      int step = this.tabWidth - this.tabConfig.tabOverLapWidth;
      // snap the marker to the nearer edge of the tab under the finger
      if (x - tabX > step >> 1)
        tabX += step;
      if ((ensureVisible) && ((tabX < 0) || (tabX > getWidth())))
        dragTabOntoViewport(this.activeTabs.get(tabIndex));
      MarkerView marker = this.markerView;
      if (marker.x != tabX)
      {
        marker.x = tabX;
        marker.invalidate();
      }
    }
  }

  public void afterTextChanged(Editable editable)
  {
  }

  public void beforeTextChanged(CharSequence text, int start, int count, int after)
  {
  }

  protected final TabConfig createTabConfig()
  {
    return new EditorTabConfig(getContext());
  }

  /**
   * Dispatches the tab context-menu item ids; ids not listed here have no effect.
   */
  public final void doContextMenu(int itemId)
  {
    if (itemId == R.id.calc_act_tab_insert)
    {
      int activeIndex = this.activeTabs.indexOf(this.activeTab);
      if (activeIndex >= 0)
      {
        // The new sheet goes right after the active tab in showTabs and is enabled and blinked.
        int insertIndex = this.showTabs.indexOf(this.activeTab) + 1;
        addTab(insertIndex, null, null, false);
        Tab addedTab = this.showTabs.get(insertIndex);
        addedTab.setEnabled(true);
        // The scroll target is the active tab when at least two tabs fit and the first visible tab
        // index is at or after the active one, otherwise the new tab.
        dragTabOntoViewport((this.visibleTabCount >= 2) && (this.firstTabIndex >= activeIndex) ? this.activeTab : addedTab);
        this.blinkTask.blink(addedTab);
        return;
      }
      // With no active tab in activeTabs, the new sheet is added at the front instead.
      addTab(0, null, null, false);
      invalidate();
      return;
    }
    if (itemId == R.id.calc_act_tab_duplicate)
    {
      int activeIndex = this.activeTabs.indexOf(this.activeTab);
      // The copy is placed right after the active tab and scrolled into view with the same rule as
      // insert.
      int copyIndex = 1 + this.showTabs.indexOf(this.activeTab);
      copyTab(copyIndex, null, null, false);
      Tab copiedTab = this.showTabs.get(copyIndex);
      copiedTab.setEnabled(true);
      dragTabOntoViewport((this.visibleTabCount >= 2) && (this.firstTabIndex >= activeIndex) ? this.activeTab : copiedTab);
      this.blinkTask.blink(copiedTab);
      return;
    }
    if (itemId == R.id.calc_act_tab_delete)
    {
      if (this.activeTabs.indexOf(this.activeTab) >= 0)
      {
        // Deletion happens only after the user confirms; the No button does nothing.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(R.string.calc_title_delete_sheet);
        builder.setMessage(R.string.calc_msg_delete_sheet);
        builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener()
        {
          public final void onClick(DialogInterface dialog, int which)
          {
            // After removal, whatever activeTab now holds is scrolled into view and blinked.
            EditorTabWidget.this.removeTab(EditorTabWidget.this.activeTab);
            EditorTabWidget.this.dragTabOntoViewport(EditorTabWidget.this.activeTab);
            EditorTabWidget.this.blinkTask.blink(EditorTabWidget.this.activeTab);
          }
        });
        builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener()
        {
          public final void onClick(DialogInterface dialog, int which)
          {
          }
        });
        builder.create().show();
        return;
      }
      return;
    }
    if (itemId == R.id.calc_act_tab_hide)
    {
      // A tab that is already hidden is left as it is.
      if (!this.activeTab.hidden)
      {
        this.activeTab.setHidden(true);
        // The showTabs index is kept for the TabManager call at the end; showTabs keeps the tab,
        // only hideTabs drops it.
        int hiddenIndex = this.showTabs.indexOf(this.activeTab);
        this.hideTabs.remove(this.activeTab);
        // Resetting lastScrollableIndex and refreshing sizes and scroll range recomputes the
        // layout now that hideTabs has one fewer entry.
        this.lastScrollableIndex = -1;
        getWidth();
        refreshTabSizeInfos();
        ensureScrollRange(false);
        invalidate();
        // When hidden sheets are not displayed, selection moves to the nearest tab that is still
        // visible.
        if (!this.showHiddenSheets)
        {
          int nearestIndex = findNearstVisibleTabIndexInHideSheetMode();
          selectTab(nearestIndex);
        }
        this.tabManager.hideTab(hiddenIndex);
        return;
      }
    }
    else if (itemId == R.id.calc_act_tab_unhide)
    {
      // Collects the hidden tabs in showTabs order; their positions match the dialog rows and the
      // choices array.
      AbstractList<Tab> allTabs = this.showTabs;
      final ArrayList<Tab> hidenTabs = new ArrayList<Tab>();
      for (Tab tab : allTabs)
      {
        if (tab.hidden)
          hidenTabs.add(tab);
      }
      // No dialog is shown when no tab is hidden.
      if (hidenTabs.size() == 0)
        return;
      String[] titles = new String[hidenTabs.size()];
      int i = 0;
      Iterator<Tab> iterator = hidenTabs.iterator();
      while (iterator.hasNext())
      {
        Tab hiddenTab = iterator.next();
        titles[i] = hiddenTab.title;
        ++i;
      }
      // choices starts all false; the multi-choice dialog records each tick into this array, which
      // the OK handler reads by row index.
      final boolean[] choices = new boolean[titles.length];
      AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
      builder.setTitle(R.string.calc_unhide);
      builder.setMultiChoiceItems(titles, choices, this);
      builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
      {
        public final void onClick(DialogInterface dialog, int which)
        {
          boolean[] checked = choices;
          int length = checked.length;
          for (int j = 0; j < length; ++j)
            if (checked[j])
            {
              Tab tab = hidenTabs.get(j);
              EditorTabWidget.this.unHideTab(tab);
            }
          // After unhiding, sizes are refreshed, the scroll range is invalidated, sizes are
          // refreshed again and the range is re-ensured before redraw.
          EditorTabWidget.this.refreshTabSizeInfos();
          EditorTabWidget.this.invalidateScrollRange();
          EditorTabWidget.this.refreshTabSizeInfos();
          EditorTabWidget.this.ensureScrollRange(false);
          EditorTabWidget.this.invalidate();
        }
      });
      builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener()
      {
        public final void onClick(DialogInterface dialog, int which)
        {
        }
      });
      builder.create();
      builder.show();
    }
  }

  /**
   * Draws the new-tab button at left, newTabWidth wide and full tab height, then centers its icon
   * inside the padding. Example: width 80, hPadding 10, rPadding 10, icon 40: offset
   * (80-10-10-40)/2 = 10, so the icon lands at left+10+10 plus the fixed 5 px shift.
   */
  protected final void drawRightExpandedArea(Canvas canvas, int left)
  {
    this.newTab.tabBounds.set(0, 0, 0, 0);
    this.newTab.tabBounds.set(left, 0, left + this.newTabWidth, this.tabHeight);
    NewTab tab = this.newTab;
    tab.bgDrawable.setBounds(tab.tabBounds);
    tab.bgDrawable.draw(canvas);
    float startX = this.newTab.tabBounds.left + this.newTab.hPadding;
    float centerOffsetX = (this.newTab.tabBounds.width() - this.newTab.hPadding - this.newTab.rPadding - this.newTab.newDrawableWidthHeight) / 2;
    float iconX = startX + centerOffsetX;
    float iconY = this.newTab.tabBounds.top + this.newTab.vPadding + (this.newTab.tabBounds.height() - this.newTab.vPadding - this.newTab.newDrawableWidthHeight) / 2;
    canvas.drawBitmap(this.newTab.newDrawable, iconX + 5.0F, iconY, null);
  }

  /**
   * Content width: each tab adds its width minus the overlap, plus the new-tab button. Example: 3
   * tabs of 120 with overlap 20 and a 60 px button give 60 + 3*100 = 360.
   */
  protected final int getRealWidth()
  {
    return newTabWidth + this.activeTabs.size() * (this.tabWidth - this.tabConfig.tabOverLapWidth);
  }

  final SubwidgetLayer getSubwidgetLayer()
  {
    return this.subwidgetLayer;
  }

  /**
   * Hides the keyboard and notifies the activity only when the input method reports it is active;
   * otherwise nothing happens.
   */
  final void hideSoftKeyboard()
  {
    InputMethodManager inputMethodManager = (InputMethodManager)getContext().getSystemService("input_method");
    if (inputMethodManager.isActive())
    {
      inputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0);
      this.activity.onSystemKeyboardHidden();
    }
  }

  public final void init(Context context)
  {
    super.init(context);
    // The context must be a CalcEditorActivity, otherwise this cast throws ClassCastException.
    this.activity = ((CalcEditorActivity)context);
    this.newTab = new NewTab((EditorTabConfig)this.tabConfig);
    this.newTabWidth = getResources().getDimensionPixelSize(R.dimen.calc_tab_fixedNewButtonWidth);
    this.markerView = new MarkerView(context);
    // The marker popup has no window animation and is as tall as the marker bitmap; its width
    // follows the widget in onSizeChanged.
    this.markerWindow = new PopupWindow(this.markerView);
    this.markerWindow.setAnimationStyle(0);
    this.markerWindow.setHeight(this.markerView.getMarkerHeight());
    View titleView = LayoutInflater.from(context).inflate(R.layout.calc_tab_edit_title, null);
    titleView.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
    // One SubwidgetHandler serves focus, key and done-button events of the title editor.
    SubwidgetHandler subwidgetHandler = new SubwidgetHandler(this);
    this.subwidgetLayer = new SubwidgetLayer(context);
    this.subwidgetHider = new Runnable()
    {
      public final void run()
      {
        subwidgetLayer.dismiss();
      }
    };
    this.titleEditor = ((EditText)titleView.findViewById(R.id.calc_field_title));
    this.titleEditor.setOnFocusChangeListener(subwidgetHandler);
    this.titleEditor.setOnKeyListener(subwidgetHandler);
    this.titleEditor.addTextChangedListener(this);
    this.titleDone = titleView.findViewById(R.id.calc_btn_edit_done);
    this.titleDone.setOnClickListener(subwidgetHandler);
    AlphaAnimation fadeIn = new AlphaAnimation(0.0F, 1.0F);
    AlphaAnimation fadeOut = new AlphaAnimation(1.0F, 0.0F);
    // Offsets are relative to the view's own size: the title bar slides down from one own height
    // above while fading in, and reverses on hide, each over 300 ms.
    TranslateAnimation slideIn = new TranslateAnimation(1, 0.0F, 1, 0.0F, 1, -1.0F, 1, 0.0F);
    TranslateAnimation slideOut = new TranslateAnimation(1, 0.0F, 1, 0.0F, 1, 0.0F, 1, -1.0F);
    fadeIn.setDuration(300L);
    fadeOut.setDuration(300L);
    slideIn.setDuration(300L);
    slideOut.setDuration(300L);
    AnimationSet showSet = new AnimationSet(true);
    AnimationSet hideSet = new AnimationSet(true);
    showSet.addAnimation(fadeIn);
    showSet.addAnimation(slideIn);
    hideSet.addAnimation(fadeOut);
    hideSet.addAnimation(slideOut);
    // The title editor is registered under widget id 2, the id that onDoubleTap shows and
    // onFocusChanged checks.
    this.subwidgetLayer.registerWidget(2, titleView, showSet, hideSet);
    setNextFocusDownId(this.subwidgetLayer.getId());
  }

  /**
   * Opens the title editor when editing is allowed, no editing session runs and the double tap
   * lands on a tab: any pending hide is cancelled, the active title is preselected and the
   * keyboard toggled on. The event always reaches the superclass.
   */
  public boolean onDoubleTap(MotionEvent event)
  {
    if ((this.isEnableEdit) && (!this.isEditingSession) && (isTouchTab(getTabOn((int)event.getX()))) && (this.activeTab != null))
    {
      cancelHidingSubwidget();
      EditText editor = this.titleEditor;
      this.titleDone.setEnabled(true);
      editor.setText(this.activeTab.title);
      editor.selectAll();
      this.subwidgetLayer.showWidget(2);
      editor.requestFocus();
      ((InputMethodManager)getContext().getSystemService("input_method")).toggleSoftInputFromWindow(getWindowToken(), 0, 0);
      this.activity.onSystemKeyboardShow();
    }
    return super.onDoubleTap(event);
  }

  public boolean onDown(MotionEvent event)
  {
    // Each gesture starts as a plain scroll; only onLongPress turns it into a tab move.
    this.tabMoving = false;
    return super.onDown(event);
  }

  /**
   * The new title is applied and the editor closed only when a TabManager exists and accepts the
   * rename at the active tab's showTabs index; otherwise the editor stays open.
   */
  final void onEditActiveTabTitle()
  {
    String title = this.titleEditor.getText().toString();
    TabManager manager = getTabManager();
    if ((manager != null) && (manager.renameTab(this.showTabs.indexOf(this.activeTab), title)))
    {
      this.activeTab.setTitle(title);
      this.subwidgetLayer.dismiss();
    }
  }

  public boolean onFling(MotionEvent downEvent, MotionEvent moveEvent, float velocityX, float velocityY)
  {
    // No fling scrolling while a tab is being moved.
    if (this.tabMoving)
      return false;
    return super.onFling(downEvent, moveEvent, velocityX, velocityY);
  }

  public void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect)
  {
    // Losing focus while the title editor is not showing scrolls the active tab back into view and
    // closes the subwidget layer at once.
    if ((!gainFocus) && (!this.subwidgetLayer.isShowingWidget(2)))
    {
      dragTabOntoViewport(this.activeTab);
      dismissSubwidgetImmediately();
    }
    super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
  }

  public void onLongPress(MotionEvent event)
  {
    // Starts a tab move: the subwidget closes, the marker is placed at the press point, scrolling
    // that tab into view if needed, and its popup is shown under the bar.
    dismissSubwidgetImmediately();
    this.tabMoving = true;
    int x = (int)event.getX();
    boolean ensureVisible = true;
    markFor(x, ensureVisible);
    this.markerWindow.showAsDropDown(this);
    super.onLongPress(event);
  }

  public boolean onScroll(MotionEvent downEvent, MotionEvent moveEvent, float distanceX, float distanceY)
  {
    // During a move, the finger's x picks an autoscroll direction, started or finished only when
    // it differs from the current one. The marker tracks x, with ensureVisible only when no
    // direction is set, so it does not drag tabs while autoscroll runs. Both branches report the
    // event consumed.
    if (this.tabMoving)
    {
      int x = (int)moveEvent.getX();
      TabWidget.AutoScrollTask autoScrollTask = this.autoscrollTask;
      int direction = autoScrollTask.getDirectionToScroll(x);
      int scrolling = 0;
      if (direction != 0)
        scrolling = 1;
      if (!this.autoscrollTask.isScrollingTo(direction))
      {
        if (direction != 0)
          this.autoscrollTask.trigger(direction);
        else
          this.autoscrollTask.finish();
      }
      markFor(x, scrolling == 0);
    }
    else
    {
      super.onScroll(downEvent, moveEvent, distanceX, distanceY);
    }
    return true;
  }

  public boolean onSingleTapConfirmed(MotionEvent event)
  {
    int x = (int)event.getX();
    // The menu opens only on a confirmed single tap outside the new-tab button, with editing
    // enabled and showContextMenu armed, on the tab that is already active.
    if ((!this.newTab.isIntersect(x)) && (this.isEnableEdit) && (this.showContextMenu))
    {
      int tabIndex = getTabOn(x);
      if (tabIndex < this.activeTabs.size())
      {
        Tab tab = this.activeTabs.get(tabIndex);
        if ((tab != null) && (this.activeTab == tab))
        {
          // Counts hidden tabs; visibleCount subtracts them only when showHiddenSheets is set.
          int hiddenCount = 0;
          boolean hasHidden = false;
          for (Tab each : this.showTabs)
          {
            if (each.hidden)
            {
              ++hiddenCount;
              hasHidden = true;
            }
          }
          int visibleCount;
          if (this.showHiddenSheets)
            visibleCount = this.activeTabs.size() - hiddenCount;
          else
            visibleCount = this.activeTabs.size();
          CalcContextMenuHandler menuHandler = this.activity.getContextMenuHandler();
          // The base flag value switches to 16504 when any tab is hidden. With one visible tab,
          // XOR clears bits 8 and 0x20, both set in either base; an active hidden tab clears only
          // 0x20.
          int menuFlags = 16440;
          if (hasHidden)
            menuFlags = 16504;
          short menuType;
          if (visibleCount == 1)
            menuType = (short)(menuFlags ^ 8 ^ 0x20);
          else if (tab.hidden)
            menuType = (short)(menuFlags ^ 0x20);
          else
            menuType = (short)menuFlags;
          menuHandler.createContextMenu(menuType, 3);
          // The menu is anchored to the active sheet view at the tap's raw screen coordinates.
          menuHandler.showContextMenu(this.activity.getBookView().getActiveCVSheetView(), 1, (int)event.getRawX(), (int)event.getRawY());
        }
      }
    }
    return true;
  }

  public boolean onSingleTapUp(MotionEvent event)
  {
    // Taps that only stopped an autoscroll are ignored.
    if (!this.wasAutoscrollingOnDown)
    {
      this.showContextMenu = false;
      // A tap on the new-tab button adds a sheet when editing is allowed; otherwise the tapped tab
      // is selected, arming showContextMenu only if it already was the active one.
      if ((this.isEnableEdit) && (this.newTab.isIntersect((int)event.getX())))
      {
        addNewTab();
      }
      else
      {
        int tabIndex = getTabOn((int)event.getX());
        if (isTouchTab(tabIndex))
        {
          Tab tab = this.activeTabs.get(tabIndex);
          if ((tab != null) && (this.activeTab == tab))
            this.showContextMenu = true;
          else
            this.showContextMenu = false;
          selectTab(tabIndex);
        }
      }
    }
    return true;
  }

  public void onSizeChanged(int width, int height, int oldWidth, int oldHeight)
  {
    super.onSizeChanged(width, height, oldWidth, oldHeight);
    // The marker popup spans the widget's width so MarkerView.x, taken in widget coordinates,
    // lines up with the tabs.
    this.markerWindow.setWidth(width);
  }

  /**
   * Filters the title as typed: a single inserted banned character is removed, while in a
   * multi-character change such as a paste each banned character becomes '_', so a three-character
   * paste with a banned middle becomes a_b. Each edit of the Editable here fires this listener
   * again on the new text.
   */
  public void onTextChanged(CharSequence text, int start, int before, int count)
  {
    if (text.length() != 0)
    {
      if (count == 1)
      {
        if (isBanned(text.charAt(start)))
          this.titleEditor.getEditableText().delete(start, start + 1);
      }
      else
      {
        Editable editable = this.titleEditor.getEditableText();
        int end = start + count;
        for (int j = start; j < end; ++j)
          if (isBanned(text.charAt(j)))
            editable.replace(j, j + 1, "_");
      }
      // Titles are cut to 32 characters.
      if (text.length() > 32)
        this.titleEditor.getEditableText().delete(32, text.length());
      // The done button is enabled only for a non-blank title no other tab in showTabs uses; the
      // active tab's own title is not a duplicate, and empty text always disables it.
      String title = this.titleEditor.getText().toString();
      boolean duplicate = false;
      Iterator<Tab> iterator = this.showTabs.iterator();
      while (true)
        if (iterator.hasNext())
        {
          Tab tab = iterator.next();
          if ((tab == this.activeTab) || (!tab.title.equals(title)))
            continue;
          duplicate = true;
          break;
        }
        else
        {
          if ((duplicate) || (title.trim().length() == 0))
            break;
          this.titleDone.setEnabled(true);
          return;
        }
      this.titleDone.setEnabled(false);
      return;
    }
    this.titleDone.setEnabled(false);
  }

  public boolean onTouchEvent(MotionEvent event)
  {
    int action = event.getAction();
    // On ACTION_DOWN the bar takes focus unless an editing session runs, it already has focus or
    // the book view is selecting a formula range; auto-fill mode is cancelled.
    if (action == 0)
    {
      if ((!this.isEditingSession) && (!hasFocus()) && (!this.activity.getEditorBookView().isFormulaSelectionMode()))
        requestFocus();
      if (this.activity.getEditorBookView().isAutoFillMode())
        this.activity.getEditorBookView().setAutoFillMode(false);
    }
    else if (action == 1)
    {
      // On ACTION_UP a tab move completes: autoscroll stops, the marker closes and the boundary
      // under the marker becomes the target index.
      if (this.tabMoving)
      {
        this.autoscrollTask.finish();
        this.markerWindow.dismiss();
        int target = getTabOn(this.markerView.x);
        // when hidden sheets are not shown, the marker index counts only visible tabs
        if (!this.showHiddenSheets)
        {
          // A marker past the last visible tab maps to just after that tab's showTabs position.
          if (target >= this.hideTabs.size())
            target = 1 + this.showTabs.indexOf(this.hideTabs.get(-1 + this.hideTabs.size()));
          else
            target = this.showTabs.indexOf(this.hideTabs.get(target));
        }
        Tab movingTab = this.activeTab;
        int current = this.showTabs.indexOf(movingTab);
        // The move goes ahead only when the position changes and the TabManager, if present,
        // accepts it.
        if ((current != target) && ((this.tabManager == null) || (this.tabManager.moveTab(current, target))))
        {
          int last = this.showTabs.size() - 1;
          // Removing the tab first shifts later indices down by one. Example: moving A in
          // [A,B,C,D] to target 3 gives [B,C,D] after removal, target 2, and [B,C,A,D]. The target
          // is then clamped to the last index.
          if (current < target)
            --target;
          if (target > last)
            target = last;
          this.showTabs.remove(current);
          this.showTabs.add(target, movingTab);
          // A visible tab is reinserted in hideTabs right after the nearest preceding visible tab
          // in showTabs, or at index 0 if none precedes it, keeping both lists in the same order.
          if (!movingTab.hidden)
          {
            this.hideTabs.remove(movingTab);
            int insertAt;
            if (target < this.showTabs.size())
            {
              int previous = target - 1;
              while ((previous >= 0) && (this.showTabs.get(previous).hidden))
                --previous;
              if (previous >= 0)
                insertAt = 1 + this.hideTabs.indexOf(this.showTabs.get(previous));
              else
                insertAt = -1;
              if (insertAt == -1)
                insertAt = 0;
            }
            else
            {
              insertAt = this.hideTabs.size();
            }
            this.hideTabs.add(insertAt, movingTab);
          }
          this.activeTab = null;
          selectTab(movingTab);
          dragTabOntoViewport(movingTab);
          this.blinkTask.blink(movingTab);
          // A frozen active sheet gets an immediate book-view layout after the move.
          if (this.activity.getBook().getActiveSheet().isFrozen())
            this.activity.getBookView().doLayoutImmediately();
        }
      }
      else if ((this.scrolling) && (this.subwidgetLayer.getVisibility() == View.VISIBLE))
      {
        // After a scroll, a visible subwidget layer is hidden after the usual delay.
        scheduleToHideSubwidget();
      }
    }
    return super.onTouchEvent(event);
  }

  /**
   * Rounds the width up to whole tab steps, adds the new-tab button and stores the excess over the
   * width. Example: width 350, step 100, button 60: i reaches 400, overflow 400+60-350 = 110. A
   * zero width gives just the button width.
   */
  protected final void refreshOverFlowOfFullTabWidget()
  {
    int i = 0;
    int j = getWidth();
    int k = tabWidth - this.tabConfig.tabOverLapWidth;
    while (i < j)
      i += k;
    this.overflowOfFullTabWidget = (i + this.newTabWidth - j);
  }

  /**
   * Only one hide is pending at a time: any earlier post is removed before the new one, delayed by
   * the system zoom-controls timeout.
   */
  final void scheduleToHideSubwidget()
  {
    cancelHidingSubwidget();
    postDelayed(this.subwidgetHider, ViewConfiguration.getZoomControlsTimeout());
  }

  /**
   * While moving a tab, the marker is re-placed at the last finger x since the tabs shifted
   * beneath it; ensureVisible is off so this starts no further scroll.
   */
  public final void scrollBy(int distance, boolean animate)
  {
    super.scrollBy(distance, animate);
    if (this.tabMoving)
      markFor(this.currentX, false);
    invalidate();
  }

  /**
   * Every selection through this overload also hides the soft keyboard.
   */
  public final void selectTab(Tab tab)
  {
    super.selectTab(tab);
    hideSoftKeyboard();
  }

  public void setEnableEdit(boolean enableEdit)
  {
    // Before init newTab is null and the call is ignored, superclass update included; afterwards
    // the button background is reset to its default drawable first.
    if (this.newTab != null)
    {
      this.newTab.bgDrawable = this.newTab.dfDrawable;
      super.setEnableEdit(enableEdit);
    }
  }

  /**
   * Routes title-editor events to the enclosing widget: Enter and the done button commit the
   * title, Back and focus loss close the editor and keyboard, and clicks or long clicks restart
   * the hide delay.
   */
  final class SubwidgetHandler
    implements DialogInterface.OnMultiChoiceClickListener, View.OnClickListener, View.OnFocusChangeListener, View.OnKeyListener, View.OnLongClickListener
  {
    final EditorTabWidget tabWidget;

    SubwidgetHandler(EditorTabWidget tabWidget)
    {
      this.tabWidget = tabWidget;
    }

    public final void onClick(DialogInterface dialog, int which, boolean isChecked)
    {
    }

    public final void onClick(View view)
    {
      if (view.getId() == R.id.calc_btn_edit_done)
      {
        this.tabWidget.onEditActiveTabTitle();
        this.tabWidget.invalidate();
      }
      // Any click, not only the done button, restarts the delayed hide.
      this.tabWidget.scheduleToHideSubwidget();
    }

    public final void onFocusChange(View view, boolean hasFocus)
    {
      if (hasFocus)
        return;
      this.tabWidget.subwidgetLayer.dismiss();
      this.tabWidget.hideSoftKeyboard();
    }

    public final boolean onKey(View view, int keyCode, KeyEvent event)
    {
      boolean handled;
      // Only the ACTION_DOWN of Enter or Back is consumed; other keys and the matching key-up
      // events go on to the editor.
      if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN))
      {
        this.tabWidget.onEditActiveTabTitle();
        handled = true;
      }
      else if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN))
      {
        this.tabWidget.subwidgetLayer.dismiss();
        this.tabWidget.hideSoftKeyboard();
        handled = true;
      }
      else
      {
        handled = false;
      }
      return handled;
    }

    public final boolean onLongClick(View view)
    {
      this.tabWidget.scheduleToHideSubwidget();
      return true;
    }
  }
}

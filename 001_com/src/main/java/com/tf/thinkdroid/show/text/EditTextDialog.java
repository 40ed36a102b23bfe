/*
 * A full-screen dialog that hosts text editing for the editor activity. onCreate reads the saved
 * zoom from the default shared preferences, inflates the layout, and puts a vertically scrolling
 * TFScrollView inside a BackgroundLayout. It also builds a scale gesture detector and an
 * EditTextKeyHandler, which then intercept touch and key events before the normal dialog dispatch.
 * onStop closes and releases the root view, saves the zoom and refreshes the slide count.
 * updateToolbar copies the font state of the current selection into the action bar manager.
 */
package com.tf.thinkdroid.show.text;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.ClipboardManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.thinkdroid.common.util.LayoutUtil;
import com.tf.thinkdroid.common.view.TFScaleGestureDetector;
import com.tf.thinkdroid.common.widget.IActionbarContainer;
import com.tf.thinkdroid.common.widget.IActionbarManager;
import com.tf.thinkdroid.common.widget.TFScrollView;
import com.tf.thinkdroid.show.R;
import com.tf.thinkdroid.show.ShowEditorActivity;
import com.tf.thinkdroid.show.ShowFontState;

/**
 * Full Screen Edit Text Dialog
 */
public final class EditTextDialog extends Dialog implements ITextContainer,
		IActionbarContainer {
	
	private EditorRootView mRootView;
	private ShowEditorActivity mActivity;
	
	/**
	 * Reused on every touch event to hold the scroll view's visible bounds, so hit testing creates
	 * no new Rect.
	 */
	private Rect mContainerRect = new Rect();
	private IActionbarManager mActionbarManager;
	private EditTextKeyHandler mKeyHandler;
	
	private static EditTextDialog SHARED = null;
    
    private Background mBackground;
    private TFScrollView mContainerView;
    private TFScaleGestureDetector mGestureDetector;
    private DefaultStyledDocument mDocument;
    /**
     * Loaded from the default shared preferences in onCreate, or 0.5 when nothing is saved. It is
     * written back under the same key in onStop, so the zoom carries over to the next time the
     * dialog opens.
     */
    private float mZoomFactor;
    private BackgroundLayout frame;
    
    /**
     * The dialog runs in the editor's context; fields such as mBackground and mDocument are not set
     * in this constructor.
     */
    protected EditTextDialog(ShowEditorActivity activity) {
        super(activity);
        mActivity = activity;
    } 
    
    public static EditTextDialog getInstance() {
    	return SHARED;
    }
    
	/**
	 * Dismisses first, then has the editor's mode handler refresh its toolbar on the UI thread.
	 * runOnUiThread runs the task at once when already on that thread.
	 */
	public final void dismiss() {
		super.dismiss();
		mActivity.runOnUiThread(new Runnable() {
			public void run() {
				mActivity.getModeHandler().updateToolbarState();
			}
		});
	}
	
	/**
	 * Key events go to EditTextKeyHandler first, and only the ones it leaves unconsumed reach the
	 * default Dialog dispatch. Arrow keys that move the caret therefore stop here. Before
	 * onCreate, mKeyHandler is null, so every event takes the default path.
	 */
	public final boolean dispatchKeyEvent(KeyEvent event) {
	    boolean handled = false;
        if (mKeyHandler != null) {
            handled = mKeyHandler.dispatchKeyEvent(event);
        }
        
        if (!handled) {
            handled = super.dispatchKeyEvent(event);
        }
        return handled;
	}
	
	/**
	 * Only touches whose point lies inside the scroll view's global visible rect are offered to
	 * the scale gesture detector. Events the detector does not consume, and touches outside the
	 * rect, go through the normal dialog dispatch. Depends on onCreate having set mContainerView
	 * and mGestureDetector.
	 */
	public final boolean dispatchTouchEvent(MotionEvent ev) {
		boolean handled = false;
		
		mContainerView.getGlobalVisibleRect(mContainerRect);
		int x = (int) ev.getX();
        int y = (int) ev.getY();
        
        if (mContainerRect.contains(x, y)) {
        	handled = mGestureDetector.onTouchEvent(ev);
        	
            if (handled) {
                return true;
            }
        }
        
        // Reached only when the detector declined the event or the touch fell outside the
        // container.
        if ((!handled)) {
            handled = super.dispatchTouchEvent(ev);
        }
        return handled;
	}
	
	public final Object getActionbarContainer() {
		return this;
	}

	public final IActionbarManager getActionbarManager() {
		return mActionbarManager;
	}
	
	public final ShowEditorActivity getActivity() {
		return mActivity;
	}
	
	public final TFScrollView getParentScrollView() {
		return mContainerView;
	}
	
	public final EditorRootView getRootView() {
		return mRootView;
	}

	/**
	 * In dialog mode the text start location is the container's scroll offset, not a screen
	 * position as in the inline container.
	 */
	public final int[] getTextViewStartLocation() {
		return new int[] {mContainerView.getScrollX(), mContainerView.getScrollY()};
	}

	public final boolean isDialogMode() {
		return true;
	}
    
    protected final void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	
    	// set window title.
    	setTitle(mActivity.getString(R.string.show_label_edit_text));
        
        // retrieve the zoom factor.
        Context appContext = getContext().getApplicationContext();
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(appContext);
        mZoomFactor = pref.getFloat(getContext().getString(R.string.show_pref_edit_text_zoom), 0.5f);
        
        // set content view.
		LinearLayout rootView = (LinearLayout) LayoutUtil.createRootView(this, R.layout.show_layout_edittext);
		setContentView(rootView);
		
		// set up background layout.
		frame = (BackgroundLayout)rootView.findViewById(R.id.show_edittext_field);
		frame.setBackground(mBackground);
		
		// create scroll view.
		LayoutParams frameParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// A weight of 1 lets the frame take the space left over in the root LinearLayout.
		frameParams.weight = 1;
		frame.setLayoutParams(frameParams);
		final TFScrollView container = new TFScrollView(mActivity);
		container.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		container.setUpdateScrollOnLayout(false);
		container.setVerticalScrollBarEnabled(true);
		container.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_INSET);
		frame.addView(container);
		mContainerView = container;
		
		// create gesture detector.
		mGestureDetector = new TFScaleGestureDetector(getContext(), new DualGestureHandler(this));
		
		// attach key event handler.
		mKeyHandler = new EditTextKeyHandler(this);
    }
    
    /**
     * The active slide is invalidated and the container emptied before the root view is closed and
     * released. The zoom is saved with commit, which writes synchronously, so the next onCreate
     * reads the new value. The slide count for the editor's active slide is shown before the
     * dialog's own stop runs.
     */
    protected final void onStop() {
    	mActivity.invalidateActiveSlide();
    	mContainerView.removeAllViews();
    	
    	if (mRootView != null) {
    	    mRootView.close();
    	    mRootView = null;
    	}
    	
    	mDocument = null;
    	mBackground = null;
    	
    	SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getContext().getApplicationContext());
        SharedPreferences.Editor editor = pref.edit();
        editor.putFloat(getContext().getString(R.string.show_pref_edit_text_zoom), mZoomFactor);
        editor.commit();
    	
    	mActivity.showSlideCount(mActivity.getCore().activeSlideIndex);
    	super.onStop();
    }

    public final void setActionbarManager(IActionbarManager manager) {
    	mActionbarManager = manager;
    }
    
    /**
     * Keeps the zoom so onStop can save it, applies it to the root view (which must be non-null),
     * and shows a toast with the rounded percentage, for example 0.5 shows 50 and 1.234 shows 123.
     */
    public final void setZoomFactor(float zoomFactor) {
    	mZoomFactor = zoomFactor;
    	mRootView.setZoomFactor(zoomFactor);
        mActivity.showToastMessage(String.format(mActivity.getString(R.string.show_msg_zoom), Math.round(100 * zoomFactor)));
    }

    /**
     * Does nothing unless an action bar manager is set and the root view has a current selection.
     * Otherwise it builds a ShowFontState over the selection's offsets in mDocument and mirrors it
     * into the action states.
     */
    public final void updateToolbar() {
    	IActionbarManager manager = getActionbarManager();
    	Range selection = mRootView.getSelection().current();

    	if (manager != null && selection != null) {
			ShowFontState fontState = new ShowFontState(mDocument, selection.getStartOffset(), selection.getEndOffset());
			
			// enable/disable font bigger/smaller at the size limits.
			String fontSize = fontState.getFontSize();
			manager.setSelected(R.id.show_action_edit_text_font_size, fontSize);
			
            boolean bigger = true;
            boolean smaller = true;

			// A value of "-" skips the limit checks, so both size buttons stay enabled. Any other
			// value must parse as an integer, or Integer.valueOf throws NumberFormatException. For
			// example, "320" disables bigger, "1" disables smaller, and "12" leaves both enabled.
			if (!fontSize.equals("-")) {
                if (Integer.valueOf(fontSize) == 320) {
                    bigger = false;

                } else if (Integer.valueOf(fontSize) == 1) {
                    smaller = false;
                }
            }

			manager.setEnabled(R.id.show_action_edit_text_font_bigger, bigger);
			manager.setEnabled(R.id.show_action_edit_text_font_smaller, smaller);

			// update font states.
			manager.setSelected(R.id.show_action_edit_text_font_bold, fontState.isBold());
			manager.setSelected(R.id.show_action_edit_text_font_italic, fontState.isItalic());
			manager.setSelected(R.id.show_action_edit_text_font_superscript,
					fontState.isSuperscript());
			manager.setSelected(R.id.show_action_edit_text_font_subscript, fontState.isSubscript());
			manager.setSelected(R.id.show_action_edit_text_font_color, fontState.getFontColor());

			// update bullet state
			manager.setSelected(R.id.show_action_edit_text_paragraph_bullet, fontState.isBullet());

			// update alignment states: 0 left, 1 center, 2 right, 3 justify.
			int selectedAlign = -1;
			switch (fontState.align) {
			case 0:
				selectedAlign = R.id.show_action_edit_text_align_left;
				break;

			case 1:
				selectedAlign = R.id.show_action_edit_text_align_center;
				break;

			case 2:
				selectedAlign = R.id.show_action_edit_text_align_right;
				break;

			case 3:
			    selectedAlign = R.id.show_action_edit_text_align_justify;
			    break;

			default: {
				// clear all if the alignment is inconsistent.
				boolean show = false;
                
                manager.setSelected(R.id.show_action_edit_text_align_left, show);
				manager.setSelected(R.id.show_action_edit_text_align_right, show);
				manager.setSelected(R.id.show_action_edit_text_align_center, show);
				manager.setSelected(R.id.show_action_edit_text_align_justify, show);
			}
			}
			
			// -1 is left only by the default case, which has already cleared all four alignment
			// actions.
			if (selectedAlign != -1) {
				manager.setSelected(selectedAlign, true);
			}

			// update paragraph indent states.
			manager.setEnabled(R.id.show_action_edit_text_paragraph_increase_indent, fontState.increaseLevelable());
			manager.setEnabled(R.id.show_action_edit_text_paragraph_decrease_indent, fontState.decreaseLevelable());

        	// enable/disable copy/cut.
        	manager.setEnabled(R.id.show_action_edit_text_copy, selection.isSelection());
        	manager.setEnabled(R.id.show_action_edit_text_cut, selection.isSelection());
        	
        	// enable/disable paste.
    		ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
    		// Paste is enabled only while the clipboard holds text.
    		manager.setEnabled(R.id.show_action_edit_text_paste, clipboard.hasText());
    		
    		{
	    		// Enabled whenever a hardware keyboard is not reported as exposed, including when
	    		// that state is undefined.
	    		boolean softInputShown = !(getContext().getResources().getConfiguration().hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO);
	    		manager.setEnabled(R.id.show_action_edit_text_show_soft_input, softInputShown);
    		}
        }
    }
}

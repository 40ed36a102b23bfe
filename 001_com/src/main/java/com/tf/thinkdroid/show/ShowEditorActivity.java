/*
 * An Android activity that turns the slide viewer into an editor. Document events flow from the
 * core's document controller into documentChanged, which re-shows the affected slide view and
 * records modified slide indexes; doAfterSlideViewRefreshed replays those indexes later and
 * empties the list. Each edit command is registered as an action keyed by a resource id, and the
 * edit action bar, options menu and context menus reuse those ids. The ShowModeHandler built in
 * initializeCoreElements decides whether the drawing tracker is attached, how the toolbar looks
 * and what happens when slides change, so it must exist before any other method runs. The list
 * that documentChanged and doAfterSlideViewRefreshed share is created in onPostCreate.
 */
package com.tf.thinkdroid.show;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.tf.common.framework.context.DocumentContext;
import com.tf.drawing.IShape;
import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.common.app.IActionStateUpdater;
import com.tf.thinkdroid.common.app.TFAction;
import com.tf.thinkdroid.common.util.IntentUtils;
import com.tf.thinkdroid.common.widget.IActionbarManager;
import com.tf.thinkdroid.common.widget.OnPrepareOptionsMenuListener;
import com.tf.thinkdroid.common.widget.PopupItemProperties;
import com.tf.thinkdroid.common.widget.track.Tracker;
import com.tf.thinkdroid.show.action.AboutAction;
import com.tf.thinkdroid.show.action.DeleteShapeAction;
import com.tf.thinkdroid.show.action.DeleteSlideAction;
import com.tf.thinkdroid.show.action.DeselectShapeAction;
import com.tf.thinkdroid.show.action.DuplicateShapeAction;
import com.tf.thinkdroid.show.action.DuplicateSlideAction;
import com.tf.thinkdroid.show.action.EditTextAction;
import com.tf.thinkdroid.show.action.EditTextExitAction;
import com.tf.thinkdroid.show.action.FormatShapeFillColorAction;
import com.tf.thinkdroid.show.action.FormatShapeLineColorAction;
import com.tf.thinkdroid.show.action.FormatShapeLineDashAction;
import com.tf.thinkdroid.show.action.FormatShapeLineEndAction;
import com.tf.thinkdroid.show.action.FormatShapeLineWidthAction;
import com.tf.thinkdroid.show.action.FormatSlideBackgroundAction;
import com.tf.thinkdroid.show.action.FormatSlideLayoutAction;
import com.tf.thinkdroid.show.action.FormatTextAlignAction;
import com.tf.thinkdroid.show.action.FormatTextAlignCenterAction;
import com.tf.thinkdroid.show.action.FormatTextAlignJustifyAction;
import com.tf.thinkdroid.show.action.FormatTextAlignLeftAction;
import com.tf.thinkdroid.show.action.FormatTextAlignRightAction;
import com.tf.thinkdroid.show.action.FormatTextFontBiggerAction;
import com.tf.thinkdroid.show.action.FormatTextFontBoldAction;
import com.tf.thinkdroid.show.action.FormatTextFontBulletAction;
import com.tf.thinkdroid.show.action.FormatTextFontColorAction;
import com.tf.thinkdroid.show.action.FormatTextFontItalicAction;
import com.tf.thinkdroid.show.action.FormatTextFontSizeAction;
import com.tf.thinkdroid.show.action.FormatTextFontSmallerAction;
import com.tf.thinkdroid.show.action.FormatTextFontSubAction;
import com.tf.thinkdroid.show.action.FormatTextFontSuperAction;
import com.tf.thinkdroid.show.action.InsertPictureFromCameraAction;
import com.tf.thinkdroid.show.action.InsertPictureFromGalleryAction;
import com.tf.thinkdroid.show.action.InsertShapeFromScribblePadAction;
import com.tf.thinkdroid.show.action.InsertSlideAction;
import com.tf.thinkdroid.show.action.OpenAction;
import com.tf.thinkdroid.show.action.PreferencesAction;
import com.tf.thinkdroid.show.action.PropertiesAction;
import com.tf.thinkdroid.show.action.SaveAction;
import com.tf.thinkdroid.show.action.SaveAsAction;
import com.tf.thinkdroid.show.action.SendAction;
import com.tf.thinkdroid.show.action.SwitchEditModeAction;
import com.tf.thinkdroid.show.action.ViewNoteAction;
import com.tf.thinkdroid.show.action.ZoomInAction;
import com.tf.thinkdroid.show.action.ZoomOutAction;
import com.tf.thinkdroid.show.common.concurrent.AsyncDataProvider;
import com.tf.thinkdroid.show.common.widget.ZoomScrollView;
import com.tf.thinkdroid.show.doc.AsyncShowDoc;
import com.tf.thinkdroid.show.event.DocumentChangeEvent;
import com.tf.thinkdroid.show.event.DocumentChangeListener;
import com.tf.thinkdroid.show.text.EditTextDialog;
import com.tf.thinkdroid.show.text.action.AlignAction;
import com.tf.thinkdroid.show.text.action.AlignCenterAction;
import com.tf.thinkdroid.show.text.action.AlignJustifyAction;
import com.tf.thinkdroid.show.text.action.AlignLeftAction;
import com.tf.thinkdroid.show.text.action.AlignRightAction;
import com.tf.thinkdroid.show.text.action.BulletAction;
import com.tf.thinkdroid.show.text.action.CopyAction;
import com.tf.thinkdroid.show.text.action.CutAction;
import com.tf.thinkdroid.show.text.action.DecreaseIndentAction;
import com.tf.thinkdroid.show.text.action.DeleteBackwardAction;
import com.tf.thinkdroid.show.text.action.FontBoldAction;
import com.tf.thinkdroid.show.text.action.FontColorAction;
import com.tf.thinkdroid.show.text.action.FontItalicAction;
import com.tf.thinkdroid.show.text.action.FontSizeAction;
import com.tf.thinkdroid.show.text.action.FontSizeBiggerAction;
import com.tf.thinkdroid.show.text.action.FontSizeSmallerAction;
import com.tf.thinkdroid.show.text.action.FontSubscriptAction;
import com.tf.thinkdroid.show.text.action.FontSuperscriptAction;
import com.tf.thinkdroid.show.text.action.IncreaseIndentAction;
import com.tf.thinkdroid.show.text.action.InsertParagraphBreakAction;
import com.tf.thinkdroid.show.text.action.MoveCaretAction;
import com.tf.thinkdroid.show.text.action.PasteAction;
import com.tf.thinkdroid.show.text.action.SelectAllAction;
import com.tf.thinkdroid.show.text.action.SelectLineAction;
import com.tf.thinkdroid.show.text.action.SelectParagraphAction;
import com.tf.thinkdroid.show.text.action.SelectWordAction;
import com.tf.thinkdroid.show.text.action.ShowSoftInputAction;
import com.tf.thinkdroid.show.undo.ShowUndoSupport;
import com.tf.thinkdroid.show.view.EditableSlideViewProvider;
import com.tf.thinkdroid.show.view.SlideViewProvider;
import com.tf.thinkdroid.show.view.animation.Transition;
import com.tf.thinkdroid.show.widget.ContextMenuHandler;
import com.tf.thinkdroid.show.widget.EditableSlideView;
import com.tf.thinkdroid.show.widget.FrontBoard;
import com.tf.thinkdroid.show.widget.ShowScrollView;
import com.tf.thinkdroid.show.widget.ShowShapeBoundsAdapter;
import com.tf.thinkdroid.show.widget.SlideView;

import java.util.LinkedList;

/**
 * Editing activity that receives document change events from the core's document controller and
 * supplies the prepare hook the action bar calls before showing its options menu.
 */
public class ShowEditorActivity extends ShowActivity implements OnPrepareOptionsMenuListener, DocumentChangeListener {

	// Members
	protected boolean isLoading = false;
	
	/**
	 * Set to true by initializeEnvironment; when false, initializeActionMap registers no edit
	 * actions and initializeUI does not build the edit bar.
	 */
	protected boolean editable;
	
	/** <code>DocumentChangeListener</code> 변경시 변경될 슬라이드 index 정보 */
	private LinkedList<Integer> modifiedSlideIndexes;
	
	/**
	 * Created on first use by getUndoSupport and then reused, so every shape bounds adapter made
	 * in showDrawingTracker records into the same undo support.
	 */
	private ShowUndoSupport showUndoSupport;
	
	/** ShowEditorActivity의 Mode를 처리하는 핸들러 */
	ShowModeHandler modeHandler;
	
	/** 화면 입력 핸들러 */
	protected ShowInputHandler inputHandler;
	
	// 폰트 관련 액션 그룹핑 아이디
	protected final int ACTION_GROUP_FONT_SCRIPT = 1;
	/**
	 * Passed as the group id for the four alignment popup items in initializeEditBar, while the
	 * script constant groups the superscript and subscript items.
	 */
	protected final int ACTION_GROUP_FONT_ALIGN = 2;
	
	/**
	 * Leaves text edit mode before the superclass switches slides, so text editing state tied to
	 * the old slide is reset before the view changes.
	 */
	@Override
	protected void changeActiveSlideView(int oldIndex, int newIndex, boolean forward) {
		
		if (modeHandler.isTextEditMode()) {
			modeHandler.resetEditMode();
		}
		
		super.changeActiveSlideView(oldIndex, newIndex, forward);
	}
	
	@Override
	protected void changeActiveSlideView(View newSlideView, Boolean forward) {
		// Without the screen container nothing is swapped; the else branch at the end only clears
		// AsyncDataProvider.asyncDataLock.
		FrameLayout screen = (FrameLayout) findViewById(R.id.show_ui_screen);

		if (screen != null) {
			// Drops the animation references and any views still animating out from an earlier
			// switch, so a fast second switch starts from a clean screen.
			slideInAnimation = null;
			slideOutAnimation = null;
			screen.clearDisappearingChildren();

			View oldSlideView = screen.getChildAt(0);

			// When the requested view is already the screen's child, nothing needs swapping, and
			// only the shared asyncDataLock flag is cleared.
			if (newSlideView != null && newSlideView.equals(oldSlideView)) {
				AsyncDataProvider.asyncDataLock = false;

			} else {
				// In edit mode the tracker is detached from the outgoing view and any open editor
				// bar is closed before the swap. The tracker is attached again at the end if edit
				// mode still holds.
				if (modeHandler.isEditMode()) {
					hideDrawingTracker();
					// 열었던 에디터 바를 닫게해줌
					modeHandler.resetEditMode();
				}
				// The transition type comes from preferences. The pivot is the new view's size,
				// falling back to the old view's size and then to 0,0. For example, an 800 by 600
				// incoming view gives pivot (800, 600).
				int type = ShowPreferences.getTransitionType(this);
				Transition transition = null;

				int pivotX = 0;
				int pivotY = 0;
				if (newSlideView != null) {
					pivotX = newSlideView.getWidth();
					pivotY = newSlideView.getHeight();

				} else if (oldSlideView != null) {
					pivotX = oldSlideView.getWidth();
					pivotY = oldSlideView.getHeight();
				}
				transition = Transition.create(this, type, pivotX, pivotY);

				if (newSlideView != null) {
					// A View can have only one parent, so the incoming view is removed from any
					// earlier parent, and its stale animation is cleared, before addView;
					// otherwise addView would throw.
					ViewParent newParent = newSlideView.getParent();
					if (newParent instanceof ViewGroup) {
						newSlideView.setAnimation(null);
						ViewGroup group = (ViewGroup) newParent;
						group.removeView(newSlideView);
					}

					screen.addView(newSlideView);
					newSlideView.setVisibility(View.VISIBLE);

					// When useTransition is false the animation is skipped for this one switch
					// only: the lock is cleared and transitions are turned back on for the next
					// call.
					if (useTransition != false) {
						if (forward != null) {
							// A true forward picks the "next" animation pair and false picks the
							// "previous" pair. A null forward, as documentChanged passes, runs no
							// animation.
							Animation slideIn = forward ? transition.nextVisible : transition.prevVisible;
							slideInAnimation = slideIn;
							if (slideIn != null) {
								slideIn.setAnimationListener(new SlidAnimationListener(
										screen));
							}

							if (slideIn != null) {
								slideIn.setAnimationListener(new Animation.AnimationListener() {
									@Override
									public final void onAnimationStart(Animation animation) {
									}

									@Override
									public final void onAnimationRepeat(Animation animation) {
									}

									@Override
									public final void onAnimationEnd(Animation animation) {
										// Once the slide-in ends, the async data lock is released.
										// If the view's rendering state is 2, a SlideViewRefresher
										// is started for it.
										AsyncDataProvider.asyncDataLock = false;
										// This cast assumes every incoming view with a transition
										// is a SlideView; any other view type would throw
										// ClassCastException here.
										SlideView refreshedSlideView = (SlideView) newSlideView;
										if (refreshedSlideView.getRenderingState() == 2) {
											SlideViewRefresher refresher = new SlideViewRefresher(refreshedSlideView);
											refresher.start();
										}
									}
								});
								newSlideView.startAnimation(slideIn);
							}
						}
					} else {
						AsyncDataProvider.asyncDataLock = false;
						useTransition = true;
					}
				}
				
				// The outgoing view is animated out, then hidden and removed. A ViewGroup keeps
				// drawing a removed child while its animation runs, which is why the next call
				// clears disappearing children first.
				if (oldSlideView != null) {
					if (forward != null) {
						Animation slideOut = forward ? transition.nextGone : transition.prevGone;
						slideOutAnimation = slideOut;

						if (slideOut != null) {
							slideOut.setAnimationListener(new SlidAnimationListener(
									screen));
						}

						if (slideOut != null) {
							oldSlideView.startAnimation(slideOut);
						}
					}

					oldSlideView.setVisibility(View.GONE);
					screen.removeView(oldSlideView);
				}

				// Refits the zoom to the new slide, then refreshes the tracker and toolbar for the
				// slide now on screen.
				viewHandler.zoomToFit();

				if (modeHandler.isEditMode()) {
					showDrawingTracker();
				}
				
				modeHandler.updateToolbarState();
			}
		} else {
			AsyncDataProvider.asyncDataLock = false;
		}
	}

	/**
	 * Swaps without animation through the superclass, then re-attaches the drawing tracker in edit
	 * mode and refreshes the toolbar, as the animated path does.
	 */
	@Override
	protected void changeActiveSlideView_WithoutTransition(View view) {
		super.changeActiveSlideView_WithoutTransition(view);

		if (modeHandler.isEditMode()) {
			showDrawingTracker();
		}
		modeHandler.updateToolbarState();
	}

	/**
	 * The mode handler serves as the action state updater, so action enablement follows the
	 * current editor mode.
	 */
	@Override
	protected IActionStateUpdater createStateUpdater() {
		return getModeHandler();
	}

	/**
	 * 변경이 등록된 slide view들을 slide view refresh 이후에 갱신한다.
	 */
	@Override
	public void doAfterSlideViewRefreshed() {
		// Each recorded index is redrawn alone with updateSlidesView(i, i), and then the list is
		// emptied. For example, type-9 events for slides 3, 3 and 5 leave [3, 5], which gives
		// updateSlidesView(3, 3) and updateSlidesView(5, 5).
		if (modifiedSlideIndexes.size() > 0) {
			for (Integer modifiedIndex : modifiedSlideIndexes)
				updateSlidesView(modifiedIndex, modifiedIndex);
			modifiedSlideIndexes.clear();
		}
	}

	@Override
	protected void doSaveAction(Extras extras) {
		// Delegates to the save action registered in initializeActionMap; if no action is found
		// under that id, the call does nothing.
		TFAction action = getAction(R.id.show_action_save);
		if (action != null) {
			action.action(extras);
		}
	}

	@Override
	public void documentChanged(DocumentChangeEvent evt) {
		// Only event types 6 and 9 are handled; other types are ignored. The view is fetched with
		// false as the second argument, its pending render request is cancelled, and it is
		// re-shown without animation.
		int slideIndex = evt.getFromIndex();
		switch (evt.getType()) {
		case 6:
		case 9:
			EditableSlideView slideView = (EditableSlideView) getSlideView(
					slideIndex, false);

			if (slideView != null) {
				views.cancelRequest(slideView.getSlideId());

				// Only type 9 also queues the slide index for doAfterSlideViewRefreshed.
				if (evt.getType() == 9) {
					registerModifiedSlideIndex(slideIndex);
				}

				// A null forward means no animation. If this view is already on screen,
				// changeActiveSlideView only clears the async lock; otherwise it swaps the view in
				// directly.
				changeActiveSlideView(slideView, null);

				// 이전에 만들었던 don't care cache를 전부 초기화시켜준다.
				slideView.invalidateCache();
			}
			break;
		}
	}
	
	/**
	 * Back handling runs in order: a visible front board is hidden and the activity stays open.
	 * Otherwise a file-list refresh is requested if needed, and the modified check decides whether
	 * to prompt.
	 */
	public void finish() {
		if (front != null && front.isShown()) {
            // if the front view is being displayed, hide it and return.
            front.hide();
            return;
        }
		
		// 파일 리스트가 변경되었으면 업데이트해주기 위해서 설정을 해준다.
		if (fileListChanged) {
			requestFileListRefresh();
		}
		boolean fileHasBeenModified = isDocumentModified();
		finish(fileHasBeenModified);
	}
	
	/**
	 * finishing the current activity, asking whether to save first if the
	 * document has been modified.
	 */
	public void finish(boolean isModified) {
		// drm 파일일때, drm_write_permission 퍼미션이 없으면 저장 여부를 묻지 않는다.
		if (isModified == true) {
			// When the document lacks the drm_write_permission restriction flag, the save prompt
			// is suppressed and the activity closes without saving.
			AsyncShowDoc doc = getCore().getDocumentController().asyncShowDoc;
			boolean perm = doc.getDrmRestriction("drm_write_permission", true);
			if (!perm) {
				isModified = false;
			}
		}
		
		// Yes saves with the finish_after_save extra and sets finish-after-save, so closing waits
		// for the save. No calls finish(false), which reaches super.finish(). Cancel leaves the
		// activity open.
		if (isModified) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.exit);
			builder.setMessage(R.string.msg_ask_to_save);
			builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					Extras ex = new Extras(1);
					ex.put("finish_after_save", Boolean.TRUE);
					getAction(R.id.show_action_save).action(ex);
					setFinishAfterSave(true);
				}
			});
			builder.setNeutralButton(R.string.no, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					finish(false);
				}
			});
			builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			builder.show();
		} else {
			super.finish();
		}
	}
	
	/**
	 * While the text editing dialog is showing, its own action bar is returned, so hideEditBar,
	 * showEditBar and setChangedFileName act on the dialog's bar instead of the activity's.
	 */
	public IActionbarManager getActionbarManager() {
		EditTextDialog etd = EditTextDialog.getInstance();
		if(etd != null && etd.isShowing()) {
			return etd.getActionbarManager();
		} else {
			return super.getActionbarManager();
		}
	}

	/**
	 * 화면 입력 핸들러를 반환한다.
	 * 
	 * @return 화면 입력 핸들러
	 */
	public ShowInputHandler getInputHandler() {
		return inputHandler;
	}
	
	/**
	 * <code>ShowModeHandler</code> 객체를 반환한다.
	 * 
	 * @return <code>ShowModeHandler</code> 객체
	 */
	public ShowModeHandler getModeHandler() {
		return modeHandler;
	}
	
	/**
	 * Builds the undo support on first use and returns the same instance afterwards.
	 */
	public ShowUndoSupport getUndoSupport() {
		if (showUndoSupport == null) {
			showUndoSupport = new ShowUndoSupport(this);
		}
		
		return showUndoSupport;
	}
	
	/**
	 * Builds the provider on first call and throws IllegalStateException if no document is
	 * attached yet. Its views are EditableSlideView instances, which documentChanged casts to.
	 */
	public SlideViewProvider getViewProvider() {
		if (views == null) {
			AsyncShowDoc doc = core.getDocumentController().asyncShowDoc;
			if (doc == null) {
				throw new IllegalStateException();
			}
			views = new EditableSlideViewProvider(this, doc);
		}

		return views;
	}
	
	/**
	 * Detaches the shape tracker by setting a null adapter and listener. It acts only when the
	 * screen holds exactly one child that is a SlideView.
	 */
	void hideDrawingTracker() {
		ViewGroup screen = (ViewGroup) findViewById(R.id.show_ui_screen);

		if (screen != null && screen.getChildCount() == 1) {
			View slideView = screen.getChildAt(0);

			if (slideView instanceof SlideView) {
				((SlideView) slideView).setShapeBoundsAdapter(null, null);
			}
		}
	}
	
	/**
	 * Resolves the bar through getActionbarManager, so while the text dialog is showing, this
	 * hides the dialog's bar.
	 */
	void hideEditBar() {
		IActionbarManager mgr = getActionbarManager();
		mgr.hideActionbar();
	}
	
	/**
	 * context menu를 초기화한다.
	 */
	protected void initContextMenu() {
		
		// Items are registered under category keys that are powers of two, from 1 to 1024. Each
		// key gets its own ordered list of action ids and labels.
		mContextMenuHandler = new ContextMenuHandler(this, 7);
		
		Resources resource = getResources();
		
		// add context menu for shape or line
		mContextMenuHandler.addContextMenuItem(1, R.id.show_action_edit_text, resource.getString(R.string.show_label_edit_text));
		// Shape or line entries: edit text, duplicate and delete, in that order.
		mContextMenuHandler.addContextMenuItem(1, R.id.show_action_duplicate_shape, resource.getString(R.string.show_label_duplicate));
		mContextMenuHandler.addContextMenuItem(1, R.id.show_action_delete_shape, resource.getString(R.string.delete));
		
		// add context menu for picture
		mContextMenuHandler.addContextMenuItem(2, R.id.show_action_duplicate_shape, resource.getString(R.string.show_label_duplicate));
		mContextMenuHandler.addContextMenuItem(2, R.id.show_action_delete_shape, resource.getString(R.string.delete));
		
		// add context menu for table
		mContextMenuHandler.addContextMenuItemUsingTableEditor(4,
				R.id.show_action_delete_shape, // will open table editor.
				resource.getString(R.string.show_label_edit_table));
		// Table entries: the table editor item comes first, then delete.
		mContextMenuHandler.addContextMenuItem(4, R.id.show_action_delete_shape, resource.getString(R.string.delete));
		
		// add context menu for text box
		mContextMenuHandler.addContextMenuItem(8,
				R.id.show_action_edit_text, // will enter text edit mode 
				resource.getString(R.string.show_label_edit_text));
		
		// add context menu for table cell
		mContextMenuHandler.addContextMenuItemUsingTableCellEditor(8,
				R.id.show_action_delete_shape, // will open table cell editor
				resource.getString(R.string.show_label_edit_table));
		
		// add context menu for slide
		mContextMenuHandler.addContextMenuItem(16, R.id.show_action_duplicate_slide, resource.getString(R.string.show_label_duplicate));
		// Slide entries: duplicate, delete and layout, followed by a background color chooser.
		mContextMenuHandler.addContextMenuItem(16, R.id.show_action_delete_slide, resource.getString(R.string.delete));
		mContextMenuHandler.addContextMenuItem(16, R.id.show_action_format_slide_layout, resource.getString(R.string.show_label_slide_layout));
		// The connector wraps the document controller and is handed to the background color
		// chooser built on the next line.
		ShowDocStateConnector slideConnector = new ShowDocStateConnector(core.getDocumentController());
		mContextMenuHandler.addContextMenuItemUsingColorChooser(16, R.id.show_action_format_slide_background, resource.getString(R.string.show_label_background), false, false, true, slideConnector);

		// add context menu for cut, copy
		mContextMenuHandler.addContextMenuItem(32, R.id.show_action_edit_text_cut, resource.getString(R.string.cut));
		// Keys 32 and 128 offer cut, copy and delete with no paste; key 32 also offers select all.
		mContextMenuHandler.addContextMenuItem(32, R.id.show_action_edit_text_copy, resource.getString(R.string.copy));
		mContextMenuHandler.addContextMenuItem(32, R.id.show_action_edit_text_delete_backward, resource.getString(R.string.delete));
		mContextMenuHandler.addContextMenuItem(32, R.id.show_action_edit_text_select_all, resource.getString(R.string.select_all));
		
		// Keys 64 and 256 add paste between copy and delete; key 64 also ends with select all.
		mContextMenuHandler.addContextMenuItem(64, R.id.show_action_edit_text_cut, resource.getString(R.string.cut));
		mContextMenuHandler.addContextMenuItem(64, R.id.show_action_edit_text_copy, resource.getString(R.string.copy));
		mContextMenuHandler.addContextMenuItem(64, R.id.show_action_edit_text_paste, resource.getString(R.string.paste));
		mContextMenuHandler.addContextMenuItem(64, R.id.show_action_edit_text_delete_backward, resource.getString(R.string.delete));
		mContextMenuHandler.addContextMenuItem(64, R.id.show_action_edit_text_select_all, resource.getString(R.string.select_all));
		
		mContextMenuHandler.addContextMenuItem(128, R.id.show_action_edit_text_cut, resource.getString(R.string.cut));
		mContextMenuHandler.addContextMenuItem(128, R.id.show_action_edit_text_copy, resource.getString(R.string.copy));
		mContextMenuHandler.addContextMenuItem(128, R.id.show_action_edit_text_delete_backward, resource.getString(R.string.delete));
		
		mContextMenuHandler.addContextMenuItem(256, R.id.show_action_edit_text_cut, resource.getString(R.string.cut));
		mContextMenuHandler.addContextMenuItem(256, R.id.show_action_edit_text_copy, resource.getString(R.string.copy));
		mContextMenuHandler.addContextMenuItem(256, R.id.show_action_edit_text_paste, resource.getString(R.string.paste));
		mContextMenuHandler.addContextMenuItem(256, R.id.show_action_edit_text_delete_backward, resource.getString(R.string.delete));
		
		// Keys 512 and 1024 offer paste, word selection and select all.
		mContextMenuHandler.addContextMenuItem(512, R.id.show_action_edit_text_paste, resource.getString(R.string.paste));
		mContextMenuHandler.addContextMenuItem(512, R.id.show_action_edit_text_select_word, resource.getString(R.string.select));
		mContextMenuHandler.addContextMenuItem(512, R.id.show_action_edit_text_select_all, resource.getString(R.string.select_all));
		
		mContextMenuHandler.addContextMenuItem(1024, R.id.show_action_edit_text_paste, resource.getString(R.string.paste));
		mContextMenuHandler.addContextMenuItem(1024, R.id.show_action_edit_text_select_word, resource.getString(R.string.select));
		mContextMenuHandler.addContextMenuItem(1024, R.id.show_action_edit_text_select_all, resource.getString(R.string.select_all));
	}
	
	/**
	 * 에디터의 활성화 상태를 초기화한다.
	 * 
	 * @param actionBar {@code IActionbarManager} 객체
	 */
	protected void initalizeItemStates(IActionbarManager actionBar) {
		// Starts the save button and all five edit-bar tab buttons disabled.
		actionBar.setEnabled(R.id.show_action_save, false);
		actionBar.setEnabled(R.id.show_action_format_text, false);
		actionBar.setEnabled(R.id.show_action_insert_shape, false);
		actionBar.setEnabled(R.id.show_action_format_shape, false);
		actionBar.setEnabled(R.id.show_action_format_slide, false);
		actionBar.setEnabled(R.id.show_action_format_shape_table, false);
	}
	
	/**
	 * Menu-bar actions are registered unconditionally, so getAction finds save, zoom and the rest
	 * in any mode. The editing actions are added only when editable is true, so it must be set
	 * before this runs.
	 */
	protected void initializeActionMap() {
		// MenuBar
		putAction(R.id.show_action_about, new AboutAction(this, R.id.show_action_about));

		putAction(R.id.show_action_open, new OpenAction(this, R.id.show_action_open));
		putAction(R.id.show_action_preferences, new PreferencesAction(this, R.id.show_action_preferences));
		putAction(R.id.show_action_save, new SaveAction(this, R.id.show_action_save));
		putAction(R.id.show_action_save_as, new SaveAsAction(this, R.id.show_action_save_as));
		putAction(R.id.show_action_send, new SendAction(this, R.id.show_action_send));
		putAction(R.id.show_action_properties, new PropertiesAction(this, R.id.show_action_properties));
		putAction(R.id.show_action_view_note, new ViewNoteAction(this, R.id.show_action_view_note));
		
		putAction(R.id.show_action_zoom_in, new ZoomInAction(this, R.id.show_action_zoom_in));
		putAction(R.id.show_action_zoom_out, new ZoomOutAction(this, R.id.show_action_zoom_out));

		// When editable is false, getAction returns null for every id in this block, and callers
		// such as doSaveAction must cope with that.
		if (editable) {
			putAction(R.id.show_action_switch_edit_mode, new SwitchEditModeAction(this, R.id.show_action_switch_edit_mode));
			putAction(R.id.show_action_edit_text, new EditTextAction(this, R.id.show_action_edit_text));
			putAction(R.id.show_action_edit_text_exit, new EditTextExitAction(this, R.id.show_action_edit_text_exit));

			// TextBox menu
			putAction(R.id.show_action_format_text_font_size, new FormatTextFontSizeAction(this, R.id.show_action_format_text_font_size));
			putAction(R.id.show_action_format_text_font_bigger, new FormatTextFontBiggerAction(this, R.id.show_action_format_text_font_bigger));
			putAction(R.id.show_action_format_text_font_smaller, new FormatTextFontSmallerAction(this, R.id.show_action_format_text_font_smaller));
			putAction(R.id.show_action_format_text_font_color, new FormatTextFontColorAction(this, R.id.show_action_format_text_font_color));
			
			putAction(R.id.show_action_format_text_font_bold, new FormatTextFontBoldAction(this, R.id.show_action_format_text_font_bold));
			putAction(R.id.show_action_format_text_font_bullet, new FormatTextFontBulletAction(this, R.id.show_action_format_text_font_bullet));
			
			putAction(R.id.show_action_format_text_font_italic, new FormatTextFontItalicAction(this, R.id.show_action_format_text_font_italic));
			putAction(R.id.show_action_format_text_font_super, new FormatTextFontSuperAction(this, R.id.show_action_format_text_font_super));
			putAction(R.id.show_action_format_text_font_sub, new FormatTextFontSubAction(this, R.id.show_action_format_text_font_sub));
			
			putAction(R.id.show_action_format_text_align, new FormatTextAlignAction(this, R.id.show_action_format_text_align));
			putAction(R.id.show_action_format_text_align_left, new FormatTextAlignLeftAction(this, R.id.show_action_format_text_align_left));
			putAction(R.id.show_action_format_text_align_center, new FormatTextAlignCenterAction(this, R.id.show_action_format_text_align_center));
			putAction(R.id.show_action_format_text_align_right, new FormatTextAlignRightAction(this, R.id.show_action_format_text_align_right));
			putAction(R.id.show_action_format_text_align_justify, new FormatTextAlignJustifyAction(this, R.id.show_action_format_text_align_justify));

			// Shape menu
			putAction(R.id.show_action_insert_picture_from_gallery, new InsertPictureFromGalleryAction(this, R.id.show_action_insert_picture_from_gallery));
			putAction(R.id.show_action_insert_picture_from_camera, new InsertPictureFromCameraAction(this, R.id.show_action_insert_picture_from_camera));
			putAction(R.id.show_action_insert_shape_from_scribble_pad, new InsertShapeFromScribblePadAction(this, R.id.show_action_insert_shape_from_scribble_pad));
			putAction(R.id.show_action_duplicate_shape, new DuplicateShapeAction(this, R.id.show_action_duplicate_shape));
			putAction(R.id.show_action_delete_shape, new DeleteShapeAction(this, R.id.show_action_delete_shape));
			
			// Drawing setting menu
			putAction(R.id.show_action_format_shape_fill_color, new FormatShapeFillColorAction(this, R.id.show_action_format_shape_fill_color));
			putAction(R.id.show_action_format_shape_line_color, new FormatShapeLineColorAction(this, R.id.show_action_format_shape_line_color));
			putAction(R.id.show_action_format_shape_line_width, new FormatShapeLineWidthAction(this, R.id.show_action_format_shape_line_width));
			putAction(R.id.show_action_format_shape_line_dash, new FormatShapeLineDashAction(this, R.id.show_action_format_shape_line_dash));
			putAction(R.id.show_action_format_shape_line_end, new FormatShapeLineEndAction(this, R.id.show_action_format_shape_line_end));
			
			// Slide menu
			putAction(R.id.show_action_insert_slide, new InsertSlideAction(this, R.id.show_action_insert_slide));
			putAction(R.id.show_action_duplicate_slide, new DuplicateSlideAction(this, R.id.show_action_duplicate_slide));
			putAction(R.id.show_action_delete_slide, new DeleteSlideAction(this, R.id.show_action_delete_slide));
			putAction(R.id.show_action_format_slide_layout, new FormatSlideLayoutAction(this, R.id.show_action_format_slide_layout));
			putAction(R.id.show_action_format_slide_background, new FormatSlideBackgroundAction(this, R.id.show_action_format_slide_background));
			
			// Etc
			putAction(R.id.show_action_deselect_shape, new DeselectShapeAction(this, R.id.show_action_deselect_shape));
			
			/* *********************************************************************************
			 * TEXT EDIT 액션
			 * *********************************************************************************/
			putAction(R.id.show_action_edit_text_show_soft_input, new ShowSoftInputAction(this, R.id.show_action_edit_text_show_soft_input));
			
			// Selection
			putAction(R.id.show_action_edit_text_select_all, new SelectAllAction(this, R.id.show_action_edit_text_select_all));
			putAction(R.id.show_action_edit_text_select_word, new SelectWordAction(this, R.id.show_action_edit_text_select_word));
			putAction(R.id.show_action_edit_text_select_line, new SelectLineAction(this, R.id.show_action_edit_text_select_line));
			putAction(R.id.show_action_edit_text_select_paragraph, new SelectParagraphAction(this, R.id.show_action_edit_text_select_paragraph));
			
			// Backspace
			putAction(R.id.show_action_edit_text_delete_backward, new DeleteBackwardAction(this, R.id.show_action_edit_text_delete_backward));
			
			// Enter
			putAction(R.id.show_action_edit_text_insert_paragraph_break, new InsertParagraphBreakAction(this, R.id.show_action_edit_text_insert_paragraph_break));
			
			// Caret
			putAction(R.id.show_action_edit_text_move_caret, new MoveCaretAction(this, R.id.show_action_edit_text_move_caret));

			// 폰트 관련 액션
			putAction(R.id.show_action_edit_text_font_bold, new FontBoldAction(this, R.id.show_action_edit_text_font_bold));
			putAction(R.id.show_action_edit_text_font_color, new FontColorAction(this, R.id.show_action_edit_text_font_color));
			putAction(R.id.show_action_edit_text_font_italic, new FontItalicAction(this, R.id.show_action_edit_text_font_italic));
			putAction(R.id.show_action_edit_text_font_size, new FontSizeAction(this, R.id.show_action_edit_text_font_size));
			putAction(R.id.show_action_edit_text_font_smaller, new FontSizeSmallerAction(this, R.id.show_action_edit_text_font_smaller));
			putAction(R.id.show_action_edit_text_font_bigger, new FontSizeBiggerAction(this, R.id.show_action_edit_text_font_bigger));
			putAction(R.id.show_action_edit_text_font_superscript, new FontSuperscriptAction(this, R.id.show_action_edit_text_font_superscript));
			putAction(R.id.show_action_edit_text_font_subscript, new FontSubscriptAction(this, R.id.show_action_edit_text_font_subscript));
			
			// 정렬 액션
			putAction(R.id.show_action_edit_text_align, new AlignAction(this, R.id.show_action_edit_text_align));
			putAction(R.id.show_action_edit_text_align_left, new AlignLeftAction(this, R.id.show_action_edit_text_align_left));
			putAction(R.id.show_action_edit_text_align_center, new AlignCenterAction(this, R.id.show_action_edit_text_align_center));
			putAction(R.id.show_action_edit_text_align_right, new AlignRightAction(this, R.id.show_action_edit_text_align_right));
			putAction(R.id.show_action_edit_text_align_justify, new AlignJustifyAction(this, R.id.show_action_edit_text_align_justify));

			// 문단 관련 액션
			putAction(R.id.show_action_edit_text_paragraph_bullet, new BulletAction(this, R.id.show_action_edit_text_paragraph_bullet));
			putAction(R.id.show_action_edit_text_paragraph_increase_indent, new IncreaseIndentAction(this, R.id.show_action_edit_text_paragraph_increase_indent));
			putAction(R.id.show_action_edit_text_paragraph_decrease_indent, new DecreaseIndentAction(this, R.id.show_action_edit_text_paragraph_decrease_indent));

			// Copy, Paste, Cut
			putAction(R.id.show_action_edit_text_copy, new CopyAction(this, R.id.show_action_edit_text_copy));
			putAction(R.id.show_action_edit_text_cut, new CutAction(this, R.id.show_action_edit_text_cut));
			putAction(R.id.show_action_edit_text_paste, new PasteAction(this, R.id.show_action_edit_text_paste));
		}
	}
	
	/**
	 * Creates the Show core and attaches the three editor change handlers to it before it is
	 * published to the core field. It then creates the view handler, mode handler and front board.
	 * The mode handler is registered as a document change listener before the activity itself.
	 */
	protected void initializeCoreElements() {
		Show c;
		c = new Show();

		c.addDocumentStateChangeListener(new EditorDocStateChangeHandler(this));
		c.addActiveSlideChangeListener(new EditorActiveSlideChangeHandler(this));
		c.activeShapeChangeListeners.add(new EditorActiveShapeChangeHandler(this));

		core = c;
		
		viewHandler = new ShowViewHandler(this);
		modeHandler = new ShowModeHandler(this);
		front = new FrontBoard(this);

		c.getDocumentController().addDocumentChangeListener(modeHandler);
		c.getDocumentController().addDocumentChangeListener(this);
	}	
	
	/**
	 * Builds the edit bar hidden, with UI set 0; showEditBar reveals it later. The file name from
	 * the intent becomes its title. Five tab buttons are added, then each tab's items are added
	 * under that tab's id as the first argument.
	 */
	protected void initializeEditBar(Context context) {
		IActionbarManager actionBar = getActionbarManager();

		if (actionBar != null) {
			actionBar.setUISet(0);
			actionBar.hideActionbar();
			
			ContentResolver resolver = getContentResolver();
			Resources resource = getResources();

			actionBar.setActionbarTitle(IntentUtils.getFileName(resolver, getIntent()));
			// The save button is the only tab-row button added with an extra true argument.
			actionBar.addIconButton(R.id.show_action_save,
									resource.getString(R.string.save), 
									resource.getDrawable(R.drawable.btn_save), true);
			
			actionBar.addIconButton(R.id.show_action_format_text, 
									resource.getString(R.string.text), 
									resource.getDrawable(R.drawable.btn_font));
			
			actionBar.addIconButton(R.id.show_action_insert_shape, 
									resource.getString(R.string.insert_shape), 
									resource.getDrawable(R.drawable.btn_object));
			
			actionBar.addIconButton(R.id.show_action_format_shape, 
									resource.getString(R.string.object_properties), 
									resource.getDrawable(R.drawable.show_icon_tool_format_shape));
			
			actionBar.addIconButton(R.id.show_action_format_slide, 
									resource.getString(R.string.show_label_format_slide), 
									resource.getDrawable(R.drawable.show_icon_tool_insert_slide));

			/* text 탭 menu 구성하기 */
			actionBar.addTextItem(R.id.show_action_format_text, 
					R.id.show_action_edit_text, 
					resource.getString(R.string.show_label_edit_text), 
					resource.getDrawable(R.drawable.show_icon_tool_edit_text));
			
			// The size popup holds 30 preset point sizes from 8 to 320, plus the smaller and
			// bigger steps.
			PopupItemProperties popupItemProperties = new PopupItemProperties();
			popupItemProperties.addItemProperties(R.id.show_action_format_text, R.id.show_action_format_text_font_size,
					resource.getDrawable(R.drawable.btn_font_size), new String[]{"8", "9", "10", "11", "12", "14", "16", "18", "20", "24", "28", "32", "36", "40", "44", "48", "54", "60",
							"66", "72", "80", "88", "96", "108", "120", "160", "200", "240", "280", "320"});
			popupItemProperties.addItemProperties(R.id.show_action_format_text, R.id.show_action_format_text_font_smaller,
					resource.getDrawable(R.drawable.btn_decrease));
			popupItemProperties.addItemProperties(R.id.show_action_format_text, R.id.show_action_format_text_font_bigger,
					resource.getDrawable(R.drawable.btn_increase));
			
			actionBar.addListItem(R.id.show_action_format_text, resource.getString(R.string.size),
					resource.getDrawable(R.drawable.btn_font_size), 
					popupItemProperties);

			// Font color picker for the text tab, with the boolean options set to false, false,
			// true, true.
			actionBar.addColorItem(R.id.show_action_format_text, R.id.show_action_format_text_font_color, resource.getString(R.string.color),
					resource.getDrawable(R.drawable.btn_font_color), false, false, true, true);

			// Bold and italic carry no group id, while superscript and subscript share
			// ACTION_GROUP_FONT_SCRIPT.
			popupItemProperties = new PopupItemProperties();
			popupItemProperties.addItemProperties(R.id.show_action_format_text, R.id.show_action_format_text_font_bold,
					resource.getDrawable(R.drawable.btn_font_bold));
			popupItemProperties.addItemProperties(R.id.show_action_format_text, R.id.show_action_format_text_font_italic,
					resource.getDrawable(R.drawable.btn_font_italic));
			popupItemProperties.addItemProperties(R.id.show_action_format_text, R.id.show_action_format_text_font_super,
					resource.getDrawable(R.drawable.btn_font_superscript), ACTION_GROUP_FONT_SCRIPT);
			popupItemProperties.addItemProperties(R.id.show_action_format_text, R.id.show_action_format_text_font_sub,
					resource.getDrawable(R.drawable.btn_font_subscript), ACTION_GROUP_FONT_SCRIPT);
			
			// This list item and the alignment list below are added with null label and icon.
			actionBar.addListItem(R.id.show_action_format_text, null, null, popupItemProperties);
			
			// All four alignment items share ACTION_GROUP_FONT_ALIGN.
			popupItemProperties = new PopupItemProperties();
			popupItemProperties.addItemProperties(R.id.show_action_format_text, R.id.show_action_format_text_align_left,
					resource.getDrawable(R.drawable.btn_align_left), ACTION_GROUP_FONT_ALIGN);
			popupItemProperties.addItemProperties(R.id.show_action_format_text, R.id.show_action_format_text_align_center,
					resource.getDrawable(R.drawable.btn_align_center), ACTION_GROUP_FONT_ALIGN);
			popupItemProperties.addItemProperties(R.id.show_action_format_text, R.id.show_action_format_text_align_right,
					resource.getDrawable(R.drawable.btn_align_right), ACTION_GROUP_FONT_ALIGN);
			popupItemProperties.addItemProperties(R.id.show_action_format_text, R.id.show_action_format_text_align_justify,
					resource.getDrawable(R.drawable.btn_align_justify), ACTION_GROUP_FONT_ALIGN);

			actionBar.addListItem(R.id.show_action_format_text, null, null, popupItemProperties);

			/* insert shape 탭 menu 구성하기 */
			actionBar.addTextItem(R.id.show_action_insert_shape,
					R.id.show_action_insert_picture_from_gallery,
					resource.getString(R.string.from_gallery),
					resource.getDrawable(R.drawable.btn_from_gallery));
			// The insert tab has gallery, camera and scribble pad items, and ends with delete
			// shape.
			actionBar.addTextItem(R.id.show_action_insert_shape,
					R.id.show_action_insert_picture_from_camera,
					resource.getString(R.string.from_camera),
					resource.getDrawable(R.drawable.btn_from_camera));
			actionBar.addTextItem(R.id.show_action_insert_shape,
					R.id.show_action_insert_shape_from_scribble_pad,
					resource.getString(R.string.from_scribble_pad),
					resource.getDrawable(R.drawable.btn_from_scribblepad));
			actionBar.addTextItem(R.id.show_action_insert_shape,
					R.id.show_action_delete_shape, 
					resource.getString(R.string.show_label_delete_shape), 
					resource.getDrawable(R.drawable.show_icon_tool_delete_shape));
			
			/* format shape 탭 menu 구성하기 */
			actionBar.addColorItem(R.id.show_action_format_shape, R.id.show_action_format_shape_fill_color,
					resource.getString(R.string.fill_color), resource.getDrawable(R.drawable.show_icon_tool_format_shape_fill_color),
					true, true, true, true);
			// Fill and line color pickers are both added with all four boolean options true.
			actionBar.addColorItem(R.id.show_action_format_shape, R.id.show_action_format_shape_line_color,
					resource.getString(R.string.line_color), resource.getDrawable(R.drawable.show_icon_tool_format_shape_line_color),
					true, true, true, true);
			// Line width is a seek bar; LineWidthSeekbarProcessor handles its values.
			actionBar.addSeekableItem(R.id.show_action_format_shape, R.id.show_action_format_shape_line_width,
					resource.getString(R.string.line_width), resource.getDrawable(R.drawable.show_icon_tool_format_shape_line_width),
					new LineWidthSeekbarProcessor(this));
			actionBar.addTextItem(R.id.show_action_format_shape, R.id.show_action_format_shape_line_dash,
					resource.getString(R.string.line_dash), resource.getDrawable(R.drawable.show_icon_tool_format_shape_line_dash));
			actionBar.addTextItem(R.id.show_action_format_shape, R.id.show_action_format_shape_line_end, 
					resource.getString(R.string.line_end), resource.getDrawable(R.drawable.show_icon_tool_format_shape_line_end));
			
			/* format slide 탭 menu 구성하기 */
			actionBar.addTextItem(R.id.show_action_format_slide, R.id.show_action_insert_slide,
					resource.getString(R.string.show_label_insert_slide), resource.getDrawable(R.drawable.show_icon_tool_format_insert_slide));
			// The slide tab has insert, delete, layout and a background color picker.
			actionBar.addTextItem(R.id.show_action_format_slide, R.id.show_action_delete_slide,
					resource.getString(R.string.show_label_delete_slide), resource.getDrawable(R.drawable.show_icon_tool_format_delete_slide));
			actionBar.addTextItem(R.id.show_action_format_slide, R.id.show_action_format_slide_layout,
					resource.getString(R.string.show_label_slide_layout), resource.getDrawable(R.drawable.show_icon_tool_format_slide_layout));
			actionBar.addColorItem(R.id.show_action_format_slide, R.id.show_action_format_slide_background,
					resource.getString(R.string.show_label_slide_background), resource.getDrawable(R.drawable.show_icon_tool_format_slide_background),
					false, false, true, true);
			
			/* options menu 구성하기 */
			actionBar.addOptionsMenuItem(R.id.show_menu_file, resource.getString(R.string.file), resource.getDrawable(R.drawable.menu_file));
			// The file submenu groups save, save as, send and properties. onPrepareOptionsMenu
			// enables or disables these through the listener set at the end.
			actionBar.addOptionsSubMenuItem(R.id.show_menu_file, R.id.show_action_save, resource.getString(R.string.save), null, true);
			actionBar.addOptionsSubMenuItem(R.id.show_menu_file, R.id.show_action_save_as, resource.getString(R.string.save_as), null, true);
			actionBar.addOptionsSubMenuItem(R.id.show_menu_file, R.id.show_action_send, resource.getString(R.string.send), null, true);
			actionBar.addOptionsSubMenuItem(R.id.show_menu_file, R.id.show_action_properties, resource.getString(R.string.properties), null, true);
			actionBar.addOptionsMenuItem(R.id.show_menu_print, resource.getString(R.string.show_label_print), resource.getDrawable(R.drawable.menu_print), true);
			actionBar.addOptionsMenuItem(R.id.show_action_switch_edit_mode, resource.getString(R.string.edit), resource.getDrawable(R.drawable.menu_edit), true);
			actionBar.addOptionsMenuItem(R.id.show_action_view_note, resource.getString(R.string.show_label_note), resource.getDrawable(R.drawable.show_icon_menu_note), true);
			actionBar.addOptionsMenuItem(R.id.show_action_preferences, resource.getString(R.string.preferences), resource.getDrawable(R.drawable.menu_preferences), true);
			actionBar.addOptionsMenuItem(R.id.show_action_about, resource.getString(R.string.about), resource.getDrawable(R.drawable.menu_about), true);
			// Registers this activity so onPrepareOptionsMenu runs each time the options menu is
			// prepared.
			actionBar.setOnPrepareOptionsMenuListener(this);
		}
	}
	
	/**
	 * Because editable is forced true first, flowMode always comes out false here. The return
	 * value is true only when flowMode changed; for example, if it was true before, the result is
	 * true and reloadUI rebuilds the layout.
	 */
	protected boolean initializeEnvironment() {
		editable = true;
		portrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
		boolean wasFlowMode = flowMode;
		flowMode = portrait && !modeHandler.isEditMode() && !editable;
		return wasFlowMode != flowMode;
	}
	
	/**
	 * After the superclass builds the UI, the slide view and insert button are enabled to match
	 * the load state.
	 */
	protected void initializeUI() {
		super.initializeUI();
		
		updateEditability();
	}
	
	/**
	 * A new ShowInputHandler is made on every call. In flow mode it is attached to the flow
	 * scroller but not stored. Otherwise it is stored and attached to the screen scroller, and
	 * only then does getInputHandler return it.
	 */
	protected void initializeUI(Context context) {
		System.out.println("ShowEditorActivity.initializeUI() 0");
		ShowScrollView screenScroller = null;
		ShowInputHandler inputHandler = new ShowInputHandler(this, true, true);

		View cview;
		if (flowMode) {
			System.out.println("ShowEditorActivity.initializeUI()1");
			cview = ShowFlowView.create(this);
			ZoomScrollView flowScroller = (ZoomScrollView) findViewById(R.id.show_ui_flow_scroller);
			flowScroller.setOnTouchListener(inputHandler);
			flowScroller.setOnKeyListener(inputHandler);
		} else {
			System.out.println("ShowEditorActivity.initializeUI()2");
			screenScroller = (ShowScrollView) findViewById(R.id.show_ui_screen_scroller);
			cview = screenScroller;
		}
		
		// If the screen scroller is not found, cview is null and no input or size listeners are
		// attached.
		if (cview != null && !flowMode) {
			System.out.println("ShowEditorActivity.initializeUI()3");
			/* input handler 생성 및 연결 */
			setInputHandler(inputHandler);

			screenScroller.setUpdateScrollOnLayout(false);
			screenScroller.setOnTouchListener(inputHandler);
			screenScroller.setOnKeyListener(inputHandler);
			// Each size change posts a task instead of acting immediately. The task refits the
			// zoom only while fit zoom is active, and dismisses any open context menu.
			screenScroller.setOnSizeChangeListener(new ShowScrollView.OnSizeChangeListener() {
				public final void onSizeChange(int w, int h, int oldw, int oldh) {
					Runnable run = new Runnable() {
						public final void run() {
							// drawable 영역의 넓이나 높이가 변경될때마다 zoomfit 수행
							if (viewHandler.isFitZoom()) {
								viewHandler.zoomToFit();
							}
							if (mContextMenuHandler != null) {
								mContextMenuHandler.dismissCurrentContextMenu();
							}
						}
					};
					post(run);
				}
			});
		}
		
		// The edit bar is built only for an editable, non-flow layout. The context menus are
		// rebuilt on every call.
		setContainerView(cview);
		if (editable && !flowMode) {
			initializeEditBar(context);
		}

		initContextMenu();
	}
	
	/**
	 * 변경된 부분이 있는지 검사한다.
	 * 
	 * @return {@code true} 변경된 부분이 있을 경우, {@code false} 변경된 부분이 없을 경우
	 */
	public boolean isDocumentModified() {
		// Delegates to the core.
		return core.isDocumentModified();
	}
	
	/**
	 * A configuration change always leaves edit sub-modes. The context menu handler is told the
	 * new orientation.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		modeHandler.resetEditMode();
		
		if (mContextMenuHandler != null) 
			mContextMenuHandler.onConfigurationChanged(newConfig.orientation);
	}

	/**
	 * <code>onCreate</code> 호출 후 불려진다.
	 * 
	 * @param savedInstanceState {@code Bundle} 객체
	 */
	protected void onPostCreate(Bundle savedInstanceState) {
		// The modified-slide list is created here, so documentChanged type-9 events and
		// doAfterSlideViewRefreshed must not arrive before this runs.
		super.onPostCreate(savedInstanceState);

		modifiedSlideIndexes = new LinkedList<Integer>();
	}
	
	/**
	 * Reads load, modified and DRM flags from the document; with no document, all of them are
	 * false. Enables menu items by mode: view, limited, or else edit. Always returns true.
	 */
	@Override
	public boolean onPrepareOptionsMenu(IActionbarManager actionbar) {
		Resources resources = getResources();
		AsyncShowDoc doc;

		if (getCore() == null) {
			doc = null;
		} else {
			doc = getCore().getDocumentController().asyncShowDoc;
		}

		boolean loaded = (doc != null && doc.isComplete());
		boolean modified = (doc != null && doc.modified);
		boolean enableRead = (doc == null) ? false : doc.getDrmRestriction("drm_edit_permission", true);
		boolean enableWrite = (doc == null) ? false : doc.getDrmRestriction("drm_write_permission", true);

		// MenuBar 관련 NPE 방지용
		try {
			// File save needs the document loaded, modified and carrying the drm_write_permission
			// flag.
			actionbar.setEnabled(R.id.show_menu_file_save, loaded && modified
					&& getCore().getDocumentController().asyncShowDoc.getDrmRestriction("drm_write_permission", true));
			boolean viewNoteItem = false;
			// In view mode, the file menu is enabled only when the drm_edit_permission flag is
			// absent, with save off and save as following write permission. The mode toggle shows
			// the edit icon and title.
			if (modeHandler.getMode() == ShowModeHandler.MODE_VIEW) {
				if (!enableRead) {
					actionbar.setEnabled(R.id.show_menu_file, true);
					actionbar.setEnabled(R.id.show_action_save, false);
					actionbar.setEnabled(R.id.show_action_save_as, enableWrite);
					actionbar.setEnabled(R.id.show_action_send, true);
					actionbar.setEnabled(R.id.show_action_properties, true);
				} else {
					actionbar.setEnabled(R.id.show_menu_file, false);
				}
				actionbar.setIcon(R.id.show_action_switch_edit_mode, resources.getDrawable(android.R.drawable.ic_menu_edit));
				actionbar.setTitle(R.id.show_action_switch_edit_mode, resources.getString(R.string.edit));
				actionbar.setEnabled(R.id.show_action_switch_edit_mode, true);

				viewNoteItem = false;
			} else if (modeHandler.getMode() == ShowModeHandler.MODE_LIMITED) {
				// Limited mode disables both the file menu and the mode toggle.
				actionbar.setEnabled(R.id.show_menu_file, false);
				actionbar.setEnabled(R.id.show_action_switch_edit_mode, false);
			} else {
				// In the remaining mode the file menu follows the load state. Send and properties
				// also need a document context that is not a new file; for example, a loaded but
				// unsaved new document disables both.
				actionbar.setEnabled(R.id.show_menu_file, loaded);

				if (loaded) {
					actionbar.setEnabled(R.id.show_action_save_as, loaded && getCore().getDocumentController().asyncShowDoc.getDrmRestriction("drm_write_permission", true));
					DocumentContext context = getDocumentContext();
					boolean fileExist = (context != null) && (!context.isNewFile());
					actionbar.setEnabled(R.id.show_action_send, fileExist);
					actionbar.setEnabled(R.id.show_action_properties, fileExist);
				}
				actionbar.setIcon(R.id.show_action_switch_edit_mode, resources.getDrawable(android.R.drawable.ic_menu_view));
				actionbar.setTitle(R.id.show_action_switch_edit_mode, resources.getString(R.string.view));
				actionbar.setEnabled(R.id.show_action_switch_edit_mode, true);
				// The note item needs a loaded document and an active slide; it stays off in view
				// and limited modes.
				viewNoteItem = (loaded && getActiveSlide() != null);
			}
			actionbar.setEnabled(R.id.show_action_view_note, viewNoteItem);
			boolean loading = false;

			// If the loading query throws, the error is printed and loading is treated as false,
			// so preferences and about stay enabled.
			try {
				loading = getCore().getDocumentController().asyncShowDoc.isLoading();
			} catch (Throwable e) {
				e.printStackTrace();
			}
			actionbar.setEnabled(R.id.show_action_preferences, !loading);
			actionbar.setEnabled(R.id.show_action_about, !loading);
		} catch (NullPointerException E) {
			E.printStackTrace();
		}
		return true;
	}
	
	protected void reloadUI() {
		// The layout is rebuilt only when initializeEnvironment reports a flow mode change.
		// updateEditability runs in every case.
		if (initializeEnvironment()) {
			unload();
			setContentView(getlayoutID());
			initializeUI(this);
			
			if (!flowMode) {
				AsyncShowDoc doc = core.getDocumentController().asyncShowDoc;
				
				// After the rebuild, the active slide is shown again from index -1, moving
				// forward, once the document state is above 2.
				if (doc != null && doc.state > 2) {
					changeActiveSlideView(-1, core.activeSlideIndex, true);
				}
				
				// Edit mode needs its bar, tracker and toolbar restored, because the rebuild
				// created fresh views.
				if (modeHandler.isEditMode()) {
					showEditBar();
					showDrawingTracker();
					// 툴바 초기화 작업
					modeHandler.updateToolbarState();
				}
			}
		}

		updateEditability();
	}
	
	/**
	 * 생성된 새 문서 이름을 설정한다.
	 * 
	 * @param name String 객체
	 */
	public void setChangedFileName(String name)  {
		// Sets the title on whichever bar getActionbarManager resolves, which is the text dialog's
		// bar while that dialog is showing.
		IActionbarManager mgr = getActionbarManager();
		mgr.setActionbarTitle(name);
	}

	/**
	 * 에디트바의 ProgressIndicator 설정용이며, 현재는 아무 동작도 하지 않는다.
	 * 
	 * @param indeterminate 
	 */
	protected void setEditbarProgressIndicator(boolean indeterminate) {
	}

	/**
	 * 화면 입력 핸들러를 설정한다.
	 * 
	 * @param inputHandler 화면 입력 핸들러
	 */
	protected void setInputHandler(ShowInputHandler inputHandler) {
		this.inputHandler = inputHandler;
	}
	
	/**
	 * Unlike hideDrawingTracker, this acts when the screen has any child, and uses the first one.
	 * A moved or resized shape is reported to the controller with type 2, and edit sub-modes are
	 * reset.
	 */
	void showDrawingTracker() {
		ViewGroup screen = (ViewGroup) findViewById(R.id.show_ui_screen);
		if (screen != null && screen.getChildCount() > 0) {
			View slideView = screen.getChildAt(0);
			if (slideView instanceof SlideView) {
				SlideView sv = (SlideView) slideView;
				ShowShapeBoundsAdapter sbAdapter = new ShowShapeBoundsAdapter(sv, getUndoSupport());
				sbAdapter.setOnBoundsChangeListener(new ShowShapeBoundsAdapter.OnBoundsChangeListener() {
					public final void onBoundsChange(IShape shape, SlideView slideView) {
						getCore().getDocumentController().shapeChanged(shape, 2);
						getModeHandler().resetEditMode();
					}
				});
				
				// On a tracker target change, the active shape id is updated, with -1 when nothing
				// is selected. The toolbar is refreshed in edit mode, and text editing ends if the
				// old target is the shape being edited.
				sv.setShapeBoundsAdapter(sbAdapter, new Tracker.OnTargetChangeListener() {
					public final void onTargetChange(Object oldShape, Object newShape) {
						IShape o = (IShape) oldShape;
						IShape n = (IShape) newShape;
						long shapeId = (n == null) ? -1L : n.getShapeID();
						core.setActiveShapeId(shapeId, false);
						if (modeHandler.isEditMode())
							modeHandler.updateToolbarState();
						

						if (getModeHandler().isTextEditMode()) {
							IShape activeShape = getModeHandler().getEditShape();
							if (o != null && activeShape.equals(o)) {
								getModeHandler().resetEditMode();
							}
						}
					}
				});
				// Starts the tracker on the core's current active shape and redraws it.
				sv.setTargetShape(getActiveShape());
				sv.invalidateShapeTracker();
			}
		}
	}
	
	/**
	 * Resolves the bar through getActionbarManager, so while the text dialog is showing, its bar
	 * is shown instead.
	 */
	void showEditBar() {
		IActionbarManager mgr = getActionbarManager();
		mgr.showActionbar();
	}
	
	/**
	 * 파일 저장시 저장한 파일의 위치를 사용자에게 알려준다.
	 * 
	 * 
	 */
	public void showSaveMessage() {
		// The document's stored error decides the outcome. With none, the saved path fills the
		// format string of the success message. Otherwise the error is printed and a failure
		// message is shown.
		AsyncShowDoc doc = core.getDocumentController().asyncShowDoc;
		Throwable e = doc.e;

		final String message;

		if (e == null) {
			String filePath = doc.filePath;
			message = String.format(getString(R.string.msg_saved_to), filePath);
		} else {
			e.printStackTrace();
			message = getString(R.string.msg_failed_to_save);
		}

		showToastMessage(message);
	}
	
	/**
	 * A confirmed single tap ends text editing; other modes are left unchanged.
	 */
	void singleTapConfirmed() {
		if (modeHandler.isTextEditMode()) { 
			modeHandler.resetEditMode();
		}
	}
	
	/**
	 * Text editing is ended before entering full screen.
	 */
	@Override
	public void startFullScreenMode() {
		if (getModeHandler().isTextEditMode()) {
			getModeHandler().resetEditMode();
		}
		super.startFullScreenMode();
	}
	
	/**
	 * 편집 모드를 토글시킨다.
	 */
	public void toggleEditMode() {
		// Switches to edit mode only when not already in it and the document has the
		// drm_edit_permission flag; every other case sets view mode. For example, limited mode
		// with the flag goes to edit, and edit mode goes to view.
		if (modeHandler.getMode() != ShowModeHandler.MODE_EDIT
				&& getCore().getDocumentController().asyncShowDoc.getDrmRestriction("drm_edit_permission", true)) {
			modeHandler.setMode(ShowModeHandler.MODE_EDIT);

		} else {
			modeHandler.setMode(ShowModeHandler.MODE_VIEW);
		}
	}

	/**
	 * Only in edit mode: the current slide view and the insert-slide button are enabled once the
	 * document has finished loading, and disabled before that.
	 */
	protected void updateEditability() {
		if (modeHandler.isEditMode()) {
			FrameLayout screen = (FrameLayout) findViewById(R.id.show_ui_screen);
			if (screen != null) {
				AsyncShowDoc doc = core.getDocumentController().asyncShowDoc;
				boolean loaded = doc != null && doc.isComplete();
				View slideView = screen.getChildAt(0);
				if (slideView != null) {
					slideView.setEnabled(loaded);
					
					modeHandler.updateToolbarState();
				}

				ImageButton newSlideButton = (ImageButton) findViewById(R.id.show_insert_slide_button);
				if (newSlideButton != null) {
					newSlideButton.setEnabled(loaded);
				}
			}
		}
	}
	
	/**
	 * Left empty, so calling it on this activity does nothing.
	 */
	protected void updateIntent() {
		
	}

	/**
	 * 변경된 slide index를 등록한다.
	 * 
	 * @param slideIndex
	 * 			변경된 slide index
	 */
	private void registerModifiedSlideIndex(int slideIndex) {
		// The contains check keeps each index at most once, and Integer values are compared by
		// value. doAfterSlideViewRefreshed therefore redraws each slide once per batch.
		if (!modifiedSlideIndexes.contains(slideIndex)) {
			modifiedSlideIndexes.add(slideIndex);
		}
	}
}

/*
 * Drives the editor UI from document state changes by running a series of independent switches
 * over the new state, in order. State 8 enters limited mode and clamps the active slide to the
 * slides loaded so far. Next, the progress indicator and dialogs are chosen. State 3 attaches a
 * text undo listener to the slide whose index is the event value. Editability and edit mode are
 * refreshed. The save button and action bar are refreshed on states 3, 4, 5 and 7. A change from 5
 * to 4 completes the save by resetting DocumentContext and the intent. updateEditMode uses
 * modeUpdatePosted so that it posts a mode at most once.
 */
package com.tf.thinkdroid.show;

import android.view.View;
import android.widget.ImageButton;

import com.tf.common.drm.DRMException;
import com.tf.common.framework.context.DocumentContext;
import com.tf.show.doc.Slide;
import com.tf.show.filter.ShowFileExtension;
import com.tf.thinkdroid.common.widget.IActionbarManager;
import com.tf.thinkdroid.manager.MediaFileUtils;
import com.tf.thinkdroid.show.event.StateChangeEvent;
import com.tf.thinkdroid.show.event.StateChangeListener;

import java.io.File;

final class EditorDocStateChangeHandler implements StateChangeListener<Integer> {

	/**
     * {@link ShowEditorActivity}
     */
    final ShowEditorActivity showEditorActivity;
    
    /**
     * Set once updateEditMode has posted a mode change; after that, this handler posts no further
     * edit or read-only mode.
     */
    private boolean modeUpdatePosted = false;
    
    private boolean actionbarUpdatePosted = false;
    
	/**
     * @param showEditorActivity a {@link ShowEditorActivity}
     */
    EditorDocStateChangeHandler(ShowEditorActivity showEditorActivity) {
    	this.showEditorActivity = showEditorActivity;
    }

	private void postHideAnyProgressDialog() {
		showEditorActivity.post(new Runnable() {
        	@Override
        	public final void run() {
        		showEditorActivity.hideAnyProgressDialog();
        	}
        });
	}

	/**
	 * Posts a single mode change depending on the DRM edit permission.
	 */
	private void updateEditMode() {
		if (!modeUpdatePosted) {
			// Edit mode is posted only when the editor is not already in edit mode and the
			// drm_edit_permission check returns true. If it is already editing with permission,
			// nothing is posted and the flag stays false.
			if (!showEditorActivity.modeHandler.isEditMode() && showEditorActivity.getCore().getDocumentController().asyncShowDoc.getDrmRestriction("drm_edit_permission", true)) {
				showEditorActivity.post(new Runnable() {
					@Override
					public final void run() {
						showEditorActivity.modeHandler.setMode(ShowModeHandler.MODE_EDIT);
					}
				});
				modeUpdatePosted = true;
			} else if (!showEditorActivity.getCore().getDocumentController().asyncShowDoc.getDrmRestriction("drm_edit_permission", true)) {
				showEditorActivity.post(new Runnable() {
					@Override
					public final void run() {
						showEditorActivity.modeHandler.setMode(ShowModeHandler.MODE_DRM_READ_ONLY);
					}
				});
				modeUpdatePosted = true;
			}
		}
	}
	
    @Override
    public final void stateChanged(StateChangeEvent<Integer> event) {
    	
		final int oldState = event.getOldState().intValue();
		final int newState = event.getNewState().intValue();
		
		// Disable editing it, if there is no available memory.
		switch (newState) {
		case 8:
			final IActionbarManager aManager = showEditorActivity.getActionbarManager();
			// Limited mode is applied directly, not posted, before the out-of-memory message is
			// shown and the item states are set.
			aManager.setLimitedMode(true);
			showEditorActivity.showOutOfMemoryError(showEditorActivity.getResources().getString(R.string.show_title_app), false);
			showEditorActivity.initalizeItemStates(aManager);
			showEditorActivity.setEditbarProgressIndicator(false);
			showEditorActivity.modeHandler.setMode(ShowModeHandler.MODE_LIMITED);
			
			// remove the button that appears on the top of slide list after going into error mode
			ImageButton insertSlideButton = (ImageButton) showEditorActivity.findViewById(R.id.show_insert_slide_button);
			if (insertSlideButton != null) {
				insertSlideButton.setVisibility(View.GONE);
			}
			
			// Clamps the active slide to the last loaded one. For example, with 5 slides loaded
			// and an active index of 7, gotoSlide(4) is called.
			int slideCount = showEditorActivity.getCore().getDocumentController().asyncShowDoc.getLoadedSlideCount();
			// if current active slide Index is bigger than the max loaded slide
			if (showEditorActivity.getCore().activeSlideIndex > slideCount - 1) {
				showEditorActivity.getCore().gotoSlide(slideCount - 1);
			}
			
			break;
		default:
			break;
		}
		
		// Starts true, so states 1, 2, 3, 5 and 9 leave the indicator on; states -2, 0, 4, -1, 8
		// and all unlisted states turn it off.
		boolean progressIndeterminate = true;
		
		// Progress Dialog
		switch (newState) {
		
		case -2:
			postHideAnyProgressDialog();
			progressIndeterminate = false;
			break;
		
        case 0:	
        	progressIndeterminate = false;
        	break;
			
		case 1:		
			// State 1 turns on the edit bar indicator and sets isLoading. State 4 reverses both
			// unless it follows state 5, so reaching 4 after state 5 leaves them unchanged.
			showEditorActivity.setEditbarProgressIndicator(true);
			showEditorActivity.isLoading = true;
			break;
			
		case 2:
		case 3:
			break;
			
		case 4:
			postHideAnyProgressDialog();
			if (oldState != 5) {
				showEditorActivity.setEditbarProgressIndicator(false);
				showEditorActivity.isLoading = false;
			}
			progressIndeterminate = false;
			break;
			
		case 5:
			showEditorActivity.post(new Runnable() {
				
				@Override
				public final void run() {
					showEditorActivity.showSaveProgressDialog();
				}
				
			});
			break;
		
		case 9:
			showEditorActivity.post(new Runnable() {
				
				@Override
				public final void run() {
					showEditorActivity.showPrintSaveProgressDialog();
				}
				
			});
			break;
		
		case -1:
			postHideAnyProgressDialog();
			progressIndeterminate = false;
			// Same error routing as the viewer: a toast for OutOfMemoryError, an error dialog for
			// DRMException, and finishWithErrorConfirm for anything else, including null.
			Throwable e = showEditorActivity.core.getDocumentController().asyncShowDoc.e;
			if (e instanceof OutOfMemoryError) {
				showEditorActivity.showToastMessage("msg_not_enough_memory");
			} else if (e instanceof DRMException) {
				showEditorActivity.showErrorMessage(
						showEditorActivity.getString(R.string.show_title_app), e.getMessage(), e, showEditorActivity);
			} else {
				showEditorActivity.finishWithErrorConfirm(R.string.msg_failed_to_open, e);
			}
			break;
			
		default:
			progressIndeterminate = false;
			break;
		}
		
		showEditorActivity.setProgressBarIndeterminateVisibility(progressIndeterminate);
		
		switch (newState) {
		case 2:
			// initialize states
			showEditorActivity.updateWithPreferences();
			break;
		}
    	
		// The event value is used as a slide index, and only in the state 3 case below.
		final int slideIndex = event.getValue().intValue();
		
		switch (newState) {
		case 3:
			// add undoable listener.
			Slide slide = showEditorActivity.core.getDocumentController().asyncShowDoc.getSlide(slideIndex);
			if (null != slide) {
				showEditorActivity.getUndoSupport().addTextUndoableListener(slide);
			}
			break;

		default:
			break;
		}
		
		// Runs on every state change, before the mode update below.
		showEditorActivity.updateEditability();
		
		switch (newState) {
			case 3:
				updateEditMode();
				break;
			case 4:
				// Reaching state 4 from state 5 or 9 skips the mode update and toolbar refresh;
				// reaching it from any other state runs both.
				if(oldState != 5 && 
						oldState != 9)	{
					updateEditMode();
					showEditorActivity.modeHandler.updateToolbarState();
				}
				break;
		}
		
		// The save button state and the action bar are refreshed on each of states 3, 4, 5 and 7,
		// including the return to state 4 from state 5.
		switch(newState) {
		case 3:
		case 4:
		case 5:
		case 7:
			
			showEditorActivity.post(new Runnable() {
				@Override
				public void run() {
					showEditorActivity.modeHandler.updateToolbarSaveButtonState();
					showEditorActivity.getActionbarManager().invalidate();
				}
			});
			break;
		}
		
		switch (newState) {
		case 4:
			
			// saving finished
			if (5 == oldState) {
			
				// Print the save complete.
				showEditorActivity.showSaveMessage();
				
				// After a successful save with finishAfterSave set, finish(false) is called, but
				// the method does not return, so the context reset below still runs.
				if (showEditorActivity.finishAfterSave) {
					if (null == showEditorActivity.core.getDocumentController().asyncShowDoc.e) {
						showEditorActivity.finish(false);
					} else {
						// case of save failure
						showEditorActivity.finishAfterSave = false;
					}
				}
				
				// Reset DocumentContext information
				DocumentContext context = showEditorActivity.getDocumentContext();
				if (null == showEditorActivity.core.getDocumentController().asyncShowDoc.e) {
					DocumentContext newContext = showEditorActivity.getDocumentContext();
					
					if (newContext != null) {
						// The old path of a new file is deleted, or marked for deletion at JVM
						// exit if delete fails, before setFilePath replaces it with the core's
						// saved path; the reverse order would delete the saved file instead.
						if (newContext.isNewFile()) {
							newContext.setNewFile(false);
							File tmpFile = new File(newContext.getFilePath());
							if (!tmpFile.delete()) {
								tmpFile.deleteOnExit();
							}
						}
						newContext.setModified(false);
						newContext.setDocumentName(showEditorActivity.core.getFileName());
						newContext.setFilePath(showEditorActivity.core.getFilePath());

						final ShowFileExtension fileExtension = ShowFileExtension.get(showEditorActivity.core.getFilePath());
						int filterType;
						
						// The filter type follows the saved path's extension: POT gives 302, PPS
						// gives 303, other PPT gives 301, POTX gives 305, PPSX gives 306, other
						// PPTX gives 304, and any other format gives -1.
						switch (fileExtension.getFormat()) {
						case PPT:
							if (ShowFileExtension.POT.equals(fileExtension)) {
								filterType = 302;
							} else if (ShowFileExtension.PPS.equals(fileExtension)) {
								filterType = 303;
							} else {
								filterType = 301;
							}
							break;
						case PPTX:
							if (ShowFileExtension.POTX.equals(fileExtension)) {
								filterType = 305;
							} else if (ShowFileExtension.PPSX.equals(fileExtension)) {
								filterType = 306;
							} else {			
								filterType = 304;
							}
							break;
						default:
							filterType = -1;
							break;
						}
						newContext.setFilterType(filterType);
					}
	
					// updateIntent runs only when the save succeeded.
					showEditorActivity.updateIntent();
				}
			
				// These updates run after every completed save, whether it succeeded or not.
				showEditorActivity.setFileListChanged(true);
				showEditorActivity.setChangedFileName(showEditorActivity.core.getFileName());
										
				if (showEditorActivity.getIntent().getBooleanExtra("templatefile", false)) {
					showEditorActivity.getIntent().putExtra("templatefile", false);
				}
				
				String prevFilePath = null;
				
				if (context != null) {
					prevFilePath = context.getFilePath();
					context.setPassword(null);
				}
				// prevFilePath stays null if no DocumentContext was available before the save.
				MediaFileUtils.updateMediaFilePath(showEditorActivity, prevFilePath, prevFilePath, null);
			}
			break;
		}
		
		// update the actionbar.
		if (!actionbarUpdatePosted) {
			switch (newState) {
			case 3:
				showEditorActivity.post(new Runnable() {
					@Override
					public void run() {
						showEditorActivity.getActionbarManager().showActionbarItems();
					}
				});
				break;
			}
		}
		
	}

}

/*
 * Turns document state changes into UI updates on ShowActivity, treating each state as a number.
 * The first switch picks which progress dialog to post and whether the indeterminate progress
 * indicator shows. Later switches run preference setup on state 2, post an action bar refresh on
 * state 4, and show the save result when the state goes from 5 to 4. Dialogs and the action bar
 * are updated through posted Runnables. Error reporting for state -1 and the progress indicator
 * flag are set directly in the call.
 */
package com.tf.thinkdroid.show;

import com.tf.common.drm.DRMException;
import com.tf.thinkdroid.show.doc.AsyncShowDoc;
import com.tf.thinkdroid.show.event.StateChangeEvent;
import com.tf.thinkdroid.show.event.StateChangeListener;

final class DocStateChangeHandler implements StateChangeListener<Integer> {

	/**
     * {@link ShowActivity}
     */
    final ShowActivity showActivity;
    
    private boolean actionbarUpdatePosted = false;
    
	/**
     * @param showActivity a {@link ShowActivity}
     */
    DocStateChangeHandler(ShowActivity showActivity) {
    	this.showActivity = showActivity;
    }

	private void postHideAnyProgressDialog() {
		showActivity.post(new Runnable() {
        	
        	@Override
        	public final void run() {
        		showActivity.hideAnyProgressDialog();
        	}
        	
        });
	}

	private void postShowOpenProgressDialog() {
		showActivity.post(new Runnable() {
         	
         	@Override
         	public final void run() {
         		showActivity.showOpenProgressDialog();
         	}
         	
         });
	}
	
	/* (non-Javadoc)
	 * @see com.tf.thinkdroid.show.event.StateChangeListener#stateChanged(com.tf.thinkdroid.show.event.StateChangeEvent)
	 */
	@Override
    public final void stateChanged(StateChangeEvent<Integer> event) {

		final int newState;
		final int oldState; 
		
    	oldState = event.getOldState().intValue();
		newState = event.getNewState().intValue();
		
		// Starts true, so states 1, 2, 3 and 5 keep the indicator on; states -2, 0, 4, -1 and all
		// unlisted states turn it off.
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
			postShowOpenProgressDialog();
			break;
			
		case 2:
			postShowOpenProgressDialog();
			break;
			
		case 3:
			postHideAnyProgressDialog();
			break;
			
		case 5:
        	showActivity.post(new Runnable() {
				
				@Override
				public final void run() {
					showActivity.showSaveProgressDialog();
				}
				
			});
			break;
			
		case 4:
			postHideAnyProgressDialog();
			progressIndeterminate = false;
			break;
			
		case -1:
			postHideAnyProgressDialog();
			progressIndeterminate = false;
			// The failure cause is read from the document's field e. An OutOfMemoryError gives a
			// toast, a DRMException shows its message in an error dialog, and anything else,
			// including null, goes to finishWithErrorConfirm.
			Throwable e = showActivity.core.getDocumentController().asyncShowDoc.e;
            if (e instanceof OutOfMemoryError) {
            	showActivity.showToastMessage("msg_not_enough_memory");
            } else if (e instanceof DRMException) {
            	showActivity.showErrorMessage(
            			showActivity.getString(R.string.show_title_app), e.getMessage(), e, showActivity);
            } else {
                showActivity.finishWithErrorConfirm(R.string.msg_failed_to_open, e);
            }
			break;

		default:
			progressIndeterminate = false;
			break;
		}

		showActivity.setProgressBarIndeterminateVisibility(progressIndeterminate);
		
		switch (newState) {
		case 2:
			// initialize states
			showActivity.updateWithPreferences();
			break;
		}
    	
		switch (newState) {
		case 4:
			// Update action bar
			if (!actionbarUpdatePosted) {
				showActivity.post(new Runnable() {
					
					@Override
					public final void run() {
						showActivity.updateActionbarItem();
						showActivity.getActionbarManager().showActionbarItems();
					}
					
				});
			}
			break;
		}
		
		switch (newState) {
		case 4:
			// saving finished
			if (5 == oldState) {
				
				AsyncShowDoc doc = showActivity.core.getDocumentController().asyncShowDoc;
				String msg = null;
				// A non-null e after saving means the save failed: the stack trace is printed and
				// the failure message replaces the saved-to message that carries the file name.
				if (doc.e != null) {
					doc.e.printStackTrace();
					msg = showActivity.getString(R.string.msg_failed_to_save);
				} else {
					String fileName = doc.getFileName();
					msg = showActivity.getString(R.string.msg_saved_to, fileName);
				}
				showActivity.showToastMessage(msg);
				
				//  Finishes the activity after save
				if (showActivity.finishAfterSave) {
					// Only a successful save finishes the activity, and the return skips the rest
					// of the method. On failure the flag is cleared, so the activity stays open
					// and the flag must be set again to finish after a later save.
					if (null == showActivity.core.getDocumentController().asyncShowDoc.e) {
						showActivity.finish();
						return;
					}
					// case of save failure
					showActivity.finishAfterSave = false;
				}
			}
			break;
		}
	}

}

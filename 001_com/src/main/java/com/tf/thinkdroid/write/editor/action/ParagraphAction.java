/*
 * An action for paragraph settings that only reports whether it is enabled; its action and doIt
 * bodies are empty.
 */
package com.tf.thinkdroid.write.editor.action;

import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.write.R;
import com.tf.thinkdroid.write.editor.AndroidEditorRootView;
import com.tf.thinkdroid.write.editor.WriteEditorActivity;
import com.tf.thinkdroid.write.editor.WriteTrackerView;

/**
 * 문단 설정에 대한 Action
 * 
 */
public final class ParagraphAction extends WriteEditorAction {

	/**
	 * 생성자
	 * @param pActivity
	 */
	public ParagraphAction(WriteEditorActivity pActivity, int pActionID) {
		// pActionID is not used; the id is fixed.
		super(pActivity, R.id.write_action_paragraph);
	}
	
	/**
	 * @descriptison 현재 선택된 객체가 text영역이면 활성화 상태가 된다.
	 * @see WriteEditorAction
	 * @return 활성화 여부
	 */
	@Override
	public final boolean isEnabled() {
		WriteEditorActivity activity = getActivity();
		boolean superEnable = super.isEnabled();
		boolean isROMode = activity.isReadOnlyDRMFile();
		
		AndroidEditorRootView rootView = activity.getRootView();
		WriteTrackerView trackerView = rootView.getTrackerView();
		// Enabled only when the superclass allows it, the tracker is absent or has no target
		// shape, no shape is selected and the file is not a read-only DRM file.
		boolean target = (trackerView == null || trackerView.getTargetShape() == null);
		return superEnable && target && !activity.getDocument().isShapeSelected() && !isROMode;
	}

	@Override
	public final void action(Extras pExtras) {
		
	}

	@Override
	protected final void doIt(Extras pExtras) {
		
	}
}

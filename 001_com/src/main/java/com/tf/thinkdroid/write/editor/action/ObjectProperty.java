package com.tf.thinkdroid.write.editor.action;

import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.write.R;
import com.tf.thinkdroid.write.editor.AndroidEditorRootView;
import com.tf.thinkdroid.write.editor.WriteEditorActivity;
import com.tf.thinkdroid.write.editor.WriteTrackerView;

/**
 * 선택된 개체의 속성에 대한 Action
 * 도형을 선택하면 활성화 된다.
 * 
 */
public final class ObjectProperty extends WriteEditorAction {

	/**
	 * 생성자
	 * @param pActivity
	 */
	public ObjectProperty(WriteEditorActivity pActivity, int pActionID) {
		super(pActivity, R.id.write_action_object_properties);
	}
	
	/**
	 * @descriptison 도형이 선택되어 있고 읽기 전용 DRM 파일이 아니면 true를 리턴한다.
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
		// Enabled only when the tracker has a target shape and the document reports a shape
		// selection, the opposite of ParagraphAction.
		boolean target = (trackerView != null && trackerView.getTargetShape() != null);
		
		return superEnable && target && activity.getDocument().isShapeSelected() && !isROMode;
	}

	@Override
	public final void action(Extras pExtras) {
	}

	@Override
	protected final void doIt(Extras pExtras) {
	}
}

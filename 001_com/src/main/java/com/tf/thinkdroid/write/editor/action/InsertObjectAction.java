/*
 * Insert-object entry whose action and doIt do nothing; it only adds a DRM read-only check to the
 * inherited enabled state, so the entry is disabled for read-only DRM files.
 */
package com.tf.thinkdroid.write.editor.action;

import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.write.R;
import com.tf.thinkdroid.write.editor.WriteEditorActivity;

/**
 * A Write's Action Insert object
 */
public final class InsertObjectAction extends WriteEditorAction {

  /**
   * constructor
   * @param activity
   * @param actionId
   */
  public InsertObjectAction(WriteEditorActivity activity, int actionId) {
    // Always registers as R.id.write_action_insert_shape; actionId is not used.
    super(activity, R.id.write_action_insert_shape);
  }

  /**
   * {@inheritDoc}
   */
  public void action(Extras extras) {
  }

  /**
   * {@inheritDoc}
   */
  public boolean isEnabled() {
    WriteEditorActivity activity = getActivity();
    boolean enabled = super.isEnabled();
    boolean trueReadOnly = activity.isReadOnlyDRMFile();
    return enabled && !trueReadOnly;
  }

  /**
   * {@inheritDoc}
   */
  protected void doIt(Extras extras) {
  }
}

package com.tf.thinkdroid.calc.action;

import com.tf.thinkdroid.calc.CalcViewerAction;
import com.tf.thinkdroid.calc.R;
import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.common.app.TFActivity;

/**
 * An action to update activity's preferences.
 */
public final class UpdatePreferences extends CalcViewerAction {

	/**
	 * 
	 * @param activity	the activity whose <code>onPreferencesChanged</code> is called.
	 * @param iconId	ignored
	 */
    public UpdatePreferences(TFActivity activity, int iconId) {
        super(activity, R.id.calc_act_update_preferences);
    }

    @Override
    protected final void doIt(Extras extras) {
        getActivity().onPreferencesChanged();
    }
}

/*
 * Activity listing functions in an expandable list. Tapping a two-line child returns its name and
 * description as an OK result with action "function", records the name as recently used, and
 * finishes.
 */
package com.tf.thinkdroid.calc.edit;

import android.app.Activity;
import android.app.ExpandableListActivity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TwoLineListItem;

public class FunctionWizardActivity extends ExpandableListActivity {

	/**
	 * Holds -1 from onCreate until the first configuration change, and after that the last
	 * orientation seen.
	 */
	private int lastOrientation;

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		int newOrientation = newConfig.orientation;
		// The first change after onCreate always finishes, since lastOrientation is still -1;
		// later changes finish only when the orientation differs, e.g. landscape after portrait.
		if (lastOrientation == -1) {
			lastOrientation = newOrientation;
			finish();
		} else if (lastOrientation != newOrientation) {
			lastOrientation = newOrientation;
			finish();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setListAdapter(FunctionWizardUtils.createExpandableListAdapter(this));
		getExpandableListView().setOnChildClickListener(
				new ExpandableListView.OnChildClickListener() {

					public final boolean onChildClick(
							ExpandableListView parent, View v,
							int groupPosition, int childPosition, long id) {
						// Only TwoLineListItem children are handled; for any other view, false
						// leaves the click unconsumed.
						if (v instanceof TwoLineListItem) {
							TwoLineListItem item = (TwoLineListItem) v;
							Intent intent = new Intent();
							intent.setAction("function");
							// The name and desc extras carry the item's two text lines, and the
							// name is also passed to updateRecentFunction.
							intent.putExtra("name", item.getText1().getText());
							intent.putExtra("desc", item.getText2().getText());
							setResult(Activity.RESULT_OK, intent);
							FunctionWizardUtils.updateRecentFunction(
									FunctionWizardActivity.this,
									(String) item.getText1().getText());
							finish();
							return true;
						}
						return false;
					}
				});

		// Set after the list setup, so the first configuration change after creation finishes the
		// activity.
		lastOrientation = -1;
	}

}

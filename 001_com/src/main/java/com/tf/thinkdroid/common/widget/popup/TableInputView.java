/*
 * A popup page for inserting a table, with two rows above an insert button: one for the row count
 * and one for the column count. Each row shows an icon, a label and a CountControllView. Pressing
 * the button reads both counters and runs the TFAction registered under actionId. It passes an int
 * array of {rows, columns}, a request to close the popup and RESULT_OK. The page inherits the
 * swipe handling of SweepableView.
 */
package com.tf.thinkdroid.common.widget.popup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.tf.thinkdroid.common.R;
import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.common.app.TFAction;
import com.tf.thinkdroid.common.app.TFActivity;
import com.tf.thinkdroid.common.util.KPopupUtils;

public class TableInputView extends SweepableView
{
	private CountControllView rowInput;
	private CountControllView columnInput;
	
	private int actionId;
	private Context context;
	
	private float defaultTextSize;
	private int textColor;

	public TableInputView(Context context, int actionId)
	{
		super(context);
		this.actionId = actionId;
		this.context = context;
		Context c = this.getContext();
		// The text size and color must be set before createInputView runs, since each label reads
		// them.
		defaultTextSize = TFPopupDimensUtil.getItemTextSize();
		textColor = 0xff000000;
		setPadding(KPopupUtils.dipToPixel(context, 12), KPopupUtils.dipToPixel(context, 4), KPopupUtils.dipToPixel(context, 12), 0);
		setOrientation(LinearLayout.VERTICAL);
		setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		// The boolean picks which field receives the new counter: true fills rowInput and false
		// fills columnInput. Both calls are therefore needed before any click.
		LinearLayout inputBoxForRow = this.createInputView(c, this.getResources().getString(R.string.insert_table_row), R.drawable.insert_table_row, true);
		LinearLayout inputBoxForColumn = createInputView(c, this.getResources().getString(R.string.insert_table_column), R.drawable.insert_table_column, false);
		TableLayout inputTable = new TableLayout(c);
		inputTable.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		inputTable.setColumnStretchable(1, true);
		inputTable.addView(inputBoxForRow);
		inputTable.addView(inputBoxForColumn);
		Button insertBtn = new Button(c);
		insertBtn.setPadding(KPopupUtils.dipToPixel(c, 30), 0, KPopupUtils.dipToPixel(c, 30), 0);
		insertBtn.setTextColor(textColor);
		insertBtn.setTextSize(defaultTextSize);
		insertBtn.setText(this.getResources().getString(R.string.insert_table_ok));
		insertBtn.setGravity(Gravity.CENTER);
		// The button size comes from the color chooser's button dimensions. The same values are
		// set again through insertBtnParams below when the button is added.
		insertBtn.setLayoutParams(new ViewGroup.LayoutParams((int) TFPopupDimensUtil.getColorChooserButtonWidth(), (int) TFPopupDimensUtil.getColorChooserButtonHeight()));
		insertBtn.setOnClickListener(this.new InsertTableOnclickListener());
		insertBtn.setBackgroundDrawable(c.getResources().getDrawable(R.drawable.hd_specialcolor));

		LinearLayout.LayoutParams tableParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		tableParams.gravity = Gravity.CENTER;
		this.addView(inputTable, tableParams);
		LinearLayout.LayoutParams insertBtnParams = new LinearLayout.LayoutParams((int) TFPopupDimensUtil.getColorChooserButtonWidth(), (int) TFPopupDimensUtil.getColorChooserButtonHeight());
		insertBtnParams.gravity = Gravity.CENTER;
		insertBtnParams.setMargins(0, KPopupUtils.dipToPixel(context, 17), 0, KPopupUtils.dipToPixel(context, 8));
		this.addView(insertBtn, insertBtnParams);
	}
	
	private LinearLayout createInputView(Context context, String msg, int icon, boolean isRow)
	{
		LinearLayout inputLayout = new LinearLayout(context);
		inputLayout.setGravity(Gravity.CENTER_VERTICAL);
		TextView text = new TextView(context);
		text.setText(msg);
		text.setTextColor(textColor);
		text.setTextSize(defaultTextSize);
		text.setPadding(KPopupUtils.dipToPixel(context, 6), 0, 0, 0);
		text.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		
		// The counter is stored in a field, not only added to the layout, so the click listener
		// can later read its count.
		CountControllView countController = new CountControllView(context);
		if (isRow)
		{
			rowInput = countController;
		}
		else
		{
			columnInput = countController;
		}
		int width = (int) TFPopupDimensUtil.getItemIconWidth();
		int height = (int) TFPopupDimensUtil.getItemIconHeight();
		ImageView iconView = new ImageView(context);
		iconView.setBackgroundDrawable(context.getResources().getDrawable(icon));
		// LayoutParams here resolves to LinearLayout.LayoutParams through the inherited nested
		// type, sizing the icon from the item icon dimensions.
		LayoutParams params = new LayoutParams(width, height);
		iconView.setLayoutParams(params);
		
		inputLayout.addView(iconView);
		inputLayout.addView(text);
		inputLayout.addView(countController);
		return inputLayout;
	}

	@Override
	protected View getContentsView() {
		return this;
	}	
	
	/**
	 * Always claims the event. After the swipe listener forwards a press here, the view then keeps
	 * receiving the move events it needs to detect a swipe.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		super.onTouchEvent(event);
		return true;
	}
	
	final class InsertTableOnclickListener implements OnClickListener
	{
		public final void onClick(View v)
		{
			// The context must be a TFActivity. When no action is registered under actionId, the
			// click does nothing.
			TFAction act = ((TFActivity) getContext()).getAction(actionId);
			if (act != null)
			{
				// The order is fixed: index 0 is the row count and index 1 the column count, sent
				// under the "values" extra.
				int[] values = {rowInput.getCount(), columnInput.getCount()};
				Extras extras = new Extras(1);
				Intent i = new Intent();
				i.putExtra("values", values);
				extras.put("thinkdroid.action.closepopup", true);
				TFAction.setExtraIntent(extras, i);
				TFAction.setExtraResultCode(extras, Activity.RESULT_OK);
				act.action(extras);
			}
		}
	}	
}

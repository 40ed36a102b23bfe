/*
 * Displays the "text" extra under an optional "title" extra. When the "error" extra is true, it
 * tries to swap the action bar home icon for the alert icon.
 */
package com.tf.thinkdroid.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tf.thinkdroid.common.R;
import com.tf.thinkdroid.common.widget.actionbar.ActionbarManager;

public class TextViewerActivity extends Activity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.textviewer);
		ActionbarManager.setHomeButtonAction(this, null);
		
		Intent i = getIntent();
		
		String title = i.getStringExtra("title");
		if(title != null){
			setTitle(title);
		}
		
		String text = i.getStringExtra("text");
		if(text != null){
			TextView t = (TextView)findViewById(R.id.text);
			t.setText(text);
		}
		
		boolean isError = i.getBooleanExtra("error", false);
		// The home view may be missing or not an ImageView; the null check and the catch-all leave
		// the default icon in those cases.
		if(isError){
			try {
				View v = findViewById(android.R.id.home);
				if(v != null){
					ImageView iv = (ImageView) v;
					iv.setImageResource(android.R.drawable.ic_dialog_alert);
				}
			} catch(Exception e) {
				//ignore
			}
		}
	}
}

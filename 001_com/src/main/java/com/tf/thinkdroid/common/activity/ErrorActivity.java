/*
 * Shows an error screen with the product name, a title and message taken from the intent's title
 * and message extras when present, and an OK button that only closes the screen.
 */
package com.tf.thinkdroid.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.tf.thinkdroid.common.R;
import com.tf.thinkdroid.common.util.ResourceUtils;
import com.tf.thinkdroid.common.widget.actionbar.ActionbarManager;

public class ErrorActivity extends Activity {

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView for the feature request to apply.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView( R.layout.error_activity );
		
		ActionbarManager.setHomeButtonAction(this, null);
		
		Intent intent = getIntent();
		
		// Looked up by resource name through ResourceUtils; when null, the layout's own label is
		// kept.
		String product_name = ResourceUtils.getString(ErrorActivity.this, "msg_app_name");
		
		if( product_name!=null ) {
			
			TextView prd_name = (TextView) findViewById(R.id.label_product_name);
			prd_name.setText(product_name);
		}
		
		
		String title = intent.getStringExtra("title");
		if (title != null) {
			setTitle(title);
		}
		
		String msg = intent.getStringExtra("message");
		if( msg!=null ) {
			
			TextView msg_text = (TextView) findViewById(R.id.label_err_msg);
			msg_text.setText(msg);
		}
		
		Button ok = (Button) findViewById( R.id.err_ok_button );
		
		ok.setOnClickListener( new View.OnClickListener() {
			public void onClick(View v) {
				
				finish();
			}
		} );
	}
}

/*
 * Shows the license text from the raw eula resource and returns the user's choice: accept or
 * decline finishes with RESULT_OK and an eula_accepted boolean added to the launching intent. The
 * text is read once, and on recreation it comes from the saved instance state instead of the
 * resource.
 */
package com.tf.thinkdroid.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tf.thinkdroid.common.R;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

public class EULAActivity extends Activity implements View.OnClickListener{

	private TextView content;
	
	/**
	 * Decodes the resource as UTF-8 and falls back to the platform charset if UTF-8 is
	 * unsupported; a read error returns the text read so far.
	 */
	private String readContent() {
		InputStream is = getResources().openRawResource(R.raw.eula);
		BufferedInputStream bis = new BufferedInputStream(is, 8192);
		InputStreamReader reader = null;
		try {
			reader = new InputStreamReader(bis, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			reader = new InputStreamReader(bis);
		}
		StringBuffer sb = new StringBuffer();
		char[] buf = new char[4096];
		int len;
		try {
			while((len = reader.read(buf)) > 0) {
				sb.append(new String(buf, 0, len));
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return sb.toString();
	}
	
	public void onClick(View v) {
		// Only the accept button gives true; decline or any other view gives false.
		boolean accepted = v.getId() == R.id.accept ? true : (v.getId() == R.id.decline ? false : false);
		
		Intent data = getIntent();  
		if(data == null)  
		    data = new Intent();  

		data.putExtra("eula_accepted", accepted);
		// RESULT_OK is used for both answers, so callers must read eula_accepted to tell them
		// apart.
		setResult(RESULT_OK, data);
		
		finish();
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.eula);
		Intent intent = getIntent();
		String title = intent.getStringExtra("app_name");
		if(title != null) {
			TextView t = (TextView) findViewById(R.id.title);
			t.setText(title);
		}
		
		// Must run before setText below, because it assigns the content field.
		initButtonAndMsgBox();
		
		// non-null only when the activity is recreated
		String tmpString = savedInstanceState == null ? readContent() : savedInstanceState.getString("content");
		
		content.setText(tmpString);
	}
	
	private void initButtonAndMsgBox() {
		Button accept = (Button) findViewById(R.id.accept);
		accept.setOnClickListener(this);
		Button decline = (Button) findViewById(R.id.decline);
		decline.setOnClickListener(this);
		content = (TextView) findViewById(R.id.eula_content);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) { 
		super.onSaveInstanceState(outState);
		outState.putString("content", content.getText().toString());
	}

}

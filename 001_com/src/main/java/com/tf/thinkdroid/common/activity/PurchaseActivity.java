/*
 * Shows a purchase description, read from a raw HTML resource, in a WebView with a transparent
 * background, plus a close button and a buy button. readContent decodes the resource as UTF-8 text
 * and onCreate passes the whole string to the WebView. One click listener serves both buttons: buy
 * opens a store page through ACTION_VIEW, and close finishes the activity.
 */
package com.tf.thinkdroid.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.tf.base.Fragile;
import com.tf.thinkdroid.common.R;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

public class PurchaseActivity extends Activity implements Fragile{

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.purchase);

		WebView purchaseDesc = (WebView)findViewById(R.id.purchase_desc);

		String contentView = readContent();
		// The page is passed in as one string. If readContent hit a read error, the page may be
		// cut short or empty.
		purchaseDesc.loadData(contentView, "text/html", "utf-8");
		
		//to make the backgound be transparent (the default color is white).
		//transparent
		purchaseDesc.setBackgroundColor(0x00000000);
		
		Button closeBtn = (Button)findViewById(R.id.purchage_close);
		Button buyBtn = (Button)findViewById(R.id.purchage_buy);
		
		// One listener instance serves both buttons and tells them apart by view id in onClick.
		PurchaseListener listener = new PurchaseListener();
		closeBtn.setOnClickListener(listener);
		buyBtn.setOnClickListener(listener);
	}
	
	private String readContent(){
		InputStream is = getResources().openRawResource(R.raw.purchase_desc);
		BufferedInputStream bs = new BufferedInputStream(is, 8192);
		
		InputStreamReader r;
		try {
			// If the UTF-8 charset name is refused, the reader falls back to the platform default
			// charset.
			r = new InputStreamReader(bs, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			r = new InputStreamReader(bs);
		}
		StringBuffer content = new StringBuffer();

		char[] buf = new char[4096];

		try {
			// read returns -1 at end of stream, so the loop stops on any length that is not above
			// zero. Each pass appends at most 4096 chars.
			for(int len = r.read(buf);len > 0;len = r.read(buf)){
				content.append(new String(buf, 0, len));
			}
		} catch (IOException e) {
			// On a read failure, the text gathered so far is returned.
			e.printStackTrace();
		}
		
		
		return content.toString();
	}
	
	private final class PurchaseListener implements View.OnClickListener{

		@Override
		public final void onClick(View view){
			int id = view.getId();
			// Clicks from views with any other id do nothing.
			if(id == R.id.purchage_buy){
				Intent intent = new Intent(Intent.ACTION_VIEW,
						Uri.parse("http://market.android.com/details?id=com.tf.thinkdroid.amarket"));
				
				PurchaseActivity.this.startActivity(intent);
			}else if(id == R.id.purchage_close){
				PurchaseActivity.this.finish();
			}
		}

	}
}

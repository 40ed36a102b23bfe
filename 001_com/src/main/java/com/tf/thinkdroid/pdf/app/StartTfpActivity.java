/*
 * Gates opening a document behind a licence check, then forwards the launching intent to
 * RenderScreen. onCreate either launches licence verification and waits for its result, or, when
 * already licensed, starts the viewer at once. onActivityResult starts the viewer only on
 * RESULT_OK for one of its request codes and calls finish() in every case, so each path through
 * onCreate ends with the activity finishing. A static initializer sets the viewer's policy system
 * properties once, when the class is initialised.
 */
package com.tf.thinkdroid.pdf.app;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.tf.thinkdroid.common.app.AndroidDocumentSession;
import com.tf.thinkdroid.common.drm.ThinkdroidDRMHandler;
import com.tf.thinkdroid.common.util.IntentUtils;
import com.tf.thinkdroid.common.util.MarketUtils;
import com.seltatec.io.FileRoBinary;
import com.seltatec.io.IoUtil;
import com.seltatec.io.RoBinary;

import java.io.IOException;
import java.io.InputStream;

public class StartTfpActivity extends Activity {
	static final String LOG_HEADER = "PDFViewer"; // for logging

	/**
	 * File in app-private storage whose existence isLicenseFileExist reports.
	 */
	private static final String LICENSE_FILE = "license";
	/**
	 * Request codes that onActivityResult uses to tell which launched activity replied.
	 */
	private static final int REQUEST_ACTIVITY_ACTIVATION = 1;
	private static final int REQUEST_LICENSE_CHECK = 2;
	private static final int REQUEST_DRM_AGENT_CHECK = 3;

	private boolean isDrmFile = false;
	
	static {
		// The zoom policy comes from mask tests: 0x06 & 0x02 equals 0x02, so "pinch" is chosen.
		// "traditional" would apply only if bit 0x01 alone matched, and with neither bit set the
		// policy stays empty.
		byte zoomType = 0x06;
		String zoomPolicy = "";
		if (isEnabled(zoomType, (byte) 0x02))
			zoomPolicy = "pinch";
		else if (isEnabled(zoomType, (byte) 0x01))
			zoomPolicy = "traditional";

		Log.d(LOG_HEADER, "Zoom type:" + zoomType + " policy:" + zoomPolicy);
		System.setProperty("com.seltatec.zoompolicy", zoomPolicy);
		System.setProperty("com.seltatec.aboutpolicy", "enabled");
		System.setProperty("com.seltatec.editingpolicy", "enabled");
		System.setProperty("com.seltatec.savepolicy", "enabled");
		System.setProperty("com.seltatec.printpolicy", "enabled");
		// A later setProperty on the same key replaces the earlier value. Print therefore ends as
		// "2", and editing and save end as "disabled".
		System.setProperty("com.seltatec.printpolicy", "2");
		
		//policy for pdfviewer 
		System.setProperty("com.seltatec.editingpolicy", "disabled");
		System.setProperty("com.seltatec.savepolicy", "disabled");
		System.setProperty("com.seltatec.sandboxpolicy", "disabled");	
		
	}

	static boolean isEnabled(byte original, byte mask) {
		// True only when every bit of mask is also set in original; for 0x06 and mask 0x01 the AND
		// is 0, so the result is false.
		return (original & mask) == mask;
	}

	public static boolean isLicenseFileExist(Context context) {
		return context.getFileStreamPath(LICENSE_FILE).exists();
	}

	private boolean requireCheckingActivation() {
		return false;
	}

	/**
	 * Returns true only after launching an installed agent that is not logged in, with
	 * REQUEST_DRM_AGENT_CHECK as the request code. A null handler is treated like no agent.
	 */
	private boolean runDRMAgent() {
		ThinkdroidDRMHandler drmHandler = ThinkdroidDRMHandler.getInstance();
		if (drmHandler != null && drmHandler.isAgentInstalled(this)) {
			if (!drmHandler.isLoggedIn()) {
				Log.d(LOG_HEADER, "DRM Agent started !");
				drmHandler.runAgent(this, REQUEST_DRM_AGENT_CHECK);
				return true;
			}
		}
		return false;
	}

	private void startActivationActivity() {
		Intent activationIntent = new Intent("com.tf.intent.action.ACTIVATE");
		startActivityForResult(activationIntent, REQUEST_ACTIVITY_ACTIVATION);
	}

	private void startPdf() {

		Intent intent = this.getIntent();
		// The launching intent is copied so that its data URI, action and extras reach
		// RenderScreen; only the target class changes.
		Intent newIntent = new Intent(intent);
		newIntent.setClass(this, RenderScreen.class);
		startActivity(newIntent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A cancelled or failed result skips the viewer. All three request codes lead to the same
		// startPdf call.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_ACTIVITY_ACTIVATION:
				startPdf();
				break;
			case REQUEST_LICENSE_CHECK:
			case REQUEST_DRM_AGENT_CHECK:
				startPdf();
				break;
			}
		}
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// When unlicensed, the activity stays open until onActivityResult receives the
		// verification result.
		if(!MarketUtils.isLicensed(this)) {			
			startActivityForResult(		
					IntentUtils.createForLicenseVerification(), REQUEST_LICENSE_CHECK);				
		} else {			
			startPdf();
			finish();
		}	
	}
	
	/**
	 * Sets isDrmFile when an installed DRM agent recognises the intent's document. content: URIs
	 * are first copied through RoBinary.copyFrom so that the agent receives a file path, and the
	 * cast needs copyFrom to return a FileRoBinary. file: URIs use their path directly, and any
	 * other scheme throws IllegalArgumentException. getData() must not be null.
	 */
	private void checkDrmFile() {
		AndroidDocumentSession documentSession = null;
		try {
			Intent intent = getIntent();
			
			Uri dataUri = intent.getData();
			String scheme = dataUri.getScheme();
			ContentResolver resolver = getContentResolver();
			IntentUtils.getFileName(resolver, intent);

			documentSession = new AndroidDocumentSession(getApplicationContext(), intent.getDataString());

			String tempFileAbsolutePath = null;
			if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
	            InputStream in = null;
                try {
                    in = resolver.openInputStream(intent.getData());
    			    FileRoBinary input = (FileRoBinary)RoBinary.copyFrom(in, documentSession, null);					            
                    tempFileAbsolutePath = Uri.fromFile(input.getFile()).getPath();
                } catch (IOException e) {
                    // The IOException is rethrown unchecked; the finally block still closes the
                    // stream.
                    throw new RuntimeException(e);
                } finally {
                    IoUtil.close(in);
                }     			
			}
			else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
				tempFileAbsolutePath = dataUri.getPath();
			}
			else {
				throw new IllegalArgumentException("Unexpected scheme: " + scheme);
			}
			ThinkdroidDRMHandler drmHandler = ThinkdroidDRMHandler.getInstance();
			if (drmHandler != null && drmHandler.isAgentInstalled(this)) {
				if (drmHandler.isDRMFile(tempFileAbsolutePath)) {
					isDrmFile = true;
				}
			}
		} finally {
			// The session is ended on both normal and exceptional exits; it is null only if the
			// exception came before it was built.
			if (documentSession != null) {
				documentSession.end();
			}
		}
	}
}

/*
 * Base activity for document screens that runs startup, license gating, one-time loading and
 * teardown, and shares a static weak registry of live instances. A launch that finds another
 * registered instance first copies any read-granted content: URI into a local file, then finishes
 * every registered instance, relaunches itself and exits the process. Otherwise onCreate builds
 * the layout, onPostCreate turns non-file intent data into a temp file and calls
 * initializeActionMap and initializeUI, and onResume calls load once activation and license checks
 * have passed. It also provides toasts, error screens, text-to-speech, timed dimming of views and
 * relaunch on a new intent.
 */
package com.tf.thinkdroid.common.app;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.speech.tts.TextToSpeech;
import android.text.ClipboardManager;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tf.common.framework.context.DocumentContext;
import com.tf.thinkdroid.common.R;
import com.tf.thinkdroid.common.dex.MultiDexSupport;
import com.tf.thinkdroid.common.drm.ThinkdroidDRMHandler;
import com.tf.thinkdroid.common.oem.FilePathBroadcaster;
import com.tf.thinkdroid.common.oem.IFilePathProvider;
import com.tf.thinkdroid.common.util.DependencyInjector;
import com.tf.thinkdroid.common.util.Dip;
import com.tf.thinkdroid.common.util.FileUtils;
import com.tf.thinkdroid.common.util.IntentUtils;
import com.tf.thinkdroid.common.util.MarketUtils;
import com.tf.thinkdroid.common.util.MimeTypeMapper;
import com.tf.thinkdroid.common.util.ResourceUtils;
import com.tf.thinkdroid.common.util.ThumbnailUtils;
import com.tf.thinkdroid.common.widget.DimmedTimeOutView;
import com.tf.thinkdroid.common.widget.IActionbarManager;
import com.tf.thinkdroid.common.widget.actionbar.ActionbarManager;
import com.tf.thinkdroid.common.widget.popup.TFPopupDimensUtil;
import com.seltatec.io.IoUtil;
import com.seltatec.io.RoBinary;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.WeakHashMap;

/**
 * Subclasses supply load, initializeUI, initializeActionMap and getThumbnail; getFilePath answers
 * requests from the file-path broadcaster registered in onResume and unregistered in onPause.
 */
public abstract class TFActivity extends com.tf.thinkdroid.common.app.ActionFrameWorkActivity implements IFilePathProvider {

	/**
	 * Request code for the error screen started by showError and showErrorMessage; any result for
	 * it finishes this activity.
	 */
	public static final int REQUEST_ERROR_ACTIVITY = 0x1001;
	
	/**
	 * Any result for this request code sets the activation status to passed.
	 */
	private static final int REQUEST_ACTIVATION = 0x1002;
	
	/**
	 * Used by runDRMAgent; its result marks the DRM check passed and, on RESULT_OK, restarts the
	 * activity.
	 */
	private static final int REQUEST_DRM_AGENT_CHECK = 0x1004;
	
	/**
	 * Started from onResume; RESULT_OK passes the license check and any other result finishes the
	 * activity.
	 */
	private static final int REQUEST_LICENSE_CHECK = 0x1003;
	
	/**
	 * Only RESULT_OUT_OF_MEMRY_KILL as the result finishes the activity; other results, including
	 * RESULT_OUT_OF_MEMRY_LETITBE, leave it running.
	 */
	public static final int REQUEST_OUT_OF_MEMRY_ERROR_ACTIVITY = 0x1010;
	
	public static final int RESULT_OUT_OF_MEMRY_KILL = 0x1011;
	
	public static final int RESULT_OUT_OF_MEMRY_LETITBE = 0x1012;
		
	/**
	 * The three status groups reuse the values 0, 1 and 2 for needed, waiting and passed, so a
	 * status must only be compared with constants of its own group.
	 */
	public static final int ACTIVATION_NEEDED = 0;
	
	public static final int ACTIVATION_WAITING = 1;
	
	public static final int ACTIVATION_PASSED = 2;
	
	public static final int LICENSE_CHECK_NEEDED = 0;
	public static final int LICENSE_CHECK_WAITING = 1;
	public static final int LICENSE_CHECK_PASSED = 2;
	
	public static final int DRM_CHECK_NEED = 0;
	public static final int DRM_CHECK_WAITING = 1;
	public static final int DRM_CHECK_PASSED = 2;
	
	/**
	 * App-private file whose bytes the about dialog shows as the serial, one char per byte.
	 */
	private final static String LICENSE_FILENAME = "license";
	
	public static final String INTENT_EXTRAS_KEY_TEMPLATE = "templatefile";
	
	public static final String INTENT_EXTRAS_KEY_NEWFILE = "newfile";

	/**
	 * Set to true by the content-copy thread in onCreate; a later onCreate that sees it true
	 * clears it and sets mGmailOwner, so onBeforeDestroy deletes the copied file.
	 */
	public static final String INTENT_EXTRAS_KEY_GMAIL_OWNER = "GmailOwner";
	
    /**
     * Dialog IDs passed to showDialog and dispatched in onCreateDialog.
     */
    private static final int DIALOG_ABOUT = 139810;
    private static final int DIALOG_CONFIRM_TO_SAVE_BEFORE_RELAUNCH = 69905;
	
	/**
	 * Registered live instances used as a set, every value being null; the weak keys let an
	 * instance that was never unregistered be collected, so the map can shrink without
	 * unregisterInstance.
	 */
	private static AbstractMap<TFActivity, Object> sInstances = new WeakHashMap<TFActivity, Object>(4);

	/**
	 * Set by finishEmAll and in onDestroy; while true, each new onCreate relaunches and exits
	 * instead of starting normally.
	 */
	private static boolean sShouldFinish;
	
	private View mContainerView;
	
	private Toast mToast;
	
	private KeyHandler mKeyHandler;
	
	private TextToSpeech mTts;
	
	protected boolean mIsSpeaking = false;
	
	/**
	 * mIsVictim marks instances finished by finishEmAll; mIsKiller marks one that called finish
	 * itself or triggered finishEmAll. onDestroy uses both to decide whether to schedule process
	 * exit.
	 */
	private boolean mIsVictim = false;
	private boolean mIsKiller = false;
	
	private boolean mGmailOwner = false;

    /**
     * Views that restartTimeOut clears and mTimeOutScheduler dims or hides once the timeout passes
     * with none of them focused.
     */
    private ArrayList<View> mTimeOutViews = new ArrayList<View>();
	
    private MediaActionReceiver mMediaActionReceiver;
    
    private Runnable mTimeOutScheduler;
	
    /**
     * Configuration snapshot taken in onPostCreate and compared with new configurations to detect
     * a locale change.
     */
    private Configuration config;
    
	private DocumentContext mDocumentContext;
	
	/**
	 * Orientation seen last; onConfigurationChanged compares against it before updating it.
	 */
	private int mOrientation;
	
	private boolean mIsTtsAvailable = false;
	
	private boolean mIsKeyDownCanceled = false;
	
	/**
	 * Guards load so onResume calls it at most once per instance.
	 */
	private boolean mIsLoadStarted = false;
	
	private long mKeyEventTime = 0;
	
	private int mActivationStatus = ACTIVATION_NEEDED;
	
	private int mDrmCheckStatus = DRM_CHECK_NEED;
	
	private int mLicenseCheckStatus = LICENSE_CHECK_NEEDED;
	
	private int mPwCtrlStatus = -1;
	
	/**
	 * Relaunch action set by onNewIntent and run by the confirm-to-save dialog, directly on No or
	 * through doSaveAction on Yes.
	 */
	private Runnable saveCallback;
	
	/**
	 * Once set, onPostCreate skips UI setup and onResume skips the license check and load.
	 */
	private boolean mErrorOccured = false;
	
	/**
	 * Cleared through usingParentWindowFeature to stop onCreate from requesting the progress
	 * window feature.
	 */
	private boolean usingWindowFeature = true;

	/**
	 * Monitor for the handshake between onCreate and its content-copy thread.
	 */
	private final Object lock = new Object();
	
	/**
	 * onCreate calls this before registering itself, so only the other instances are marked as
	 * victims and finished without setting mIsKiller; their onDestroy then does not schedule
	 * process exit.
	 */
	private static void finishEmAll() {
		sShouldFinish = true;
		for (com.tf.thinkdroid.common.app.TFActivity activity : sInstances.keySet()) {
			activity.mIsVictim = true;
			activity.finishQuietly();
		}
	}
	
	private void handleDRMFile() {
	}
	
	/**
	 * True while any instance is registered; onCreate checks it before registering itself and
	 * suicideLater after this instance unregistered, so both count only the others.
	 */
	private static boolean hasSibling() {
		return !sInstances.isEmpty();
	}
		
	/**
	 * Loads the named initializer reflectively and calls its no-argument init; any failure, a
	 * missing class included, is only printed and creation continues.
	 */
	private void initImageHelper() {
        try {
			String drawingName =
					"com.tf.thinkdroid.drawing.image.DrawingInitalizer"
			;
			Class<?> drawingInitalizer = getClass()
					.getClassLoader().loadClass(drawingName);
			Object instance = drawingInitalizer.newInstance();
			Method initFunc = drawingInitalizer.getMethod("init");
			initFunc.invoke(instance);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
		
	/**
	 * Copies the content at uri into a new temp file of a document session and returns that file's
	 * URI. The extension prefers one of six office extensions among those mapped from mimeType,
	 * the last match winning, then the first mapped one, then "unknown"; e.g. mapped {"dot","doc"}
	 * gives "doc" and {"txt"} gives "txt". Both streams are closed in every case, and an
	 * IOException or IllegalStateException is rethrown as IOException only after that.
	 */
	private static Uri makeTempFile(Context context, Uri uri, String mimeType)
		throws IOException
	{		
		IOException ex = null;
		
		String ext = "unknown";
		String[] extensions = MimeTypeMapper.findExtensionsFromMimeType(mimeType);
		if(extensions != null && extensions.length > 0) {
			ext = null;
			String fileExtensions[] = { "doc", "docx", "xls", "xlsx", "ppt", "pptx" };
			for (int i = 0; i < extensions.length; ++i) {
				for (int j = 0; j < fileExtensions.length; ++j) {
					if (extensions[i].equals(fileExtensions[j])) {
						ext = extensions[i];
					}
				}
			}
			
			if (ext == null) {
				ext = extensions[0];
			}
		}

		ContentResolver cr = context.getContentResolver();
		File file = null;
		AndroidDocumentSession session = new AndroidDocumentSession(context, uri.toString());
		BufferedOutputStream bos = null;
		InputStream is = null;
						
		try {
			file = session.createTempFile("attachment-", ext);
			
			// Some providers cannot supply an asset file descriptor, so openInputStream serves as
			// the fallback.
			try {
				is = cr.openAssetFileDescriptor(uri, "r").createInputStream();
			} catch(FileNotFoundException fnfe) {
				Log.d("TFActivity", "could not create a asset file descriptor from " + cr.toString() + " at " + uri);
				Log.d("TFActivity", "try to ContentResolver.openInputStream.");
				is = cr.openInputStream(uri);
			}
			
			// Writes through a 40 KB buffer.
			bos = new BufferedOutputStream(new FileOutputStream(file), 40 * 1024);
			IoUtil.copy(is, bos);
		} catch (IOException e) {
			
			e.printStackTrace();
			ex = e;
			
		} catch(IllegalStateException e) {
			
			e.printStackTrace();
			// Wrapped so callers only have to handle IOException.
			ex = new IOException(e.getMessage());
			
		} finally{
			IoUtil.close(is);
			IoUtil.close(bos);
		}
		
		if(ex != null){
			
			throw ex;
			
		} else{
			return Uri.fromFile(file);
		}
	}

	/**
	 * Joins dir with only the last path segment of name, then requires that segment's canonical
	 * parent to be the canonical dir. For example "../../x.doc" resolves to dir/x.doc, while ".."
	 * gives dir/.., whose canonical parent lies above dir, so it throws.
	 */
	private static File resolveInDir(String dir, String name) throws IOException {
		File file = new File(dir, new File(name).getName());
		File base = new File(dir).getCanonicalFile();
		if (!base.equals(file.getCanonicalFile().getParentFile())) {
			throw new IOException("Invalid file name: " + name);
		}
		return file;
	}

	private void registerInstance() {
		sInstances.put(this, null);
	}

	/**
	 * Replaces every URLSpan in the view's text with an underlined span when forward is true, or a
	 * plain one with click highlight otherwise, over the same range, and makes the links
	 * clickable. The text must already be a SpannableString, as the cast requires.
	 */
	private void removeUnderlineOfLinkText(TextView txtview, boolean forward) {
		if (txtview == null) {
			return;
		}
		txtview.setMovementMethod(LinkMovementMethod.getInstance());

		SpannableString spanString = (SpannableString) txtview.getText();
		URLSpan[] spans = spanString.getSpans(0, spanString.length(),
				URLSpan.class);
		for (URLSpan span : spans) {
			int start = spanString.getSpanStart(span);
			int end = spanString.getSpanEnd(span);
			spanString.removeSpan(span);
			if (forward) {
				span = new URLSpanUnderline(span.getURL());
			} else {
				span = new URLSpanNoUnderline(span.getURL());
			}
			spanString.setSpan(span, start, end, 0);
		}
		txtview.setText(spanString);
	}

	/**
	 * Starts a fresh instance of this concrete class with a copy of the current intent whose flags
	 * are cut down to the bits of a fixed mask. It always returns true, so the onCreate branch
	 * that calls it always goes on to exit the process.
	 */
	private boolean requestRelaunch() {
		final Intent next = new Intent(getIntent());
		next.setFlags(next.getFlags() & 0x03800000);
		next.setComponent(new ComponentName(getApplicationContext(),
				this.getClass()));
		startActivity(next);
		return true;
	}

	private void reprocessLinkTextView(TextView txtview, boolean forward) {
		if (txtview == null || txtview.getText().equals(R.string.link_separator)) {
			return;
		}
		removeUnderlineOfLinkText(txtview, forward);
	}

	/**
	 * Starts the DRM agent only when the check is still needed, a handler exists, the agent is
	 * installed and no one is logged in, with its result arriving in onActivityResult. In every
	 * other case the check is marked passed at once. Returns whether the agent was started.
	 */
	private boolean runDRMAgent() {
		boolean hasStarted;
		final ThinkdroidDRMHandler drmHandler = ThinkdroidDRMHandler.getInstance();
		if (mDrmCheckStatus == DRM_CHECK_NEED 
				&& drmHandler != null
				&& drmHandler.isAgentInstalled(this) 
				&& !drmHandler.isLoggedIn())
		{
			mDrmCheckStatus = DRM_CHECK_WAITING;
			drmHandler.runAgent(this, REQUEST_DRM_AGENT_CHECK);
			hasStarted = true;
		}
		else{
			mDrmCheckStatus = DRM_CHECK_PASSED;
			hasStarted = false;
		}
		return hasStarted;
	}
	
	/**
	 * mToast is created in onCreate, so this must not run before it. Off the UI thread the update
	 * is posted to the activity handler, so the toast shows a little later.
	 */
	private void showToast(final String message, final int duration, final int gravity, final int xOffset, final int yOffset) {
		View view = mToast.getView();
		if (view instanceof LinearLayout) {
			((LinearLayout) view).setGravity(Gravity.CENTER);
		}
		if (isUiThread()) {
			mToast.setDuration(duration);
			mToast.setGravity(gravity, xOffset, yOffset);
			mToast.setText(message);
			mToast.show();
		} else {
			Handler handler = getHandler();
			handler.post(new Runnable() {
				public void run() {
					mToast.setDuration(duration);
					mToast.setGravity(gravity, xOffset, yOffset);
					mToast.setText(message);
					mToast.show();
				}
			});
		}
	}
	
	/**
	 * Works as a toggle: if speech is running it stops it and ignores text; otherwise it speaks
	 * non-empty text, flushing the queue. The default locale is used unless the engine reports it
	 * unsupported or missing data, in which case US English is used. The utterance ID is what
	 * makes the completion listener fire and clear mIsSpeaking.
	 */
	private void speakImpl(String text) {
		if (mIsSpeaking) {
			mTts.stop();
			mIsSpeaking = false;
			
		} else {
			if (text != null && text.length() > 0) {
				if (mIsSpeaking) {
					mTts.stop();
				}
				mIsSpeaking = true;
				Locale locale = Locale.getDefault();
				int iLangRet = mTts.isLanguageAvailable(locale);
				if (iLangRet == TextToSpeech.LANG_NOT_SUPPORTED
						|| iLangRet == TextToSpeech.LANG_MISSING_DATA) {
					mTts.setLanguage(Locale.US);
				} else {
					mTts.setLanguage(locale);
				}

				HashMap<String, String> params = new HashMap<String, String>(1);
				params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "myID");
				setOnUtteranceCompletedListenerToTts(mTts);
				mTts.speak(text, TextToSpeech.QUEUE_FLUSH, params);
			}
		}
	}
	
	/**
	 * When the launch intent gives no file path, copies its data into a temp file, using the
	 * resolver's type if the intent has none, and points the intent at that file so later code
	 * reads a plain file. It then removes the static base dir of a session for the new URI. An
	 * IOException here stops onPostCreate before the UI is built.
	 */
	private void storeDataToFileIfNecessary() throws IOException {
		Intent intent = getIntent();
		String path = com.tf.thinkdroid.common.util.IntentUtils.getFilePath(getContentResolver(), intent);

		if (path == null) {
			ContentResolver cr = getContentResolver();
			String mimeType = intent.getType();
			Uri srcUri = intent.getData();
			
			if (mimeType == null) {
				
				mimeType = cr.getType(srcUri);
			}
			
			Uri uri = makeTempFile(this, srcUri, mimeType);
			intent.setDataAndType(uri, mimeType);
			
			AndroidDocumentSession session = new AndroidDocumentSession(this, uri.toString());
			IoUtil.rmdirs(new File(session.getStaticBaseDir()));
		}
	}
	
	/**
	 * Reposts itself every 500 ms while other instances remain registered, for at most 20 waits,
	 * then exits the process. Runs with waitCount 0 to 19 repost and the 21st run exits, so exit
	 * comes at most about 10 seconds after the first run, or on the first run if no sibling is
	 * left.
	 */
	private static void suicideLater(final Handler handler, final String dogTag) {
		handler.post(new Runnable() {
			private int waitCount;
			public void run() {
				if (hasSibling() && waitCount++ < 20) {
					handler.postDelayed(this, 500);
				} else {
					System.exit(0);
				}
			}
		});
	}

	private void unregisterInstance() {
		sInstances.remove(this);
	}
	
	/**
	 * True only for a task-root activity whose launch intent carries FLAG_FROM_BACKGROUND.
	 */
	private boolean wasLaunchedByOSP() {
		if (isTaskRoot()) {
			Intent intent = getIntent();
			if (intent != null && (intent.getFlags() & Intent.FLAG_FROM_BACKGROUND) != 0) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Added views take part in the timeout only once restartTimeOut is called.
	 */
	public void addTimeOutView(View view){
		mTimeOutViews.add(view);
	}

	protected boolean canMakeThumbnailOnDestory() {
		return true;
	}
	
	protected void createActionbarManager() {
	}
	
	/**
	 * Back while speech is running only stops the speech. Other keys go first to the KeyHandler,
	 * if one is set, and reach the superclass only if it did not consume them.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {

		boolean isConsumed = false;
		
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK){
			
			if(mTts != null) {
				if (isSpeakingUseTts()) {
					isConsumed = true;
					mTts.stop();
					mIsSpeaking = false;
				}
			}
			
		}
		
		if(isConsumed == false){
			
			isConsumed = getKeyHandler() != null? 
					getKeyHandler().dispatchKeyEvent(event) :
					false;
			
			if(isConsumed == false ){
			
				isConsumed = super.dispatchKeyEvent(event);
			}
			
		}
		
		return isConsumed;
	}
	
	protected void doSaveAction(Extras extra) {

	}
	
	/**
	 * Marks this instance as the one that chose to finish, so its onDestroy schedules process
	 * exit.
	 */
	@Override
	public void finish() {
		mIsKiller = true;
		super.finish();
	}
	
	/**
	 * Finishes without setting mIsKiller; used for forced finishes and relaunches.
	 */
	protected void finishQuietly() {
		super.finish();
	}
	
	public int getActivationStatus() {
		return mActivationStatus;
	}

    public View getContainerView() {
    	return mContainerView;
    }
    
    public DocumentContext getDocumentContext() {
    	return mDocumentContext;
    }
	
	public int getDrmCheckStatus() {
		return mDrmCheckStatus;
	}
	
	/**
	 * Ignores the coordinates and resolves the path from the launch intent.
	 */
	@Override
	public String getFilePath(int x, int y) {
		return IntentUtils.getFilePath(getContentResolver(), getIntent());
	}
	
	public KeyHandler getKeyHandler() {
		return mKeyHandler;
	}
		
	public int getLicenseCheckStatus() {
		return mLicenseCheckStatus;
	}
	
	protected int getOrientation(){
		return mOrientation;
	}

	@Override
	public int getTaskId() {
		return super.getTaskId();
	}

	public abstract Bitmap getThumbnail(int width, int height);
	
	protected abstract void initializeActionMap();
	
	protected abstract void initializeUI();
	
	protected boolean isDRMFile() {
		return false;
	}
	
	protected final boolean isErrorOccured() {
		return mErrorOccured;
	}

	/**
	 * Default rule: any change of orientation counts as a screen-size change; subclasses may
	 * override it.
	 */
	protected boolean isScreenSizeChangedOnConfiguration(Configuration newConfig) {
		return mOrientation != newConfig.orientation;
	}
	
	/**
	 * Default: hide the soft keyboard on an orientation change. It is checked before
	 * isSoftInputVisibleOnConfiguration, which matters only when this returns false.
	 */
	protected boolean isSoftInputHiddenOnConfiguration(Configuration newConfig) {
		return mOrientation != newConfig.orientation;
	}
	
	protected boolean isSoftInputVisibleOnConfiguration(Configuration newConfig) {
		return false;
	}

	public boolean isSpeakingUseTts() {
		return mIsSpeaking;
	}
	
	protected abstract void load();

	protected final void markErrorOccured() {
		mErrorOccured = true;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		if(requestCode == REQUEST_ACTIVATION){
		
			mActivationStatus = ACTIVATION_PASSED;
			
		} else if(requestCode == REQUEST_ERROR_ACTIVITY){
			
			finish();
			
		} else if (requestCode == REQUEST_DRM_AGENT_CHECK) {

			Log.d("Thinkdroid", "TFActivity.onActivityResult()");
			
			super.onActivityResult(requestCode, resultCode, data);

			mDrmCheckStatus = DRM_CHECK_PASSED;

			// The alarm fires a PendingIntent for the current intent 1000 ms from now, so the
			// activity comes back after this instance has finished.
			if(resultCode == RESULT_OK){
				Intent next = new Intent(getIntent());
				next.setClass(this, this.getClass());
				
				AlarmManager am = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
				PendingIntent pi = PendingIntent.getActivity(this, 0, getIntent(), 0);

				Calendar calendar = Calendar.getInstance();
	            calendar.setTimeInMillis(System.currentTimeMillis());
	            calendar.add(Calendar.MILLISECOND, 1000);
	            am.set(AlarmManager.RTC, calendar.getTimeInMillis(), pi);

				finish();
			} 
		} else if (requestCode == REQUEST_LICENSE_CHECK) {
			if(resultCode == RESULT_OK){
				mLicenseCheckStatus = LICENSE_CHECK_PASSED;
			} else{
				finish();
			}
		} else if(requestCode == REQUEST_OUT_OF_MEMRY_ERROR_ACTIVITY){
			if(resultCode == RESULT_OUT_OF_MEMRY_KILL){
				finish();
			}
		} 
		else {
			// All other request codes go to the superclass; the DRM branch also calls it before
			// updating its status.
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Runs before teardown from onDestroy and from the relaunch paths of onNewIntent. An instance
	 * owning a copied file deletes the file named by the data URI's string; otherwise a thumbnail
	 * is saved unless the document is new or canMakeThumbnailOnDestory returns false. A null
	 * DocumentContext counts as not new, so a thumbnail is still tried.
	 */
	protected void onBeforeDestroy() {
		Intent intent = getIntent();
		if (intent != null && mGmailOwner) {
			Uri uriFromGmail = intent.getData();
			String pathFromGmail = uriFromGmail.toString();
			File fileFromGmail = new File(pathFromGmail);
			if (fileFromGmail.exists()) {
				fileFromGmail.delete();
			}
		} else {
			DocumentContext context = getDocumentContext();
			boolean doesLegacyNotified = (context != null && context.isNewFile()) ? false : true;
			boolean doesMakeThumbnail = doesLegacyNotified && canMakeThumbnailOnDestory();
			if (doesMakeThumbnail) {
				ThumbnailUtils.saveThumbnail(this);
			}
		}
	}

	/**
	 * mOrientation is updated only at the end or in the error branch, so the is* checks compare
	 * the new orientation with the previous one.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
		if (isScreenSizeChangedOnConfiguration(newConfig)) {
			onScreenSizeChanged();
		}
		
		if (isErrorOccured()) {
			mOrientation = newConfig.orientation;
			return;
		}
		
		// A locale change against the onPostCreate snapshot pushes the new configuration into the
		// resources; before onPostCreate config is null and this step is skipped.
		if (newConfig != null && config != null && (newConfig.diff(config) & ActivityInfo.CONFIG_LOCALE) != 0) {
            @SuppressWarnings("deprecation")
            Locale layoutLocale = newConfig.locale;
            Configuration inverseLC = new Configuration(newConfig);
            inverseLC.locale = layoutLocale;
            Resources res = getResources();
            res.updateConfiguration(inverseLC, res.getDisplayMetrics());
        }
		
        final InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        final View focus = getCurrentFocus();

		if (isSoftInputHiddenOnConfiguration(newConfig)) {
			
			if (im != null && focus != null && im.isActive(focus) ) {
				im.hideSoftInputFromWindow(focus.getWindowToken(), 0);
			}
		}
		else if (isSoftInputVisibleOnConfiguration(newConfig)
				&& im != null && focus != null)
		{
			// Showing the keyboard is posted with a 100 ms delay instead of done at once.
			getHandler().postDelayed(new Runnable() {
				public void run() {
					im.showSoftInput(focus, 0);
				}
			}, 100);
		}
		
		mOrientation = newConfig.orientation;
	}
	
	protected void onCreate(Bundle savedInstanceState, int layoutResId) {
		onCreate(savedInstanceState, layoutResId, false, false);
	}
	
	protected void onCreate(Bundle savedInstanceState, int layoutResId, boolean hasProgress) {
		onCreate(savedInstanceState, layoutResId, hasProgress, false);
	}
	
	/**
	 * Main setup path, with the toast and popup resources set before super.onCreate. When another
	 * instance is registered it may first copy shared content locally, waiting on lock until the
	 * copy thread ends, then finishes all instances, relaunches and exits. Otherwise it registers
	 * and either shows the SD-card error or requests the progress feature, which must come before
	 * setContentView, and builds the layout.
	 */
	public void onCreate(Bundle savedInstanceState, int layoutResId
			, boolean hasProgress , boolean useInhouseView) {
		
		MultiDexSupport.installDex(this);
		
		TFPopupDimensUtil.resource = getResources();
		mToast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
		
		
		super.onCreate(savedInstanceState);
			

		Intent intent = getIntent();
		if (intent.getBooleanExtra(INTENT_EXTRAS_KEY_GMAIL_OWNER, false)) {

			intent.putExtra(INTENT_EXTRAS_KEY_GMAIL_OWNER, false);
			mGmailOwner = true;
		}

		// Only a content: URI granted for reading is copied, so the relaunched instance gets the
		// file URI instead.
		if (com.tf.thinkdroid.common.app.TFActivity.hasSibling() && 
				(intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) == Intent.FLAG_GRANT_READ_URI_PERMISSION && 
				intent.getData().toString().startsWith("content://")) {
			
			// Copy the shared content into a local file while the read permission is still granted.
			final boolean[] copyDone = { false };
			Thread downloadThread = new Thread() {
				@Override
				public void run() {
					
					try{
						
						Intent intent = getIntent();
						ContentResolver cr = getContentResolver();
						Uri uri = intent.getData();
						InputStream is = null;
						String mimeType = intent.getType();
						AndroidDocumentSession session = new AndroidDocumentSession(
								TFActivity.this, uri.toString());
						
						try {
							is = cr.openAssetFileDescriptor(uri, "r")
									.createInputStream();
						} catch (FileNotFoundException fnfe) {
							is = cr.openInputStream(uri);
						}
								
						String extPath = session.getTransientDir();
						// resolveInDir keeps the provider-supplied name inside the transient dir.
						File file = resolveInDir(extPath,
								com.tf.thinkdroid.common.util.IntentUtils.getFileName(cr, intent));
						
						RoBinary.copyFrom(is, file, -1);
						
						intent.setDataAndType(Uri.fromFile(file), mimeType);
						
						int iFlag = intent.getFlags();
						// The read-grant flag is dropped because the intent now points at a local
						// file.
						iFlag &= (~ Intent.FLAG_GRANT_READ_URI_PERMISSION);
						intent.setFlags(iFlag);
						
						// Makes the relaunched instance own the copied file so it deletes it on
						// teardown.
						intent.putExtra(INTENT_EXTRAS_KEY_GMAIL_OWNER, true);
						TFActivity.this.setIntent(intent);
						
						
						is.close();
						
					} catch (IOException e) {
						e.printStackTrace();
					}finally{
						// Runs however the copy ends, so onCreate's wait always ends; after an
						// IOException the intent keeps its original content URI.
						synchronized (lock) {
							copyDone[0] = true;
							lock.notify();
						}
					}
				}
			};

			downloadThread.start();
			try {
				synchronized (lock) {
					// Checking the flag before waiting covers a notify that comes before wait, and
					// the loop covers spurious wakeups.
					while (!copyDone[0]) {
						lock.wait();
					}
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			
		}
		
		// sShouldFinish alone also forces this path, even when no sibling is left.
		if (TFActivity.sShouldFinish || TFActivity.hasSibling()) {
			if (!TFActivity.sShouldFinish) {
				mIsKiller = true;
				finishEmAll();
			}
			registerInstance();		
			if (requestRelaunch()) {
				System.exit(0);
				return;
			}
		} else {
			registerInstance();			
		}
		
		// The SD-card error is shown only when external storage is missing and the app holds write
		// permission for it.
		if(FileUtils.isSdPresent() == false && FileUtils.hasContextWriteExternalPermission(this)){
			showError("msg_insert_sdcard");
		}else{
			
			if(usingWindowFeature && hasProgress){
				requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
			}
			
			mOrientation = getResources().getConfiguration().orientation;
			DependencyInjector.ensureInit(this);
			TFConfiguration.update(this);
			if (useInhouseView) {
				setContentView(com.tf.thinkdroid.common.util.LayoutUtil.createRootView(this, layoutResId));
			} else {
				createActionbarManager();
				setContentView(layoutResId);
			}
			
			initImageHelper();
	
			ActionbarManager.setHomeButtonAction(this, null);
			
			// A licensed app skips the verification activity that onResume would otherwise start.
			if(MarketUtils.isLicensed(this)){
				mLicenseCheckStatus = LICENSE_CHECK_PASSED;
			}
			
		}
	}
	
	/**
	 * Builds the about and confirm-to-save dialogs; other IDs go to the superclass.
	 */
	@Override
	public Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
		case DIALOG_ABOUT:
			dialog = new Dialog(this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.about_dialog);

			TextView labelProduct = (TextView) dialog.findViewById(R.id.label_product);
			labelProduct.setText(String.format(getString(R.string.label_product),
					ResourceUtils.getString(this, "msg_app_name")));

			TextView label = (TextView) dialog.findViewById(R.id.label_version);
			try {
				label.setText(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			TextView labelSeriel = (TextView) dialog.findViewById(R.id.label_serial);
			StringBuffer serial = new StringBuffer();
			int cc;
			try {
				// Reads the serial file one byte per char; a missing file leaves the label empty.
				FileInputStream fis = openFileInput(LICENSE_FILENAME);
				while ((cc = fis.read()) != -1) {
					serial.append((char) cc);
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			labelSeriel.setText(serial.toString());
			ArrayList<TextView> textViews = new ArrayList<TextView>();
			ViewGroup links = (ViewGroup) dialog.findViewById(R.id.links);
			// Each child of the links group must be a TextView; the links are restyled without
			// underlines.
			for (int i=0; i < links.getChildCount(); i++) {
				textViews.add((TextView) links.getChildAt(i));
				reprocessLinkTextView(((TextView) links.getChildAt(i)), false);
			}
			
			break;


		case DIALOG_CONFIRM_TO_SAVE_BEFORE_RELAUNCH:
			
			// Yes saves through doSaveAction with saveCallback in the extras; No runs saveCallback
			// at once and relaunches without saving; Cancel only closes the dialog.
			final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {
					if (which == DialogInterface.BUTTON_POSITIVE) {
						Extras extras = new Extras();
						extras.put("thinkdroid.action.savecallback",
									saveCallback);
						
						doSaveAction(extras);
					} else if (which == DialogInterface.BUTTON_NEUTRAL) {
						saveCallback.run();
					}
				}
			};

			AlertDialog.Builder builder = new AlertDialog.Builder(this);

			builder.setTitle(R.string.exit);
			builder.setMessage(getString(R.string.msg_ask_to_save));
			builder.setPositiveButton(R.string.yes, listener);
			builder.setNeutralButton(R.string.no, listener);
			builder.setNegativeButton(R.string.cancel, null);

			dialog = builder.create();

			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}
	
	/**
	 * Cleanup runs only when finishing, not on configuration-driven destruction. An instance that
	 * did not call finish itself and was finished as a victim or launched from background as task
	 * root only records sShouldFinish; any other finishing instance schedules process exit through
	 * suicideLater.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (isFinishing()) {
			onBeforeDestroy();
			if (mTts != null) {
				mTts.stop();
				mTts.shutdown();
			}
			unregisterInstance();
			
			boolean isLaunchedByOSP = wasLaunchedByOSP();
			
			if (!mIsKiller && (mIsVictim || isLaunchedByOSP)) {
				sShouldFinish = isLaunchedByOSP;
				
			} else {
				
				suicideLater(getHandler(), null );
			}
			
			mDocumentContext = null;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode  , event);
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		
		return super.onKeyUp(keyCode, event);
	}
	

    /**
     * An unmount finishes the activity quietly, but only while its window is active.
     */
    protected void onMediaActionPerformed(String action) {
    	if(Intent.ACTION_MEDIA_UNMOUNTED.equals(action) && getWindow().isActive()) {
    		finishQuietly();
    	} 
	}
	
	/**
	 * A new intent always replaces this instance through ActivityRelauncher; with unsaved changes
	 * the relaunch waits for the confirm-to-save dialog through saveCallback.
	 */
	@Override
	protected void onNewIntent(final Intent intent) {
		super.onNewIntent(intent);

		DocumentContext context = getDocumentContext();
		if (context != null && context.isModified()) {
			saveCallback = new Runnable() {

				public void run() {
					onBeforeDestroy();
					finishQuietly();
					requestRelaunch(intent);
				}
			};

			showDialog(DIALOG_CONFIRM_TO_SAVE_BEFORE_RELAUNCH);

		} else {
			onBeforeDestroy();
			finishQuietly();
			requestRelaunch(intent);
		}
	}
	
	/**
	 * For DRM files the clipboard is overwritten with a single space. A finishing instance with a
	 * new document deletes its temp file, or schedules deletion at VM exit if that fails. The
	 * broadcaster registered in onResume is unregistered here.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		
		if (isDRMFile()) {
			ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			if(cm != null){
				cm.setText(" ");
			}
		}
		
		
		if (isFinishing() && mDocumentContext != null && mDocumentContext.isNewFile()) {
			String tempPath = mDocumentContext.getFilePath();
			if (tempPath != null) {
				File temp = new File(tempPath);
				if(!temp.delete()) {
					temp.deleteOnExit();
				}
			}
		}
		

		FilePathBroadcaster.unregistBroadcast(this, this);
	}
	
	/**
	 * Skipped entirely after an error in onCreate. The intent is rewritten to a local file before
	 * initializeActionMap and initializeUI run, and a failed copy returns before the UI is built.
	 */
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		
		if( ! isErrorOccured()){
			
			mMediaActionReceiver = new MediaActionReceiver(this);
			registerReceiver(mMediaActionReceiver, MediaActionReceiver.getIntentFilter());

			config = new Configuration(getResources().getConfiguration());
            // Dims or hides each timeout view when none has focus; if one has focus it waits
            // another full timeout instead.
            mTimeOutScheduler = new Runnable() {
    			public void run() {
    				
    				boolean isFocused = false;			
    				for(int i=0; i < mTimeOutViews.size(); i++){
    					if(mTimeOutViews.get(i).hasFocus()){
    						isFocused = true;
    						break;
    					}
    				}
    				
    				if(isFocused == false){

 						for(int i=0; i < mTimeOutViews.size(); i++){
 							View view = mTimeOutViews.get(i);
 							if(view instanceof DimmedTimeOutView){
 								((DimmedTimeOutView) view).toDimmed();
 							}else{
 								view.setVisibility(View.GONE);
 							}
 						}
 						
    				}else{
    					restartTimeOut();
    				}
    			}
            };
            
            try {
    			storeDataToFileIfNecessary();
    		} catch( IOException e ) {
    			e.printStackTrace();
    			
    			if (FileUtils.hasContextWriteExternalPermission(this)) 
    			{
    				showError("msg_insert_sdcard");
    			}
    				
    			return;
    		}
            
    		
        	initializeActionMap();
    	    
    	    initializeUI();
    	    
    	    IActionbarManager actionbarManager = getActionbarManager();
    	    if (actionbarManager != null) {
    	    	actionbarManager.setActionbarTitleVisibility(mOrientation);
    	    }
		}
	}
	
	/**
	 * Reloads the configuration before the subclass applies preferences.
	 */
	public void onPreferencesChanged() {
		TFConfiguration.update(this);
		updateWithPreferences();
	}
	
	/**
	 * The broadcaster is registered even after an error, matching the unconditional unregister in
	 * onPause. Activation needs no step and passes here. The license check moves to waiting, so
	 * later resumes do not start it again while it is pending; load follows on a later resume once
	 * it has passed.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		
		
		FilePathBroadcaster.registBroadcast(this, this);
		
		if(isErrorOccured() == true){
			return ;
		}
		
		
		
		if(mActivationStatus == ACTIVATION_NEEDED){
			mActivationStatus = ACTIVATION_PASSED;
		}

		if (mLicenseCheckStatus == LICENSE_CHECK_NEEDED) {

			mLicenseCheckStatus = LICENSE_CHECK_WAITING;
			Intent confirmation = IntentUtils.createForLicenseVerification();
			startActivityForResult(confirmation, REQUEST_LICENSE_CHECK);
			
			return ;
		}

		if (mIsLoadStarted == false && mActivationStatus == ACTIVATION_PASSED
				&& mLicenseCheckStatus == LICENSE_CHECK_PASSED) {
			mIsLoadStarted = true;
			
			load();
		}
	}
	
	protected void onScreenSizeChanged() {
	}
	
	/**
	 * The media receiver from onPostCreate is unregistered only when finishing; if onPostCreate
	 * skipped it, the null check avoids the call.
	 */
	@Override
	protected void onStop(){
		super.onStop();
		
        InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		View focus = getCurrentFocus();
		
		if (im != null && focus != null && im.isActive(focus)) {
			im.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}

        if(isFinishing() == true && mMediaActionReceiver != null) {
        	unregisterReceiver(mMediaActionReceiver);
        }
	}
	
    public boolean removeTimeOutView(View view){
    	return mTimeOutViews.remove(view);
    }
	
    /**
     * Sets RESULT_OK with the file_list_refresh extra for the activity that started this one.
     */
    public void requestFileListRefresh(){       
                    
    	Intent result = new Intent();
    	result.putExtra("file_list_refresh", true);
            
    	setResult(RESULT_OK, result);
    }
	
	/**
	 * Returns false and logs when no relauncher activity can be started.
	 */
	protected boolean requestRelaunch(android.content.Intent intent) {
		try {
			
			Intent relauncherIntent = ActivityRelauncher.createRelauncher(this, intent);
			startActivity(relauncherIntent);
			return true;
			
		} catch (ActivityNotFoundException e) {
			
			Log.w("Thinkdroid", ActivityRelauncher.class.getSimpleName() + " not found", e);
			return false;
		}
	}
    
    /**
     * Does nothing when no views are registered. Otherwise clears dimmed views and replaces any
     * pending timeout with one due after the zoom-controls timeout. Needs mTimeOutScheduler, which
     * onPostCreate creates.
     */
    public void restartTimeOut(){
    	if(mTimeOutViews.size() > 0){

 			for(View view : mTimeOutViews){
 				
				if(view instanceof DimmedTimeOutView){
					((DimmedTimeOutView) view).toClear();
				}
 			}
			
			getHandler().removeCallbacks(mTimeOutScheduler);
			getHandler().postDelayed(mTimeOutScheduler, ViewConfiguration.getZoomControlsTimeout());
    	}
	}
	
	public void setActivationStatus(int status) {
		mActivationStatus = status;
	}
	
	public void setContainerView(View view) {
		mContainerView = view;
	}
	
    public void setDocumentContext(DocumentContext documentContext) {
    	mDocumentContext = documentContext;
    }
	
	public void setKeyHandler(KeyHandler keyHandler) {
		mKeyHandler = keyHandler;
	}
	
	public void setLicenseCheckStatus(int status) {
		mLicenseCheckStatus = status;
	}
	
	protected void setOnUtteranceCompletedListenerToTts(TextToSpeech tts) {
		if (tts != null) {
			tts.setOnUtteranceCompletedListener(new UtteranceCompletedListener());
		}
	}
	
	public void showAboutDialog() {
		showDialog(DIALOG_ABOUT);
	}
	
	/**
	 * Marks the error so onPostCreate and onResume skip their work, and the error screen's result
	 * finishes the activity. Without an error activity the message is only toasted and the
	 * activity stays.
	 */
	public void showError(String key) {
		String title = ResourceUtils.getString(this,
				"msg_app_name");
		String msg = ResourceUtils.getString(this, key);
		Intent intent = IntentUtils.createForErrorDialog(title, msg, null, this);
		mErrorOccured = true;
		try {
			startActivityForResult(intent, REQUEST_ERROR_ACTIVITY);
		} catch (ActivityNotFoundException error) {
			showToastMessage(msg, 0, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}
	}
	
	/**
	 * Unlike showError, this does not mark an error.
	 */
	public void showErrorMessage(String title, String message, Throwable t, Context context) {
		Intent intent = IntentUtils.createForErrorDialog(title, message, t, context);
		try {
			startActivityForResult(intent, REQUEST_ERROR_ACTIVITY);
			
		} catch(final ActivityNotFoundException error) {
			
			showToastMessage(message);
		}
	}

	/**
	 * Marks the error and shows the dialog on the UI thread. With banAction only OK, which
	 * finishes, is offered; otherwise Continue only dismisses and Close finishes.
	 */
	public void showOutOfMemoryError(String title, final boolean banAction) {
		String message = null;
		if(banAction){
			message = getString(R.string.msg_not_enough_memory) ;
		} else{
			message = getString(R.string.oom_error_msg) ;
		}
		
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(message);
		builder.setTitle(title);
		markErrorOccured();
		
		Runnable r = new Runnable() {
			@Override
			public void run() {
				AlertDialog dialog = builder.create();
				DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialogInterface, int which) {
						TFActivity.this.finish();					
					}
					
				};
				
				if(banAction){
					dialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.ok) , listener);
				} else{
					dialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.oom_error_continue_label) , (DialogInterface.OnClickListener)null);
					dialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.oom_error_close_label) , listener);
				}
				
				dialog.show();
			}
		};
		
		runOnUiThread(r);
	}
	
	public void showToastMessage(String message) {
		showToastMessage(message, 0, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
	}
	
	public void showToastMessage(String message, int gravity) {
		showToastMessage(message, 0, gravity);
	}
	
	/**
	 * Offsets move the toast away from the edge it is anchored to: 40 dip down when gravity
	 * includes TOP, 5 dip sideways for LEFT or RIGHT. The default BOTTOM | CENTER_HORIZONTAL gets
	 * no offset, and duration 0 equals Toast.LENGTH_SHORT.
	 */
	public void showToastMessage(String message, int duration, int gravity) {
		int yOffset = 0;
		if ((gravity & Gravity.TOP) == Gravity.TOP) {
			yOffset = (int) Dip.dip2px(40);
		}

		int xOffset = 0;
		if ((gravity & Gravity.LEFT) == Gravity.LEFT || (gravity & Gravity.RIGHT) == Gravity.RIGHT) {
			xOffset = (int) Dip.dip2px(5);
		}

		showToastMessage(message, duration, gravity, xOffset, yOffset);
	}
	
	public void showToastMessage(String message, int duration, int gravity,
			int xOffset, int yOffset) {

		showToast(message, duration, gravity, xOffset, yOffset);
	}
	
	protected void speak(String text) {
		speak(text, false);
	}
	
	/**
	 * Creates the engine lazily and speaks the first text from onInit once it succeeds. Later
	 * calls speak only if that init succeeded, and calls with connectToTextToSpeech false do
	 * nothing.
	 */
	public void speak(final String text, boolean connectToTextToSpeech) {
		if (connectToTextToSpeech) {
			if (mTts == null) {
				mTts = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
					public void onInit(int status) {
						if (status == TextToSpeech.SUCCESS) {
							mIsTtsAvailable = true;
							speakImpl(text);
						}
					}
				});
			} else if (mIsTtsAvailable) {
				speakImpl(text);
			}
		}
	}
	
	protected void updateWithPreferences() {
	}
	
	public void usingParentWindowFeature(boolean userWindowFeature) {
		this.usingWindowFeature = userWindowFeature;
	}
	
	
	/**
	 * Draws a link without underline; after a click the next redraw paints a highlight background
	 * and posts a message that clears the click flag, so later redraws drop the highlight.
	 */
	private final class URLSpanNoUnderline extends URLSpan {

		boolean isClick = false;
		
		public URLSpanNoUnderline(String url) {
			super(url);
			
		}

		@Override
		public void onClick(View widget) {
			super.onClick(widget);
			isClick = true;
			widget.postInvalidate();
		}
		
		@Override
		public void updateDrawState(TextPaint ds) {
			super.updateDrawState(ds);
			ds.setUnderlineText(false);
			if (isClick) {
				ds.bgColor = ds.bgColor = Color.parseColor("#2fa4cf");
				mHandler.sendEmptyMessage(0);
			} else {
				ds.bgColor = 0;
			}
		}
		
		/**
		 * Created on the thread that builds the span, so the reset runs on that thread's looper.
		 */
		Handler mHandler = new Handler() {
			public void handleMessage(Message msg) {
				isClick = false;
			}
		};
	}
	
	private final class URLSpanUnderline extends URLSpan{

		public URLSpanUnderline(String url) {
			super(url);
		
		}
		
		@Override
		public void onClick(View widget) {
			super.onClick(widget);
			widget.postInvalidate();
		}
		
		@Override
		public void updateDrawState(TextPaint ds) {		
			super.updateDrawState(ds);
			ds.setUnderlineText(true);
		}
	}
	
	/**
	 * Registered by setOnUtteranceCompletedListenerToTts before each utterance.
	 */
	private final class UtteranceCompletedListener
		implements TextToSpeech.OnUtteranceCompletedListener
	{	
		public void onUtteranceCompleted(String utteranceId) {
			mIsSpeaking = false;
		}		
	}

    /** Whether the window is shown full screen (the subclasses' setFullScreenMode sets the flag). */
    public boolean isFullScreenMode() {
        return (getWindow().getAttributes().flags & android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    /**
     * Does nothing here; subclasses that support full screen override it.
     */
    public void setFullScreenMode(boolean mode) {
    }

    /**
     * Flips the mode based on the window's current FULLSCREEN flag.
     */
    public void toggleFullScreenMode() {
        setFullScreenMode(!isFullScreenMode());
    }
}

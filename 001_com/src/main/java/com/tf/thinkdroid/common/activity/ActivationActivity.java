/*
 * Asks the user to activate now or later and shows the outcome. Activate now starts an Activater
 * thread, which calls startActivation and finishActivation from its own thread; both hop to the UI
 * thread through handler, first showing the progress dialog and later, after dismissing it, the
 * result dialog whose id is the result code. The OK dialog finishes with RESULT_OK, while the
 * later button and the back key finish with RESULT_OK plus an "activate_later" extra. Cancelling
 * the progress dialog interrupts the thread.
 */
package com.tf.thinkdroid.common.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.tf.thinkdroid.common.R;
import com.tf.thinkdroid.common.widget.TFProgressDialog;
import com.tf.thinkdroid.manager.ManagerEnvironment;
import com.tf.thinkdroid.manager.ManagerPreferences;
import com.tf.thinkdroid.manager.MessageHandler;

public class ActivationActivity extends Activity implements View.OnClickListener {
    /**
     * Result codes double as dialog ids in showDialog and onCreateDialog, so they must stay
     * distinct from DLG_ID_ACTIVATING.
     */
    public static final int ACTIVATION_RESULT_OK = 0;
    static final int ACTIVATION_RESULT_FAILED_NETWORK_ERROR = 1;
    static final int ACTIVATION_RESULT_FAILED_INVALID_HARDWARE = 2;
    static final int ACTIVATION_RESULT_FAILED_SERVER_ERROR = 3;
    private static final int DLG_ID_ACTIVATING = 4;

    /**
     * Created while the activity is constructed on the UI thread, so runnables posted by the
     * worker thread run there.
     */
    private Handler handler = new Handler();
    protected MessageHandler msgHandler;
    private View mTitle;

    /**
     * The most recent worker, kept so that cancelling the progress dialog can interrupt it.
     */
    private Activater activater;
    
    /**
     * True from onStart or onResume until onPause, onStop or onDestroy.
     */
    private boolean isForeground;
    
    public ActivationActivity() {
        super();
    }
    
    /**
     * When the activity is hosted in a parent activity, window flags go on the parent's window,
     * which is the one on screen.
     */
    private Window getRealWindow() {
        Activity activity = getParent();
        return (activity != null) ? (activity.getWindow()) : (getWindow());
    }
    
    /**
     * Checks for the file that Activater writes after a successful registration.
     */
    public static boolean isLicenseFileExist(Context context){
        return context.getFileStreamPath("license").exists();
    }
    
    /**
     * @param mode
     */
    private void setTitleVisibility(int mode) {
        // Does nothing while mTitle is null.
        if (mTitle != null) {
            mTitle.setVisibility(mode);
        }
    }

    /**
     * Called from the worker thread, so both steps are posted to the UI thread; the dismissal is
     * queued first and the result dialog follows 500 ms later.
     */
    final void finishActivation(final int result) {
        if (isFinishing()) {
            return;
        }
        
        handler.post(new Runnable() {
            public final void run() {
                try {
                    dismissDialog(DLG_ID_ACTIVATING);
                }
                // dismissDialog throws an IAE if the dialog has not been shown yet.
                catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        });
        handler.postDelayed(new Runnable() {  
            public final void run() {
                // Checked again because the activity may have begun finishing during the delay.
                if (isFinishing()) {
                    return;
                }
                // The result code serves as the dialog id, which onCreateDialog turns into the
                // matching dialog.
                showDialog(result);
            }
        }, 500L);
    }

    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.activate_now) {
            // Each tap starts a new thread, and only the latest one is kept for cancellation.
            activater = new Activater(this);
            activater.start();
        } else if (id == R.id.activate_later) {
            // Puts the extra on the launching intent and returns that intent as the result data.
            setResult(RESULT_OK, getIntent().putExtra("activate_later", true));
            finish();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Log.i(getPackageName(), "ManagerActivity onConfigurationChanged");
        super.onConfigurationChanged(newConfig);
        
        Configuration oldConfig = ManagerEnvironment.getConfiguration();
        
        // Bits for the fields that differ between the configuration stored by ManagerEnvironment
        // and the new one.
        final int configDiffs = newConfig.diff(oldConfig);
        
        // Locale 이 바뀌었으면 Resource 에 반영
        if ((configDiffs & ActivityInfo.CONFIG_LOCALE) == ActivityInfo.CONFIG_LOCALE) {
            
            // The new configuration takes the stored locale before resources are updated, so
            // resources stay on the locale from ManagerEnvironment rather than the system's new
            // one.
            newConfig.locale = oldConfig.locale; 
            
            Resources res = getResources();
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
    }

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Apply full screen if need
        boolean isFullScreen = ManagerPreferences.getInstance(this).isFullScreenMode();
        // The full-screen preference decides both the window flag and the title visibility.
        if (isFullScreen) {
            getRealWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setTitleVisibility(View.GONE);
        } else {
            getRealWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setTitleVisibility(View.VISIBLE);
        }
        ManagerPreferences.getInstance(this).setFullScreenMode(isFullScreen);
        
        isForeground = false;
        
        msgHandler = new MessageHandler(this);

        setContentView(R.layout.activation);
        
        // The title is settled before the description is formatted, because that text embeds
        // getTitle(); a recreated activity with no saved title falls back to app_name.
        if (savedInstanceState != null) {
            CharSequence text = savedInstanceState.getCharSequence("title");
            if (text != null) {
                setTitle(text);
            } else {
                setTitle(R.string.app_name);
            }
        } else {
            // set title
            Intent intent = getIntent();
            if (intent != null) {
                final String title = intent.getStringExtra("title");
                if (title != null) {
                    setTitle(title);
                }
            }
        }
        // set desc
        ((TextView) findViewById(R.id.activate_desc)).setText(
                String.format(getString(R.string.activate_desc),
                        getString(R.string.activate_now), getTitle()));

        // set button
        ((Button) findViewById(R.id.activate_now)).setOnClickListener(this);
        ((Button) findViewById(R.id.activate_later)).setOnClickListener(this);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dlg = null;
        AlertDialog.Builder dlgBuilder = null;
        switch (id) {
        // Success: the close button sets RESULT_OK and finishes the activity.
        case ACTIVATION_RESULT_OK:
            dlgBuilder = new AlertDialog.Builder(ActivationActivity.this)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setTitle(getTitle())
                    .setMessage(R.string.activate_result_ok)
                    .setPositiveButton(R.string.close,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                ActivationActivity.this.setResult(RESULT_OK);
                                ActivationActivity.this.finish();
                            }
                        });
            break;
        // Failure dialogs only close, which leaves the screen open so the user can try again.
        case ACTIVATION_RESULT_FAILED_SERVER_ERROR:
            dlgBuilder = new AlertDialog.Builder(ActivationActivity.this)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setTitle(getTitle())
                    .setMessage(R.string.activate_result_failed_server_error)
                    .setPositiveButton(R.string.close, null);
            break;
        case ACTIVATION_RESULT_FAILED_NETWORK_ERROR:
            dlgBuilder = new AlertDialog.Builder(ActivationActivity.this)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setTitle(getTitle())
                    .setMessage(R.string.activate_result_failed_network_error)
                    .setPositiveButton(R.string.close, null);
            break;
        case ACTIVATION_RESULT_FAILED_INVALID_HARDWARE:
            // The message is formatted with the app name.
            dlgBuilder = new AlertDialog.Builder(ActivationActivity.this)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setTitle(getTitle())
                    .setMessage(String.format(
                            getString(R.string.activate_result_failed_invalid_hardware),
                            getString(R.string.app_name)))
                    .setPositiveButton(R.string.close, null);
            break;
        case DLG_ID_ACTIVATING:
            TFProgressDialog progressDialog = new TFProgressDialog(this);
            // Cancelling interrupts a running worker, whose isInterrupted checks then stop it
            // without a result dialog.
            progressDialog.setOnCancelListener(new Dialog.OnCancelListener() {
                public final void onCancel(DialogInterface dialog) {
                    if (activater != null && activater.isAlive()) {
                        activater.interrupt();
                    }
                }
            });
            progressDialog.setMessage(getText(R.string.msg_processing));
            // Returned directly, without going through dlgBuilder.
            return progressDialog;
        }
        // An unknown id leaves dlgBuilder null, so null is returned.
        if (dlgBuilder != null) {
            dlg = dlgBuilder.create();
        }
        return dlg;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isForeground = false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK: {
            // 미리 결과를 설정해 놓는다.
            setResult(RESULT_OK, getIntent().putExtra("activate_later", true));
        }
        }
        // Default key handling, which for back finishes the activity, then returns the result that
        // was set above.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        
        isForeground = false;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        super.onResume();
        
        isForeground = true;
    }

    /** Override for storing title. */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putCharSequence("title", getTitle());
    }

    @Override
    protected void onStart() {
        super.onStart();
        
        isForeground = true;
    }
    
    @Override
    protected void onStop() {
        super.onStop();
        
        isForeground = false;
        // Any toast shown through the message handler is hidden when the screen stops.
        msgHandler.hideToast();
    }

    /**
     * Adds the view to the main view container.
     * 
     * @see android.app.Activity#setContentView(android.view.View)
     */
    @Override
    public void setContentView(View view) {
        // findViewById finds main_view only in a layout that is already set, so this must follow
        // setContentView with a layout that holds main_view.
        ViewGroup contentView = (ViewGroup)findViewById(R.id.main_view);
        contentView.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Called by the worker thread as it starts; the progress dialog is shown on the UI thread.
     */
    final void startActivation() {
        if (isFinishing()) {
            return;
        }
        
        handler.post(new Runnable() {
            public final void run() {
                // Checked again on the UI thread, since the activity may start finishing before
                // the runnable runs.
                if (isFinishing()) {
                    return;
                }
                showDialog(DLG_ID_ACTIVATING);
            }
        });
    }
}

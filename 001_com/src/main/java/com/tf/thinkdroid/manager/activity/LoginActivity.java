/*
 * Shows a login form whose id, password and remember flag are prefilled from preferences stored
 * under the "tag" intent extra, and sends the entered credentials to the "webtop" online service.
 * The activity registers itself as that service's login listener. Its callbacks show progress
 * dialog 1, toast an error and dismiss the dialog, or save the credentials and finish with
 * RESULT_OK. The whole view is rebuilt on every resume and configuration change. onTouch records
 * which field the user last touched, so initLoginView can carry text, cursor and focus over into
 * the freshly inflated fields.
 */
package com.tf.thinkdroid.manager.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tf.common.net.login.LoginEvent;
import com.tf.thinkdroid.common.widget.TFProgressDialog;
import com.tf.thinkdroid.manager.ManagerEnvironment;
import com.tf.thinkdroid.manager.ManagerPreferences;
import com.tf.thinkdroid.manager.R;
import com.tf.thinkdroid.manager.action.online.LoginAction;
import com.tf.thinkdroid.manager.online.OnlineService;

/**
 * An activity of Login window.
 * 
 */
public class LoginActivity extends Activity
    implements OnClickListener, OnTouchListener, LoginAction.LoginListener {

  private TextView idTextView;
  /**
   * Key under which credentials and the remember flag are read and written; reloaded from the
   * intent on each rebuild.
   */
  private String tag;
  private TextView pwTextView;
  private CheckBox rememberCheck;
  private LayoutInflater inflater;
  private View loginView;
  /**
   * Field last touched, set by onTouch; stays null until the first touch, which selects the
   * default focus path in initLoginView.
   */
  private View currentFocusTextView;
  private View currentUnFocusTextView;

  private MessageHandler handler;
  
  /**
   * A Handler built without a Looper attaches to the constructing thread, so toasts and posted
   * dialog runnables run on that thread in posting order.
   */
  public LoginActivity() { 
    handler = new MessageHandler();
  }
  
  /**
   * Inflates a new login layout and makes it the content view, replacing any previous one; needs
   * inflater from onCreate and runs from both onResume and onConfigurationChanged.
   */
  private void initLoginView() {
    
    ManagerPreferences mPrefs = ManagerPreferences.getInstance(this);
    int isRemember = 0;

    this.tag = this.getIntent().getStringExtra("tag");
    loginView = inflater.inflate(R.layout.login, null);
    loginView.findViewById(R.id.bottomlayout).setPadding(0, 0, 0, 20);
    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) (loginView.findViewById(R.id.outerLayout)).getLayoutParams();
    lp.topMargin = 0;
    loginView.setLayoutParams(lp);

    idTextView = (TextView) loginView.findViewById(R.id.id);
    idTextView.setOnTouchListener(this);
    idTextView.setText(mPrefs.getId(tag));

    pwTextView = (TextView) loginView.findViewById(R.id.password);
    pwTextView.setOnTouchListener(this);
    pwTextView.setText(mPrefs.getPasswd(tag));

    rememberCheck = (CheckBox) loginView.findViewById(R.id.remember);
    rememberCheck.setHintTextColor(Color.GRAY);
    isRemember = mPrefs.isRemember(tag) ? 1 : 0;
    rememberCheck.setChecked(isRemember == 1);

    Button login = (Button) loginView.findViewById(R.id.login);
    login.setOnClickListener(this);

    Button signin = (Button) loginView.findViewById(R.id.banner_signin);
    signin.setOnClickListener(this);

    Button beginner = (Button) loginView.findViewById(R.id.banner_beginner);
    beginner.setOnClickListener(this);

    // set the login logo for webtop service
    String serviceTag = tag;
    ImageView bannerImage = (ImageView) loginView.findViewById(R.id.login_logo);
    bannerImage.setVisibility(View.GONE);

    // The logo is shown only in landscape and hidden otherwise; the "webtop" tag swaps in its own
    // image, other tags keep the layout's image.
    int device_orientation = Resources.getSystem().getConfiguration().orientation;
    if (device_orientation == Configuration.ORIENTATION_LANDSCAPE) {
      bannerImage.setVisibility(View.VISIBLE);
      if (serviceTag.equals("webtop")) {
        bannerImage.setImageResource(R.drawable.tfonline_login_logo);
      }
    }

    // setContentView
    setContentView(loginView);

    // Nothing touched yet: focus the id field with the cursor after any stored text, e.g. a stored
    // id "abc" puts the cursor at 3.
    if (this.currentFocusTextView == null) {
      this.idTextView.requestFocus();
      ((android.widget.EditText) this.idTextView).setSelection(this.idTextView.getText().length());
    } else {
      try {
        // The remembered views belong to the previous layout, so the matching field in the new
        // layout is found by the same view id.
        final EditText currentFocusText = (EditText)this.findViewById(this.currentFocusTextView
            .getId());
        if (currentFocusText != null) {
          // Focus and keyboard are posted so they run after the new content view has been
          // attached.
          currentFocusText.post(new Runnable() {
            public final void run() {
              currentFocusText.requestFocus();
              InputMethodManager imm = (InputMethodManager)getSystemService(Service.INPUT_METHOD_SERVICE);
              imm.showSoftInput(currentFocusText, 0);
            }
          });
        }
        if (((TextView)this.currentFocusTextView).getText() != null) {
          currentFocusText.setText(((TextView)this.currentFocusTextView).getText().toString());
          currentFocusText.setSelection(((TextView)this.currentFocusTextView).getSelectionStart());
          // References are switched to the new views so the next rebuild copies from them instead
          // of the discarded layout.
          this.currentFocusTextView = currentFocusText;
        } else {
          currentFocusText.setSelection(0);
        }
        // The other field gets its text back but keeps its default cursor.
        if (((TextView)this.currentUnFocusTextView).getText() != null) {
          EditText currentUnFocusText = (EditText)this.findViewById(this.currentUnFocusTextView
              .getId());
          currentUnFocusText.setText(((TextView)this.currentUnFocusTextView).getText().toString());
          this.currentUnFocusTextView = currentUnFocusText;
        }
      } catch (Exception e) {
        // Restoring the previous input failed; start over with empty fields.
        this.idTextView.setText("");
        ((EditText) this.idTextView).setSelection(0);
        this.currentFocusTextView = this.idTextView;
        this.pwTextView.setText("");
        ((EditText) this.pwTextView).setSelection(0);
      }
    }

  }

   /**
  * Update app resource setting from new configuration.
  * 
  * @param config
  */
  private void updateConfiguration(Configuration config) {
    // Applies the given configuration to this app's resources with the current display metrics, so
    // later string and layout lookups use it.
    Resources res = getResources();
    DisplayMetrics d = res.getDisplayMetrics();
    res.updateConfiguration(config, d);
  }


  /** {@inheritDoc}
   */
  public final void loginFailed(LoginEvent e) {
    // errorCode 3 maps to invalid login info, 1 to connection refused; any other code, or none,
    // gives the generic failure message. The attribute must be an Integer for the cast.
    int msg = -1;
    Object errorCode = e.getAttribute("errorCode");
    if (errorCode != null) {
      switch ((Integer) errorCode) {
        case 3:
          msg = R.string.msg_invalid_logininfo;
          break;
        case 1:
          msg = R.string.msg_connection_refused;
          break;
        default:
          msg = R.string.msg_login_failed;
          break;
      }
    } else {
      msg = R.string.msg_login_failed;
    }
    
    if (msg != -1) {
      handler.showToast(msg);
    }

    // Dismissal is posted after the toast message, so both run on the handler thread in that
    // order.
    handler.post(new Runnable() {
      public final void run() {
        dismissDialog(1);
      }
    });
  }

  /**
   * {@inheritDoc}
   */
  public final void loginFinished() {

    handler.post(new Runnable() {
      public final void run() {
        dismissDialog(1);
      }
    });
    // The remember flag is stored first; when unchecked, id and password are overwritten with
    // empty strings, so the next login screen for this tag starts blank.
    ManagerPreferences mPrefs = ManagerPreferences.getInstance(this);
    boolean checked = this.rememberCheck.isChecked();
    mPrefs.setRemember(this.tag, checked);
    if (checked) {
      String id = this.idTextView.getText().toString();
      String passwd = pwTextView.getText().toString();

      mPrefs.setId(this.tag, id);
      mPrefs.setPasswd(this.tag, passwd);
    } else {
      mPrefs.setId(this.tag, "");
      mPrefs.setPasswd(this.tag, "");

    }

    // Returns the starting intent's extras, including "tag", to the caller.
    Intent intent = new Intent();
    intent.putExtras(this.getIntent());
    setResult(Activity.RESULT_OK, intent);
    finish();
  }

  /**
   * {@inheritDoc}
   */
  public final void loginStarted() {

    handler.post(new Runnable() {
      public final void run() {
        // Dialog 1 is the progress dialog built in onCreateDialog.
        showDialog(1);
      }
    });
  }

  /** {@inheritDoc}
   */
  public final void logoutFailed() { }

  /** {@inheritDoc}
   */
  public final void logoutFinished(LoginEvent e) { }

  /** {@inheritDoc}
   */
  public final void logoutStarted() { }

  /** {@inheritDoc}
   */
  public void onClick(View v) {
    // Sign-up and beginner buttons open URLs from string resources. Any other clicked view is
    // treated as the login button: it checks the id first, then the password, toasts the first
    // empty one and logs in only when both are filled. The "webtop" service is used whatever the
    // tag is.
    final String id = this.idTextView.getText().toString();

    if (v.getId() == R.id.banner_signin) {
      Intent intent = new Intent(Intent.ACTION_VIEW);
      intent.setData(Uri.parse(this.getResources().getString(R.string.manager_online_banner_signup_url)));
      startActivity(intent);
    } else if (v.getId() == R.id.banner_beginner) {
      Intent intent = new Intent(Intent.ACTION_VIEW);
      intent.setData(Uri.parse(this.getResources().getString(R.string.manager_online_banner_beginners_url)));
      startActivity(intent);
    } else {
      if (id == null || id.equals("")) {
        handler.showToast(R.string.msg_enter_username);
      } else {
        final String passwd = this.pwTextView.getText().toString();
        if (passwd == null || passwd.equals("")) {
          handler.showToast(R.string.msg_enter_passwd);
        } else {
          OnlineService oService = OnlineService.getService("webtop");
          oService.setLoginListener(this);
          oService.login(id, passwd);
        }
      }
    }
  }

  /**
   * On configuration changed
   */
  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);

    // When only the locale differs from the app's configured one, a copy of the new configuration
    // gets the app's locale back, so a system locale change does not switch this screen's
    // language.
    Configuration systemConfig = ManagerEnvironment.getConfiguration();
    if ((newConfig.diff(systemConfig) & ActivityInfo.CONFIG_LOCALE) == 
        ActivityInfo.CONFIG_LOCALE) {
      // Update the locale configuration to that of current application's.
      Configuration newLocale = new Configuration(newConfig);
      newLocale.locale = systemConfig.locale;
      updateConfiguration(newLocale);
    }

    int or = newConfig.orientation;

    // Rebuild so the layout matches the new orientation; restored focus comes from
    // currentFocusTextView.
    initLoginView();
    loginView.requestFocus();
  }

  /**
   * Called when the activity is first created. 
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // inflater must be set here because onResume calls initLoginView right after.
    this.inflater = LayoutInflater.from(this);
  }

  /**
   * Create progress dialog.
   */
  @Override
  protected Dialog onCreateDialog(int id) {
    // Dialog 1 is a progress dialog; cancelling it cancels the service's pending login or logout.
    // Other ids fall back to the platform default.
    Dialog dialog = null;
    
    switch (id) {
      case 1:
        TFProgressDialog pd = new TFProgressDialog(this);
        dialog = pd;
        pd.setMessage(getString(R.string.msg_processing));
        pd.setOnCancelListener(new OnCancelListener() {
          public void onCancel(DialogInterface dialog) {
            OnlineService oService = OnlineService.getService("webtop");
            oService.cancelLogInOut();
          }
        });
        break;
      default:
        dialog = super.onCreateDialog(id);
        break;
    }
    return dialog;
  }

  /**
   * On destroy.
   */
  @Override
  protected void onDestroy() {
    OnlineService oService = OnlineService.getService("webtop");
    // Unregisters so the service no longer calls back into a destroyed activity.
    oService.removeLoginListener(this);
    
    super.onDestroy();
  }

  /**
   * On resume.
   */
  @Override
  protected void onResume() {
    super.onResume();
    
    int device_orientation = Resources.getSystem().getConfiguration().orientation;
    
    // Initialize login view.
    initLoginView();
    
    // Update the configuration to this application's
    updateConfiguration(Resources.getSystem().getConfiguration());
    
  }

  /** {@inheritDoc}
   */
  public boolean onTouch(View v, MotionEvent event) {
    // Any view other than the id field counts as the password field. Returning false lets normal
    // touch handling still place focus and the cursor.
    if (v.getId() == this.idTextView.getId()) {
      this.currentFocusTextView = this.idTextView;
      this.currentUnFocusTextView = this.pwTextView;
    } else {
      this.currentFocusTextView = this.pwTextView;
      this.currentUnFocusTextView = this.idTextView;
    }
    return false;
  }

  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);

    if (hasFocus) {
      // Request focus again after a short delay so that the IME is shown.
      idTextView.postDelayed(new Runnable() {
        public final void run() {
          View focusView = getCurrentFocus();
          if (focusView == null) {
            focusView = idTextView;
          }
          focusView.requestFocus();
          InputMethodManager imm = (InputMethodManager)getSystemService(Service.INPUT_METHOD_SERVICE);
          imm.showSoftInput(focusView, 0);
        }
      }, 100);
    }
  }

  /**
   * Handles only message 2. One Toast is kept and reused, so a new message replaces the shown text
   * instead of stacking toasts.
   */
  final class MessageHandler extends Handler {
    private Toast toast;
    
    public final void handleMessage(Message msg) {
      switch (msg.what) {
        case 2: // show toast
          if (toast == null) {
            toast = Toast.makeText(LoginActivity.this, getString(msg.arg1),
                Toast.LENGTH_SHORT);
          } else {
            toast.setText(getString(msg.arg1));
          }
          toast.show();
          break;
      }
      super.handleMessage(msg);
    }

    /**
     * Carries the string resource id in arg1; the text is resolved and shown when the handler
     * processes the message.
     */
    public final void showToast(int resourceId) {
      Message msg = new Message();
      msg.what = 2;
      msg.arg1 = resourceId;
      sendMessage(msg);
    }
  };

}

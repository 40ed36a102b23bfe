/*
 * Activity for the "webtop" online service: it creates the file list view and the action adapter
 * and sets up the login view, the top menu, a quick menu bar and the options menu. onTouch records
 * which login field, id or password, was touched last. When the configuration changes while logged
 * out, onConfigurationChanged uses that record to carry text, cursor and soft input over to the
 * views that exist after updateLoginUI. updateTopMenu switches between a no-selection set of
 * buttons and a selection set, dimming copy and share when the first selected item is a directory.
 * The static TFOnlineFileSystemView cache is cleared on logout and when the activity finishes.
 */
package com.tf.thinkdroid.manager.online.tf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tf.common.net.login.LoginEvent;
import com.tf.thinkdroid.common.util.Updater;
import com.tf.thinkdroid.manager.FileListView;
import com.tf.thinkdroid.manager.R;
import com.tf.thinkdroid.manager.online.OnlineActivity;
import com.tf.thinkdroid.manager.online.OnlineFileActionAdapter;
import com.tf.thinkdroid.manager.online.OnlineService;

public class TFOnlineActivity extends OnlineActivity implements DialogInterface.OnDismissListener, View.OnTouchListener {

    /**
     * The login field not touched last, kept as the partner of currentFocus; onTouch sets both
     * together and onConfigurationChanged copies this field's text into the view now found by the
     * same id.
     */
    protected View currentUnFocusTextView;

    @Override
    protected final FileListView createFileListView() {
        return new TFOnlineFileListView2(this, msgHandler);
    }

    @Override
    protected final OnlineFileActionAdapter createOnlineFileActionAdapter() {
        // The service is looked up by the "webtop" tag from getOnlineTag, and the adapter shares
        // msgHandler with the list view.
        return new TFOnlineFileActionAdapter(this, msgHandler, OnlineService.getService(getOnlineTag()));
    }

    @Override
    protected final String getOnlineTag() {
        return "webtop";
    }

    @Override
    public final void initLoginView() {
        // After the base setup, the id and password fields are each capped at 100 characters, and
        // the two banner buttons are routed to this class's onClick.
        super.initLoginView();
        
        ((EditText) loginView.findViewById(R.id.id)).setFilters(new InputFilter[] { new InputFilter.LengthFilter(100) });
        ((EditText) loginView.findViewById(R.id.password)).setFilters(new InputFilter[] { new InputFilter.LengthFilter(100) });
        
		((Button) loginView.findViewById(R.id.banner_signin)).setOnClickListener(this);
		((Button) loginView.findViewById(R.id.banner_beginner)).setOnClickListener(this);
    }

    @Override
    protected final void initLogo(View loginView2) {
        ImageView logoView = (ImageView) loginView2.findViewById(R.id.login_logo);
        logoView.setImageResource(R.drawable.tfonline_login_logo);
    }
    
    @Override
    protected final void initTopMenu() {
        // new folder
        Button btn = (Button) findViewById(R.id.top_menu_new_folder);
        // Each of the nine buttons is made visible, wired to actionAdapter and undimmed here;
        // updateTopMenu later hides or dims some of them depending on the selection.
        btn.setVisibility(View.VISIBLE);
        btn.setOnClickListener(actionAdapter);
        unDimButton(btn);
        
        // refresh
        btn = (Button) findViewById(R.id.top_menu_refresh);
        btn.setVisibility(View.VISIBLE);
        btn.setOnClickListener(actionAdapter);
        unDimButton(btn);
        
        // sort
        btn = (Button) findViewById(R.id.top_menu_sort);
        btn.setVisibility(View.VISIBLE);
        btn.setOnClickListener(actionAdapter);
        unDimButton(btn);
        
        // download
        btn = (Button) findViewById(R.id.top_menu_download);
        btn.setVisibility(View.VISIBLE);
        btn.setOnClickListener(actionAdapter);
        unDimButton(btn);
        
        // rename
        btn = (Button) findViewById(R.id.top_menu_rename);
        btn.setVisibility(View.VISIBLE);
        btn.setOnClickListener(actionAdapter);
        unDimButton(btn);
        
        // copy
        btn = (Button) findViewById(R.id.top_menu_copy);
        btn.setVisibility(View.VISIBLE);
        btn.setOnClickListener(actionAdapter);
        unDimButton(btn);
        
        // move
        btn = (Button) findViewById(R.id.top_menu_move);
        btn.setVisibility(View.VISIBLE);
        btn.setOnClickListener(actionAdapter);
        unDimButton(btn);
        
        // share
        btn = (Button) findViewById(R.id.top_menu_share);
        btn.setVisibility(View.VISIBLE);
        btn.setOnClickListener(actionAdapter);
        unDimButton(btn);
        
        // delete
        btn = (Button) findViewById(R.id.top_menu_delete);
        btn.setVisibility(View.VISIBLE);
        btn.setOnClickListener(actionAdapter);
        unDimButton(btn);
    }
    
    @Override
    public final void logoutFinished(LoginEvent event) {
        // online cache clear
        if (listView != null) {
            // Skipped when no list view was ever created; clearCache is a static call, so it
            // empties the cache shared by all instances.
            TFOnlineFileSystemView.clearCache();
        }

        super.logoutFinished(event);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored. For request code 8 the returned data and the list's
        // current item go to the adapter's share; any other code does nothing.
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
            case 8:
                ((TFOnlineFileActionAdapter) actionAdapter).share(listView.getCurrentItem(), data);
                break;
            default:
                break;
            }
        }        
    }
    
    @Override
    public void onClick(View view) {
    	// SignIn
    	if (view.getId() == R.id.banner_signin) {
    		// Opens the sign-up URL from the string resources with ACTION_VIEW, so whichever app
    		// handles that URL shows it.
    		Intent signIn = new Intent(Intent.ACTION_VIEW);
    		signIn.setData(Uri.parse(getResources().getString(R.string.manager_online_banner_signup_url)));
    		startActivity(signIn);
    		return;
    	
    	// Beginner's Guide
    	} else if (view.getId() == R.id.banner_beginner) {
    		Intent beginner = new Intent(Intent.ACTION_VIEW);
    		beginner.setData(Uri.parse(getResources().getString(R.string.manager_online_banner_beginners_url)));
    		startActivity(beginner);
    		return;
    		
    	// Home
    	} else if (view.getId() == R.id.quick_menu_home) {
            // Limited to this package; FLAG_ACTIVITY_CLEAR_TOP removes the activities above an
            // existing manager activity in the task instead of stacking a new copy on top.
            Intent intent = new Intent("com.tf.thinkdroid.manager.Manager");
            intent.setPackage(this.getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
    		return;
    		
    	// Help
    	} else if (view.getId() == R.id.quick_menu_help) {
    		Intent help = new Intent(Intent.ACTION_VIEW);
    		help.setData(Uri.parse(getResources().getString(R.string.manager_help_url)));
    		startActivity(help);
    		return;
    	} else {
    	    // Ids not handled above, such as the login button, fall through to OnlineActivity.
    	    super.onClick(view);
    	}
        
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // While logged out, the login UI is rebuilt first; currentFocus and currentUnFocusTextView
        // may still hold the views from before, so text and cursor are copied into the views found
        // now by the same ids.
        if (!onlineService.isLoggedIn()) {
            updateLoginUI();

            // focus
            if (currentFocus == null) {
                // No field touched yet: focus goes to the id field with the cursor at its end,
                // e.g. the text "abc" gives selection 3.
                idTextView.requestFocus();
                ((EditText) idTextView).setSelection(idTextView.getText().length());
            } else {
                try {
                    EditText et = (EditText) findViewById(currentFocus.getId());
                    
                    this.showSoftInput(et);
                    
                    // The text and cursor position move into the view now found under that id, and
                    // currentFocus is pointed at it; with null text the cursor goes to 0.
                    if (((TextView) currentFocus).getText() != null) {
                        et.setText(((TextView) currentFocus).getText().toString());
                        et.setSelection(((TextView) currentFocus).getSelectionStart());
                        currentFocus = et;
                    } else {
                        et.setSelection(0);
                    }
                    
                    // The other field only gets its text back, not focus or a cursor.
                    if (((TextView) currentUnFocusTextView).getText() != null) {
                        EditText unEt = (EditText) findViewById(currentUnFocusTextView.getId());
                        unEt.setText(((TextView) currentUnFocusTextView).getText().toString());
                        currentUnFocusTextView = unEt;
                    }
                } catch (Exception e) {
                    idTextView.setText("");
                    ((EditText) idTextView).setSelection(0);
                    currentFocus = idTextView;
                    pwTextView.setText("");
                    ((EditText) pwTextView).setSelection(0);
                }
            }
        } else {
            // While logged in, focus goes to the file list if there is one.
            if (listView != null) {
                listView.requestFocus();
            }
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // quick menu
        ViewGroup quickMenu = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.quick_menu, null);
        // The quick menu spans the full width and is appended to contentView with top gravity.
        LinearLayout.LayoutParams quickMenuLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        quickMenuLp.gravity = Gravity.TOP;
        quickMenu.setLayoutParams(quickMenuLp);
        contentView.addView(quickMenu);
        
        Button home = (Button) quickMenu.findViewById(R.id.quick_menu_home);
        home.setOnClickListener(this);
        Button help =  (Button) quickMenu.findViewById(R.id.quick_menu_help);
        help.setOnClickListener(this);
        // Orientation is read from the system Resources, not this activity's; landscape and
        // undefined both use the landscape background.
        int iOrientation = Resources.getSystem().getConfiguration().orientation;
        if ((iOrientation == Configuration.ORIENTATION_LANDSCAPE)
            || (iOrientation == Configuration.ORIENTATION_UNDEFINED)) {
            ((LinearLayout) findViewById(R.id.quick_menu_button)).setBackgroundResource(R.drawable.bg_quick_menu_button_land);
        } else {
            ((LinearLayout) findViewById(R.id.quick_menu_button)).setBackgroundResource(R.drawable.bg_quick_menu_button_port);
        }
        
        ((ImageView) findViewById(R.id.online_title_logo)).setImageResource(R.drawable.bi_tfonline);
    }
    
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        final MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_tfonline, menu);
        
        // Returning true lets the inflated menu be shown.
        return true;
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared only when the activity is really finishing; if it is destroyed without
        // finishing, the cache is kept.
        if (isFinishing()) {
            // activity will be finished. so, delete cache
            if (listView != null) {
                TFOnlineFileSystemView.clearCache();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
        case R.id.menu_preference:
            showPreferenceActivity();
            break;

        case R.id.menu_update:
            Updater.update(TFOnlineActivity.this);
            break;

        case R.id.menu_about:
            showAboutActivity();
            break;

        case R.id.menu_logout:
            onlineService.logout();
            break;

        default:
            // Unknown ids return false without calling super.
            handled = false;
            break;
        }
        return handled;
    }
    
    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {
        final MenuItem logoutMenu = menu.findItem(R.id.menu_logout);
        // Runs each time the menu is about to be shown, so logout is enabled only while logged in.
        logoutMenu.setEnabled(onlineService.isLoggedIn());
        
        boolean emptyFlag = false;
        if (listView != null) {
            if (listView.emptyView.getVisibility() == View.VISIBLE) {
                emptyFlag = true;
            }
            View emptyProgressView = listView.emptyView.findViewById(R.id.empty_progress);
            if (emptyFlag) {
                emptyProgressView.getVisibility();
            }
        }
        return super.onPrepareOptionsMenu(menu);
    }    
    
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A touch on the id field marks it as focused and the password field as the other one; a
        // touch on any other view sets the reverse.
        if (v.getId() == idTextView.getId()) {
            currentFocus = idTextView;
            currentUnFocusTextView = pwTextView;
        } else {
            currentFocus = pwTextView;
            currentUnFocusTextView = idTextView; 
        }
        // Returning false does not consume the touch, so the field still gets its normal focus and
        // cursor handling.
        return false;
    }
    
    @Override
    public final void updateTopMenu() {
        if (listView != null) {
            // With nothing selected, only new folder, refresh and sort are visible. With a
            // selection they are hidden and the seven item actions are shown instead.
            if (((TFOnlineFileListView2)listView).getSelectedItemList().size() == 0) {
                // new folder
                Button btn = (Button) findViewById(R.id.top_menu_new_folder);
                btn.setVisibility(View.VISIBLE);
                // refresh
                btn = (Button) findViewById(R.id.top_menu_refresh);
                btn.setVisibility(View.VISIBLE);
                // sort
                btn = (Button) findViewById(R.id.top_menu_sort);
                btn.setVisibility(View.VISIBLE);
                // download
                btn = (Button) findViewById(R.id.top_menu_download);
                btn.setVisibility(View.GONE);
                // rename
                btn = (Button) findViewById(R.id.top_menu_rename);
                btn.setVisibility(View.GONE);
                // copy
                btn = (Button) findViewById(R.id.top_menu_copy);
                btn.setVisibility(View.GONE);
                // move
                btn = (Button) findViewById(R.id.top_menu_move);
                btn.setVisibility(View.GONE);
                // share
                btn = (Button) findViewById(R.id.top_menu_share);
                btn.setVisibility(View.GONE);
                // delete
                btn = (Button) findViewById(R.id.top_menu_delete);
                btn.setVisibility(View.GONE);
            } else {
                // new folder
                Button btn = (Button) findViewById(R.id.top_menu_new_folder);
                btn.setVisibility(View.GONE);
                // refresh
                btn = (Button) findViewById(R.id.top_menu_refresh);
                btn.setVisibility(View.GONE);
                // sort
                btn = (Button) findViewById(R.id.top_menu_sort);
                btn.setVisibility(View.GONE);
                // download
                btn = (Button) findViewById(R.id.top_menu_download);
                btn.setVisibility(View.VISIBLE);
                // rename
                btn = (Button) findViewById(R.id.top_menu_rename);
                btn.setVisibility(View.VISIBLE);
                // Only rename is undimmed here; download, move and delete only have their
                // visibility set in this branch.
                unDimButton(btn);
                // copy
                btn = (Button) findViewById(R.id.top_menu_copy);
                btn.setVisibility(View.VISIBLE);
                // move
                btn = (Button) findViewById(R.id.top_menu_move);
                btn.setVisibility(View.VISIBLE);
                // share
                btn = (Button) findViewById(R.id.top_menu_share);
                btn.setVisibility(View.VISIBLE);
                // delete
                btn = (Button) findViewById(R.id.top_menu_delete);
                btn.setVisibility(View.VISIBLE);
                // Only the first selected item is checked. For example, if a folder and a file are
                // selected with the folder first, copy and share are dimmed; with the file first,
                // they stay enabled.
                if ((((TFOnlineFileListView2)listView).getSelectedItemList().get(0)).file.isDirectory()) {
                    // copy
                    btn = (Button) findViewById(R.id.top_menu_copy);
                    dimButton(btn);
                    // share
                    btn = (Button) findViewById(R.id.top_menu_share);
                    dimButton(btn);
                }  else {
                    // copy
                    btn = (Button) findViewById(R.id.top_menu_copy);
                    unDimButton(btn);
                    // share
                    btn = (Button) findViewById(R.id.top_menu_share);
                    unDimButton(btn);
                }
            }
        }
    }
}

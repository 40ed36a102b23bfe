/*
 * Base screen for a remote file store that switches one frame between a login form and a file
 * list. Subclasses supply the list view, action adapter, logo, top menu and a tag; the tag selects
 * the OnlineService and keys every preference read or written here. The login button calls
 * OnlineService.login, and the service calls back the login and logout listener methods, which
 * post UI work to msgHandler, show or dismiss progress dialog 10 and swap the two views. Dialog
 * dismissals and picker results are passed to the action adapter for the list's current item, and
 * the shown directory is kept across configuration changes.
 */
package com.tf.thinkdroid.manager.online;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tf.common.net.login.LoginEvent;
import com.tf.common.net.login.smb.SmbLogin;
import com.tf.thinkdroid.common.widget.TFProgressDialog;
import com.tf.thinkdroid.manager.FileListItem;
import com.tf.thinkdroid.manager.FileListView;
import com.tf.thinkdroid.manager.ManagerActivity;
import com.tf.thinkdroid.manager.ManagerPreferences;
import com.tf.thinkdroid.manager.ManagerUtils;
import com.tf.thinkdroid.manager.R;
import com.tf.thinkdroid.manager.action.online.LoginAction;
import com.tf.thinkdroid.manager.dialog.ConfirmDeleteDialog;
import com.tf.thinkdroid.manager.dialog.NewFileDialog;
import com.tf.thinkdroid.manager.dialog.RenameDialog;
import com.tf.thinkdroid.manager.dialog.SortByDialog;
import com.tf.thinkdroid.manager.file.IFile;

import java.util.Vector;

public abstract class OnlineActivity extends ManagerActivity
        implements
            DialogInterface.OnDismissListener,
            View.OnTouchListener,
            LoginAction.LoginListener {

    /**
     * Created with each new list in showListView and set to null by showLoginView, so it is null
     * whenever the login form is shown.
     */
    protected OnlineFileActionAdapter actionAdapter;

    /**
     * Root view passed to setContentView; it stacks mainView and, added after it, loginView, and
     * only one of the two is visible at a time.
     */
    protected FrameLayout contentView;

    /**
     * Replaced by a freshly inflated form on every updateLoginUI call.
     */
    protected View loginView;

    /**
     * Set by onTouch, onPause and onStop.
     */
    protected View currentFocus;

    /**
     * Vertical column holding the title bar, the top menu and, while logged in, the file list
     * added last.
     */
    protected LinearLayout mainView;

    /**
     * Non-null only while the file list is shown; finish, onResume and
     * onRetainNonConfigurationInstance test it for null to tell the two states apart.
     */
    protected FileListView listView;

    protected OnlineService onlineService;

    public TextView idTextView;

    public TextView pwTextView;

    public CheckBox rememberCheck;

    private LayoutInflater inflater;

    /**
     * Directory retained across a configuration change, as returned by
     * onRetainNonConfigurationInstance; onResume reopens it and onStop clears it, so it is used at
     * most once.
     */
    private Object lastDir;

    /**
     * Gets the lower names of files in the list view.
     * 
     * @return the gotten lower names of files.
     */
    private final Vector<String> getExistFileLowerNames() {
        // Names are lowercased with the default locale, so "Report.DOC" becomes "report.doc"; the
        // dialogs get this list to compare a typed name against names already in the folder.
        Vector<String> nameList = new Vector<String>();
        // Covers every row the list view reports, including any up-directory row.
        for (int i = 0, count = listView.getCount(); i < count; i++) {
            nameList.add(listView.getItem(i).name.toLowerCase());
        }
        return nameList;
    }

    /**
     * Hides the soft keyboard.
     */
    private void hideSoftKeyboard() {
        // Uses both fields' window tokens; both fields are set by initLoginData, which runs from
        // onCreate before onPause can call this.
        InputMethodManager inputManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(idTextView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        inputManager.hideSoftInputFromWindow(pwTextView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
    
    /**
     * Initializes login data.
     */
    private void initLoginData() {

        // Every value is read under getOnlineTag(), so each online service keeps its own saved id,
        // password and remember flag.
        ManagerPreferences pref = ManagerPreferences.getInstance(this); 
        String id = pref.getId(getOnlineTag());
        String pw = pref.getPasswd(getOnlineTag());
        boolean remember = pref.isRemember(getOnlineTag());

        idTextView = (TextView)loginView.findViewById(R.id.id);
        idTextView.setText(id);
        // Registers onTouch so the activity can record which of the two fields the user last
        // touched.
        idTextView.setOnTouchListener(this);

        pwTextView = (TextView)loginView.findViewById(R.id.password);
        pwTextView.setText(pw);
        pwTextView.setOnTouchListener(this);

        rememberCheck = (CheckBox)loginView.findViewById(R.id.remember);
        rememberCheck.setChecked(remember);

    }

    protected abstract FileListView createFileListView();

    protected abstract OnlineFileActionAdapter createOnlineFileActionAdapter();

    @Override
       public void finish() {
           // With the to-parent back-key option, finish walks up one directory per call and closes
           // the activity only at the root: from /a/b it shows /a, and at the root it really
           // finishes.
           ManagerPreferences pref = ManagerPreferences.getInstance(this);
           String backKeyOption = pref.getBackKeyOption();
           if (listView != null) {
               // if the option is VALUE_BACKKEY_TOPARENT
               // when the back-key pressed, go to the parent directory unless the root is shown.
               if (backKeyOption.equals(ManagerPreferences.VALUE_BACKKEY_TOPARENT)) {
                   // Paths are compared as strings, so the root is recognised by path equality,
                   // not by object identity.
                   if (!listView.ROOT_DIR.getPath().equals(listView.currentDir.getPath())) {
                       // list file list of the file's parent.
                       listView.changeDirectory(listView.currentDir.getParentIFile());
                   } else super.finish();
               } else super.finish();
           } else super.finish();
       }
    

    /**
     * Gets the online tag(which will be used as id of OnlineService).
     * 
     * @return the tag
     */
    protected abstract String getOnlineTag();

    /**
     * Initiates login view.
     */
    public void initLoginView() {
        // Hides the title, menu and list so only the login form shows in the frame.
        mainView.setVisibility(View.GONE);

        Button loginBtn = (Button)loginView.findViewById(R.id.login);
        // Login clicks go to onClick, which checks both fields before calling the service.
        loginBtn.setOnClickListener(this);

        initLoginData();
        initLogo(loginView);
    }

    /**
     * Initiates login logo.
     * 
     * @param parent parent view
     */
    protected abstract void initLogo(View parent);

    /**
     * Initiates top menu.
     */
    protected abstract void initTopMenu();

    /**
     * Called when login is failed.
     * 
     * @param e login event
     */
    @Override
    public final void loginFailed(LoginEvent e) {
        // Maps the event's errorCode to a message: 1 gives connection refused, 3 gives invalid
        // login info, and 0, any other code or a missing attribute gives the generic login-failed
        // text.
        Object attr = e.getAttribute("errorCode");
        int errorMessage = -1;
        if (attr != null) {
            switch ((Integer)attr) {
                case 1:
                    errorMessage = R.string.msg_connection_refused;
                    break;
                case 3:
                    errorMessage = R.string.msg_invalid_logininfo;
                    break;
                case 0:
                default:
                    errorMessage = R.string.msg_login_failed;
                    break;
            }
        } else {
            errorMessage = R.string.msg_login_failed;
        }

        if (errorMessage != -1) {
            msgHandler.showToast(errorMessage);
        }

        // Dismissal of the progress dialog is posted to msgHandler, like the other UI work in the
        // listener methods.
        msgHandler.post(new Runnable() {

            public final void run() {
                dismissDialog(10);
            }
        });
    }

    /**
     * Called when login is finished.
     */
    @Override
    public final void loginFinished() {
        // The view switch is posted while the credentials below are saved right away from the
        // login form's current contents.
        msgHandler.post(new Runnable() {

            public final void run() {
                dismissDialog(10);
                showListView(null);
                setUserNameToTitle();
            }
        });

        ManagerPreferences pref = ManagerPreferences.getInstance(this);
        boolean remember = rememberCheck.isChecked();
        pref.setRemember(getOnlineTag(), remember);
        // When remember is off, empty strings are written in place of the stored id and password,
        // so the form loads with them the next time initLoginData runs.
        if (remember) {
            String id = idTextView.getText().toString();
            String pw = pwTextView.getText().toString();

            pref.setId(getOnlineTag(), id);
            pref.setPasswd(getOnlineTag(), pw);
        } else {
            pref.setId(getOnlineTag(), "");
            pref.setPasswd(getOnlineTag(), "");
        }
    }

    /**
     * Called when login is started.
     */
    @Override
    public final void loginStarted() {
        msgHandler.post(new Runnable() {

            public final void run() {
                // Skipped while the activity is finishing, since showing a dialog on a finishing
                // activity is not useful.
                if (!isFinishing()) showDialog(10);
            }

        });
    }
    
    @Override
    public final void logoutFailed() {
    	msgHandler.post(new Runnable() {

			public final void run() {
				dismissDialog(10);				
			}
			
		});
    	msgHandler.showToast(R.string.msg_logout_failed);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void logoutFinished(final LoginEvent e) {

        // The adapter and the service session are ended before the UI returns to the login form.
        if (actionAdapter != null) actionAdapter.finish();
        onlineService.finish();

        msgHandler.post(new Runnable() {

            public final void run() {
            	// The UI is rebuilt only if the activity is still live; initLoginData then reloads
            	// the saved credentials into the fields.
            	if(!isFinishing()) {
	            	dismissDialog(10);
	
	            	showLoginView();
	
	            	initLoginData();
            	}
            }
        });        

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void logoutStarted() {
    	msgHandler.post(new Runnable() {

			public final void run() {
				if(!isFinishing()) showDialog(10);
			}
    		
    	});
    }

    /**
     * {@inheritDoc}
     */
    @Override 
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled picker changes nothing; otherwise requests 2, 3 and 5 move, copy or download
        // the list's current item to the directory in the "selected_dir" extra.
        if (resultCode == Activity.RESULT_CANCELED) return;

        switch (requestCode) {
            case 2: {
                String destPath = data.getStringExtra("selected_dir");
                actionAdapter.move(listView.getCurrentItem(), destPath);
                break;
            }
            case 3: {
                String destPath = data.getStringExtra("selected_dir");
                actionAdapter.copy(listView.getCurrentItem(), destPath);
                break;
            }
            case 5: {
                String destPath = data.getStringExtra("selected_dir");
                actionAdapter.download(listView.getCurrentItem(), destPath);
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        // Both fields must be non-empty; the first empty one produces a toast and stops here, so
        // the service is never asked to log in with a blank id or password.
        if (v.getId() == R.id.login) { // Login button
            String id = idTextView.getText().toString();
            if (id == null || id.equals("")) {
                msgHandler.showToast(R.string.msg_enter_username);
                return;
            }

            String pw = pwTextView.getText().toString();
            if (pw == null || pw.equals("")) {
                msgHandler.showToast(R.string.msg_enter_passwd);
                return;
            }
            hideSoftKeyboard();

            // The service is looked up again by tag, giving the same service onCreate stored in
            // onlineService.
            OnlineService.getService(this.getOnlineTag()).login(id, pw);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Returns focus to the frame after a rotation or similar change that the activity handles
        // itself.
        contentView.requestFocus();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The service is fetched by tag, so a recreated activity with the same tag reaches the
        // same service and its login state.
        onlineService = OnlineService.getService(this.getOnlineTag());
        contentView = new FrameLayout(this);
        contentView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mainView = new LinearLayout(this);
        mainView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mainView.setOrientation(LinearLayout.VERTICAL);

        inflater = LayoutInflater.from(this);

        View titleView = inflater.inflate(R.layout.online_titlebar, mainView, false);
        mainView.addView(titleView);

        // Added after the title bar, so the menu sits between the title and the file list that
        // showListView appends later.
        View menuBar = inflater.inflate(R.layout.online_top_menu, null);
        mainView.addView(menuBar);

        contentView.addView(mainView);

        // Builds the login form, sets the content view and picks up any retained directory;
        // onResume decides afterwards whether the list replaces it.
        updateLoginUI();

    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // The up-directory row gets no menu. The ids are those OnlineFileActionAdapter.onMenuItemClick
        // takes: 1 download, 6 properties.
        if (listView.getItem(((AdapterView.AdapterContextMenuInfo) menuInfo).position).upToDirectory) {
            return;
        }
        menu.add(0, 1, 0, R.string.download).setOnMenuItemClickListener(actionAdapter);
        menu.add(0, 6, 0, R.string.fileproperties).setOnMenuItemClickListener(actionAdapter);
        // The list view gets the menu after the two shared items are added, so that list view can
        // work with the full menu.
        listView.setContextMenu(menu);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
        
            // Progress dialog shown by loginStarted and logoutStarted and dismissed by the
            // finished and failed callbacks.
            case 10: {
                dialog = new TFProgressDialog(this);
                dialog.setOnCancelListener(new Dialog.OnCancelListener() {
                    public final void onCancel(DialogInterface dialog) {
                        // cancelling the progress dialog stops the login or logout
                    	onlineService.cancelLogInOut();
                    }
                });

                TFProgressDialog progress = (TFProgressDialog)dialog;
                progress.setMessage(getResources().getString(R.string.msg_processing));
                break;
            }
            // The other ids open the sort (1), new folder (6), rename (7) and delete confirmation
            // (8) dialogs; onPrepareDialog fills them and onDismiss acts on their results.
            case 1: {
                dialog = new SortByDialog(this);
                break;
            }
            case 6: {
                dialog = new NewFileDialog(this, 3);
                break;
            }
            case 8: {
                dialog = new ConfirmDeleteDialog(this);
                break;
            }
            case 7: {
                dialog = new RenameDialog(this);
                break;
            }
        }
        
        // Every dialog created here reports to onDismiss, including the progress dialog, which
        // matches none of its branches.
        if (dialog != null) dialog.setOnDismissListener(this);

        return dialog;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener set in onResume is removed on every destroy, but the service and adapter
        // are ended only when the activity is really finishing, so a configuration-change restart
        // keeps the session.
        onlineService.removeLoginListener(this);

        if (isFinishing()) {
            onlineService.finish();
            if (actionAdapter != null) actionAdapter.finish();
        }
    }

    /**
     * Called when the dialog is dismissed.
     */
    public void onDismiss(DialogInterface dialog) {
        if (dialog instanceof SortByDialog) {
            SortByDialog sortByDialog = (SortByDialog)dialog;
            // A result of 1 makes the dismissal a no-op; the list is re-sorted and the choice
            // saved for this tag only when the order actually changed.
            if (sortByDialog.getResult() == 1) return;

            int sortBy = sortByDialog.getSortBy();
            if (sortBy != listView.getCurrentSortBy()) {
                listView.sort(sortBy);
                listView.notifyDataSetChanged();

                ManagerPreferences pref = ManagerPreferences.getInstance(this);
                pref.setSortBy(getOnlineTag(), sortBy);
            }

        } else if (dialog instanceof NewFileDialog) {
            NewFileDialog newFolderDialog = (NewFileDialog)dialog;

            if (newFolderDialog.getResult() == 1) return;

            String folderName = newFolderDialog.getFileName();
            // The folder is created in the directory currently shown in the list.
            actionAdapter.newFolder(listView.currentDir, folderName);

        } else if (dialog instanceof ConfirmDeleteDialog) {
            ConfirmDeleteDialog cfdel = (ConfirmDeleteDialog)dialog;
            if (cfdel.isDeletion()) actionAdapter.delete(listView.getCurrentItem());

        } else if (dialog instanceof RenameDialog) {
            RenameDialog renameDlg = (RenameDialog)dialog;
            if (renameDlg.getResult() == 1) return;

            String newName = renameDlg.getRenameTo();

            // An empty name only shows a toast, and a name that fails ManagerUtils.isValidFileName
            // is rejected before the adapter is called.
            if (newName == null || newName.equalsIgnoreCase("")) {
                msgHandler.showToast(R.string.rename_label);
            } else {
                if (!ManagerUtils.isValidFileName(newName)) {
                    msgHandler.showToast(R.string.msg_invalid_filename);
                    return;
                }
                actionAdapter.rename(listView.getCurrentItem(), newName);
            }
        }

    }

    @Override
    protected void onPause() {
        super.onPause();

        hideSoftKeyboard();
        // Records which view had focus as the activity leaves the foreground.
        currentFocus = getCurrentFocus();
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        // A null dialog is ignored before the superclass sees it.
        if (dialog == null) return;

        super.onPrepareDialog(id, dialog);

        switch (id) {
            case 1: {
                SortByDialog sortByDialog = (SortByDialog)dialog;
                ManagerPreferences pref = ManagerPreferences.getInstance(this);
                int sortBy = pref.getSortBy(getOnlineTag());
                // A negative stored value, such as -1, selects position 0 in the dialog.
                if (sortBy < 0) sortBy = 0;

                sortByDialog.setSeletedPosition(sortBy);
                break;
            }

            case 6: {
                NewFileDialog newFolderDialog = (NewFileDialog)dialog;
                newFolderDialog.setExistFileLowerNames(getExistFileLowerNames());
                break;
            }

            case 7: {
                RenameDialog renameDlg = (RenameDialog)dialog;

                FileListItem fileInfo = listView.getCurrentItem();
                renameDlg.setFileName(fileInfo.name);
                renameDlg.setExistFileLowerNames(getExistFileLowerNames());
                // The rename dialog gets 0 for a directory and 1 for a file.
                renameDlg.setFileType(fileInfo.file.isDirectory() ? 0 : 1);
                break;
            }

            case 8: {
                ConfirmDeleteDialog cfdel = (ConfirmDeleteDialog)dialog;
                String folderName = listView.getCurrentItem().name;
                // The confirmation text is built by inserting the current item's name into the
                // confirm_deletion_des format string.
                cfdel.setMessage(String.format(getString(R.string.confirm_deletion_des), folderName));
                break;
            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        OnlineService service = OnlineService.getService(this.getOnlineTag());
        // Registers as listener on each resume; onDestroy removes it.
        service.setLoginListener(this);
        if (service.isLoggedIn()) {
            // A list is rebuilt only when none exists, as after recreation, reopening the retained
            // directory or, with null, the list's own starting directory.
            if (listView == null) {
                setUserNameToTitle();
                showListView(lastDir != null ? (IFile)lastDir : null);
            }
        }

        // When logged out, the login form is inflated anew and the fields reloaded from
        // preferences.
        if (!service.isLoggedIn()) updateLoginUI();

    }

    @Override
    public Object onRetainNonConfigurationInstance() {
        // While the list is shown, its current directory is handed to the next instance, where
        // updateLoginUI reads it into lastDir.
        return listView != null ? listView.currentDir : super.onRetainNonConfigurationInstance();
    }

    @Override
    protected void onStop() {
        super.onStop();

        currentFocus = getCurrentFocus();
        // Clears the retained directory so a later resume of this instance does not reopen it.
        lastDir = null;
    }
    
    /**
     * Updates the top menu.
     */
    protected abstract void updateTopMenu();

    /**
     * {@inheritDoc}
     */
    public boolean onTouch(View v, MotionEvent event) {
        // Any touched view other than the id field is recorded as the password field, since only
        // these two register this listener.
        if (v.getId() == idTextView.getId()) currentFocus = idTextView;
        else currentFocus = pwTextView;

        return false; // return false in order to get default processing.
    }

    /**
     * Sets the user name to the title bar.
     */
    public final void setUserNameToTitle() {
        // The service's login object is cast to SmbLogin to read the user name for the title bar.
        SmbLogin login = (SmbLogin)onlineService.getLogin();
        ((TextView)mainView.findViewById(R.id.online_title_username)).setText(login.loginInfo.getUserName());
        ((TextView)mainView.findViewById(R.id.online_title_username)).setSelected(true);
    }

    /**
     * Shows the file list view specified with a specific directory.
     * 
     * @param dir the directory shown with
     */
    public final void showListView(IFile dir) {
        // Each call builds a new list and adapter through the subclass hooks, links the adapter to
        // the list and adds the list to mainView; showLoginView removes it again.
        mainView.setVisibility(View.VISIBLE);

        listView = createFileListView();
        actionAdapter = createOnlineFileActionAdapter();
        actionAdapter.setFileListView(listView);
        // A tap on a file opens its item menu; the adapter handles the items.
        registerForContextMenu(listView);
        mainView.addView(listView);

        // Passing null leaves the list to choose its starting directory.
        listView.initialize(dir);
        listView.setVisibility(View.VISIBLE);
        loginView.setVisibility(View.GONE);

        // The subclass first builds the top menu, then updates it for the new list.
        initTopMenu();
        updateTopMenu();
    }

    /**
     * Shows the login view of this activity.
     */
    public final void showLoginView() {
        // Dropping both references puts the activity back in the logged-out state that onResume,
        // finish and onRetainNonConfigurationInstance test for.
        mainView.removeView(listView);
        listView = null;
        actionAdapter = null;

        mainView.setVisibility(View.GONE);
        loginView.setVisibility(View.VISIBLE);
        // Moves focus to the id field and asks for the keyboard.
        showSoftInput(idTextView);
    }

    /**
     * Shows the specified view with requesting focus.
     * 
     * @param v The specified view to take the focus
     */
    protected final void showSoftInput(final View v) {
        if (v != null) {
            // Posted to the view so the focus request and keyboard call run after the view's
            // pending work, such as the visibility change just made.
            v.post(new Runnable() {

                public final void run() {
                    v.requestFocus();
                    InputMethodManager inputManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(v, 0);
                }
            });
        }
    }

    /**
     * Updates the ui related to login
     */
    protected final void updateLoginUI() {
        // The old form is removed before a new one is inflated, so repeated calls leave exactly
        // one login form in the frame.
        if (loginView != null) contentView.removeView(loginView);

        loginView = inflater.inflate(R.layout.login, null);
        contentView.addView(loginView);

        // Hides mainView, wires the login button, loads saved credentials and lets the subclass
        // draw its logo.
        initLoginView();

        // Restores the directory retained across a configuration change.
        lastDir = getLastNonConfigurationInstance();

        // Called on every rebuild; the same contentView is set again, now holding the new form.
        setContentView(contentView);

    }

}

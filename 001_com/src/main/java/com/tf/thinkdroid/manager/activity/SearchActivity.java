/*
 * Shows local file search results for the keyword and type taken from the starting intent, under
 * an action bar with the keyword on the left and the found count on the right.
 * LocalFileSearchListView runs the search and reports to this activity as its SearchListener.
 * searchFinished fills in the count, and a search cancelled with error code 6 finishes with
 * EXTRA_SEARCH_CANCELLED set. Clicking a result opens the file with a matching intent and records
 * it through RecentFilesProvider.
 */
package com.tf.thinkdroid.manager.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.tf.base.Fragile;
import com.tf.thinkdroid.common.provider.RecentFilesProvider;
import com.tf.thinkdroid.common.util.FileUtils;
import com.tf.thinkdroid.common.util.MarketUtils;
import com.tf.thinkdroid.common.util.MimeTypeMapper;
import com.tf.thinkdroid.common.util.ProductUtils;
import com.tf.thinkdroid.common.widget.TFActionBar;
import com.tf.thinkdroid.manager.MessageHandler;
import com.tf.thinkdroid.manager.R;
import com.tf.thinkdroid.manager.action.SearchAction;
import com.tf.thinkdroid.manager.action.event.SearchEvent;
import com.tf.thinkdroid.manager.file.local.LocalFile;
import com.tf.thinkdroid.manager.local.LocalFileSearchListView;

import java.io.File;
import java.util.List;

/**
 * An activity for showing search result.
 */
public class SearchActivity extends Activity
    implements Fragile, SearchAction.SearchListener {
  
  /**
   * Keyword is the search text shown in the bar; type is an int passed to the list view as its
   * mode.
   */
  public static final String EXTRA_KEYWORD = "keyword";
  public static final String EXTRA_TYPE = "type";
  public static final String EXTRA_SEARCH_CANCELLED = "search_cancelled";
  public static final String INTENT_ACTION = "com.tf.intent.action.MANAGER_SEARCH_FILE";
  
  private TFActionBar mBar;
  private TFActionBar.Label mFound;
  private MessageHandler mHandler;
  private LocalFileSearchListView listView;
  private TFActionBar.Label mTitle;
  
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Intent startingIntent = getIntent();
    if (startingIntent == null) {
      finish();
    }
    // -1 when the intent carries no type.
    int mode = startingIntent.getIntExtra(EXTRA_TYPE, -1);
    
    mHandler = new MessageHandler(this);
    listView = new LocalFileSearchListView(this, mHandler, mode) {
      
      // Supported extensions open with ACTION_EDIT and the app category, others with ACTION_VIEW;
      // both carry the MIME type for the extension. Non-HWP intents are limited to this package.
      // For HWP, a plain VIEW intent without a type is built instead; if no installed activity
      // from the two listed packages can handle it, purchase dialog 4 is shown and nothing is
      // recorded.
      public void onFileItemClick(View v, int position) {
        File f = (LocalFile) super.getItem(position).file;
        
        String ext = FileUtils.getExtension(f.getName());
        boolean support = ProductUtils.isSupportedExtension(ext);
        
        Intent intent = new Intent(
            support ? Intent.ACTION_EDIT : Intent.ACTION_VIEW);
        String mimeType = MimeTypeMapper.getMimeTypeFromExtension(ext);
        intent.setDataAndType(Uri.fromFile(f), mimeType);
        
        if (support) {
          intent.addCategory("com.tf.intent.category.DEFAULT");
        }
        
        try {
          if (ProductUtils.isHwpExtension(ext)) {
            // launch purchase dialog if no suitable viewer exists for HWP
            intent = new Intent(Intent.ACTION_VIEW, Uri.fromFile(f));
              
            boolean showPurchase = true;
              
            PackageManager pm = SearchActivity.this.getPackageManager();
            List<ResolveInfo> rs = pm.queryIntentActivities(intent, 0);
            
            if (!rs.isEmpty()) {
              for (ResolveInfo info : rs) {
                if (info.activityInfo.packageName.contains("kr.co.hancom.hancomviewer")) {
                  showPurchase = false;
                  break;
                }
                if (info.activityInfo.packageName.contains("com.hancom.office.hwp")) {
                  showPurchase = false;
                  break;
                }
              }
            }
              
            if (showPurchase) {
              MarketUtils.showPurchaseDialog(SearchActivity.this, 4);
              return;
            }
            
          } else{
            intent.setPackage(SearchActivity.this.getPackageName());
          }
            
          // Request code 11; a missing activity is caught, and the file is still recorded below.
          SearchActivity.this.startActivityForResult(intent, 11);
        } catch (ActivityNotFoundException e) {
        }
        
        // Recent-file row: file name, path, the launch intent as a URI, and state 1.
        ContentValues values = new ContentValues();
        values.put("name", f.getName());
        values.put("file_path", f.getPath());
        values.put("intent", intent.toURI());
        
        Uri uri = RecentFilesProvider.getContentUri(getContext());
        values.put("state", Integer.valueOf(1));
        SearchActivity.this.getContentResolver().insert(uri, values);
      }
    };
    listView.setSearchListener(this);
    
    String keyword = startingIntent.getStringExtra(EXTRA_KEYWORD);
    
    LinearLayout windowContainer = (LinearLayout) getLayoutInflater()
                                      .inflate(R.layout.search, null);
    
    mBar = (TFActionBar) windowContainer.findViewById(R.id.actionbar);
    
    { //Keyword
      mTitle = new TFActionBar.Label(this);
      mTitle.setText(keyword );
      mBar.addActionItem(mTitle);
      
      LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(
          LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
      // The keyword label gets weight 0.3 and the count label 1.0, so both share the bar's width.
      labelParams.weight = 0.3f;
      mTitle.setLayoutParams(labelParams);
      mTitle.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
    }
    
    { //Items found
      mFound = new TFActionBar.Label(this);
      mBar.addActionItem(mFound);
      
      LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(
          LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
      labelParams.weight = 1.0f;
      mFound.setLayoutParams(labelParams);
      mFound.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
    }
    
    windowContainer.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
    // Search starts before setContentView; results arrive through the listener callbacks.
    listView.search(keyword);
    
    setContentView(windowContainer);
    
  }
  
  public void onResume() {
    super.onResume();
    
    mTitle.setSingleLine(true);
    mFound.setSingleLine(true);
    
    // The label must be selected for its marquee to scroll; a repeat limit of -1 repeats it
    // indefinitely.
    mTitle.setSelected(true);
    mTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
    mTitle.setMarqueeRepeatLimit(-1);
  }

  public void searchFailed(SearchEvent event, int errorCode) {
    // 6: search was cancelled
    if (errorCode == 6) {
      Intent intent = new Intent(getIntent());
      intent.putExtra(EXTRA_SEARCH_CANCELLED, true);
      
      setResult(Activity.RESULT_OK, intent);
      finish();
    }
  }

  public void searchFinished(SearchEvent event) {
    // Formats msg_found with the result count.
    mFound.setText(String.format(getString(R.string.msg_found), event.nResult));
  }

  /**
   * Per-item and start events need no handling here.
   */
  public void searchItem(SearchEvent event) { 
    
  }

  public void searchStarted(SearchEvent event) {
    
  }
  
}

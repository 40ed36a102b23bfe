/*
 * Lets the user type or speak a search term and shows matches kept by the shared SearchManager
 * singleton. onCreate hands the edit box and list to that manager. It makes a list tap jump to a
 * hit, and shows the speech button only when some activity can handle speech recognition. It then
 * decides whether to start a new search, resume an unfinished one or just restore earlier results.
 * Spoken results arrive in onActivityResult and restart the search. onDestroy detaches the list
 * from the manager. Queries shorter than two characters never start a search.
 */
package com.tf.thinkdroid.pdf.app;

import android.app.ListActivity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class SearchScreen
  extends ListActivity
{
  private SearchManager searchManager = SearchManager.getInstance();
  private EditText searchEdit;
  private ImageButton speakBtn;
  
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {  
    // 1000 is the request code passed to startActivityForResult for speech input, so cancelled
    // or failed recognition is ignored.
    if ((requestCode == 1000) && (resultCode == RESULT_OK))
      {
        // Only the first phrase the recognizer returns is used as the search term.
        ArrayList<String> list = data.getStringArrayListExtra("android.speech.extra.RESULTS");
        if(list.size() > 0)
          {
            this.searchManager.clearSearch();
            String key = list.get(0);
            this.searchEdit.setText(key);
            this.searchEdit.setSelection(key.length());

            // The term is read back from the edit box and trimmed, so a spoken " a" has length 1
            // and starts no search.
            String query = this.searchEdit.getText().toString().trim();
            if (query.length() >= 2)
              this.searchManager.startSearch(query, 1);
          }
      }
  }

  
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(ResourceHelper.getLayoutId("tfp_search"));

    this.searchEdit = (EditText)findViewById(ResourceHelper.getViewId("tfp_edit_search"));
    ListView listView = getListView();
    this.searchManager.attachWidgets(this.searchEdit, listView, null, null);
    
    listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
    {
      public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
      {
        // The screen closes and then the manager is told to go to the tapped row; the list
        // position is passed as the result index unchanged.
        SearchScreen.this.finish();
        SearchScreen.this.searchManager.goToResult(position);
      }
    });
    
    this.speakBtn = ((ImageButton)findViewById(ResourceHelper.getViewId("tfp_btn_speak_now")));

    PackageManager pm = getPackageManager();
    List<ResolveInfo> activities = pm.queryIntentActivities(
    new Intent("android.speech.action.RECOGNIZE_SPEECH"), 0);

    // With no activity to handle speech recognition the button is removed from the layout.
    if (activities.size() == 0)
   {
     this.speakBtn.setVisibility(View.GONE);
   }
    else
   {
     this.speakBtn.setOnClickListener(new View.OnClickListener()
    {
      public final void onClick(View speakBtn2)
      {
        Intent intent = new Intent("android.speech.action.RECOGNIZE_SPEECH");

        intent.putExtra("android.speech.extra.LANGUAGE_MODEL","web_search");

        SearchScreen.this.startActivityForResult(intent, 1000);
      }
    });
   }
   
    // A "keyword" extra in the launching intent takes priority over the keyword the manager
    // remembers.
    String keyword = getIntent().getStringExtra("keyword");
    if (keyword != null)
      this.searchEdit.setText(keyword);
    else
      this.searchEdit.setText(this.searchManager.getKeyword());
    
    // A keyword that differs, ignoring case, clears old results. One that matches, such as "pdf"
    // against "PDF", falls through and keeps the existing results.
    if ((keyword != null) && (!keyword.equalsIgnoreCase(this.searchManager.getKeyword())))
    {
      this.searchManager.clearSearch();
      if (keyword.length() >= 2) {
        this.searchManager.startSearch(keyword, 1);
      }
    }
    else {
      // The search has neither finished nor is running. It resumes from getPageNum() when the
      // stored keyword has at least two characters; otherwise the cursor goes to the edit box.
      if ((!this.searchManager.isCompleted()) && (!this.searchManager.isSearching())) {
        if ((this.searchManager.getKeyword().length() >= 2) && 
          (!this.searchManager.isCompleted()) && (!this.searchManager.isSearching()))
        {
          listView.requestFocus();
          this.searchManager.startSearch(this.searchManager.getKeyword(), this.searchManager.getPageNum());
        } else {
          this.searchEdit.requestFocus();
        }
      } else {
        // The search is finished or running, so the list gets focus and the current hit is
        // reselected; an index of -1 means there is none.
        listView.requestFocus();
        if (this.searchManager.getCurIndex() != -1) {
          listView.setSelection(this.searchManager.getCurIndex());
        }
      }
      this.searchManager.updateWidgets();
    }
  }
  
  protected void onDestroy() {
    // The list is detached before the superclass tears down the activity.
    this.searchManager.detachWidgets(getListView());
    super.onDestroy();
  }
}

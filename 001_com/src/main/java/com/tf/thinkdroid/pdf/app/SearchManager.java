package com.tf.thinkdroid.pdf.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tf.thinkdroid.pdf.pdf.CpdfRender;

import java.text.BreakIterator;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This class handles search related events.
 */
public final class SearchManager implements Handler.Callback {

    /** The single instance of this class. */
    private static SearchManager instance;

    /** For rendering loaded page images. */
    private static RenderView renderView;

    /** The reference to JNI based rendering engine. */
    private static CpdfRender pdfRender;

    private SearchAdapter searchAdapter;

    /** The index of the currently highlighted result item. */
    private int curSearchIndex;

    /** Whether or not to cancel the search operation. */
    private boolean cancelled;

    /** The search keyword used for the current search results.(may exist). */
    private String keyword;

    /** The page number currently being searched. */
    private int searchPageNum;

    /** The results of the search operation. */
    private Vector<SearchResult> searchResults;

    /** The background thread for performing the actual search. */
    private Thread searchThread;

    /** The handler to sync actions from multiple views and the search thread. */
    private Handler handler = new Handler(this);

    /** The set of widgets for visual component of the search engine. */
    private Vector<SearchWidgets> searchWidgets = new Vector<SearchWidgets>();

    /**
     * This inner class holds a set of widgets for a given layout.
     */
    public final class SearchWidgets {

        /**
         * For entering user keys for search.
         */
        EditText editText;

        /**
         * The list showing the search results.
         */
        ListView listView;

        /**
         * Footer views showing the search status.
         */
        TextView footerTitle;
        TextView footerSubtitle;
        ProgressBar footerProgress;

        /**
         * Move to search result items in the search list window.
         */
        ImageButton prevBtn;
        ImageButton nextBtn;

        SearchWidgets(EditText editText, ListView listView, ImageButton prevBtn, ImageButton nextBtn) {
            this.editText = editText;
            this.listView = listView;
            this.prevBtn = prevBtn;
            this.nextBtn = nextBtn;

            if (this.editText != null) {
                this.editText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void afterTextChanged(Editable s) { }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Only the visible field reacts to typing. Any change to the trimmed text
                        // other than a change of case discards the current results, and the text
                        // is then copied into the hidden fields.
                        if (editText.isShown()) {
                            String text = editText.getText().toString().trim();
                            if (!text.equalsIgnoreCase(keyword)) clearSearch();
                            syncEditText(text);
                        }
                    }
                });

                this.editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                            String text = editText.getText().toString().trim();
                            // A search needs at least two characters after trimming. Shorter input
                            // only shows an alert and leaves the current results as they are.
                            if (text.length() >= 2) {
                                clearSearch();
                                startSearch(text, 1);
                                showVirtualKeyboard(false);
                            } else {
                                Utils.showAlertDlg(editText.getContext(),
                                    ResourceHelper.getStringId("tfp_err_search_length"), false);
                            }
                        }
                        // Returning true consumes every editor action, not only the search action.
                        return true;
                    }
                });
            }
            if (this.listView != null) {
                LayoutInflater inflater = (LayoutInflater) this.listView.getContext().
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View footer = inflater.inflate(ResourceHelper.getLayoutId("tfp_list_status"), null);

                this.footerProgress = (ProgressBar)footer.findViewById(ResourceHelper.getViewId("tfp_status_progress"));
                this.footerTitle = (TextView)footer.findViewById(ResourceHelper.getViewId("tfp_status_title"));
                this.footerSubtitle = (TextView)footer.findViewById(ResourceHelper.getViewId("tfp_status_subtitle"));
                // The footer is not selectable, so its position does not reach the item click
                // listener as a result index.
                this.listView.addFooterView(footer, null, false);

                // Touching the list hides the keyboard. Returning false still lets the list scroll
                // and handle clicks.
                this.listView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent evt) {
                        if (v.equals(listView)) {
                            getInstance().showVirtualKeyboard(false);
                        }
                        return false;
                    }
                });
                this.listView.setAdapter(getInstance().getListAdapter());
                this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapter, View v, int pos, long id) {
                        getInstance().goToResult(pos);
                    }
                });
            }
        }
    }

    /**
     * A single match of a search operation.
     */
    public final class SearchResult {
        /** The search keyword used for this result item. */
        String keyword;

        /** The page number of the document that had search result. */
        int pageNum;

        /** The index of this match within its page. */
        int index;

        /** The sentence of the page text containing the match. */
        String text;

        /** The offset of the searched item in the text. */
        int offset;

        SearchResult(String keyword, int pageNum, int index, String text, int offset) {
            this.keyword = keyword;
            this.pageNum = pageNum;
            this.index = index;
            this.text = text;
            this.offset = offset;
        }
    }

    /**
     * This view renders each item in the search results list.
     */
    private class SearchView extends LinearLayout {

        private TextView titleView;
        private TextView descView;

        public SearchView(Context context, String title, String desc, int start, int end) {
            super(context);

            this.setOrientation(VERTICAL);

            int pad = Utils.calcScaledPixelSize(context, 4);
            this.titleView = new TextView(context);
            this.titleView.setPadding(pad, pad, pad, 0);
            this.setTitle(title);
            this.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            this.descView = new TextView(context);
            this.descView.setPadding(pad, 0, pad, pad);
            this.setDesc(desc, start, end);
            this.addView(descView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        public void setTitle(String title) {
            this.titleView.setTypeface(this.titleView.getTypeface(), Typeface.BOLD);
            this.titleView.setText(title);
        }

        public void setDesc(String desc, int start, int end) {
            this.descView.setText(desc, TextView.BufferType.SPANNABLE);
            ((Spannable)this.descView.getText()).setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * This adapter handles setting of and getting of search related data.
     */
    private final class SearchAdapter extends BaseAdapter {
        public SearchAdapter() { }

        @Override
        public int getCount() {
            return searchResults.size();
        }

        @Override
        public Object getItem(int pos) {
            return pos;
        }

        @Override
        public long getItemId(int pos) {
            return pos;
        }

        @Override
        public View getView(int pos, View convertView, ViewGroup parent) {
            SearchResult sr = searchResults.elementAt(pos);
            String title = Utils.replace(parent.getContext(), "tfp_misc_page_num",
                    "%1", Integer.toString(sr.pageNum));

            // highlight the matched keyword within the sentence
            String text = sr.text;
            // The highlight starts at the match offset within the trimmed sentence. Its length is
            // clamped to the sentence length.
            int start = sr.offset;
            int end = start + Math.min(sr.keyword.length(), text.length());

            SearchView view;
            if (convertView == null) {
                view = new SearchView(parent.getContext(), title, text, start, end);
            } else {
                view = (SearchView) convertView;
                view.setTitle(title);
                view.setDesc(text, start, end);
            }

            // change background image according to ui select
            if (pos == instance.getCurIndex()) {
                Drawable item = parent.getContext().getResources().
                    getDrawable(ResourceHelper.getDrawableId("tfp_list_selected"));
                item.setBounds(0, 0, view.getWidth(), view.getHeight());
                view.setBackgroundDrawable(item);

            } else {
                view.setBackgroundResource(0);
            }

            return view;
        }
    }

    protected SearchManager() {
        this.searchAdapter = new SearchAdapter();
        this.searchResults = new Vector<SearchResult>();
        this.keyword = "";
        this.curSearchIndex = -1;
    }

    /**
     * Returns the single instance of this class.
     */
    public static SearchManager getInstance() {
        if (instance == null) {
            instance = new SearchManager();
        }
        return instance;
    }

    /**
     * Returns the number of pages in this document.
     */
    public static int getNumPages() {
        // init() must have supplied the renderer before this is used.
        return pdfRender.getNumPages();
    }

    /**
     * This function must be called to initialize before using this class.
     */
    public static void init(RenderView renderView, CpdfRender pdfRender) {
        SearchManager.renderView = renderView;
        // A new document keeps no search of the one before; the old worker stops before the new
        // renderer is handed over.
        getInstance().clearSearch();
        SearchManager.pdfRender = pdfRender;
    }

    /**
     * For clients to know if search window is currently visible or not.
     */
    public static boolean isVisible(Activity activity) {
        View searchBar = activity.findViewById(ResourceHelper.getViewId("tfp_search_bar_phone"));
        if (searchBar != null && searchBar.getVisibility() == View.VISIBLE) return true;

        searchBar = activity.findViewById(ResourceHelper.getViewId("tfp_search_bar_tablet_port"));
        if (searchBar != null && searchBar.getVisibility() == View.VISIBLE) return true;

        searchBar = activity.findViewById(ResourceHelper.getViewId("tfp_search_list_tablet_port"));
        if (searchBar != null && searchBar.getVisibility() == View.VISIBLE) return true;

        searchBar = activity.findViewById(ResourceHelper.getViewId("tfp_search_tablet_land"));
        if (searchBar != null && searchBar.getVisibility() == View.VISIBLE) return true;

        return false;
    }

    /**
     * Stops the currently in progress search operation.
     */
    private void stopSearch() {
        // The UI thread blocks here until the worker finishes the page it is on. The flag is reset
        // and the reference cleared even if the join is interrupted, so a later startSearch starts
        // from a clean state.
        if (searchThread != null) {
            cancelled = true;
            try {
                searchThread.join();
            } catch(Throwable throwable) {
            } finally {
                cancelled = false;
                searchThread = null;
            }
        }
    }

    /**
     * Syncs the visibly hidden EditText with visible one.
     */
    private void syncEditText(final String text) {
        for(SearchWidgets widgets : searchWidgets) {
            EditText editText = widgets.editText;
            final String tempText = text;
            // Hidden fields are updated here, and their own listeners ignore the change because
            // they are not shown. This keeps the copying from bouncing between fields.
            if (editText != null && editText.isShown() == false) {
                editText.setText(tempText);
            }
        }
    }

    /**
     * This function makes sure that all the views in the search engine is
     * in sync when the search list is updated by the search thread.
     */
    private void syncListView() {
        searchAdapter.notifyDataSetChanged();
        if (curSearchIndex >= 0) {
            for(SearchWidgets widgets : searchWidgets) {
                final ListView listView = widgets.listView;
                // getCount() includes the footer view, so this bound is one looser than the result
                // count.
                if (listView != null && curSearchIndex < listView.getCount()) {
                    // The scroll is delayed, presumably to let the list lay out the new data
                    // first. curSearchIndex is read when the runnable runs, not when it is posted.
                    listView.postDelayed(new Runnable() {
                        public void run() {
                            listView.smoothScrollToPosition(curSearchIndex);
                        }
                    }, 1000);
                }
            }
        }
    }

    /**
     * This function allows clients to add a set of widgets into its list for
     * later modification. Widgets already attached are ignored.
     */
    public final void attachWidgets(
        EditText editText, ListView listView, ImageButton prevBtn, ImageButton nextBtn)
    {
        // A new set is ignored if any one non-null widget is already registered in an existing
        // set.
        for(SearchWidgets widgets : searchWidgets) {
            if (editText != null && editText == widgets.editText) return;
            if (listView != null && listView == widgets.listView) return;
            if (prevBtn  != null && prevBtn  == widgets.prevBtn )  return;
            if (nextBtn  != null && nextBtn  == widgets.nextBtn ) return;
        }

        SearchWidgets widgets = new SearchWidgets(editText, listView, prevBtn, nextBtn);
        searchWidgets.add(widgets);
    }

    /**
     * This function is used internally to clear all the search results.
     * Note that the keyboard status is not modified by this function.
     */
    public final void clearSearch() {
        // The worker must stop before pending messages are purged. Otherwise it could post another
        // results batch after the purge and refill the cleared list.
        stopSearch();

        // Message 1 carries result batches and message 2 asks for a widget refresh. Both are
        // dropped so stale results from the stopped search are never appended.
        handler.removeMessages(1);
        handler.removeMessages(2);

        this.curSearchIndex = -1;
        this.keyword = "";
        this.searchResults.removeAllElements();
        this.searchAdapter.notifyDataSetChanged();
        // This posts one fresh refresh after the purge so buttons and footers show the empty
        // state.
        updateWidgets();

        if (renderView.getFindRange() != null) {
            renderView.setFindRange(null);
            renderView.invalidate();
        }
    }

    /**
     * This function allows clients to remove a set of widgets from its list.
     * Note that this function handles only one aspect of multiple widgets and
     * each widget needs to call this function for proper clean up.
     */
    public final void detachWidgets(View widget) {
        // Removal happens at most once and the loop exits at once, so the Vector is never modified
        // while it is still being iterated.
        for(SearchWidgets widgets : searchWidgets) {
            if (widget != widgets.editText  &&
                widget != widgets.listView  &&
                widget != widgets.prevBtn   &&
                widget != widgets.nextBtn ) continue;
            searchWidgets.remove(widgets);
            break;
        }
    }

    /**
     * Get the index of curently highlighted item.
     */
    public final int getCurIndex() {
        return curSearchIndex;
    }

    /**
     * Get the current search keyword.
     */
    public final String getKeyword() {
        return this.keyword;
    }

    /**
     * Get the reference to the search list adapter.
     */
    public final ListAdapter getListAdapter() {
        return searchAdapter;
    }

    /**
     * Get the page number currently being searched.
     */
    public final int getPageNum() {
        return searchPageNum;
    }

    public final void goToNextResult() {
        goToResult(curSearchIndex + 1);
    }

    public final void goToPrevResult() {
        goToResult(curSearchIndex - 1);
    }

    /**
     * Out-of-range indices are ignored, which makes next/prev at either end and clicks with no
     * results no-ops.
     */
    public final void goToResult(int index) {
        if (index < 0 || index >= searchResults.size())
            return;

        Activity activity = (Activity)renderView.getContext();

        SearchResult item = searchResults.elementAt(index);
        if (Utils.isPhone(renderView.getContext())) {
            View searchBar = activity.findViewById(ResourceHelper.getViewId("tfp_search_bar_phone"));
            searchBar.setVisibility(View.VISIBLE);
        }

        // The find string has the form "index:keyword". Here index is the match's position within
        // its page, as counted by search().
        String str = Integer.toString(item.index) + ":" + item.keyword;
        // The colour is opaque ARGB green.
        renderView.setFindColor(0xff00c000);
        renderView.gotoLocation(item.pageNum, 2, str, 0, false);

        curSearchIndex = index;
        updateWidgets();
        syncListView();

        ((RenderScreen)activity).updateCustomTitle();
    }

    /**
     * This is a message handler for handle messages from search engine worker thread.
     */
    @Override
    public final boolean handleMessage(Message msg) {
        if (msg.what == 1) {
            // The jump is decided before the batch is appended, so on tablets only the first batch
            // of a search moves the view to the first match. Phones never jump automatically.
            boolean autoJump = !Utils.isPhone(renderView.getContext()) && searchResults.size() == 0;
            searchResults.addAll((Vector<SearchResult>)msg.obj);
            searchAdapter.notifyDataSetChanged();
            if (autoJump) goToResult(0);
        } else if (msg.what == 2) {
            // Message 2 rebuilds the state of every attached widget set from the current index,
            // result count and search progress. It runs on the handler's thread even when the
            // worker posted it.
            for(SearchWidgets widgets : searchWidgets) {
                if (widgets.prevBtn  != null)
                    widgets.prevBtn.setEnabled(instance.curSearchIndex > 0);

                if (widgets.nextBtn  != null)
                    widgets.nextBtn.setEnabled(instance.curSearchIndex < instance.searchResults.size() - 1);

                if (widgets.listView != null) {
                    String title = "";
                    String subtitle = "";
                    int progress = View.GONE;

                    boolean isSearching = instance.isSearching();
                    boolean isCompleted = instance.isCompleted();

                    if (isSearching) {
                        title = Utils.replace(widgets.listView.getContext(),
                            "tfp_misc_searching",
                            "%1", Integer.toString(instance.searchPageNum));
                        title = Utils.replace(title, "%2", Integer.toString(pdfRender.getNumPages()));

                        progress = View.VISIBLE;

                    } else if (isCompleted) {
                        title = widgets.listView.getContext().getResources().
                            getString(ResourceHelper.getStringId("tfp_misc_search_completed"));
                    }

                    // The match count is shown only while searching or after completion. An idle,
                    // empty search leaves both footer lines blank.
                    if (isSearching || isCompleted) {
                        int count = instance.searchResults.size();
                        if (count == 0) {
                            subtitle = widgets.listView.getContext().getResources().
                                getString(ResourceHelper.getStringId("tfp_misc_no_matches"));
                        } else if (count == 1) {
                            subtitle = widgets.listView.getContext().getResources().
                                getString(ResourceHelper.getStringId("tfp_misc_one_match"));
                        } else {
                            subtitle = Utils.replace(widgets.listView.getContext(),
                                "tfp_misc_matches_found", "%1", Integer.toString(count));
                        }
                    }

                    widgets.footerTitle.setText(title);
                    widgets.footerSubtitle.setText(subtitle);
                    widgets.footerProgress.setVisibility(progress);
                }
            }
        }
        return true;
    }

    /**
     * This function allows clients to hide the search window from being visible.
     *
     * @param keepState whether or not to keep the current state to resume search later.
     */
    public final void hideSearch(Activity activity, boolean keepState) {
        // With keepState the worker, results, index and highlight are left untouched, so
        // showSearch can resume or redisplay them later.
        if (!keepState) {
            renderView.syncVisiblePage();
            stopSearch();
            showVirtualKeyboard(false);
        }

        View searchBar = activity.findViewById(ResourceHelper.getViewId("tfp_search_bar_phone"));
        if (searchBar != null && searchBar.getVisibility() == View.VISIBLE)
            searchBar.setVisibility(View.GONE);

        searchBar = activity.findViewById(ResourceHelper.getViewId("tfp_search_bar_tablet_port"));
        if (searchBar != null && searchBar.getVisibility() == View.VISIBLE)
            searchBar.setVisibility(View.GONE);

        searchBar = activity.findViewById(ResourceHelper.getViewId("tfp_search_list_tablet_port"));
        if (searchBar != null && searchBar.getVisibility() == View.VISIBLE)
            searchBar.setVisibility(View.GONE);

        searchBar = activity.findViewById(ResourceHelper.getViewId("tfp_search_tablet_land"));
        if (searchBar != null && searchBar.getVisibility() == View.VISIBLE)
            searchBar.setVisibility(View.GONE);

        if (!keepState) {
            if (renderView.getFindRange() != null) {
                renderView.setFindRange(null);
                renderView.invalidate();
            }
            this.curSearchIndex = -1;
            this.searchAdapter.notifyDataSetChanged();
        }
        ((RenderScreen)activity).updateCustomTitle();
    }

    /**
     * This function allows clients to know if the search is completed or not.
     */
    public final boolean isCompleted() {
        if (keyword.length() > 0 && !this.isSearching() &&
            searchPageNum > pdfRender.getNumPages()) return true;
        return false;
    }

    /**
     * For clients to know whether a visible search text field has the focus.
     */
    public final boolean isEditTextFocused() {
        for(SearchWidgets widgets : searchWidgets) {
            EditText editText = widgets.editText;
            if (editText != null && editText.isShown()) {
                if (editText.isFocused()) return true;
            }
        }
        return false;
    }

    /**
     * This function allows clients to know if the search engine is performing
     * the actual search or not.
     */
    public final boolean isSearching() {
        return searchThread != null;
    }

    /**
     * This function allows clients to show the search ui based on the device
     * screen orientation and phone type.
     */
    public final void showSearch(Activity activity, String text, boolean keepFocus, boolean useUserSetText) {
        if (Utils.isPhone(activity)) {
            Intent intent = new Intent(activity, SearchScreen.class);
            if (text != null) intent.putExtra("keyword", text);
            activity.startActivity(intent);

        } else {
            ListView listView = null;
            EditText editText = null;

            DisplayMetrics metrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // Orientation is inferred from the display size, with portrait meaning width less than
            // height. Each layout has its own field and list.
            if (metrics.widthPixels < metrics.heightPixels) {
                // portrait mode
                View searchBar = activity.findViewById(ResourceHelper.getViewId("tfp_search_bar_tablet_port"));
                editText = (EditText)searchBar.findViewById(ResourceHelper.getViewId("tfp_edit_search"));
                searchBar.setVisibility(View.VISIBLE);

                listView = (ListView)activity.findViewById(ResourceHelper.getViewId("tfp_search_list_tablet_port"));
                listView.setVisibility(View.VISIBLE);

            } else {
                // landscape mode
                View searchBar = activity.findViewById(ResourceHelper.getViewId("tfp_search_tablet_land"));
                editText = (EditText)searchBar.findViewById(ResourceHelper.getViewId("tfp_edit_search"));
                searchBar.setVisibility(View.VISIBLE);

                listView = (ListView)searchBar.findViewById(ResourceHelper.getViewId("tfp_search_list_tablet_land"));
            }
            // Only the list is attached here. The edit field is left for other callers to
            // register.
            attachWidgets(null, listView, null, null);

            // New text that differs from the keyword, ignoring case, restarts the search from page
            // 1. Otherwise an unfinished, idle search resumes at the saved page, and in any other
            // case the existing state is only redrawn.
            if (text != null && !text.equalsIgnoreCase(keyword)) {
                clearSearch();
                syncEditText(text);
                if (text.length() >= 2) startSearch(text, 1);

            } else if (keyword.length() >= 2 &&
                       !this.isCompleted() && !this.isSearching()) {
                startSearch(keyword, searchPageNum);

            } else {
                if (!useUserSetText && editText != null) {
                    editText.requestFocus();
                    showVirtualKeyboard(true);
                }
                updateWidgets();
                syncListView();
            }

            if (editText != null && useUserSetText && keepFocus) {
                editText.requestFocus();
                editText.setSelection(editText.getText().length());
            }

            ((RenderScreen)activity).updateCustomTitle();
        }
    }

    /**
     * This function allow clients to control whether or not the virtual keyboard
     * is to be show on the screen.
     *
     * @param flag true to show the keyboard, false to hide it
     */
    public final void showVirtualKeyboard(boolean flag) {
        for(SearchWidgets widgets : searchWidgets) {
            final EditText editText = widgets.editText;
            final boolean show = flag;
            if (editText != null && editText.isShown()) {
                // The keyboard change is posted with a short delay, and only fields shown at call
                // time are affected.
                editText.postDelayed(new Runnable() {
                    public void run() {
                        InputMethodManager im = (InputMethodManager)
                            editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (show) {
                            editText.requestFocus();
                            im.showSoftInput(editText, 0);
                        } else {
                            im.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                        }
                    }
                }, 100);
            }
        }
    }

    /**
     * This function must be called to start a search with given values.
     */
    public final void startSearch(String text, int pageNum) {
        // The keyword is stored before the thread starts, so isCompleted() and showSearch() see
        // the new search at once. The worker reads the field again on every page.
        this.keyword = text;

        searchThread = new Thread() {
            public void run() {
                int numPages = getNumPages();
                // searchPageNum is shared with the UI thread. It lets a hidden search resume from
                // getPageNum(), and after the loop it ends at numPages + 1, which is what
                // isCompleted() tests.
                searchPageNum = pageNum; // global variable

                // Each page first posts a status refresh so the footer shows the page now being
                // searched.
                do {
                    updateWidgets();

                    String keyword = SearchManager.this.keyword;
                    int pageNum = SearchManager.this.searchPageNum;
                    Vector<SearchResult> results = search(keyword, pageNum);

                    // The cancel flag is checked after the page search, so results for the page in
                    // progress when stopSearch() ran are dropped rather than posted.
                    if (cancelled) break;

                    // Only non-empty batches are posted. Each message carries this page's own
                    // vector, which the UI thread appends to the result list.
                    if (results.size() > 0) {
                        Message msg = Message.obtain();
                        msg.what = 1;
                        msg.obj = results;
                        handler.sendMessage(msg);
                    }

                    searchPageNum++;
                } while (searchPageNum <= numPages);

                // Clearing the thread reference is what makes isSearching() false. The final
                // refresh then shows the completed state.
                searchThread = null;
                updateWidgets();
            }
        };
        // The search runs at minimum priority so page text loading competes less with rendering
        // and the UI.
        searchThread.setPriority(Thread.MIN_PRIORITY);
        searchThread.start();
    }

    /**
     * This functions searches a given pattern string in the current page text
     * and returns them as a vector of search result items.
     */
    private Vector<SearchResult> search(String pattern, int pageNum) {
        Vector<SearchResult> vector = new Vector<SearchResult>();
        if (pattern == null) return vector;

        String text = pdfRender.loadPageText(pageNum, null);
        // Each match yields one result whose text is the sentence around it, found with a sentence
        // BreakIterator. Matching is literal (quoted) and case-insensitive, and the index i counts
        // matches in page order.
        if (text == null) return vector;

        BreakIterator biter = BreakIterator.getSentenceInstance();
        biter.setText(text);
        Matcher matcher = Pattern.compile(Pattern.quote(pattern), Pattern.CANON_EQ |
            Pattern.CASE_INSENSITIVE).matcher(text);
        for(int i = 0; matcher.find(); ++i) {
            int start = matcher.start();
            int end = matcher.end();
            // For patterns of three or more characters, both ends are pulled one character inside
            // the match before the boundary lookup. preceding() returns a boundary strictly before
            // its argument, and following() one strictly after. A match that starts or ends
            // exactly on a sentence boundary therefore still resolves to its own sentence rather
            // than also taking in the neighbouring one. Two-character patterns skip this, since
            // start+1 would pass end-1.
            if (pattern.length() >= 3) {
                start++;
                end--;
            }
            // With no earlier boundary the sentence starts at the page start, and with no later
            // one it runs to the page end.
            start = biter.preceding(start);
            if (start == BreakIterator.DONE) start = 0;
            end = biter.following(end);
            if (end == BreakIterator.DONE) end = text.length();

            // offset of the match within the trimmed sentence
            int offset = matcher.start() - start;
            String temp = text.substring(start, end);
            String head = temp.trim();
            // This loop only runs when trimming shortened the text. It stops at the first
            // character equal to head's first character, which is where the trimmed text begins.
            if (head.length() < temp.length()) {
                char a = head.charAt(0);
                for (int k = 0;; k++) {
                    if (a == temp.charAt(k))
                        break;

                    offset--;
                }
            }

            vector.add(new SearchResult(pattern, pageNum, i, head, offset));
        }
        return vector;
    }

    /**
     * Send a message to the main thread for update UI.
     */
    public final void updateWidgets() {
        handler.sendEmptyMessage(2);
    }
}

/*
 * Builds the search bar from an inflated layout and wires its buttons to the shared SearchManager
 * instance. The bar's own view id selects the variant: the phone id hides the edit field, and the
 * two tablet ids hide the list button. Previous and next step through results, list opens the
 * search, and close hides it; after wiring, the edit field and step buttons are handed to
 * SearchManager through attachWidgets.
 */
package com.tf.thinkdroid.pdf.app;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

public class SearchBar extends LinearLayout {
    private EditText editSearch;
    private ImageButton btnPrev;
    private ImageButton btnNext;
    private Button btnList;
    private ImageButton btnClose;

    public SearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with true attaches the layout to this bar, so the findViewById calls below
        // search it.
        LayoutInflater inflater = (LayoutInflater)context.getSystemService("layout_inflater");
        inflater.inflate(ResourceHelper.getLayoutId("tfp_search_bar"), this, true);
        this.editSearch = (EditText)this.findViewById(ResourceHelper.getViewId("tfp_edit_search"));
        // The phone bar hides the edit field, while the other layouts hide the spacer instead.
        if (this.getId() == ResourceHelper.getViewId("tfp_search_bar_phone")) {
            this.editSearch.setVisibility(View.GONE);
        } else {
            this.findViewById(ResourceHelper.getViewId("tfp_view_spacer")).setVisibility(View.GONE);
        }
        this.btnPrev = (ImageButton)this.findViewById(ResourceHelper.getViewId("tfp_btn_search_prev"));
        this.btnPrev.setOnClickListener(new View.OnClickListener(){
            @Override
            public final void onClick(View v) {
                SearchManager.getInstance().goToPrevResult();
            }
        });
        this.btnNext = (ImageButton)this.findViewById(ResourceHelper.getViewId("tfp_btn_search_next"));
        this.btnNext.setOnClickListener(new View.OnClickListener(){
            @Override
            public final void onClick(View v) {
                SearchManager.getInstance().goToNextResult();
            }
        });
        this.btnList = (Button)this.findViewById(ResourceHelper.getViewId("tfp_btn_search_list"));
        // On the two tablet variants the list button is hidden and gets no listener; every other
        // id, the phone bar included, wires it to showSearch.
        if (this.getId() == ResourceHelper.getViewId("tfp_search_bar_tablet_land") || this.getId() == ResourceHelper.getViewId("tfp_search_bar_tablet_port")) {
            this.btnList.setVisibility(View.GONE);
        } else {
            this.btnList.setOnClickListener(new View.OnClickListener(){
                @Override
                public final void onClick(View v) {
                    // The context is cast to Activity, so a bar built with any other context
                    // throws ClassCastException when this is clicked.
                    SearchManager.getInstance().showSearch((Activity) context, null, false, false);
                }
            });
        }
        this.btnClose = (ImageButton)this.findViewById(ResourceHelper.getViewId("tfp_btn_search_close"));
        this.btnClose.setOnClickListener(new View.OnClickListener(){
            @Override
            public final void onClick(View v) {
                // Same Activity cast as the list button.
                SearchManager.getInstance().hideSearch((Activity) context, false);
            }
        });
        // The edit field is handed over even on the phone variant, where it is hidden.
        SearchManager.getInstance().attachWidgets(this.editSearch, null, this.btnPrev, this.btnNext);
    }
}

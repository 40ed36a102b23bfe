package com.tf.thinkdroid.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tf.thinkdroid.common.R;
import com.tf.thinkdroid.common.util.ResourceUtils;
import com.tf.thinkdroid.common.widget.actionbar.ActionbarManager;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

/**
 * 앱 정보를 표시하는 액티비티
 */
public class AboutActivity extends Activity {
    
    /**
     * Their shown text is what onSaveInstanceState stores and onCreate puts back, so the restore
     * path never rebuilds it.
     */
    private TextView productTextView;
    private TextView versionTextView;
    private TextView copyrightTextView;
    private TextView serialTextView;

    /**
     * URL span that highlights its background briefly when clicked.
     */
    private final class URLSpanModify extends URLSpan {

        /**
         * Set by a click so that the following draw paints a highlight; the handler below clears
         * it.
         */
        boolean isClick = false;
        
        public URLSpanModify(String url) {
            super(url);
        }

        @Override
        public void onClick(View widget) {
            super.onClick(widget);
            isClick = true;
            // Requests a redraw so that updateDrawState runs again with isClick set.
            widget.postInvalidate();
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);

            if (isClick) {
                ds.bgColor = getResources().getColor(R.color.about_link_background_color);
                // Queues the reset message; only draws made before the handler runs get the
                // highlight.
                mHandler.sendEmptyMessage(0);
            } else {
                // A color of zero is fully transparent, so an unclicked link has no background.
                ds.bgColor = 0;
            }
        }

        /**
         * Bound to the looper of the thread that creates the span, here the UI thread through
         * onCreate, so the flag is cleared on that thread.
         */
        Handler mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                isClick = false;
            }
        };
    }
    
    /**
     * URL span drawn without underline.
     */
    private final class URLSpanNoUnderline extends URLSpan {

        public URLSpanNoUnderline(String url) {
            super(url);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // Keeps URLSpan's click behaviour but drops the underline and uses the about-link
            // color.
            ds.setUnderlineText(false);
            ds.setColor(getResources().getColor(R.color.about_link_text_color));
        }
    }
    
    /**
     * Reads the serial key that activation stored in the app's private "license" file, turning
     * each byte into one char. A read error returns whatever was read so far, and a missing file
     * returns an empty string.
     */
    private String getSerialNumber() {
        int read;
        StringBuffer sn = new StringBuffer();
        try {
            FileInputStream in = openFileInput("license");
            while ((read = in.read()) != -1) {
                sn.append((char)read);
            }
        } catch (FileNotFoundException e1) {
        } catch (IOException e) {
        }
        return sn.toString();
    }
    
    /**
     * Returns the version passed in the intent, or the package version name if none was given.
     * @param intent
     * @return
     */
    private String getVersionInfo(Intent intent) {
        String version = null;     
        if (intent != null) {
            version = intent.getStringExtra("version");
        }
        // An empty extra counts as absent; if the lookup of the app's own package fails, the error
        // is rethrown unchecked.
        if (version == null || version.equals("")) {
            String packageName = getPackageName();
            try {
                PackageInfo p = getPackageManager().getPackageInfo(packageName, 0);
                return p.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                throw new RuntimeException(e);
            }
        }
        return version;
    }
    
    /**
     * Replaces the URL spans of the link text views in the layout with custom-styled spans.
     * @param layout
     */
    private void reprocessLinkTextView(ViewGroup layout) {
        if(layout != null) {
            // Every child is cast to TextView, so the group may hold only TextViews.
            for(int j=0; j<layout.getChildCount(); j++) {
                View view = layout.getChildAt(j);
                TextView textView = (TextView) view;
                if ((textView.getText()).equals(R.string.link_separator)) {
                    continue;
                }
                textView = (TextView)view;
                if(textView != null) {                  
                    // LinkMovementMethod routes taps on the text to the link spans' onClick.
                    textView.setMovementMethod(LinkMovementMethod.getInstance());
                    // The cast requires the text to be held as a SpannableString; its spans are
                    // then swapped in place.
                    SpannableString spannableString = (SpannableString) textView.getText();
                    URLSpan[] urls = spannableString.getSpans(0, spannableString.length(), URLSpan.class);
                    for(URLSpan span : urls) {
                        // The range is read before removal, because a removed span no longer has a
                        // position in the text.
                        int start = spannableString.getSpanStart(span);
                        int end = spannableString.getSpanEnd(span);
                        spannableString.removeSpan(span);
                        // API level 14 gets the click-highlight span, which keeps the default
                        // underline; all other levels get the span without underline.
                        if(android.os.Build.VERSION.SDK_INT == 14) {
                            span = new URLSpanModify(span.getURL());
                        } else {
                            span = new URLSpanNoUnderline(span.getURL());
                        }
                        spannableString.setSpan(span, start, end, 0);
                    }
                    // Setting the text again makes the view draw with the new spans.
                    textView.setText(spannableString);
                }
            }
        }
    }

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about);

        // Initialize UI
        productTextView = (TextView)findViewById(R.id.label_product);
        versionTextView = (TextView)findViewById(R.id.label_version);
        serialTextView = (TextView)findViewById(R.id.label_serial);
        copyrightTextView = (TextView)findViewById(R.id.label_copyright);

        // Fill UI
        Intent intent = getIntent();

        // A null Bundle means a fresh start, so the values are computed; otherwise the saved texts
        // are put back as they were.
        if (savedInstanceState == null) {
            // Product Name
            String product = null;
            if (intent != null) {
                product = intent.getStringExtra("product");
            }
            
            if (product == null || product.equals("")) {
                product = ResourceUtils.getString(this, "msg_app_name");
            }
            setTitle(product);
            // The product name is inserted into the label format, and the formatted text is what
            // gets saved, so the restore branch sets it without formatting it again.
            productTextView.setText(String.format(getString(R.string.label_product), product));

            // Version Number
            String version = getVersionInfo(intent);
            
            versionTextView.setText(version);
            
            // Serial Number
            String serialNumber = getSerialNumber();
            
            serialTextView.setText(serialNumber);
            
            // Copyright
            String copyright = null;
            if (intent != null) {
                copyright = intent.getStringExtra("copyright");
            }
            if (copyright != null) {
                String copyright2 = (copyrightTextView.getText()).toString() + "\n" + copyright;
                copyrightTextView.setText(copyright2);
            }
        } else {
            // Product Name
            setTitle(savedInstanceState.getCharSequence("title"));
            String product = savedInstanceState.getString("about_product");
            productTextView.setText(product);

            // Version Number
            String version = savedInstanceState.getString("about_version");
            versionTextView.setText(version);

            // Serial Number
            String serialNumber = savedInstanceState.getString("about_serial");
            serialTextView.setText(serialNumber);

            // Copyright
            String copyright = savedInstanceState.getString("about_copyright");
            copyrightTextView.setText(copyright);
        }
        
        ViewGroup linksel = (ViewGroup)findViewById(R.id.links);

        ArrayList<ViewGroup> links = new ArrayList<ViewGroup>();
        
        // Only ViewGroup children of the links container are processed, and each one is kept for
        // the portrait pass below.
        for(int i=0; i<linksel.getChildCount(); i++) {
            View view = linksel.getChildAt(i);
            if (!(view instanceof ViewGroup)) {
                continue;
            }
            links.add((ViewGroup)view);
            reprocessLinkTextView((ViewGroup)view);
        }

        // in portrait mode with a non-English language, move the extra links to their own table
        if ((getResources().getConfiguration()).orientation == Configuration.ORIENTATION_PORTRAIT && !Locale.getDefault().getDisplayLanguage().equals(Locale.ENGLISH.getDisplayLanguage())) {
            
            // Hide the extra link and its separator in every row.
            for(ViewGroup link : links) {
                for(int i=0; i<link.getChildCount(); i++) {
                    View view = link.getChildAt(i);
                    
                    if(view.getId() == R.id.about_link_extra) {
                        view.setVisibility(View.GONE);
                    }
                    if(view.getId() == R.id.about_link_separator_extra) {
                        view.setVisibility(View.GONE);
                    }
                }
            }

            ViewGroup links_extra_table = (ViewGroup)findViewById(R.id.links_extra_table);
            // The extra table is used only when the current layout contains it; its links get the
            // same span processing before it is shown.
            if(links_extra_table != null) {
                ViewGroup linksel_extra = (ViewGroup)findViewById(R.id.links_extra);
                reprocessLinkTextView(linksel_extra);
                links_extra_table.setVisibility(View.VISIBLE);
            }
        }
        
        ActionbarManager.setHomeButtonAction(this, null);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        String product = productTextView.getText().toString();
        outState.putString("about_product", product);
        String version = versionTextView.getText().toString();
        outState.putString("about_version", version);
        String serialNumber = serialTextView.getText().toString();
        outState.putString("about_serial", serialNumber);
        String copyright = copyrightTextView.getText().toString();
        outState.putString("about_copyright", copyright);
        outState.putCharSequence("title", getTitle());
    }
}

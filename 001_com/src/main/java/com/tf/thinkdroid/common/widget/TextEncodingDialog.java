/*
 * Picks a charset for a text binary by running CharsetDetector over the whole stream. If the match
 * has confidence 100 and the runtime supports it, its name goes straight to Callback.open without
 * any UI. Otherwise it builds an AlertDialog with a Spinner of every available charset, with the
 * detected or platform default first, and a TextView that previews the first 200 bytes decoded
 * with the chosen charset. OK passes the chosen name to open, and Back calls cancel.
 */
package com.tf.thinkdroid.common.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.tf.common.i18n.CharsetDetector;
import com.tf.common.i18n.CharsetMatch;
import com.tf.thinkdroid.common.R;
import com.seltatec.io.RoBinary;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;

/**
 * A dialog box to select an encoding of a text.
 */
public final class TextEncodingDialog {
    
    /**
     * Do not instantiate.
     */
    private TextEncodingDialog(){

    }

    /**
     * Detects the encoding of a text and opens it, or asks the user to select
     * an encoding if it can't be detected.
     * @param context context
     * @param binary a binary of a text
     * @param callback call back
     */
    public static void show(Context context, RoBinary binary, final Callback callback){
        InputStream is;
        // Stays null when reading fails, which forces the dialog path below.
        CharsetMatch cm = null;
        
        /* detect charset */
        try {
            is = binary.createInputStream();
            final CharsetDetector detector = new CharsetDetector();
            detector.setText(is);
            cm = detector.detect();
            is.close();
        } catch(IOException e) {
            // A read failure leaves cm null; a failure in close after detect keeps the match
            // already found.
            e.printStackTrace();
        }

        /* show dialog if can't detect the charset */
        if(cm == null || cm.getConfidence() != 100 || Charset.isSupported(cm.getName()) == false) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            
            Collection<Charset> charsetCollection = Charset.availableCharsets().values();
            
            final ArrayList<String> names = new ArrayList<String>();
            String defaultCharset;
            // The detected name is preferred even when its confidence is below 100, as long as the
            // runtime supports it; otherwise the platform default is used.
            if(cm != null && Charset.isSupported(cm.getName())) {
                defaultCharset = cm.getName();
            } else {
                defaultCharset = Charset.defaultCharset().name();
            }
            // The default is moved to index 0 so the spinner starts on it; e.g. [Big5, UTF-8,
            // windows-1252] with default "utf-8" (case-insensitive) becomes [UTF-8, Big5,
            // windows-1252]. If nothing matches, the order is unchanged.
            for(Charset c : charsetCollection) {
                if(c.name().equalsIgnoreCase(defaultCharset) == false) {
                    names.add(c.name());
                } else {
                    names.add(0, c.name());
                }
            }
                
            final LinearLayout layout = new LinearLayout(context);
            layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
            layout.setOrientation(LinearLayout.VERTICAL);
            
            builder.setView(layout);
            
            /* create spinner */
            final Spinner spinner = new Spinner(context);
            spinner.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, names);
            spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(spinnerAdapter);

            layout.addView(spinner);
            
            /* create text view */
            final TextView textView = new TextView(context);
            textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
            textView.setPadding(5, 5, 5, 5);
            
            layout.addView(textView);
            
            // Only up to the first 200 bytes are read for the preview, fewer if the binary is
            // smaller, so a multi-byte character cut at the end may not decode cleanly.
            final byte[] buf = binary.copyToBytes(0, Math.min(200, binary.getSize()));
            
            // Re-decodes the same byte buffer each time a different charset is picked, so the user
            // can compare readings.
            spinner.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
                
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        // position indexes names directly because the adapter was built from that
                        // same list in the same order.
                        String s = new String(buf, names.get(position));
                        /* replace \r\n or \r with \n */
                        s = s.replaceAll("\r\n", "\n").replaceAll("\r", "\n");
                        textView.setText(s);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                
                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            
            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Maps the spinner's current position back to the name in the names list.
                    callback.open(names.get(spinner.getSelectedItemPosition()));
                }
            });
            
            builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Back is consumed on both down and up, so cancel and dismiss run once per
                    // press (on ACTION_UP only); any other key returns false and keeps its default
                    // handling.
                    if(keyCode == KeyEvent.KEYCODE_BACK) {
                        if(event.getAction() == KeyEvent.ACTION_UP) {
                            callback.cancel();
                            dialog.dismiss();
                        }
                        return true;
                    }
                    return false;
                }
            });
            
            builder.setTitle(context.getString(R.string.text_encoding));
            AlertDialog dialog = builder.create();
            dialog.show();
        } else {
            // Confident detection: the callback receives the detected name and no UI is shown.
            callback.open(cm.getName());
        }
    }
    
    /**
     * open receives a charset name from either the detection path or the OK button; cancel is
     * called only by the Back key in the dialog.
     */
    public interface Callback {
        public void open(String charsetName);
        public void cancel();
    }
}

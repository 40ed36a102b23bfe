/*
 * Spinner item adapter over CharSequence values; getView reuses the inherited row, then sets the
 * item itself onto text1.
 */
package com.tf.thinkdroid.common.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public final class StyledTextAdapter extends ArrayAdapter<CharSequence> {
    
    public StyledTextAdapter(Context context, int resource){
        super(context, android.R.layout.simple_spinner_item);
    }
    
    @Override
    public final View getView(int position, View convertView, ViewGroup parent){
        View v = super.getView(position, convertView, parent);
        // text1 is the TextView id inside simple_spinner_item, so the cast holds for rows made
        // here.
        TextView txt = (TextView) v.findViewById(android.R.id.text1);
        txt.setText(getItem(position));
        return v;
    }
}

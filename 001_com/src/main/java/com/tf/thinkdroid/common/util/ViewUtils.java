/*
 * Caps the number of characters a TextView accepts by adding or replacing a LengthFilter among its
 * input filters.
 */
package com.tf.thinkdroid.common.util;

import android.text.InputFilter;
import android.widget.TextView;

public final class ViewUtils {

    /*
     * <p>Limits the text of the view to the given number of characters, replacing an existing length filter if there is one.
     * 
     */
    public static void setMaxLength(TextView view, int length) {
        
        // A null view is rejected; the length is handed to LengthFilter unchanged, without any
        // range check here.
        if (view == null) throw new IllegalArgumentException("view=" + view + ", length=" + length);
        InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(length);
        
        InputFilter[] filters = view.getFilters();
        if (filters == null || filters.length <= 0) {
            view.setFilters(new InputFilter[]{lengthFilter});
        } else {
            // The first LengthFilter found is overwritten in the array returned by getFilters, and
            // the method returns without calling setFilters. If none is found, a copy one slot
            // longer gets the new filter at the end, keeping the other filters in their order.
            for (int k = 0, len = filters.length; k < len; k++) {
                if (filters[k] instanceof InputFilter.LengthFilter) {
                    filters[k] = lengthFilter;
                    return;
                }
            }
            
            InputFilter[] nFilters = new InputFilter[filters.length + 1];
            System.arraycopy(filters, 0, nFilters, 0, filters.length);
            nFilters[filters.length] = lengthFilter;
            view.setFilters(nFilters);
        }
    }
}

/*
 * Looks up localized strings for the calc document layer. Messages come from a bundle loaded once
 * for the UI locale and fall back to CVLocalizer when the lookup throws. User-defined list items
 * use the same bundle name, reloaded on every call for the system locale (plus en_US on CJK
 * systems), and are split on '|'.
 */
package com.tf.calc.doc.util;

import com.tf.common.i18n.TFLocale;
import com.tf.common.util.TFResourceBundle;
import com.tf.cvcalc.doc.util.CVLocalizer;
import com.tf.drawing.util.DrawingUtil;

import java.util.StringTokenizer;
import java.util.Vector;

public class Localizer
{

    /**
     * The bundle "com.tf.calc.doc.resources.CalcResource" for the UI locale.
     */
    private static TFResourceBundle bundle;

    /**
     * Runs once at class initialization, so a later UI locale change does not reload the bundle.
     */
    static
    {
        synchronized( Localizer.class )
        {
            // load the resources of this class
            ClassLoader cl = CVLocalizer.class.getClassLoader();
            bundle = TFResourceBundle.getBundle("com.tf.calc.doc.resources.CalcResource", TFLocale.getUILocale(), cl);
        }
    }

    /**
     * Returns the message from the default bundle.
     */
    public static String getMessage(String key)
    {
        try
        {
            return bundle.getString(key);
        }
        catch( Exception e )
        {
            // Any exception from the lookup sends the key to CVLocalizer instead of propagating.
            return CVLocalizer.getMessage(key);
        }
    }

    private static String[] userDefinedListItems = null;

    /**
     * Rebuilds the list on every call and overwrites the static field with it, so each call
     * returns a newly built array.
     */
    public static String[] getUserDefinedListItems()
    {
        // On CJK systems the English items come first, followed by the system-locale items; for
        // example 2 English and 3 local items give 5 entries.
        if( TFLocale.isCJK(TFLocale.getSystemLocale()) )
        {
            // Add first English list then System list
            TFResourceBundle EnBundle = TFResourceBundle.getBundle(
                    "com.tf.calc.doc.resources.CalcResource", TFLocale.toLocale("en_US"), DrawingUtil.class.getClassLoader());
            String[] listEn = getPropertyStringTable(EnBundle, "ID_DATA_USER_DEFINED_LIST_ITEMS");
            
            TFResourceBundle SystmeBundle = TFResourceBundle.getBundle(
                    "com.tf.calc.doc.resources.CalcResource", TFLocale.getSystemLocale(), DrawingUtil.class.getClassLoader());
            String[] listSys = getPropertyStringTable(SystmeBundle, "ID_DATA_USER_DEFINED_LIST_ITEMS");

            userDefinedListItems = new String[listEn.length + listSys.length];

            System.arraycopy(listEn, 0, userDefinedListItems, 0, listEn.length);
            System.arraycopy(listSys, 0, userDefinedListItems, listEn.length, listSys.length);
        }
        else
        {
            TFResourceBundle SystmeBundle = TFResourceBundle.getBundle(
                    "com.tf.calc.doc.resources.CalcResource", TFLocale.getSystemLocale(), DrawingUtil.class.getClassLoader());
            userDefinedListItems = getPropertyStringTable(SystmeBundle, "ID_DATA_USER_DEFINED_LIST_ITEMS");
        }
        return userDefinedListItems;
    }

    private static String[] getPropertyStringTable(TFResourceBundle bundle , String key)
    {
        String sAME_FILTERS = bundle.getString(key);
        // A missing value yields null rather than an empty array.
        if( sAME_FILTERS == null )
        {
            return null;
        }
        Vector filterVtr = new Vector();
        // StringTokenizer skips empty tokens, so "a||b|" yields just two items, a and b.
        StringTokenizer tk = new StringTokenizer(sAME_FILTERS, "|");
        while (tk.hasMoreTokens())
        {
            filterVtr.addElement(tk.nextToken());
        }
        String[] filters = new String[filterVtr.size()];
        for( int i = 0; i < filters.length; i++ )
        {
            filters[i] = (String) filterVtr.elementAt(i);
        }
        return filters;
    }
}

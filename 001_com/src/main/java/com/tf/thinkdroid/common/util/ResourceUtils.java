package com.tf.thinkdroid.common.util;

import android.content.Context;

/**
 * This class contains various method willing to manage the resources.
 */
public final class ResourceUtils {
    
    /**
     * Gets a string resource regarding a context and a resource name.
     * 
     * @param context the context to use to get the string.
     * @param resName the resource name.
     * @return the string.
     */
    public static String getString(Context context, String resName){
        // An unknown name gives id 0, and getString then throws. The exception is caught, so an
        // empty string is returned instead of failing.
        int id = getId(context, resName, "string");
        String str = "";
        try{
            str = context.getString(id);
        }catch(Exception e){}
        return str;
    }
    
    /**
     * Gets an id regarding the specified context, of the given type, 
     * associated with the given name.
     * 
     * @param context the Context associated with the resources package 
     * we are to search.
     * @param resName the name of the desired resource.
     * @param defType optional default resource type to find, if "type/" 
     * is not included in the name. Can be null to require an explicit type.
     * @return the associated resource identifier. Returns 0 if no such resource was found. 
     * (0 is not a valid resource ID.)
     */
    public static int getId(Context context, String resName, String defType){
        // Looks up the name at run time in the context's own package. This is slower than using R
        // constants and returns 0 when nothing matches.
        return context.getResources().getIdentifier(resName, defType, context.getPackageName());
    }
}

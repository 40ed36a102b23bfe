/*
 * Expands @@key@@ placeholders using a resource bundle loaded once when the class initialises, and
 * replaces $$key$$ markers with caller-supplied text.
 */
package com.tf.common.manager;

import com.tf.base.TFLog;
import com.tf.common.util.TFResourceBundle;

import java.util.Locale;
import java.util.MissingResourceException;

public class MacroManager {
    
    private static TFResourceBundle MACRO;
    
    static {
        ClassLoader cl = MacroManager.class.getClassLoader();
        TFLog.info(TFLog.Category.COMMON, "###############################################");
        TFLog.info(TFLog.Category.COMMON, "MacroManager CL = [" + cl + "]");
        TFLog.info(TFLog.Category.COMMON, "Parent CL       = [" + cl + "]");
        TFLog.info(TFLog.Category.COMMON, "###############################################");
        
        // The bundle uses the default locale at class-load time, so later locale changes do not
        // affect expansion.
        MACRO = TFResourceBundle.getBundle("com.tf.common.manager.resources.tfomacro", Locale.getDefault(), cl);
    }

    private MacroManager() {
        super();
    }
    
    public static String expandMacro(String src) {
        if(src == null) {
            return null;
        }
                        
        // quick return to do nothing
        int len = src.length();
        // Empty strings, strings starting with '!', and strings without "@@" are returned
        // unchanged.
        if(len == 0 || src.charAt(0) == '!' || src.indexOf("@@") < 0) {
            return src;
        }
                
        // do heavy job
        StringBuffer builder = new StringBuffer();
        int beg = 0;
        int end = 0;
        
        while(true) {
            beg = src.indexOf("@@", end);
            // indexOf searching from end returns -1 or a value of at least end, so this branch
            // means another opener was found.
            if(beg >= end) {
                builder.append(src.substring(end, beg));
            } else {
                builder.append(src.substring(end, src.length()));
                break;
            }                
            end = src.indexOf("@@", beg + 2);
            // An opener with no closing "@@" is copied through as it is, together with the rest of
            // the string.
            if(end < beg + 2) {
                builder.append(src.substring(beg, src.length()));
                break;
            }                
                        
            // Trace of "a@@X@@b": beg is 1, so "a" is appended; end is 4 and key is "X"; after its
            // value is appended, end becomes 6, the next search fails, and "b" is appended.
            String key = src.substring(beg + 2, end);
            try {
                builder.append(MACRO.getString(key));
            } catch (MissingResourceException e) {
                TFLog.debug(TFLog.Category.COMMON, "[Macro]" + key + ": cannot find macro key.", e);
                // An unknown key leaves its whole @@key@@ text in place.
                builder.append(src.substring(beg, end + 2));
            } catch (NullPointerException e) {
                TFLog.debug(TFLog.Category.COMMON, "[Macro]" + key + ": cannot find macro key.", e);
                builder.append(src.substring(beg, end + 2));
            }
            
            // This moves past the closing marker so the next search starts after it.
            end += 2;
        }
        
        return builder.toString();        
    }
    
    public static String replaceExpandMacro(String text, String key, String macro){
    	// key is placed into a regex without escaping, and replaceAll treats '$' and '\' in macro
    	// as group references and escapes.
    	String find = "\\$\\$"+key+"\\$\\$";
    	return text.replaceAll(find, macro);
    }

}

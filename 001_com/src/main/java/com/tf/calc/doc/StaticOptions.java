/*
 * Holds editor option state in static fields and reads spreadsheet options from the module context
 * with id 1. getCustomList builds the custom-list strings by scanning property keys, and
 * getCommentPolicy reads the comment display setting. Both methods query TFOContext again on every
 * call and keep nothing between calls.
 */
package com.tf.calc.doc;

import com.tf.common.framework.context.ModuleContext;
import com.tf.common.framework.context.TFOContext;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Provide recent file and function list.
 *
 */
public final class StaticOptions {

   private static final String[] defaultFunctionNames = new String[] {"SUM", "AVERAGE", "IF", "HYPERLINK", "COUNT",
                                                   "MAX", "SIN", "SUMIF", "PMT", "STDEV"};

   public static String[] recentFileNames = new String[9];
   public static String[] recentFunctionNames = new String[10];

   private static String KEY_ENABLE_RECENT_FILES_CNT = "EnableRecentFilesCnt";

   
   public static final String[] getCustomList() {
   	   String[] customList = null;
   	   ModuleContext moduleContext = TFOContext.getContext().getModuleContext(1);   	   
   	   // A count of -1 yields an empty array; any other value fixes the array length at exactly
   	   // cnt slots.
   	   int cnt = moduleContext.getIntProperty("CustomList.CustomListCount");
   	   
   	   if ( cnt == -1 ) {
   		   customList = new String[0];
   	   }
   	   else {
   		   customList = new String[cnt];
   		   Iterator<String> it = moduleContext.getKeyIterator();
   		   List<String> list = new ArrayList<String>();
   		   
   		   while ( it.hasNext() ) {
   			   String key = it.next();
   			   
   			   // The count key shares the CustomList prefix, so it has to be excluded explicitly,
   			   // or its value would be copied in as a list entry.
   			   boolean isCustomList = key.startsWith("CustomList");
   			   boolean isCustomListCount = key.startsWith("CustomList.CustomListCount");
   			   
   			   if ( isCustomList && isCustomListCount == false) {
   				   list.add(key);
   			   }
   		   }
   			      		   
   		   int idx = 0;
   		   // Values go in the order the key iterator returns them; if fewer keys match than cnt,
   		   // the trailing slots stay null.
   		   for( String key : list ) {
   			   customList[idx] = moduleContext.getStringProperty(key);
   			   idx++;
   		   }
   	   }
   	   
       return customList;
   }
   /**
    * Returns the comment display policy of current document.
    */
   public static int getCommentPolicy() {
       final ModuleContext moduleContext = TFOContext.getContext().getModuleContext(1);
       // The second argument, 1, is passed as the default for the OptionTab.Memo property.
       return moduleContext.getIntProperty("OptionTab.Memo", 1);
   }

}

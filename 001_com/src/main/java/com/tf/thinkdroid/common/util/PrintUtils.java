package com.tf.thinkdroid.common.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Locale;

/**
 * This class contains various methods that implement the Mobile Print Framework.
 */
public final class PrintUtils {

    /**
     * Maps extensions to MIME types. createPrintIntent also compares the incoming type against the
     * office, pdf and txt entries, so changing those values changes which files can be printed.
     */
    private static HashMap<String,String> mimeTypeMap = new HashMap<String,String>();

    static {
        mimeTypeMap.put("doc", "application/msword");
        mimeTypeMap.put("docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
        mimeTypeMap.put("xls", "application/vnd.ms-excel");
        mimeTypeMap.put("xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
        mimeTypeMap.put("ppt", "application/vnd.ms-powerpoint");
        mimeTypeMap.put("pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation");
        mimeTypeMap.put("pdf", "application/pdf");
        mimeTypeMap.put("jpeg", "image/jpeg");
        mimeTypeMap.put("jpg", "image/jpg");
        mimeTypeMap.put("png", "image/png");
        mimeTypeMap.put("tiff", "image/tiff");
        mimeTypeMap.put("gif", "image/gif");
        mimeTypeMap.put("vcard", "text/x-vcard");
        mimeTypeMap.put("eml", "message/rfc822");
        mimeTypeMap.put("txt", "text/plain");
        mimeTypeMap.put("ics", "text/calendar");
    }

    public static Intent createPrintIntent (File fileDir, String mineType, boolean removeAfterSuccess) {
    	// Delegates with no title text. A title is only attached when a directory of png pages is
    	// printed.
    	return createPrintIntent(fileDir, mineType, removeAfterSuccess, "");
    }
    
    /**
     * Creates a print intent, which can be used to for\ward to the Mobile Print Framework.
     *
     * @param fileDir the file, or for png pages the directory, to print.
     * @param mineType the mine type of file. If the mime type is one of the following,
     * the corresponding action will automacally be executed.
     *           <TABLE>
     *           <CAPTION align=top>Supported Mime Type</CAPTION>
     *           <TR> <TD>doc   <TD>"application/msword"
     *           <TR> <TD>docx  <TD>"application/vnd.openxmlformats-officedocument.wordprocessingml.document"
     *           <TR> <TD>xls   <TD>"application/vnd.ms-excel"
     *           <TR> <TD>xlsx  <TD>"application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"
     *           <TR> <TD>ppt   <TD>"application/vnd.ms-powerpoint"
     *           <TR> <TD>pptx  <TD>"application/vnd.openxmlformats-officedocument.presentationml.presentation"
     *           <TR> <TD>pdf   <TD>"application/pdf"
     *           <TR> <TD>png   <TD>"image/png"
     *           <TR> <TD>txt   <TD>"text/plain"
     *           </TABLE>
     * @param removeAfterSuccess If true, the corresponding file will be deleted after the file
     * printed successfully.
     * @return the print intent, or null if the file cannot be printed.
     */
    private static Intent createPrintIntent (File fileDir, String mineType, boolean removeAfterSuccess, String title) {
    	
        // Returns null for a null file or type, for any type other than png or the eight
        // office/pdf/txt types, and for a directory with a non-png type.
        Intent intent = null;
        
        System.out.println("PrintUtils.createPrintIntent() : fileDir:"+(fileDir == null ? null : fileDir.getAbsolutePath()) +" , mineType:"+mineType +" , isDeleteTempFile:"+removeAfterSuccess);
        
        if(fileDir == null || mineType == null) {
            return intent;
        }
        
        // The outer intent opens the printer chooser. The actual print job travels as a nested
        // intent in the target extra.
        intent = new Intent("com.seltatec.android.intent.action.CHOOSE_PRINTER_AND_SETTINGS");
        
        Intent dataIntent = null;

        // image/png is the only type that accepts a directory, where each regular file becomes one
        // page. A single png file is sent as one stream.
        if("image/png".equals(mineType)) {
        	if(fileDir.isDirectory()) {
        		System.out.println("PrintUtils.createPrintIntent() : fileDir is Directory");
                dataIntent = new Intent("com.seltatec.android.intent.action.PRINT_MULTIPLE_AS_DOCUMENT");
                dataIntent.setType(mineType);
                
                ArrayList<Uri> pages = new ArrayList<Uri>();
                
                // File.listFiles gives no ordering guarantee, so the pages are sorted by name,
                // shorter names first: the page numbers have no leading zeros ("page_2.png" comes
                // before "page_10.png"). Subdirectories are skipped.
                File[] pageFiles = fileDir.listFiles();
                Arrays.sort(pageFiles, new Comparator<File>() {
                    public int compare(File a, File b) {
                        int d = a.getName().length() - b.getName().length();
                        return d != 0 ? d : a.getName().compareTo(b.getName());
                    }
                });
                for(int i=0; i<pageFiles.length; i++) {
                	if(pageFiles[i].isFile()) {
                		pages.add(Uri.fromFile(pageFiles[i]));
                	}
                }
                dataIntent.putParcelableArrayListExtra("android.intent.extra.STREAM", pages);
                
                // The title extra is set only on this path; single-file jobs carry no title.
                dataIntent.putExtra("com.directoffice.android.intent.extra.TITLE", title);
                
        	} else {
        		System.out.println("PrintUtils.createPrintIntent() : fileDir is Not Directory");
                dataIntent = new Intent("com.seltatec.android.intent.action.PRINT");
                dataIntent.setType(mineType);
                // The png paths never add the delete flag, so removeAfterSuccess only takes effect
                // for office, pdf and txt files.
                dataIntent.putExtra("android.intent.extra.STREAM", Uri.fromFile(fileDir));
        	}
        	
        } else if (mimeTypeMap.get("doc").equals(mineType) || mimeTypeMap.get("docx").equals(mineType) ||
                    mimeTypeMap.get("xls").equals(mineType) || mimeTypeMap.get("xlsx").equals(mineType) ||
                    mimeTypeMap.get("ppt").equals(mineType) || mimeTypeMap.get("pptx").equals(mineType) ||
                    mimeTypeMap.get("pdf").equals(mineType) || mimeTypeMap.get("txt").equals(mineType)) {
            if(!fileDir.isDirectory()) {
                Uri uri = Uri.fromFile(fileDir);
                dataIntent = new Intent("com.seltatec.android.intent.action.PRINT");
                dataIntent.setType(mineType);
                dataIntent.putExtra("android.intent.extra.STREAM", uri);
                dataIntent.putExtra("com.seltatec.android.intent.extra.DELETE_FILES", removeAfterSuccess);
            } else {
                // For these types a directory yields no intent; only image/png accepts a
                // directory.
                intent = null;
            }
        } else {
            intent = null;
        }
        // dataIntent is only set on paths where intent is non-null, so the outer intent always
        // exists here.
        if(dataIntent != null) {
            intent.putExtra("com.directoffice.android.intent.extra.TARGET_PRINT_INTENT", dataIntent);
        }
        
        return intent;
    }

    /**
     * Creates a print intent, which can be used to for\ward to the Mobile Print Framework.
     *
     * @param path the path of the directory holding the png pages, or of a png file, to print.
     * @param title the title of the printed document.
     * @return the print intent.
     */
    public static Intent createPrintIntent(String path, String title) {
        // The path is always treated as png: either a directory of page images or one png file.
        if(path == null) {
        	return null;
        }	
        
        final File dir = new File(path);
        return createPrintIntent(dir, "image/png", false, title);
    }

    /**
     * Returns an empty string for null input and the table entry for known extensions. Otherwise
     * it returns MimeTypeMap's result, which is null for unknown extensions.
     */
    public static String getMimeTypeFromExtension(String ext) {
        String type = "";
        if ( ext == null ) {
            return type;
        }

        // Locale.US keeps lowercasing locale-independent. Under Turkish rules, for example, "TIFF"
        // would not lowercase to "tiff".
        final String lowerExt = ext.toLowerCase(Locale.US);
        final String mimeType = mimeTypeMap.get(lowerExt);

        if ( mimeType != null && !mimeType.equalsIgnoreCase("") ) {
            type = mimeType;
        } else {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(lowerExt);
        }

        return type;
    }

    public static boolean isPrintable(Context context) {
        return true;
    }
}

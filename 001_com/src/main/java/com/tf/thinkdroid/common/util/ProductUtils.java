package com.tf.thinkdroid.common.util;

public class ProductUtils {

    /**
     * Extensions are listed without the dot, and lookups ignore case.
     */
    public static final String[] writeExtensions = {"txt", "xml", "rtf", "doc", "docx", "dot", "dotx"};
    public static final String[] calcExtensions = {"xls", "xlsx", "csv", "xlt", "xltx"};
    public static final String[] showExtensions = {"ppt", "pptx", "pps", "ppsx", "pot", "potx"};
    /**
     * zip appears only in this list, and pdf is also in pdfExtensions. isSupportedExtension does
     * not consult this list or the DRM list.
     */
    public static final String[] additionalExtendsions = {"pdf", "zip"};
    public static final String[] drmExtensions = {"dcf", "dm", "odf", "o4a", "o4v", "jad", "jar"};
    public static final String[] pdfExtensions = {"pdf"};
    public static final String[] hwpExtensions = {"hwp"};

    /**
     * Returns whether the specified inputExtension is a supported extension.
     * 
     * @param inputExtension
     * @return boolean
     */
    public static boolean isSupportedExtension(String inputExtension) {
        // Checks the write, calc, show, pdf and hwp lists in turn. Additional and DRM extensions
        // alone do not count as supported.
        if(isWriteExtension(inputExtension)){
            return true;
        }else if(isCalcExtension(inputExtension)){
            return true;
        }else if(isShowExtension(inputExtension)){
            return true;
        }
        else if(isPdfExtension(inputExtension)){
            return true;
        }
        else if(isHwpExtension(inputExtension)){
            return true;
        }
        return false;
    }

    /**
     * Returns whether the specified inputExtension is a write extension.
     * 
     * @param inputExtension
     * @return boolean
     */
    public static boolean isWriteExtension(String inputExtension) {
        return contains(writeExtensions, inputExtension);
    }

    /**
     * Returns whether the specified inputExtension is a calc extension.
     * 
     * @param inputExtension
     * @return boolean
     */
    public static boolean isCalcExtension(String inputExtension) {
        return contains(calcExtensions, inputExtension);
    }

    /**
     * Returns whether the specified inputExtension is a show extension.
     * 
     * @param inputExtension
     * @return boolean
     */
    public static boolean isShowExtension(String inputExtension) {
        return contains(showExtensions, inputExtension);
    }
    
    /**
     * Returns whether the specified inputExtension is a pdf extension.
     * 
     * @param inputExtension
     * @return boolean
     */
    public static boolean isPdfExtension(String inputExtension) {
        return contains(pdfExtensions, inputExtension);
    }
    
    /**
     * Returns whether the specified inputExtension is a hwp extension.
     * 
     * @param inputExtension
     * @return boolean
     */
    public static boolean isHwpExtension(String inputExtension) {
        return contains(hwpExtensions, inputExtension);
    }

    /**
     * Linear scan over short lists. A null target matches nothing, since equalsIgnoreCase(null)
     * returns false.
     */
    private static boolean contains(String[] contents, String target) {
        for (int i = 0; i < contents.length; i++) {
            String content = contents[i];
            if(content.equalsIgnoreCase(target)){
                return true;
            }
        }
        return false;
    }
    
    /**
     * Returns whether the specified iunputExtension is a drm extension.
     * 
     * @param iunputExtension
     * @return boolean
     */
    public static boolean isDrmExtension(String iunputExtension) {
        return contains(drmExtensions, iunputExtension);
    }
    
    /**
     * Returns whether the specifed inputExtension is an additional extension.
     * @param inputExtension
     * @return boolean
     */
    public static boolean isAdditionalSupportedExtension(String inputExtension) {
        return contains(additionalExtendsions, inputExtension);
    }
}

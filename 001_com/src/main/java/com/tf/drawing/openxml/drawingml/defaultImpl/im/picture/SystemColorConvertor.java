/*
 * Maps DrawingML system color names to packed ARGB integers taken from the Java AWT SystemColor
 * values of the running platform. A static initializer fills one shared HashMap once, when the
 * class loads, and convert only reads it, so no call order is needed. Two names, window and
 * windowText, are fixed to white and black instead of being read from the platform.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.im.picture;

import java.awt.Color;
import java.awt.SystemColor;
import java.util.HashMap;

/**
 * Convert DrawingML system color name to RGB value, it's for drawingml only
 */
public final class SystemColorConvertor {
    /**
     * Keys are exact, case-sensitive DrawingML names. Each value is the int from getRGB, which
     * carries the alpha byte in its top eight bits.
     */
    private static HashMap<String, Integer> systemColorTable = null;
    static {
        systemColorTable = new HashMap<String, Integer>();
        systemColorTable.put("scrollBar", SystemColor.scrollbar.getRGB());
        systemColorTable.put("background", SystemColor.desktop.getRGB());
        systemColorTable.put("activeCaption", SystemColor.activeCaption.getRGB());
        systemColorTable.put("inactiveCaption", SystemColor.inactiveCaption.getRGB());
        systemColorTable.put("menu", SystemColor.menu.getRGB());
        systemColorTable.put("windowFrame", SystemColor.windowBorder.getRGB());
        systemColorTable.put("menuText", SystemColor.menuText.getRGB());
        systemColorTable.put("captionText", SystemColor.activeCaptionText.getRGB());
        systemColorTable.put("activeBorder", SystemColor.activeCaptionBorder.getRGB());
        // "inactiveBorder" holds the inactive caption border, since "activeBorder"
        // already maps to the active one.
        systemColorTable.put("inactiveBorder", SystemColor.inactiveCaptionBorder.getRGB());
        systemColorTable.put("highlight", SystemColor.textHighlight.getRGB());
        systemColorTable.put("highlightText", SystemColor.textHighlightText.getRGB());
        systemColorTable.put("btnFace", SystemColor.control.getRGB());
        systemColorTable.put("btnShadow", SystemColor.controlShadow.getRGB());
        systemColorTable.put("grayText", SystemColor.textInactiveText.getRGB());
        systemColorTable.put("btnText", SystemColor.controlText.getRGB());
        systemColorTable.put("inactiveCaptionText", SystemColor.inactiveCaptionText.getRGB());
        systemColorTable.put("btnHighlight", SystemColor.controlHighlight.getRGB());
        systemColorTable.put("3dDkShadow", SystemColor.controlDkShadow.getRGB());
        systemColorTable.put("3dLight", SystemColor.controlLtHighlight.getRGB());
        systemColorTable.put("infoText", SystemColor.infoText.getRGB());
        systemColorTable.put("infoBk", SystemColor.info.getRGB());
        
        // These two entries use fixed Color constants, so they give the same value on every
        // platform.
        systemColorTable.put("window", Color.white.getRGB());
        systemColorTable.put("windowText", Color.black.getRGB());
    }

    /**
     * Convert system color string to RGB integer which is used in JAVA
     */
    public static int convert(String systemColor) {
        // Unboxes the looked-up Integer, so a name that is not in the table, or null, makes get
        // return null and intValue throw NullPointerException; callers must pass one of the keys
        // above.
        return systemColorTable.get(systemColor).intValue();
    }
}

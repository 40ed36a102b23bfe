package com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context;

/**
 * Theme Font Face Object.
 */
public enum ThemeFontFace
{
    /**
     * Major Font Latin Text Run Property.
     */
    mj_lt(1000, "+mj-lt"),
    /**
     * Major Font East Asian Text Run Property.
     */
    mj_ea(1001, "+mj-ea"),
    /**
     * Major Font Complex Script Text Run Property.
     */
    mj_cs(1002, "+mj-cs"),
    /**
     * Minor Font Latin Text Run Property.
     */
    mn_lt(1003, "+mn-lt"),
    /**
     * Minor Font East Asian Text Run Property.
     */
    mn_ea(1004, "+mn-ea"),
    /**
     * Minor Font Complex Script Text Run Property.
     */
    mn_cs(1005, "+mn-cs");

    private int idx;
    private String name;

    private ThemeFontFace(int idx, String name) {
        this.idx = idx;
        this.name = name;
    }
    
    /**
     * Linear search over the six constants; returns null for an index with no match.
     */
    public static ThemeFontFace getKey(int idx) {
        ThemeFontFace[] faces = ThemeFontFace.values();
        for (ThemeFontFace face : faces) {
            if (face.idx == idx) {
                return face;
            }
        }
        return null;
    }
    
    /**
     * Returns null when no name matches; a null name also gives null, because equals is called on
     * the stored name.
     */
    public static ThemeFontFace getKey(String name) {
        ThemeFontFace[] faces = ThemeFontFace.values();
        for (ThemeFontFace face : faces) {
            if (face.name.equals(name)) {
                return face;
            }
        }
        return null;
    }

    public final int getIndex() {
        return idx;
    }
    
    public final String getName() {
        return name;
    }
    
    /**
     * Matches the value against the indexes 1000 to 1005 of this enum.
     */
    public static boolean isThemeFont(int n) {
        ThemeFontFace tf = getKey(n);
        return tf != null;
    }
    
    /**
     * Korean, Japanese and both Chinese locales map to the major East Asian font, and every other
     * tag maps to major Latin. A null argument throws NullPointerException.
     */
    public static ThemeFontFace getThemeFontFromLang(String n) { 
        if(n.equals("ko-KR") 
                || n.equals("ja-JP")
                || n.equals("zh-TW")
                || n.equals("zh-CN")) {
            return ThemeFontFace.mj_ea;
        }
        
        return ThemeFontFace.mj_lt;
    }
}

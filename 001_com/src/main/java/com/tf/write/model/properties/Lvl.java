/*
 * Holds one list level's attributes as entries in the inherited Properties store, with one static
 * Key per attribute and setters that box primitives before calling put. Every getter casts what
 * get returns to the key's type and calls get with true whatever its boolean argument, so lookups
 * always take the parent search. Several keys, such as LVL_JC, SUFF, LEGACY, TENTATIVE and ISLGL,
 * have setters only.
 */
package com.tf.write.model.properties;

import com.tf.write.model.struct.Legacy;

public class Lvl extends Properties {
    
    /**
     * The Integer getters cast the result of get, so any non-Integer object stored under one of
     * their keys raises ClassCastException when read.
     */
    public static final Key ILVL = new Key("ilvl", -1);
    final public Integer getIlvl(boolean searchParent){
        return (Integer)get(ILVL, true);
    }
    /**
     * new Integer allocates a fresh box on each call, unlike the Integer.valueOf used by setLvlIJc
     * and the pPr/rPr setters; either way an equal value is stored.
     */
    final public void setIlvl(int ilvl){
        put(ILVL, new Integer(ilvl));
    }
    
    public static final Key TPLC = new Key("tplc", null);
    final public String getTplc(boolean searchParent){
        return (String)get(TPLC, true);
    }
    final public void setTplc(String tplc){
        put(TPLC, tplc);
    }
    
    public static final Key START = new Key("start ", -1);
    final public Integer getStart(boolean searchParent){
        return (Integer)get(START, true);
    }
    final public void setStart(int start){
        put(START,new Integer(start));
    }
    
    public static final Key LVL_RESTART = new Key("lvlRestart ", -1);
    final public void setLvlReStart(int restart){
        put(LVL_RESTART, new Integer(restart));
    }
    
    public static final Key NFC = new Key("nfc ", -1);
    final public Integer getNfc(boolean searchParent){
        return (Integer)get(NFC, true);
    }
    final public void setNfc(int nfc){
        put(NFC, new Integer(nfc));
    }
    
    public static final Key LVL_TEXT = new Key("lvlText ", null);
    final public String getLvlText(boolean searchParent){
        return (String)get(LVL_TEXT, true);
    }
    final public void setLvlText(String text){
        put(LVL_TEXT, text);
    }
    
    public static final Key LVL_JC = new Key("lvlJc ", 3);
    final public void setLvlIJc(int jc){
        put(LVL_JC, Integer.valueOf(jc));
    }
    
    public static final Key PSTYLE = new Key("pStyle ", -1);
    final public Integer getPStyle(boolean searchParent){
        return (Integer)get(PSTYLE, true);
    }
    final public void setPStyle(int style){
        put(PSTYLE, new Integer(style));
    }
    
    public static final Key SUFF = new Key("suff", null);
    final public void setSuff(String suff){
        put(SUFF, suff);
    }
    
    public static final Key LVL_PIC_BULLET_ID = new Key("lvlPicBulletId", null);
    final public void setLvlPicBulletId(int bulletId){
        put(LVL_PIC_BULLET_ID, new Integer(bulletId));
    }
    
    public static final Key LEGACY = new Key("legacy", null);
    final public void setLegacy(Legacy legacy){
        put(LEGACY, legacy);
    }
    
    public static final Key PARAGRAPH_PROPERTIES = new Key("pPr", -1);
    /**
     * Unboxes to int, so a null from get throws NullPointerException here, where the Integer
     * getters above would return the null.
     */
    final public int getParagraphProperties(boolean searchParent){
        return (Integer)get(PARAGRAPH_PROPERTIES, true);
    }
    final public void setParagraphProperties(int pPr){
        put(PARAGRAPH_PROPERTIES, Integer.valueOf(pPr));
    }
    
    public static final Key RUN_PROPERTIES = new Key("rPr", -1);
    final public int getRunProperties(boolean searchParent){
        return (Integer)get(RUN_PROPERTIES, true);
    }
    final public void setRunProperties(int rPr){
        put(RUN_PROPERTIES, Integer.valueOf(rPr));
    }
    
    /**
     * setTentative and setIsLgl pass the boolean straight to put, and autoboxing turns it into
     * Boolean.TRUE or Boolean.FALSE.
     */
    public static final Key TENTATIVE = new Key("tentative", Boolean.valueOf(false));
    final public void setTentative(final boolean b){
        put(TENTATIVE, b);
    }
    
    public static final Key ISLGL = new Key("isLgl", Boolean.valueOf(false));
    final public void setIsLgl(final boolean islgl) {
        put(ISLGL, islgl);
    }
}

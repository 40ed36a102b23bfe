/*
 * Holds a list level override: a level index, an optional replacement Lvl and a start override,
 * each stored in Properties and read back with the one-argument get.
 */
package com.tf.write.model.properties;

public class LvlOverride extends Properties {

    public static final Key ILVL = new Key("ilvl",null);
    /**
     * Casts without unboxing, so a null from get is returned as null rather than throwing.
     */
    final public Integer getILvl(){
        return (Integer)get(ILVL );
    }
    final public void setILvl(int ilvl){
        put(ILVL,Integer.valueOf(ilvl));
    }

    public static final Key LVL = new Key("lvl",null);
    final public Lvl getLvl(){
        return (Lvl)get(LVL );
    }
    final public void setLvl(Lvl lvl){
        put(LVL ,lvl);
    }

    public static final Key START_OVERRIDE = new Key("startOverride",null);
    final public Integer getStartOverride(){
        return (Integer)get(START_OVERRIDE );
    }
    final public void setStartOverride(int startOverride){
        put(START_OVERRIDE,Integer.valueOf(startOverride));
    }
}

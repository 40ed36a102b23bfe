/*
 * Holds one list entry's indices (ilfo, ilst) and a map of per-level overrides keyed by level
 * number. The map is created lazily on the first addLvlOverride. clone gives the copy its own map.
 */
package com.tf.write.model.properties;

import java.util.HashMap;

public class List extends Properties {

  /** Paragraph List. The List Format For This Paragraph. */
  public static final Key<Integer> ILFO = new Key<Integer>("ilfo", null);

  /** Paragraph List */
  public static final Key<Integer> ILST = new Key<Integer>("ilst", null);

  public static final Key<HashMap<Integer, LvlOverride>> LVL_OVERRIDE =
      new Key<HashMap<Integer, LvlOverride>>("lvlOverride", null);

  /**
   * Clones the list, copying its level override map.
   */
  public final List clone() {
    // After the inherited clone, the copy is given a fresh HashMap so that adding overrides to one
    // list leaves the other list's map object untouched.
    List ls = (List) super.clone();
    HashMap<Integer, LvlOverride> overrides = getLvlOverrides();
    if (overrides != null) {
      // HashMap.clone is shallow: the copy gets new map storage but shares the same Integer keys
      // and LvlOverride objects.
      ls.put(LVL_OVERRIDE, (HashMap<Integer, LvlOverride>) overrides.clone());
    }
    return ls;
  }

  public final Integer getIlfo(boolean doUserResolve) {
    return get(ILFO, true);
  }

  public final void setIlfo(int index) {
    put(ILFO, new Integer(index));
  }

  public final Integer getIlst(boolean doUserResolve) {
    return get(ILST, true);
  }

  public final void setIlst(int index) {
    put(ILST, new Integer(index));
  }

  public final HashMap<Integer, LvlOverride> getLvlOverrides() {
    return get(LVL_OVERRIDE);
  }

  public final LvlOverride getLvlOverride(int ilvl) {
    HashMap<Integer, LvlOverride> map = get(LVL_OVERRIDE);
    if (map == null) { // fast return
      return null;
    }
    // Returns null both when no map exists yet and when the map has no entry for ilvl. Lookup with
    // a new Integer works because HashMap matches keys by equals.
    return map.get(new Integer(ilvl));
  }

  public final void addLvlOverride(int ilvl, LvlOverride override) {
    HashMap<Integer, LvlOverride> lvlOvrd = get(LVL_OVERRIDE);
    if (lvlOvrd == null) {
      lvlOvrd = new HashMap<Integer, LvlOverride>();
      put(LVL_OVERRIDE, lvlOvrd);
    }
    // HashMap.put replaces any earlier override for the same ilvl, so a repeated add keeps only
    // the latest one.
    lvlOvrd.put(new Integer(ilvl), override);
  }

}

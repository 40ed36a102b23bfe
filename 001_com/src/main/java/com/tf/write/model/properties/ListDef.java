package com.tf.write.model.properties;

import java.util.ArrayList;

/**
 * A list definition: identifiers, template, links and the ordered list of levels.
 */
public class ListDef extends Properties {

  /**
   * the listDef id
   */
  public static final Key<Integer> LISTDEF_ID = new Key<Integer>("listDefId", null);

  /**
   * the lsid
   */
  public static final Key<String> LSID = new Key<String>("lsid", null);

  /**
   * 
   * the plt
   */
  public static final Key<String> PLT = new Key<String>("plt", null);

  /**
   * the tmpl
   */
  public static final Key<String> TMPL = new Key<String>("tmpl", null);

  /**
   * the lvl list
   */
  public static final Key<ArrayList<Lvl>> LVL = new Key<ArrayList<Lvl>>("lvl", null);

  /**
   * the listStyle link
   */
  public static final Key<String> LIST_STYLE_LINK = new Key<String>("listStyleLink", null);

  /**
   * the style link
   */
  public static final Key<String> STYLE_LINK = new Key<String>("styleLink", null);

  /**
   * the name
   */
  public static final Key<String> NAME = new Key<String>("name", null);


  /**
   * @edu
   * @category get apis
   * 
   *           gets listDef id
   * 
   * @param doUserResolve
   * 
   * @see Integer
   */
  public final Integer getListDefId(boolean doUserResolve) {
    return get(LISTDEF_ID, true);
  }

  /**
   * @edu
   * @category set apis
   * 
   *           sets id
   * 
   * @param listDefId
   */
  public final void setListDefId(int listDefId) {
    put(LISTDEF_ID, new Integer(listDefId));
  }

  /**
   * @edu
   * @category get apis
   * 
   *           gets lsid
   * 
   * @param doUserResolve
   * 
   * @see String
   */
  public final String getLsid(boolean doUserResolve) {
    return get(LSID, true);
  }

  /**
   * @edu
   * @category set apis
   * 
   *           sets lsid
   * 
   * @param lsId w:lsid
   * 
   * @see String
   */
  public final void setLsid(String lsId) {
    put(LSID, lsId);
  }

  /**
   * @edu
   * @category set apis
   * 
   *           sets plt
   * 
   * @param plt
   * 
   * @see String
   */
  public final void setPlt(String plt) {
    put(PLT, plt);
  }


  /**
   * @edu
   * @category get apis
   * 
   *           gets tmpl
   * 
   * @param doUserResolve
   * 
   * @see String
   */
  public final String getTmpl(boolean doUserResolve) {
    return get(TMPL, true);
  }

  /**
   * @edu
   * @category set apis
   * 
   *           sets tmpl
   * 
   * @param tmpl
   * 
   * @see String
   */
  public final void setTmpl(String tmpl) {
    put(TMPL, tmpl);
  }


  /**
   * @edu
   * @category get apis
   * 
   *           gets Level list
   * 
   * @param doUserResolve
   * 
   * @see Lvl
   */
  public final ArrayList<Lvl> getLvl(boolean doUserResolve) {
    // Unlike the other getters, doUserResolve is passed through to the lookup.
    return get(LVL, doUserResolve);
  }

  /**
   * @edu
   * @category set apis
   * 
   *           adds a level to the level list
   * 
   * @param lvl
   * 
   * @see Lvl
   */
  public final void addLvl(Lvl lvl) {
    // Creates the level list on first use; levels keep the order in which they are added.
    if (getLvl(false) == null) {
      put(LVL, new ArrayList<Lvl>());
    }
    getLvl(false).add(lvl);
  }

  public Properties clone() {
    // The superclass clone would share the level list, so the list is removed and refilled with
    // clones of each Lvl.
    ListDef listdef = (ListDef) super.clone();
    listdef.remove(LVL);
    // A definition with no levels has a null list here, and its clone is left without one.
    ArrayList<Lvl> lvls = this.getLvl(true);
    if (lvls != null) {
      for (final Lvl lvl : lvls) {
        listdef.addLvl((Lvl) lvl.clone());
      }
    }
    return listdef;
  }


  /**
   * @edu
   * @category set apis
   * 
   *           sets listStyle link
   * 
   * @param link
   */
  public final void setListStyleLink(String link) {
    put(LIST_STYLE_LINK, link);
  }

  /**
   * @edu
   * @category set apis
   * 
   *           sets Style link
   * 
   * @param link
   */
  public final void setStyleLink(String link) {
    put(STYLE_LINK, link);
  }

  /**
   * @edu
   * @category set apis
   * 
   *           sets name
   * 
   * @param name
   */
  public final void setName(String name) {
    put(NAME, name);
  }

}

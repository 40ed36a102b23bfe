package com.tf.write.model.properties;

import java.util.ArrayList;

/**
 * the root store the contents of list
 */
public class Lists extends Properties {

  /** the ListDef */
  public static final Key<ArrayList<ListDef>> LIST_DEFs = new Key<ArrayList<ListDef>>("listDef",
      null);

  /**
   * @edu
   * @category get apis
   * 
   *           gets this's listDefs.
   * 
   * @param doUserResolve
   * 
   * @see ListDef
   */
  public final ArrayList<ListDef> getListDef(boolean doUserResolve) {
    return get(LIST_DEFs, doUserResolve);
  }

  /**
   * @edu
   * @category set apis
   * 
   *           adds a {@link ListDef}to root.
   * 
   * @param listDef listDef to be added.
   */
  public final void addListDef(ListDef listDef) {
    // Creates the list on first use so the following add has a target.
    if (getListDef(false) == null) {
      put(LIST_DEFs, new ArrayList<ListDef>());
    }
    getListDef(false).add(listDef);
  }


  /** the List */
  public static final Key<ArrayList<List>> LISTs = new Key<ArrayList<List>>("list", null);

  /**
   * @edu
   * @category get apis
   * 
   *           gets this's lists.
   * 
   * @param doUserResolve
   * 
   * @see List
   */
  public final ArrayList<List> getList(boolean doUserResolve) {
    return get(LISTs, doUserResolve);
  }

  /**
   * @edu
   * @category set apis
   * 
   *           adds a {@link List}to root.
   * 
   * @param list list to be added.
   */
  public final void addList(List list) {
    // Keeps the fetched reference so the lookup is done once before adding.
    ArrayList<List> listArray = getList(false);
    if (listArray == null) {
      listArray = new ArrayList<List>();
      put(LISTs, listArray);
    }
    listArray.add(list);
  }
}

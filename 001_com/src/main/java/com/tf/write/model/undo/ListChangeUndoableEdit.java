/*
 * Records a change to the document's list table or list-definition table; redo reapplies the
 * change and undo reverses it. Pool entries are found by ilfo for lists and by definition id for
 * definitions. Each constructor fixes kindOfWork, and undo and redo branch on it. Afterwards, when
 * needToUpdateNumberString is set, the ListNumberManager's number string cache is cleared for the
 * affected list's ilfo.
 */
package com.tf.write.model.undo;

import com.tf.write.model.Document;
import com.tf.write.model.PropertiesPool;
import com.tf.write.model.list.ListUtils;
import com.tf.write.model.properties.List;
import com.tf.write.model.properties.ListDef;
import com.tf.write.model.properties.Lvl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

/**
 * Undoable edit for changes of lists and list definitions.
 */
public final class ListChangeUndoableEdit extends AbstractUndoableEdit {

    private static final long serialVersionUID = 1L;
    /**
     * 0 swaps a whole list with an old one the caller supplies; 1 replaces, adds or removes a list
     * definition; 3 does the same for a list matched by ilfo; 2 replaces one level inside a
     * definition. The value is -1 only before a constructor sets it.
     */
    private int kindOfWork = -1;
    // whether the number string cache is cleared after undo and redo
    private boolean needToUpdateNumberString = false;

    /**
     * The old* fields hold what undo restores and the new* fields what redo applies. For kinds 1
     * and 3, a null old value means the change added an entry and a null new value means it
     * removed one.
     */
    protected ListDef oldListDef;
    protected ListDef newListDef;
    protected int listDefId;
    protected List oldList;
    protected List newList;
    protected Lvl oldLvl;
    protected Lvl newLvl;

    /**
     * The pool and the ListNumberManager are fetched from this document on every undo and redo
     * rather than kept.
     */
    protected Document doc;

    /**
     * Looks up the pooled list with the same ilfo as newList and keeps its clone() as oldList. If
     * the pool has no lists or nothing matches, oldList stays null and the edit acts as an
     * addition.
     */
    public ListChangeUndoableEdit(int pos, List newList, Document doc) {
        kindOfWork = 3;
        this.newList = newList;
        this.doc = doc;

        ArrayList<List> lstArr = doc.getPropertiesPool().getLists().getList(true);
        if (lstArr == null) {
            return;
        }

        for (List oldList : lstArr) {
            // oldList can be the newly added list
            if (oldList.getIlfo(true).intValue() == -1) {
                continue;
            }

            if (oldList.getIlfo(true).equals(newList.getIlfo(true))) {
                this.oldList = oldList.clone();
                break;
            }

        }

    }

    /**
     * needToUpdateNumberString is set only here, so of these constructors only kind 0 clears the
     * number string cache.
     */
    public ListChangeUndoableEdit(int pos, List newList, List oldList, Document doc) {
        kindOfWork = 0;
        this.newList = newList;
        this.oldList = oldList;
        this.doc = doc;

        // the changed list has to be reflected in the ListNumberManager,
        // so its number string cache is cleared on undo and redo
        needToUpdateNumberString = true;
    }

    /**
     * Ids are compared with Objects.equals, so two null ids also match; the clone() of the first
     * match becomes oldListDef.
     */
    public ListChangeUndoableEdit(int pos, ListDef newListDef, Document doc) {
        kindOfWork = 1;
        this.newListDef = newListDef;
        this.doc = doc;

        ArrayList<ListDef> listDefArr = doc.getPropertiesPool().getLists().getListDef(true);
        if (listDefArr == null) {
            return;
        }

        for (ListDef oldListDef : listDefArr) {
            if (Objects.equals(oldListDef.getListDefId(true), newListDef.getListDefId(true))) {
                this.oldListDef = (ListDef) oldListDef.clone();
                break;
            }
        }

    }

    /** Redo the operation represented by the edit. */
    public final void redo() throws CannotRedoException {
        // super.redo() throws CannotRedoException when the edit is not in a redoable state, before
        // the pool is touched.
        super.redo();

        PropertiesPool pool = doc.getPropertiesPool();
        int ilfo = 0;

        // Only the first list whose ilfo equals oldList's is replaced; if none matches, the pool
        // is left unchanged.
        if (kindOfWork == 0) {
            ArrayList<List> lstArr = pool.getLists().getList(true);
            for (int i = 0, size = lstArr.size(); i < size; ++i) {
                List l = lstArr.get(i);
                if (l.getIlfo(true).equals(oldList.getIlfo(true))) {
                    lstArr.set(i, newList);
                    break;
                }
            }
        } else if (kindOfWork == 3) {
            // Example: if construction found an oldList with ilfo 4, redo puts newList into the
            // slot whose ilfo is 4; with no oldList, newList is appended at the end.
            if (oldList != null && newList != null) {
                for (int i = 0; i < pool.getLists().getList(true).size(); i++) {
                    if ((pool.getLists().getList(true).get(i)).getIlfo(true).equals(oldList.getIlfo(true))) {
                        pool.getLists().getList(true).set(i, newList);
                        break;
                    }
                }
            } else if (newList == null) {
                pool.getLists().getList(true).remove(oldList);
            } else if (oldList == null) {
                pool.getLists().getList(true).add(newList);
            }
        } else if (kindOfWork == 1) {
            if (oldListDef != null && newListDef != null) {
                for (int i = 0; i < pool.getLists().getListDef(true).size(); i++) {
                    if (pool.getLists().getListDef(true).get(i).getListDefId(true).equals(
                            oldListDef.getListDefId(true))) {
                        pool.getLists().getListDef(true).set(i, newListDef);
                        break;
                    }
                }
                ilfo = newListDef.getListDefId(true);

            } else if (newListDef == null) {
                pool.getLists().getListDef(true).remove(oldListDef);
                ilfo = oldListDef.getListDefId(true);

            } else if (oldListDef == null) {
                pool.getLists().getListDef(true).add(newListDef);
                ilfo = newListDef.getListDefId(true);

            }
        } else if (kindOfWork == 2) {
            // Only the first definition with id listDefId that has a level list is changed, and
            // the level replaced is the one at oldLvl's ilvl index.
            for (int i = 0; i < pool.getLists().getListDef(true).size(); i++) {
                ListDef ld = pool.getLists().getListDef(true).get(i);
                if (ld.getListDefId(true) == listDefId && ld.getLvl(true) != null) {
                    ld.getLvl(true).set(oldLvl.getIlvl(true), newLvl);
                    break;
                }
            }
            ilfo = listDefId;
        }

        // update number string cache
        if (needToUpdateNumberString) {

            // ilfo here holds a definition id and is resolved to the list that uses it. For kind
            // 0, the swapped list itself is used.
            List list = kindOfWork == 0 ? newList : ListUtils.getListByilst(pool, ilfo);
            if (list != null) {
                doc.getListNumberManager().clearNumberStringCache(list.getIlfo(true));
            }
        }
    }

    /** Undo the operation represented by the edit. */
    public final void undo() throws CannotUndoException {
        super.undo();

        PropertiesPool pool = doc.getPropertiesPool();
        int ilfo = 0;

        if (kindOfWork == 0) {
            ArrayList<List> lstArr = pool.getLists().getList(true);
            for (int i = 0, size = lstArr.size(); i < size; ++i) {
                List l = lstArr.get(i);
                // For kind 0, the slot is found by newList's ilfo, so undo expects the list now in
                // the pool to carry that ilfo.
                if (l.getIlfo(true).equals(newList.getIlfo(true))) {
                    lstArr.set(i, oldList);
                    break;
                }
            }
        } else if (kindOfWork == 3) {
            if (oldList != null && newList != null) {
                for (int i = 0; i < pool.getLists().getList(true).size(); i++) {
                    if ((pool.getLists().getList(true).get(i)).getIlfo(true).equals(newList.getIlfo(true))) {
                        pool.getLists().getList(true).set(i, oldList);
                        break;
                    }
                }
            } else if (newList == null) {
                // Undoing a removal appends oldList at the end of the pool's list, not at its
                // former position.
                pool.getLists().getList(true).add(oldList);
            } else if (oldList == null) {
                pool.getLists().getList(true).remove(newList);
            }

        } else if (kindOfWork == 1) {
            if (oldListDef != null && newListDef != null) {
                int ilds = newListDef.getListDefId(true);
                for (int i = 0; i < pool.getLists().getListDef(true).size(); i++) {
                    if (pool.getLists().getListDef(true).get(i).getListDefId(true) == ilds) {
                        pool.getLists().getListDef(true).set(i, oldListDef);
                        break;
                    }
                }
                ilfo = oldListDef.getListDefId(true);

            } else if (newListDef == null) {
                pool.getLists().getListDef(true).add(oldListDef);
                ilfo = oldListDef.getListDefId(true);

            } else if (oldListDef == null) {
                pool.getLists().getListDef(true).remove(newListDef);
                ilfo = newListDef.getListDefId(true);

            }

        } else if (kindOfWork == 2) {
            int ilds = listDefId;
            ilfo = ilds;
            for (int i = 0; i < pool.getLists().getListDef(true).size(); i++) {
                ListDef ld = pool.getLists().getListDef(true).get(i);
                if (ld.getListDefId(true) == ilds && ld.getLvl(true) != null) {
                    // The level is put back at newLvl's ilvl index, mirroring redo, which used
                    // oldLvl's.
                    ld.getLvl(true).set(newLvl.getIlvl(true), oldLvl);
                    break;
                }
            }

        }

        // update number string cache
        if (needToUpdateNumberString) {
            // For kind 0, the cache is cleared under the ilfo of oldList, the list just restored
            // into the pool.
            List list = kindOfWork == 0 ? oldList : ListUtils.getListByilst(pool, ilfo);
            if (list != null) {
                doc.getListNumberManager().clearNumberStringCache(list.getIlfo(true));
            }
        }
    }

    public final List getNewList() {
        return newList;
    }

    public final List getOldList() {
        return oldList;
    }

    public final ListDef getNewListDef() {
        return newListDef;
    }

    public final ListDef getOldListDef() {
        return oldListDef;
    }

    public final int getListDefId() {
        return listDefId;
    }

    public final int getKindOfWork() {
        return kindOfWork;
    }

    public final boolean needToUpdateNumberString() {
        return needToUpdateNumberString;
    }

}

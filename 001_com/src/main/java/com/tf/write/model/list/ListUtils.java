/*
 * Static lookups in the properties pool's list tables, where a List ties a list id (ilfo) to a
 * list definition id (ilst) and a ListDef holds the Lvl format of each level. ListNumberManager
 * uses these lookups to find an entry's Lvl and ListDef and to map a definition id back to a list.
 */
package com.tf.write.model.list;

import com.tf.write.model.PropertiesPool;
import com.tf.write.model.properties.List;
import com.tf.write.model.properties.ListDef;
import com.tf.write.model.properties.ListProperties;
import com.tf.write.model.properties.Lvl;
import com.tf.write.model.properties.LvlOverride;

import java.util.ArrayList;

public final class ListUtils {
	/**
	 * Returns a level's Lvl from the first List with the given ilfo, preferring a level override's
	 * Lvl over the level of the ListDef whose id equals the list's ilst. The result is null when
	 * ilfo is not positive, the tables are missing or nothing matches.
	 */
	public static Lvl getlvl(PropertiesPool propPool, int prevIlfo, int ilvl) {
		Lvl lvl = null;

		if (prevIlfo > 0 && propPool.getLists() != null && propPool.getLists().getList(true) != null && propPool.getLists().getListDef(true) != null) {
			ArrayList<List> lists = propPool.getLists().getList(true);
			for (int i = 0, size = lists.size(); i < size; i++) {
				List data = lists.get(i);
				if (data.getIlfo(true) != null && prevIlfo == data.getIlfo(true).intValue()) {
					LvlOverride lvlOv = data.getLvlOverride(ilvl);
					if (lvlOv != null) {
						lvl = lvlOv.getLvl();  // lvlOverrides are exist.
						if (lvl != null) break;
					}
					int ilst = data.getIlst(true);
					ArrayList<ListDef> listDefs = propPool.getLists().getListDef(true);
					for (int j = 0, size2 = listDefs.size(); j < size2; j++) {
						ListDef tListDef = listDefs.get(j);
						if (ilst == tListDef.getListDefId(true).intValue()) {
							lvl = tListDef.getLvl(true) != null ? tListDef.getLvl(true).get(ilvl) : null;
							break;
						}
					}
					// Only the first List with a matching ilfo is consulted, even when its
					// definition is not found.
					break;
				}
			}
		}

		return lvl;
	}

	/**
	 * Does the same List-to-ListDef lookup without level overrides; List entries with no ilfo are
	 * skipped.
	 */
	public static ListDef getListDef(PropertiesPool propPool, int prevIlfo) {
		ListDef listDef = null;

		if (propPool.getLists() != null && propPool.getLists().getList(true) != null && propPool.getLists().getListDef(true) != null) {
			ArrayList<List> lists = propPool.getLists().getList(true);
			for (int i = 0, size = lists.size(); i < size; i++) {
				List data = lists.get(i);
				Integer ilfo = data.getIlfo(true);
				if (ilfo != null && ilfo.intValue() == prevIlfo) {
					int ilst = data.getIlst(true);
					ArrayList<ListDef> listDefs = propPool.getLists().getListDef(true);
					for (int j = 0, size2 = listDefs.size(); j < size2; j++) {
						ListDef tListDef = listDefs.get(j);
						if (tListDef.getListDefId(true).intValue() == ilst) {
							listDef = tListDef;
							break;
						}
					}
					break;
				}
			}
		}

		return listDef;
	}

	/**
	 * 
	 * @deprecated use getListDef(PropertiesPool propPool, int prevIlfo) 
	 */
	@Deprecated
	public static ListDef getListDef(PropertiesPool propPool, ListProperties pp) {
		ListDef listDef = null;

		// Null properties yield a null definition.
		if (pp != null) {
			int prevIlfo = pp.getIlfo(true).intValue();
			listDef = getListDef(propPool, prevIlfo);			
		}

		return listDef;
	}

	/**
	 * Returns the first List whose ilst equals the given definition id, or null; lists with no
	 * ilst are skipped.
	 */
	public static List getListByilst(PropertiesPool propPool, int ilst) {
		ArrayList<List> lists = propPool.getLists().getList(true);
		if (lists != null) {
			for (int i = 0, size = lists.size(); i < size; i++) {
				List list = lists.get(i);
				Integer il = list.getIlst(true);
				if (il != null && ilst == il.intValue()) {
					return list;
				}
			}
		}

		return null;
	}
}

package com.tf.thinkdroid.calc.edit.view;

import android.view.ContextMenu;
import android.view.MenuItem;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Context menu info carrying the menu type, the menu item ids to show, a click listener and named
 * extras.
 */
public class EditorContextMenuInfo implements ContextMenu.ContextMenuInfo {

	/** Context menu type */
	protected int type;
	
	/** The list of the menus */
	protected ArrayList<Integer> menus;
	
	/** The context menu of the menus */
	protected ContextMenu menu;
	
	/** The listener that will be called to actually perform the action of menu. */
	protected MenuItem.OnMenuItemClickListener menuListener;
	
	/** Extra data related to the specific menu */
	protected AbstractMap<String,Object> extras;
	
	/**
	 * @param type Context menu type
	 * @param menu The context menu of the menus
	 * @param listener The listener that will be called to actually perform the action of menu.
	 */
	protected EditorContextMenuInfo(int type, ContextMenu menu, 
			MenuItem.OnMenuItemClickListener listener) {
		
		this.type = type;
		this.menu = menu;
		this.menuListener = listener;
		
		this.menus = new ArrayList<Integer>();
		this.extras = new HashMap<String, Object>(8);
	}

	public final ContextMenu getContextMenu() {
		return menu;
	}
	
	public final Object getExtra(String key) {
		return extras.get(key);
	}
	
	public final int getMenuType() {
		return type;
	}
	
	/**
	 * Returns a fresh array copy of the ids, so callers cannot change the list through it. An
	 * empty list gives an empty array.
	 */
	public final int[] getMenus() {
		int len = menus.size();
		int[] ids = new int[len];
		for (int i = 0; i < len; i++) {
			ids[i] = menus.get(i);
		}
		return ids;
	}
	
}

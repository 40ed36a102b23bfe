package com.tf.write.model.struct;

import java.io.Serializable;
import java.util.Vector;

/**
 * <PRE>
 * This is a list of defined tab position and leader properties for this paragraph.
 * This list is sorted based on the position values in ascending order.
 * </PRE>
 * 
 */
public final class Tabs implements Serializable {
    /** this vector have Tab Objects */
    private Vector<Tab> _tabs       = new Vector<Tab>();
    private Vector<Tab> _clearTabs  = new Vector<Tab>();
    
    /** Clone this object */
    public final Object clone() throws CloneNotSupportedException {
        // Copies are added through addTab, so alignment 6 still routes each tab to the cleared
        // list.
        Tabs newTabs = new Tabs();
        
        for (int i = 0; i < _tabs.size(); i++) {
            newTabs.addTab(getTab(i).clone());
        }
        
        for (int i = 0; i < _clearTabs.size(); i++) {
            // Cleared tabs go through addTab too, so their order and duplicates follow the same
            // insertion rules.
            newTabs.addTab(getClearTab(i).clone());
        }
        
        return newTabs;
    }
    
    /**
     * add to Tab. This Tab is finded a site by the binary search method,
     * and inserted. Even in a case with same, it overwrites a last 
     * by the previous one.
     */
    public final void addTab(Tab tab) {
        if (tab == null) {
            return;
        }
        
        // Positions are widened to float only for comparison, and the tab keeps its int value.
        float position = tab.getPosition();
        
        Vector<Tab> tabs;
        
        // Alignment 6 marks a cleared tab, which is kept in its own sorted list.
        if ( tab.getAlignment() == 6 ) {
            tabs = _clearTabs;
        }
        else {
            tabs = _tabs;
        }
        
        int size = tabs.size();
        
        int minOffset = 0;
        int maxOffset = size;
        int searchOffset;
        int foundOffset = -1;
        
        // search from a Tab arrangement by a binary search method.
        searchLoop:
        while (minOffset != maxOffset) {
            // Midpoint written this way so large offsets cannot overflow, for example min 4 and
            // max 9 give 6.
            searchOffset = minOffset + (maxOffset - minOffset) / 2;
            
            // the new tab goes after the probed one
            if (position > getTabPosition(searchOffset, tabs)) {
                // in a case below,  search deemed as unsuccessful, and the insertion is done to newly.
                if (minOffset == searchOffset) {
                    minOffset = maxOffset;
                }
                else{
                    minOffset = searchOffset;
                }
            }
            // the new tab goes at or before the probed one
            else{
                // keep searching while the previous tab is not before the new position
                if (searchOffset != 0 && position <= getTabPosition(searchOffset - 1, tabs)) {
                    maxOffset = searchOffset;
                }
                else {
                    foundOffset = searchOffset;
                    break searchLoop;
                }
            }
        }
        
        // Picks the same list again as above; both choices must use the same alignment test.
        tabs = _tabs;
        if (tab.getAlignment() == 6) {
            tabs = _clearTabs;
        }
        
        // insert Tab.
        if (foundOffset == -1) {
            tabs.add(tab);
            return;
        }
        
        // An equal position replaces the stored tab, so each list holds at most one tab per
        // position.
        if (tabs.get(foundOffset) != null && tabs.get(foundOffset).getPosition() == tab.getPosition()) {  // same site then replacement.
            tabs.set(foundOffset, tab);
            
            return;
        }
        
        // Inserting before the first larger position, as in [100, 300] plus 200 giving [100, 200,
        // 300].
        tabs.add(foundOffset, tab);
        return;
    }
    
    /** Number of Tab */
    public final int getTabCount(){
        return _tabs.size();
    }
    
    /** Number of CLEARED Tab */
    public final int getClearTabCount(){
        return _clearTabs.size();
    }
    
    /** 
     * Get a Tab object from index.
     * 
     * @return <code>Tab</code> or <code>null</code> if don't exist.
     */
    public final Tab getTab(int index) {
        Tab tab = null;
        
        if (index >= 0 && index < _tabs.size()) {
            tab = _tabs.get(index);
        }
        
        return tab;
    }
    
    /** 
     * Get a Tab object from index.
     * 
     * @return <code>Tab</code> or <code>null</code> if there does not exist
     */
    public final Tab getClearTab(int index) {
        Tab tab = null;
        
        if ((index >= 0) && (index < _clearTabs.size())) {
            tab = _clearTabs.get(index);
        }
        
        return tab;
    }
    
    /** Compare this Tabs object to passed in object. */
    @Override
    public final boolean equals(Object obj) {
        // instanceof also rejects null, so the later null check never fires.
        if(obj instanceof Tabs == false) return false;
        
        Tabs tabs = (Tabs)obj;
        if(tabs == null) return false;
        if(tabs ==this) return true;
        
        if(this.getClass() != tabs.getClass()) return false;
        
        boolean isEqual = false;
        
        isEqual = ( tabs == null) ? false : 
                tabs._tabs.size() == this._tabs.size();
        if(!isEqual) return false;
        
        // compare all tab when tab is existed.
        for (int i = 0; i < this._tabs.size(); i++) {
            
            if (!this.getTab(i).equals( tabs.getTab(i))) {
                return false;
            }
            
        }
        
        Tab thisTab = null;
        Tab otherTab = null;
        if (tabs._clearTabs.size() != this._clearTabs.size()) return false;
        // compare all tabClear when tab is existed.
        for (int i = 0; i < this._clearTabs.size(); i++) {
            
            thisTab = this.getClearTab(i);
            otherTab = tabs.getClearTab(i);
            
            // Identical entries, including two nulls, end the loop at once, so later cleared tabs
            // are not compared.
            if(thisTab == otherTab) break; // for same instance or all null.
            else if(thisTab == null ^ otherTab == null) return false;
            else if(thisTab.equals( otherTab ) == false) return false;
            else continue;
        }
        
        return true;
    }
    
    
    @Override
    public final String toString() {
        StringBuffer sb= new StringBuffer("WTab:");
        sb.append("tab=");
        if(this._tabs.size()!=0) {
            for (int i = 0; i < this._tabs.size(); i++) {
                sb.append(getTab(i)+",");
            }
        } else {
            sb.append("null");
        }
        sb.append("\nclearTab=");
        
        if(this._clearTabs.size() != 0){
            for (int i = 0; i < this._clearTabs.size(); i++) {
                sb.append(getClearTab(i)+",");
            }
        } else {
            sb.append("null");
        }
        
        return sb.toString();
    }
    
    /**
     * Get the position of specified Tab object.
     * 
     * @return indicate location of specified Tab, -1 if a Tab does not exist.
     */
    static private int getTabPosition(int tabIndex, Vector<Tab> tabs) {
        // -1 is returned for an index outside the list, which callers must not confuse with a real
        // position.
        final int invalidePosition = -1;
        int pos = invalidePosition;
        
        if (tabIndex >= 0 && tabIndex < tabs.size()){
            pos = tabs.get(tabIndex).getPosition();
        }
        
        return pos;
    }
}

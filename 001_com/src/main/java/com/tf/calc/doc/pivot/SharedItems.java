/*
 * Holds a cache field's item values in load order, looked up by index from cache records.
 */
package com.tf.calc.doc.pivot;

import java.util.ArrayList;
import java.util.List;

public final class SharedItems {
    /**
     * Shared items 의 사용 개수.
     * 0 이면 최초 조회 시 item 의 사이즈로 정해짐.
     */
    public int usedItemCount;
    
    List<ItemValue> items;
    
    public SharedItems() {
        items = new ArrayList<ItemValue>();
    }
    
    public final ItemValue get(final int idx) {
        return items.get(idx);
    }

    public final int getItemSize() {
        return items.size();
    }
    
    public final void add(final ItemValue item) {
        items.add(item);
    }
    
    public final int getUsedItemCount() {
        // A zero count is replaced by the current size. With no items it stays 0 and is checked
        // again on the next call.
        if (this.usedItemCount == 0) {
            this.usedItemCount = this.items.size();
        }
        return this.usedItemCount;
    }
}

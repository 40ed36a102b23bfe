/*
 * Pairs an item value with its load order so lists can be sorted and searched by value while the
 * order is kept. compareTo unwraps another SortableItemValue to compare the wrapped values.
 * Against a plain Comparable it compares directly, which lets PivotUtil.search test raw keys. Any
 * other argument gives -1.
 */
package com.tf.calc.doc.pivot;

/**
 * 소팅 및 검색을 위한 아이템 벨류.
 */
public final class SortableItemValue<T> implements Comparable<T> {
    /**
     * 해당 아이템 벨류의 로드 순서.
     */
    private int order;

    /**
     * 비교 대상 아이템 밸류.
     */
    private Comparable<T> comp;

    public SortableItemValue(int order, Comparable<T> comp) {
        this.order = order;
        this.comp = comp;
    }

    public final int getOrder() {
        return order;
    }

    public final int compareTo(T another) {
        if (another instanceof SortableItemValue) {
            SortableItemValue other = (SortableItemValue) another;

            Comparable asc = other.comp;
            return comp.compareTo((T)asc);
        } else if (another instanceof Comparable) {
            Comparable asc = (Comparable) another;
            return comp.compareTo((T)asc);
        } else {
            return -1;
        }
    }

    public final Comparable<T> getComp() {
        return comp;
    }
}

package com.tf.calc.doc.pivot;

import com.tf.calc.doc.Book;
import com.tf.calc.doc.exception.PivotCacheException;

/**
 * {@link ScenarioSource} 를 읽어들일 수 있는 {@link ICacheSource} 구현체
 * 모든 메소드가 Unsupported 인 구현체
 */
public final class ScenarioSource implements ICacheSource {    
    /**
     * Nothing to reload; the source reports no fields and no items, and its iterators are null, so
     * callers must check the count first.
     */
    public final void refresh(Book book) throws PivotCacheException {
    }
    public final int getFieldCount() {
        return 0;
    }
    public final int getItemCount() {
        return 0;
    }
    public final ICacheFieldItemIterator getFieldItemIterator() {
        return null;
    }
    public final ICacheFieldIterator getFieldIterator() {
        return null;
    }
    public final int getType() {
        // Type code 16 tells this source apart from a sheet source, which returns 1.
        return 16;
    }
}

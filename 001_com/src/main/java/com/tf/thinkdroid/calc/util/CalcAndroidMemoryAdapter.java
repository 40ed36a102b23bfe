package com.tf.thinkdroid.calc.util;

import android.os.Debug;

import com.tf.spreadsheet.doc.util.CalcMemoryManager;

/**
 * <p>
 * <dl>
 * <dt><b>info:</b></dt>
 * <dd><code>CalcMemoryManager</code>의 측정을 위한 추상 메소드를 구현한다.</dd>
 * </dl>
 * </p>
 *
 */
public final class CalcAndroidMemoryAdapter implements CalcMemoryManager.ISystemMemoryAdapter {

    /**
     * <p>
     * Android 내부 단편화로 인해 버려진 메모리를 포함한 실제로 할당된 전체 메모리를 반환한다.
     * </p>
     * 
     * @return the allocated heap amount of native.
     * @see android.os.Debug#getNativeHeapAllocatedSize()
     */
    public final long getNativeHeapAllocatedSize() {
        // Reports native heap use, including memory lost to fragmentation, for CalcMemoryManager's
        // checks.
        return Debug.getNativeHeapAllocatedSize();
    }
}

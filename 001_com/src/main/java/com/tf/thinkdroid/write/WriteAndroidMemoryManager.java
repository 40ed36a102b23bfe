package com.tf.thinkdroid.write;

import android.os.Debug;

import com.tf.write.memory.WriteMemoryManager;

/**
 * 안드로이드용 Write 메모리 관리자.
 */
public final class WriteAndroidMemoryManager extends WriteMemoryManager {
    
    /**
     * Write의 메모리 사용량을 계산한다. Android Debug의 NativeHeapAllocatedSize를 더한다.
     */
    @Override
    public final long getUsedMemory() {
        // The reported total adds the native heap to whatever the base class counts, so limits
        // apply to Java and native allocations together.
        return super.getUsedMemory() + Debug.getNativeHeapAllocatedSize(); 
    }
}

package com.tf.show.util;

/**
 * Implementers drop their internal references so the memory can be reclaimed.
 */
public interface MemoryController {
    	
    	/**
    	 * 내부 멤버 참조 없애서 메모리 해제를 돕는다.
    	 */
    	public void releaseMemory();
}

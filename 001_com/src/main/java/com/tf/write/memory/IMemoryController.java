package com.tf.write.memory;

/**
 * 메모리 관리자와 연결되어 메모리 관련 작업을 수행하는 객체의 인터페이스.
 */
public interface IMemoryController {
    /**
     * 메모리 관련 작업을 수행할 메소드.
     */
    void releaseMemory(); 
}

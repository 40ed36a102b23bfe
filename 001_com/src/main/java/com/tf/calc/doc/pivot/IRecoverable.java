package com.tf.calc.doc.pivot;

/**
 * 피벗테이블 작업에서 복구에 쓰이는 단위를 나타낸다.
 */
public interface IRecoverable {
}

package com.tf.calc.doc.exception;

/**
 * CellSizesAreNotSameException. 복사된 원본과 붙여넣기의 크기들이 다를 경우에 발생되는 예외.
 * 
 */
public final class CellSizesAreNotSameException extends PasteException {

}

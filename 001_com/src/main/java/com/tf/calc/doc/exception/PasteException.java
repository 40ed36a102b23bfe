package com.tf.calc.doc.exception;

/**
 * PasteException. 붙여넣기시에 발생할수 있는 예외의 부모 예외.
 * 
 */
public class PasteException
    extends RuntimeException {

}

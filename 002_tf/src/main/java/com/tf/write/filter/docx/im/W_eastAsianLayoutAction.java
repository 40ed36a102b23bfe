/*
 * Stores the handler but adds no start or end logic of its own beyond RPrTagAction.
 */
package com.tf.write.filter.docx.im;

final class W_eastAsianLayoutAction extends RPrTagAction {
    private final WordprocessingMLHandler wordprocessingMLHandler;

    public W_eastAsianLayoutAction(WordprocessingMLHandler handler) {
        wordprocessingMLHandler = handler;
    }
}

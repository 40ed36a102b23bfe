/*
 * Holds the shape passed at construction and the index of the story used for its text box, which
 * stays -1 until setTextBoxStory sets it.
 */
package com.tf.write.model;

import com.tf.drawing.IClientTextbox;
import com.tf.drawing.IShape;

public class DrawingClientTextBox implements IClientTextbox {

    /** TextBox가 사용하는 story */
    private int ref = -1;

    /** textBox를 사용하는 shape */
    private IShape shape;


    public DrawingClientTextBox(IShape shape) {
        this.shape = shape;
    }

    @Override
    public Object clone() {
        return null;
    }

    public final int getTextBoxStory() {
        return ref;
    }

    public final void setTextBoxStory(int ref) {
        this.ref = ref;
    }
}

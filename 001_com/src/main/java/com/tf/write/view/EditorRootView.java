package com.tf.write.view;

/**
 * The root view for the document<br>
 */
public interface EditorRootView extends RootView {

}

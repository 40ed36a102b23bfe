package com.tf.thinkdroid.write.viewer;

/**
 * Intercepts raw text input.
 */
public interface TextInterceptor {

    /**
     * Called with raw text input, which may also contain special characters
     * such as a tab or newline.
     *
     * @param str the raw text to intercept
     * @return whether the text was intercepted
     */
    public boolean interceptText(CharSequence str);

}

package com.tf.show.doc.text;

/**
 * A place in a document that follows the edits made before it.
 */
public interface Position {

    int getOffset();

    /**
     * Which side of an offset a position leans to.
     */
    public static final class Bias {

        /** leans to the next character */
        public static final Bias Forward = new Bias("Forward");
        /** leans to the previous character */
        public static final Bias Backward = new Bias("Backward");

        private final String name;

        /**
         * The constructor is private, so Forward and Backward are the only instances and can be
         * compared with ==.
         */
        private Bias(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return name;
        }
    }
}

package com.tf.write.model;

/**
 * A location in a story's content that follows insertions and removals, so that it keeps marking
 * the same character.
 */
public interface Position {

    /**
     * @return the current offset of this position in the content, &gt;= 0
     */
    public int getOffset();

    /**
     * Tells on which side of an offset a position leans: when text is inserted exactly at the
     * position, a Forward position moves to after the new text and a Backward position stays in
     * front of it. Views also use it to tell the character before an offset from the one after.
     */
    public static final class Bias {

        /** Leans toward the character after the offset. */
        public static final Bias Forward = new Bias("Forward");

        /** Leans toward the character before the offset. */
        public static final Bias Backward = new Bias("Backward");

        private final String name;

        /**
         * Forward and Backward are the only instances, so a bias is compared with ==, as
         * GapContent does.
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

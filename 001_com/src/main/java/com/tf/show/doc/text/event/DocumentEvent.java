/*
 * Describes a change of a document by its offset, length, document and kind; the kinds are three
 * shared EventType constants, and its private constructor keeps code outside the class from making
 * others.
 */
package com.tf.show.doc.text.event;

import com.tf.show.doc.text.Document;

/**
 * Tells the document listeners about a change of a document.
 */
public interface DocumentEvent {

    int getOffset();

    int getLength();

    Document getDocument();

    EventType getType();

    /**
     * The kinds of change.
     */
    public static final class EventType {

        public static final EventType INSERT = new EventType("INSERT");
        public static final EventType REMOVE = new EventType("REMOVE");
        public static final EventType CHANGE = new EventType("CHANGE");

        /**
         * Only toString uses it; equality stays by identity.
         */
        private final String name;

        private EventType(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return name;
        }
    }
}

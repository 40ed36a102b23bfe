package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.func.FunctionException;

/**
 * Walks every inner vector of a ComposedDerefVector in list order, as if they formed one sequence.
 * Each read is delegated to the current inner iterator. Only hasNext moves on to the next vector.
 */
class Iterator implements IDerefVector.Iterator {
        
        private final ComposedDerefVector composedDerefVector;
        private int currentIndex;
        private IDerefVector.Iterator innerIterator;
        
        public Iterator(ComposedDerefVector composedDerefVector) {
            this.composedDerefVector = composedDerefVector;
            // With no inner vectors, innerIterator stays null and hasNext returns false at once.
            if (this.composedDerefVector.vectors.size() > 0) {
                this.innerIterator = this.composedDerefVector.vectors.get(this.currentIndex).iterator();
            }
        }

        @Override
        public boolean getBoolean() throws SkipException, FunctionException {
            return this.innerIterator.getBoolean();
        }

        @Override
        public double getDouble() throws SkipException, FunctionException {
            return this.innerIterator.getDouble();
        }

        @Override
        public String getString() throws SkipException {
            return this.innerIterator.getString();
        }

        @Override
        public Object get() {
            return this.innerIterator.get();
        }

        @Override
        public boolean hasNext() {
            // When the current inner iterator is spent, hasNext steps to the next vector and
            // retries, which skips empty vectors. For inner sizes 2, 0, 1 it answers true twice,
            // passes the empty one, then answers true once more.
            if (this.innerIterator == null) {
                return false;
            } else {
                if (this.innerIterator.hasNext()) {
                    return true;
                } else {
                    if (++this.currentIndex >= this.composedDerefVector.vectors.size()) {
                        return false;
                    } else {
                        this.innerIterator = this.composedDerefVector.vectors.get(this.currentIndex).iterator();
                        return this.hasNext();
                    }
                }
            }
        }
    }

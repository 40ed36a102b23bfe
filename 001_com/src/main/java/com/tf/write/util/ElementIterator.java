package com.tf.write.util;

import com.tf.write.model.Document;
import com.tf.write.model.Story;

import java.util.Stack;

/**
 * This class has the same purpose with javax.swing.text.ElementIterator, which
 * iterates all the elements in a document tree of the document model in preorder traversal.
 */
public class ElementIterator implements Cloneable {

    /**
     * Traversal starts here, and the root itself is returned by the first next call.
     */
    private Story.Element root;
    
    /** Stack level within the tree */
    private Stack<StackItem> elementStack = null;

    /**
     * @param document the given document to iterate
     */
    public ElementIterator(Document document) {
        root = document.getStory(document.getMainStory()).rootElement;
    }

    /**
     * @param root the given element to iterate
     */
    public ElementIterator(Story.Element root) {
        this.root = root;
    }

	/**
	 * create new instance
	 *
	 * @see java.lang.Object
	 */
	public synchronized Object clone() {

		// Each stack item is copied so the clone and the original advance on their own.
		try {
			ElementIterator newInstance = new ElementIterator(root);
			if (elementStack != null) {
				newInstance.elementStack = new Stack<StackItem>();
				for (int i = 0; i < elementStack.size(); i++) {

					StackItem newItem = (StackItem) (elementStack.elementAt(i)).clone();
					newInstance.elementStack.push(newItem);
				}
			}

			return newInstance;
		} catch (CloneNotSupportedException cnse) {
			throw new InternalError(); // should not happen
		}
	}

    private class StackItem implements Cloneable {
        Story.Element item;
        /**
         * Index of the last child already returned; -1 means none yet.
         */
        int childIndex;

        StackItem(Story.Element element) {
            item = element;
            childIndex = -1;
        }

        protected Object clone() throws CloneNotSupportedException {
        	return super.clone();
        }
    }

    /**
     * Gets the next element that would be visited in a pre-order traversal.
     *
     * @return the next element on success, or <code>null</code> on failure.
     */
    public final Story.Element next() {
    	
    	Story.Element element;
    	// First call: returns the root and only pushes it when it has children, so a childless
    	// root ends the walk on the next call.
    	if (elementStack == null) {
            if (root == null) {
                element = null;
            } else {
                elementStack = new Stack<StackItem>();
                if (root.getElementCount() != 0) {
                    elementStack.push(new StackItem(root));
                }
                element = root;
            }
            return element;
        }

        while (!elementStack.isEmpty()) {
	        /* normal traversal */
	        StackItem top = elementStack.peek();
	        Story.Element e = top.item;
	        int ci = top.childIndex;
	        if ((ci + 1) < e.getElementCount()) {
	            ci++;
	            Story.Element c = e.getElement(ci);
	            // A leaf is returned and the parent's index advanced; a branch is pushed, and its
	            // index moves past it only after its own children are done.
	            if (c.isLeaf()) {
	                top.childIndex++;
	            } else {
	                elementStack.push(new StackItem(c));
	            }
	            return c;
	        }
	
	        /* need to back up a level or layer */
	        elementStack.pop();
	        // Popping the root means every element has been visited.
	        if (elementStack.isEmpty()) {
	            return null;
	        }
	        top = elementStack.peek();
	        top.childIndex++;
        }
    	
        return null;
    }
    
}

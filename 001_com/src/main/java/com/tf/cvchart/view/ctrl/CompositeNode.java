package com.tf.cvchart.view.ctrl;

import com.tf.cvchart.doc.Node;
import com.tf.cvchart.view.CompositeView;
import com.tf.cvchart.view.abs.ChartGraphics;

import java.awt.Rectangle;
import java.util.ArrayList;

/**
 * <CODE>CompositeNode</CODE> represents a composite node in the controller
 * tree, which may have children. <br>
 * The <CODE>class <B>javadoc</B> specific works</CODE> are below:<br>
 * <ul>
 * <li> {@link #children} is the collection of this node's children. A
 * composite node may has no children or more than one.</li>
 * </ul>
 * <br>
 * 
 */
public abstract class CompositeNode extends AbstractNode {
    /**
     * This is the collection of this node's children. A composite node may has
     * no children or more than one.
     */
    protected ArrayList<AbstractNode> children = new ArrayList<AbstractNode>();

    public CompositeNode(Node model, AbstractNode parent) {
        super(model, parent);
        // Every composite node paints through a CompositeView.
        painter = new CompositeView(this);
    }

    /**
     * Loads all children from the model.
     */
    public abstract void loadChildren();

    /**
     * Resets all index
     */
    public void resetAllIndex() {

    }

    /**
     * Adds the specified node to this node.
     * 
     * @param node
     * @return index
     */
    public final int add(AbstractNode node) {
        // The returned index is the child's position at the time it is added. It stays valid only
        // while no earlier child is removed.
        int index = children.size();
        children.add(node);
        return index;
    }

    /**
     * Adds the specified node to this node and loads its children.
     * 
     * @param node
     * @return index
     */
    public final int addAndLoadChildren(CompositeNode node) {
        // The node is added before it loads, so its children load while it already sits in this
        // tree.
        int index = add(node);
        node.loadChildren();
        return index;
    }

    /**
     * Removes the specified node to this node.
     * 
     * @param node
     */
    public final void remove(AbstractNode node) {
        // Removing a child shifts every later child down by one, so stored indices past it go
        // stale.
        children.remove(node);
    }

    /**
     * Removes all children.
     * 
     */
    public final void removeAll() {
        // Composite children are emptied recursively before this list is cleared. resetAllIndex()
        // then sets the subclass index fields back.
        int size = children.size();
        AbstractNode child;
        for (int i = 0; i < size; i++) {
            child = getChild(i);
            if (child instanceof CompositeNode) {
                ((CompositeNode) child).removeAll();
            }
        }
        children.clear();
        resetAllIndex();
    }

    /**
     * Gets the child specified by index.
     * 
     * @param index
     * @return the child
     */
    public final AbstractNode getChild(int index) {
        //if index is negative, return null.
        return index < 0 ? null : children.get(index);
    }
    
    /**
     * Gets the children collection.
     * 
     * @return the children
     */
    public final ArrayList<AbstractNode> getChildren() {
        return children;
    }

    /**
     * Gets the total number of children.
     * 
     * @return children's count
     */
    public final int getChildCount() {
        return children.size();
    }

    /**
     * 
     * @return boolean of whether iterator is empty.
     */
    public final boolean isEmpty() {
        return children.size() == 0;
    }

    /**
     * Paints via {@link #painter}
     * 
     * @see com.tf.cvchart.view.ctrl.AbstractNode#paint(ChartGraphics)
     */
    public void paint(ChartGraphics<?> cg) {
        painter.paint(cg);
    }

    public String toString() {
        StringBuffer sb = new StringBuffer(super.toString());
        for (int i = 0; i < children.size(); i++) {
            // Null children are skipped in the text.
            if (getChild(i) != null) {
                sb.append('\n');
                sb.append(getChild(i).toString());
            }
        }
        return sb.toString();
    }

    /**
     * 
     * @return the area where the node will be painted.
     */
    public Rectangle getClipRect() {
        // null means this node defines no clip area.
        return null;
    }

}

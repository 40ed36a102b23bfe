package com.tf.spreadsheet.doc.formula;

/* All AST nodes must implement this interface.  It provides basic
   machinery for constructing the parent and child relationships
   between nodes. */

public interface Node {

  /** This method is called after the node has been made the current
    node.  It indicates that child nodes can now be added to it. */
  public void jjtOpen();

  /** This method is called after all the child nodes have been
    added. */
  public void jjtClose();

  /** This method is used to inform the node of its
    parent. */
  public void jjtSetParent(Node n);

  /** This method tells the node to add its argument to the node's
    list of children. */
  public void jjtAddChild(Node n, int i);

  /** This method gets the child node at the index. */
  public Node jjtGetChild(int index);
  
  /** 현재 갖고있는 Child의 수를 반환한다.*/
  public int jjtGetNumChildren();

  /** This method returns a parent node. */
  public Node jjtGetParent();

  /**
   * Double dispatch: each node type calls the visitor overload for its own class.
   */
  public Object jjtAccept(FormulaParserVisitor visitor, Object data);
}

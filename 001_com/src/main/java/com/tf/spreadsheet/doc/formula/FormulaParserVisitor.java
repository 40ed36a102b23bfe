/*
 * Visitor over the formula parse tree with one overload per node type; each takes and returns an
 * Object so an implementation can pass data down and results back up.
 */
package com.tf.spreadsheet.doc.formula;

public interface FormulaParserVisitor
{
  /**
   * Java chooses the overload by the argument's static type, so a node held as SimpleNode reaches
   * this method.
   */
  public Object visit(SimpleNode node, Object data);
  public Object visit(NodeNone node, Object data);
  public Object visit(NodeBinaryOper node, Object data);
  public Object visit(NodeUnaryOper node, Object data);
  public Object visit(NodeParen node, Object data);
  public Object visit(NodeFunction node, Object data);
  public Object visit(NodeMissArg node, Object data);
  public Object visit(NodeString node, Object data);
  public Object visit(NodeSheet node, Object data);
  public Object visit(NodeName node, Object data);
  public Object visit(NodeNumber node, Object data);
  public Object visit(NodeError node, Object data);
  public Object visit(NodeBool node, Object data);
  public Object visit(NodeArray node, Object data);
}

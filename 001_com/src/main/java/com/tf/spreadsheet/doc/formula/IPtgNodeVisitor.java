/*
 * Visitor over ptg node classes, with one visit overload per class. Java picks the overload from
 * the argument's static type, so a new node class needs its own overload here to be told apart.
 */
package com.tf.spreadsheet.doc.formula;

public interface IPtgNodeVisitor {
    public void visit(BasePtgNode node);

    public void visit(RootPtgNode node);
    
    public void visit(SpaceAttrPtgNode node);

    public void visit(MemPtgNode node);

    public void visit(MemAreaPtgNode node);

    public void visit(MemAreaNPtgNode node);

    public void visit(ArrayPtgNode node);

    public void visit(FuncPtgNode node);

    public void visit(FuncVarPtgNode node);
    
    public void visit(NamePtgNode node);
    
    public void visit(NameXPtgNode node);
    
    public void visit(ReferenceOperatorPtgNode node);

}

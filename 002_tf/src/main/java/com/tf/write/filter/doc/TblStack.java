/*
 * Stack of TableInfo. The constructor pushes one TableInfo for root, so peek succeeds before any
 * other push.
 */
package com.tf.write.filter.doc;

import com.tf.write.model.Story;

import java.util.Stack;

/**
 * TableInfo Stack
 * 
 */
final public class TblStack {

	public Stack<TableInfo> _stack = new Stack<TableInfo>();
	
	public TblStack(Story.Element root){
		push(new TableInfo(root));
	}

	
	final public void push(TableInfo table) {
		_stack.push(table);
	}
	
	final public TableInfo peek() {
		return _stack.peek();
	}
	
}

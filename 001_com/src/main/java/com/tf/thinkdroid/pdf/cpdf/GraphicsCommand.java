/*
 * Holds one operator and its operands from a graphics string; operands come back last-pushed
 * first.
 */
package com.tf.thinkdroid.pdf.cpdf;

import java.util.Stack;

final class GraphicsCommand {
	String cmd;
	private Stack<Object> operands = new Stack<Object>();
	
	void addOperand(Object op){
		operands.push(op);
	}
	/**
	 * Pops the operand pushed most recently, so repeated calls walk the operands backwards.
	 * Returns null once none are left.
	 */
	Object getPrevOperand(){
		if(operands.empty()){
			return null;
		}
		return operands.pop();
	}
}

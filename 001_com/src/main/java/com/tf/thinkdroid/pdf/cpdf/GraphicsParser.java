/*
 * Splits a graphics operator string into commands, one per call. getNextCommand collects numbers
 * and slash names as operands until it reaches any other token, which becomes the operator. index
 * persists between calls, so successive calls walk the string in order.
 */
package com.tf.thinkdroid.pdf.cpdf;

final class GraphicsParser {
	private int index;
    private byte[] data;

    GraphicsParser(String s) {
        data = s.getBytes();
    }

    /**
     * Reads from index up to the next whitespace or the end of data, leaving index on that
     * whitespace.
     */
    private String parseChars(){
    	int start = index;
    	int ch = data[index]&0xff;
    	while(!(Character.isWhitespace(ch))){
    		index++;
    		if(index == data.length){
    			break;
    		}
    		ch = data[index]&0xff;
    	}
    	return new String(data, start, index-start);
    }
        
    final GraphicsCommand getNextCommand() {
    	GraphicsCommand command = new GraphicsCommand();
    	
        while (index < data.length) {
        	byte ch = data[index];
        		        	
        	// A digit, a leading minus sign or a dot starts a number.
        	if(Character.isDigit(ch) || ch == '-' || ch == '.'){
        		// A number token containing a dot becomes a Float, otherwise an Integer: "-.5" and
        		// "12.5" give Floats and "10" gives an Integer. A lone "-" reaches Integer.valueOf
        		// and throws NumberFormatException.
        		int start = index;
        		boolean isFloat = false;
        		if(ch == '-'){
        			index++;
        		}
        		if(index < data.length && data[index] == '.'){
        			isFloat = true;
        			index++;
        		}
        		// At the end of data a space is used, so the digit loop does not run.
        		int ch1 = index < data.length ? data[index]&0xff : ' ';
        		while(Character.isDigit(ch1)){
        			index++;
        			if(index == data.length){
        				break;
        			}
        			ch1 = data[index]&0xff;
        			// It might be a float num.
        			if(ch1 == '.'){
        				isFloat = true;
        				index++;
        				if(index == data.length){
            				break;
            			}
        				ch1 = data[index]&0xff;
        				isFloat = true;
        			}
        		}
        		
        		command.addOperand(isFloat
        				            ? Float.valueOf(new String(data, start, index-start))
        				            : Integer.valueOf(new String(data, start, index-start)));
        	} else if(Character.isWhitespace(ch)){
        		// Skip any white spaces
        		index++;
        	} else if(ch == '/') {
        		// It startes with '/', which means it's a name string.
        		command.addOperand(parseChars());
        	} else {
        		command.cmd = parseChars();
        		break;
        	}
        }
        // When data runs out before an operator, the collected operands are dropped and null is
        // returned, which also marks the end of input.
        return command.cmd == null ? null : command;
    }

}

/*
 * Base type for PDF data streams that are read one character at a time: getChar consumes a
 * character, lookChar peeks at it, and -1 marks the end. read, getLine and the default methods are
 * built on those two calls. addFilters turns a stream dictionary's filter entries into a chain of
 * decoding streams through makeFilter, each one wrapping the one before. Bad or unknown filter
 * names are reported through PDFError and replaced by an EOFStream instead of throwing.
 */
package com.tf.thinkdroid.pdf.pdf;

import java.io.IOException;

public abstract class PDFStream {

	/**
	 * Both fields start at zero, and the default getImageParams returns a new instance with those
	 * values on each call.
	 */
	static final class ImageParams {
		int bits;
		int csMode;
	
		ImageParams() {
			bits = 0;
			csMode = 0;
		}
	}
		
	abstract void reset();
		
	abstract int getPos();
	 
	abstract void setPos(int pos, int dir);
	
    abstract int getChar();
	
	 abstract int lookChar();
	
	  // Get the BaseStream of this stream.
	abstract BaseStream getBaseStream();
	
	 // Get the dictionary associated with this stream.
	public abstract PDFDict getDict();
	
	
	 // Get the next stream in a sequence of streams.
	PDFStream getNextStream() { return null; }
	
	
	/**
	 * Fills {@code buffer} and returns number of characters read, 
	 * or -1 if EOS.
	 */
	 public int read(byte[] buffer, int offset, int count)
	 throws IOException {
		 // Returns -1 only when nothing was copied and getChar reported the end. With count 0 the
		 // loop never calls getChar, so ch stays 0 and the result is 0. Example: with 3 characters
		 // left and count 5, the call returns 3 and the next call returns -1.
		 int idx = 0;
		 int ch = 0;
		 while (idx < count && (ch = getChar()) != -1) {
			 buffer[offset++] = (byte)ch;
			 idx++;
		 }
		 return idx == 0 && ch == -1 ? -1 : idx;
	 }

	  // Get the next line from the stream.  Returns the length
	  // of the line or -1 if EOF.
	 int getLine(char[] lineBuf) {
		 // Peeking first lets an exhausted stream return -1 without consuming anything, while an
		 // empty line still returns 0.
		 if (lookChar() == -1) {
			 return -1;
		 }
		 int ch, len = 0;
		 int size = lineBuf.length;
		 // Characters past the buffer's length are still consumed but not stored, so the stream
		 // always moves past the whole line.
		 while ((ch = getChar()) != -1 && ch != (int)'\n' && ch != (int)'\r') {
			 if (len < size) {
				 lineBuf[len] = (char)ch;
			 }
			 ++len;
		 }
		 // A CR followed by LF counts as one terminator. Example: "abc\r\ndef" with a 2-char
		 // buffer stores "ab" and returns 2, and the next call starts at 'd'.
		 if (ch == (int)'\r' && lookChar() == (int)'\n') {
			 getChar();
		 }
		 if (len > size) {
			 len = size;
		 }
		 return len;
	 }
	 
	 
		int getLength() {
			return 0;
		}
		
		ImageParams getImageParams() {
			return new ImageParams();
		}
		
	  // Get "raw" character from stream--bypasses predictor, if
	  // any.  Only works with predictor streams.
	  int getRawChar() {
		  throw new InternalException("called getRawChar() on non-predictor stream");
	  }
	  
	  
	  void close() {
	  }
	  @Override
	  public String toString() {
		  return "<stream>";
	  }
	 
	  final void setPos(int pos) {
		  setPos(pos, 0);
	  }
	 
	//----- filters
	 
	 final PDFStream addFilters(PDFDict dict)
		  {
			  // Each filter wraps the current str, so array entries apply in order: the first
			  // decodes the raw data and its output feeds the second. The full key names are tried
			  // before the short forms /F and /DP.
			  PDFStream str = this;
			  Object filters = dict.lookup("/Filter");
			  if (filters == null) {
				  filters = dict.lookup("/F");
			  }
			  Object parms = dict.lookup("/DecodeParms");
			  if (parms == null) {
				  parms = dict.lookup("/DP");
			  }
			  if (filters instanceof String && ((String)filters).startsWith("/")) {
				  str = makeFilter((String)filters, str, parms);
			  } else if (filters instanceof PDFArray) {
				  PDFArray a = (PDFArray)filters;
				  for (int i = 0; i < a.v.size(); ++i) {
					  filters = a.get(i);
					  Object filterParms;
					  // Parameters are matched by index only when /DecodeParms is itself an array;
					  // a single dictionary used with a filter array leaves every filter with null
					  // parameters.
					  if (parms instanceof PDFArray) {
						  filterParms = ((PDFArray)parms).get(i);
					  } else {
						  filterParms = null;
					  }
					  if (filters instanceof  String && ((String)filters).startsWith("/")) {
						  str = makeFilter((String)filters, str, filterParms);
					  } else {
						  // The loop keeps going after a bad entry, so any later filters wrap the
						  // EOFStream.
						  PDFError.error(getPos(), "Bad filter name");
						  str = new EOFStream(str);
					  }
				  }
			  } else if (filters != null) {
				  // Any other non-null /Filter value is reported, and the stream is returned
				  // without filters.
				  PDFError.error(getPos(), "Bad 'Filter' attribute in stream");
			  }
			  return str;
		  }


	  private PDFStream makeFilter(String name, PDFStream str, Object params)
	  {
		  PDFStream rets = null;
		  if (name == "/ASCIIHexDecode" || name == "/AHx") {
			  rets = new ASCIIHexStream(str);
		  } else if (name == "/ASCII85Decode" || name == "/A85") {
			  rets = new ASCII85Stream(str);
		  } else if (name == "/LZWDecode" || name == "/LZW") {
			  // A parameter replaces its default only when the dictionary entry is an Integer;
			  // entries of any other type keep the defaults set here.
			  int predictor = 1, columns = 1, colors = 1, bits = 8, early = 1;
			  if (params instanceof PDFDict) {
				  PDFDict dict = (PDFDict)params;
				  params = dict.lookup("/Predictor");
				  if (params instanceof Integer) {
					  predictor = (Integer)params;
				  }
				  
				  params = dict.lookup("/Columns");
				  if (params instanceof Integer) {
					  columns = (Integer)params;
				  }
				  params = dict.lookup("/Colors");
				  if (params instanceof Integer) {
					  colors = (Integer)params;
				  }
				  params = dict.lookup("/BitsPerComponent");
				  if (params instanceof Integer) {
					  bits = (Integer)params;
				  }
				  
				  params = dict.lookup("/EarlyChange");
				  if (params instanceof Integer) {
					  early = (Integer)params;
				  }
			  }
			  rets = new LZWStream(str, predictor, columns, colors, bits, early);
		  } else if (name == "/RunLengthDecode" || name == "/RL") {
			  rets = new RunLengthStream(str);
		  } else if (name == "/CCITTFaxDecode" || name == "/CCF") {
			  int k = 0;
			  boolean endOfLine = false, encodedByteAlign = false;
			  // These defaults apply when no parameter dictionary is given, and for any entry that
			  // is missing or has the wrong type.
			  int columns = 1728, rows = 0;
			  boolean endOfBlock = true, blackIs1 = false;
			  
			  if (params instanceof PDFDict) {
				  PDFDict dict = (PDFDict)params;
				  params = dict.lookup("/K");
				  if (params instanceof Integer) {
					  k = (Integer)params;
				  }
				  
				  params = dict.lookup("/EndOfLine");
				  if (params instanceof Boolean) {
					  endOfLine = (Boolean)params;
				  }
				  
				  params = dict.lookup("/EncodedByteAlign");
				  if (params instanceof Boolean) {
					  encodedByteAlign = (Boolean)params;
				  }
				  
				  params = dict.lookup("/Columns");
				  if (params instanceof Integer) {
					  columns = (Integer)params;
				  }
				  
				  params = dict.lookup("/Rows");
				  if (params instanceof Integer) {
					  rows = (Integer)params;
				  }
				  
				  params = dict.lookup("/EndOfBlock");
				  if (params instanceof Boolean) {
					  endOfBlock = (Boolean)params;
				  }
				  
				  params = dict.lookup("/BlackIs1");
				  if (params instanceof Boolean) {
					  blackIs1 = (Boolean)params;
				  }
			  }
			  rets = new CCITTFaxStream(str, k, endOfLine, encodedByteAlign,
					  columns, rows, endOfBlock, blackIs1);
		  } else if (name == "/DCTDecode" || name == "/DCT") {
			  // -1 is passed when /ColorTransform is absent or not an integer.
			  int acceptColorTransform = -1;
			  if (params instanceof PDFDict) {
				  PDFDict dict = (PDFDict)params;
				  params = dict.lookup("/ColorTransform");
				  if (params instanceof Integer) {
					  acceptColorTransform = (Integer)params;
				  }
			  }
			  rets = new DCTStream(str, acceptColorTransform);
		  } else if (name == "/FlateDecode" || name == "/Fl") {
			  int predictor = 1, columns = 1, colors = 1, bits = 8;
			  if (params instanceof PDFDict) {
				  PDFDict dict = (PDFDict)params;
				  params = dict.lookup("/Predictor");
				  if (params instanceof Integer) {
					  predictor = (Integer)params;
				  }
				  
				  params = dict.lookup("/Columns");
				  if (params instanceof Integer) {
					  columns = (Integer)params;
				  }
				  
				  params = dict.lookup("/Colors");
				  if (params instanceof Integer) {
					  colors = (Integer)params;
				  }
				  
				  params = dict.lookup("/BitsPerComponent");
				  if (params instanceof Integer) {
					  bits = (Integer)params;
				  } else {
					  // /BPC is read only when /BitsPerComponent is missing or not an integer.
					  params = dict.lookup("/BPC");
					  if (params instanceof Integer) {
						  bits = (Integer)params;
					  }
				  }
			  }
			  // Example: predictor 12 with 3 colors selects FlateStream, while predictor 12 with 4
			  // colors, or predictor 1 or 2, selects FastFlateStream.
			  if (predictor != 1 && predictor != 2 && colors != 4) {
				  rets = new FlateStream(str, predictor, columns, colors, bits);
			  } else {
				  rets = new FastFlateStream(str, predictor, columns, colors, bits);
			  }
		  } else if (name == "/JBIG2Decode") {
			  Object globals = null;
			  if (params instanceof PDFDict) {
				  globals = ((PDFDict)params).lookup("/JBIG2Globals");
			  }
			  rets = new JBIG2Stream(str, globals);
		  } else if (name == "/JPXDecode") {
			  rets = new JPXStream(str);
		  } else {
			  // An unknown name yields an EOFStream around str, so the rest of the chain can still
			  // be built.
			  PDFError.error(getPos(), "Unknown filter '" + name + "'");
			  rets = new EOFStream(str);
		  }
		  return rets;
	  }

}

/*
 * Compiles a Type 4 function's PostScript text into a flat program and runs it. parse reads every
 * byte of the stream into a string, tokenize splits that string, and the recursive parseCode fills
 * the parallel kinds and values arrays, turning nested brace blocks into conditional and
 * unconditional jumps; parse then appends a return operator. transform pushes the first m inputs
 * onto a fresh stack and interprets the program, passing each operator to exec by name. It then
 * copies the top n stack values, clamped to range, into out; parse rejects functions without a
 * range because of this clamping.
 */
package com.tf.thinkdroid.pdf.pdf;

import java.util.Vector;

/**
 * Type 4 function: a small PostScript calculator program, compiled into a flat code array where
 * "if" and "ifelse" jump over their blocks.
 */
class PostScriptFunction extends Function {

  private static final String[] opNames = {
    "abs", "add", "and", "atan", "bitshift", "ceiling", "copy", "cos", "cvi", "cvr", "div",
    "dup", "eq", "exch", "exp", "false", "floor", "ge", "gt", "idiv", "index", "le", "ln",
    "log", "lt", "mod", "mul", "ne", "neg", "not", "or", "pop", "roll", "round", "sin", "sqrt",
    "sub", "true", "truncate", "xor"
  };
  /**
   * Operator code that ends the program; it is larger than any index into opNames, so it never
   * matches a real operator.
   */
  private static final int OP_RETURN = 102;

  // code: kind (0 number, 1 operator, 2 jump if false, 3 jump) and value
  private int[] kinds;
  private double[] values;
  /**
   * Number of filled code slots; after parse it includes the trailing return.
   */
  private int codeLen;

  /** Create a new PostScript function from its stream; null on error. */
  static PostScriptFunction parse(Object funcObj, PDFDict dict) {
    PostScriptFunction func = new PostScriptFunction();
    if (!func.init(dict)) {
      return null;
    }
    if (!func.hasRange) {
      PDFError.error(-1, "Type 4 function is missing range");
      return null;
    }
    if (!(funcObj instanceof PDFStream)) {
      PDFError.error(-1, "Type 4 function isn't a stream");
      return null;
    }
    PDFStream str = (PDFStream) funcObj;
    str.reset();
    StringBuffer sb = new StringBuffer();
    int c;
    while ((c = str.getChar()) != -1) {
      sb.append((char) c);
    }
    str.close();

    Vector<String> tokens = tokenize(sb.toString());
    // The program must open with a brace; that brace produces no code, so compilation starts at
    // token 1.
    if (tokens.size() == 0 || !tokens.elementAt(0).equals("{")) {
      PDFError.error(-1, "Expected '{' at start of PostScript function");
      return null;
    }
    // Each token yields at most one code slot (a number, an operator, or one jump slot per inner
    // '{'; closing braces, 'if' and 'ifelse' yield none), so the token count plus one leaves room
    // for the trailing return.
    func.kinds = new int[tokens.size() + 1];
    func.values = new double[tokens.size() + 1];
    // A one-element array so the recursive parseCode calls advance one shared cursor.
    int[] pos = {1};
    if (!func.parseCode(tokens, pos)) {
      return null;
    }
    func.kinds[func.codeLen] = 1;
    func.values[func.codeLen++] = OP_RETURN;
    return func;
  }

  private static Vector<String> tokenize(String s) {
    Vector<String> v = new Vector<String>();
    int i = 0;
    int len = s.length();
    while (i < len) {
      char c = s.charAt(i);
      // A comment runs to the end of its line; the line break is then skipped as white space on
      // the next pass.
      if (c == '%') {
        while (i < len && s.charAt(i) != '\n' && s.charAt(i) != '\r') {
          i++;
        }
      } else if (Lexer.isSpace(c)) {
        i++;
      } else if (c == '{' || c == '}') {
        v.addElement(String.valueOf(c));
        i++;
      } else {
        int start = i;
        // Any other run stops at white space or a brace, so every token has at least one
        // character, which parseCode relies on when it reads charAt(0).
        while (i < len && !Lexer.isSpace(s.charAt(i)) && s.charAt(i) != '{' && s.charAt(i) != '}') {
          i++;
        }
        v.addElement(s.substring(start, i));
      }
    }
    return v;
  }

  /**
   * Compiles tokens from pos[0] up to the matching '}'.
   */
  private boolean parseCode(Vector<String> tokens, int[] pos) {
    while (true) {
      // Running out of tokens before the matching '}' means the block was never closed.
      if (pos[0] >= tokens.size()) {
        PDFError.error(-1, "Unexpected end of PostScript function stream");
        return false;
      }
      String tok = tokens.elementAt(pos[0]++);
      char c0 = tok.charAt(0);
      // A token starting with a digit, point or sign is taken as a number; if Double.parseDouble
      // rejects it, the whole parse fails.
      if ((c0 >= '0' && c0 <= '9') || c0 == '.' || c0 == '-' || c0 == '+') {
        try {
          values[codeLen] = Double.parseDouble(tok);
        } catch (NumberFormatException e) {
          PDFError.error(-1, "Bad number in PostScript function");
          return false;
        }
        kinds[codeLen++] = 0;
      } else if (tok.equals("{")) {
        // "{ a } if" or "{ a } { b } ifelse"
        int jumpIf = codeLen++;
        // The slot reserved just above holds the conditional jump, filled in once the block's end
        // is known; the nested call consumes tokens through the block's '}'.
        if (!parseCode(tokens, pos)) {
          return false;
        }
        // A second block directly after the first makes an ifelse. Example: "{ 1 } { 2 } ifelse"
        // compiles to slot 0 jump-if-false to 3, slot 1 push 1, slot 2 jump to 4, slot 3 push 2.
        if (pos[0] < tokens.size() && tokens.elementAt(pos[0]).equals("{")) {
          pos[0]++;
          // The then-block ends with an unconditional jump over the else-block.
          int jumpOver = codeLen++;
          int elseStart = codeLen;
          if (!parseCode(tokens, pos)) {
            return false;
          }
          if (pos[0] >= tokens.size() || !tokens.elementAt(pos[0]).equals("ifelse")) {
            PDFError.error(-1, "Expected 'ifelse' in PostScript function");
            return false;
          }
          pos[0]++;
          kinds[jumpIf] = 2;
          values[jumpIf] = elseStart;
          kinds[jumpOver] = 3;
          values[jumpOver] = codeLen;
        } else {
          if (pos[0] >= tokens.size() || !tokens.elementAt(pos[0]).equals("if")) {
            PDFError.error(-1, "Expected 'if' in PostScript function");
            return false;
          }
          pos[0]++;
          kinds[jumpIf] = 2;
          // With a plain if, a false condition jumps to the first slot after the block.
          values[jumpIf] = codeLen;
        }
      } else if (tok.equals("}")) {
        // A closing brace ends this block and leaves pos just past it for the caller.
        return true;
      } else {
        int op = -1;
        // The operator code is the index into opNames, which transform maps back to a name for
        // exec.
        for (int i = 0; i < opNames.length; ++i) {
          if (opNames[i].equals(tok)) {
            op = i;
            break;
          }
        }
        if (op < 0) {
          PDFError.error(-1, "Unknown operator '" + tok + "' in PostScript function");
          return false;
        }
        kinds[codeLen] = 1;
        values[codeLen++] = op;
      }
    }
  }

  public Object clone() {
    PostScriptFunction f = new PostScriptFunction();
    clone(f);
    // The clone shares the compiled arrays; nothing writes to them after parse.
    f.kinds = kinds;
    f.values = values;
    f.codeLen = codeLen;
    return f;
  }

  final void transform(double[] in, double[] out) {
    // The stack has 100 fixed slots; pushing past them or popping below zero throws, and the catch
    // below handles it.
    double[] stack = new double[100];
    int sp = 0;
    for (int i = 0; i < m; ++i) {
      stack[sp++] = in[i];
    }
    int ip = 0;
    try {
      while (ip < codeLen) {
        int kind = kinds[ip];
        double v = values[ip++];
        if (kind == 0) {
          stack[sp++] = v;
        } else if (kind == 2) {
          // Pops the condition: zero (false) jumps, and any other value falls through into the
          // then-block.
          if (stack[--sp] == 0) {
            ip = (int) v;
          }
        } else if (kind == 3) {
          ip = (int) v;
        } else {
          int op = (int) v;
          if (op == OP_RETURN) {
            break;
          }
          sp = exec(opNames[op], stack, sp);
        }
      }
    } catch (RuntimeException e) {
      // After a stack fault, the outputs still come from whatever sp holds at that point.
      PDFError.error(-1, "Stack error in PostScript function");
    }
    for (int i = 0; i < n; ++i) {
      // Outputs are the top n entries, lowest first; a slot outside the stack reads as 0.
      int k = sp - n + i;
      double x = (k >= 0 && k < stack.length) ? stack[k] : 0;
      // Each output is clamped to its range; for example, 1.7 with range [0, 1] gives 1.
      if (x < range[i][0]) {
        x = range[i][0];
      } else if (x > range[i][1]) {
        x = range[i][1];
      }
      out[i] = x;
    }
  }

  /**
   * Applies one named operator to stack s, whose top is s[sp-1], and returns the new sp. Booleans
   * are 1 and 0, integer and bit operators truncate their operands to long, and angles are in
   * degrees.
   */
  private static int exec(String op, double[] s, int sp) {
    double a, b;
    if (op.equals("abs")) { s[sp - 1] = Math.abs(s[sp - 1]); }
    else if (op.equals("add")) { b = s[--sp]; s[sp - 1] += b; }
    else if (op.equals("and")) { b = s[--sp]; s[sp - 1] = ((long) s[sp - 1]) & ((long) b); }
    else if (op.equals("atan")) {
      b = s[--sp]; a = s[sp - 1];
      // The result is shifted into [0, 360): atan2(-1, 0) gives -90, which is stored as 270.
      double r = Math.toDegrees(Math.atan2(a, b));
      s[sp - 1] = r < 0 ? r + 360 : r;
    }
    else if (op.equals("bitshift")) {
      b = s[--sp]; long x = (long) s[sp - 1]; int sh = (int) b;
      // A positive count shifts left; a negative count shifts right, keeping the sign.
      s[sp - 1] = sh > 0 ? (x << sh) : (x >> -sh);
    }
    else if (op.equals("ceiling")) { s[sp - 1] = Math.ceil(s[sp - 1]); }
    else if (op.equals("copy")) {
      // Pops k and pushes copies of the k entries below it.
      int k = (int) s[--sp];
      System.arraycopy(s, sp - k, s, sp, k);
      sp += k;
    }
    else if (op.equals("cos")) { s[sp - 1] = Math.cos(Math.toRadians(s[sp - 1])); }
    else if (op.equals("cvi")) { s[sp - 1] = (long) s[sp - 1]; }
    else if (op.equals("cvr")) { }
    else if (op.equals("div")) { b = s[--sp]; s[sp - 1] /= b; }
    else if (op.equals("dup")) { s[sp] = s[sp - 1]; sp++; }
    else if (op.equals("eq")) { b = s[--sp]; s[sp - 1] = s[sp - 1] == b ? 1 : 0; }
    else if (op.equals("exch")) { a = s[sp - 1]; s[sp - 1] = s[sp - 2]; s[sp - 2] = a; }
    else if (op.equals("exp")) { b = s[--sp]; s[sp - 1] = Math.pow(s[sp - 1], b); }
    else if (op.equals("false")) { s[sp++] = 0; }
    else if (op.equals("floor")) { s[sp - 1] = Math.floor(s[sp - 1]); }
    else if (op.equals("ge")) { b = s[--sp]; s[sp - 1] = s[sp - 1] >= b ? 1 : 0; }
    else if (op.equals("gt")) { b = s[--sp]; s[sp - 1] = s[sp - 1] > b ? 1 : 0; }
    else if (op.equals("idiv")) { b = s[--sp]; s[sp - 1] = ((long) s[sp - 1]) / ((long) b); }
    else if (op.equals("index")) { int k = (int) s[--sp]; s[sp] = s[sp - 1 - k]; sp++; }
    else if (op.equals("le")) { b = s[--sp]; s[sp - 1] = s[sp - 1] <= b ? 1 : 0; }
    else if (op.equals("ln")) { s[sp - 1] = Math.log(s[sp - 1]); }
    else if (op.equals("log")) { s[sp - 1] = Math.log10(s[sp - 1]); }
    else if (op.equals("lt")) { b = s[--sp]; s[sp - 1] = s[sp - 1] < b ? 1 : 0; }
    else if (op.equals("mod")) { b = s[--sp]; s[sp - 1] = ((long) s[sp - 1]) % ((long) b); }
    else if (op.equals("mul")) { b = s[--sp]; s[sp - 1] *= b; }
    else if (op.equals("ne")) { b = s[--sp]; s[sp - 1] = s[sp - 1] != b ? 1 : 0; }
    else if (op.equals("neg")) { s[sp - 1] = -s[sp - 1]; }
    else if (op.equals("not")) { s[sp - 1] = s[sp - 1] == 0 ? 1 : (s[sp - 1] == 1 ? 0 : ~((long) s[sp - 1])); }
    else if (op.equals("or")) { b = s[--sp]; s[sp - 1] = ((long) s[sp - 1]) | ((long) b); }
    else if (op.equals("pop")) { --sp; }
    else if (op.equals("roll")) {
      int j = (int) s[--sp];
      int k = (int) s[--sp];
      if (k > 0) {
        // Brings any shift, negative included, into [0, k); entry i moves to position (i + j) mod
        // k. Example: a b c with 3 -1 roll gives j = 2 and leaves b c a.
        j = ((j % k) + k) % k;
        double[] tmp = new double[k];
        for (int i = 0; i < k; ++i) {
          tmp[(i + j) % k] = s[sp - k + i];
        }
        System.arraycopy(tmp, 0, s, sp - k, k);
      }
    }
    else if (op.equals("round")) { s[sp - 1] = Math.floor(s[sp - 1] + 0.5); }
    else if (op.equals("sin")) { s[sp - 1] = Math.sin(Math.toRadians(s[sp - 1])); }
    else if (op.equals("sqrt")) { s[sp - 1] = Math.sqrt(s[sp - 1]); }
    else if (op.equals("sub")) { b = s[--sp]; s[sp - 1] -= b; }
    else if (op.equals("true")) { s[sp++] = 1; }
    else if (op.equals("truncate")) { s[sp - 1] = s[sp - 1] < 0 ? Math.ceil(s[sp - 1]) : Math.floor(s[sp - 1]); }
    else if (op.equals("xor")) { b = s[--sp]; s[sp - 1] = ((long) s[sp - 1]) ^ ((long) b); }
    return sp;
  }
}

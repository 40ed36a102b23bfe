/*
 * Turns a formula token stream into a node tree by recursive descent. statement() consumes a
 * leading token and descends through compare, concatenation, sum, product, exponential, percent,
 * unary, union, intersect, range and expression; each level pushes operand nodes onto the shared
 * jjtree stack and, after every operator, wraps the top two in a binary node. Function arguments
 * take a parallel chain that ends in intersectParameter, which leaves commas to function() as
 * argument separators. Tokens come one at a time from token_source through token and jj_ntk, while
 * jj_la1 and jj_gen record which choice points were visited so generateParseException can list the
 * expected kinds. Some failures are absorbed rather than thrown and are recorded in
 * m_bRecovableErr, m_nBeginPos, m_nEndPos and m_sMsg, which callers read after statement(); ReInit
 * clears most of them before the next formula.
 */
package com.tf.spreadsheet.doc.formula;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ALocalizer;

import java.io.InputStream;
import java.io.Reader;
import java.util.Vector;

/**
 * This class is intended to parse formula string and translate it to formula expression
 */
public class FormulaParser implements FormulaParserConstants,
        FormulaParserTreeConstants, PtgTokens {

    /**
     * Static bitmask tables with one entry per choice point (42 each), filled by the static block.
     * jj_la1_0 covers token kinds 0 to 31 and jj_la1_1 covers kinds from 32 upward;
     * generateParseException ORs the entries of visited choice points into its list of expected
     * kinds.
     */
    private static int[] jj_la1_0;
    private static int[] jj_la1_1;

    static {
        jj_la1_0();
        jj_la1_1();
    }

    /**
     * Node stack shared by every rule. Leaf rules push nodes, operator rules close a new node over
     * the top one or two, and statement() collects what remains under its root. ReInit resets it.
     */
    protected JJTFormulaParserState jjtree = new JJTFormulaParserState();
    
    /**
     * Error span reported through getBeginPos and getEndPos. Whichever rule failed last sets it,
     * from m_nTempBegin or from stream positions. ReInit does not clear it.
     */
    private int m_nBeginPos;
    private int m_nEndPos;
    /**
     * Stream buffer position captured right after an operator, function or operand token, so that
     * a failure in what follows can be reported from that point.
     */
    private int m_nTempBegin;
    /**
     * Set by the first missing closing token of a function call, so that a second one marks the
     * error recoverable (see function()). parenExpression sets it directly.
     */
    private boolean m_bTolarence;
    /**
     * True when a rule absorbed a ParseException and kept parsing. statement() sets it back to
     * false when it replaces the error with its own message.
     */
    private boolean m_bRecovableErr;
    /**
     * Localized message, set only in statement() and only while still null, so the first such
     * error stays until ReInit.
     */
    private String m_sMsg;
    /**
     * Visitor run over finished sheet and array nodes after their children are attached.
     */
    private WhitespaceCleaner wsCleaner = new WhitespaceCleaner(); 
    
    private String m_msg;

    /**
     * Source of tokens. The parser asks it for a new token only when the chain hanging from token
     * has no next element yet.
     */
    public FormulaParserTokenManager token_source;
    JavaCharStream jj_input_stream;
    /**
     * Last consumed token. Its next chain buffers tokens already fetched by lookahead.
     */
    public Token token;
    /**
     * Holds the token after token, as set by jj_ntk().
     */
    public Token jj_nt;
    /**
     * Cached kind of the next token, or -1 when it must be recomputed. Every consume resets it to
     * -1.
     */
    private int jj_ntk;
    /**
     * Counts consumed tokens. A choice point whose jj_la1 slot equals this value was reached at
     * the current position.
     */
    private int jj_gen;
    /**
     * One slot per choice point. A rule writes jj_gen into its slot when it takes the default
     * branch, and generateParseException later matches that value.
     */
    private final int[] jj_la1 = new int[42];

    /**
     * The token manager's stream becomes jj_input_stream, which the error handling reads positions
     * from.
     */
    public FormulaParser(FormulaParserTokenManager tm) {
        // Reuses the given manager's stream instead of building one, so parser and token manager
        // share the same reading state.
        jj_input_stream = tm.input_stream;
        token_source = tm;
        token = new Token();
        jj_ntk = -1;
        jj_gen = 0;
        // Slots start at -1, a value jj_gen does not take while counting up from 0, so no choice
        // point counts as visited.
        for (int i = 0; i < 42; i++)
			jj_la1[i] = -1;
    }

    public FormulaParser(InputStream stream) {
        // Line and column numbering start at 1.
        jj_input_stream = new JavaCharStream(stream, 1, 1);
        token_source = new FormulaParserTokenManager(jj_input_stream);
        token = new Token();
        jj_ntk = -1;
        jj_gen = 0;
        for (int i = 0; i < 42; i++)
			jj_la1[i] = -1;
    }

    public FormulaParser(Reader stream) {
        // Same setup as the InputStream form, reading characters instead of bytes.
        jj_input_stream = new JavaCharStream(stream, 1, 1);
        token_source = new FormulaParserTokenManager(jj_input_stream);
        token = new Token();
        jj_ntk = -1;
        jj_gen = 0;
        for (int i = 0; i < 42; i++)
			jj_la1[i] = -1;
    }
    
    /**
     * maps an operator token kind to its ptg code.
     */
    private int tokenToPtg(Token token) {
        // Kinds without an entry, among them 9, 10 and 17, map to 0; percent, exponential and
        // concatenation set their codes directly instead. Example: kind 7 gives 3, which unary()
        // then raises by 15 to 18.
        switch (token.kind) {
        case 5:
            return 5;
            
        case 6:
            return 6;
            
        case 7:
            return 3;
            
        case 8:
            return 4;
            
        case 11:
            return 11;
            
        case 12:
            return 14;
            
        case 13:
            return 9;
            
        case 14:
            return 13;
            
        case 15:
            return 10;
            
        case 16:
            return 12;
            
        default:
            return 0;
        }
    }

    /**
     * checks whether parsing has met a recoverable error.
     */
    public final boolean haveRecovableError() {
        // Meaningful only after statement() has run. The flag can be true even when statement()
        // returned normally, because several rules absorb their exceptions.
        return m_bRecovableErr;
    }

    /**
     * returns the begin position of the errornous character.
     */
    public final int getBeginPos() {
        // Set differently per rule: from m_nTempBegin after a failed operand, or from the stream's
        // end column in statement().
        return m_nBeginPos;
    }

    /**
     * returns the end position of the errornous character.
     */
    public final int getEndPos() {
        return m_nEndPos;
    }

    /**
     * return error message of parsing phase.
     */
    public final String getMessage() {
        return m_sMsg;
    }

    /**
     * Parses a whole formula and returns its NodeNone root. The first token must be kind 7, 8, 11,
     * 50 or 51; it is consumed but not stored, and compare() parses the rest. compare() returns at
     * the first token it cannot use, and this method then returns as well without reading further.
     * On success every node pushed since the root's scope opened becomes a child of the root; on
     * failure those nodes are discarded and the exception is rethrown.
     */
    public final NodeNone statement()  throws ParseException {
        NodeNone jjtn000 = new NodeNone(0);
        boolean jjtc000 = true;
        this.jjtree.openNodeScope(jjtn000);
        try {
            try {
                // Peek at the next kind, using the cached value when one is present. The same
                // pattern recurs at every choice point.
                switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
                case 7:
                    jj_consume_token(7);
                    break;
                case 8:
                    jj_consume_token(8);
                    break;
                case 11:
                    jj_consume_token(11);
                    break;
                case 50:
                    jj_consume_token(50);
                    break;
                case 51:
                    jj_consume_token(51);
                    break;
                default:
                    // Mark this choice point as visited so generateParseException includes its
                    // expected kinds.
                    jj_la1[0] = jj_gen;
                    // Requesting kind -1 makes jj_consume_token build the detailed exception from
                    // the visited choice points.
                    jj_consume_token(-1);
                    throw new ParseException();
                }
                compare();
            } catch (ParseException jjte000) {
                // Applies only when no message is set yet and the last consumed token before the
                // failure is kind 11. The span starts at the stream's end column and covers that
                // token's image; for example, end column 4 and image length 3 give begin 4 and end
                // 6. The recoverable flag is cleared, so callers see a hard error carrying this
                // message.
                if (m_sMsg == null && jjte000.currentToken.kind == 11) {
                    m_bRecovableErr = false;
                    m_nBeginPos = jj_input_stream.getEndColumn();
                    m_nEndPos = m_nBeginPos + (jjte000.currentToken.image.length()) - 1;
                    m_sMsg = ALocalizer.getMessage("ID_MSG_NAME_IS_NOT_VALID");
                }
                // Rethrown whether or not a message was set; the outer handler clears the node
                // scope.
                throw jjte000;
            }
        } catch (Throwable jjte000) {
            // Drops the root and any nodes pushed above it, so a failed parse leaves nothing from
            // this call on the stack.
            jjtree.clearNodeScope(jjtn000);
            jjtc000 = false;
            if (jjte000 instanceof RuntimeException) {
                throw (RuntimeException) jjte000;
            }
            if (jjte000 instanceof ParseException) {
                throw (ParseException) jjte000;
            }
            throw (Error) jjte000;
        } finally {
            // Reached only on success: every node pushed since the root opened becomes its child.
            if (jjtc000) {
                jjtree.closeNodeScope(jjtn000, true);
            }
        }
        return jjtn000;
    }

    /* compare := concatenation { comparison-operator concatenation }* */
    public final void compare() throws ParseException {
        // The left operand comes first. Each comparison operator after it builds a left-nested
        // node, so three operands give ((a op b) op c).
        concatenation();
        while (true) {
            Token t1;
            switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
                switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
                case 11:
                    t1 = jj_consume_token(11);
                    break;
                case 12:
                    t1 = jj_consume_token(12);
                    break;
                case 13:
                    t1 = jj_consume_token(13);
                    break;
                case 14:
                    t1 = jj_consume_token(14);
                    break;
                case 15:
                    t1 = jj_consume_token(15);
                    break;
                case 16:
                    t1 = jj_consume_token(16);
                    break;
                default:
                    jj_la1[2] = jj_gen;
                    jj_consume_token(-1);
                    throw new ParseException();
                }
                // Remember where the right operand starts, for error reporting.
                m_nTempBegin = jj_input_stream.bufpos;
                try {
                    concatenation();
                    // The node is opened only after the right operand is parsed, so closing it
                    // with arity 2 takes exactly the left and right operands from the top of the
                    // stack.
                    NodeBinaryOper jjtn000 = new NodeBinaryOper(2);
                    boolean jjtc000 = true;
                    jjtree.openNodeScope(jjtn000);
                    try {
                        jjtree.closeNodeScope(jjtn000, 2);
                        jjtc000 = false;
                        // The operator code comes from tokenToPtg. returnCount and spaceCount of
                        // the operator token are kept on the node.
                        jjtn000.setOperator(tokenToPtg(t1));
                        jjtn000.setReturnCount(t1.returnCount);
                        jjtn000.setSpaceCount(t1.spaceCount);
                    } finally {
                        if (jjtc000) {
                            jjtree.closeNodeScope(jjtn000, 2);
                        }
                    }
                } catch (ParseException e) {
                    // The right operand failed. No binary node is built, the left operand stays on
                    // the stack, the error is flagged recoverable and the span covers one position
                    // (begin 7 gives end 8). The loop then examines the next token again.
                    m_bRecovableErr = true;
                    m_nBeginPos = m_nTempBegin;
                    m_nEndPos = m_nBeginPos + 1;
                }
                break;
            default:
                // Any other token ends the chain and is left for the caller.
                jj_la1[1] = jj_gen;
                return;
            }
        }
    }

    /* concatenation := sum { & sum }* */
    public final void concatenation() throws ParseException {
        // Same shape as compare() at the next tighter level. Kind 17 is the only operator here and
        // always gets code 8.
        sum();
        while (true) {
            Token t;
            switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
            case 17:
                t = jj_consume_token(17);
                m_nTempBegin = jj_input_stream.bufpos;
                try {
                    sum();
                    NodeBinaryOper jjtn000 = new NodeBinaryOper(2);
                    boolean jjtc000 = true;
                    jjtree.openNodeScope(jjtn000);
                    try {
                        jjtree.closeNodeScope(jjtn000, 2);
                        jjtc000 = false;
                        jjtn000.setOperator(8);
                        jjtn000.setReturnCount(t.returnCount);
                        jjtn000.setSpaceCount(t.spaceCount);
                    } finally {
                        if (jjtc000) {
                            jjtree.closeNodeScope(jjtn000, 2);
                        }
                    }
                } catch (ParseException e) {
                    // Besides setting the flag and span as compare() does, this level traces the
                    // exception.
                    TFLog.trace(TFLog.Category.CALC, "FormulaParser::concatenation" + e);
                    m_bRecovableErr = true;
                    m_nBeginPos = m_nTempBegin;
                    m_nEndPos = m_nBeginPos + 1;
                }
                break;
            default:
                jj_la1[3] = jj_gen;
                return;
            }
        }
    }

    /* sum := product { additive-operator product }* */
    public final void sum() throws ParseException {
        // Additive level: kinds 7 and 8 between product operands, which tokenToPtg maps to 3 and
        // 4. Nesting and recovery work as in compare().
        product();
        while (true) {
            Token t;
            switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
            case 7:
            case 8:
                switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
                case 7:
                    t = jj_consume_token(7);
                    break;
                case 8:
                    t = jj_consume_token(8);
                    break;
                default:
                    jj_la1[5] = jj_gen;
                    jj_consume_token(-1);
                    throw new ParseException();
                }
                m_nTempBegin = jj_input_stream.bufpos;
                try {
                    product();
                    NodeBinaryOper jjtn000 = new NodeBinaryOper(2);
                    boolean jjtc000 = true;
                    jjtree.openNodeScope(jjtn000);
                    try {
                        jjtree.closeNodeScope(jjtn000, 2);
                        jjtc000 = false;
                        jjtn000.setOperator(tokenToPtg(t));
                        jjtn000.setReturnCount(t.returnCount);
                        jjtn000.setSpaceCount(t.spaceCount);
                    } finally {
                        if (jjtc000) {
                            jjtree.closeNodeScope(jjtn000, 2);
                        }
                    }
                } catch (ParseException e) {
                    TFLog.trace(TFLog.Category.CALC, "FormulaParser::product" + e);
                    m_bRecovableErr = true;
                    m_nBeginPos = m_nTempBegin;
                    m_nEndPos = m_nBeginPos + 1;
                }
                break;
            default:
                jj_la1[4] = jj_gen;
                return;
            }
        }
    }

    /**
     * Multiplicative level over kinds 5 and 6, mapped to codes 5 and 6, with the same left nesting
     * and recovery as sum().
     */
    public final void product() throws ParseException {
        exponential();
        while (true) {
            Token t2;
            switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
            case 5:
            case 6:
                switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
                case 5:
                    t2 = jj_consume_token(5);
                    break;
                case 6:
                    t2 = jj_consume_token(6);
                    break;
                default:
                    jj_la1[7] = jj_gen;
                    jj_consume_token(-1);
                    throw new ParseException();
                }
                m_nTempBegin = jj_input_stream.bufpos;
                try {
                    exponential();
                    NodeBinaryOper jjtn000 = new NodeBinaryOper(2);
                    boolean jjtc000 = true;
                    jjtree.openNodeScope(jjtn000);
                    try {
                        jjtree.closeNodeScope(jjtn000, 2);
                        jjtc000 = false;
                        jjtn000.setOperator(tokenToPtg(t2));
                        jjtn000.setReturnCount(t2.returnCount);
                        jjtn000.setSpaceCount(t2.spaceCount);
                    } finally {
                        if (jjtc000) {
                            jjtree.closeNodeScope(jjtn000, 2);
                        }
                    }
                } catch (ParseException e) {
                    TFLog.trace(TFLog.Category.CALC, "FormulaParser::product" + e);
                    m_bRecovableErr = true;
                    m_nBeginPos = m_nTempBegin;
                    m_nEndPos = m_nBeginPos + 1;
                }
                break;
            default:
                jj_la1[6] = jj_gen;
                return;
            }
        }
    }

    /**
     * Kind 10 between percent operands builds code 7. The loop nests to the left here too, so
     * three operands give ((a op b) op c).
     */
    public final void exponential() throws ParseException {
        percent();
        while (true) {
            Token t3;
            switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
            case 10:
                t3 = jj_consume_token(10);
                m_nTempBegin = jj_input_stream.bufpos;
                try {
                    percent();
                    NodeBinaryOper jjtn000 = new NodeBinaryOper(2);
                    boolean jjtc000 = true;
                    jjtree.openNodeScope(jjtn000);
                    try {
                        jjtree.closeNodeScope(jjtn000, 2);
                        jjtc000 = false;
                        jjtn000.setOperator(7);
                        jjtn000.setReturnCount(t3.returnCount);
                        jjtn000.setSpaceCount(t3.spaceCount);
                    } finally {
                        if (jjtc000) {
                            jjtree.closeNodeScope(jjtn000, 2);
                        }
                    }
                } catch (ParseException e) {
                    TFLog.trace(TFLog.Category.CALC, "FormulaParser::exponential" + e);
                    m_bRecovableErr = true;
                    m_nBeginPos = m_nTempBegin;
                    m_nEndPos = m_nBeginPos + 1;
                }
                break;
            default:
                jj_la1[8] = jj_gen;
                return;
            }
        }
    }

    /**
     * Postfix level: each kind 9 after the operand wraps the current top node in a unary node with
     * code 20. No operand follows the token, so there is nothing to recover from.
     */
    public final void percent() throws ParseException {
        unary();

        while (true) {
            Token t;
            switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
            case 9:
                t = jj_consume_token(9);
                NodeUnaryOper jjtn000 = new NodeUnaryOper(3);
                boolean jjtc000 = true;
                jjtree.openNodeScope(jjtn000);
                try {
                    // Arity 1 takes the operand, or the previous percent node when the token
                    // repeats, so two in a row nest twice.
                    jjtree.closeNodeScope(jjtn000, 1);
                    jjtc000 = false;
                    jjtn000.setOperator(20);
                    jjtn000.setReturnCount(t.returnCount);
                    jjtn000.setSpaceCount(t.spaceCount);
                } finally {
                    if (jjtc000) {
                        jjtree.closeNodeScope(jjtn000, 1);
                    }
                }
                break;
            default:
                jj_la1[9] = jj_gen;
                return;
            }
        }
    }

    /**
     * Prefix signs. Every kind 7 or 8 before the operand pushes a childless unary node with code
     * tokenToPtg + 15 (18 or 19) and increments cnt. The first other token triggers union() and
     * the relinking below.
     */
    public final void unary() throws ParseException {
        Token t;
        int cnt = 0;
        Node root;
        while (true) {
            switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
            case 7:
            case 8:
                switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
                case 7:
                    t = jj_consume_token(7);
                    break;
                case 8:
                    t = jj_consume_token(8);
                    break;
                default:
                    jj_la1[11] = jj_gen;
                    jj_consume_token(-1);
                    throw new ParseException();
                }
                NodeUnaryOper jjtn000 = new NodeUnaryOper(3);
                boolean jjtc000 = true;
                jjtree.openNodeScope(jjtn000);
                try {
                    // No nodes were pushed in this scope, so the sign node goes on the stack as a
                    // leaf and is attached to its operand later.
                    jjtree.closeNodeScope(jjtn000, true);
                    cnt++;
                    jjtc000 = false;
                    jjtn000.setOperator(tokenToPtg(t) + 15);
                    jjtn000.setReturnCount(t.returnCount);
                    jjtn000.setSpaceCount(t.spaceCount);
                } finally {
                    if (jjtc000) {
                        jjtree.closeNodeScope(jjtn000, true);
                    }
                }
                break;
            default:
                jj_la1[10] = jj_gen;
                union();
                // hang the operand under the sign nodes, the nearest sign first
                root = jjtree.popNode();
                for (int i = 0; i < cnt; i++) {
                    Node parent = jjtree.popNode();
                    // Index 0, because each sign node ends up with exactly one child.
                    parent.jjtAddChild(root, 0);
                    root.jjtSetParent(parent);
                    root = parent;
                }
                // Push the finished root back. Closing with arity 0 pops nothing more, so nodes
                // below the signs stay untouched.
                jjtree.openNodeScope(root);
                jjtree.closeNodeScope(root, 0);
                return;
            }
        }
    }

    /* union : intersect { , intersect }* */
    public final void union() throws ParseException {
        // Kind 19 between intersect operands builds code 16. Inside function arguments this rule
        // is bypassed, so kind 19 separates arguments there instead.
        intersect();
        while (true) {
            Token t;
            switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
            case 19:
                t = jj_consume_token(19);
                intersect();

                NodeBinaryOper jjtn000 = new NodeBinaryOper(2);
                boolean jjtc000 = true;
                jjtree.openNodeScope(jjtn000);
                try {
                    jjtree.closeNodeScope(jjtn000, 2);
                    jjtc000 = false;
                    jjtn000.setOperator(16);
                    jjtn000.setReturnCount(t.returnCount);
                    jjtn000.setSpaceCount(t.spaceCount);                    
                } finally {
                    if (jjtc000) {
                        jjtree.closeNodeScope(jjtn000, 2);
                    }
                }
                break;

            default:
                jj_la1[12] = jj_gen;
                return;
            }
        }
    }

    /* intersect : range { range }* */
    public final void intersect() throws ParseException {
        // There is no operator token. Whenever the token after a range can start another
        // expression, the two ranges are combined with code 15. The case list matches the kinds
        // expression() accepts.
        range();

        while (true) {
			switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
			case 20:
			case 22:
			case 24:
			case 25:
			case 26:
			case 35:
			case 36:
			case 37:
			case 38:
			case 39:
			case 40:
			case 41:
			case 42:
			case 43:
			case 44:
			case 45:
			case 47:
				range();

				NodeBinaryOper jjtn000 = new NodeBinaryOper(2);
				boolean jjtc000 = true;
				jjtree.openNodeScope(jjtn000);
				try {
					jjtree.closeNodeScope(jjtn000, 2);
					jjtc000 = false;
					// No token is consumed for this node, so it carries no return or space counts.
					jjtn000.setOperator(15);
				} finally {
					if (jjtc000) {
						jjtree.closeNodeScope(jjtn000, 2);
					}
				}
				break;
			default:
				jj_la1[13] = jj_gen;
				return;
			}
        }
    }

    /* range := expression { : expression }* */
    public final void range() throws ParseException {
        // Kind 18 between expressions builds code 17. It binds tighter than intersection and union
        // because those call this rule for their operands.
        expression();
        while (true) {
            Token t;
            switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
            case 18:
                t = jj_consume_token(18);
                expression();

                NodeBinaryOper jjtn000 = new NodeBinaryOper(2);
                boolean jjtc000 = true;
                jjtree.openNodeScope(jjtn000);
                try {
                    jjtree.closeNodeScope(jjtn000, 2);
                    jjtc000 = false;
                    jjtn000.setOperator(17);
                    jjtn000.setReturnCount(t.returnCount);
                    jjtn000.setSpaceCount(t.spaceCount);
                } finally {
                    if (jjtc000) {
                        jjtree.closeNodeScope(jjtn000, 2);
                    }
                }
                break;
            default:
                jj_la1[14] = jj_gen;
                return;
            }
        }
    }

    /**
     * Dispatches on the first token: kind 22 goes to a parenthesised expression, kind 24 to a
     * function call, and the remaining listed kinds to operand().
     */
    public final void expression() throws ParseException {
        try {
            switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
            case 20:
            case 25:
            case 26:
            case 35:
            case 36:
            case 37:
            case 38:
            case 39:
            case 40:
            case 41:
            case 42:
            case 43:
            case 44:
            case 45:
            case 47:
                operand();
                break;
            case 22:
                parenExpression();
                break;
            case 24:
                function();
                break;
            default:
                jj_la1[15] = jj_gen;
                jj_consume_token(-1);
                throw new ParseException();
            }
        } catch (ParseException e) {
            m_nBeginPos = m_nTempBegin;

            if (e.currentToken != null) {
                m_nEndPos = m_nBeginPos + (e.currentToken.image.length());
            } else {
                m_nEndPos = m_nBeginPos;
            }
        }

    }

    /* parenExpression := ( compare ) */
    public final void parenExpression() throws ParseException {
        // The paren node is opened before the opening token so that compare()'s result falls
        // inside its scope.
        NodeParen jjtn000 = new NodeParen(4);
        boolean jjtc000 = true;
        this.jjtree.openNodeScope(jjtn000);
        try {
            Token t1 = jj_consume_token(22);
            int spaceCount = t1.spaceCount;
            int returnCount = t1.returnCount;
            // Counts of the closing token are stored separately as the right counts, and stay 0
            // when that token is missing.
            compare();
            int rightReturnCount = 0;
            int rightSpaceCount = 0;
            try {
                Token t2 = jj_consume_token(23);

                rightSpaceCount = t2.spaceCount;
                rightReturnCount = t2.returnCount;
            } catch (ParseException jjte000) {
                // a missing closing parenthesis is tolerated
                m_bRecovableErr = true;
                // Sets both flags at once, whereas function() escalates only on a second miss. The
                // span ends one before the current buffer position.
                m_bTolarence = true;
                m_nBeginPos = m_nTempBegin;
                m_nEndPos = jj_input_stream.bufpos - 1;
            } finally {
                // Runs in both outcomes, so the node always gets control code 21 and its counts.
                jjtn000.setControl(21);
                jjtn000.setReturnCount(returnCount);
                jjtn000.setSpaceCount(spaceCount);
                jjtn000.setRightReturnCount(rightReturnCount);
                jjtn000.setRightSpaceCount(rightSpaceCount);
            }

        } catch (Throwable jjte000) {
            // A failure at the opening token or inside compare() discards the paren node and its
            // children.
            jjtree.clearNodeScope(jjtn000);
            jjtc000 = false;
            if (jjte000 instanceof RuntimeException) {
                throw (RuntimeException) jjte000;
            }
            if (jjte000 instanceof ParseException) {
                throw (ParseException) jjte000;
            }
            throw (Error) jjte000;
        } finally {
            if (jjtc000) {
                // Arity 1: only the inner expression becomes a child.
                jjtree.closeNodeScope(jjtn000, 1);
            }
        }
    }

    /**
     * operand : array | sheet | string | boolean ;
     */
    public final void operand() throws ParseException {
        // Kind 20 starts an array, kind 35 a string and kinds 43 or 44 a boolean. Every other
        // listed kind, including the optional prefix kind 25, goes to sheetOperand().
        switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
        case 20:
            array();
            break;
        case 25:
        case 26:
        case 36:
        case 37:
        case 38:
        case 39:
        case 40:
        case 41:
        case 42:
        case 45:
        case 47:
            sheetOperand();
            break;
        case 35:
            string();
            break;
        case 43:
        case 44:
            bool();
            break;
        default:
            jj_la1[19] = jj_gen;
            jj_consume_token(-1);
            throw new ParseException();
        }
    }

    /* sheet -> PREFIX? ( NUMBER | ERROR | NAME ) */
    public final void sheetOperand() throws ParseException {
        // The sheet node is opened first so that the optional prefix string and the operand both
        // fall inside its scope.
        SimpleNode jjtn000 = new NodeSheet(8);
        jjtree.openNodeScope(jjtn000);
        boolean jjtc000 = true;
        Token t1 = null;
        try {
            switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
            case 25:
                // Kind 25 is kept as a string node holding the token image.
                t1 = jj_consume_token(25);
                NodeString jjtn001 = new NodeString(7);
                jjtree.openNodeScope(jjtn001);
                boolean jjtc001 = true;
                try {
                    jjtree.closeNodeScope(jjtn001, true);
                    jjtc001 = false;
                    jjtn001.setValue(t1.image);
                } finally {
                    if (jjtc001) {
                        jjtree.closeNodeScope(jjtn001, true);
                    }
                }
                break;
            default:
                jj_la1[20] = jj_gen;
                // No prefix: t1 stays null, and that later decides whether the sheet node is kept.
                t1 = null;
                break;
            }
            switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
            case 26:
                number();
                break;
            case 36:
            case 37:
            case 38:
            case 39:
            case 40:
            case 41:
            case 42:
                error();
                break;
            case 45:
            case 47:
                name();
                break;
            default:
                jj_la1[21] = jj_gen;
                jj_consume_token(-1);
                throw new ParseException();
            }
            // the sheet node is only kept when a prefix was present
            jjtree.closeNodeScope(jjtn000, t1 != null);
            jjtc000 = false;
            // With a prefix, the close took the prefix string and the operand as children; without
            // one, the operand was left alone on the stack. Only a kept node is walked by
            // wsCleaner and takes the prefix token's counts.
            if (t1 != null) {
                jjtn000.jjtAccept(wsCleaner, null);

                jjtn000.setReturnCount(t1.returnCount);
                jjtn000.setSpaceCount(t1.spaceCount);
            }
        } catch (Throwable jjte000) {
            // Before the close the scope is cleared; after it, one node is popped from the stack.
            if (jjtc000) {
                jjtree.clearNodeScope(jjtn000);
                jjtc000 = false;
            } else {
                jjtree.popNode();
            }
            if (jjte000 instanceof RuntimeException) {
                throw (RuntimeException) jjte000;
            }
            if (jjte000 instanceof ParseException) {
                throw (ParseException) jjte000;
            }
            throw (Error) jjte000;
        } finally {
            if (jjtc000) {
                jjtree.closeNodeScope(jjtn000, t1 != null);
            }
        }
    }

    /* name : NAME */
    public final void name() throws ParseException {
        // Takes kind 45 or 47 and stores its image and counts, in the same shape as number() and
        // string().
        Token t;
        NodeName jjtn000 = new NodeName(9);
        boolean jjtc000 = true;
        this.jjtree.openNodeScope(jjtn000);
        try {

            switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
            case 45:
                t = jj_consume_token(45);
                break;
            case 47:
                t = jj_consume_token(47);
                break;
            default:
                jj_la1[22] = jj_gen;
                jj_consume_token(-1);
                throw new ParseException();
            }
            jjtree.closeNodeScope(jjtn000, true);
            jjtc000 = false;
            jjtn000.setValue(t.image);

            jjtn000.setReturnCount(t.returnCount);
            jjtn000.setSpaceCount(t.spaceCount);
        } finally {
            if (jjtc000) {
                jjtree.closeNodeScope(jjtn000, true);
            }
        }
    }

    /**
     * Leaf for kind 26. The node holds the token image as text, not a parsed value.
     */
    public final void number() throws ParseException {
        NodeNumber jjtn000 = new NodeNumber(10);
        boolean jjtc000 = true;
        this.jjtree.openNodeScope(jjtn000);
        try {
            Token t = jj_consume_token(26);
            jjtree.closeNodeScope(jjtn000, true);
            jjtc000 = false;
            jjtn000.setValue(t.image);

            jjtn000.setReturnCount(t.returnCount);
            jjtn000.setSpaceCount(t.spaceCount);
        } finally {
            if (jjtc000) {
                jjtree.closeNodeScope(jjtn000, true);
            }
        }
    }

    /**
     * Leaf for kinds 36 to 42. Unlike the other leaves, it does not set the token's return and
     * space counts.
     */
    public final void error() throws ParseException {
        NodeError jjtn000 = new NodeError(11);
        boolean jjtc000 = true;
        this.jjtree.openNodeScope(jjtn000);
        try {
            Token t;
            switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
            case 36:
                t = jj_consume_token(36);
                break;
            case 37:
                t = jj_consume_token(37);
                break;
            case 38:
                t = jj_consume_token(38);
                break;
            case 39:
                t = jj_consume_token(39);
                break;
            case 40:
                t = jj_consume_token(40);
                break;
            case 41:
                t = jj_consume_token(41);
                break;
            case 42:
                t = jj_consume_token(42);
                break;
            default:
                jj_la1[23] = jj_gen;
                jj_consume_token(-1);
                throw new ParseException();
            }
            this.jjtree.closeNodeScope(jjtn000, true);
            jjtc000 = false;
            jjtn000.setValue(t.image);
        } finally {
            if (jjtc000) {
                this.jjtree.closeNodeScope(jjtn000, true);
            }
        }
    }

    /**
     * Leaf for kind 35, also used for array elements.
     */
    public final void string() throws ParseException {
        NodeString jjtn000 = new NodeString(7);
        boolean jjtc000 = true;
        this.jjtree.openNodeScope(jjtn000);
        try {
            Token t = jj_consume_token(35);
            jjtree.closeNodeScope(jjtn000, true);
            jjtc000 = false;
            jjtn000.setValue(t.image);

            jjtn000.setReturnCount(t.returnCount);
            jjtn000.setSpaceCount(t.spaceCount);
        } finally {
            if (jjtc000) {
                jjtree.closeNodeScope(jjtn000, true);
            }
        }
    }

    /**
     * Leaf for kind 43 or 44, also used for array elements.
     */
    public final void bool() throws ParseException {
        NodeBool jjtn000 = new NodeBool(12);
        boolean jjtc000 = true;
        this.jjtree.openNodeScope(jjtn000);
        try {
            Token t;
            switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
            case 43:
                t = jj_consume_token(43);
                break;
            case 44:
                t = jj_consume_token(44);
                break;
            default:
                jj_la1[24] = jj_gen;
                jj_consume_token(-1);
                throw new ParseException();
            }
            this.jjtree.closeNodeScope(jjtn000, true);
            jjtc000 = false;
			jjtn000.setValue(t.image);
            jjtn000.setReturnCount(t.returnCount);
            jjtn000.setSpaceCount(t.spaceCount);
        } finally {
            if (jjtc000) {
                this.jjtree.closeNodeScope(jjtn000, true);
            }
        }
    }

    /**
     * A call must open with kind 24. Its image is stored as the node value, and m_nTempBegin marks
     * the position after it. Arguments go through compareParameter(), empty slots become
     * NodeMissArg children, and kind 23 closes the call.
     */
    public final void function() throws ParseException {
        NodeFunction jjtn000 = new NodeFunction(5);
        boolean jjtc000 = true;
        this.jjtree.openNodeScope(jjtn000);
        Token t, t2;
        int commaCount;
        boolean hasParam;
        try {
            t = jj_consume_token(24);
            jjtn000.setReturnCount(t.returnCount);
            jjtn000.setSpaceCount(t.spaceCount);
            m_nTempBegin = jj_input_stream.bufpos;
            jjtn000.setValue(t.image);

            // The listed kinds are those that can start an argument; any other token means the
            // first slot is empty.
            switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
            case 7:
            case 8:
            case 20:
            case 22:
            case 24:
            case 25:
            case 26:
            case 35:
            case 36:
            case 37:
            case 38:
            case 39:
            case 40:
            case 41:
            case 42:
            case 43:
            case 44:
            case 45:
            case 47:
                compareParameter();
                commaCount = 0;
                hasParam = true;
                break;
            default:
                jj_la1[16] = jj_gen;
                commaCount = 0;
                hasParam = false;
                break;
            }
            while (true) {
                switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
                case 19:
                    // an empty argument before a comma becomes a missing-argument node
                    NodeMissArg jjtn001 = new NodeMissArg(6);
                    boolean jjtc001 = true;
                    jjtree.openNodeScope(jjtn001);
                    try {
                        Token t1 = jj_consume_token(19);
                        // Pushed only when the slot before this comma was empty. Example: comma,
                        // argument, closing gives one missing node followed by the argument;
                        // argument, comma, argument gives none.
                        jjtree.closeNodeScope(jjtn001, !hasParam);
                        jjtc001 = false;
                        // Counted in every case; the closing step needs it to tell an empty call
                        // from an empty trailing slot.
                        commaCount++;
                        if (!hasParam) {
                            // Counts are stored only on a node that was actually pushed.
                            jjtn001.setReturnCount(t1.returnCount);
                            jjtn001.setSpaceCount(t1.spaceCount);
                        }
                    } finally {
                        if (jjtc001) {
                            jjtree.closeNodeScope(jjtn001, !hasParam);
                        }
                    }
                    switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
                    case 7:
                    case 8:
                    case 20:
                    case 22:
                    case 24:
                    case 25:
                    case 26:
                    case 35:
                    case 36:
                    case 37:
                    case 38:
                    case 39:
                    case 40:
                    case 41:
                    case 42:
                    case 43:
                    case 44:
                    case 45:
                    case 47:
                        compareParameter();
                        hasParam = true;
                        break;
                    default:
                        jj_la1[18] = jj_gen;
                        // Nothing follows this comma; the next comma or the closing step will add
                        // the missing node.
                        hasParam = false;
                        break;
                    }
                    break;
                default:
                    jj_la1[17] = jj_gen;
                    try {
                        t2 = jj_consume_token(23);
                        // a trailing empty argument becomes a missing-argument node
                        NodeMissArg jjtn002 = new NodeMissArg(6);
                        boolean jjtc002 = true;
                        jjtree.openNodeScope(jjtn002);
                        try {
                            // Pushed only when at least one comma was seen and nothing followed
                            // the last one. Example: argument, comma, closing gives commaCount 1
                            // with hasParam false, hence one trailing node; an empty call has
                            // commaCount 0 and gets no children.
                            jjtree.closeNodeScope(jjtn002, commaCount > 0 && !hasParam);
                            jjtc002 = false;
                            // Counts of the closing token go to the function node as right counts,
                            // whether or not the trailing node was pushed.
                            jjtn000.setRightReturnCount(t2.returnCount);
                            jjtn000.setRightSpaceCount(t2.spaceCount);
                        } finally {
                            if (jjtc002) {
                                jjtree.closeNodeScope(jjtn002, commaCount > 0 && !hasParam);
                            }
                        }
                    } catch (ParseException e) {
                        // The first missing closing token only sets the tolerance flag; a second
                        // one, or one after parenExpression has set it, also marks the error
                        // recoverable. Either way the span runs from the position after kind 24 to
                        // the current buffer position, and the call returns normally.
                        if (m_bTolarence) {
                            m_bRecovableErr = true;
                        } else {
                            m_bTolarence = true;
                        }
                        m_nBeginPos = m_nTempBegin;
                        m_nEndPos = jj_input_stream.bufpos;
                    }
                    return;
                }
            }
        } catch (Throwable jjte000) {
            // A failure at kind 24 or in an argument drops the function node together with all its
            // arguments.
            jjtree.clearNodeScope(jjtn000);
            jjtc000 = false;
            if (jjte000 instanceof RuntimeException) {
                throw (RuntimeException) jjte000;
            }
            if (jjte000 instanceof ParseException) {
                throw (ParseException) jjte000;
            }
            throw (Error) jjte000;
        } finally {
            if (jjtc000) {
                // All pushed argument and missing-argument nodes become children.
                this.jjtree.closeNodeScope(jjtn000, true);
            }
        }
    }

    /**
     * Array literal: kind 20, then rows from innerBarket() separated by kind 52, then kind 21.
     * Each row is its own node under the outer array node.
     */
    public final void array() throws ParseException {
        SimpleNode jjtn000 = new NodeArray(13);
        boolean jjtc000 = true;
        this.jjtree.openNodeScope(jjtn000);
        try {
            Token t = jj_consume_token(20);
            int returnCount = t.returnCount;
            int spaceCount = t.spaceCount;
            // Element count of the first row, used as the expected width of the later rows.
            int col_count = innerBarket();
			while (true) {
                switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
                case 52:
                    jj_consume_token(52);
                    // A row of a different width is only traced. Parsing continues and the uneven
                    // row is still added.
                    if (col_count != innerBarket()) {
						TFLog.trace(TFLog.Category.CALC, "error");
                    }
                    break;
                default:
                    jj_la1[37] = jj_gen;
                    // Any token other than kind 52 must be kind 21; otherwise jj_consume_token
                    // throws and the catch below clears the scope.
                    jj_consume_token(21);
                    this.jjtree.closeNodeScope(jjtn000, true);
                    jjtc000 = false;
                    // wsCleaner walks the finished array together with its rows.
                    jjtn000.jjtAccept(wsCleaner, null);
                    jjtn000.setReturnCount(returnCount);
                    jjtn000.setSpaceCount(spaceCount);
                    return;
                }
            }
        } catch (Throwable jjte000) {
            if (jjtc000) {
                jjtree.clearNodeScope(jjtn000);
                jjtc000 = false;
            } else {
                // Reached only if the visitor or the setters fail after the close; the closed node
                // is then popped.
                jjtree.popNode();
            }
            if (jjte000 instanceof RuntimeException) {
                throw (RuntimeException) jjte000;
            }
            if (jjte000 instanceof ParseException) {
                throw (ParseException) jjte000;
            }
            throw (Error) jjte000;
        } finally {
            if (jjtc000) {
                this.jjtree.closeNodeScope(jjtn000, true);
            }
        }
    }

    /**
     * Parses one row as its own NodeArray of elements separated by kind 19 and returns how many it
     * read; for example, three elements and two separators return 3. The row node is closed in
     * finally, taking all element nodes as children.
     */
    public final int innerBarket() throws ParseException {
        SimpleNode jjtn000 = new NodeArray(13);
        boolean jjtc000 = true;
        this.jjtree.openNodeScope(jjtn000);
        try {
            arrayElement();
            int count = 1;
			while (true) {
                switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
                case 19:
                    jj_consume_token(19);
                    arrayElement();
                    ++count;
                    break;
                default:
                    jj_la1[38] = jj_gen;
                    return count;
                }
            }
        } catch (Throwable jjte000) {
            if (jjtc000) {
                jjtree.clearNodeScope(jjtn000);
                jjtc000 = false;
            } else {
                jjtree.popNode();
            }
            if (jjte000 instanceof RuntimeException) {
                throw (RuntimeException) jjte000;
            }
            if (jjte000 instanceof ParseException) {
                throw (ParseException) jjte000;
            }
            throw (Error) jjte000;
        } finally {
            if (jjtc000) {
                this.jjtree.closeNodeScope(jjtn000, true);
            }
        }
    }

    /**
     * Array elements are limited to optionally signed numbers, strings, errors and booleans; any
     * other kind raises an exception.
     */
    public final void arrayElement() throws ParseException {
        switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
        case 7:
        case 8:
        case 26:
            elementNumber();
            break;
        case 35:
            string();
            break;
        case 36:
        case 37:
        case 38:
        case 39:
        case 40:
        case 41:
        case 42:
            error();
            break;
        case 43:
        case 44:
            bool();
            break;
        default:
            jj_la1[39] = jj_gen;
            jj_consume_token(-1);
            throw new ParseException();
        }
    }

    /**
     * Optional sign of kind 7 or 8 before kind 26. Kind 8 puts "-" before the text, so sign 8 with
     * image 5 gives "-5"; kind 7 is dropped and leaves "5". Unlike unary(), no sign node is built.
     */
    public final void elementNumber() throws ParseException {
        NodeNumber jjtn000 = new NodeNumber(10);
        boolean jjtc000 = true;
        this.jjtree.openNodeScope(jjtn000);
        try {
            Token minus = null;
            Token t;
            switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
            case 7:
            case 8:
                switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
                case 7:
                    minus = jj_consume_token(7);
                    break;
                case 8:
                    minus = jj_consume_token(8);
                    break;
                default:
                    jj_la1[40] = jj_gen;
                    jj_consume_token(-1);
                    throw new ParseException();
                }
                break;
            default:
                jj_la1[41] = jj_gen;
                break;
            }
            t = jj_consume_token(26);
            this.jjtree.closeNodeScope(jjtn000, true);
            jjtc000 = false;
            String value = t.image;
            if (minus != null && minus.kind == 8) {
                jjtn000.setValue("-" + value);
            } else {
                jjtn000.setValue(value);
            }
        } finally {
            if (jjtc000) {
                this.jjtree.closeNodeScope(jjtn000, true);
            }
        }

    }

    /**
     * Argument counterpart of compare(), with the same operators, codes and recovery. It descends
     * through the parameter chain so that kind 19 is not consumed as union.
     */
    public final void compareParameter() throws ParseException {
        concatenationParameter();
        while (true) {
            Token t1;
            switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
                switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
                case 11:
                    t1 = jj_consume_token(11);
                    break;
                case 12:
                    t1 = jj_consume_token(12);
                    break;
                case 13:
                    t1 = jj_consume_token(13);
                    break;
                case 14:
                    t1 = jj_consume_token(14);
                    break;
                case 15:
                    t1 = jj_consume_token(15);
                    break;
                case 16:
                    t1 = jj_consume_token(16);
                    break;
                default:
                    jj_la1[26] = jj_gen;
                    jj_consume_token(-1);
                    throw new ParseException();
                }
                m_nTempBegin = jj_input_stream.bufpos;
                try {
                    concatenationParameter();
                    NodeBinaryOper jjtn000 = new NodeBinaryOper(2);
                    boolean jjtc000 = true;
                    jjtree.openNodeScope(jjtn000);
                    try {
                        jjtree.closeNodeScope(jjtn000, 2);
                        jjtc000 = false;
                        jjtn000.setOperator(tokenToPtg(t1));
                        jjtn000.setReturnCount(t1.returnCount);
                        jjtn000.setSpaceCount(t1.spaceCount);
                    } finally {
                        if (jjtc000) {
                            jjtree.closeNodeScope(jjtn000, 2);
                        }
                    }
                } catch (ParseException e) {
                    m_bRecovableErr = true;
                    m_nBeginPos = m_nTempBegin;
                    m_nEndPos = m_nBeginPos + 1;

                }

                break;
            default:
                jj_la1[25] = jj_gen;
                return;
            }

        }
    }

    /**
     * Argument counterpart of concatenation(): kind 17 gives code 8, without the trace.
     */
    public final void concatenationParameter() throws ParseException {
        sumParameter();
        while (true) {
            Token t;
            switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
            case 17:
                t = jj_consume_token(17);
                m_nTempBegin = jj_input_stream.bufpos;
                try {
                    sumParameter();
                    NodeBinaryOper jjtn000 = new NodeBinaryOper(2);
                    boolean jjtc000 = true;
                    jjtree.openNodeScope(jjtn000);
                    try {
                        jjtree.closeNodeScope(jjtn000, 2);
                        jjtc000 = false;
                        jjtn000.setOperator(8);
                        jjtn000.setReturnCount(t.returnCount);
                        jjtn000.setSpaceCount(t.spaceCount);
                    } finally {
                        if (jjtc000) {
                            jjtree.closeNodeScope(jjtn000, 2);
                        }
                    }
                } catch (ParseException e) {
                    m_bRecovableErr = true;
                    m_nBeginPos = m_nTempBegin;
                    m_nEndPos = m_nBeginPos + 1;

                }
                break;
            default:
                jj_la1[27] = jj_gen;
                return;
            }
        }
    }

    /**
     * Argument counterpart of sum(), over kinds 7 and 8.
     */
    public final void sumParameter() throws ParseException {
        productParameter();
        while (true) {
            Token t;
            switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
            case 7:
            case 8:
                switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
                case 7:
                    t = jj_consume_token(7);
                    break;
                case 8:
                    t = jj_consume_token(8);
                    break;
                default:
                    jj_la1[29] = jj_gen;
                    jj_consume_token(-1);
                    throw new ParseException();
                }
                m_nTempBegin = jj_input_stream.bufpos;
                try {

                    productParameter();

                    NodeBinaryOper jjtn000 = new NodeBinaryOper(2);
                    boolean jjtc000 = true;
                    jjtree.openNodeScope(jjtn000);
                    try {
                        jjtree.closeNodeScope(jjtn000, 2);
                        jjtc000 = false;
                        jjtn000.setOperator(tokenToPtg(t));
                        jjtn000.setReturnCount(t.returnCount);
                        jjtn000.setSpaceCount(t.spaceCount);
                    } finally {
                        if (jjtc000) {
                            jjtree.closeNodeScope(jjtn000, 2);
                        }
                    }

                } catch (ParseException e) {
                    m_bRecovableErr = true;
                    m_nBeginPos = m_nTempBegin;
                    // Unlike the sibling rules, the span ends one before the current buffer
                    // position rather than one after its start.
                    m_nEndPos = jj_input_stream.bufpos - 1;

                }
                break;
            default:
                jj_la1[28] = jj_gen;
                return;
            }
        }
    }

    /**
     * Argument counterpart of product(), over kinds 5 and 6.
     */
    public final void productParameter() throws ParseException {

        exponentialParameter();

        while (true) {
            Token t2;
            switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
            case 5:
            case 6:
                switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
                case 5:
                    t2 = jj_consume_token(5);
                    break;
                case 6:
                    t2 = jj_consume_token(6);
                    break;
                default:
                    jj_la1[31] = jj_gen;
                    jj_consume_token(-1);
                    throw new ParseException();
                }
                m_nTempBegin = jj_input_stream.bufpos;
                try {
                    exponentialParameter();
                    NodeBinaryOper jjtn000 = new NodeBinaryOper(2);
                    boolean jjtc000 = true;
                    jjtree.openNodeScope(jjtn000);
                    try {
                        jjtree.closeNodeScope(jjtn000, 2);
                        jjtc000 = false;
                        jjtn000.setOperator(tokenToPtg(t2));
                        jjtn000.setReturnCount(t2.returnCount);
                        jjtn000.setSpaceCount(t2.spaceCount);
                    } finally {
                        if (jjtc000) {
                            jjtree.closeNodeScope(jjtn000, 2);
                        }
                    }
                } catch (ParseException e) {
                    m_bRecovableErr = true;
                    m_nBeginPos = m_nTempBegin;
                    m_nEndPos = m_nBeginPos + 1;

                }
                break;
            default:
                jj_la1[30] = jj_gen;
                return;
            }
        }
    }

    /**
     * Argument counterpart of exponential(): kind 10 gives code 7.
     */
    public final void exponentialParameter() throws ParseException {
        percentParamenter();

        while (true) {
            Token t3;
            switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
            case 10:
                t3 = jj_consume_token(10);
                m_nTempBegin = jj_input_stream.bufpos;

                try {
                    percentParamenter();
                    NodeBinaryOper jjtn000 = new NodeBinaryOper(2);
                    boolean jjtc000 = true;
                    jjtree.openNodeScope(jjtn000);
                    try {
                        jjtree.closeNodeScope(jjtn000, 2);
                        jjtc000 = false;
                        jjtn000.setOperator(7);
                        jjtn000.setReturnCount(t3.returnCount);
                        jjtn000.setSpaceCount(t3.spaceCount);
                    } finally {
                        if (jjtc000) {
                            jjtree.closeNodeScope(jjtn000, 2);
                        }
                    }
                } catch (ParseException e) {
                    m_bRecovableErr = true;
                    m_nBeginPos = m_nTempBegin;
                    m_nEndPos = m_nBeginPos + 1;

                }
                break;
            default:
                jj_la1[32] = jj_gen;
                return;
            }
        }
    }

    /**
     * Argument counterpart of percent(). It also moves m_nTempBegin to the position after the
     * operand, so the next failing rule reports from there.
     */
    public final void percentParamenter() throws ParseException {
        unaryParamenter();
        m_nTempBegin = jj_input_stream.bufpos;
        while (true) {
            Token t;
            switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
            case 9:
                t = jj_consume_token(9);

                NodeUnaryOper jjtn000 = new NodeUnaryOper(3);
                boolean jjtc000 = true;
                jjtree.openNodeScope(jjtn000);
                try {
                    jjtree.closeNodeScope(jjtn000, 1);
                    jjtc000 = false;
                    jjtn000.setOperator(20);
                    jjtn000.setReturnCount(t.returnCount);
                    jjtn000.setSpaceCount(t.spaceCount);
                } finally {
                    if (jjtc000) {
                        jjtree.closeNodeScope(jjtn000, 1);
                    }
                }
                break;
            default:
                jj_la1[33] = jj_gen;
                return;
            }
        }
    }

    /**
     * Sign handling as in unary(), but the operand comes from intersectParameter(), which skips
     * union so that commas stay with function().
     */
    public final void unaryParamenter() throws ParseException {
        Token t;
        int cnt = 0;
        Node root;
        while (true) {
            switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
            case 7:
            case 8:
                switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
                case 7:
                    t = jj_consume_token(7);
                    break;
                case 8:
                    t = jj_consume_token(8);
                    break;
                default:
                    jj_la1[35] = jj_gen;
                    jj_consume_token(-1);
                    throw new ParseException();
                }
                NodeUnaryOper jjtn000 = new NodeUnaryOper(3);
                boolean jjtc000 = true;
                jjtree.openNodeScope(jjtn000);
                try {
                    jjtree.closeNodeScope(jjtn000, true);
                    cnt++;
                    jjtc000 = false;
                    jjtn000.setOperator(tokenToPtg(t) + 15);
                    jjtn000.setReturnCount(t.returnCount);
                    jjtn000.setSpaceCount(t.spaceCount);
                } finally {
                    if (jjtc000) {
                        jjtree.closeNodeScope(jjtn000, true);
                    }
                }
                break;
            default:
                jj_la1[34] = jj_gen;
                intersectParameter();
                // hang the operand under the sign nodes, the nearest sign first
                root = jjtree.popNode();
                for (int i = 0; i < cnt; i++) {
                    Node parent = jjtree.popNode();
                    parent.jjtAddChild(root, 0);
                    root.jjtSetParent(parent);
                    root = parent;
                }
                // Push the relinked root back without taking further nodes from the stack.
                jjtree.openNodeScope(root);
                jjtree.closeNodeScope(root, 0);
                return;
            }
        }
    }

    /**
     * Same as intersect(). range() and expression() are shared with the top-level chain, so inside
     * parentheses, through parenExpression() and compare(), union is allowed again.
     */
    public final void intersectParameter() throws ParseException {

        range();

        while (true) {
            switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
            case 20:
            case 22:
            case 24:
            case 25:
            case 26:
            case 35:
            case 36:
            case 37:
            case 38:
            case 39:
            case 40:
            case 41:
            case 42:
            case 43:
            case 44:
            case 45:
            case 47:
                range();

                NodeBinaryOper jjtn000 = new NodeBinaryOper(2);
                boolean jjtc000 = true;
                jjtree.openNodeScope(jjtn000);
                try {
                    jjtree.closeNodeScope(jjtn000, 2);
                    jjtc000 = false;
                    jjtn000.setOperator(15);
                } finally {
                    if (jjtc000) {
                        jjtree.closeNodeScope(jjtn000, 2);
                    }
                }
                break;
            default:
                jj_la1[36] = jj_gen;
                return;
            }
        }
    }

    /**
     * Fills the low-word table; entry i belongs to the choice point that writes jj_la1[i].
     */
    private static void jj_la1_0() {
		jj_la1_0 = new int[] { 0x980, 0x1f800, 0x1f800, 0x20000, 0x180, 0x180,
				0x60, 0x60, 0x400, 0x200, 0x180, 0x180, 0x80000, 0x7500000,
				0x40000, 0x7500000, 0x7500180, 0x80000, 0x7500180, 0x6100000,
				0x2000000, 0x4000000, 0x0, 0x0, 0x0, 0x1f800, 0x1f800, 0x20000,
				0x180, 0x180, 0x60, 0x60, 0x400, 0x200, 0x180, 0x180, 0x7500000,
				0x0, 0x80000, 0x4000180, 0x180, 0x180, };
    }

    /**
     * Fills the high-word table for kinds from 32 upward, indexed the same way as jj_la1_0.
     */
    private static void jj_la1_1() {
		jj_la1_1 = new int[] { 0xc0000, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0,
				0x0, 0x0, 0x0, 0x0, 0x0, 0xbff8,
				0x0, 0xbff8, 0xbff8, 0x0, 0xbff8, 0xbff8, 0x0,
				0xa7f0, 0xa000, 0x7f0, 0x1800, 0x0, 0x0, 0x0,
				0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0xbff8,
			0x100000, 0x0, 0x1ff8, 0x0, 0x0 };
    }

    /**
     * Clears what a parse leaves behind: the token chain, lookahead cache, node stack, error
     * flags, message and visited choice points. The error span keeps its old values.
     */
    public void ReInit(InputStream stream) {
        jj_input_stream.ReInit(stream, 1, 1);
        token_source.ReInit(jj_input_stream);
        token = new Token();
        jj_ntk = -1;
        // Without this reset, nodes left by an earlier failure would end up under the next root.
        jjtree.reset();
        m_bRecovableErr = false;
        m_bTolarence = false;
        m_sMsg = null;
        jj_gen = 0;
        for (int i = 0; i < 42; i++)
			jj_la1[i] = -1;
    }

    /**
     * Same reset as the InputStream form, for a character source.
     */
    public void ReInit(Reader stream) {
        jj_input_stream.ReInit(stream, 1, 1);
        token_source.ReInit(jj_input_stream);
        token = new Token();
        jj_ntk = -1;
        jjtree.reset();
        m_bRecovableErr = false;
        m_bTolarence = false;
        m_sMsg = null;
        jj_gen = 0;
        for (int i = 0; i < 42; i++)
			jj_la1[i] = -1;
    }

    /**
     * The token source is replaced, and jj_input_stream with it by the token manager's stream.
     */
    public void ReInit(FormulaParserTokenManager tm) {
        jj_input_stream = tm.input_stream;
        token_source = tm;
        token = new Token();
        jj_ntk = -1;
        // Reset as in the stream forms, so the parser can be reused with a new token manager.
        jjtree.reset();
        m_bRecovableErr = false;
        m_bTolarence = false;
        m_sMsg = null;
        jj_gen = 0;
        for (int i = 0; i < 42; i++)
			jj_la1[i] = -1;
    }

    /**
     * Advances to the next token, fetching it only if lookahead has not already linked it. On a
     * kind match it increments jj_gen and returns the token. On a mismatch it restores the
     * previous token, so the exception's current token is the last one accepted, records the
     * expected kind and throws.
     */
    private final Token jj_consume_token(int kind) throws ParseException {
        Token oldToken;
        if ((oldToken = token).next != null)
			token = token.next;
        else
			token = token.next = token_source.getNextToken();
        jj_ntk = -1;
        if (token.kind == kind) {
			jj_gen++;
			return token;
        }
        token = oldToken;
        jj_kind = kind;
        throw generateParseException();
    }

    /** Get the next Token. */
    public final Token getNextToken() {
        if (token.next != null)
			token = token.next;
        else
			token = token.next = token_source.getNextToken();
        jj_ntk = -1;
        jj_gen++;
        return token;
    }

    /** Get the specific Token. */
    public final Token getToken(int index) {
        Token t = token;
        for (int i = 0; i < index; i++) {
            if (t.next != null)
				t = t.next;
            else
				t = t.next = token_source.getNextToken();
        }
        return t;
    }

    /**
     * Fills the lookahead cache from token.next, fetching a token if none is linked. The cached
     * kind stays valid until the next consume resets jj_ntk.
     */
    private final int jj_ntk() {
        if ((jj_nt = token.next) == null)
			return (jj_ntk = (token.next = token_source.getNextToken()).kind);
        else
			return (jj_ntk = jj_nt.kind);
    }

    /**
     * Scratch list rebuilt on every generateParseException call.
     */
    private Vector jj_expentries = new Vector();
    private int[] jj_expentry;
    /**
     * Kind expected by the last failed jj_consume_token, or -1 once it has been reported.
     */
    private int jj_kind = -1;

    /**
     * Collects expected kinds into 53 flags: the kind from the failed consume, plus every bit of
     * each choice point whose jj_la1 slot equals jj_gen, meaning it was visited since the last
     * consumed token. Bit j of jj_la1_0 marks kind j, and bit j of jj_la1_1 marks kind 32 + j.
     * Each flagged kind becomes a one-element sequence, in ascending order, passed with token and
     * tokenImage to ParseException.
     */
    public ParseException generateParseException() {
        jj_expentries.removeAllElements();
		boolean[] la1tokens = new boolean[53];
        for (int i = 0; i < 53; i++) {
			la1tokens[i] = false;
        }
        // Reset right after use, so a later exception does not report a stale expected kind.
        if (jj_kind >= 0) {
			la1tokens[jj_kind] = true;
            jj_kind = -1;
        }
		for (int i = 0; i < 42; i++) {
            if (jj_la1[i] == jj_gen) {
				for (int j = 0; j < 32; j++) {
                    if ((jj_la1_0[i] & (1 << j)) != 0) {
						la1tokens[j] = true;
                    }
                    if ((jj_la1_1[i] & (1 << j)) != 0) {
						la1tokens[32 + j] = true;
                    }
                }
            }
        }
		for (int i = 0; i < 53; i++) {
            if (la1tokens[i]) {
				jj_expentry = new int[1];
                jj_expentry[0] = i;
                jj_expentries.addElement(jj_expentry);
            }
        }
        int[][] exptokseq = new int[jj_expentries.size()][];
		for (int i = 0; i < jj_expentries.size(); i++) {
            exptokseq[i] = (int[]) jj_expentries.elementAt(i);
        }
        // token is the last accepted token, because jj_consume_token restored it before calling
        // here.
        return new ParseException(token, exptokseq, tokenImage);
    }

    /**
     * Empty; tracing has no effect.
     */
    public final void enable_tracing() {
    }

    public final void disable_tracing() {
    }

}

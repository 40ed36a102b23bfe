/*
 * Compiles a spreadsheet number-format string into a compact byte record. parse() pulls tokens
 * from the token manager and walks either up to four plain segments separated by kind-4 tokens, or
 * a conditional layout led by kind-49 tokens. Each segment routine appends opcode bytes and
 * literal records to the body buffer m_bw, writing placeholder bytes first and patching them with
 * counts and style flags once the segment is complete. Literals that the token manager hangs on a
 * token as special tokens are written through appendCommonToken. At the end parse() builds a
 * header in m_sw holding the segment count and each segment's offset, and returns header and body
 * joined in one array; the parser is set up with a CharStream through the constructor or ReInit
 * before parse() is called.
 */
package com.tf.spreadsheet.doc.format.parser;

import com.tf.spreadsheet.doc.util.CodeUtils;

import java.awt.Color;
import java.util.Enumeration;
import java.util.Vector;

public final class RawFormatParser implements RawFormatParserConstants {
  /** class members ************************************* */
  private ByteReadWriter m_bw                    = new ByteReadWriter(128);
  /**
   * Header buffer, filled only at the end of parse() with the segment count and offsets; the body
   * of every segment goes to m_bw above, and both are cleared at the start of each parse().
   */
  private ByteReadWriter m_sw                    = new ByteReadWriter(10);

  /**
   * Set by the first colour record in a segment so that a second one throws; numberSegment(),
   * textSegment() and parse() reset it, which gives each segment its own allowance.
   */
  private boolean        m_bProtectDuplicateColorFlag = false;

  /**
   * Number of segments parse() has written; it decides how many offsets go into the header and so
   * the header length, 1 + 2 * count.
   */
  private byte           m_btSegmentCount        = 0;
  /**
   * Body positions in m_bw where segments 1 to 4 start, recorded by the plain path of parse() and
   * shifted by the header length when the header is written.
   */
  private short          m_sSegment1             = 0;
  private short          m_sSegment2             = 0;
  private short          m_sSegment3             = 0;
  private short          m_sSegment4             = 0;

  // code to assemble the date record.
  private boolean        m_isFullTime            = true;
  /**
   * Digit count of the last fraction-of-second group written by dateType(), stored in the second
   * placeholder byte of the date record.
   */
  private byte           m_btMSecCount           = 0;
  /**
   * Set by dateType() according to token kind; with m_isFullTime they become bits 2, 4 and 1 of
   * the date record's style byte.
   */
  private boolean        m_isDate                = false;
  private boolean        m_isTime                = false;

  // code to assemble the number record.
  private int            m_nDecimalCount         = 0;
  /**
   * Shared digit counters: m_nDecimalCount counts integer-part digits, m_nFractionCount digits
   * after the point or numerator digits, m_nExponentialCount exponent digits or denominator
   * digits. Each number routine resets the ones it uses before its loop.
   */
  private int            m_nFractionCount        = 0;
  private int            m_nExponentialCount     = 0;

  /**
   * Set by percent(); a second percent sign in the same record throws.
   */
  private boolean        m_bPercent              = false;
  private boolean        m_bGroupingSeperator    = false;
  private boolean        m_isPlusSignExp         = false;
  private boolean        m_isUpperExp            = false;

  /**
   * For fraction records: true when the denominator is given by digit tokens, false when it is a
   * fixed value held in m_lowerValue, which becomes the record's trailing short.
   */
  private boolean        m_digit_value           = false;
  private int            m_lowerValue            = 0;

  /**
   * When true, getToken() counts from the lookahead cursor jj_scanpos instead of the last consumed
   * token.
   */
  public boolean         lookingAhead            = false;
  /**
   * Last date token written by dateType(); a kind-23 token is read as minutes when this one is of
   * kind 26, 27 or 35.
   */
  private Token          m_priorToken;

  /** private METHODS ********************************************** */
  private void appendDigitToken(Token token) {
    // Maps a digit token to a one-byte code: kind 5 to 7, kind 6 to 8, and every other kind, kind
    // 62 included, to 9.
    byte key;
    switch (token.kind) {
      case 5:
        key = 7;
        break;
      case 6:
        key = 8;
        break;
      default:
        key = 9;
    }
    m_bw.write(key);
  }

  /**
   * Writes the literals that precede a fraction-of-second digit group. Every special token except
   * kind 14 is written, and the last one must be kind 14, so a group with no literals, or whose
   * last literal is another kind, throws. The kind-14 token itself is not written; the group's
   * count record takes its place.
   */
  private void appendSpecialTokenForMilliSecond(Token token) throws com.tf.spreadsheet.doc.format.parser.ParseException {
    // reverse
    inverseLinkSpecialToken(token);

    // After the reversal the chain is walked through next, and pt keeps the last entry for the
    // check below.
    Token st = token.specialToken;
    Token pt = null;

    while (st != null) {
      int kind = st.kind;

      if (kind != 14) {
        appendCommonToken(st);
      }
      pt = st;
      st = st.next;
    }

    // the last special token has to be the decimal point
    if (pt == null || pt.kind != 14) {
      throw new ParseException();
    }
  }

  /**
   * Writes the literals before a denominator token; a kind-11 literal, which elsewhere only raises
   * the grouping flag, throws here.
   */
  private void appendSpecialTokenForLower(Token token) throws com.tf.spreadsheet.doc.format.parser.ParseException {
    // reverse
    inverseLinkSpecialToken(token);

    Token st = token.specialToken;
    while (st != null) {
      if (st.kind == 11) {
        throw new ParseException();
      } else {
        appendCommonToken(st);
      }
      st = st.specialToken;
    }
  }

  /**
   * Writes every literal attached to token in chain order. Callers that could reach the same token
   * again set its specialToken to null afterwards, because a second call would reverse the chain
   * back and write the literals twice.
   */
  private void appendSpecialToken(Token token) throws com.tf.spreadsheet.doc.format.parser.ParseException {
    // reverse
    inverseLinkSpecialToken(token);

    Token st = token.specialToken;
    while (st != null) {
      appendCommonToken(st);
      st = st.next;
    }
  }

  /**
   * Record for a fraction-of-second group: 1, 2 or 3 digits map to keys 25, 26 and 27; any other
   * count, such as 4, throws.
   */
  private void writeMilliSecond(int nmSecCount) throws com.tf.spreadsheet.doc.format.parser.ParseException {
    byte key;

    switch (nmSecCount) {
      case 1:
        key = 25;
        break;
      case 2:
        key = 26;
        break;
      case 3:
        key = 27;
        break;
      default:
        throw new ParseException();
    }
    m_bw.write(key);
  }

  /**
   * Decimal-point record, code 10, written where a kind-14 literal ends the integer part.
   */
  private void appendDecimalPoint() {
    m_bw.write((byte)10);
  }

  /**
   * Turns one literal token into its body record, a code byte followed by whatever payload the
   * kind needs. Kinds 15 and 68, and every kind without its own case, become a plain character
   * record.
   */
  private void appendCommonToken(Token st) throws ParseException {
    int kind = st.kind;
    switch (kind) {
      case 39:
      case 40:
      case 41:
      case 42:
      case 43:
      case 44:
      case 45:
      case 46:
        // only one colour is allowed per segment
        if (m_bProtectDuplicateColorFlag == true) {
          throw new ParseException();
        } else {
          m_bProtectDuplicateColorFlag = true;
        }
        // Colour record: code 40 followed by the colour as an int.
        m_bw.write((byte)40);
        Color color;
        switch (kind) {
          case 39:
            color = Color.black;
            break;
          case 40:
            color = Color.blue;
            break;
          case 41:
            color = Color.cyan;
            break;
          case 42:
            color = Color.green;
            break;
          case 43:
            color = Color.magenta;
            break;
          case 44:
            color = Color.red;
            break;
          case 45:
            color = Color.white;
            break;
          case 46:
            color = Color.yellow;
            break;
          default:
            color = Color.black;
        }
        // Color.getRGB() includes the alpha byte in the top bits, so black is written as
        // 0xFF000000, not 0.
        int value = color.getRGB();
        m_bw.write(value);
        break;

      case 15:
      case 68:
        appendCharToken(st);
        break;

      // Kinds 64 and 66 keep only the first character of the image, after codes 41 and 42.
      case 64:
        m_bw.write((byte)41);
        m_bw.write(st.image.charAt(0));
        break;

      case 66:
        m_bw.write((byte)42);
        m_bw.write(st.image.charAt(0));
        break;

      // Kind 72 keeps the whole image after code 43.
      case 72:
        m_bw.write((byte)43);
        m_bw.write(st.image);
        break;

      // Kind 16 drops the first and last characters, so a five-character image yields its middle
      // three after code 44; an image shorter than two characters makes setLength throw.
      case 16:
        m_bw.write((byte)44);
        StringBuffer temp = new StringBuffer(st.image);
        temp.delete(0, 1);
        temp.setLength(temp.length() - 1);
        m_bw.write(temp.toString());
        break;

      // Code 45, then a length byte with the characters it counts, then the text up to the
      // character before the last.
      case 22:
        m_bw.write((byte)45);
        String strTemp = st.image;
        // The search starts at index 1, so a '-' at index 0 is ignored. Without a later '-',
        // length 0 is written and the text from index 2 to the second-last character follows. With
        // a '-' at index 5 of a ten-character image, length 3 precedes the characters at 2, 3 and
        // 4, then the text at indexes 6 to 8.
        int nPosSlash = strTemp.indexOf('-', 1);
        if (nPosSlash == -1) {
          m_bw.write((byte)0);
          m_bw.write(strTemp.substring(2, strTemp.length() - 1));
        } else {
          int lenInteger = nPosSlash - 2;
          m_bw.write((byte)lenInteger);
          for (int i = 2; i < nPosSlash; i++) {
            m_bw.write(strTemp.charAt(i));
          }
          m_bw.write(strTemp.substring(nPosSlash + 1, strTemp.length() - 1));
        }
        break;

      // Code 47 with the image parsed as a decimal int and narrowed to a byte, so 200 becomes -56;
      // a non-numeric image throws NumberFormatException.
      case 21:
        m_bw.write((byte)47);
        int i50 = Integer.parseInt(st.image);
        byte b520 = (byte)i50;
        m_bw.write(b520);
        break;
        
      default:
        appendCharToken(st);
    }
  }

  /**
   * Plain character record: code 39 and the first character of the image.
   */
  private void appendCharToken(Token token) {
    m_bw.write((byte)39);
    m_bw.write(token.image.charAt(0));
  }

  /**
   * Reverses, in place, the singly linked list reached through headToken.specialToken. With
   * head.specialToken = C and C -> B -> A, afterwards head.specialToken = A, A -> B -> C and C
   * ends the list. Calling it twice restores the first order, which is why callers clear the chain
   * once it is written.
   */
  private static void inverseLinkSpecialToken(Token headToken) {
    Token st, temp = null, rt = null;
    st = headToken.specialToken;
    while (st != null) {
      // Save the rest of the list before this link is turned around.
      rt = st.specialToken;
      st.specialToken = temp;
      temp = st;
      st = rt;
    }
    headToken.specialToken = temp;
  }

  /**
   * Reads a one- or two-character comparison operator at begin and returns its code: '=' 0, '<>'
   * 1, '<' 2, '>' 3, '<=' 4, '>=' 5. Any other character or pair also yields 0, the same as '='.
   */
  private static byte getOperType(String target, int begin, int length) {
    int res = 0;
    if (length == 1) {
      char sign = target.charAt(begin);
      if (sign == '=')
        res = 0;
      else if (sign == '>')
        res = 3;
      else if (sign == '<')
        res = 2;
    } else {
      char ch1 = target.charAt(begin), ch2 = target.charAt(begin + 1);
      if (ch1 == '<' && ch2 == '>')
        res = 1;
      else if (ch1 == '>' && ch2 == '=')
        res = 5;
      else if (ch1 == '<' && ch2 == '=')
        res = 4;
    }
    return (byte)res;
  }

  // '*' marks the exponent: it becomes 'e' and the character after it is dropped
  private static double getNumber(String target, int begin, int length) {
    // Copies the numeric text and converts each character to half width with CodeUtils, so
    // Double.parseDouble gets plain digits.
    char[] temp = new char[length];
    target.getChars(begin, begin + length, temp, 0);
    int i = 0;
    for (; i < length; i++) {
      temp[i] = CodeUtils.toHalfWidthChar(temp[i]);
    
      // Trace for "1*+3": the '*' at index 1 becomes 'e', i jumps to 3, the '3' moves to index 2,
      // the last slot becomes a blank and "1e3 " parses to 1000.0, since parseDouble ignores the
      // trailing blank. With '*' last, as in "12*", the blank overwrites the 'e' and 12.0 is read.
      if (temp[i] == '*') {
        temp[i] = 'e';
        i += 2;
        for (; i < length; i++) {
          temp[i - 1] = CodeUtils.toHalfWidthChar(temp[i]);
        }
        temp[length - 1] = ' ';
        break;
      }
    }
    
    return Double.parseDouble(new String(temp));
  }

  /**
   * Peeks past the current token through getToken() without consuming anything, skipping kinds 34
   * and 9, and returns the first other token; null when the token source yields null or throws.
   * dateType() uses it to tell minutes from months.
   */
  private Token getNextDateToken() {
    int n = 1;
    Token token = null;

    for (;;) {
      try {
        if ((token = getToken(n++)) == null)
          break;
      } catch (Exception e) {
        token = null;
        break;
      }
      
      if (token.kind != 34 && token.kind != 9)
        break;
    }

    return token;
  }

  /** constructor ********************************************** */
  public RawFormatParser(CharStream stream) {
    // Sets up the token manager over the stream and a fresh start token; jj_ntk = -1 means the
    // next kind is not yet known, and -1 in jj_la1 means no choice point is recorded.
    token_source = new RawFormatParserTokenManager(stream);
    token = new Token();
    jj_ntk = -1;
    jj_gen = 0;
    for (int i = 0; i < 33; i++)
      jj_la1[i] = -1;
    for (int i = 0; i < jj_2_rtns.length; i++)
      jj_2_rtns[i] = new JJCalls();
  }

  /** public method ********************************************** */

  final public byte[] parse() throws com.tf.spreadsheet.doc.format.parser.ParseException {
    // Builds the whole record: a leading kind-49 token selects the conditional layout, otherwise
    // up to four plain segments follow. Throws ParseException on any token sequence the segment
    // routines reject.
    Token st, ds, rt;
    // clear all members
    m_bw.clear();
    m_sw.clear();
    m_btSegmentCount = 0;
    m_bProtectDuplicateColorFlag = false;
    

    // jj_ntk caches the next token's kind; -1 makes jj_ntk() peek it from the token chain.
    switch ((jj_ntk == -1)? jj_ntk(): jj_ntk) {
    case 49:
      // Conditional layout: the count is raised once here only, so the header is 1 + 2 = 3 bytes,
      // which is where the + 3 in the offset patches below comes from.
      int begin = m_bw.getPos();
      m_btSegmentCount++;
      condition();
      numberSegment();
      jj_consume_token(4);
      {
        // getToken(0) is the separator just consumed; its literals go to the segment before it and
        // are cleared so nothing writes them again.
        st = getToken(0);
        if (st != null) {
          appendSpecialToken(st);
          st.specialToken = null;
        }
      }
      // patch the offset of the following segment into the condition record
      int end = m_bw.getPos();
      // The code treats the opcode, type byte and double written by condition() as ten bytes, so
      // begin + 10 is its short placeholder. It receives where the next segment starts in the
      // returned array: the body position plus the three header bytes.
      m_bw.setPos(begin + 10);
      m_bw.write((short)(end + 3));
      m_bw.setPos(end);
      
      switch ((jj_ntk == -1)? jj_ntk(): jj_ntk) {
      // A second condition: its number segment, a third number segment, and an optional text
      // segment after one more separator.
      case 49:
        begin = m_bw.getPos();
        condition();
        numberSegment();
        jj_consume_token(4);
        {
          st = getToken(0);
          if (st != null) {
            appendSpecialToken(st);
            st.specialToken = null;
          }
        }
        end = m_bw.getPos();
        m_bw.setPos(begin + 10);
        m_bw.write((short)(end + 3));
        m_bw.setPos(end);
        
        numberSegment();
        switch ((jj_ntk == -1)? jj_ntk(): jj_ntk) {
        case 4:
          jj_consume_token(4);
          textSegment();
          break;
        default:
          jj_la1[4] = jj_gen;
          
        }
        break;
      default:
        jj_la1[5] = jj_gen;
        // Only one condition: the separator already consumed leads to a second number segment, and
        // no further separator is read here.
        numberSegment();
        break;
      }
      break;
    default:
      jj_la1[0] = jj_gen;
      // Plain layout: each segment's body position is recorded before its routine runs, and the
      // count grows once per segment, up to 4.
      m_sSegment1 = (short)m_bw.getPos();
      numberSegment();
      m_btSegmentCount++;
      
      switch ((jj_ntk == -1)? jj_ntk(): jj_ntk) {
      case 4:
        {
          // Peek at the separator without consuming it, so its literals land in the current
          // segment before the next segment's offset is taken.
          st = getToken(1);
          if (st != null) {
            appendSpecialToken(st);
            st.specialToken = null;
          }
        }
        m_sSegment2 = (short)m_bw.getPos();
        jj_consume_token(4);
        
        numberSegment();
        m_btSegmentCount++;
        switch ((jj_ntk == -1)? jj_ntk(): jj_ntk) {
        case 4:
          {
            rt = getToken(1);
            if (rt != null) {
              appendSpecialToken(rt);
              rt.specialToken = null;
            }
          }
          m_sSegment3 = (short)m_bw.getPos();
          jj_consume_token(4);
          
          numberSegment();
          m_btSegmentCount++;
          switch ((jj_ntk == -1)? jj_ntk(): jj_ntk) {
          case 4:
            {
              ds = getToken(1);
              if (ds != null) {
                appendSpecialToken(ds);
                ds.specialToken = null;
              }
            }
            m_sSegment4 = (short)m_bw.getPos();
            jj_consume_token(4);
            
            // The fourth segment may only be text or general.
            textSegment();
            m_btSegmentCount++;
            break;
          default:
            jj_la1[1] = jj_gen;
          }
          break;
        default:
          jj_la1[2] = jj_gen;
        }
        break;
      default:
        jj_la1[3] = jj_gen;
      }
    }
    // The end token, kind 1, carries the trailing literals, which are written into the last
    // segment.
    st = jj_consume_token(1);
    appendSpecialToken(st);

    // header: segment count followed by the offset of every segment.
    int headerLen = 1 + m_btSegmentCount * 2;

    // record the length of the format body.
    int posOfOriginalString = m_bw.getPos();

    // calculate the length of whole format record.
    int stringFormatLen = posOfOriginalString + headerLen;

    // Offsets are shifted by the header length so they index the returned array. With two segments
    // headerLen is 5; if segment 2 starts at body offset 12, the header holds 2, 5 and 17.
    m_sw.write(m_btSegmentCount);
    m_sw.write((short)(m_sSegment1 + headerLen));

    // The nested checks write one offset per counted segment, which matches headerLen.
    if (m_btSegmentCount != 1) {
      m_sw.write((short)(m_sSegment2 + headerLen));
      if (m_btSegmentCount != 2) {
        m_sw.write((short)(m_sSegment3 + headerLen));
        if (m_btSegmentCount != 3) {
          m_sw.write((short)(m_sSegment4 + headerLen));
        }
      }
    }

    byte buf1[], len[], full[];
    // Only headerLen header bytes and the body up to the final write position are copied into the
    // result.
    len = m_sw.getByteArray();
    full = m_bw.getByteArray();

    // assign record buffer.
    buf1 = new byte[stringFormatLen];
    System.arraycopy(len, 0, buf1, 0, headerLen);
    System.arraycopy(full, 0, buf1, headerLen, posOfOriginalString);

    return buf1;
  }

  /**
   * Reads a kind-49 condition token, whose image has one character before the operator and one
   * after the number.
   */
  final private void condition() throws com.tf.spreadsheet.doc.format.parser.ParseException {
    Token cond = jj_consume_token(49);
    String img = cond.image;
    char atom = img.charAt(2);

    byte type = 0;
    double oper = 0.0;
    // If the third character is '>' or '=', the operator has two characters and the number starts
    // at index 3; otherwise one character and the number starts at 2. In both cases the last
    // character is left out, so a seven-character image with a two-character operator gives the
    // number at indexes 3 to 5.
    if (atom == '>' || atom == '=') {
      type = getOperType(img, 1, 2);
      oper = getNumber(img, 3, img.length() - 4);
    } else {
      type = getOperType(img, 1, 1);
      oper = getNumber(img, 2, img.length() - 3);
    }

    // Condition record: code 6, operator code, the threshold as a double, and a zero short that
    // parse() later patches with the next segment's offset.
    m_bw.write((byte)6);
    m_bw.write(type);
    m_bw.write(oper);
    m_bw.write((short)0); // offset of the next segment, patched later.

    // Literals after the condition belong to the segment that follows; they are written now and
    // cleared.
    if (cond.specialToken != null) {
      appendSpecialToken(cond);
      cond.specialToken = null;
    }
  }

  /**
   * Writes one segment's number, date, text or general record, chosen from the next token. If that
   * token is outside the accepted set, for example the next separator, the segment stays empty and
   * nothing is written.
   */
  final private void numberSegment() throws com.tf.spreadsheet.doc.format.parser.ParseException {
    m_bProtectDuplicateColorFlag = false;
    
    switch ((jj_ntk == -1)? jj_ntk(): jj_ntk) {
    case 2:
    case 3:
    case 5:
    case 6:
    case 7:
    case 8:
    case 9:
    case 23:
    case 24:
    case 25:
    case 26:
    case 27:
    case 28:
    case 29:
    case 30:
    case 31:
    case 32:
    case 33:
    case 34:
    case 35:
    case 36:
    case 37:
    case 62:
      // Kind 3 gives the general record; otherwise the syntactic lookahead jj_2_1 tests for a
      // number form, then jj_2_2 for a date form, then kind 2 gives text.
      switch ((jj_ntk == -1)? jj_ntk(): jj_ntk) {
      case 3:
        generalType();
        break;
      default:
        jj_la1[6] = jj_gen;
        if (jj_2_1(Integer.MAX_VALUE)) {

          // Within a number form, jj_2_3 selects the exponent layout (digits, kind 10, digits) and
          // jj_2_4 the fraction layout (digits, slash, denominator); otherwise normalNumberType()
          // writes the plain number record.
          if (jj_2_3(Integer.MAX_VALUE)) {
            // number with exponent
            m_bw.write((byte)3);

            // Four placeholders: style flags and the integer, fraction and exponent digit counts,
            // patched after the exponent digits are read.
            int begin = m_bw.getPos();
            // write place holder
            m_bw.write((byte)0);
            m_bw.write((byte)0);
            m_bw.write((byte)0);
            m_bw.write((byte)0);

            m_nDecimalCount = m_nFractionCount = m_nExponentialCount = 0;
            m_bGroupingSeperator = m_isPlusSignExp = m_isUpperExp = false;

            // Stays true until a kind-14 literal is met; it decides whether a digit counts as
            // integer or fraction digit.
            boolean isDotClear = true;

            while (true) {
              Token nt;
              int kind;
              switch ((jj_ntk == -1)? jj_ntk(): jj_ntk) {
              case 5:
                nt = jj_consume_token(5);
                break;
              case 6:
                nt = jj_consume_token(6);
                break;
              case 7:
                nt = jj_consume_token(7);
                break;
              case 62:
                nt = jj_consume_token(62);
                break;
              default:
                jj_la1[16] = jj_gen;
                jj_consume_token(-1);
                throw new ParseException();
              }
              // Puts this digit's literals into chain order before they are inspected.
              inverseLinkSpecialToken(nt);

              if (isDotClear) {
                // for the pattern of "#,##,##0.00"
                Token spNt = nt.specialToken;
                while (spNt != null) {
                  kind = spNt.kind;

                  // Kind-11 literals in the integer part are not written; they only raise the
                  // grouping flag.
                  if (kind == 11) {
                    if (isDotClear) {
                      m_bGroupingSeperator = true;
                    }
                  } else if (kind == 14) {
                    appendDecimalPoint();
                    isDotClear = false;
                  } else {
                    appendCommonToken(spNt);
                  }
                  spNt = spNt.specialToken;
                }

                // Kind-62 tokens are written as plain characters and not counted as digits.
                if (nt.kind == 62) {
                  appendCharToken(nt);
                } else {
                  // Code 100 precedes the first integer digit and 101 the first fraction digit, so
                  // each run is marked once.
                  if (isDotClear) {
                    if (m_nDecimalCount == 0) {
                      m_bw.write((byte)100);
                    }
                    ++m_nDecimalCount;
                  } else {
                    if (m_nFractionCount == 0) {
                      m_bw.write((byte)101);
                    }
                    ++m_nFractionCount;
                  }
                  appendDigitToken(nt);
                }
              } else {
                // After the point, kind-11 literals are dropped and no longer set the grouping
                // flag.
                Token spNt = nt.specialToken;
                while (spNt != null) {
                  kind = spNt.kind;
                  if (kind != 11) {
                    appendCommonToken(spNt);
                  }
                  spNt = spNt.specialToken;
                }

                if (nt.kind == 62) {
                  appendCharToken(nt);
                } else {
                  if (m_nFractionCount == 0) {
                    m_bw.write((byte)101);
                  }
                  appendDigitToken(nt);
                  ++m_nFractionCount;
                }
              }

              switch ((jj_ntk == -1)? jj_ntk(): jj_ntk) {
              case 5:
              case 6:
              case 7:
              case 62:
                continue;
              default:
                jj_la1[17] = jj_gen;

              }
              break;
            }

            // Consumes the exponent token; if no point was seen, its directly linked literal is
            // checked so a point with no fraction digits before the exponent is still written.
            Token et = jj_consume_token(10);

            if (isDotClear) {
              Token sdt = et.specialToken;
              if (sdt != null && sdt.kind == 14)
                appendDecimalPoint();
            }

            // Code 11 starts the exponent part; the upper-case flag is set only when the image is
            // exactly "E".
            m_bw.write((byte)11);

            String timeString = et.image;
            if (timeString.equals("E")) {
              m_isUpperExp = true;
            } else {
              m_isUpperExp = false;
            }

            // the sign of the exponent is kept as a special token of the next token.
            Token st = getToken(1);
            // This chain is not reversed, so the sign must be the entry linked directly from the
            // token: kind 13 sets the plus-sign flag, kind 12 clears it, and a missing or other
            // entry throws. The remaining entries are written except kind 11.
            Token sst = st.specialToken;
            if (sst == null) {
              throw new ParseException();
            }
            if (sst.kind == 13) {
              m_isPlusSignExp = true;
            } else if (sst.kind == 12) {
              m_isPlusSignExp = false;
            } else {
              throw new ParseException();
            }

            Token ssst = sst.specialToken;
            while (ssst != null) {
              if (ssst.kind != 11) {
                appendCommonToken(ssst);
              }
              ssst = ssst.specialToken;
            }
            // Cleared because the exponent-digit loop consumes this same token and would otherwise
            // write its literals again.
            st.specialToken = null;

            Token dt;

            while (true) {
              switch ((jj_ntk == -1)? jj_ntk(): jj_ntk) {
              case 5:
                dt = jj_consume_token(5);
                break;
              case 6:
                dt = jj_consume_token(6);
                break;
              case 7:
                dt = jj_consume_token(7);
                break;
              case 62:
                dt = jj_consume_token(62);
                break;
              default:
                jj_la1[18] = jj_gen;
                jj_consume_token(-1);
                throw new ParseException();
              }

              inverseLinkSpecialToken(dt);
              Token st2 = dt.specialToken;
              while (st2 != null) {
                int kind2 = st2.kind;
                if (kind2 != 11) {
                  appendCommonToken(st2);
                }
                st2 = st2.specialToken;
              }

              if (dt.kind == 62) {
                appendCharToken(dt);
              } else {
                // Code 102 precedes the first exponent digit.
                if (m_nExponentialCount == 0) {
                  m_bw.write((byte)102);
                }
                m_nExponentialCount++;
                appendDigitToken(dt);
              }

              switch ((jj_ntk == -1)? jj_ntk(): jj_ntk) {
              case 5:
              case 6:
              case 7:
              case 62:
                continue;
              default:
                jj_la1[19] = jj_gen;

              }
              break;
            }

            // Patch the placeholders: bit 1 grouping, bit 2 plus sign, bit 4 upper-case exponent.
            // A grouped mantissa with "E" and kind-12 sign gets style 5; then the cursor returns
            // to the record's end.
            int end = m_bw.getPos();
            m_bw.setPos(begin);
            byte styles = 0;

            if (m_bGroupingSeperator)
              styles |= 1;
            if (m_isPlusSignExp)
              styles |= 2;
            if (m_isUpperExp)
              styles |= 4;

            m_bw.write(styles);
            m_bw.write((byte)m_nDecimalCount);
            m_bw.write((byte)m_nFractionCount);
            m_bw.write((byte)m_nExponentialCount);
            m_bw.setPos(end);

            break;
          }

          if (jj_2_4(Integer.MAX_VALUE)) {
            // fraction number
            m_bw.write((byte)4);

            // Six placeholder bytes: style flags, integer-digit count, numerator-digit count,
            // denominator-digit count and a short for a fixed denominator, patched after the
            // denominator is read.
            int begin = m_bw.getPos();
            // write place holder
            m_bw.write((byte)0);
            m_bw.write((byte)0);
            m_bw.write((byte)0);
            m_bw.write((byte)0);
            m_bw.write((short)0);

            m_nDecimalCount = m_nFractionCount = m_nExponentialCount = 0;
            m_bPercent = m_bGroupingSeperator = false;
            // A digit denominator is assumed until a fixed one is read.
            m_digit_value = true;

            // begin_exp keeps where code 100 was written so it can become code 103 if no separate
            // numerator turns up.
            boolean isDotClear = true;
            int savedPos = 0;
            int begin_exp = 0;

            while (true) {
              Token nt;
              int kind;
              switch ((jj_ntk == -1)? jj_ntk(): jj_ntk) {
              case 5:
                nt = jj_consume_token(5);
                break;
              case 6:
                nt = jj_consume_token(6);
                break;
              case 7:
                nt = jj_consume_token(7);
                break;
              case 62:
                nt = jj_consume_token(62);
                break;
              default:
                jj_la1[26] = jj_gen;
                jj_consume_token(-1);
                throw new ParseException();
              }
              inverseLinkSpecialToken(nt);

              if (isDotClear) {
                // for the pattern of "#,##,##0.00"
                Token spNt = nt.specialToken;
                while (spNt != null) {
                  kind = spNt.kind;

                  // Before the integer part ends, kind 11 only raises the grouping flag; a kind-15
                  // literal, or a kind-68 one that is a blank after half-width conversion, is
                  // written and ends the integer part, so later digits form the numerator.
                  if (kind == 11) {
                    if (isDotClear) {
                      m_bGroupingSeperator = true;
                    }
                  } else if (kind == 15 //
                      || (kind == 68 && (CodeUtils.toHalfWidthChar(spNt.image
                          .charAt(0))) == ' ')) {
                    // the integer part ends here
                    appendCommonToken(spNt);
                    isDotClear = false;
                  } else {
                    appendCommonToken(spNt);
                  }
                  spNt = spNt.specialToken;
                }

                if (nt.kind == 62) {
                  appendCharToken(nt);
                } else {
                  if (isDotClear) {
                    if (m_nDecimalCount == 0) {
                      begin_exp = m_bw.getPos();
                      m_bw.write((byte)100);
                    }
                    ++m_nDecimalCount;
                  } else {
                    if (m_nFractionCount == 0) {
                      // Code 103 precedes the first numerator digit.
                      m_bw.write((byte)103);
                    }
                    ++m_nFractionCount;
                  }
                  appendDigitToken(nt);
                }
              } else {
                Token spNt = nt.specialToken;
                while (spNt != null) {
                  kind = spNt.kind;
                  // A kind-11 literal after the integer part throws.
                  if (kind == 11) {
                    throw new ParseException();
                  } else {
                    appendCommonToken(spNt);
                  }
                  spNt = spNt.specialToken;
                }

                if (nt.kind == 62) {
                  appendCharToken(nt);
                } else {
                  if (m_nFractionCount == 0) {
                    m_bw.write((byte)103);
                  }
                  appendDigitToken(nt);
                  ++m_nFractionCount;
                }
              }

              switch ((jj_ntk == -1)? jj_ntk(): jj_ntk) {
              case 5:
              case 6:
              case 7:
              case 62:
                continue;
              default:
                jj_la1[27] = jj_gen;

              }
              break;
            }

            // without an integer part all digits belong to the numerator
            if (m_nFractionCount == 0) {
              // With no separating literal every digit was counted as an integer digit; they move
              // to the numerator and the 100 marker is overwritten with 103, so three digits
              // before the slash give counts 0 and 3.
              m_nFractionCount = m_nDecimalCount;
              m_nDecimalCount = 0;
              savedPos = m_bw.getPos();
              m_bw.setPos(begin_exp);
              m_bw.write((byte)103);
              m_bw.setPos(savedPos);
            }

            // Writes the slash record, code 12, between numerator and denominator.
            slash();
            // digits of a fixed denominator
            StringBuffer sb = new StringBuffer(3);
            // Denominator: kinds 5, 6 and 7 start a digit denominator, kind 62 starts a fixed one,
            // and anything else throws.
            switch ((jj_ntk == -1)? jj_ntk(): jj_ntk) {
            case 5:
            case 6:
            case 7:
              {
                Token nt;
                switch ((jj_ntk == -1)? jj_ntk(): jj_ntk) {
                case 5:
                  nt = jj_consume_token(5);
                  break;
                case 6:
                  nt = jj_consume_token(6);
                  break;
                case 7:
                  nt = jj_consume_token(7);
                  break;
                default:
                  jj_la1[22] = jj_gen;
                  jj_consume_token(-1);
                  throw new ParseException();
                }
                // Literals before a denominator token are written, but kind 11 throws.
                appendSpecialTokenForLower(nt);

                // Code 104 precedes the denominator; each further kind 5, 6, 7 or 62 token adds to
                // the count, and appendDigitToken writes kind 62 as code 9.
                if (m_nExponentialCount == 0) {
                  m_bw.write((byte)104);
                }
                while (true) {
                  m_nExponentialCount++;

                  appendDigitToken(nt);
                  switch ((jj_ntk == -1)? jj_ntk(): jj_ntk) {
                  case 5:
                  case 6:
                  case 7:
                  case 62:
                    switch ((jj_ntk == -1)? jj_ntk(): jj_ntk) {
                    case 5:
                      nt = jj_consume_token(5);
                      break;
                    case 6:
                      nt = jj_consume_token(6);
                      break;
                    case 7:
                      nt = jj_consume_token(7);
                      break;
                    case 62:
                      nt = jj_consume_token(62);
                      break;
                    default:
                      jj_la1[24] = jj_gen;
                      jj_consume_token(-1);
                      throw new ParseException();
                    }

                    appendSpecialTokenForLower(nt);
                    continue;
                  default:
                    jj_la1[23] = jj_gen;
                    m_digit_value = true;
                  }
                  break;
                }
              }
              break;

            // Fixed denominator: each token is written as code 9 and its image appended to sb;
            // only kinds 6 and 62 may follow the first one.
            case 62:
              {
                Token lt = jj_consume_token(62);
                appendSpecialTokenForLower(lt);
                if (m_nExponentialCount == 0) {
                  m_bw.write((byte)104);
                }
                m_bw.write((byte)9);
                sb.append(lt.image);
                m_nExponentialCount++;
                while (true) {
                  switch ((jj_ntk == -1)? jj_ntk(): jj_ntk) {
                  case 6:
                  case 62:
                    Token nt;
                    switch ((jj_ntk == -1)? jj_ntk(): jj_ntk) {
                    case 6:
                      nt = jj_consume_token(6);
                      break;
                    case 62:
                      nt = jj_consume_token(62);
                      break;
                    default:
                      jj_la1[21] = jj_gen;
                      jj_consume_token(-1);
                      throw new ParseException();
                    }
                    appendSpecialTokenForLower(nt);
                    m_bw.write((byte)9);
                    sb.append(nt.image);
                    m_nExponentialCount++;
                    continue;
                  default:
                    jj_la1[20] = jj_gen;
                    // The joined images are parsed as an int, so images "1" and "6" give 16,
                    // stored as the record's short; text that is not a decimal number throws
                    // NumberFormatException.
                    m_digit_value = false;
                    m_lowerValue = Integer.parseInt(sb.toString());
                  }
                  break;
                }
              }
              break;
            default:
              jj_la1[25] = jj_gen;
              jj_consume_token(-1);
              throw new ParseException();
            }
            // Patch the placeholders: bit 1 percent, bit 2 grouping, bit 4 digit denominator. The
            // bits differ from the exponent record, where grouping is bit 1.
            int end = m_bw.getPos();
            m_bw.setPos(begin);
            byte styles = 0;

            if (m_bPercent)
              styles |= 1;
            if (m_bGroupingSeperator)
              styles |= 2;
            if (m_digit_value)
              styles |= 4;
            m_bw.write(styles);
            m_bw.write((byte)m_nDecimalCount);
            m_bw.write((byte)m_nFractionCount);
            m_bw.write((byte)m_nExponentialCount);
            m_bw.write((short)m_lowerValue);
            m_bw.setPos(end);

            break;
          }

          // Plain number record for digit runs that fit neither layout, including runs with a
          // percent sign.
          switch ((jj_ntk == -1)? jj_ntk(): jj_ntk) {
          case 5:
          case 6:
          case 7:
          case 8:
          case 62:
            normalNumberType();
            break;
          default:
            jj_la1[11] = jj_gen;
            jj_consume_token(-1);
            throw new ParseException();
          }
          break;
        }

        // Date form: one or more date tokens, slashes, or runs of kind 6.
        if (jj_2_2(Integer.MAX_VALUE)) {
          dateType();
          break;
        }

        switch ((jj_ntk == -1)? jj_ntk(): jj_ntk) {
        case 2:
          textType();
          break;
        default:
          jj_la1[7] = jj_gen;
          jj_consume_token(-1);
          throw new ParseException();
        }
        break;
      }
      break;
    default:
      // Empty segment: nothing is written, so its offset equals that of whatever follows.
      jj_la1[8] = jj_gen;
    }
  }

  /**
   * Writes the text or general record for the last segment; any other next token leaves it empty.
   */
  final private void textSegment() throws com.tf.spreadsheet.doc.format.parser.ParseException {
    m_bProtectDuplicateColorFlag = false;
    
    switch ((jj_ntk == -1)? jj_ntk(): jj_ntk) {
    case 2:
    case 3:
      switch ((jj_ntk == -1)? jj_ntk(): jj_ntk) {
      case 2:
        textType();
        break;
      case 3:
        generalType();
        break;
      default:
        jj_la1[9] = jj_gen;
        jj_consume_token(-1);
        throw new ParseException();
      }
      break;
    default:
      jj_la1[10] = jj_gen;
    }
  }

  /**
   * Text record: the token's literals, then code 1.
   */
  final private void textType() throws com.tf.spreadsheet.doc.format.parser.ParseException {
    Token st;
    st = jj_consume_token(2);
    appendSpecialToken(st);
    m_bw.write((byte)1);
  }

  /**
   * General record: the token's literals, then code 0.
   */
  final private void generalType() throws com.tf.spreadsheet.doc.format.parser.ParseException {
    Token st;
    st = jj_consume_token(3);
    appendSpecialToken(st);
    m_bw.write((byte)0);
   
  }

  /**
   * Plain number record: code 2, four placeholders (style flags, trailing grouping count,
   * integer-digit count, fraction-digit count), then digit and literal records. A percent sign is
   * accepted before or after the digits, but a second one throws in percent().
   */
  final private void normalNumberType() throws com.tf.spreadsheet.doc.format.parser.ParseException {
    m_bw.write((byte)2);

    int begin = m_bw.getPos();
    // write place holder
    m_bw.write((byte)0);
    m_bw.write((byte)0);
    m_bw.write((byte)0);
    m_bw.write((byte)0);

    m_nDecimalCount = m_nFractionCount = 0;
    m_bPercent = m_bGroupingSeperator = false;

    boolean isDotClear = true; // for the pattern of "#,##,##0.00"
    switch ((jj_ntk == -1)? jj_ntk(): jj_ntk) {
    case 8:
      percent();
      break;
    default:
      jj_la1[12] = jj_gen;

    }

    while (true) {
      Token t;
      int kind;

      switch ((jj_ntk == -1)? jj_ntk(): jj_ntk) {
      case 5:
        t = jj_consume_token(5);
        break;
      case 6:
        t = jj_consume_token(6);
        break;
      case 7:
        t = jj_consume_token(7);
        break;
      case 62:
        t = jj_consume_token(62);
        break;
      default:
        jj_la1[13] = jj_gen;
        jj_consume_token(-1);
        throw new ParseException();
      }

      // Same integer and fraction handling as the exponent mantissa: kind-11 literals before the
      // point set the grouping flag, kind 14 writes the point and switches to fraction digits,
      // other literals are written.
      inverseLinkSpecialToken(t);

      if (isDotClear) {
        // for the pattern of "#,##,##0.00"
        Token st = t.specialToken;
        while (st != null) {
          kind = st.kind;

          if (kind == 11) {
            if (isDotClear) {
              m_bGroupingSeperator = true;
            }
          } else if (kind == 14) { // .
            appendDecimalPoint();
            isDotClear = false;
          } else {
            appendCommonToken(st);
          }
          st = st.specialToken;
        }

        if (t.kind == 62) {
          appendCharToken(t);
        } else {
          if (isDotClear) {
            if (m_nDecimalCount == 0) {
              m_bw.write((byte)100);
            }
            ++m_nDecimalCount;
          } else {
            if (m_nFractionCount == 0) {
              m_bw.write((byte)101);
            }
            ++m_nFractionCount;
          }
          appendDigitToken(t);
        }
      } else {
        Token st = t.specialToken;
        while (st != null) {
          kind = st.kind;
          if (kind != 11) {
            appendCommonToken(st);
          }
          st = st.specialToken;
        }

        if (t.kind == 62) {
          appendCharToken(t);
        } else {
          if (m_nFractionCount == 0) {
            m_bw.write((byte)101);
          }
          appendDigitToken(t);
          ++m_nFractionCount;
        }
      }

      switch ((jj_ntk == -1)? jj_ntk(): jj_ntk) {
      case 5:
      case 6:
      case 7:
      case 62:
        continue;
      default:
        jj_la1[14] = jj_gen;
      }
      break;
    }

    // The token after the digits is looked at without consuming it; its literals start with any
    // trailing kind-11 run.
    Token t = getToken(1);
    inverseLinkSpecialToken(t);

    // to get the number of trailing grouping separators.
    int numOfGrouping = 0;

    // With two leading kind-11 entries numOfGrouping is 2 and neither is written; the rest of the
    // chain follows in order and is then cleared so it is not written again when that token is
    // consumed.
    Token temp = t.specialToken;
    while (temp != null && temp.kind == 11) {
      numOfGrouping++;
      temp = temp.next;
    }

    while (temp != null) {
      appendCommonToken(temp);
      temp = temp.next;
    }

    t.specialToken = null;

    switch ((jj_ntk == -1)? jj_ntk(): jj_ntk) {
    case 8:
      percent();
      break;
    default:
      jj_la1[15] = jj_gen;

    }

    // Patch: bit 1 percent, bit 2 grouping, then the trailing grouping count and both digit
    // counts. Percent plus grouping with no trailing separators gives styles 3 and count 0.
    int end = m_bw.getPos();
    m_bw.setPos(begin);
    byte styles = 0;

    if (m_bPercent)
      styles |= 1;
    if (m_bGroupingSeperator)
      styles |= 2;

    m_bw.write(styles);
    m_bw.write((byte)numOfGrouping);
    m_bw.write((byte)m_nDecimalCount);
    m_bw.write((byte)m_nFractionCount);
    m_bw.setPos(end);
  }

  /**
   * Writes the percent token as a character record; a second one in the same record throws.
   */
  final private void percent() throws com.tf.spreadsheet.doc.format.parser.ParseException {
    Token st = jj_consume_token(8);
    appendCharToken(st);
    if (m_bPercent) {
      throw new ParseException();
    } else {
      m_bPercent = true;
    }
  }

  /**
   * Writes the literals before the slash, then code 12.
   */
  final private void slash() throws com.tf.spreadsheet.doc.format.parser.ParseException {
    Token st = jj_consume_token(9);
    appendSpecialToken(st);
    m_bw.write((byte)12);
  }

  /**
   * Date record: code 5, two placeholders for style flags and fraction-of-second digits, then one
   * key per date token. The loop runs while the next token is a date kind, a slash or kind 6, and
   * patches the placeholders when it ends.
   */
  final private void dateType() throws com.tf.spreadsheet.doc.format.parser.ParseException {
    m_bw.write((byte)5);

    int begin = m_bw.getPos();
    // write place holder
    m_bw.write((byte)0);
    m_bw.write((byte)0);

    // Full time stays set unless a kind 31, 32 or 33 token appears.
    m_isFullTime = true;
    m_btMSecCount = 0;

    m_priorToken = null;
    m_isDate = false;
    m_isTime = false;

    while (true) {
      Token t;
      
      switch ((jj_ntk == -1)? jj_ntk(): jj_ntk) {
      // Kind-6 tokens form fraction-of-second groups: the first of a group needs a kind-14 literal
      // before it, adjacent tokens without literals extend the group, and one with literals closes
      // the previous group and starts another.
      case 6:
        {
          // fractions of a second
          int count = 0;
          while (true) {
            t = jj_consume_token(6);
            if (count == 0) {
              appendSpecialTokenForMilliSecond(t);
              count = 1;
            } else if (t.specialToken == null) {
              count++;
            } else {
              // Close the previous group with its count; three tokens give key 27, four throw in
              // writeMilliSecond().
              writeMilliSecond(count);
              m_btMSecCount = (byte)count;
              appendSpecialTokenForMilliSecond(t);
              count = 1;
            }

            switch ((jj_ntk == -1)? jj_ntk(): jj_ntk) {
            case 6:
              continue;
            default:
              jj_la1[31] = jj_gen;
              // At the end of the run the last group is written, and its last token becomes the
              // prior token for minute detection.
              if (count != 0) {
                writeMilliSecond(count);
                m_btMSecCount = (byte)count;
                m_priorToken = t;
                m_isTime = true;
              }
            }
            break;
          }
        }
        break;

      case 9:
        slash();
        break;

      case 23:
        {
          t = jj_consume_token(23);
          // Kind 23 is read as minutes when the previous token is kind 27, 26 or 35, or when the
          // next token other than kind 34 and slashes is kind 27. Minutes: length 1 gives key 21,
          // any other length 22. Months: lengths 1 to 5 give 34 to 38, longer images 37.
          Token nextToken = getNextDateToken();
          
          int key;
          if ((m_priorToken != null && (m_priorToken.kind == 27 || m_priorToken.kind == 26 || m_priorToken.kind == 35))
             || (nextToken != null && nextToken.kind == 27)) {
            // minute
            switch (t.image.length()) {
              case 1:
                key = 21;
                break;
              case 2:
                key = 22;
                break;
              default:
                key = 22;
            }
            m_isTime = true;
            appendSpecialToken(t);
          } else {
            // month
            switch (t.image.length()) {
              case 1:
                key = 34;
                break;
              case 2:
                key = 35;
                break;
              case 3:
                key = 36;
                break;
              case 4:
                key = 37;
                break;
              case 5:
                key = 38;
                break;
              default:
                key = 37;
            }
            
            m_isDate = true;
            appendSpecialToken(t);
          }
          
          m_priorToken = t;
          m_bw.write((byte)key);
        }
        break;
        
      // Kinds 24 to 30 share one pattern: write the literals, pick a key from the image length
      // with a fallback for other lengths, remember the token, and set the date or time flag. Kind
      // 24: lengths 1 to 4 give 30 to 33, longer ones 33.
      case 24:
        {
          t = jj_consume_token(24);
        
          appendSpecialToken(t);
          int key;
        
          switch (t.image.length()) {
            case 1:
              key = 30;
              break;
            case 2:
              key = 31;
              break;
            case 3:
              key = 32;
              break;
            case 4:
              key = 33;
              break;
            default:
              key = 33;
          }
        
          m_priorToken = t;
          m_bw.write((byte)key);
          m_isDate = true;
        }
        break;
        
      case 25:
        {
          t = jj_consume_token(25); 
        
          appendSpecialToken(t);
          // Lengths 1 and 2 give 28, every other length 29.
          int key;
          switch (t.image.length()) {
            case 1:
            case 2:
              key = 28;
              break;
            case 3:
            case 4:
              key = 29;
              break;
            default:
              key = 29;
          }
       
          m_priorToken = t;
          m_bw.write((byte)key);
          m_isDate = true;
        }
        break;
        
      case 26:
        {
          t = jj_consume_token(26);
       
          appendSpecialToken(t);
          int key;
        
          switch (t.image.length()) {
            case 1:
              key = 19;
              break;
            case 2:
              key = 20;
              break;
            default:
              key = 20;
          }
        
          m_priorToken = t;
          m_bw.write((byte)key);
          m_isTime = true;
        }
        break;
        
      case 27:
        {
          t = jj_consume_token(27);
      
          appendSpecialToken(t);
          int key;
        
          switch (t.image.length()) {
            case 1:
              key = 23;
              break;
            case 2:
              key = 24;
              break;
            default:
              key = 24;
          }
        
          m_priorToken = t;
          m_bw.write((byte)key);
          m_isTime = true;
        }
        break;
        
      case 28:
        {
          t = jj_consume_token(28);
       
          appendSpecialToken(t);
          // Length 3 gives 70; every other length, including 1 and 2, gives 71.
          int key2;
          
          switch (t.image.length()) {
            case 3:
              key2 = 70;
              break;
            case 4:
              key2 = 71;
              break;
            default:
              key2 = 71;
          }
          
          m_priorToken = t;
          m_bw.write((byte)key2);
          m_isDate = true;
        }
        break;
        
      case 29:
        {
          t = jj_consume_token(29);
       
          appendSpecialToken(t);
          int key2;
          
          switch (t.image.length()) {
            case 1:
              key2 = 72;
              break;
            case 2:
              key2 = 73;
              break;
            default:
              key2 = 73;
          }
          m_priorToken = t;
          m_bw.write((byte)key2);
          m_isDate = true;
        }
        break;
        
      case 30:
        {
          t = jj_consume_token(30);

          appendSpecialToken(t);
          // Lengths 1, 2 and 3 give 74, 75 and 76; other lengths fall back to 75.
          int key2;
          
          switch (t.image.length()) {
            case 1:
              key2 = 74;
              break;
            case 2:
              key2 = 75;
              break;
            case 3:
              key2 = 76;
              break;
            default:
              key2 = 75;
          }
        
          m_priorToken = t;
          m_bw.write((byte)key2);
          m_isDate = true;
        }
        break;
        
      case 31:
      case 32:
      case 33:
        {
          switch ((jj_ntk == -1)? jj_ntk(): jj_ntk) {
          case 31:
            t = jj_consume_token(31);
            break;
          case 32:
            t = jj_consume_token(32);
            break;
          case 33:
            t = jj_consume_token(33);
            break;
          default:
            jj_la1[30] = jj_gen;
            jj_consume_token(-1);
            throw new ParseException();
          }
        
          appendSpecialToken(t);

          int indext;
          // Kinds 31, 32 and 33 give keys 17, 18 and 80 and clear the full-time flag.
          switch (t.kind) {
          case 31:
            indext = 17;
            break;
          case 32:
            indext = 18;
            break;
          case 33:
            indext = 80;
            break;
          default:
            indext = 0;
          }
       
          m_priorToken = t;
          m_bw.write((byte)indext);
         
          m_isFullTime = false;
          m_isTime = true;
        }
        break;
        
      // Kind 34 writes key 77; its literals are not written.
      case 34:
        jj_consume_token(34);
        m_bw.write((byte)77);
        break;
        
      case 35:
      case 36:
      case 37:
        {
          switch ((jj_ntk == -1)? jj_ntk(): jj_ntk) {
          case 35:
            t = jj_consume_token(35);
            break;
          case 36:
            t = jj_consume_token(36);
            break;
          case 37:
            t = jj_consume_token(37);
            break;
          default:
            jj_la1[32] = jj_gen;
            jj_consume_token(-1);
            throw new ParseException();
          }
          
          appendSpecialToken(t);
          int index;
          switch (t.kind) {
            case 35:
              index = 14;
              break;
            case 36:
              index = 15;
              break;
            case 37:
              index = 16;
              break;
            default:
              index = 0;
          }
          // Kinds 35 to 37 write keys 14 to 16 followed by the image length minus 2, so a
          // four-character image adds 2.
          int index1 = (t.image.length() - 2);
          m_bw.write((byte)index);
          m_bw.write((byte)index1);
          m_priorToken = t;

          m_isTime = true;
        }
        break;
      default:
        jj_la1[28] = jj_gen;
        jj_consume_token(-1);
        throw new ParseException();
      }
      
      // Stay in the loop while the next token is another date element; otherwise patch the style
      // byte (bit 1 full time, bit 2 date, bit 4 time) and the fraction-of-second count and return
      // to the end.
      switch ((jj_ntk == -1)? jj_ntk(): jj_ntk) {
      case 6:
      case 9:
      case 23:
      case 24:
      case 25:
      case 26:
      case 27:
      case 28:
      case 29:
      case 30:
      case 31:
      case 32:
      case 33:
      case 34:
      case 35:
      case 36:
      case 37:
        break;
      default:
        jj_la1[29] = jj_gen;

        int end = m_bw.getPos();
        m_bw.setPos(begin);
        byte styles = 0;

        if (m_isFullTime)
          styles |= 1;
        if (m_isDate)
          styles |= 2;
        if (m_isTime)
          styles |= 4;

        m_bw.write(styles);
        m_bw.write(m_btMSecCount);
        m_bw.setPos(end);
        return;
      }
    }
  }

  /** JavaCC Generated members ********************************************** */
  final private boolean jj_2_1(int xla) {
    // Syntactic lookahead for the number form, scanning from the current token without consuming.
    // jj_3_1 returns true on mismatch, hence the negation; LookaheadSuccess means the scan budget
    // ran out while matching and also counts as success. jj_save records the attempt for error
    // messages.
    jj_la = Integer.MAX_VALUE;
    jj_lastpos = jj_scanpos = token;
    try {
      return !jj_3_1();
    } catch (LookaheadSuccess ls) {
      return true;
    } finally {
      jj_save(0, Integer.MAX_VALUE);
    }
  }

  /**
   * Same scheme for the date form through jj_3_2.
   */
  final private boolean jj_2_2(int xla) {
    jj_la = Integer.MAX_VALUE;
    jj_lastpos = jj_scanpos = token;
    try {
      return !jj_3_2();
    } catch (LookaheadSuccess ls) {
      return true;
    } finally {
      jj_save(1, Integer.MAX_VALUE);
    }
  }

  /**
   * Same scheme for the exponent layout through jj_3_3.
   */
  final private boolean jj_2_3(int xla) {
    jj_la = Integer.MAX_VALUE;
    jj_lastpos = jj_scanpos = token;
    try {
      return !jj_3_3();
    } catch (LookaheadSuccess ls) {
      return true;
    } finally {
      jj_save(2, Integer.MAX_VALUE);
    }
  }

  /**
   * Same scheme for the fraction layout through jj_3_4.
   */
  final private boolean jj_2_4(int xla) {
    jj_la = Integer.MAX_VALUE;
    jj_lastpos = jj_scanpos = token;
    try {
      return !jj_3_4();
    } catch (LookaheadSuccess ls) {
      return true;
    } finally {
      jj_save(3, Integer.MAX_VALUE);
    }
  }

  /**
   * Date form: one or more jj_3R_16 elements; true when not even one matches.
   */
  final private boolean jj_3_2() {
    Token xsp;
    if (jj_3R_16()) return true;
    while (true) {
      xsp = jj_scanpos;
      if (jj_3R_16()) { jj_scanpos = xsp; break; }
    }
    return false;
  }

  final private boolean jj_3R_21() {
    return jj_scan_token(9);
  }

  /**
   * Number form: the exponent layout, else the fraction layout, else an optional kind 8, one or
   * more digit tokens and another optional kind 8. Returns true when none matches.
   */
  final private boolean jj_3_1() {
    Token xsp;
    xsp = jj_scanpos;
    if (jj_3R_11()) {
      jj_scanpos = xsp;
      if (jj_3R_12()) {
        jj_scanpos = xsp;
        xsp = jj_scanpos;
        if (jj_3R_58()) jj_scanpos = xsp;
        if (jj_3R_42()) return true;
        while (true) {
          xsp = jj_scanpos;
          if (jj_3R_42()) { jj_scanpos = xsp; break; }
        }
        xsp = jj_scanpos;
        if (jj_3R_58()) jj_scanpos = xsp;
      }
    }
    return false;
  }

  /**
   * Exponent layout: one or more kind 5, 6, 7 or 62 tokens, kind 10, then one or more of the same.
   */
  final private boolean jj_3R_11() {
    Token xsp;
    if (jj_3R_17()) return true;
    while (true) {
      xsp = jj_scanpos;
      if (jj_3R_17()) { jj_scanpos = xsp; break; }
    }
    if (jj_scan_token(10)) return true;
    if (jj_3R_37()) return true;
    while (true) {
      xsp = jj_scanpos;
      if (jj_3R_37()) { jj_scanpos = xsp; break; }
    }
    return false;
  }

  /**
   * Fraction layout: digit tokens, a slash, then a denominator. One starting with kind 62 may
   * continue with kinds 6 and 62; otherwise it must start with kind 5, 7 or 6 and may continue
   * with any of 5, 7, 6 and 62, matching the two denominator branches of numberSegment().
   */
  final private boolean jj_3R_12() {
    Token xsp;
    if (jj_3R_38()) return true;
    while (true) {
      xsp = jj_scanpos;
      if (jj_3R_38()) { jj_scanpos = xsp; break; }
    }
    if (jj_3R_21()) return true;
    Token start = jj_scanpos;
    boolean failed;
    // jj_scan_token returns true on mismatch, so failed is set when the first denominator token is
    // not kind 62.
    if (jj_scan_token(62)) {
      failed = true;
    } else {
      while (true) {
        xsp = jj_scanpos;
        if (jj_scan_token(6)) {
          jj_scanpos = xsp;
          if (jj_scan_token(62)) { jj_scanpos = xsp; break; }
        }
      }
      failed = false;
    }
    // Rewind to the token after the slash and try the digit denominator instead.
    if (failed) {
      jj_scanpos = start;
      xsp = jj_scanpos;
      if (jj_scan_token(5)) {
        jj_scanpos = xsp;
        if (jj_scan_token(7)) {
          jj_scanpos = xsp;
          if (jj_scan_token(6)) return true;
        }
      }
      while (true) {
        xsp = jj_scanpos;
        if (jj_scan_token(5)) {
          jj_scanpos = xsp;
          if (jj_scan_token(7)) {
            jj_scanpos = xsp;
            if (jj_scan_token(6)) {
              jj_scanpos = xsp;
              if (jj_scan_token(62)) { jj_scanpos = xsp; break; }
            }
          }
        }
      }
    }
    return false;
  }

  /**
   * One token of kind 5, 6, 7 or 62; true when the next token is none of them. jj_3R_37, jj_3R_38
   * and jj_3R_17 test the same set.
   */
  final private boolean jj_3R_42() {
    Token xsp;
    xsp = jj_scanpos;
    if (jj_scan_token(5)) {
      jj_scanpos = xsp;
      if (jj_scan_token(6)) {
        jj_scanpos = xsp;
        if (jj_scan_token(7)) {
          jj_scanpos = xsp;
          if (jj_scan_token(62)) return true;
        }
      }
    }
    return false;
  }

  final private boolean jj_3R_58() {
    return jj_scan_token(8);
  }

  final private boolean jj_3R_37() {
    Token xsp;
    xsp = jj_scanpos;
    if (jj_scan_token(5)) {
      jj_scanpos = xsp;
      if (jj_scan_token(6)) {
        jj_scanpos = xsp;
        if (jj_scan_token(7)) {
          jj_scanpos = xsp;
          if (jj_scan_token(62)) return true;
        }
      }
    }
    return false;
  }

  final private boolean jj_3_4() {
    return jj_3R_12();
  }

  final private boolean jj_3_3() {
    return jj_3R_11();
  }

  final private boolean jj_3R_38() {
    Token xsp;
    xsp = jj_scanpos;
    if (jj_scan_token(5)) {
      jj_scanpos = xsp;
      if (jj_scan_token(6)) {
        jj_scanpos = xsp;
        if (jj_scan_token(7)) {
          jj_scanpos = xsp;
          if (jj_scan_token(62)) return true;
        }
      }
    }
    return false;
  }

  /**
   * One date element: kind 28, 23 to 27, 29 to 34, a slash, 35 to 37, or a run of kind-6 tokens.
   */
  final private boolean jj_3R_16() {
    Token xsp;
    xsp = jj_scanpos;
    if (jj_scan_token(28)) {
    jj_scanpos = xsp;
    if (jj_scan_token(23)) {
    jj_scanpos = xsp;
    if (jj_scan_token(24)) {
    jj_scanpos = xsp;
    if (jj_scan_token(25)) {
    jj_scanpos = xsp;
    if (jj_scan_token(26)) {
    jj_scanpos = xsp;
    if (jj_scan_token(27)) {
    jj_scanpos = xsp;
    if (jj_scan_token(29)) {
    jj_scanpos = xsp;
    if (jj_scan_token(30)) {
    jj_scanpos = xsp;
    if (jj_scan_token(31)) {
    jj_scanpos = xsp;
    if (jj_scan_token(32)) {
    jj_scanpos = xsp;
    if (jj_scan_token(33)) {
    jj_scanpos = xsp;
    if (jj_scan_token(34)) {
    jj_scanpos = xsp;
    if (jj_3R_21()) {
    jj_scanpos = xsp;
    if (jj_scan_token(35)) {
    jj_scanpos = xsp;
    if (jj_scan_token(36)) {
    jj_scanpos = xsp;
    if (jj_scan_token(37)) {
    jj_scanpos = xsp;
    if (jj_3R_59()) return true;
    while (true) {
      Token loop = jj_scanpos;
      if (jj_3R_59()) { jj_scanpos = loop; break; }
    }
    }}}}}}}}}}}}}}}}
    return false;
  }

  /**
   * A single kind-6 token; jj_3R_16 repeats it to match a run.
   */
  final private boolean jj_3R_59() {
    return jj_scan_token(6);
  }

  final private boolean jj_3R_17() {
    Token xsp;
    xsp = jj_scanpos;
    if (jj_scan_token(5)) {
      jj_scanpos = xsp;
      if (jj_scan_token(6)) {
        jj_scanpos = xsp;
        if (jj_scan_token(7)) {
          jj_scanpos = xsp;
          if (jj_scan_token(62)) return true;
        }
      }
    }
    return false;
  }

  public RawFormatParserTokenManager token_source;

  /**
   * Current token.
   */
  public Token                       token;
  /**
   * Next token.
   */
  public Token                       jj_nt;
  /**
   * Kind of the next token, or -1 when it must be looked up again after a consume.
   */
  private int                        jj_ntk;
  /**
   * Lookahead cursor and the furthest token it has fetched; jj_scan_token compares them to know
   * when it reaches new input.
   */
  private Token                      jj_scanpos, jj_lastpos;
  /**
   * Tokens the current lookahead may still fetch before it stops.
   */
  private int                        jj_la;
  /**
   * Counts successful consumes; a jj_la1 entry equal to it marks a choice point tried at the
   * current position.
   */
  private int                        jj_gen;
  /**
   * One entry per choice point, set to jj_gen when its default branch is taken.
   */
  final private int[]                jj_la1                = new int[33];
  /**
   * Expected-kind bitmasks per choice point: bit j of jj_la1_0 stands for kind j, of jj_la1_1 for
   * kind 32 + j, of jj_la1_2 for kind 64 + j.
   */
  static private int[]               jj_la1_0              = { 0x0, 0x10, 0x10,
      0x10, 0x10, 0x0, 0x8, 0x4, 0xff8003ec, 0xc, 0xc, 0x1e0, 0x100, 0xe0,
      0xe0, 0x100, 0xe0, 0xe0, 0xe0, 0xe0, 0x40, 0x40, 0xe0, 0xe0, 0xe0, 0xe0,
      0xe0, 0xe0, 0xff800240, 0xff800240, 0x80000000, 0x40, 0x0, };
  static private int[]               jj_la1_1              = { 0x20000, 0x0,
      0x0, 0x0, 0x0, 0x20000, 0x0, 0x0, 0x4000003f, 0x0, 0x0, 0x40000000, 0x0,
      0x40000000, 0x40000000, 0x0, 0x40000000, 0x40000000, 0x40000000,
      0x40000000, 0x40000000, 0x40000000, 0x0, 0x40000000, 0x40000000,
      0x40000000, 0x40000000, 0x40000000, 0x3f, 0x3f, 0x3, 0x0, 0x38, };
  static private int[]               jj_la1_2              = { 0x0, 0x0, 0x0, 0x0,
      0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0,
      0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, };
  /**
   * One list of recorded lookahead attempts per jj_2_ method, replayed when an error message is
   * built.
   */
  final private JJCalls[]            jj_2_rtns             = new JJCalls[4];
  /**
   * True while those attempts are replayed, which makes jj_scan_token record expected kinds.
   */
  private boolean                    jj_rescan             = false;

  /**
   * Consumes since the last cleanup of stale lookahead records.
   */
  private int                        jj_gc                 = 0;

  /**
   * Single instance thrown to stop a lookahead once its budget is used up.
   */
  final private LookaheadSuccess     jj_ls                 = new LookaheadSuccess();

  /**
   * Restarts the token manager on a new stream and resets the same state as the constructor, so
   * one parser can serve another parse() call.
   */
  final public void ReInit(CharStream stream) {
    token_source.ReInit(stream);
    token = new Token();
    jj_ntk = -1;
    jj_gen = 0;
    for (int i = 0; i < 33; i++)
      jj_la1[i] = -1;
    for (int i = 0; i < jj_2_rtns.length; i++)
      jj_2_rtns[i] = new JJCalls();
  }

  /**
   * Advances to the next token, fetching it when the chain ends, and returns it if it has the
   * wanted kind. On a mismatch a ParseException is thrown listing the kinds that would have been
   * accepted; callers pass -1 to raise that error from only the recorded alternatives.
   */
  final private Token jj_consume_token(int kind) throws ParseException {
    Token oldToken;
    if ((oldToken = token).next != null)
      token = token.next;
    else
      token = token.next = token_source.getNextToken();
    jj_ntk = -1;
    if (token.kind == kind) {
      jj_gen++;
      // Every 100 successful consumes, lookahead records older than the current generation drop
      // their start token.
      if (++jj_gc > 100) {
        jj_gc = 0;
        for (int i = 0; i < jj_2_rtns.length; i++) {
          JJCalls c = jj_2_rtns[i];
          while (c != null) {
            if (c.gen < jj_gen)
              c.first = null;
            c = c.next;
          }
        }
      }
      return token;
    }
    // Restore the previous token so the failed attempt consumes nothing.
    token = oldToken;
    jj_kind = kind;
    {
      jj_expentries.removeAllElements();
      boolean[] la1tokens = new boolean[73];
      for (int i = 0; i < 73; i++) {
        la1tokens[i] = false;
      }
      if (jj_kind >= 0) {
        la1tokens[jj_kind] = true;
        jj_kind = -1;
      }
      // Collect the kinds expected by each choice point whose default branch was taken at this
      // position.
      for (int i = 0; i < 33; i++) {
        if (jj_la1[i] == jj_gen) {
          for (int j = 0; j < 32; j++) {
            if ((jj_la1_0[i] & (1 << j)) != 0) {
              la1tokens[j] = true;
            }
            if ((jj_la1_1[i] & (1 << j)) != 0) {
              la1tokens[32 + j] = true;
            }
            if ((jj_la1_2[i] & (1 << j)) != 0) {
              la1tokens[64 + j] = true;
            }
          }
        }
      }
      for (int i = 0; i < 73; i++) {
        if (la1tokens[i]) {
          jj_expentry = new int[1];
          jj_expentry[0] = i;
          jj_expentries.addElement(jj_expentry);
        }
      }
      jj_endpos = 0;
      jj_rescan = true;
      // Replay saved lookaheads that reached past this position so their expected kinds join the
      // message.
      for (int i = 0; i < 4; i++) {
        JJCalls p = jj_2_rtns[i];
        do {
          if (p.gen > jj_gen) {
            jj_la = p.arg;
            jj_lastpos = jj_scanpos = p.first;
            switch (i) {
            case 0:
              jj_3_1();
              break;
            case 1:
              jj_3_2();
              break;
            case 2:
              jj_3_3();
              break;
            case 3:
              jj_3_4();
              break;
            }
          }
          p = p.next;
        } while (p != null);
      }
      jj_rescan = false;
      jj_add_error_token(0, 0);
      int[][] exptokseq = new int[jj_expentries.size()][];
      for (int i = 0; i < jj_expentries.size(); i++) {
        exptokseq[i] = jj_expentries.elementAt(i);
      }
      throw new ParseException(token, exptokseq, tokenImage);
    }
  }

  /**
   * Moves the lookahead cursor one token, fetching at the frontier and spending one unit of jj_la
   * for each new token. Returns true when the token is not of the wanted kind, and throws jj_ls
   * when the budget reaches 0 on a match at the frontier.
   */
  final private boolean jj_scan_token(int kind) {
    if (jj_scanpos == jj_lastpos) {
      jj_la--;
      if (jj_scanpos.next == null) {
        jj_lastpos = jj_scanpos = jj_scanpos.next = token_source
            .getNextToken();
      } else {
        jj_lastpos = jj_scanpos = jj_scanpos.next;
      }
    } else {
      jj_scanpos = jj_scanpos.next;
    }
    // During error replay, record the expected kind with its distance from the current token.
    if (jj_rescan) {
      int i = 0;
      Token tok = token;
      while (tok != null && tok != jj_scanpos) {
        i++;
        tok = tok.next;
      }
      if (tok != null)
        jj_add_error_token(kind, i);
    }
    if (jj_scanpos.kind != kind)
      return true;
    if (jj_la == 0 && jj_scanpos == jj_lastpos)
      throw jj_ls;
    return false;
  }

  /**
   * Returns the token index places past the base token (0 is the base itself), pulling tokens from
   * the token manager as needed without consuming them.
   */
  private Token getToken(int index) {
    Token t = (lookingAhead) ? jj_scanpos : token;
    for (int i = 0; i < index; i++) {
      if (t.next != null)
        t = t.next;
      else
        t = t.next = token_source.getNextToken();
    }
    return t;
  }

  /**
   * Peeks the next token's kind, fetching the token if needed, and caches it in jj_ntk.
   */
  final private int jj_ntk() {
    if ((jj_nt = token.next) == null)
      return (jj_ntk = (token.next = token_source.getNextToken()).kind);
    else
      return (jj_ntk = jj_nt.kind);
  }

  private Vector<int[]> jj_expentries = new Vector<int[]>();
  private int[]              jj_expentry;
  private int                jj_kind        = -1;
  private int[]              jj_lasttokens  = new int[100];

  private int              jj_endpos;
  /**
   * Builds expected-token sequences for error messages. Positions of 100 and more are ignored; a
   * position one past the last extends the current sequence, otherwise the collected sequence is
   * added unless an equal one exists and collection restarts at pos.
   */
  private void jj_add_error_token(int kind, int pos) {
    if (pos >= 100) {
      return;
    }
    if (pos == jj_endpos + 1) {
      jj_lasttokens[jj_endpos++] = kind;
    } else if (jj_endpos != 0) {
      jj_expentry = new int[jj_endpos];
      for (int i = 0; i < jj_endpos; i++) {
        jj_expentry[i] = jj_lasttokens[i];
      }
      Enumeration<int[]> enu = jj_expentries.elements();
      boolean exists = false;
      while (enu.hasMoreElements()) {
        int[] oldentry = enu.nextElement();
        if (oldentry.length == jj_expentry.length) {
          exists = true;
          for (int i = 0; i < jj_expentry.length; i++) {
            if (oldentry[i] != jj_expentry[i]) {
              exists = false;
              break;
            }
          }
          if (exists)
            break;
        }
      }
      if (!exists)
        jj_expentries.addElement(jj_expentry);
      if (pos != 0)
        jj_lasttokens[(jj_endpos = pos) - 1] = kind;
    }
  }

  /**
   * Records a lookahead attempt: reuses the first JJCalls whose generation is not ahead of jj_gen,
   * or appends a new one, and stores its start token and budget.
   */
  private void jj_save(int index, int xla) {
    JJCalls p = jj_2_rtns[index];
    while (p.gen > jj_gen) {
      if (p.next == null) {
        p = p.next = new JJCalls();
        break;
      }
      p = p.next;
    }
    // The generation reached by this lookahead: jj_gen plus the tokens it fetched.
    p.gen = jj_gen + xla - jj_la;
    p.first = token;
    p.arg = xla;
  }

  /**
   * Node of a per-lookahead list: generation reached, start token, budget, and the next node.
   */
  static final class JJCalls {
    int    gen;
    Token  first;
    int    arg;
    JJCalls next;
  }

  /**
   * Thrown only as the jj_ls instance; extending Error keeps it unchecked, so the scan methods
   * need no throws clause.
   */
  private static final class LookaheadSuccess extends Error {
  }

}

/*
 * Parses spreadsheet-style numeric text into a double and, when a FormatStrMgr is supplied, picks
 * the number format the text implies. Each parse overload scans the characters once. It copies
 * digits, the sign, the decimal point and the exponent into a scratch buffer while tracking flags
 * for grouping, currency, parentheses and percent. It then converts the buffer, applies the
 * parenthesis negation, calls setFormatIndex and finally scales percent values. Results stay in
 * instance fields and are read through getNumber and getFormat. The FormulaSymbols instance is
 * static, so every parser shares the same separators and currency symbol.
 */
package com.tf.spreadsheet.doc.util;

import com.tf.common.i18n.TFLocale;
import com.tf.spreadsheet.doc.format.FormatStrMgr;
import com.tf.spreadsheet.doc.format.FormulaSymbols;
import com.tf.spreadsheet.doc.format.InternalFormats;
import com.tf.spreadsheet.doc.format.ParseUtils;

import java.text.NumberFormat;
import java.util.Locale;

public final class NumberParser {
    /**
     * Shared by every instance and returned by getM_symbols; it supplies the separators for the
     * two-argument parse and the currency symbol and its position for both parse bodies.
     */
    private static final FormulaSymbols m_symbols = new FormulaSymbols();
    private static final NumberFormat m_format;
    
    /**
     * Assigned before the parenthesis and percent checks run, so a parse that throws late can
     * leave a new value here.
     */
    private double m_value = 0;
    /**
     * Only changed when a FormatStrMgr is passed, so a parse without one keeps the previous index.
     */
    private short  m_formatIndex = 0;
    /**
     * Set by setFormatIndex when the text was parenthesised, had a currency symbol or used
     * grouping.
     */
    private boolean m_bCurrencyFormat = true;
    
    static {
        m_format = NumberFormat.getNumberInstance(TFLocale.getSystemLocale());
    }

    
    /**
     * ex) 123.4, -123, -2.3%, (2.3), $2.4e-5, \100 123,123
     */
    public final void parse(char[] chars) throws NumberFormatException {
        // Parses without choosing a format, so m_formatIndex is left unchanged.
        parse(null, chars);
    }

    
    /**
     * The decimal point and grouping separator come from the shared FormulaSymbols.
     */
    public final void parse(FormatStrMgr formatStrMgr, char[] chars) throws NumberFormatException {
        try {
            // v never needs more room than the input, because each step writes at most one buffer
            // character per input character consumed.
            char[] v = new char[chars.length];
            char c;
            // -1 means no currency symbol has been seen; otherwise it holds the input index where
            // the symbol starts.
            int currSymbolIndex = -1;
            // e is the parenthesis state (0 none, 1 after '(', 2 after the closing ')'), m is the
            // write position in v, l is the buffer position where '%' appeared, iZeroCnt counts
            // exponent digits after leading zeros, and dotIndex is where the point would sit if no
            // digits had been dropped.
            int e, i, j, l, m, t, y, iZeroCnt, dotIndex;
            boolean isMinus, decimal, group, percentSymbol;
            // expIndex is the buffer position of the exponent letter or -1; intCount counts
            // significant mantissa digits, integer and fractional, after leading zeros.
            int expIndex, intCount;
            percentSymbol = decimal = group = false;
            i = iZeroCnt = dotIndex = t = m = y = 0;
            expIndex = l = -1;
            intCount = 0;
            isMinus = false;
            j = e = 0;

            while (j < chars.length) {
                // Full-width characters are folded to half-width first, so full-width digits and
                // symbols match the same branches.
                c = CodeUtils.toHalfWidthChar(chars[j]);

                if (ParseUtils.isNumberChar(c)) {
                    if (e == 2) throw new NumberFormatException();

                    if (expIndex >= 0) {
                        // Leading zeros in the exponent are not counted, so "1e0005" passes while
                        // "1e1234" reaches four counted digits and throws.
                        if (iZeroCnt != 0 || c != '0') iZeroCnt++;

                        if (iZeroCnt > 3) throw new NumberFormatException();
                        v[m++] = c;
                    } else {
                        // Mantissa digits past the fifteenth significant one are counted but not
                        // stored, and the conversion after the loop restores them as zeros; for
                        // "1234567890123456789" intCount ends at 19 while only 15 digits are
                        // written.
                        if (intCount != 0 || c != '0') intCount++;

                        if (intCount <= 15) v[m++] = c;
                    }
                    j++;
                    continue;
                }

                // '.'
                if (c == m_symbols.getDecimalSeperator()) {
                    if (decimal) throw new NumberFormatException();
                    decimal = true;
                    // Adding the number of dropped digits records where the point belongs in the
                    // full number; once 15 digits are held the point itself is not written.
                    dotIndex = m + Math.max(0, intCount - 15);
                    if(intCount < 15){
                        v[m++] = '.';
                    }
                    j++;
                    continue;
                }

                // ','
                if (c == m_symbols.getGroupingSeperator()) {
                    // A grouping separator needs a significant digit before it, and
                    // isValidGroupSeperateCondition also rejects a first digit of '0', so ",123"
                    // and "0,123" fail.
                    if (intCount == 0) throw new NumberFormatException();

                    group = true;
                    j++;

                    if (!isValidGroupSeperateCondition(chars, j)) throw new NumberFormatException();

                    // Exactly three digits must follow each separator, and they go straight into v
                    // without passing through intCount; running past the end of chars raises an
                    // index exception that the outer catch turns into NumberFormatException, so
                    // "1,23" fails.
                    t = 0;
                    while (t < 3) {
                        c = CodeUtils.toHalfWidthChar(chars[j]);
                        if (!ParseUtils.isNumberChar(c)) throw new NumberFormatException();
                        v[m++] = c;
                        j++;
                        t++;
                    }
                    continue;
                }

                // '$' and '\\' are accepted once, only before any digit and after at most a sign,
                // as confirmUnary checks; only the index is recorded and nothing is written to v.
                if (c == '$') {
                    confirmUnary(isMinus, currSymbolIndex, m);
                    currSymbolIndex = j++;
                } 
                else if (c == '\\') {
                	confirmUnary(isMinus, currSymbolIndex, m); 
                    currSymbolIndex = j++;
                } else if (isCurrencySymbol(chars, j) && m_symbols.isCurrencySymbolAtHeadPosition()) {
                    confirmUnary(isMinus, currSymbolIndex, m);
                    currSymbolIndex = j;

                    // a multi-char symbol must be followed by a space
                    if ((m_symbols.getCurrencySymbol().length() > 1)) {
                        // If the symbol ends the input this index is out of range, and the input
                        // fails through the outer catch.
                        if (CodeUtils.toHalfWidthChar(chars[j + m_symbols.getCurrencySymbol().length()]) != ' ') {
                            throw new NumberFormatException();
                        }
                        // The extra step skips the required space together with the symbol.
                        j++;
                    }
                    j += m_symbols.getCurrencySymbol().length();
                } else if (c == 'e' || c == 'E') {
                    // An exponent needs a significant mantissa digit before it and may appear only
                    // once; the raw input character, not its half-width form, is copied along with
                    // an immediately following sign.
                    if (intCount == 0 || expIndex >= 0) throw new NumberFormatException();

                    expIndex = m;
                    v[m++] = chars[j];
                    j++;
                    if (j != chars.length && (chars[j] == '+' || chars[j] == '-')) {
                        v[m++] = chars[j];
                        j++;
                    }
                } else if ((c == '+') || (c == '-')) {
                    // A sign is allowed only as the first buffer character and only once, so "+-1"
                    // and "1-" both throw.
                    if (isMinus || m != 0) throw new NumberFormatException();

                    isMinus = true;
                    v[m++] = c;
                    j++;
                } else if ((c == '(')) {
                    // '(' opens a negative written in parentheses and must come before any digit
                    // or sign.
                    if (m > 0 || isMinus || e != 0) throw new NumberFormatException();
                    e++;
                    j++;
                } else if ((c == ')')) {
                    y = ParseUtils.findNotSpaceCharIndex(chars, j + 1);
                    // <%>)
                    if (e == 1 && y == -1) {
                        e++;
                        j = chars.length;
                        // <(>123)<%>
                    } else if (chars[y] == '%') {
                        e++;
                        j++;
                    } else throw new NumberFormatException();
                } else if ((c == ' ')) {

                    // if first char is ' '
                    if (m == 0) {
                        j++;
                        j = ParseUtils.findNotSpaceCharIndex(chars, j);
                    }
                    // <123> <%> && <$123> <%> 
                    else if (m_symbols.isCurrencySymbolAtHeadPosition()) {
                        j++;
                        if (ParseUtils.findNotSpaceCharIndex(chars, j) != -1) {
                            throw new NumberFormatException();
                        }
                        j = chars.length;
                    }
                    // <123> <$> && <123 $>
                    else {
                        y = ParseUtils.findNotSpaceCharIndex(chars, j + 1);
                        if (y != -1) {
                            currSymbolIndex = j + 1;
                            if (currSymbolIndex != y || !isCurrencySymbol(chars, y)) {
                                throw new NumberFormatException();
                            }
                            j = currSymbolIndex + m_symbols.getCurrencySymbol().length();
                        } else {
                            j = chars.length;
                        }
                    }
                } else if ((c == '%')) {
                    // Only one '%' is allowed; l records how many buffer characters preceded it,
                    // and the position is checked after the loop.
                    if (l != -1) throw new NumberFormatException();

                    j++;
                    l = m;
                } else {
                    // Any other character, letters included, rejects the input.
                    throw new NumberFormatException();
                }
            }

            y = m - 1;
            // y now indexes the last buffer character; a trailing lowercase 'e', as in "12e", is
            // rejected here.
            if (y > 0 && v[y] == 'e') throw new NumberFormatException();

            if (expIndex >= 0) {
                // temp holds the exponent sign and digits copied out of v.
                char[] temp = new char[y - expIndex];
                System.arraycopy(v, expIndex + 1, temp, 0, temp.length);
                try{
                    double checkValue = Double.parseDouble(new String(temp)); 
                    if(checkValue > 308 || checkValue < -308){
                        throw new NumberFormatException();
                    }
                }
                catch (Exception e1) {
                    //exception 이 발생하면 overflow 나 underflow 가 아니므로 모두 pass!
                }
                // Example: "1234567890123456789e2" leaves fifteen digits then "e2" with expIndex
                // 15 and four dropped digits, so the mantissa becomes those digits, "0000", then
                // "e2", which is 1.23456789012345E20. With a point, the drop count is how far the
                // recorded point lies past the exponent position.
                m_value = withDroppedDigits(v, expIndex, m,
                        decimal ? Math.max(0, dotIndex - expIndex) : Math.max(0, intCount - 15));
            } else if (m < intCount) {
                StringBuilder buf = new StringBuilder();
                buf.append(v, 0, m);
                // Example: "1234567890123456789" writes 15 digits and counts 19, so four zeros are
                // appended and the value is 1234567890123450000.
                int zeroAppendCount = intCount - m;
                // If the point fell within the first fifteen digits the dropped digits were
                // fractional, and the added zeros only pad the fraction; otherwise dotIndex minus
                // the written count gives the integer zeros to restore, so "12345678901234567.8"
                // has dotIndex 17 and 15 written, giving 12345678901234500.
                if (decimal) {
                    if(dotIndex < 15){  // 10000000000000000.2 이면 10000000000000000이다(소수점 아래 무시)
                        zeroAppendCount++;
                     }
                     else{
                         int dotIndexDiff=  dotIndex - (y + 1);
                         for(i=0; i<dotIndexDiff; i++){
                             buf.append('0');
                         }
                         zeroAppendCount = 0;
                     }
                     if(zeroAppendCount>308){
                         throw new NumberFormatException();
                    }
                }
                if (zeroAppendCount > 0) {
                    for(i=0; i<zeroAppendCount; i++){
                        buf.append('0');
                    }
                }
                
                m_value = Double.valueOf(buf.toString()).doubleValue();
            } else {
                m_value = Double.valueOf(new String(v, 0, m)).doubleValue();
            }
            // Input too large for a double is rejected instead of being stored as infinity.
            if(Double.isInfinite(m_value) || Double.isNaN(m_value)){
            	throw new NumberFormatException();
            }
            // An unclosed '(' is rejected only here, after the value was already computed.
            if (e == 1) throw new NumberFormatException();
            if (e == 2) m_value = -m_value;
            percentSymbol = false;
            // 1.5E+2% 처럼 %표시문자 중간에 들어가면...
            if ((l == 0) || (l == 1 && (v[0] == '-' || v[0] == '+')) || l == m) percentSymbol = true;
            else if (l != -1) throw new NumberFormatException();
            // Format selection runs after the negation and before percent scaling, and its own
            // checks can still reject the input.
            if (formatStrMgr != null) setFormatIndex(formatStrMgr, chars, currSymbolIndex, e, percentSymbol, decimal, group, expIndex >= 0);

            // "50%" stores 0.5.
            if(percentSymbol) m_value /= 100; 
        } 
        catch (NumberFormatException e) {
            throw e;
        } 
        catch (Exception e) {
            throw new NumberFormatException();
        }
    }

    
    /**
     * The number in v[0..m), with the dropCount digits dropped at the 15-digit cap put back as
     * zeros before its exponent at expIndex.
     */
    private static double withDroppedDigits(char[] v, int expIndex, int m, int dropCount) {
        StringBuilder mantissa = new StringBuilder();
        mantissa.append(v, 0, expIndex);
        // The zeros go between the mantissa and the exponent, so the value keeps its magnitude.
        for (int i = 0; i < dropCount; i++) mantissa.append('0');
        mantissa.append(v, expIndex, m - expIndex);
        return Double.valueOf(mantissa.toString()).doubleValue();
    }

    /**
     * Returns true when the first digit in chars[0..value] exists and is not '0'. Note that value
     * is an index in chars.
     */
    private boolean isValidGroupSeperateCondition(char[] chars, int value) {
        int dataIndex = -1;

        if (value == 0) return false;
        for (int k = 0; k <= value; k++) {
            if (Character.isDigit(chars[k])) {
                dataIndex = k;
                break;
            }
        }

        if (dataIndex == -1 || chars[dataIndex] == '0') return false;

        return true;
    }

    //currency symbol 이 주어진 locale 의 currency symbol과 일치하는지 비교한다.
    private static boolean isCurrencySymbol(char[] pszBuf, int nOffset) {
        String currencySymbol = m_symbols.getCurrencySymbol();
        char c;
        for (int i = 0, isize = currencySymbol.length(); i < isize; nOffset++, i++) {
            c = pszBuf[nOffset];
            // '\' is read as the application locale's currency sign
            if ( c == '\\' )
            {
                Locale pszLocale = TFLocale.getApplicationLocale();
                if ( pszLocale.equals(Locale.KOREA) )     // 한국
                {
                    c = (char) 8361;
                }
                else if ( pszLocale.equals(Locale.JAPAN) )    // 일본
                {
                    c = (char) 165;
                }
                else if ( pszLocale.equals(Locale.TRADITIONAL_CHINESE) )   // 대만
                {
                    c = (char) 65509;
                }
            }
            if (nOffset >= pszBuf.length) return false;
            else if (c != currencySymbol.charAt(i)) return false;
        }

        return true;
    }
    
    /**
     * Chooses m_formatIndex by a fixed priority: exponent, then percent, currency, grouping and
     * plain. Each of these except currency maps to a fixed small index, while currency formats are
     * looked up by their format string through FormatStrMgr.findIndex. For example "$1,234.50" has
     * a point and '$', so the two-decimal dollar format is chosen although grouping was also
     * present.
     */
    private void setFormatIndex(FormatStrMgr formatStrMgr, char[] chars, int currSymbolIndex, int openCnt, boolean percentSymbol, boolean hasDot, boolean hasComma, boolean hasE)
            throws NumberFormatException {
        if (hasE) {
            m_formatIndex = 11;
        } else if (percentSymbol) {
            // Percent combined with any currency symbol is rejected.
            if (currSymbolIndex != -1) throw new NumberFormatException();

            if (hasDot) {
                m_formatIndex = 10;
            } else {
                m_formatIndex = 9;
            }
        } else if (currSymbolIndex != -1) {
        
            if (chars[currSymbolIndex] == '$') { // 달러 표시
                if (hasDot) {
                    m_formatIndex = formatStrMgr.findIndex("\\$#,##0.00_);[Red]\\(\\$#,##0.00\\)");
                } else {
                    m_formatIndex = formatStrMgr.findIndex("\\$#,##0_);[Red]\\(\\$#,##0\\)");
                }
            } else if (isCurrencySymbol(chars, currSymbolIndex)) {  // locale 기준 통화기호표시
                InternalFormats internFormats = new InternalFormats();
                if (hasDot) {
                    m_formatIndex = formatStrMgr.findIndex(internFormats.getCurrencyFormatWithDecimalPoint());
                } else {
                    m_formatIndex = formatStrMgr.findIndex(internFormats.getCurrencyFormatWithoutDecimalPoint());
                }
            } else if(chars[currSymbolIndex] == '\\') { // '\' 표시
            	if (hasDot) {
                    m_formatIndex = formatStrMgr.findIndex("\\\\#,##0.00_);[Red]\\(\\\\#,##0.00\\)");
                } else {
                    m_formatIndex = formatStrMgr.findIndex("\\\\#,##0_);[Red]\\(\\\\#,##0\\)");
                }
            }
            else {    // 위의 형식과 맞지가 않는다. 에러라 판단
                throw new NumberFormatException();
            } 
        } else if (hasComma) {
            if (hasDot) {
                m_formatIndex = 4;
            } else {
                m_formatIndex = 3;
            }
        } else {
            m_formatIndex = 0;
        }

        // openCnt 2 means the value was written in parentheses.
        if (openCnt == 2 || currSymbolIndex != -1 || hasComma) {
            m_bCurrencyFormat = true;
        } else {
            m_bCurrencyFormat = false;
        }
    }

  /**
   * @return double을 반환한다.
   */
  public final double getNumber() {
    return m_value;
  }

  /**
   * @return format index를 반환한다.
   */
  public final short getFormat() {
    return m_formatIndex;
  }

  /**
   * Throws if a currency symbol was already seen or if the buffer holds anything besides an
   * optional sign; y is the buffer count, reduced by one when a sign was written. For "-$5" the
   * count is 1 with a sign and passes; for "5$" it is 1 without one and throws.
   */
  private static void confirmUnary(boolean isMinus, int currSymbolIndex, int y)
          throws NumberFormatException
  {
      if ((currSymbolIndex != -1) || ((isMinus) ? (y - 1) : y) != 0)
      {
          throw new NumberFormatException();
      }
      return;
  }
  
  /**
   * Returns the single static FormulaSymbols used by every parser.
   */
  public static FormulaSymbols getM_symbols() {
      return m_symbols;
  }
  
  /**
   * Same scan and conversion as the two-argument parse, except that the decimal point and grouping
   * separator come from the caller; the currency symbol and its position still come from the
   * shared FormulaSymbols, and the bodies are duplicated, so a change to one usually needs the
   * same change in the other.
   */
  public final void parse(FormatStrMgr formatStrMgr, char[] chars,
          char decimalPointChar, char groupingPointChar)
                  throws NumberFormatException 
  {
      try
      {
          char[] v = new char[chars.length];

          char c;
          int currSymbolIndex = -1;
          int e, i, j, l, m, t, y, iZeroCnt, dotIndex;
          boolean isMinus, decimal, group, percentSymbol;
          int expIndex, intCount;

          percentSymbol = decimal = group = false;
          i = iZeroCnt = dotIndex = t = m = y = 0;
          expIndex = l = -1;
          intCount = 0;
          isMinus = false;

          j = e = 0;

          while (j < chars.length)
          {
              c = CodeUtils.toHalfWidthChar(chars[j]);

              if (ParseUtils.isNumberChar(c))
              {
                  if (e == 2){
                      throw new NumberFormatException();
                  }

                  if (expIndex >= 0)
                  {
                      if (iZeroCnt != 0 || c != '0') { iZeroCnt++; }

                      if (iZeroCnt > 3){
                          throw new NumberFormatException();
                      }
                      v[m++] = c;
                  }

                  else
                  {
                      if (intCount != 0 || c != '0') { intCount++; }

                      if (intCount <= 15){
                          v[m++] = c;
                      }
                  }
                  j++;
                  continue;
              }

              // '.'
              else if (c == decimalPointChar)
              {
                  if (decimal) { throw new NumberFormatException(); }
                  decimal = true;
                  dotIndex = m + Math.max(0, intCount - 15);
                  if(intCount < 15){
                    v[m++] = '.';
                  }
                  j++;
                  continue;
              }

              // ','
              else if(c == groupingPointChar)
              {
                  if (intCount == 0) { throw new NumberFormatException(); }
                  group = true;
                  j++;

                  if(!isValidGroupSeperateCondition(chars, j)){
                          throw new NumberFormatException();
                  }

                  t = 0;
                  while (t < 3)
                  {
                      c = CodeUtils.toHalfWidthChar(chars[j]);
                      if (!ParseUtils.isNumberChar(c))
                      {
                          throw new NumberFormatException();
                      }
                      v[m++] = c;
                      j++;
                      t++;
                  }

                  continue;
              }
              else if (c == '$')
              {
                  confirmUnary(isMinus, currSymbolIndex, m);
                  currSymbolIndex = j++;
              }
              else if(c == '\\')
              {
                  confirmUnary(isMinus, currSymbolIndex, m); 
                  currSymbolIndex = j++;
              }

              else if (isCurrencySymbol(chars, j) && m_symbols.isCurrencySymbolAtHeadPosition())
              {
        		  confirmUnary(isMinus, currSymbolIndex, m);
                  currSymbolIndex = j;
                  // a multi-char symbol must be followed by a space
                  if((m_symbols.getCurrencySymbol().length() > 1) ) {
                      if(CodeUtils.toHalfWidthChar(chars[j + m_symbols.getCurrencySymbol().length()]) != ' ') { 
                          throw new NumberFormatException(); 
                      }
                      j++;
                  }
                  j += m_symbols.getCurrencySymbol().length();
              }

              else if (c == 'e' || c == 'E')
              {
                  if (intCount == 0 || expIndex >= 0) { throw new NumberFormatException(); }
                  expIndex = m;
                  v[m++] = chars[j];
                  j++;
                  if(j!=chars.length){
                      if (chars[j] == '+' || chars[j] == '-')
                      {
                          v[m++] = chars[j];
                          j++;
                      }
                  }
              }

              else if ((c == '+') || (c == '-'))
              {
                  if (isMinus || m != 0) { throw new NumberFormatException(); }

                  isMinus = true;
                  v[m++] = c;
                  j++;
              }
              else if ((c == '('))
              {
                  if (m > 0 || isMinus || e != 0) { throw new NumberFormatException(); }
                  e++;
                  j++;
              }
              else if ((c == ')'))
              {
                  y = ParseUtils.findNotSpaceCharIndex(chars, j + 1);

                  //<%>)
                  if (e == 1 && y == -1) {
                      e++;
                      j = chars.length;
                  }
                  //<(>123)<%>
                  else if (chars[y] == '%') {
                      e++;
                      j++;
                  }
                  else
                  {
                      throw new NumberFormatException();
                  }

              }
              else if ((c == ' '))
              {

                  // if first char is ' '
                  if (m == 0)
                  {
                      j++;
                      j = ParseUtils.findNotSpaceCharIndex(chars, j);
                  }
                  // <123> <%> && <$123> <%> 
                  else if (m_symbols.isCurrencySymbolAtHeadPosition())
                  {
                      j++;
                      if (ParseUtils.findNotSpaceCharIndex(chars, j) != -1)
                      {
                          throw new NumberFormatException();
                      }
                      j = chars.length;
                  }

                  // <123> <$> && <123 $>
                  else
                  {
                      y = ParseUtils.findNotSpaceCharIndex(chars, j + 1);
                      if (y != -1) {
                          currSymbolIndex = j + 1;
                          if (currSymbolIndex != y || !isCurrencySymbol(chars, y)) {
                              throw new NumberFormatException();
                          }
                          j = currSymbolIndex + m_symbols.getCurrencySymbol().length();
                      }
                      else
                      {
                          j = chars.length;
                      }
                  }
              }

              else if ((c == '%'))
              {
                  if (l != -1) { throw new NumberFormatException(); }
                  j++;
                  l = m;
              }

              else
              {
                  throw new NumberFormatException();
              }
          }

          y = m - 1;
          if (y > 0 && v[y] == 'e') { throw new NumberFormatException(); }

          if (expIndex >= 0)
          {
              char[] temp = new char[y - expIndex];
              System.arraycopy(v, expIndex + 1, temp, 0, temp.length);
              try{
                  double checkValue = Double.parseDouble(new String(temp)); 
                  if(checkValue > 308 || checkValue < -308){
                      throw new NumberFormatException();
                  }
              }
              catch (Exception e1) {
                  //exception 이 발생하면 overflow 나 underflow 가 아니므로 모두 pass!
              }
              m_value = withDroppedDigits(v, expIndex, m,
                      decimal ? Math.max(0, dotIndex - expIndex) : Math.max(0, intCount - 15));
          }
          else if (m < intCount)
          {
                      StringBuilder buf = new StringBuilder();
                      buf.append(v, 0, m);
                      int zeroAppendCount = intCount - m;
                      if (decimal) {
                          if(dotIndex < 15){  // 10000000000000000.2 이면 10000000000000000이다(소수점 아래 무시)
                              zeroAppendCount++;
                          }
                          else{
                              int dotIndexDiff=  dotIndex - (y + 1);
                              for(i=0; i<dotIndexDiff; i++){
                                  buf.append('0');
                              }
                              zeroAppendCount = 0;
                          }
                          if(zeroAppendCount>308){
                              throw new NumberFormatException();
                          }
                          
                      }
                      if (zeroAppendCount > 0) {
                          for(i=0; i<zeroAppendCount; i++){
                              buf.append('0');
                          }
                      }
                      m_value = Double.valueOf(buf.toString()).doubleValue();
          }

          else
          {
              m_value = Double.valueOf(new String(v, 0, m)).doubleValue();
          }
          
          if(Double.isInfinite(m_value) || Double.isNaN(m_value) ) {
              throw new NumberFormatException();
          }

          if (e == 1) { throw new NumberFormatException(); }
          if (e == 2) { m_value = -m_value; }


          percentSymbol = false;
          if ((l == 0) || (l == 1 && (v[0] == '-' || v[0] == '+')) || (l == m)){
              percentSymbol = true;
          }
          else if (l != -1){
              throw new NumberFormatException();
          }
          if (formatStrMgr != null){
              setFormatIndex(formatStrMgr, chars, currSymbolIndex, e, percentSymbol, decimal, group, expIndex >= 0);
          }

          if(percentSymbol) m_value /= 100; 
      }
      catch(NumberFormatException e)
      {
          throw e;
      }
      catch(Exception e)
      {
          throw new NumberFormatException();
      }
      return;
  }
    
}

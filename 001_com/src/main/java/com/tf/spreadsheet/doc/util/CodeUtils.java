package com.tf.spreadsheet.doc.util;

/**
 * This class includes various utility methods used
 *
 */
public final class CodeUtils
{    
    // Constants
    
    private static final char[] _hexcodes = "0123456789ABCDEF".toCharArray();

    /**
     * Nibble shift amounts from the top of a long down to bit 0; toHex uses only the last four.
     */
    private static final int[] _shifts = { 60, 56, 52, 48, 44, 40, 36, 32, 28, 24,
                                           20, 16, 12,  8,  4,  0
                                        };
    //----------------------------------------------------------------------
    // Class methods
    //----------------------------------------------------------------------
    //----------------------------------------------------------------------
    /** String を半角の char のarrayに替えたものを取得します。
     * @param s 変換する String。
    */
    public static final char[] toCharArray(String s)
    {
        char[] c = s.toCharArray();
        int length = c.length;
        
        for(int i = 0; i < length; i++)
        {
            c[i] = toHalfWidthChar(c[i]);
        }
        
        return c;
    }
    
    //----------------------------------------------------------------------
    /** 全角の char を半角に変換したものを取得します。
     * @param char c 変換する char。
    */
    public static final char toHalfWidthChar(char c)
	{
		// Maps the whole U+FF00 to U+FFFF block down by 0xFF00 - 0x20, e.g. U+FF21 becomes 'A';
		// characters outside it pass through.
		return ((c >= '\uff00' && c <= '\uffff')? (char) (c - '\uff00' + '\u0020') : c);
	}
    //----------------------------------------------------------------------
	/** 指定された String と一致するならば true を、一致していないか発生したエラーにより
	 *  一致しているかどうかがわからないならば、false を返します。
	 * @param patternArr 検索対象である char の配列。
	 * @param offset 検索対象配列のチェックを開始する offset。
	 * @param pattern 検索に使われる String。
	*/
	public static final boolean isEqual(char[] patternArr, int offset, String pattern)
	{
		// A labeled block lets both a mismatch and an exception fall through to the single false
		// result.
		and:
		{
			final int patternLength = pattern.length();
			try
			{
				// Both sides are widened to half-width, so full-width and ASCII forms compare
				// equal.
				for(int i = 0; i < patternLength; i++)
				{
					// 検索対象配列と検索Stringを半角にして、一致しないなら false
				    if(toHalfWidthChar(patternArr[i + offset]) != toHalfWidthChar(pattern.charAt(i)))
				    {
						break and;
					}
				}
				return true;
			}
			catch(Exception e)
			{
			    // Arrayを超えたなどのExceptionは読み込みに失敗したことを意味し、
			    // どこまで読んでも目的の文字を発見できなかったことになる
				break and;
			}
		}
		return false;
	}
	//----------------------------------------------------------------------
	/**
     * 指定された String と一致するならば true を、一致していないか発生したエラーにより
     * 一致しているかどうかがわからないならば、false を返します。
     * 文字列の大文字小文字は区別しない
     * @param patternArr 検索対象である char の配列。
     * @param offset     検索対象配列のチェックを開始する offset。
     * @param pattern    検索に使われる String。
     */
	public static final boolean isEqualIgnoreCase(char[] patternArr, int offset, String pattern)
    {		
		// An offset past the end fails at once; a pattern running past the end is caught below and
		// also gives false.
		if(offset < patternArr.length)//チェック対象がpattern(char[])を超えていなければ
		{
			for(int i = 0, patternLength = pattern.length(); i < patternLength; i++)
			{
				try
				{
					//大文字と小文字を区別しない
					char ch1 = Character.toUpperCase(toHalfWidthChar(patternArr[i + offset]));
					char ch2 = Character.toUpperCase(toHalfWidthChar(pattern.charAt(i)));
				
					// 検索対象配列と検索Stringを半角にして、一致しないならfalse
					if(ch1 != ch2)
					{
					    return false;
					}
				}
				catch(Exception e)
				{
				    // Arrayを超えたなどのExceptionは読み込みに失敗したことを意味し、
                    // どこまで読んでも目的の文字を発見できなかったことになる	
					return false;
				}
			}
			return true;
		}
		return false;
    }
	//----------------------------------------------------------------------
    /**
     * 指定された String(半角文字1文字扱い)と一致するならば true を、一致していないか発生したエラーにより
     * 一致しているかどうかがわからないならば、false を返します。
     * @param ch1        半角文字とする文字1
     * @param ch2        半角文字とする文字2
     */
	public static final boolean isEquivalantChar(char ch1, char ch2)
	{
		// Only ch1 is converted; ch2 must already be half-width.
		return toHalfWidthChar(ch1) == ch2;
	}
	//----------------------------------------------------------------------
	/**
     * 指定された String(半角文字1文字扱い)と一致するならば true を、一致していないか発生したエラーにより
     * 一致しているかどうかがわからないならば、false を返します。
     * 文字列の大文字小文字は区別しない
     * @param ch1        半角文字とする文字1
     * @param ch2        半角文字とする文字2
     */
	public static final boolean isEquivalantCharIgnoreCase(char ch1, char ch2)
	{
		ch1 = toHalfWidthChar(ch1);
		// Only ASCII a-z is upper-cased, and ch2 is compared unchanged, so it must already be
		// upper case.
		ch1 = (ch1 >= 'a' && ch1 <= 'z' ? (char) (ch1 - 'a' + 'A') : ch1);
		return ch1 == ch2;
	}
	//----------------------------------------------------------------------
    /** patternArrから、patternに一致する時、現在のindexを返し、一致しなければ-1を返す。
     * @param patternArr 検索対象である char の配列。
     * @param offset offet为字符起始的位置的数;
     * @param pattern 検索に使われる char。
    */
    public static final int findCharIndex(char[] patternArr, int offset, char pattern)
    {
    	// This searches for the pattern character.
    	for(int length = patternArr.length; offset < length; offset++)
    	{
    		if(isEquivalantChar(patternArr[offset], pattern))
    		{
    			return offset;
    		}
    	}
    	return -1;
    }
    //----------------------------------------------------------------------
    /**
     * patternArrから、patternに一致しない最初の文字のindexを返し、なければ配列の長さを返します。
     * @param patternArr 検索対象である char の配列。
     * @param offset offet为字符起始的位置的数;
     * @param pattern 検索に使われる char。
     */
    public static final int findNotMatchCharIndex(char[] patternArr, int offset, char pattern)
    {
    	for(int length = patternArr.length; offset < length; offset++)
    	{
    		// This skips characters equal to the pattern character.
    		if(!isEquivalantChar(patternArr[offset], pattern))
    		{
    			return offset;
    		}
    	}
    	return patternArr.length;
    }
    //----------------------------------------------------------------------
    /**
     * char の配列を int に変換します。
     *
     * @param figurePt 数値変換する char の配列
     * @param offset offet为字符起始的位置的数;
     * @param iLoop figurePt の length 以下の変換する数
     */
    public static final int parseInt(char[] figurePt, int offset, int iLoop)
    {
        // Reads iLoop characters from offset; too few throws ArrayIndexOutOfBoundsException, and
        // non-digits make Integer.parseInt throw NumberFormatException.
        char[] buffer = new char[iLoop];
        for(int i = 0; i < iLoop; i++)
        {
            buffer[i] = toHalfWidthChar(figurePt[i + offset]);
        }

        return Integer.parseInt(new String(buffer));
    }
    //----------------------------------------------------------------------
    /**
     * chに指定したchar型の文字が数値ならtrueを返します。
     * @param chBkk 数値判定する char の文字。
     */
    public static final boolean isNumberChar(char chBkk)
    {
    	chBkk = toHalfWidthChar(chBkk);
        return ((chBkk) >= '0' && (chBkk) <= '9');
    }
    
    
    //----------------------------------------------------------------------
    /**
     * chに指定したchar型の文字がアルファベットならtrueを返します。
     * @param chBkk アルファベット判定する char の文字。
     */
    public static final boolean isAlphabetChar(char chBkk)
    {
    	chBkk = toHalfWidthChar(chBkk);
    	return ((chBkk) >= 'a' && (chBkk) <= 'z' || (chBkk) >= 'A' && (chBkk) <= 'Z');
    }

    
    //----------------------------------------------------------------------
    /**
     * 数値以外の文字が見つかった時、そのindexを返します。見つからなければ配列の長さを返します。
     * /param figurePt 検索対象である char の配列
     * /param offset 検索の開始位置
     */
    public static final int findNotNumberCharIndex(char[] figurePt, int offset)
    {
    	for(int length = figurePt.length; offset < length; offset++)
    	{
    		char chBkk = toHalfWidthChar(figurePt[offset]);
    		if((chBkk) < '0' || (chBkk) > '9')
    		{
    			return offset;
    		}
    	}
    	return figurePt.length;
    }
    //----------------------------------------------------------------------------
    /**
     * 数字以外のインデックスを逆方向で調べる
     * @param figurePt figurePt 検索対象である char の配列
     * @param offset 数値変換する char の配列の検索開始位置
    */
    public static final int findNotNumberCharIndexReverseDir(char[] figurePt, int offset)
    {
    	// Scans from offset down to 0; returns -1 when every character there is a digit.
    	while(offset >= 0)
    	{
    		char chBkk = toHalfWidthChar(figurePt[offset]);
    		if(((chBkk) < '0' || (chBkk) > '9'))
    		{
    			return offset;
    		}
    		
    		offset--;
    	}
    	return -1;
    }
    
//	--------------------------------------------------------
	/**
     * 値を 16 進数値に変換します。
     * 
     * @param lpIn				値
     * @param iHexSize			値のサイズ
     * @return 変換された文字列。
     */
	public static String toHex(long lpIn, int iHexSize) {
        char[] hex = new char[4];
        
		// Emits the low 16 bits as four upper-case hex digits plus "h", e.g. 0x1A2B gives "1A2Bh";
		// iHexSize is not used.
		for (int i = 0; i != 4; i++) {
			long val = (lpIn >>  _shifts[i + 12]) & 0xF;
			hex[i] = _hexcodes[(int) val];
		}
		
		return new StringBuffer(4).append(hex).append("h").toString();
	}
	
	
    /**
     * 値のオプション設定。
     * @param nOption   設定オプション
     * @param nMask		マスクオプション
     * @param ok		ok 設定フラグ
     * @return 設定orする値
     */
    public static int setOption(int nOption, int nMask, boolean ok) {
        // The 0xFFFFFFFF mask leaves an int unchanged.
        return ok? ((nOption | nMask) & 0xFFFFFFFF):
        	((nOption & ~nMask) & 0xFFFFFFFF);
    }
    
    /**
     * オプションが指定されている場合(true)、そうでない場合(false)を返す
     * @param nOption  判定単位値
     * @param nMask    判定基準のマスク値
     * @return オプション設定情報。
     */
    public static boolean isOption(int nOption, int nMask) {
        // True only when every bit of nMask is set; a zero mask always matches.
        return (nOption & nMask) == nMask;
    }
    
    /**
     * 値のオプション設定（短整形版）を行う。
     * @param nOption   設定オプション
     * @param nMask		マスクオプション
     * @param ok		ok 設定フラグ
     * @return 設定orする値
     */
    public static short setOption(short nOption, short nMask, boolean ok) {
        // Shorts are widened to int, so the result is cut back to 16 bits and cast.
        return ok? (short) ((nOption | nMask) & 0xFFFF):
        	(short) ((nOption & ~nMask) & 0xFFFF);
    }
    
    /**
     * オプションが指定されている場合(true)、そうでない場合(false)を返す（短整形版）
     * @param nOption  判定単位値
     * @param nMask    判定基準のマスク値
     * @return オプション設定情報。
     */
    public static boolean isOption(short nOption, short nMask) {
        return (nOption & nMask) == nMask;
    }
}

/*
 * Turns Word list definitions into the visible label of a list item and tracks running numbers
 * across items. getFormatString walks a level's text, copying ordinary characters and replacing
 * each '%' plus digit with the referenced level's number. getListNumberString formats that number
 * through the alphabet, Roman, English-word, ordinal and Korean helpers fed by the static tables.
 * ListPrSet keeps one numbering state per key, and getFinalNum advances it as items arrive,
 * returning level numbers a caller can pass to getFormatString.
 */
package com.tf.write.filter.xmlmodel;

import com.tf.write.filter.xmlmodel.w.W_listDef;
import com.tf.write.filter.xmlmodel.w.W_listPr;
import com.tf.write.filter.xmlmodel.w.W_lvl;

import java.util.Locale;
import java.util.Vector;

public final class ListManager {
 
    /**
     * Roman patterns for one decimal digit, written with i, v and x as placeholders. getRomanDigit
     * swaps these for the ones, fives and tens letters of the place being written.
     */
    private final static String[]       ROMAN_STRS = { "", "i", "ii", "iii", "iv", "v", "vi", "vii", "viii", "ix" };
    /**
     * Tens words indexed by the tens digit. Entries 0 and 1 are empty because 10 to 19 come from
     * the teen tables.
     */
    private final static String[] NUM_STRS = { "", "", "twenty", "thirty", "forty", "fifty", "sixty", "seventy",
                                              "eighty", "ninety" };
    private final static String[]  CARDINAL_NUM_STRS = { "", "one", "two", "three", "four", "five", "six", "seven", "eight", "nine" };
    private final static String[]  CARDINAL_NUM_STRS2 = { "ten", "eleven", "twelve", "thirteen", "fourteen", "fifteen",
                                                   "sixteen", "seventeen", "eighteen", "nineteen" };
    private final static String[] ORDINAL_NUM_STRS = { "", "first", "second", "third", "fourth", "fifth", "sixth", "seventh", "eighth", "nineth" };
    private final static String[] ORDINAL_NUM_STRS2 = { "tenth", "eleventh", "twelfth", "thirteenth", "fourteenth", "fifteenth", "sixteenth", "seventeenth", "eighteenth", "nineteenth" };
    /**
     * KOR_STRS and KOR_STRS2 each hold 14 entries. Formats 24 and 25 index them with (number - 1)
     * % 14, so 15 wraps back to the first entry.
     */
    public final static String[]  KOR_STRS = { "가", "나", "다", "라", "마", "바", "사", "아", "자", "차", "카", "타", "파", "하" };
    public final static String[]  KOR_STRS2 = { "ㄱ", "ㄴ", "ㄷ", "ㄹ", "ㅁ", "ㅂ", "ㅅ", "ㅇ", "ㅈ", "ㅊ", "ㅋ", "ㅌ", "ㅍ", "ㅎ" };
    public final static String[]  KOR_CARDINAL_NUM_STRS = { "영", "일", "이", "삼", "사", "오", "육", "칠", "팔", "구" };
    /**
     * Index 0 is empty, so a units digit of 0 adds nothing after the tens word.
     */
    private final static String[]  KOR_ORDINAL_NUM_STRS = { "", "하나", "둘", "셋", "넷", "다섯", "여섯", "일곱", "여덟", "아홉" };
    private final static String[] KOR_NUM_STRS = { "", "열", "스물", "서른", "마흔", "쉰", "예순", "일흔", "여든", "아흔" };

    /**
     * Returns the format string of the corresponding list definition and list level.
     *
     * @param listDef List definition
     * @param nLevel List level
     *
     * @return Format string
     */
    public static String getFormatString(W_listDef listDef, int nLevel, int[] numbers) {
        if (listDef == null) {
            return "";
        }

        W_lvl objLvl = listDef.getLVL(nLevel);
        if (objLvl == null) {
            return "";
        }

        if (objLvl.isBullet()) {
            String strBullet = objLvl.get_lvlText();
            if (strBullet == null || strBullet.length() == 0) {
                return "";
            }
            char chBullet = strBullet.charAt(0);
            // Characters from U+F000 to U+F0FF are reduced to their low byte, e.g. U+F0B7 becomes
            // U+00B7. Any other bullet character is returned as is.
            final boolean isSymbolBullet = (chBullet & 0xff00) == 0xf000;
            return isSymbolBullet ? String.valueOf((char) (chBullet & 0xff)) : String.valueOf(chBullet);
        }

        String strFormat = objLvl.get_lvlText();

        if (strFormat == null || strFormat.length() == 0) {
            return "";
        }

        char[] chArrFormat = strFormat.toCharArray();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < chArrFormat.length; i++) {
            // A '%' followed by digit d is replaced by the number of level d - 1. For example,
            // "%1.%2." with current numbers 3 and 2 and decimal formats gives "3.2.". A '%' in the
            // last position is copied literally.
            if (chArrFormat[i] == '%') {
                if (i != chArrFormat.length - 1) {
                    int nNumLevel = Integer.parseInt(String.valueOf(chArrFormat[++i])) - 1;
                    // If the referenced level is missing, the placeholder is dropped.
                    W_lvl tmpLVL = listDef.getLVL(nNumLevel);

                    int nFormatChar = 0;
                    int nStart = 0;
                    if (tmpLVL != null) {
                        if (tmpLVL.get_nfc() != null) {
                            nFormatChar = tmpLVL.get_nfc().intValue();
                        }
                        if (tmpLVL.get_start() != null) {
                            nStart = tmpLVL.get_start().intValue();
                        }
                        // numbers가 주어지면 level의 시작번호 대신 현재 번호를 사용한다.
                        nStart = numbers != null ? numbers[nNumLevel] > 0 ? numbers[nNumLevel] : 1 : nStart;

                        // With a numbers array, the current count for the level is used, and any
                        // value of 0 or less becomes 1. Without one, the level's start value is
                        // used, or 0 if it is unset.
                        String tmpStrNumber = getListNumberString(nFormatChar, nStart);
                        sb.append(tmpStrNumber);
                    }
                } else {
                    sb.append(chArrFormat[i]);
                }
            } else {
                sb.append(chArrFormat[i]);
            }
        }

        return sb.toString();
    }

    /**
     * Returns number form.
     *
     * @param nFormat Format character.
     * @param number List number.
     *
     * @return Number form.
     */
    private static String getListNumberString(int nFormat, int number) {
        // Formats 0 and 22 are handled before the check for non-positive numbers, so they can
        // print 0. Every other format, known or not, returns null for such numbers, while unknown
        // formats otherwise fall back to decimal. Format 22 pads single digits: 5 gives "05".
        String ret = null;

        // decimal
        if (nFormat == 0) {
            ret = String.valueOf(number);
        // decimal with leading zero
        } else if (nFormat == 22) {
            ret = (number < 10 ? "0" : "") + String.valueOf(number);
        } else if (number <= 0) {
            ret = null;
        // upper alphabet
        } else if (nFormat == 3) {
            ret = getAlphabetString(number).toUpperCase();
        // lower alphabet
        } else if (nFormat == 4) {
            ret = getAlphabetString(number);
        // upper roman
        } else if (nFormat == 1) {
            ret = getRomanString(number).toUpperCase(Locale.US);
        // lower roman
        } else if (nFormat == 2) {
            ret = getRomanString(number);
        // cardinal text
        } else if (nFormat == 6) {
            ret = getNumberString(CARDINAL_NUM_STRS, CARDINAL_NUM_STRS2, number);            
        // ordinal text
        } else if (nFormat == 7) {
            ret = getNumberString(ORDINAL_NUM_STRS, ORDINAL_NUM_STRS2, number);            
            // Round tens end in a tens word rather than an ordinal: 20 gives "Twenty", which is
            // rewritten to "Twentieth".
            if (ret.endsWith("ty")) {
                ret = ret.substring(0, ret.length() - 1) + "ieth";
            }
        // ordinal
        } else if (nFormat == 5) {
            // The tens digit is tested first so 11 to 13 take "th": 112 gives "112th", while 22
            // gives "22nd".
            if (number % 100 / 10 == 1) {
                ret = String.valueOf(number) + "th";
            } else if (number % 10 == 1) {
                ret = String.valueOf(number) + "st";
            } else if (number % 10 == 2) {
                ret = String.valueOf(number) + "nd";
            } else if (number % 10 == 3) {
                ret = String.valueOf(number) + "rd";
            } else {
                ret = String.valueOf(number) + "th";
            }
         // 'ga na da la'
        } else if (nFormat == 24) {
            ret = String.valueOf(KOR_STRS[(number - 1) % 14]);
        // 'ㄱ ㄴ ㄷ ㄹ'
        } else if (nFormat == 25) {
            ret = String.valueOf(KOR_STRS2[(number - 1) % 14]);
        // 'il i sam sa'
        } else if (nFormat == 41 || nFormat == 42) {
            StringBuffer sb = new StringBuffer();
            // Writes up to four digits from thousands down, skipping leading zeros but writing
            // inner zeros once a digit has been written: 205 gives "이영오".
            int tmpIntNumber = 1000;
            for (int i = 0; i < 4; i++) {
                if (number >= tmpIntNumber || (sb.length() != 0 && number / tmpIntNumber == 0)) {
                    sb.append(KOR_CARDINAL_NUM_STRS[number / tmpIntNumber]);
                    number -= (number / tmpIntNumber) * tmpIntNumber;
                }
                tmpIntNumber /= 10;
            }
            ret = sb.toString();
        } else if (nFormat == 43) {
            // 천/백 단위와 '열, 스물', '하나, 둘' 등의 고유어 수사
            StringBuffer sb = new StringBuffer();
            // Thousands and hundreds take 천 and 백 markers, then native tens and units words
            // follow: 23 gives "스물셋", and 1200 gives "일천 이백" once the trailing space is trimmed.
            if (number >= 1000) {
                sb.append(KOR_CARDINAL_NUM_STRS[number / 1000]);
                sb.append("천 ");
                number -= (number / 1000) * 1000;
            }
            if (number >= 100) {
                sb.append(KOR_CARDINAL_NUM_STRS[number / 100]);
                sb.append("백 ");
                number -= (number / 100) * 100;
            }
            if (number >= 10) {
                sb.append(KOR_NUM_STRS[number / 10]);
                number -= (number / 10) * 10;
            }
            sb.append(KOR_ORDINAL_NUM_STRS[number]);
            ret = sb.toString().trim();
        } else {
            ret = String.valueOf(number);
        }
        return ret;
    }

    private static String getAlphabetString(int number) {
        StringBuffer sb = new StringBuffer();

        // n counts completed and started passes through the alphabet, and c is the letter at
        // (number - 1) mod 26: 26 gives "z" and 27 gives "aa".
        int n = number / 26 + (number % 26 == 0 ? 0 : 1);
        char c = (char) (((number - 1) % 26) + 'a');

        for (int i = 0; i < n; i++) {
            sb.append(c);
        }

        return sb.toString();
    }

    private static String getRomanString(int number) {
        StringBuffer sb = new StringBuffer();

        // Thousands become repeated 'm', and each lower place uses the pattern table: 14 gives
        // "xiv" and 1994 gives "mcmxciv".
        for (int i = 0; i < (number / 1000); i++) {
            sb.append('m');
        }

        getRomanDigit((number / 100) % 10, 'c', 'd', 'm', sb);
        getRomanDigit((number / 10) % 10, 'x', 'l', 'c', sb);
        getRomanDigit(number % 10, 'i', 'v', 'x', sb);

        return sb.toString();
    }

    /**
     * @param n
     * @param one
     * @param five
     * @param ten
     * @param sb
     */
    private static void getRomanDigit(int n, char one, char five, char ten, StringBuffer sb) {
        String s = ROMAN_STRS[n];
        int length = s.length();

        for (int i = 0; i < length; i++) {
            char c = s.charAt(i);

            switch (c) {
                case 'i':

                    sb.append(one);

                    break;

                case 'v':

                    sb.append(five);

                    break;

                case 'x':

                    sb.append(ten);

                    break;
            }
        }
    }
    
    /**
     * Builds English words from thousands down, using numbers1 for units and numbers2 for 10 to
     * 19, and joins tens and units with a hyphen. For example, 34 gives "Thirty-four", and 40
     * gives "Forty" once the trailing hyphen is removed.
     */
    private final static String getNumberString(String[] numbers1, String[] numbers2, int number) {
        StringBuffer sb = new StringBuffer();
        if (number >= 1000) {
            sb.append(numbers1[number / 1000]);
            sb.append(" thousand ");
            number -= ((number / 1000) * 1000);
        }
        if (number >= 100) {
            sb.append(numbers1[number / 100]);
            sb.append(" hundred ");
            number -= ((number / 100) * 100);
        }

        if (number >= 10) {
            // Teens return from here, skipping the trimming and capitalising below: 15 gives
            // "fifteen".
            if (number / 10 == 1) {
                // "eleven",  "twelve", ... 
                return sb.append(numbers2[number -10]).toString(); 
            } else {
                final String delim = "-";
                sb.append(NUM_STRS[number / 10] + delim);
                number -= ((number / 10) * 10);
            }
        }
        sb.append(numbers1[number]);        
        
        // '-'가 끝에 붙지 않도록 하기 위한 코드
        String result = sb.toString().trim();
        if(result.endsWith("-")){
            result = result.substring(0, result.length() -1);
        }
        
        // 맨 앞자리는 항상 대문자로 한다
        return result == null ? null :
               result.length() < 2 ? result.toUpperCase() :
               result.substring(0, 1).toUpperCase() + result.substring(1);
    }
    
    /**
     * This class contains the list information which is for numbering list.
     */
    public final static class ListPrSet {

        /**
         * One ListInfo per distinct key, appended in first-seen order.
         */
        public Vector       _vec                = null;
        /**
         * When set, the next matching getFinalNum call clears it and returns the stored numbers
         * unchanged.
         */
        public boolean isRestartNumbering = false;

        /**
         * Constructor
         */
        public ListPrSet() {
            _vec = new Vector();
        }

        /**
         * @param listPr
         * @param key
         *
         * @return The item list.
         */
        public final int[] getFinalNum(W_listPr listPr, String key) {
            // Searching from the newest entry back means the latest entry for a key is used.
            for (int i = _vec.size() - 1; i >= 0; i--) {
                W_listPr tmpListPr = ((ListInfo) _vec.get(i))._listPr;

                if (key.equals(((ListInfo) _vec.get(i))._key)) {
                    int[] item;

                    if (isRestartNumbering) {
                        isRestartNumbering = false;

                        item = tmpListPr.getNumbers();

                        return item;
                    }

                    // lvl 의 증가.
                    if (tmpListPr.get_ilvl() == listPr.get_ilvl()) {
                        // At the same level, that level's count is advanced.
                        tmpListPr.increaseNumber(listPr.get_ilvl());
                    } else if (tmpListPr.get_ilvl() > listPr.get_ilvl()) {
                        // On return to a shallower level, that level is advanced, and indices
                        // after it up to 8 restart at 1.
                        tmpListPr.increaseNumber(listPr.get_ilvl());
                        tmpListPr.set_ilvl(listPr.get_ilvl());

                        for (int j = tmpListPr.get_ilvl() + 1; j < 9; j++) {
                            tmpListPr.setNumber(j, 1);
                        }
                    } else {
                        // Going deeper only records the new level, without advancing any count.
                        tmpListPr.set_ilvl(listPr.get_ilvl());
                    }

                    item = tmpListPr.getNumbers();

                    return item;
                }
            }

            // 없으면 새로 만들어낸다.
            W_listPr newListPr = new W_listPr(listPr.get_ilvl(), listPr.get_ilfo(), listPr.getNumbers());
            // A first item for a key stores a copy built from its ilvl, ilfo and numbers, and its
            // own numbers are returned as given.
            _vec.addElement(new ListInfo(newListPr, key));

            return listPr.getNumbers();
        }

        /**
         * This class contains the values for numbering list.
         */
        public final class ListInfo {
            public W_listPr _listPr;
            String          _key;

            /**
             * listPr, key value를 생성한다.
             *
             * @param listPr
             * @param key
             */
            public ListInfo(W_listPr listPr, String key) {
                _listPr = listPr;
                _key = key;
            }
        }
    }
}

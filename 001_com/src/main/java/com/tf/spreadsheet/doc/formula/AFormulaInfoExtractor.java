package com.tf.spreadsheet.doc.formula;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.ANameMgr;
import com.tf.spreadsheet.doc.CVName;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.CVRegion;
import com.tf.spreadsheet.doc.CVSupBook;
import com.tf.spreadsheet.doc.CVXTI;
import com.tf.spreadsheet.doc.CVXTIMgr;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Static helpers that scan raw formula token bytes. Each scan reads a two-byte length first, and
 * the tokens run until the position reaches length + 2. For example, length 10 means tokens sit at
 * offsets 2 to 11.
 */
public class AFormulaInfoExtractor implements PtgTokens {
    /**
     * getFunctionArgumentType() 메서드에서 반환되는
     * 해당 정보가 없음을 나타내는 값입니다. */
    public static final int DEFAULT_ARG = -1;

    /**
     * getFunctionArgumentType() 메서드에서 반환되는
     * 레퍼런스 인자만 가지는 함수인 것을 나타내는 값입니다. */
    public static final int RANGE_ARG = 0;

    /**
     * getFunctionArgumentType() 메서드에서 반환되는
     * 문자열 인자만 가지는 함수인 것을 나타내는 값입니다. */
    public static final int STRING_ARG = 1;

    /**
     * 이름 인자를 나타내는 값입니다. */
    public static final int NAME_ARG = 2;

    /**
     * getFunctionArgumentType() 메서드에서 반환되는
     * 배열 인자만 가지는 함수인것을 나타내는 값입니다. */
    public static final int ARRAY_ARG = 3;

    /**
     * 해당 수식이 이름 레퍼런스를 가지고 있는지를 검사합니다.
     * 이름의 수식을 계산한 값이 있거나, 함수로 등록되지 않은 외부 이름을 참조하면 true를 반환합니다.<br>
     * 이름의 수식을 계산하므로 이름이 없는지를 먼저 확인할 수 있는 경우에는 ABook#getNameMgr()등으로 우선 확인하십시요.
     * @param book 참조하는 북
     * @param formula 검사하고자 하는 수식 바이트
     * @param curSheetIdx 이름의 수식을 계산할 때 사용하는 시트 인덱스
     * @return 이름 레퍼런스를 가지고 있으면 true, else false
     */
    public static final boolean hasName(ABook book, byte[] formula, int curSheetIdx) {
        // Stays false when a reference or memory error token ends the scan, and when an exception
        // is caught. The first name found breaks out with true.
        boolean hasName = false;

        CVByteReadWriter rw = new CVByteReadWriter(book, formula);

        // 조건식의 길이를 찾는다
        int fmlaSize = rw.readShort();

        try {
            // 수식을 파싱한다.
            while (rw.getPos() < (fmlaSize + 2)) {
                // Each branch must consume exactly the operand bytes of its token, or every later
                // token is read from the wrong offset. Ids that no branch matches, such as
                // operators and parentheses, consume only their id byte.
                byte ptg = rw.readByte();

                // 가장 쉽게 체크할 수 있는 곳은 리터널이다.
                if (PtgManager.isPtgConstant(ptg)) {
                    // A string constant carries a two-byte length followed by that many bytes.
                    if (ptg == 23) {
                        int length = rw.readShort();
                        rw.movePos(length);
                    } else if (ptg == 28 || ptg == 29) {
                        rw.movePos(1);
                    } else if (ptg == 30) {
                        rw.movePos(2);
                    } else if (ptg == 31) {
                        rw.movePos(8);
                    }
                }
                // AttrPtg
                else if (ptg == 25) {
                    // A choose attribute holds a two-byte count and then (count + 1) two-byte
                    // offsets. A count of 3 skips 8 bytes. Every other attribute has a two-byte
                    // operand.
                    if (rw.readByte() == AttrPtgNode.TYPE_ATTR_CHOOSE) {
                        int numOfChoice = rw.readShort();
                        rw.movePos((numOfChoice+1) * 2);
                    } else {
                        rw.movePos(2);
                    }
                }
                // 리퍼런스 종류들
                else if (PtgManager.isPtgRef(ptg)) {
                    rw.movePos(4+2+2);    // 4 --> Rlong(row, col)
                }
                // 2D	 영역  종류들
                else if (PtgManager.isPtgArea(ptg)) {
                    rw.movePos(4*4);    // 4 --> rect(row2, row1, col2, col1)
                }
                // 펑션 종류들
                else if (PtgManager.isPtgFunc(ptg)) {
                    rw.movePos(2);    // 2 --> Ptg
                }
                // 가변 펑션 종류들
                else if (PtgManager.isPtgFuncVar(ptg)) {
                    rw.movePos(1+2);    // 1 --> 인자 수, 2 --> Ptg
                }

                // 3D 레퍼런스 종류들
                else if (PtgManager.isPtgRef3d(ptg)) {
                    // A 3D token puts a two-byte XTI index before the same fields as its 2D form:
                    // 10 bytes for a reference and 18 for an area.
                    rw.movePos(2/*XTI index*/+4+2+2);    // 4 --> Rlong(row, col)
                }
                // 3D 영역  종류들
                else if (PtgManager.isPtgArea3d(ptg)) {
                    rw.movePos(2/*XTI index*/+4*4);    // 4 --> rect(row2, row1, col2, col1)
                }

                // 배열 종류들
                else if (PtgManager.isPtgArray(ptg)) {
                    rw.movePos(7);
                }

                // 이름
                else if (PtgManager.isPtgName(ptg)) {
                    int nameIndex = rw.readShort();
                    // The token's name index is one-based and the name manager is zero-based, so 1
                    // selects entry 0.
                    CVName name = book.getNameMgr().get(nameIndex - 1);
                    byte nameFmla[] = name.getFormula();

                    if (nameFmla != null) {
                        // A name counts only when its formula evaluates to a non-null value. This
                        // evaluation is why the javadoc suggests checking the name manager first.
                        Object obj = book.getFormulaManager().getFormulaCalculator().calc(105, nameFmla, curSheetIdx);
                        if (obj != null) {
                            hasName = true;
                            break;
                        }
                    }

                } else if (PtgManager.isPtgExternName(ptg)) {
                    int xtiIdx = rw.readShort();
                    int extnameIdx = rw.readShort();
                    CVXTI xti = (CVXTI) book.m_xtiMgr.get(xtiIdx);
                    CVSupBook supbook = (CVSupBook) book.m_SupBookMgr.get(xti.getIndexSupBook());
                    String extname;
                    // 같은 북을 참조하는 외부 이름은 이름의 수식을 계산해 본다.
                    if (supbook.isInternalReference()) {
                        CVName name = book.getNameMgr().get(extnameIdx);
                        byte nameFmla[] = name.getFormula();


                        if (nameFmla != null) {
                            Object obj = book.getFormulaManager().getFormulaCalculator().calc(105, nameFmla, curSheetIdx);
                            if (obj != null) {
                                hasName = true;
                                break;
                            }
                        }

                    }
                    // 일반 외부 이름 참조. 예>[SHEPHERD.XLS]Wanted!empname
                    else {

                        extname = book.getExternName(xtiIdx, extnameIdx).getName();
                        // A name in another book counts only if the book's function table does not
                        // register it as a function.
                        if (book.getFunctionTable().getFunction(extname) == null) {
                            hasName = true;
                            break;
                        }
                    }
                } else if (PtgManager.isPtgMemArea(ptg)) {
                    rw.movePos(2);
                }

                // 리퍼런스 에러가 있으면 false를 반환한다.
                else if (PtgManager.isPtgRefErr(ptg)) {
                    // Error tokens end the scan. The result is still false here, because a found
                    // name would already have broken out.
                    break;
                } else if (PtgManager.isPtgRefErr3d(ptg)) {
                    break;
                } else if (PtgManager.isPtgAreaErr(ptg)) {
                    break;
                } else if (PtgManager.isPtgAreaErr3d(ptg)) {
                    break;
                }

                // Memory 에러가 있으면 false를 반환한다.
                else if (PtgManager.isPtgMemErr(ptg)) {
                    break;
                }
                // 산술 연산자 종류들
                else if (PtgManager.isPtgOper(ptg)) {
                    // 조건식에서는 아무런 처리할 것이 없음
                }

                // 괄호는 아무런 처리할 것이 없음
                else if (ptg == 21) {
                }

            }
        } catch (Exception e) {
            // Any exception, such as a read past the end or a missing name, is logged and the
            // result so far is returned.
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);

        }

        return hasName;
    }

    /**
     * 수식이 SubTotal함수인지 여부를 반환
     * Note. 수식의 마지막 토큰만 검사한다.
     *
     * @param book 해당 수식을 소유한 북
     * @param raw 수식 토큰의 바이트
     * @return 해당 수식이 SubTotal 함수 식이면 true
     */
    public static final boolean isSubTotalFormula(ABook book, byte raw[]) {
        CVByteReadWriter rw = new CVByteReadWriter(book, raw);
        int size = rw.readShort();

        // Only the last four bytes are read: id, argument count and a two-byte function index. For
        // size 10 the read starts at offset 8. SUBTOTAL nested inside another call is not seen.
        rw.setPos(size + 2 - 4);
        byte b = rw.readByte();
        if (PtgManager.isPtgFuncVar(b)) {
            rw.movePos(1);
            if (344 == rw.readShort()) {    //SUBTOTAL = 344
                return true;
            }
        }
        return false;
    }

    /**
     * 수식이 volatile한 수식인지를 반한합니다.
     * @param book 이 수식을 포함하고 있는 북
     * @param formulaTokenByte 수식 토큰의 바이트
     * @return 해당 수식이 volatile하면 true
     */
    public static final boolean isVolatileFormula(ABook book, byte[] formulaTokenByte) {
        if (formulaTokenByte == null) {
            return false;
        }
        // 적어도 3개 이상은 돼야 volatile사용한 결과이다.
        if (formulaTokenByte.length<3) {
            return false;
        }
        CVByteReadWriter rw = new CVByteReadWriter(book, formulaTokenByte);
        // 수식 길이는 건너뛴다
        rw.readShort();

        // Only the first token is checked, so the volatile attribute must lead the stream. Both
        // plain volatile (0x01) and space-volatile (0x41) count.
        byte nextByte = rw.readByte();
        if(nextByte==25) {
            // @see AttrPtgNode, AttrPtgNodeRebuilder
            byte nextNextByte = rw.readByte();
            if(nextNextByte==AttrPtgNode.TYPE_ATTR_VOLATILE || nextNextByte==AttrPtgNode.TYPE_ATTR_SPACE_VOLATILE) {
                return true;
            }
        }

        return false;
    }

    /**
     * 수식이 상대 위치가 포함된 레퍼런스를 반환한다.
     * 
     * @param formulaTokenByte 수식 토큰의 바이트
     * @return 수식에 row와 column 상대위치가 모두 포함되어 있으면 3, column 상대위치만
     *         포함되어 있으면 2, row 상대 위치만 포함되어 있으면 1, 그렇지 않으면 0을 반환한다.
     */
    public static final byte getFormulaRelativeType(byte[] formulaTokenByte) {
        // No book is needed, because this scan only decodes bytes.
        CVByteReadWriter rw = new CVByteReadWriter(null, formulaTokenByte);
        int fmlaTokenSize = rw.readShort();
        // initialize ref
        boolean isRow = false;
        boolean isCol = false;

        try {
            CVRange range = new CVRange();
            while (rw.getPos() < (fmlaTokenSize + 2)) {
                byte tmpByte = rw.readByte();

                if (PtgManager.isPtgRef(tmpByte)) {
                    rw.readRef(range);
                    // relative condition check
                } else if (PtgManager.isPtgArea(tmpByte)) {
                    rw.readArea(range);
                    // relative condition check
                } else if (PtgManager.isPtgRefN(tmpByte)) {
                    // RefN and AreaN are read against base row and column 0. Only their relative
                    // flags matter here.
                    rw.readRefN(range, 0, 0, false);
                } else if (PtgManager.isPtgAreaN(tmpByte)) {
                    rw.readAreaN(range, 0, 0, false);
                } else {
                    CVFormulaModifier.skipElsePtg(rw, tmpByte);
                    // The continue keeps the flags of the previously read range from being tested
                    // again, since the range object is reused.
                    continue;
                }

                if (isRowRelative(range)) {
                    isRow = true;
                }
                if (isColRelative(range)) {
                    isCol = true;
                }
                if (isRow && isCol) { // 둘 다 상대 위치이면 바로 결과 리턴
                    break;
                }

            }
        } catch (Exception e) {
            // Flags gathered before the exception still decide the result.
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            
        }
        // Result setting
        byte result = 0;
        // Row relative gives 1, column relative gives 2, and both give 3. For example, A$1 gives
        // 2.
        if (isRow && isCol) {
            result = 3;
        } else if (isRow && !isCol) {
            result = 1;
        } else if (!isRow && isCol) {
            result = 2;
        }
        return result;
    }
    
    /**
     * 주어진 레퍼런스 range에 행 상대위치가 포함되어 있는지를 반환한다.
     * 
     * @param range 레퍼런스 영역
     * @return range에 row에 대한 상대 위치가 포함되어 있으면 true, 그렇지 않으면 false
     */
    private static final boolean isRowRelative(CVRange range) {
        if (range.isRow1Rel() || range.isRow2Rel()) {
            return true;
        }
        return false;
    }

    /**
     * 주어진 레퍼런스 range에 열 상대위치가 포함되어 있는지를 반환한다.
     * 
     * @param range 레퍼런스 영역
     * @return range에 column에 대한 상대 위치가 포함되어 있으면 true, 그렇지 않으면 false
     */
    private static final boolean isColRelative(CVRange range) {
        if (range.isCol1Rel() || range.isCol2Rel()) {
            return true;
        }
        return false;
    }
    

    /**
     * 토큰들의 배열이 주어졌을 때, 수식에 포함된 토큰이 레퍼런스(RANGE_ARG) 인자만 가지는지,
     * 문자열(STRING_ARG) 인자만 가지는지, 배열(ARRAY_ARG) 인자만 가지는지를 판단한다.
     * 함수 토큰이 포함되어 있거나, 이름과 일치하는 문자열이 있거나, 토큰의 종류가 두개 이상
     * 사용된 경우는 기본값(DEFAULT_ARG)을 반환한다.
     * 
     * @param book               이 수식을 포함하고 있는 북
     * @param fmlaTokenBytes    분석할 토큰들 배열의 바이트 배열
     * @return 수식에 포함된 토큰이 레퍼런스 인자(RANGE_ARG)만 사용되는 경우에 RANGE_ARG,
     *         그렇지 않고 문자만 가지면 STRING_ARG, 배열의 인자만을 가지면 ARRAY_ARG
     *         을 반환하고, 이외의 경우에는 DEFAULT_ARG을 반환한다.
     */
    public static final int getFunctionArgumentType(ABook book, byte[] fmlaTokenBytes) {
        // tempResult means "no kind seen yet" while it is DEFAULT_ARG. A second, different kind
        // returns DEFAULT_ARG at once.
        CVByteReadWriter rw = new CVByteReadWriter(book, fmlaTokenBytes);
        int fmlaTokensSize = rw.readShort();
        // 결과값
        int tempResult = DEFAULT_ARG;
        boolean isFirst = true;
        while (rw.getPos() < (fmlaTokensSize + 2)) {
            byte ptgByte = rw.readByte();
            List sortedNList = null;

            // 상수인 경우를 우선 체크한다.
            // 여기서 문자열 상수가 이름과 일치하는지 체크한다.
            if (PtgManager.isPtgConstant(ptgByte)) {
                switch (ptgByte) {
                    // 상수가 문자열일때만 처리한다.
                    case 23 :
                        int length = rw.readShort();
                        String constStr = rw.readString(length);

                        if (book != null) {
                            ANameMgr nameMgr = book.getNameMgr();
                            // The candidate name list is rebuilt for every string constant. It
                            // keeps names with a formula that are not error or hidden, do not
                            // reference an external book, have a sheet region, and are global or
                            // belong to the active sheet. Duplicate names are added once.
                            sortedNList = new ArrayList(nameMgr.size());
                            for (int j = 0; j < nameMgr.size(); j++) {
                                CVName name = nameMgr.get(j);
                                byte[] fmla = name.getFormula();
                                if (fmla != null && !name.isError() && !name.isHidden()) {
                                    boolean isExternRef = AFormulaInfoExtractor.isExternBookRef(book, fmla);
                                    CVRegion region = name.getRegion();
                                    // A region whose sheet index has all the 0xff00 bits set does
                                    // not count as a sheet region.
                                    boolean isSheetRegion = region != null && (region.getSheetIndex(book) & 0xff00) != 0xff00;

                                    // 외부 북을 참조하지 않고 시트 영역을 가지는 이름만 모은다.
                                    if (!isExternRef && region != null && isSheetRegion && sortedNList.indexOf(name.getName())==-1 
                                                        && (name.isGlobalName() || name.getSheetIndex() == book.getActiveSheetIndex())) {
                                        sortedNList.add(name.getName());
                                    }
                                }
                            }
                            Collections.sort(sortedNList);
                        }
                        // 같은  String 상수라면 이름일 가능성을 의심해야 한다.
                        for (int j = 0; sortedNList != null && j < sortedNList.size(); j++) {
                            String nName = (String) sortedNList.get(j);
                            if (nName.equals(constStr) == true) {
                                if (tempResult != DEFAULT_ARG) {
                                    return DEFAULT_ARG;
                                }

                                tempResult = NAME_ARG;
                            }
                        }
                        // 이름과 일치했거나 이전 토큰이 있었으면 기본값
                        if (tempResult != DEFAULT_ARG) {
                            return DEFAULT_ARG;
                        }
                        // A plain string becomes STRING_ARG only as the first kind seen.
                        tempResult = STRING_ARG;
                        break;
                    default :
                        skipConstantPtg(rw, ptgByte);
                        break;
                }
            }
            // Attr 토큰이 있으면 기본값
            else if (ptgByte == 25) {
                skipAttrPtg(rw);
                return DEFAULT_ARG;
            }
            // 레퍼런스들
            else if (PtgManager.isPtgRef(ptgByte)) {
                // Two ints skip the 8 operand bytes. Repeated reference and area tokens keep
                // RANGE_ARG.
                rw.readInt();
                rw.readInt();
                if (tempResult != DEFAULT_ARG && tempResult != RANGE_ARG) {
                    return DEFAULT_ARG;
                }
                tempResult = RANGE_ARG;
            }
            // 2D  영역  종들
            else if (PtgManager.isPtgArea(ptgByte)) {
                rw.readInt();
                rw.readInt();
                rw.readInt();
                rw.readInt();
                if (tempResult != DEFAULT_ARG && tempResult != RANGE_ARG) {
                    return DEFAULT_ARG;
                }
                tempResult = RANGE_ARG;
            }
            // 3D 레퍼런스들
            else if (PtgManager.isPtgRef3d(ptgByte)) {
                rw.readShort();
                rw.readInt();
                rw.readInt();
                if (tempResult != DEFAULT_ARG && tempResult != RANGE_ARG) {
                    return DEFAULT_ARG;
                }
                tempResult = RANGE_ARG;
            }
            // 3D  영역  종들
            else if (PtgManager.isPtgArea3d(ptgByte)) {
                rw.readShort();
                rw.readInt();
                rw.readInt();
                rw.readInt();
                rw.readInt();
                if (tempResult != DEFAULT_ARG && tempResult != RANGE_ARG) {
                    return DEFAULT_ARG;
                }
                tempResult = RANGE_ARG;
            }
            // 펑션 종류들
            else {
                if (PtgManager.isPtgFunc(ptgByte) || 
                    PtgManager.isPtgFuncVar(ptgByte)) 
                {
                    return DEFAULT_ARG;
                } else {
                    //  산술 연산자 종류들
                    if (PtgManager.isPtgBinaryOper(ptgByte)) {
                        // 8 이하의 이항 연산자는 기본값, 그 외에는 STRING 인자로 결과를 낸다.
                        if (ptgByte <= 8) {
                            return DEFAULT_ARG;
                        } else if (tempResult != DEFAULT_ARG && tempResult != STRING_ARG) {
                            return DEFAULT_ARG;
                        } else {
                            return STRING_ARG;
                        }
                    } else if (PtgManager.isPtgArray(ptgByte)) {
                        // 1 + 2 + 4 bytes, matching the column byte, row short and reserved int
                        // that ArrayPtgNode writes.
                        rw.readByteToInt();
                        rw.readShort();
                        rw.movePos(4);    
                        if (tempResult != DEFAULT_ARG && tempResult != ARRAY_ARG) {
                            return DEFAULT_ARG;
                        }
                        tempResult = ARRAY_ARG;
                    }
                    // 그 밖의 토큰이 첫 번째 토큰이면 STRING 인자로 본다.
                    else if (isFirst == true) {
                        return STRING_ARG;
                    }
                }
            }
            isFirst = false;
        }

        return tempResult;
    }
    
    /**
     * 수식이 외부 북을 참조하는 3D 레퍼런스를 포함하는지를 반환한다.
     *
     * @param book 이 수식을 포함하고 있는 북
     * @param fmla 수식 토큰의 바이트
     * @return 외부 북을 참조하면 true
     */
    public static boolean isExternBookRef(ABook book, byte fmla[]) {
        // Returns true at the first 3D reference or area whose XTI points to a supbook flagged as
        // an external book.
        CVByteReadWriter rw = new CVByteReadWriter(book, fmla);
        int fmlaTokenSize = rw.readShort();
        while (rw.getPos() < (fmlaTokenSize + 2)) {
            byte b = rw.readByte();

            CVXTIMgr m_xtiMgr = book.m_xtiMgr;

            if(PtgManager.isPtgConstant(b)) {
                skipConstantPtg(rw, b);
            } else if (b == 25) {
                skipAttrPtg(rw);
            } else if (PtgManager.isPtgRef(b) || PtgManager.isPtgRefErr(b)) {
                rw.movePos(4 + 2 + 2);    // 4 --> Rlong(row, col)
            } else if (PtgManager.isPtgArea(b) || PtgManager.isPtgAreaErr(b)) {
                rw.movePos(4 * 4);    // 4 --> rect(row, row, col, col)
            } else if (PtgManager.isPtgFunc(b)) {
                rw.readShort();    // 2 --> Ptg
            } else if (PtgManager.isPtgFuncVar(b)) {
                rw.movePos(1);
                rw.readShort();
            } else if (PtgManager.isPtgRef3d(b)) {
                int xti = rw.readShort();
                // The supbook is looked up only when the XTI index does not exceed the manager's
                // count. The operand bytes are read in either case.
                if (m_xtiMgr.getCount() >= xti) {
                    CVXTI xtiItem = (CVXTI) m_xtiMgr.get(xti);
                    CVSupBook sup = (CVSupBook) book.m_SupBookMgr.get(xtiItem.getIndexSupBook());
                    if (sup.isExternBookRef()) {
                        return true;
                    }
                }

                rw.readInt();
                rw.readInt();

            } else if (PtgManager.isPtgArea3d(b)) {
                int xti = rw.readShort();
                if (m_xtiMgr.getCount() >= xti) {
                    CVXTI xtiItem = (CVXTI) m_xtiMgr.get(xti);
                    CVSupBook sup = (CVSupBook) book.m_SupBookMgr.get(xtiItem.getIndexSupBook());
                    if (sup.isExternBookRef()) {
                        return true;
                    }
                }
                rw.readInt();
                rw.readInt();
                rw.readInt();
                rw.readInt();

            } else if (PtgManager.isPtgArray(b)) {
                rw.readByteToInt();
                rw.readShort();
                rw.movePos(4);    
            } else if (PtgManager.isPtgName(b)) {
                rw.readShort();    // idx

            } else if (PtgManager.isPtgExternName(b)) {
                rw.readShort();
                rw.readShort();
            } else if (PtgManager.isPtgMemArea(b)) {
                rw.movePos(2);
            } else if (PtgManager.isPtgRefErr3d(b)) {
                // 3D error tokens keep the byte layout of valid ones: 10 bytes for a reference and
                // 18 for an area.
                rw.movePos(4+2+2+2);
            } else if (PtgManager.isPtgAreaErr3d(b)) {
                rw.movePos(4*4+2);    // 4 --> rect(row, row, col, col)
            } else if (PtgManager.isPtgMemErr(b)) {
                rw.movePos(2);// Memory 에러
            } else if (b > 0 && b <= 27) {
            } else {
                // Unknown ids are only logged, and scanning continues from the next byte.
                TFLog.trace(TFLog.Category.CALC, "not implemented =>" + Integer.toHexString(b));
            }
        }

        return false;
    }

    /**
     * skip size of constant ptg
     * @param rw
     * @param b
     */
    public static void skipConstantPtg(CVByteReadWriter rw, byte b) {
        // Operand sizes: id 23 has a two-byte length plus that many bytes, 28 and 29 have 1 byte,
        // 30 has 2, and 31 has 8. Other constant ids consume nothing.
        if (b == 23) {
            rw.movePos(rw.readShort());
        } else if (b == 28 || b == 29) {
            rw.movePos(1);
        } else if (b == 30) {
            rw.movePos(2);
        } else if (b == 31) {
            rw.movePos(8);
        }
    }

    /**
     * skip size of Attr
     * 
     * @param rw
     */
    public static void skipAttrPtg(CVByteReadWriter rw) {
        // Reads the attribute type byte. A choose attribute with count 2 then skips 2 + 6 bytes.
        if (rw.readByte() == AttrPtgNode.TYPE_ATTR_CHOOSE) {
            int numOfChoice = rw.readShort();
            rw.movePos((numOfChoice + 1) * 2);
        } else {
            rw.movePos(2);
        }
    }
}

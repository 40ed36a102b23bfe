/*
 * Rewrites the token bytes of stored formulas after workbook edits: sheet add, move, insert and
 * delete; row and column insert and delete; cut and paste; sort; merge; and turning shared-formula
 * references into plain ones. Each public entry wraps the array in a CVByteReadWriter, reads the
 * two-byte token length, then walks the tokens one at a time. It picks a branch with the
 * PtgManager tests, rewrites reference payloads and steps over other tokens with skipElsePtg or
 * skipPtg. Most entries write back through the same reader by stepping over the bytes just read.
 * getUpdatedFormulaForCutPaste builds a second buffer instead, because a token can change size. A
 * failure in a walk is traced to the CALC log and ends the walk, and tokens already rewritten are
 * not undone.
 */
package com.tf.spreadsheet.doc.formula;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.CVRange3D;
import com.tf.spreadsheet.doc.CVXTIMgr;
import com.tf.spreadsheet.doc.util.CVRangeUtil;

/**
 * 수식을 수정하는 메소드를 구현한 클래스
 */
public class CVFormulaModifier implements PtgTokens
{
    /**
     * Case codes for the switch at the end of updateAreaForCutPaste and updateArea3dForCutPaste.
     * TYPE_0 is the starting value and matches no case, so the coordinates are written back as
     * read.
     */
    private static final int UPDATE_FORMULA_TYPE_0 = 0;
    /**
     * Whole area moved: every corner is shifted by the paste row and column offsets.
     */
    private static final int UPDATE_FORMULA_TYPE_1 = 1;
    /**
     * The capRange of the area and the source, shifted by the paste offsets.
     */
    private static final int UPDATE_FORMULA_TYPE_2 = 2;
    /**
     * The differenceRange of the area against the source, with no shift.
     */
    private static final int UPDATE_FORMULA_TYPE_3 = 3;
    /**
     * The unionRange of the unshifted differenceRange and the shifted capRange, used for
     * same-sheet moves along the area's own axis.
     */
    private static final int UPDATE_FORMULA_TYPE_4 = 4;
    /**
     * The area lies wholly inside the paste destination and is written as an error token.
     */
    private static final int UPDATE_FORMULA_TYPE_5 = 5;
    /**
     * The differenceRange of the area against the destination, for an area the paste covers in
     * part.
     */
    private static final int UPDATE_FORMULA_TYPE_6 = 6;
    /**
     * The shifted capRange of the source and the area, joined by unionRange with the one-line edge
     * held in iRange.
     */
    private static final int UPDATE_FORMULA_TYPE_7 = 7;
    
    /**
     * AddSheet, MoveSheet에 의해 수식에 영향을 끼칠 경우 호출한다.
     * 
     * 기존 수식 byte 배열에서 sheet index가 oldIdx와 일치하는 부분을 newIdx로 변환한다. -> Add Sheet -
     * newIdx = oldIdx + 1 -> Move Sheet(top bottom) - oldIdx - (oldIdx - 1) -
     * oldIdx + 1 -> Move Sheet(bottom to top) oldIdx - (oldIdx + 1) ... oldIdx -
     * newIdx
     * 
     * @param book
     *            ABook을 이용하는 다른 데이터를 처리해야 한다.
     * @param byteArr
     *            기존 수식 byte 배열
     * @param oldIdx
     *            변경전 sheet index
     * @param newIdx
     *            변경후 sheet index
     */
    public static final void incDecSheetIndexFrom(ABook book, byte[] byteArr, int oldIdx, int newIdx)
    {
        // Reads and writes through one reader, so each rewrite lands on the bytes the reader was
        // just positioned over.
        CVByteReadWriter br = new CVByteReadWriter(book, byteArr);
        // The first short is the token-stream length, so nSize is the end offset including the
        // two-byte header; bytes after the tokens are never visited.
        int nSize = br.readShort() + 2;
        try
        {
            // Each pass consumes a token byte and its whole payload, so the position sits on a
            // token boundary at every test; a wrong skip width would make payload bytes be read as
            // tokens.
            while (br.getPos() < nSize)
            {
                byte nPtg = br.readByte();
                if (PtgManager.isPtgRef(nPtg))
                {
                    // Plain references carry no sheet index, so their 8-byte cell payload is
                    // stepped over.
                    br.movePos(8);
                }
                else if (PtgManager.isPtgArea(nPtg))
                {
                    // Plain areas likewise, with a 16-byte payload.
                    br.movePos(16);
                }
                else if (PtgManager.isPtgRef3d(nPtg))
                {
                    // 3D tokens begin with the sheet field, which the helper rewrites before
                    // stepping over the cell part.
                    updateSheetIndexRef3d(br, oldIdx, newIdx);
                }
                else if (PtgManager.isPtgArea3d(nPtg))
                {
                    updateSheetIndexArea3d(br, oldIdx, newIdx);
                }
                else if (PtgManager.isPtgName(nPtg))
                {
                    // namedrange expression은 매치 되는 ptg가 없고, 시트와 관련된건이 없어서 무시하고 넘어간다.
                    br.movePos(2);
                }
                else
                {
                    // referrence나 name이 없기 때문에 무시하고 넘어간다.
                    skipElsePtg(br, nPtg);
                }
            }
        }
        catch (Exception e)
        {
            // An exception ends the walk and the method returns normally; any tokens rewritten
            // before it stay rewritten.
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
        }
    }

    /**
     * Reads the sheet field of a 3D reference, lets CVRange3D.updateSheetIndex remap it from
     * oldIdx to newIdx, and writes it back over the bytes readRef3DSheet consumed. It then steps
     * over the 8-byte cell part, ending after the 10-byte payload that skipPtg also assumes.
     */
    private static void updateSheetIndexRef3d(CVByteReadWriter br, int oldIdx, int newIdx)
    {
        CVRange3D range = new CVRange3D();
        br.readRef3DSheet(range);
        range.updateSheetIndex(oldIdx, newIdx);
        // The step back must equal what readRef3DSheet consumed, or writeSheetInfo would land on
        // the cell fields.
        br.movePos(-2);
        br.writeSheetInfo(range);
        br.movePos(8);
    }

    /**
     * Same as updateSheetIndexRef3d for an area, whose 16-byte coordinate part follows the sheet
     * field, giving the 18 bytes skipPtg uses for this kind.
     */
    private static void updateSheetIndexArea3d(CVByteReadWriter br, int oldIdx, int newIdx)
    {
        CVRange3D range = new CVRange3D();
        br.readRef3DSheet(range);
        range.updateSheetIndex(oldIdx, newIdx);
        br.movePos(-2);
        br.writeSheetInfo(range);
        br.movePos(16);
    }

    /**
     * copy, move에 대해 수식의 recalculation이 필요 없을 경우 사용한다.<br>
     * <li>외부 시트에 대한 참조가 현재 시트로 reference로 바뀔 때, or</li> <li>3d reference에서 first와
     * last index가 동일하고 바뀔 때</li> 위 두 경우의 상황에만 쓴다. <li>ex) copy from sheet2 to sheet3
     * <li>sheet2!A1:Sheet4!B3
     * </ul>
     * 수식을 recalculation하고 전처리를 수행한다.
     * 
     * @param book
     *            ABook을 이용하는 다른 데이터를 처리해야 한다.
     * @param byteArr
     *            기존 수식 byte 배열
     * @param oldIdx
     *            변경전 sheet index
     * @param newIdx
     *            변경후 sheet index
     */
    public static final void incDecSheetIndexFromExceptCurrSheet(ABook book, byte[] byteArr, int oldIdx, int newIdx)
    {
        // Same walk as incDecSheetIndexFrom; only the 3D helpers differ.
        CVByteReadWriter br = new CVByteReadWriter(book, byteArr);
        // nSize again includes the two-byte length header read here.
        int nSize = br.readShort() + 2;
        try
        {
            while (br.getPos() < nSize)
            {
                byte nPtg = br.readByte();
                if (PtgManager.isPtgRef(nPtg))
                {
                    br.movePos(8);
                }
                else if (PtgManager.isPtgArea(nPtg))
                {
                    br.movePos(16);
                }
                else if (PtgManager.isPtgRef3d(nPtg))
                {
                    // Here the first and last sheet indexes are remapped separately, and each
                    // changes only when it equals oldIdx exactly.
                    updateSheetIndexRef3dExceptCurrSheet(br, oldIdx, newIdx);
                }
                else if (PtgManager.isPtgArea3d(nPtg))
                {
                    updateSheetIndexArea3dExceptCurrSheet(br, oldIdx, newIdx);
                }
                else if (PtgManager.isPtgName(nPtg))
                {
                    // namedrange expression은 매치 되는 ptg가 없고, 시트와 관련된건이 없어서 무시하고 넘어간다.
                    br.movePos(2);
                }
                else
                {
                    // referrence나 name이 없기 때문에 무시하고 넘어간다.
                    skipElsePtg(br, nPtg);
                }
            }
        }
        catch (Exception e)
        {
            // As above, a failure ends the walk without undoing earlier rewrites.
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
        }
    }

    /**
     * Remaps each end of the 3D sheet range on its own. For oldIdx 2 and newIdx 3, a range 2..4
     * becomes 3..4, while a range 1..5 stays 1..5 because neither end matches.
     */
    private static void updateSheetIndexRef3dExceptCurrSheet(CVByteReadWriter br, int oldIdx, int newIdx)
    {
        CVRange3D range = new CVRange3D();
        br.readRef3DSheet(range);
        range.setFirstSheetIndex(_getIndex(range.getFirstSheetIndex(), oldIdx, newIdx));
        range.setLastSheetIndex(_getIndex(range.getLastSheetIndex(), oldIdx, newIdx));
        br.movePos(-2);
        br.writeSheetInfo(range);
        br.movePos(8);
    }

    /**
     * Area form of updateSheetIndexRef3dExceptCurrSheet; after the sheet field is written back it
     * steps over the 16-byte coordinate part.
     */
    private static void updateSheetIndexArea3dExceptCurrSheet(CVByteReadWriter br, int oldIdx, int newIdx)
    {
        CVRange3D range = new CVRange3D();
        br.readRef3DSheet(range);
        range.setFirstSheetIndex(_getIndex(range.getFirstSheetIndex(), oldIdx, newIdx));
        range.setLastSheetIndex(_getIndex(range.getLastSheetIndex(), oldIdx, newIdx));
        br.movePos(-2);
        br.writeSheetInfo(range);
        br.movePos(16);
    }

    /**
     * Returns newIdx only for an exact match with oldIdx; any other index, including one lying
     * between oldIdx and newIdx, comes back unchanged.
     */
    private static int _getIndex(int index, int oldIdx, int newIdx)
    {
        if (index == oldIdx)
        {
            index = newIdx;
        }
        return index;
    }

    /**
     * DeleteSheet에 의해 참조 구간에 해당 시트가 포함될 경우 수식의 참조 구간을 다시 조정한다.
     * 
     * ABook을 이용하는 다른 데이터를 처리해야 한다.
     * 
     * @param book
     *            ABook 객체
     * @param byteArr
     *            기존 byte array
     * @param nIdx
     *            삭제되는 sheet index
     */
    public static final void deleteSheetAt(ABook book, byte[] byteArr, int nIdx)
    {
        // Same reader-based walk; only the sheet fields of 3D tokens are touched.
        CVByteReadWriter br = new CVByteReadWriter(book, byteArr);
        int nSize = br.readShort() + 2;
        try
        {
            while (br.getPos() < nSize)
            {
                byte nPtg = br.readByte();

                // Only 3D tokens name sheets; every other kind goes through skipPtg, which also
                // knows the plain reference and area widths.
                if (PtgManager.isPtgRef3d(nPtg))
                {
                    deleteSheetAtRef3d(br, nIdx);
                }
                else if (PtgManager.isPtgArea3d(nPtg))
                {
                    deleteSheetAtArea3d(br, nIdx);
                }
                else
                {
                    // skipPtg declares Exception, which the surrounding catch logs.
                    skipPtg(br, nPtg);
                }
            }
        }
        catch (Exception e)
        {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
        }
    }

    /**
     * The sheet field has been rewritten, so only the 8-byte cell part of the 10-byte payload is
     * left to step over.
     */
    private static void deleteSheetAtRef3d(CVByteReadWriter br, int nIdx)
    {
        _deleteSheetAt(br, nIdx);
        br.movePos(8);
    }

    /**
     * For an area the cell part left after the sheet field is 16 bytes.
     */
    private static void deleteSheetAtArea3d(CVByteReadWriter br, int nIdx)
    {
        _deleteSheetAt(br, nIdx);
        br.movePos(16);
    }

    /**
     * Reads the sheet range, maps each end through deleteSheetAt(int,int), and writes the range
     * back over the field just read; callers step over the cell part afterwards.
     */
    private static void _deleteSheetAt(CVByteReadWriter br, int nIdx)
    {
        CVRange3D range = new CVRange3D();
        br.readRef3DSheet(range);

        // Deleting sheet 2 turns a range 1..4 into 1..3 and a range 3..3 into 2..2, while a range
        // 2..2 becomes -1..-1.
        range.setFirstSheetIndex(deleteSheetAt(nIdx, range.getFirstSheetIndex()));
        range.setLastSheetIndex(deleteSheetAt(nIdx, range.getLastSheetIndex()));

        br.movePos(-2);
        br.writeSheetInfo(range);
    }

    /**
     * Maps one sheet index for a deletion at nIdx: an exact match becomes -1, a higher index drops
     * by one, and a lower index is kept.
     */
    private static int deleteSheetAt(int nIdx, int nResult)
    {
        if (nResult == nIdx)
        {
            nResult = -1;
        }
        else if (nResult > nIdx)
        {
            // external sheet의 sheet index는 변경시키지 않는다.
            if (nResult != 0xFFFF)
            {
                // 0xFFFF also compares above nIdx, so the test just above is what keeps it from
                // being lowered like a sheet after the deleted one.
                nResult--;
            }
        }
        return nResult;
    }

    /**
     * InsertSheet에 의해 참조 구간에 해당 시트가 포함될 경우 수식의 참조 구간을 다시 조정한다.
     * 
     * @param book
     *            ABook 객체
     * @param byteArr
     *            기존 byte array
     * @param nIdx
     *            삽입되는 sheet index, insertsheet on오른쪽 시트에 삽입되기 때문에 nIdx는 변경하려는
     *            시트가 된다.
     */
    public static final void insertSheetOn(ABook book, byte[] byteArr, int nIdx)
    {
        // Same reader-based walk as deleteSheetAt, with the insertion mapping.
        CVByteReadWriter br = new CVByteReadWriter(book, byteArr);
        int nSize = br.readShort() + 2;
        try
        {
            while (br.getPos() < nSize)
            {
                byte nPtg = br.readByte();
                // As in deleteSheetAt, only 3D tokens are rewritten and every other kind is
                // skipped.
                if (PtgManager.isPtgRef3d(nPtg))
                {
                    insertSheetOnRef3d(br, nIdx);
                }
                else if (PtgManager.isPtgArea3d(nPtg))
                {
                    insertSheetOnArea3d(br, nIdx);
                }
                else
                {
                    skipPtg(br, nPtg);
                }
            }
        }
        catch (Exception e)
        {
            // A failure is logged and the walk ends without undoing earlier rewrites.
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
        }

    }

    private static void insertSheetOnRef3d(CVByteReadWriter br, int nIdx)
    {
        _insertSheetOn(br, nIdx);
        br.movePos(8);
    }

    private static void insertSheetOnArea3d(CVByteReadWriter br, int nIdx)
    {
        _insertSheetOn(br, nIdx);
        br.movePos(16);
    }

    /**
     * Raises each end at or after nIdx by one, then writes the range back over the field just
     * read.
     */
    private static void _insertSheetOn(CVByteReadWriter br, int nIdx)
    {
        CVRange3D range = new CVRange3D();
        br.readRef3DSheet(range);
        // nFirst, nLast >= nIdx
        range.setFirstSheetIndex(insertSheetOn(nIdx, range.getFirstSheetIndex()));
        range.setLastSheetIndex(insertSheetOn(nIdx, range.getLastSheetIndex()));

        br.movePos(-2);
        br.writeSheetInfo(range);
    }

    /**
     * Maps one index for an insertion at nIdx. The test includes nIdx itself, so the sheet that
     * sat at nIdx moves to the right of the new one.
     */
    private static int insertSheetOn(int nIdx, int nResult)
    {
        if (nResult >= nIdx)
        {
            // external sheet의 sheet index는 변경시키지 않는다.
            if (nResult != 0xFFFF)
            {
                // 0xFFFF passes the >= test too, so the check above is what keeps it unchanged.
                nResult++;
            }
        }
        return nResult;
    }

    /**
     * 
     * @param book
     *            ABook 객체
     * @param byteArr
     *            기존 byte 배열
     * @param nFrom
     *            move할 시트 index
     * @param nTo
     *            move로 변경된 index
     * 
     * <pre>
     * [참고]
     * insertsheet on과 다르게 위에 삽입을 하여도 nDest는 현재 shift의 인덱스가 된다. 왜냐하면 move는 개념상
     * delete후 insert on이기 때문이다.
     *  [A,B,C] -> ex1) C -> B : [A,C,B]   (shift, not swap)
     *          -> ex2) C -> A : [C,A,B]   (shift, not swap)
     *          -> ex3) A -> C : [B,C,A]   (shift, not swap)
     * 
     * ex1을 example로 두고 간다.
     *      nFrom = index of C = 2,
     *      nTo = index of B = 1, A의 index = 0이다.
     *  1) index of C ---> nFrom
     *  2) index of B ---> nTo
     *  3) nTo <= nIdx < nFrom 구간에있는 sheet들의 index +1
     * </pre>
     */
    public static final void moveSheetFromTo(ABook book, byte[] byteArr, int nFrom, int nTo)
    {
        // nFrom equal to nTo takes the else branch, where moveSheetFromToDecDir maps nFrom to
        // itself and its nTo..nFrom-1 band is empty, so no index changes.
        if (nFrom < nTo)
        {
            // [A,B,C] -> ex3) A -> C : [B,C,A] (shift, not swap)
            moveSheetFromToIncDir(book, byteArr, nFrom, nTo);
        }
        else
        {
            // [A,B,C] -> ex2) C -> A : [C,A,B] (shift, not swap)
            moveSheetFromToDecDir(book, byteArr, nFrom, nTo);
        }
    }

    private static void moveSheetFromToIncDir(ABook book, byte[] byteArr, int nFrom, int nTo)
    {
        // Same reader-based walk as insertSheetOn, with the forward-move mapping.
        CVByteReadWriter br = new CVByteReadWriter(book, byteArr);
        int nSize = br.readShort() + 2;
        try
        {
            while (br.getPos() < nSize)
            {
                byte nPtg = br.readByte();
                // Only 3D tokens name sheets; other kinds are passed over by skipPtg.
                if (PtgManager.isPtgRef3d(nPtg))
                {
                    moveSheetFromToIncDirRef3d(br, nFrom, nTo);
                }
                else if (PtgManager.isPtgArea3d(nPtg))
                {
                    moveSheetFromToIncDirArea3d(br, nFrom, nTo);
                }
                else
                {
                    skipPtg(br, nPtg);
                }
            }
        }
        catch (Exception e)
        {
            // A failure is logged and the walk ends with earlier rewrites kept.
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
        }

    }

    private static void moveSheetFromToIncDirRef3d(CVByteReadWriter br, int nFrom, int nTo)
    {
        // The sheet field is rewritten first; the 8-byte cell part is then stepped over.
        _moveSheetFromToIncDir(br, nFrom, nTo);
        br.movePos(8);
    }

    private static void moveSheetFromToIncDirArea3d(CVByteReadWriter br, int nFrom, int nTo)
    {
        _moveSheetFromToIncDir(br, nFrom, nTo);
        br.movePos(16);
    }

    /**
     * Reads the sheet range, steps back so writeSheetInfo lands on the sheet field, maps both ends
     * through the forward mapping, and writes them.
     */
    private static void _moveSheetFromToIncDir(CVByteReadWriter br, int nFrom, int nTo)
    {
        CVRange3D range = new CVRange3D();
        br.readRef3DSheet(range);
        range.getFirstSheetIndex();

        // Step back now, before the mapping, so the write below overwrites the two bytes
        // readRef3DSheet consumed.
        br.movePos(-2);

        // 1) nFrom 시트는 shift후 nTo - 1 위치에 있게 된다.
        // 2) nFrom < nIdx < nTo 구간에있는 sheet들의 index -1
        range.setFirstSheetIndex(moveSheetFromToIncDir(nFrom, nTo, range.getFirstSheetIndex()));
        range.setLastSheetIndex(moveSheetFromToIncDir(nFrom, nTo, range.getLastSheetIndex()));
        // When the mapping leaves the first end above the last, the first end is raised by one
        // more before it is written.
        if (range.getFirstSheetIndex() > range.getLastSheetIndex())
        {
            range.setFirstSheetIndex(range.getFirstSheetIndex() + 1);
        }

        br.writeSheetInfo(range);
    }

    /**
     * Forward move: the moved sheet lands on nTo - 1 and sheets strictly between nFrom and nTo
     * slide down one. For [A,B,C,D] with nFrom 0 and nTo 3, A goes from 0 to 2, B from 1 to 0, C
     * from 2 to 1, and D stays 3, giving [B,C,A,D].
     */
    private static int moveSheetFromToIncDir(int nFrom, int nTo, int nResult)
    {
        if (nResult == nFrom)
        {
            nResult = nTo - 1;
        }
        else if (nResult > nFrom && nResult < nTo)
        {
            nResult--;
        }
        return nResult;
    }

    private static void moveSheetFromToDecDir(ABook book, byte[] byteArr, int nFrom, int nTo)
    {
        // Same walk again, with the backward-move mapping.
        CVByteReadWriter br = new CVByteReadWriter(book, byteArr);
        int nSize = br.readShort() + 2;
        try
        {
            while (br.getPos() < nSize)
            {
                byte nPtg = br.readByte();
                // Only the sheet fields of 3D tokens change; other kinds are skipped.
                if (PtgManager.isPtgRef3d(nPtg))
                {
                    moveSheetFromToDecDirRef3d(br, nFrom, nTo);
                }
                else if (PtgManager.isPtgArea3d(nPtg))
                {
                    moveSheetFromToDecDirArea3d(br, nFrom, nTo);
                }
                else
                {
                    skipPtg(br, nPtg);
                }
            }
        }
        catch (Exception e)
        {
            // A failure is logged and the walk ends with earlier rewrites kept.
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
        }
    }

    private static void moveSheetFromToDecDirRef3d(CVByteReadWriter br, int nFrom, int nTo)
    {
        _moveSheetFromToDecDir(br, nFrom, nTo);
        br.movePos(8);
    }

    private static void moveSheetFromToDecDirArea3d(CVByteReadWriter br, int nFrom, int nTo)
    {
        _moveSheetFromToDecDir(br, nFrom, nTo);
        br.movePos(16);
    }

    /**
     * Backward-move counterpart of _moveSheetFromToIncDir. The first index is saved in nTmpIdx
     * before the step back, both ends go through moveSheetFromToDecDir, and the same
     * first-above-last adjustment applies.
     */
    private static void _moveSheetFromToDecDir(CVByteReadWriter br, int nFrom, int nTo)
    {
        CVRange3D range = new CVRange3D();
        br.readRef3DSheet(range);
        int nTmpIdx = range.getFirstSheetIndex();

        br.movePos(-2);

        // [A,B,C] -> ex2) C -> A : [C,A,B] from nidx: C, to nidx: A
        // 1) index of C ---> nFrom, 해당 sheet는 shift후 nTo 위치에 있게 된다.
        // 2) index of A ---> nTo + 1
        // 3) nTo =< nIdx < nFrom 구간에있는 sheet들의 index +1
        range.setFirstSheetIndex(moveSheetFromToDecDir(nFrom, nTo, nTmpIdx));
        range.setLastSheetIndex(moveSheetFromToDecDir(nFrom, nTo, range.getLastSheetIndex()));
        if (range.getFirstSheetIndex() > range.getLastSheetIndex())
        {
            range.setFirstSheetIndex(range.getFirstSheetIndex() + 1);
        }
        br.writeSheetInfo(range);
    }

    /**
     * Backward move: the moved sheet takes index nTo and sheets from nTo through nFrom - 1 shift
     * up one. For ex2 above, nFrom 2 and nTo 0, C becomes 0, A becomes 1 and B becomes 2.
     */
    private static int moveSheetFromToDecDir(int nFrom, int nTo, int nResult)
    {
        if (nResult == nFrom)
        {
            nResult = nTo;
        }
        else if (nResult >= nTo && nResult < nFrom)
        {
            nResult++;
        }
        return nResult;
    }

    /**
     * Move/Copy를 수행하면서 수식의 recalculation에 필요할 때 쓰는 함수
     * 
     * @param book
     *            ABook 객체
     * @param byteArr
     *            기존 byte 배열
     * @param curIdx
     *            현재 시트 index (참조 시트 판단)
     * @param oldIdx
     *            그 전 시트 index
     * @param oldRng
     *            이동/복사전 범위 객체
     * @param newIdx
     *            새로운 시트 index
     * @param newRng
     *            이동/복사후 범위 객체
     * @return 재연산된 수식 세팅을 위한 byte배열
     */
    public static byte[] getUpdatedFormulaForCutPaste(ABook book, byte[] byteArr, int curIdx, int oldIdx,
            CVRange oldRng, int newIdx, CVRange newRng)
    {
        // Passes false for isFullDiff, so areas matching the source or destination go through the
        // non-partial rules.
        return getUpdatedFormulaForCutPaste(book, byteArr, curIdx, oldIdx, oldRng, newIdx, newRng, false);
    }

    /**
     * Move/Copy/Insert/Delete를 수행하면서 수식의 recalculation에 필요할 때 쓰는 함수
     * 
     * @param book
     *            ABook 객체
     * @param byteArr
     *            기존 byte 배열
     * @param curIdx
     *            현재 시트 index (참조 시트 판단)
     * @param oldIdx
     *            그 전 시트 index
     * @param oldRng
     *            이동/복사전 범위 객체
     * @param newIdx
     *            새로운 시트 index
     * @param newRng
     *            이동/복사후 범위 객체
     * @param isFullDiff
     *            range가 매치될 때 부분 매치인 경우인지 아닌지에 대한 유무, true일 경우 완전 매치일 경우에도 부분매치와 동일하게 처리한다.
     * @return 재연산된 수식 세팅을 위한 byte배열
     */
    public static byte[] getUpdatedFormulaForCutPaste(ABook book, byte[] byteArr, int curIdx, int oldIdx,
            CVRange oldRng, int newIdx, CVRange newRng, boolean isFullDiff)
    {
        // readBr walks the source tokens while writeBr collects the re-encoded ones in a separate
        // buffer sized like the input. A plain reference can come out as a longer 3D token and so
        // cannot be rewritten over its own bytes.
        CVByteReadWriter readBr = new CVByteReadWriter(book, byteArr);
        CVByteReadWriter writeBr = new CVByteReadWriter(book, byteArr.length);
        // nSize is the end of the token stream, counting the two-byte header.
        int nSize = readBr.readShort() + 2;
        // Leaves room for the length header, which is known only after the walk and is written
        // last.
        writeBr.movePos(2);

        try
        {
            while (readBr.getPos() < nSize)
            {
                byte nPtg = readBr.readByte();
                if (PtgManager.isPtgRef(nPtg))
                {
                    // A plain reference may stay plain, become a 3D reference to another sheet, or
                    // become an error token, depending on where its cell lies against the source
                    // and destination.
                    updateRefForCutPaste(book, readBr, writeBr, nPtg, curIdx, oldIdx, oldRng, newIdx, newRng);
                }
                else if (PtgManager.isPtgRefN(nPtg))
                {
                    // 자기 자신을 참조하므로 flag만 바꿔주면 된다.
                    updateRefNForCutPaste(book, readBr, writeBr, nPtg, curIdx, oldIdx, oldRng, newIdx, newRng);
                }
                else if (PtgManager.isPtgArea(nPtg))
                {
                    // Plain areas are sorted into the partialType cases; isFullDiff becomes the
                    // helper's bPartial.
                    updateAreaForCutPaste(book, readBr, writeBr, nPtg, curIdx, oldIdx, oldRng, newIdx, newRng,
                                          isFullDiff);
                }
                else if (PtgManager.isPtgAreaN(nPtg))
                {
                    // 자기 자신을 참조하므로 flag만 바꿔주면 된다.
                    updateAreaNForCutPaste(book, readBr, writeBr, nPtg, curIdx, oldIdx, oldRng, newIdx, newRng,
                                           isFullDiff);
                }
                else if (PtgManager.isPtgRef3d(nPtg))
                {
                    // [ ] sheet2!A1 Copy sheet2 to sheet3
                    // 다른시트로 복사될때 보지않아도 되는 시트는 lose
                    updateRef3dForCutPaste(book, readBr, writeBr, nPtg, oldIdx, oldRng, newIdx, newRng);
                }
                else if (PtgManager.isPtgArea3d(nPtg))
                {
                    // [ ] sheet2!A1:sheet4!B3 Copy sheet2 to sheet3
                    // 다른시트로 복사될때 보지않아도 되는 시트는 lose
                    updateArea3dForCutPaste(book, readBr, writeBr, nPtg, curIdx, oldIdx, oldRng, newIdx, newRng,
                                            isFullDiff);
                }
                else if (PtgManager.isPtgExp(nPtg))
                {
                    // An Exp token holds its anchor cell as two ints, and the anchor moves by the
                    // same offsets as the pasted block. A source first row of 2 and a destination
                    // first row of 5 give diffrow 3, so an anchor at row 2 becomes row 5.
                    int row = readBr.readInt();
                    int col = readBr.readInt();
                    int diffrow = newRng.getRow1() - oldRng.getRow1();
                    int diffcol = newRng.getCol1() - oldRng.getCol1();
                    writeBr.write(nPtg);
                    writeBr.write(row + diffrow);
                    writeBr.write(col + diffcol);
                }
                else
                {
                    // Every other kind is copied byte for byte with its payload.
                    copyElsePtg(readBr, writeBr, nPtg);
                }
            }
        }
        catch (Exception e)
        {
            // A failure stops the walk at the current read position, and the code below still
            // runs.
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
        }
        // length counts the header and every re-encoded token written so far.
        int length = writeBr.getPos();
        byte[] arr = readBr.getByteArray();
        // Everything from the read position to the end of the array, normally the bytes that
        // follow the token stream, is appended unchanged and is not counted in the header.
        int nremainSize = arr.length - readBr.getPos();
        writeBr.write(arr, readBr.getPos(), nremainSize);

        // The header goes in last, at offset 0, as the new token length without its own two bytes.
        writeBr.setPos(0);
        writeBr.write((short)(length - 2));

        // The result holds exactly the bytes written, dropping the unused tail of writeBr's
        // buffer.
        byte[] newByteArr = new byte[length + nremainSize];
        System.arraycopy(writeBr.getByteArray(), 0, newByteArr, 0, length + nremainSize);

        return newByteArr;
    }

    /**
     * Copies one non-reference token unchanged from the source array to writeBr, starting at the
     * token byte, and moves readBr past its payload. The widths here must stay in step with
     * skipElsePtg so both walkers agree on token boundaries.
     */
    private static void copyElsePtg(CVByteReadWriter readBr, CVByteReadWriter writeBr, byte nPtg)
    {
    	byte[] arr = readBr.getByteArray();
    	// The caller has already read the token byte, so the copy starts one byte back.
    	int nPos = readBr.getPos() - 1;
        if (PtgManager.isPtgConstant(nPtg))
        {
            if (nPtg == ptgStr)
            {
                // A string token is the token byte, a two-byte size and then size more bytes, so a
                // size of 5 copies 1 + 2 + 5 = 8 bytes.
                int size = readBr.readShort();
                readBr.movePos(size);
                writeBr.write(arr, nPos, size + 3);
            }
            else if (nPtg == ptgErr || nPtg == ptgBool)
            {
                readBr.movePos(1);
                writeBr.write(arr, nPos, 2);
            }
            else if (nPtg == ptgInt)
            {
                readBr.movePos(2);
                writeBr.write(arr, nPos, 3);
            }
            else if (nPtg == ptgNum)
            {
                readBr.movePos(8);
                writeBr.write(arr, nPos, 9);
            }
            else
            {
                // Constant kinds without a listed payload copy only the token byte.
                writeBr.write(arr, nPos, 1);
            }
        }
        else if (nPtg == ptgAttr)
        {
            // The option byte read here decides the layout of the rest.
            if (readBr.readByte() == AttrPtgNode.TYPE_ATTR_CHOOSE)
            {
                // For example, a count of 3 gives (3 + 1) * 2 = 8 table bytes. The copy is then 8
                // + 4 = 12 bytes, covering the token, option and count.
                int nChoseLen = (readBr.readShort() + 1) * 2;
                readBr.movePos(nChoseLen);
                writeBr.write(arr, nPos, nChoseLen + 4);
            }
            else
            {
                // Other attribute tokens have a two-byte argument after the option byte, 4 bytes
                // in all with the token byte.
                readBr.movePos(2);
                writeBr.write(arr, nPos, 4);
            }
        }
        else if (PtgManager.isPtgFunc(nPtg))
        {
            // Function tokens copy the token byte and a two-byte argument; the variable-argument
            // form below has three.
            readBr.movePos(2);
            writeBr.write(arr, nPos, 3);
        }
        else if (PtgManager.isPtgFuncVar(nPtg))
        {
            readBr.movePos(3);
            writeBr.write(arr, nPos, 4);
        }
        else if (PtgManager.isPtgArray(nPtg))
        {
            // Array tokens carry 7 payload bytes here; the array values themselves are not part of
            // this copy.
            readBr.movePos(7);
            writeBr.write(arr, nPos, 8);
        }
        else if (PtgManager.isPtgExternName(nPtg))
        {
            readBr.movePos(4);
            writeBr.write(arr, nPos, 5);
        }
        else if (PtgManager.isPtgMemArea(nPtg))
        {
            readBr.movePos(2);
            writeBr.write(arr, nPos, 3);
        }
        else if (PtgManager.isPtgRefErr(nPtg))
        {
            // Error references keep their full payloads so the copy stays aligned: 9, 11, 17 and
            // 19 bytes including the token byte.
            readBr.movePos(8);
            writeBr.write(arr, nPos, 9);
        }
        else if (PtgManager.isPtgRefErr3d(nPtg))
        {
            readBr.movePos(10);
            writeBr.write(arr, nPos, 11);
        }
        else if (PtgManager.isPtgAreaErr(nPtg))
        {
            readBr.movePos(16);
            writeBr.write(arr, nPos, 17);
        }
        else if (PtgManager.isPtgAreaErr3d(nPtg))
        {
            readBr.movePos(18);
            writeBr.write(arr, nPos, 19);
        }
        else if (PtgManager.isPtgName(nPtg))
        {
            // Named references copy the token byte and its two-byte argument.
            readBr.movePos(2);
            writeBr.write(arr, nPos, 3);
        }
        else
        {
            // Unlisted kinds are taken to have no payload, so only the token byte is copied.
            writeBr.write(arr, nPos, 1);
        }
    }

    /**
     * normal reference이므로 현재시트 번호만 가지고 있어서 옮겨지면 현재시트가 그 전시트로 바뀌면서 ref3d로 바뀐다.
     */
    private static void updateRefForCutPaste(ABook book, CVByteReadWriter readBr, CVByteReadWriter writeBr, byte nPtg,
            int curIdx, int oldIdx, CVRange oldRng, int newIdx, CVRange newRng)
    {
        CVRange3D range3d = new CVRange3D();
        // Reads the 8-byte cell payload of the plain reference; the CVRange3D holds only the row,
        // column and relative flags here.
        readBr.readRef(range3d);
        int nRow1 = range3d.getRow1();
        int nCol1 = range3d.getCol1();
        boolean isRow1Rel = range3d.isRow1Rel();
        boolean isCol1Rel = range3d.isCol1Rel();

        // Paste offsets: a source starting at B2 and a destination starting at E6 give rowDiff 4
        // and colDiff 3.
        int rowDiff = newRng.getRow1() - oldRng.getRow1();
        int colDiff = newRng.getCol1() - oldRng.getCol1();
        CVRange intsTarget = null;

        boolean isMyRef = true;
        boolean isErr = false;

        // When a same-sheet paste overlaps its own source, the overlap is kept so that cells both
        // moved and covered are not turned into errors.
        if (oldIdx == newIdx && oldRng.intersects(newRng))
        {
            intsTarget = new CVRange();
            intsTarget.intersect(oldRng, newRng);
        }

        // 같은 시트에서 붙여넣을 영역에 덮어써지는 참조는 오류가 된다.
        if (oldIdx == newIdx && newRng.contains(nRow1, nCol1) && (intsTarget == null || !intsTarget.contains(nRow1, nCol1)))
        {
            // Both indexes are reset because an error token carries no sheet; only isErr matters
            // from here on.
            oldIdx = newIdx = 0;
            isErr = true;
        }
        else
        {
            // 복사대상인 셀을 포함하는 reference만 옮겨주면 된다.
            if (oldRng.contains(nRow1, nCol1))
            {
                // A referenced cell inside the source follows the pasted block: with the offsets
                // above, B2 becomes E6.
                nRow1 += rowDiff;
                nCol1 += colDiff;
                // A destination sheet other than the formula's own puts the cell on another sheet,
                // so it is written as a 3D reference with newIdx at both ends; otherwise it stays
                // plain.
                if (newIdx != curIdx)
                {
                    oldIdx = newIdx;
                    isMyRef = false;
                }
                else
                {
                    oldIdx = newIdx = 0;
                }
            }
            else
            {
                // 만약 다른 시트의 셀을 참조하는 단순 ref일 경우에는 3d로 바꾼다.
                if (oldIdx != curIdx)
                {
                    newIdx = oldIdx;
                    isMyRef = false;
                }
                else
                {
                    newIdx = oldIdx = 0;
                }
            }
        }

        // The 3D choice is tested first, so the error branch is reached only while isMyRef is
        // still true, which is how the error path leaves it.
        if (!isMyRef)
        {
            // oldIdx 값(f_sheet_num, l_sheet_num)을 reference로 해서 ref3d로 바꿔준다.
            // isRow1Rel, isCol1Rel은 original을 따라간다.
            writeBr.writePtgRef3d((byte)(PtgManager.getPtgBase(nPtg) + 0x3a), oldIdx, newIdx, nRow1, nCol1, isRow1Rel,
                                  isCol1Rel, -1);
        }
        else if (isErr)
        {
            writeBr.writePtgRefErr();
        }
        else
        {
            writeBr.writePtgRef(nPtg, nRow1, nCol1, isRow1Rel, isCol1Rel);
        }
    }

    private static void updateRefNForCutPaste(ABook book, CVByteReadWriter readBr, CVByteReadWriter writeBr,
            byte nPtg, int curIdx, int oldIdx, CVRange oldRng, int newIdx, CVRange newRng)
    {
        CVRange range = new CVRange();
        // Reads the 8-byte cell payload of a shared-formula reference.
        readBr.readRef(range);
        int nRow = range.getRow1();
        int nCol = range.getCol1();
        boolean isRowRel = range.isRow1Rel();
        boolean isColRel = range.isCol1Rel();

        // Offsets of the paste block, as in updateRefForCutPaste.
        int rowDiff = newRng.getRow1() - oldRng.getRow1();
        int colDiff = newRng.getCol1() - oldRng.getCol1();
        // A cell inside the source shifts only its absolute parts by the offsets; a cell outside
        // it moves only its relative parts back by them. With rowDiff 3, an absolute row 4 inside
        // the source becomes 7, and a relative row 2 outside it becomes -1.
        if (oldRng.contains(nRow, nCol))
        {
            // case1 불변성분 : row, flag, addr
            // row -> rowdiff = newrow - oldrow
            // flag -> row, column abs
            // addr -> colDiff = newColw - oldCol
            if (!isRowRel)
            {
                nRow += rowDiff;
            }
            if (!isColRel)
            {
                nCol += colDiff;
            }
        }
        else
        {
            // case2 가변성분 : row, flag, addr
            if (isRowRel)
            {
                nRow -= rowDiff;
            }
            if (isColRel)
            {
                nCol -= colDiff;
            }
        }
        // The token kind is kept; only the row and column values change.
        writeBr.writePtgRef(nPtg, nRow, nCol, isRowRel, isColRel);
    }

    private static void updateRef3dForCutPaste(ABook book, CVByteReadWriter readBr, CVByteReadWriter writeBr,
            byte nPtg, int oldIdx, CVRange oldRng, int newIdx, CVRange newRng)
    {
        CVRange3D range3d = new CVRange3D();
        // Reads the sheet range and cell of a 3D reference, 10 payload bytes in all.
        readBr.readRef3d(range3d);
        int nfirst = range3d.getFirstSheetIndex();
        int nLast = range3d.getLastSheetIndex();
        int nRow1 = range3d.getRow1();
        int nCol1 = range3d.getCol1();
        boolean isRow1Rel = range3d.isRow1Rel();
        boolean isCol1Rel = range3d.isCol1Rel();

        // recalulate하지 않는다.
        if (book.m_xtiMgr.isExternalSupbook(range3d.getXtiIndex()))
        {
            writeBr.writePtgRef3d(nPtg, nfirst, nLast, nRow1, nCol1, isRow1Rel, isCol1Rel, range3d.getXtiIndex());
            return;
        }

        boolean isErr = false;

        // Offsets of the paste block, the same for every sheet.
        int rowDiff = newRng.getRow1() - oldRng.getRow1(); // range3d와도 상관없음.
        int colDiff = newRng.getCol1() - oldRng.getCol1();
        // Only a reference whose first and last sheet are the same sheet can match a block:
        // isOldIn needs that sheet to be oldIdx and the cell inside the source, isNewIn needs
        // newIdx and the cell inside the destination.
        boolean isOldOneSheet = oldIdx == nfirst && oldIdx == nLast;
        boolean isOldIn = isOldOneSheet && oldRng.contains(nRow1, nCol1);
        boolean isNewOneSheet = newIdx == nfirst && newIdx == nLast;
        boolean isNewIn = isNewOneSheet && newRng.contains(nRow1, nCol1);
        CVRange intsTarget = null;
        // The overlap is only worked out for a same-sheet paste where the cell is inside both
        // blocks.
        if (oldIdx == newIdx && isOldIn && isNewIn && oldRng.intersects(newRng))
        {
            intsTarget = new CVRange();
            intsTarget.intersect(oldRng, newRng);
        }

        // A cell in the destination but outside that overlap is covered by the paste and becomes a
        // 3D error token.
        if (isNewIn && (intsTarget == null || !intsTarget.contains(nRow1, nCol1)))
        {
            isErr = true;
        }
        else if (isOldIn)
        {
            // A cell in the source moves with the block and both sheet ends are repointed to
            // newIdx.
            nRow1 += rowDiff;
            nCol1 += colDiff;
            nLast = newIdx;
            nfirst = newIdx;
        }

        if (isErr)
        {
            writeBr.writePtgRefErr3D();
        }
        else
        {
            // recalculation
            writeBr.writePtgRef3d(nPtg, nfirst, nLast, nRow1, nCol1, isRow1Rel, isCol1Rel, -1);
        }

    }

    private static void updateAreaForCutPaste(ABook book, CVByteReadWriter readBr, CVByteReadWriter writeBr,
            byte nPtg, int curIdx, int oldIdx, CVRange oldRng, int newIdx, CVRange newRng, boolean bPartial)
    {
        // Reads the 16-byte area payload: two rows, two columns and their relative flags.
        CVRange3D range3d = new CVRange3D();
        readBr.readArea(range3d);
        int nRow1 = range3d.getRow1();
        int nRow2 = range3d.getRow2();
        int nCol1 = range3d.getCol1();
        int nCol2 = range3d.getCol2();
        boolean isRow1Rel = range3d.isRow1Rel();
        boolean isRow2Rel = range3d.isRow2Rel();
        boolean isCol1Rel = range3d.isCol1Rel();
        boolean isCol2Rel = range3d.isCol2Rel();

        // Offsets of the paste block, as for cell references.
        int rowDiff = newRng.getRow1() - oldRng.getRow1();
        int colDiff = newRng.getCol1() - oldRng.getCol1();

        boolean isErr = false;
        boolean isMyRef = true;

        // Picks the same-sheet rules below instead of the cross-sheet ones.
        boolean isomeSheet = oldIdx == newIdx;

        int partialType = UPDATE_FORMULA_TYPE_0;
        CVRange iRange = null;

        // With bPartial the area is treated as lying on the source sheet whatever its formula's
        // sheet is; if neither block matches, the last else-if below pins it to oldIdx.
        if (bPartial)
        {
            curIdx = oldIdx;
        }

        // Move(Copy)
        if (oldIdx == curIdx && oldRng.intersects(range3d))
        {
            if (!isomeSheet)
            {
                // An area wholly inside the source moves with it. Without bPartial it is also
                // written as a 3D area on newIdx, since curIdx is set to newIdx and newIdx is left
                // as is.
                if (oldRng.contains(range3d))
                {
                    if (bPartial)
                    {
                        partialType = UPDATE_FORMULA_TYPE_1;
                    }
                    else
                    {
                        curIdx = newIdx;
                        isMyRef = false;
                        partialType = UPDATE_FORMULA_TYPE_1;
                    }
                }
                else if (range3d.intersectsForCutPasteCol(oldRng) || range3d.intersectsForCutPasteRow(oldRng))
                {
                    if (bPartial)
                    {
                        partialType = UPDATE_FORMULA_TYPE_2;
                    }
                    else
                    {
                        partialType = UPDATE_FORMULA_TYPE_3;
                    }
                }
                else if (bPartial)
                {
                    partialType = UPDATE_FORMULA_TYPE_2;
                }
            }
            else
            {
                // Same-sheet move: a wholly contained area just shifts.
                if (oldRng.contains(range3d))
                {
                    partialType = UPDATE_FORMULA_TYPE_1;
                }
                else if (range3d.intersectsForCutPasteCol(oldRng))
                {
                    if (newRng.containsCol(range3d))
                    {
                        // If the area also crosses the destination, a paste that changes the first
                        // column keeps the shifted capRange, while one in the same column joins
                        // what stays behind with what moved.
                        if (range3d.intersectsForCutPasteCol(newRng))
                        {
                            // range of newly
                            if (oldRng.getCol1() != newRng.getCol1())
                            {
                                partialType = UPDATE_FORMULA_TYPE_2;
                            }
                            else
                            {
                                partialType = UPDATE_FORMULA_TYPE_4;
                            }
                        }
                        else
                        {
                            // range - range of paste
                            // intsec, caps
                            if (oldRng.getCol1() == newRng.getCol1())
                            {
                                // isUp is set when the source contains the area's first row.
                                boolean isUp = false;
                                if (oldRng.containsRow(range3d.getRow1()))
                                {
                                    isUp = true;
                                }

                                // If the destination still touches the area, the result joins the
                                // moved part with one edge row of the area: its last row when
                                // isUp, else its first row, across the area's columns.
                                if (newRng.intersects(range3d))
                                {
                                    partialType = UPDATE_FORMULA_TYPE_7;
                                    if (isUp)
                                    {
                                        iRange = new CVRange(range3d.getRow2(), range3d.getCol1(), range3d.getRow2(),
                                                             range3d.getCol2());
                                    }
                                    else
                                    {
                                        iRange = new CVRange(range3d.getRow1(), range3d.getCol1(), range3d.getRow1(),
                                                             range3d.getCol2());
                                    }
                                }
                                else
                                {
                                    // Otherwise TYPE_4 is chosen only when isUp and the source
                                    // starts below the destination's first row, or when not isUp
                                    // and the source ends above the destination's last row; other
                                    // cases keep TYPE_0.
                                    if ((isUp && oldRng.getRow1() > newRng.getRow1())
                                            || (!isUp && oldRng.getRow2() < newRng.getRow2()))
                                    {
                                        partialType = UPDATE_FORMULA_TYPE_4;
                                    }
                                }
                            }
                        }
                    }
                }
                else if (range3d.intersectsForCutPasteRow(oldRng))
                {
                    // Row-direction mirror of the column branch above, with isLeft in place of
                    // isUp.
                    if (newRng.containsRow(range3d))
                    {
                        if (range3d.intersectsForCutPasteRow(newRng))
                        {
                            // range of newly
                            if (oldRng.getRow1() != newRng.getRow1())
                            {
                                partialType = UPDATE_FORMULA_TYPE_2;
                            }
                            else
                            {
                                partialType = UPDATE_FORMULA_TYPE_4;
                            }
                        }
                        else
                        {
                            // range - range of paste
                            // intsec, caps
                            if (oldRng.getRow1() == newRng.getRow1())
                            {
                                // isLeft is set when the source contains the area's first column.
                                boolean isLeft = false;
                                if (oldRng.containsCol(range3d.getCol1()))
                                {
                                    isLeft = true;
                                }

                                if (newRng.intersects(range3d))
                                {
                                    // The edge here is one column of the area over all its rows:
                                    // its last column when isLeft, else its first column.
                                    partialType = UPDATE_FORMULA_TYPE_7;
                                    if (isLeft)
                                    {
                                        iRange = new CVRange(range3d.getRow1(), range3d.getCol2(), range3d.getRow2(),
                                                             range3d.getCol2());
                                    }
                                    else
                                    {
                                        iRange = new CVRange(range3d.getRow1(), range3d.getCol1(), range3d.getRow2(),
                                                             range3d.getCol1());
                                    }
                                }
                                else
                                {
                                    // TYPE_4 again needs the block to start right of the
                                    // destination when isLeft, or to end left of it otherwise.
                                    if ((isLeft && oldRng.getCol1() > newRng.getCol1())
                                            || (!isLeft && oldRng.getCol2() < newRng.getCol2()))
                                    {
                                        partialType = UPDATE_FORMULA_TYPE_4;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // paste될 곳에 걸치는 경우
        else if (newIdx == curIdx && newRng.intersects(range3d))
        {
            // Reached only when the source test fails: an area on the destination sheet touched by
            // the paste. A fully covered area becomes an error, and one crossing the destination
            // edge keeps the part outside it.
            if (newRng.contains(range3d))
            {
                partialType = UPDATE_FORMULA_TYPE_5;
            }
            else if (range3d.intersectsForCutPasteCol(newRng))
            {
                // overwrite
                partialType = UPDATE_FORMULA_TYPE_6;
            }
            else if (range3d.intersectsForCutPasteRow(newRng))
            {
                // overwrite
                partialType = UPDATE_FORMULA_TYPE_6;
            }
        }
        // 다른 시트의 참조이므로 ref3d로 바꾼다.
        else if (bPartial && oldIdx != newIdx)
        {
            // With bPartial and two sheets, an area matching neither block is written as a 3D area
            // on curIdx, which bPartial set equal to oldIdx.
            newIdx = curIdx;
            isMyRef = false;
        }

        // recalculate
        CVRange tRange;
        // Each case replaces the four coordinates; the relative flags are written back as read.
        switch (partialType)
        {
            // With rowDiff 4 and colDiff 3, B2:C3 (rows 1-2, columns 1-2) becomes E6:F7 (rows 5-6,
            // columns 4-5).
            case UPDATE_FORMULA_TYPE_1:
                // moved
                nCol2 += colDiff;
                nCol1 += colDiff;
                nRow2 += rowDiff;
                nRow1 += rowDiff;
                break;
            case UPDATE_FORMULA_TYPE_2:
                // intersected
                tRange = CVRangeUtil.capRange(range3d, oldRng);
                nRow1 = tRange.getRow1() + rowDiff;
                nRow2 = tRange.getRow2() + rowDiff;
                nCol1 = tRange.getCol1() + colDiff;
                nCol2 = tRange.getCol2() + colDiff;
                break;
            case UPDATE_FORMULA_TYPE_3:
                // difference
                tRange = CVRangeUtil.differenceRange(range3d, oldRng);
                nRow1 = tRange.getRow1();
                nRow2 = tRange.getRow2();
                nCol1 = tRange.getCol1();
                nCol2 = tRange.getCol2();
                break;
            case UPDATE_FORMULA_TYPE_4:
                // diff, uCap + diff
                tRange = CVRangeUtil.differenceRange(range3d, oldRng);
                // eRange is shifted in place with set before the union.
                CVRange eRange = CVRangeUtil.capRange(range3d, oldRng);
                eRange.set(eRange.getRow1() + rowDiff, eRange.getCol1() + colDiff, eRange.getRow2() + rowDiff,
                           eRange.getCol2() + colDiff);
                CVRange sRange = CVRangeUtil.unionRange(tRange, eRange);
                nRow1 = sRange.getRow1();
                nRow2 = sRange.getRow2();
                nCol1 = sRange.getCol1();
                nCol2 = sRange.getCol2();
                break;
            case UPDATE_FORMULA_TYPE_5:
                // pasted
                isErr = true;
                break;
            case UPDATE_FORMULA_TYPE_6:
                // overwritted
                tRange = CVRangeUtil.differenceRange(range3d, newRng);
                nRow1 = tRange.getRow1();
                nRow2 = tRange.getRow2();
                nCol1 = tRange.getCol1();
                nCol2 = tRange.getCol2();
                break;
            case UPDATE_FORMULA_TYPE_7:
                // newly + intersection
                tRange = CVRangeUtil.capRange(oldRng, range3d);
                nRow1 = tRange.getRow1() + rowDiff;
                nRow2 = tRange.getRow2() + rowDiff;
                nCol1 = tRange.getCol1() + colDiff;
                nCol2 = tRange.getCol2() + colDiff;
                tRange.set(nRow1, nCol1, nRow2, nCol2);
                sRange = CVRangeUtil.unionRange(tRange, iRange);
                nRow1 = sRange.getRow1();
                nRow2 = sRange.getRow2();
                nCol1 = sRange.getCol1();
                nCol2 = sRange.getCol2();
                break;
        }

        // The 3D form is tested first. Its token byte is built from getPtgBase of the original
        // plus a constant, and each branch that clears isMyRef has made curIdx and newIdx the same
        // sheet.
        if (!isMyRef)
        {
            writeBr.writePtgArea3d((byte)(PtgManager.getPtgBase(nPtg) + 0x3b), curIdx, newIdx, nRow1, nRow2, nCol1,
                                   nCol2, isRow1Rel, isRow2Rel, isCol1Rel, isCol2Rel, -1);
        }
        else if (isErr)
        {
            // An area that becomes an error is written with writePtgRefErr.
            writeBr.writePtgRefErr();
        }
        else
        {
            writeBr.writePtgArea(nPtg, nRow1, nRow2, nCol1, nCol2, isRow1Rel, isRow2Rel, isCol1Rel, isCol2Rel);
        }
    }

    private static void updateAreaNForCutPaste(ABook book, CVByteReadWriter readBr, CVByteReadWriter writeBr,
            byte nPtg, int curIdx, int oldIdx, CVRange oldRng, int newIdx, CVRange newRng, boolean bPartial)
    {
        CVRange range = new CVRange();
        // Reads the 16-byte payload of a shared-formula area.
        readBr.readArea(range);
        int nRow1 = range.getRow1();
        int nRow2 = range.getRow2();
        int nCol1 = range.getCol1();
        int nCol2 = range.getCol2();
        boolean isRow1Rel = range.isRow1Rel();
        boolean isRow2Rel = range.isRow2Rel();
        boolean isCol1Rel = range.isCol1Rel();
        boolean isCol2Rel = range.isCol2Rel();

        // Offsets of the paste block.
        int nRowDiff = newRng.getRow1() - oldRng.getRow1();
        int nColDiff = newRng.getCol1() - oldRng.getCol1();

        // case1 불변성분 : row, flag, addr
        // row -> rowdiff = newrow1 - oldrow1
        // flag -> row, column abs
        // addr -> colDiff = newCol1 - oldCol1
        // case2 가변성분 : row, flag, addr
        if (oldRng.containsRow(nRow1))
        {
            if (!isRow1Rel)
            {
                nRow1 += nRowDiff;
            }
        }
        else
        {
            if (isRow1Rel)
            {
                nRow1 -= nRowDiff;
            }
        }

        if (oldRng.containsRow(nRow2))
        {
            if (!isRow2Rel)
            {
                nRow2 += nRowDiff;
            }
        }
        else
        {
            if (isRow2Rel)
            {
                nRow2 -= nRowDiff;
            }
        }

        if (oldRng.containsCol(nCol1))
        {
            if (!isCol1Rel)
            {
                nCol1 += nColDiff;
            }
        }
        else
        {
            if (isCol1Rel)
            {
                nCol1 -= nColDiff;
            }
        }

        if (oldRng.containsCol(nCol2))
        {
            if (!isCol2Rel)
            {
                nCol2 += nColDiff;
            }
        }
        else
        {
            if (isCol2Rel)
            {
                nCol2 -= nColDiff;
            }
        }

        // The token kind is kept; only the four values change.
        writeBr.writePtgArea(nPtg, nRow1, nRow2, nCol1, nCol2, isRow1Rel, isRow2Rel, isCol1Rel, isCol2Rel);
    }

    private static void updateArea3dForCutPaste(ABook book, CVByteReadWriter readBr, CVByteReadWriter writeBr,
            byte nPtg, int curIdx, int oldIdx, CVRange oldRng, int newIdx, CVRange newRng, boolean bPartial)
    {
        CVRange3D range3d = new CVRange3D();
        // Reads the sheet range and the 16-byte area, 18 payload bytes in all.
        readBr.readArea3d(range3d);
        int nfirst = range3d.getFirstSheetIndex();
        int nLast = range3d.getLastSheetIndex();
        int nRow1 = range3d.getRow1();
        int nRow2 = range3d.getRow2();
        int nCol1 = range3d.getCol1();
        int nCol2 = range3d.getCol2();
        boolean isRow1Rel = range3d.isRow1Rel();
        boolean isRow2Rel = range3d.isRow2Rel();
        boolean isCol1Rel = range3d.isCol1Rel();
        boolean isCol2Rel = range3d.isCol2Rel();

        // recalulate하지 않는다.
        if (book.m_xtiMgr.isExternalSupbook(range3d.getXtiIndex()))
        {
            writeBr.writePtgArea3d(nPtg, nfirst, nLast, nRow1, nRow2, nCol1, nCol2, isRow1Rel, isRow2Rel, isCol1Rel,
                                   isCol2Rel, range3d.getXtiIndex());
            return;
        }

        int rowDiff = newRng.getRow1() - oldRng.getRow1(); // range3d와도 상관없음.
        int colDiff = newRng.getCol1() - oldRng.getCol1();

        boolean isErr = false;
        // Same case choice as updateAreaForCutPaste, with three differences: the sheet test is
        // whether the block's sheet falls within the first..last range, there is no fallback that
        // pins the area to one sheet, and the error is a 3D error token.
        boolean isomeSheet = oldIdx == newIdx;

        int partialType = UPDATE_FORMULA_TYPE_0;
        CVRange iRange = null;

        // Move(Copy)
        // in oldIdxArea3d
        if (nfirst <= oldIdx && oldIdx <= nLast && oldRng.intersects(range3d))
        {
            if (!isomeSheet)
            {
                if (oldRng.contains(range3d))
                {
                    if (bPartial)
                    {
                        partialType = UPDATE_FORMULA_TYPE_1;
                    }
                    else
                    {
                        // Both ends become newIdx, so a range over several sheets narrows to the
                        // destination sheet alone.
                        nLast = nfirst = newIdx;
                        partialType = UPDATE_FORMULA_TYPE_1;
                    }
                }
                else if (range3d.intersectsForCutPasteCol(oldRng) || range3d.intersectsForCutPasteRow(oldRng))
                {
                    if (bPartial)
                    {
                        partialType = UPDATE_FORMULA_TYPE_2;
                    }
                    else
                    {
                        partialType = UPDATE_FORMULA_TYPE_3;
                    }
                }
                else if (bPartial)
                {
                    partialType = UPDATE_FORMULA_TYPE_2;
                }
            }
            else
            {
                if (oldRng.contains(range3d))
                {
                    partialType = UPDATE_FORMULA_TYPE_1;
                }
                else if (range3d.intersectsForCutPasteCol(oldRng))
                {
                    if (newRng.containsCol(range3d))
                    {
                        if (range3d.intersectsForCutPasteCol(newRng))
                        {
                            // range of newly
                            if (oldRng.getCol1() != newRng.getCol1())
                            {
                                partialType = UPDATE_FORMULA_TYPE_2;
                            }
                            else
                            {
                                partialType = UPDATE_FORMULA_TYPE_4;
                            }
                        }
                        else
                        {
                            // range - range of paste
                            // intsec, caps
                            if (oldRng.getCol1() == newRng.getCol1())
                            {
                                boolean isUp = false;
                                if (oldRng.containsRow(range3d.getRow1()))
                                {
                                    isUp = true;
                                }

                                if (newRng.intersects(range3d))
                                {
                                    partialType = UPDATE_FORMULA_TYPE_7;
                                    if (isUp)
                                    {
                                        iRange = new CVRange(range3d.getRow2(), range3d.getCol1(), range3d.getRow2(),
                                                             range3d.getCol2());
                                    }
                                    else
                                    {
                                        iRange = new CVRange(range3d.getRow1(), range3d.getCol1(), range3d.getRow1(),
                                                             range3d.getCol2());
                                    }
                                }
                                else
                                {
                                    if ((isUp && oldRng.getRow1() > newRng.getRow1())
                                            || (!isUp && oldRng.getRow2() < newRng.getRow2()))
                                    {
                                        partialType = UPDATE_FORMULA_TYPE_4;
                                    }
                                }
                            }
                        }
                    }
                }
                else if (range3d.intersectsForCutPasteRow(oldRng))
                {
                    if (newRng.containsRow(range3d))
                    {
                        if (range3d.intersectsForCutPasteRow(newRng))
                        {
                            // range of newly
                            if (oldRng.getRow1() != newRng.getRow1())
                            {
                                partialType = UPDATE_FORMULA_TYPE_2;
                            }
                            else
                            {
                                partialType = UPDATE_FORMULA_TYPE_4;
                            }
                        }
                        else
                        {
                            // range - range of paste
                            // intsec, caps
                            if (oldRng.getRow1() == newRng.getRow1())
                            {
                                boolean isLeft = false;
                                if (oldRng.containsCol(range3d.getCol1()))
                                {
                                    isLeft = true;
                                }

                                if (newRng.intersects(range3d))
                                {
                                    partialType = UPDATE_FORMULA_TYPE_7;
                                    if (isLeft)
                                    {
                                        iRange = new CVRange(range3d.getRow1(), range3d.getCol2(), range3d.getRow2(),
                                                             range3d.getCol2());
                                    }
                                    else
                                    {
                                        iRange = new CVRange(range3d.getRow1(), range3d.getCol1(), range3d.getRow2(),
                                                             range3d.getCol1());
                                    }
                                }
                                else
                                {
                                    if ((isLeft && oldRng.getCol1() > newRng.getCol1())
                                            || (!isLeft && oldRng.getCol2() < newRng.getCol2()))
                                    {
                                        partialType = UPDATE_FORMULA_TYPE_4;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // paste될 곳에 걸치는 경우
        // in newIdxArea3d
        else if (nfirst <= newIdx && newIdx <= nLast && newRng.intersects(range3d))
        {
            if (newRng.contains(range3d))
            {
                partialType = UPDATE_FORMULA_TYPE_5;
            }
            else if (range3d.intersectsForCutPasteCol(newRng))
            {
                // overwrite
                partialType = UPDATE_FORMULA_TYPE_6;
            }
            else if (range3d.intersectsForCutPasteRow(newRng))
            {
                // overwrite
                partialType = UPDATE_FORMULA_TYPE_6;
            }
        }

        // recalculate
        CVRange tRange;
        switch (partialType)
        {
            case UPDATE_FORMULA_TYPE_1:
                // moved
                nCol2 += colDiff;
                nCol1 += colDiff;
                nRow2 += rowDiff;
                nRow1 += rowDiff;
                break;
            case UPDATE_FORMULA_TYPE_2:
                // intersected
                tRange = CVRangeUtil.capRange(range3d, oldRng);
                nRow1 = tRange.getRow1() + rowDiff;
                nRow2 = tRange.getRow2() + rowDiff;
                nCol1 = tRange.getCol1() + colDiff;
                nCol2 = tRange.getCol2() + colDiff;
                break;
            case UPDATE_FORMULA_TYPE_3:
                // difference
                tRange = CVRangeUtil.differenceRange(range3d, oldRng);
                nRow1 = tRange.getRow1();
                nRow2 = tRange.getRow2();
                nCol1 = tRange.getCol1();
                nCol2 = tRange.getCol2();
                break;
            case UPDATE_FORMULA_TYPE_4:
                // diff, uCap + diff
                tRange = CVRangeUtil.differenceRange(range3d, oldRng);
                CVRange eRange = CVRangeUtil.capRange(range3d, oldRng);
                eRange.set(eRange.getRow1() + rowDiff, eRange.getCol1() + colDiff, eRange.getRow2() + rowDiff,
                           eRange.getCol2() + colDiff);
                CVRange sRange = CVRangeUtil.unionRange(tRange, eRange);
                nRow1 = sRange.getRow1();
                nRow2 = sRange.getRow2();
                nCol1 = sRange.getCol1();
                nCol2 = sRange.getCol2();
                break;
            case UPDATE_FORMULA_TYPE_5:
                // pasted
                isErr = true;
                break;
            case UPDATE_FORMULA_TYPE_6:
                // overwritted
                tRange = CVRangeUtil.differenceRange(range3d, newRng);
                nRow1 = tRange.getRow1();
                nRow2 = tRange.getRow2();
                nCol1 = tRange.getCol1();
                nCol2 = tRange.getCol2();
                break;
            case UPDATE_FORMULA_TYPE_7:
                // newly + intersection
                tRange = CVRangeUtil.capRange(oldRng, range3d);
                nRow1 = tRange.getRow1() + rowDiff;
                nRow2 = tRange.getRow2() + rowDiff;
                nCol1 = tRange.getCol1() + colDiff;
                nCol2 = tRange.getCol2() + colDiff;
                tRange.set(nRow1, nCol1, nRow2, nCol2);
                sRange = CVRangeUtil.unionRange(tRange, iRange);
                nRow1 = sRange.getRow1();
                nRow2 = sRange.getRow2();
                nCol1 = sRange.getCol1();
                nCol2 = sRange.getCol2();
                break;
        }

        // The sheet range is written back as read, except for the TYPE_1 narrowing above.
        if (isErr)
        {
            writeBr.writePtgRefErr3D();
        }
        else
        {
            writeBr.writePtgArea3d(nPtg, nfirst, nLast, nRow1, nRow2, nCol1, nCol2, isRow1Rel, isRow2Rel, isCol1Rel,
                                   isCol2Rel, -1);
        }
    }

    /**
     * Insert/Delete를 수행하면서 수식의 recalculation에 필요할 때 쓰는 함수
     * 
     * @param book
     *            ABook 객체
     * @param byteArr
     *            기존 byte 배열
     * @param nCurIdx
     *            현재 시트 index (참조 시트 판단)
     * @param rangeIdx
     *            원본 행/열을 삽입하거나 삭제한 시트 index
     * @param rng
     *            행/열이 선택된 영역
     * @param shift
     *            if > 0, 삽입
     * @param isRow
     *            if true, 행의 삽입 삭제
     */
    public static void insDelRowCol(ABook book, byte[] byteArr, int nCurIdx, int rangeIdx, CVRange rng, int shift,
            boolean isRow)
    {
        // Passes -1 for both shifted-sheet indexes.
        insDelRowCol(book, byteArr, nCurIdx, -1, -1, rangeIdx, rng, shift, isRow);
    }

    /**
     * Insert/Delete를 수행하면서 수식의 recalculation에 필요할 때 쓰는 함수
     * 
     * @param book
     *            ABook 객체
     * @param byteArr
     *            기존 byte 배열
     * @param nCurIdx
     *            현재 시트 index (참조 시트 판단)
     * @param nFirstIdx
     *            UPSHIFT나 DOWNSHIFT를 실행한 시트의 첫 번째 시트 인덱스
     * @param nLastIdx
     *            UPSHIFT나 DOWNSHIFT를 실행한 시트의 두 번째 시트 인덱스
     * @param rangeIdx
     *            원본 행/열을 삽입하거나 삭제한 시트 index
     * @param rng
     *            행/열이 선택된 영역
     * @param shift
     *            삽입 삭제 되는 행/열 의 개수 if > 0, 삽입
     * @param isRow
     *            if true, 행의 삽입 삭제
     */
    public static void insDelRowCol(ABook book, byte[] byteArr, int nCurIdx, int nFirstIdx, int nLastIdx,
            int rangeIdx, CVRange rng, int shift, boolean isRow)
    {
        // Same reader-based walk; each reference is rewritten over the bytes just read.
        CVByteReadWriter br = new CVByteReadWriter(book, byteArr);
        // nSize counts the two-byte length header.
        int nSize = br.readShort() + 2;
        try
        {
            while (br.getPos() < nSize)
            {
                byte nPtg = br.readByte();
                // Plain references and areas are matched against the formula's own sheet; the 3D
                // kinds reuse the same helpers with isRef3d set and are matched against their own
                // sheet range.
                if (PtgManager.isPtgRef(nPtg))
                {
                    updateRef(br, nCurIdx, nFirstIdx, nLastIdx, rangeIdx, rng, shift, isRow, false);
                }
                else if (PtgManager.isPtgRefN(nPtg))
                {
                    // Shared-formula cell references use updateRefN, which applies the same rules.
                    updateRefN(br, nCurIdx, nFirstIdx, nLastIdx, rangeIdx, rng, shift, isRow, false);
                }
                else if (PtgManager.isPtgArea(nPtg))
                {
                    updateArea(br, nCurIdx, nFirstIdx, nLastIdx, rangeIdx, rng, shift, isRow, false);
                }
                else if (PtgManager.isPtgRef3d(nPtg))
                {
                    updateRef(br, nCurIdx, nFirstIdx, nLastIdx, rangeIdx, rng, shift, isRow, true);
                }
                else if (PtgManager.isPtgArea3d(nPtg))
                {
                    updateArea(br, nCurIdx, nFirstIdx, nLastIdx, rangeIdx, rng, shift, isRow, true);
                }
                else if (PtgManager.isPtgName(nPtg))
                {
                    // namedrange expression은 매치 되는 ptg가 없고, 시트와 관련된건이 없어서 무시하고 넘어간다.
                    br.movePos(2);
                }
                else
                {
                    // referrence나 name이 없기 때문에 무시하고 넘어간다.
                    skipElsePtg(br, nPtg);
                }
            }
        }
        catch (Exception e)
        {
            // A failure ends the walk; tokens already rewritten stay rewritten.
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
        }
    }

    private static void updateRef(CVByteReadWriter br, int nCurIdx, int nFirstIdx, int nLastIdx, int rangeIdx,
            CVRange rng, int shift, boolean isRow, boolean isRef3d)
    {
        // Reads one cell reference for a row or column insert (shift > 0) or delete (shift < 0) of
        // |shift| lines starting at rng's first row or column, then shifts it, leaves it, or turns
        // it into an error.
        CVRange3D range3d = new CVRange3D();
        if (isRef3d)
        {
            br.readRef3d(range3d);
        }
        else
        {
            br.readRef(range3d);
        }
        int nRow = range3d.getRow1();
        int nCol = range3d.getCol1();
        boolean isRowRel = range3d.isRow1Rel();
        boolean isColRel = range3d.isCol1Rel();

        boolean isErrMode = false;
        int absShift = Math.abs(shift);

        // A plain reference counts when the formula is on the edited sheet; a 3D one only when it
        // names that one sheet, so a range such as 1..3 is never shifted.
        if ((!isRef3d && nCurIdx == rangeIdx)
                || (isRef3d && (range3d.getFirstSheetIndex() == range3d.getLastSheetIndex() && range3d.getFirstSheetIndex() == rangeIdx)))
        {
            if (isRow)
            {
                // j..k is the deleted block; deleting 3 rows at 5 gives j 5 and k 7.
                int j = rng.getRow1();
                int k = j + absShift - 1;
                // Only rows at or after j move, and only inside rng's column span.
                if (nRow >= j && rng.containsCol(nCol))
                {
                    if (shift > 0)
                    {
                        // 범위 뒤에 붙는 형식이기 때문에 row+shift가 된다.
                        nRow += shift;
                        if (nRow > br.getMaxRow())
                        {
                            isErrMode = true;
                        }
                    }
                    else
                    {
                        // Deleting rows 5..7 turns a reference to row 6 into an error and one to
                        // row 10 into row 7.
                        if (j <= nRow && k >= nRow)
                        {
                            isErrMode = true;
                        }
                        else
                        {
                            nRow += shift;
                            if (nRow < 0)
                            {
                                isErrMode = true;
                            }
                        }
                    }
                }
            }
            else
            {
                int i, k;
                i = rng.getCol1();
                // Column mirror of the row rules: i..k is the deleted block of columns, and only
                // rows inside rng move.
                k = i + absShift - 1;

                if (nCol >= i && rng.containsRow(nRow))
                {
                    if (shift > 0) // insert
                    {
                        nCol += shift;
                        if (nCol > br.getMaxCol())
                        {
                            isErrMode = true;
                        }
                    }
                    else
                    {
                        if (i <= nCol && k >= nCol)
                        {
                            isErrMode = true;
                        }
                        else
                        {
                            nCol += shift;
                            if (nCol < 0)
                            {
                                isErrMode = true;
                            }
                        }
                    }
                }
            }
        }

        // 참조가 없어지면 ptg를 오류 ptg로 바꾼다.
        if (isErrMode)
        {
            // Steps back over the payload and the token byte (11 bytes for 3D, 9 plain),
            // overwrites the token byte with an error code, then steps over the payload again so
            // the walk resumes at the next token.
            if (isRef3d)
            {
                br.movePos(-11);
                br.write((byte)0x3c);
                br.movePos(10);
            }
            else
            {
                br.movePos(-9);
                br.write((byte)0x2a);
                br.movePos(8);
            }
        }
        // recalulation이 필요하다.
        else
        {
            // The 8-byte row and column part comes last in both layouts, so stepping back 8
            // reaches it whether or not a sheet field comes first.
            br.movePos(-8);
            br.writePtgRef(nRow, nCol, isRowRel, isColRel);
        }
    }

    private static void updateRefN(CVByteReadWriter br, int nCurIdx, int nFirstIdx, int nLastIdx, int rangeIdx,
            CVRange rng, int shift, boolean isRow, boolean isRef3d)
    {
        // Same rules as updateRef, for shared-formula cell references; the walker calls it only
        // with isRef3d false.
        CVRange3D range3d = new CVRange3D();
        if (isRef3d)
        {
            br.readRef3d(range3d);
        }
        else
        {
            br.readRef(range3d);
        }
        int nRow = range3d.getRow1();
        int nCol = range3d.getCol1();
        boolean isRowRel = range3d.isRow1Rel();
        boolean isColRel = range3d.isCol1Rel();

        boolean isErrMode = false;
        int absShift = Math.abs(shift);

        // Same sheet test as updateRef.
        if (!isRef3d && nCurIdx == rangeIdx || isRef3d
                && (range3d.getFirstSheetIndex() == range3d.getLastSheetIndex() && range3d.getFirstSheetIndex() == rangeIdx))
        {
            if (isRow)
            {
                int j = rng.getRow1();
                // Deleted block j..k, as in updateRef.
                int k = j + absShift - 1;
                if (nRow >= j && rng.containsCol(nCol))
                {
                    if (shift > 0)
                    {
                        // 범위 뒤에 붙는 형식이기 때문에 row+shift가 된다.
                        nRow += shift;
                        if (nRow > br.getMaxRow())
                        {
                            isErrMode = true;
                        }
                    }
                    else
                    {
                        if (j <= nRow && k >= nRow)
                        {
                            isErrMode = true;
                        }
                        else
                        {
                            nRow += shift;
                            if (nRow < 0)
                            {
                                isErrMode = true;
                            }
                        }
                    }
                }
            }
            else
            {
                int i, k;
                i = rng.getCol1();
                k = i + absShift - 1;

                if (nCol >= i && rng.containsRow(nRow))
                {
                    if (shift > 0) // insert
                    {
                        nCol += shift;
                        if (nCol > br.getMaxCol())
                        {
                            isErrMode = true;
                        }
                    }
                    else
                    {
                        if (i <= nCol && k >= nCol)
                        {
                            isErrMode = true;
                        }
                        else
                        {
                            nCol += shift;
                            if (nCol < 0)
                            {
                                isErrMode = true;
                            }
                        }
                    }
                }
            }
        }

        // 참조가 없어지면 ptg를 오류 ptg로 바꾼다.
        if (isErrMode)
        {
            // Steps back to the token byte and writes the error code over it.
            if (isRef3d)
            {
                br.movePos(-11);
                br.write((byte)0x3c);
            }
            else
            {
                br.movePos(-9);
                br.write((byte)0x2a);
                br.movePos(8);
            }

        }
        // recalulation이 필요하다.
        else
        {
            // Rewrites the 8-byte row and column part.
            br.movePos(-8);
            br.writePtgRef(nRow, nCol, isRowRel, isColRel);
        }
    }

    private static void updateArea(CVByteReadWriter br, int nCurIdx, int nFirstIdx, int nLastIdx, int rangeIdx,
            CVRange rng, int shift, boolean isRow, boolean isRef3d)
    {
        // Reads one area (16 payload bytes, 18 for 3D) and applies a row or column insert or
        // delete to it, in the same way as updateRef.
        CVRange3D range3d = new CVRange3D();
        if (isRef3d)
        {
            br.readArea3d(range3d);
        }
        else
        {
            br.readArea(range3d);
        }
        int nRow1 = range3d.getRow1();
        int nRow2 = range3d.getRow2();
        int nCol1 = range3d.getCol1();
        int nCol2 = range3d.getCol2();
        boolean isRow1Rel = range3d.isRow1Rel();
        boolean isRow2Rel = range3d.isRow2Rel();
        boolean isCol1Rel = range3d.isCol1Rel();
        boolean isCol2Rel = range3d.isCol2Rel();

        boolean isErrMode = false;

        // Same sheet test as updateRef: the formula's own sheet for plain areas, a single named
        // sheet for 3D ones.
        if (!isRef3d && nCurIdx == rangeIdx || isRef3d
                && (range3d.getFirstSheetIndex() == range3d.getLastSheetIndex() && range3d.getFirstSheetIndex() == rangeIdx))
        {
            if (isRow)
            {
                int j = rng.getRow1();
                int k = j + Math.abs(shift) - 1;
                // Row edits touch only an area whose columns lie within rng's columns, and never
                // one running from row 0 to getMaxRow, so whole-column references keep their
                // extent.
                if (rng.containsCols(nCol1, nCol2) && !(nRow1 == 0 && nRow2 == br.getMaxRow()))
                { // in range, in inside
                    j = rng.getRow1();
                    if (shift > 0)
                    { // insert
                        // range1취급
                        if (nRow1 >= j)
                        {
                            nRow1 += shift;
                            if (nRow1 > br.getMaxRow())
                            {
                                isErrMode = true;
                            }
                        }
                        // range2 취급
                        if (nRow2 >= j)
                        {
                            nRow2 += shift;
                            if (nRow2 > br.getMaxRow())
                            {
                                nRow2 = br.getMaxRow();
                            }
                        }
                    }
                    else
                    { // delete
                        // k2 is the first row after the deleted block: deleting 3 rows at 5 (shift
                        // -3) gives k2 8.
                        int k2 = j - shift;
                        // in range range1
                        // end > 내부, start > 내부
                        if (nRow1 >= j)
                        {
                            // range1
                            if (nRow2 < k2) // i <= end
                            {
                                isErrMode = true;
                            }
                            else if (nRow1 < k2)
                            { // i > start
                                nRow2 += shift;
                                nRow1 = j;
                            }
                            else
                            {
                                nRow2 += shift;
                                nRow1 += shift;
                            }
                        }
                        else if (nRow2 >= j)
                        {
                            if (nRow2 >= k2)
                            { // SS convert
                                nRow2 += shift;
                            }
                            else
                            { // ET convert (< j일 경우)
                                nRow2 = j - 1;
                            }
                        }
                    }
                }
                else if (j <= nRow1 && k >= nRow2 && shift <= 0)
                {
                    if (rng.getCol1() <= nCol1)
                    {
                        if (rng.getCol2() >= nCol2)
                        {
                            isErrMode = true;
                        }
                        else
                        {
                            nCol1 = rng.getCol2() + 1;
                        }
                    }
                    else
                    {
                        if (rng.getCol2() >= nCol2)
                        {
                            nCol2 = rng.getCol1() - 1;
                        }
                    }
                }
            }
            else
            {
                int i, k;
                i = rng.getCol1();
                k = i + Math.abs(shift) - 1;

                // Column mirror of the row rules above: only areas inside rng's row span that do
                // not run from column 0 to getMaxCol.
                if (rng.containsRows(nRow1, nRow2) && !(nCol1 == 0 && nCol2 == br.getMaxCol()))
                {
                    i = rng.getCol1();
                    if (shift > 0)
                    {
                        // On insert col1 past getMaxCol makes an error, while col2 is clamped.
                        if (nCol1 >= i)
                        {
                            nCol1 += shift;
                            if (nCol1 > br.getMaxCol())
                                isErrMode = true;
                        }

                        if (nCol2 >= i)
                        {
                            nCol2 += shift;
                            if (nCol2 > br.getMaxCol())
                                nCol2 = br.getMaxCol();
                        }
                    }
                    else
                    { // delete
                        // k2 is the first column after the deleted block, with the same cases as
                        // rows.
                        int k2 = i - shift;
                        // in range range1
                        // end > 내부, start > 내부
                        if (nCol1 >= i)
                        {
                            // range1
                            if (nCol2 < k2) // i <= end
                            {
                                isErrMode = true;
                            }
                            else if (nCol1 < k2)
                            { // i > start
                                nCol2 += shift;
                                nCol1 = i;
                            }
                            else
                            {
                                nCol2 += shift;
                                nCol1 += shift;
                            }
                        }
                        else if (nCol2 >= i)
                        {
                            if (nCol2 >= k2)
                            { // SS convert
                                nCol2 += shift;
                            }
                            else
                            { // ET convert (< i일 경우)
                                nCol2 = i - 1;
                            }
                        }
                    }
                }
                else if (i <= nCol1 && k >= nCol2 && shift <= 0)
                {
                    // row1
                    if (rng.getRow1() <= nRow1)
                    {
                        // 내용이 사라지는 것
                        if (rng.getRow2() >= nRow2)
                        {
                            isErrMode = true;
                        }
                        else
                        {
                            nRow1 = rng.getRow2() + 1;
                        }
                    }
                    else
                    {
                        if (rng.getRow2() >= nRow2)
                        {
                            nRow2 = rng.getRow1() - 1;
                        }
                    }
                }
            }
        }

        // 참조가 없어지면 ptg를 오류 ptg로 바꾼다.
        if (isErrMode)
        {
            // Steps back over payload and token byte (19 bytes for 3D, 17 plain), writes the error
            // code, and steps over the payload again.
            if (isRef3d)
            {
                br.movePos(-19);
                br.write((byte)0x3d);
                br.movePos(18);
            }
            else
            {
                br.movePos(-17);
                br.write((byte)0x2b);
                br.movePos(16);
            }
        }
        // recalulation이 필요하다.
        else
        {
            // The 16-byte coordinate part comes last in both layouts, so stepping back 16 reaches
            // it.
            br.movePos(-16);
            br.writePtgArea(nRow1, nRow2, nCol1, nCol2, isRow1Rel, isRow2Rel, isCol1Rel, isCol2Rel);
        }
    }

    /**
     * Sort시 row, column의 1:1 복사에 쓰인다.
     */
    public static final void copyRefForSort(ABook book, byte[] byteArr, int nColDiff, int nRowDiff)
    {
        // Same reader-based walk; only the relative parts of references move.
        CVByteReadWriter br = new CVByteReadWriter(book, byteArr);
        int nSize = br.readShort() + 2;
        try
        {
            while (br.getPos() < nSize)
            {
                byte nPtg = br.readByte();
                if (PtgManager.isPtgRef(nPtg))
                {
                    // Origin 0,0 and isConvert false, so updateRelativeRef just adds the offsets
                    // to the relative fields.
                    updateRelativeRef(book.m_xtiMgr, br, 0, 0, nColDiff, nRowDiff, false, false);
                }
                else if (PtgManager.isPtgArea(nPtg))
                {
                    // Areas use the sort-specific helper, which clamps ends instead of rejecting
                    // them outright.
                    updateRelativeAreaForSort(br, nColDiff, nRowDiff, false);
                }
                else if (PtgManager.isPtgRef3d(nPtg))
                {
                    updateRelativeRef(book.m_xtiMgr, br, 0, 0, nColDiff, nRowDiff, true, false);
                }
                else if (PtgManager.isPtgArea3d(nPtg))
                {
                    updateRelativeAreaForSort(br, nColDiff, nRowDiff, true);
                }
                else if (PtgManager.isPtgName(nPtg))
                {
                    // namedrange expression은 매치 되는 ptg가 없고, 시트와 관련된건이 없어서 무시하고 넘어간다.
                    br.movePos(2);
                }
                else
                {
                    // referrence나 name이 없기 때문에 무시하고 넘어간다.
                    skipElsePtg(br, nPtg);
                }
            }
        }
        catch (Exception e)
        {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
        }
    }

    public static final void updateRelativeAreaForSort(CVByteReadWriter br, int nColDiff, int nRowDiff,
            boolean isRef3d)
    {
        // Adds nRowDiff and nColDiff to the relative row and column fields of one area, checks the
        // bounds, and writes only the fields that need it; absolute fields are stepped over so
        // their bytes stay as read.
        CVRange3D range3d = new CVRange3D();
        if (isRef3d)
        {
            br.readArea3d(range3d);
        }
        else
        {
            br.readArea(range3d);
        }
        int nRow1 = range3d.getRow1();
        int nRow2 = range3d.getRow2();
        int nCol1 = range3d.getCol1();
        int nCol2 = range3d.getCol2();

        boolean isRow1Rel = range3d.isRow1Rel();
        boolean isRow2Rel = range3d.isRow2Rel();
        boolean isCol1Rel = range3d.isCol1Rel();
        boolean isCol2Rel = range3d.isCol2Rel();

        if (isRow1Rel)
        {
            nRow1 += nRowDiff;
        }

        if (isRow2Rel)
        {
            nRow2 += nRowDiff;
        }

        if (isCol1Rel)
        {
            nCol1 += nColDiff;
        }

        if (isCol2Rel)
        {
            nCol2 += nColDiff;
        }

        boolean isError = false;
        // For rows the test depends on the sign of nColDiff: when it is positive, a first row past
        // getMaxRow is an error and a last row past it is clamped; otherwise a last row below 0 is
        // an error and a first row below 0 becomes 0.
        if (nColDiff > 0)
        {
            if (nRow1 > br.getMaxRow())
            {
                isError = true;
            }
            else if (nRow2 > br.getMaxRow())
            {
                nRow2 = br.getMaxRow();
            }
        }
        else
        {
            if (nRow2 < 0)
            {
                isError = true;
            }
            else if (nRow1 < 0)
            {
                nRow1 = 0;
            }
        }

        // For columns the test depends on the sign of nRowDiff in the same way, against getMaxCol
        // and 0.
        if (nRowDiff > 0)
        {
            if (nCol1 > br.getMaxCol())
            {
                isError = true;
            }
            else if (nCol2 > br.getMaxCol())
            {
                nCol2 = br.getMaxCol();
            }
        }
        else
        {
            if (nCol2 < 0)
            {
                isError = true;
            }
            else if (nCol1 < 0)
            {
                nCol1 = 0;
            }
        }

        // An error overwrites only the token byte, as in updateArea.
        if (isError)
        {
            if (isRef3d)
            {
                br.movePos(-19);
                br.write((byte)0x3d);
                br.movePos(18);
            }
            else
            {
                br.movePos(-17);
                br.write((byte)0x2b);
                br.movePos(16);
            }
        }
        else
        {
            // row, col을 올리므로 flag toggling
            boolean bIsRow1Def = isRow1Rel;
            boolean bIsRow2Def = isRow2Rel;
            boolean bIsCol1Def = isCol1Rel;
            boolean bIsCol2Def = isCol2Rel;

            // If the row ends have crossed, both row fields are written and their relative flags
            // are exchanged; the row values are not swapped.
            if (nRow1 > nRow2)
            {
                bIsRow1Def = true;
                bIsRow2Def = true;
                boolean temp = isRow1Rel;
                isRow1Rel = isRow2Rel;
                isRow2Rel = temp;
            }

            // The same for the column ends.
            if (nCol1 > nCol2)
            {
                bIsCol1Def = true;
                bIsCol2Def = true;
                boolean temp = isCol1Rel;
                isCol1Rel = isCol2Rel;
                isCol2Rel = temp;
            }

            // Steps back over the 16-byte coordinate part; each field below is 4 bytes, either
            // written by writePtgRowCol or stepped over.
            br.movePos(-16);

            if (bIsRow1Def)
            {
                br.writePtgRowCol(nRow1, isRow1Rel);
            }
            else
            {
                br.movePos(4);
            }
            if (bIsRow2Def)
            {
                br.writePtgRowCol(nRow2, isRow2Rel);
            }
            else
            {
                br.movePos(4);
            }
            if (bIsCol1Def)
            {
                br.writePtgRowCol(nCol1, isCol1Rel);
            }
            else
            {
                br.movePos(4);
            }
            if (bIsCol2Def)
            {
                br.writePtgRowCol(nCol2, isCol2Rel);
            }
            else
            {
                br.movePos(4);
            }
        }
    }

    /**
     * copy/paste시에 relative reference인 참조수식에 대해 각 수식들의 reference 1:1 복사시 쓰인다.
     * 
     * @param book
     *            ABook 객체
     * @param byteArr
     *            복사할 byte 배열
     * @param nOriginRow
     *            이동/복사의 원본 셀의 row
     * @param nOriginCol
     *            이동/복사의 원본 셀의 col
     * @param nColDiff
     *            복사/붙여넣기 후 col 오프셋
     * @param nRowDiff
     *            복사/붙여넣기 후 row 오프셋
     * @param isConvert
     *            before/after paste 및 copy
     */
    public static final void copyRef(ABook book, byte[] byteArr, int nOriginRow, int nOriginCol, int nColDiff,
            int nRowDiff, boolean isConvert)
    {
        // Same reader-based walk; each reference is rewritten over the bytes just read.
        CVByteReadWriter br = new CVByteReadWriter(book, byteArr);
        int nSize = br.readShort() + 2;
        try
        {
            while (br.getPos() < nSize)
            {
                byte nPtg = br.readByte();
                if (PtgManager.isPtgRef(nPtg))
                {
                    // isConvert passes through to the helpers, which then also exchange row and
                    // column offsets from the origin cell.
                    updateRelativeRef(book.m_xtiMgr, br, nOriginRow, nOriginCol, nColDiff, nRowDiff, false, isConvert);
                }
                else if (PtgManager.isPtgArea(nPtg))
                {
                    updateRelativeArea(book.m_xtiMgr, br, nOriginRow, nOriginCol, nColDiff, nRowDiff, false, isConvert);
                }
                else if (PtgManager.isPtgRef3d(nPtg))
                {
                    updateRelativeRef(book.m_xtiMgr, br, nOriginRow, nOriginCol, nColDiff, nRowDiff, true, isConvert);
                }
                else if (PtgManager.isPtgArea3d(nPtg))
                {
                    updateRelativeArea(book.m_xtiMgr, br, nOriginRow, nOriginCol, nColDiff, nRowDiff, true, isConvert);
                }
                else if (PtgManager.isPtgName(nPtg))
                {
                    // namedrange expression은 매치 되는 ptg가 없고, 시트와 관련된건이 없어서 무시하고 넘어간다.
                    br.movePos(2);
                }
                else
                {
                    // referrence나 name이 없기 때문에 무시하고 넘어간다.
                    skipElsePtg(br, nPtg);
                }
            }
        }
        catch (Exception e)
        {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
        }
    }

    /**
     * Shifts the relative parts of one cell reference by the copy offsets and makes it an error if
     * it leaves the sheet.
     */
    private static void updateRelativeRef(CVXTIMgr xti_mgr, CVByteReadWriter br, int nOriginRow, int nOriginCol,
            int nColDiff, int nRowDiff, boolean isRef3d, boolean isConvert)
    {
        CVRange3D range3d = new CVRange3D();
        if (isRef3d)
        {
            // external supbook에 대한 참조를 relative로 변경하지 않는다.
            br.readRef3d(range3d);
            // The read has already moved past the payload, so returning here leaves the walk on
            // the next token with the reference unchanged.
            if (xti_mgr.isExternalSupbook(range3d.getXtiIndex()))
            {
                return;
            }
        }
        else
        {
            br.readRef(range3d);
        }

        int nRow1 = range3d.getRow1();
        int nCol1 = range3d.getCol1();
        boolean isRow1Rel = range3d.isRow1Rel();
        boolean isCol1Rel = range3d.isCol1Rel();
        if (isConvert)
        {
            // copy(old -> new)
            int tRow = nRow1 - nOriginRow;
            int tCol = nCol1 - nOriginCol;
            nRowDiff = nRowDiff - tRow + tCol;
            nColDiff = nColDiff - tCol + tRow;
        }

        // setting
        nRow1 = isRow1Rel ? nRow1 += nRowDiff : nRow1;
        nCol1 = isCol1Rel ? nCol1 += nColDiff : nCol1;

        boolean bErr = false;
        // Any end outside 0..getMaxRow or 0..getMaxCol makes the reference an error.
        if (nRow1 < 0 || nRow1 > br.getMaxRow() || nCol1 < 0 || nCol1 > br.getMaxCol())
        {
            bErr = true;
        }

        // Steps back to the token byte (11 bytes for 3D, 9 plain), writes the error code, and
        // steps over the payload again.
        if (bErr)
        {
            if (isRef3d)
            {
                br.movePos(-11);
                br.write((byte)0x3c);
                br.movePos(10);
            }
            else
            {
                br.movePos(-9);
                br.write((byte)0x2a);
                br.movePos(8);
            }
        }
        else
        {
            // Only relative fields are rewritten; absolute ones are stepped over 4 bytes at a
            // time.
            br.movePos(-8);
            if (isRow1Rel)
            {
                br.writePtgRowCol(nRow1, isRow1Rel);
            }
            else
            {
                br.movePos(4);
            }
            if (isCol1Rel)
            {
                br.writePtgRowCol(nCol1, isCol1Rel);
            }
            else
            {
                br.movePos(4);
            }
        }
    }

    /**
     * convert시 상대참조에 대해서 1) cell relation이 유지시키기 2) copy/paste에 따른 relation 참조 change 를
     * 함께 고려해야 한다.
     */
    private static void updateRelativeArea(CVXTIMgr xti_mgr, CVByteReadWriter br, int nOriginRow, int nOriginCol,
            int nColDiff, int nRowDiff, boolean isRef3d, boolean isConvert)
    {
        CVRange3D range3d = new CVRange3D();
        if (isRef3d)
        {
            // External-supbook areas, as in updateRelativeRef, are left unchanged with the
            // position already past them.
            br.readArea3d(range3d);

            // external supbook에 대한 참조를 relative로 변경하지 않는다.
            if (xti_mgr.isExternalSupbook(range3d.getXtiIndex()))
            {
                return;
            }
        }
        else
        {
            br.readArea(range3d);
        }
        int nRow1 = range3d.getRow1();
        int nRow2 = range3d.getRow2();
        int nCol1 = range3d.getCol1();
        int nCol2 = range3d.getCol2();
        boolean isRow1Rel = range3d.isRow1Rel();
        boolean isRow2Rel = range3d.isRow2Rel();
        boolean isCol1Rel = range3d.isCol1Rel();
        boolean isCol2Rel = range3d.isCol2Rel();

        // Separate offsets for the second corner; they equal the first-corner offsets unless
        // isConvert changes them.
        int nRDiff = nRowDiff;
        int nCDiff = nColDiff;

        if (isConvert)
        {
            // copy(old -> new)
            int tRow = nRow1 - nOriginRow;
            int tCol = nCol1 - nOriginCol;
            // With isConvert the area is transposed about the origin: the first corner maps as in
            // updateRelativeRef, and the second lies tWidth rows and tHeight columns past it. For
            // origin (0,0), zero offsets and rows 2..4 in column 1, the result is row 1, columns
            // 2..4.
            int tHeight = nRow2 - nRow1;
            int tWidth = nCol2 - nCol1;
            nRowDiff = nRowDiff + tCol - tRow;
            nColDiff = nColDiff + tRow - tCol;
            nRDiff = nRowDiff - tHeight + tWidth;
            nCDiff = nColDiff - tWidth + tHeight;
        }

        // Only relative parts change; absolute ones keep the value read.
        nRow1 = isRow1Rel ? nRow1 += nRowDiff : nRow1;
        nRow2 = isRow2Rel ? nRow2 += nRDiff : nRow2;
        nCol1 = isCol1Rel ? nCol1 += nColDiff : nCol1;
        nCol2 = isCol2Rel ? nCol2 += nCDiff : nCol2;

        boolean bErr = false;
        // Only negative ends make errors here; unlike updateRelativeRef there is no upper-bound
        // test.
        if (nRow1 < 0 || nCol1 < 0 || nRow2 < 0 || nCol2 < 0)
        {
            bErr = true;
        }

        // An error overwrites only the token byte, as in updateArea.
        if (bErr)
        {
            if (isRef3d)
            {
                br.movePos(-19);
                br.write((byte)0x3d);
                br.movePos(18);
            }
            else
            {
                br.movePos(-17);
                br.write((byte)0x2b);
                br.movePos(16);
            }
        }
        else
        {
            // row, col을 올리므로 flag toggling
            boolean bIsRow1Def = isRow1Rel;
            boolean bIsRow2Def = isRow2Rel;
            boolean bIsCol1Def = isCol1Rel;
            boolean bIsCol2Def = isCol2Rel;

            // Crossed ends are handled as in updateRelativeAreaForSort: both fields are written
            // and their relative flags exchanged.
            if (nRow1 > nRow2)
            {
                bIsRow1Def = true;
                bIsRow2Def = true;
                boolean temp = isRow1Rel;
                isRow1Rel = isRow2Rel;
                isRow2Rel = temp;
            }

            if (nCol1 > nCol2)
            {
                bIsCol1Def = true;
                bIsCol2Def = true;
                boolean temp = isCol1Rel;
                isCol1Rel = isCol2Rel;
                isCol2Rel = temp;
            }

            // Each of the four 4-byte fields is written or stepped over in turn.
            br.movePos(-16);
            if (bIsRow1Def)
            {
                br.writePtgRowCol(nRow1, isRow1Rel);
            }
            else
            {
                br.movePos(4);
            }
            if (bIsRow2Def)
            {
                br.writePtgRowCol(nRow2, isRow2Rel);
            }
            else
            {
                br.movePos(4);
            }
            if (bIsCol1Def)
            {
                br.writePtgRowCol(nCol1, isCol1Rel);
            }
            else
            {
                br.movePos(4);
            }
            if (bIsCol2Def)
            {
                br.writePtgRowCol(nCol2, isCol2Rel);
            }
            else
            {
                br.movePos(4);
            }
        }
    }

    /**
     * Merge, UnMerge 수행후 수식의 recalculation에 필요할 때 쓰는 함수
     * 
     * @param book
     *            ABook 객체
     * @param byteArr
     *            기존 byte 배열
     * @param nCurIdx
     *            merge 시트 index
     * @param range
     *            merge 범위 객체
     */
    public static final void updateRangeForMergedRange(ABook book, byte[] byteArr, int nCurIdx, CVRange range)
    {
        // A null array is ignored.
        if (byteArr != null)
        {
            CVByteReadWriter br = new CVByteReadWriter(book, byteArr);
            // nSize counts the two-byte length header.
            int nSize = br.readShort() + 2;
            try
            {
                while (br.getPos() < nSize)
                {
                    byte nPtg = br.readByte();
                    if (PtgManager.isPtgRef(nPtg))
                    {
                        // The index is narrowed to short to match the type of sIdx in the helpers.
                        updateRefForMergedRange(br, (short)nCurIdx, range, false);
                    }
                    else if (PtgManager.isPtgArea(nPtg))
                    {
                        updateAreaForMergedRange(br, (short)nCurIdx, range, false);
                    }
                    else if (PtgManager.isPtgRef3d(nPtg))
                    {
                        updateRefForMergedRange(br, (short)nCurIdx, range, true);
                    }
                    else if (PtgManager.isPtgArea3d(nPtg))
                    {
                        updateAreaForMergedRange(br, (short)nCurIdx, range, true);
                    }
                    else if (PtgManager.isPtgName(nPtg))
                    {
                        // namedrange expression은 매치 되는 ptg가 없고, 시트와 관련된건이 없어서 무시하고 넘어간다.
                        br.movePos(2);
                    }
                    else
                    {
                        // referrence나 name이 없기 때문에 무시하고 넘어간다.
                        skipElsePtg(br, nPtg);
                    }
                }
            }
            catch (Exception e)
            {
                TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            }
        }
    }

    private static void updateRefForMergedRange(CVByteReadWriter br, short nCurIdx, CVRange range, boolean isRef3d)
    {
        CVRange3D range3d = new CVRange3D();
        // A reference to any cell of the merged block on the merge sheet is pointed at its
        // top-left cell: merging B2:D4 turns C3 into B2. sIdx is the formula's sheet for a plain
        // reference, the single sheet of a 3D one, or -1 for a multi-sheet 3D range.
        short sIdx = -1;
        if (isRef3d)
        {
            br.readRef3d(range3d);
            sIdx = range3d.getFirstSheetIndex() == range3d.getLastSheetIndex() ? (short)range3d.getFirstSheetIndex()
                    : -1;
        }
        else
        {
            br.readRef(range3d);
            sIdx = nCurIdx;
        }
        int nRow = range3d.getRow1();
        int nCol = range3d.getCol1();
        boolean isRowRel = range3d.isRow1Rel();
        boolean isColRel = range3d.isCol1Rel();

        if (sIdx == nCurIdx && range.contains(nRow, nCol))
        {
            nRow = range.getRow1();
            nCol = range.getCol1();

            // Steps back over the 8-byte cell part to overwrite it; the relative flags are kept.
            br.movePos(-8);
            br.writePtgRef(nRow, nCol, isRowRel, isColRel);
        }
    }

    private static void updateAreaForMergedRange(CVByteReadWriter br, short nCurIdx, CVRange range, boolean isRef3d)
    {
        CVRange3D range3d = new CVRange3D();
        // An area inside the merged block becomes the whole block. An area crossing it grows along
        // one axis: if the overlap covers all the area's rows it widens to the union of columns,
        // else if it covers all its columns it grows to the union of rows. A2:C2 crossing a merge
        // of C1:E3 becomes A2:E2. Other overlaps and areas on other sheets stay as read.
        short sIdx = -1;
        if (isRef3d)
        {
            br.readArea3d(range3d);
            sIdx = range3d.getFirstSheetIndex() == range3d.getLastSheetIndex() ? (short)range3d.getFirstSheetIndex()
                    : -1;
        }
        else
        {
            br.readArea(range3d);
            sIdx = nCurIdx;
        }
        int nRow1 = range3d.getRow1();
        int nRow2 = range3d.getRow2();
        int nCol1 = range3d.getCol1();
        int nCol2 = range3d.getCol2();
        boolean isRow1Rel = range3d.isRow1Rel();
        boolean isRow2Rel = range3d.isRow2Rel();
        boolean isCol1Rel = range3d.isCol1Rel();
        boolean isCol2Rel = range3d.isCol2Rel();

        if (sIdx == nCurIdx)
        {
            if (range.contains(nRow1, nCol1, nRow2, nCol2))
            {
                nRow1 = range.getRow1();
                nCol1 = range.getCol1();
                nRow2 = range.getRow2();
                nCol2 = range.getCol2();

                // Steps back over the 16-byte coordinate part to overwrite it with the block's
                // corners.
                br.movePos(-16);
                br.writePtgArea(nRow1, nRow2, nCol1, nCol2, isRow1Rel, isRow2Rel, isCol1Rel, isCol2Rel);
            }
            else if (range.intersects(nRow1, nCol1, nRow2, nCol2))
            {
                CVRange sRng = new CVRange();
                sRng.intersect(range3d, range);

                // horizontal merge
                if (sRng.equalRows(nRow1, nRow2))
                {
                    int temp1 = Math.min(range.getCol1(), nCol1);
                    int temp2 = Math.max(range.getCol2(), nCol2);

                    br.movePos(-16);
                    br.writePtgArea(nRow1, nRow2, temp1, temp2, isRow1Rel, isRow2Rel, isCol1Rel, isCol2Rel);
                }
                // vertical merge
                else if (sRng.equalCols(nCol1, nCol2))
                {
                    int temp1 = Math.min(range.getRow1(), nRow1);
                    int temp2 = Math.max(range.getRow2(), nRow2);

                    br.movePos(-16);
                    br.writePtgArea(temp1, temp2, nCol1, nCol2, isRow1Rel, isRow2Rel, isCol1Rel, isCol2Rel);
                }
            }
        }
    }

    /**
     * Moves the reader past the payload of any token the walkers do not handle themselves, using
     * the same widths as copyElsePtg. Unlisted kinds move nothing, so they are taken as
     * single-byte tokens; the reference kinds a walker cares about must be caught before calling
     * this.
     */
    static void skipElsePtg(CVByteReadWriter br, byte nPtg)
    {
        if (PtgManager.isPtgConstant(nPtg))
        {
            if (nPtg == ptgStr)
            {
                // The two-byte size is read first and then that many bytes are stepped over.
                br.movePos(br.readShort());
            }
            else if (nPtg == ptgErr || nPtg == ptgBool)
            {
                br.movePos(1);
            }
            else if (nPtg == ptgInt)
            {
                br.movePos(2);
            }
            else if (nPtg == ptgNum)
            {
                br.movePos(8);
            }
        }
        else if (nPtg == ptgAttr)
        {
            if (br.readByte() == AttrPtgNode.TYPE_ATTR_CHOOSE)
            {
                // A choose attribute has a jump table of count + 1 two-byte entries after its
                // count, so a count of 2 steps over 6 bytes.
                int nChoseLen = (br.readShort() + 1) * 2;
                br.movePos(nChoseLen);
            }
            else
            {
                br.movePos(2);
            }
        }
        else if (PtgManager.isPtgFunc(nPtg))
        {
            br.movePos(2);
        }
        else if (PtgManager.isPtgFuncVar(nPtg))
        {
            br.movePos(3);
        }
        else if (PtgManager.isPtgArray(nPtg))
        {
            br.movePos(7);
        }
        else if (PtgManager.isPtgExternName(nPtg))
        {
            br.movePos(4);
        }
        else if (PtgManager.isPtgMemArea(nPtg))
        {
            br.movePos(2);
        }
        else if (PtgManager.isPtgRefErr(nPtg))
        {
            br.movePos(8);
        }
        else if (PtgManager.isPtgRefErr3d(nPtg))
        {
            br.movePos(10);
        }
        else if (PtgManager.isPtgAreaErr(nPtg))
        {
            br.movePos(16);
        }
        else if (PtgManager.isPtgAreaErr3d(nPtg))
        {
            br.movePos(18);
        }
    }

    /**
     * ptg 종류에 따라 읽기 위치를 다음 ptg로 옮긴다.
     * 
     * @param br
     * @param nPtg
     * @throws Exception
     */
    public static void skipPtg(CVByteReadWriter br, byte nPtg) throws Exception
    {
        // Unlike skipElsePtg this also covers plain and 3D references and areas (8, 16, 10 and 18
        // bytes) and named references. Kinds that only reach a trace call leave the position where
        // it is.
        if (PtgManager.isPtgConstant(nPtg))
        {
            skipConstantPtg(br, nPtg);
        }
        else if (nPtg == ptgAttr)
        {
            skipAttrPtg(br);
        }
        else if (PtgManager.isPtgArray(nPtg))
        {
            br.movePos(7);
        }
        else if (PtgManager.isPtgFunc(nPtg))
        {
            br.movePos(2);
        }
        else if (PtgManager.isPtgFuncVar(nPtg))
        {
            br.movePos(3);
        }
        else if (PtgManager.isPtgName(nPtg))
        {
            br.movePos(2);
        }
        else if (PtgManager.isPtgRef(nPtg))
        {
            br.movePos(8);
        }
        else if (PtgManager.isPtgArea(nPtg))
        {
            br.movePos(16);
        }
        else if (PtgManager.isPtgMemArea(nPtg))
        {
            br.movePos(2);
        }
        else if (PtgManager.isPtgMemErr(nPtg))
        {
            TFLog.trace(TFLog.Category.CALC, "not implemented => PtgMemErr");
        }
        else if (PtgManager.isPtgMemNoMem(nPtg))
        {
            TFLog.trace(TFLog.Category.CALC, "not implemented => PtgMemNoMem");
        }
        else if (PtgManager.isPtgMemFunc(nPtg))
        {
            TFLog.trace(TFLog.Category.CALC, "not implemented => PtgMemFunc");
        }
        else if (PtgManager.isPtgRefErr(nPtg))
        {
            br.movePos(8);
        }
        else if (PtgManager.isPtgAreaErr(nPtg))
        {
            br.movePos(16);
        }
        else if (PtgManager.isPtgRefN(nPtg))
        {
            TFLog.trace(TFLog.Category.CALC, "not implemented => ptgRefN");
        }
        else if (PtgManager.isPtgAreaN(nPtg))
        {
            TFLog.trace(TFLog.Category.CALC, "not implemented => PtgAreaN");
        }
        else if (PtgManager.isPtgMemAreaN(nPtg))
        {
            TFLog.trace(TFLog.Category.CALC, "not implemented => PtgMemAreaN");
        }
        else if (PtgManager.isPtgMemNoMemN(nPtg))
        {
            TFLog.trace(TFLog.Category.CALC, "not implemented => PtgMemNoMemN");
        }
        else if (PtgManager.isPtgNameX(nPtg))
        {
            br.movePos(4);
        }
        else if (PtgManager.isPtgRef3d(nPtg))
        {
            br.movePos(10);
        }
        else if (PtgManager.isPtgArea3d(nPtg))
        {
            br.movePos(18);
        }
        else if (PtgManager.isPtgRefErr3d(nPtg))
        {
            br.movePos(10);
        }
        else if (PtgManager.isPtgAreaErr3d(nPtg))
        {
            br.movePos(18);
        }
        else if (nPtg <= 0 || nPtg > 27)
        {
            TFLog.trace(TFLog.Category.CALC, "not implemented =>" + Integer.toHexString(nPtg));
        }
    }

    /**
     * Same constant widths as skipElsePtg; unlisted constants move nothing.
     */
    private static void skipConstantPtg(CVByteReadWriter br, byte nPtg)
    {
        if (nPtg == ptgStr)
        {
            br.movePos(br.readShort());
        }
        else if (nPtg == ptgErr || nPtg == ptgBool)
        {
            br.movePos(1);
        }
        else if (nPtg == ptgInt)
        {
            br.movePos(2);
        }
        else if (nPtg == ptgNum)
        {
            br.movePos(8);
        }
    }

    private static void skipAttrPtg(CVByteReadWriter br)
    {
        // Same attribute layout as skipElsePtg: the option byte, then either a count and jump
        // table or a two-byte argument.
        if (br.readByte() == AttrPtgNode.TYPE_ATTR_CHOOSE)
        {
            int nChoseLen = (br.readShort() + 1) * 2;
            br.movePos(nChoseLen);
        }
        else
        {
            br.movePos(2);
        }
    }

    /**
     * RefN, AreaN ptg를 기준 셀에 대한 일반 Ref, Area ptg로 바꾼다.
     * 
     * @param book
     *            ABook 객체
     * @param byteArr
     *            기존 byte 배열
     * @param sBaseRow
     *            기준 row
     * @param sBaseCol
     *            기준 col
     * @return normalFormula
     */
    public static final byte[] toNormalFormula(ABook book, byte[] byteArr, int sBaseRow, int sBaseCol)
    {
        // Works through one reader and returns its array. Only the skipPtg call is guarded, so an
        // exception while decoding a shared reference goes to the caller.
        CVByteReadWriter br = new CVByteReadWriter(book, byteArr);
        // nSize counts the two-byte length header.
        int nSize = br.readShort() + 2;
        boolean ref_row_rel, ref_col_rel;
        short ref_row;
        byte ref_col;
        int area_row_rel1, area_row_rel2, area_col_rel1, area_col_rel2;
        short area_row1, area_row2;
        byte area_col1, area_col2;

        while (br.getPos() < nSize)
        {
            byte nPtg = br.readByte();
            if (PtgManager.isPtgRefN(nPtg))
            {
                // A shared cell reference is read as four shorts: row, row flags, column and
                // column flags, with bit 0x8000 marking a relative part.
                ref_row = (short)br.readShort();
                ref_row_rel = ((br.readShort() & 0x8000) == 0x8000) ? true : false;
                ref_col = (byte)br.readShort();
                ref_col_rel = ((br.readShort() & 0x8000) == 0x8000) ? true : false;

                // Relative parts are added to the base cell: a relative row of 2 with base row 10
                // gives row 12; absolute parts are kept as read.
                if (ref_row_rel)
                {
                    ref_row += sBaseRow;
                }

                if (ref_col_rel)
                {
                    // ref_col is a byte, so the compound addition keeps only the low eight bits of
                    // the sum.
                    ref_col += sBaseCol;
                }

                // Steps back over the 8-byte payload and the token byte so the token kind can be
                // replaced.
                br.movePos(-9);
                // ptgRefN, ptgRefAN and ptgRefVN are replaced by ptgRef, ptgRefA and ptgRefV.
                if (nPtg == ptgRefN)
                {
                    br.write(ptgRef);
                }
                else if (nPtg == ptgRefAN)
                {
                    br.write(ptgRefA);
                }
                else if (nPtg == ptgRefVN)
                {
                    br.write(ptgRefV);
                }

                // Writes the 8 bytes back: the row, a row flag short of 0x8000 or 0, the column
                // byte, one skipped byte, and the column flag short.
                br.write(ref_row);
                br.write((short)(ref_row_rel ? 0x8000 : 0x0));
                br.write(ref_col);
                br.movePos(1);
                br.write((short)(ref_col_rel ? 0x8000 : 0x0));

            }
            else if (PtgManager.isPtgAreaN(nPtg))
            {
                // Eight shorts: row1, its flags, row2, its flags, col1, its flags, col2, its
                // flags; each flag is reduced to 0x8000 or 0.
                area_row1 = (short)br.readShort();
                area_row_rel1 = ((br.readShort() & 0x8000) == 0x8000) ? 0x8000 : 0x0;
                area_row2 = (short)br.readShort();
                area_row_rel2 = ((br.readShort() & 0x8000) == 0x8000) ? 0x8000 : 0x0;
                area_col1 = (byte)br.readShort();
                area_col_rel1 = ((br.readShort() & 0x8000) == 0x8000) ? 0x8000 : 0x0;
                area_col2 = (byte)br.readShort();
                area_col_rel2 = ((br.readShort() & 0x8000) == 0x8000) ? 0x8000 : 0x0;

                // Only relative parts get the base added, as for cell references; the byte-typed
                // columns are narrowed the same way.
                if (area_row_rel1 != 0)
                {
                    area_row1 += sBaseRow;
                }

                if (area_row_rel2 != 0)
                {
                    area_row2 += sBaseRow;
                }

                if (area_col_rel1 != 0)
                {
                    area_col1 += sBaseCol;
                }

                if (area_col_rel2 != 0)
                {
                    area_col2 += sBaseCol;
                }
                // set stub full
                int nRow2 = (area_row2 == -1) ? book.getMaxRow() : area_row2;
                int nCol2 = (area_col2 == -1) ? book.getMaxCol() : area_col2;

                // Steps back over the 16-byte payload and the token byte.
                br.movePos(-17);
                // ptgAreaN, ptgAreaAN and ptgAreaVN are replaced by ptgArea, ptgAreaA and
                // ptgAreaV.
                if (nPtg == ptgAreaN)
                {
                    br.write(ptgArea);
                }
                else if (nPtg == ptgAreaAN)
                {
                    br.write(ptgAreaA);
                }
                else if (nPtg == ptgAreaVN)
                {
                    br.write(ptgAreaV);
                }

                // Each area field is written as a 4-byte value whose top bit keeps its original
                // relative flag.
                br.write((area_row_rel1 << 16) | (area_row1 & 0xFFFF));
                // The second row and column come from nRow2 and nCol2, so the widened maximum
                // replaces a stored -1.
                br.write((area_row_rel2 << 16) | (nRow2 & 0xFFFF));
                br.write((area_col_rel1 << 16) | (area_col1 & 0xFF));
                br.write((area_col_rel2 << 16) | (nCol2 & 0xFFFF));

            }
            else
            {
                // Any other kind is stepped over; a failure is logged and the loop goes on from
                // wherever skipPtg left the position.
                try
                {
                    skipPtg(br, nPtg);
                }
                catch (Exception e)
                {
                    TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
                }
            }
        }
        // The result is the array held by the reader after these rewrites.
        return br.getByteArray();
    }
}

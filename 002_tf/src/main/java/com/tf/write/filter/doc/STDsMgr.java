/*
 * Holds the document's style definitions and answers whether one character effect applies to text
 * through its styles. Effect codes 0 to 15 pick fBold, fBoldBi, fItalic, fItalicBi, fCaps,
 * fSmallCaps, fStrike, fDStrike, fOutline, fShadow, fEmboss, fImprint, fVanish, fComplexScript,
 * fWebHidden and fBiDi, in that order. The four-argument is_inheritedEffectStyles checks, in
 * order, the run's character style, the paragraph style, the table style, and then that table
 * style's conditional formats, and skips further style lookups once one reports the effect.
 * isEffects and the three-argument is_inheritedEffectStyles call each other to climb the
 * base-style chain whenever a style leaves the property unset. _STDs must be assigned before any
 * query, since get_STD reads it directly.
 */
package com.tf.write.filter.doc;

import com.tf.write.filter.JDebug;
import com.tf.write.filter.doc.structure.CHP;
import com.tf.write.filter.doc.structure.PAP;
import com.tf.write.filter.doc.structure.STD;
import com.tf.write.filter.doc.structure.STSHI;
import com.tf.write.filter.doc.structure.TableStyleInfo;
import com.tf.write.filter.xmlmodel.w.StyIDMgr;

import java.util.Vector;

final public class STDsMgr {

    public STSHI _stshi = null;
    /**
     * Style definitions indexed by istd. The field is still null after construction, so get_STD
     * and every query that goes through it need this assigned first.
     */
    public Vector<STD> _STDs = null;
    public boolean _fIncludeTableStyle = false;

    StyIDMgr _styIDMgr = null;

    /**
     * Creates the STSHI and StyIDMgr but leaves _STDs null.
     */
    public STDsMgr() {
        _stshi = new STSHI();
        _styIDMgr = new StyIDMgr();
    }

    /**
     * 전달된 스타일과 현재 스타일이 특정 스타일을 가지는지 여부를 판단한다.
     * 이때 상속과 테이블 스타일을 적용하며 체크한다.
     * 현재 스타일에서 원하는 특정 값을 가지지 않을 경우 부모 스타일로 이동하여 체크한다.
     **/
    public final boolean is_inheritedEffectStyles(int iEffectType, PAP pap, CHP chp, WordDoc worddoc) {
        // Starts false, and each later stage can only turn it true, because isAllEffectStyles and
        // isCharAllEffectStyles hand back an incoming true unchanged.
        boolean styleHasEffect = false;
        // 가장 상위에 있는 CHP 의 Style 체크
        if (chp.get_istd() != null) {
            // get_istd is compared to null and then unboxed to an int index. A true result from
            // the character style makes every later isAllEffectStyles call return without looking
            // anything up.
            styleHasEffect = isAllEffectStyles(iEffectType, chp.get_istd(), worddoc, styleHasEffect);
        }

        // PAP style check
        if (pap.get_istd() != null) {
            // The paragraph style and its base chain are consulted only when the character style
            // chain did not already report the effect.
            styleHasEffect = isAllEffectStyles(iEffectType, pap.get_istd(), worddoc, styleHasEffect);
        }

        // TableStyle Check
        if (pap.get_tableStyleInfo() != null) {
            // The table style at tsi._istd is walked like any other style first, and then its
            // conditional formats are checked.
            TableStyleInfo tsi = pap.get_tableStyleInfo();
            // table style check
            styleHasEffect = isAllEffectStyles(iEffectType, pap.get_tableStyleInfo()._istd, worddoc, styleHasEffect);
            // A condition type of zero skips the conditional formats, so only the table style's
            // own chain counts.
            if (tsi._iTblStylePrType != 0x0000) {
                // conditional formatting style check
                CHP upd_chp = get_STD(tsi._istd).get_upd_chp();

                if ((upd_chp != null) && (upd_chp.get_tblStylePr() != null)) {
                    TblStylePrCHP tspchp = upd_chp.get_tblStylePr();

                    if ((tsi._iTblStylePrType & 0x0000) == 0) {
                        // Condition bits 0x0001 through 0x0800 select _chp[1] through _chp[12],
                        // the same bit-to-slot mapping that TblStylePrCHP.setTblStylePr uses when
                        // it fills the array. Several bits may be set at once; for example, type
                        // 0x0005 checks _chp[1] and then _chp[3]. These checks read only the
                        // conditional CHP itself, with no base-style walk.
                        if ((tsi._iTblStylePrType & 0x0001) != 0) {
                            styleHasEffect = isCharAllEffectStyles(iEffectType, tspchp._chp[1], styleHasEffect);
                        }
                        if ((tsi._iTblStylePrType & 0x0002) != 0) {
                            styleHasEffect = isCharAllEffectStyles(iEffectType, tspchp._chp[2], styleHasEffect);
                        }
                        if ((tsi._iTblStylePrType & 0x0004) != 0) {
                            styleHasEffect = isCharAllEffectStyles(iEffectType, tspchp._chp[3], styleHasEffect);
                        }
                        if ((tsi._iTblStylePrType & 0x0008) != 0) {
                            styleHasEffect = isCharAllEffectStyles(iEffectType, tspchp._chp[4], styleHasEffect);
                        }
                        if ((tsi._iTblStylePrType & 0x0010) != 0) {
                            styleHasEffect = isCharAllEffectStyles(iEffectType, tspchp._chp[5], styleHasEffect);
                        }
                        if ((tsi._iTblStylePrType & 0x0020) != 0) {
                            styleHasEffect = isCharAllEffectStyles(iEffectType, tspchp._chp[6], styleHasEffect);
                        }
                        if ((tsi._iTblStylePrType & 0x0040) != 0) {
                            styleHasEffect = isCharAllEffectStyles(iEffectType, tspchp._chp[7], styleHasEffect);
                        }
                        if ((tsi._iTblStylePrType & 0x0080) != 0) {
                            styleHasEffect = isCharAllEffectStyles(iEffectType, tspchp._chp[8], styleHasEffect);
                        }
                        if ((tsi._iTblStylePrType & 0x0100) != 0) {
                            styleHasEffect = isCharAllEffectStyles(iEffectType, tspchp._chp[9], styleHasEffect);
                        }
                        if ((tsi._iTblStylePrType & 0x0200) != 0) {
                            styleHasEffect = isCharAllEffectStyles(iEffectType, tspchp._chp[10], styleHasEffect);
                        }
                        if ((tsi._iTblStylePrType & 0x0400) != 0) {
                            styleHasEffect = isCharAllEffectStyles(iEffectType, tspchp._chp[11], styleHasEffect);
                        }
                        if ((tsi._iTblStylePrType & 0x0800) != 0) {
                            styleHasEffect = isCharAllEffectStyles(iEffectType, tspchp._chp[12], styleHasEffect);
                        }
                    }
                }
            }
        }

        return styleHasEffect;
    }

    /**
     * 해당 스타일이 전달된값(여러가지)을 가지고 있는지 체크
     * 
     * @reutrn 해당값을 가지지 않은 경우 false 해당 값을 가지는 경우 true
     */
    private boolean isCharAllEffectStyles(int iType, CHP chp, boolean styleHasEffect) {
        // A null CHP, meaning a condition slot that was never filled, leaves the incoming result
        // as it is.
        if (chp != null) {
            // Once the result is true it is not evaluated again, so it stays true.
            if (styleHasEffect == false) {
                boolean allEffectStyles = false;
                // The effect code picks one CHP property. A null property leaves allEffectStyles
                // false, so a conditional CHP counts only when it sets the property and
                // CHP.isEffectEtc judges that value to be on.
                switch (iType) {
                    case 0:
                        if (chp.get_fBold() != null) {
                            allEffectStyles = CHP.isEffectEtc(chp.get_fBold());
                        }
                        break;
                    case 1:
                        if (chp.get_fBoldBi() != null) {
                            allEffectStyles = CHP.isEffectEtc(chp.get_fBoldBi());
                        }
                        break;
                    case 2:
                        if (chp.get_fItalic() != null) {
                            allEffectStyles = CHP.isEffectEtc(chp.get_fItalic());
                        }
                        break;
                    case 3:
                        if (chp.get_fItalicBi() != null) {
                            allEffectStyles = CHP.isEffectEtc(chp.get_fItalicBi());
                        }
                        break;
                    case 4:
                        if (chp.get_fCaps() != null) {
                            allEffectStyles = CHP.isEffectEtc(chp.get_fCaps());
                        }
                        break;
                    case 5:
                        if (chp.get_fSmallCaps() != null) {
                            allEffectStyles = CHP.isEffectEtc(chp.get_fSmallCaps());
                        }
                        break;
                    case 6:
                        if (chp.get_fStrike() != null) {
                            allEffectStyles = CHP.isEffectEtc(chp.get_fStrike());
                        }
                        break;
                    case 7:
                        if (chp.get_fDStrike() != null) {
                            allEffectStyles = CHP.isEffectEtc(chp.get_fDStrike());
                        }
                        break;
                    case 8:
                        if (chp.get_fOutline() != null) {
                            allEffectStyles = CHP.isEffectEtc(chp.get_fOutline());
                        }
                        break;
                    case 9:
                        if (chp.get_fShadow() != null) {
                            allEffectStyles = CHP.isEffectEtc(chp.get_fShadow());
                        }
                        break;
                    case 10:
                        if (chp.get_fEmboss() != null) {
                            allEffectStyles = CHP.isEffectEtc(chp.get_fEmboss());
                        }
                        break;
                    case 11:
                        if (chp.get_fImprint() != null) {
                            allEffectStyles = CHP.isEffectEtc(chp.get_fImprint());
                        }
                        break;
                    case 12:
                        if (chp.get_fVanish() != null) {
                            allEffectStyles = CHP.isEffectEtc(chp.get_fVanish());
                        }
                        break;
                    case 13:
                        if (chp.get_fComplexScript() != null) {
                            allEffectStyles = CHP.isEffectEtc(chp.get_fComplexScript());
                        }
                        break;
                    case 14:
                        if (chp.get_fWebHidden() != null) {
                            allEffectStyles = CHP.isEffectEtc(chp.get_fWebHidden());
                        }
                        break;
                    case 15:
                        if (chp.get_fBiDi() != null) {
                            allEffectStyles = CHP.isEffectEtc(chp.get_fBiDi());
                        }
                        break;
                    // Codes outside 0 to 15 give false, and debug builds also assert.
                    default:
                        allEffectStyles = false;
                        if (JDebug.DEBUG)
                            JDebug.ASSERT(false, "Invalid Value", true);
                }

                // 해당효과를 가지고 있는 경우
                if (allEffectStyles)
                {
                    styleHasEffect = true;
                }
            }
        }
        return styleHasEffect;
    }

    /**
     * 해당 스타일이 전달된값(여러가지)을 가지고 있는지 체크
     * 
     * @param styleHasEffect
     *            이전에 전달된값을 가지고 있는지 여부
     * @reutrn 해당값을 가지지 않은 경우 styleHasEffect 해당 값을 가지는 경우 true
     */
    private boolean isAllEffectStyles(int iType, int istdCurrent, WordDoc worddoc, boolean styleHasEffect) {
        // The short-circuit means get_STD and isEffects are not called once an earlier stage has
        // found the effect. An istd of -1, or one past the end of _STDs, gives a null STD, for
        // which isEffects returns false.
        return styleHasEffect || isEffects(iType, get_STD(istdCurrent), worddoc);
    }

    /**
     * 상속된 스타일이 현재 스타일이 특정값(여러가지)을 가지고 있는지 체크 STD 버전
     * 
     * @param iIstd
     *            현재 스타일
     * @param worddoc
     *            처리중인 문서
     * @reutrn 해당값을 가지지 않은 경우 false 해당 값을 가지는 경우 true
     */
    public final boolean is_inheritedEffectStyles(int iEffectType, STD iIstd, WordDoc worddoc) {
        boolean styleHasEffect = false;

        // 가장 상위에 있는 스타일일는 종료
        if (iIstd._istdBase == 0xFFF) {
            return false;
        }
        // This bound check runs only in debug builds. Otherwise a base index at or beyond the size
        // makes get_STD return null, and isEffects then returns false.
        if (JDebug.DEBUG)
            JDebug.ASSERT(iIstd._istdBase <= _STDs.size(), "istd값이 잘못되었습니다. " + iIstd._istdBase, true);

        // Recurses through isEffects, which calls back here while each base also leaves the
        // property null, so the depth equals the length of the chain. Example: style 5 leaves
        // fBold null and its base, style 3, sets it, so isEffects(0, STD 3) hands the value to
        // CHP.isEffectEtc.
        styleHasEffect = isEffects(iEffectType, get_STD(iIstd._istdBase), worddoc);

        return styleHasEffect;
    }

    /**
     * 현재 스타일이 특정값(여러가지)을 가지고 있는지 체크 STD 버전
     * 
     * @param std_istd
     *            현재 스타일
     * @param worddoc
     *            처리중인 문서
     * @reutrn 해당값을 가지지 않은 경우 false 해당 값을 가지는 경우 true
     */
    private boolean isEffects(int iEffectType, STD std_istd, WordDoc worddoc) {
        boolean styleHasEffect = false;

        // A null STD, such as one returned by get_STD for an out-of-range index, gives false.
        if (std_istd != null) {
            if ((std_istd != null) && (std_istd.get_upd_chp() != null)) {
                // A style without an upd_chp gives false at once and does not go on to its base.
                CHP chp = std_istd.get_upd_chp();
                // check
                switch (iEffectType) {
                    case 0:
                        if (chp.get_fBold() != null) {
                            styleHasEffect = CHP.isEffectEtc(chp.get_fBold(), iEffectType, std_istd, worddoc);
                        } else {
                            styleHasEffect = is_inheritedEffectStyles(iEffectType, std_istd, worddoc);
                        }
                        break;
                    case 1:
                        if (chp.get_fBoldBi() != null) {
                            styleHasEffect = CHP.isEffectEtc(chp.get_fBoldBi(), iEffectType, std_istd, worddoc);
                        } else {
                            styleHasEffect = is_inheritedEffectStyles(iEffectType, std_istd, worddoc);
                        }
                        break;
                    case 2:
                        if (chp.get_fItalic() != null) {
                            styleHasEffect = CHP.isEffectEtc(chp.get_fItalic(), iEffectType, std_istd, worddoc);
                        } else {
                            styleHasEffect = is_inheritedEffectStyles(iEffectType, std_istd, worddoc);
                        }
                        break;
                    case 3:
                        if (chp.get_fItalicBi() != null) {
                            styleHasEffect = CHP.isEffectEtc(chp.get_fItalicBi(), iEffectType, std_istd, worddoc);
                        } else {
                            styleHasEffect = is_inheritedEffectStyles(iEffectType, std_istd, worddoc);
                        }
                        break;
                    case 4:
                        if (chp.get_fCaps() != null) {
                            styleHasEffect = CHP.isEffectEtc(chp.get_fCaps(), iEffectType, std_istd, worddoc);
                        } else {
                            styleHasEffect = is_inheritedEffectStyles(iEffectType, std_istd, worddoc);
                        }
                        break;
                    case 5:
                        if (chp.get_fSmallCaps() != null) {
                            styleHasEffect = CHP.isEffectEtc(chp.get_fSmallCaps(), iEffectType, std_istd, worddoc);
                        } else {
                            styleHasEffect = is_inheritedEffectStyles(iEffectType, std_istd, worddoc);
                        }
                        break;
                    case 6:
                        if (chp.get_fStrike() != null) {
                            styleHasEffect = CHP.isEffectEtc(chp.get_fStrike(), iEffectType, std_istd, worddoc);
                        } else {
                            styleHasEffect = is_inheritedEffectStyles(iEffectType, std_istd, worddoc);
                        }
                        break;
                    case 7:
                        if (chp.get_fDStrike() != null) {
                            styleHasEffect = CHP.isEffectEtc(chp.get_fDStrike(), iEffectType, std_istd, worddoc);
                        } else {
                            styleHasEffect = is_inheritedEffectStyles(iEffectType, std_istd, worddoc);
                        }
                        break;
                    case 8:
                        if (chp.get_fOutline() != null) {
                            styleHasEffect = CHP.isEffectEtc(chp.get_fOutline(), iEffectType, std_istd, worddoc);
                        } else {
                            styleHasEffect = is_inheritedEffectStyles(iEffectType, std_istd, worddoc);
                        }
                        break;
                    case 9:
                        if (chp.get_fShadow() != null) {
                            styleHasEffect = CHP.isEffectEtc(chp.get_fShadow(), iEffectType, std_istd, worddoc);
                        } else {
                            styleHasEffect = is_inheritedEffectStyles(iEffectType, std_istd, worddoc);
                        }
                        break;
                    case 10:
                        if (chp.get_fEmboss() != null) {
                            styleHasEffect = CHP.isEffectEtc(chp.get_fEmboss(), iEffectType, std_istd, worddoc);
                        } else {
                            styleHasEffect = is_inheritedEffectStyles(iEffectType, std_istd, worddoc);
                        }
                        break;
                    case 11:
                        if (chp.get_fImprint() != null) {
                            styleHasEffect = CHP.isEffectEtc(chp.get_fImprint(), iEffectType, std_istd, worddoc);
                        } else {
                            styleHasEffect = is_inheritedEffectStyles(iEffectType, std_istd, worddoc);
                        }
                        break;
                    case 12:
                        if (chp.get_fVanish() != null) {
                            styleHasEffect = CHP.isEffectEtc(chp.get_fVanish(), iEffectType, std_istd, worddoc);
                        } else {
                            styleHasEffect = is_inheritedEffectStyles(iEffectType, std_istd, worddoc);
                        }
                        break;
                    case 13:
                        if (chp.get_fComplexScript() != null) {
                            styleHasEffect = CHP.isEffectEtc(chp.get_fComplexScript(), iEffectType, std_istd, worddoc);
                        } else {
                            styleHasEffect = is_inheritedEffectStyles(iEffectType, std_istd, worddoc);
                        }
                        break;
                    case 14:
                        if (chp.get_fWebHidden() != null) {
                            styleHasEffect = CHP.isEffectEtc(chp.get_fWebHidden(), iEffectType, std_istd, worddoc);
                        } else {
                            styleHasEffect = is_inheritedEffectStyles(iEffectType, std_istd, worddoc);
                        }

                        break;
                    case 15:
                        if (chp.get_fBiDi() != null) {
                            styleHasEffect = CHP.isEffectEtc(chp.get_fBiDi(), iEffectType, std_istd, worddoc);
                        } else {
                            styleHasEffect = is_inheritedEffectStyles(iEffectType, std_istd, worddoc);
                        }
                        break;
                    default:
                        // Unknown effect codes give false, and debug builds also assert.
                        styleHasEffect = false;
                        if (JDebug.DEBUG)
                            JDebug.ASSERT(false, "Invalid Value", true);
                }
            }
        }

        return styleHasEffect;
    }

    final public STD get_STD(int iIndex) {
        STD ret = null;
        // Returns null for -1 or for any index at or beyond the size. Other negative values reach
        // Vector.get, which throws ArrayIndexOutOfBoundsException.
        if ((iIndex < _STDs.size()) && (iIndex != -1)) {
            if (JDebug.DEBUG) {
                JDebug.ASSERT(iIndex < _STDs.size(), "getDocSTD() assertion Failed: " + iIndex);
            }
            ret = _STDs.get(iIndex);
        }
        return ret;
    }

    /**
     * get StyleID(istd) (STD - StyleDef. a style in a list of STDs)
     * 
     * @param iIndex
     *            the index
     * @return get StyleID(istd)
     */
    final public String getStyleID(int iIndex) {
        // Returns null whenever get_STD finds no style at the index.
        STD ret = get_STD(iIndex);
        if (ret == null)
            return null;
        return ret._styleId;
    }

}

package com.tf.calc.doc.formula.calculation;

import com.tf.calc.doc.Name;
import com.tf.spreadsheet.doc.IRange;

import java.util.ArrayList;
import java.util.List;

public final class FormulaRefInfo {

    public boolean externRef;

    boolean alwaysCalcFunc;

    boolean hiddenDependentFunc;

    /** 상대 참조와 절대 참조의 정보, 상대 참조에 strategy 에 의해 사용. */
    boolean isDirectReference;

    byte recalcTypeOfName;

    boolean isSelfComplete;

    /** 첫번째 expression 을 기억한다. */
    byte exp;

    /** non-share formula 의 경우 이 내부의 정보는 의미가 없다. */
    ArrayList<IRange> precedents;

    // 엑셀과 동등하게 동작한다. 이름의 타입에 따라 처리한다.
    ArrayList<Name> nameValuePrecedents;
    ArrayList<Name> nameReferencePrededents;

    public FormulaRefInfo() {
        externRef = false;
        alwaysCalcFunc = false;
        hiddenDependentFunc = false;
        recalcTypeOfName = 0;
        precedents = new ArrayList<IRange>();
        nameValuePrecedents = new ArrayList<Name>();
        nameReferencePrededents = new ArrayList<Name>();
        init();
    }

    /**
     * externRef is not reset here; it is cleared only by the constructor.
     */
    public final void init() {
        alwaysCalcFunc = false;
        hiddenDependentFunc = false;
        isSelfComplete = true;
        recalcTypeOfName = 0;
        precedents.clear();
        nameValuePrecedents.clear();
        nameReferencePrededents.clear();
    }

    /**
     * 
     * @param info FormulaRefInfo 새로 추가될 레퍼런스 정보
     */
    public final void add(FormulaRefInfo info) {
        this.precedents.addAll(info.precedents);
        this.nameValuePrecedents.addAll(info.nameValuePrecedents);
        this.nameReferencePrededents.addAll(info.nameReferencePrededents);
        this.externRef |= info.externRef;
        // 정의 이름에 Always Calc/Hidden Dependent Func 가 있는 경우를 처리.
        this.alwaysCalcFunc |= info.alwaysCalcFunc;
        this.hiddenDependentFunc |= info.hiddenDependentFunc;
    }

    /**
     * precedents 를 배열로 반환한다. 없으면 null 을 반환한다.
     * 
     * @return
     */
    public final IRange[] getArrayOfPrecedents() {
        List<IRange> arrList = new ArrayList<IRange>();

        if (precedents.size() > 0) {
            arrList.addAll(precedents);
        }

        final IRange[] precedents;

        if (arrList.size() > 0) {
            precedents = new IRange[arrList.size()];
            arrList.toArray(precedents);
        } else {
            precedents = null;
        }
        return precedents;
    }

    public final boolean hasValueName() {
        return this.nameValuePrecedents.size() != 0 ? true : false;
    }

    public final boolean hasReferenceName() {
        return this.nameReferencePrededents.size() != 0 ? true : false;
    }
}

package com.tf.calc.doc.formula.calculation;

import com.tf.calc.doc.FormulaCell;
import com.tf.calc.doc.FormulaEmbedded;
import com.tf.calc.doc.RecalcTarget;
import com.tf.calc.doc.exception.CircularRefException;
import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVOptions;
import com.tf.spreadsheet.doc.CVRegion;
import com.tf.spreadsheet.doc.ICell;

import java.util.ArrayList;
import java.util.List;

/**
 * AlwaysCalcManager
 * 
 */
public final class AlwaysCalcManager {

    /** Always calculation formulas */
    FormulaEmbeddedContainer funcContainer;

    /** manual calc 시 재계산 대상 */
    FormulaEmbeddedContainer manualContainer;

    private FormulaRefHandler m_refHandler;

    /** 순환 참조 그룹들에 대한 컨테이너 */
    private CircleGroups circleGroups;

    CVBook m_book;

    public AlwaysCalcManager(CVBook book, FormulaRefHandler refHandler) {
        circleGroups = new CircleGroups();
        m_book = book;
        m_refHandler = refHandler;
        funcContainer = new FormulaEmbeddedContainer();
        initManualContainer();
    }

    /**
     * Only FormulaCell entries give a range; other FormulaEmbedded kinds in the sheet are skipped.
     */
    final CVRegion getAlwaysCalcRegion(int xti) {
        List<FormulaEmbedded> list = funcContainer.getAllFormulaEmbedded(xti);

        CVRegion region = new CVRegion(xti);
        for (int k = 0; k < list.size(); k++) {
            if (list.get(k) instanceof FormulaCell) {
                FormulaCell fmlCell = (FormulaCell) list.get(k);
                region.addRange(fmlCell.getRowIndex(), fmlCell.getColIndex());
            }
        }
        return region;
    }

    private void initManualContainer() {
        manualContainer = new FormulaEmbeddedContainer();
    }

    public final void addManualNode(FormulaEmbedded fml) {
        manualContainer.addFormulaEmbedded(fml);
    }

    /**
     * The circular target leaves the manual container and joins every group holding fn, since one
     * cell can belong to several groups.
     */
    public final void addCircularNode(RecalcTarget fn, RecalcTarget circular) {
        // 일단 기존에서 지워주고
        manualContainer.deleteFormulaEmbedded(circular);

        CircleGroups curGroups = circleGroups;
        // 기존 그룹에 추가돼는지 다 뒤져본다.
        // 왜냐하면 하나의 셀이 두개 이상의 그룹에 속할수도 있기 때문이다.
        for (int k = 0; k < curGroups.size; k++) {
            if (curGroups.group[k].exist(fn)) {
                // Continuous 를 대비해서 일단 넣어놓는다.
                curGroups.group[k].addFormulaEmbedded(circular);
                // 이녀석은 여러개로 넣어줄수 있다.
            }
        }
    }

    public final void addFuncNode(List<FormulaEmbedded> col) {
        funcContainer.addFormulaEmbedded(col);
    }

    /**
     * Each new cycle becomes its own group. The array grows by 3 when fewer than two slots are
     * free, so one slot always stays spare.
     */
    public final void addCircularNode(List<FormulaEmbedded> col) {
        // 일단 지워주고
        for (int k = 0; k < col.size(); k++) {
            manualContainer.deleteFormulaEmbedded(col.get(k));
        }

        // 꽉 채워져 있을 경우, 3 만큼 늘린다.
        CircleGroups curGroups = circleGroups;
        if (curGroups.group.length <= curGroups.size + 1) {
            FormulaEmbeddedContainer[] newGroup = new FormulaEmbeddedContainer[curGroups.group.length + 3];
            System.arraycopy(curGroups.group, 0, newGroup, 0, curGroups.size);
            curGroups.group = newGroup;
        }
        // 관련 수식 셀들을 하나의 container에 모아 넣는다.
        curGroups.group[curGroups.size] = new FormulaEmbeddedContainer();
        curGroups.group[curGroups.size].addFormulaEmbedded(col);
        ++curGroups.size;
    }

    public final void addManualNode(List<FormulaEmbedded> col) {
        manualContainer.addFormulaEmbedded(col);
    }

    /**
     * True once at least one circular group has been recorded.
     */
    public final boolean hasCircle() {
        return circleGroups.size > 0 ? true : false;
    }

    /**
     * RecalcTarget를 삭제한다. 순환 참조일 경우, 해당 그룹들을 제거하고 순환 표시를 해제한다. always calc 일 경우,
     * funcContainer 와 manualContainer 에서 제거한다.
     * 
     * @param fn
     */
    public final void deleteNode(RecalcTarget fn) {
        // A circular target takes down every group holding it, and each member of those groups
        // loses its circle flag.
        if (fn.isCircle()) {
            CircleGroups curGroups = circleGroups;
            for (int k = 0; k < curGroups.size; k++) {
                if (curGroups.group[k].exist(fn)) {
                    List<FormulaEmbedded> aggregateList = curGroups.group[k].getAllFormulaEmbedded();
                    for (int m = 0; m < aggregateList.size(); m++) {
                        ((RecalcTarget) aggregateList.get(m)).setCircle(false);
                    }

                    // 해당 그룹을 제거해야 한다.
                    FormulaEmbeddedContainer[] newGroup = new FormulaEmbeddedContainer[curGroups.size - 1];
                    // 0에서 k 까지 카피
                    System.arraycopy(curGroups.group, 0, newGroup, 0, k);
                    // k+1에서 curGroups.size k 이후를 복사
                    System.arraycopy(curGroups.group, k + 1, newGroup, k, curGroups.size - k - 1);
                    // 그리고 다시 묶어준다.
                    curGroups.group = newGroup;
                    --curGroups.size;
                    // 당겨진 다음 그룹도 검사한다.
                    --k;
                }
            }
        } else if (fn.isAlwaysCalc()) {
            // Always-calc entries are keyed by external sheet index, so the sheet index is mapped
            // first.
            int xti = m_book.m_xtiMgr.getIndexOfInternal(fn.getSheetIndex());
            funcContainer.deleteFormulaEmbedded(xti, fn);
            manualContainer.deleteFormulaEmbedded(xti, fn);
        }
    }

    /**
     * Calculates always-calc formulas, then manual ones, and iterates circular groups. Throws
     * CircularRefException only after all of this, if either pass found a cycle.
     */
    public final void calcAlwaysNode() throws CircularRefException {
        boolean rtnCircle = false;

        // 수식 항목을 이제 꺼내와서 referencebook 내부 알고리즘으로 계산을 한다.
        List<FormulaEmbedded> list = funcContainer.getAllFormulaEmbedded();
        rtnCircle = m_refHandler.calculateIgnoreCircle(list, null);

        boolean manualRtnCircle = false;
        list = manualContainer.getAllFormulaEmbedded();
        manualRtnCircle = m_refHandler.calculateIgnoreCircle(list, null);

        // 즉 수식을 가지고 있는 셀이 계산해서 값을 바꾸었다면, 다른 누군가 참조해야 할 애들은 참조 할 것이니깐
        boolean bOnce = false;
        // The loop runs over the manual list only; the manual container is reset once, and only
        // when that list is not empty.
        for (int k = 0; k < list.size(); k++) {
            // 수식 객체를 가져와서
            FormulaEmbedded fn = list.get(k);
            if (fn.isRecalcable()) {
                // AlwaysCalc를 내려준다.
                ((RecalcTarget) fn).setAlwaysCalc(false);
            }

            if (!bOnce) {
                // 초기화를 해주고
                initManualContainer();
                bOnce = true;
            }
        }

        CircleGroups curGroups = circleGroups;
        // 순환을 갖는 셀들은 List에 모아 넣는다.
        List<FormulaEmbedded> aggregateList = new ArrayList<FormulaEmbedded>();
        for (int k = 0; k < curGroups.size; k++) {
            aggregateList.addAll(curGroups.group[k].getAllFormulaEmbedded());
        }

        CVOptions options = m_book.getOptions();

        // active cell 이 순환 참조일 경우, 참조하는 곳에서 계산값이 영향을 미치지 않도록 하기 위해 0.0을 넣는다.(엑셀과 동일한 처리)
        if (m_book.getActiveSheet() != null) {
            // This assumes getActiveCell never returns null when an active sheet exists.
            ICell activeCell = m_book.getActiveSheet().getActiveCell();
            if (activeCell.isFormulaCell()) {
                FormulaCell fmlCell = (FormulaCell) activeCell;
                if (fmlCell.isCircle()) {
                    fmlCell.setFormulaValue(m_book, new Double(0));
                }
            }
        }

        // 자동 계산 모드일 경우, iteration 계산을 해준다.
        if (options.isIteration() && options.isAutomaticRecalc()) {
            // Every grouped cell is recalculated once per pass, maxIterations passes in all; a
            // cell in two groups is computed twice per pass.
            for (int k = 0; k < options.getMaxIterations(); k++) {
                for (int m = 0; m < aggregateList.size(); m++) {
                    // 그룹의 연결된 셀들이 계산돼고
                    FormulaEmbedded fn = aggregateList.get(m);
                    // 다시 재계산 한다.
                    m_refHandler.generateResult(fn);
                }
            }
        }
        // 순환 참조가 있었으면 예외를 던진다.
        if (rtnCircle || manualRtnCircle) {
            throw new CircularRefException();
        }
    }

}

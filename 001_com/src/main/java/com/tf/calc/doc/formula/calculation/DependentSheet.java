package com.tf.calc.doc.formula.calculation;

import com.tf.calc.doc.FormulaEmbedded;

import java.util.Arrays;

/**
 * DependentSheet. 의존성 테이블
 * 
 */
public final class DependentSheet {

    boolean sortedState;

    /** sheet 내의 확장 참조 FormulaEmbedded 컨테이너 */
    EmbeddedInfo[] embeddedInfo;

    /** FormulaEmbeddedContainer에 들어있는 값들은 이 정보들을 통해 Sort 되어야 한다. */

    /** 현재 포지션을 가지고 있다. */
    int position;

    int mark;

    /** 발생지 sheet의 xti */
    short xtiIndex;

    /**
     * Starts sorted and empty, with capacity 3. xti is cast to short and later stored per entry as
     * a byte.
     */
    public DependentSheet(int xti) {
        sortedState = true;
        embeddedInfo = new EmbeddedInfo[3];
        position = 0;
        mark = 0;
        xtiIndex = (short) xti;
    }

    /**
     * Appends without sorting, so search is unreliable until it is sorted again; sortedState
     * records this.
     */
    public final void addNotSort(FormulaEmbedded info, int xti) {
        final int index = search(info);
        if (index >= 0) {
            embeddedInfo[index].addIndex((byte) xti); // 이미 참조해서 수식을 하나 더 걸어주는 경우
        } else {
            this._add(info, xti); // 정렬은 나중에 수행한다.
            sortedState = false;
        }

    }

    /*
     * 수식 정보를 추가하고 정렬 상태를 유지한다.
     */
    public final void add(FormulaEmbedded info, int xti) {

        // 현재 존재하는 녀석인지 확인하여,
        // 존재한다면 인덱스만 추가하고, 존재하지 않다면 추가 후 정렬한다.
        final int index = search(info);

        if (index >= 0) {
            embeddedInfo[index].addIndex((byte) xti); // 이미 참조해서 수식을 하나 더 걸어주는 경우
        } else {
            this._add(info, xti);
            // Only the first position slots are sorted, so null tail slots do not reach compareTo.
            Arrays.sort(embeddedInfo, 0, position);
            sortedState = true;
        }
    }

    /**
     * Importing 시는 마지막 항목과만 비교하여 추가하고, 정렬은 하지 않는다.
     * 
     * @param info
     * @param xti
     */
    public final void importAdd(FormulaEmbedded info, int xti) {
        // During import the comparison is with the last entry only, so duplicates that are not
        // adjacent are kept separate.
        final int check = position > 0 ? embeddedInfo[position - 1].compareTo(info) : -1;
        if (check == 0) {
            embeddedInfo[position - 1].addIndex((byte) xti); // 이미 참조해서 수식을 하나 더 걸어주는 경우
        } else {
            this._add(info, xti);
        }
    }

    /**
     * 현재 mark 위치의 FormulaEmbedded 를 반환한다.
     * 
     * @return
     */
    public final FormulaEmbedded getFormulaEmbedded() {
        return embeddedInfo[mark].getFormulaEmbedded();
    }

    public final boolean hasNext() {
        return mark < position ? true : false;
    }

    public final void next() {
        ++mark;
    }

    /**
     * 해당 FormulaEmbedded 를 찾아서 삭제한다.
     * 
     * @param info
     */
    public final void delete(FormulaEmbedded info) {

        // 요녀석을 찾아서 지워준다.
        final int index = search(info);

        if (index >= 0) {
            // Deleting when the array length is 1 resets it to an empty capacity of 10.
            if (embeddedInfo.length == 1) {
                embeddedInfo = new EmbeddedInfo[10];
                position = 0;
                return;
            }

            // 현재 목록의 실제 위치다.
            // 이렇게 보정해서 삭제해주면 더이상 아무작업도 필요없다.
            final EmbeddedInfo[] info_new = new EmbeddedInfo[embeddedInfo.length - 1];
            System.arraycopy(embeddedInfo, 0, info_new, 0, index);
            System.arraycopy(embeddedInfo, index + 1, info_new, index, info_new.length - index);

            embeddedInfo = info_new;
            --position;
        }
    }

    /**
     * 이진 탐색으로 수식의 위치를 찾는다. 없으면 -(삽입 위치 + 1)을 반환한다.
     */
    public final int search(FormulaEmbedded target) {
        int min = 0;
        int max = embeddedInfo.length - 1;
        int middle;
        int c;

        // Searches the whole array; null slots count as greater, so they behave as the sorted
        // tail. This is only correct while sortedState is true.
        while (min <= max) {
            middle = ((max + min) >> 1);
            c = embeddedInfo[middle] == null ? 1 : embeddedInfo[middle].compareTo(target);
            if (c < 0) {
                min = middle + 1;
            } else if (c > 0) {
                max = middle - 1;
            } else {
                return middle;
            }
        }
        return -(min + 1);
    }

    /**
     * 정렬되지 않은 배열의 끝에 정보를 추가한다.
     * 
     * @param info
     * @param xti
     */
    private final int _add(FormulaEmbedded info, int xti) {
        // 꽉 채워져 있을 경우, 1.5 배로 늘린다.
        if (position + 2 > embeddedInfo.length - 1) {
            EmbeddedInfo[] list_new = new EmbeddedInfo[3 + (embeddedInfo.length * 3 / 2)];
            System.arraycopy(embeddedInfo, 0, list_new, 0, position);
            embeddedInfo = list_new;
        }

        embeddedInfo[position++] = new EmbeddedInfo(info, (byte) xti);

        return position - 1;
    }

    /**
     * 디버깅 용
     */
    public final String toString() {
        String rtnStr = null;
        if (position == 0) {
            rtnStr = "Empty";
        } else {

            StringBuffer xb = new StringBuffer();
            xb.append("xti = " + xtiIndex);
            xb.append(", mark = " + mark);
            xb.append(", pos = " + position + "\n");

            // Lists every non-null slot with its array index.
            for (int k = 0; k < embeddedInfo.length; k++) {
                if (embeddedInfo[k] != null) {
                    xb.append("index : " + k + " :: " + embeddedInfo[k] + "\n");
                }
            }
            rtnStr = xb.toString();
        }
        return rtnStr;
    }
}

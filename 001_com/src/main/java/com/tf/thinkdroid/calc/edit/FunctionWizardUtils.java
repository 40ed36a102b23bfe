/*
 * Builds the list data for the function picker and the signature text shown under each function
 * name, and records which functions the user picked recently. Recent picks are kept as a
 * '|'-joined string in the "RecentFunction" preferences; updateRecentFunction rewrites that string
 * and addRecentChild reads it back. createExpandableListAdapter and createMatchedFunctionAdpater
 * both add rows through addChild, which calls getFunctionWithParams. The first such call loads the
 * argument-name lists and the name-to-argument map from classpath text files into static fields
 * that later calls reuse. All lookups go through one shared FunctionTable instance.
 */
package com.tf.thinkdroid.calc.edit;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.ExpandableListAdapter;
import android.widget.SimpleAdapter;
import android.widget.SimpleExpandableListAdapter;

import com.tf.calc.doc.func.FunctionTable;
import com.tf.common.i18n.TFLocale;
import com.tf.spreadsheet.doc.format.FormulaSymbols;
import com.tf.spreadsheet.doc.func.CVFunctionInfo;
import com.tf.spreadsheet.doc.func.CVFunctionTable;
import com.tf.thinkdroid.calc.R;
import com.seltatec.io.IoUtil;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * Function Wizard 엑티비티에서 필요한 유틸리티 메소드들을 제공하는 유틸리티 클래스
 */
public final class FunctionWizardUtils {
    /**
     * 사용자가 사용한 함수들을 갱신한다.
     */
    public static void updateRecentFunction(final Context context, final String functionName) {
        // The name is resolved to a type number and then to its info, and the stored list is
        // changed only when that info is found.
        final int type = functionTable.getBasicFunctionNumber(functionName);
        final CVFunctionInfo info = functionTable.getFunctionInfo(type, functionName);
        if (info != null) {
            // 사용자가 선택한 함수가 존재할 때만 갱신한다.
            final List<String> recent = new ArrayList<String>();
            final SharedPreferences pref = context.getSharedPreferences("RecentFunction",
                    Context.MODE_PRIVATE);
            final String sets = getRecentFunctionString(pref);
            final StringTokenizer st = new StringTokenizer(sets, "|");
            while (st.hasMoreElements()) {
                recent.add((String) st.nextElement());
            }

            // The default name is stored rather than the display name, so a re-picked function
            // moves to the front instead of appearing twice. For example, stored "SUM|AVERAGE|"
            // with AVERAGE picked gives [SUM, AVERAGE]; index 1 is removed, AVERAGE is inserted at
            // 0, and "AVERAGE|SUM|" is saved.
            final int pos = recent.indexOf(info.getDefaultName());
            if (pos >= 0) {
                recent.remove(pos);
            }
            recent.add(0, info.getDefaultName());

            final StringBuilder saveStr = new StringBuilder();
            // At most the first 10 entries are written, so the oldest pick drops off once an 11th
            // is added. The '|' after each name is harmless because StringTokenizer skips empty
            // tokens.
            for (int i = 0; i < 10 && i < recent.size(); i++) {
                saveStr.append(recent.get(i));
                saveStr.append('|');
            }

            final SharedPreferences.Editor editor = pref.edit();
            editor.putString("RecentFunction", saveStr.toString());
            // commit() writes synchronously, so the next read of the preferences sees the new
            // list.
            editor.commit();
        }
    }

    /**
     * Returns the stored list. When the key is absent, it first seeds the key with "SUM|AVERAGE",
     * so callers get a string to tokenize.
     */
    private static String getRecentFunctionString(final SharedPreferences pref) {
        String sets = pref.getString("RecentFunction", null);
        if (sets == null) {
            // 못찾았다면 기본 값을 설정해 준다.
            final SharedPreferences.Editor editor = pref.edit();
            editor.putString("RecentFunction", "SUM|AVERAGE");
            editor.commit();
            // The value is read back rather than taken from the literal, so the result matches
            // what was stored.
            sets = pref.getString("RecentFunction", null);
        }

        return sets;
    }

    /**
     * Function Wizard 리스트 어댑터를 만들어 낸다.
     * 
     * @param context
     *            컨텍스트
     * @return 함수 목록 어댑터
     */
    public static ExpandableListAdapter createExpandableListAdapter(final Context context) {
        // 큰 리스트에 들어갈 내용
        final ArrayList<Map<String, String>> groups = new ArrayList<Map<String, String>>();
        // 큰 리스트에 매치된 작은 리스트의 내용
        final List<List<Map<String, String>>> children = new ArrayList<List<Map<String, String>>>();

        // "최근 사용한 함수" 그룹을 만든다.
        addGroup(
                groups,
                context.getResources().getString(
                        R.string.calc_func_recent));
        // "자주 사용하는 함수" 그룹을 만든다.
        addGroup(
                groups,
                context.getResources().getString(
                        R.string.calc_func_common));

        // 최근 사용한 함수 목록을 만든다.
        addRecentChild(context, children);

        // 자주 사용하는 함수 목록을 만든다.
        final ArrayList<Map<String, String>> commonChild = new ArrayList<Map<String, String>>();
        // The common list is a fixed sequence of function type numbers. It is added to children
        // only after addRecentChild has added the recent list, so that children[1] pairs with the
        // second group added above.
        addChild(commonChild, functionTable.getFunctionInfo(5, null).getName());
        addChild(commonChild, functionTable.getFunctionInfo(0, null).getName());
        addChild(commonChild, functionTable.getFunctionInfo(1, null).getName());
        addChild(commonChild, functionTable.getFunctionInfo(7, null).getName());
        addChild(commonChild, functionTable.getFunctionInfo(6, null).getName());
        addChild(commonChild, functionTable.getFunctionInfo(74, null).getName());
        addChild(commonChild, functionTable.getFunctionInfo(11, null).getName());
        addChild(commonChild, functionTable.getFunctionInfo(59, null).getName());
        addChild(commonChild, functionTable.getFunctionInfo(12, null).getName());
        addChild(commonChild, functionTable.getFunctionInfo(4, null).getName());
        addChild(commonChild, functionTable.getFunctionInfo(46, null).getName());

        // 추가한다.
        children.add(commonChild);

        // Category i is paired with getFunctionList(i), so the order of this string array must
        // match the table's category numbering. Each pass adds one group and its child list
        // together, which keeps group and child indices aligned.
        final String[] categories = context.getResources().getStringArray(
                R.array.calc_func_categories);

        for (int i = 0; i < categories.length; i++) {
            // 각 카테고리를 추가한다.
            addGroup(groups, categories[i]);

            // 각 카테고리의 함수 목록을 만든다.
            final String[] functionList = functionTable.getFunctionList(i);

            final ArrayList<Map<String, String>> childList = new ArrayList<Map<String, String>>();
            for (int j = 0; j < functionList.length; j++) {
                addChild(childList, functionList[j]);
            }

            children.add(childList);
        }

        // 어댑터를 만든다.
        return new SimpleExpandableListAdapter(context, groups,
                R.layout.calc_simple_expandable_list_item_1, new String[] { "CATEGORY" },
                new int[] { android.R.id.text1 }, children,
                R.layout.calc_simple_expandable_list_item_2, new String[] { "FUNCTION_NAME",
                        "FUNCTION_DESCRIPTION" }, new int[] { android.R.id.text1,
                        android.R.id.text2 });
    }

    /**
     * Lists every function whose name begins with matchWith, sorted by name, each shown with its
     * signature text. startsWith is case-sensitive, and an empty matchWith matches every non-null
     * name.
     */
    public static SimpleAdapter createMatchedFunctionAdpater(final Context context,
            final String matchWith) {
        // 모든 함수를 획득한다.
        final String[] functionTypes = functionTable.getFunctionList(-1);
        // 이름이 주어진 문자열로 시작하는 함수만 넣는다.
        final List<String> matchs = new ArrayList<String>();
        // getFunctionList(-1) supplies the full list, which may hold null entries; these are
        // skipped.
        for (int i = 0; i < functionTypes.length; i++) {
            if (functionTypes[i] != null && functionTypes[i].startsWith(matchWith)) {
                matchs.add(functionTypes[i]);
            }
        }

        // 이름 순으로 정렬해준다.
        Collections.sort(matchs);

        // 매치되는 목록을 바탕으로 어댑터를 만들어 준다.
        final List<Map<String, String>> values = new ArrayList<Map<String, String>>();
        for (final String function : matchs) {
            // Each match is resolved again, so the row shows info.getName() rather than the raw
            // list entry.
            final int fType = functionTable.getBasicFunctionNumber(function);
            final CVFunctionInfo info = functionTable.getFunctionInfo(fType, function);
            FunctionWizardUtils.addChild(values, info.getName());
        }

        return new SimpleAdapter(context, values, android.R.layout.simple_list_item_2, new String[] {
                "FUNCTION_NAME", "FUNCTION_DESCRIPTION" }, new int[] { android.R.id.text1,
                android.R.id.text2 });
    }

    /**
     * One parsed line of the argument map file, holding the function's default name followed by
     * the numbers after it. argumentIndex picks the row of functionArgumentLists used for the
     * signature, and fields missing from a line stay 0.
     */
    static final class FunctionArgumentInfo {
        String name;

        int defIndex;

        int argumentIndex;

        int argumentIndex2;
    }

    /**
     * Separator placed between argument names in the generated signature text.
     */
    private static final char paramSeperator = new FormulaSymbols().getFunctionParamSeperator();

    private static CVFunctionTable functionTable = new FunctionTable();

    /**
     * Loaded on the first getFunctionWithParams call. Row 0 is an empty placeholder, so data rows
     * start at 1.
     */
    private static List<String[]> functionArgumentLists = null;

    /**
     * Keyed by default function name and filled in the same one-time load as
     * functionArgumentLists.
     */
    private static HashMap<String, FunctionArgumentInfo> functionNameArgumentMap = null;

    /**
     * Returns the display name followed by a parenthesized argument list, or "" when either the
     * function or its map entry is not found.
     */
    private static String getFunctionWithParams(final String functionName) {
        // Double-checked lazy load: the outer test avoids taking the lock on later calls, and the
        // inner test keeps a second thread that was waiting on the lock from loading again.
        if (functionArgumentLists == null) {
            synchronized (FunctionWizardActivity.class) {
                if (functionArgumentLists == null) {
                    // UI 로케일별 함수 파라메터 목록을 읽어들이고, 없으면 기본 목록을 쓴다.
                    final String fileName = "/com/tf/calc/view/resources/FunctionArgumentList_"
                            + TFLocale.getUILocale().toString() + ".txt";
                    // The locale-specific list is tried first. loadFunctionArgumentList returns
                    // null when that file can't be read, and in that case the default list is
                    // used.
                    functionArgumentLists = loadFunctionArgumentList(fileName);
                    final List<String[]> defaultList = loadFunctionArgumentList("/com/tf/calc/view/resources/FunctionArgumentList"
                            + ".txt");
                    if (functionArgumentLists == null) {
                        functionArgumentLists = defaultList;
                    }

                    // Map lines have the form name|defIndex|argumentIndex|argumentIndex2, with the
                    // last fields optional. Blank lines and lines starting with '#' are skipped.
                    functionNameArgumentMap = new HashMap<String, FunctionArgumentInfo>();
                    // 함수 파라메터 맵으로부터 데이터를 읽어들인다.
                    InputStream is = null;
                    try {
                        is = FunctionWizardActivity.class
                                .getResourceAsStream("/com/tf/calc/view/resources/FunctionArgumentMap" + ".txt");
                        final InputStreamReader isr = new InputStreamReader(is, "UTF-8");
                        final BufferedReader reader = new BufferedReader(isr);
                        String line;
                        while ((line = reader.readLine()) != null) {
                            if (line.length() == 0 || line.startsWith("#"))
                                continue;

                            final FunctionArgumentInfo fai = new FunctionArgumentInfo();
                            int index = 0;
                            int index2 = line.indexOf('|', index);
                            fai.name = line.substring(index, index2);

                            // Each step moves past the previous '|' and finds the next one. For
                            // "SUM|3|5", the name is "SUM" and defIndex is 3; no further '|' is
                            // found, so the remaining "5" becomes argumentIndex and argumentIndex2
                            // stays 0.
                            index2 += 1;
                            index = index2;
                            index2 = line.indexOf('|', index);
                            fai.defIndex = Integer.parseInt(line.substring(index, index2));

                            index2 += 1;
                            index = index2;
                            index2 = line.indexOf('|', index);
                            if (index2 >= 0) {
                                fai.argumentIndex = Integer.parseInt(line.substring(index, index2));

                                index2 += 1;
                                index = index2;
                                index2 = line.indexOf('|', index);
                                if (index2 >= 0)
                                    fai.argumentIndex2 = Integer.parseInt(line.substring(index,
                                            index2));
                                else if (index < line.length())
                                    fai.argumentIndex2 = Integer.parseInt(line.substring(index));
                            } else if (index < line.length())
                                fai.argumentIndex = Integer.parseInt(line.substring(index));

                            functionNameArgumentMap.put(fai.name, fai);
                        }
                    } catch (final Exception e) {
                        // Any read or parse failure stops loading at that line. Entries already
                        // put in the map are kept, and the lines after it are left out.
                        Log.e("FunctionWizardActivity", "Function argument init failed !");
                    } finally {
                        IoUtil.close(is);
                    }
                }
            }
        }

        final HashMap<String, FunctionArgumentInfo> map = functionNameArgumentMap;

        // Type -1 looks the function up by name alone.
        final CVFunctionInfo info = functionTable.getFunctionInfo(-1, functionName);

        if (info != null) {
            // The map is keyed by default name, while the generated text begins with
            // info.getName(), the display name.
            final FunctionArgumentInfo fai = map.get(info.getDefaultName());
            if (fai == null)
                return "";

            final List<String[]> lists = functionArgumentLists;

            final StringBuilder arguments = new StringBuilder(info.getName());
            arguments.append('(');
            // These two order values get "(...)" with no argument names.
            if (info.getOrder().equals("28") // NOI18N
                    || info.getOrder().equals("29")) { // NOI18N
                arguments.append("..."); // NOI18N
            } else if (info.getMin() > 0) {
                // Argument names are added only when getMin() is above 0; otherwise the text is
                // just the name with empty parentheses.
                final String[] list = lists.get(fai.argumentIndex);

                // 인수가 정확히 정해져 있는 경우
                if (info.getMax() >= 0) {
                    // When getMax() is non-negative, every name in the row is joined with the
                    // separator. With a ',' separator, row ["a","b"] gives "NAME(a,b)".
                    for (int i = 0; i < list.length - 1; i++) {
                        arguments.append(list[i]);
                        arguments.append(paramSeperator);
                    }

                    // 마지막 인수는 구분자를 제외한다.
                    arguments.append(list[list.length - 1]);
                } else {
                    // AVERAGE와 같은 가변 인자 함수
                    final int count = Math.abs(info.getMax());

                    // A negative getMax() marks a variable-length function, and its absolute value
                    // is the count of trailing names in the row that repeat. cond2 is the count of
                    // leading names that don't repeat.
                    final int cond1 = 1;
                    // 반복되지 않는 앞쪽 인수의 개수
                    final int cond2 = list.length - count;

                    // 반복되는 인수가 하나면 번호를 붙여 두 번 보여주고,
                    // 그 이외의 경우는 반복되는 인수들을 한 번씩 보여준다.

                    for (int i = 0; i < cond2; i++) {
                        arguments.append(list[i]);
                        arguments.append(paramSeperator);
                    }

                    // A single repeating name is shown twice with a number suffix. For example,
                    // row ["number"] with getMax() of -1 gives count 1 and cond2 0, so the text is
                    // "NAME(number1,number2,...)" when the separator is ','.
                    if (count == cond1) {
                        arguments.append(list[list.length - count]);
                        arguments.append('1');
                        arguments.append(paramSeperator); // NOI18N

                        arguments.append(list[list.length - count]);
                        arguments.append('2');
                        arguments.append(paramSeperator); // NOI18N

                    } else {
                        // count가 1인 경우가 아니면 기본 동작.
                        for (int i = list.length - count; i < list.length; i++) {
                            // With several repeating names, each is shown once. For example, row
                            // ["x","y","z"] with getMax() of -2 gives cond2 1, so the text is "x,"
                            // then "y,z," then "...", producing "NAME(x,y,z,...)".
                            arguments.append(list[i]);
                            arguments.append(paramSeperator);
                        }
                    }

                    arguments.append("...");
                }
            }
            // The closing parenthesis is added on every branch, including the empty and "..."
            // cases.
            arguments.append(')');

            return arguments.toString();
        } else
            return "";
    }

    /**
     * Reads a '|'-separated text resource into one String[] per data line. It returns null if the
     * resource can't be opened or read, and the caller treats that as the file being absent.
     */
    private static final List<String[]> loadFunctionArgumentList(final String fileName) {
        // 함수 파라메터 목록 파일로부터 데이터를 읽어들인다.
        InputStream is = null;
        try {
            final List<String[]> args = new ArrayList<String[]>();

            // This placeholder keeps argument indices from the map file 1-based, so the first data
            // line becomes row 1.
            args.add(new String[0]); // 0번 파라메터는 사용하지 않는다.

            is = FunctionWizardActivity.class.getResourceAsStream(fileName);
            final InputStreamReader isr = new InputStreamReader(is, "UTF-8");
            final BufferedReader reader = new BufferedReader(isr);

            String line;
            final List<String> temp = new LinkedList<String>();

            while (true) {
                line = reader.readLine();
                if (line == null)
                    break;

                // Skipped lines take no row, so numbering counts only data lines.
                if (line.length() == 0 || line.startsWith("#"))
                    continue;

                int start = 0;
                while (true) {
                    // A trailing '|' adds no empty element, so "a|b|" gives ["a","b"]; an empty
                    // field in the middle is kept, so "a||b" gives ["a","","b"].
                    final int index = line.indexOf('|', start);
                    if (index >= 0) {
                        temp.add(line.substring(start, index));
                        start = index + 1;
                    } else {
                        if (start < line.length())
                            temp.add(line.substring(start));

                        break;
                    }
                }

                final String[] element = new String[temp.size()];
                temp.toArray(element);
                args.add(element);
                // temp is reused for every line, so it must be cleared after each copy into the
                // array.
                temp.clear();
            }

            return args;
        } catch (final Exception e) {
            System.err.println("There is no function ui locale resources."); // NOI18N
            return null;
        } finally {
            IoUtil.close(is);
        }
    }

    /**
     * Adds one child row holding the name and its signature text. The first call triggers the
     * one-time resource load inside getFunctionWithParams.
     */
    private static void addChild(final List<Map<String, String>> group, final String name) {
        final Map<String, String> curChildMap = new HashMap<String, String>();
        group.add(curChildMap);
        curChildMap.put("FUNCTION_NAME", name);

        final String desc = getFunctionWithParams(name);
        curChildMap.put("FUNCTION_DESCRIPTION", desc);
    }

    /**
     * Adds one group row under the "CATEGORY" key that the adapter's group mapping reads.
     */
    private static void addGroup(final List<Map<String, String>> list, final String category) {
        final Map<String, String> curGroupMap = new HashMap<String, String>();
        list.add(curGroupMap);
        curGroupMap.put("CATEGORY", category);
    }

    /**
     * Builds the recent-functions child list from the stored names, skipping any whose info is not
     * found, and appends it to children. It must run before the common list is added, so that it
     * lines up with the first group.
     */
    private static void addRecentChild(final Context context,
            final List<List<Map<String, String>>> children) {
        final ArrayList<Map<String, String>> recentChildList = new ArrayList<Map<String, String>>();
        final SharedPreferences pref = context.getSharedPreferences("RecentFunction",
                Context.MODE_PRIVATE);
        final String sets = getRecentFunctionString(pref);
        final StringTokenizer st = new StringTokenizer(sets, "|");
        while (st.hasMoreElements()) {
            final String name = (String) st.nextElement();
            final int fType = functionTable.getBasicFunctionNumber(name);
            final CVFunctionInfo info = functionTable.getFunctionInfo(fType, name);
            if (info != null) { // 존재하는 함수만 추가한다.
                // The display name is shown here, while the stored list keeps default names.
                addChild(recentChildList, info.getName());
            }
        }

        children.add(recentChildList);
    }
}

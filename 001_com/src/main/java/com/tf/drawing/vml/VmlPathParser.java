/*
 * Turns a VML path string into path segments, parsing it on the first getAllSegment call and
 * caching the result. The scan reads one character at a time. A letter closes the segment in
 * progress and opens a new one. Digits and '-' build the current parameter text, a comma ends a
 * parameter, and '@' starts a reference parameter. Parameters collect in a list that becomes the
 * finished segment's argument array.
 */
package com.tf.drawing.vml;

import com.tf.drawing.Argument;

import java.io.Serializable;
import java.util.ArrayList;

public class VmlPathParser implements com.tf.drawing.vml.PathParser, Serializable {
    private String pathString;
    private ArrayList segments = new ArrayList();
    private VmlPathSegment currSegment = null;
    private StringBuffer currParam = new StringBuffer();
    private ArrayList currParamList = new ArrayList();

    public VmlPathParser(java.lang.String s) {
        this.pathString = s;
    }

    /**
     * Synchronized because the scan mutates the shared parser fields; once the cache is set, later
     * calls return the same array without rescanning.
     */
    public synchronized com.tf.drawing.vml.PathSegment[] getAllSegment() {
        if (this.segmentArray == null) {
            for (int i = 0; i < pathString.length(); ++i) {
                char c = this.pathString.charAt(i);

                if (Character.isLetter(c)) { // 새 세그멘트 시작
                    if (currSegment != null) {
                        // A comma just before the letter means the last parameter was left empty,
                        // so it counts as 0: "l 5,m" gives the first segment the arguments 5 and
                        // 0.
                        if ((i > 0) && (this.pathString.charAt(i - 1) == ',')) {
                            saveOmittedZeroParam();
                        } else {
                            saveParam();
                        }

                        saveSegment();
                    }

                    this.currSegment = new VmlPathSegment();

                    // With an 'h' prefix, the next letter becomes the vertex-behavior index
                    // counted from 'a', so "hb" gives 1, and the command token is looked up two
                    // characters later.
                    if (this.pathString.charAt(i) == 'h') {
                        this.currSegment.setVertexBehavior(this.pathString.charAt(i + 1) - 'a');
                    }

                    // Every entry is tried, so a later match overrides an earlier one; with no
                    // match the type stays 0.
                    for (int j = 0; j < PathSegment.TYPE_SEGMENT.length; ++j) {
                        if (this.pathString.startsWith(PathSegment.TYPE_SEGMENT[j],
                                this.currSegment.getVertexBehavior() != -1 ? i + 2 : i)) {
                            this.currSegment.setType(j);
                        }
                    }

                    newParam();
                    // Clearing is harmless because saveSegment copied the list into a new array.
                    currParamList.clear();
                    // Skips the prefix and the rest of the token; the loop's ++i then lands on the
                    // first character after it.
                    i += (this.currSegment.getVertexBehavior() != -1 ? 2 : 0)
                            + PathSegment.TYPE_SEGMENT[this.currSegment.getType()].length() - 1;
                } else if (c == '@') {
                    // A comma before the reference has already saved the parameter before it (or
                    // a 0 for an empty one), so only a parameter written right before "@" is saved.
                    saveParam();

                    newParam();
                    this.currParam.append("@");
                } else if (!Character.isDigit(c) && c != '-') { // 이 두가지 경우는 숫자로시작하는 문자열 생성. 
                    // Any other character is skipped.
                    if (c == ',') { // 인자의 끝
                        // An empty parameter between commas is recorded as 0, and a comma ending
                        // the whole string adds another 0 for the omitted last value.
                        if (this.currParam.length() != 0) {
                            saveParam();
                        } else {
                            saveOmittedZeroParam();
                        }

                        if (i == (pathString.length() - 1)) {
                            saveOmittedZeroParam();
                        }

                        newParam();
                    }
                } else {
                    this.currParam.append(c);
                }
            }

            // Flushes the last parameter and segment; with no letter in the string, currSegment
            // stays null and the array is empty.
            saveParam();
            saveSegment();
            this.segmentArray = (PathSegment[]) this.segments.toArray(new VmlPathSegment[this.segments.size()]);
        }

        return this.segmentArray;
    }

    /**
     *  생략된 인자를 0으로 인자리스트에 더함.
     */
    private boolean saveOmittedZeroParam() {
        return this.currParamList.add(new Argument(0));
    }

    /**
     * 새로운 인자를 읽기 위함. 
     */
    private void newParam() {
        this.currParam.delete(0, this.currParam.length());
    }

    /**
     *  읽은 데이터를 인자리스트에 더함 
     */
    private void saveParam() {
        if (this.currParam.length() == 0) {
            return;
        }

        Argument param = Argument.create(this.currParam.toString());
        this.currParamList.add(param);
    }

    private void saveSegment() {
        Argument[] param = (Argument[]) this.currParamList.toArray(new Argument[this.currParamList.size()]);

        if (this.currSegment != null) {
            this.currSegment.setParams(param);
            segments.add(this.currSegment);
        }
    }

    public String toString() {
        return "Path String : " + this.pathString;
    }

    /**
     * Cache for getAllSegment; null until the first parse.
     */
    private PathSegment[] segmentArray;

    public String getPathString() {
        return pathString;
    }
}

/*
 * Holds one save-as file-type choice: the radio button id, its label, the string data appended to
 * the file name, and an optional message shown when chosen. It is Parcelable so it can travel in a
 * Parcel, written as the id followed by a three-string array.
 */
package com.tf.thinkdroid.common.dialog;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 다른이름으로저장 다이얼로그의 확장자선택 라디오버튼의 확장자별 문자열
 */
public final class SaveAsRadioItem implements Parcelable {
    public static final Parcelable.Creator<SaveAsRadioItem> CREATOR = new Parcelable.Creator<SaveAsRadioItem>() {
            public final SaveAsRadioItem createFromParcel(Parcel source) {
                return new SaveAsRadioItem(source);
            }
            public final SaveAsRadioItem[] newArray(int size) {
                return new SaveAsRadioItem[size];
            }

        };

    protected int mItemId;
    protected String mItemText;
    protected String mItemMessage;
    protected String mItemStringData;
    public SaveAsRadioItem(int id, String text, String stringData) {
        // The message is null, so choosing this item hides any toast rather than showing one.
        this(id, text, stringData, null);
    }

    public SaveAsRadioItem(int id, String text, String stringData, String message) {
        mItemId = id;
        mItemText = text;
        mItemStringData = stringData;
        mItemMessage = message;
    }
    SaveAsRadioItem(Parcel in) {
        mItemId = in.readInt();
        // Reads in the same order writeToParcel writes: text, string data, message; the array must
        // have exactly three slots to match.
        String[] stringData = new String[3];
        in.readStringArray(stringData);
        mItemText = stringData[0];
        mItemStringData = stringData[1];
        mItemMessage = stringData[2];
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    public final int getItemId(){
        return mItemId;
    }
    public final String getItemMessage(){
        return mItemMessage;
    }
    public final String getItemStringData() {
        return mItemStringData;
    }
    public final String getItemText() {
        return mItemText;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mItemId);
        dest.writeStringArray(new String[] {mItemText, mItemStringData, mItemMessage});
    }
}

package com.tf.thinkdroid.write.editor.action;

import android.graphics.Typeface;
import android.text.ClipboardManager;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.AlignmentSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.text.style.TextAppearanceSpan;

import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.common.text.TFSpannableStringBuilder;
import com.tf.thinkdroid.common.util.ClipboardUtils;
import com.tf.thinkdroid.common.widget.SimpleProgressDialog;
import com.tf.thinkdroid.write.R;
import com.tf.thinkdroid.write.editor.WriteEditorActivity;
import com.tf.write.model.AndroidDocument;
import com.tf.write.model.Position;
import com.tf.write.model.Range;
import com.tf.write.model.properties.ParagraphProperties;
import com.tf.write.model.properties.RunProperties;
import com.tf.write.model.struct.AutoableColor;
import com.tf.write.util.Converter;

import java.awt.Color;

public final class Paste extends WriteEditModeAction {
    public Paste(WriteEditorActivity activity, int id) {
        super(activity, R.id.write_action_paste);
    }
    
    private static final int[] EMPTY_STATE = new int[0];
    private Thread mPasteThread = null;
    
    @Override
    protected final void doIt(Extras extras) {
        final WriteEditorActivity activity = getActivity();
        final ClipboardManager clipboard = (ClipboardManager) activity.getSystemService("clipboard");
        if (activity.isEditMode() && clipboard.hasText()) {
            if (mPasteThread == null || !mPasteThread.isAlive()) {
                final SimpleProgressDialog dlg = new SimpleProgressDialog(activity);
                mPasteThread = new Thread( new Runnable() {
                    @Override
                    public void run() {
                        AndroidDocument document = activity.getDocument();
                        
                        try {
                            activity.getHandler().post(new Runnable() {
                                public void run() {
                                    dlg.show();
                                }
                            });
                            
                            Range selectionRange = document.getSelection().current();
                            document.startGroupEvent(selectionRange);
                            
                            CharSequence cs = clipboard.getText();
                            int startOffset = selectionRange.getStartOffset();
                            
                            if (selectionRange.isSelection()) {
                                TFSpannableStringBuilder writeTextEditor = (TFSpannableStringBuilder) getActivity().getRootView().getEditableText();
                                writeTextEditor.replace(false, selectionRange.getStartOffset(), selectionRange.getEndOffset(), "", 0, 0);
                            }
                            
                            if (ClipboardUtils.isTFClipboardText(cs)) {
                                if (document.isPlainText()) {
                                    document.setPlainText(false);
                                }
                                
                                Spanned spannable = (Spanned) cs;
                                ClipboardUtils.Run[] runs = ClipboardUtils.createRunBreak(spannable).mRuns.toArray(new ClipboardUtils.Run[0]);
                                
                                for (int i = 0; i < runs.length; i++) {
                                    ClipboardUtils.Run run = runs[i];
                                    TextAppearanceSpan tas = run.mSpan;
                                    int start = run.mStart;
                                    int end = run.mEnd;
                                    String s = spannable.subSequence(start, end).toString();
                                    
                                    RunProperties rp = new RunProperties();
                                    rp.setRunType(0);
                                    if (tas != null) {
                                        rp.setSize(Math.round(Converter.convert(5, tas.getTextSize() * 2, 1)));
                                        rp.setBold((tas.getTextStyle() & Typeface.BOLD) != 0);
                                        rp.setItalic((tas.getTextStyle() & Typeface.ITALIC) != 0);
                                        rp.setShadow((tas.getTextStyle() & 0x1000000) != 0);
                                        rp.setEmboss((tas.getTextStyle() & 0x2000000) != 0);
                                        rp.setImprint((tas.getTextStyle() & 0x4000000) != 0);
                                        int color = tas.getTextColor().getColorForState(EMPTY_STATE, Color.BLACK.getRGB());
                                        rp.setColor(new AutoableColor(color));
                                        
                                        SuperscriptSpan[] sss = spannable.getSpans(start, end, SuperscriptSpan.class);
                                        if(sss.length != 0) {
                                            rp.setVertAlign(1);
                                        } else {
                                            SubscriptSpan[] sus = spannable.getSpans(start, end, SubscriptSpan.class);
                                            if(sus.length != 0) {
                                                rp.setVertAlign(2);
                                            }
                                        }
                                    }
                                    
                                    int insertOffset = startOffset + start;
                                    StringBuilder sb = new StringBuilder();
                                    document.getPropertiesPool().addRunProperties(rp);
                                    
                                    TFSpannableStringBuilder writeTextEditor = (TFSpannableStringBuilder) getActivity().getRootView().getEditableText();
                                    for(int ii = 0; ii < s.length(); ii ++) {
                                        char c = s.charAt(ii);
                                        if (c == '\n' || c =='\u000B' || c == '\u0009') {
                                            if(sb.length () > 0) {
                                                document.setInputRunProperties(rp);
                                                writeTextEditor.replace(false, insertOffset, insertOffset, sb, 0, sb.length());
                                                insertOffset += sb.length();
                                                sb = new StringBuilder();
                                            }
                                                
                                            RunProperties runProp = rp.clone();
                                            if (c == '\n') {
                                                runProp.setRunType(5);
                                            } else if (c == '\u000B') {
                                                runProp.setRunType(4);
                                            } else if (c == '\u0009') {
                                                runProp.setRunType(3);
                                            }
                                            document.setInputRunProperties(runProp);
                                            writeTextEditor.replace(false, insertOffset, insertOffset, String.valueOf(c), 0, 1);
                                            insertOffset += 1;
                                        } else {
                                            sb.append(c);
                                        }
                                    }   // end of for(ii...)
                                    if(sb.length () > 0) {
                                        document.setInputRunProperties(rp);
                                        writeTextEditor.replace(false, insertOffset, insertOffset, sb, 0, sb.length());
                                    }
                                    
                                    // 삽입된 문자열 범위에 문단 정렬 적용
                                    if (tas != null) {
                                        ParagraphProperties pp = new ParagraphProperties();
                                        AlignmentSpan.Standard[] ass = spannable.getSpans(start, end, AlignmentSpan.Standard.class);
                                        if (ass != null && ass.length > 0) {
                                            if (ass[0].getAlignment() == Layout.Alignment.ALIGN_CENTER) {
                                                pp.setAlign(1);
                                            } else if (ass[0].getAlignment() == Layout.Alignment.ALIGN_OPPOSITE) {
                                                pp.setAlign(2);
                                            } else {
                                                pp.setAlign(0);
                                            }
                                        }
                                        if (pp.size() > 0) {
                                            Range range = new Range(selectionRange.mStory, startOffset + start, Position.Bias.Forward, startOffset + end, Position.Bias.Forward);
                                            document.setParagraphAttributes(range, pp, false);
                                        }
                                    }
                                }
                            } else {
                                RunProperties rp = new RunProperties();
                                rp.setRunType(0);
                                
                                String s = cs.toString();
                                int insertOffset = startOffset;
                                StringBuilder sb = new StringBuilder();
                                
                                document.getPropertiesPool().addRunProperties(rp);
                                TFSpannableStringBuilder writeTextEditor = (TFSpannableStringBuilder) getActivity().getRootView().getEditableText();
                                
                                for (int i = 0; i < s.length(); i++) {
                                    char c = s.charAt(i);
                                    if (c == '\n' || c == '\u000B' || c == '\u0009') {
                                        if (sb.length() > 0) {
                                            document.setInputRunProperties(rp);
                                            writeTextEditor.replace(false, insertOffset, insertOffset, sb, 0, sb.length());
                                            insertOffset += sb.length();
                                            sb = new StringBuilder();
                                        }
                                        
                                        RunProperties runProp = rp.clone();
                                        if (c == '\n') {
                                            runProp.setRunType(5);
                                        } else if (c == '\u000B') {
                                            runProp.setRunType(4);
                                        } else if (c == '\u0009') {
                                            runProp.setRunType(3);
                                        }
                                        document.setInputRunProperties(runProp);
                                        writeTextEditor.replace(false, insertOffset, insertOffset, String.valueOf(c), 0, 1);
                                        insertOffset += 1;
                                    } else {
                                        sb.append(c);
                                    }
                                }
                                
                                if (sb.length() > 0) {
                                    document.setInputRunProperties(rp);
                                    writeTextEditor.replace(false, insertOffset, insertOffset, sb, 0, sb.length());
                                }
                            }   // end of (ClipboardUtils.isTFClipboardText(cs)) {} else {}
                            
                            Range range = new Range(selectionRange.mStory, startOffset + cs.length(), Position.Bias.Forward, startOffset + cs.length(), Position.Bias.Forward);
                            document.getSelection().addRange(range, true);
                        } finally {
                            activity.getHandler().post(new Runnable() {
                                public void run() {
                                    dlg.cancel();
                                }
                            });
                            
                            document.endGroupEvent();
                        }
                    }
                });
                
                mPasteThread.start();
            }
        }
    }

    @Override
    public final boolean isEnabled() {
        boolean isEnabled = super.isEnabled();
        if (isEnabled) {
            ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService("clipboard");
            isEnabled = clipboard.hasText();
        }
        return isEnabled;
    }
}

/*
 * Edit text that turns typed names into mention chips. On Enter, the plain-text runs between
 * existing MentionSpans become candidates. If isValidMention accepts every one, each run is drawn
 * as a padded TextView, converted to a bitmap and attached as a MentionSpan plus a
 * MentionDeleteWatcher, and the cursor moves to the end. When a selection change lands the cursor
 * on a mention's last character, it is pushed past the mention.
 */
package com.tencent.gamehelper.view;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.gamehelper.util.DensityUtil;
import com.tencent.gamehelper.xw.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CloudEditText extends EditText {

    private int horizontalPadding;
    private int verticalPadding;
    private Paint paint = new Paint();
    private Rect bounds = new Rect();

    public CloudEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CloudEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setMovementMethod(new CloudMovementMethod(this));
        // Padding around each chip in pixels: 10dp horizontally and 3dp vertically.
        horizontalPadding = DensityUtil.dip2px(getContext(), 10);
        verticalPadding = DensityUtil.dip2px(getContext(), 3);
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        MentionSpan mentions[] = getText().getSpans(0, getText().length(), MentionSpan.class);
        for (MentionSpan m : mentions) {
            int spansEndOffset = getText().getSpanEnd(m);
            // Example: a span covering 4..8 ends at 8, so a cursor at 7 is moved to 8.
            // setSelection triggers this method again, and that second call no longer matches.
            if ((spansEndOffset - 1) == selStart) {
                // 如果光标移动到Mention Span的前一位，就将光标移动到Mention Span之后。
                selStart++;
                setSelection(selStart);
                break;
            }
        }
        super.onSelectionChanged(selStart, selEnd);
    }

    /**
     * 默认都返回True，子类可重写以做业务验证
     * @param fn            Mention的文本
     * @param bn            Mention的文本字符串
     * @return              如果返回false则放弃本次提交
     */
    public boolean isValidMention(String fn, String bn) {
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent evt) {
        if (keyCode == KeyEvent.KEYCODE_ENTER && evt.getAction() == KeyEvent.ACTION_DOWN) {
            commitMentions();
            // 禁止换行
            return true;
        } else {
            return super.onKeyDown(keyCode, evt);
        }
    }

    /**
     * 解析出所有Mentions，然后将其转换成“Mentions View”。
     */
    private void commitMentions() {
        Editable ssb = getText();

        // Spans are built on a SpannableString copy and set back in one setText call, so the field
        // changes once after all mentions are applied.
        Spannable sb = new SpannableString(ssb);
        MentionSpan spans[] = sb.getSpans(0, ssb.length(), MentionSpan.class);
        List<MentionRange> mentionRanges = splitSpans(spans, ssb);

        // 验证是否有非法的Mention项
        for (MentionRange mr : mentionRanges) {
            // One rejected run aborts the whole commit and leaves the text unchanged.
            if (!isValidMention(mr.text.toString(), mr.name)) {
                return;
            }
        }

        for (MentionRange mr : mentionRanges) {
            applyMention(sb, mr);
        }

        setText(sb);
        setSelection(sb.length());
    }

    /**
     * 将用户名转换为View，然后做为Image Span显示在输入框里。
     */
    private void applyMention(Spannable sb, MentionRange range) {
        View view = createMentionView(getContext(), range.text.toString(), getMeasuredWidth());

        // The cast requires DrawableUtil.fromView to return a BitmapDrawable, and the bounds use
        // the drawable's natural size.
        BitmapDrawable drawable = (BitmapDrawable) DrawableUtil.fromView(view);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        MentionSpan mentionSpan = new MentionSpan(this, drawable, range.text.toString(), range.name);

        int start = range.start;
        int end = range.end;
        // Both spans cover the same range. EXCLUSIVE_EXCLUSIVE keeps text typed right before or
        // after a chip out of it.
        sb.setSpan(mentionSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.setSpan(new MentionDeleteWatcher(this, this, range, mentionSpan), start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Sorted boundaries are read in pairs to get the text between mentions. Example: length 10
     * with one span at 3..5 gives positions 0,3,5,10 and runs 0..3 and 5..10; with no spans the
     * single run is 0..10. Empty runs, such as the gap between adjacent spans, are dropped.
     */
    private List<MentionRange> splitSpans(MentionSpan[] spans, Editable editor) {
        List<MentionRange> ranges = new ArrayList<MentionRange>();
        List<Integer> positions = new ArrayList<Integer>();

        positions.add(0);
        for (MentionSpan span : spans) {
            int start = editor.getSpanStart(span);
            int end = editor.getSpanEnd(span);
            positions.add(start);
            positions.add(end);
        }
        positions.add(editor.length());
        Collections.sort(positions);

        for (int i = 0; i < positions.size(); i += 2) {
            int start = positions.get(i);
            int end = positions.get(i + 1);

            CharSequence cs = editor.subSequence(start, end);
            if (!TextUtils.isEmpty(cs)) {
                MentionRange range = new MentionRange(this, start, end, cs, cs.toString());
                ranges.add(range);
            }
        }

        return ranges;
    }

    /**
     * 生成Mention View
     */
    public View createMentionView(Context context, String name, int maxWidth) {
        TextView view = new TextView(context);
        // The chip is capped at the field's measured width.
        view.setMaxWidth(maxWidth);
        view.setText(name);
        view.setSingleLine(true);
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSize());
        // This size takes effect: 15dp in pixels, replacing the size copied from the field on the
        // line above.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dip2px(getContext(), 15));
        view.setBackgroundResource(R.drawable.cloud_edittext_common_mentions_background);
        view.setTextColor(getCurrentTextColor());

        FrameLayout frameLayout = new FrameLayout(context);
        frameLayout.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        frameLayout.addView(view);
        return frameLayout;
    }
}

/*
 * Fluent builder: each add method appends to one shared SpannableStringBuilder and returns this,
 * and showIn sets the accumulated text, with its colour spans, on a TextView.
 */
package com.zenmeza.dzdy.tool;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

/**
 * Builds a text from sections, some in their own colour, and shows it in a TextView.
 */
public class SpanUtil {

    private final SpannableStringBuilder builder = new SpannableStringBuilder();

    public static SpanUtil create() {
        return new SpanUtil();
    }

    public SpanUtil addSection(String text) {
        builder.append(text);
        return this;
    }

    public SpanUtil addForeColorSection(String text, int color) {
        int start = builder.length();
        builder.append(text);
        // The span covers exactly the appended text, and its exclusive ends keep text appended
        // later from taking this colour.
        builder.setSpan(new ForegroundColorSpan(color), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public void showIn(TextView textView) {
        textView.setText(builder);
    }
}

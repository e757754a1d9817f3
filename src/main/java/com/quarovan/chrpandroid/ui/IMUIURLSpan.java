/*
 * A link span that keeps the inherited link styling but draws no underline; super runs first
 * because it sets the underline that the next line clears.
 */
package com.quarovan.chrpandroid.ui;

import android.text.TextPaint;
import android.text.style.URLSpan;

import androidx.annotation.NonNull;

public class IMUIURLSpan extends URLSpan {
    public IMUIURLSpan(String url) {
        super(url);
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        super.updateDrawState(ds);
        //去掉下划线
        ds.setUnderlineText(false);
    }
}

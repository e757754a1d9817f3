/*
 * A check box drawn as a round graphic of fixed size. The constructors chain to the three-argument
 * one with a zero default style, which sizes the view from a dimension resource and replaces the
 * standard button image with a background drawable.
 */
package com.quarovan.chrpandroid.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.quarovan.chrpandroid.R;

public class IMUIRoundCheckBox extends AppCompatCheckBox {

    public IMUIRoundCheckBox(Context context) {
        this(context, null);
    }

    public IMUIRoundCheckBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IMUIRoundCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWidth(getResources().getDimensionPixelSize(R.dimen.dp_20));
        setHeight(getResources().getDimensionPixelSize(R.dimen.dp_20));
        setBackgroundResource(R.drawable.imui_round_checkbox);
        setButtonDrawable(null);
    }
}

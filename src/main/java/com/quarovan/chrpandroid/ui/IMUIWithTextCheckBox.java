/*
 * A compound view that pairs a check box with a text label; subclasses can replace the inflated
 * layout and the label setup through getLayoutId, showMessage and isClickable. The constructor
 * inflates the layout, finds both children by id, runs the label hooks, then applies the styled
 * checked attribute through setChecked. All checked state lives in the inner check box, which
 * setChecked and isChecked reach without throwing when it is missing.
 */
package com.quarovan.chrpandroid.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.quarovan.chrpandroid.R;

public class IMUIWithTextCheckBox extends RelativeLayout implements View.OnClickListener {
    private AppCompatCheckBox checkBox;
    private TextView textView;

    public IMUIWithTextCheckBox(Context context) {
        this(context, null);
    }

    public IMUIWithTextCheckBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IMUIWithTextCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public IMUIWithTextCheckBox(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);

        checkBox = findViewById(R.id.imui_checkBox);
        textView = findViewById(R.id.imui_tv);
        if (null != textView) {
            showMessage(textView);
            isClickable(textView);
        }

        if (null != checkBox) {
            // Applying the same value back does not loop, because a compound button ignores
            // setChecked calls that do not change its state.
            checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                setChecked(isChecked);
            });
        }

        // A tap on the row (outside the box and its links) toggles the box too.
        setOnClickListener(this);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.IMUIWithTextCheckBox);
        // The attribute defaults to unchecked, and the TypedArray is recycled right after the
        // read, as the framework requires.
        setChecked(typedArray.getBoolean(R.styleable.IMUIWithTextCheckBox_checked, false));
        typedArray.recycle();
    }

    protected int getLayoutId() {
        return R.layout.imui_checkbox_with_text;
    }

    protected void showMessage(TextView textView) {
    }

    protected boolean isClickable(TextView textView) {
        return textView.isClickable();
    }

    @Override
    public void onClick(View v) {
        setChecked(!isChecked());
    }

    public final void setChecked(boolean checked) {
        if (null != checkBox) {
            checkBox.setChecked(checked);
        }
    }

    public final boolean isChecked() {
        if (null != checkBox) {
            return checkBox.isChecked();
        }
        // When the layout has no check box, the view reports unchecked.
        return false;
    }
}

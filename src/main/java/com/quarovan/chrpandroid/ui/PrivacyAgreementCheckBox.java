/*
 * Fills a checkbox's message with a localised string that carries two clickable spans, each
 * opening PrivacPolicyActivity with a title and a web address wrapped in a WebMoudel. The first
 * address carries the current language type from MultiLanguageUtil, while the second is fixed.
 */
package com.quarovan.chrpandroid.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.quarovan.chrpandroid.R;
import com.quarovan.chrpandroid.activity.PrivacPolicyActivity;
import com.quarovan.chrpandroid.bean.WebMoudel;
import com.quarovan.chrpandroid.util.IntentUtil;
import com.quarovan.chrpandroid.util.MultiLanguageUtil;

public class PrivacyAgreementCheckBox extends IMUIWithTextCheckBox{
    public PrivacyAgreementCheckBox(Context context) {
        super(context);
    }

    public PrivacyAgreementCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PrivacyAgreementCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PrivacyAgreementCheckBox(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void showMessage(TextView message) {
        String messageStr = getContext().getString(R.string.app_login_text3);
        SpannableString mSpannableString = new SpannableString(messageStr);


        // The current language type is appended, so the opened page follows the app language.
        IMUIURLSpan mCreaturesHelpSpan = new IMUIURLSpan("https://web.policy-portal.example/#/activePage?id=290808943200961362&i18n=" + MultiLanguageUtil.getInstance().getLanguageType()) {
            @Override
            public void onClick(View weight) {
                // getURL returns the address this span was built with, passed along with the
                // policy title.
                IntentUtil.startActivitySerialable(PrivacPolicyActivity.class, new WebMoudel(getContext().getString(R.string.privacyPolicy), getURL()));
            }
        };
        IMUIURLSpan mCreaturesHelpSpan2 = new IMUIURLSpan("https://web.policy-portal.example/#/activePage?id=389464903196345104&i18n=1") {
            @Override
            public void onClick(View weight) {
                IntentUtil.startActivitySerialable(PrivacPolicyActivity.class, new WebMoudel(getContext().getString(R.string.privacyPolicy3), getURL()));
            }
        };



        // Fixed character offsets: the text must be at least 15 characters long, or setSpan throws
        // IndexOutOfBoundsException, and the linked words must fall at these positions in every
        // translation.
        mSpannableString.setSpan(mCreaturesHelpSpan, 8, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mSpannableString.setSpan(mCreaturesHelpSpan2, 15, messageStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Without LinkMovementMethod the spans receive no clicks; the transparent highlight
        // removes the pressed-link background.
        message.setMovementMethod(LinkMovementMethod.getInstance());
        message.setHighlightColor(Color.TRANSPARENT);
        message.setText(mSpannableString);
    }
}

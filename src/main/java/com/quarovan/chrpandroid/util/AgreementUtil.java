/*
 * Shows a full-screen privacy consent popup and records the user's answer with Hawk under
 * "privacy_policy". The popup is skipped when the stored record has type 1, which is the value
 * written when the user confirms. Confirming starts the app's agreed initialisation, clears the
 * "isFirstInstall" flag and then runs the caller's listener. Cancelling only closes the popup, so
 * it appears again on the next call. While the popup is open the activity window is dimmed, and
 * closing it in any way restores the window. readNew fills one text line with two tappable ranges,
 * and each range opens PrivacPolicyActivity with its own page.
 */
package com.quarovan.chrpandroid.util;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.quarovan.chrpandroid.MyApplication;
import com.quarovan.chrpandroid.R;
import com.quarovan.chrpandroid.activity.PrivacPolicyActivity;
import com.quarovan.chrpandroid.base.BaseActivity;
import com.quarovan.chrpandroid.bean.AgreementMoudel;
import com.quarovan.chrpandroid.bean.WebMoudel;
import com.orhanobut.hawk.Hawk;

/**
 * description：协议工具
 */
public class AgreementUtil {

    /**
     * Returns without showing anything if consent is already stored or the activity has no content
     * view. A stored record of type 2 supplies the title and body text. With any other stored
     * type, or with no record, the layout's own text is kept.
     */
    public static void onUpdatePrivacyPolicy(BaseActivity activity, View.OnClickListener onClickListener) {
        AgreementMoudel introductionVoBean = null;
        if (Hawk.contains("privacy_policy")) {
            introductionVoBean = (AgreementMoudel) Hawk.get("privacy_policy");
            // Type 1 is only written by the confirm button below, so an earlier confirmation
            // suppresses the popup for good.
            if (introductionVoBean.getType() == 1) {
                return;
            }
        }
        // The content view is the anchor that showAtLocation needs; without it the popup cannot be
        // shown.
        View decorView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        if (decorView == null) {
            return;
        }
        View mView = LayoutInflater.from(activity).inflate(R.layout.popupwindow_agreement_new, null);
        TextView tv_title = mView.findViewById(R.id.tv_title);
        TextView tv_content = mView.findViewById(R.id.tv_content);
        TextView tv_content2 = mView.findViewById(R.id.tv_content2);
        Button btn_cancel = mView.findViewById(R.id.btn_cancel);
        Button btn_confirm = mView.findViewById(R.id.btn_confirm);

        if (introductionVoBean != null && introductionVoBean.getType() == 2) {
            tv_title.setText(introductionVoBean.getTitle());
            tv_content.setText(introductionVoBean.getContent());
        }

        readNew(tv_content2, activity);

        //设置弹出窗体的宽和高
        PopupWindow wechatInviteFriends = new PopupWindow(mView,
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        // Touches outside the popup do not close it, so the user can only close it with the two
        // buttons or a key event.
        wechatInviteFriends.setOutsideTouchable(false);
        wechatInviteFriends.setFocusable(true);
        // Dimming is undone in onDismiss, so every way the popup closes restores full opacity.
        setBackgroundAlpha(activity, 0.5f);
        wechatInviteFriends.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        wechatInviteFriends.showAtLocation(decorView, Gravity.BOTTOM, 0, 0);

        wechatInviteFriends.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(activity, 1f);
            }
        });

        // With no stored record, a new empty AgreementMoudel is the one saved on confirm. The
        // listeners capture this copy because they need a final variable.
        AgreementMoudel finalIntroductionVoBean = introductionVoBean == null ? new AgreementMoudel() : introductionVoBean;
        // No record is written here, so a later call will show the popup again.
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wechatInviteFriends.dismiss();
            }
        });

        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is closed first, then consent is recorded: the app's initialisation
                // runs, the first-install flag is cleared and type 1 is stored so later calls
                // return early.
                wechatInviteFriends.dismiss();
                MyApplication.initAppAgreed();
                Hawk.put("isFirstInstall", false);
                if (finalIntroductionVoBean != null) {
                    finalIntroductionVoBean.setType(1);
                    Hawk.put("privacy_policy", finalIntroductionVoBean);
                }
                // The type was just set to 1, so the caller's listener runs whenever one was
                // passed in. It receives the confirm button as its view.
                if (onClickListener != null && finalIntroductionVoBean.getType() == 1) {
                    onClickListener.onClick(v);
                }
            }
        });

    }

    /**
     * Sets alpha on the whole activity window: 0.5f dims it behind the popup and 1f restores it.
     */
    public static void setBackgroundAlpha(BaseActivity activity, float bp) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bp;
        activity.getWindow().setAttributes(lp);
    }

    /**
     * The two ClickableSpans each open PrivacPolicyActivity with a WebMoudel that holds a title
     * and an address. Both spans draw in the report_four colour.
     */
    public static void readNew(TextView textView, BaseActivity activity) {
        SpannableString spannableString = new SpannableString(MyApplication.getContext().getString(R.string.privacy_policy_desc2));
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                WebMoudel webMoudel = new WebMoudel();
                webMoudel.setTitle(activity.getString(R.string.privacyPolicy));
                // The current language type is appended as the i18n query value, so this page
                // follows the app's language. The second link's value is fixed and does not follow
                // it.
                String url = "https://web.policy-portal.example/#/activePage?id=290808943200961362&i18n=" + MultiLanguageUtil.getInstance().getLanguageType();
                Log.d("协议", "---" + url);
                webMoudel.setUrl(url);
                IntentUtil.startActivitySerialable(PrivacPolicyActivity.class, webMoudel);

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ContextCompat.getColor(MyApplication.getContext(), R.color.report_four));
            }
        };
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                WebMoudel webMoudel = new WebMoudel(activity.getString(R.string.privacyPolicy3),
                        "https://web.policy-portal.example/#/activePage?id=389464903196345104&i18n=1");
                IntentUtil.startActivitySerialable(PrivacPolicyActivity.class, webMoudel);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ContextCompat.getColor(MyApplication.getContext(), R.color.report_four));
            }
        };
        // The span ranges are fixed character offsets into the string resource, whatever its
        // wording or language. If the text is shorter than 22 characters, setSpan throws.
        spannableString.setSpan(clickableSpan1, 9, 15, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(clickableSpan2, 16, 22, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        textView.setText(spannableString);

        //需要使用MovementMethod，否则ClickableSpan不生效
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}

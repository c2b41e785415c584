/*
 * Stand-in for SecVerify (see SecVerify): the base of an app's own one-tap login page. The page is
 * only shown once a carrier has given the phone number, which never happens here, so its views
 * stay unset.
 */
package com.mob.secverify.ui.component;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

public abstract class LoginAdapter {

    private Activity activity;
    private ViewGroup bodyView;
    private ViewGroup containerView;
    private RelativeLayout titleLayout;
    private Button loginButton;
    private TextView securityPhoneText;
    private CheckBox agreementCheckbox;
    private String operatorName = "";

    public void onCreate() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }

    public Activity getActivity() {
        return activity;
    }

    public ViewGroup getBodyView() {
        return bodyView;
    }

    public ViewGroup getContainerView() {
        return containerView;
    }

    public RelativeLayout getTitlelayout() {
        return titleLayout;
    }

    public Button getLoginBtn() {
        return loginButton;
    }

    public TextView getSecurityPhoneText() {
        return securityPhoneText;
    }

    public CheckBox getAgreementCheckbox() {
        return agreementCheckbox;
    }

    /** "CMCC", "CUCC" or "CTCC": the carrier of the SIM; none here. */
    public String getOperatorName() {
        return operatorName;
    }
}

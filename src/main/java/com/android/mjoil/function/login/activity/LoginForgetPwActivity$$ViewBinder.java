/*
 * Wires the forget-password screen's four views into its fields. bind finds each required view by
 * resource id in the source, casts it and assigns it, and unbind sets the same four fields back to
 * null. The activity's listeners assume bind has already run.
 */
package com.android.mjoil.function.login.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.android.mjoil.R;

public class LoginForgetPwActivity$$ViewBinder<T extends com.android.mjoil.function.login.activity.LoginForgetPwActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The code button is bound as a TextView, the type that IdentifyCodeTimer updates.
        view = finder.findRequiredView(source, R.id.forgetGetCodeBtn, "field 'getCodeBt'");
        target.getCodeBt = finder.castView(view, R.id.forgetGetCodeBtn, "field 'getCodeBt'");
        view = finder.findRequiredView(source, R.id.loginForgetPwNexBt, "field 'nextBt'");
        target.nextBt = finder.castView(view, R.id.loginForgetPwNexBt, "field 'nextBt'");
        view = finder.findRequiredView(source, R.id.loginForgetPhoneEt, "field 'phoneEt'");
        target.phoneEt = finder.castView(view, R.id.loginForgetPhoneEt, "field 'phoneEt'");
        view = finder.findRequiredView(source, R.id.loginForgetPwCode, "field 'codeEt'");
        target.codeEt = finder.castView(view, R.id.loginForgetPwCode, "field 'codeEt'");
    }

    /**
     * After unbinding, the target holds none of the views.
     */
    @Override public void unbind(T target) {
        target.getCodeBt = null;
        target.nextBt = null;
        target.phoneEt = null;
        target.codeEt = null;
    }
}

/*
 * Wires the login screen's views into its fields. bind looks up each of eight required views by
 * resource id in the given source, casts it to the field's type and assigns it, and uses the
 * quoted field name in any error. unbind sets the same eight fields back to null. LoginActivity
 * depends on bind having run before it touches any of these fields.
 */
package com.android.mjoil.function.login.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.android.mjoil.R;

public class LoginActivity$$ViewBinder<T extends com.android.mjoil.function.login.activity.LoginActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the id is absent from the source, so every listed id must
        // exist in the layout.
        view = finder.findRequiredView(source, R.id.loginBackBt, "field 'backBtn'");
        target.backBtn = finder.castView(view, R.id.loginBackBt, "field 'backBtn'");
        view = finder.findRequiredView(source, R.id.loginFpwBtn, "field 'fpwButton'");
        target.fpwButton = finder.castView(view, R.id.loginFpwBtn, "field 'fpwButton'");
        view = finder.findRequiredView(source, R.id.loginRegBtn, "field 'regButton'");
        target.regButton = finder.castView(view, R.id.loginRegBtn, "field 'regButton'");
        view = finder.findRequiredView(source, R.id.loginPhoneEt, "field 'phoneEt'");
        target.phoneEt = finder.castView(view, R.id.loginPhoneEt, "field 'phoneEt'");
        view = finder.findRequiredView(source, R.id.loginPwEt, "field 'passwordEt'");
        target.passwordEt = finder.castView(view, R.id.loginPwEt, "field 'passwordEt'");
        view = finder.findRequiredView(source, R.id.loginButton, "field 'loginButton'");
        target.loginButton = finder.castView(view, R.id.loginButton, "field 'loginButton'");
        view = finder.findRequiredView(source, R.id.loginView, "field 'loginView'");
        target.loginView = finder.castView(view, R.id.loginView, "field 'loginView'");
        // The password TextInputLayout, which register mode hides.
        view = finder.findRequiredView(source, R.id.fe_pet, "field 'passwordLayout'");
        target.passwordLayout = finder.castView(view, R.id.fe_pet, "field 'passwordLayout'");
    }

    /**
     * Clears the fields so the target no longer holds the views after unbinding.
     */
    @Override public void unbind(T target) {
        target.backBtn = null;
        target.fpwButton = null;
        target.regButton = null;
        target.phoneEt = null;
        target.passwordEt = null;
        target.loginButton = null;
        target.loginView = null;
        target.passwordLayout = null;
    }
}

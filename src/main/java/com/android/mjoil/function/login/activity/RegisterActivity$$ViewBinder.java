/*
 * Connects the registration screen's six views to the activity. bind finds each view by id with
 * findRequiredView, then castView converts it to the type of the matching field on the target.
 * unbind sets the same six fields back to null.
 */
package com.android.mjoil.function.login.activity;

import android.support.design.widget.TextInputEditText;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.mjoil.R;

public class RegisterActivity$$ViewBinder<T extends RegisterActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.loginForgetPwCode, "field 'loginForgetPwCode'");
    target.loginForgetPwCode = finder.castView(view, R.id.loginForgetPwCode, "field 'loginForgetPwCode'");
    // The get-code control is cast to TextView to match the declared field type, not to Button.
    view = finder.findRequiredView(source, R.id.forgetGetCodeBtn, "field 'forgetGetCodeBtn'");
    target.forgetGetCodeBtn = finder.castView(view, R.id.forgetGetCodeBtn, "field 'forgetGetCodeBtn'");
    view = finder.findRequiredView(source, R.id.loginPwEt, "field 'loginPwEt'");
    target.loginPwEt = finder.castView(view, R.id.loginPwEt, "field 'loginPwEt'");
    view = finder.findRequiredView(source, R.id.loginForgetPwNexBt, "field 'loginForgetPwNexBt'");
    target.loginForgetPwNexBt = finder.castView(view, R.id.loginForgetPwNexBt, "field 'loginForgetPwNexBt'");
    view = finder.findRequiredView(source, R.id.loginView, "field 'loginView'");
    target.loginView = finder.castView(view, R.id.loginView, "field 'loginView'");
    view = finder.findRequiredView(source, R.id.tv_user_agreement, "field 'tv_user_agreement'");
    target.tv_user_agreement = finder.castView(view, R.id.tv_user_agreement, "field 'tv_user_agreement'");
  }

  /**
   * Must mirror bind: a field added there should also be cleared here.
   */
  @Override public void unbind(T target) {
    target.loginForgetPwCode = null;
    target.forgetGetCodeBtn = null;
    target.loginPwEt = null;
    target.loginForgetPwNexBt = null;
    target.loginView = null;
    target.tv_user_agreement = null;
  }
}

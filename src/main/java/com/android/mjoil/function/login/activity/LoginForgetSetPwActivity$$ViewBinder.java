/*
 * Connects the reset-password screen's views to the activity. bind looks up the confirm button and
 * the two password fields by resource id, casts each to its field's declared type and stores it on
 * the target. unbind clears the same three fields.
 */
package com.android.mjoil.function.login.activity;

import android.support.design.widget.TextInputEditText;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.android.mjoil.R;

public class LoginForgetSetPwActivity$$ViewBinder<T extends LoginForgetSetPwActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is absent from the
    // layout, so a layout that drops any of these ids breaks binding.
    view = finder.findRequiredView(source, R.id.loginForgetPwCompBt, "field 'compBt'");
    target.compBt = finder.castView(view, R.id.loginForgetPwCompBt, "field 'compBt'");
    view = finder.findRequiredView(source, R.id.loginFgSetPw, "field 'fgSetpw'");
    target.fgSetpw = finder.castView(view, R.id.loginFgSetPw, "field 'fgSetpw'");
    view = finder.findRequiredView(source, R.id.loginFgReSetPw, "field 'fgReSetpw'");
    target.fgReSetpw = finder.castView(view, R.id.loginFgReSetPw, "field 'fgReSetpw'");
  }

  /**
   * Releases the view references so the activity no longer holds them after unbinding.
   */
  @Override public void unbind(T target) {
    target.compBt = null;
    target.fgSetpw = null;
    target.fgReSetpw = null;
  }
}

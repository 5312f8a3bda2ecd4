/*
 * Extends the phone sign-up screen with an invite-code field, using the base class hooks. It swaps
 * in its own layout, looks up the extra views after the base ones and adds a watcher that clears
 * invite-code errors. The code is required and is sent with the sign-up, while reset mode hides
 * the field and skips it. The two invite error codes are shown under the field, and everything
 * else goes back to the base handling.
 */
package com.lanredor.academy.onetake.ui.activity.register;

import android.view.View;

import butterknife.ButterKnife;

import com.lanredor.academy.onetake.R;
import com.lanredor.academy.onetake.bean.error.ErrorBean;
import com.lanredor.academy.onetake.http.params.RegisterParams;
import com.lanredor.academy.onetake.widgets.AppMessage.AppMessage;
import com.lanredor.academy.onetake.widgets.EditText.AvenirNextRegularEditText;
import com.lanredor.academy.onetake.widgets.TextView.AvenirNextRegularTextView;

/**
 * Phone sign-up while the app asks for an invite code (App.hasInviteCode()): the same steps as
 * PhoneSignUpActivity plus an invite code, sent with the sign-up. 309 is a wrong code, 310 a code
 * already used, as on PhoneSignOtherActivityForInviteCode.
 * <p>
 * Layout activity_phone_sign_up_for_invite_code: the ids of activity_phone_sign_up plus
 * invite_layout_rl, invite_code_et, invite_code_notice_artv.
 */
public class PhoneSignUpActivityForInviteCode extends PhoneSignUpActivity {

    View invite_layout_rl;

    AvenirNextRegularEditText invite_code_et;

    AvenirNextRegularTextView invite_code_notice_artv;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_phone_sign_up_for_invite_code;
    }

    @Override
    protected void findViews() {
        // The base views are found first, and the invite views come from the same inflated layout.
        super.findViews();
        invite_layout_rl = ButterKnife.findById(this, R.id.invite_layout_rl);
        invite_code_et = ButterKnife.findById(this, R.id.invite_code_et);
        invite_code_notice_artv = ButterKnife.findById(this, R.id.invite_code_notice_artv);
    }

    @Override
    protected void initializeViews() {
        super.initializeViews();
        // A password reset needs no invite code.
        invite_layout_rl.setVisibility(isForgetPassword() ? View.GONE : View.VISIBLE);
        invite_code_et.addTextChangedListener(new SimpleWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                invite_code_notice_artv.setText("");
                invite_code_et.setTextColor(getResources().getColor(R.color.colorGray));
            }
        });
    }

    @Override
    protected boolean checkExtraFields() {
        // Reset mode has the field hidden, so it is never required.
        if (isForgetPassword()) return true;
        // Only emptiness after trimming is checked here; the server reports wrong or used codes.
        if (invite_code_et.getText().toString().trim().length() == 0) {
            AppMessage.makeAlertText(getActivity(), getString(R.string.ERROR_FILL_THE_FORM)).show();
            return false;
        }
        return true;
    }

    @Override
    protected String getSignUpParams(String name, String password, String code) {
        // The trimmed invite code is added to the same values the base screen sends.
        return RegisterParams.getPhoneSignUpParamsForInviteCode(mAreaCode, mPhoneNumber, name, password, code,
                invite_code_et.getText().toString().trim());
    }

    @Override
    protected boolean handleSignUpError(ErrorBean errorBean) {
        if (errorBean == null) return false;
        // These two codes mark the invite field and return true, which keeps the base class from
        // showing its generic error tip.
        if (errorBean.error_code == 309 || errorBean.error_code == 310) {
            invite_code_notice_artv.setText(getString(errorBean.error_code == 309
                    ? R.string.TEXT_INVITE_CODES_WRONG : R.string.TEXT_INVITE_CODES_USED_BY_OTHERS));
            invite_code_et.setTextColor(getResources().getColor(R.color.colorAlert));
            return true;
        }
        return false;
    }
}

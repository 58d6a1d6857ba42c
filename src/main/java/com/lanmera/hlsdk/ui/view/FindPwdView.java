/*
 * Screen for resetting a password with a code sent to a phone. The code button requests a code for
 * the entered phone and runs a 60-second countdown on that button. Commit checks the phone,
 * password and code, sends the reset request, and on success saves the new credentials through
 * UserManger and logs in through mInter.ToLogin. Close and cancel go back to the previous view,
 * and a checkbox toggles whether the password is masked. RefreshUi stops the countdown and clears
 * every field.
 */
package com.lanmera.hlsdk.ui.view;

import android.app.Activity;
import android.os.CountDownTimer;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanmera.bkey.RequestAction;
import com.lanmera.hlsdk.inf.ActivityInter;
import com.lanmera.hlsdk.inf.IRequesCall;
import com.lanmera.hlsdk.manger.UserManger;
import com.lanmera.hlsdk.ui.UiDeclare;
import com.lanmera.hlsdk.util.ResUtil;

import java.util.Map;

public class FindPwdView extends BaseView {

	private CheckBox mPwdCheck;
	private ImageView mLogo;
	private TextView mGetCode;
	private EditText mPwdEd;
	private EditText mPhoneEd;
	private EditText mCodeEd;
	private TextView mCommit;
	/**
	 * Stays null until a code request succeeds; RefreshUi checks it before cancelling.
	 */
	private ResetCodeTimer mTimer;

	public FindPwdView(Activity loginAc, ActivityInter mInter) {
		super(loginAc, mInter, ResUtil.GetLayoutId(loginAc.getBaseContext(),
				"biu_findpwd_layout"));
		InitView();
	}

	private void InitView() {
		// Cancel and close share one branch in onClick that returns to the previous view.
		findViewById(
				ResUtil.GetId(mLoginAc.getBaseContext(),
						"biu_findpwd_cancle_btn")).setOnClickListener(this);
		findViewById(
				ResUtil.GetId(mLoginAc.getBaseContext(),
						"biu_findpwd_close_btn")).setOnClickListener(this);
		mGetCode = findViewById(ResUtil.GetId(
				mLoginAc.getBaseContext(), "biu_findpwd_codebtn"));
		mGetCode.setOnClickListener(this);
		
		mCommit = findViewById(ResUtil.GetId(
				mLoginAc.getBaseContext(), "biu_findpwd_commit"));
		mCommit.setOnClickListener(this);
		
		mPwdEd = findViewById(ResUtil.GetId(
				mLoginAc.getBaseContext(), "biu_findpwd_pwd"));
		mPhoneEd = findViewById(ResUtil.GetId(
				mLoginAc.getBaseContext(), "biu_findpwd_phone"));
		mCodeEd = findViewById(ResUtil.GetId(
				mLoginAc.getBaseContext(), "biu_findowd_code"));
		mPwdCheck = findViewById(ResUtil.GetId(
				mLoginAc.getBaseContext(), "biu_findpwd_eyecl"));
		
		// Gives the checkbox its two named drawables through ResUtil.
		ResUtil.SetCheckBoxBackGround(mLoginAc, mPwdCheck, "biu_pwd_hide", "biu_pwd_show");
		
		mPwdCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			
				// When checked, the password shows as plain text; when unchecked,
				// PasswordTransformationMethod masks each character.
				if(isChecked){
					mPwdEd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				}else{
					mPwdEd.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == ResUtil.GetId(mLoginAc.getBaseContext(),
				"biu_findpwd_close_btn")
				|| v.getId() == ResUtil.GetId(mLoginAc.getBaseContext(),
						"biu_findpwd_cancle_btn")) {
			// Discards nothing and sends no request; it only switches the screen.
			mInter.CallUiAction(UiDeclare.LoginUiAction.Change_Last_View);
		} else if (v.getId() == ResUtil.GetId(mLoginAc.getBaseContext(),
				"biu_findpwd_codebtn")) {
			final String account = mPhoneEd.getText().toString();
			// Requesting a code needs only the phone number.
			if (account.length() == 0) {
				mInter.ShowMsg(ResUtil.GetString(mLoginAc, "biu_normal_phone_hit"));
			} else {
				RequestAction.Request_FindGetCode(mLoginAc, account,
						new IRequesCall() {

							@Override
							public void OnNetWorkErrCallback() {
								mInter.ShowMsg(ResUtil.GetString(mLoginAc, "biu_net_error"));
							}

							@Override
							public void OnUnKnowError(String reason) {
								mInter.ShowMsg(reason);
							}

							@Override
							public void OnApiSuccessCallback(int code,
									String desc, Map<String, Object> map) {
								mInter.ShowMsg(desc);
								// Counts 60000 ms down in 1000 ms steps; each success replaces
								// mTimer with a new timer.
								mTimer = new ResetCodeTimer(60*1000, 1000);
								mTimer.start();
							}

							@Override
							public void OnApiFailueCallback(int code,
									String desc, Map<String, Object> map) {
								mInter.ShowMsg(desc);
							}
						});
			}
		} else if (v.getId() == ResUtil.GetId(mLoginAc.getBaseContext(),
				"biu_findpwd_commit")) {
			final String account = mPhoneEd.getText().toString();
			final String pwd = mPwdEd.getText().toString();
			String code = mCodeEd.getText().toString();

			// Checks run in order phone, password, code; only the first empty one is reported.
			if (account.length() == 0) {
				mInter.ShowMsg(ResUtil.GetString(mLoginAc, "biu_normal_phone_hit"));
			} else if (pwd.length() == 0) {
				mInter.ShowMsg(ResUtil.GetString(mLoginAc, "biu_error_password_nil"));
			} else if (code.length() == 0) {
				mInter.ShowMsg(ResUtil.GetString(mLoginAc, "biu_error_code_nil"));
			} else {
				RequestAction.Request_FindPwdByPhone(mLoginAc, account, pwd,
						code, new IRequesCall() {

							@Override
							public void OnNetWorkErrCallback() {
								mInter.ShowMsg(ResUtil.GetString(mLoginAc, "biu_net_error"));
							}

							@Override
							public void OnUnKnowError(String reason) {
								mInter.ShowMsg(reason);
							}

							@Override
							public void OnApiSuccessCallback(int code,
									String desc, Map<String, Object> map) {
								mInter.ShowMsg(desc);
								// Saves the account with its new password locally first, then logs
								// in with the same values using the normal login type.
								UserManger.GetInstance(mLoginAc).UpdateUser(
										account, pwd);
								mInter.ToLogin(account, pwd,
										LoginView.LoginType.NormalLogin);
							}

							@Override
							public void OnApiFailueCallback(int code,
									String desc, Map<String, Object> map) {
								mInter.ShowMsg(desc);
							}
						});
			}
		}
	}
	
	/**
	 * Same countdown as the bind screen: the button stays disabled while ticking and is re-enabled
	 * with its send-code label at the end.
	 */
	private class ResetCodeTimer extends CountDownTimer {

		ResetCodeTimer( long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			mGetCode.setEnabled(false);
			// Whole seconds left, two digits; for example, 59400 ms left gives "59s".
			String text = String.format("%02ds", millisUntilFinished / 1000);
			mGetCode.setText(text);
		}

		@Override
		public void onFinish() {
			mGetCode.setText(ResUtil.GetString(mLoginAc, "biu_normal_sendcode_desc"));
			mGetCode.setEnabled(true);
		}
	}

	@Override
	public void RefreshUi() {
		// cancel prevents onFinish from running, so the label and enabled state are restored here.
		if(null != mGetCode && null != mTimer){
			mGetCode.setText(ResUtil.GetString(mLoginAc, "biu_normal_sendcode_desc"));
			mGetCode.setEnabled(true);
			mTimer.cancel();
		}
		
		if(null != mPwdCheck){
			// Unchecking fires the listener if the box was checked, which masks the password field
			// again.
			mPwdCheck.setChecked(false);
		}
		
		if(null != mPhoneEd){
			mPhoneEd.setText("");
		}
		
		if(null != mPwdEd) {
			mPwdEd.setText("");
		}
		
		if(null != mCodeEd) {
			mCodeEd.setText("");
		}
	}
}

/*
 * Drives the account-and-password login screen: it fills the fields from the last saved user,
 * checks input when the login button is pressed and passes the credentials to the host's
 * ActivityInter, which also receives the screen-switch requests. Saved users from UserManger
 * appear newest first in a drop-down PopupWindow. The window, its ListView and adapter are built
 * on the first open, kept in fields and reused, so later opens only refresh the data and the
 * height. The protocol checkbox sets mIsAgree and writes it to the ISAGREE preferences; both
 * password login and TapTapLogin refuse to proceed while it is false.
 */
package com.lanmera.hlsdk.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanmera.hlsdk.adapter.AccountAdatper;
import com.lanmera.hlsdk.entity.User;
import com.lanmera.hlsdk.inf.ActivityInter;
import com.lanmera.hlsdk.inf.UserDeleteCall;
import com.lanmera.hlsdk.manger.UserManger;
import com.lanmera.hlsdk.ui.UiDeclare;
import com.lanmera.hlsdk.util.PixValue;
import com.lanmera.hlsdk.util.ResUtil;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;
import com.taptap.sdk.kit.internal.callback.TapTapCallback;
import com.taptap.sdk.kit.internal.exception.TapTapException;
import com.taptap.sdk.login.TapTapAccount;
import com.taptap.sdk.login.TapTapLogin;

import java.util.ArrayList;
import java.util.List;

/**
 * Button clicks reach onClick through setOnClickListener(this), and rows of the saved-user list
 * reach onItemClick because this class is set as the list's item listener.
 */
public class LoginView extends BaseView implements AdapterView.OnItemClickListener{
    private EditText mUserEditor;
    private EditText mPasswordEditor;
    private CheckBox mPwdStatusBox;
    private CheckBox mShowUserStatisBox;
    private TextView mCommit;
    /**
     * Stays null until the first ShowUserWindow call, which is why the dismiss paths test it
     * before use.
     */
    private PopupWindow mUsersWindow;
    private ListView mLisetView;
    private AccountAdatper mAccountAdatper;
    private CheckBox mProtocolBox;
    private ImageView mLogo;

    //是否同意登陆协议
    private boolean mIsAgree = false;

    /**
     * Passed to ActivityInter.ToLogin so the receiver knows how to read its two strings: this view
     * sends NormalLogin and TapLogin, and PhoneLoginView sends PhoneLogin.
     */
    public enum LoginType{
        NormalLogin,
        PhoneLogin,
        PhoneLoginWithToken,
        TapLogin
    }


    public LoginView(Activity ac, ActivityInter inter){
        super(ac,inter, ResUtil.GetLayoutId(ac.getBaseContext(),"biu_login_layout"));
        InitView();
    }

    /**
     * Each view is looked up by its resource name through ResUtil, and listeners are attached
     * before the fields are prefilled.
     */
    private void InitView(){
        mUserEditor = findViewById(ResUtil.GetId(mLoginAc.getBaseContext(),"biu_loginview_account"));
        mPasswordEditor = findViewById(ResUtil.GetId(mLoginAc.getBaseContext(),"biu_loginview_password"));
        mPwdStatusBox = findViewById(ResUtil.GetId(mLoginAc.getBaseContext(),"biu_loginview_eyecl"));
        mShowUserStatisBox = findViewById(ResUtil.GetId(mLoginAc.getBaseContext(),"biu_loginview_usermore"));
        ResUtil.SetCheckBoxBackGround(mLoginAc,mPwdStatusBox,"biu_pwd_hide","biu_pwd_show");
        ResUtil.SetCheckBoxBackGround(mLoginAc,mShowUserStatisBox,"biu_user_back4","biu_user_xiala4");
        mPwdStatusBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked shows the password as plain text and unchecked masks it; RefreshUi
                // unchecks the box, so the password is masked again each time the screen is
                // refreshed.
                if(isChecked){
                    mPasswordEditor.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }else{
                    mPasswordEditor.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });

        mShowUserStatisBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The box and the popup stay in step both ways: checking it opens the list,
                // unchecking it closes the list, and the window's dismiss listener unchecks the
                // box when the user taps outside.
                if(isChecked){
                    ShowUserWindow();
                }else{
                    //已经显示了popupwindow
                    if(mUsersWindow!=null&&mUsersWindow.isShowing()){
                        mUsersWindow.dismiss();
                    }
                }
            }
        });
        //协议是否被勾选的按钮
        mProtocolBox = findViewById(ResUtil.GetId(mLoginAc.getBaseContext(),"biu_account_login_protocol"));
        ResUtil.SetCheckBoxBackGround(mLoginAc,mProtocolBox,"biu_radio_uncheck4","biu_radio_check4");
        mProtocolBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Writes the isAgree key that PhoneLoginView also writes, so both screens store
                // one shared value. The login checks in this view read only the field mIsAgree.
                SharedPreferences sp = mLoginAc.getSharedPreferences("ISAGREE",Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();

                if(isChecked){
                    mIsAgree = true;
                    editor.putBoolean("isAgree",mIsAgree);
                    editor.apply();
                } else {
                    mIsAgree = false;
                    editor.putBoolean("isAgree",mIsAgree);
                    editor.apply();
                }
            }
        });
        // TextBtn is reused as a scratch reference for several clickable views that are not kept
        // in fields.
        View TextBtn=findViewById(ResUtil.GetId(mLoginAc.getBaseContext(), "biu_loginview_forget_btn"));
        TextBtn.setOnClickListener(this);
        View FastRegBtn=findViewById(ResUtil.GetId(mLoginAc.getBaseContext(), "biu_account_login_fastregister_btn"));
        FastRegBtn.setOnClickListener(this);
        View PhoneLoginBtn=findViewById(ResUtil.GetId(mLoginAc.getBaseContext(), "biu_account_login_phonelogin_btn"));
        PhoneLoginBtn.setOnClickListener(this);
        mCommit=findViewById(ResUtil.GetId(mLoginAc.getBaseContext(),"biu_loginview_loginbtn"));
        mCommit.setOnClickListener(this);
        TextBtn=findViewById(ResUtil.GetId(mLoginAc.getBaseContext(), "biu_agreement_descment"));
        TextBtn.setOnClickListener(this);
        TextBtn=findViewById(ResUtil.GetId(mLoginAc.getBaseContext(), "biu_secret_desc"));
        TextBtn.setOnClickListener(this);
        TextBtn = findViewById(ResUtil.GetId(mLoginAc.getBaseContext(),
                "biu_account_login_customer_btn"));
        TextBtn.setOnClickListener(this);
        // This image starts the TapTap login in onClick.
        findViewById(ResUtil.GetId(mLoginAc.getBaseContext(), "biu_middle_image")).setOnClickListener(this);
        // The last entry of GetUsers is taken as the default account here, in RefreshUi and in the
        // delete callback; with an empty list the fields keep whatever text they already had.
        final List<User> users = UserManger.GetInstance(mLoginAc.getBaseContext()).GetUsers();
        if(users.size()>0) {
            if (mUserEditor != null)
                mUserEditor.setText(users.get(users.size()-1).mUserName);
            if (mPasswordEditor != null)
                mPasswordEditor.setText(users.get(users.size()-1).mPassword);
        }
    }

    @Override
    public void onClick(View v) {
        // Ids are resolved by name on every click and compared with v.getId() in turn; the first
        // branch that matches wins.
        if(v.getId()==ResUtil.GetId(mLoginAc.getBaseContext(),"biu_loginview_forget_btn")){
            mInter.CallUiAction(UiDeclare.LoginUiAction.Change_FindPwd_View);
        }
        else if(v.getId()==ResUtil.GetId(mLoginAc.getBaseContext(),"biu_account_login_fastregister_btn")){
            mInter.CallUiAction(UiDeclare.LoginUiAction.Change_Register_View);
        }
        else if(v.getId()==ResUtil.GetId(mLoginAc.getBaseContext(),"biu_account_login_phonelogin_btn")){
            mInter.CallUiAction(UiDeclare.LoginUiAction.Change_PhoneLogin_View);
        }
        else if(v.getId()==ResUtil.GetId(mLoginAc.getBaseContext(),"biu_loginview_loginbtn")){
            // Checks run in a fixed order: agreement, then an empty account, then an empty
            // password. Only length is tested, so a blank space passes. For example, account "a"
            // with an empty password shows the password-nil message and does not log in.
            String user=mUserEditor.getText().toString();
            String pwd=mPasswordEditor.getText().toString();

            if (!mIsAgree) {
                mInter.ShowMsg(ResUtil.GetString(mLoginAc, "biu_error_notagree"));
            } else {
                if (user.length() == 0) {
                    mInter.ShowMsg(ResUtil.GetString(mLoginAc, "biu_login_account_error"));
                } else if (pwd.length() == 0) {
                    mInter.ShowMsg(ResUtil.GetString(mLoginAc, "biu_error_password_nil"));
                } else
                    mInter.ToLogin(user, pwd, LoginType.NormalLogin);
            }
        }
        else if(v.getId()==ResUtil.GetId(mLoginAc.getBaseContext(), "biu_agreement_descment")){
            mInter.CallUiAction(UiDeclare.LoginUiAction.Change_UserPr_View);
        }
        else if(v.getId()==ResUtil.GetId(mLoginAc.getBaseContext(), "biu_secret_desc")){
            mInter.CallUiAction(UiDeclare.LoginUiAction.Change_Secret_View);
        }
        else if (v.getId() == ResUtil.GetId(mLoginAc.getBaseContext(),
                "biu_account_login_customer_btn")) {
            // Opens the customer-service chat activity with an empty window title.
            ConsultSource source = new ConsultSource("111111","sightseer","");
            Unicorn.openServiceActivity(mLoginAc ,// 上下文
                    "", // 聊天窗口的标题
                    source// 咨询的发起来源
            );

        } else if (v.getId() == ResUtil.GetId(mLoginAc.getBaseContext(),
                "biu_middle_image")) {

            if (!mIsAgree) {
                mInter.ShowMsg(ResUtil.GetString(mLoginAc, "biu_error_notagree"));
            }
            else {
                // Only the basic_info scope is requested. onSuccess reads the account from
                // TapTapLogin.getCurrentTapAccount rather than from its result argument, and sends
                // the open id as the user with a fixed "1" as the password string. onFail and
                // onCancel do nothing, so the screen stays as it is with no message.
                String[] permissions = {"basic_info"};
                TapTapLogin.loginWithScopes(mLoginAc, permissions, new TapTapCallback<TapTapAccount>() {
                    @Override
                    public void onSuccess(TapTapAccount result) {
                        TapTapAccount tapTapAccount = TapTapLogin.getCurrentTapAccount();
                        mInter.ToLogin(tapTapAccount.getOpenId(), "1", LoginType.TapLogin);
                    }

                    @Override
                    public void onFail(TapTapException exception) {

                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
        }
    }


    /**
     * The height is 32dp per saved user, capped at four rows plus 10dp so longer lists scroll. For
     * example, 3 users give 96dp and 6 users give 4×32+10 = 138dp. With no users the height is 0.
     */
    private void ShowUserWindow() {
        final List<User> users = UserManger.GetInstance(mLoginAc).GetUsers();
        List<User> newestFirst=new ArrayList<>();
        // The anchor's current width is read on every open, but it only takes effect when the
        // window is first created, because the same PopupWindow is reused afterwards.
        int ViewWidth=findViewById(ResUtil.GetId(mLoginAc.getBaseContext(), "biu_account_login_popwindow")).getWidth();
        for(int i=users.size()-1;i>=0;i--){
            newestFirst.add(users.get(i));
        }
        if (mAccountAdatper == null) {
            // The callback reads the list before deleting. If more than one user existed, it fills
            // the fields with the last user, or with the second-to-last when the deleted one was
            // last. For example, [a,b,c] minus c leaves b in the fields, while a single user
            // leaves both fields empty. The window is then closed.
            mAccountAdatper = new AccountAdatper(mLoginAc, new UserDeleteCall() {
                @Override
                public void DeleteCall(String DeleteUserName) {
                    List<User> users = UserManger.GetInstance(mLoginAc).GetUsers();
                    UserManger.GetInstance(mLoginAc).DeleteAccount(DeleteUserName);
                    if (users.size() > 1) {
                        String Username = users.get(users.size() - 1).mUserName;
                        String Password = users.get(users.size() - 1).mPassword;
                        if (Username.equals(DeleteUserName)) {
                            Username = users.get(users.size() - 2).mUserName;
                            Password = users.get(users.size() - 2).mPassword;
                        }
                        mUserEditor.setText(Username);
                        mPasswordEditor.setText(Password);
                    } else {
                        mUserEditor.setText("");
                        mPasswordEditor.setText("");
                    }
                    mUsersWindow.dismiss();
                }
            });
        }
        // The adapter gets the reversed order, so onItemClick must map a row position p back to
        // index size−p−1.
        mAccountAdatper.RefreshUsers(newestFirst);
        if (mLisetView == null) {
            mLisetView = new ListView(mLoginAc);
        }
        mLisetView.setDivider(new ColorDrawable(Color.TRANSPARENT));
        mLisetView.setDividerHeight(PixValue.dip.valueOf(2));
        // Listener and adapter are set again on every open, which keeps the reused ListView tied
        // to the current adapter.
        mLisetView.setOnItemClickListener(this);
        mLisetView.setAdapter(mAccountAdatper);
        if (mUsersWindow == null) {
            mUsersWindow = new PopupWindow(mLisetView, ViewWidth, ViewGroup.LayoutParams.MATCH_PARENT, true);
        }
        int height = PixValue.dip.valueOf(32);
        int count = users.size();
        if (count > 4) {
            height = 4 * height + PixValue.dip.valueOf(10);
        } else {
            height = count * height;
        }
        mUsersWindow.setHeight(height);
        // Focusable plus outside-touchable lets a tap outside close the window, which fires
        // onDismiss and unchecks the arrow box.
        mUsersWindow.setFocusable(true);
        mUsersWindow.setOutsideTouchable(true);
        mUsersWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mShowUserStatisBox.setChecked(false);
            }
        });
        RelativeLayout layout = findViewById(ResUtil.GetId(mLoginAc.getBaseContext(), "biu_account_login_popwindow"));
        // The window drops down directly under the same container whose width was used to size it.
        mUsersWindow.showAsDropDown(layout, 0, 0);
    }

    @Override
    public void RefreshUi() {
        SharedPreferences sp;

        if (mProtocolBox != null) {
            sp = mLoginAc.getSharedPreferences("ISAGREE",Context.MODE_PRIVATE);
        }
        if (mPwdStatusBox != null) {
            mPwdStatusBox.setChecked(false);
        }
        if(mShowUserStatisBox!=null)
            mShowUserStatisBox.setChecked(false);
        if(mUsersWindow!=null&&mUsersWindow.isShowing())
            mUsersWindow.dismiss();
        List<User> users = UserManger.GetInstance(mLoginAc.getBaseContext()).GetUsers();
        if(users.size()>0) {
            if (mUserEditor != null)
                mUserEditor.setText(users.get(users.size()-1).mUserName);
            if (mPasswordEditor != null)
                mPasswordEditor.setText(users.get(users.size()-1).mPassword);
         }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final List<User> users = UserManger.GetInstance(mLoginAc.getBaseContext()).GetUsers();
        String Username="";
        String Password  = "";
        // Turns a row of the newest-first list back into an index of the stored list. For example,
        // with [a,b,c], row 0 gives index 3−0−1 = 2, which is c, the top row.
        User user = users.get(users.size() - position - 1);
        Username = user.mUserName;
        Password = user.mPassword;
        mUserEditor.setText(Username);
        mPasswordEditor.setText(Password);
        mUsersWindow.dismiss();
    }
}

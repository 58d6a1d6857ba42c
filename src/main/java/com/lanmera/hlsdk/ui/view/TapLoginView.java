/*
 * Shows a TapTap-based login screen where the user must tick the agreement box before the login
 * button starts a TapTap login with the basic_info scope. A successful login passes the current
 * account's unionId to TapTapCompliance.startup. The compliance callback registered at
 * construction then either hands that unionId to mInter.ToLogin, or shows a message and logs out.
 * Agreement state lives in mIsAgree and is copied to the ISAGREE preferences on every checkbox
 * change. A drop-down popup lists stored users newest first, picking or deleting one fills the
 * account and password editors, and RefreshUi resets the checkboxes and restores the last stored
 * user.
 */
package com.lanmera.hlsdk.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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

import com.lanmera.hlsdk.adapter.AccountAdatper;
import com.lanmera.hlsdk.entity.User;
import com.lanmera.hlsdk.inf.ActivityInter;
import com.lanmera.hlsdk.inf.UserDeleteCall;
import com.lanmera.hlsdk.manger.UserManger;
import com.lanmera.hlsdk.ui.TipDialog;
import com.lanmera.hlsdk.ui.UiDeclare;
import com.lanmera.hlsdk.util.PixValue;
import com.lanmera.hlsdk.util.ResUtil;
import com.taptap.sdk.compliance.TapTapCompliance;
import com.taptap.sdk.compliance.TapTapComplianceCallback;
import com.taptap.sdk.kit.internal.callback.TapTapCallback;
import com.taptap.sdk.kit.internal.exception.TapTapException;
import com.taptap.sdk.login.TapTapAccount;
import com.taptap.sdk.login.TapTapLogin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TapLoginView extends BaseView implements AdapterView.OnItemClickListener {
    private ImageView mCommit;
    private EditText mUserEditor;
    private EditText mPasswordEditor;
    private CheckBox mProtocolBox;
    private CheckBox mPwdStatusBox;
    private CheckBox mShowUserStatisBox;
    private PopupWindow mUsersWindow;
    private TipDialog tipDialog;
    private AccountAdatper mAccountAdatper;
    /**
     * Starts false on every construction and is changed only by the protocol checkbox listener;
     * onClick refuses to start a login while it is false.
     */
    private boolean mIsAgree = false; // 记录是否同意过协议

    private ImageView mLogo;

    private ListView mLisetView;

    public TapLoginView(Activity loginAc, ActivityInter inter){
        // The layout is found by name through ResUtil, and InitView runs only after super because
        // its findViewById calls need the layout passed here.
        super(loginAc,inter, ResUtil.GetLayoutId(loginAc.getBaseContext(),"biu_login_layout_tap"));

        InitView();
    }

    private void InitView(){
        mProtocolBox = findViewById(ResUtil.GetId(mLoginAc.getBaseContext(),"biu_account_login_protocol"));
        ResUtil.SetCheckBoxBackGround(mLoginAc,mProtocolBox, "biu_radio_uncheck4","biu_radio_check4");
        mProtocolBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // 获取SharedPreferences对象
                SharedPreferences sharedPre=mLoginAc.getSharedPreferences("ISAGREE", Context.MODE_PRIVATE);
                //获取Editor对象
                SharedPreferences.Editor editor=sharedPre.edit();

                // Both branches store the new state under the key isAgree with apply, which writes
                // asynchronously, so the preference follows every tick and untick of the box.
                if (isChecked)
                {
                    mIsAgree=true;
                    // 存入数据
                    editor.putBoolean("isAgree", mIsAgree);
                    //提交数据
                    editor.apply();
                }
                else
                {
                    mIsAgree=false;

                    // 存入数据
                    editor.putBoolean("isAgree", mIsAgree);
                    //提交数据
                    editor.apply();
                }
            }
        });
        mCommit = findViewById(ResUtil.GetId(mLoginAc.getBaseContext(),"biu_loginview_loginbtn"));
        // The view itself is the click listener for the login button and both agreement links, and
        // onClick tells them apart by resource id.
        mCommit.setOnClickListener(this);

        //用户协议
        View AgreeBtn= findViewById(ResUtil.GetId(mLoginAc.getBaseContext(),"biu_agreement_descment"));
        AgreeBtn.setOnClickListener(this);
        //隐私协议
        View SecretBtn= findViewById(ResUtil.GetId(mLoginAc.getBaseContext(),"biu_secret_desc"));
        SecretBtn.setOnClickListener(this);

        // This dialog is the one the compliance callback uses to show its messages.
        tipDialog=new TipDialog(mLoginAc,ResUtil.GetStyleId(mLoginAc.getBaseContext(),"BiuDialog"));
        //注册合规接口
        registerComplianceCallback();
    }
    /**
     * Called once from InitView, so the handler is in place before the login button can reach
     * TapTapCompliance.startup.
     */
    private void registerComplianceCallback(){
        TapTapCompliance.registerComplianceCallback(new TapTapComplianceCallback() {
            @Override
            public void onComplianceResult(int code, Map<String, ?> data) {
                switch (code){
                    case 500:
                        // Code 500 is the only case that continues the login: the current TapTap
                        // account's unionId goes to mInter.ToLogin with "1" and the TapLogin type.
                        TapTapAccount current_taptap = TapTapLogin.getCurrentTapAccount();
                        mInter.ToLogin(current_taptap.getUnionId(),"1",LoginView.LoginType.TapLogin);
                        break;
                    case 1050:
                        tipDialog.ShowMsg("用户无可玩时长，此时用户只能退出游戏或切换账号");
                        TapTapLogin.logout();
                        break;
                    case 1030:
                        tipDialog.ShowMsg("用户当前时间无法进行游戏，此时用户只能退出游戏或切换账号");
                        TapTapLogin.logout();
                        break;
                    // Unlike 1050, 1030 and 1200, this case only shows its message and leaves the
                    // TapTap session logged in.
                    case 1100:
                        tipDialog.ShowMsg("当前用户因触发应用设置的年龄限制无法进入游戏，此时用户只能退出游戏或切换账号");
                        break;
                    case 1200:
                        tipDialog.ShowMsg("数据请求失败，游戏需检查当前设置的应用信息是否正确及判断当前网络连接是否正常");
                        TapTapLogin.logout();
                        break;
                    // 1000 and 1001 log out without any message, and any other code is ignored.
                    case 1000:
                        TapTapLogin.logout();
                        break;
                    case 1001:
                        TapTapLogin.logout();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
           // Each id is looked up again by resource name and compared against the same names wired
           // up in InitView.
           int id = v.getId();
           if (id == ResUtil.GetId(mLoginAc.getBaseContext(),"biu_agreement_descment"))
            {
                mInter.CallUiAction(UiDeclare.LoginUiAction.Change_UserPr_View);
            }
           else if (id == ResUtil.GetId(mLoginAc.getBaseContext(),"biu_secret_desc"))
           {
               mInter.CallUiAction(UiDeclare.LoginUiAction.Change_Secret_View);
           }
           else if (id == ResUtil.GetId(mLoginAc.getBaseContext(),"biu_loginview_loginbtn"))
            {
                // Without agreement the biu_error_notagree string is shown and no TapTap call is
                // made.
                if (!mIsAgree)
                {
                    mInter.ShowMsg(ResUtil.GetString(mLoginAc,"biu_error_notagree"));
                }
                else
                {
                    String[] permissions = new String[]{"basic_info"};
                    // The login asks only for basic_info, and the flow continues from onSuccess
                    // into the compliance callback registered by registerComplianceCallback.
                    TapTapLogin.loginWithScopes(mLoginAc, permissions, new TapTapCallback<TapTapAccount>() {
                        @Override
                        public void onSuccess(TapTapAccount result) {
                            // The account is read again from TapTapLogin instead of from result,
                            // and startup is skipped when no account is current.
                            TapTapAccount current_taptap = TapTapLogin.getCurrentTapAccount();
                            if (current_taptap != null){
                                //使用TapTap登录成功的回调的 unionId，调用合规接口
                                String unionId = current_taptap.getUnionId();
                                //调用合规接口
                                TapTapCompliance.startup(mLoginAc,unionId);
                            }
                        }
                        // Failure and cancel do nothing, so the screen stays as it was and the
                        // button can be pressed again.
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
    private void ShowUserWindow()
    {
        // RefreshUi treats the last stored user as the previous login, so this copy is built in
        // reverse to list the newest user first.
        List<User> AllUsers = UserManger.GetInstance(mLoginAc).GetUsers();
        List<User> Users=new ArrayList<>();
        RelativeLayout targetview=findViewById(ResUtil.GetId(mLoginAc.getBaseContext(),"biu_account_login_popwindow"));
        // The width is read from the anchor when the method is called, so it is only meaningful
        // once that layout has been measured.
        int FixedWidth=targetview.getWidth();
        for (int i=AllUsers.size()-1;i>=0;i--)
        {
            Users.add(AllUsers.get(i));
        }

        // The adapter, list view and popup are each created once and then reused, and only the
        // user data is refreshed on later calls.
        if (mAccountAdatper==null)
            mAccountAdatper=new AccountAdatper(mLoginAc, new UserDeleteCall() {
                @Override
                public void DeleteCall(String DeleteUserName) {
                    // The list is read before DeleteAccount runs, and its last two entries are
                    // used to choose which user to show next.
                    List<User> storedUsers=UserManger.GetInstance(mLoginAc).GetUsers();
                    UserManger.GetInstance(mLoginAc).DeleteAccount(DeleteUserName);

                    // With more than one user stored, the editors get the newest user other than
                    // the deleted one: for [a, b, c], deleting c shows b and deleting a shows c.
                    // With one user or none, both editors are cleared.
                    if (storedUsers.size()>1)
                    {
                        String Username=storedUsers.get(storedUsers.size()-1).mUserName;
                        String Password=storedUsers.get(storedUsers.size()-1).mPassword;
                        if (Username.equals(DeleteUserName))
                        {
                            Username=storedUsers.get(storedUsers.size()-2).mUserName;
                            Password=storedUsers.get(storedUsers.size()-2).mPassword;
                        }

                        mUserEditor.setText(Username);
                        mPasswordEditor.setText(Password);
                    }
                    else
                    {
                        mUserEditor.setText("");
                        mPasswordEditor.setText("");
                    }

                    mUsersWindow.dismiss();
                }
            });
        // The adapter gets the reversed list, so position 0 is the newest user, and onItemClick
        // relies on this order.
        mAccountAdatper.RefreshUsers(Users);

        if (mLisetView==null)
            mLisetView=new ListView(mLoginAc);
        mLisetView.setDivider(new ColorDrawable(Color.TRANSPARENT));
        mLisetView.setDividerHeight(PixValue.dip.valueOf(2));
        mLisetView.setOnItemClickListener(this);
        //设置适配器
        mLisetView.setAdapter(mAccountAdatper);

        if (mUsersWindow==null)
            mUsersWindow=new PopupWindow(mLisetView,FixedWidth, ViewGroup.LayoutParams.MATCH_PARENT,true);

        int height=PixValue.dip.valueOf(32);
        int listheight;

        // The height is counted from all stored users: 3 users give 3 × 32 = 96 dp, while 6 users
        // are capped at 10 + 4 × 32 = 138 dp, so at most four rows show before scrolling.
        int itemcount=AllUsers.size();
        if (itemcount>4)
        {
            listheight=PixValue.dip.valueOf(10)+height*4;
        }
        else
        {
            listheight=height*itemcount;
        }

        mUsersWindow.setHeight(listheight);
        mUsersWindow.setFocusable(true);
        mUsersWindow.setOutsideTouchable(true);
        // Any dismissal, whether by a choice, a delete or a touch outside, unchecks
        // mShowUserStatisBox.
        mUsersWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mShowUserStatisBox.setChecked(false);
            }
        });

        // 显示弹出下拉框
        mUsersWindow.showAsDropDown(targetview,0,0);
    }
    @Override
    public void RefreshUi() {
        if (mProtocolBox!=null) {
            // 获取SharedPreferences对象
            SharedPreferences sharedPre=mLoginAc.getSharedPreferences("ISAGREE", Context.MODE_PRIVATE);
        }

        // The password and user-list boxes are reset and any open popup is closed, so the screen
        // always reappears in its collapsed state.
        if (mPwdStatusBox!=null)
        {
            mPwdStatusBox.setChecked(false);
        }

        if (mShowUserStatisBox!=null)
            mShowUserStatisBox.setChecked(false);

        if (mUsersWindow!=null&&mUsersWindow.isShowing())
        {
            mUsersWindow.dismiss();
        }

        //在编辑器上显示上一次登录用户的账号密码
        List<User> users=UserManger.GetInstance(mLoginAc.getBaseContext()).GetUsers();

        // Nothing changes when no user is stored; otherwise the last entry fills both editors.
        if (users.size()>0)
        {
            if (mUserEditor!=null)
            {
                mUserEditor.setText(users.get(users.size()-1).mUserName);
            }

            if (mPasswordEditor!=null)
            {
                mPasswordEditor.setText(users.get(users.size()-1).mPassword);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        List<User> users=UserManger.GetInstance(mLoginAc.getBaseContext()).GetUsers();
        // This undoes the reversal done in ShowUserWindow: with 5 stored users, position 0 maps to
        // index 4 (the newest) and position 4 maps to index 0.
        String UserName=users.get(users.size()-position-1).mUserName;
        String Password=users.get(users.size()-position-1).mPassword;

        mUserEditor.setText(UserName);
        mPasswordEditor.setText(Password);

        // The popup is closed after the choice, which also unchecks the user-list box through the
        // dismiss listener.
        mUsersWindow.dismiss();

    }
}

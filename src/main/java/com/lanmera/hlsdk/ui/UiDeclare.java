/*
 * Lists the screens the login flow can switch to as LoginUiAction constants. Each constant carries
 * an integer id from 0 to 11 in declaration order.
 */
package com.lanmera.hlsdk.ui;

public class UiDeclare {

    public enum  LoginUiAction{
        Change_Login_View(0),
        Change_Register_View(1),
        Change_FindPwd_View(2),
        Change_UserPr_View(3),
        Change_Secret_View(4),
        Change_BindPhone_View(5),
        Change_RealName_View(6),
        Change_Last_View(7),
        Change_PhoneRegister_View(8),
        Change_PhoneLogin_View(9),
        Change_QuickPhoneLogin_View(10),
        Change_TapLogin_View(11);

        private int mId;

        LoginUiAction(int id) {
            this.mId = id;
        }

    }
}

/*
 * Sends the SDK's HTTP requests. Each public method checks the activity, builds a parameter string
 * with ParamsFor for one fixed endpoint URL, and hands both to Receive_Request. Receive_Request
 * records the request in static fields, may show a loading dialog, and runs ReqTool.DoRequest
 * inside an AsyncTask. When the result arrives it queues a message that hides the dialog, then
 * routes the NetResult by its type to one of four IRequesCall callbacks. Seven requests skip the
 * dialog: activation, time report, ban check, user-agent report, customer info, role update and
 * order status. All others show it.
 */
package com.lanmera.bkey;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.lanmera.hlsdk.comm.SdkComm;
import com.lanmera.hlsdk.entity.GameRoleInfo;
import com.lanmera.hlsdk.entity.PayParams;
import com.lanmera.hlsdk.inf.IRequesCall;
import com.lanmera.hlsdk.request.NetResult;
import com.lanmera.hlsdk.ui.RequestUiDialogControl;
import com.lanmera.hlsdk.util.AsyncTask;

import java.util.Locale;

public class RequestAction {

	/**
	 * These three fields are overwritten on every Receive_Request call, so with overlapping
	 * requests they hold only the latest request's activity, parameters and callback. The running
	 * tasks read their own local values instead.
	 */
	private static Activity mAc;

	private static String mParams;

	private static IRequesCall mCall;

	/**
	 * Only the activity is checked. When it is null, the callback gets a fixed error message and
	 * nothing is sent. Every public method below starts with the same check.
	 */
	public static void Request_Active(Activity ac, IRequesCall call) {
		if (ac == null) {
			call.OnUnKnowError("参数未传递正确");
			return;
		}
		String url = "https://sdk-api.example/sdk/device/activate";
		String param = ParamsFor.BuildActive_Params(ac);
		// Passing false means no loading dialog is shown while the activation request runs.
		Receive_Request(ac, url, param, call, false);
	}

	public static void RequestReportUserTime(Activity ac, String token, IRequesCall call) {
		if (ac == null) {
			call.OnUnKnowError("参数未传递正确");
			return;
		}
		String url = "https://sdk-api.example/sdk/user/report_account_time";
		// Reports account time without a loading dialog. The token goes to the builder as given.
		String param = ParamsFor.BuildReportTime_Params(ac, token);
		Receive_Request(ac, url, param, call, false);
	}

	public static void RequestCheckBan(Activity ac, String token, IRequesCall call) {
		if (ac == null) {
			call.OnUnKnowError("参数未传递正确");
			return;
		}
		String url = "https://sdk-api.example/sdk/user/offline";
		// Runs without a dialog, like the other background reports.
		String param = ParamsFor.BuildCheckBan_Params(ac, token);
		Receive_Request(ac, url, param, call, false);
	}

	public static void RequestReportUserAgent(Activity ac, String userAgent, IRequesCall call) {
		if (ac == null) {
			call.OnUnKnowError("参数未传递正确");
			return;
		}
		String url = "https://sdk-api.example/sdk/user/get_useragent";
		String param = ParamsFor.BuildReportUserAgent_Params(ac, userAgent);
		Receive_Request(ac, url, param, call, false);
	}

	/**
	 * Login is the first request here that passes true for isBusy, so the user sees the loading
	 * dialog until the result arrives.
	 */
	public static void Request_Login(Activity ac, String account, String pwd, IRequesCall call) {
		if (ac == null) {
			call.OnUnKnowError("参数未传递正确");
			return;
		}
		String url = "https://sdk-api.example/sdk/user/login";
		String param = ParamsFor.BuildLogin_Params(ac, account, pwd);
		// Passing true makes Receive_Request create a Handler, so this call needs a thread with a
		// Looper.
		Receive_Request(ac, url, param, call, true);
	}

	public static void Request_PhoneLogin(Activity ac, String phone, String code, IRequesCall call) {
		if (ac == null) {
			call.OnUnKnowError("参数未传递正确");
			return;
		}
		String url = "https://sdk-api.example/sdk/user/mobile_login";
		String param = ParamsFor.BuildPhoneLogin_Params(ac, phone, code);
		Receive_Request(ac, url, param, call, true);
	}

	public static void Request_TapLogin(Activity ac, String taptoken, IRequesCall call) {
		if (ac == null) {
			call.OnUnKnowError("参数未传递正确");
			return;
		}
		String url = "https://sdk-api.example/sdk/user/tap_login";
		String param = ParamsFor.BuildTapLogin_Params(ac, taptoken);
		Receive_Request(ac, url, param, call, true);
	}

	public static void Request_QuickPhoneLogin(Activity ac, String phone, IRequesCall ca) {
		if (ac == null) {
			ca.OnUnKnowError("参数未传递正确");
			return;
		}
		String url = "https://sdk-api.example/sdk/user/quick_mobile_login";
		String param = ParamsFor.BuildQuickPhoneLogin_Params(ac, phone);
		Receive_Request(ac, url, param, ca, true);
	}

	public static void Request_PhoneLoginWithToken(Activity ac, String phone, String token, IRequesCall ca) {
		if (ac == null) {
			ca.OnUnKnowError("参数未传递正确");
			return;
		}
		String url = "https://sdk-api.example/sdk/user/imitate_mobile_login";
		String param = ParamsFor.BuildPhoneLoginWithToken_Params(ac, phone, token);
		Receive_Request(ac, url, param, ca, true);
	}

	/**
	 * Five methods share the send_captcha URL: this one, both Find variants, Request_BindCode and
	 * Request_ResetCode. Only the ParamsFor builder differs, so what tells them apart is the
	 * parameter string each builder produces.
	 */
	public static void Request_RegsterGetCode(Activity ac, String phone, IRequesCall call) {
		if (ac == null) {
			call.OnUnKnowError("参数未传递正确");
			return;
		}
		String url = "https://sdk-api.example/sdk/user/send_captcha";
		String param = ParamsFor.BuildRegisterCode_Params(ac, phone);
		Receive_Request(ac, url, param, call, true);
	}

	public static void Request_PhoneRegister(Activity ac, String phone, String code, String pwd, IRequesCall call) {
		if (ac == null) {
			call.OnUnKnowError("参数未传递正确");
			return;
		}
		String url = "https://sdk-api.example/sdk/user/mobile_register";
		String param = ParamsFor.BuildRegisterPhone_Params(ac, phone, code, pwd);
		Receive_Request(ac, url, param, call, true);
	}

	public static void Request_NormalRegister(Activity ac, String account, String pwd, IRequesCall call) {
		if (ac == null) {
			call.OnUnKnowError("参数未传递正确");
			return;
		}
		String url = "https://sdk-api.example/sdk/user/register";
		String param = ParamsFor.BuildRegisterNormal_Params(ac, account, pwd);
		Receive_Request(ac, url, param, call, true);
	}

	/**
	 * The single user value is forwarded to the builder under the name pwd. Request_FindGetCode
	 * below hits the same URL with a different builder.
	 */
	public static void Request_FindGetCodeToPhoneLogin(Activity ac, String pwd, IRequesCall call) {
		if (ac == null) {
			call.OnUnKnowError("参数未传递正确");
			return;
		}
		String url = "https://sdk-api.example/sdk/user/send_captcha";
		String param = ParamsFor.BuildFindPhoneLogin_Params(ac, pwd);
		Receive_Request(ac, url, param, call, true);
	}

	public static void Request_FindGetCode(Activity ac, String pwd, IRequesCall call) {
		if (ac == null) {
			call.OnUnKnowError("参数未传递正确");
			return;
		}
		String url = "https://sdk-api.example/sdk/user/send_captcha";
		String param = ParamsFor.BuildFindPwdCode_Params(ac, pwd);
		Receive_Request(ac, url, param, call, true);
	}

	public static void Request_FindPwdByPhone(Activity ac, String phone, String code, String pwd, IRequesCall call) {
		if (ac == null) {
			call.OnUnKnowError("参数未传递正确");
			return;
		}
		String url = "https://sdk-api.example/sdk/user/find_account_formobile";
		String param = ParamsFor.BuildFindPwdPhone_Params(ac, phone, code, pwd);
		Receive_Request(ac, url, param, call, true);
	}

	/**
	 * Takes no user values; only the activity goes to the builder.
	 */
	public static void Request_GuestLogin(Activity ac, IRequesCall call) {
		if (ac == null) {
			call.OnUnKnowError("参数未传递正确");
			return;
		}
		String url = "https://sdk-api.example/sdk/user/guest";
		String param = ParamsFor.BuildGuest_Params(ac);
		Receive_Request(ac, url, param, call, true);
	}

	public static void Request_Pregister(Activity ac, IRequesCall call) {
		if (ac == null) {
			call.OnUnKnowError("参数未传递正确");
			return;
		}
		// Uses the guest_name endpoint, which is separate from the guest login endpoint above.
		String url = "https://sdk-api.example/sdk/user/guest_name";
		String param = ParamsFor.BuildPreRegister_Params(ac);
		Receive_Request(ac, url, param, call, true);
	}

	public static void Request_BaseUserInfo(Activity ac, String token, IRequesCall ca) {
		if (ac == null) {
			ca.OnUnKnowError("参数未传递正确");
			return;
		}
		String url = "https://sdk-api.example/sdk/user/account_baseinfo";
		String param = ParamsFor.BuildBaseUserInfo_Params(ac, token);
		Receive_Request(ac, url, param, ca, true);
	}

	public static void Request_BindCode(Activity ac, String token, String phone, IRequesCall ca) {
		if (ac == null) {
			ca.OnUnKnowError("参数未传递正确");
			return;
		}
		String url = "https://sdk-api.example/sdk/user/send_captcha";
		String param = ParamsFor.BuildBindCode_Params(ac, token, phone);
		Receive_Request(ac, url, param, ca, true);
	}

	public static void Request_Bind(Activity ac, String token, String pwd, String phone, String code,
			IRequesCall call) {
		if (ac == null) {
			call.OnUnKnowError("参数未传递正确");
			return;
		}
		String url = "https://sdk-api.example/sdk/user/bind";
		String param = ParamsFor.BuildBind_Params(ac, token, pwd, phone, code);
		Receive_Request(ac, url, param, call, true);
	}

	public static void Request_SignOut(Activity ac, String token, IRequesCall ca) {
		if (ac == null) {
			ca.OnUnKnowError("参数未传递正确");
			return;
		}
		String url = "https://sdk-api.example/sdk/user/to_unactivate";
		String param = ParamsFor.BuildSignOut_Params(ac, token);
		Receive_Request(ac, url, param, ca, true);
	}

	public static void Request_Real(Activity ac, String token, String name, String idCard, IRequesCall ca) {
		if (ac == null) {
			ca.OnUnKnowError("参数未传递正确");
			return;
		}
		String url = "https://sdk-api.example/sdk/user/verify_idcard";
		String param = ParamsFor.BuildReal_Params(ac, token, name, idCard);
		Receive_Request(ac, url, param, ca, true);
	}

	public static void Request_ResetCode(Activity ac, String token, String phone, IRequesCall ca) {
		if (ac == null) {
			ca.OnUnKnowError("参数未传递正确");
			return;
		}
		String url = "https://sdk-api.example/sdk/user/send_captcha";
		String param = ParamsFor.BuildResetPhoneCode_Params(ac, token, phone);
		Receive_Request(ac, url, param, ca, true);
	}

	public static void Request_ResetPwdByPhone(Activity ac, String code, String name, String oldPwd, String newPwd,
			String token, IRequesCall ca) {
		if (ac == null) {
			ca.OnUnKnowError("参数未传递正确");
			return;
		}
		String url = "https://sdk-api.example/sdk/user/modify_account_formobile";
		String param = ParamsFor.BuildResetPhone_Params(ac, code, name, oldPwd, newPwd, token);
		Receive_Request(ac, url, param, ca, true);
	}

	public static void Request_ResetPwdNormal(Activity ac, String oldPwd, String newPwd, String pwd, String token,
			IRequesCall call) {
		if (ac == null) {
			call.OnUnKnowError("参数未传递正确");
			return;
		}
		String url = "https://sdk-api.example/sdk/user/modify_account";
		String param = ParamsFor.BuildResetPwd_Params(ac, oldPwd, newPwd, pwd, token);
		Receive_Request(ac, url, param, call, true);
	}

	/**
	 * Customer info is fetched without a loading dialog.
	 */
	public static void Request_GetCustomer(Activity ac, IRequesCall ca) {
		if (ac == null) {
			ca.OnUnKnowError("参数未传递正确");
			return;
		}
		String url = "https://sdk-api.example/sdk/user/kf";
		String param = ParamsFor.BuildGetCustomer_Params(ac);
		Receive_Request(ac, url, param, ca, false);
	}

	public static void Request_UpLoadRoleMessage(Activity ac, GameRoleInfo roleInfo, IRequesCall ca) {
		if (ac == null) {
			ca.OnUnKnowError("参数未传递正确");
			return;
		}
		String url = "https://sdk-api.example/sdk/role/update_role";
		// Numeric role fields become strings by concatenation with an empty string, so a server id
		// of 12 becomes "12". The account id is read from the shared SdkComm.Current_AccoutId at
		// call time rather than taken from roleInfo.
		String param = ParamsFor.Build_UpdateRoleMessage(ac, roleInfo.mDataType + "", roleInfo.mRoleId,
				roleInfo.mServerId + "", roleInfo.mServerName, SdkComm.Current_AccoutId, roleInfo.mRoleName,
				roleInfo.mRoleLevel + "", roleInfo.mRolePower + "", roleInfo.mTaskLevel + "", roleInfo.mVipLevel + "");
		Receive_Request(ac, url, param, ca, false);
	}

	/**
	 * Both pay methods show the loading dialog, while Request_CheckPay does not.
	 */
	public static void Request_Pay(Activity ac, String token, PayParams params, GameRoleInfo roleInfo,
			IRequesCall call) {
		if (ac == null) {
			call.OnUnKnowError("参数未传递正确");
			return;
		}
		String url = "https://sdk-api.example/sdk/pay/pay_request";
		// Money is formatted with two decimals and Locale.US, so the separator is always a dot. A
		// value of 6.0 gives "6.00", where a German default locale would have produced "6,00". The
		// last argument is the fixed string "AES".
		String param = ParamsFor.Build_Pay(ac, roleInfo.mRoleId + "", roleInfo.mServerId + "", token,
				roleInfo.mRoleName, roleInfo.mRoleLevel + "", roleInfo.mRolePower + "", roleInfo.mTaskLevel + "",
				params.mPayType + "", String.format(Locale.US, "%.2f", params.mPayMoney), params.mGoodsId, params.mGoodsName,
				params.mGoodsDesc, params.mCpOrderId, params.mCpExt, "AES");
		Receive_Request(ac, url, param, call, true);
	}

	public static void Request_CheckPay(Activity ac, String orderId, IRequesCall call) {
		if (ac == null) {
			call.OnUnKnowError("参数未传递正确");
			return;
		}
		// Order status is checked without a loading dialog, unlike the pay request itself.
		String url = "https://sdk-api.example/sdk/pay/check_order_status";
		String parram = ParamsFor.Build_CheckOrder(ac, orderId);
		Receive_Request(ac, url, parram, call, false);
	}

	public static void Request_NativePay(Activity ac, String token, PayParams params, GameRoleInfo roleInfo,
			IRequesCall call) {
		if (ac == null) {
			call.OnUnKnowError("参数未传递正确");
			return;
		}
		String url = "https://sdk-api.example/sdk/pay/native_pay_request";
		// Same flow as Request_Pay but with its own endpoint. Role power, task level and the
		// trailing fixed argument are not sent.
		String param = ParamsFor.Build_NativePay(ac, roleInfo.mRoleId + "", roleInfo.mServerId + "", token,
				roleInfo.mRoleName, roleInfo.mRoleLevel + "", params.mPayType + "",
				String.format(Locale.US, "%.2f", params.mPayMoney), params.mGoodsId, params.mGoodsName, params.mGoodsDesc,
				params.mCpOrderId, params.mCpExt);
		Receive_Request(ac, url, param, call, true);
	}

	/**
	 * Fetches the pay list with the dialog shown; only the activity reaches the builder.
	 */
	public static void Request_PayList(Activity ac, IRequesCall call) {
		if (ac == null) {
			call.OnUnKnowError("参数未传递正确");
			return;
		}
		String url = "https://sdk-api.example/sdk/pay/get_pay_list";
		String parram = ParamsFor.Build_PayList(ac);
		Receive_Request(ac, url, parram, call, true);
	}

	/**
	 * Stores the activity, parameters and callback in static fields, then runs the request on an
	 * AsyncTask. The task sends this call's own activity and parameters.
	 * When isBusy is true, a loading dialog is shown now and hidden when the result arrives.
	 */
	private static void Receive_Request(Activity ac, final String url, String params, IRequesCall call, boolean isBusy) {
		mAc=ac;
		mParams=params;
		mCall=call;
		// Stays null when isBusy is false, so execute later receives a null handler and no hide
		// message is ever sent.
		Handler h = null;
		if (isBusy) {
			// Hides the loading dialog once the request has finished
			h = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					RequestUiDialogControl.getInstance().HideLoading();
				}
			};
			// The dialog is shown only after the Handler exists, so a failing Handler constructor
			// leaves no dialog open.
			RequestUiDialogControl.getInstance().ShowLoading(ac);
		}
		// h is reassigned above, so a final copy is what the anonymous task captures. The results go
		// to this call's own callback, not to the static mCall.
		final Handler ah = h;
		new AsyncTask<NetResult>() {

			@Override
			public Activity GetOwnerActivity() {
				// Returns the activity passed to this call rather than the static mAc.
				return ac;
			}

			@Override
			protected NetResult DoInBackground() {
				// Produces the NetResult that the two-argument OnPostExecute dispatches. The url
				// and params are this call's own arguments.
				return ReqTool.DoRequest(ac, url, params);
			}

			@Override
			protected void OnPostExecute(NetResult t, Handler handler) {
				// The dialog is hidden before any callback runs. It is hidden even when call is
				// null or a callback throws.
				if(isBusy&&handler!=null){
					// Hiding goes through a queued message, so HideLoading runs on the Handler's
					// Looper rather than inside this method.
					handler.sendMessage(new Message());
				}
				if (call != null) {
					// Four NetResult types map to four callbacks. ApiExcetipn reuses
					// OnUnKnowError, the same callback used for a null activity.
					switch (t.mType) {
					case ApiExcetipn:
						call.OnUnKnowError(t.msg);
						break;
					case Success:
						call.OnApiSuccessCallback(t.mCode, t.msg, t.mTurnValue);
						break;
					case NetError:
						call.OnNetWorkErrCallback();
						break;
					case ErrorApiCode:
						// An API-level failure still carries its code, message and returned value,
						// like a success.
						call.OnApiFailueCallback(t.mCode, t.msg, t.mTurnValue);
						break;
					// Any other result type reaches no callback at all.
					default:
						break;
					}
				}
			}

			@Override
			protected void OnPostExecute(NetResult t) {
			}

		}.execute(ah);
	}
}

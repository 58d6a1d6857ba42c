/*
 * Turns each SDK call's own fields into one signed form body. Every Build method fills a fresh
 * HashMap with its call-specific keys and hands it to GetUrlStr. GetUrlStr first merges in the
 * shared device, app and timing fields from BuildCommParams, then signs the merged map with
 * BuildSign, and finally wraps it as ver, data and sign form fields. Because the common fields are
 * added before signing, the signature covers them too, and the caller's map is changed in place.
 * Values come from SdkComm's static fields, so those must be set before any Build method runs for
 * the output to carry real ids and a non-empty signature.
 */
package com.lanmera.bkey;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.lanmera.hlsdk.comm.BiuLog;
import com.lanmera.hlsdk.comm.SdkComm;
import com.lanmera.hlsdk.util.DeviceUtil;
import com.lanmera.hlsdk.util.Utils;

import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;

import org.json.JSONObject;

public class ParamsFor {
    /**
     * 构建活跃参数
     * @param context
     * @return String
     */
    public static String BuildActive_Params(Activity context) {
        // Passes an empty map, so the payload holds only the common fields added by
        // BuildCommParams; BuildGetCustomer_Params and Build_PayList do the same.
        return GetUrlStr(context, new HashMap<String, String>());
    }

    /**
     * 构建上报时间的请求参数
     * @param account_id
     * @return String
     */
    public static String BuildReportTime_Params(Activity context, String account_id) {
        Map<String, String> params = new HashMap<String, String>();
        // The body is the same as in BuildCheckBan_Params, BuildBaseUserInfo_Params and
        // BuildSignOut_Params; nothing in the payload tells these requests apart, so the request
        // address chosen by the caller has to.
        params.put("account_id", account_id);
        return GetUrlStr(context, params);
    }

    /**
     * 构建检查封号参数
     * @param context
     * @param account_id
     * @return String
     */
    public static String BuildCheckBan_Params(Activity context, String account_id) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("account_id", account_id);
        return GetUrlStr(context, params);
    }

    /**
     * 构建上报浏览器标识的请求参数
     * @param useragent
     * @return String
     */
    public static String BuildReportUserAgent_Params(Activity context, String useragent) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("useragent", useragent);
        return GetUrlStr(context, params);
    }

    /**
     * 构建登录的请求参数
     * @param account_name
     * @param pwd
     * @return String
     */
    public static String BuildLogin_Params(Activity context, String account_name,
                                           String pwd) {
        Map<String, String> params = new HashMap<String, String>();
        // The action value is a fixed literal sent inside the JSON data field and also covered by
        // the signature, so changing it alters both the request's meaning and the sign.
        params.put("action", "login");
        params.put("account_name", account_name);
        // The password goes into the map as given; here it is only placed in the JSON and
        // URL-encoded with it, not hashed.
        params.put("pwd", pwd);
        return GetUrlStr(context, params);
    }

    /**
     * 手机验证码登录参数
     * @param mobile
     * @param verify_code
     * @return String
     */
    public static String BuildPhoneLogin_Params(Activity context, String mobile, String verify_code) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("mobile", mobile);
        params.put("verify_code", verify_code);
        return GetUrlStr(context, params);
    }

    /**
     * TapTap登录参数
     * @param tap_uid
     * @return String
     */
    public static String BuildTapLogin_Params(Activity context, String tap_uid) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("tap_uid", tap_uid);
        return GetUrlStr(context, params);
    }

    /**
     * 一键登录参数
     * @param token
     * @return String
     */
    public static String BuildQuickPhoneLogin_Params(Activity context, String token) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", token);
        return GetUrlStr(context, params);
    }
    /**
     * 校验token的手机号参数
     * @param mobile
     * @param altoken
     * @return String
     */
    public static String BuildPhoneLoginWithToken_Params(Activity context, String mobile, String altoken) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("mobile", mobile);
        params.put("altoken", altoken);
        return GetUrlStr(context, params);
    }


    /**
     * 获取注册的手机短信参数
     * @param context
     * @return String
     */
    public static String BuildRegisterCode_Params(Activity context, String mobile) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("action", "reg_mobile_code");
        // An empty account_name is still a key, so it appears in the JSON as "" and adds
        // "account_name=" to the signed text; dropping the key would change the sign.
        params.put("account_name", "");
        params.put("mobile", mobile);
        return GetUrlStr(context, params);
    }
    /**
     * 游客参数(预注册)
     * @param context
     * @return String
     */
    public static String BuildPreRegister_Params(Activity context) {
        Map<String, String> params = new HashMap<String, String>();
        // Gives the same payload as BuildGuest_Params; only the request time and device fields can
        // differ between calls.
        params.put("action", "new_guest");
        return GetUrlStr(context, params);
    }
    /**
     * 手机注册的参数
     * @param context
     * @return String
     */
    public static String BuildRegisterPhone_Params(Activity context,String mobile,String pwd,String verify_code) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("mobile", mobile);
        params.put("pwd", pwd);
        params.put("verify_code", verify_code);
        return GetUrlStr(context, params);
    }
    /**
     * 普通注册参数
     * @param context
     * @return String
     */
    public static String BuildRegisterNormal_Params(Activity context, String account_name,String pwd) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("account_name", account_name);
        params.put("pwd", pwd);
        return GetUrlStr(context, params);
    }
    /**
     * 获取找回密码的短信参数
     * @param context
     * @return String
     */
    public static String BuildFindPwdCode_Params(Activity context,String mobile) {
        Map<String, String> params = new HashMap<String, String>();
        // As in the registration code request, account_name is sent as an empty string alongside
        // the mobile number.
        params.put("action", "forget_mobile_code");
        params.put("mobile", mobile);
        params.put("account_name", "");
        return GetUrlStr(context, params);
    }
    /**
     * 找回密码的手机验证
     * @param context
     * @return String
     */
    public static String BuildFindPwdPhone_Params(Activity context,String mobile,String new_pwd, String verify_code) {
        Map<String, String> params = new HashMap<String, String>();
        // The new password and code travel with an empty account_name, so apart from the device
        // fields the mobile number is the only identity in the payload.
        params.put("action", "forget_pwd");
        params.put("mobile", mobile);
        params.put("account_name", "");
        params.put("new_pwd", new_pwd);
        params.put("verify_code", verify_code);
        return GetUrlStr(context, params);
    }
    /**
     * 获取游客的参数
     * @param context
     * @return String
     */
    public static String BuildGuest_Params(Activity context) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("action", "new_guest");
        return GetUrlStr(context, params);
    }
    /**
     * 根据用户ID获取用户信息的参数
     * @param context
     * @param account_id
     * @return String
     */
    public static String BuildBaseUserInfo_Params(Activity context, String account_id) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("account_id", account_id);
        return GetUrlStr(context, params);
    }
    /**
     * 获取绑定手机验证码
     * @param context
     * @param account_name
     * @param mobile
     * @return
     */
    public static String BuildBindCode_Params(Activity context, String account_name, String mobile) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("account_name", account_name);
        params.put("mobile", mobile);
        // Keys may be put in any order; the map is a HashMap and BuildSign sorts the keys itself,
        // so insertion order never affects the signature.
        params.put("action", "bind_mobile_code");
        return GetUrlStr(context, params);
    }
    /**
     * 绑定手机
     * @param context
     * @param account_name
     * @param mobile
     * @param verify_code
     * @param account_id
     * @return
     */
    public static String BuildBind_Params(Activity context, String account_name, String mobile, String verify_code, String account_id) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("account_name", account_name);
        params.put("mobile", mobile);
        params.put("verify_code", verify_code);
        params.put("action", "bind_mobile");
        // account_id is stored even when null; null values are not replaced here, unlike the
        // optional role fields in Build_UpdateRoleMessage.
        params.put("account_id", account_id);
        return GetUrlStr(context, params);
    }
    /**
     * 实名认证
     * @param context
     * @param account_id
     * @param true_name
     * @param account_idcard
     * @return
     */
    public static String BuildReal_Params(Activity context, String account_id, String true_name, String account_idcard) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("account_id", account_id);
        params.put("true_name", true_name);
        params.put("account_idcard", account_idcard);
        return GetUrlStr(context, params);
    }
    /**
     * 重置获取验证码短信
     * @param context
     * @param account_name
     * @param mobile
     * @return
     */
    public static String BuildResetPhoneCode_Params(Activity context, String account_name, String mobile) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("account_name", account_name);
        params.put("mobile", mobile);
        params.put("action", "find_pwd_code");
        return GetUrlStr(context, params);
    }
    /**
     * 短信验证重置密码
     * @param context
     * @param account_name
     * @param new_pwd
     * @param mobile
     * @param verify_code
     * @param account_id
     * @return
     */
    public static String BuildResetPhone_Params(Activity context, String account_name, String new_pwd, String mobile,
                                                String verify_code, String account_id) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("account_name", account_name);
        params.put("mobile", mobile);
        params.put("new_pwd", new_pwd);
        params.put("verify_code", verify_code);
        // Unlike BuildFindPwdPhone_Params, this reset carries account_name and account_id and uses
        // the action find_pwd.
        params.put("action", "find_pwd");
        params.put("account_id", account_id);
        return GetUrlStr(context, params);
    }
    /**
     * 根据密码进行重置密码
     * @param context
     * @param account_name
     * @param password
     * @param new_pwd
     * @param account_id
     * @return
     */
    public static String BuildResetPwd_Params(Activity context, String account_name, String password, String new_pwd,
                                              String account_id) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("account_name", account_name);
        // The current password is sent under the key password, while login and registration use
        // pwd.
        params.put("password", password);
        params.put("new_pwd", new_pwd);
        params.put("action", "change_pwd");
        params.put("account_id", account_id);
        return GetUrlStr(context, params);
    }

    /**
     * 获取客服参数
     * @param context
     * @return
     */
    public static String BuildGetCustomer_Params(Activity context) {
        return GetUrlStr(context, new HashMap<String, String>());
    }
    /**
     * 构建上报参数
     * @param context
     *            上下文
     * @param data_type
     *            上报类型
     * @param role_id
     *            角色ID
     * @param server_id
     *            区服ID
     * @param server_name
     *            区服名称
     * @param account_id
     *            用户ID
     * @param role_name
     *            角色名
     * @param role_level
     *            角色等级
     * @param role_power
     *            战力值
     * @param task_level
     *            任务等级
     * @param vip_level
     *            vip等级
     * @return String
     */
    public static String Build_UpdateRoleMessage(Activity context, String data_type, String role_id, String
            server_id, String server_name, String account_id, String role_name, String role_level, String role_power,
                                                 String task_level, String vip_level) {
        // Only the descriptive role fields get a default; data_type, role_id, server_id,
        // server_name and account_id go in as passed.
        Map<String, String> params = new HashMap<String, String>();
        params.put("data_type", data_type);
        params.put("role_id", role_id);
        params.put("server_id", server_id);
        params.put("server_name", server_name);
        params.put("account_id", account_id);
        // A null optional field becomes "", so the JSON gets an empty string and the signed text
        // reads "role_name=" instead of "role_name=null", which StringBuffer.append would
        // otherwise produce.
        params.put("role_name", role_name == null ? "" : role_name);
        params.put("role_level", role_level == null ? "" : role_level);
        params.put("role_power", role_power == null ? "" : role_power);
        params.put("task_level", task_level == null ? "" : task_level);
        params.put("vip_level", vip_level == null ? "" : vip_level);
        return GetUrlStr(context, params);
    }
    /**
     * 构建支付参数
     * @param context
     * @return
     */
    public static String Build_Pay(final Activity context,String role_id,String server_id,String account_id,
                                   String role_name,String role_level,String role_power,String task_level,String pay_type,String pay_money,
                                   String goods_id,String goods_name,String goods_desc,String cp_order_id,String cp_ext,String enc_type)
    {

        // Payment fields fall into two groups: the ids, pay_type, pay_money, cp_order_id and
        // enc_type are copied as given, while the role and goods descriptions and cp_ext default
        // to "".
        Map<String, String> params = new HashMap<String, String>();

        params.put("role_id", role_id);
        params.put("server_id", server_id);
        params.put("account_id", account_id);
        params.put("role_name", role_name ==null?"":role_name);
        params.put("role_level", role_level == null?"":role_level);
        params.put("role_power", role_power == null?"":role_power);
        params.put("task_level", task_level == null?"":task_level);
        params.put("pay_type", pay_type);
        params.put("pay_money", pay_money);
        params.put("goods_id", goods_id == null?"":goods_id);
        params.put("goods_name", goods_name == null?"":goods_name);
        params.put("goods_desc", goods_desc == null?"":goods_desc);
        params.put("cp_order_id", cp_order_id);
        params.put("cp_ext", cp_ext == null?"":cp_ext);
        // enc_type is sent only by this method; Build_NativePay leaves it out, along with
        // role_power and task_level.
        params.put("enc_type", enc_type);

        return GetUrlStr(context,params);
    }

    /**
     * 构建原生支付参数
     * @param context
     * @param role_id
     * @param server_id
     * @param account_id
     * @param role_name
     * @param role_level
     * @param pay_type
     * @param pay_money
     * @param goods_id
     * @param goods_name
     * @param goods_desc
     * @param cp_order_id
     * @param cp_ext
     * @return
     */
    public static String Build_NativePay(final Activity context,String role_id,String server_id,String account_id,
                                         String role_name,String role_level,String pay_type,String pay_money,
                                         String goods_id,String goods_name,String goods_desc,String cp_order_id,String cp_ext) {

        // Same shape as Build_Pay minus role_power, task_level and enc_type, so the server gets
        // fewer keys and a signature over fewer pairs.
        Map<String, String> params = new HashMap<String, String>();

        params.put("role_id", role_id);
        params.put("server_id", server_id);
        params.put("account_id", account_id);
        params.put("role_name", role_name ==null?"":role_name);
        params.put("role_level", role_level == null?"":role_level);
        params.put("pay_type", pay_type);
        params.put("pay_money", pay_money);
        params.put("goods_id", goods_id == null?"":goods_id);
        params.put("goods_name", goods_name == null?"":goods_name);
        params.put("goods_desc", goods_desc == null?"":goods_desc);
        params.put("cp_order_id", cp_order_id);
        params.put("cp_ext", cp_ext == null?"":cp_ext);

        return GetUrlStr(context,params);
    }

    /**
     * 获取商品列表参数
     * @param context
     * @return
     */
    public static String Build_PayList(Activity context)
    {
        // An empty map is needed here rather than null, because BuildCommParams skips a null map
        // and BuildSign then reads its key set.
        Map<String, String> params = new HashMap<String, String>();

        return GetUrlStr(context,params);
    }

    /**
     * 补单参数
     * @param context
     * @param hl_bill_no
     * @return
     */
    public static String Build_CheckOrder(Activity context,String hl_bill_no)
    {
        Map<String, String> params = new HashMap<String, String>();

        // The bill number is the only call-specific key; everything else in the payload comes from
        // the common fields.
        params.put("hl_bill_no", hl_bill_no);

        return GetUrlStr(context,params);
    }

    /**
     * 通用参数
     *
     * @param context
     * @param params
     */
    private static void BuildCommParams(Activity context, Map<String, String> params) {

        // Both checks guard the whole block: with a null context no common field is added, and the
        // signature then covers only the caller's keys.
        if (params != null && context != null) {

            // Dividing by 1000 and casting to int keeps whole seconds (for example 5999 ms becomes
            // 5); since the value changes each second, two otherwise identical calls produce
            // different data and sign.
            params.put("req_time", ((int) (System.currentTimeMillis() / 1000)) + "");
            // Concatenating with "" converts each SdkComm value to text; a null reference would
            // become the text null and be signed as such.
            params.put("app_id", SdkComm.Appid + "");
            params.put("game_id", SdkComm.GameId + "");
            params.put("platform_id", SdkComm.PlatformId + "");
            params.put("channel_id", SdkComm.ChannelId + "");
            params.put("imei", DeviceUtil.GetImei(context));
            // oaid is put straight from SdkComm.Current_Oaid without the string conversion used
            // for the ids above.
            params.put("oaid", SdkComm.Current_Oaid);
            params.put("android_id", DeviceUtil.GetAndroidId(context));
            params.put("fac_no", DeviceUtil.GetFacNo(context));
            params.put("pkg_name", Utils.GetPackageName(context));
            params.put("devc_info", DeviceUtil.GetDeviceInfo(context));
            params.put("os_ver", DeviceUtil.GetDeviceVer(context));
            params.put("pkg_ver", Utils.GetPackageVer(context));
            params.put("mac", DeviceUtil.GetMacAddress(context));
            params.put("os_type", "1");
            //添加验证参数
            params.put("keystore_md5", ParamsFor.GetAppKeystore(context));

            // Records the runtime class name of the hosting Application, read through the
            // Activity, so a custom Application subclass is reported by its own name.
            params.put("application_class", context.getApplication().getClass().getName());

        }
    }

    /**
     * 构建数字签名, 先对key进行 升序排列，在将值拼接起来,key拼接起来之后还需要拼接上 appkey
     *
     * @param params
     * @return String
     */
    private static String BuildSign(Map<String, String> params) {
        // Starts empty and stays empty when SdkComm.Appkey is "", so an unset key yields sign=""
        // rather than a digest.
        String aSign = "";
        String appkey = SdkComm.Appkey;
        if (!appkey.equals("")) {
            StringBuffer bufer = new StringBuffer();
            // TreeSet默认排列会自动进行升序排列
            TreeSet<String> keys = new TreeSet<String>(params.keySet());
            keys.comparator();
            // Pairs are joined with no separator: for example {b=2, a=1} with appkey K gives the
            // text a=1b=2K, and its MD5 in lowercase hex becomes the sign.
            for (String key : keys) {
                bufer.append(key);
                bufer.append("=");
                bufer.append(params.get(key));
            }
            bufer.append(SdkComm.Appkey);
            // Lowercasing makes the sign the same whatever hex case Utils.GetMd5 returns.
            aSign = Utils.GetMd5(bufer.toString()).toLowerCase();
        }

        return aSign;
    }

    /**
     * 获取url字符串
     *
     * @param context
     * @param params
     * @return String
     */
    private static String GetUrlStr(Activity context, Map<String, String> params) {

        // Order matters: the common fields must be added before BuildSign so the signature also
        // covers req_time, the device ids and the keystore hash.
        BuildCommParams(context, params);
        String aSign = BuildSign(params);
        Map<String, String> paramsNew = new HashMap<String, String>();
        try {

            paramsNew.put("ver", "1.0.3");
            // The JSON of the merged map is URL-encoded here and then encoded again by the loop
            // below, so data is encoded twice in the final string; the sign is computed over the
            // raw values, not this encoded form.
            paramsNew.put("data", URLEncoder.encode(new JSONObject(params).toString(), "UTF-8"));
            paramsNew.put("sign", aSign);

        } catch (Exception ex) {
            // If this step fails, paramsNew may hold only the entries added before the failure,
            // and the loop below still builds a string from them.
            BiuLog.e("GetUrlStr error:" + ex.getMessage(), ex);
        }

        // 将map转转成 url 字符串
        String result = "";
        try {

            StringBuffer sb = new StringBuffer();
            // HashMap iteration order is unspecified, so ver, data and sign can appear in any
            // order; a receiver has to read them by key, not by position.
            for (Map.Entry<String, String> entry : paramsNew.entrySet()) {
                String value = URLEncoder.encode(entry.getValue().toString(), "utf-8");
                sb.append(entry.getKey()).append("=").append(value).append("&");
            }
            if (paramsNew.size() > 0) {
                // Removes the trailing & left by the loop; the size check avoids deleteCharAt(-1)
                // on an empty map, in which case the result is "".
                sb.deleteCharAt(sb.length() - 1);
            }
            result = sb.toString();

        } catch (Exception ex) {
            // On failure the partly built buffer is thrown away and "" is returned.
            BiuLog.e("getBuffer error:" + ex.getMessage(), ex);
        }
        return result;
    }

    /**
     * 手机快速登录
     * @param context
     * @param mobile
     * @return
     */
    public static String BuildFindPhoneLogin_Params(Activity context, String mobile) {
        Map<String, String> params = new HashMap<String, String>();
        // Sends only the mobile number and a fixed action; this payload carries no verification
        // code.
        params.put("action", "mobile_login");
        params.put("mobile", mobile);
        return GetUrlStr(context, params);
    }
    /**
     * 用户登出
     * @param context
     * @param account_id
     * @return String
     */
    public static String BuildSignOut_Params(Activity context, String account_id) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("account_id", account_id);
        return GetUrlStr(context, params);
    }

    /**
     * Hashes the app's signing certificates with MD5 and returns lowercase hex; it returns "" if
     * the package lookup or the algorithm lookup fails.
     */
    private static String GetAppKeystore(Context context) {

        String md5 = "";
        try {
            @SuppressLint("PackageManagerGetSignatures") PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);

            // Each pass overwrites md5, so with more than one certificate only the last one in the
            // array is returned.
            for(Signature signature:packageInfo.signatures){
                MessageDigest messageDigest = MessageDigest.getInstance("MD5");
                messageDigest.update(signature.toByteArray());
                byte[] digest = messageDigest.digest();
                StringBuilder stringBuilder = new StringBuilder();
                for (byte b : digest) {
                    // Two uppercase hex digits per byte, so a 16-byte MD5 digest gives 32
                    // characters.
                    stringBuilder.append(String.format("%02X", b));
                }

                md5 = stringBuilder.toString();
            }

        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        // Lowercasing here matches the lowercase form BuildSign uses for its own digest.
        return md5.toLowerCase();
    }

}

/*
 * Looks up app resources by name through Resources.getIdentifier in the calling context's package,
 * so names can be chosen at runtime. The Get*Id methods return the id, which is 0 when no resource
 * of that name and type exists. The other helpers pass that id straight to getDrawable, getString,
 * getColor or the layout inflater, which throw a not-found exception for 0. The view helpers build
 * or set backgrounds from drawable names.
 */
package com.lanmera.hlsdk.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;

import com.lanmera.hlsdk.comm.BiuLog;

public class ResUtil {
    public static void SetCheckBoxBackGround(Context context, View v, String normal, String check){
        int normal_id = ResUtil.GetDrawableId(context,normal);
        int check_id = ResUtil.GetDrawableId(context,check);
        // The checked state is added before the empty state set because StateListDrawable uses the
        // first matching entry, and an empty set matches everything. If the checked drawable fails
        // to load, only the normal drawable is added and it shows in every state.
        StateListDrawable stateList = new StateListDrawable();
        try {
            stateList.addState(new int[]{ android.R.attr.state_checked},context.getResources().getDrawable(check_id));
        }catch (Exception ex){
            BiuLog.e(ex.getMessage(), ex);
        }
        stateList.addState(new int[]{}, context.getResources().getDrawable(normal_id));
        try {
            // setBackground exists from API 16, Jelly Bean; older versions fall back to
            // setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                v.setBackground(stateList);
            else
                v.setBackgroundDrawable(stateList);
        } catch (Throwable ex) {
            BiuLog.e("set backgroud failed:" + ex.getMessage(), ex);
        }
    }

    public static void SetBtnEnable(Context ctx,View view,String bg_enable,boolean enable)
    {
        if(ctx == null || view == null)return;
        // Both branches set the same named drawable and only the enabled flag differs; a null
        // context or view does nothing.
        if(enable) {
            view.setBackgroundResource(ResUtil.GetDrawableId(ctx,bg_enable));
            view.setEnabled(true);
        } else {
            view.setBackgroundResource(ResUtil.GetDrawableId(ctx,bg_enable));
            view.setEnabled(false);
        }
    }

    public static View GetLayout(Context context,String name){
        int layout_id = ResUtil.GetLayoutId(context,name);
        // With a null root, the layout root's layout_ attributes are ignored, since there is no
        // parent to build layout params from.
        return LayoutInflater.from(context).inflate(layout_id,null);
    }

    public static int GetLayoutId(Context context, String name)
    {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    public static String GetString(Context context,String name){
        return context.getString(GetStringId(context,name));
    }

    private static int GetStringId(Context context,String name){
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }

    public static Drawable GetDrawable(Context context,String name){
        return context.getResources().getDrawable(GetDrawableId(context,name));
    }

    public static int GetDrawableId(Context context, String name)
    {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    public static int GetStyleId(Context context,String name){
        return context.getResources().getIdentifier(name, "style", context.getPackageName());
    }

    public static int GetMenuId(Context context,String name){
        return context.getResources().getIdentifier(name, "menu", context.getPackageName());
    }

    public static int GetId(Context context,String name){
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    public static int GetDimenId(Context context,String name){
        return context.getResources().getIdentifier(name, "dimen", context.getPackageName());
    }

    public static int GetColor(Context context,String name){
        return context.getResources().getColor(GetColorId(context,name));
    }

    public static int GetColorId(Context context,String name){
        return context.getResources().getIdentifier(name, "color", context.getPackageName());
    }

    public static int GetAnimId(Context context,String name){
        return context.getResources().getIdentifier(name, "anim", context.getPackageName());
    }

    public static int GetAttrId(Context context,String name){
        return context.getResources().getIdentifier(name, "attr", context.getPackageName());
    }
}

/*
 * Thin facade that forwards user reads and writes to the UserDataDbManger singleton, keeping the
 * first context it was given; the success flags of update and delete are dropped.
 */
package com.lanmera.hlsdk.manger;

import android.content.Context;

import com.lanmera.hlsdk.entity.User;

import java.util.ArrayList;

public class UserManger {

    private static UserManger mInstance = null;
    private Context mContext = null;
    private UserManger(Context context){
        mContext = context;
        // Builds the database helper early; the database itself opens on the first query.
        UserDataDbManger.GetInstance(mContext);
    }

    public  static UserManger GetInstance(Context context){
        if(mInstance == null){
            mInstance = new UserManger(context);
        }
        return mInstance;
    }

    public synchronized ArrayList<User> GetUsers(){
        return UserDataDbManger.GetInstance(mContext).GetUsers();
    }

    public synchronized void UpdateUser(String username, String pwd){
        UserDataDbManger.GetInstance(mContext).UpdateUser(username, pwd);
    }

    public synchronized void DeleteAccount(String username)
    {
        UserDataDbManger.GetInstance(mContext).DeleteAccount(username);
    }
}

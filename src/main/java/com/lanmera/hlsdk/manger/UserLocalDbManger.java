/*
 * Keeps the same user name and password table as the helper-based store, but in a database file it
 * opens itself under a folder chosen by getSDPath. The constructor creates the file and its
 * folders if needed, opens the database, creates the table and records success in mOpen. Every
 * public method checks mOpen first, so if setup failed, reads return an empty list and writes
 * return false. UpdateUser, with HaveAccount, AddUser and DeleteAccount, follows the same
 * replace-or-insert path as the helper-based store.
 */
package com.lanmera.hlsdk.manger;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Environment;

import com.lanmera.hlsdk.comm.BiuLog;
import com.lanmera.hlsdk.entity.User;
import com.lanmera.hlsdk.util.Utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Objects;

public class UserLocalDbManger {


    private SQLiteDatabase mDb = null;
    /**
     * True only after the constructor opened mDb; it guards every use of mDb, so a failed setup
     * never reaches a null database.
     */
    private boolean mOpen = false;
    private static UserLocalDbManger mInstance = null;
    private Context mContext = null;

    public static UserLocalDbManger GetInstance(Context context)
    {
        if (mInstance == null)
        {
            mInstance = new UserLocalDbManger(context);
        }
        return mInstance;
    }


  //  需要写访问权限
    private  UserLocalDbManger(Context context){

        mContext = context;
        // When this check fails, mDb stays null and mOpen stays false.
        if (Utils.IsSdCardVaild()){

            String dbstr = getSDPath(mContext)
                    + File.separator + "lanmera/db/lanmera_sdk.db";

            File dbfile = new File(dbstr);
            BiuLog.d("file path " + dbfile.getPath());

            // Creates the parent folders and an empty file first; if either step returns false,
            // the constructor stops with the store closed. An IOException is only logged, and the
            // exists check below decides whether to open.
            if(!dbfile.exists()){
                File parent = dbfile.getParentFile();
                if(!parent.exists()){
                    if(!parent.mkdirs()){
                        return;
                    }
                }

                try {
                    if (!dbfile.createNewFile())
                        return;
                }catch (IOException ee){
                    BiuLog.i("db createnewfile error:" + ee.getMessage(),ee);
                }
            }

            if (dbfile.exists()) {
                mDb = SQLiteDatabase.openOrCreateDatabase(dbfile.getPath(),null);
                mDb.execSQL("create table if not exists biu_user_table ( _id integer primary key autoincrement , " +
                        "username varchar(100),userpwd varchar(100));");
                mOpen = mDb.isOpen();
            }
        }
    }


    public static String getSDPath(Context context){
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        String sdDir = null;
        BiuLog.d("Build.VERSION.SDK_INT " + Build.VERSION.SDK_INT);
        if (sdCardExist) {
            // On API 29 and 30 the app's external files folder, for example
            // /storage/emulated/0/Android/data/pkg/files, is walked upward through files, pkg,
            // data and Android until the path no longer contains /Android, giving
            // /storage/emulated/0. Other API levels use the app's external cache folder, and
            // unmounted storage falls back to the system root folder.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && Build.VERSION.SDK_INT < Build.VERSION_CODES.S  ) {

                File sdFile= context.getExternalFilesDir("");

                do{
                    sdFile = Objects.requireNonNull(sdFile).getParentFile();
                }while (Objects.requireNonNull(sdFile).getAbsolutePath().contains("/Android"));

                sdDir =  Objects.requireNonNull(sdFile).getAbsolutePath();
            }else {
                sdDir = context.getExternalCacheDir().getAbsolutePath();
            }
        }else{
            sdDir =  Environment.getRootDirectory().toString();
        }
        return sdDir;
    }



    public synchronized ArrayList<User>  GetUsers(){

        ArrayList<User> users = new ArrayList<>();
        // A closed store returns an empty list; otherwise rows that BuildUserFromCursor maps to
        // null are skipped.
        if(mOpen){

            Cursor cursor = mDb.query("biu_user_table",null,null,
                    null,null,null,null);
            if(cursor.moveToFirst()){
                while (!cursor.isAfterLast()){

                    User u = User.BuildUserFromCursor(cursor);
                    if(u != null){
                        users.add(u);
                    }
                    cursor.moveToNext();
                }
            }
            cursor.close();
        }
        return users;
    }

    private synchronized boolean AddUser(String username, String pwd){

        if(username == null || username.equals(""))
            return false;

        // Returns true only when insert gives a positive row id; an exception is logged and
        // reported as false.
        if(mOpen){
            try {
                if(mDb.insert("biu_user_table",null,
                        User.ToUserConten(username,pwd)) > 0){
                    return true;
                }
            }
            catch (Exception e){
                BiuLog.e("user manegr add user error" + e.getMessage(),e);
            }
            return false;
        }
        return false;

    }

    public synchronized boolean UpdateUser(String username, String pwd){
        if(mOpen){
            if(HaveAccount(username)){
                // Deletes every row for the name and inserts one new row; if either returns false,
                // an update of matching rows is tried and succeeds only if it changes at least one
                // row.
                if(!DeleteAccount(username) || !AddUser(username,pwd)){
                    try {
                        int updatecount = mDb.update("biu_user_table",User.ToUserConten(username, pwd),"username=?",new String[]{username});
                        if( updatecount > 0){
                            return true;
                        }
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                }else{
                    return true;
                }
            }else{
                return AddUser(username,pwd);
            }
        }
        return false;
    }

    /**
     * Queries mDb without checking mOpen, so it must only be called, as UpdateUser does, after
     * mOpen was found true.
     */
    private synchronized boolean HaveAccount(String username) {

        if(username == null || username.equals(""))
            return false;


        Cursor cursor = mDb.query("biu_user_table",null,"username=?",
                new String[]{username},null,null,null);
        if(cursor.getCount() >= 1){
            cursor.close();
            return true;
        }else{
            cursor.close();
            return false;
        }
    }


    public synchronized boolean DeleteAccount(String username)
    {
        if(username == null || username.equals("")){
            return false;
        }
        if(mOpen){
            if(mDb.delete("biu_user_table","username=?",new String[]{username}) > 0){
                return true;
            }
        }
        return false;
    }



    public  synchronized boolean DeleteAllAccount() {


       if(mOpen){
           // Delete with a null where clause removes all rows and returns their count, so an
           // already empty table gives false.
           if (mDb.delete("biu_user_table", null, null) > 0)
               return true;
       }
        return false;
    }

    public  synchronized void SyncUsers(ArrayList<User> users){

        if(users == null || users.isEmpty()){
            return ;
        }

        // Each entry goes through UpdateUser, so existing names are replaced and new ones
        // inserted; per-entry failures are not reported.
        if(mOpen){
            for(int i=0;i< users.size();i++){
                UpdateUser(users.get(i).mUserName,users.get(i).mPassword);
            }
        }
    }
}

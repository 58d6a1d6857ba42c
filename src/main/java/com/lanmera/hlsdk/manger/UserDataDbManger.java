/*
 * Stores user name and password pairs in table biu_user_table of the SQLite database biu_data,
 * managed by one shared SQLiteOpenHelper. Every method reaches the data through
 * getWritableDatabase, which opens or creates the database on first use and runs onCreate to make
 * the table. UpdateUser is the public write path: it asks HaveAccount, then either replaces the
 * rows for that name or inserts a new one, and SyncUsers applies it to a list.
 */
package com.lanmera.hlsdk.manger;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lanmera.hlsdk.entity.User;

import java.util.ArrayList;
import java.util.List;

public class UserDataDbManger  extends SQLiteOpenHelper {


    private static UserDataDbManger mInstance = null;
    private List<User> mUsers = new ArrayList<>();


    /**
     * Creates the helper on the first call and returns that same object afterwards, so context
     * arguments on later calls are ignored.
     */
    public static UserDataDbManger GetInstance(Context context)
    {
        if (mInstance == null)
        {
            mInstance = new UserDataDbManger(context);
        }
        return mInstance;
    }


    private static int DbVersion = 2;
    public UserDataDbManger(Context context)
    {
        super(context, "biu_data", null, DbVersion);
    }
    @Override
    public void onCreate(SQLiteDatabase db) {
        if(mUsers == null){
            mUsers = new ArrayList<>();
        }
        // The table has no unique constraint on username, so one name can hold several rows; the
        // methods below match by username and treat all of them together.
        db.execSQL("create table if not exists biu_user_table ( _id integer primary key autoincrement , " +
                "username varchar(100),userpwd varchar(100));");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }


    public synchronized ArrayList<User> GetUsers(){

        ArrayList<User> users = new ArrayList<>();

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.query("biu_user_table",null,null,
                null,null,null,null);
        // Walks every row; rows that User.BuildUserFromCursor turns into null are skipped, and an
        // empty table gives an empty list.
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
        return users;
    }

    private synchronized boolean AddUser(String username, String pwd){

        // Null or empty names are refused; insert returns the row id or -1, so only a positive id
        // counts as success, and exceptions are printed and give false.
        if(username == null || username.equals("")){
            return false;
        }
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            if(db.insert("biu_user_table",null,
                    User.ToUserConten(username,pwd)) > 0){
                return true;
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    public synchronized boolean UpdateUser(String username, String pwd){

        // An existing name is replaced by deleting all its rows and inserting one fresh row; if
        // either step reports false, the code falls back to an in-place update of rows matching
        // the name, and returns true only if at least one row changed.
        if(HaveAccount(username)){
            if(!DeleteAccount(username) || !AddUser(username,pwd)){
                try {
                    SQLiteDatabase db = this.getWritableDatabase();
                    int updatecount = db.update("biu_user_table",User.ToUserConten(username, pwd),"username=?",new String[]{username});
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
        return false;
    }

    public synchronized boolean DeleteAccount(String username)
    {
        if(username == null || username.equals("")){
            return false;
        }
        SQLiteDatabase db = this.getWritableDatabase();
        if(db.delete("biu_user_table","username=?",new String[]{username}) > 0){
            return true;
        }
        return false;
    }
    public synchronized boolean DeleteAllAccount() {
        SQLiteDatabase db = this.getWritableDatabase();

        if (db.delete("biu_user_table", null, null) > 0)
            return true;
        return false;
    }

    private synchronized boolean HaveAccount(String username) {

        if(username == null || username.equals(""))
            return false;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.query("biu_user_table",null,"username=?",
                new String[]{username},null,null,null);
        if(cursor.getCount() >= 1){
            cursor.close();
            return true;
        }else{
            cursor.close();
            return false;
        }
    }

    public  synchronized void SyncUsers(ArrayList<User> users){

        if(users == null || users.isEmpty()){
            return ;
        }
        // Each entry passes through UpdateUser; a null or empty list does nothing, and per-entry
        // results are ignored.
        for(int i=0;i< users.size();i++){
            UpdateUser(users.get(i).mUserName,users.get(i).mPassword);
        }
    }

}

/*
 * Maps a saved username and password to and from database rows. Passwords pass through
 * Utils.EncryptBase64 when written and Utils.DecryptBase64 when read back.
 */
package com.lanmera.hlsdk.entity;

import android.content.ContentValues;
import android.database.Cursor;

import com.lanmera.hlsdk.util.Utils;

public class User {

	public static final String UserNameKey = "username";
	public static final String UserPwdKey = "userpwd";

	public String mUserName;
	public String mPassword;

	public User(String userName, String pwd) {
		this.mUserName = userName;
		this.mPassword = pwd;
	}

	/**
	 * Reads the cursor's current row and does not move the cursor. It returns null for a null
	 * cursor, a cursor past its last row, or an empty or null username.
	 */
	public static User BuildUserFromCursor(Cursor cursor) {
		if (cursor == null || cursor.isAfterLast())
			return null;

		String userName = cursor.getString(cursor
				.getColumnIndex(UserNameKey));
		String userPwd = cursor.getString(cursor
				.getColumnIndex(UserPwdKey));

		userPwd = Utils.DecryptBase64(userPwd);

		if (userName == null || userName.equals(""))
			return null;

		return new User(userName, userPwd);
	}

	/**
	 * Pairs with BuildUserFromCursor: the values use the same column keys, and the password is
	 * encoded here and decoded there.
	 */
	public static ContentValues ToUserConten(String userName, String userPwd) {
		ContentValues values = new ContentValues();
		values.put(UserNameKey, userName);
		userPwd = Utils.EncryptBase64(userPwd);
		values.put(UserPwdKey, userPwd);
		return values;
	}

	/**
	 * Two users are equal when their usernames match; the password is ignored.
	 */
	@Override
	public boolean equals(Object o) {
		User user = (User) o;
		if (user == null) {
			return false;
		} else if (user.mUserName != null && user.mUserName.equals(mUserName)) {
			return true;
		}
		return false;
	}

}

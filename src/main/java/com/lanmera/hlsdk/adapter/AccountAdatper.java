/*
 * Feeds a list of saved users: each row shows a user's name and a delete icon whose click passes
 * that name to the UserDeleteCall given at construction. RefreshUsers swaps in the list the other
 * methods read, and it has to be called before the list asks for a count, since mUsers starts
 * null.
 */
package com.lanmera.hlsdk.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanmera.hlsdk.entity.User;
import com.lanmera.hlsdk.inf.UserDeleteCall;
import com.lanmera.hlsdk.util.ResUtil;

import java.util.List;

public class AccountAdatper extends BaseAdapter {
	private Activity mLoginAc = null;
	List<User> mUsers;
	private UserDeleteCall mCall = null;

	public AccountAdatper(Activity ac, UserDeleteCall call) {
		mLoginAc = ac;
		mCall = call;
	}

	public void RefreshUsers(List<User> users) {
		mUsers = users;
	}

	@Override
	public int getCount() {
		return mUsers.size();
	}

	@Override
	public Object getItem(int position) {
		return mUsers.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		UserItem holder = null;

		// Rows are recycled: a new row is inflated and its two views cached in a UserItem tag,
		// while a reused row gets them back from that tag.
		if (convertView == null)  {
			convertView = LayoutInflater.from(mLoginAc.getBaseContext()).inflate(ResUtil.GetLayoutId(mLoginAc.getBaseContext(),"biu_user_item"), null);
			holder = new UserItem();
			holder.mAccount = convertView.findViewById(ResUtil.GetId(mLoginAc.getBaseContext(), "biu_username"));
			holder.mDelete = convertView.findViewById(ResUtil.GetId(mLoginAc.getBaseContext(), "biu_account_delete"));
			convertView.setTag(holder);
		}
		else {
			holder = (UserItem) convertView.getTag();
		}

		holder.mAccount.setText(mUsers.get(position).mUserName);
		String userName = mUsers.get(position).mUserName;
		// The name rides on the button's tag and is read at click time, so a recycled row deletes
		// the user it currently shows; two users with the same name look alike to DeleteCall.
		holder.mDelete.setTag(userName);
		holder.mDelete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String username = v.getTag().toString();
				mCall.DeleteCall(username);
			}
		});
		return convertView;
	}

	private class UserItem {
		TextView mAccount;
		ImageView mDelete;
	}
}

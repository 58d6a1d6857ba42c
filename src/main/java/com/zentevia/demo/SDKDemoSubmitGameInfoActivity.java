/*
 * Collects a game role's details from eight text fields and sends them to ZenteVia. Both buttons
 * read all fields again on each tap, turn numeric text into numbers through getEditInt and
 * getEditLong, and build a GameRoleInfo in the same argument order. The submit button always calls
 * submitGameRoleInfo. The report button uses the data-type field to choose between reportOnline
 * and reportOffline.
 */
package com.zentevia.demo;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lanmera.hlsdk.ZenteVia;
import com.lanmera.hlsdk.entity.GameRoleInfo;

public class SDKDemoSubmitGameInfoActivity extends Activity{
	/**
	 * These eight fields are bound once in initView and read by both click listeners, so the two
	 * buttons always send what the fields hold at tap time.
	 */
	private EditText roleidEditText;
	private EditText rolenameEditText;
	private EditText rolelevelEditText;
	private EditText rolepowerEditText;
	private EditText serveridEditText;
	private EditText servernameEditText;
	private EditText datatypeEditText;
	private EditText tasklevelEditText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getResources().getIdentifier("activity_submitgameinfo_layout", "layout", getPackageName()));
		initView();
	}
	
	private void initView(){
		roleidEditText = findViewById(getResources().getIdentifier("ext_roleid_et", "id", getPackageName()));
		rolenameEditText = findViewById(getResources().getIdentifier("ext_rolename_et", "id", getPackageName()));
		rolelevelEditText = findViewById(getResources().getIdentifier("ext_rolelevel_et", "id", getPackageName()));
		rolepowerEditText = findViewById(getResources().getIdentifier("ext_rolepower_et", "id", getPackageName()));
		serveridEditText = findViewById(getResources().getIdentifier("ext_serverid_et", "id", getPackageName()));
		servernameEditText = findViewById(getResources().getIdentifier("ext_servername_et", "id", getPackageName()));
		datatypeEditText = findViewById(getResources().getIdentifier("ext_datatype_et", "id", getPackageName()));
		tasklevelEditText = findViewById(getResources().getIdentifier("ext_tasklevel_et", "id", getPackageName()));
		// The ids spelled "sumbit" must match the layout exactly, because they are looked up by
		// name.
		Button sumbitBtn = findViewById(getResources().getIdentifier("sumbit_gameinfo_btn", "id", getPackageName()));
		Button reportBtn = findViewById(getResources().getIdentifier("sumbit_reportinfo_btn", "id", getPackageName()));
		sumbitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String roleid = getEditText(roleidEditText);
				String rolename = getEditText(rolenameEditText);
				// A blank or non-numeric level is sent as 0; nothing is checked before the SDK
				// call.
				int rolelevel = getEditInt(rolelevelEditText);
				long rolepower = getEditLong(rolepowerEditText);
				int serverid = getEditInt(serveridEditText);
				String servername = getEditText(servernameEditText);
				int type = getEditInt(datatypeEditText);
				int tasklevel = getEditInt(tasklevelEditText);

				GameRoleInfo roleInfo = new GameRoleInfo(roleid, rolename, rolelevel, rolepower, serverid, servername, type, tasklevel);
				ZenteVia.getInstance().submitGameRoleInfo(SDKDemoSubmitGameInfoActivity.this, roleInfo);
			}
		});

		reportBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String roleid = getEditText(roleidEditText);
				String rolename = getEditText(rolenameEditText);
				int rolelevel = getEditInt(rolelevelEditText);
				long rolepower = getEditLong(rolepowerEditText);
				int serverid = getEditInt(serveridEditText);
				String servername = getEditText(servernameEditText);
				int type = getEditInt(datatypeEditText);
				int tasklevel = getEditInt(tasklevelEditText);

				GameRoleInfo roleInfo = new GameRoleInfo(roleid, rolename, rolelevel, rolepower, serverid, servername, type, tasklevel);

				// Type 1 reports online and type 2 reports offline. Any other value, including 0
				// from a blank field, builds roleInfo but sends nothing, so typing 3 makes no SDK
				// call.
				if (type == 1) {
					ZenteVia.getInstance().reportOnline(SDKDemoSubmitGameInfoActivity.this, roleInfo);
				}
				if(type == 2) {
					ZenteVia.getInstance().reportOffline(SDKDemoSubmitGameInfoActivity.this, roleInfo);
				}
			}
		});
	}
	
	private String getEditText(EditText editText){
		// Returns the text exactly as typed, so a blank field gives an empty string and
		// surrounding spaces are kept.
		return editText.getText().toString();
	}

	/**
	 * Empty, non-numeric or out-of-range text reads as 0.
	 */
	private int getEditInt(EditText editText){
		try {
			// The text is not trimmed, so " 12" throws NumberFormatException and reads as 0.
			return Integer.parseInt(editText.getText().toString());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private long getEditLong(EditText editText){
		try {
			// Power is parsed as a long, so a value such as 3000000000, above the int range, is
			// kept. Blank or bad text reads as 0.
			return Long.parseLong(editText.getText().toString());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}

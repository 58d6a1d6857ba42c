/*
 * Holds a game character's profile as public, serializable fields that all start at defaults. It
 * can be filled by the eight-value constructor, by copying another instance, or by setters. Power
 * and task level have no setter and are set through the constructor or the fields directly.
 */
package com.lanmera.hlsdk.entity;

import java.io.Serializable;

public class GameRoleInfo implements Serializable {
	public String mRoleId = "";
	public String mRoleName = "";
	public int mRoleLevel = 1;
	public long mRolePower = 5;// 角色系统战力
	public int mServerId = 1;
	public String mServerName = "";
	public int mVipLevel = 0;
	public String mFamilyName = "";
	public String mCoinNum = "0";
	public int mDataType = 0;
	public int mTaskLevel = 0;// 任务id

	/**
	 * 游戏角色数据
	 * @param mRoleId 角色ID
	 * @param mRoleName 角色名字
	 * @param mRoleLevel 角色等级
	 * @param mRolePower 角色战力
	 * @param mServerId  服务器id
	 * @param mServerName  服务器名称
	 * @param dataType   数据type
	 * @param task   任务id
	 */
	public GameRoleInfo(String mRoleId, String mRoleName, int mRoleLevel,
			long mRolePower, int mServerId, String mServerName, int dataType,
			int task) {
		this.mRoleId = mRoleId;
		this.mRoleName = mRoleName;
		this.mRoleLevel = mRoleLevel;
		this.mRolePower = mRolePower;
		this.mServerId = mServerId;
		this.mServerName = mServerName;
		this.mDataType = dataType;
		this.mTaskLevel = task;
	}
	
	public GameRoleInfo() {
		
	}
	
	/**
	 * Copies all eleven fields, including the three the eight-value constructor skips; the strings
	 * are shared with the source object, not duplicated.
	 */
	public GameRoleInfo(GameRoleInfo roleInfo){
		this.mRoleId = roleInfo.mRoleId;
		this.mRoleName = roleInfo.mRoleName;
		this.mRoleLevel = roleInfo.mRoleLevel;
		this.mRolePower = roleInfo.mRolePower;
		this.mServerId = roleInfo.mServerId;
		this.mServerName = roleInfo.mServerName;
		this.mDataType = roleInfo.mDataType;
		this.mTaskLevel = roleInfo.mTaskLevel;
		this.mVipLevel = roleInfo.mVipLevel;
		this.mFamilyName = roleInfo.mFamilyName;
		this.mCoinNum = roleInfo.mCoinNum;
	}
	
	public void setRoleID(String roleId) {
		this.mRoleId = roleId;
	}

	public void setRoleName(String roleName) {
		this.mRoleName = roleName;
	}

	public void setRoleLevel(int roleLevel) {
		this.mRoleLevel = roleLevel;
	}

	public void setVipLevel(int vip) {
		this.mVipLevel = vip;
	}

	public void setFamilyName(String family) {
		this.mFamilyName = family;
	}

	public void setServerID(int serverId) {
		this.mServerId = serverId;
	}

	public void setServerName(String serverName) {
		this.mServerName = serverName;
	}

	public void setCoinNum(String coinNum) {
		this.mCoinNum = coinNum;
	}
	
	public void setDataType(int type) {
		this.mDataType = type;
	}
	
}

/*
 * Persists chat threads in the ChatThread table through ActiveAndroid and scopes each row to the
 * signed-in user. save stamps dbOwner from UserPrefs, and both lookups filter on it. Deleting a
 * thread also deletes, through MicroMessage, the messages about the same friend. Those messages
 * are keyed by friendAccount, which setFriendJid derives from the jid.
 */
package com.valratix.microcommunity.bean;

import android.util.Log;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;
import com.valratix.microcommunity.UserPrefs;

import java.util.ArrayList;
import java.util.Date;

@Table(name = "ChatThread")
public class MicorThread extends Model {
	private static final String TAG = "MicorThread";
	
	public static final int HAS_NO_UNREAD = 2;
	public static final int HAS_UNREAD = 1;
	
	public static final String COMMUNITY_MSG = "community_msg";
	public static final String PROPERTY_MSG = "property_msg";
	
	@Column(name = "dbOwner")
	public long dbOwner;
	
	@Column(name = "friendAccount")
	public String friendAccount;
	
	/**
	 * 好友的jid：userId@domain
	 */
	@Column(name = "friendJid")
	public String friendJid;
	
	
	@Column(name = "friendUserId")
	public String friendUserId;
	
	@Column(name = "msgSnapshot")
	public String msgSnapshot;
	
	@Column(name = "updateTime")
	public Date updateTime;
	
	
	/**
	 * Keeps the text before the first @ as friendAccount, so 123@host/res gives 123. A jid without
	 * @ makes indexOf return -1 and substring throw.
	 */
	public void setFriendJid(String jid) {
		this.friendJid = jid;
		friendAccount = jid.substring(0, jid.indexOf("@"));
	}
	
	public void setFriendUserId(String userId) {
		this.friendUserId = userId;
	}
	public void setMsgSnapshot(String msg){
		this.msgSnapshot = msg;
	}
	
	
	public static ArrayList getAllThread(){
		long userId = UserPrefs.getInstance().getUserId();
		ArrayList threadList = (ArrayList) new Select().from(MicorThread.class).where("dbOwner = ?",userId).orderBy("updateTime DESC").execute();
		Log.d(TAG,"Find "+threadList.size()+" threads.");
		return threadList;
	}
	
	/**
	 * Matches userId against friendAccount, not friendUserId, and only among the current owner's
	 * rows. With no match it returns a new unsaved thread instead of null. If several rows match,
	 * RANDOM() ordering picks an arbitrary one.
	 */
	public static MicorThread getThreadAboutUser(String userId) {
		long ownerId = UserPrefs.getInstance().getUserId();
		MicorThread t = new Select().from(MicorThread.class).where("friendAccount = ? and dbOwner = ?",userId,ownerId).orderBy("RANDOM()").executeSingle();
		if (t == null) {
			return new MicorThread();
		} else {
			return t;
		}
	}
	
	/**
	 * Removes the thread row first, then every message about friendAccount that belongs to the
	 * current owner.
	 */
	@Override
	public void delete() {
		super.delete();
		MicroMessage.deleteAllAboutUser(friendAccount);
	}
	
	/**
	 * Overwrites dbOwner with the current user id on every save, so a thread belongs to whoever is
	 * signed in when it is saved.
	 */
	@Override
	public void save() {
		dbOwner = UserPrefs.getInstance().getUserId();
		super.save();
	}
	
	

}

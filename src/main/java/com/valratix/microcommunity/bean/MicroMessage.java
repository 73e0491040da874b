/*
 * Stores chat messages in the TextMessage table through ActiveAndroid, and save stamps each with
 * the signed-in user's id as dbOwner. The static queries select, count, mark read or delete the
 * messages exchanged with one user. They match sender or receiver by the bare id or by the id@ and
 * id/ prefixes, only among rows with aboutTask 0 owned by the current user. MicorThread.delete
 * relies on deleteAllAboutUser to drop a thread's messages.
 */
package com.valratix.microcommunity.bean;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.valratix.microcommunity.UserPrefs;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

@Table(name = "TextMessage")
public class MicroMessage extends Model {
	
	public static final int DIRECTION_INCOMING = 1;
	public static final int DIRECTION_OUTGOING = 2;
	
	public static final int TYPE_TEXT = 1;
	public static final int TYPE_AUDIO = 2;
	
	/**
	 * READ is 1 and UNREAD is 2. New messages default to READ, so the unread queries only count
	 * messages explicitly set to UNREAD.
	 */
	public static final int READ = 1;
	public static final int UNREAD = 2;
	
	@Column(name = "sender")
	public String sender;
	@Column(name = "receiver")
	public String receiver;
	@Column(name = "timeStamp")
	public Date timeStamp;
	@Column(name = "text")
	public String text;
	@Column(name = "type")
	public int messageType = TYPE_TEXT;
	/**
	 * Every query here matches only rows with aboutTask 0, so messages with any other value are
	 * never listed, counted or deleted by them.
	 */
	@Column(name = "aboutTask")
	public long aboutTask = 0;
	@Column(name = "audioLocalPath")
	public String audioLocalPath;
	@Column(name = "audioUrl")
	public String audioUrl;
	@Column(name = "direction")
	public int direction;
	@Column(name = "dbOwner")
	public long dbOwner;
	
	@Column(name = "read")
	public int read = READ;
	

	/**
	 * Matches any sender or receiver equal to userId or starting with userId followed by @ or /, such
	 * as userId@domain or userId@domain/resource. Percent and underscore signs inside userId still
	 * act as wildcards in the @ and / forms. A null userId matches only the forms that begin with "null".
	 */
	public static List getAllAboutUser(String userId) {
		long ownerId = UserPrefs.getInstance().getUserId();
		// The numbered placeholders let one userId bind to both the sender and the receiver tests.
		// The owner id is concatenated into the clause as a quoted literal rather than bound.
		String whereCluse = "aboutTask = '0' and (sender = ?1 or sender like ?2 or sender like ?3 or receiver = ?1 or receiver like ?2 or receiver like ?3) and dbOwner = '"+ownerId+"'";
		return new Select().from(MicroMessage.class).where(whereCluse, userId, userId + "@%", userId + "/%").execute();
	
	}
	
	/**
	 * Uses the same match as getAllAboutUser, narrowed to rows whose read column equals UNREAD
	 * (2).
	 */
	public static List getAllUnreadAboutUser(String userId) {
		long ownerId = UserPrefs.getInstance().getUserId();
		String whereCluse = "aboutTask = '0' "
				+ "and (sender = ?1 or sender like ?2 or sender like ?3 or receiver = ?1 or receiver like ?2 or receiver like ?3) "
				+ "and dbOwner = '"+ownerId+"' and read = '"+UNREAD+"'";
		return new Select().from(MicroMessage.class).where(whereCluse, userId, userId + "@%", userId + "/%").execute();
	
	}
	
	
	
	/**
	 * Counts by loading the whole unread list, and returns 0 if the query yields null.
	 */
	public static int getUnreadCountAboutUser(String userId) {
		List unreadMsgList = getAllUnreadAboutUser(userId);
		return unreadMsgList!= null?unreadMsgList.size():0;
	}
	
	/**
	 * Marks each unread message READ and saves it one row at a time, which also restamps dbOwner.
	 * Afterwards getUnreadCountAboutUser returns 0 for that user.
	 */
	public static void readAllMessageAboutUser(String userId) {
		List unreadList = getAllUnreadAboutUser(userId);
		for(Iterator iterator = unreadList.iterator(); iterator.hasNext();){
			MicroMessage unreadMsg = (MicroMessage)iterator.next();
			unreadMsg.read = READ;
			unreadMsg.save();
		}
	}
	
	/**
	 * Returns an unsaved audio message marked READ. Sender, receiver, direction and paths are left
	 * for the caller to fill.
	 */
	public static MicroMessage createEmptyAudioMessage () {
		MicroMessage msg = new MicroMessage();
		msg.messageType = TYPE_AUDIO;
		msg.read = READ;
		return msg;
	}
	
	/**
	 * Uses the same filter as getAllAboutUser, so exactly the messages that query would list are
	 * removed.
	 */
	public static void deleteAllAboutUser(String userId) {
		long ownerId = UserPrefs.getInstance().getUserId();
		String whereCluse = "aboutTask = '0' and (sender = ?1 or sender like ?2 or sender like ?3 or receiver = ?1 or receiver like ?2 or receiver like ?3) and dbOwner = '"+ownerId+"'";
		new Delete().from(MicroMessage.class).where(whereCluse, userId, userId + "@%", userId + "/%").execute();
	}
	
	/**
	 * Stamps dbOwner with the signed-in user id before saving, which keeps the queries' owner
	 * filters consistent.
	 */
	@Override
	public void save() {
		dbOwner = UserPrefs.getInstance().getUserId();
		super.save();
	}
	
}

// Stand-in for Smack's XMPP ping (XEP-0199), absent from Smack 3.2.1: sends an IQ get holding
// <ping xmlns='urn:xmpp:ping'/> to the server and waits for its result.
package org.jivesoftware.smackx.ping;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Packet;

import java.util.Map;
import java.util.WeakHashMap;

public final class PingManager {
	private static final Map<Connection, PingManager> instances = new WeakHashMap<Connection, PingManager>();

	private final Connection connection;

	private PingManager(Connection connection) {
		this.connection = connection;
	}

	public static synchronized PingManager getInstanceFor(Connection connection) {
		PingManager manager = instances.get(connection);
		if (manager == null) {
			manager = new PingManager(connection);
			instances.put(connection, manager);
		}
		return manager;
	}

	/** True when the server answered the ping with a result within the reply timeout. */
	public boolean pingMyServer() {
		if (!connection.isConnected()) {
			return false;
		}
		IQ ping = new IQ() {
			@Override
			public String getChildElementXML() {
				return "<ping xmlns='urn:xmpp:ping'/>";
			}
		};
		ping.setType(IQ.Type.GET);
		ping.setTo(connection.getServiceName());
		PacketCollector collector = connection.createPacketCollector(new PacketIDFilter(ping.getPacketID()));
		try {
			connection.sendPacket(ping);
			Packet reply = collector.nextResult(SmackConfiguration.getPacketReplyTimeout());
			return reply instanceof IQ && ((IQ) reply).getType() == IQ.Type.RESULT;
		} finally {
			collector.cancel();
		}
	}
}

package com.welvelix.client.util;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionConfiguration.SecurityMode;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;

/**
 * Holds the one XMPP connection the app shares. Callers log in on it themselves.
 */
public class XmppTool {
	private static final String HOST = "im.chathost.example";
	private static final int PORT = 5222;
	private static final String SERVICE = "im.chathost.example";

	private static XMPPConnection con = null;

	public XmppTool() {
	}

	/**
	 * Returns the shared connection, never null. A new one is made and connected on the first
	 * call, after closeConnection, and whenever the current one is not connected; if the server
	 * cannot be reached the returned connection is simply not connected.
	 */
	public static synchronized XMPPConnection getConnection() {
		if (con == null || !con.isConnected()) {
			closeConnection();
			ConnectionConfiguration config = new ConnectionConfiguration(HOST, PORT, SERVICE);
			config.setSecurityMode(SecurityMode.disabled);
			// MessageService sends the presence once its chat listener is in place.
			config.setSendPresence(false);
			con = new XMPPConnection(config);
			try {
				con.connect();
			} catch (XMPPException e) {
				Out.out("XMPP connect failed: " + e.getMessage());
			}
		}
		return con;
	}

	/**
	 * Drops the shared connection; does nothing when there is none.
	 */
	public static synchronized void closeConnection() {
		if (con != null) {
			try {
				con.disconnect();
			} catch (Exception e) {
			}
			con = null;
		}
	}
}

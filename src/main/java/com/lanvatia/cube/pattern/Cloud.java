/*
 * Holds cloud connection settings and serializes them to JSON. The constructors chain down to the
 * six-argument one, which marks the config enabled. Omitted arguments are filled in along the way:
 * WEBSOCKET as the protocol, an empty server list, and timeouts of 20 and 60.
 */
package com.lanvatia.cube.pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class Cloud {
	private boolean enable;
	private String server;
	private com.lanvatia.cube.pattern.Protocol protocol;
	private String serverList;
	private int connectTimeout;
	private int serverTimeout;

	public boolean isEnable() {
		return enable;
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
	}

	public String getServer() {
		return server;
	}

	public void setServer(String server) {
		this.server = server;
	}

	public com.lanvatia.cube.pattern.Protocol getProtocol() {
		return protocol;
	}

	public void setProtocol(com.lanvatia.cube.pattern.Protocol protocol) {
		this.protocol = protocol;
	}

	public String getServerList() {
		return serverList;
	}

	public void setServerList(String serverList) {
		this.serverList = serverList;
	}

	public int getConnectTimeout() {
		return connectTimeout;
	}

	public void setConnectTimeout(int connectTimeout) {
		this.connectTimeout = connectTimeout;
	}

	public int getServerTimeout() {
		return serverTimeout;
	}

	public void setServerTimeout(int serverTimeout) {
		this.serverTimeout = serverTimeout;
	}

	public Cloud(String server) {
		this(server, com.lanvatia.cube.pattern.Protocol.WEBSOCKET);
	}

	public Cloud(String server, com.lanvatia.cube.pattern.Protocol protocol) {
		// Defaults are a connect timeout of 20 and a server timeout of 60.
		this(server, protocol, 20, 60);
	}

	public Cloud(String server, int connTimeout, int serverTimeout) {
		// Goes through the serverList constructor, which supplies WEBSOCKET as the protocol.
		this(server, "", connTimeout, serverTimeout);
	}

	public Cloud(String server, com.lanvatia.cube.pattern.Protocol protocol, int connTimeout, int serverTimeout) {
		this(server, protocol, "", connTimeout, serverTimeout);
	}

	public Cloud(String server, String serverList, int connTimeout, int serverTimeout) {
		this(server, com.lanvatia.cube.pattern.Protocol.WEBSOCKET, serverList, connTimeout, serverTimeout);
	}

	public Cloud(String server, com.lanvatia.cube.pattern.Protocol protocol, String serverList, int connTimeout,
			int serverTimeout) {
		setEnable(true);
		setServer(server);
		setProtocol(protocol);
		setServerList(serverList);
		setConnectTimeout(connTimeout);
		setServerTimeout(serverTimeout);
	}

	/**
	 * server is the one required value: null throws JSONException. protocol is written as its
	 * getValue() and dropped when null. serverList is dropped only when null, so the empty string
	 * set by the shorter constructors is still emitted.
	 */
	public JSONObject toJsonObject() throws JSONException {
		JSONObject object = new JSONObject();
		// Booleans go out as 1 or 0, so an enabled config gives "enable":1.
		object.put("enable", (isEnable() ? 1 : 0));
		if (getServer() == null)
			throw new JSONException("cloud server is null.");
		object.put("server", getServer());
		if (getProtocol() != null)
			object.put("protocol", getProtocol().getValue());

		if (getServerList() != null)
			object.put("serverList", getServerList());
		object.put("connectTimeout", getConnectTimeout());
		object.put("serverTimeout", getServerTimeout());
		return object;
	}

	@Override
	public String toString() {
		String str;
		try {
			str = toJsonObject().toString();
		} catch (Exception e) {
			// On a serialization failure, such as a null server, this falls back to Object's
			// default text.
			str = super.toString();
		}

		return str;
	}

}

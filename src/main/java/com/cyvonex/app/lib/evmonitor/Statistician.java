/*
 * Keeps one process-wide facade that owns two trackers and an async sender, and sends each event
 * to one of them by Destination. init must run before anything else: it stores the application
 * context, builds the trackers, and only then sets the initialized flag. Every property setter
 * edits the shared PublicParam and then calls refreshPublicProperties, which hands that same
 * object to both trackers and throws if init has not completed. track and trackWithTraceId behave
 * differently before init: they throw only while VipLog is enabled, and otherwise drop the event
 * silently.
 */
package com.cyvonex.app.lib.evmonitor;

import android.content.Context;

import app.analytics.AnalyticsTracker;
import app.renmelio.AsyncTracker;
import app.log.VipLog;
import app.sensors.SensorsTracker;

import com.cyvonex.app.lib.evmonitor.Core.NTrack;
import com.cyvonex.app.lib.evmonitor.Core.Tracker;
import com.cyvonex.app.lib.evmonitor.model.PublicParam;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class Statistician {
	public Context context;
	/**
	 * Volatile so the unsynchronized checks at the start of init and the track methods see the
	 * write made at the end of init.
	 */
	public volatile boolean initialized = false;
	public PublicParam publicParam = new PublicParam();
	public Tracker sensorTracker;
	public NTrack nymphTracker;
	public AsyncTracker sensorSender;

	public static Statistician instance;

	public static Statistician getInstance() {
		if (instance == null) {
			synchronized (Statistician.class) {
				if (instance == null) {
					instance = new Statistician();
				}
			}
		}
		return instance;
	}

	public void addPublicProperty(String key, Object value) {
		Map<String, Object> public_keys = new HashMap<>();
		public_keys.put(key, value);
		addPublicProperties(public_keys);
	}

	/**
	 * Merges into the existing extras, so a duplicate key overwrites the earlier value; if no
	 * extras exist yet, a new map is built from the given one. Example: extras {a=1} merged with
	 * {a=2, b=3} gives {a=2, b=3}. A null key or value makes ConcurrentHashMap throw.
	 */
	public void addPublicProperties(Map<String, Object> public_keys) {
		ConcurrentHashMap<String, Object> extras = publicParam.getExtras();
		if (extras == null) {
			extras = new ConcurrentHashMap<>(public_keys);
		} else {
			extras.putAll(public_keys);
		}
		publicParam.setExtras(extras);
		refreshPublicProperties();
	}

	@Deprecated
	@SuppressWarnings("deprecation")
	public void setServiceId(String serviceId) {
		publicParam.setServiceId(serviceId);
		refreshPublicProperties();
	}

	public void setIpAddress(String ipAddress) {
		publicParam.setIpAddress(ipAddress);
		refreshPublicProperties();
	}

	public void setUserId(String userId) {
		publicParam.setUserId(userId);
		refreshPublicProperties();
	}

	public final void refreshPublicProperties() {
		if (!initialized) {
			throw new RuntimeException("you must to init first!");
		}
		sensorTracker.setPublicProperties(publicParam);
		nymphTracker.setPublicProperties(publicParam);
	}

	/**
	 * Returns without a refresh when no keys are passed or no extras are stored; otherwise it
	 * removes the keys from the stored map in place.
	 */
	public void removePublicProperties(String... key) {
		if (key == null || key.length == 0) {
			return;
		}
		Map<String, Object> storedKeys = publicParam.getExtras();
		if (storedKeys == null || storedKeys.isEmpty()) {
			return;
		}

		for (String k : key) {
			storedKeys.remove(k);
		}
		refreshPublicProperties();
	}

	public void init(Context context1) {
		if (initialized) {
			return;
		}
		synchronized (this) {
			if (initialized) {
				return;
			}
			if (null == context1) {
				throw new NullPointerException("the context can not be null when init statistics");
			}
			// Keeps the application context rather than the caller's, so a passed Activity is not
			// held.
			context = context1.getApplicationContext();
			initSensorTracker();
			initNymphTracker();
			initSensorSender();
			// Set last, after all three fields are built, so a caller that sees initialized as
			// true also sees the trackers.
			initialized = true;
		}
	}

	public final void initSensorSender() {
		sensorSender = new AsyncTracker();
	}

	public final void initNymphTracker() {
		nymphTracker = new AnalyticsTracker();
		nymphTracker.init(context);
	}

	public final void initSensorTracker() {
		sensorTracker = new SensorsTracker();
		sensorTracker.init(context);
	}

	public void trackWithTraceId(Destination destination, String traceId, String eventName, JSONObject jsonData) {
		if (!initialized) {
			RuntimeException e = new RuntimeException("you must to init first!");
			if (VipLog.isEnabled()) {
				throw e;
			} else {
				return;
			}
		}

		switch (destination) {
		case sensor:
			// The sensor destination goes through the async sender with the sensor tracker, and
			// traceId is not used.
			sensorSender.track(sensorTracker, eventName, jsonData);
			break;
		case nymph:
			nymphTracker.trackWithTraceId(traceId, eventName, jsonData);
			break;

		default:
			break;
		}
	}

	public void track(Destination destination, String eventName, JSONObject jsonData) {
		if (!initialized) {
			RuntimeException e = new RuntimeException("you must to init first!");
			if (VipLog.isEnabled()) {
				throw e;
			} else {
				return;
			}
		}

		switch (destination) {
		case sensor:
			sensorSender.track(sensorTracker, eventName, jsonData);
			break;
		case nymph:
			nymphTracker.track(eventName, jsonData);
			break;

		default:
			break;
		}
	}

	public enum Destination {
		sensor, nymph
	}
}

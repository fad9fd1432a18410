/*
 * Logs OkHttp call phases with elapsed times so each network step of a request can be traced. The
 * shared factory creates one listener per call, numbering calls from 1 and tagging them with the
 * seqId header; every log entry also carries the session id from TAIManager. Start events record a
 * timestamp and log the time since the call began, and end events log the time since their own
 * start: a dnsStart at 1005 ms after a callStart at 1000 logs 5, and a dnsEnd at 1020 then logs
 * 15.
 */
package com.tencent.taisdkinner.http;

import com.tencent.taisdk.TAIManager;
import com.tencent.taisdkinner.log.TAILog;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.HttpUrl;
import okhttp3.Protocol;

import org.json.JSONException;
import org.json.JSONObject;

public class TimingEventListener extends EventListener {

    public final static Factory FACTORY = new Factory() {
        // Shared by every call the client makes; getAndIncrement keeps the numbers unique when
        // calls are created on different threads.
        public final AtomicLong callCounter = new AtomicLong(1);

        @Override
        public EventListener create(Call call) {
            long callId = callCounter.getAndIncrement();
            // seqId is null when the request carries no seqId header.
            String seqId = call.request().header("seqId");
            return new TimingEventListener(seqId, callId, call.request().url());
        }

    };

    private final long callId;

    private final String seqId;

    /**
     * Reference point for callStart, which logs the delay between listener creation and the call
     * starting.
     */
    private final long createdAt;

    private long callStartTime;

    private long dnsStartTime;

    private long connectStartTime;

    private long secureConnectStartTime;

    private long connectionAcquiredTime;

    public TimingEventListener(String seqId, long callId, HttpUrl url) {
        this.callId = callId;
        this.seqId = seqId;
        this.createdAt = System.currentTimeMillis();
        String urlString = url.toString();
    }

    /**
     * Each mark stays 0 until its start event runs, so an end logged without its start would
     * report the raw current time in milliseconds.
     */
    private void logEvent(String method, long startTime) {
        long costTime = System.currentTimeMillis() - startTime;
        String sessionId = TAIManager.getInstance().getSessionId();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sessionId", sessionId);
            jsonObject.put("seqId", seqId);
            jsonObject.put("costTime", costTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TAILog.log("TAISDK", method, "", "callId: " + callId, jsonObject.toString());
    }

    @Override
    public void callEnd(Call call) {
        super.callEnd(call);
        // Measured from callStartTime, so this is the total duration of the call.
        logEvent("callEnd", callStartTime);
    }

    /**
     * Like callEnd, measures from callStart, giving the time until the failure.
     */
    @Override
    public void callFailed(Call call, IOException ioe) {
        super.callFailed(call, ioe);
        logEvent("callFailed", callStartTime);
    }

    @Override
    public void callStart(Call call) {
        super.callStart(call);
        this.callStartTime = System.currentTimeMillis();
        logEvent("callStart", this.createdAt);
    }

    @Override
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {
        super.connectEnd(call, inetSocketAddress, proxy, protocol);
        // Measures the connect phase from connectStart, including any TLS handshake inside it.
        logEvent("connectEnd", connectStartTime);
    }

    @Override
    public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol, IOException ioe) {
        super.connectFailed(call, inetSocketAddress, proxy, protocol, ioe);
        // Logged once per failed connection attempt, so one call may produce several connectFailed
        // entries.
        logEvent("connectFailed", connectStartTime);
    }

    @Override
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        super.connectStart(call, inetSocketAddress, proxy);
        this.connectStartTime = System.currentTimeMillis();
        logEvent("connectStart", callStartTime);
    }

    @Override
    public void connectionAcquired(Call call, Connection connection) {
        super.connectionAcquired(call, connection);
        // Stored so connectionReleased can report how long the connection was held.
        this.connectionAcquiredTime = System.currentTimeMillis();
        logEvent("connectionAcquired", callStartTime);
    }

    @Override
    public void connectionReleased(Call call, Connection connection) {
        super.connectionReleased(call, connection);
        logEvent("connectionReleased", connectionAcquiredTime);
    }

    @Override
    public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
        super.dnsEnd(call, domainName, inetAddressList);
        // Pairs with dnsStart; a call that reuses a pooled connection may skip the DNS and connect
        // events entirely, so these entries can be missing for that call.
        logEvent("dnsEnd", dnsStartTime);
    }

    @Override
    public void dnsStart(Call call, String domainName) {
        super.dnsStart(call, domainName);
        dnsStartTime = System.currentTimeMillis();
        logEvent("dnsStart", callStartTime);
    }

    @Override
    public void secureConnectEnd(Call call, Handshake handshake) {
        super.secureConnectEnd(call, handshake);
        // Reports the time spent in the TLS handshake.
        logEvent("secureConnectEnd", secureConnectStartTime);
    }

    @Override
    public void secureConnectStart(Call call) {
        super.secureConnectStart(call);
        secureConnectStartTime = System.currentTimeMillis();
        logEvent("secureConnectStart", callStartTime);
    }
}

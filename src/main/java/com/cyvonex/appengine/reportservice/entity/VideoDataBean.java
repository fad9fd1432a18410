/*
 * Holds one numeric sample of video and audio statistics: a uid string, a long ts, int rates,
 * frame counts and round-trip times, and one double lost rate. Unset primitives read as 0, so a
 * zero can mean either a real zero or a value that was never set.
 */
package com.cyvonex.appengine.reportservice.entity;

import androidx.annotation.Keep;

@Keep
public class VideoDataBean {

    private String uid;
    /**
     * ts is the only long field; this code fixes no unit or clock source for it.
     */
    private long ts;
    private int rtt;
    private int vrFps;
    private int vcFps;
    private int vsKbps;
    private int veKbps;
    private int veFps;
    private int vdKbps;
    private int vdFps;
    private int vrKbps;
    /**
     * This is the only double metric, matching the return type of percentToDouble, so a fraction
     * such as 0.025 fits where an int would truncate it to 0.
     */
    private double vrLostRate;
    /**
     * The int metrics match the return type of getRealValue, which yields 0 on null, empty or
     * unparsable input and so adds to the ambiguity of zero.
     */
    private int arKbps;
    private int asKbps;
    /**
     * cabrtt, ceprtt and epcprtt sit beside rtt with no ordering or relation enforced.
     */
    private int cabrtt;
    private int ceprtt;
    private int epcprtt;

    public String getUid() {
        return uid;
    }

    public long getTs() {
        return ts;
    }

    public int getRtt() {
        return rtt;
    }

    public int getVrFps() {
        return vrFps;
    }

    public int getVcFps() {
        return vcFps;
    }

    public int getVsKbps() {
        return vsKbps;
    }

    public int getVeKbps() {
        return veKbps;
    }

    public int getVeFps() {
        return veFps;
    }

    public int getVdKbps() {
        return vdKbps;
    }

    public int getVdFps() {
        return vdFps;
    }

    public int getVrKbps() {
        return vrKbps;
    }

    public double getVrLostRate() {
        return vrLostRate;
    }

    public int getArKbps() {
        return arKbps;
    }

    public int getAsKbps() {
        return asKbps;
    }

    public int getCabrtt() {
        return cabrtt;
    }

    public int getCeprtt() {
        return ceprtt;
    }

    public int getEpcprtt() {
        return epcprtt;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }

    public void setRtt(int rtt) {
        this.rtt = rtt;
    }

    public void setVrFps(int vrFps) {
        this.vrFps = vrFps;
    }

    public void setVcFps(int vcFps) {
        this.vcFps = vcFps;
    }

    public void setVsKbps(int vsKbps) {
        this.vsKbps = vsKbps;
    }

    public void setVeKbps(int veKbps) {
        this.veKbps = veKbps;
    }

    public void setVeFps(int veFps) {
        this.veFps = veFps;
    }

    public void setVdKbps(int vdKbps) {
        this.vdKbps = vdKbps;
    }

    public void setVdFps(int vdFps) {
        this.vdFps = vdFps;
    }

    public void setVrKbps(int vrKbps) {
        this.vrKbps = vrKbps;
    }

    public void setVrLostRate(double vrLostRate) {
        this.vrLostRate = vrLostRate;
    }

    public void setArKbps(int arKbps) {
        this.arKbps = arKbps;
    }

    public void setAsKbps(int asKbps) {
        this.asKbps = asKbps;
    }

    public void setCabrtt(int cabrtt) {
        this.cabrtt = cabrtt;
    }

    public void setCeprtt(int ceprtt) {
        this.ceprtt = ceprtt;
    }

    public void setEpcprtt(int epcprtt) {
        this.epcprtt = epcprtt;
    }
}

/*
 * Mutable request bean that gathers app, device, network, user and classroom details. Every field
 * is a String except the int role, and each is reached through a plain get/set pair with no checks
 * or conversion. @Keep tells Android code shrinking to leave the class and its members in place
 * and unrenamed, so names read at runtime match the source. A field that was never set reads back
 * as null, or as 0 for role.
 */
package cn.com.cyvonex.vkpreclass.bean;

import androidx.annotation.Keep;

@Keep
public class HostReq {
    /**
     * 应用程序类型标识
     */
    private String apn;

    /**
     * 应用类型
     */
    private  String app;

    /**
     * 机构类型
     */
    private  String appid;

    /**
     * 课程ID
     */
    private  String classId;

    /**
     * 屏幕分辨率
     */
    private  String den;

    /**
     * 设备ID
     */
    private  String deviceId;

    /**
     * 操作系统的版本号
     */
    private  String dis;

    /**
     * 机构机房
     */
    private  String gossipHost;

    /**
     * 主机列表
     */
    private String host;

    /**
     * 设备制造商名称
     */
    private  String man;

    /**
     * 用户手机型号
     */
    private  String mod;

    /**
     * 网络类型
     */
    private  String net;

    /**
     * 操作系统
     */
    private  String os;

    /**
     * 英语系统版本号
     */
    private  String ovc;

    /**
     * 英语系统名称
     */
    private  String ovn;

    /**
     * 教室角色
     */
    private int role;

    /**
     * 教室ID
     */
    private  String roomId;

    /**
     * 教室服务端域名
     */
    private  String svc;

    /**
     * Carries a string with no documented meaning; like the others it is private and reached
     * through getSvn and setSvn.
     */
    private  String svn;

    /**
     * 渠道
     */
    private  String tn;

    /**
     * 用户id
     */
    private  String uid;

    /**
     * UA
     */
    private  String userAgent;

    /**
     * 用户ID
     */
    private  String userId;

    /**
     * 用户姓名
     */
    private  String userName;

    /**
     * 版本号
     */
    private  String vc;

    /**
     * 版本名称
     */
    private  String vn;

    /**
     * 客户端的IP地址。不传特服号
     */
    private String clientIp;
    /**
     * Getters return the stored reference unchanged; nothing is copied, trimmed or defaulted.
     */
    public String getApn() {
        return apn;
    }

    public String getApp() {
        return app;
    }

    public String getAppid() {
        return appid;
    }

    public String getClassId() {
        return classId;
    }

    public String getDen() {
        return den;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDis() {
        return dis;
    }

    public String getGossipHost() {
        return gossipHost;
    }

    public String getHost() {
        return host;
    }

    public String getMan() {
        return man;
    }

    public String getMod() {
        return mod;
    }

    public String getNet() {
        return net;
    }

    public String getOs() {
        return os;
    }

    public String getOvc() {
        return ovc;
    }

    public String getOvn() {
        return ovn;
    }

    /**
     * Yields 0 when setRole was never called, because an int field starts at zero; callers cannot
     * tell that apart from an explicit 0.
     */
    public int getRole() {
        return role;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getSvc() {
        return svc;
    }

    public String getSvn() {
        return svn;
    }

    public String getTn() {
        return tn;
    }

    public String getUid() {
        return uid;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getVc() {
        return vc;
    }

    public String getVn() {
        return vn;
    }
    /**
     * Spelled with a lowercase c after get, unlike the other accessors, so callers must use this
     * exact name.
     */
    public String getclientIp() {
        return clientIp;
    }
    /**
     * Setters store whatever they receive, null and empty strings included; a later call simply
     * overwrites the earlier value.
     */
    public void setApn(String apn) {
        this.apn = apn;
    }

    public void setApp(String app) {
        this.app = app;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    /**
     * classId and roomId are independent fields; setting one leaves the other untouched.
     */
    public void setClassId(String classId) {
        this.classId = classId;
    }

    public void setDen(String den) {
        this.den = den;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDis(String dis) {
        this.dis = dis;
    }

    public void setGossipHost(String gossipHost) {
        this.gossipHost = gossipHost;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setMan(String man) {
        this.man = man;
    }

    public void setMod(String mod) {
        this.mod = mod;
    }

    public void setNet(String net) {
        this.net = net;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setOvc(String ovc) {
        this.ovc = ovc;
    }

    public void setOvn(String ovn) {
        this.ovn = ovn;
    }

    /**
     * Any int is stored as given; this class enforces no range for role.
     */
    public void setRole(int role) {
        this.role = role;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setSvc(String svc) {
        this.svc = svc;
    }

    public void setSvn(String svn) {
        this.svn = svn;
    }

    public void setTn(String tn) {
        this.tn = tn;
    }

    /**
     * uid and userId are separate fields with no link between them, so setting one does not fill
     * the other.
     */
    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setVc(String vc) {
        this.vc = vc;
    }

    public void setVn(String vn) {
        this.vn = vn;
    }
    /**
     * Pairs with getclientIp and shares its lowercase spelling, so a lookup for setClientIp finds
     * nothing.
     */
    public void setclientIp(String clientIp) {
        this.clientIp = clientIp;
    }
}

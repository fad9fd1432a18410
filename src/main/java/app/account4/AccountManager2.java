/*
 * Keeps the same account data as AccountHelper, in the same eight tables and two cache fields.
 * Every method is synchronized on the instance except returnCurrentKidInternal, reportEvent and
 * the getCurrentKid, getAllKids, changeKid, saveUserInfo and saveMineInfo entry points, and most
 * storage methods first re-fetch any null DAO field from DaoManager and report that through a
 * sensor event. Table wipes go through clearAllTables or clearPartTables, which catch database
 * errors and report them, while kid switching and the current-kid lookup let exceptions through.
 * The getters reload an empty cache from its table. Logout also clears a stored authorization
 * preference, and kid switches and saves report the session's kid and parent ids.
 */
package app.account4;

import android.text.TextUtils;

import cn.com.cyvonex.baseappfk.sensor.SensorHelper;

import com.cyvonex.study.database.bean.Kids;
import com.cyvonex.study.database.bean.LoginInfo;
import com.cyvonex.study.database.bean.MineInfo;
import com.cyvonex.study.database.bean.ReSetCookies;
import com.cyvonex.study.database.bean.setCookies;
import com.cyvonex.study.database.manager.KidsCookiesDao;
import com.cyvonex.study.database.manager.KidsDao;
import com.cyvonex.study.database.manager.KidsSingleDao;
import com.cyvonex.study.database.manager.LoginInfoDao;
import com.cyvonex.study.database.manager.MineInfoDao;
import com.cyvonex.study.database.manager.ParentDao;
import com.cyvonex.study.database.manager.ReSetCookiesDao;
import com.cyvonex.study.database.manager.setCookiesDao;

import java.util.HashMap;
import java.util.List;

import app.common2.AppConfig;
import app.common2.LogUtils;
import app.common2.PrefsUtils;
import app.common2.ToastUtils;
import app.storage2.DaoManager;
import account.session.LoginSessionHelper;

import net.sqlcipher.database.SQLiteFullException;

/**
 * 代表平板端存储和管理用户信息的数据库的类
 */
 public class AccountManager2 {

    /**
     * Public and mutable; most methods check these handles and re-fetch any null one before use.
     */
    public LoginInfoDao loginDao = null;
    public setCookiesDao cookiesDao = null;
    public ReSetCookiesDao resetCookiesDao = null;
    public KidsCookiesDao kidsCookiesDao = null;
    public KidsSingleDao kidsSingleDao = null;
    public KidsDao kidsDao = null;
    public ParentDao parentDao = null;
    public MineInfoDao mineInfoDao = null;
    /**
     * Caches of row 0 of the login and mine-info tables. The setters, the saves and the lazy
     * getters write them, and clearInfo sets them to null.
     */
    public            LoginInfo   loginInfo = null;
    public            MineInfo    mineInfo  = null;
    public volatile  static      AccountManager2 instance;

    /**
     * Double-checked lazy creation on the class monitor; the volatile field lets threads that skip
     * the lock see a fully built object.
     */
    public static AccountManager2 getInstance() {
        if (instance == null) {
            synchronized (AccountManager2.class) {
                if (instance == null) {
                    instance = new AccountManager2();
                }
            }
        }
        return instance;
    }

    /**
     * Each table is loaded once into a local list, and row 0 of a non-empty list fills the cache.
     * An empty table leaves its field null so the getters can retry later.
     */
    private AccountManager2(){
        loginDao = DaoManager.getInstance().getDaoSession().getLoginInfoDao();
        cookiesDao = DaoManager.getInstance().getDaoSession().getCookiesDao();
        resetCookiesDao = DaoManager.getInstance().getDaoSession().getResetCookiesDao();
        kidsDao = DaoManager.getInstance().getDaoSession().getKidsDao();
        kidsCookiesDao = DaoManager.getInstance().getDaoSession().getKidsCookiesDao();
        kidsSingleDao = DaoManager.getInstance().getDaoSession().getKidsSingleDao();
        parentDao = DaoManager.getInstance().getDaoSession().getParentDao();
        mineInfoDao = DaoManager.getInstance().getDaoSession().getMineInfoDao();
        List<LoginInfo> loginInfoList = loginDao.loadAll();
        List<MineInfo> minInfoList = mineInfoDao.loadAll();
        if (loginInfoList!=null&&loginInfoList.size()>0)
            loginInfo = loginInfoList.get(0);
        if (minInfoList!=null&&minInfoList.size()>0)
            mineInfo = minInfoList.get(0);
    }

    /**
     * 切换当前孩子id
     *
     * @param kidId
     * @return
     */
    public final synchronized boolean changeKidInternal(int kidId){
        // Java monitors are reentrant, so refreshMineInfoInternal and saveUserInfoInternal can
        // call this while they already hold the instance lock.
        if (kidsDao == null) {
            kidsDao = DaoManager.getInstance().getDaoSession().getKidsDao();
            HashMap<String, String> map = new HashMap<>();
            map.put("str", "changeKidH_kidsDao168==null");
            reportEvent("study_center_accounthandle", "记录用户管理类", map);
        }
        List<Kids> kidslist = kidsDao.loadAll();
        {
            //琢个对比查询看那一个是登录成功的,将其他的改为0,这个改为1
            if (kidslist!=null&&kidslist.size()>0){
                boolean flag = false;//用于判断恢复第一个用户的标识
                // Same flag rewrite as in AccountHelper: every kid is cleared, a kid whose id
                // matches is set, and with no match kid 0 is flagged during the last pass. Example
                // with ids 5, 7 and 9: kidId 9 flags 9, while kidId 3 flags 5 and returns false.
                for (int i = 0; i <kidslist.size() ; i++) {
                    kidslist.get(i).setIsCurrentKid(0);
                    if (kidId==kidslist.get(i).getKidId()){
                        flag = true;
                        kidslist.get(i).setIsCurrentKid(1);
                       }
                    if (!flag){//防止前面changeKid全为0
                        if (i==kidslist.size()-1){//第一个
                            kidslist.get(0).setIsCurrentKid(1);
                            kidsDao.insertOrReplace(kidslist.get(0));
                        }}
                    kidsDao.insertOrReplace(kidslist.get(i));
                }
            }
            // Unlike AccountHelper there is no catch here. If no kid is current, for example
            // because the table is empty, this returns false.
            Kids currentKid = queryCurrentKid();
            if (currentKid != null && currentKid.getKidId()==kidId) {
                // Reported only after the table confirms the switch; the ids sent come from
                // LoginSessionHelper, not from kidId.
                LogUtils.reportEvent(LoginSessionHelper.INSTANCE.getCurrentKidId(), LoginSessionHelper.INSTANCE.getParentId());
                return true;
            }
        }

        return false;
    }

    /**
     * 清空本地数据库
     *
     * @Description
     */
    public final synchronized void clearInfo(){
        // If any of the eight handles is null, all eight are re-fetched together and one event is
        // reported before clearAllTables uses them.
        if  ( !(loginDao != null && cookiesDao != null && resetCookiesDao != null && kidsDao != null && kidsCookiesDao != null && kidsSingleDao != null && parentDao != null && mineInfoDao != null) ) {
            HashMap<String, String> map = new HashMap<>();
            map.put("str", "clearInfo_dao==null");
            reportEvent("study_center_accounthandle", "记录用户管理类", map);
            loginDao= DaoManager.getInstance().getDaoSession().getLoginInfoDao();
            cookiesDao= DaoManager.getInstance().getDaoSession().getCookiesDao();
            resetCookiesDao= DaoManager.getInstance().getDaoSession().getResetCookiesDao();
            kidsDao= DaoManager.getInstance().getDaoSession().getKidsDao();
            kidsCookiesDao= DaoManager.getInstance().getDaoSession().getKidsCookiesDao();
            kidsSingleDao= DaoManager.getInstance().getDaoSession().getKidsSingleDao();
            parentDao= DaoManager.getInstance().getDaoSession().getParentDao();
            mineInfoDao= DaoManager.getInstance().getDaoSession().getMineInfoDao();
        }
        // The caches are reset even when clearAllTables caught a failure, so rows may remain that
        // getLoginInfo and getMineInfo will later reload.
        clearAllTables();
        loginInfo = null;
        mineInfo = null;
    }

    /**
     * 清除数据库所有表数据
     */
    public final synchronized void clearAllTables() {
        // The deletions run in order inside one try, so an exception skips the deletes after it
        // and is not rethrown. A full-storage error is reported under its own event, other errors
        // under an event carrying their message, and an error with an empty or null message is not
        // reported.
        try {
            loginDao.deleteAll();
            cookiesDao.deleteAll();
            mineInfoDao.deleteAll();
            parentDao.deleteAll();
            kidsSingleDao.deleteAll();
            kidsDao.deleteAll();
            kidsCookiesDao.deleteAll();
            resetCookiesDao.deleteAll();
        } catch (Exception e){
            if (e instanceof SQLiteFullException) {

                SensorHelper.sensorsTrigger("vksql_all_full", "内存已满");
            } else {
                String message = e.getMessage();
                if (!TextUtils.isEmpty(message)) {

                    SensorHelper.sensorsTrigger("vksql_all_excption", message);

                }

            }
        }

        finally {
            }
    }

    /**
     * 清除数据库之mine表相关数据
     */
    public final synchronized void clearPartTables() {
        // Same error handling for the six mine-related tables, with login and cookie rows left in
        // place. The full-storage event name is shared with clearAllTables, while other errors use
        // their own event name.
        try {
            mineInfoDao.deleteAll();
            parentDao.deleteAll();
            kidsSingleDao.deleteAll();
            kidsDao.deleteAll();
            kidsCookiesDao.deleteAll();
            resetCookiesDao.deleteAll();
        } catch (Exception e) {
            if (e instanceof SQLiteFullException) {

                SensorHelper.sensorsTrigger("vksql_all_full", "内存已满");
            } else {
                String message = e.getMessage();
                if (!TextUtils.isEmpty(message)) {

                    SensorHelper.sensorsTrigger("vksql_part_excption", message);
                }

            }
        } finally {

        }
    }

    /**
     * 获取当前Parent所有的孩子列表信息
     *
     * @return
     * @Description
     */
    private synchronized List<Kids> getAllKidsInternal() {
        if (mineInfoDao == null) {
            mineInfoDao = DaoManager.getInstance().getDaoSession().getMineInfoDao();
            HashMap<String, String> map = new HashMap<>();
            map.put("getAllKid_null", "mineInfo==null");
            reportEvent("study_center_accounthandle", "记录用户管理类", map);

        }

        // When mineInfo is cached, the kids come from memory with no query. Only a null cache
        // triggers a reload of row 0, which also refills the cache. The result is null when the
        // table is empty.
        if (mineInfo == null) {
            //再次尝试数据库查询
            List<MineInfo> mineInfos = mineInfoDao.loadAll();
            if (mineInfos!=null&&mineInfos.size()>0){
                if (mineInfos.size()>0){
                    mineInfo = mineInfos.get(0);
                    if (mineInfo!=null)
                        return mineInfo.getKids();
                }
            }
        } else {
            return mineInfo.getKids();
        }
        return null;
    }

    /**
     * 返回当前孩子信息
     *
     * @return
     * @Description
     */
    private Kids returnCurrentKidInternal() {
        return queryCurrentKid();
    }

    /**
     * 获取当前登录的Parent信息
     *
     * @return
     * @Description
     */
    private synchronized MineInfo getMineInternal(){
        try {
            // With an empty cache, row 0 is loaded and the event is reported whether or not a row
            // was found. An exception leaves the cached value, possibly null, as the result.
            if (mineInfo == null) {
                if (mineInfoDao == null) {
                    mineInfoDao = DaoManager.getInstance().getDaoSession().getMineInfoDao();
                }
                List<MineInfo> mineInfos = mineInfoDao.loadAll();
                if (mineInfos != null && mineInfos.size() > 0) {
                    mineInfo = mineInfos.get(0);
                }
                HashMap<String, String> map = new HashMap<>();
                map.put("str", "getMine==null");
                reportEvent("study_center_accounthandle", "记录用户管理类", map);
            }

        }catch (Exception e){
            // 出错时返回当前缓存的信息
        }
        return mineInfo;
    }

    /**
     * 获取当前登录信息
     *
     * @return
     * @Description
     */
    private synchronized LoginInfo getLoginInfoInternal() {
        try {
            // Same lazy reload as getMineInternal: the event is reported each time the cache was
            // empty, even when the load found a row.
            if (loginInfo == null) {
                if (loginDao == null)
                    loginDao = DaoManager.getInstance().getDaoSession().getLoginInfoDao();
                List<LoginInfo> loginInfos = loginDao.loadAll();
                if (loginInfos != null && loginInfos.size() > 0)
                    loginInfo = loginInfos.get(0);
                HashMap<String, String> map = new HashMap<>();
                map.put("str", "getU==null");
                reportEvent("study_center_accounthandle", "记录用户管理类", map);
            }


        }catch (Exception e){
            // 出错时返回当前缓存的信息
        }
        return loginInfo;
   }

    /**
     * 退出登录
     *
     * @Description
     */
    private synchronized  void logoutInternal() {
        // The authorization value is cleared before the tables, so it is gone even if
        // clearAllTables catches a failed delete.
        PrefsUtils.putStringSync(AppConfig.getContext(), "Authorization", null);
        clearInfo();
    }

    /**
     * 刷新mineInfo信息
     * 先获取当前孩子id,清空相关表,保存新信息后再切回该孩子
     *
     * @param mineInfo
     * @Description
     */
    private synchronized  void refreshMineInfoInternal(MineInfo mineInfo) {
        // Only the six DAOs this refresh uses are checked; the login and cookie handles are not
        // needed because clearPartTables keeps those tables.
        if (resetCookiesDao == null || kidsDao == null || kidsCookiesDao == null || kidsSingleDao == null || parentDao == null || mineInfoDao == null) {
            HashMap<String, String> map = new HashMap<>();
            map.put("str", "refreshGetMine_dao==null");
            reportEvent("study_center_accounthandle", "记录用户管理类", map);
            resetCookiesDao = DaoManager.getInstance().getDaoSession().getResetCookiesDao();
            kidsDao = DaoManager.getInstance().getDaoSession().getKidsDao();
            kidsCookiesDao = DaoManager.getInstance().getDaoSession().getKidsCookiesDao();
            kidsSingleDao = DaoManager.getInstance().getDaoSession().getKidsSingleDao();
            parentDao = DaoManager.getInstance().getDaoSession().getParentDao();
            mineInfoDao = DaoManager.getInstance().getDaoSession().getMineInfoDao();
            if (AppConfig.isDebug()){

                ToastUtils.showText("refreshGetMine，有dao为空");

            }

        }
        // The current id is captured before clearPartTables removes the kid rows. When no kid is
        // flagged, the first saved kid stays current.
        Kids currentKid = returnCurrentKidInternal();
        Integer currentId = currentKid == null ? null : Integer.valueOf(currentKid.getKid().getId().intValue());

        // clearPartTables swallows failures, so the save below may run over old rows;
        // saveMineInfoInternal then overwrites rows whose keys match.
        clearPartTables();
        // The new info flags its first kid, and changeKidInternal then moves the flag back to the
        // earlier kid. Example: previous kid 12 with new kids 11 and 12 ends with 12 current
        // again.
        saveMineInfoInternal(mineInfo);//保存新的信息
        if (currentId != null) {
            changeKidInternal(currentId);
        }


    }

    /**
     * 把新用户的登录+mineInfo信息存入数据库
     */
    public final synchronized  boolean saveUserInfoInternal(LoginInfo loginInfo, MineInfo mineInfo, int kidId) {
        // Every handle is needed here, so one missing handle triggers a debug-only toast, a
        // re-fetch of all eight and one report.
        if (loginDao == null || cookiesDao == null || resetCookiesDao == null || kidsDao == null || kidsCookiesDao == null || kidsSingleDao == null || parentDao == null || mineInfoDao == null) {
            if (AppConfig.isDebug()){
                ToastUtils.showText("saveUserInfo检测异常214，有dao为空");
            }
            loginDao= DaoManager.getInstance().getDaoSession().getLoginInfoDao();
            cookiesDao= DaoManager.getInstance().getDaoSession().getCookiesDao();
            resetCookiesDao= DaoManager.getInstance().getDaoSession().getResetCookiesDao();
            kidsDao= DaoManager.getInstance().getDaoSession().getKidsDao();
            kidsCookiesDao= DaoManager.getInstance().getDaoSession().getKidsCookiesDao();
            kidsSingleDao= DaoManager.getInstance().getDaoSession().getKidsSingleDao();
            parentDao= DaoManager.getInstance().getDaoSession().getParentDao();
            mineInfoDao= DaoManager.getInstance().getDaoSession().getMineInfoDao();
            HashMap<String, String> map = new HashMap<>();
            map.put("str", "saveUserInfoDb_Dao214==null");
            reportEvent("study_center_accounthandle", "记录用户管理类", map);
        }

        // A positive kidId wipes the tables before the null check, so null arguments with a kid id
        // still empty the database and return false. Without a kid id they return false with the
        // tables untouched. clearInfo below wipes again and resets the caches either way.
        if (kidId > 0) {
            clearAllTables();
        }
        if (loginInfo == null || mineInfo == null)
            return false;
        clearInfo();
        //为了保证Id和SetCookies的Id能对得上,需要自己部分给一下
        List<setCookies> cookies = loginInfo.getSetCookies();
        // Each cookie row gets the login's token before it is inserted.
        for (int i = 0; i < cookies.size(); i++) {
            setCookies setCookies = cookies.get(i);
            //给每个Cookies写入Token
            setCookies.setToken(loginInfo.getToken());
            cookiesDao.insertOrReplace(setCookies);
        }
        this.loginDao.insertOrReplace(loginInfo);
        // The cache is refilled from row 0 of the table. An empty table leaves it null, and the
        // save continues.
        List<LoginInfo>   loginInfos    = this.loginDao.loadAll();
        if (loginInfos!=null&&loginInfos.size()>0){
            this.loginInfo = loginInfos.get(0);
            if (this.loginInfo==null)
                return false;
        }
        //遍历是否有多个孩子,然后对应插入
        for (int j = 0; j < mineInfo.getKids().size(); j++) {
            Kids kids = (Kids) mineInfo.getKids().get(j);
            for (int i = 0; i < kids.getReSetCookies().size(); i++) {
                ReSetCookies setCookies = (ReSetCookies) kids.getReSetCookies().get(i);
                setCookies.setReset_cookies_kidId(kids.getKidsSingleValue().getId());
                resetCookiesDao.insertOrReplace(setCookies);
            }
            kids.getSetCookiesValue().setId(kids.getKidsSingleValue().getId());
            kids.setKidId(kids.getKidsSingleValue().getId());
            kids.setKids_parentId(mineInfo.getParentValue().getId());
            if (j == 0) {
                //默认 第一个
                kids.setIsCurrentKid(1);
            } else {
                kids.setIsCurrentKid(0);
            }
            kidsCookiesDao.insertOrReplace(kids.getSetCookiesValue());
            kidsSingleDao.insertOrReplace(kids.getKidsSingleValue());
            kidsDao.insertOrReplace(kids);

        }
        //保证Parent和mineInfo对应的id一致性
        mineInfo.setId(mineInfo.getParentValue().getId());
        parentDao.insertOrReplace(mineInfo.getParentValue());
        mineInfoDao.insertOrReplace(mineInfo);
        List<MineInfo> mineInfos = mineInfoDao.loadAll();
        if (mineInfos!=null&&mineInfos.size()>0){


                this.mineInfo = mineInfos.get(0);
                if (this.mineInfo==null){
                    return false;
                }else {
                    // The result of changeKid is ignored, so true comes back even when kidId
                    // matches no kid. A switch reports the session event only when it succeeds,
                    // while a save with no positive kid id always reports it here.
                    if (kidId>0){
                        changeKid(kidId);//切换到指定的孩子
                    } else {
                        LogUtils.reportEvent(LoginSessionHelper.INSTANCE.getCurrentKidId(), LoginSessionHelper.INSTANCE.getParentId());                    }
                    return true;
                }
            }
        // Reached when the mine-info table is still empty after the insert.
        return false;
    }

    /**
     * 保存单独的mineInfo信息
     *
     * @param mineInfo
     */
    public final synchronized  boolean saveMineInfoInternal(MineInfo mineInfo) {
        // Null info returns before any handle check or write. Nothing is deleted, so clearing old
        // kid rows is left to the caller, as refreshMineInfoInternal does with clearPartTables.
        if (mineInfo==null)
            return false;
        if (resetCookiesDao == null || kidsCookiesDao == null || kidsSingleDao == null || kidsDao == null || parentDao == null || mineInfoDao == null){
            resetCookiesDao = DaoManager.getInstance().getDaoSession().getResetCookiesDao();
            kidsDao = DaoManager.getInstance().getDaoSession().getKidsDao();
            kidsCookiesDao = DaoManager.getInstance().getDaoSession().getKidsCookiesDao();
            kidsSingleDao = DaoManager.getInstance().getDaoSession().getKidsSingleDao();
            parentDao = DaoManager.getInstance().getDaoSession().getParentDao();
            mineInfoDao = DaoManager.getInstance().getDaoSession().getMineInfoDao();
            HashMap<String, String> map = new HashMap<>();
            map.put("str", "saveUserInfoDb_Dao320==null");
            reportEvent("study_center_accounthandle", "记录用户管理类", map);
        }
        //遍历是否有多个孩子,然后对应插入
        for (int j = 0; j < mineInfo.getKids().size(); j++) {
            Kids kids = (Kids) mineInfo.getKids().get(j);
            for (int i = 0; i < kids.getReSetCookies().size(); i++) {
                ReSetCookies setCookies = (ReSetCookies) kids.getReSetCookies().get(i);
                setCookies.setReset_cookies_kidId(kids.getKidsSingleValue().getId());
                resetCookiesDao.insertOrReplace(setCookies);
            }
            kids.getSetCookiesValue().setId(kids.getKidsSingleValue().getId());
            kids.setKidId(kids.getKidsSingleValue().getId());
            kids.setKids_parentId(mineInfo.getParentValue().getId());
            if (j == 0) {
                //默认 第一个
                kids.setIsCurrentKid(1);
            } else {
                kids.setIsCurrentKid(0);
            }
            kidsCookiesDao.insertOrReplace(kids.getSetCookiesValue());
            kidsSingleDao.insertOrReplace(kids.getKidsSingleValue());
            kidsDao.insertOrReplace(kids);

        }
        //保证Parent和mineInfo对应的id一致性
        mineInfo.setId(mineInfo.getParentValue().getId());
        parentDao.insertOrReplace(mineInfo.getParentValue());
        mineInfoDao.insertOrReplace(mineInfo);
        // Success means a mine-info row could be read back; the cache becomes row 0 of the table.
        List<MineInfo> mineInfos = mineInfoDao.loadAll();
        if (mineInfos!=null&&mineInfos.size()>0){


            this.mineInfo = mineInfos.get(0);
            if (this.mineInfo==null){
                return false;
            }else {
                return true;
            }
        }
        return false;
    }

    /**
     * Sensor failures are printed and swallowed, so the reports sent by the null-handle checks
     * cannot interrupt a database operation.
     */
    public final void reportEvent(String eventName, String eventDesc, HashMap<String,String> map){
        try {
            SensorHelper.sensorsTrigger(eventName,eventDesc,map);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 查询当前处于切换状态的kids
     *
     * @return
     * @Description
     */
    public final synchronized Kids queryCurrentKid() {
        // There is no catch, so query exceptions reach the caller. When several kids are flagged,
        // the first row returned wins.
        if (kidsDao == null) {
            kidsDao = DaoManager.getInstance().getDaoSession().getKidsDao();
            HashMap<String, String> map = new HashMap<>();
            map.put("str", "returnCurrentKid_kidsDao==null");
            reportEvent("study_center_accounthandle", "记录用户管理类", map);
        }
        List<Kids> currentKids = kidsDao.queryBuilder().where(KidsDao.Properties.IsCurrentKid.eq(1)).list();
        if (currentKids!=null&&currentKids.size()>0)
            return currentKids.get(0);
        return null;
    }

    public boolean changeKid(int kidId) {
        return changeKidInternal(kidId);
    }

    public Kids getCurrentKid(){ return returnCurrentKidInternal();}

    public List<Kids> getAllKids() {
        return getAllKidsInternal();
    }

    /**
     * The setters only replace a cache with a non-null value and write nothing to the database, so
     * the cache can differ from the stored rows until the next save or clearInfo.
     */
    public synchronized void setLoginInfo(LoginInfo loginInfo){
       if (loginInfo!=null){
           this.loginInfo = loginInfo;
       }
    }

    public synchronized void setMineInfo(MineInfo mineInfo){
        if (mineInfo!=null){
            this.mineInfo = mineInfo;
        }
    }

    /**
     * Takes the instance lock before delegating; the private method locks again, which reentrant
     * monitors allow.
     */
    public synchronized LoginInfo getLoginInfo(){return getLoginInfoInternal();}

    public synchronized MineInfo getMineInfo(){return getMineInternal();}

    public synchronized void logout() {
        logoutInternal();
    }

    public synchronized void refreshMineInfo(MineInfo info) {
        refreshMineInfoInternal(info);
    }

    /**
     * Not synchronized itself; the lock is taken inside saveUserInfoInternal.
     */
    public boolean saveUserInfo(LoginInfo loginInfo, MineInfo mineInfo, int kidId) {
        return saveUserInfoInternal(loginInfo, mineInfo,kidId);
    }
    public boolean saveMineInfo(MineInfo mineInfo){
        return saveMineInfoInternal(mineInfo);
    }
}

/*
 * Keeps one signed-in parent's account in local database tables and caches the first stored row of
 * the login table and of the mine-info table. The tables hold the login record, its cookies, the
 * parent and each kid with its cookie and reset-cookie rows. The constructor fetches all eight
 * DAOs from the shared session and fills the cache. The save methods wipe tables, stamp matching
 * ids across related rows, insert, reload the cache and may then switch the current kid. In this
 * class the current kid is the kid row whose current flag is 1, written by changeKidInternal and
 * the save loops and read by queryCurrentKid.
 */
package app.account4;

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

import java.util.List;

import app.common2.LogUtils;
import app.storage2.DaoManager;

/**
 * 代表平板端存储和管理用户信息的数据库的类
 */

public class AccountHelper {

    /**
     * DAO handles are fetched once in the constructor and never re-fetched in this class; every
     * method dereferences them directly.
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
     * Caches of row 0 of the login and mine-info tables. clearInfo sets both to null, and the save
     * methods and getAllKidsInternal overwrite them from the database.
     */
    public            LoginInfo   loginInfo = null;
    public            MineInfo    mineInfo  = null;
    public volatile  static      AccountHelper instance;

    /**
     * Double-checked lazy creation: the volatile field lets a thread that skips the lock see a
     * fully built instance. The lock is AccountManager2's class object, so it is the same monitor
     * that class's own getInstance uses.
     */
    public static AccountHelper getInstance() {
        if (instance == null) {
            synchronized (AccountManager2.class) {
                if (instance == null) {
                    instance = new AccountHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Construction queries the database: besides fetching the DAOs it caches row 0 of the login
     * and mine-info tables, and leaves a field null when its table is empty.
     */
    private AccountHelper(){
        loginDao = DaoManager.getInstance().getDaoSession().getLoginInfoDao();
        cookiesDao = DaoManager.getInstance().getDaoSession().getCookiesDao();
        resetCookiesDao = DaoManager.getInstance().getDaoSession().getResetCookiesDao();
        kidsDao = DaoManager.getInstance().getDaoSession().getKidsDao();
        kidsCookiesDao = DaoManager.getInstance().getDaoSession().getKidsCookiesDao();
        kidsSingleDao = DaoManager.getInstance().getDaoSession().getKidsSingleDao();
        parentDao = DaoManager.getInstance().getDaoSession().getParentDao();
        mineInfoDao = DaoManager.getInstance().getDaoSession().getMineInfoDao();
        // Each loadAll call is a separate query, so a table can be read up to three times here;
        // only its first row is kept.
        if (loginDao.loadAll()!=null&&loginDao.loadAll().size()>0)
            loginInfo = loginDao.loadAll().get(0);
        if (mineInfoDao.loadAll()!=null&&mineInfoDao.loadAll().size()>0)
            mineInfo = mineInfoDao.loadAll().get(0);
    }

    /**
     * 切换当前孩子id
     *
     * @param kidId
     * @return
     */
    public final boolean changeKidInternal(int kidId) {
        // Clears the flag on every kid, sets it on each kid whose id equals kidId, and saves each
        // row. If no id matches, the first kid is flagged instead and the method returns false.
        // Example with ids 5, 7 and 9: kidId 7 leaves only 7 flagged and returns true, while kidId
        // 3 flags 5 during the last pass and returns false.
        try {
            LogUtils.logError("线程测试changeKid");
            List<Kids> kidslist = kidsDao.loadAll();
            {
                //琢个对比查询看那一个是登录成功的,将其他的改为0,这个改为1
                if (kidslist != null && kidslist.size() > 0) {
                    boolean flag = false;//用于判断恢复第一个用户的标识
                    for (int i = 0; i < kidslist.size(); i++) {
                        kidslist.get(i).setIsCurrentKid(0);
                        if (kidId == kidslist.get(i).getKidId()) {
                            flag = true;
                            kidslist.get(i).setIsCurrentKid(1);
                        }
                        // The fallback runs only at the last index and only if no match has been
                        // seen, so a match anywhere, even at the end, suppresses it. In a one-kid
                        // list kid 0 is saved here with flag 1 and then saved again by the next
                        // insert.
                        if (!flag) {//防止前面changeKid全为0
                            if (i == kidslist.size() - 1) {//第一个
                                kidslist.get(0).setIsCurrentKid(1);
                                kidsDao.insertOrReplace(kidslist.get(0));
                            }
                        }
                        kidsDao.insertOrReplace(kidslist.get(i));
                    }
                }
                // The flag is read back from the table. When no row is flagged, for example when
                // the kid table is empty, queryCurrentKid returns null, the dereference throws,
                // and the catch turns that into false.
                if (queryCurrentKid().getKidId() == kidId)
                    return true;
            }
        } catch (Exception e) {
            // 出错时按切换失败处理
        }

        return false;
    }

    /**
     * 清空本地数据库
     *
     * @Description
     */
    public final void clearInfo() {
        // Deletes all eight tables, including the login and cookie tables that
        // refreshMineInfoInternal keeps. It then drops both caches, so getLoginInfo and
        // getMineInfo return null until the next save.
        loginDao.deleteAll();
        cookiesDao.deleteAll();
        mineInfoDao.deleteAll();
        parentDao.deleteAll();
        kidsSingleDao.deleteAll();
        kidsDao.deleteAll();
        kidsCookiesDao.deleteAll();
        resetCookiesDao.deleteAll();
        loginInfo = null;
        mineInfo = null;
    }

    /**
     * 获取当前Parent所有的孩子列表信息
     *
     * @return
     * @Description
     */
    private List<Kids> getAllKidsInternal() {
        // Unlike the login and mine-info getters, this reloads from the table on every call and
        // replaces the cached mineInfo with row 0. It returns null when the table is empty or its
        // first row is null.
        LogUtils.logError("线程测试getAllkid");
        {
            if (mineInfoDao.loadAll()!=null&&mineInfoDao.loadAll().size()>0){
                List<MineInfo> mineInfos = mineInfoDao.loadAll();
                if (mineInfos!=null&&mineInfos.size()>0){
                    mineInfo = mineInfos.get(0);
                    if (mineInfo!=null)
                        return mineInfo.getKids();
                }
            }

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
        // The current kid is looked up in the table on each call and is never cached.
        return queryCurrentKid();
    }

    /**
     * 获取当前登录的Parent信息
     *
     * @return
     * @Description
     */
    private MineInfo getMineInternal() {
        // Returns the cache without reloading, so the result is null after clearInfo until a save
        // or getAllKids refills it.
        return mineInfo;
    }

    /**
     * 获取当前登录信息
     *
     * @return
     * @Description
     */
    private LoginInfo getLoginInfoInternal() {
        // Returns the cache only; it is set by the constructor and saveUserInfoInternal and
        // cleared by clearInfo.
        return loginInfo;
    }

    /**
     * 退出登录
     *
     * @Description
     */
    private void logoutInternal() {
        clearInfo();
    }

    /**
     * 刷新mineInfo信息
     * 先获取当前孩子id,清空相关表,保存新信息后再切回该孩子
     *
     * @param mineInfo
     * @Description
     */
    private void refreshMineInfoInternal(MineInfo mineInfo) {
        // The current id is read before the tables are wiped, because the kid rows are deleted
        // below. When no kid is marked current, no previous kid is restored.
        Kids currentKid = returnCurrentKidInternal();
        int currentId = currentKid != null ? currentKid.getKid().getId().intValue() : 0;
        // Six mine-related tables are wiped, but the login and cookie tables are kept, so the
        // login row and its cookies survive the refresh.
        mineInfoDao.deleteAll();
        parentDao.deleteAll();
        kidsSingleDao.deleteAll();
        kidsDao.deleteAll();
        kidsCookiesDao.deleteAll();
        resetCookiesDao.deleteAll();
        // saveMineInfoInternal flags the first new kid, so changeKidInternal must run afterwards
        // to move the flag back. Example: previous kid 12 with new kids 11 and 12 ends with 12
        // current, but new kids 11 and 13 leave 11 current.
        saveMineInfoInternal(mineInfo);//保存新的信息
        if (currentKid != null)
            changeKidInternal(currentId);
    }

    /**
     * 把新用户的登录+mineInfo信息存入数据库
     */
    public final boolean saveUserInfoInternal(LoginInfo loginInfo, MineInfo mineInfo, int kidId) {
        // A positive kidId wipes every table before the null check, so such a call with a null
        // argument still empties the database and returns false. With kidId 0 or less, null
        // arguments return false and leave the tables untouched. The clearInfo after the check
        // wipes the tables again and resets the caches.
        if (kidId > 0) {
            loginDao.deleteAll();
            cookiesDao.deleteAll();
            mineInfoDao.deleteAll();
            parentDao.deleteAll();
            kidsSingleDao.deleteAll();
            kidsDao.deleteAll();
            kidsCookiesDao.deleteAll();
            resetCookiesDao.deleteAll();
        }
        if (loginInfo == null || mineInfo == null)
            return false;
        clearInfo();
        //为了保证Id和SetCookies的Id能对得上,需要自己部分给一下
        List<setCookies> cookies = loginInfo.getSetCookies();
        for (int i = 0; i < cookies.size(); i++) {
            setCookies setCookies = cookies.get(i);
            //给每个Cookies写入Token
            setCookies.setToken(loginInfo.getToken());
            cookiesDao.insertOrReplace(setCookies);
        }
        // The cache is refilled from the table, not from the argument. If the table is empty,
        // this.loginInfo stays null from clearInfo and the save goes on.
        loginDao.insertOrReplace(loginInfo);
        if (loginDao.loadAll()!=null&&loginDao.loadAll().size()>0){
            this.loginInfo = loginDao.loadAll().get(0);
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
            // The first kid always starts as current; a positive kidId is applied only after every
            // row has been saved.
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
        if (mineInfoDao.loadAll()!=null&&mineInfoDao.loadAll().size()>0){
            List<MineInfo> mineInfos = mineInfoDao.loadAll();
            if (mineInfos!=null&&mineInfos.size()>0){
                this.mineInfo = mineInfos.get(0);
                if (this.mineInfo==null){
                    return false;
                }else {
                    // The result of changeKid is ignored, so this returns true even when kidId
                    // matches no saved kid and the first kid stays current.
                    if (kidId>0){
                        changeKid(kidId);//切换到指定的孩子
                    }
                    return true;
                }
            }

        }
        // Reached when the mine-info table is still empty after the insert.
        return false;
    }

    /**
     * 保存单独的mineInfo信息
     * @param mineInfo
     * @return
     */
    public final boolean saveMineInfoInternal(MineInfo mineInfo) {
        // Null info returns false before any write. Nothing is deleted here. insertOrReplace
        // overwrites rows by key, so rows of kids missing from this info stay unless the caller
        // cleared the tables first, as refreshMineInfoInternal does.
        if (mineInfo==null)
            return false;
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
        // Success means a mine-info row could be read back. Because nothing was deleted, row 0 may
        // be a different row than the one just inserted.
        if (mineInfoDao.loadAll()!=null&&mineInfoDao.loadAll().size()>0){
            List<MineInfo> mineInfos = mineInfoDao.loadAll();
            if (mineInfos!=null&&mineInfos.size()>0){
                this.mineInfo = mineInfos.get(0);
                if (this.mineInfo==null){
                    return false;
                }else {
                    return true;
                }
            }

        }
        return false;
    }

    /**
     * 查询当前处于切换状态的kids
     *
     * @return
     * @Description
     */
    public final Kids queryCurrentKid() {

        // A failed query is swallowed and gives null, the same result as no flagged kid. When
        // several kids are flagged, the first row returned wins.
        try {
            LogUtils.logError("线程测试currkid");
            List<Kids> currentKids = kidsDao.queryBuilder().where(KidsDao.Properties.IsCurrentKid.eq(1)).list();
            if (currentKids.size() > 0)
                return currentKids.get(0);
        }catch (Exception e){
            // 查询失败时返回null
        }

        return null;
    }

    /**
     * The public methods below only forward to the implementations above and add nothing of their
     * own.
     */
    public boolean changeKid(int kidId) {
        return changeKidInternal(kidId);
    }

    public Kids getCurrentKid(){ return returnCurrentKidInternal();}

    public List<Kids> getAllKids() {
        return getAllKidsInternal();
    }

    public LoginInfo getLoginInfo(){return getLoginInfoInternal();}

    public MineInfo getMineInfo(){return getMineInternal();}

    public void logout() {
        logoutInternal();
    }

    public void refreshMineInfo(MineInfo info) {
        refreshMineInfoInternal(info);
    }

    public boolean saveUserInfo(LoginInfo loginInfo, MineInfo mineInfo, int kidId) {
        return saveUserInfoInternal(loginInfo, mineInfo,kidId);
    }
    public boolean saveMineInfo(MineInfo mineInfo){
        return saveMineInfoInternal(mineInfo);
    }
}

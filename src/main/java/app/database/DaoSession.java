/*
 * Holds one set of the fourteen DAOs bound to one database and one identity-scope choice. The
 * constructor works in three passes that must stay in this order. First it clones each config from
 * the master's map and sets its identity scope. Then it builds each DAO from its config and this
 * session. Last it registers each DAO under its entity class, so the base session can route
 * generic calls by entity type. All DAOs in a session share the same scope type, and
 * clearIdentityScopes empties their caches together.
 */
package app.database;

import com.cyvonex.study.database.bean.BabyInfo;
import com.cyvonex.study.database.bean.HostAddress;
import com.cyvonex.study.database.bean.Hosts;
import com.cyvonex.study.database.bean.Kids;
import com.cyvonex.study.database.bean.KidsCookies;
import com.cyvonex.study.database.bean.KidsSingle;
import com.cyvonex.study.database.bean.LoginCookies;
import com.cyvonex.study.database.bean.LoginInfo;
import com.cyvonex.study.database.bean.MineInfo;
import com.cyvonex.study.database.bean.NetWorkRetry;
import com.cyvonex.study.database.bean.NetWorkRetryHost;
import com.cyvonex.study.database.bean.Parent;
import com.cyvonex.study.database.bean.ReSetCookies;
import com.cyvonex.study.database.bean.setCookies;
import com.cyvonex.study.database.manager.BabyInfoDao;
import com.cyvonex.study.database.manager.HostAddressDao;
import com.cyvonex.study.database.manager.HostsDao;
import com.cyvonex.study.database.manager.KidsCookiesDao;
import com.cyvonex.study.database.manager.KidsDao;
import com.cyvonex.study.database.manager.KidsSingleDao;
import com.cyvonex.study.database.manager.LoginCookiesDao;
import com.cyvonex.study.database.manager.LoginInfoDao;
import com.cyvonex.study.database.manager.MineInfoDao;
import com.cyvonex.study.database.manager.NetWorkRetryDao;
import com.cyvonex.study.database.manager.NetWorkRetryHostDao;
import com.cyvonex.study.database.manager.ParentDao;
import com.cyvonex.study.database.manager.ReSetCookiesDao;
import com.cyvonex.study.database.manager.setCookiesDao;

import java.util.Map;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoSession extends org.greenrobot.greendao.AbstractDaoSession {

    /**
     * Per-session configs, each carrying this session's identity scope, so sessions built from the
     * same master don't share entity caches.
     */
    public final org.greenrobot.greendao.internal.DaoConfig loginCookiesDaoConfig;
    public final org.greenrobot.greendao.internal.DaoConfig setCookiesDaoConfig;
    public final org.greenrobot.greendao.internal.DaoConfig hostsDaoConfig;
    public final org.greenrobot.greendao.internal.DaoConfig kidsDaoConfig;
    public final org.greenrobot.greendao.internal.DaoConfig netWorkRetryDaoConfig;
    public final org.greenrobot.greendao.internal.DaoConfig kidsCookiesDaoConfig;
    public final org.greenrobot.greendao.internal.DaoConfig mineInfoDaoConfig;
    public final org.greenrobot.greendao.internal.DaoConfig reSetCookiesDaoConfig;
    public final org.greenrobot.greendao.internal.DaoConfig hostAddressDaoConfig;
    public final org.greenrobot.greendao.internal.DaoConfig loginInfoDaoConfig;
    public final org.greenrobot.greendao.internal.DaoConfig parentDaoConfig;
    public final org.greenrobot.greendao.internal.DaoConfig netWorkRetryHostDaoConfig;
    public final org.greenrobot.greendao.internal.DaoConfig kidsSingleDaoConfig;
    public final org.greenrobot.greendao.internal.DaoConfig babyInfoDaoConfig;

    /**
     * Built once in the constructor and final, so each getter returns the same instance for the
     * life of the session.
     */
    public final LoginCookiesDao loginCookiesDao;
    public final setCookiesDao setCookiesDao;
    public final HostsDao hostsDao;
    public final KidsDao kidsDao;
    public final NetWorkRetryDao netWorkRetryDao;
    public final KidsCookiesDao kidsCookiesDao;
    public final MineInfoDao mineInfoDao;
    public final ReSetCookiesDao reSetCookiesDao;
    public final HostAddressDao hostAddressDao;
    public final LoginInfoDao loginInfoDao;
    public final ParentDao parentDao;
    public final NetWorkRetryHostDao netWorkRetryHostDao;
    public final KidsSingleDao kidsSingleDao;
    public final BabyInfoDao babyInfoDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends org.greenrobot.greendao.AbstractDao<?, ?>>, org.greenrobot.greendao.internal.DaoConfig>
                                                                   daoConfigMap) {
        // Gives the base session the database that all the DAOs below run against.
        super(db);


        // The map entry comes from DaoMaster's registration; if LoginCookiesDao were not
        // registered there, get would return null and clone would throw. initIdentityScope is
        // called on the clone, so the map's entry stays as the template for the next session.
        loginCookiesDaoConfig = daoConfigMap.get(LoginCookiesDao.class).clone();
        loginCookiesDaoConfig.initIdentityScope(type);

        setCookiesDaoConfig = daoConfigMap.get(setCookiesDao.class).clone();
        setCookiesDaoConfig.initIdentityScope(type);

        hostsDaoConfig = daoConfigMap.get(HostsDao.class).clone();
        hostsDaoConfig.initIdentityScope(type);

        kidsDaoConfig = daoConfigMap.get(KidsDao.class).clone();
        kidsDaoConfig.initIdentityScope(type);

        netWorkRetryDaoConfig = daoConfigMap.get(NetWorkRetryDao.class).clone();
        netWorkRetryDaoConfig.initIdentityScope(type);

        kidsCookiesDaoConfig = daoConfigMap.get(KidsCookiesDao.class).clone();
        kidsCookiesDaoConfig.initIdentityScope(type);

        mineInfoDaoConfig = daoConfigMap.get(MineInfoDao.class).clone();
        mineInfoDaoConfig.initIdentityScope(type);

        reSetCookiesDaoConfig = daoConfigMap.get(ReSetCookiesDao.class).clone();
        reSetCookiesDaoConfig.initIdentityScope(type);

        hostAddressDaoConfig = daoConfigMap.get(HostAddressDao.class).clone();
        hostAddressDaoConfig.initIdentityScope(type);

        loginInfoDaoConfig = daoConfigMap.get(LoginInfoDao.class).clone();
        loginInfoDaoConfig.initIdentityScope(type);

        parentDaoConfig = daoConfigMap.get(ParentDao.class).clone();
        parentDaoConfig.initIdentityScope(type);

        netWorkRetryHostDaoConfig = daoConfigMap.get(NetWorkRetryHostDao.class).clone();
        netWorkRetryHostDaoConfig.initIdentityScope(type);

        kidsSingleDaoConfig = daoConfigMap.get(KidsSingleDao.class).clone();
        kidsSingleDaoConfig.initIdentityScope(type);

        // Same clone-then-scope step as above. With IdentityScopeType.Session each of these
        // fourteen configs gets its own cache, and with None no cache is set up.
        babyInfoDaoConfig = daoConfigMap.get(BabyInfoDao.class).clone();
        babyInfoDaoConfig.initIdentityScope(type);

        // The DAOs are built only after every config has its scope, because each DAO is handed its
        // config and a link back to this session.
        loginCookiesDao = new LoginCookiesDao(loginCookiesDaoConfig, this);
        setCookiesDao = new setCookiesDao(setCookiesDaoConfig, this);
        hostsDao = new HostsDao(hostsDaoConfig, this);
        kidsDao = new KidsDao(kidsDaoConfig, this);
        netWorkRetryDao = new NetWorkRetryDao(netWorkRetryDaoConfig, this);
        kidsCookiesDao = new KidsCookiesDao(kidsCookiesDaoConfig, this);
        mineInfoDao = new MineInfoDao(mineInfoDaoConfig, this);
        reSetCookiesDao = new ReSetCookiesDao(reSetCookiesDaoConfig, this);
        hostAddressDao = new HostAddressDao(hostAddressDaoConfig, this);
        loginInfoDao = new LoginInfoDao(loginInfoDaoConfig, this);
        parentDao = new ParentDao(parentDaoConfig, this);
        netWorkRetryHostDao = new NetWorkRetryHostDao(netWorkRetryHostDaoConfig, this);
        kidsSingleDao = new KidsSingleDao(kidsSingleDaoConfig, this);
        babyInfoDao = new BabyInfoDao(babyInfoDaoConfig, this);

        // The keys are entity classes, not DAO classes. A base call such as insert(entity) finds
        // its DAO through the entity's class, so an entity type not registered here cannot go
        // through those generic methods.
        registerDao(LoginCookies.class, loginCookiesDao);
        registerDao(setCookies.class, setCookiesDao);
        registerDao(Hosts.class, hostsDao);
        registerDao(Kids.class, kidsDao);
        registerDao(NetWorkRetry.class, netWorkRetryDao);
        registerDao(KidsCookies.class, kidsCookiesDao);
        registerDao(MineInfo.class, mineInfoDao);
        registerDao(ReSetCookies.class, reSetCookiesDao);
        registerDao(HostAddress.class, hostAddressDao);
        registerDao(LoginInfo.class, loginInfoDao);
        registerDao(Parent.class, parentDao);
        registerDao(NetWorkRetryHost.class, netWorkRetryHostDao);
        registerDao(KidsSingle.class, kidsSingleDao);
        registerDao(BabyInfo.class, babyInfoDao);
    }
    
    /**
     * Empties the cache of every DAO. For example, after rows were changed with raw SQL, the next
     * load reads from the database instead of returning a cached object.
     */
    public void clearIdentityScopes(){
        loginCookiesDaoConfig.clearIdentityScope();
        setCookiesDaoConfig.clearIdentityScope();
        hostsDaoConfig.clearIdentityScope();
        kidsDaoConfig.clearIdentityScope();
        netWorkRetryDaoConfig.clearIdentityScope();
        kidsCookiesDaoConfig.clearIdentityScope();
        mineInfoDaoConfig.clearIdentityScope();
        reSetCookiesDaoConfig.clearIdentityScope();
        hostAddressDaoConfig.clearIdentityScope();
        loginInfoDaoConfig.clearIdentityScope();
        parentDaoConfig.clearIdentityScope();
        netWorkRetryHostDaoConfig.clearIdentityScope();
        kidsSingleDaoConfig.clearIdentityScope();
        babyInfoDaoConfig.clearIdentityScope();
    }

    /**
     * Getters from here on return the final fields set in the constructor with new, so none of
     * them returns null once the session exists.
     */
    public BabyInfoDao getBabyInfoDao() {
        return babyInfoDao;
    }

    public setCookiesDao getSetCookiesDao() {
        return setCookiesDao;
    }

    public HostAddressDao getHostAddressDao() {
        return hostAddressDao;
    }

    public HostsDao getHostsDao() {
        return hostsDao;
    }

    public KidsCookiesDao getKidsCookiesDao() {
        return kidsCookiesDao;
    }

    public KidsDao getKidsDao() {
        return kidsDao;
    }

    public KidsSingleDao getKidsSingleDao() {
        return kidsSingleDao;
    }

    public LoginCookiesDao getLoginCookiesDao() {
        return loginCookiesDao;
    }

    public LoginInfoDao getLoginInfoDao() {
        return loginInfoDao;
    }

    public MineInfoDao getMineInfoDao() {
        return mineInfoDao;
    }

    public NetWorkRetryDao getNetWorkRetryDao() {
        return netWorkRetryDao;
    }

    public NetWorkRetryHostDao getNetWorkRetryHostDao() {
        return netWorkRetryHostDao;
    }

    public ParentDao getParentDao() {
        return parentDao;
    }

    public ReSetCookiesDao getReSetCookiesDao() {
        return reSetCookiesDao;
    }

    /** The login cookies DAO under the name the account store uses. */
    public setCookiesDao getCookiesDao() {
        // Returns the same object as getSetCookiesDao, so changes made through either name share
        // one cache.
        return setCookiesDao;
    }

    /** The DAO of the cookies to restore per child, under the name the account store uses. */
    public ReSetCookiesDao getResetCookiesDao() {
        // Returns the same object as getReSetCookiesDao; the two method names differ only in
        // capitalisation.
        return reSetCookiesDao;
    }
}

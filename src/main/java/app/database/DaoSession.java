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

/**
 * Holds one DAO for each entity, all working on this session's database.
 */
public class DaoSession extends gw.c_2 {

    public final kw.a_2 loginCookiesDaoConfig;
    public final kw.a_2 setCookiesDaoConfig;
    public final kw.a_2 hostsDaoConfig;
    public final kw.a_2 kidsDaoConfig;
    public final kw.a_2 netWorkRetryDaoConfig;
    public final kw.a_2 kidsCookiesDaoConfig;
    public final kw.a_2 mineInfoDaoConfig;
    public final kw.a_2 reSetCookiesDaoConfig;
    public final kw.a_2 hostAddressDaoConfig;
    public final kw.a_2 loginInfoDaoConfig;
    public final kw.a_2 parentDaoConfig;
    public final kw.a_2 netWorkRetryHostDaoConfig;
    public final kw.a_2 kidsSingleDaoConfig;
    public final kw.a_2 babyInfoDaoConfig;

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

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends gw.a_2<?, ?>>, kw.a_2>
                                                                   daoConfigMap) {
        super(db);


        // Each config is cloned so that setting its identity scope does not change the shared map
        // held by DaoMaster. If a DAO class is missing from that map, get returns null and this
        // constructor throws a NullPointerException.
        loginCookiesDaoConfig = daoConfigMap.get(LoginCookiesDao.class).clone();
        loginCookiesDaoConfig.d(type);

        setCookiesDaoConfig = daoConfigMap.get(setCookiesDao.class).clone();
        setCookiesDaoConfig.d(type);

        hostsDaoConfig = daoConfigMap.get(HostsDao.class).clone();
        hostsDaoConfig.d(type);

        kidsDaoConfig = daoConfigMap.get(KidsDao.class).clone();
        kidsDaoConfig.d(type);

        netWorkRetryDaoConfig = daoConfigMap.get(NetWorkRetryDao.class).clone();
        netWorkRetryDaoConfig.d(type);

        kidsCookiesDaoConfig = daoConfigMap.get(KidsCookiesDao.class).clone();
        kidsCookiesDaoConfig.d(type);

        mineInfoDaoConfig = daoConfigMap.get(MineInfoDao.class).clone();
        mineInfoDaoConfig.d(type);

        reSetCookiesDaoConfig = daoConfigMap.get(ReSetCookiesDao.class).clone();
        reSetCookiesDaoConfig.d(type);

        hostAddressDaoConfig = daoConfigMap.get(HostAddressDao.class).clone();
        hostAddressDaoConfig.d(type);

        loginInfoDaoConfig = daoConfigMap.get(LoginInfoDao.class).clone();
        loginInfoDaoConfig.d(type);

        parentDaoConfig = daoConfigMap.get(ParentDao.class).clone();
        parentDaoConfig.d(type);

        netWorkRetryHostDaoConfig = daoConfigMap.get(NetWorkRetryHostDao.class).clone();
        netWorkRetryHostDaoConfig.d(type);

        kidsSingleDaoConfig = daoConfigMap.get(KidsSingleDao.class).clone();
        kidsSingleDaoConfig.d(type);

        babyInfoDaoConfig = daoConfigMap.get(BabyInfoDao.class).clone();
        babyInfoDaoConfig.d(type);

        // The DAOs are built only after every config has its scope set, and each one receives this
        // session.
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

        // Maps each entity class to its DAO so that session calls taking an entity reach the right
        // DAO. A new entity needs a line in each block of this constructor, in
        // clearIdentityScopes, and in the three lists in DaoMaster.
        o(LoginCookies.class, loginCookiesDao);
        o(setCookies.class, setCookiesDao);
        o(Hosts.class, hostsDao);
        o(Kids.class, kidsDao);
        o(NetWorkRetry.class, netWorkRetryDao);
        o(KidsCookies.class, kidsCookiesDao);
        o(MineInfo.class, mineInfoDao);
        o(ReSetCookies.class, reSetCookiesDao);
        o(HostAddress.class, hostAddressDao);
        o(LoginInfo.class, loginInfoDao);
        o(Parent.class, parentDao);
        o(NetWorkRetryHost.class, netWorkRetryHostDao);
        o(KidsSingle.class, kidsSingleDao);
        o(BabyInfo.class, babyInfoDao);
    }
    
    /**
     * Calls a on every config built in the constructor. A newly added config must be listed here
     * too.
     */
    public void clearIdentityScopes(){
        loginCookiesDaoConfig.a();
        setCookiesDaoConfig.a();
        hostsDaoConfig.a();
        kidsDaoConfig.a();
        netWorkRetryDaoConfig.a();
        kidsCookiesDaoConfig.a();
        mineInfoDaoConfig.a();
        reSetCookiesDaoConfig.a();
        hostAddressDaoConfig.a();
        loginInfoDaoConfig.a();
        parentDaoConfig.a();
        netWorkRetryHostDaoConfig.a();
        kidsSingleDaoConfig.a();
        babyInfoDaoConfig.a();
    }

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
}

package co.melvono.datinglibrary.data.greendao;

import java.util.Map;

import org.greenrobot.greendao.b.d_2;
import org.greenrobot.greendao.c.a_2;
import org.greenrobot.greendao.c_2;

/**
 * Holds one DAO per table. Each DAO is built from a config taken out of the shared daoConfigMap
 * and given this session's type.
 */
public class DaoSession extends c_2 {

    private final a_2 decisionEntityDaoConfig;
    private final a_2 matchEntityDaoConfig;
    private final a_2 potentialMatchDaoConfig;
    private final a_2 profileDaoConfig;
    private final a_2 userEntityDaoConfig;
    private final a_2 variablesEntityDaoConfig;

    private final DecisionEntityDao decisionEntityDao;
    private final MatchEntityDao matchEntityDao;
    private final PotentialMatchDao potentialMatchDao;
    private final ProfileDao profileDao;
    private final UserEntityDao userEntityDao;
    private final VariablesEntityDao variablesEntityDao;

    public DaoSession(org.greenrobot.greendao.a.a_2 db, d_2 type, Map<Class<? extends org.greenrobot.greendao.a_2<?, ?>>, a_2>
            daoConfigMap) {
        super(db);

        // Each config is obtained and given the type before its DAO is built below, because the
        // DAO constructor receives it. A class missing from daoConfigMap throws
        // NullPointerException here.
        decisionEntityDaoConfig = daoConfigMap.get(DecisionEntityDao.class).a();
        decisionEntityDaoConfig.a(type);

        matchEntityDaoConfig = daoConfigMap.get(MatchEntityDao.class).a();
        matchEntityDaoConfig.a(type);

        potentialMatchDaoConfig = daoConfigMap.get(PotentialMatchDao.class).a();
        potentialMatchDaoConfig.a(type);

        profileDaoConfig = daoConfigMap.get(ProfileDao.class).a();
        profileDaoConfig.a(type);

        userEntityDaoConfig = daoConfigMap.get(UserEntityDao.class).a();
        userEntityDaoConfig.a(type);

        variablesEntityDaoConfig = daoConfigMap.get(VariablesEntityDao.class).a();
        variablesEntityDaoConfig.a(type);

        decisionEntityDao = new DecisionEntityDao(decisionEntityDaoConfig, this);
        matchEntityDao = new MatchEntityDao(matchEntityDaoConfig, this);
        potentialMatchDao = new PotentialMatchDao(potentialMatchDaoConfig, this);
        profileDao = new ProfileDao(profileDaoConfig, this);
        userEntityDao = new UserEntityDao(userEntityDaoConfig, this);
        variablesEntityDao = new VariablesEntityDao(variablesEntityDaoConfig, this);

        // DataStore calls update and insert on the session itself with MatchEntity and
        // VariablesEntity objects, so those entity classes must be registered here.
        registerDao(DecisionEntity.class, decisionEntityDao);
        registerDao(MatchEntity.class, matchEntityDao);
        registerDao(PotentialMatch.class, potentialMatchDao);
        registerDao(Profile.class, profileDao);
        registerDao(UserEntity.class, userEntityDao);
        registerDao(VariablesEntity.class, variablesEntityDao);
    }
    
    /**
     * Calls c() on all six configs. A newly added table needs its own line here, or it will be
     * skipped.
     */
    public void clear() {
        decisionEntityDaoConfig.c();
        matchEntityDaoConfig.c();
        potentialMatchDaoConfig.c();
        profileDaoConfig.c();
        userEntityDaoConfig.c();
        variablesEntityDaoConfig.c();
    }

    public DecisionEntityDao getDecisionEntityDao() {
        return decisionEntityDao;
    }

    public MatchEntityDao getMatchEntityDao() {
        return matchEntityDao;
    }

    public PotentialMatchDao getPotentialMatchDao() {
        return potentialMatchDao;
    }

    public ProfileDao getProfileDao() {
        return profileDao;
    }

    public UserEntityDao getUserEntityDao() {
        return userEntityDao;
    }

    public VariablesEntityDao getVariablesEntityDao() {
        return variablesEntityDao;
    }

}

/*
 * Holds one DAO per table for a single session, built from the configs that DaoMaster registered.
 * The constructor clones each shared config and gives the clone its own identity scope of the
 * requested type. It then builds the DAO on that clone and registers the DAO under its entity
 * class, so the session's generic insert, update and delete calls can find it. clear() empties
 * those per-session caches without touching the database.
 */
package co.melvono.datinglibrary.data.greendao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    /**
     * Cloned copies, so one session's identity scope is not shared with other sessions opened from
     * the same DaoMaster.
     */
    private final DaoConfig decisionEntityDaoConfig;
    private final DaoConfig matchEntityDaoConfig;
    private final DaoConfig potentialMatchDaoConfig;
    private final DaoConfig profileDaoConfig;
    private final DaoConfig userEntityDaoConfig;
    private final DaoConfig variablesEntityDaoConfig;

    private final DecisionEntityDao decisionEntityDao;
    private final MatchEntityDao matchEntityDao;
    private final PotentialMatchDao potentialMatchDao;
    private final ProfileDao profileDao;
    private final UserEntityDao userEntityDao;
    private final VariablesEntityDao variablesEntityDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning before initIdentityScope keeps the scope off DaoMaster's shared config. A DAO
        // class missing from daoConfigMap makes get return null, and the clone call then throws.
        decisionEntityDaoConfig = daoConfigMap.get(DecisionEntityDao.class).clone();
        decisionEntityDaoConfig.initIdentityScope(type);

        matchEntityDaoConfig = daoConfigMap.get(MatchEntityDao.class).clone();
        matchEntityDaoConfig.initIdentityScope(type);

        potentialMatchDaoConfig = daoConfigMap.get(PotentialMatchDao.class).clone();
        potentialMatchDaoConfig.initIdentityScope(type);

        profileDaoConfig = daoConfigMap.get(ProfileDao.class).clone();
        profileDaoConfig.initIdentityScope(type);

        userEntityDaoConfig = daoConfigMap.get(UserEntityDao.class).clone();
        userEntityDaoConfig.initIdentityScope(type);

        variablesEntityDaoConfig = daoConfigMap.get(VariablesEntityDao.class).clone();
        variablesEntityDaoConfig.initIdentityScope(type);

        // Each DAO is built only after its config's identity scope is set, and is given this
        // session.
        decisionEntityDao = new DecisionEntityDao(decisionEntityDaoConfig, this);
        matchEntityDao = new MatchEntityDao(matchEntityDaoConfig, this);
        potentialMatchDao = new PotentialMatchDao(potentialMatchDaoConfig, this);
        profileDao = new ProfileDao(profileDaoConfig, this);
        userEntityDao = new UserEntityDao(userEntityDaoConfig, this);
        variablesEntityDao = new VariablesEntityDao(variablesEntityDaoConfig, this);

        // Maps each entity class to its DAO; DataStore's mDaoSession.update(match) and
        // mDaoSession.insert(variablesEntity) depend on this mapping to pick the right DAO.
        registerDao(DecisionEntity.class, decisionEntityDao);
        registerDao(MatchEntity.class, matchEntityDao);
        registerDao(PotentialMatch.class, potentialMatchDao);
        registerDao(Profile.class, profileDao);
        registerDao(UserEntity.class, userEntityDao);
        registerDao(VariablesEntity.class, variablesEntityDao);
    }
    
    /**
     * Calls clearIdentityScope() on all six configs. A newly added table needs its own line here, or it will be
     * skipped.
     */
    public void clear() {
        decisionEntityDaoConfig.clearIdentityScope();
        matchEntityDaoConfig.clearIdentityScope();
        potentialMatchDaoConfig.clearIdentityScope();
        profileDaoConfig.clearIdentityScope();
        userEntityDaoConfig.clearIdentityScope();
        variablesEntityDaoConfig.clearIdentityScope();
    }

    /**
     * Each getter returns the single DAO built in the constructor, so repeated calls share its
     * identity scope.
     */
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

/*
 * Entry point to a greenDAO schema of six tables: it creates or drops every table, registers each
 * DAO class under the schema version, and opens DaoSession objects that share those registrations.
 * A caller wraps a SQLite database in DaoMaster and then calls newSession() to get per-session
 * DAOs. OpenHelper creates the tables when a database is first made. DevOpenHelper rebuilds them
 * when the stored version is older than SCHEMA_VERSION.
 */
package co.melvono.datinglibrary.data.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed both to the superclass and to the open helpers; raising it makes Android call
     * onUpgrade on databases created with a lower value.
     */
    public static final int SCHEMA_VERSION = 1;

    public static void createAllTables(Database db, boolean ifNotExists) {
        DecisionEntityDao.createTable(db, ifNotExists);
        MatchEntityDao.createTable(db, ifNotExists);
        PotentialMatchDao.createTable(db, ifNotExists);
        ProfileDao.createTable(db, ifNotExists);
        UserEntityDao.createTable(db, ifNotExists);
        VariablesEntityDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(Database db, boolean ifExists) {
        DecisionEntityDao.dropTable(db, ifExists);
        MatchEntityDao.dropTable(db, ifExists);
        PotentialMatchDao.dropTable(db, ifExists);
        ProfileDao.dropTable(db, ifExists);
        UserEntityDao.dropTable(db, ifExists);
        VariablesEntityDao.dropTable(db, ifExists);
    }
    
    /**
     * WARNING: Drops all tables on upgrade! Use only during development.
     * Convenience method using a {@link DevOpenHelper}.
     */
    public static DaoSession newDevSession(Context context, String name) {
        Database db = new DevOpenHelper(context, name).getWritableDb();
        return new DaoMaster(db).newSession();
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }
    
    /**
     * Every DAO must be registered here, because DaoSession looks each one up in daoConfigMap, and
     * a missing entry makes that lookup return null.
     */
    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(DecisionEntityDao.class);
        registerDaoClass(MatchEntityDao.class);
        registerDaoClass(PotentialMatchDao.class);
        registerDaoClass(ProfileDao.class);
        registerDaoClass(UserEntityDao.class);
        registerDaoClass(VariablesEntityDao.class);
    }
    
    @Override
    public DaoSession newSession() {
        // Session scope means that, within one session, loading the same key returns the same
        // object instance.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Uses false because onCreate runs only when the database has no schema yet, so no
            // existing table can collide with a create statement.
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all tables on upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Dropping and then recreating through onCreate loses the rows of all six tables on
            // every version change.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}

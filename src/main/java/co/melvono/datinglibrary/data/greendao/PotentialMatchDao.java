/*
 * Maps PotentialMatch entities to and from the POTENTIAL_MATCH SQLite table through greenDAO's
 * AbstractDao, keyed by the Long _id column. The two bindValues methods fill statement parameters
 * 1 to 6 in the same column order that createTable uses. readEntity and readKey read that order
 * back from a cursor, starting at an offset the caller gives. The deep-load methods build one
 * SELECT that left-joins PROFILE on USER_PROFILE_ID, so each cursor row holds this table's columns
 * followed by the profile's, and loadCurrentDeep splits the row at that boundary. Deep loading and
 * attaching need the DaoSession given to the two-argument constructor.
 */
package co.melvono.datinglibrary.data.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.internal.SqlUtils;

/** 
 * DAO for table "POTENTIAL_MATCH".
*/
public class PotentialMatchDao extends AbstractDao<PotentialMatch, Long> {

    public static final String TABLENAME = "POTENTIAL_MATCH";

    /**
     * Properties of entity PotentialMatch.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument of each Property is its column ordinal. It must equal the bind index
         * minus one and the cursor offset used below. Id, at ordinal 2, is the one primary key
         * (true) and maps to _id.
         */
        public final static Property UserProfileId = new Property(0, Long.class, "userProfileId", false, "USER_PROFILE_ID");
        public final static Property Identifier = new Property(1, String.class, "identifier", false, "IDENTIFIER");
        public final static Property Id = new Property(2, Long.class, "id", true, "_id");
        public final static Property Current = new Property(3, boolean.class, "current", false, "CURRENT");
        public final static Property Previous = new Property(4, boolean.class, "previous", false, "PREVIOUS");
        public final static Property FetchedDate = new Property(5, Date.class, "fetchedDate", false, "FETCHED_DATE");
    }

    /**
     * Set only by the two-argument constructor. With the one-argument constructor it stays null,
     * so getSelectDeep and loadCurrentDeep would fail on getProfileDao, and attachEntity would
     * hand entities a null session.
     */
    private DaoSession daoSession;

    /**
     * The deep SELECT text, built on the first getSelectDeep call and reused after that.
     */
    private String selectDeep;

    public PotentialMatchDao(DaoConfig config) {
        super(config);
    }
    
    public PotentialMatchDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With IF NOT EXISTS, running this against an existing table does nothing instead of
        // raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The booleans are stored as INTEGER NOT NULL holding 0 or 1. FETCHED_DATE holds epoch
        // milliseconds taken from Date.getTime().
        db.execSQL("CREATE TABLE " + constraint + "\"POTENTIAL_MATCH\" (" + //
                "\"USER_PROFILE_ID\" INTEGER," + // 0: userProfileId
                "\"IDENTIFIER\" TEXT," + // 1: identifier
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 2: id
                "\"CURRENT\" INTEGER NOT NULL ," + // 3: current
                "\"PREVIOUS\" INTEGER NOT NULL ," + // 4: previous
                "\"FETCHED_DATE\" INTEGER);"); // 5: fetchedDate
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"POTENTIAL_MATCH\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, PotentialMatch entity) {
        // Clearing comes first because null fields are skipped rather than bound. Without it, a
        // reused statement would keep the previous entity's value for that parameter; after
        // clearing, the parameter goes in as SQL NULL.
        stmt.clearBindings();
 
        Long userProfileId = entity.getUserProfileId();
        if (userProfileId != null) {
            stmt.bindLong(1, userProfileId);
        }
 
        String identifier = entity.getIdentifier();
        if (identifier != null) {
            stmt.bindString(2, identifier);
        }
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 3 as NULL, so on insert the AUTOINCREMENT column picks
            // the row id.
            stmt.bindLong(3, id);
        }
        // Each boolean is written as 1 or 0 to satisfy the NOT NULL column; readEntity turns any
        // non-zero value back into true.
        stmt.bindLong(4, entity.getCurrent() ? 1L: 0L);
        stmt.bindLong(5, entity.getPrevious() ? 1L: 0L);
 
        Date fetchedDate = entity.getFetchedDate();
        if (fetchedDate != null) {
            stmt.bindLong(6, fetchedDate.getTime());
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, PotentialMatch entity) {
        // Binds the same values as the DatabaseStatement overload, but to the platform
        // SQLiteStatement; if the columns change, both methods must change together.
        stmt.clearBindings();
 
        Long userProfileId = entity.getUserProfileId();
        if (userProfileId != null) {
            stmt.bindLong(1, userProfileId);
        }
 
        String identifier = entity.getIdentifier();
        if (identifier != null) {
            stmt.bindString(2, identifier);
        }
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(3, id);
        }
        stmt.bindLong(4, entity.getCurrent() ? 1L: 0L);
        stmt.bindLong(5, entity.getPrevious() ? 1L: 0L);
 
        Date fetchedDate = entity.getFetchedDate();
        if (fetchedDate != null) {
            stmt.bindLong(6, fetchedDate.getTime());
        }
    }

    @Override
    protected final void attachEntity(PotentialMatch entity) {
        super.attachEntity(entity);
        // The session is handed over after the base class has registered the entity, so the entity
        // can resolve its relations and run its own update and delete calls.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column 2 from the offset, matching the Id ordinal; the offset lets this read
        // a row that starts with other columns.
        return cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2);
    }    

    /** @inheritdoc */
    @Override
    public PotentialMatch readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow column ordinals 0 to 5. Each nullable column is checked
        // with isNull first, so SQL NULL becomes Java null.
        PotentialMatch entity = new PotentialMatch( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // userProfileId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // identifier
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // id
            cursor.getShort(offset + 3) != 0, // current
            cursor.getShort(offset + 4) != 0, // previous
            cursor.isNull(offset + 5) ? null : new Date(cursor.getLong(offset + 5)) // fetchedDate
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PotentialMatch entity, int offset) {
        // Overwrites every field of an existing instance from the row, using the same mapping as
        // the readEntity that builds a new object.
        entity.setUserProfileId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIdentifier(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setCurrent(cursor.getShort(offset + 3) != 0);
        entity.setPrevious(cursor.getShort(offset + 4) != 0);
        entity.setFetchedDate(cursor.isNull(offset + 5) ? null : new Date(cursor.getLong(offset + 5)));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(PotentialMatch entity, long rowId) {
        // Stores the rowid SQLite assigned back into the entity, so hasKey returns true from then
        // on.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(PotentialMatch entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(PotentialMatch entity) {
        // Unlike getKey, this does not accept a null entity.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /**
     * Builds "SELECT T.<match columns>,T0.<profile columns> FROM POTENTIAL_MATCH T LEFT JOIN
     * PROFILE T0 ON ..." with a trailing space, so callers can append a clause directly. The LEFT
     * JOIN keeps matches that have no profile; for them the T0 columns come back NULL.
     */
    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getProfileDao().getAllColumns());
            builder.append(" FROM POTENTIAL_MATCH T");
            builder.append(" LEFT JOIN PROFILE T0 ON T.\"USER_PROFILE_ID\"=T0.\"_id\"");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected PotentialMatch loadCurrentDeep(Cursor cursor, boolean lock) {
        PotentialMatch entity = loadCurrent(cursor, 0, lock);
        // The profile columns start right after this entity's own; with the six columns here, the
        // profile is read from offset 6.
        int offset = getAllColumns().length;

        Profile profile = loadCurrentOther(daoSession.getProfileDao(), cursor, offset);
        entity.setProfile(profile);

        return entity;    
    }

    public PotentialMatch loadDeep(Long key) {
        // Fails if the entity has more than one primary-key column; this table has only _id.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends T."_id"=?, so the key, turned into a string, is bound as the one argument.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new PotentialMatch objects. */ 	
    public List<PotentialMatch> loadAllDeepFromCursor(Cursor cursor) {
        // An empty cursor gives an empty list and never touches the identity scope.
        int count = cursor.getCount();
        List<PotentialMatch> list = new ArrayList<PotentialMatch>(count);
        
        if (cursor.moveToFirst()) {
            // The identity scope is locked once around the whole loop, and each row is loaded with
            // lock false so it is not locked again. reserveRoom makes space for count entries up
            // front.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                // Unlocks in finally, so a row that fails to read does not leave the scope locked.
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    protected List<PotentialMatch> loadDeepAllAndCloseCursor(Cursor cursor) {
        // The cursor is closed even if reading throws, so callers of queryDeep never have to close
        // it.
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<PotentialMatch> queryDeep(String where, String... selectionArg) {
        // where is appended right after the trailing space of the deep SELECT. It must therefore
        // start with its own keyword, such as WHERE, and refer to columns through the T and T0
        // aliases; selectionArg fills its ? placeholders.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 

}

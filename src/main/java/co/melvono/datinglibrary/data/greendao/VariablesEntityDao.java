/*
 * Maps VariablesEntity objects to rows of one SQLite table with fourteen columns: an auto-assigned
 * id, thirteen nullable text columns and one required flag. createTable and dropTable manage the
 * schema, and the base DAO calls the overrides below to move data between entities and the
 * database. On writes, bindValues copies each field onto a prepared statement. On reads,
 * readEntity builds a new entity from a cursor or refills an existing one. After an insert,
 * updateKeyAfterInsert stores the new row id back on the entity. Column order is shared by the
 * Properties ordinals, the CREATE statement, the bind indexes and the cursor offsets, so all four
 * must change together.
 */
package co.melvono.datinglibrary.data.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "VARIABLES_ENTITY".
 */
public class VariablesEntityDao extends AbstractDao<VariablesEntity, Long> {

    /**
     * Must match the quoted table name in createTable and dropTable; renaming one without the
     * others points queries at a table that does not exist.
     */
    public static final String TABLENAME = "VARIABLES_ENTITY";

    /**
     * Properties of entity VariablesEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column's ordinal: its position in createTable and its offset
         * in readEntity. Its bind index is one higher. Id is the primary key, stored in the "_id"
         * column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property _communityList = new Property(1, String.class, "_communityList", false, "_COMMUNITY_LIST");
        public final static Property _educations = new Property(2, String.class, "_educations", false, "_EDUCATIONS");
        public final static Property _occupationList = new Property(3, String.class, "_occupationList", false, "_OCCUPATION_LIST");
        public final static Property _religionList = new Property(4, String.class, "_religionList", false, "_RELIGION_LIST");
        public final static Property _currencyRates = new Property(5, String.class, "_currencyRates", false, "_CURRENCY_RATES");
        public final static Property _searchRadiusList = new Property(6, String.class, "_searchRadiusList", false, "_SEARCH_RADIUS_LIST");
        public final static Property _popularLocations = new Property(7, String.class, "_popularLocations", false, "_POPULAR_LOCATIONS");
        /**
         * The only primitive field, so its column is NOT NULL and bindValues binds it
         * unconditionally.
         */
        public final static Property RequiredUpdate = new Property(8, boolean.class, "requiredUpdate", false, "REQUIRED_UPDATE");
        public final static Property UpdateVersion = new Property(9, String.class, "updateVersion", false, "UPDATE_VERSION");
        public final static Property UpdatePlayStoreName = new Property(10, String.class, "updatePlayStoreName", false, "UPDATE_PLAY_STORE_NAME");
        public final static Property UpdateWhatsNew = new Property(11, String.class, "updateWhatsNew", false, "UPDATE_WHATS_NEW");
        public final static Property UpdateDescription = new Property(12, String.class, "updateDescription", false, "UPDATE_DESCRIPTION");
        public final static Property UpdateTitle = new Property(13, String.class, "updateTitle", false, "UPDATE_TITLE");
    }


    /**
     * Builds the DAO without a session.
     */
    public VariablesEntityDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Builds the DAO tied to a DaoSession.
     */
    public VariablesEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is kept and no error is raised, so the call can
        // run on every database open.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"VARIABLES_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"_COMMUNITY_LIST\" TEXT," + // 1: _communityList
                "\"_EDUCATIONS\" TEXT," + // 2: _educations
                "\"_OCCUPATION_LIST\" TEXT," + // 3: _occupationList
                "\"_RELIGION_LIST\" TEXT," + // 4: _religionList
                "\"_CURRENCY_RATES\" TEXT," + // 5: _currencyRates
                "\"_SEARCH_RADIUS_LIST\" TEXT," + // 6: _searchRadiusList
                "\"_POPULAR_LOCATIONS\" TEXT," + // 7: _popularLocations
                "\"REQUIRED_UPDATE\" INTEGER NOT NULL ," + // 8: requiredUpdate
                "\"UPDATE_VERSION\" TEXT," + // 9: updateVersion
                "\"UPDATE_PLAY_STORE_NAME\" TEXT," + // 10: updatePlayStoreName
                "\"UPDATE_WHATS_NEW\" TEXT," + // 11: updateWhatsNew
                "\"UPDATE_DESCRIPTION\" TEXT," + // 12: updateDescription
                "\"UPDATE_TITLE\" TEXT);"); // 13: updateTitle
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VARIABLES_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, VariablesEntity entity) {
        // Clears values left from an earlier use of this statement. A null field is skipped below
        // and must bind as SQL NULL, not as the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Bind indexes are the ordinal plus one, so id at ordinal 0 binds at index 1. A null
            // id stays NULL, and the INTEGER PRIMARY KEY AUTOINCREMENT column then gets a new row
            // id from SQLite on insert.
            stmt.bindLong(1, id);
        }
 
        String _communityList = entity.get_communityList();
        if (_communityList != null) {
            stmt.bindString(2, _communityList);
        }
 
        String _educations = entity.get_educations();
        if (_educations != null) {
            stmt.bindString(3, _educations);
        }
 
        String _occupationList = entity.get_occupationList();
        if (_occupationList != null) {
            stmt.bindString(4, _occupationList);
        }
 
        String _religionList = entity.get_religionList();
        if (_religionList != null) {
            stmt.bindString(5, _religionList);
        }
 
        String _currencyRates = entity.get_currencyRates();
        if (_currencyRates != null) {
            stmt.bindString(6, _currencyRates);
        }
 
        String _searchRadiusList = entity.get_searchRadiusList();
        if (_searchRadiusList != null) {
            stmt.bindString(7, _searchRadiusList);
        }
 
        String _popularLocations = entity.get_popularLocations();
        if (_popularLocations != null) {
            stmt.bindString(8, _popularLocations);
        }
        // Stored as 1 for true and 0 for false; both readEntity methods turn it back with != 0.
        stmt.bindLong(9, entity.getRequiredUpdate() ? 1L: 0L);
 
        String updateVersion = entity.getUpdateVersion();
        if (updateVersion != null) {
            stmt.bindString(10, updateVersion);
        }
 
        String updatePlayStoreName = entity.getUpdatePlayStoreName();
        if (updatePlayStoreName != null) {
            stmt.bindString(11, updatePlayStoreName);
        }
 
        String updateWhatsNew = entity.getUpdateWhatsNew();
        if (updateWhatsNew != null) {
            stmt.bindString(12, updateWhatsNew);
        }
 
        String updateDescription = entity.getUpdateDescription();
        if (updateDescription != null) {
            stmt.bindString(13, updateDescription);
        }
 
        String updateTitle = entity.getUpdateTitle();
        if (updateTitle != null) {
            // The last column: ordinal 13, bind index 14.
            stmt.bindString(14, updateTitle);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, VariablesEntity entity) {
        // Wraps the raw Android statement so both statement types go through the single binding
        // routine above.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so it can be non-zero
        // when other columns come first. A NULL id reads as null rather than the 0 that getLong
        // would give.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public VariablesEntity readEntity(Cursor cursor, int offset) {
        // Arguments follow the VariablesEntity constructor's parameter order, which must equal the
        // column order. Each isNull check keeps a NULL column as null instead of 0 or an empty
        // value.
        VariablesEntity entity = new VariablesEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // _communityList
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // _educations
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // _occupationList
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // _religionList
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // _currencyRates
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // _searchRadiusList
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // _popularLocations
            cursor.getShort(offset + 8) != 0, // requiredUpdate
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // updateVersion
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // updatePlayStoreName
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // updateWhatsNew
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // updateDescription
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13) // updateTitle
        );
        // Returns a fresh entity; the overload below fills an existing one instead.
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, VariablesEntity entity, int offset) {
        // Same mapping as the constructor call above, but done through setters so a caller's
        // existing entity object is refreshed in place.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.set_communityList(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.set_educations(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.set_occupationList(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.set_religionList(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.set_currencyRates(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.set_searchRadiusList(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.set_popularLocations(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        // No isNull check is needed because the column is NOT NULL; any non-zero stored value
        // reads as true.
        entity.setRequiredUpdate(cursor.getShort(offset + 8) != 0);
        entity.setUpdateVersion(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setUpdatePlayStoreName(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setUpdateWhatsNew(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setUpdateDescription(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setUpdateTitle(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(VariablesEntity entity, long rowId) {
        // Copies the row id SQLite assigned onto the entity, so later updates and deletes of this
        // object address the inserted row. The id is also returned as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(VariablesEntity entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(VariablesEntity entity) {
        // A null id means the entity has no row yet. This method expects a non-null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true marks this entity type as updateable.
        return true;
    }
    
}

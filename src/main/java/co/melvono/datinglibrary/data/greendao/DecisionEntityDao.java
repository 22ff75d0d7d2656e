/*
 * Maps DecisionEntity objects to rows of the DECISION_ENTITY SQLite table through greenDAO's
 * AbstractDao, keyed by a Long row id. The static createTable and dropTable manage the schema. The
 * bindValues overloads write an entity's fields into a statement by position, and readKey and the
 * readEntity methods read cursor columns back into fields in the same column order. Null fields
 * are left unbound on write and come back as null on read; booleans are stored as 0/1 integers and
 * dates as epoch milliseconds. After an insert, the generated row id is copied back into the
 * entity.
 */
package co.melvono.datinglibrary.data.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.Date;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class DecisionEntityDao extends AbstractDao<DecisionEntity, Long> {

    /**
     * Must match the quoted table name used in createTable and dropTable, or queries and schema
     * would name different tables.
     */
    public static final String TABLENAME = "DECISION_ENTITY";

    /**
     * Properties of entity DecisionEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal, which must equal the cursor offset used in
         * readEntity and be one less than the bind index in bindValues; Id is the primary key
         * stored in "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Identifier = new Property(1, String.class, "identifier", false, "IDENTIFIER");
        public final static Property Action = new Property(2, String.class, "action", false, "ACTION");
        public final static Property Source = new Property(3, String.class, "source", false, "SOURCE");
        public final static Property MatchScore = new Property(4, String.class, "matchScore", false, "MATCH_SCORE");
        public final static Property Prematch = new Property(5, Boolean.class, "prematch", false, "PREMATCH");
        public final static Property Date = new Property(6, Date.class, "date", false, "DATE");
    }


    public DecisionEntityDao(DaoConfig config) {
        super(config);
    }

    public DecisionEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, creating the table on a database that already has it is not an
        // error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The column order here fixes ordinals 0 to 6, which Properties, bindValues and readEntity
        // all rely on, so a column cannot be moved in one place alone.
        db.execSQL("CREATE TABLE " + constraint + "\"DECISION_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"IDENTIFIER\" TEXT," + // 1: identifier
                "\"ACTION\" TEXT," + // 2: action
                "\"SOURCE\" TEXT," + // 3: source
                "\"MATCH_SCORE\" TEXT," + // 4: matchScore
                "\"PREMATCH\" INTEGER," + // 5: prematch
                "\"DATE\" INTEGER);"); // 6: date
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DECISION_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DecisionEntity entity) {
        // Statements can be reused across entities, and clearing resets every parameter to NULL,
        // so a null field skipped below cannot inherit the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Bind indexes are 1-based, so ordinal 0 binds at 1; when id is null the parameter
            // stays NULL and AUTOINCREMENT assigns the row id.
            stmt.bindLong(1, id);
        }
 
        String identifier = entity.getIdentifier();
        if (identifier != null) {
            stmt.bindString(2, identifier);
        }
 
        String action = entity.getAction();
        if (action != null) {
            stmt.bindString(3, action);
        }
 
        String source = entity.getSource();
        if (source != null) {
            stmt.bindString(4, source);
        }
 
        String matchScore = entity.getMatchScore();
        if (matchScore != null) {
            stmt.bindString(5, matchScore);
        }
 
        Boolean prematch = entity.getPrematch();
        if (prematch != null) {
            // The boolean is stored as an integer, true as 1 and false as 0.
            stmt.bindLong(6, prematch ? 1L: 0L);
        }
 
        Date date = entity.getDate();
        if (date != null) {
            // Stored as epoch milliseconds, so new Date(1000) is written as 1000 and read back as
            // the same instant.
            stmt.bindLong(7, date.getTime());
        }
    }

    /**
     * Same binding for Android's SQLiteStatement; both overloads must stay in step with the column
     * order.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DecisionEntity entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String identifier = entity.getIdentifier();
        if (identifier != null) {
            stmt.bindString(2, identifier);
        }
 
        String action = entity.getAction();
        if (action != null) {
            stmt.bindString(3, action);
        }
 
        String source = entity.getSource();
        if (source != null) {
            stmt.bindString(4, source);
        }
 
        String matchScore = entity.getMatchScore();
        if (matchScore != null) {
            stmt.bindString(5, matchScore);
        }
 
        Boolean prematch = entity.getPrematch();
        if (prematch != null) {
            stmt.bindLong(6, prematch ? 1L: 0L);
        }
 
        Date date = entity.getDate();
        if (date != null) {
            stmt.bindLong(7, date.getTime());
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets this entity's columns start partway through a wider cursor row; the key
        // is the first of them.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DecisionEntity readEntity(Cursor cursor, int offset) {
        DecisionEntity entity = new DecisionEntity(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // identifier
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // action
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // source
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // matchScore
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // prematch
            cursor.isNull(offset + 6) ? null : new Date(cursor.getLong(offset + 6)) // date
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DecisionEntity entity, int offset) {
        // Overwrites every field of an existing entity, setting fields to null where the column is
        // NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIdentifier(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAction(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSource(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMatchScore(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPrematch(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setDate(cursor.isNull(offset + 6) ? null : new Date(cursor.getLong(offset + 6)));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(DecisionEntity entity, long rowId) {
        // The row id produced by the insert becomes the entity's id, so later updates and deletes
        // can locate the row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(DecisionEntity entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(DecisionEntity entity) {
        // Unlike getKey, this dereferences the entity, so it must be non-null; it reports only
        // whether an id is set.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows greenDAO update operations for this entity type.
        return true;
    }
    
}

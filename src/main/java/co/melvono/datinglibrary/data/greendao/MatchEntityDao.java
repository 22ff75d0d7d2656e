/*
 * Maps MatchEntity objects to and from rows of the MATCH_ENTITY SQLite table on top of greenDAO's
 * AbstractDao. Each field's ordinal in Properties is also its 0-based cursor column and, plus one,
 * its 1-based bind index, so createTable, both bindValues overloads and both readEntity methods
 * must list columns in that same order. The primary key is userProfileId, stored in the "_id"
 * column. The deep-query methods LEFT JOIN a PROFILE row with the same _id, so one cursor row
 * yields a match plus its profile. The daoSession field is needed by attachEntity and by every
 * deep-query method, and only the two-argument constructor sets it.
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
 * DAO for table "MATCH_ENTITY".
 */
public class MatchEntityDao extends AbstractDao<MatchEntity, Long> {

    /**
     * Must match the table name hard-coded in createTable, dropTable and the deep SELECT.
     */
    public static final String TABLENAME = "MATCH_ENTITY";

    /**
     * Properties of entity MatchEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal is both the cursor offset used in readEntity and one less than the bind
         * index in bindValues: MatchedDate is ordinal 4, read at offset + 4 and bound at index 5.
         * The true flag marks UserProfileId as the primary key, kept in the "_id" column.
         */
        public final static Property UserProfileId = new Property(0, Long.class, "userProfileId", true, "_id");
        public final static Property Id = new Property(1, Long.class, "id", false, "ID");
        public final static Property Identifier = new Property(2, String.class, "identifier", false, "IDENTIFIER");
        public final static Property Uuid = new Property(3, String.class, "uuid", false, "UUID");
        public final static Property MatchedDate = new Property(4, java.util.Date.class, "matchedDate", false, "MATCHED_DATE");
        public final static Property Unlocked = new Property(5, Boolean.class, "unlocked", false, "UNLOCKED");
        public final static Property LastMessageUnread = new Property(6, Boolean.class, "lastMessageUnread", false, "LAST_MESSAGE_UNREAD");
        public final static Property UpdatedDate = new Property(7, java.util.Date.class, "updatedDate", false, "UPDATED_DATE");
        public final static Property LastMessageReadDate = new Property(8, java.util.Date.class, "lastMessageReadDate", false, "LAST_MESSAGE_READ_DATE");
        public final static Property LastMessageCreatedDate = new Property(9, java.util.Date.class, "lastMessageCreatedDate", false, "LAST_MESSAGE_CREATED_DATE");
        /**
         * Properties typed as primitives (viaBot, unreadMessages, displayNote, isTyping,
         * isOwnLastMessage) map to NOT NULL columns and are bound and read without null checks,
         * while boxed types may be null.
         */
        public final static Property ViaBot = new Property(10, boolean.class, "viaBot", false, "VIA_BOT");
        public final static Property UnreadMessages = new Property(11, int.class, "unreadMessages", false, "UNREAD_MESSAGES");
        public final static Property RecentMatchIndex = new Property(12, Integer.class, "recentMatchIndex", false, "RECENT_MATCH_INDEX");
        public final static Property ClosestMatchIndex = new Property(13, Integer.class, "closestMatchIndex", false, "CLOSEST_MATCH_INDEX");
        public final static Property MatchType = new Property(14, String.class, "matchType", false, "MATCH_TYPE");
        public final static Property DisplayNote = new Property(15, boolean.class, "displayNote", false, "DISPLAY_NOTE");
        public final static Property IsTyping = new Property(16, boolean.class, "isTyping", false, "IS_TYPING");
        public final static Property IsOwnLastMessage = new Property(17, boolean.class, "isOwnLastMessage", false, "IS_OWN_LAST_MESSAGE");
        public final static Property LastMessageSender = new Property(18, String.class, "lastMessageSender", false, "LAST_MESSAGE_SENDER");
        public final static Property LastMessage = new Property(19, String.class, "lastMessage", false, "LAST_MESSAGE");
        public final static Property DraftMessage = new Property(20, String.class, "draftMessage", false, "DRAFT_MESSAGE");
    }

    /**
     * Stays null when the one-argument constructor is used. In that case attachEntity hands null
     * to entities, and getSelectDeep and loadCurrentDeep throw NullPointerException on
     * daoSession.getProfileDao().
     */
    private DaoSession daoSession;


    public MatchEntityDao(DaoConfig config) {
        super(config);
    }
    
    public MatchEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS "MATCH_ENTITY"
        // (...), so running it against an existing schema does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the Properties ordinals. An INTEGER PRIMARY KEY aliases
        // SQLite's rowid, and dates and booleans are stored in INTEGER columns.
        db.execSQL("CREATE TABLE " + constraint + "\"MATCH_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: userProfileId
                "\"ID\" INTEGER," + // 1: id
                "\"IDENTIFIER\" TEXT," + // 2: identifier
                "\"UUID\" TEXT," + // 3: uuid
                "\"MATCHED_DATE\" INTEGER," + // 4: matchedDate
                "\"UNLOCKED\" INTEGER," + // 5: unlocked
                "\"LAST_MESSAGE_UNREAD\" INTEGER," + // 6: lastMessageUnread
                "\"UPDATED_DATE\" INTEGER," + // 7: updatedDate
                "\"LAST_MESSAGE_READ_DATE\" INTEGER," + // 8: lastMessageReadDate
                "\"LAST_MESSAGE_CREATED_DATE\" INTEGER," + // 9: lastMessageCreatedDate
                "\"VIA_BOT\" INTEGER NOT NULL ," + // 10: viaBot
                "\"UNREAD_MESSAGES\" INTEGER NOT NULL ," + // 11: unreadMessages
                "\"RECENT_MATCH_INDEX\" INTEGER," + // 12: recentMatchIndex
                "\"CLOSEST_MATCH_INDEX\" INTEGER," + // 13: closestMatchIndex
                "\"MATCH_TYPE\" TEXT," + // 14: matchType
                "\"DISPLAY_NOTE\" INTEGER NOT NULL ," + // 15: displayNote
                "\"IS_TYPING\" INTEGER NOT NULL ," + // 16: isTyping
                "\"IS_OWN_LAST_MESSAGE\" INTEGER NOT NULL ," + // 17: isOwnLastMessage
                "\"LAST_MESSAGE_SENDER\" TEXT," + // 18: lastMessageSender
                "\"LAST_MESSAGE\" TEXT," + // 19: lastMessage
                "\"DRAFT_MESSAGE\" TEXT);"); // 20: draftMessage
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQL error instead of doing
        // nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MATCH_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MatchEntity entity) {
        // Nullable fields are bound only when non-null, so clearing first makes a skipped index
        // insert NULL instead of keeping the value from the previous entity bound to a reused
        // statement.
        stmt.clearBindings();
 
        // Leaving userProfileId unbound when null puts NULL into the INTEGER PRIMARY KEY, which
        // lets SQLite assign a new rowid on insert.
        Long userProfileId = entity.getUserProfileId();
        if (userProfileId != null) {
            stmt.bindLong(1, userProfileId);
        }
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(2, id);
        }
 
        String identifier = entity.getIdentifier();
        if (identifier != null) {
            stmt.bindString(3, identifier);
        }
 
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(4, uuid);
        }
 
        java.util.Date matchedDate = entity.getMatchedDate();
        if (matchedDate != null) {
            // Dates are stored as epoch milliseconds from getTime(), and readEntity rebuilds them
            // with new Date(long).
            stmt.bindLong(5, matchedDate.getTime());
        }
 
        Boolean unlocked = entity.getUnlocked();
        if (unlocked != null) {
            // True is stored as 1 and false as 0. A null Boolean leaves the column NULL, which
            // readEntity turns back into null rather than false.
            stmt.bindLong(6, unlocked ? 1L: 0L);
        }
 
        Boolean lastMessageUnread = entity.getLastMessageUnread();
        if (lastMessageUnread != null) {
            stmt.bindLong(7, lastMessageUnread ? 1L: 0L);
        }
 
        java.util.Date updatedDate = entity.getUpdatedDate();
        if (updatedDate != null) {
            stmt.bindLong(8, updatedDate.getTime());
        }
 
        java.util.Date lastMessageReadDate = entity.getLastMessageReadDate();
        if (lastMessageReadDate != null) {
            stmt.bindLong(9, lastMessageReadDate.getTime());
        }
 
        java.util.Date lastMessageCreatedDate = entity.getLastMessageCreatedDate();
        if (lastMessageCreatedDate != null) {
            stmt.bindLong(10, lastMessageCreatedDate.getTime());
        }
        // These five values are primitives headed for NOT NULL columns, so they are bound
        // unconditionally, with false becoming 0L.
        stmt.bindLong(11, entity.getViaBot() ? 1L: 0L);
        // The int count is widened to long, so it binds as an INTEGER without loss.
        stmt.bindLong(12, entity.getUnreadMessages());
 
        Integer recentMatchIndex = entity.getRecentMatchIndex();
        if (recentMatchIndex != null) {
            stmt.bindLong(13, recentMatchIndex);
        }
 
        Integer closestMatchIndex = entity.getClosestMatchIndex();
        if (closestMatchIndex != null) {
            stmt.bindLong(14, closestMatchIndex);
        }
 
        String matchType = entity.getMatchType();
        if (matchType != null) {
            stmt.bindString(15, matchType);
        }
        stmt.bindLong(16, entity.getDisplayNote() ? 1L: 0L);
        stmt.bindLong(17, entity.getIsTyping() ? 1L: 0L);
        stmt.bindLong(18, entity.getIsOwnLastMessage() ? 1L: 0L);
 
        String lastMessageSender = entity.getLastMessageSender();
        if (lastMessageSender != null) {
            stmt.bindString(19, lastMessageSender);
        }
 
        String lastMessage = entity.getLastMessage();
        if (lastMessage != null) {
            stmt.bindString(20, lastMessage);
        }
 
        String draftMessage = entity.getDraftMessage();
        if (draftMessage != null) {
            stmt.bindString(21, draftMessage);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MatchEntity entity) {
        // Performs the same bindings as the DatabaseStatement overload above, but for the Android
        // SQLiteStatement type, so any column change has to be made in both.
        stmt.clearBindings();
 
        Long userProfileId = entity.getUserProfileId();
        if (userProfileId != null) {
            stmt.bindLong(1, userProfileId);
        }
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(2, id);
        }
 
        String identifier = entity.getIdentifier();
        if (identifier != null) {
            stmt.bindString(3, identifier);
        }
 
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(4, uuid);
        }
 
        java.util.Date matchedDate = entity.getMatchedDate();
        if (matchedDate != null) {
            stmt.bindLong(5, matchedDate.getTime());
        }
 
        Boolean unlocked = entity.getUnlocked();
        if (unlocked != null) {
            stmt.bindLong(6, unlocked ? 1L: 0L);
        }
 
        Boolean lastMessageUnread = entity.getLastMessageUnread();
        if (lastMessageUnread != null) {
            stmt.bindLong(7, lastMessageUnread ? 1L: 0L);
        }
 
        java.util.Date updatedDate = entity.getUpdatedDate();
        if (updatedDate != null) {
            stmt.bindLong(8, updatedDate.getTime());
        }
 
        java.util.Date lastMessageReadDate = entity.getLastMessageReadDate();
        if (lastMessageReadDate != null) {
            stmt.bindLong(9, lastMessageReadDate.getTime());
        }
 
        java.util.Date lastMessageCreatedDate = entity.getLastMessageCreatedDate();
        if (lastMessageCreatedDate != null) {
            stmt.bindLong(10, lastMessageCreatedDate.getTime());
        }
        stmt.bindLong(11, entity.getViaBot() ? 1L: 0L);
        stmt.bindLong(12, entity.getUnreadMessages());
 
        Integer recentMatchIndex = entity.getRecentMatchIndex();
        if (recentMatchIndex != null) {
            stmt.bindLong(13, recentMatchIndex);
        }
 
        Integer closestMatchIndex = entity.getClosestMatchIndex();
        if (closestMatchIndex != null) {
            stmt.bindLong(14, closestMatchIndex);
        }
 
        String matchType = entity.getMatchType();
        if (matchType != null) {
            stmt.bindString(15, matchType);
        }
        stmt.bindLong(16, entity.getDisplayNote() ? 1L: 0L);
        stmt.bindLong(17, entity.getIsTyping() ? 1L: 0L);
        stmt.bindLong(18, entity.getIsOwnLastMessage() ? 1L: 0L);
 
        String lastMessageSender = entity.getLastMessageSender();
        if (lastMessageSender != null) {
            stmt.bindString(19, lastMessageSender);
        }
 
        String lastMessage = entity.getLastMessage();
        if (lastMessage != null) {
            stmt.bindString(20, lastMessage);
        }
 
        String draftMessage = entity.getDraftMessage();
        if (draftMessage != null) {
            stmt.bindString(21, draftMessage);
        }
    }

    @Override
    protected final void attachEntity(MatchEntity entity) {
        // After the base class attaches the entity, the entity is given this DAO's session, which
        // is null if the one-argument constructor was used.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of each row, so it is read at offset + 0, and a NULL _id
        // gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public MatchEntity readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow columns 0 to 20 in order. Nullable columns become null
        // through isNull, while the NOT NULL columns 10, 11, 15, 16 and 17 are read directly. A
        // boolean is true for any nonzero short, so a stored 2 also reads as true.
        MatchEntity entity = new MatchEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // userProfileId
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // identifier
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // uuid
            cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)), // matchedDate
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // unlocked
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // lastMessageUnread
            cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)), // updatedDate
            cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)), // lastMessageReadDate
            cursor.isNull(offset + 9) ? null : new java.util.Date(cursor.getLong(offset + 9)), // lastMessageCreatedDate
            cursor.getShort(offset + 10) != 0, // viaBot
            cursor.getInt(offset + 11), // unreadMessages
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // recentMatchIndex
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // closestMatchIndex
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // matchType
            cursor.getShort(offset + 15) != 0, // displayNote
            cursor.getShort(offset + 16) != 0, // isTyping
            cursor.getShort(offset + 17) != 0, // isOwnLastMessage
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // lastMessageSender
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // lastMessage
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20) // draftMessage
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, MatchEntity entity, int offset) {
        // Refills an existing entity in place with the same column-to-field mapping and null
        // handling as the constructor-based readEntity above, so the two must change together.
        entity.setUserProfileId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setIdentifier(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUuid(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMatchedDate(cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)));
        entity.setUnlocked(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setLastMessageUnread(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setUpdatedDate(cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)));
        entity.setLastMessageReadDate(cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)));
        entity.setLastMessageCreatedDate(cursor.isNull(offset + 9) ? null : new java.util.Date(cursor.getLong(offset + 9)));
        entity.setViaBot(cursor.getShort(offset + 10) != 0);
        entity.setUnreadMessages(cursor.getInt(offset + 11));
        entity.setRecentMatchIndex(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setClosestMatchIndex(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setMatchType(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setDisplayNote(cursor.getShort(offset + 15) != 0);
        entity.setIsTyping(cursor.getShort(offset + 16) != 0);
        entity.setIsOwnLastMessage(cursor.getShort(offset + 17) != 0);
        entity.setLastMessageSender(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setLastMessage(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setDraftMessage(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(MatchEntity entity, long rowId) {
        // For an INTEGER PRIMARY KEY table SQLite's rowid is the _id value itself, so rowId is
        // written back as userProfileId. For example, an entity inserted with a null id that
        // SQLite assigns 7 ends up holding 7.
        entity.setUserProfileId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(MatchEntity entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getUserProfileId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MatchEntity entity) {
        // Unlike getKey, this dereferences entity without a null check, so it requires a non-null
        // entity.
        return entity.getUserProfileId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /**
     * Holds the deep SELECT prefix, which getSelectDeep builds on first use and then reuses.
     */
    private String selectDeep;
    
    protected String getSelectDeep() {
        if (selectDeep == null) {
            // Builds a SELECT of every MATCH_ENTITY column under alias T followed by every PROFILE
            // column under alias T0, in the same order loadCurrentDeep reads them back.
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getProfileDao().getAllColumns());
            builder.append(" FROM MATCH_ENTITY T");
            // The LEFT JOIN keeps matches that have no PROFILE row with the same _id, and their
            // profile columns come back NULL.
            builder.append(" LEFT JOIN PROFILE T0 ON T.\"_id\"=T0.\"_id\"");
            // The trailing space lets loadDeep and queryDeep append their WHERE clause directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
      
    protected MatchEntity loadCurrentDeep(Cursor cursor, boolean lock) {
        // The match columns fill cursor positions 0 to 20, so with 21 match columns the profile
        // columns start at offset 21.
        MatchEntity entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        // Reads the joined profile through the session's ProfileDao starting at that offset and
        // stores it on the match.
        co.melvono.datinglibrary.data.greendao.Profile userProfile = loadCurrentOther(daoSession.getProfileDao(), cursor, offset);
        entity.setUserProfile(userProfile);

        return entity;    
    }
 
    public MatchEntity loadDeep(Long key) {
        // Deep loading binds exactly one key value, so the table must have a single primary-key
        // column.
        assertSinglePk();
        if (key == null) {
            // A null key returns null without running a query.
            return null;
        }
    
        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends T."_id"=?, which limits the deep SELECT to one match key.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // The key is passed as a string selection argument, so key 42 becomes "42" bound to the ?
        // placeholder.
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No row returns null, and more than one row throws with the row count in the message.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // Passes lock as true because this single load runs outside the identity-scope lock
            // that loadAllDeepFromCursor holds.
            return loadCurrentDeep(cursor, true);
        } finally {
            // The cursor is closed on every path, including the empty result and the exception.
            cursor.close();
        }
    }
  
    
    /** Reads all available rows from the given cursor and returns a list of new MatchEntity objects. */
    public List<MatchEntity> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        // The list is presized to the cursor's row count, so it does not have to grow while
        // filling.
        List<MatchEntity> list = new ArrayList<MatchEntity>(count);
        
        // An empty cursor fails moveToFirst and returns an empty list without touching the
        // identity scope.
        if (cursor.moveToFirst()) {
            if (identityScope != null) {
                // The identity scope is locked once for the whole loop and sized for count
                // entries, which is why each row below is loaded with lock set to false.
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                // Unlocking in finally keeps an exception during loading from leaving the identity
                // scope locked.
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    /**
     * Takes ownership of the cursor and closes it after reading, even when loading throws.
     */
    protected List<MatchEntity> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<MatchEntity> queryDeep(String where, String... selectionArg) {
        // The where text is appended straight after the trailing space of the deep SELECT, so it
        // must start with its own clause keyword and name columns through the T and T0 aliases.
        // For example, pass "WHERE T.\"ID\"=?" with one selection argument.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}

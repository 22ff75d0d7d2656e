/*
 * Maps Profile objects to and from rows of the SQLite table PROFILE, supplying the hooks that
 * greenDAO's AbstractDao calls when it writes, reads and keys entities. Properties fixes each
 * field's ordinal, Java type and column name, and createTable lays the columns out in that same
 * order. The two bindValues overloads write a Profile into statement parameters at ordinal plus
 * one. The two readEntity methods and readKey read cursor columns at offset plus ordinal. All of
 * them share one numbering of 73 columns, so adding, removing or reordering a field means changing
 * every one of them together, while null Java values travel as SQL NULL, Dates as epoch
 * milliseconds and Booleans as 0 or 1.
 */
package co.melvono.datinglibrary.data.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The generic arguments make Profile the entity type and Long the key type, which is the type
 * readKey, getKey and updateKeyAfterInsert return.
 */
public class ProfileDao extends AbstractDao<Profile, Long> {

    /**
     * Unquoted table name. createTable and dropTable write the same name as a quoted literal
     * instead of reading this constant, so renaming the table means editing all three places.
     */
    public static final String TABLENAME = "PROFILE";

    /**
     * Properties of entity Profile.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Id is the only property whose fourth argument, the primary-key flag, is true. Its column
         * is named _id, and it is a boxed Long, so an unsaved Profile can carry null and let
         * SQLite assign the value on insert.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * From here each Property takes the next ordinal, and that ordinal drives both directions:
         * FirstName at ordinal 1 is read from cursor column offset + 1 and bound at statement
         * index 2.
         */
        public final static Property FirstName = new Property(1, String.class, "firstName", false, "FIRST_NAME");
        public final static Property LastName = new Property(2, String.class, "lastName", false, "LAST_NAME");
        public final static Property Email = new Property(3, String.class, "email", false, "EMAIL");
        public final static Property FacebookId = new Property(4, String.class, "facebookId", false, "FACEBOOK_ID");
        public final static Property FacebookPictureUrl = new Property(5, String.class, "facebookPictureUrl", false, "FACEBOOK_PICTURE_URL");
        /**
         * Declared as java.util.Date but kept in an INTEGER column as milliseconds since the
         * epoch. UpdatedAt at ordinal 15 and LinkedinExpiresOn at ordinal 36 use the same scheme.
         */
        public final static Property Birthday = new Property(6, java.util.Date.class, "birthday", false, "BIRTHDAY");
        /**
         * Age is a String and goes into a TEXT column. It is stored as given and is not computed
         * from Birthday anywhere in this class.
         */
        public final static Property Age = new Property(7, String.class, "age", false, "AGE");
        public final static Property Gender = new Property(8, String.class, "gender", false, "GENDER");
        public final static Property About = new Property(9, String.class, "about", false, "ABOUT");
        /**
         * Integer.class, the boxed type, marks a nullable column. The int.class properties
         * NPerformedDislikes and SearchRadius instead map to NOT NULL columns.
         */
        public final static Property Height = new Property(10, Integer.class, "height", false, "HEIGHT");
        public final static Property Education = new Property(11, String.class, "education", false, "EDUCATION");
        public final static Property Community = new Property(12, String.class, "community", false, "COMMUNITY");
        public final static Property Occupation = new Property(13, String.class, "occupation", false, "OCCUPATION");
        public final static Property Religion = new Property(14, String.class, "religion", false, "RELIGION");
        public final static Property UpdatedAt = new Property(15, java.util.Date.class, "updatedAt", false, "UPDATED_AT");
        public final static Property InvitedBy = new Property(16, String.class, "invitedBy", false, "INVITED_BY");
        /**
         * Boxed Boolean properties like this one have three states, true, false and null, which
         * are stored as 1, 0 and NULL in an INTEGER column.
         */
        public final static Property Discoverable = new Property(17, Boolean.class, "discoverable", false, "DISCOVERABLE");
        public final static Property Hidden = new Property(18, Boolean.class, "hidden", false, "HIDDEN");
        /**
         * InReview and the other boxed Boolean flags are independent columns. Setting one never
         * changes another in this class.
         */
        public final static Property InReview = new Property(19, Boolean.class, "inReview", false, "IN_REVIEW");
        public final static Property FlexiFilters = new Property(20, Boolean.class, "flexiFilters", false, "FLEXI_FILTERS");
        /**
         * WaitingListPosition is a nullable Integer, so a Profile without a position stores NULL
         * rather than 0, and the two stay distinguishable when read back.
         */
        public final static Property WaitingListPosition = new Property(21, Integer.class, "waitingListPosition", false, "WAITING_LIST_POSITION");
        public final static Property DilsDaily = new Property(22, Integer.class, "dilsDaily", false, "DILS_DAILY");
        public final static Property DilsBought = new Property(23, Integer.class, "dilsBought", false, "DILS_BOUGHT");
        public final static Property DilsBonus = new Property(24, Integer.class, "dilsBonus", false, "DILS_BONUS");
        /**
         * Both the Java name and the column name keep the leading underscore, so raw SQL against
         * this table must write _SECONDARY_COUNTRIES with it.
         */
        public final static Property _secondaryCountries = new Property(25, String.class, "_secondaryCountries", false, "_SECONDARY_COUNTRIES");
        public final static Property _pushyIds = new Property(26, String.class, "_pushyIds", false, "_PUSHY_IDS");
        /**
         * Double.class properties map to REAL columns and are bound with bindDouble. Latitude and
         * Longitude are nullable on their own, so one of the pair can be set while the other is
         * null.
         */
        public final static Property Latitude = new Property(27, Double.class, "latitude", false, "LATITUDE");
        public final static Property Longitude = new Property(28, Double.class, "longitude", false, "LONGITUDE");
        public final static Property SelectedLatitude = new Property(29, Double.class, "selectedLatitude", false, "SELECTED_LATITUDE");
        public final static Property SelectedLongitude = new Property(30, Double.class, "selectedLongitude", false, "SELECTED_LONGITUDE");
        public final static Property _imageIdentifiers = new Property(31, String.class, "_imageIdentifiers", false, "_IMAGE_IDENTIFIERS");
        public final static Property _subscriptions = new Property(32, String.class, "_subscriptions", false, "_SUBSCRIPTIONS");
        /**
         * LinkedinJson is an ordinary String property stored as TEXT. This class neither parses
         * nor builds its contents.
         */
        public final static Property LinkedinJson = new Property(33, String.class, "linkedinJson", false, "LINKEDIN_JSON");
        public final static Property LinkedinUserId = new Property(34, String.class, "linkedinUserId", false, "LINKEDIN_USER_ID");
        public final static Property LinkedinAccessToken = new Property(35, String.class, "linkedinAccessToken", false, "LINKEDIN_ACCESS_TOKEN");
        /**
         * LinkedinExpiresOn is the third Date property and shares the millisecond encoding of
         * Birthday and UpdatedAt.
         */
        public final static Property LinkedinExpiresOn = new Property(36, java.util.Date.class, "linkedinExpiresOn", false, "LINKEDIN_EXPIRES_ON");
        public final static Property InstagramToken = new Property(37, String.class, "instagramToken", false, "INSTAGRAM_TOKEN");
        public final static Property InstagramUsername = new Property(38, String.class, "instagramUsername", false, "INSTAGRAM_USERNAME");
        public final static Property InstagramId = new Property(39, String.class, "instagramId", false, "INSTAGRAM_ID");
        public final static Property _instagramTags = new Property(40, String.class, "_instagramTags", false, "_INSTAGRAM_TAGS");
        public final static Property _profileInterests = new Property(41, String.class, "_profileInterests", false, "_PROFILE_INTERESTS");
        public final static Property _instagramLinks = new Property(42, String.class, "_instagramLinks", false, "_INSTAGRAM_LINKS");
        /**
         * Country, State and City are three separate nullable TEXT columns, each bound or left
         * NULL on its own.
         */
        public final static Property Country = new Property(43, String.class, "country", false, "COUNTRY");
        public final static Property State = new Property(44, String.class, "state", false, "STATE");
        public final static Property City = new Property(45, String.class, "city", false, "CITY");
        public final static Property Identifier = new Property(46, String.class, "identifier", false, "IDENTIFIER");
        /**
         * boolean.class is a primitive, so the PREMATCH column is NOT NULL and bindValues writes
         * it with no null check. Recommended at ordinal 49 follows the same rule.
         */
        public final static Property Prematch = new Property(47, boolean.class, "prematch", false, "PREMATCH");
        public final static Property TrustScore = new Property(48, String.class, "trustScore", false, "TRUST_SCORE");
        public final static Property Recommended = new Property(49, boolean.class, "recommended", false, "RECOMMENDED");
        public final static Property AppStoreCountry = new Property(50, String.class, "appStoreCountry", false, "APP_STORE_COUNTRY");
        public final static Property SegmentVip = new Property(51, String.class, "segmentVip", false, "SEGMENT_VIP");
        /**
         * int.class makes N_PERFORMED_DISLIKES a NOT NULL column. The Java name keeps the
         * lower-case n before the capital P, matching the accessor getNPerformedDislikes.
         */
        public final static Property NPerformedDislikes = new Property(52, int.class, "nPerformedDislikes", false, "N_PERFORMED_DISLIKES");
        public final static Property NotesDaily = new Property(53, Integer.class, "notesDaily", false, "NOTES_DAILY");
        public final static Property PrefMinHeight = new Property(54, Integer.class, "prefMinHeight", false, "PREF_MIN_HEIGHT");
        public final static Property PrefMaxHeight = new Property(55, Integer.class, "prefMaxHeight", false, "PREF_MAX_HEIGHT");
        public final static Property PrefMinAge = new Property(56, Integer.class, "prefMinAge", false, "PREF_MIN_AGE");
        public final static Property PrefMaxAge = new Property(57, Integer.class, "prefMaxAge", false, "PREF_MAX_AGE");
        public final static Property _prefOccupation = new Property(58, String.class, "_prefOccupation", false, "_PREF_OCCUPATION");
        public final static Property _prefReligion = new Property(59, String.class, "_prefReligion", false, "_PREF_RELIGION");
        public final static Property _prefEducation = new Property(60, String.class, "_prefEducation", false, "_PREF_EDUCATION");
        public final static Property _prefCommunity = new Property(61, String.class, "_prefCommunity", false, "_PREF_COMMUNITY");
        public final static Property FlexiAge = new Property(62, Boolean.class, "flexiAge", false, "FLEXI_AGE");
        public final static Property FlexiHeight = new Property(63, Boolean.class, "flexiHeight", false, "FLEXI_HEIGHT");
        public final static Property FlexiReligion = new Property(64, Boolean.class, "flexiReligion", false, "FLEXI_RELIGION");
        public final static Property FlexiCommunity = new Property(65, Boolean.class, "flexiCommunity", false, "FLEXI_COMMUNITY");
        public final static Property FlexiEducation = new Property(66, Boolean.class, "flexiEducation", false, "FLEXI_EDUCATION");
        public final static Property FlexiOccupation = new Property(67, Boolean.class, "flexiOccupation", false, "FLEXI_OCCUPATION");
        /**
         * SearchRadius is a primitive int like NPerformedDislikes, so SEARCH_RADIUS is NOT NULL
         * and always carries a number.
         */
        public final static Property SearchRadius = new Property(68, int.class, "searchRadius", false, "SEARCH_RADIUS");
        public final static Property SearchType = new Property(69, String.class, "searchType", false, "SEARCH_TYPE");
        public final static Property _searchLocation = new Property(70, String.class, "_searchLocation", false, "_SEARCH_LOCATION");
        public final static Property _profileTitleOptions = new Property(71, String.class, "_profileTitleOptions", false, "_PROFILE_TITLE_OPTIONS");
        /**
         * ProfileTitle is the last property, at ordinal 72, giving 73 columns in all. The highest
         * bind index is therefore 73 and the highest cursor column is offset + 72.
         */
        public final static Property ProfileTitle = new Property(72, String.class, "profileTitle", false, "PROFILE_TITLE");
    }


    /**
     * Builds the DAO from the DaoConfig alone, with no DaoSession. AbstractDao takes the table and
     * property metadata it works with from that config.
     */
    public ProfileDao(DaoConfig config) {
        super(config);
    }

    /**
     * Works like the one-argument form but also passes the DaoSession to AbstractDao, which ties
     * this DAO to that session.
     */
    public ProfileDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // Picks the optional clause. With ifNotExists true the statement begins CREATE TABLE IF
        // NOT EXISTS, and nothing happens when PROFILE already exists. With false it begins CREATE
        // TABLE, and SQLite reports an error if the table is already there. The trailing space in
        // the clause keeps the words apart after concatenation.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Columns appear in ordinal order, and their SQL types follow the Java types: String maps
        // to TEXT; Date, Boolean, Integer and Long map to INTEGER; Double maps to REAL. _id is
        // INTEGER PRIMARY KEY AUTOINCREMENT, so an insert that leaves it NULL gets an id larger
        // than any used in the table before. Only the four primitive-backed columns carry NOT
        // NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"PROFILE\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"FIRST_NAME\" TEXT," + // 1: firstName
                "\"LAST_NAME\" TEXT," + // 2: lastName
                "\"EMAIL\" TEXT," + // 3: email
                "\"FACEBOOK_ID\" TEXT," + // 4: facebookId
                "\"FACEBOOK_PICTURE_URL\" TEXT," + // 5: facebookPictureUrl
                "\"BIRTHDAY\" INTEGER," + // 6: birthday
                "\"AGE\" TEXT," + // 7: age
                "\"GENDER\" TEXT," + // 8: gender
                "\"ABOUT\" TEXT," + // 9: about
                "\"HEIGHT\" INTEGER," + // 10: height
                "\"EDUCATION\" TEXT," + // 11: education
                "\"COMMUNITY\" TEXT," + // 12: community
                "\"OCCUPATION\" TEXT," + // 13: occupation
                "\"RELIGION\" TEXT," + // 14: religion
                "\"UPDATED_AT\" INTEGER," + // 15: updatedAt
                "\"INVITED_BY\" TEXT," + // 16: invitedBy
                "\"DISCOVERABLE\" INTEGER," + // 17: discoverable
                "\"HIDDEN\" INTEGER," + // 18: hidden
                "\"IN_REVIEW\" INTEGER," + // 19: inReview
                "\"FLEXI_FILTERS\" INTEGER," + // 20: flexiFilters
                "\"WAITING_LIST_POSITION\" INTEGER," + // 21: waitingListPosition
                "\"DILS_DAILY\" INTEGER," + // 22: dilsDaily
                "\"DILS_BOUGHT\" INTEGER," + // 23: dilsBought
                "\"DILS_BONUS\" INTEGER," + // 24: dilsBonus
                "\"_SECONDARY_COUNTRIES\" TEXT," + // 25: _secondaryCountries
                "\"_PUSHY_IDS\" TEXT," + // 26: _pushyIds
                "\"LATITUDE\" REAL," + // 27: latitude
                "\"LONGITUDE\" REAL," + // 28: longitude
                "\"SELECTED_LATITUDE\" REAL," + // 29: selectedLatitude
                "\"SELECTED_LONGITUDE\" REAL," + // 30: selectedLongitude
                "\"_IMAGE_IDENTIFIERS\" TEXT," + // 31: _imageIdentifiers
                "\"_SUBSCRIPTIONS\" TEXT," + // 32: _subscriptions
                "\"LINKEDIN_JSON\" TEXT," + // 33: linkedinJson
                "\"LINKEDIN_USER_ID\" TEXT," + // 34: linkedinUserId
                "\"LINKEDIN_ACCESS_TOKEN\" TEXT," + // 35: linkedinAccessToken
                "\"LINKEDIN_EXPIRES_ON\" INTEGER," + // 36: linkedinExpiresOn
                "\"INSTAGRAM_TOKEN\" TEXT," + // 37: instagramToken
                "\"INSTAGRAM_USERNAME\" TEXT," + // 38: instagramUsername
                "\"INSTAGRAM_ID\" TEXT," + // 39: instagramId
                "\"_INSTAGRAM_TAGS\" TEXT," + // 40: _instagramTags
                "\"_PROFILE_INTERESTS\" TEXT," + // 41: _profileInterests
                "\"_INSTAGRAM_LINKS\" TEXT," + // 42: _instagramLinks
                "\"COUNTRY\" TEXT," + // 43: country
                "\"STATE\" TEXT," + // 44: state
                "\"CITY\" TEXT," + // 45: city
                "\"IDENTIFIER\" TEXT," + // 46: identifier
                "\"PREMATCH\" INTEGER NOT NULL ," + // 47: prematch
                "\"TRUST_SCORE\" TEXT," + // 48: trustScore
                "\"RECOMMENDED\" INTEGER NOT NULL ," + // 49: recommended
                "\"APP_STORE_COUNTRY\" TEXT," + // 50: appStoreCountry
                "\"SEGMENT_VIP\" TEXT," + // 51: segmentVip
                "\"N_PERFORMED_DISLIKES\" INTEGER NOT NULL ," + // 52: nPerformedDislikes
                "\"NOTES_DAILY\" INTEGER," + // 53: notesDaily
                "\"PREF_MIN_HEIGHT\" INTEGER," + // 54: prefMinHeight
                "\"PREF_MAX_HEIGHT\" INTEGER," + // 55: prefMaxHeight
                "\"PREF_MIN_AGE\" INTEGER," + // 56: prefMinAge
                "\"PREF_MAX_AGE\" INTEGER," + // 57: prefMaxAge
                "\"_PREF_OCCUPATION\" TEXT," + // 58: _prefOccupation
                "\"_PREF_RELIGION\" TEXT," + // 59: _prefReligion
                "\"_PREF_EDUCATION\" TEXT," + // 60: _prefEducation
                "\"_PREF_COMMUNITY\" TEXT," + // 61: _prefCommunity
                "\"FLEXI_AGE\" INTEGER," + // 62: flexiAge
                "\"FLEXI_HEIGHT\" INTEGER," + // 63: flexiHeight
                "\"FLEXI_RELIGION\" INTEGER," + // 64: flexiReligion
                "\"FLEXI_COMMUNITY\" INTEGER," + // 65: flexiCommunity
                "\"FLEXI_EDUCATION\" INTEGER," + // 66: flexiEducation
                "\"FLEXI_OCCUPATION\" INTEGER," + // 67: flexiOccupation
                "\"SEARCH_RADIUS\" INTEGER NOT NULL ," + // 68: searchRadius
                "\"SEARCH_TYPE\" TEXT," + // 69: searchType
                "\"_SEARCH_LOCATION\" TEXT," + // 70: _searchLocation
                "\"_PROFILE_TITLE_OPTIONS\" TEXT," + // 71: _profileTitleOptions
                "\"PROFILE_TITLE\" TEXT);"); // 72: profileTitle
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true a missing table is ignored. With false, SQLite raises an error if
        // PROFILE does not exist. The table name is quoted the same way as in createTable.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PROFILE\"";
        // Removes the table together with every row in it. createTable has to run again before
        // this DAO can store Profiles.
        db.execSQL(sql);
    }

    /**
     * Fills the parameters of an insert or update statement from one Profile, one property after
     * another in ordinal order. A null boxed value is never bound, which leaves that parameter
     * NULL, so the column receives SQL NULL instead of a default.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Profile entity) {
        // Resets every parameter to NULL first. Null fields are skipped rather than bound, so a
        // reused statement would otherwise keep the previous Profile's value in any column this
        // Profile leaves null.
        stmt.clearBindings();

        // A null id stays unbound, so _id is NULL on insert and SQLite assigns the next
        // AUTOINCREMENT value. A set id such as 42 is written as 42.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // Strings are bound unchanged with bindString, each at its ordinal plus one, here index 2
        // for firstName at ordinal 1.
        String firstName = entity.getFirstName();
        if (firstName != null) {
            stmt.bindString(2, firstName);
        }
 
        String lastName = entity.getLastName();
        if (lastName != null) {
            stmt.bindString(3, lastName);
        }
 
        // email is a plain nullable TEXT value. This class does not validate its form or check it
        // for uniqueness.
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(4, email);
        }
 
        String facebookId = entity.getFacebookId();
        if (facebookId != null) {
            stmt.bindString(5, facebookId);
        }
 
        String facebookPictureUrl = entity.getFacebookPictureUrl();
        if (facebookPictureUrl != null) {
            stmt.bindString(6, facebookPictureUrl);
        }
 
        // Dates are written as getTime(), the millisecond count since the epoch, into an INTEGER
        // column. A Date holding 86400000 ms is stored as 86400000, and readEntity rebuilds the
        // same instant with new Date(86400000).
        java.util.Date birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindLong(7, birthday.getTime());
        }
 
        String age = entity.getAge();
        if (age != null) {
            stmt.bindString(8, age);
        }
 
        // gender is stored as free TEXT. This class maps no fixed set of values onto it.
        String gender = entity.getGender();
        if (gender != null) {
            stmt.bindString(9, gender);
        }
 
        String about = entity.getAbout();
        if (about != null) {
            stmt.bindString(10, about);
        }
 
        // The Integer is unboxed and widened to long for bindLong, and readEntity narrows it back
        // with getInt, so a height of 180 goes in and comes back as 180.
        Integer height = entity.getHeight();
        if (height != null) {
            stmt.bindLong(11, height);
        }
 
        String education = entity.getEducation();
        if (education != null) {
            stmt.bindString(12, education);
        }
 
        String community = entity.getCommunity();
        if (community != null) {
            stmt.bindString(13, community);
        }
 
        String occupation = entity.getOccupation();
        if (occupation != null) {
            stmt.bindString(14, occupation);
        }
 
        String religion = entity.getReligion();
        if (religion != null) {
            stmt.bindString(15, religion);
        }
 
        // updatedAt uses the same epoch-millisecond encoding as birthday, at index 16 for ordinal
        // 15.
        java.util.Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(16, updatedAt.getTime());
        }
 
        String invitedBy = entity.getInvitedBy();
        if (invitedBy != null) {
            stmt.bindString(17, invitedBy);
        }
 
        // Boolean to integer: true binds 1, false binds 0, and null binds nothing, leaving NULL.
        // Reading checks isNull first and then applies getShort != 0, so all three states survive
        // a round trip.
        Boolean discoverable = entity.getDiscoverable();
        if (discoverable != null) {
            stmt.bindLong(18, discoverable ? 1L: 0L);
        }
 
        Boolean hidden = entity.getHidden();
        if (hidden != null) {
            stmt.bindLong(19, hidden ? 1L: 0L);
        }
 
        // inReview follows the discoverable encoding at index 20.
        Boolean inReview = entity.getInReview();
        if (inReview != null) {
            stmt.bindLong(20, inReview ? 1L: 0L);
        }
 
        Boolean flexiFilters = entity.getFlexiFilters();
        if (flexiFilters != null) {
            stmt.bindLong(21, flexiFilters ? 1L: 0L);
        }
 
        // Integer counters such as this one and the dils fields are written exactly as held, with
        // no range check in this class.
        Integer waitingListPosition = entity.getWaitingListPosition();
        if (waitingListPosition != null) {
            stmt.bindLong(22, waitingListPosition);
        }
 
        // The three dils values are separate nullable columns at indexes 23 to 25. No total is
        // stored or computed here.
        Integer dilsDaily = entity.getDilsDaily();
        if (dilsDaily != null) {
            stmt.bindLong(23, dilsDaily);
        }
 
        Integer dilsBought = entity.getDilsBought();
        if (dilsBought != null) {
            stmt.bindLong(24, dilsBought);
        }
 
        Integer dilsBonus = entity.getDilsBonus();
        if (dilsBonus != null) {
            stmt.bindLong(25, dilsBonus);
        }
 
        // Underscore-named String fields are bound like any other String, at ordinal plus one,
        // here index 26 for ordinal 25. This class neither parses nor builds their contents.
        String _secondaryCountries = entity.get_secondaryCountries();
        if (_secondaryCountries != null) {
            stmt.bindString(26, _secondaryCountries);
        }
 
        String _pushyIds = entity.get_pushyIds();
        if (_pushyIds != null) {
            stmt.bindString(27, _pushyIds);
        }
 
        // Double values go in with bindDouble and come back with getDouble, both 64-bit, so a
        // latitude of 12.5 is stored and read back as 12.5.
        Double latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindDouble(28, latitude);
        }
 
        Double longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindDouble(29, longitude);
        }
 
        Double selectedLatitude = entity.getSelectedLatitude();
        if (selectedLatitude != null) {
            stmt.bindDouble(30, selectedLatitude);
        }
 
        Double selectedLongitude = entity.getSelectedLongitude();
        if (selectedLongitude != null) {
            stmt.bindDouble(31, selectedLongitude);
        }
 
        // _imageIdentifiers is bound as TEXT at index 32. Any structure inside the string is the
        // entity's concern, not this DAO's.
        String _imageIdentifiers = entity.get_imageIdentifiers();
        if (_imageIdentifiers != null) {
            stmt.bindString(32, _imageIdentifiers);
        }
 
        String _subscriptions = entity.get_subscriptions();
        if (_subscriptions != null) {
            stmt.bindString(33, _subscriptions);
        }
 
        String linkedinJson = entity.getLinkedinJson();
        if (linkedinJson != null) {
            stmt.bindString(34, linkedinJson);
        }
 
        String linkedinUserId = entity.getLinkedinUserId();
        if (linkedinUserId != null) {
            stmt.bindString(35, linkedinUserId);
        }
 
        String linkedinAccessToken = entity.getLinkedinAccessToken();
        if (linkedinAccessToken != null) {
            stmt.bindString(36, linkedinAccessToken);
        }
 
        // linkedinExpiresOn is the third Date field and uses the same getTime() encoding at index
        // 37.
        java.util.Date linkedinExpiresOn = entity.getLinkedinExpiresOn();
        if (linkedinExpiresOn != null) {
            stmt.bindLong(37, linkedinExpiresOn.getTime());
        }
 
        String instagramToken = entity.getInstagramToken();
        if (instagramToken != null) {
            stmt.bindString(38, instagramToken);
        }
 
        String instagramUsername = entity.getInstagramUsername();
        if (instagramUsername != null) {
            stmt.bindString(39, instagramUsername);
        }
 
        String instagramId = entity.getInstagramId();
        if (instagramId != null) {
            stmt.bindString(40, instagramId);
        }
 
        String _instagramTags = entity.get_instagramTags();
        if (_instagramTags != null) {
            stmt.bindString(41, _instagramTags);
        }
 
        String _profileInterests = entity.get_profileInterests();
        if (_profileInterests != null) {
            stmt.bindString(42, _profileInterests);
        }
 
        String _instagramLinks = entity.get_instagramLinks();
        if (_instagramLinks != null) {
            stmt.bindString(43, _instagramLinks);
        }
 
        // Location names are bound one after another at indexes 44 to 46, each skipped when null.
        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(44, country);
        }
 
        String state = entity.getState();
        if (state != null) {
            stmt.bindString(45, state);
        }
 
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(46, city);
        }
 
        // identifier is a nullable TEXT column, separate from the Long id. Lookups by key use the
        // _id column only.
        String identifier = entity.getIdentifier();
        if (identifier != null) {
            stmt.bindString(47, identifier);
        }
        // PREMATCH is NOT NULL, so this primitive boolean is always bound as 1 or 0 with no null
        // branch. Left unbound, it would be NULL after clearBindings and the insert would fail on
        // the constraint.
        stmt.bindLong(48, entity.getPrematch() ? 1L: 0L);
 
        String trustScore = entity.getTrustScore();
        if (trustScore != null) {
            stmt.bindString(49, trustScore);
        }
        // RECOMMENDED follows the same rule as prematch: it is NOT NULL, so a value is bound on
        // every call.
        stmt.bindLong(50, entity.getRecommended() ? 1L: 0L);
 
        String appStoreCountry = entity.getAppStoreCountry();
        if (appStoreCountry != null) {
            stmt.bindString(51, appStoreCountry);
        }
 
        String segmentVip = entity.getSegmentVip();
        if (segmentVip != null) {
            stmt.bindString(52, segmentVip);
        }
        // A primitive int bound directly at index 53 for ordinal 52. Unlike the boxed Integer
        // fields around it, it has no null case to skip.
        stmt.bindLong(53, entity.getNPerformedDislikes());
 
        // A null notesDaily stays NULL, while 0 is bound as 0, so the table keeps the two cases
        // apart.
        Integer notesDaily = entity.getNotesDaily();
        if (notesDaily != null) {
            stmt.bindLong(54, notesDaily);
        }
 
        // The four preference bounds are independent nullable Integers. They are stored exactly as
        // set, without comparing each minimum against its maximum.
        Integer prefMinHeight = entity.getPrefMinHeight();
        if (prefMinHeight != null) {
            stmt.bindLong(55, prefMinHeight);
        }
 
        Integer prefMaxHeight = entity.getPrefMaxHeight();
        if (prefMaxHeight != null) {
            stmt.bindLong(56, prefMaxHeight);
        }
 
        Integer prefMinAge = entity.getPrefMinAge();
        if (prefMinAge != null) {
            stmt.bindLong(57, prefMinAge);
        }
 
        // prefMaxAge is the last numeric preference, at index 58 for ordinal 57.
        Integer prefMaxAge = entity.getPrefMaxAge();
        if (prefMaxAge != null) {
            stmt.bindLong(58, prefMaxAge);
        }
 
        String _prefOccupation = entity.get_prefOccupation();
        if (_prefOccupation != null) {
            stmt.bindString(59, _prefOccupation);
        }
 
        String _prefReligion = entity.get_prefReligion();
        if (_prefReligion != null) {
            stmt.bindString(60, _prefReligion);
        }
 
        String _prefEducation = entity.get_prefEducation();
        if (_prefEducation != null) {
            stmt.bindString(61, _prefEducation);
        }
 
        String _prefCommunity = entity.get_prefCommunity();
        if (_prefCommunity != null) {
            stmt.bindString(62, _prefCommunity);
        }
 
        // The six flexi flags use the same 1, 0 or NULL encoding as the other boxed Booleans, at
        // indexes 63 to 68.
        Boolean flexiAge = entity.getFlexiAge();
        if (flexiAge != null) {
            stmt.bindLong(63, flexiAge ? 1L: 0L);
        }
 
        Boolean flexiHeight = entity.getFlexiHeight();
        if (flexiHeight != null) {
            stmt.bindLong(64, flexiHeight ? 1L: 0L);
        }
 
        Boolean flexiReligion = entity.getFlexiReligion();
        if (flexiReligion != null) {
            stmt.bindLong(65, flexiReligion ? 1L: 0L);
        }
 
        Boolean flexiCommunity = entity.getFlexiCommunity();
        if (flexiCommunity != null) {
            stmt.bindLong(66, flexiCommunity ? 1L: 0L);
        }
 
        Boolean flexiEducation = entity.getFlexiEducation();
        if (flexiEducation != null) {
            stmt.bindLong(67, flexiEducation ? 1L: 0L);
        }
 
        Boolean flexiOccupation = entity.getFlexiOccupation();
        if (flexiOccupation != null) {
            stmt.bindLong(68, flexiOccupation ? 1L: 0L);
        }
        // SEARCH_RADIUS is NOT NULL, so the primitive is always bound at index 69, even when the
        // fields around it are null.
        stmt.bindLong(69, entity.getSearchRadius());
 
        String searchType = entity.getSearchType();
        if (searchType != null) {
            stmt.bindString(70, searchType);
        }
 
        // _searchLocation is written as a single TEXT value. Nothing here splits it or checks it
        // against the coordinate columns.
        String _searchLocation = entity.get_searchLocation();
        if (_searchLocation != null) {
            stmt.bindString(71, _searchLocation);
        }
 
        String _profileTitleOptions = entity.get_profileTitleOptions();
        if (_profileTitleOptions != null) {
            stmt.bindString(72, _profileTitleOptions);
        }
 
        // This is the last binding, index 73 for ordinal 72. The statement must have 73 parameters
        // in column order for every index here to reach the right column.
        String profileTitle = entity.getProfileTitle();
        if (profileTitle != null) {
            stmt.bindString(73, profileTitle);
        }
    }

    /**
     * Bind indexes are 1-based, so property ordinal n is bound at index n + 1. Here id (ordinal 0)
     * goes to 1 and profileTitle (ordinal 72) goes to 73. The DatabaseStatement overload above uses the same
     * numbering, and the two must change together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Profile entity) {
        // Clears earlier values for the same reason as the other overload. Which of the two
        // overloads runs depends on the kind of statement AbstractDao holds, so both must bind
        // identical indexes and types.
        stmt.clearBindings();

        // As in the other overload, an unset id stays NULL, so an insert lets SQLite choose the
        // key, which updateKeyAfterInsert then stores back into the entity.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String firstName = entity.getFirstName();
        if (firstName != null) {
            stmt.bindString(2, firstName);
        }
 
        String lastName = entity.getLastName();
        if (lastName != null) {
            stmt.bindString(3, lastName);
        }
 
        // email at index 4 matches the DatabaseStatement overload, like every index in this
        // method.
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(4, email);
        }
 
        String facebookId = entity.getFacebookId();
        if (facebookId != null) {
            stmt.bindString(5, facebookId);
        }
 
        String facebookPictureUrl = entity.getFacebookPictureUrl();
        if (facebookPictureUrl != null) {
            stmt.bindString(6, facebookPictureUrl);
        }
 
        java.util.Date birthday = entity.getBirthday();
        if (birthday != null) {
            // The value is the same epoch millisecond count as in the DatabaseStatement overload; readEntity
            // rebuilds it with new Date(long).
            stmt.bindLong(7, birthday.getTime());
        }
 
        String age = entity.getAge();
        if (age != null) {
            stmt.bindString(8, age);
        }
 
        String gender = entity.getGender();
        if (gender != null) {
            stmt.bindString(9, gender);
        }
 
        String about = entity.getAbout();
        if (about != null) {
            stmt.bindString(10, about);
        }
 
        // height is widened to long because SQLiteStatement binds integers only through bindLong.
        Integer height = entity.getHeight();
        if (height != null) {
            stmt.bindLong(11, height);
        }
 
        String education = entity.getEducation();
        if (education != null) {
            stmt.bindString(12, education);
        }
 
        String community = entity.getCommunity();
        if (community != null) {
            stmt.bindString(13, community);
        }
 
        // occupation is the profile's own value at index 14. The separate _prefOccupation
        // preference goes to index 59.
        String occupation = entity.getOccupation();
        if (occupation != null) {
            stmt.bindString(14, occupation);
        }
 
        String religion = entity.getReligion();
        if (religion != null) {
            stmt.bindString(15, religion);
        }
 
        // updatedAt uses the same millisecond encoding at index 16. A Date of 0 ms is stored as 0,
        // which is not NULL, so it reads back as a Date rather than null.
        java.util.Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(16, updatedAt.getTime());
        }
 
        String invitedBy = entity.getInvitedBy();
        if (invitedBy != null) {
            stmt.bindString(17, invitedBy);
        }
 
        Boolean discoverable = entity.getDiscoverable();
        if (discoverable != null) {
            // 1 for true, 0 for false, and left NULL when the Boolean is null, matching the DatabaseStatement
            // overload.
            stmt.bindLong(18, discoverable ? 1L: 0L);
        }
 
        // hidden, inReview and flexiFilters reuse the discoverable encoding at indexes 19, 20 and
        // 21.
        Boolean hidden = entity.getHidden();
        if (hidden != null) {
            stmt.bindLong(19, hidden ? 1L: 0L);
        }
 
        Boolean inReview = entity.getInReview();
        if (inReview != null) {
            stmt.bindLong(20, inReview ? 1L: 0L);
        }
 
        Boolean flexiFilters = entity.getFlexiFilters();
        if (flexiFilters != null) {
            stmt.bindLong(21, flexiFilters ? 1L: 0L);
        }
 
        // Boxed Integers here are skipped only when null. A value of 0 is still bound as 0.
        Integer waitingListPosition = entity.getWaitingListPosition();
        if (waitingListPosition != null) {
            stmt.bindLong(22, waitingListPosition);
        }
 
        Integer dilsDaily = entity.getDilsDaily();
        if (dilsDaily != null) {
            stmt.bindLong(23, dilsDaily);
        }
 
        Integer dilsBought = entity.getDilsBought();
        if (dilsBought != null) {
            stmt.bindLong(24, dilsBought);
        }
 
        // dilsBonus goes to index 25, the last of the three dils columns.
        Integer dilsBonus = entity.getDilsBonus();
        if (dilsBonus != null) {
            stmt.bindLong(25, dilsBonus);
        }
 
        String _secondaryCountries = entity.get_secondaryCountries();
        if (_secondaryCountries != null) {
            stmt.bindString(26, _secondaryCountries);
        }
 
        String _pushyIds = entity.get_pushyIds();
        if (_pushyIds != null) {
            stmt.bindString(27, _pushyIds);
        }
 
        // Coordinates are bound one at a time, so a latitude without a longitude is stored with
        // LONGITUDE left NULL.
        Double latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindDouble(28, latitude);
        }
 
        Double longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindDouble(29, longitude);
        }
 
        Double selectedLatitude = entity.getSelectedLatitude();
        if (selectedLatitude != null) {
            stmt.bindDouble(30, selectedLatitude);
        }
 
        Double selectedLongitude = entity.getSelectedLongitude();
        if (selectedLongitude != null) {
            stmt.bindDouble(31, selectedLongitude);
        }
 
        String _imageIdentifiers = entity.get_imageIdentifiers();
        if (_imageIdentifiers != null) {
            stmt.bindString(32, _imageIdentifiers);
        }
 
        String _subscriptions = entity.get_subscriptions();
        if (_subscriptions != null) {
            stmt.bindString(33, _subscriptions);
        }
 
        // linkedinJson and the token strings after it are written as given with bindString, in the
        // same TEXT form as every other String column.
        String linkedinJson = entity.getLinkedinJson();
        if (linkedinJson != null) {
            stmt.bindString(34, linkedinJson);
        }
 
        String linkedinUserId = entity.getLinkedinUserId();
        if (linkedinUserId != null) {
            stmt.bindString(35, linkedinUserId);
        }
 
        String linkedinAccessToken = entity.getLinkedinAccessToken();
        if (linkedinAccessToken != null) {
            stmt.bindString(36, linkedinAccessToken);
        }
 
        // Same epoch-millisecond encoding as the other Date fields, at index 37.
        java.util.Date linkedinExpiresOn = entity.getLinkedinExpiresOn();
        if (linkedinExpiresOn != null) {
            stmt.bindLong(37, linkedinExpiresOn.getTime());
        }
 
        String instagramToken = entity.getInstagramToken();
        if (instagramToken != null) {
            stmt.bindString(38, instagramToken);
        }
 
        String instagramUsername = entity.getInstagramUsername();
        if (instagramUsername != null) {
            stmt.bindString(39, instagramUsername);
        }
 
        String instagramId = entity.getInstagramId();
        if (instagramId != null) {
            stmt.bindString(40, instagramId);
        }
 
        String _instagramTags = entity.get_instagramTags();
        if (_instagramTags != null) {
            stmt.bindString(41, _instagramTags);
        }
 
        String _profileInterests = entity.get_profileInterests();
        if (_profileInterests != null) {
            stmt.bindString(42, _profileInterests);
        }
 
        String _instagramLinks = entity.get_instagramLinks();
        if (_instagramLinks != null) {
            stmt.bindString(43, _instagramLinks);
        }
 
        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(44, country);
        }
 
        String state = entity.getState();
        if (state != null) {
            stmt.bindString(45, state);
        }
 
        // city is at index 46, one before identifier at 47. Inserting a column between them would
        // shift every index after it.
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(46, city);
        }
 
        String identifier = entity.getIdentifier();
        if (identifier != null) {
            stmt.bindString(47, identifier);
        }
        // Always bound because PREMATCH is NOT NULL and the property is declared boolean.class, so
        // the getter yields a primitive here.
        stmt.bindLong(48, entity.getPrematch() ? 1L: 0L);
 
        String trustScore = entity.getTrustScore();
        if (trustScore != null) {
            stmt.bindString(49, trustScore);
        }
        // RECOMMENDED is NOT NULL too, so it receives 1 or 0 every time.
        stmt.bindLong(50, entity.getRecommended() ? 1L: 0L);
 
        String appStoreCountry = entity.getAppStoreCountry();
        if (appStoreCountry != null) {
            stmt.bindString(51, appStoreCountry);
        }
 
        // segmentVip is nullable TEXT and is skipped when null, just before the always-bound
        // N_PERFORMED_DISLIKES.
        String segmentVip = entity.getSegmentVip();
        if (segmentVip != null) {
            stmt.bindString(52, segmentVip);
        }
        // Always bound, like the DatabaseStatement overload, because N_PERFORMED_DISLIKES is NOT NULL.
        stmt.bindLong(53, entity.getNPerformedDislikes());
 
        Integer notesDaily = entity.getNotesDaily();
        if (notesDaily != null) {
            stmt.bindLong(54, notesDaily);
        }
 
        // Each preference bound is skipped on its own when null. A profile with only
        // PREF_MIN_HEIGHT set stores NULL in the other three.
        Integer prefMinHeight = entity.getPrefMinHeight();
        if (prefMinHeight != null) {
            stmt.bindLong(55, prefMinHeight);
        }
 
        Integer prefMaxHeight = entity.getPrefMaxHeight();
        if (prefMaxHeight != null) {
            stmt.bindLong(56, prefMaxHeight);
        }
 
        Integer prefMinAge = entity.getPrefMinAge();
        if (prefMinAge != null) {
            stmt.bindLong(57, prefMinAge);
        }
 
        Integer prefMaxAge = entity.getPrefMaxAge();
        if (prefMaxAge != null) {
            stmt.bindLong(58, prefMaxAge);
        }
 
        // The _pref String fields are bound at indexes 59 to 62, one past their ordinals 58 to 61.
        String _prefOccupation = entity.get_prefOccupation();
        if (_prefOccupation != null) {
            stmt.bindString(59, _prefOccupation);
        }
 
        String _prefReligion = entity.get_prefReligion();
        if (_prefReligion != null) {
            stmt.bindString(60, _prefReligion);
        }
 
        String _prefEducation = entity.get_prefEducation();
        if (_prefEducation != null) {
            stmt.bindString(61, _prefEducation);
        }
 
        String _prefCommunity = entity.get_prefCommunity();
        if (_prefCommunity != null) {
            stmt.bindString(62, _prefCommunity);
        }
 
        // Each flexi flag is bound or left NULL independently, so a row can hold FLEXI_AGE 1 while
        // FLEXI_HEIGHT stays NULL.
        Boolean flexiAge = entity.getFlexiAge();
        if (flexiAge != null) {
            stmt.bindLong(63, flexiAge ? 1L: 0L);
        }
 
        Boolean flexiHeight = entity.getFlexiHeight();
        if (flexiHeight != null) {
            stmt.bindLong(64, flexiHeight ? 1L: 0L);
        }
 
        Boolean flexiReligion = entity.getFlexiReligion();
        if (flexiReligion != null) {
            stmt.bindLong(65, flexiReligion ? 1L: 0L);
        }
 
        Boolean flexiCommunity = entity.getFlexiCommunity();
        if (flexiCommunity != null) {
            stmt.bindLong(66, flexiCommunity ? 1L: 0L);
        }
 
        Boolean flexiEducation = entity.getFlexiEducation();
        if (flexiEducation != null) {
            stmt.bindLong(67, flexiEducation ? 1L: 0L);
        }
 
        Boolean flexiOccupation = entity.getFlexiOccupation();
        if (flexiOccupation != null) {
            stmt.bindLong(68, flexiOccupation ? 1L: 0L);
        }
        // SEARCH_RADIUS is NOT NULL and the property is int.class, so it is bound on every call at
        // index 69.
        stmt.bindLong(69, entity.getSearchRadius());
 
        String searchType = entity.getSearchType();
        if (searchType != null) {
            stmt.bindString(70, searchType);
        }
 
        // _searchLocation goes to index 71 and _profileTitleOptions to index 72, directly before
        // profileTitle.
        String _searchLocation = entity.get_searchLocation();
        if (_searchLocation != null) {
            stmt.bindString(71, _searchLocation);
        }
 
        String _profileTitleOptions = entity.get_profileTitleOptions();
        if (_profileTitleOptions != null) {
            stmt.bindString(72, _profileTitleOptions);
        }
 
        // Index 73 is the last parameter. A new property would need index 74 here and in the other
        // overload, plus matching changes in createTable, Properties and both readEntity methods.
        String profileTitle = entity.getProfileTitle();
        if (profileTitle != null) {
            stmt.bindString(73, profileTitle);
        }
    }

    /**
     * Reads only the key from the column at offset, returning null when it is NULL. With offset 0
     * and an _id of 7 it returns 7L, without building the rest of the entity.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Column offset + 0 is _id because Properties.Id has ordinal 0. The + 0 keeps the same
        // pattern used for every other column.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Builds a new Profile from one cursor row, taking column offset + n for property ordinal n.
     * The offset lets the same code read a row whose PROFILE columns start later in the cursor: at
     * offset 10, id comes from column 10 and profileTitle from column 82.
     */
    @Override
    public Profile readEntity(Cursor cursor, int offset) {
        // Arguments are passed in ordinal order and must stay in the order of the Profile
        // constructor's parameters. Swapping two arguments of the same Java type, such as email
        // and about, would still compile but would put each value into the wrong field.
        Profile entity = new Profile(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // firstName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // lastName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // email
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // facebookId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // facebookPictureUrl
            cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)), // birthday
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // age
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // gender
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // about
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // height
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // education
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // community
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // occupation
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // religion
            cursor.isNull(offset + 15) ? null : new java.util.Date(cursor.getLong(offset + 15)), // updatedAt
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // invitedBy
            cursor.isNull(offset + 17) ? null : cursor.getShort(offset + 17) != 0, // discoverable
            cursor.isNull(offset + 18) ? null : cursor.getShort(offset + 18) != 0, // hidden
            cursor.isNull(offset + 19) ? null : cursor.getShort(offset + 19) != 0, // inReview
            cursor.isNull(offset + 20) ? null : cursor.getShort(offset + 20) != 0, // flexiFilters
            cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21), // waitingListPosition
            cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22), // dilsDaily
            cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23), // dilsBought
            cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24), // dilsBonus
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // _secondaryCountries
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // _pushyIds
            cursor.isNull(offset + 27) ? null : cursor.getDouble(offset + 27), // latitude
            cursor.isNull(offset + 28) ? null : cursor.getDouble(offset + 28), // longitude
            cursor.isNull(offset + 29) ? null : cursor.getDouble(offset + 29), // selectedLatitude
            cursor.isNull(offset + 30) ? null : cursor.getDouble(offset + 30), // selectedLongitude
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // _imageIdentifiers
            cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // _subscriptions
            cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33), // linkedinJson
            cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34), // linkedinUserId
            cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35), // linkedinAccessToken
            cursor.isNull(offset + 36) ? null : new java.util.Date(cursor.getLong(offset + 36)), // linkedinExpiresOn
            cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37), // instagramToken
            cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38), // instagramUsername
            cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39), // instagramId
            cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40), // _instagramTags
            cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41), // _profileInterests
            cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42), // _instagramLinks
            cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43), // country
            cursor.isNull(offset + 44) ? null : cursor.getString(offset + 44), // state
            cursor.isNull(offset + 45) ? null : cursor.getString(offset + 45), // city
            cursor.isNull(offset + 46) ? null : cursor.getString(offset + 46), // identifier
            cursor.getShort(offset + 47) != 0, // prematch
            cursor.isNull(offset + 48) ? null : cursor.getString(offset + 48), // trustScore
            cursor.getShort(offset + 49) != 0, // recommended
            cursor.isNull(offset + 50) ? null : cursor.getString(offset + 50), // appStoreCountry
            cursor.isNull(offset + 51) ? null : cursor.getString(offset + 51), // segmentVip
            cursor.getInt(offset + 52), // nPerformedDislikes
            cursor.isNull(offset + 53) ? null : cursor.getInt(offset + 53), // notesDaily
            cursor.isNull(offset + 54) ? null : cursor.getInt(offset + 54), // prefMinHeight
            cursor.isNull(offset + 55) ? null : cursor.getInt(offset + 55), // prefMaxHeight
            cursor.isNull(offset + 56) ? null : cursor.getInt(offset + 56), // prefMinAge
            cursor.isNull(offset + 57) ? null : cursor.getInt(offset + 57), // prefMaxAge
            cursor.isNull(offset + 58) ? null : cursor.getString(offset + 58), // _prefOccupation
            cursor.isNull(offset + 59) ? null : cursor.getString(offset + 59), // _prefReligion
            cursor.isNull(offset + 60) ? null : cursor.getString(offset + 60), // _prefEducation
            cursor.isNull(offset + 61) ? null : cursor.getString(offset + 61), // _prefCommunity
            cursor.isNull(offset + 62) ? null : cursor.getShort(offset + 62) != 0, // flexiAge
            cursor.isNull(offset + 63) ? null : cursor.getShort(offset + 63) != 0, // flexiHeight
            cursor.isNull(offset + 64) ? null : cursor.getShort(offset + 64) != 0, // flexiReligion
            cursor.isNull(offset + 65) ? null : cursor.getShort(offset + 65) != 0, // flexiCommunity
            cursor.isNull(offset + 66) ? null : cursor.getShort(offset + 66) != 0, // flexiEducation
            cursor.isNull(offset + 67) ? null : cursor.getShort(offset + 67) != 0, // flexiOccupation
            cursor.getInt(offset + 68), // searchRadius
            cursor.isNull(offset + 69) ? null : cursor.getString(offset + 69), // searchType
            cursor.isNull(offset + 70) ? null : cursor.getString(offset + 70), // _searchLocation
            cursor.isNull(offset + 71) ? null : cursor.getString(offset + 71), // _profileTitleOptions
            cursor.isNull(offset + 72) ? null : cursor.getString(offset + 72) // profileTitle
        );
        // Nullable columns become null through their isNull checks. The four NOT NULL columns are
        // read directly with getShort or getInt and have no null branch.
        return entity;
    }
     
    /**
     * Overwrites every field of an existing Profile from the row, its id included, instead of
     * creating a new object. It uses the same offsets and conversions as the constructing
     * readEntity, so the two methods must change together.
     */
    @Override
    public void readEntity(Cursor cursor, Profile entity, int offset) {
        // setId receives null only if _id is NULL. A stored PROFILE row always has _id set,
        // because it is the INTEGER PRIMARY KEY.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFirstName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLastName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setEmail(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFacebookId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFacebookPictureUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        // Birthday is rebuilt from the stored millisecond count with new Date(long), the inverse
        // of getTime() in bindValues.
        entity.setBirthday(cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)));
        entity.setAge(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setGender(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setAbout(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        // getInt reads the INTEGER column, and autoboxing turns it into the Integer the setter
        // takes. Values written from an Integer always fit back into one.
        entity.setHeight(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setEducation(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setCommunity(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setOccupation(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setReligion(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        // updatedAt is rebuilt the same way as birthday, from column offset + 15.
        entity.setUpdatedAt(cursor.isNull(offset + 15) ? null : new java.util.Date(cursor.getLong(offset + 15)));
        entity.setInvitedBy(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        // Any nonzero stored value reads as true, so 1 and 2 both give true. Only 0 gives false,
        // and NULL gives null.
        entity.setDiscoverable(cursor.isNull(offset + 17) ? null : cursor.getShort(offset + 17) != 0);
        entity.setHidden(cursor.isNull(offset + 18) ? null : cursor.getShort(offset + 18) != 0);
        entity.setInReview(cursor.isNull(offset + 19) ? null : cursor.getShort(offset + 19) != 0);
        entity.setFlexiFilters(cursor.isNull(offset + 20) ? null : cursor.getShort(offset + 20) != 0);
        // waitingListPosition and the dils counters come back as Integers, or null where the
        // column is NULL.
        entity.setWaitingListPosition(cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21));
        entity.setDilsDaily(cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22));
        entity.setDilsBought(cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23));
        entity.setDilsBonus(cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24));
        entity.set_secondaryCountries(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.set_pushyIds(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        // NULL is checked before getDouble because getDouble returns a primitive and has no way to
        // report null.
        entity.setLatitude(cursor.isNull(offset + 27) ? null : cursor.getDouble(offset + 27));
        entity.setLongitude(cursor.isNull(offset + 28) ? null : cursor.getDouble(offset + 28));
        entity.setSelectedLatitude(cursor.isNull(offset + 29) ? null : cursor.getDouble(offset + 29));
        entity.setSelectedLongitude(cursor.isNull(offset + 30) ? null : cursor.getDouble(offset + 30));
        entity.set_imageIdentifiers(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.set_subscriptions(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        entity.setLinkedinJson(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        entity.setLinkedinUserId(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
        entity.setLinkedinAccessToken(cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35));
        // linkedinExpiresOn is rebuilt from milliseconds like the other two Date fields.
        entity.setLinkedinExpiresOn(cursor.isNull(offset + 36) ? null : new java.util.Date(cursor.getLong(offset + 36)));
        entity.setInstagramToken(cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37));
        entity.setInstagramUsername(cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38));
        entity.setInstagramId(cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39));
        entity.set_instagramTags(cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40));
        entity.set_profileInterests(cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41));
        entity.set_instagramLinks(cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42));
        entity.setCountry(cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43));
        entity.setState(cursor.isNull(offset + 44) ? null : cursor.getString(offset + 44));
        entity.setCity(cursor.isNull(offset + 45) ? null : cursor.getString(offset + 45));
        entity.setIdentifier(cursor.isNull(offset + 46) ? null : cursor.getString(offset + 46));
        // No isNull check: PREMATCH is NOT NULL, so every stored row holds 0 or 1 here and the
        // primitive setter always gets a value.
        entity.setPrematch(cursor.getShort(offset + 47) != 0);
        entity.setTrustScore(cursor.isNull(offset + 48) ? null : cursor.getString(offset + 48));
        // recommended is read the same way as prematch, with any nonzero value meaning true.
        entity.setRecommended(cursor.getShort(offset + 49) != 0);
        entity.setAppStoreCountry(cursor.isNull(offset + 50) ? null : cursor.getString(offset + 50));
        entity.setSegmentVip(cursor.isNull(offset + 51) ? null : cursor.getString(offset + 51));
        // nPerformedDislikes is read with getInt straight into the primitive setter, since
        // N_PERFORMED_DISLIKES is NOT NULL.
        entity.setNPerformedDislikes(cursor.getInt(offset + 52));
        entity.setNotesDaily(cursor.isNull(offset + 53) ? null : cursor.getInt(offset + 53));
        entity.setPrefMinHeight(cursor.isNull(offset + 54) ? null : cursor.getInt(offset + 54));
        entity.setPrefMaxHeight(cursor.isNull(offset + 55) ? null : cursor.getInt(offset + 55));
        entity.setPrefMinAge(cursor.isNull(offset + 56) ? null : cursor.getInt(offset + 56));
        entity.setPrefMaxAge(cursor.isNull(offset + 57) ? null : cursor.getInt(offset + 57));
        entity.set_prefOccupation(cursor.isNull(offset + 58) ? null : cursor.getString(offset + 58));
        entity.set_prefReligion(cursor.isNull(offset + 59) ? null : cursor.getString(offset + 59));
        entity.set_prefEducation(cursor.isNull(offset + 60) ? null : cursor.getString(offset + 60));
        entity.set_prefCommunity(cursor.isNull(offset + 61) ? null : cursor.getString(offset + 61));
        // The flexi flags use the same three-state reading as discoverable: NULL gives null, 0
        // gives false, and any other value gives true.
        entity.setFlexiAge(cursor.isNull(offset + 62) ? null : cursor.getShort(offset + 62) != 0);
        entity.setFlexiHeight(cursor.isNull(offset + 63) ? null : cursor.getShort(offset + 63) != 0);
        entity.setFlexiReligion(cursor.isNull(offset + 64) ? null : cursor.getShort(offset + 64) != 0);
        entity.setFlexiCommunity(cursor.isNull(offset + 65) ? null : cursor.getShort(offset + 65) != 0);
        entity.setFlexiEducation(cursor.isNull(offset + 66) ? null : cursor.getShort(offset + 66) != 0);
        entity.setFlexiOccupation(cursor.isNull(offset + 67) ? null : cursor.getShort(offset + 67) != 0);
        // SEARCH_RADIUS is the last NOT NULL column, read without a null check like prematch,
        // recommended and nPerformedDislikes.
        entity.setSearchRadius(cursor.getInt(offset + 68));
        entity.setSearchType(cursor.isNull(offset + 69) ? null : cursor.getString(offset + 69));
        entity.set_searchLocation(cursor.isNull(offset + 70) ? null : cursor.getString(offset + 70));
        entity.set_profileTitleOptions(cursor.isNull(offset + 71) ? null : cursor.getString(offset + 71));
        // This is the last column, offset + 72. After this call every field of the entity reflects
        // the row, with nothing kept from its earlier state.
        entity.setProfileTitle(cursor.isNull(offset + 72) ? null : cursor.getString(offset + 72));
     }
    
    /**
     * Called with the row id SQLite returned for the insert. Because _id is INTEGER PRIMARY KEY,
     * that row id is the new _id itself, so a rowId of 42 sets the entity's id to 42L and returns
     * 42L as the key.
     */
    @Override
    protected final Long updateKeyAfterInsert(Profile entity, long rowId) {
        // Storing the key in the entity lets later updates and deletes of the same object find its
        // row. Any id the entity carried before is replaced.
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * Uses the entity's id as its key. A null entity gives null, and so does an entity that has no
     * id yet because it was never inserted.
     */
    @Override
    public Long getKey(Profile entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * True once the id is set, either by the caller or by updateKeyAfterInsert. The method calls
     * getId directly, so unlike getKey it needs a non-null entity.
     */
    @Override
    public boolean hasKey(Profile entity) {
        return entity.getId() != null;
    }

    /**
     * Returns true for every Profile, telling AbstractDao that this DAO may write values back into
     * existing instances, as updateKeyAfterInsert and the three-argument readEntity do.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}

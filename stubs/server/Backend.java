// Stands in for the app's REST backend (the server behind cloud/AuthenticatedApiService): accounts,
// the member feed, decisions, matches, notes, messages, uploads and the catalogue, kept in memory and
// seeded from stubs/server/members.json. StandInServer carries the HTTP side (routes, signatures,
// multipart, images). Replies use the field names of the app's cloud/response classes.
package server;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

final class Backend {

    /** An error reply: {"error":{"code":..,"message":..}}. */
    static final class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** A member: a seeded one or an account made by /login. The profile uses ResponseProfile's field names. */
    static final class Account {
        final String identifier;
        final JsonObject profile;
        final boolean seeded;
        boolean likesBack;
        boolean prematch;
        String note;
        String guid;
        String creditsDay;
        boolean unlocked;
        long updatedAt = System.currentTimeMillis();
        /** Member identifier to "like" or "dislike". */
        final Map<String, String> decisions = new LinkedHashMap<>();
        /** Members this account blocked or reported: never shown to it again. */
        final Set<String> hidden = new HashSet<>();

        Account(String identifier, JsonObject profile, boolean seeded) {
            this.identifier = identifier;
            this.profile = profile;
            this.seeded = seeded;
            profile.addProperty("identifier", identifier);
        }
    }

    /** A match between two members, or a note not answered yet (pendingNote, from -> to). */
    static final class Match {
        final String uuid = UUID.randomUUID().toString();
        final Account from;
        final Account to;
        final String source;
        final long createdAt = System.currentTimeMillis();
        long updatedAt = createdAt;
        boolean pendingNote;
        String lastMessage;
        Long lastMessageSendTime;
        String lastMessageSender;
        final List<JsonObject> messages = new ArrayList<>();

        Match(Account from, Account to, String source) {
            this.from = from;
            this.to = to;
            this.source = source;
        }

        boolean has(Account account) {
            return account == from || account == to;
        }

        Account other(Account me) {
            return me == from ? to : from;
        }
    }

    static final class Image {
        final String owner;
        final byte[] bytes;
        final String contentType;

        Image(String owner, byte[] bytes, String contentType) {
            this.owner = owner;
            this.bytes = bytes;
            this.contentType = contentType;
        }
    }

    private static final List<String> PUBLIC_FIELDS = Arrays.asList("identifier", "facebookId", "firstName",
            "gender", "about", "profileTitle", "height", "religion", "community", "education", "occupation", "city",
            "state", "country", "latitude", "longitude", "imageIdentifiers", "pictureCropRect", "picture2CropRect",
            "picture3CropRect", "picture4CropRect", "profileInterests", "instagramUsername", "instagramLinks",
            "instagramTags", "instagramMedia", "linkedin", "discoverable", "verified");
    /** Kept by the server: /update_profile leaves them alone. */
    private static final Set<String> SERVER_FIELDS = new HashSet<>(Arrays.asList("identifier", "facebookId",
            "dilsDaily", "dilsBonus", "dilsBought", "notesDaily", "subscriptions", "segmentVip", "review", "inReview",
            "hidden", "status", "age", "prematch", "trustScore", "nPerformedDislikes", "updatedAt", "glimpses",
            "matchScore", "algo", "verified"));
    /** Profile fields with a "pref" list and a "flexi" flag each (prefReligion, flexiReligion, ...). */
    private static final List<String> LIST_PREFERENCES = Arrays.asList("Religion", "Community", "Education", "Occupation");
    private static final List<String> CATEGORIES = Arrays.asList("chats", "newMatches", "notes");
    /** The bounds of the app's age and height sliders (AgeRangeDialog, AgeRangeDialog2). */
    private static final int MIN_AGE = 18, MAX_AGE = 60, MIN_HEIGHT = 50, MAX_HEIGHT = 80;
    private static final int FLEXI_AGE_YEARS = 2, FLEXI_HEIGHT_INCHES = 2, WIDEN_AGE_YEARS = 3, WIDEN_HEIGHT_INCHES = 2;

    private final JsonObject seed;
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final List<Match> matches = new ArrayList<>();
    private final Map<String, Image> images = new HashMap<>();
    private final List<JsonObject> events = new ArrayList<>();
    private final List<JsonObject> reports = new ArrayList<>();
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.US);
    private String baseUrl = "";
    private int counter;

    Backend(JsonObject seed) {
        this.seed = seed;
        for (JsonElement element : seed.getAsJsonArray("members")) {
            JsonObject profile = element.getAsJsonObject().deepCopy();
            Account member = new Account(str(profile, "identifier"), profile, true);
            member.likesBack = bool(profile.remove("likesBack"));
            member.prematch = bool(profile.remove("prematch"));
            JsonElement note = profile.remove("note");
            member.note = note == null ? null : note.getAsString();
            accounts.put(member.identifier, member);
        }
    }

    synchronized void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    synchronized void setReview(String identifier, String review) {
        account(identifier).profile.addProperty("review", review);
    }

    synchronized JsonObject profileCopy(String identifier) {
        Account account = accounts.get(identifier);
        return account == null ? null : account.profile.deepCopy();
    }

    synchronized void setFields(String identifier, JsonObject fields) {
        refill(account(identifier));
        for (Map.Entry<String, JsonElement> field : fields.entrySet()) account(identifier).profile.add(field.getKey(), field.getValue().deepCopy());
    }

    synchronized void setClientVersion(String version, boolean required) {
        JsonObject client = seed.getAsJsonObject("variables").getAsJsonObject("client");
        client.addProperty("version", version);
        client.addProperty("required", required);
    }

    synchronized List<String> trackedEventNames() {
        List<String> names = new ArrayList<>();
        for (JsonObject event : events) names.add(str(event, "eventname"));
        return names;
    }

    // ---- requests

    synchronized JsonObject handle(String path, JsonObject request, boolean maintenance) {
        switch (path) {
            case "/server_status":
                JsonObject status = new JsonObject();
                status.addProperty("backend", !maintenance);
                status.addProperty("description", maintenance ? "The server is down for maintenance" : "Up");
                return success(status);
            case "/login":
                return login(request);
            case "/get_variables":
                return success("variables", seed.get("variables").deepCopy());
            case "/get_profile":
                return getProfile(request);
            default:
        }
        Account me = caller(request);
        switch (path) {
            case "/update_profile":
                return updateProfile(me, request.getAsJsonObject("toUpdate"));
            case "/get_potential_matches":
                return feed(me, request, false);
            case "/get_glimpses":
                return feed(me, request, true);
            case "/bulk_like_dislike_action":
                return decide(me, request.getAsJsonArray("decisions"));
            case "/get_matches_sorted":
                return getMatches(me, request);
            case "/send_message":
                return sendMessage(me, request);
            case "/send_note":
                return sendNote(me, request);
            case "/get_messages":
                return getMessages(me, request);
            case "/products":
                return success(seed.getAsJsonObject("products").deepCopy());
            case "/purchase":
                throw new ApiError(402, "The purchase receipt could not be verified");
            case "/unlock_paid_action":
                return unlockPaidAction(me);
            case "/reset_dislikes":
                me.decisions.values().removeAll(Collections.singleton("dislike"));
                return success(credits(me, new JsonObject()));
            case "/widen_filters":
                return widenFilters(me);
            case "/report_user":
                return report(me, request);
            case "/block_user":
                return block(me, request);
            case "/delete":
                return delete(me, request);
            case "/reactivate":
                return reactivate(me);
            case "/track_event":
                for (JsonElement event : array(request, "events")) if (event.isJsonObject()) events.add(event.getAsJsonObject());
                JsonObject tracked = new JsonObject();
                tracked.addProperty("success", true);
                return tracked;
            case "/get_all_mutual_friends":
                return success("mutual_friends", new JsonArray()); // no social graph here
            default:
                throw new ApiError(404, "No such endpoint: " + path);
        }
    }

    /** /login finds the account by its Facebook id (else its guid) or makes one from the sent profile. */
    private JsonObject login(JsonObject request) {
        String facebookId = str(request, "facebookId");
        String guid = str(request, "guid");
        if (facebookId == null && guid == null) throw new ApiError(400, "A login needs a facebookId or a guid");
        Account account = facebookId != null ? findOwn("facebookId", facebookId) : null;
        if (account == null && guid != null) account = findOwn("guid", guid);
        if (account == null) {
            account = new Account("u" + (++counter), seed.getAsJsonObject("accountDefaults").deepCopy(), false);
            accounts.put(account.identifier, account);
        }
        if (facebookId != null && !account.profile.has("facebookId")) account.profile.addProperty("facebookId", facebookId);
        // The sent name, gender and birthday fill what the account lacks; the last name is read as "astName".
        JsonObject sent = request.getAsJsonObject("profile");
        JsonObject missing = new JsonObject();
        copy(sent, missing, "firstName", "gender", "birthday");
        if (sent != null && sent.has("lastName")) missing.add("astName", sent.get("lastName"));
        for (Map.Entry<String, JsonElement> field : missing.entrySet()) {
            if (!account.profile.has(field.getKey())) account.profile.add(field.getKey(), field.getValue());
        }
        if (guid != null) account.guid = guid;
        copy(request, account.profile, "phoneNumber", "digitsToken", "digitsSecretToken", "digitsUserId");
        JsonObject reply = new JsonObject();
        reply.addProperty("logged_in", true);
        reply.addProperty("identifier", account.identifier);
        reply.add("invited_by", new JsonArray());
        reply.addProperty("guid", account.guid);
        return success(reply);
    }

    /** /get_profile: the caller's own profile (found by guid) in full, anyone else's public part. */
    private JsonObject getProfile(JsonObject request) {
        String facebookId = str(request, "profileFacebookId");
        String guid = str(request, "guid");
        Account account = null;
        for (Account candidate : accounts.values()) {
            if (facebookId != null && facebookId.equals(str(candidate.profile, "facebookId"))) account = candidate;
        }
        if (account == null && guid != null) account = findOwn("guid", guid);
        if (account == null) throw new ApiError(404, "No such profile");
        boolean own = guid != null && guid.equals(account.guid);
        return success("profile", own ? ownView(account) : publicView(account, null));
    }

    /** Changes only the fields sent; a new location also sets city/state/country (nearest popular location). */
    private JsonObject updateProfile(Account me, JsonObject toUpdate) {
        if (toUpdate == null) throw new ApiError(400, "Nothing to update");
        JsonObject profile = me.profile;
        String review = str(profile, "review");
        if (toUpdate.has("imageIdentifiers") && !toUpdate.get("imageIdentifiers").equals(profile.get("imageIdentifiers"))
                && ("Rejected".equals(review) || "Suspended".equals(review))) {
            profile.addProperty("review", "Pending"); // new photos go back to review
        }
        for (Map.Entry<String, JsonElement> entry : toUpdate.entrySet()) {
            if (!SERVER_FIELDS.contains(entry.getKey())) profile.add(entry.getKey(), entry.getValue().deepCopy());
        }
        if (toUpdate.has("latitude") || toUpdate.has("longitude")) {
            placeFromLocation(profile);
            currentSearchLocation(profile);
        }
        // A disconnected LinkedIn comes as the token "<null>" (the app's JSON leaves null fields out): its data goes too.
        if ("<null>".equals(str(toUpdate, "linkedinAccessToken"))) profile.remove("linkedin");
        me.updatedAt = System.currentTimeMillis();
        return success("updated", ownView(me));
    }

    private void placeFromLocation(JsonObject profile) {
        JsonObject nearest = null;
        double best = 100; // miles
        for (JsonElement element : array(seed.getAsJsonObject("variables").getAsJsonObject("locationOptions"), "popularLocations")) {
            JsonObject place = element.getAsJsonObject();
            double miles = miles(num(profile, "latitude"), num(profile, "longitude"), num(place, "latitude"), num(place, "longitude"));
            if (miles < best) {
                best = miles;
                nearest = place;
            }
        }
        if (nearest != null) copy(nearest, profile, "city", "state", "country");
    }

    /**
     * The searchLocation list (SearchLocation's fields) starts with the member's own place, marked current,
     * and selected unless a place the member added is; it follows the member's location.
     */
    private static void currentSearchLocation(JsonObject profile) {
        JsonArray locations = array(profile, "searchLocation");
        JsonObject current = null;
        boolean addedSelected = false;
        for (JsonElement element : locations) {
            if (bool(element.getAsJsonObject().get("current"))) current = element.getAsJsonObject();
            else addedSelected |= bool(element.getAsJsonObject().get("selected"));
        }
        if (current == null) {
            current = new JsonObject();
            current.addProperty("current", true);
            current.addProperty("selected", !addedSelected);
            JsonArray list = new JsonArray();
            list.add(current);
            list.addAll(locations);
            profile.add("searchLocation", list);
        }
        copy(profile, current, "city", "state", "country", "latitude", "longitude");
        String city = str(profile, "city");
        current.addProperty("displayName", city == null ? "Current location" : city + (profile.has("state") ? ", " + str(profile, "state") : ""));
    }

    /** /get_potential_matches and /get_glimpses: members who pass the caller's filters, not yet decided. */
    private JsonObject feed(final Account me, JsonObject request, boolean glimpses) {
        deliverSeededNotes(me); // note senders are listed under notes, not in the feed
        int count = (int) num(request, "count");
        Set<String> exclude = new HashSet<>(strings(request, "excludeIds"));
        List<Account> passing = new ArrayList<>();
        int filteredOut = 0;
        for (Account other : accounts.values()) {
            if (!available(me, other) || exclude.contains(other.identifier)) continue;
            if (glimpses && strings(other.profile, "imageIdentifiers").isEmpty()) continue;
            if (passesFilters(me.profile, other.profile)) passing.add(other);
            else filteredOut++;
        }
        Collections.sort(passing, new Comparator<Account>() {
            @Override public int compare(Account a, Account b) {
                int byPreference = preferenceScore(me.profile, b.profile) - preferenceScore(me.profile, a.profile);
                return byPreference != 0 ? byPreference : Double.compare(distance(me, a), distance(me, b));
            }
        });
        List<Account> page = passing.subList(0, Math.min(count > 0 ? count : 10, passing.size()));
        JsonArray profiles = new JsonArray();
        for (Account other : page) {
            JsonObject view = publicView(other, me);
            if (glimpses) view.add("glimpses", glimpsesOf(other));
            profiles.add(view);
        }
        JsonObject reply = credits(me, new JsonObject());
        reply.add("profiles", profiles);
        reply.addProperty("potentialMatchesLeft", passing.size() - page.size());
        reply.addProperty("widenFilters", passing.isEmpty() && filteredOut > 0);
        if (passing.isEmpty()) {
            reply.addProperty("noProfilesText", filteredOut > 0
                    ? "No one new matches your filters. Widen them to see more people."
                    : "You have seen everyone for now. Check back soon.");
        }
        return success(reply);
    }

    private boolean available(Account me, Account other) {
        String review = str(other.profile, "review");
        return other != me && genderFits(me, other)
                && (!other.profile.has("discoverable") || bool(other.profile.get("discoverable")))
                && (review == null || "Visible".equals(review) || "Approved".equals(review))
                && !me.decisions.containsKey(other.identifier) && !me.hidden.contains(other.identifier)
                && !other.hidden.contains(me.identifier) && findMatch(me, other) == null;
    }

    /** Men are shown women and women men; a member of unknown gender is shown everyone. */
    private static boolean genderFits(Account me, Account other) {
        String mine = str(me.profile, "gender");
        String theirs = str(other.profile, "gender");
        if ("male".equalsIgnoreCase(mine)) return "female".equalsIgnoreCase(theirs);
        if ("female".equalsIgnoreCase(mine)) return "male".equalsIgnoreCase(theirs);
        return true;
    }

    /**
     * Age and height ranges (0 = not set; a flexi range lets 2 years / 2 inches more in), the religion,
     * community, education and occupation lists (empty or "Any" = all; a flexi list only orders), and the
     * search location: "radius" (miles around the selected search location, else the own location) or
     * "country" (the selected search location's country, else the own one); "any" or unknown = no limit.
     */
    private static boolean passesFilters(JsonObject mine, JsonObject theirs) {
        if (!inRange(age(theirs), (int) num(mine, "prefMinAge"), (int) num(mine, "prefMaxAge"),
                bool(mine.get("flexiAge")) ? FLEXI_AGE_YEARS : 0)) return false;
        if (!inRange((int) num(theirs, "height"), (int) num(mine, "prefMinHeight"), (int) num(mine, "prefMaxHeight"),
                bool(mine.get("flexiHeight")) ? FLEXI_HEIGHT_INCHES : 0)) return false;
        for (String preference : LIST_PREFERENCES) {
            List<String> wanted = strings(mine, "pref" + preference);
            if (!wanted.isEmpty() && !wanted.contains("Any") && !bool(mine.get("flexi" + preference))
                    && !wanted.contains(str(theirs, preference.toLowerCase(Locale.US)))) return false;
        }
        JsonObject searchLocation = selectedSearchLocation(mine);
        String searchType = str(mine, "searchType");
        if ("radius".equals(searchType)) {
            double[] center = searchLocation != null
                    ? new double[] {num(searchLocation, "latitude"), num(searchLocation, "longitude")} : location(mine);
            int radius = (int) num(mine, "searchRadius");
            return center == null || radius <= 0
                    || miles(center[0], center[1], num(theirs, "latitude"), num(theirs, "longitude")) <= radius;
        }
        if ("country".equals(searchType)) {
            String country = str(searchLocation != null ? searchLocation : mine, "country");
            return country == null || country.equalsIgnoreCase(str(theirs, "country"));
        }
        return true;
    }

    private static boolean inRange(int value, int min, int max, int slack) {
        return value <= 0 || ((min <= 0 || value >= min - slack) && (max <= 0 || value <= max + slack));
    }

    /** How many of the caller's religion/community/education/occupation lists the member is on. */
    private static int preferenceScore(JsonObject mine, JsonObject theirs) {
        int score = 0;
        for (String preference : LIST_PREFERENCES) {
            if (strings(mine, "pref" + preference).contains(str(theirs, preference.toLowerCase(Locale.US)))) score++;
        }
        return score;
    }

    private static JsonObject selectedSearchLocation(JsonObject profile) {
        for (JsonElement element : array(profile, "searchLocation")) {
            if (element.isJsonObject() && bool(element.getAsJsonObject().get("selected"))) return element.getAsJsonObject();
        }
        return null;
    }

    /** The chosen location if set (selectedLatitude/Longitude), else the device one; null when unknown. */
    private static double[] location(JsonObject profile) {
        if (num(profile, "selectedLatitude") != 0 || num(profile, "selectedLongitude") != 0) {
            return new double[] {num(profile, "selectedLatitude"), num(profile, "selectedLongitude")};
        }
        if (num(profile, "latitude") != 0 || num(profile, "longitude") != 0) {
            return new double[] {num(profile, "latitude"), num(profile, "longitude")};
        }
        return null;
    }

    private static double distance(Account me, Account other) {
        double[] from = location(me.profile);
        return from == null ? 0 : miles(from[0], from[1], num(other.profile, "latitude"), num(other.profile, "longitude"));
    }

    private static double miles(double latitude1, double longitude1, double latitude2, double longitude2) {
        double dLatitude = Math.toRadians(latitude2 - latitude1);
        double dLongitude = Math.toRadians(longitude2 - longitude1);
        double a = Math.pow(Math.sin(dLatitude / 2), 2) + Math.cos(Math.toRadians(latitude1))
                * Math.cos(Math.toRadians(latitude2)) * Math.pow(Math.sin(dLongitude / 2), 2);
        return 3958.8 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /**
     * /bulk_like_dislike_action. A like costs a non-VIP one credit (daily, then bonus, then bought; with
     * none left the like is dropped) and makes a match when the member likes back. A like answers a note
     * the member sent; a dislike declines it.
     */
    private JsonObject decide(Account me, JsonArray decisions) {
        List<Match> made = new ArrayList<>();
        for (JsonElement element : decisions == null ? new JsonArray() : decisions) {
            JsonObject decision = element.getAsJsonObject();
            Account they = accounts.get(str(decision, "interestIdentifier"));
            if (they == null || they == me) continue;
            Match match = findMatch(me, they);
            boolean noteToMe = match != null && match.pendingNote && match.to == me;
            if ("dislike".equals(str(decision, "action"))) {
                me.decisions.put(they.identifier, "dislike");
                if (noteToMe) matches.remove(match);
            } else if ("like".equals(str(decision, "action")) && (match == null || noteToMe)
                    && !"like".equals(me.decisions.get(they.identifier)) && spendCredits(me, 1)) {
                me.decisions.put(they.identifier, "like");
                if (noteToMe) {
                    match.pendingNote = false;
                    match.updatedAt = System.currentTimeMillis();
                    made.add(match);
                } else if (likes(they, me)) {
                    String source = str(decision, "source");
                    match = new Match(me, they, "note".equals(source) ? "notes" : source == null ? "home" : source);
                    matches.add(match);
                    made.add(match);
                }
            }
        }
        JsonObject reply = credits(me, new JsonObject());
        reply.add("matches", matchesJson(me, made, -1, -1));
        return success(reply);
    }

    /** A seeded member likes whoever likes them when likesBack (or prematch) is set; anyone likes whom they liked. */
    private static boolean likes(Account member, Account other) {
        return member.likesBack || likedAlready(member, other);
    }

    private static boolean likedAlready(Account member, Account other) {
        return member.prematch || "like".equals(member.decisions.get(other.identifier));
    }

    /**
     * /get_matches_sorted: matchTypes {all|chats|newMatches|notes: {skip, count}}, matchSort 0 = most recent
     * activity first, 1 = closest first. A match with a message is a chat, one without a new match; a note
     * not answered yet is listed to its recipient only.
     */
    private JsonObject getMatches(Account me, JsonObject request) {
        deliverSeededNotes(me);
        final Account viewer = me;
        List<Match> mine = new ArrayList<>();
        for (Match match : matches) if (match.has(me)) mine.add(match);
        if ((int) num(request, "matchSort") == 1) {
            Collections.sort(mine, new Comparator<Match>() {
                @Override public int compare(Match a, Match b) {
                    return Double.compare(distance(viewer, a.other(viewer)), distance(viewer, b.other(viewer)));
                }
            });
        } else {
            Collections.sort(mine, new Comparator<Match>() {
                @Override public int compare(Match a, Match b) {
                    return Long.compare(b.updatedAt, a.updatedAt);
                }
            });
        }
        JsonObject result = new JsonObject();
        JsonObject types = request.getAsJsonObject("matchTypes");
        for (Map.Entry<String, JsonElement> type : (types == null ? new JsonObject() : types).entrySet()) {
            JsonObject page = type.getValue().getAsJsonObject();
            JsonObject listed = matchesJson(me, mine, (int) num(page, "skip"), (int) num(page, "count"));
            for (String category : CATEGORIES) {
                if (type.getKey().equals("all") || type.getKey().equals(category)) result.add(category, listed.get(category));
            }
        }
        return success("matches", result);
    }

    /** Seeded members with a note send it to each account they would be shown to, once. */
    private void deliverSeededNotes(Account me) {
        for (Account member : accounts.values()) {
            if (member.note != null && available(me, member)) {
                member.decisions.put(me.identifier, "like"); // a note counts as a like, as the caller's own do
                Match note = new Match(member, me, "notes");
                note.pendingNote = true;
                addNote(note, member.note);
            }
        }
    }

    /** {chats|newMatches|notes: {matchProfiles[], matchMetaData[]}}, each paged by skip/count (count <= 0: all). */
    private JsonObject matchesJson(Account me, List<Match> list, int skip, int count) {
        JsonObject result = new JsonObject();
        for (String category : CATEGORIES) {
            JsonArray profiles = new JsonArray();
            JsonArray metaData = new JsonArray();
            int index = 0;
            for (Match match : list) {
                if (!category.equals(category(me, match))) continue;
                if (index++ < skip || (count > 0 && profiles.size() >= count)) continue;
                profiles.add(publicView(match.other(me), me));
                JsonObject meta = new JsonObject();
                meta.addProperty("uuid", match.uuid);
                meta.addProperty("createdAt", date(match.createdAt));
                meta.addProperty("updatedAt", date(match.updatedAt));
                meta.addProperty("lastMessage", match.lastMessage);
                meta.addProperty("lastMessageSendTime", match.lastMessageSendTime);
                meta.addProperty("lastMessageSenderIdentifier", match.lastMessageSender);
                meta.addProperty("source", match.source);
                meta.addProperty("displayNote", "notes".equals(match.source));
                meta.addProperty("unlocked", me.unlocked);
                metaData.add(meta);
            }
            JsonObject type = new JsonObject();
            type.add("matchProfiles", profiles);
            type.add("matchMetaData", metaData);
            result.add(category, type);
        }
        return result;
    }

    private static String category(Account me, Match match) {
        if (match.pendingNote) return match.to == me ? "notes" : null;
        return match.lastMessage != null ? "chats" : "newMatches";
    }

    /** /send_message: becomes the match's last message (a new match turns into a chat; a reply answers a note). */
    private JsonObject sendMessage(Account me, JsonObject request) {
        Account they = member(str(request, "toFacebookId"));
        Match match = findMatch(me, they);
        if (match == null) throw new ApiError(404, "There is no match with this member");
        if (match.pendingNote) {
            if (match.to != me) throw new ApiError(409, "The note has not been answered yet");
            match.pendingNote = false;
            me.decisions.put(they.identifier, "like");
        }
        long now = System.currentTimeMillis();
        JsonObject message = new JsonObject();
        message.addProperty("identifier", "msg" + (++counter));
        message.addProperty("uuid", match.uuid);
        message.addProperty("senderIdentifier", me.identifier);
        copy(request, message, "message", "media", "firebaseKey");
        message.addProperty("sendTime", request.has("firebaseSendTime") ? (long) num(request, "firebaseSendTime") : now);
        message.addProperty("read", false);
        match.messages.add(message);
        match.lastMessage = str(request, "message") != null ? str(request, "message") : "Sent a photo";
        match.lastMessageSendTime = message.get("sendTime").getAsLong();
        match.lastMessageSender = me.identifier;
        match.updatedAt = now;
        JsonObject reply = credits(me, new JsonObject());
        reply.add("identifier", message.get("identifier"));
        return success(reply);
    }

    /**
     * /send_note {they, message, prematch}: uses one of the day's notes and counts as a like. A member who
     * likes the caller back (a prematch) matches at once, with the note as first message; anyone else gets
     * it as a note to answer.
     */
    private JsonObject sendNote(Account me, JsonObject request) {
        Account they = member(str(request, "they"));
        if (findMatch(me, they) != null) throw new ApiError(409, "You already have a match or note with this member");
        if (num(me.profile, "notesDaily") <= 0) throw new ApiError(402, "No notes left today");
        me.profile.addProperty("notesDaily", (int) num(me.profile, "notesDaily") - 1);
        me.decisions.put(they.identifier, "like");
        Match match = new Match(me, they, "notes");
        match.pendingNote = !likes(they, me);
        JsonObject reply = new JsonObject();
        reply.add("identifier", addNote(match, str(request, "message")).get("identifier"));
        reply.addProperty("notesDaily", (int) num(me.profile, "notesDaily"));
        return success(reply);
    }

    /**
     * Opens the match (a note) with its first message, from its `from` member, also written as the first
     * message of the match's conversation in the Realtime Database of this process, where the app reads it.
     */
    private JsonObject addNote(Match match, String text) {
        Map<String, Object> message = new HashMap<>();
        message.put("text", text);
        message.put("type", "text");
        message.put("senderIdentifier", match.from.identifier);
        message.put("sendTime", match.createdAt);
        DatabaseReference pushed = FirebaseDatabase.getInstance(null).getReference().child("conversations/" + match.uuid + "/messages").push();
        pushed.setValue(message);
        JsonObject note = new JsonObject();
        note.addProperty("identifier", "note" + (++counter));
        note.addProperty("uuid", match.uuid);
        note.addProperty("senderIdentifier", match.from.identifier);
        note.addProperty("message", text);
        note.addProperty("firebaseKey", pushed.getKey());
        note.addProperty("sendTime", match.createdAt);
        note.addProperty("read", false);
        match.messages.add(note);
        match.lastMessage = text;
        match.lastMessageSendTime = match.createdAt;
        match.lastMessageSender = match.from.identifier;
        matches.add(match);
        return note;
    }

    /**
     * /get_messages {fromDate | last, incomingMessagesRead[]}: marks the listed incoming messages read and
     * answers {messages[{identifier, uuid, matchIdentifier, senderIdentifier, message, media, firebaseKey,
     * sendTime, read}], last} with the messages of the caller's matches after the message `last` (else
     * after fromDate, else all), oldest first; `last` is the newest identifier.
     */
    private JsonObject getMessages(Account me, JsonObject request) {
        Set<String> read = new HashSet<>(strings(request, "incomingMessagesRead"));
        long from = 0;
        String last = str(request, "last");
        List<JsonObject> all = new ArrayList<>();
        for (Match match : matches) {
            if (!match.has(me)) continue;
            for (JsonObject message : match.messages) {
                JsonObject copy = message.deepCopy();
                copy.addProperty("matchIdentifier", match.other(me).identifier);
                if (read.contains(str(message, "identifier"))) message.addProperty("read", true);
                all.add(copy);
                if (str(message, "identifier").equals(last)) from = (long) num(message, "sendTime");
            }
        }
        if (last == null && str(request, "fromDate") != null) {
            try {
                from = dateFormat.parse(str(request, "fromDate")).getTime();
            } catch (ParseException e) {
                throw new ApiError(400, "fromDate is not yyyy-MM-dd HH:mm:ss Z");
            }
        }
        Collections.sort(all, new Comparator<JsonObject>() {
            @Override public int compare(JsonObject a, JsonObject b) {
                return Double.compare(num(a, "sendTime"), num(b, "sendTime"));
            }
        });
        JsonArray messages = new JsonArray();
        for (JsonObject message : all) {
            if (num(message, "sendTime") > from && !str(message, "identifier").equals(last)) messages.add(message);
        }
        JsonObject reply = new JsonObject();
        reply.add("messages", messages);
        if (!all.isEmpty()) reply.add("last", all.get(all.size() - 1).get("identifier"));
        return success(reply);
    }

    /** /unlock_paid_action: spends the "unlock" paid action's credits (free for VIP); then every match reads unlocked. */
    private JsonObject unlockPaidAction(Account me) {
        int cost = (int) num(seed.getAsJsonObject("products").getAsJsonObject("paid_actions"), "unlock");
        if (!me.unlocked && spendCredits(me, cost)) me.unlocked = true;
        JsonObject reply = credits(me, new JsonObject());
        reply.addProperty("unlocked", me.unlocked);
        return success(reply);
    }

    /**
     * /widen_filters: age range 3 years wider each side and height range 2 inches (within the sliders'
     * 18-60 years, 50-80 inches), the religion/community/education/occupation lists cleared, the search
     * radius up to the next listed one (at the largest: search type "any"), "country" to "any".
     */
    private JsonObject widenFilters(Account me) {
        JsonObject profile = me.profile;
        boolean widened = widen(profile, "prefMinAge", -WIDEN_AGE_YEARS, MIN_AGE)
                | widen(profile, "prefMaxAge", WIDEN_AGE_YEARS, MAX_AGE)
                | widen(profile, "prefMinHeight", -WIDEN_HEIGHT_INCHES, MIN_HEIGHT)
                | widen(profile, "prefMaxHeight", WIDEN_HEIGHT_INCHES, MAX_HEIGHT);
        for (String preference : LIST_PREFERENCES) {
            if (!strings(profile, "pref" + preference).isEmpty()) {
                profile.add("pref" + preference, new JsonArray());
                widened = true;
            }
        }
        String searchType = str(profile, "searchType");
        if ("radius".equals(searchType)) {
            int radius = (int) num(profile, "searchRadius");
            int next = 0;
            for (JsonElement listed : array(seed.getAsJsonObject("variables").getAsJsonObject("locationOptions"), "searchRadiusList")) {
                if (listed.getAsInt() > radius && (next == 0 || listed.getAsInt() < next)) next = listed.getAsInt();
            }
            if (next > 0) profile.addProperty("searchRadius", next);
            else profile.addProperty("searchType", "any");
            widened = true;
        } else if ("country".equals(searchType)) {
            profile.addProperty("searchType", "any");
            widened = true;
        }
        me.updatedAt = System.currentTimeMillis();
        JsonObject reply = new JsonObject();
        reply.addProperty("widenFilters", widened);
        reply.add("updated", ownView(me));
        return success(reply);
    }

    private static boolean widen(JsonObject profile, String field, int step, int limit) {
        int value = (int) num(profile, field);
        int widened = step < 0 ? Math.max(limit, value + step) : Math.min(limit, value + step);
        if (value <= 0 || widened == value) return false;
        profile.addProperty(field, widened);
        return true;
    }

    /** /report_user {reportFacebookId (the member's identifier), reason}: kept; the member is hidden from the caller. */
    private JsonObject report(Account me, JsonObject request) {
        Account they = member(str(request, "reportFacebookId"));
        JsonObject report = new JsonObject();
        report.addProperty("by", me.identifier);
        report.addProperty("member", they.identifier);
        report.addProperty("reason", str(request, "reason"));
        report.addProperty("date", date(System.currentTimeMillis()));
        reports.add(report);
        me.hidden.add(they.identifier);
        return success("reported", new JsonPrimitive(true));
    }

    /** /block_user {they, reason}: removes the match (or note) both ways; neither sees the other again. */
    private JsonObject block(Account me, JsonObject request) {
        Account they = member(str(request, "they"));
        for (Iterator<Match> iterator = matches.iterator(); iterator.hasNext(); ) {
            Match match = iterator.next();
            if (match.has(me) && match.has(they)) iterator.remove();
        }
        me.hidden.add(they.identifier);
        return success("blocked", new JsonPrimitive(true));
    }

    /** /delete {reason, note}: the account, its matches and its uploads are gone; the same login starts afresh. */
    private JsonObject delete(Account me, JsonObject request) {
        accounts.remove(me.identifier);
        for (Iterator<Match> iterator = matches.iterator(); iterator.hasNext(); ) {
            if (iterator.next().has(me)) iterator.remove();
        }
        images.values().removeIf(image -> image.owner.equals(me.identifier));
        JsonObject deletion = new JsonObject();
        deletion.addProperty("by", me.identifier);
        deletion.addProperty("reason", "deleted: " + str(request, "reason") + " / " + str(request, "note"));
        deletion.addProperty("date", date(System.currentTimeMillis()));
        reports.add(deletion);
        return success("deleted", new JsonPrimitive(true));
    }

    /** /reactivate: a Banned, Rejected or Suspended profile goes to "Appeal", a Hidden one back to "Visible". */
    private JsonObject reactivate(Account me) {
        String review = str(me.profile, "review");
        if ("Banned".equals(review) || "Rejected".equals(review) || "Suspended".equals(review)) review = "Appeal";
        else if ("Hidden".equals(review)) review = "Visible";
        if (review != null) me.profile.addProperty("review", review);
        return success("review", new JsonPrimitive(review == null ? "Visible" : review));
    }

    // ---- uploads and images

    /** /upload: keeps the media under a new identifier; it is served at imageUrl (the app's profile-image URL form). */
    synchronized JsonObject upload(JsonObject fields, byte[] media, String contentType) {
        Account me = caller(fields);
        if (media == null || media.length == 0) throw new ApiError(400, "The media part is missing");
        String identifier = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        images.put(identifier, new Image(me.identifier, media, contentType == null ? "image/jpeg" : contentType));
        JsonObject reply = new JsonObject();
        reply.addProperty("identifier", identifier);
        reply.addProperty("imageUrl", imageUrl(me.identifier, identifier));
        return success(reply);
    }

    /** An uploaded image of this owner, or null. */
    synchronized Image uploadedImage(String owner, String identifier) {
        Image image = images.get(identifier);
        return image != null && image.owner.equals(owner) ? image : null;
    }

    /** Whether the member's profile lists this image identifier (seeded photos are drawn on request). */
    synchronized boolean listsImage(String owner, String identifier) {
        Account account = accounts.get(owner);
        return account != null && strings(account.profile, "imageIdentifiers").contains(identifier);
    }

    private String imageUrl(String owner, String identifier) {
        return baseUrl + "profile/" + owner + "/" + identifier + "/rectangle/457x812/2x.jpg";
    }

    private JsonArray glimpsesOf(Account member) {
        JsonArray glimpses = new JsonArray();
        for (String identifier : strings(member.profile, "imageIdentifiers")) {
            JsonObject glimpse = new JsonObject();
            glimpse.addProperty("mediaType", "image");
            glimpse.addProperty("mediaUrl", imageUrl(member.identifier, identifier));
            glimpses.add(glimpse);
        }
        return glimpses;
    }

    // ---- accounts, credits, views

    /** The account of an authenticated request: its `user` (the identifier /login returned), else its guid. */
    private Account caller(JsonObject request) {
        String user = str(request, "user");
        Account account = user != null ? accounts.get(user) : findOwn("guid", str(request, "guid"));
        if (account == null || account.seeded) throw new ApiError(401, "Unknown account; log in first");
        return account;
    }

    private Account account(String identifier) {
        Account account = accounts.get(identifier);
        if (account == null) throw new ApiError(404, "No such member: " + identifier);
        return account;
    }

    /** A member by identifier, else by Facebook id. */
    private Account member(String identifierOrFacebookId) {
        for (Account account : accounts.values()) {
            if (identifierOrFacebookId != null && identifierOrFacebookId.equals(str(account.profile, "facebookId"))) return account;
        }
        return account(identifierOrFacebookId);
    }

    /** A logged-in (not seeded) account whose facebookId or guid is this value. */
    private Account findOwn(String field, String value) {
        if (value == null) return null;
        for (Account account : accounts.values()) {
            if (!account.seeded && value.equals("guid".equals(field) ? account.guid : str(account.profile, field))) return account;
        }
        return null;
    }

    private Match findMatch(Account a, Account b) {
        for (Match match : matches) if (match.has(a) && match.has(b)) return match;
        return null;
    }

    private static boolean isVip(Account account) {
        for (String subscription : strings(account.profile, "subscriptions")) if (subscription.contains("vip")) return true;
        return false;
    }

    /** The daily credits and notes are refilled to the accountDefaults amounts on the first request of a day. */
    private void refill(Account account) {
        String today = LocalDate.now().toString();
        if (!account.seeded && !today.equals(account.creditsDay)) {
            JsonObject defaults = seed.getAsJsonObject("accountDefaults");
            account.profile.add("dilsDaily", defaults.get("dilsDaily"));
            account.profile.add("notesDaily", defaults.get("notesDaily"));
            account.creditsDay = today;
        }
    }

    /** Spends credits (daily, then bonus, then bought); VIPs spend none. False, spending nothing, when too few. */
    private boolean spendCredits(Account account, int amount) {
        refill(account);
        if (isVip(account)) return true;
        JsonObject profile = account.profile;
        if (num(profile, "dilsDaily") + num(profile, "dilsBonus") + num(profile, "dilsBought") < amount) return false;
        for (String field : new String[] {"dilsDaily", "dilsBonus", "dilsBought"}) {
            int spent = Math.min(amount, (int) num(profile, field));
            profile.addProperty(field, (int) num(profile, field) - spent);
            amount -= spent;
        }
        return true;
    }

    private JsonObject credits(Account account, JsonObject reply) {
        refill(account);
        for (String field : new String[] {"dilsDaily", "dilsBonus", "dilsBought"}) {
            reply.addProperty(field, (int) num(account.profile, field));
        }
        return reply;
    }

    private JsonObject ownView(Account account) {
        refill(account);
        JsonObject view = account.profile.deepCopy();
        addComputed(account, view);
        return view;
    }

    /**
     * What other members may see of a profile; prematch says whether the member already liked the viewer,
     * status lists "match" when the two are matched.
     */
    private JsonObject publicView(Account account, Account viewer) {
        JsonObject view = new JsonObject();
        for (String field : PUBLIC_FIELDS) {
            if (account.profile.has(field)) view.add(field, account.profile.get(field).deepCopy());
        }
        addComputed(account, view);
        view.addProperty("prematch", viewer != null && likedAlready(account, viewer));
        Match match = viewer == null ? null : findMatch(account, viewer);
        view.add("status", new JsonArray());
        if (match != null && !match.pendingNote) view.getAsJsonArray("status").add("match");
        return view;
    }

    private void addComputed(Account account, JsonObject view) {
        int age = age(account.profile);
        if (age > 0) view.addProperty("age", String.valueOf(age));
        view.addProperty("updatedAt", date(account.updatedAt));
    }

    private static int age(JsonObject profile) {
        String birthday = str(profile, "birthday");
        try {
            return birthday == null || birthday.length() < 10 ? 0
                    : Period.between(LocalDate.parse(birthday.substring(0, 10)), LocalDate.now()).getYears();
        } catch (DateTimeParseException e) {
            return 0;
        }
    }

    private String date(long millis) {
        return dateFormat.format(new java.util.Date(millis));
    }

    // ---- JSON helpers

    static JsonObject success(JsonObject body) {
        JsonObject reply = new JsonObject();
        reply.add("success", body);
        return reply;
    }

    private static JsonObject success(String field, JsonElement value) {
        JsonObject body = new JsonObject();
        body.add(field, value);
        return success(body);
    }

    static JsonObject error(int code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        JsonObject reply = new JsonObject();
        reply.add("error", error);
        return reply;
    }

    private static void copy(JsonObject from, JsonObject to, String... fields) {
        for (String field : fields) {
            if (from != null && from.has(field) && !from.get(field).isJsonNull()) to.add(field, from.get(field).deepCopy());
        }
    }

    static String str(JsonObject object, String field) {
        JsonElement element = object == null ? null : object.get(field);
        return element == null || !element.isJsonPrimitive() ? null : element.getAsString();
    }

    private static double num(JsonObject object, String field) {
        JsonElement element = object == null ? null : object.get(field);
        return element != null && element.isJsonPrimitive() && element.getAsJsonPrimitive().isNumber() ? element.getAsDouble() : 0;
    }

    private static boolean bool(JsonElement element) {
        return element != null && element.isJsonPrimitive() && element.getAsBoolean();
    }

    private static JsonArray array(JsonObject object, String field) {
        JsonElement element = object == null ? null : object.get(field);
        return element != null && element.isJsonArray() ? element.getAsJsonArray() : new JsonArray();
    }

    private static List<String> strings(JsonObject object, String field) {
        List<String> values = new ArrayList<>();
        for (JsonElement element : array(object, field)) if (element.isJsonPrimitive()) values.add(element.getAsString());
        return values;
    }
}

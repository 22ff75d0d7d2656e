/*
 * Models a matches reply: SuccessResponse wraps a Matches object holding three ResponseMatchType
 * groups, chats, newMatches and notes. For each group, Matches offers a profile-list accessor and
 * a metadata-list accessor. These delegate to the group's getMatchProfiles and getMatchMetaData,
 * and return a fresh empty ArrayList when that group is null, so callers of those accessors need
 * no null check on the group. MatchMetaData carries per-match details, such as timestamps, source
 * and last-message fields, as plain public values.
 */
package co.melvono.datinglibrary.cloud.response;

import co.melvono.datinglibrary.cloud.response.GetProfileResponse.SuccessResponse.ResponseProfile;

import java.util.ArrayList;
import java.util.List;

public class GetMatchesResponse {
    /**
     * Null until assigned. getSuccess and direct field access share this reference.
     */
    public SuccessResponse success;

    public SuccessResponse getSuccess() {
        return success;
    }

    public void setSuccess(SuccessResponse success) {
        this.success = success;
    }

    public class SuccessResponse extends Object {
        /**
         * Null until set, and getMatches returns it unchecked, so callers must guard it before
         * using the per-group accessors.
         */
        protected Matches matches;

        public Matches getMatches() {
            return matches;
        }

        public void setMatches(Matches matches) {
            this.matches = matches;
        }


        /**
         * Non-static inner class of SuccessResponse. Its fields are public, and each getter
         * returns its field unchanged.
         */
        public class MatchMetaData {
            public String createdAt;
            public boolean displayNote;
            public String lastMessage;
            /**
             * Boxed Long, so it can be null and getLastMessageSendTime passes the null through;
             * unboxing that into a long throws NullPointerException. createdAt and updatedAt are
             * Strings that nothing here parses.
             */
            public Long lastMessageSendTime;
            public String lastMessageSenderIdentifier;
            public String source;
            public boolean unlocked;
            public String updatedAt;
            public String uuid;

            public String getCreatedAt() {
                return createdAt;
            }

            public boolean getDisplayNote() {
                return displayNote;
            }

            public boolean getUnlocked() {
                return unlocked;
            }

            public String getUpdatedAt() {
                return updatedAt;
            }

            public String getSource() {
                return source;
            }

            public String getUuid() {
                return uuid;
            }

            public String getLastMessage() { return lastMessage; }

            public String getLastMessageSenderIdentifier() { return lastMessageSenderIdentifier; }

            public Long getLastMessageSendTime() { return lastMessageSendTime; }
        }

        public class Matches {
            protected ResponseMatchType chats;
            protected ResponseMatchType newMatches;
            protected ResponseMatchType notes;

            /**
             * The fallback list is created anew on each call and not stored, so items added to it
             * are lost. When chats is non-null, the result is whatever chats.getMatchProfiles
             * returns. The five accessors below follow the same pattern.
             */
            public List<ResponseProfile> getChatProfiles() {
                return chats != null ? chats.getMatchProfiles() : new ArrayList<ResponseProfile>();
            }

            public List<MatchMetaData> getChatMetaData() {
                return chats != null ? chats.getMatchMetaData() : new ArrayList<MatchMetaData>();
            }

            public List<ResponseProfile> getNewMatchesProfiles() {
                return newMatches != null ? newMatches.getMatchProfiles() : new ArrayList<ResponseProfile>();
            }

            public List<MatchMetaData> getNewMatchesMetaData() {
                return newMatches != null ? newMatches.getMatchMetaData() : new ArrayList<MatchMetaData>();
            }

            public List<ResponseProfile> getNotesProfiles() {
                return notes != null ? notes.getMatchProfiles() : new ArrayList<ResponseProfile>();
            }

            public List<MatchMetaData> getNotesMetaData() {
                return notes != null ? notes.getMatchMetaData() : new ArrayList<MatchMetaData>();
            }

            /**
             * Raw group accessors. Unlike the derived list getters above, these return null when a
             * group is absent.
             */
            public ResponseMatchType getChats() {
                return chats;
            }

            public void setChats(ResponseMatchType chats) {
                this.chats = chats;
            }

            public ResponseMatchType getNewMatches() {
                return newMatches;
            }

            public void setNewMatches(ResponseMatchType newMatches) {
                this.newMatches = newMatches;
            }

            public ResponseMatchType getNotes() {
                return notes;
            }

            public void setNotes(ResponseMatchType notes) {
                this.notes = notes;
            }
        }
    }
}

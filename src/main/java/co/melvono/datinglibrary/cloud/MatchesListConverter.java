/*
 * Converts a matches response into a flat list of MatchEntity objects. call takes the first entry
 * of the map and turns each of its three profile groups (chat, new matches, notes) into Profiles
 * through ResponseToProfile. convertResponseToMatches then pairs each Profile with the metadata at
 * the same position. The map key and each item's position are stored in every entity. Results are
 * appended in group order: chat first, then new matches, then notes.
 */
package co.melvono.datinglibrary.cloud;

import co.melvono.datinglibrary.cloud.response.GetMatchesResponse;
import co.melvono.datinglibrary.data.ModelConfig;
import co.melvono.datinglibrary.data.greendao.MatchEntity;
import co.melvono.datinglibrary.data.greendao.Profile;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import rx.functions.Func1;

public class MatchesListConverter implements Func1<Map<Integer, GetMatchesResponse>, List<MatchEntity>> {

    private final ModelConfig modelConfig;

    public MatchesListConverter(ModelConfig modelConfig) {
        this.modelConfig = modelConfig;
    }

    @Override
    public List<MatchEntity> call(Map<Integer, GetMatchesResponse> getMatchesResponses) {

        // Null or empty input gives an empty list, never null.
        if(getMatchesResponses == null || getMatchesResponses.isEmpty()) {
            return new ArrayList<>();
        }

        // Only the first entry in the map's iteration order is used, and both lines read that same
        // entry. For example, a map holding only key 2 gives index 2 for every entity built below.
        GetMatchesResponse response = getMatchesResponses.entrySet().iterator().next().getValue();
        int index = getMatchesResponses.entrySet().iterator().next().getKey();

        if(response != null && response.success != null) {
            List<MatchEntity> entities = new ArrayList<>();
            // Each group's profile list and metadata list must be present, and the string passed
            // alongside becomes the match type of every entity in that group.
            entities.addAll(convertResponseToMatches
                    (ResponseToProfile.ResponsesToDaoProfiles(response.success.getMatches().getChatProfiles(), modelConfig),
                            response.success.getMatches().getChatMetaData(), "chatMatch", index));
            entities.addAll(convertResponseToMatches
                    (ResponseToProfile.ResponsesToDaoProfiles(response.success.getMatches().getNewMatchesProfiles(), modelConfig),
                            response.success.getMatches().getNewMatchesMetaData(), "newMatch", index));
            entities.addAll(convertResponseToMatches
                    (ResponseToProfile.ResponsesToDaoProfiles(response.success.getMatches().getNotesProfiles(), modelConfig),
                            response.success.getMatches().getNotesMetaData(), "noteMatch", index));
            return entities;
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Pairs profiles.get(i) with metaDatas.get(i), so metaDatas must be at least as long as
     * profiles. An entry whose metadata is null is dropped, and so is a notes entry whose note is
     * not to be displayed. Kept entities follow the order of the profiles.
     */
    private ArrayList<MatchEntity> convertResponseToMatches(List<Profile> profiles,
                                                            List<GetMatchesResponse.SuccessResponse.MatchMetaData> metaDatas,
                                                            String matchType,
                                                            int index) {
        ArrayList<MatchEntity> matches = new ArrayList<>();
        for(int i = 0; i < profiles.size(); i++) {
            Profile profile = profiles.get(i);
            GetMatchesResponse.SuccessResponse.MatchMetaData metaData = metaDatas.get(i);
            if(metaData != null) {
                Boolean unlocked = metaData.getUnlocked();
                String createdAt = metaData.getCreatedAt();
                String updateAt = metaData.getUpdatedAt();
                Long lastMessageDateLong = metaData.getLastMessageSendTime();
                String uuid = metaData.getUuid();
                String textMessage = metaData.getLastMessage();
                String senderIdentifier = metaData.getLastMessageSenderIdentifier();
                Boolean displayNote = metaData.getDisplayNote();
                // The source must be non-null. A source of "messenger_bot" marks the match as
                // coming via the bot, and "notes" applies the display rule below.
                Boolean isViaMessengerBot = metaData.getSource().equals("messenger_bot");
                boolean isViaNotes = metaData.getSource().equals("notes");

                // A new formatter is built for each entry, and its pattern expects a trailing zone
                // such as +0530. A string that does not fit prints its stack trace and leaves that
                // date null.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss ZZZ");
                format.setTimeZone(Calendar.getInstance().getTimeZone());

                Date updateAtDate = null;
                if(updateAt != null) {
                    try {
                        updateAtDate = format.parse(updateAt);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }

                Date createdAtDate = null;
                if(createdAt != null) {
                    try {
                        createdAtDate = format.parse(createdAt);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }

                Date lastMessageCreatedDate = null;
                if(lastMessageDateLong != null) {
                    try {
                        // The Long is taken as milliseconds since the epoch.
                        lastMessageCreatedDate = new Date(lastMessageDateLong);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                MatchEntity matchEntity = new MatchEntity();
                matchEntity.setLastMessageCreatedDate(lastMessageCreatedDate);
                matchEntity.setLastMessage(textMessage);
                matchEntity.setLastMessageSender(senderIdentifier);
                matchEntity.setUserProfileId(profile.getId());
                matchEntity.setIdentifier(profile.getIdentifier());
                matchEntity.setUnlocked(unlocked);
                matchEntity.setUuid(uuid);
                matchEntity.setMatchedDate(createdAtDate);
                matchEntity.setUpdatedDate(updateAtDate);
                matchEntity.setViaBot(isViaMessengerBot);
                matchEntity.setMatchType(matchType);
                matchEntity.setDisplayNote(displayNote);
                matchEntity.setUserProfileDirty(profile);
                // Stores the map key together with the item's position within its group.
                matchEntity.setRecentOrClosestIndex(index, i);

                // note matches are only listed when their note is to be displayed
                if (isViaNotes) {
                    // displayNote is unboxed here, so a notes entry needs a non-null value.
                    if (displayNote) {
                        matches.add(matchEntity);
                    }
                } else {
                    matches.add(matchEntity);
                }
            }
        }

        return matches;
    }
}

/*
 * Holds three lists of match entities from a matches sync, grouped as new matches, chats and
 * notes, and can join them into one list. Getters return the held lists themselves, so a caller's
 * changes show up here.
 */
package co.melvono.datinglibrary.data.model;

import co.melvono.datinglibrary.data.greendao.MatchEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Result of a matches sync.
 * Holds the lists of dirty match entities.
 * </p>
 */
public class SyncMatchesResponse {
    private List<MatchEntity> newMatchesDirty = new ArrayList<>();
    private List<MatchEntity> chatsDirty = new ArrayList<>();
    private List<MatchEntity> notesDirty = new ArrayList<>();

    public SyncMatchesResponse() {
    }

    /**
     * Parameter order is chats, new matches, notes, unlike the field order above; the lists are
     * stored as given.
     */
    public SyncMatchesResponse(List<MatchEntity> chatsDirty, List<MatchEntity> newMatchesDirty, List<MatchEntity> notesDirty) {
        this.chatsDirty = chatsDirty;
        this.newMatchesDirty = newMatchesDirty;
        this.notesDirty = notesDirty;
    }

    public List<MatchEntity> getNewMatchesDirty() {
        return newMatchesDirty;
    }

    public void setNewMatchesDirty(List<MatchEntity> newMatchesDirty) {
        this.newMatchesDirty = newMatchesDirty;
    }

    public List<MatchEntity> getChatsDirty() {
        return chatsDirty;
    }

    public void setChatsDirty(List<MatchEntity> chatsDirty) {
        this.chatsDirty = chatsDirty;
    }

    public List<MatchEntity> getNotesDirty() {
        return notesDirty;
    }

    public void setNotesDirty(List<MatchEntity> notesDirty) {
        this.notesDirty = notesDirty;
    }

    /**
     * Builds a new list in the order chats, new matches, notes, keeping an entity that appears in
     * more than one group once per group; a list set to null makes addAll throw.
     */
    public List<MatchEntity> getAllMatches() {
        ArrayList<MatchEntity> matchList = new ArrayList<>();
        matchList.addAll(chatsDirty);
        matchList.addAll(newMatchesDirty);
        matchList.addAll(notesDirty);
        return matchList;
    }
}

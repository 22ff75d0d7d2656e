/*
 * Holds one like or dislike decision with its target identifier, action, source, match score,
 * prematch flag and time; it has only plain getters and setters, with no logic.
 */
package co.melvono.datinglibrary.data.greendao;

import java.util.Date;

/**
 * A like or dislike waiting in the DECISION_ENTITY table until DecisionModel uploads it.
 */
public class DecisionEntity {

    /**
     * A boxed Long, so id can be null, unlike a primitive long that would default to 0.
     */
    private Long id;
    private String identifier;
    private String action;
    private String source;
    /**
     * Kept as text; nothing here parses it as a number.
     */
    private String matchScore;
    /**
     * A Boolean rather than a boolean, so a decision can carry no prematch value at all, as well
     * as true or false.
     */
    private Boolean prematch;
    private Date date;

    public DecisionEntity() {
    }

    public DecisionEntity(Long id, String identifier, String action, String source, String matchScore, Boolean prematch, Date date) {
        this.id = id;
        this.identifier = identifier;
        this.action = action;
        this.source = source;
        this.matchScore = matchScore;
        this.prematch = prematch;
        this.date = date;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getMatchScore() {
        return matchScore;
    }

    public void setMatchScore(String matchScore) {
        this.matchScore = matchScore;
    }

    public Boolean getPrematch() {
        return prematch;
    }

    public void setPrematch(Boolean prematch) {
        this.prematch = prematch;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

}

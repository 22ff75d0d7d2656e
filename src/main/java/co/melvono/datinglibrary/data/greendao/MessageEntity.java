/*
 * Holds one chat message in public fields, filled either by copying a MessageBuilder or through
 * the no-argument constructor and setters. The builder constructor copies text, uuid, sender, send
 * and read times, media, type and the typing flag. It leaves system false and firebaseKey and
 * firebaseSendTime null. The nested Media type carries the attachment's URL, identifier and
 * expiry, and the fetch methods read them without failing when media is null.
 */
package co.melvono.datinglibrary.data.greendao;

import co.melvono.datinglibrary.data.MessageBuilder;

import java.util.Map;

public class MessageEntity {
    public static final String TEXT_TYPE = "text";
    public static final String MEDIA_TYPE = "image";

    public String text;
    public Map<String, String> sendTime;
    public Map<String, String> readTime;
    public boolean system;
    public String type;
    public String uuid;
    public String senderIdentifier;
    public Media media;
    public String firebaseKey;
    public Long firebaseSendTime;

    /**
     * Has no setter, so only the builder constructor can set it, and the no-argument constructor
     * leaves it false.
     */
    private boolean isTypingIndicator;

    public MessageEntity(MessageBuilder builder) {
        text = builder.text;
        uuid = builder.uuid;
        senderIdentifier = builder.senderIdentifier;
        readTime = builder.readTime;
        sendTime = builder.sendTime;
        media = builder.media;
        type = builder.type;
        isTypingIndicator = builder.isTyping;
    }

    public MessageEntity() {
    }

    // Local-only flag marking a typing-indicator placeholder message.
    public boolean fetchIsTypingIndicator() {
        return isTypingIndicator;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }


    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Boxes the primitive field, so it never returns null.
     */
    public Boolean getSystem() {
        return system;
    }

    /**
     * Unboxes the argument, so passing null throws NullPointerException.
     */
    public void setSystem(Boolean system) {
        this.system = system;
    }


    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getSenderIdentifier() {
        return senderIdentifier;
    }

    public void setSenderIdentifier(String senderIdentifier) {
        this.senderIdentifier = senderIdentifier;
    }

    public String fetchMediaUrl() {
        // Returns null when there is no media instead of throwing.
        return media != null ? media.mediaUrl : null;
    }

    /**
     * Returns the Map field typed as Object, so callers must cast it to read entries.
     */
    public Object getSendTime() {
        return sendTime;
    }

    public void setSendTime(Map<String, String> time) {
        this.sendTime = time;
    }

    public Map<String, String> getReadTime() {
        return readTime;
    }

    public void setReadTime(Map<String, String> readTime) {
        this.readTime = readTime;
    }

    public Media getMedia() {
        return media;
    }

    public String fetchMediaIdentifier() {
        // Yields media.identifier, which may itself be null, when media is present, and null when
        // media is absent.
        return media != null && media.identifier != null ? media.identifier : null;
    }

    public void setMedia(Media media) {
        this.media = media;
    }

    public static class Media {
        public String mediaUrl;
        public String identifier;
        public Object expireTime;

        public void setIdentifier(String identifier) {
            this.identifier = identifier;
        }

        public void setMediaUrl(String mediaUrl) {
            this.mediaUrl = mediaUrl;
        }

        public void setExpireTime(Object expireTime) {
            this.expireTime = expireTime;
        }
    }
}

/*
 * Collects the fields of a chat message through chained setters and then hands itself to the
 * MessageEntity constructor in build(). Each setter returns this same builder. The three media
 * setters share one Media object that is created only when first needed, so calling any of them,
 * in any order, fills that same instance. If none of them is called, media stays null. Fields are
 * public, repeated calls simply overwrite them, and no value is checked.
 */
package co.melvono.datinglibrary.data;

import co.melvono.datinglibrary.data.greendao.MessageEntity;

import java.util.Map;

public class MessageBuilder {

    public String text;
    public String senderIdentifier;
    public String uuid;
    public Map<String, String> sendTime;
    public Map<String, String> readTime;
    public String type;
    public boolean isTyping;
    public MessageEntity.Media media;
    /**
     * Boxed, so it stays null unless system() is called, which sets it to true; no method sets it
     * to false.
     */
    public Boolean system;

    public MessageBuilder(String text) {
        this.text = text;
    }

    public MessageBuilder text(String text) {
        this.text = text;
        return this;
    }

    public MessageBuilder system(String text) {
        this.text = text;
        this.system = true;
        return this;
    }

    public MessageBuilder uuid(String uuid) {
        this.uuid = uuid;
        return this;
    }

    public MessageBuilder senderIdentifier(String identifier) {
        this.senderIdentifier = identifier;
        return this;
    }

    public MessageBuilder sendTime(Map<String, String> sendTime) {
        this.sendTime = sendTime;
        return this;
    }

    public MessageBuilder readTime(Map<String, String> readTime) {
        this.readTime = readTime;
        return this;
    }

    public MessageBuilder expireTime(Object expireTime) {
        // Creating Media only on first use lets expireTime, mediaIdentifier and mediaUrl be set in
        // any order without discarding each other's values.
        if (media == null)
            media = new MessageEntity.Media();
        media.expireTime = expireTime;
        return this;
    }

    public MessageBuilder mediaIdentifier(String identifier) {
        if (media == null)
            media = new MessageEntity.Media();
        media.identifier = identifier;
        return this;
    }

    public MessageBuilder mediaUrl(String mediaUrl) {
        if (media == null)
            media = new MessageEntity.Media();
        media.mediaUrl = mediaUrl;
        return this;
    }

    public MessageBuilder type(String type) {
        this.type = type;
        return this;
    }

    public MessageBuilder isTyping(boolean isTyping) {
        this.isTyping = isTyping;
        return this;
    }

    public MessageEntity build() {
        return new MessageEntity(this);
    }
}

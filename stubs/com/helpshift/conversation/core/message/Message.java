// Stand-in for the Helpshift SDK internals: the base of every entry in a conversation's message list.
package com.helpshift.conversation.core.message;

import com.helpshift.common.domain.TaskDispatcher;
import com.helpshift.common.platform.Platform;

public abstract class Message {
    /** Id given by the server once the message is delivered; empty before. */
    public String serverId;
    public final MessageType messageType;
    public final String body;
    /** Starred entries group only with starred entries of the same author. */
    public boolean starred;
    private final long epochTime;
    private final String authorName;
    private final UIViewState uiViewState = new UIViewState(false, false);
    protected TaskDispatcher dispatcher;
    protected Platform platform;

    protected Message(String serverId, String body, long epochTime, String authorName, MessageType messageType) {
        this.serverId = serverId;
        this.body = body;
        this.epochTime = epochTime;
        this.authorName = authorName;
        this.messageType = messageType;
    }

    /** Every message kind rebuilt here is shown; the SDK's hidden kinds are not rebuilt. */
    public boolean isVisible() {
        return true;
    }

    public long getEpochTime() {
        return epochTime;
    }

    public String getAuthorName() {
        return authorName;
    }

    public UIViewState getUiViewState() {
        return uiViewState;
    }

    public void setDependencies(TaskDispatcher dispatcher, Platform platform) {
        this.dispatcher = dispatcher;
        this.platform = platform;
    }
}

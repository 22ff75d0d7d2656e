/*
 * Builds a ConversationViewModel over a Platform whose online flag the test switches, a
 * ConversationController that records what is sent, and a ConversationManager loaded with one bot
 * message that asks for an email. RecordingView keeps the last thing the view model told the view.
 * Three answers run in order against that shared state: an invalid one is refused with an input
 * error, a valid one sent offline throws and shows the error view, and a retry once online sends
 * the stored answer. Each step's assertions depend on the state the step before left behind.
 */
package com.helpshift.conversation.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.helpshift.common.domain.TaskDispatcher;
import com.helpshift.common.exception.RootAPIException;
import com.helpshift.common.platform.Platform;
import com.helpshift.conversation.controller.ConversationController;
import com.helpshift.conversation.core.ConversationManager;
import com.helpshift.conversation.core.ConversationView;
import com.helpshift.conversation.core.message.Message;
import com.helpshift.conversation.core.message.TextInputMessage;
import com.helpshift.conversation.core.message.input.TextInput;

import org.junit.Test;

import java.util.Collections;
import java.util.List;

/** A bot asks for an email: a bad answer is refused, an answer that fails offline is resent on retry. */
public class ConversationViewModelTest {

    @Test
    public void refusesInvalidAnswerAndResendsAnswerThatFailedOffline() {
        Platform platform = new Platform();
        ConversationController controller = new ConversationController(platform);
        ConversationManager conversation = new ConversationManager(platform, controller, "issue-1");
        RecordingView view = new RecordingView();
        ConversationViewModel viewModel = new ConversationViewModel(platform, new TaskDispatcher(), controller, conversation, view, false);
        // The third argument is the text the view receives as its input error when an answer fails
        // the email check.
        TextInput email = new TextInput(TextInput.Keyboard.EMAIL, true, "Enter a valid email");
        conversation.loadMessages(Collections.singletonList(
                new TextInputMessage("m1", "Your email?", "2020-01-01T10:00:00.000Z", "Bot", email)));

        viewModel.sendTextMessage("not an email");
        assertEquals("Enter a valid email", view.inputError);
        // The refused answer never reaches the controller.
        assertTrue(controller.getSentMessages().isEmpty());

        platform.setOnline(false);
        try {
            // The email is valid, so the input check passes; the failure comes only from the
            // platform being offline.
            viewModel.sendTextMessage("me@example.com");
            fail("sent while offline");
        } catch (RootAPIException expected) {
            // the view model shows the no-network error and lets the failure through
        }
        // A null value here shows that the earlier input error was cleared once the valid answer
        // passed the check.
        assertNull(view.inputError);
        // errorType starts at -1 in RecordingView, so 1 shows that showErrorView was called with
        // that type.
        assertEquals(1, view.errorType);
        assertTrue(controller.getSentMessages().isEmpty());

        platform.setOnline(true);
        // No text is passed: the view model resends the answer that failed offline.
        viewModel.retryFailedMessage();
        List<Message> sent = controller.getSentMessages();
        assertEquals(1, sent.size());
        assertEquals("me@example.com", sent.get(0).body);
        List<Message> shown = viewModel.messageList.getMessages();
        // The sent message is the same instance that is shown last in the view model's list.
        assertSame(sent.get(0), shown.get(shown.size() - 1));
        assertTrue(view.footerVisible);
        assertTrue(view.retried);
    }

    /**
     * Records only the latest call of each kind. The item-change callbacks are left empty because
     * the test does not check list updates through the view.
     */
    private static class RecordingView implements ConversationView {
        boolean footerVisible;
        int errorType = -1;
        String inputError;
        boolean retried;

        public void onItemsInserted(int positionStart, int itemCount) {
        }

        public void onItemsChanged(int positionStart, int itemCount) {
        }

        public void onItemsRemoved(int positionStart, int itemCount) {
        }

        public void onDataChanged() {
        }

        public void onMessageListRefreshed() {
        }

        public void setFooterVisible(boolean visible) {
            footerVisible = visible;
        }

        public void resetReplyInput() {
        }

        public void showErrorView(int errorType) {
            this.errorType = errorType;
        }

        public void hideErrorView() {
        }

        public void showInputError(String errorText) {
            inputError = errorText;
        }

        /**
         * Resetting to null is what lets the test tell a cleared error apart from one that was
         * never shown.
         */
        public void hideInputError() {
            inputError = null;
        }

        public void onMessageRetried() {
            retried = true;
        }
    }
}

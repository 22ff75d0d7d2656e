// Stand-in for the Helpshift SDK internals: the rules of a text prompt's answer.
package com.helpshift.conversation.core.message.input;

import java.util.regex.Pattern;

public class TextInput {
    public enum Keyboard { TEXT, EMAIL, NUMBER }

    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");

    public final Keyboard keyboard;
    public final boolean required;
    /** Shown when validate rejects the text. */
    public final String errorText;
    /** The text last sent as the answer, resent on retry. */
    public String lastInputText;

    public TextInput(Keyboard keyboard, boolean required, String errorText) {
        this.keyboard = keyboard;
        this.required = required;
        this.errorText = errorText;
    }

    /** Blank text passes only when no answer is required; otherwise the keyboard's format is checked. */
    public boolean validate(String text) {
        String value = text == null ? "" : text.trim();
        if (value.isEmpty()) {
            return !required;
        }
        switch (keyboard) {
            case EMAIL:
                return EMAIL.matcher(value).matches();
            case NUMBER:
                try {
                    Double.parseDouble(value);
                    return true;
                } catch (NumberFormatException e) {
                    return false;
                }
            default:
                return true;
        }
    }
}

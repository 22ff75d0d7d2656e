package com.helpshift.support;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Helpshift's custom metadata (obfuscated Metadata): key-value pairs attached to a
 * support conversation.
 */
public class m_2 {

    private final Map<String, String> data;

    public m_2(Map<String, String> data) {
        this.data = new HashMap<>(data);
    }

    @Override
    public String toString() {
        return data.toString();
    }
}

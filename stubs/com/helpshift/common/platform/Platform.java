// Stand-in for the Helpshift SDK internals: the platform (device, configuration, connectivity).
package com.helpshift.common.platform;

import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Connectivity is a flag the host sets (online at first); the SDK's device probes are not rebuilt.
 */
public class Platform {
    private final Device device = new Device();
    private final Config config = new Config();
    private volatile boolean online = true;

    public Device getDevice() {
        return device;
    }

    public Config getConfig() {
        return config;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public static class Device {
        /** Offset of the JVM default time zone from UTC now, in milliseconds. */
        public long getTimeZoneOffset() {
            return TimeZone.getDefault().getOffset(System.currentTimeMillis());
        }
    }

    /** String settings the host gives the SDK, e.g. "conversationGreetingMessage". */
    public static class Config {
        private final Map<String, String> values = new ConcurrentHashMap<>();

        public String getString(String key) {
            return values.get(key);
        }

        public void setString(String key, String value) {
            if (value == null) {
                values.remove(key);
            } else {
                values.put(key, value);
            }
        }
    }
}

package com.helpshift.support;

/**
 * Stand-in for the settings of Helpshift's support screens (obfuscated ApiConfig), made by the
 * builder a_2: a(metadata) attaches custom metadata, a(..), b(..) and c(..) are switches of the
 * screens. No support screen is shown here, so only the metadata is kept.
 */
public class b_2 {

    private final m_2 metadata;

    private b_2(m_2 metadata) {
        this.metadata = metadata;
    }

    @Override
    public String toString() {
        return "support config " + metadata;
    }

    public static class a_2 {

        private m_2 metadata;

        public a_2 a(m_2 metadata) {
            this.metadata = metadata;
            return this;
        }

        public a_2 a(boolean value) {
            return this;
        }

        public a_2 b(boolean value) {
            return this;
        }

        public a_2 c(boolean value) {
            return this;
        }

        public b_2 a() {
            return new b_2(metadata);
        }
    }
}

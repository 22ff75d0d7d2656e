/*
 * Holds a user's identifier, e-mail and name, set through a_2; only toString reads them, as
 * "identifier name <email>".
 */
package com.helpshift;

/**
 * Stand-in for a Helpshift user (obfuscated HelpshiftUser): identifier, e-mail and name, made by
 * the builder a_2(identifier, email).a(name).a().
 */
public class d_2 {

    private final String identifier;
    private final String email;
    private final String name;

    private d_2(String identifier, String email, String name) {
        this.identifier = identifier;
        this.email = email;
        this.name = name;
    }

    @Override
    public String toString() {
        return identifier + " " + name + " <" + email + ">";
    }

    public static class a_2 {

        private final String identifier;
        private final String email;
        private String name;

        public a_2(String identifier, String email) {
            this.identifier = identifier;
            this.email = email;
        }

        public a_2 a(String name) {
            this.name = name;
            return this;
        }

        public d_2 a() {
            return new d_2(identifier, email, name);
        }
    }
}

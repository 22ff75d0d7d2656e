// Stand-in for Firebase's FirebaseOptions: the app id, sender id and database URL of a FirebaseApp.
package com.google.firebase;

public final class FirebaseOptions {

    private final String applicationId;
    private final String gcmSenderId;
    private final String databaseUrl;

    private FirebaseOptions(Builder builder) {
        this.applicationId = builder.applicationId;
        this.gcmSenderId = builder.gcmSenderId;
        this.databaseUrl = builder.databaseUrl;
    }

    @Override
    public String toString() {
        return "FirebaseOptions{applicationId=" + applicationId + ", gcmSenderId=" + gcmSenderId
                + ", databaseUrl=" + databaseUrl + "}";
    }

    public static final class Builder {
        private String applicationId;
        private String gcmSenderId;
        private String databaseUrl;

        /** setGcmSenderId */
        public Builder a(String gcmSenderId) {
            this.gcmSenderId = gcmSenderId;
            return this;
        }

        /** setApplicationId */
        public Builder b(String applicationId) {
            this.applicationId = applicationId;
            return this;
        }

        /** setDatabaseUrl */
        public Builder c(String databaseUrl) {
            this.databaseUrl = databaseUrl;
            return this;
        }

        public FirebaseOptions build() {
            // An unset application id is accepted here, while Firebase's build throws when it is
            // empty.
            return new FirebaseOptions(this);
        }
    }
}

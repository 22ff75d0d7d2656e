/*
 * The library has no such account or constant token: its sign-in gets a token from LinkedIn, while
 * here d_2 stores this fixed value and APIHelper accepts only it.
 */
package com.linkedin.platform;

/**
 * The one LinkedIn member of this stand-in: sign-in signs it in, and APIHelper answers
 * "people/~" requests from its data (the JSON below, in the v1 API's form).
 */
public final class LocalMember {

    public static final String ACCESS_TOKEN = "local-linkedin-token-Lm7Qx2Rk";

    static final String PROFILE_JSON = "{"
            + "\"id\": \"Lm7Qx2Rk\","
            + "\"firstName\": \"Alex\","
            + "\"lastName\": \"Morgan\","
            + "\"headline\": \"Product Designer at Northwind Studio\","
            + "\"summary\": \"Designing calm, useful products.\","
            + "\"publicProfileUrl\": \"https://www.linkedin.com/in/alex-morgan-local\","
            + "\"educations\": {\"_total\": 2, \"values\": ["
            + "{\"id\": 101, \"schoolName\": \"State University\", \"degree\": \"Bachelor of Science\","
            + " \"fieldOfStudy\": \"Computer Science\", \"startDate\": {\"year\": 2008}, \"endDate\": {\"year\": 2012}},"
            + "{\"id\": 102, \"schoolName\": \"City Design School\", \"degree\": \"Master of Arts\","
            + " \"fieldOfStudy\": \"Interaction Design\", \"startDate\": {\"year\": 2012}, \"endDate\": {\"year\": 2014}}]},"
            + "\"positions\": {\"_total\": 2, \"values\": ["
            + "{\"id\": 201, \"title\": \"Product Designer\", \"isCurrent\": true,"
            + " \"company\": {\"name\": \"Northwind Studio\"}, \"startDate\": {\"year\": 2015, \"month\": 3}},"
            + "{\"id\": 202, \"title\": \"Junior Designer\", \"isCurrent\": false,"
            + " \"company\": {\"name\": \"Contoso Labs\"}, \"startDate\": {\"year\": 2012, \"month\": 6},"
            + " \"endDate\": {\"year\": 2015, \"month\": 2}}]}"
            + "}";

    private LocalMember() {
    }
}

/*
 * Value holder whose constructor stores the given string in summary and leaves every other field
 * null.
 */
package co.melvono.datinglibrary.cloud;

public class LinkedinObject {
    public String firstName;
    public String lastName;
    public String id;
    public String headline;
    public String summary;

    public LinkedinObject(String json) {
        this.summary = json;
    }
}

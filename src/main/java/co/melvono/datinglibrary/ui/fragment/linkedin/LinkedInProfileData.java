/*
 * Holds LinkedIn profile values as plain strings, with getters and setters over package-visible
 * fields. The first group carries person-level text: names, headline, location, industry and
 * summary. The second group carries one education or position entry. No field has a default, so
 * any value not set reads as null.
 */
package co.melvono.datinglibrary.ui.fragment.linkedin;

public class LinkedInProfileData {

    /**
     * Package-visible, so code in this package can read and write these fields without the
     * accessors.
     */
    String firstName;
    String lastName;
    String headline;
    String location;
    String industry;
    String summary;

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getHeadline() {
        return headline;
    }

    public void setHeadline(String headline) {
        this.headline = headline;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    // One education or position entry, as LinkedInPresenter fills it and LinkedInItemView shows it:
    // name is the school or company, title the degree or job title, field the field of study.
    String name;
    String title;
    String field;
    /**
     * Years are kept as text. Nothing here checks their format or that the start comes before the
     * end.
     */
    String startYear;
    String endYear;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getField() {
        return field;
    }

    public void setField(String field) {
        this.field = field;
    }

    public String getStartYear() {
        return startYear;
    }

    public void setStartYear(String startYear) {
        this.startYear = startYear;
    }

    public String getEndYear() {
        return endYear;
    }

    public void setEndYear(String endYear) {
        this.endYear = endYear;
    }
}

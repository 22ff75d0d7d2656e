/*
 * A mutable holder for four strings (code, label, value and description), exposed through plain
 * getters and setters. Every field stays null until it is set, and the class has no validation and
 * no equality logic of its own.
 */
package co.melvono.datinglibrary.util2;

public class ConfigEntry {

    private String code;
    private String label;
    private String value;
    private String description;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

}

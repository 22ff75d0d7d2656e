/*
 * Holds one filter row's title, display value, value type and selection flag. Only title and value
 * have getters, and FilterAdapter uses them to draw the row.
 */
package co.melvono.datinglibrary.ui.adapter;

public class FilterItem {

    public enum ValueType {
        Range,
        Value
    }

    private String title;
    private String value;
    private FilterItem.ValueType type;

    public FilterItem(String title, String value, FilterItem.ValueType type, Boolean selected){
        this.title = title;
        this.value = value;
        this.type = type;
        this.selected = selected;
    }

    private Boolean selected;

    public String getValue(){
        return value;
    }

    public String getTitle(){
        return title;
    }
}

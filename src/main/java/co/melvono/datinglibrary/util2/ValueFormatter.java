/*
 * Turns stored numeric values into display strings: a height in inches becomes feet and inches,
 * and selected option labels become a comma-separated list.
 */
package co.melvono.datinglibrary.util2;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class ValueFormatter {

    /**
     * Splits total inches into feet and remaining inches, so 70 gives 5'10''. Null or 0 gives an
     * empty string.
     */
    public static String formatHeight(Integer height) {
        String value = "";
        if (height != null) {
            int feet = height / 12;
            int inches = height % 12;
            if (feet != 0 || inches != 0) {
                value = String.format("%d\'%d\'\'", feet, inches);
            }
        }
        return value;
    }

    /**
     * Each label may be an index into objects or the option text itself. An index of 0 returns
     * objects[0] at once and drops anything already collected. Other in-range indices and exact
     * text matches are kept in iteration order, duplicates included, and out-of-range or unknown
     * labels are skipped. With objects {"Any","Tall","Short"}, labels ["2","Tall","9"] give
     * "Short, Tall". Empty objects give null, and no labels or no matches give "Any".
     */
    public static String joinLabels(String[] objects, Collection<String> labels) {
        String result;
        if (objects.length > 0) {
            if (labels.size() == 0) {
                result = "Any";
            } else {
                List<String> selected = new ArrayList<>();
                for (String label : labels) {
                    try {
                        int index = Integer.parseInt(label);
                        if (index == 0) {
                            return objects[index];
                        } else if (index > -1 && index < objects.length) {
                            selected.add(objects[index]);
                        }
                    } catch (NumberFormatException e) {
                        if (Arrays.asList(objects).contains(label)) {
                            selected.add(label);
                        }
                    }
                }

                result = TextUtils.join(", ", selected);
                if (result != null && result.equals("")) {
                    result = "Any";
                }
            }
        } else {
            result = null;
        }

        return result;
    }

}

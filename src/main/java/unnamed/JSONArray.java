/*
 * Parses a JSON array from an org.json JSONTokener into a Vector and writes it back as compact
 * JSON text, formatting each element with JSONObject.valueToString.
 */
package unnamed;

import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Ordered list of values read from a JSONTokener and written back as
 * JSON text.
 */
public final class JSONArray {
    private Vector items;

    public JSONArray() {
        this.items = new Vector();
    }


    /**
     * An element slot that starts with ',' or ';' is stored as null, so "[1,,2]" yields 1, null,
     * 2. A separator right before ']' ends the list, so a trailing comma adds nothing, and any
     * other character after a value raises a syntax error.
     */
    public JSONArray(JSONTokener tokener) throws JSONException {
        this();
        // skips the opening '['
        tokener.nextClean();
        if (tokener.nextClean() == ']') {
            return;
        }
        tokener.back();

        while(true) {
            char next = tokener.nextClean();
            if (next == ',' || next == ';') {
                tokener.back();
                this.items.addElement(null);
            } else {
                tokener.back();
                this.items.addElement(tokener.nextValue());
            }

            switch(tokener.nextClean()) {
                case ',':
                case ';':
                    if (tokener.nextClean() == ']') {
                        return;
                    }

                    tokener.back();
                    break;
                case ']':
                    return;
                default:
                    throw tokener.syntaxError("Expected a \',\' or ']'");
            }
        }
    }

    private String join(String separator) throws JSONException {
        int size = this.items.size();
        StringBuffer buffer = new StringBuffer();

        for(int i = 0; i < size; ++i) {
            if (i > 0) {
                buffer.append(separator);
            }

            Object element = this.items.elementAt(i);
            buffer.append(JSONObject.valueToString(element));
        }

        return buffer.toString();
    }

    /**
     * Any failure while formatting an element, such as a JSONException from valueToString, makes
     * this return null instead of throwing.
     */
    public final String toString() {
        try {
            return "[" + this.join(",") + ']';
        } catch (Exception e) {
            return null;
        }
    }
}

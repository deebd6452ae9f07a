/*
 * Checks the JSONArray parser. Semicolons and commas both separate values, an empty slot reads as
 * null, a trailing separator is dropped, and an unclosed array throws JSONException.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.json.JSONException;
import org.json.JSONTokener;
import org.junit.Test;

public class JSONArrayTest {
    @Test
    public void readsSeparatorsMissingValuesAndTrailingSeparatorAndWritesBack() {
        JSONArray array = new JSONArray(new JSONTokener("[1, \"two\"; , true, [3],]"));
        assertEquals("[1,\"two\",null,true,[3]]", array.toString());
        assertEquals("[]", new JSONArray(new JSONTokener(" [ ] ")).toString());
    }

    @Test(expected = JSONException.class)
    public void malformedTextThrows() {
        new JSONArray(new JSONTokener("[1, 2"));
    }
}

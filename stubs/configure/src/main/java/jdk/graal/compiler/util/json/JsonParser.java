// Stand-in for the compiler's JSON parser: parsing is handed on to org.json, and the result is
// given in the parser's own form: objects as EconomicMap, arrays as List, numbers as Integer,
// Long or Double, plus String, Boolean and null.
package jdk.graal.compiler.util.json;

import java.io.IOException;
import java.io.Reader;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.graalvm.collections.EconomicMap;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Parses one JSON value through org.json, rejects trailing text, rethrows an I/O cause as
 * IOException and other errors as JsonParserException, then converts objects, arrays and decimals
 * recursively.
 */
public final class JsonParser {

    private final Reader reader;

    public JsonParser(Reader reader) {
        this.reader = reader;
    }

    public Object parse() throws IOException {
        try {
            JSONTokener tokener = new JSONTokener(reader);
            Object value = tokener.nextValue();
            if (tokener.nextClean() != 0) {
                throw tokener.syntaxError("Unexpected text after the JSON value");
            }
            return convert(value);
        } catch (JSONException e) {
            if (e.getCause() instanceof IOException io) {
                throw io;
            }
            throw new JsonParserException(e.getMessage());
        }
    }

    private static Object convert(Object value) {
        if (value instanceof JSONObject object) {
            EconomicMap<String, Object> map = EconomicMap.create();
            for (String key : object.keySet()) {
                map.put(key, convert(object.get(key)));
            }
            return map;
        }
        if (value instanceof JSONArray array) {
            List<Object> list = new ArrayList<>();
            for (Object element : array) {
                list.add(convert(element));
            }
            return list;
        }
        if (value instanceof BigDecimal decimal) {
            return decimal.doubleValue();
        }
        return JSONObject.NULL.equals(value) ? null : value;
    }
}

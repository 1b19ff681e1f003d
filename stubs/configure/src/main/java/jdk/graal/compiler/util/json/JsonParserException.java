// Stand-in for the compiler's JSON parser error: the text is not valid JSON.
package jdk.graal.compiler.util.json;

public final class JsonParserException extends RuntimeException {

    public JsonParserException(String message) {
        super(message);
    }
}

/*
 * Holds the outcome of an HTTP call: the status code, the body text and a success flag supplied by
 * the caller rather than derived from the code. toJsonObject parses the body strictly as one JSON
 * document and returns it as an object.
 */
package com.alipay.antrtc.http;

import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.MalformedJsonException;

import java.io.IOException;
import java.io.StringReader;

public class SimpleHttpResponse {


    public final boolean success;

    public final int statusCode;

    public final String body;

    public SimpleHttpResponse(int statusCode, String body , boolean ok) {
        this.success = ok;
        this.statusCode = statusCode;
        this.body = body;
    }

    public final JsonObject toJsonObject() {
        // A null body makes the StringReader constructor throw NullPointerException.
        StringReader in = new StringReader(this.body);
        JsonElement parsed;
        try {
            JsonReader jsonReader = new JsonReader(in);
            parsed = new JsonParser().parse(jsonReader);
            // Rejects content after the first value, such as "{}{}"; a body that parses to JSON
            // null skips this check.
            if (!(parsed instanceof JsonNull) && jsonReader.peek() != JsonToken.END_DOCUMENT) {
                throw new JsonSyntaxException("Did not consume the entire document.");
            }
        } catch (MalformedJsonException e) {
            throw new JsonSyntaxException(e);
        } catch (IOException e) {
            throw new JsonIOException(e);
        } catch (NumberFormatException e) {
            throw new JsonSyntaxException(e);
        }
        // Throws IllegalStateException when the body is valid JSON but not an object, for example
        // an array or null.
        return parsed.getAsJsonObject();
    }
}

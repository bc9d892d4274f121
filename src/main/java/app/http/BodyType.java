package app.http;

/**
 * How HttpRequest encodes params in a request body: form fields or one JSON object.
 */
public enum BodyType {
    FORM,
    JSON
}

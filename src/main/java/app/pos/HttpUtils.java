/*
 * Builds and sends DELETE, GET, POST and PUT requests, plus POST uploads of one file, a list of
 * files or a map of files. Each request gets its HttpMethod enum value, then either a BodyType or
 * file details, then optional params and headers, then a callback that is null on the sync paths.
 * GET calls that omit a body type default to BodyType.JSON. No fields exist beyond constants, and
 * each call builds a fresh HttpRequest, so calls share no state.
 */
package app.pos;

import app.http.BodyType;
import app.http.HttpMethod;
import app.net.FileCallback;
import app.net.ResultCallback;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * Static facade over HttpRequest. Each shorter overload fills the missing params or headers with
 * null and passes everything to one full overload. Sync methods block and return the result of
 * execute. Async methods return nothing and answer through the callback via enqueue.
 */
public class HttpUtils {
    /**
     * Verb names as strings; the methods below pick the verb from the HttpMethod enum, not from
     * these.
     */
    public static final String METHOD_GET = "GET";
    public static final String METHOD_POST = "POST";
    public static final String METHOD_PUT = "PUT";
    public static final String METHOD_DELETE = "DELETE";

    public static final String MIME_FILE = "file/*";
    public static final String MIME_IMAGE = "image/*";
    public static final String MIME_AUDIO = "audio/*";
    public static final String MIME_VIDEO = "video/*";

    /**
     * Sends DELETE with neither params nor headers and blocks until execute hands back the result
     * string.
     */
    public static String deleteSync(String url, BodyType type){
        return deleteSync(url, type, null);
    }

    public static String deleteSync(String url, BodyType type, Map<String, Object> params){

        return deleteSync(url, type, params, null);
    }

    public static String deleteSync(String url, BodyType type, Map<String, Object> params, Map<String, String> headers){
        // No callback is given because the result comes back as the return value of execute.
        HttpRequest request = new HttpRequest(HttpMethod.DELETE, url, type, params, headers, null);
        return request.execute();
    }

    /**
     * FileCallback is passed where getAsync expects a ResultCallback, so it must be a subtype;
     * getWithCallback(url, cb) ends in getAsync(url, JSON, null, null, cb).
     */
    public static void getWithCallback(String url, FileCallback callBack){
        getWithCallback(url, null, callBack);
    }

    public static void getWithCallback(String url, Map<String, Object> params, FileCallback callBack){
        getAsync(url, BodyType.JSON, params, null, callBack);
    }

    /**
     * Full GET overload that every GET shortcut ends in; the outcome reaches the caller only
     * through the callback given to HttpRequest.
     */
    public static void getAsync(String url, BodyType type,  Map<String, Object> params, Map<String, String> headers, ResultCallback callBack){
        HttpRequest request = new HttpRequest(HttpMethod.GET, url, type, params, headers, callBack);
        request.enqueue();
    }

    /**
     * Trace: getAsync(url, cb) passes null params and headers, then the four-argument overload
     * adds BodyType.JSON.
     */
    public static void getAsync(String url, ResultCallback callBack){
        getAsync(url, null, null, callBack);
    }
    public static void getAsync(String url, Map<String, Object> params, Map<String, String> headers,  ResultCallback callBack){
        getAsync(url, BodyType.JSON, params, headers, callBack);
    }

    /**
     * Unlike GET, POST shortcuts keep the caller's body type and only default params and headers
     * to null.
     */
    public static void postAsync(String url, BodyType type, ResultCallback callBack){
         postAsync(url, type, null, callBack);
    }
    public static void postAsync(String url, BodyType type, Map<String, Object> params, ResultCallback callBack){
        postAsync(url, type, params, null, callBack);
    }

    public static void postAsync(String url, BodyType type, Map<String, Object> params, Map<String, String> headers, ResultCallback callBack){
        HttpRequest request = new HttpRequest(HttpMethod.POST, url, type, params, headers, callBack);
        request.enqueue();
    }

    /**
     * The only sync POST entry; it has no shorter overloads, so callers pass null for unused
     * params or headers.
     */
    public static String postSync(String url, BodyType type, Map<String, Object> params, Map<String, String> headers){
        HttpRequest request = new HttpRequest(HttpMethod.POST, url, type, params, headers, null);
        return request.execute();
    }

    /**
     * Same defaulting as postAsync: params, then headers, fall back to null.
     */
    public static void putAsync(String url, BodyType type, ResultCallback callBack){
        putAsync(url, type, null, callBack);
    }

    public static void putAsync(String url, BodyType type, Map<String, Object> params, ResultCallback callBack){
        putAsync(url, type, params, null, callBack);
    }

    public static void putAsync(String url, BodyType type, Map<String, Object> params, Map<String, String> headers, ResultCallback callBack){
        HttpRequest request = new HttpRequest(HttpMethod.PUT, url, type, params, headers, callBack);
        request.enqueue();
    }

    public static String uploadFileSync(String url, File file, String fileKey, String fileType, Map<String, Object> params, Map<String, String> headers){
        // Uses the single-file HttpRequest constructor: params come before the file and no
        // BodyType is given.
        HttpRequest request = new HttpRequest(HttpMethod.POST, url, params, file, fileKey, fileType, headers, null);
        return request.execute();
    }

    public static void uploadFileAsync(String url, File file, String fileKey, String fileType, Map<String, Object> params, Map<String, String> headers, ResultCallback callBack){
        HttpRequest request = new HttpRequest(HttpMethod.POST, url, params, file, fileKey, fileType, headers, callBack);
        request.enqueue();
    }


    /**
     * Argument order differs: the list variants take params before fileList, while the map
     * variants take params after fileType.
     */
    public static void uploadFileListAsync(String url, List<File> fileList, String fileKey, String fileType, ResultCallback callBack){
        uploadFileListAsync(url, null, fileList, fileKey, fileType, callBack);
    }

    public static void uploadFileListAsync(String url, Map<String, Object> params, List<File> fileList, String fileKey, String fileType, ResultCallback callBack){
        uploadFileListAsync(url, params, fileList, fileKey, fileType, null, callBack);
    }

    public static void uploadFileListAsync(String url, Map<String, Object> params, List<File> fileList, String fileKey, String fileType, Map<String, String> headers, ResultCallback callBack){
        // fileKey and fileType are passed once for the whole list, not per file.
        HttpRequest request = new HttpRequest(HttpMethod.POST, url, params, fileList, fileKey, fileType, headers, callBack);
        request.enqueue();
    }

    /**
     * Map variants take no fileKey; only the map and one fileType reach HttpRequest.
     */
    public static void uploadFileMapAsync(String url, Map<String, File> fileMap, String fileType, ResultCallback callBack){
        uploadFileMapAsync(url, fileMap, fileType, null, callBack);
    }

    public static void uploadFileMapAsync(String url, Map<String, File> fileMap, String fileType, Map<String, Object> params,  ResultCallback callBack){
        uploadFileMapAsync(url, fileMap, fileType, params, null, callBack);
    }

    public static void uploadFileMapAsync(String url, Map<String, File> fileMap, String fileType, Map<String, Object> params, Map<String, String> headers, ResultCallback callBack){
        HttpRequest request = new HttpRequest(HttpMethod.POST, url, params, fileMap, fileType, headers, callBack);
        request.enqueue();
    }
}

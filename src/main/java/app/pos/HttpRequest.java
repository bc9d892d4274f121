/*
 * Builds and sends one HTTP call with OkHttp. The last constructor, to which the others delegate
 * with some arguments null, stores the method, url, body type, files, params, headers and
 * callback, then calls buildRequest, so the Request is complete once construction returns. Without
 * files, GET moves params into the query string, and POST, PUT and DELETE carry a form or JSON
 * body. With a file, a file list or a file map, a multipart body is posted instead. enqueue sends
 * the call asynchronously to the callback, and execute sends it on the calling thread.
 */
package app.pos;

import com.minevo.wmpos.utils.LogUtils;

import app.http.BodyType;
import app.http.HttpMethod;
import app.http.JsonRequestBody;
import app.http.ProgressRequestBody;
import app.net.ResultCallback;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpRequest {

  public Request request;
  public OkHttpClient client;
  public Request.Builder requestBuilder;

  public HttpMethod methodType;
  public BodyType bodyType;
  public String url;
  public File file;
  public List<File> fileList;
  public String fileKey;
  public Map<String, File> fileMap;
  public String fileType;
  public Map<String, Object> params;
  public Map<String, String> headers;
  public ResultCallback callback;

  /**
   * For requests without files: GET puts params in the query string, and other methods send them
   * as a form or JSON body according to bodyType.
   */
  public HttpRequest(
      HttpMethod method, String url,
      BodyType bodyType,
      Map<String, Object> params,
      Map<String, String> headers, ResultCallback callback) {
    this(method, url, bodyType, null, null, null, null, null, params, headers, callback);
  }

  /**
   * No params and no files; with the FORM bodyType and a body method, this sends an empty form.
   */
  public HttpRequest(
      HttpMethod method, String url,
      BodyType bodyType,
      Map<String, String> headers, ResultCallback callback) {
    this(method, url, bodyType, null, null, null, null, null, null, headers, callback);
  }

  /**
   * Single file upload with bodyType fixed to FORM; with no params, the file becomes the only
   * multipart part.
   */
  public HttpRequest(
      HttpMethod method, String url,
      Map<String, Object> params, File file,
      String fileKey, String fileType,
      Map<String, String> headers, ResultCallback callback) {
    this(method, url, BodyType.FORM, file, null, fileKey, null, fileType, params, headers, callback);
  }

  public HttpRequest(
      HttpMethod method, String url, Map<String, Object> params, List<File> fileList,
      String fileKey, String fileType, Map<String, String> headers, ResultCallback callback) {
    this(method, url, BodyType.FORM, null, fileList, fileKey, null, fileType, params, headers, callback);
  }

  public HttpRequest(
      HttpMethod method, String url, Map<String, Object> params, Map<String, File> fileMap,
      String fileType, Map<String, String> headers, ResultCallback callback) {
    this(method, url, BodyType.FORM, null, null, null, fileMap, fileType, params, headers, callback);
  }

  public HttpRequest(
      HttpMethod method, String url,
      BodyType bodyType,
      File file, List<File> fileList, String fileKey, Map<String, File> fileMap, String fileType,
      Map<String, Object> params,Map<String, String> headers,
      ResultCallback callback) {
    this.methodType = method;
    this.bodyType = bodyType;
    this.url = url;
    this.file = file;
    this.fileList = fileList;
    this.fileKey = fileKey;
    this.fileMap = fileMap;
    this.fileType = fileType;
    this.params = params;
    this.headers = headers;
    this.callback = callback;
    // Called last because it reads every field set above.
    buildRequest();
  }


  /**
   * OkHttp invokes the callback on its own worker thread, and the response is handed over unclosed
   * for the callback to consume. A null callback means the outcome is dropped.
   */
  public void enqueue() {
    client.newCall(request).enqueue(new Callback() {
      @Override
      public void onFailure(final Call call, final IOException e) {
        if (callback != null) {
          callback.onFailure(call, e);
        }
      }

      @Override
      public void onResponse(final Call call, final Response response) throws IOException {
        if (callback != null) {
          callback.onResponse(call, response);
        }
      }

    });
  }
  /**
   * Returns the body text of a 2xx response. For any other status it closes the response and
   * returns an empty string, and it also returns an empty string on an IOException, so an empty
   * result can also mean an empty body.
   */
  public String execute() {
    String res="" ;
    try {
      Response response = client.newCall(request).execute();
      if (response.isSuccessful()) {
        return response.body().string();
      } else {
        LogUtils.e("接口把偶从" );
        response.close();
        return   res;
      }
    } catch (IOException e) {
      e.printStackTrace();
      return   res;
    }
  }

  public final void buildRequest() {
    // Each build creates a new OkHttpClient that retries on connection failures.
    OkHttpClient.Builder builder = new OkHttpClient.Builder();
    builder.retryOnConnectionFailure(true);
    client = builder.build();
    requestBuilder = new Request.Builder();
    if (file == null && fileList == null && fileMap == null) {
      switch (methodType) {
        case GET:
          appendParamsToUrl();
          break;
        case POST:
          requestBuilder.post(buildRequestBody());
          break;
        case PUT:
          requestBuilder.put(buildRequestBody());
          break;
        case DELETE:
          requestBuilder.delete(buildRequestBody());
          break;
      }
    } else {
      buildMultipartBody();
    }
    // Set after the body step because appendParamsToUrl rewrites url for GET; setting it first
    // would send the url without its query.
    requestBuilder.url(url);
    if (this.headers != null) {
      addHeaders();
    }
    request = requestBuilder.build();
  }

  /**
   * FORM turns each value into text with String.valueOf, so {n=null} sends n=null, and a null
   * params map gives an empty form. JSON hands the map to JsonRequestBody, and any other bodyType
   * returns null.
   */
  public final RequestBody buildRequestBody() {
    switch (bodyType) {
      case FORM:
        FormBody.Builder formBuilder = new FormBody.Builder();
        if (params != null) {
          for (String key : params.keySet()) {
            formBuilder.add(key, String.valueOf(params.get(key)));
          }
        }
        return formBuilder.build();
      case JSON:
        return new JsonRequestBody(params);
    }
    return null;
  }

  /**
   * Only one source is used, checked in the order file, fileList, fileMap. A single file goes
   * through addFormAndFilePart when params are present.
   */
  public final void buildMultipartBody() {
    if (file != null) {
      if (params == null) {
        addSingleFilePart();
      } else {
        addFormAndFilePart();
      }
    } else if (fileList != null) {
      addFileListPart();
    } else if (fileMap != null) {
      addFileMapPart();
    }
  }

  /**
   * Used only for GET without files. HttpUrl.get throws IllegalArgumentException when url is not a
   * valid http or https URL.
   */
  public final void appendParamsToUrl() {
    if (params != null) {
      // For example, {a=1, b=2} gives "u?a=1&b=2", each name and value encoded and added to any
      // query the url already has. An empty map leaves the url as it is.
      HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
      for (String key : params.keySet()) {
        urlBuilder.addQueryParameter(key, String.valueOf(params.get(key)));
      }
      url = urlBuilder.build().toString();
    }
  }

  public final void addHeaders() {
    if (headers != null) {
      for (String key : headers.keySet()) {
        // addHeader keeps any header of the same name already set instead of replacing it.
        requestBuilder.addHeader(key, headers.get(key));
      }
    }
  }


  public final void addSingleFilePart() {
    // When the file is not on disk no body is set, so the request keeps the builder's default GET
    // method.
    if (file != null && file.exists()) {
      MultipartBody.Builder builder = new MultipartBody.Builder();
      builder.setType(MultipartBody.FORM);
      builder.addFormDataPart(fileKey, file.getName(), RequestBody.create(MediaType.parse(fileType), file));
      requestBuilder.post(new ProgressRequestBody(builder.build(), callback));
    }
  }


  /**
   * Params become text parts ahead of the file part, and the whole body is wrapped together with
   * the callback in ProgressRequestBody.
   */
  public final void addFormAndFilePart() {
    if (params != null && file != null) {
      MultipartBody.Builder builder = new MultipartBody.Builder();
      builder.setType(MultipartBody.FORM);
      for (String key : params.keySet()) {
        builder.addFormDataPart(key, String.valueOf(params.get(key)));
      }
      builder.addFormDataPart(fileKey, file.getName(), RequestBody.create(MediaType.parse(fileType), file));
      requestBuilder.post(new ProgressRequestBody(builder.build(), callback));
    }
  }


  /**
   * Every file in the list is sent under the same fileKey part name, after any params as text
   * parts.
   */
  public final void addFileListPart() {
    if (fileList != null) {
      MultipartBody.Builder builder = new MultipartBody.Builder();
      builder.setType(MultipartBody.FORM);
      if (params != null) {
        for (String key : params.keySet()) {
          builder.addFormDataPart(key, String.valueOf(params.get(key)));
        }
      }
      for (File file : fileList) {
        builder.addFormDataPart(fileKey, file.getName(), RequestBody.create(MediaType.parse(fileType), file));
      }
      // Posted without the ProgressRequestBody wrapper used for a single file.
      requestBuilder.post(builder.build());
    }
  }


  public final void addFileMapPart() {
    if (fileMap != null) {
      MultipartBody.Builder builder = new MultipartBody.Builder();
      builder.setType(MultipartBody.FORM);
      if (params != null) {
        for (String key : params.keySet()) {
          builder.addFormDataPart(key, String.valueOf(params.get(key)));
        }
      }
      // Each map key becomes the part name of its file.
      for (String key : fileMap.keySet()) {
        builder.addFormDataPart(key, fileMap.get(key).getName(),
            RequestBody.create(MediaType.parse(fileType), fileMap.get(key)));
      }
      requestBuilder.post(builder.build());
    }
  }

}

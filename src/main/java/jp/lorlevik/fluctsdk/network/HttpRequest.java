/*
 * Represents one HTTP call as a URL, method, header map and body, created only through the nested
 * HttpRequestBuilder. The builder collects query parameters separately and URL-encodes each value
 * as it is added. On build() it appends them to the URL's query string before parsing the result
 * into a java.net.URL. A second builder can start from an existing request to layer more
 * parameters on top of those already in its URL.
 */
package jp.lorlevik.fluctsdk.network;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * HTTPリクエスト
 */
public class HttpRequest {
    private final URL url;
    private final HttpMethod method;
    private final Map<String, String> headers;
    private final String body;

    /**
     * @return URL
     */
    public URL getUrl() {
        return url;
    }

    HttpMethod getMethod() {
        return method;
    }

    /**
     * @return Body of the posted data
     */
    String getBody() {
        return body;
    }

    Map<String, String> getHeaders() {
        return headers;
    }

    /**
     * Private so that every instance comes from HttpRequestBuilder.build(), which is where query
     * parameters get merged into the URL.
     */
    private HttpRequest(URL url, HttpMethod method, String body, Map<String, String> headers) {
        this.url = url;
        this.method = method;
        this.body = body;
        this.headers = headers;
    }

    public static class HttpRequestBuilder {
        private String url;
        private HttpMethod method;
        private final Map<String, String> headers;
        private final Map<String, String> params;
        private String body;

        /**
         * Requests default to GET with no headers or params, and body stays null unless setBody is
         * called.
         */
        public HttpRequestBuilder(String url) {
            this.url = url;
            this.method = HttpMethod.GET;
            this.headers = new HashMap<>();
            this.params = new HashMap<>();
        }

        /**
         * @param method The HTTP method to use, such as GET, POST, PUT, etc.
         * @return Updated builder
         */
        @SuppressWarnings("UnusedDeclaration")
        public HttpRequestBuilder setMethod(HttpMethod method) {
            this.method = method;
            return this;
        }

        /**
         * Values are encoded with the platform default charset, and the '+' that URLEncoder
         * produces for a space is rewritten as %20, so "a b" becomes "a%20b". Names are not
         * encoded. A repeated name replaces the earlier value, so only the last one is sent. If
         * the charset name were rejected, the raw value would be kept.
         */
        public HttpRequestBuilder addParam(String name, String value) {

            String encodedValue = value;
            try {
                encodedValue = URLEncoder.encode(value, Charset.defaultCharset().name());
                encodedValue = encodedValue.replace("+", "%20");
            } catch (UnsupportedEncodingException e) {
                // 発生しない
            }

            params.put(name, encodedValue);
            return this;
        }

        public HttpRequestBuilder setBody(String body) {
            this.body = body;
            return this;
        }

        public HttpRequestBuilder addHeader(String name, String value) {
            headers.put(name, value);
            return this;
        }

        /**
         * The final build method that constructs and returns the URL provided initially
         * to the constructor and the list of GET params added.
         * <p/>
         * This method should be called last in order to construct a proper HttpRequest object.
         *
         * @return HttpRequest Object
         */
        public HttpRequest build() {

            if (!params.isEmpty()) {
                StringBuilder sb = new StringBuilder();
                if (url.contains("?")) {
                    sb.append("&");
                } else {
                    sb.append("?");
                }
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    sb.append(entry.getKey());
                    sb.append("=");
                    sb.append(entry.getValue());
                    sb.append("&");
                }

                // 必ず最後には”＆”がつくので削除
                sb.delete(sb.length() - 1, sb.length());
                url += sb.toString();
            }

            URL convertedURL;
            try {
                convertedURL = new URL(url);
            } catch (MalformedURLException e) {
                throw new IllegalStateException("illegal URL: " + url);
            }

            return new HttpRequest(convertedURL, method, body, headers);
        }

        /**
         * Copies the URL, method and body from an existing request and uses that request's own
         * headers map object, so headers added here also appear on it. Its earlier params are
         * already part of the URL, so params added here are appended after '&'.
         */
        public HttpRequestBuilder(HttpRequest request) {
            this.url = request.getUrl().toString();
            this.method = request.getMethod();
            this.headers = request.getHeaders();
            this.body = request.getBody();
            this.params = new HashMap<>();
        }
    }
}

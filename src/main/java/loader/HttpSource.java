/*
 * Base for URL loaders: the constructor builds a DefaultHttpClient with connection, socket and
 * connection-manager timeouts and keeps the URL and optional headers for subclasses.
 */
package loader;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;

public abstract class HttpSource {
    public HttpClient client;
    public String url;
    public ArrayList<NameValuePair> headers;

    public HttpSource(String url, ArrayList<NameValuePair> headers) {
        this.client = new DefaultHttpClient();

        // Field initializers run before this body, so timeout is already 60000 ms here even though
        // it is declared below.
        HttpConnectionParams.setConnectionTimeout(this.client.getParams(), timeout);
        HttpConnectionParams.setSoTimeout(this.client.getParams(), timeout);
        ConnManagerParams.setTimeout(this.client.getParams(), timeout);
        this.url = url;
        this.headers = headers;
    }

    private Integer timeout = 60000;
}

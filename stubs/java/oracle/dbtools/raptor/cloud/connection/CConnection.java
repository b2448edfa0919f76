// Stand-in for SQL Developer's oracle.dbtools.raptor.cloud.connection.CConnection:
// one REST Data Services connection (root URL, user, password). It talks HTTP through
// Apache HttpClient 4.5 and sends basic authentication with every request.
package oracle.dbtools.raptor.cloud.connection;

import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Collections;

import oracle.dbtools.raptor.cloud.connection.listener.ListenerConnectionType.Definition;

import org.apache.http.HttpHeaders;
import org.apache.http.StatusLine;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.message.BasicHeader;
import org.apache.http.util.EntityUtils;

public class CConnection {

  private final Definition _definition;
  private final URI _root;
  private CloseableHttpClient _client;

  public CConnection(Definition definition) throws CConnectionException {
    this._definition = definition;
    String url = definition.getUrl();
    while (url.endsWith("/")) {
      url = url.substring(0, url.length() - 1);
    }
    try {
      this._root = new URI(url);
    } catch (Exception e) {
      throw new CConnectionException("Connection \"" + definition.getName() + "\": bad root URL " + definition.getUrl() + ": " + e.getMessage(), e);
    }
    if (!_root.isAbsolute() || _root.getHost() == null) {
      throw new CConnectionException("Connection \"" + definition.getName() + "\": the root URL " + definition.getUrl()
        + " must be absolute, like http://localhost:8090/ords");
    }
  }

  boolean isDefinedBy(Definition definition) {
    return _definition.getUrl().equals(definition.getUrl()) && same(_definition.getUser(), definition.getUser())
      && same(_definition.getPassword(), definition.getPassword());
  }

  private static boolean same(String a, String b) {
    return a == null ? b == null : a.equals(b);
  }

  public synchronized void open() {
    if (_client != null) {
      return;
    }
    RequestConfig config = RequestConfig.custom().setConnectTimeout(10000).setSocketTimeout(60000).build();
    HttpClientBuilder builder = HttpClients.custom().setDefaultRequestConfig(config);
    if (_definition.getUser() != null) {
      String password = _definition.getPassword();
      String pair = _definition.getUser() + ":" + (password == null ? "" : password);
      String basic = "Basic " + Base64.getEncoder().encodeToString(pair.getBytes(StandardCharsets.UTF_8));
      builder.setDefaultHeaders(Collections.singletonList(new BasicHeader(HttpHeaders.AUTHORIZATION, basic)));
    }
    _client = builder.build();
  }

  public synchronized boolean isOpen() {
    return _client != null;
  }

  public synchronized void close() {
    if (_client != null) {
      try {
        _client.close();
      } catch (IOException e) {
        // nothing more to do with a client being thrown away
      }
      _client = null;
    }
  }

  public URI getRoot() {
    return _root;
  }

  /** GETs root + path and hands the response to the handler. */
  public <T> T executeQuery(String path, ResponseHandler<T> handler) throws CConnectionException {
    return executeRequest(new HttpGet(_root.toString() + path), handler);
  }

  public HttpPut createPut(String path) {
    return new HttpPut(_root.toString() + path);
  }

  /** Executes the request and hands the response to the handler; any failure becomes a CConnectionException. */
  public <T> T executeRequest(HttpUriRequest request, ResponseHandler<T> handler) throws CConnectionException {
    CloseableHttpClient client;
    synchronized (this) {
      client = _client;
    }
    String what = request.getMethod() + " " + request.getURI();
    if (client == null) {
      throw new CConnectionException(what + ": the connection \"" + _definition.getName() + "\" is closed");
    }
    StatusLine status = null;
    try (CloseableHttpResponse response = client.execute(request)) {
      status = response.getStatusLine();
      try {
        return handler.handleResponse(response);
      } finally {
        EntityUtils.consumeQuietly(response.getEntity());
      }
    } catch (Exception e) {
      String reason;
      if (status != null && status.getStatusCode() >= 300) {
        reason = status.getStatusCode() + " " + status.getReasonPhrase();
      } else {
        reason = message(e);
      }
      throw new CConnectionException(what + ": " + reason, e);
    }
  }

  /** The first message in the cause chain that says more than the name of the wrapped exception. */
  private static String message(Throwable t) {
    while (t.getCause() != null && (t.getMessage() == null || t.getMessage().equals(t.getCause().toString()))) {
      t = t.getCause();
    }
    return t.getMessage() != null ? t.getMessage() : t.toString();
  }
}

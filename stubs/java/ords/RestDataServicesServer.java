// Stand-in for Oracle REST Data Services' configuration endpoint: a small HTTP server
// (JDK com.sun.net.httpserver) over a configuration folder.
//   GET  <root>/_/conf  answers 200, Content-Type application/zip, a zip of the folder's files
//   PUT  <root>/_/conf  with a zip body replaces the folder's content, answers 200
// Both need HTTP basic authentication with the user and password the server was started with.
// Arguments: port folder user password [root, default /ords]
package ords;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Only a folder's files are served and replaced as a zip, behind one fixed user and password; the
 * real REST Data Services server publishes database-backed REST services, and this class has none
 * of them.
 */
public class RestDataServicesServer {

  public static final String DEFAULT_ROOT = "/ords";
  public static final String CONF_PATH = "/_/conf";
  private static final String REALM = "Oracle REST Data Services";

  private final Path _folder;
  private final String _user;
  private final String _password;
  private final String _root;
  private final HttpServer _server;
  private PrintStream _log;

  /** Port 0 picks a free port; getPort() tells which. The server listens on the loopback address. */
  public RestDataServicesServer(int port, File folder, String user, String password, String root) throws IOException {
    this._folder = folder.getAbsoluteFile().toPath().normalize();
    Files.createDirectories(_folder);
    this._user = user;
    this._password = password;
    String r = root == null ? DEFAULT_ROOT : root.trim();
    while (r.endsWith("/")) {
      r = r.substring(0, r.length() - 1);
    }
    if (!r.isEmpty() && !r.startsWith("/")) {
      r = "/" + r;
    }
    this._root = r;
    this._server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
    _server.createContext(_root + CONF_PATH, this::handleConf);
    _server.createContext(_root.isEmpty() ? "/" : _root, this::handleRoot);
  }

  public RestDataServicesServer(int port, File folder, String user, String password) throws IOException {
    this(port, folder, user, password, DEFAULT_ROOT);
  }

  public void start() {
    _server.start();
  }

  public void stop() {
    _server.stop(0);
  }

  public int getPort() {
    return _server.getAddress().getPort();
  }

  /** The root URL a connections file names, e.g. http://localhost:8090/ords */
  public String getUrl() {
    return "http://localhost:" + getPort() + _root;
  }

  public void setLog(PrintStream log) {
    this._log = log;
  }

  private void handleConf(HttpExchange exchange) throws IOException {
    try {
      String method = exchange.getRequestMethod();
      if (!exchange.getRequestURI().getPath().equals(_root + CONF_PATH)) {
        send(exchange, 404, "Not found: " + exchange.getRequestURI().getPath());
      } else if (!authorized(exchange)) {
        exchange.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"" + REALM + "\"");
        send(exchange, 401, "Unauthorized");
      } else if ("GET".equals(method)) {
        byte[] zip = zipFolder();
        exchange.getResponseHeaders().set("Content-Type", "application/zip");
        exchange.sendResponseHeaders(200, zip.length);
        try (OutputStream out = exchange.getResponseBody()) {
          out.write(zip);
        }
        log(exchange, 200);
      } else if ("PUT".equals(method)) {
        replaceFolder(exchange);
      } else {
        exchange.getResponseHeaders().set("Allow", "GET, PUT");
        send(exchange, 405, "Method not allowed: " + method);
      }
    } finally {
      exchange.close();
    }
  }

  private void handleRoot(HttpExchange exchange) throws IOException {
    try {
      String path = exchange.getRequestURI().getPath();
      if (path.equals(_root) || path.equals(_root + "/")) {
        byte[] page = ("<html><head><title>" + REALM + "</title></head><body><h1>" + REALM
          + " (stand-in)</h1><p>Configuration endpoint: " + _root + CONF_PATH + "</p></body></html>")
          .getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
        exchange.sendResponseHeaders(200, page.length);
        try (OutputStream out = exchange.getResponseBody()) {
          out.write(page);
        }
        log(exchange, 200);
      } else {
        send(exchange, 404, "Not found: " + path);
      }
    } finally {
      exchange.close();
    }
  }

  private boolean authorized(HttpExchange exchange) {
    String header = exchange.getRequestHeaders().getFirst("Authorization");
    if (header == null || !header.regionMatches(true, 0, "Basic ", 0, 6)) {
      return false;
    }
    String pair;
    try {
      pair = new String(Base64.getDecoder().decode(header.substring(6).trim()), StandardCharsets.UTF_8);
    } catch (IllegalArgumentException e) {
      return false;
    }
    return pair.equals(_user + ":" + _password);
  }

  private synchronized byte[] zipFolder() throws IOException {
    List<Path> files;
    try (Stream<Path> walk = Files.walk(_folder)) {
      files = walk.filter(Files::isRegularFile).sorted().collect(Collectors.toList());
    }
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
      for (Path file : files) {
        String name = _folder.relativize(file).toString().replace(File.separatorChar, '/');
        zip.putNextEntry(new ZipEntry(name));
        Files.copy(file, zip);
        zip.closeEntry();
      }
    }
    return bytes.toByteArray();
  }

  private synchronized void replaceFolder(HttpExchange exchange) throws IOException {
    // Read and check the whole zip before touching the folder.
    Map<Path, byte[]> files = new LinkedHashMap<Path, byte[]>();
    List<Path> dirs = new ArrayList<Path>();
    try (ZipInputStream zin = new ZipInputStream(new ByteArrayInputStream(readAll(exchange.getRequestBody())))) {
      ZipEntry entry;
      while ((entry = zin.getNextEntry()) != null) {
        Path target = _folder.resolve(entry.getName().replace('\\', '/')).normalize();
        if (!target.startsWith(_folder) || target.equals(_folder)) {
          send(exchange, 400, "Refused zip entry outside the configuration folder: " + entry.getName());
          return;
        }
        if (entry.isDirectory()) {
          dirs.add(target);
        } else {
          files.put(target, readAll(zin));
        }
      }
    } catch (ZipException | IllegalArgumentException e) {
      send(exchange, 400, "Bad zip: " + e.getMessage());
      return;
    }
    if (files.isEmpty()) {
      send(exchange, 400, "The zip holds no files");
      return;
    }
    List<Path> old;
    try (Stream<Path> walk = Files.walk(_folder)) {
      old = walk.filter(p -> !p.equals(_folder)).collect(Collectors.toList());
    }
    Collections.sort(old, Collections.reverseOrder());
    for (Path p : old) {
      Files.delete(p);
    }
    for (Path dir : dirs) {
      Files.createDirectories(dir);
    }
    for (Map.Entry<Path, byte[]> file : files.entrySet()) {
      Files.createDirectories(file.getKey().getParent());
      Files.write(file.getKey(), file.getValue());
    }
    send(exchange, 200, "Configuration replaced: " + files.size() + " files");
  }

  private static byte[] readAll(InputStream in) throws IOException {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    byte[] buffer = new byte[8192];
    int n;
    while ((n = in.read(buffer)) > 0) {
      bytes.write(buffer, 0, n);
    }
    return bytes.toByteArray();
  }

  private void send(HttpExchange exchange, int status, String text) throws IOException {
    byte[] body = text.getBytes(StandardCharsets.UTF_8);
    exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
    exchange.sendResponseHeaders(status, body.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(body);
    }
    log(exchange, status);
  }

  private void log(HttpExchange exchange, int status) {
    if (_log != null) {
      _log.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + status);
    }
  }

  public static void main(String[] args) throws Exception {
    if (args.length < 4 || args.length > 5) {
      System.err.println("Usage: RestDataServicesServer port folder user password [root, default " + DEFAULT_ROOT + "]");
      System.exit(2);
    }
    RestDataServicesServer server = new RestDataServicesServer(Integer.parseInt(args[0]), new File(args[1]),
      args[2], args[3], args.length == 5 ? args[4] : DEFAULT_ROOT);
    server.setLog(System.out);
    server.start();
    System.out.println("REST Data Services stand-in: " + server.getUrl() + CONF_PATH + " serves "
      + server._folder + " (Ctrl-C stops it)");
    Thread.currentThread().join();
  }
}

// Stand-in for the school backend: a local HTTP server (the JDK's HttpServer and Gson) answering the app's calls,
// POST <base>/api/<schoolCode> and POST <base>/api/superadmin with {"action": ...}, from in-memory state loaded at
// start from its data file (stub/data.json on the classpath, or a path). Listens on 127.0.0.1 only.
//   run:   mvn -q -f stubs/server/pom.xml compile exec:java -Dexec.args="8099 [data.json]"
//   tests: try (StubServer s = StubServer.start(0)) { ... s.schoolUrl("demo") ... }
package com.elnolin.unified.stub;

import com.elnolin.unified.stub.Model.*;
import com.google.gson.*;
import com.sun.net.httpserver.*;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.*;

public final class StubServer implements AutoCloseable {
  private final HttpServer http;
  private final ExecutorService pool = Executors.newCachedThreadPool();
  private final Map<String, School> schools = new TreeMap<>();
  private final JsonObject platform;

  private StubServer(int port, Path dataFile) throws IOException {
    Path dir = dataFile == null ? null : dataFile.toAbsolutePath().getParent();
    byte[] json = dataFile == null ? read(null, "data.json") : Files.readAllBytes(dataFile);
    Data data = J.GSON.fromJson(new String(json, StandardCharsets.UTF_8), Data.class);
    for (SchoolData d : data.schools) schools.put(d.code, new School(d, name -> read(dir, name)));
    platform = data.platform == null ? new JsonObject() : data.platform;
    http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
    http.createContext("/api/", this::api);
    http.createContext("/files/", this::file);
    http.setExecutor(pool);
    http.start();
  }

  /** Starts on the port (0: any free one) with the shipped data file. */
  public static StubServer start(int port) {
    return start(port, null);
  }

  /** Starts on the port (0: any free one) with the data file (null: the shipped one); its images sit beside it. */
  public static StubServer start(int port, Path dataFile) {
    try {
      return new StubServer(port, dataFile);
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  public int port() {
    return http.getAddress().getPort();
  }

  /** http://127.0.0.1:port */
  public String baseUrl() {
    return "http://127.0.0.1:" + port();
  }

  /** The URL the app uses for a school: baseUrl()/api/code. */
  public String schoolUrl(String code) {
    return baseUrl() + "/api/" + code;
  }

  public void stop() {
    http.stop(0);
    pool.shutdownNow();
  }

  @Override
  public void close() {
    stop();
  }

  /** A file beside the data file, else stub/name on the classpath; null if neither. */
  private static byte[] read(Path dir, String name) {
    try (InputStream in = dir != null && Files.isRegularFile(dir.resolve(name)) ? Files.newInputStream(dir.resolve(name))
        : StubServer.class.getResourceAsStream("/stub/" + name)) {
      return in == null ? null : in.readAllBytes();
    } catch (IOException e) {
      return null;
    }
  }

  /** Every reply is HTTP 200 JSON; an error is {"ok":false,"error":code}. */
  private void api(HttpExchange ex) throws IOException {
    JsonObject res;
    try {
      if (!"POST".equals(ex.getRequestMethod())) throw J.fail("method_not_allowed");
      String code = ex.getRequestURI().getPath().substring(5).replaceAll("/+$", "");
      JsonObject r;
      try {
        r = JsonParser.parseString(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
      } catch (RuntimeException e) {
        throw J.fail("invalid_request");
      }
      String action = J.need(r, "action");
      School s = schools.get(code);
      if (code.equals("superadmin")) {
        res = action.equals("getPlatformSettings") ? platform : null;
      } else if (s == null) {
        throw J.fail("school_not_found");
      } else {
        String host = ex.getRequestHeaders().getFirst("Host");
        synchronized (s) {
          res = s.handle(action, r, host == null ? baseUrl() : "http://" + host);
        }
      }
      if (res == null) throw J.fail("unknown_action");
    } catch (J.Fail f) {
      res = f.body;
    } catch (RuntimeException e) {
      e.printStackTrace();
      res = J.fail("invalid_request").body;
    }
    send(ex, 200, "application/json; charset=utf-8", J.GSON.toJson(res).getBytes(StandardCharsets.UTF_8));
  }

  /** GET /files/<schoolCode>/<logo>: the school's logo. */
  private void file(HttpExchange ex) throws IOException {
    String[] p = ex.getRequestURI().getPath().split("/");
    School s = p.length == 4 ? schools.get(p[2]) : null;
    byte[] b = s != null && p[3].equals(s.d.logo) ? s.files.apply(p[3]) : null;
    send(ex, b == null ? 404 : 200, "image/png", b == null ? new byte[0] : b);
  }

  private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
    ex.getResponseHeaders().set("Content-Type", type);
    ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
    try (OutputStream out = ex.getResponseBody()) {
      out.write(body);
    }
  }

  /** Args: [port, default 8099] [data file, default the shipped one]. Runs until stopped. */
  public static void main(String[] args) throws InterruptedException {
    StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8099, args.length > 1 ? Path.of(args[1]) : null);
    Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
    System.out.println("Stand-in school backend on " + s.baseUrl() + "/api/<schoolCode>, schools " + s.schools.keySet());
    new CountDownLatch(1).await();
  }
}

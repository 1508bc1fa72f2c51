// Stand-in for the app's backend (and for S3 bucket "customerkyc" and Rekognition): an in-process
// HTTP server on 127.0.0.1 with a free port, answering from the in-memory Store (see server-contract.md).
package backend;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StandInServer {
    /** The data every answer is computed from; tests may inspect and change it (hold its lock while the server runs). */
    public final Store store;
    private final HttpServer http;
    private final ExecutorService pool;

    private StandInServer(Store store) throws IOException {
        this.store = store;
        this.http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        this.pool = Executors.newCachedThreadPool();
        http.createContext("/", new Handler(store));
        http.setExecutor(pool);
        http.start();
    }

    /** Loads stubs/server/backend/seed.json (relative to the working directory) and starts serving. */
    public static StandInServer start() {
        try {
            return new StandInServer(Store.load());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() { return http.getAddress().getPort(); }

    /** "http://127.0.0.1:PORT", the value for the system property welnext.server. */
    public String url() { return "http://127.0.0.1:" + port(); }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }
}

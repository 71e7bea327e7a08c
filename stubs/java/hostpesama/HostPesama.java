// Zamena za host fajlova pesama iza Staticke.LINK_JSON_VERZIJA / LINK_GLAVNI_JSON, koji ovde nije dostupan.
package hostpesama;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * HTTP server na 127.0.0.1 koji posluzuje fajlove jednog foldera po imenu (GET /ime).
 * U .json fajlovima tekst {HOST} zamenjuje osnovnim url-om servera.
 */
public class HostPesama {

    private final File folder;
    private HttpServer server;
    private ExecutorService niti;
    private String osnova;

    public HostPesama(File folder) {
        this.folder = folder;
    }

    /**
     * Pokrece server na slobodnom portu i vraca osnovni url, npr. http://127.0.0.1:PORT/
     */
    public String pokreni() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        osnova = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange razmena) throws IOException {
                posalji(razmena);
            }
        });
        // vise niti, da se skidanje pesme i zahtev za listu mogu preklopiti
        niti = Executors.newCachedThreadPool();
        server.setExecutor(niti);
        server.start();
        return osnova;
    }

    public void zaustavi() {
        server.stop(0);
        niti.shutdownNow();
    }

    private void posalji(HttpExchange razmena) throws IOException {
        File fajl = new File(folder, new File(razmena.getRequestURI().getPath()).getName());
        if (!fajl.isFile()) {
            razmena.sendResponseHeaders(404, -1);
            razmena.close();
            return;
        }
        byte[] telo = Files.readAllBytes(fajl.toPath());
        if (fajl.getName().endsWith(".json")) {
            telo = new String(telo, StandardCharsets.UTF_8).replace("{HOST}", osnova).getBytes(StandardCharsets.UTF_8);
        }
        razmena.sendResponseHeaders(200, telo.length);
        OutputStream izlaz = razmena.getResponseBody();
        izlaz.write(telo);
        izlaz.close();
        razmena.close();
    }
}

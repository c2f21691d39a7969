package portal;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.SSLContext;

/**
 * Stand-in for the portal server, which can't be had here: serves the files under a root over
 * HTTPS on 127.0.0.1:443 with the key in stubs/portal.jks, the JVM's key and trust store.
 */
public class PortalServer {
    public static final List<String> lines = new ArrayList<>();

    public static HttpServer start(File root) throws Exception {
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        server.createContext("/", exchange -> answer(root, exchange));
        server.start();
        lines.clear();
        return server;
    }

    private static void answer(File root, HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        String line = exchange.getRequestMethod() + " " + exchange.getRequestURI() + (type.startsWith("multipart") ? "" : " " + body);
        System.out.println("portal: " + line);
        lines.add(line);
        File file = new File(root, exchange.getRequestURI().getPath());
        Matcher part = Pattern.compile("name=\"file\"; filename=\"([^\"]*)\".*?\r\n\r\n(.*?)\r\n--"
                + Pattern.quote(type.substring(type.indexOf("=") + 1)), Pattern.DOTALL).matcher(body);
        byte[] reply = null;
        if (file.isFile()) {
            reply = Files.readAllBytes(file.toPath());
        } else if (part.find()) {
            File saved = new File(root, "upload/" + part.group(1));
            saved.getParentFile().mkdirs();
            Files.write(saved.toPath(), part.group(2).getBytes(StandardCharsets.ISO_8859_1));
            reply = ("{\"url\":\"https://portal.example/upload/" + part.group(1) + "\"}").getBytes();
        } else if ("POST".equals(exchange.getRequestMethod())) {
            reply = "{}".getBytes();
        }
        exchange.sendResponseHeaders(reply == null ? 404 : 200, reply == null ? -1 : reply.length);
        exchange.getResponseBody().write(reply == null ? new byte[0] : reply);
        exchange.close();
    }
}

package standin;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the plugin's update server, which can't be had: answers every GET with the version
 * given on its command line, on a loopback port. The server JVM reaches it as its HTTP proxy
 * (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT), so the plugin's URL stays as it is.
 * Usage: java -cp bukkit-standin.jar standin.UpdateServer VERSION PORT
 */
public class UpdateServer {
    public static HttpServer start(final String version, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                byte[] body = (version + "\n").getBytes("UTF-8");
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(args[0], Integer.parseInt(args[1]));
        System.out.println("Update server on 127.0.0.1:" + args[1] + " answers " + args[0]);
    }
}

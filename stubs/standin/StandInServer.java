/*
 * Stand-in for the servers this project talks to and that can't be had here (the app's SOAP
 * backend, the place search, the lottery agent, the wall's ad server, the DIY wall's server, the
 * Talrozo server, image and APK files). One small program on the JDK's HTTP server; each part
 * registers its paths and sets the system properties that point the code at this machine.
 */
package standin;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.concurrent.Executors;

public final class StandInServer {

    private StandInServer() {
    }

    /** Starts the stand-in on 127.0.0.1 (port 0: a free one) and points the code's settings at it. */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        // the app's backend and place search
        AppBackend.register(server, base);

        // the lottery agent
        LotteryAgent.register(server, base);

        // the points wall's ad server
        WallAdServer.register(server, base);

        // the DIY offer wall's server
        DiyWallServer.register(server, base);

        // the Talrozo server
        TalrozoServer.register(server, base);

        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stand-in listening on http://127.0.0.1:" + server.getAddress().getPort());
    }
}

/* Stand-in for the ad SDK's bid server (an ad service, not rebuilt): one bid for each request, on this machine. */
package bidserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.InflaterInputStream;

/**
 * POST /a/bid/v1 takes a deflated OpenRTB bid request and answers one bid, at the price given at
 * start, for its first impression; its ad names the impression's tagid. Any other path is a win or
 * loss notice and is recorded.
 */
public class BidServer {
    private final HttpServer server;
    private final double price;
    private final List<String> notices = new CopyOnWriteArrayList<>();
    private volatile String lastRequest;

    public BidServer(int port, double price) throws IOException {
        this.price = price;
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        BidServer server = new BidServer(Integer.parseInt(args[0]), Double.parseDouble(args[1]));
        System.out.println("bid server on http://localhost:" + server.getPort());
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The last bid request, inflated. */
    public String getLastRequest() {
        return lastRequest;
    }

    /** The path and query of each notice received. */
    public List<String> getNotices() {
        return notices;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            if (!exchange.getRequestURI().getPath().equals("/a/bid/v1")) {
                notices.add(exchange.getRequestURI().toString());
                answer(exchange, 200, "");
                return;
            }
            String body;
            try (InputStream in = new InflaterInputStream(exchange.getRequestBody())) {
                body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            lastRequest = body;
            JSONObject request = new JSONObject(body);
            JSONObject imp = request.getJSONArray("imp").getJSONObject(0);
            String base = "http://localhost:" + getPort();
            JSONObject adm = new JSONObject()
                    .put("type", "html")
                    .put("payload", "<html><body><a href=\"https://example.com/\">Ad for " + imp.optString("tagid") + "</a></body></html>");
            JSONObject bid = new JSONObject()
                    .put("id", UUID.randomUUID().toString())
                    .put("impid", imp.optString("id"))
                    .put("price", price)
                    .put("adm", adm.toString())
                    .put("nurl", base + "/win?price=${AUCTION_PRICE}")
                    .put("lurl", base + "/loss?price=${AUCTION_PRICE}&reason=${AUCTION_LOSS}");
            JSONObject response = new JSONObject()
                    .put("id", request.optString("id"))
                    .put("cur", "USD")
                    .put("seatbid", new JSONArray().put(new JSONObject().put("bid", new JSONArray().put(bid))));
            answer(exchange, 200, response.toString());
        } catch (Exception e) {
            answer(exchange, 400, "{\"nbr\":2}");
        }
    }

    private static void answer(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}

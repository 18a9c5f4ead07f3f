/*
 * Tests BidRequestHandler against real local HTTP servers. BidServer runs a full auction with win
 * and loss notices, and a JDK HttpServer returns a fixed status and body to check error mapping.
 * Each test re-initialises ElviRioAds with the server's URL before calling bid(), which blocks on
 * a latch until the handler's callback fires. Other tests cover start-up from MainActivity, the
 * early-answer error codes, bid response parsing and the text form of BidToken.
 */
package com.elvirio.mediationsdk.adt.core;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.SystemClock;

import com.elvirio.mediationsdk.ElviRioAds;
import com.elvirio.mediationsdk.MetaData;
import com.elvirio.mediationsdk.adt.bid.BidLoseReason;
import com.elvirio.mediationsdk.adt.bid.ElviRioAdBidFormat;
import com.elvirio.mediationsdk.adt.bid.ElviRioAdBidRequest;
import com.elvirio.mediationsdk.adt.bid.ElviRioAdBidResponse;
import com.elvirio.mediationsdk.bidding.BidClient;
import com.elvirio.mediationsdk.bidding.BidResponseData;
import com.elvirio.mediationsdk.bidding.BidToken;
import com.elvirio.mediationsdk.bidding.ConfigManager;
import com.elvirio.mediationsdk.core.ElviRioManager;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;

import bidserver.BidServer;
import demo.MainActivity;
import demo.R;

@RunWith(RobolectricTestRunner.class)
public class BidRequestHandlerTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private BidServer bidServer;
    private HttpServer fixedServer;
    /**
     * Volatile because the server's own thread reads these while the test thread sets them.
     */
    private volatile int fixedStatus;
    private volatile String fixedBody;

    @After
    public void stop() {
        // Servers are stopped after each test so their ports and threads do not leak into the
        // next.
        if (bidServer != null) bidServer.stop();
        if (fixedServer != null) fixedServer.stop(0);
    }

    /** Asks for a bid and waits for the answer; null when none came within a few seconds. */
    private ElviRioAdBidResponse bid(String pid) throws InterruptedException {
        // A one-slot array lets the callback hand its result out of the lambda; if 5 seconds pass
        // first, await returns and null is returned.
        final ElviRioAdBidResponse[] result = new ElviRioAdBidResponse[1];
        final CountDownLatch done = new CountDownLatch(1);
        // The 500 and true are sent as tmax 500 and test 1, as the checks in the auction test
        // show.
        new BidRequestHandler().requestBid(new ElviRioAdBidRequest(pid, ElviRioAdBidFormat.INTERSTITIAL, 500, true),
                response -> {
                    result[0] = response;
                    done.countDown();
                });
        done.await(5, SECONDS);
        return result[0];
    }

    /** A server that answers every request with status and body. */
    private String answering(int status, String body) throws Exception {
        if (fixedServer == null) {
            // Port 0 lets the system pick a free port; the server is created on first use, and
            // later calls only swap the status and body.
            fixedServer = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
            fixedServer.createContext("/", exchange -> {
                byte[] bytes = fixedBody.getBytes(StandardCharsets.UTF_8);
                // For 204, a length of -1 tells HttpServer there is no body; the empty body is
                // then written as zero bytes.
                exchange.sendResponseHeaders(fixedStatus, fixedStatus == 204 ? -1 : bytes.length);
                exchange.getResponseBody().write(bytes);
                exchange.close();
            });
            fixedServer.start();
        }
        fixedStatus = status;
        fixedBody = body;
        return "http://localhost:" + fixedServer.getAddress().getPort();
    }

    @Test
    public void appStartInitialisesTheSdk() {
        // setupActivity runs onCreate, whose ElviRioAds.init call uses the app key from resources.
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertTrue(ElviRioAds.isInit());
        assertEquals(activity.getString(R.string.ad_app_key), ConfigManager.getInstance().get("AppKey"));
        assertFalse(ConfigManager.getInstance().get("UserAgent", String.class).isEmpty());
    }

    @Test
    public void bidAgainstTheServerThenWinAndLossNotices() throws Exception {
        // Built with a price of 2.5, which comes back as the bid price.
        bidServer = new BidServer(0, 2.5);
        ElviRioAds.init(app, "key-1", "http://localhost:" + bidServer.getPort());
        MetaData metaData = new MetaData();
        metaData.setCoppa(true);
        metaData.setGdpr(true);
        metaData.setCcpa(true);
        // All three privacy flags are set so their mapping into regs can be checked.
        ElviRioManager.getInstance().setMetaData(metaData);

        ElviRioAdBidResponse response = bid("placement-1");
        JSONObject sent = new JSONObject(bidServer.getLastRequest());
        assertTrue(response.hasBid());
        assertNull(response.getError());
        assertEquals(2.5, response.getPrice(), 0);
        assertEquals(sent.getString("id"), response.getResponseId());
        assertFalse(response.getBidId().isEmpty());
        assertTrue(response.getPayload().contains("Ad for placement-1"));

        JSONObject imp = sent.getJSONArray("imp").getJSONObject(0);
        assertEquals("placement-1", imp.getString("tagid"));
        // An interstitial impression is sent as a banner 480 high.
        assertEquals(480, imp.getJSONObject("banner").getInt("h"));
        assertEquals("key-1", sent.getJSONObject("app").getString("id"));
        assertEquals(500, sent.getLong("tmax"));
        assertEquals(1, sent.getInt("test"));
        JSONObject regs = sent.getJSONObject("regs");
        // coppa sits at the top of regs, and gdpr and ccpa sit under regs.ext; with the flags set
        // above the request carries coppa 1, gdpr 0 and ccpa 1.
        assertEquals(1, regs.getInt("coppa"));
        assertEquals(0, regs.getJSONObject("ext").getInt("gdpr"));
        assertEquals(1, regs.getJSONObject("ext").getInt("ccpa"));

        response.notifyWin();
        response.notifyLoss(BidLoseReason.LOST_TO_HIGHER_BID);
        // Win and loss notices are sent in the background, so the server's list is polled for up
        // to 5 seconds.
        long end = SystemClock.uptimeMillis() + 5000;
        while (bidServer.getNotices().size() < 2 && SystemClock.uptimeMillis() < end) {
            Thread.sleep(10);
        }
        assertTrue(bidServer.getNotices().contains("/win?price=2.5"));
        // LOST_TO_HIGHER_BID is sent as reason 102, with the bid price in both URLs.
        assertTrue(bidServer.getNotices().contains("/loss?price=2.5&reason=102"));
    }

    @Test
    public void notInitialisedOrNoNetworkIsAnsweredAtOnce() throws Exception {
        ElviRioAds.init(app, "key-1", "http://localhost:1");
        // The private static flag is cleared by reflection to mimic an uninitialised SDK, which is
        // answered with 401; the finally block restores the flag for later tests.
        Field initialised = ElviRioAds.class.getDeclaredField("initialised");
        initialised.setAccessible(true);
        initialised.set(null, false);
        try {
            assertEquals(401, bid("p").getError().getCode());
        } finally {
            initialised.set(null, true);
        }
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // With no active network the request is also answered without a send, with code 402
        // instead.
        assertEquals(402, bid("p").getError().getCode());
    }

    @Test
    public void failedAnswersGiveTheirErrors() throws Exception {
        // Each row is status, body and expected code: a 500 gives 404, a 204 or a 400 with nbr
        // gives 405, and a non-JSON body or JSON without seatbid gives 406.
        Object[][] cases = {
                {500, "", 404}, {204, "", 405}, {400, "{\"nbr\":3}", 405}, {200, "not json", 406}, {200, "{\"id\":\"r\"}", 406}};
        for (Object[] c : cases) {
            ElviRioAds.init(app, "key-1", answering((Integer) c[0], (String) c[1]));
            ElviRioAdBidResponse response = bid("p");
            assertEquals(c[0] + " " + c[1], c[2], response.getError().getCode());
            assertFalse(response.hasBid());
        }
        ElviRioAds.init(app, "key-1", answering(400, "{\"nbr\":3}"));
        // A no-bid reason is reported as its field name and value.
        assertEquals("nbr : 3", bid("p").getError().getMessage());

        ElviRioAds.init(app, "key-1", "http://localhost:1"); // no server
        assertEquals(404, bid("p").getError().getCode());
        ElviRioAds.init(app, "key-1", ""); // no URL: nothing sent
        assertEquals(404, bid("p").getError().getCode());
    }

    @Test
    public void parseKeepsIdsAndToleratesMissingBids() throws Exception {
        // adm is itself a JSON string, and the payload is read from inside it.
        BidResponseData data = BidClient.parseBidResponse(
                "{\"id\":\"r1\",\"cur\":\"USD\",\"seatbid\":[{\"bid\":[{\"id\":\"b1\",\"price\":1.5,\"adm\":\"{\\\"payload\\\":\\\"<p>\\\"}\"}]}]}");
        assertEquals("r1", data.getId());
        assertEquals("b1", data.getItems().get(0).getDetails().get(0).getBidId());
        assertEquals("<p>", data.getItems().get(0).getDetails().get(0).getPayload());

        // Without seatbid, items is null; an empty seatbid entry gives one item whose details are
        // null.
        assertNull(BidClient.parseBidResponse("{\"id\":\"r2\"}").getItems());
        BidResponseData noBids = BidClient.parseBidResponse("{\"seatbid\":[{}]}");
        assertEquals(1, noBids.getItems().size());
        assertNull(noBids.getItems().get(0).getDetails());
    }

    @Test
    public void bidTokenStringHoldsItsFourValues() {
        BidToken token = new BidToken();
        token.setAppKey("app-key-7");
        token.setLabel("label-7");
        token.setCode(4242);
        token.setLevel(9191);
        String text = token.toString();
        for (String value : new String[] {"app-key-7", "label-7", "4242", "9191"}) {
            assertTrue(text, text.contains(value));
        }
    }
}

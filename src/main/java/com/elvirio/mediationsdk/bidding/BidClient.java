/*
 * Sends bid requests and win or loss notices over HTTP, and parses bid responses into
 * BidResponseData. requestBid reads the BidConfig that setBidConfig stores. It builds a
 * deflate-compressed JSON body through buildBidRequestBody and generateRequestId, then enqueues a
 * POST whose result goes to the caller's listener. sendBidNotification fills the price and loss
 * macros of a notice URL and posts it without waiting for a reply. The static counters
 * bidDecodeIndex and decodeShift are shared by the methods here and rewritten as they run, each
 * kept in 0..127 by the modulo. The config key comes from decodeString, so setBidConfig must run
 * before requestBid can find a config.
 */
package com.elvirio.mediationsdk.bidding;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.elvirio.mediationsdk.MetaData;
import com.elvirio.mediationsdk.adt.bid.ElviRioAdBidFormat;
import com.elvirio.mediationsdk.adt.bid.BidLoseReason;
import com.elvirio.mediationsdk.core.ElviRioManager;
import com.elvirio.mediationsdk.utils.AdvertisingIdUtils;
import com.elvirio.mediationsdk.utils.AppContext;
import com.elvirio.mediationsdk.utils.JsonUtils;
import com.elvirio.mediationsdk.utils.LogUtils;
import com.elvirio.mediationsdk.utils.model.BidConfig;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class BidClient {
    /**
     * Static state read by decodeString; bidDecodeIndex and decodeShift also act as step counters
     * that other methods update in turn.
     */
    private static int bidDecodeOffset = -1322096593;
    private static int bidDecodeIndex = 0;
    private static short[] shortTable;
    private static int decodeBase = 252747685;
    private static int decodeShift = 1;
    private static byte[] byteTable = {-2, 3, -8, -1, 44, 0};
    private static int decodeStep = 101;

    /**
     * Sends nothing and calls onBidFailure("empty Url") once when the config entry is missing or its
     * base URL is null or empty. Otherwise the outcome reaches responseListener asynchronously.
     */
    public static void requestBid(String appKey, String placementId, ElviRioAdBidFormat adFormat, long tmax, int test, HttpClient.ResponseListener responseListener) {
        // Looks the config up under the same decoded key that setBidConfig writes, since both
        // calls pass identical arguments to decodeString.
        BidConfig config = (BidConfig) ConfigManager.getInstance()
                .get(decodeString(1322096660, -95, (byte) 0, -252747685, (short) 0).intern());
        if ((config != null ? 0 : 1) != 1) {
            // Advances the shared counter: with decodeShift at 1, step is 74 and bidDecodeIndex
            // becomes 74.
            int step = decodeShift + 73;
            bidDecodeIndex = step % 128;
            int parity = step % 2;
            if ((TextUtils.isEmpty(config.getBaseUrl()) ? 68 : 62) == 62) {
                // The bid endpoint is the base URL followed directly by /a/bid/v1; no separator is
                // added or removed.
                String bidUrl = config.getBaseUrl().concat("/a/bid/v1");

                Headers headers = HeadersFactory.create();
                // These headers describe the body built below: JSON text compressed with deflate.
                headers.add("Content-Encoding", "deflate");
                headers.add("Content-Type", "application/json");

                byte[] bidBody = buildBidRequestBody(appKey, placementId, adFormat, tmax, test);

                RequestBody requestBody = new RequestBody(bidBody, (byte) 0);
                // Connect and read timeouts are 3000 and 6000, the same pair sendBidNotification
                // uses.
                HttpClient.RequestBuilder requestBuilder = new HttpClient.RequestBuilder()
                        .method(HttpClient.HttpMethod.POST)
                        .url(bidUrl)
                        .headers(headers)
                        .body(requestBody)
                        .connectTimeout(3000)
                        .readTimeout(6000)
                        .listener(responseListener);

                HttpClient httpClient = requestBuilder.build();
                // The request is tagged "bid" and queued on the application context, so requestBid
                // returns before any network work finishes.
                httpClient.tag("bid").enqueue(AppContext.getContext());
                // Returning here keeps the failure callback below from firing for a request that
                // was actually sent.
                return;
            }
        }
        responseListener.onBidFailure("empty Url");
        // After the failure callback only the shared counters change; nothing is retried.
        int step = bidDecodeIndex + 109;
        decodeShift = step % 128;
        int parity = step % 2;
    }

    /**
     * Keeps config as the BidConfig that requestBid reads.
     */
    public static void setBidConfig(BidConfig config) {
        // Writes under the same key requestBid reads; a later call replaces the earlier config,
        // while requests already queued keep the URL they were built with.
        ConfigManager.getInstance().put(decodeString(1322096660, -95, (byte) 0, -252747685, (short) 0).intern(), config);
    }

    public static void sendBidNotification(String bidUrl, double bidPrice, BidLoseReason lossReason) {
        // A null or empty URL sends nothing, since TextUtils.isEmpty is true for both.
        if (TextUtils.isEmpty(bidUrl)) {
            return;
        }

        String noticeUrl = bidUrl;
        // The price macro becomes String.valueOf(bidPrice): 1.5 gives "1.5", 2 gives "2.0" and
        // 0.0001 gives "1.0E-4", because Double.toString uses exponent form below 10^-3.
        if ((bidUrl.contains("${AUCTION_PRICE}") ? 1 : 0) == 1) {
            int step = bidDecodeIndex + 31;
            decodeShift = step % 128;
            int parity = step % 2;
            noticeUrl = bidUrl.replace("${AUCTION_PRICE}", String.valueOf(bidPrice));
        }

        // The loss macro is filled only when a reason is given; otherwise any ${AUCTION_LOSS} text
        // stays in the URL as sent.
        if ((lossReason != null) && noticeUrl.contains("${AUCTION_LOSS}")) {
            noticeUrl = noticeUrl.replace("${AUCTION_LOSS}", String.valueOf(lossReason.getValue()));
            int step = bidDecodeIndex + 41;
            decodeShift = step % 128;
            int parity = step % 2;
        }

        // The logged URL is the final one, with macros already filled.
        LogUtils.log("Bid notify : " + noticeUrl);

        // The notice is a bodiless POST with no headers, tag or listener, so its outcome is
        // reported to no caller.
        new HttpClient.RequestBuilder()
                .method(HttpClient.HttpMethod.POST)
                .url(noticeUrl)
                .readTimeout(6000)
                .connectTimeout(3000)
                .build()
                .enqueue(AppContext.getContext());
    }

    /**
     * The response id, the currency and the bid items (each bid's id, payload, price and notice
     * URLs) are kept. When seatbid is missing or empty, setBidItems
     * is never called. A null seatbid entry adds no item. An entry without a non-empty bid array
     * still adds an item, with no details set.
     */
    public static BidResponseData parseBidResponse(String responseData) throws JSONException {
        // Malformed JSON throws JSONException to the caller before any field is read.
        JSONObject responseJson = new JSONObject(responseData);
        BidResponseData bidResponseData = new BidResponseData();
        // optString gives an empty string for a missing key, so absent id or cur fields are stored
        // as empty strings, not null.
        String id = responseJson.optString("id");
        String responseBidId = responseJson.optString("bidid");
        String currency = responseJson.optString("cur");
        bidResponseData.setId(id);
        bidResponseData.setCurrency(currency);
        JSONArray seatBidArray = responseJson.optJSONArray("seatbid");
        if (seatBidArray != null) {
            // The parity of decodeShift plus 41 picks which length check runs; with decodeShift at
            // 1 the step is 42, which is even, so the else branch applies.
            int step = decodeShift + 41;
            bidDecodeIndex = step % 128;
            if ((step % 2 != 0 ? 1 : 0) != 0) {
                int seatCount = seatBidArray.length();
                try {
                    int nullLength = ((Object[]) null).length;
                } catch (Throwable th) {
                    throw th;
                }
                if (seatCount <= 0) {
                    return bidResponseData;
                }
            } else if (seatBidArray.length() <= 0) {
                return bidResponseData;
            }

            List<BidResponseData.BidItem> bidItems = new ArrayList<>();

            int length = seatBidArray.length();
            // Each non-null seatbid entry maps to one BidItem in the same order; null entries are
            // skipped, so positions shift after them.
            for (int i = 0; i < length; i++) {
                BidResponseData.BidItem bidItem = new BidResponseData.BidItem();
                JSONObject seatBidObject = seatBidArray.optJSONObject(i);
                if ((seatBidObject != null ? 1 : 0) != 0) {
                    JSONArray bidArray = seatBidObject.optJSONArray("bid");
                    if ((bidArray != null ? 49 : 74) != 74) {
                        int nextStep = decodeShift + 43;
                        bidDecodeIndex = nextStep % 128;
                        int parity = nextStep % 2;
                        // An empty bid array leaves the item's details unset, the same as a
                        // missing array.
                        if (bidArray.length() > 0) {
                            List<BidResponseData.BidItem.BidDetail> bidDetails = new ArrayList<>();
                            for (int j = 0; j < bidArray.length(); j++) {
                                BidResponseData.BidItem.BidDetail bidDetail = new BidResponseData.BidItem.BidDetail();
                                JSONObject bidObject = bidArray.optJSONObject(j);
                                String bidId = bidObject.optString("id");
                                bidDetail.setBidId(bidId);
                                String adm = bidObject.optString("adm");
                                LogUtils.log("Bid adm : " + adm);
                                // adm must itself be a JSON object string. A missing adm gives an
                                // empty string, and any non-object text throws JSONException,
                                // which ends the whole parse and drops every item gathered so far.
                                JSONObject admObject = new JSONObject(adm);
                                String type = admObject.optString("type");
                                String payload = admObject.optString("payload");
                                bidDetail.setPayload(payload);
                                String impId = bidObject.optString("impid");
                                // optDouble gives NaN when price is missing or not numeric, and
                                // that NaN is stored as the price.
                                double price = bidObject.optDouble("price");
                                // nurl and lurl become the win and loss notice URLs that can be
                                // passed to sendBidNotification; a missing one is stored as an
                                // empty string, which that method skips.
                                String winUrl = bidObject.optString("nurl");
                                bidDetail.setPrice(price);
                                bidDetail.setWinUrl(winUrl);
                                String loseUrl = bidObject.optString("lurl");
                                bidDetail.setLoseUrl(loseUrl);
                                String burl = bidObject.optString("burl");
                                bidDetails.add(bidDetail);
                            }
                            bidItem.setDetails(bidDetails);
                        }
                    }
                    bidItems.add(bidItem);
                }
            }
            // setBidItems runs whenever seatbid has at least one entry, even if every entry was
            // null and the list stays empty.
            bidResponseData.setBidItems(bidItems);
        }
        return bidResponseData;
    }

    private static byte[] buildBidRequestBody(String appKey, String placementId, ElviRioAdBidFormat adFormat, long tmax, int test) {
        JSONObject requestBody = new JSONObject();
        // The request id comes from generateRequestId, a fresh hyphen-free UUID on each call.
        JsonUtils.put(requestBody, "id", generateRequestId());

        JSONArray impressionArray = new JSONArray();
        JSONObject impressionObject = new JSONObject();
        // A single impression is sent, with id "0" and the placement as tagid.
        JsonUtils.put(impressionObject, "id", "0");
        JsonUtils.put(impressionObject, "tagid", placementId);

        JSONObject formatObject = new JSONObject();
        JsonUtils.put(formatObject, "w", adFormat.getWidth());
        JsonUtils.put(formatObject, "h", adFormat.getHeight());

        // The size object is keyed by the format's name, so adFormat decides both the field name
        // and the w and h values.
        JsonUtils.put(impressionObject, adFormat.getName(), formatObject);
        impressionArray.put(impressionObject);
        JsonUtils.put(requestBody, "imp", impressionArray);

        JSONObject appObject = new JSONObject();
        Context context = AppContext.getContext();
        JsonUtils.put(appObject, "id", appKey);
        JsonUtils.put(appObject, "ver", AppInfo.getVersionName(context));
        // A null context gives an empty bundle; AppInfo.getVersionName receives the same context,
        // which may be null.
        JsonUtils.put(appObject, "bundle", context != null ? context.getPackageName() : "");
        JsonUtils.put(requestBody, "app", appObject);

        JSONObject deviceObject = new JSONObject();
        // A cached advertising id in ConfigManager is preferred; AdvertisingIdUtils is asked only
        // when that value is null or empty.
        boolean isAdvertisingIdEmpty = TextUtils.isEmpty(ConfigManager.getInstance().get("AdvertisingId", String.class));

        if (isAdvertisingIdEmpty) {
            JsonUtils.put(deviceObject, "ifa", AdvertisingIdUtils.getAdvertisingId());
        } else {
            JsonUtils.put(deviceObject, "ifa", ConfigManager.getInstance().get("AdvertisingId", String.class));
        }

        // The user agent is sent as stored in ConfigManager, while ip and ipv6 go out as empty
        // strings and dnt as 0.
        JsonUtils.put(deviceObject, "ua", ConfigManager.getInstance().get("UserAgent", String.class));
        JsonUtils.put(deviceObject, "make", Build.MANUFACTURER);
        JsonUtils.put(deviceObject, "model", Build.MODEL);
        JsonUtils.put(deviceObject, "os", "Android");
        JsonUtils.put(deviceObject, "osv", Build.VERSION.RELEASE);
        JsonUtils.put(deviceObject, "language", Locale.getDefault().getLanguage());
        JsonUtils.put(deviceObject, "carrier", NetworkChecker.getCarrier(AppContext.getContext()));
        JsonUtils.put(deviceObject, "connectiontype", NetworkChecker.getConnectionType());
        JsonUtils.put(deviceObject, "ip", "");
        JsonUtils.put(deviceObject, "ipv6", "");
        JsonUtils.put(deviceObject, "dnt", 0);
        JsonUtils.put(requestBody, "device", deviceObject);

        JSONObject userObject = new JSONObject();
        JsonUtils.put(userObject, "id", RequestBody.getUserId());
        JsonUtils.put(requestBody, "user", userObject);

        // at is fixed at 1, and tmax and test pass through from requestBid unchanged.
        JsonUtils.put(requestBody, "at", 1);
        JsonUtils.put(requestBody, "tmax", tmax);
        JsonUtils.put(requestBody, "test", test);

        // This log runs before regs is added, so it shows the body without privacy fields; the log
        // further down shows the final body.
        LogUtils.log("Bid", "bid request body : " + requestBody.toString());

        try {
            ElviRioManager elviRioManager = ElviRioManager.getInstance();
            MetaData metaData = elviRioManager.getMetaData();
            boolean hasMetaData = metaData != null;
            // regs is built only when metadata exists, and any flag that is null is left out.
            if (hasMetaData) {
                JSONObject regsObject = new JSONObject();

                boolean hasCoppa = metaData.getCoppa() != null;
                if (hasCoppa) {
                    // coppa maps true to 1 and false to 0.
                    regsObject.put("coppa", metaData.getCoppa() ? 1 : 0);
                }

                JSONObject extObject = new JSONObject();
                boolean hasGdpr = metaData.getGdpr() != null;
                if (hasGdpr) {
                    // gdpr is written inverted: true gives 0 and false gives 1.
                    extObject.put("gdpr", metaData.getGdpr() ? 0 : 1);
                }
                boolean hasCcpa = metaData.getCcpa() != null;
                if (hasCcpa) {
                    // ccpa maps true to 1 and false to 0, and the shared counters advance while it
                    // is read.
                    int ccpaValue = 0;
                    int step = bidDecodeIndex + 33;
                    decodeShift = step % 128;
                    boolean ccpaTrue;
                    if (step % 2 == 0) {
                        ccpaTrue = metaData.getCcpa();
                        ((BidClient) null).superHashCode();
                    } else {
                        ccpaTrue = metaData.getCcpa();
                    }
                    if (ccpaTrue) {
                        int nextStep = decodeShift + 109;
                        bidDecodeIndex = nextStep % 128;
                        int parity = nextStep % 2;
                        ccpaValue = 1;
                    }
                    extObject.put("ccpa", ccpaValue);
                }
                regsObject.put("ext", extObject);
                // regs is attached last, so an exception while building it leaves no partial regs
                // in the body.
                requestBody.put("regs", regsObject);
            }
        } catch (Exception e) {
            // the request is sent without the regs section
        }

        LogUtils.log("request adt bid params : " + requestBody.toString());

        String requestBodyString = requestBody.toString();
        // The body is encoded as UTF-8 and deflate-compressed, which matches the Content-Encoding
        // header set in requestBid.
        byte[] requestBodyBytes = requestBodyString.getBytes(Charset.forName("UTF-8"));

        return DeflateCompressor.compress(requestBodyBytes);
    }

    private static String generateRequestId() {
        int step = bidDecodeIndex + 47;
        decodeShift = step % 128;
        int parity = step % 2;
        String str = "";
        String[] parts;
        if ((parity == 0 ? 1 : 0) != 0) {
            // Either way the UUID is split on hyphens and the parts are joined, so a 36-character
            // UUID in 8-4-4-4-12 form becomes 32 characters.
            parts = AppInfo.getUuid().split("-");
        } else {
            parts = AppInfo.getUuid().split("-");
        }
        for (String part : parts) {
            str += part;
            int nextStep = decodeShift + 103;
            bidDecodeIndex = nextStep % 128;
            if (nextStep % 2 != 0) {
            }
        }
        return str;
    }

    // Decodes an obfuscated string constant from the byte table.
    private static String decodeString(int keyIndex, int lengthSeed, byte decodeMask, int tableOffset, short charOffset) {
        StringBuilder decodedString = new StringBuilder();
        // length starts as lengthSeed plus decodeStep; only a result of -1 makes the length come
        // from the table entry at decodeBase plus tableOffset instead.
        int length = lengthSeed + decodeStep;
        int fromTable;
        if (length == -1) {
            fromTable = 1;
        } else {
            fromTable = 0;
        }
        // byteTable is read when present, and shortTable otherwise.
        if (fromTable != 0) {
            int step = bidDecodeIndex + 125;
            decodeShift = step % 128;
            if ((step % 2 == 0 ? 1 : 0) != 0) {
                byte[] table = byteTable;
                int marker;
                try {
                    int nullLength = ((Object[]) null).length;
                    marker = table != null ? 76 : 84;
                } catch (Throwable th) {
                    throw th;
                }
                if (marker != 76) {
                    length = (short) (shortTable[decodeBase + tableOffset] + decodeStep);
                } else {
                    length = (byte) (byteTable[decodeBase + tableOffset] + decodeStep);
                }
            } else if (byteTable == null) {
                length = (short) (shortTable[decodeBase + tableOffset] + decodeStep);
            } else {
                length = (byte) (byteTable[decodeBase + tableOffset] + decodeStep);
            }
        }
        // A length of zero or less returns an empty string.
        if ((length > 0 ? 0 : 1) == 0) {
            int start = tableOffset + length - 2 + decodeBase;
            int extra;
            if (fromTable != 0) {
                int step = bidDecodeIndex + 109;
                decodeShift = step % 128;
                int parity = step % 2;
                extra = 1;
            } else {
                extra = 0;
            }
            // Reading starts at tableOffset plus length minus 2 plus decodeBase, one entry further
            // when the length came from the table, and moves down one entry per character.
            int index = start + extra;
            // The first character is keyIndex plus bidDecodeOffset; each later one adds the table
            // value plus charOffset, XORed with decodeMask, to the previous character.
            char decodedChar = (char) (keyIndex + bidDecodeOffset);
            decodedString.append(decodedChar);
            int loopStep = bidDecodeIndex + 47;
            decodeShift = loopStep % 128;
            int loopParity = loopStep % 2;
            for (int pos = 1; pos < length; pos++) {
                int nextIndex;
                short value;
                if ((byteTable != null ? 1 : 0) != 1) {
                    short[] table = shortTable;
                    nextIndex = index - 1;
                    value = (short) (table[index] + charOffset);
                } else {
                    byte[] table = byteTable;
                    nextIndex = index - 1;
                    value = (byte) (table[index] + charOffset);
                }
                // char arithmetic wraps modulo 65536, so the running sum never raises an overflow
                // error.
                decodedChar += value ^ decodeMask;
                index = nextIndex;
                decodedString.append(decodedChar);
            }
        }
        return decodedString.toString();
    }

    /**
     * Returns Object's identity-based hash code, ignoring any override.
     */
    private int superHashCode() {
        return super.hashCode();
    }
}

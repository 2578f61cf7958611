/*
 * Checks the stub school server's protocol rules over plain HTTP. Every call is a JSON POST to a
 * school's URL with an action field, and the answer comes back with status 200 even on failure,
 * which is reported in an error field. A driver login's driverId and token authenticate the calls
 * that follow. Location batches are acknowledged with counts that add up to the points sent and
 * that stay the same on a resend. Each test gets its own server on a free port.
 */
package com.elnolin.unified.stub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The rules of the stand-in school backend (stubs/server) that the app's jobs rest on. */
public class StubServerTest {
    private final HttpClient http = HttpClient.newHttpClient();
    private StubServer server;

    @Before
    public void start() {
        server = StubServer.start(0);
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Posts the JSON to the school's URL, requires HTTP 200, and parses the body as an object;
     * failures are read from its error field, not from the status.
     */
    private JsonObject post(String school, String json) throws Exception {
        HttpRequest req = HttpRequest.newBuilder(URI.create(server.schoolUrl(school)))
                .header("Content-Type", "application/json").POST(HttpRequest.BodyPublishers.ofString(json)).build();
        HttpResponse<String> res = http.send(req, HttpResponse.BodyHandlers.ofString());
        assertEquals(200, res.statusCode());
        return JsonParser.parseString(res.body()).getAsJsonObject();
    }

    /**
     * Logs in the seeded driver and checks the role in the reply before returning the driverId,
     * token and vehicleId.
     */
    private JsonObject driverLogin() throws Exception {
        JsonObject login = post("demo", "{\"action\":\"appLogin\",\"username\":\"driver1\",\"password\":\"driver123\"}");
        assertEquals("driver", login.get("role").getAsString());
        return login;
    }

    @Test
    public void loginThenCallWithItsToken() throws Exception {
        JsonObject login = driverLogin();
        JsonObject status = post("demo", "{\"action\":\"getMyStatus\",\"driverId\":\"" + login.get("driverId").getAsString()
                + "\",\"token\":\"" + login.get("token").getAsString() + "\"}");
        assertNull(status.get("error"));
        // A fresh login has no trip open.
        assertFalse(status.get("tripActive").getAsBoolean());
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        JsonObject res = post("demo", "{\"action\":\"appLogin\",\"username\":\"driver1\",\"password\":\"nope\"}");
        assertEquals("invalid_credentials", res.get("error").getAsString());
        assertNull(res.get("token"));
    }

    @Test
    public void missingTokenIsUnauthorized() throws Exception {
        assertEquals("unauthorized", post("demo", "{\"action\":\"getMyStatus\",\"driverId\":\"d1\"}").get("error").getAsString());
        // A missing token and an unknown token both give unauthorized.
        assertEquals("unauthorized", post("demo", "{\"action\":\"getMyStatus\",\"driverId\":\"d1\",\"token\":\"made-up\"}").get("error").getAsString());
    }

    @Test
    public void unknownSchoolCode() throws Exception {
        // The school code in the URL picks the school: an unknown code gives school_not_found, and
        // a known one answers schoolInfo with a name.
        assertEquals("school_not_found", post("no-such-school", "{\"action\":\"schoolInfo\"}").get("error").getAsString());
        assertNotNull(post("demo", "{\"action\":\"schoolInfo\"}").get("schoolName"));
    }

    @Test
    public void locationBatchAcknowledgesExactlyWhatItStored() throws Exception {
        JsonObject login = driverLogin();
        // This auth fragment is spliced into each later request body.
        String auth = "\"driverId\":\"" + login.get("driverId").getAsString() + "\",\"token\":\"" + login.get("token").getAsString() + "\"";
        JsonObject trip = post("demo", "{\"action\":\"startTrip\"," + auth + ",\"vehicleId\":\"" + login.get("vehicleId").getAsString() + "\"}");
        String tripId = trip.get("tripId").getAsString();
        JsonArray points = new JsonArray();
        long t = System.currentTimeMillis();
        // Three points, the last two with the same timestamp t−1000, so only one of that pair is
        // stored.
        for (long ts : new long[] {t - 2000, t - 1000, t - 1000}) {
            JsonObject p = new JsonObject();
            p.addProperty("latitude", 24.72);
            p.addProperty("longitude", 46.68);
            p.addProperty("speedMetersPerSecond", 5.0);
            p.addProperty("timestampEpochMillis", ts);
            points.add(p);
        }
        String batch = "{\"action\":\"locationBatch\"," + auth + ",\"tripId\":\"" + tripId + "\",\"points\":" + points + "}";
        JsonObject ack = post("demo", batch);
        assertEquals(3, ack.get("received").getAsInt());
        // 2 inserted + 1 duplicate = 3 received.
        assertEquals(2, ack.get("inserted").getAsInt());
        assertEquals(1, ack.get("duplicates").getAsInt());
        // Each received point falls into exactly one of inserted, duplicates, rejected or ignored,
        // so the four counts add up to 3.
        assertEquals(3, ack.get("inserted").getAsInt() + ack.get("duplicates").getAsInt()
                + ack.get("rejected").getAsInt() + ack.get("ignored").getAsInt());
        // Resending the same batch stores nothing new: all 3 points count as duplicates, so a
        // client can retry a batch whose reply it lost.
        JsonObject again = post("demo", batch);
        assertEquals(0, again.get("inserted").getAsInt());
        assertEquals(3, again.get("duplicates").getAsInt());
    }
}

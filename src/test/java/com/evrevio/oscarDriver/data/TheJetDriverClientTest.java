/*
 * Plain JUnit tests of the delivery-service client against a local MockWebServer. The server
 * starts once for the class, and its URL is put in a system property before the client is first
 * fetched. Each call queues a canned response, runs the request synchronously, and then takes the
 * recorded request to check its method, path, body and headers. The tests also check that
 * getInstance returns one shared client.
 */
package com.evrevio.oscarDriver.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evrevio.oscarDriver.models.DeliveredResponseModel;
import com.evrevio.oscarDriver.models.DriverPostModel;
import com.evrevio.oscarDriver.models.DriverResponseModel;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import retrofit2.Response;

/** The delivery-service client's calls, against a local server. */
public class TheJetDriverClientTest {

    /**
     * The server is static and shared because the client reads the base URL only once. A new
     * server per test would get another port that the client never sees.
     */
    private static MockWebServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new MockWebServer();
        server.start();
        // Read once when the client class loads, so it is set before the first getInstance().
        System.setProperty("driver.api.baseUrl", server.url("/api/").toString());
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.shutdown();
    }

    @Test
    public void callsDriverAndDelivered() throws Exception {
        TheJetDriverClient client = TheJetDriverClient.getInstance();
        // An empty JSON object still gives a non-null response model.
        server.enqueue(new MockResponse().setBody("{}"));
        Response<DriverResponseModel> driver = client.callDriver("tok1", new DriverPostModel()).execute();
        assertTrue(driver.isSuccessful());
        assertNotNull(driver.body());
        RecordedRequest post = server.takeRequest();
        assertEquals("POST", post.getMethod());
        assertEquals("/api/order/driver/tok1", post.getPath());
        // A new DriverPostModel is sent as "{}", and the path ends with the token passed in.
        assertEquals("{}", post.getBody().readUtf8());
        assertTrue(post.getHeader("Content-Type").startsWith("application/json"));

        server.enqueue(new MockResponse().setBody("{}"));
        Response<DeliveredResponseModel> delivered = client.callDelivered("tok2").execute();
        assertNotNull(delivered.body());
        RecordedRequest get = server.takeRequest();
        assertEquals("GET", get.getMethod());
        assertEquals("/api/order/delivered/tok2", get.getPath());
        // Both calls returned the same instance.
        assertTrue(TheJetDriverClient.getInstance() == client);
    }

    @Test
    public void serverErrorIsUnsuccessful() throws Exception {
        // With a 500 status, isSuccessful is false and body is null, while the raw text stays in
        // errorBody.
        server.enqueue(new MockResponse().setResponseCode(500).setBody("down"));
        Response<DeliveredResponseModel> response = TheJetDriverClient.getInstance().callDelivered("tok3").execute();
        assertFalse(response.isSuccessful());
        assertEquals(500, response.code());
        assertNull(response.body());
        assertEquals("down", response.errorBody().string());
        // Taking the request removes it from the server's queue. Otherwise the other test's
        // takeRequest could receive this request instead of its own, since test order is not
        // fixed.
        server.takeRequest();
    }
}

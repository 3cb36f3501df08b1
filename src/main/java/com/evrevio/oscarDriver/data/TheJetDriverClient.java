/*
 * Wraps the driver order API in one shared Retrofit client. getInstance builds it on first use,
 * and callDriver and callDelivered only forward to the Retrofit proxy. Each returns a Call that
 * has not run yet, so the caller must execute or enqueue it.
 */
package com.evrevio.oscarDriver.data;

import com.evrevio.oscarDriver.models.DeliveredResponseModel;
import com.evrevio.oscarDriver.models.DriverPostModel;
import com.evrevio.oscarDriver.models.DriverResponseModel;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class TheJetDriverClient {

    /**
     * Read once when the class loads, so setting the system property later has no effect. Retrofit
     * rejects a base URL that does not end in a slash, and the relative paths in
     * TheJetDriverInterface resolve against this one.
     */
    public static final String baseUrl = System.getProperty("driver.api.baseUrl", "https://delivery-service.example/api/");

    TheJetDriverInterface jetInterface;

    private static TheJetDriverClient instance = null;

    private TheJetDriverClient() {
        // Gson turns JSON request and response bodies into the model classes.
        jetInterface = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(TheJetDriverInterface.class);
    }

    /**
     * Built on the first call and reused after that, so every caller shares one Retrofit proxy.
     */
    public static TheJetDriverClient getInstance() {
        if (instance == null){
            instance = new TheJetDriverClient();
        }

        return instance;
    }

    /**
     * The token value becomes the {id} path segment of the POST, and the model is sent as its JSON
     * body.
     */
    public Call<DriverResponseModel> callDriver(String token , DriverPostModel model) {
        return jetInterface.callDriver(token , model);
    }

    public Call<DeliveredResponseModel> callDelivered(String token) {
        return jetInterface.callDelivered(token);
    }

}

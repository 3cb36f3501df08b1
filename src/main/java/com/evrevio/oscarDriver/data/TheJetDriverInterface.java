/*
 * Declares the two HTTP requests that Retrofit turns into the proxy used by TheJetDriverClient.
 */
package com.evrevio.oscarDriver.data;

import com.evrevio.oscarDriver.models.DeliveredResponseModel;
import com.evrevio.oscarDriver.models.DriverPostModel;
import com.evrevio.oscarDriver.models.DriverResponseModel;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface TheJetDriverInterface {

    /**
     * Relative path with no leading slash, so it is appended to the client's base URL.
     */
    @POST("order/driver/{id}")
    Call<DriverResponseModel> callDriver(@Path("id") String id, @Body DriverPostModel model);

    /**
     * The id is placed in the path segment of a body-less GET.
     */
    @GET("order/delivered/{id}")
    Call<DeliveredResponseModel> callDelivered(@Path("id") String id);

}

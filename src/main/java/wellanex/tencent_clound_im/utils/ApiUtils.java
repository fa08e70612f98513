/*
 * Lazily builds one shared Retrofit instance with Gson conversion and RxJava call adapters, and
 * serves the collection API from it.
 */
package wellanex.tencent_clound_im.utils;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import wellanex.tencent_clound_im.api.ApiClient;
import wellanex.tencent_clound_im.api.CollectionApi;
import wellanex.tencent_clound_im.global.Env;

/**
 * Builds the Retrofit API of the backend at Env.API_BASE_URL (Gson, RxJava), on ApiClient's
 * OkHttp client.
 */
public class ApiUtils {
    private static Retrofit sRetrofit;

    /**
     * Synchronized so that concurrent first calls cannot build two instances.
     */
    private static synchronized Retrofit retrofit() {
        if (sRetrofit == null) {
            sRetrofit = new Retrofit.Builder().baseUrl(Env.API_BASE_URL).client(ApiClient.httpClient())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create()).build();
        }
        return sRetrofit;
    }

    public static CollectionApi getCollectionApi() {
        // Each call builds a new proxy over the shared instance.
        return retrofit().create(CollectionApi.class);
    }
}

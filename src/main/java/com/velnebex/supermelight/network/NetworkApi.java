package com.velnebex.supermelight.network;

import com.velnebex.supermelight.network.api.SinevoService;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class NetworkApi {
    public static final String API_BASE_URL = "https://rest.lab-service.example/rest/";

    /**
     * Shared static builder; client() replaces its client on every createService call.
     */
    private static Retrofit.Builder builder =
            new Retrofit.Builder()
                    .baseUrl(API_BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create());

    private static OkHttpClient.Builder httpClient =
            new OkHttpClient.Builder();

    public static SinevoService createService() {
        // Each call builds a new OkHttpClient and Retrofit instance, so nothing is cached between
        // calls. The system property supermelight.api, read on each call, points it at another
        // base URL (the lab service stand-in in stubs/, see README); without it API_BASE_URL stays.
        Retrofit retrofit = builder.baseUrl(System.getProperty("supermelight.api", API_BASE_URL))
                .client(httpClient.build()).build();
        return retrofit.create(SinevoService.class);
    }
}

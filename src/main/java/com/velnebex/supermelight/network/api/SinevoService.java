/*
 * Declares one Retrofit endpoint. sendTest sends GET SuperHero relative to the base URL, passes
 * its eight arguments as query parameters, and has the body converted to Response.
 */
package com.velnebex.supermelight.network.api;

import com.velnebex.supermelight.network.models.Response;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface SinevoService {
    @GET("SuperHero")
    Call<Response> sendTest(
            @Query("location") String location,
            @Query("lname") String lname,
            @Query("fname") String fname,
            @Query("mname") String mname,
            @Query("birthday") String birthday,
            @Query("gender") String gender,
            @Query("phone") String phone,
            @Query("email") String email);
}

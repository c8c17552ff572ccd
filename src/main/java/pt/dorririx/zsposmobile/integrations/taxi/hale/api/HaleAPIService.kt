/*
 * Retrofit description of the Hale partner REST calls, all suspend functions resolved against the
 * base URL set where the service is built. Every call except getAuthToken and getAvailableFeatures
 * takes an Authorization header value. The token returned by getAuthToken is the only shown source
 * of such a value.
 */
package pt.dorririx.zsposmobile.integrations.taxi.hale.api

import pt.dorririx.zsposmobile.integrations.taxi.hale.api.data.AuthTokenResponse
import pt.dorririx.zsposmobile.integrations.taxi.hale.api.data.AvailableFeaturePackResponse
import pt.dorririx.zsposmobile.integrations.taxi.hale.api.data.DeviceFeaturesResponse
import pt.dorririx.zsposmobile.integrations.taxi.hale.api.data.HaleDeviceLicenseResponse
import pt.dorririx.zsposmobile.integrations.taxi.hale.api.data.MaxValidityResponse
import pt.dorririx.zsposmobile.integrations.taxi.hale.api.data.PurchaseLicenseResponse

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

interface HaleAPIService {

    /**
     * Sends the credentials as form fields named userName and password. The parameter goes into
     * the password field as given, with no encoding done here.
     */
    @FormUrlEncoded
    @POST("authorization/access-tokens")
    suspend fun getAuthToken(
        @Field("userName") userName: String,
        @Field("password") passwordBase64: String
    ): AuthTokenResponse

    @GET("partner-portal/device-feature-packages")
    suspend fun getAvailableFeaturePackages(
        @Header(value = "Authorization") bearerToken: String,
    ): AvailableFeaturePackResponse

    /**
     * Pages the feature list by offset and limit query values, and unlike the other calls takes no
     * Authorization header parameter.
     */
    @GET("partner-portal/device-features")
    suspend fun getAvailableFeatures(
        @Query("offset") offset: Int,
        @Query("limit") limit: Int
    ): DeviceFeaturesResponse

    @FormUrlEncoded
    @POST("partner-portal/device-feature-license-purchases")
    suspend fun purchaseLicense(
        @Header(value = "Authorization") bearerToken: String,
        @Field("deviceModelName") deviceModelName: String,
        @Field("deviceSerialNo") deviceSerialNo: String,
        @Field("validFrom") validFrom: String?,
        @Field("validUntil") validUntil: String,
        @Field("deviceFeaturePackageId") deviceFeaturePackageId: Int

    ): PurchaseLicenseResponse

    /**
     * Fetches the maximum validity end time for license purchases.
     */
    @GET("partner-portal/device-feature-license-purchases/max-validity-end-time")
    suspend fun getMaxValidityEndTime(
        @Header(value = "Authorization") bearerToken: String,
    ): MaxValidityResponse

    /**
     * Posts the device model name and serial number and returns the device license summary, which
     * the path marks as base64-encoded.
     */
    @FormUrlEncoded
    @POST("device-portal/license-summaries/base64-encoded")
    suspend fun getDeviceLicense(
        @Header(value = "Authorization") bearerToken: String,
        @Field("deviceModelName") deviceModelName: String,
        @Field("deviceSerialNo") deviceSerialNo: String,
    ): HaleDeviceLicenseResponse
}

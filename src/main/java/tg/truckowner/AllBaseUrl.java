/*
 * Holds the gateway host roots and builds service endpoints from them by appending a service path
 * and the API version.
 */
package tg.truckowner;

public class AllBaseUrl {

    public static final String BASE_URL_NDOT_GATEWAY = "https://n.gateway-api.example/tl_gateway/";
    public static final String BASE_URL_TITAN = "https://titan.gateway-api.example/tl_gateway/";
    public static final String BASE_URL_TETHYS = "https://tethys.gateway-api.example/tl_gateway/";
    public static final String ENV = "prod";
    public static final String API_VERSION = "124";

    /**
     * Each derived URL joins a host root, a service path and API_VERSION, so the notification URL
     * ends in notify/124/; each ends in a slash, which Retrofit requires of a base URL.
     */
    public static final String BASE_URL_NOTIFICATION = BASE_URL_TITAN + "notify/" + API_VERSION + "/";
    public static String BASE_ANALYTICS_URL = BASE_URL_TITAN + "tl_analytics/" + API_VERSION + "/";
    public static String LOCATION_URL = BASE_URL_TETHYS + "tl_geolocation/" + API_VERSION + "/";
}

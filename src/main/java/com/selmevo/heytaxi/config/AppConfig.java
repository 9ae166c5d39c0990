/*
 * Keeps connection settings in public mutable static fields: the server port and URLs, the Pusher
 * socket settings, and another host and port.
 */
package com.selmevo.heytaxi.config;

public class AppConfig {
    public static int modeOne = 1;
    public static int modeTwo = 2;
    public static int modeThree = 3;

    public static int port = 8585;

    public static String loginUrl = "http://localhost:8585/cabs/v3/api/pusher/login";

    /**
     * Formatted once at class load, so later changes to port never reach it.
     */
    public static String baseUrl = String.format("%s://%s:%s/%s", "http", "localhost", "8585", "cabs/v3/api/");

    public static String pusherKey = "heytaxi-standin";

    public static String pusherHost = "localhost";
    public static int pusherPort = 8586;
    public static boolean pusherEncrypted = false;

    public static String nodeHost = "localhost";
    public static int nodePort = 11528;

    public static String googleApiBase = "http://localhost:8585";


}

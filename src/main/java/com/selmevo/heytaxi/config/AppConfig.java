package com.selmevo.heytaxi.config;

public class AppConfig {
    public static int modeOne = 1;
    public static int modeTwo = 2;
    public static int modeThree = 3;

    public static int port = 8585;

    public static String loginUrl = "http://api.cabs.example:8585/cabs/v3/api/pusher/login";

    public static String baseUrl = String.format("%s://%s:%s/%s", "http", "api.cabs.example", "8585", "cabs/v3/api/");

    public static String pusherKey = "YOUR_PUSHER_KEY";

    public static String pusherHost = "localhost";
    public static int pusherPort = 8586;
    public static boolean pusherEncrypted = false;


}

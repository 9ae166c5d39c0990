package com.selmevo.heytaxi.usuario.model;

/**
 * The ride being requested: filled by the confirm screen, sent by RequestTask (or as JSON over the
 * socket) and read back for the result extras.
 */
public class ServiceSession {

    private static ServiceSession instance;

    public String serviceType;
    public String address;
    public String instructions;
    /** The pickup point (the map centre). */
    public String latitude;
    public String longitude;
    public String dateTime;
    /** The user's own position. */
    public String realLatitude;
    public String realLongitude;
    public String model;
    public String appVersion;
    public String kernel;
    public String version;
    public String deviceId;
    public String platform;
    public String userToken;
    public String serviceId;

    public static ServiceSession getInstance() {
        if (instance == null) {
            instance = new ServiceSession();
        }
        return instance;
    }
}

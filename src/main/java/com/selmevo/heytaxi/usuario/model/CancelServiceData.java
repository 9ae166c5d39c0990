package com.selmevo.heytaxi.usuario.model;

/**
 * A ride event sent to the server (cancel, boarded): the ride, the time, the event and where the
 * user was.
 */
public class CancelServiceData {

    private static CancelServiceData instance;

    public String rideId;
    public String dateTime;
    public String eventId;
    public String userToken;
    public String latitude;
    public String longitude;

    public static CancelServiceData getInstance() {
        if (instance == null) {
            instance = new CancelServiceData();
        }
        return instance;
    }
}

package com.selmevo.heytaxi.usuario.model;

/**
 * A past ride: the request for the list (its service type) and each row of the answer.
 */
public class RecentAddress {

    public String serviceType;
    public String userToken;
    public String id;
    public String address;
    public String date;
    public String latitude;
    public String longitude;
    public String driverName;
    public String phone;
    public String plate;
}

package com.selmevo.heytaxi.usuario.model;

/**
 * The sign-up form and the device it is sent from.
 */
public class SignUpData {

    public String id;
    public String name;
    public String phone;
    public String email;
    public String password;
    public String passwordConfirmation;
    public String deviceToken;
    public String deviceType;
    public String udid;
    public String imei;
    public String appVersion;
}

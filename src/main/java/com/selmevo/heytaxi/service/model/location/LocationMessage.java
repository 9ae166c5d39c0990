/*
 * No fields, so Gson fills nothing from incoming location JSON.
 */
package com.selmevo.heytaxi.service.model.location;

public class LocationMessage {
}

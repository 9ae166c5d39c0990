/*
 * Adds no fields to its empty base, so parsing keeps no JSON values.
 */
package com.selmevo.heytaxi.service.model.message.driver;

import com.selmevo.heytaxi.service.model.message.root.ServiceMessage;

public class DriverCancelMessage extends ServiceMessage {

    public DriverCancelMessage(){

    }

}

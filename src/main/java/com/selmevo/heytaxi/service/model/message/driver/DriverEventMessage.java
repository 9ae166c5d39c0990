/*
 * Empty subclass; parsing a driver event into it keeps no values.
 */
package com.selmevo.heytaxi.service.model.message.driver;

import com.selmevo.heytaxi.service.model.message.root.ServiceMessage;

public class DriverEventMessage extends ServiceMessage {

    public DriverEventMessage(){

    }
}

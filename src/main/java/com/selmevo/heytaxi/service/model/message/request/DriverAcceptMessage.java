/*
 * Empty subclass; the accept event's JSON values are available only in raw form.
 */
package com.selmevo.heytaxi.service.model.message.request;

import com.selmevo.heytaxi.service.model.message.root.ServiceMessage;

public class DriverAcceptMessage extends ServiceMessage {

    public DriverAcceptMessage(){

    }

}

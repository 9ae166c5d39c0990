/*
 * Empty base for the parsed ride-channel message types, with no fields.
 */
package com.selmevo.heytaxi.service.model.message.root;

public class ServiceMessage {


    public ServiceMessage(){

    }

}

/*
 * Receives the ride channel's callbacks from ServiceChannel: subscription success and
 * authentication failure, one method per parsed event that gets the typed object and the raw JSON,
 * and raw-only methods for acceptance, confirmation and cancellation by reallocation.
 */
package com.selmevo.heytaxi.service;

import com.selmevo.heytaxi.service.model.location.LocationMessage;
import com.selmevo.heytaxi.service.model.message.driver.DriverCancelMessage;
import com.selmevo.heytaxi.service.model.message.driver.DriverEventMessage;
import com.selmevo.heytaxi.service.model.message.driver.ReallocationMessage;
import com.selmevo.heytaxi.service.model.message.request.DriverAcceptMessage;
import com.selmevo.heytaxi.service.model.message.request.UserCancelRequest;

public interface ServiceListener {
    void onSubscriptionSucceeded();

    void onUserCancelled(UserCancelRequest request, String data);

    void onDriverAccepted(DriverAcceptMessage message, String data);

    void onDriverCancelled(DriverCancelMessage message, String data);

    void onDriverEvent(DriverEventMessage message, String data);

    void onReallocated(ReallocationMessage message, String data);

    void onLocationReceived(LocationMessage message, String data);

    void onAuthenticationFailed();

    /**
     * number is the fourth dash-separated part of the event name, such as 7 from
     * client-service-unavailable-7.
     */
    void onServiceUnavailable(String data, String number);

    void onServiceAccepted ( String data );

    void onCancelledByReallocation(String data);

    void onServiceConfirmed(String data);
}

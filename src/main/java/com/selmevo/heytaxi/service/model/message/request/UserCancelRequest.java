/*
 * Write-only cancel body: setters fill it, and Gson serializes the private fields, as no getters
 * exist.
 */
package com.selmevo.heytaxi.service.model.message.request;

public class UserCancelRequest {
    private String reason;
    private boolean confirmed;

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setConfirmed(boolean confirmed) {
        this.confirmed = confirmed;
    }
}

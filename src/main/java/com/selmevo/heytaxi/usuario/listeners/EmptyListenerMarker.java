/*
 * An interface with no methods, so implementing it adds no behaviour.
 */
package com.selmevo.heytaxi.usuario.listeners;

public interface EmptyListenerMarker {
}

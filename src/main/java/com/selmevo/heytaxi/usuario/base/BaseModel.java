/*
 * Empty superclass with no fields or methods, extended by ExtendedRecord.
 */
package com.selmevo.heytaxi.usuario.base;

public class BaseModel {
}

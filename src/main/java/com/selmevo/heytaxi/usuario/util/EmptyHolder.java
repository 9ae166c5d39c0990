package com.selmevo.heytaxi.usuario.util;

/**
 * Just a general purpose class with no functionality.
 */
public class EmptyHolder {

}

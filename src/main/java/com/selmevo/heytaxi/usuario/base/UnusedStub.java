/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.selmevo.heytaxi.usuario.base;

class UnusedStub {
}

/*
 * Plain holder of two public text fields with no behaviour.
 */
package com.selmevo.heytaxi.usuario.model;

public class TwoFieldRecord {

    public String text1;
    public String text2;

}

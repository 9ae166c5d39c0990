/*
 * Plain holder of four public text fields with no behaviour.
 */
package com.selmevo.heytaxi.usuario.model;

public class FourFieldRecord {

    public String text1;
    public String text2;
    public String text3;
    public String text4;

}

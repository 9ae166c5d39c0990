/*
 * Plain holder of six public text fields, extending the empty BaseModel.
 */
package com.selmevo.heytaxi.usuario.model;

import com.selmevo.heytaxi.usuario.base.BaseModel;

public class ExtendedRecord extends BaseModel {

    public String text1;

    public String text2;

    public String text3;

    public String text4;

    public String text5;

    public String text6;

}

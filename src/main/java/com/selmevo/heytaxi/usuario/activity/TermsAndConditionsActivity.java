/*
 * Shows the terms-and-conditions screen by inflating its layout after the base TaxiActivity setup
 * runs.
 */
package com.selmevo.heytaxi.usuario.activity;

import android.os.Bundle;

import com.selmevo.heytaxi.usuario.R;
import com.selmevo.heytaxi.usuario.base.TaxiActivity;

public class TermsAndConditionsActivity extends TaxiActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.terms_and_conditions_layout);

    }
}

/*
 * Reads a star rating from the RatingBar and sends it through RateServiceTask while a wait dialog
 * is shown. The request carries the current ride id and a timestamp. The close button just
 * finishes without sending.
 */
package com.selmevo.heytaxi.usuario.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.RatingBar;

import com.selmevo.heytaxi.usuario.R;
import com.selmevo.heytaxi.usuario.base.TaxiActivity;
import com.selmevo.heytaxi.usuario.model.FourFieldRecord;
import com.selmevo.heytaxi.usuario.networking.RequestData;
import com.selmevo.heytaxi.usuario.protocol.ProtocolState;
import com.selmevo.heytaxi.usuario.util.DateFormatUtils;
import com.selmevo.heytaxi.usuario.util.DialogUtils;

/**
 * Rates the current ride (ProtocolState.eventId); RESULT_OK once the server has the score.
 */
public class RateServiceActivity extends TaxiActivity {

    Dialog progressDialog;
    private RatingBar ratingBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rate_service_layout);
        ratingBar = (RatingBar) findViewById(R.id.rate_service_rating_bar);
    }

    public void onRateClick(View view) {
        trackEvent("onRateClick", "button:rateService");
        progressDialog = DialogUtils.showProgress(this, getString(R.string.general_wait_message));
        // The rating's PUT sends text1-3 as idcarrera, puntuacion and fecha_hora.
        FourFieldRecord record = new FourFieldRecord();
        // The ride id comes from shared static state in ProtocolState, not from this activity's
        // intent.
        record.text1 = ProtocolState.eventId;
        // The (int) cast drops the fraction, so 3.5 stars is sent as "3" and 0.5 as "0".
        record.text2 = String.valueOf((int) ratingBar.getRating());
        // The time is taken at the click, not when the server answers.
        record.text3 = DateFormatUtils.currentTimestamp();
        RequestData request = new RequestData();
        request.methodKey = "API_USER_RATE_SERVICE";
        new RateServiceTask(this, request).execute(record);
    }

    public void onCloseClick(View view) {
        // Leaves without sending a rating or setting a result.
        finish();
    }
}

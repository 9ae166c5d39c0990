package com.selmevo.heytaxi.usuario.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.KBVerticalViewPager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.selmevo.heytaxi.usuario.R;
import com.selmevo.heytaxi.usuario.base.TaxiActivity;
import com.selmevo.heytaxi.usuario.fragments.tutorial.OnRegisterActionListener;
import com.selmevo.heytaxi.usuario.util.ActivityNavigator;

/**
 * Landing screen. Sign-up and login are opened only when Google Play Services is available, while
 * skip goes straight to the dashboard.
 */
public class WalkthroughActivity extends TaxiActivity implements OnRegisterActionListener {
    // Layouts y Views del Activity
    private KBVerticalViewPager viewPager;
    private WalkthroughPagerAdapter pagerAdapter;

    // Id's de los layout's que contendrán los distintos tipos de fragments
    // para mostrar al usuario
    private static final int layoutIds[] = {R.layout.landing_content_layout};

    /**
     * Returns true only on SUCCESS. Otherwise it shows the Play Services error dialog when one can
     * be built and returns false.
     */
    private boolean isPlayServicesAvailable() {
        boolean bReturn = false;

        // Verificar si Google Play Services está disponible
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (resultCode == ConnectionResult.SUCCESS) {
            bReturn = true;
        } else {
            // Obtener un Dialog que mostrará el error que corresponde, si es posible
            Dialog errorDialog = GooglePlayServicesUtil.getErrorDialog(resultCode,
                    this, 0);
            // Asegurarse de que se obtuvo un dialog para usarlo
            if (errorDialog != null) {
                // Crear el fragmento requerido.
                ErrorDialogFragment errorFragment = new ErrorDialogFragment();

                // Set the dialog in the DialogFragment
                errorFragment.setDialog(errorDialog);

                // Show the error dialog in the DialogFragment
                errorFragment.show(getSupportFragmentManager(),
                        getString(R.string.app_name));
            }
        }

        return bReturn;
    }

    /**
     * Metodo implementado debido a la interface de OnRegisterActionListener.
     */
    @Override
    public void onSignUp() {
        if (isPlayServicesAvailable()) {
            ActivityNavigator.startActivity(this, SignUpActivity.class, null);
        }
    }

    @Override
    public void onSkip() {
        ActivityNavigator.startActivity(this, DashboardActivity.class, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.walkthrough_layout);

        // Capturar el viewpager y asignarle el adapter
        viewPager = (KBVerticalViewPager) findViewById(R.id.viewpager);
        viewPager.setBackgroundColor(Color.TRANSPARENT);
        pagerAdapter = new WalkthroughPagerAdapter(this, getSupportFragmentManager(), layoutIds);
        viewPager.setAdapter(pagerAdapter);
        pagerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLoginClick() {
        if (isPlayServicesAvailable()) {
            ActivityNavigator.startActivity(this, LoginActivity.class, null);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Wraps a ready-made Dialog. After recreation the field is null, so the restored fragment shows
     * no dialog.
     */
    public static class ErrorDialogFragment extends DialogFragment {
        // Global field to contain the error dialog
        private Dialog dialog = null;

        public void setDialog(Dialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (dialog == null) {
                setShowsDialog(false);
            }
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            return dialog;
        }

    }
}

/*
 * Shows one landing page. Its sign-up, login and skip buttons forward, through small click
 * listeners, to the hosting activity, which must implement OnRegisterActionListener. The listener
 * is captured in onAttach, so the click handlers depend on attach having run first; with a null
 * listener they do nothing. The page position is set only by newInstance and is used only for
 * logging.
 */
package com.selmevo.heytaxi.usuario.fragments.tutorial;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selmevo.heytaxi.usuario.R;

public class LandingContentFragment extends Fragment {
    OnRegisterActionListener listener;

    int position;

    public LandingContentFragment() {
    }

    /**
     * The position is a plain field and is not stored in the arguments, so a fragment that the
     * system recreates through the empty constructor gets 0.
     */
    public static LandingContentFragment newInstance(int pos) {
        LandingContentFragment fragment = new LandingContentFragment();
        fragment.position = pos;

        return fragment;
    }

    public void onSkipClick(View v) {
        if (listener != null)
            listener.onSkip();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            listener = (OnRegisterActionListener) activity;
        } catch (ClassCastException e) {
            // Rethrows with a message naming the activity, so a wrong host fails at attach time
            // rather than on the first click.
            throw new ClassCastException(activity.toString() + " must implement OnRegisterActionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Log.i(this.getClass().getName(), "Vista ID:" + position);
        View view = inflater.inflate(R.layout.landing_content_layout, container, false);
        view.setBackgroundColor(Color.TRANSPARENT);

        view.findViewById(R.id.landing_content_signup_button).setOnClickListener(new LandingSignUpClickListener(this));
        view.findViewById(R.id.landing_content_login_button).setOnClickListener(new LandingLoginClickListener(this));
        view.findViewById(R.id.landing_skip_button).setOnClickListener(new LandingSkipClickListener(this));

        return view;
    }

    public void onLoginClick(View v) {
        if (listener != null)
            listener.onLoginClick();
    }

    public void onSignUpClick(View v) {
        // Only the sign-up path logs before notifying the host.
        Log.i(this.getClass().getName(), "onSignUpClick");
        if (listener != null)
            listener.onSignUp();
    }
}

/*
 * Shows the fifth tutorial page from its layout. Its sign-up and login buttons are wired through
 * two small listeners to this fragment, which passes them on to the host activity. The host must
 * implement OnRegisterActionListener or onAttach throws. The listener is held from attach onward,
 * and a null listener makes both click handlers do nothing.
 */
package com.selmevo.heytaxi.usuario.fragments.tutorial;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selmevo.heytaxi.usuario.R;

public class Tutorial5PageFragment extends Fragment {
    OnRegisterActionListener listener;

    public Tutorial5PageFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            listener = (OnRegisterActionListener) activity;
        } catch (ClassCastException e) {
            // Replaces the bare cast error with one naming the host activity, so a wrong host
            // fails at attach time.
            throw new ClassCastException(activity.toString() + " must implement OnRegisterActionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tutorial_5_page_layout, container, false);

        view.findViewById(R.id.tutorial_signup_button).setOnClickListener(new Tutorial5SignUpClickListener(this));
        view.findViewById(R.id.tutorial_login_button).setOnClickListener(new Tutorial5LoginClickListener(this));

        return view;
    }

    public void onLoginClick(View v) {
        if (listener != null)
            listener.onLoginClick();
    }

    public void onSignUpClick(View v) {
        Log.i(this.getClass().getName(), "onSignUpClick");
        if (listener != null)
            listener.onSignUp();
    }
}

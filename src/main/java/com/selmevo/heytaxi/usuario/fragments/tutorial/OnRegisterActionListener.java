/*
 * Button callbacks that the host activity of the landing and tutorial pages must implement.
 */
package com.selmevo.heytaxi.usuario.fragments.tutorial;

public interface OnRegisterActionListener {
    void onLoginClick();

    void onSignUp();

    void onSkip();
}

/*
 * Keeps a step number and an event id in static fields and mirrors them to preferences under cstep
 * and eId so they survive a restart. loadState reads them back, saveState writes them, and reset
 * clears both stores. A step of 0 means no step is recorded.
 */
package com.selmevo.heytaxi.usuario.protocol;

import android.content.Context;
import android.util.Log;

import com.selmevo.heytaxi.usuario.util.PreferenceUtils;

public class ProtocolState {

    public static volatile boolean opened = false;

    public static volatile String eventId;

    public static volatile int step;

    public static void markPreEvaluation(Context context) {
        // Records step 10 together with whatever the static eventId currently holds, even null.
        PreferenceUtils.putInt(context, "cstep", 10);
        PreferenceUtils.putString(context, "eId", eventId);
        Log.d("UAReceiverProtocol", "opened preEvaluationProtocol 1 ?");
    }

    public static void setStep(Context context, int newStep) {
        PreferenceUtils.putInt(context, "cstep", newStep);
    }

    public static void setStepAndEvent(Context context, int newStep, String newEventId) {
        PreferenceUtils.putInt(context, "cstep", newStep);
        // A null or empty id leaves the stored eId as it was; for example, saveState with a null
        // eventId updates only cstep.
        if (newEventId != null && newEventId.length() != 0) {
            PreferenceUtils.putString(context, "eId", newEventId);
        }
    }

    public static void reset(Context context) {
        PreferenceUtils.putInt(context, "cstep", 0);
        eventId = null;
        PreferenceUtils.putString(context, "eId", null);
        opened = false;
    }

    public static boolean hasStep(Context context) {
        // loadState already reads cstep; it is read once more here, and a value of 0 gives false.
        loadState(context);
        step = PreferenceUtils.getInt(context, "cstep");
        return step != 0;
    }

    public static void saveState(Context context) {
        ProtocolState.setStepAndEvent(context, step, eventId);
    }

    public static void loadState(Context context) {
        step = PreferenceUtils.getInt(context, "cstep");
        eventId = PreferenceUtils.getString(context, "eId");
    }
}

/*
 * Ties a RequestTask to an AssignedServiceActivity; its onPostExecute only delegates to
 * RequestTask's, so it adds no handling of the result.
 */
package com.selmevo.heytaxi.usuario.activity;

import com.selmevo.heytaxi.usuario.networking.RequestData;
import com.selmevo.heytaxi.usuario.networking.RequestTask;

class BaseServiceTask extends RequestTask {

    final AssignedServiceActivity activity;

    BaseServiceTask(final AssignedServiceActivity activity, final RequestData data) {
        super(data);
        this.activity = activity;
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
    }
}

/*
 * Plain mutable description of one API call. RequestTask reads method and contentType directly and
 * hands the whole object to CustomTaxiApp.buildUrl to form the URL. The collections start empty
 * rather than null, so callers can add to them without checks.
 */
package com.selmevo.heytaxi.usuario.networking;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RequestData {
    /** The api.plist method entry; prepareRequest fills path, content type and method from it. */
    public String methodKey;
    public String method;
    public String path;
    public Map<String, Object> params = new HashMap<String, Object>();
    public String contentType;
    public boolean cacheable = true;

    public Map<String, String> queryParams = new HashMap<String, String>();
    public Map<String, String> headers = new HashMap<String, String>();
    public String body;
    public List<Object> formParts = new ArrayList<Object>();
    public List<Object> files = new ArrayList<Object>();
}

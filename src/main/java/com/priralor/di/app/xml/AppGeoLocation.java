/*
 * Location filter for list requests: an optional coordinate pair, an optional locale and a request
 * preference string, each a child element that is left out when null. AppLoadListParams and
 * AppRouteParams each embed one as GeoLocation.
 */
package com.priralor.di.app.xml;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "GeoLocation", strict = false)
public class AppGeoLocation {
    @Element(name = "LatLang", required = false)
    private LatLang latLang;
    @Element(name = "Locale", required = false)
    private AppLocale locale;
    @Element(name = "RequestPref", required = false)
    private String requestPref;

    public LatLang getLatLang() {
        return this.latLang;
    }

    public AppLocale getLocale() {
        return this.locale;
    }

    public String getRequestPref() {
        return this.requestPref;
    }

    public void setLatLang(LatLang latLang) {
        this.latLang = latLang;
    }

    public void setLocale(AppLocale locale) {
        this.locale = locale;
    }

    public void setRequestPref(String requestPref) {
        this.requestPref = requestPref;
    }
}

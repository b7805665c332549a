/*
 * Gson model whose single field carries a WorkTypeStop under the JSON key stop.
 */
package com.priralor.android.businessmodule.microapps;

import com.google.gson.annotations.SerializedName;

public class    WorkTypeSubmitForm {
    @SerializedName("stop")
    public WorkTypeStop workTypeStop;
}

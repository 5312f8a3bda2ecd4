/*
 * Holds one header value; the Gson @SerializedName annotation maps the field to and from the key
 * Ocp-Apim-Subscription-Key, which is not a legal Java identifier.
 */
package com.lanredor.academy.onetake.bean.mscv;

import com.google.gson.annotations.SerializedName;

public class AuthHeaderBean {
    @SerializedName("Ocp-Apim-Subscription-Key")
    private String OcpApimSubscriptionKey;

    public String getOcpApimSubscriptionKey() {
        return OcpApimSubscriptionKey;
    }

    public void setOcpApimSubscriptionKey(String OcpApimSubscriptionKey) {
        this.OcpApimSubscriptionKey = OcpApimSubscriptionKey;
    }
}

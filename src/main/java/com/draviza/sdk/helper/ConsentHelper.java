package com.draviza.sdk.helper;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps the consent values the host app has collected; init reports send them along with
 * userConsent=1.
 */
public class ConsentHelper {
    private static ConsentHelper instance;

    private final Map<String, String> consentParams = new LinkedHashMap<>();

    public static synchronized ConsentHelper getInstance() {
        if (instance == null)
            instance = new ConsentHelper();
        return instance;
    }

    public void setConsentParam(String name, String value) {
        consentParams.put(name, value);
    }

    public Map<String, String> getConsentParams() {
        return consentParams;
    }
}

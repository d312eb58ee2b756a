/*
 * Serializable bean wrapping a batch of FcRequest objects, sent as the argument of the stub's call
 * operation. Its type metadata maps the array to fcRequest elements that may repeat without limit.
 */
package com.obbevia.rd2f.fc.ws;

import org.apache.axis.description.TypeDesc;

/**
 * 批量请求
 */
public class FcRequestContainer implements java.io.Serializable {
    private static final long serialVersionUID = 1L;

    private FcRequest[] requests;

    public FcRequest[] getRequests() {
        return requests;
    }

    public void setRequests(FcRequest[] requests) {
        this.requests = requests;
    }

    // Type metadata
    private static TypeDesc typeDesc = FcServiceImplServiceSoapBindingStub.typeDesc(FcRequestContainer.class,
            "fcRequestContainer", new String[] { "requests", "fcRequest[]" });

    public static TypeDesc getTypeDesc() {
        return typeDesc;
    }
}

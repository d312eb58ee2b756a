/*
 * Serializable bean returned by the stub's call operation, holding the answers of a batch. Its
 * metadata declares responses as fcResponse elements repeating without limit; the batch test reads
 * them by index to match each request.
 */
package com.obbevia.rd2f.fc.ws;

import org.apache.axis.description.TypeDesc;

/**
 * 批量应答, 与请求一一对应
 */
public class FcResponseContainer implements java.io.Serializable {
    private static final long serialVersionUID = 1L;

    private FcResponse[] responses;

    public FcResponse[] getResponses() {
        return responses;
    }

    public void setResponses(FcResponse[] responses) {
        this.responses = responses;
    }

    // Type metadata
    private static TypeDesc typeDesc = FcServiceImplServiceSoapBindingStub.typeDesc(FcResponseContainer.class,
            "fcResponseContainer", new String[] { "responses", "fcResponse[]" });

    public static TypeDesc getTypeDesc() {
        return typeDesc;
    }
}

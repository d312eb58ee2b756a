/*
 * Serializable bean carrying one service call: a service code, a version and an array of untyped
 * parameters. Its static type metadata, built by the SOAP stub's typeDesc helper, maps it to the
 * fcRequest element, where params repeats as xsd:anyType elements.
 */
package com.obbevia.rd2f.fc.ws;

import org.apache.axis.description.TypeDesc;

/**
 * FC服务的请求: 服务编码, 版本, 参数
 */
public class FcRequest implements java.io.Serializable {
    private static final long serialVersionUID = 1L;

    private String serviceCode;

    private String version;

    /**
     * Each element goes out as its own params element; the batch test puts content, sign and
     * charset here in that order.
     */
    private Object[] params;

    public String getServiceCode() {
        return serviceCode;
    }

    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public Object[] getParams() {
        return params;
    }

    public void setParams(Object[] params) {
        this.params = params;
    }

    // Type metadata
    private static TypeDesc typeDesc = FcServiceImplServiceSoapBindingStub.typeDesc(FcRequest.class, "fcRequest",
            new String[] { "serviceCode", "string", "version", "string", "params", "anyType[]" });

    public static TypeDesc getTypeDesc() {
        return typeDesc;
    }
}

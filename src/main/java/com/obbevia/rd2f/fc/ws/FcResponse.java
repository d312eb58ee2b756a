/*
 * Serializable bean holding the result of one service call: an error code, its description and a
 * data string. The stub's typeDesc helper binds it to the fcResponse element with three optional
 * string children, and Axis reaches that metadata through the static getTypeDesc when the stub
 * registers the bean mapping.
 */
package com.obbevia.rd2f.fc.ws;

import org.apache.axis.description.TypeDesc;

/**
 * FC服务的应答: errCode为"0"时成功, data为返回数据
 */
public class FcResponse implements java.io.Serializable {
    private static final long serialVersionUID = 1L;

    private String errCode;

    private String errDescription;

    private String data;

    public String getErrCode() {
        return errCode;
    }

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    public String getErrDescription() {
        return errDescription;
    }

    public void setErrDescription(String errDescription) {
        this.errDescription = errDescription;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    // Type metadata
    private static TypeDesc typeDesc = FcServiceImplServiceSoapBindingStub.typeDesc(FcResponse.class, "fcResponse",
            new String[] { "data", "string", "errCode", "string", "errDescription", "string" });

    public static TypeDesc getTypeDesc() {
        return typeDesc;
    }
}

/*
 * Axis 1 client for a SOAP service of two operations, sending document/literal wrapped messages
 * over SOAP 1.1. Static OperationDesc entries describe each operation, and typeDesc builds the XML
 * metadata the four bean classes expose. Each public method passes its arguments and an operation
 * index to invoke. invoke gets a Call from createCall, which copies the stub's cached settings and
 * registers the bean mappings on the first call; it then sends the message and returns the reply
 * as the operation's return class.
 */
package com.obbevia.rd2f.fc.ws;

import java.net.URL;
import java.rmi.RemoteException;

import javax.xml.namespace.QName;

import org.apache.axis.AxisFault;
import org.apache.axis.NoEndPointException;
import org.apache.axis.client.Call;
import org.apache.axis.client.Stub;
import org.apache.axis.constants.Style;
import org.apache.axis.constants.Use;
import org.apache.axis.description.ElementDesc;
import org.apache.axis.description.OperationDesc;
import org.apache.axis.description.ParameterDesc;
import org.apache.axis.description.TypeDesc;
import org.apache.axis.encoding.ser.BeanDeserializerFactory;
import org.apache.axis.encoding.ser.BeanSerializerFactory;
import org.apache.axis.soap.SOAPConstants;
import org.apache.axis.utils.JavaUtils;

/**
 * FcService的SOAP客户端, document/literal wrapped
 */
public class FcServiceImplServiceSoapBindingStub extends Stub implements FcService {
    static final String NAMESPACE = "http://ws.fc.obbevia.com/";
    private static final String XSD = "http://www.w3.org/2001/XMLSchema";

    /**
     * Indexed by the public methods, 0 for singleCall and 1 for call, so the order here must match
     * the indexes passed to invoke.
     */
    static OperationDesc[] _operations = new OperationDesc[] {
            operation("singleCall", "fcRequest", FcRequest.class, "fcResponse", FcResponse.class),
            operation("call", "fcRequestContainer", FcRequestContainer.class, "fcResponseContainer", FcResponseContainer.class) };

    /**
     * createCall registers a serializer for each class here and reads its XML type name from the
     * class's type metadata, so each class needs that metadata.
     */
    private static final Class[] BEANS = new Class[] { FcRequest.class, FcResponse.class, FcRequestContainer.class,
            FcResponseContainer.class };

    /**
     * arg0 and arg1 are unqualified xsd:string parameters, and arg2 is the bean named by
     * requestType in this namespace; the reply is read from the unqualified return element as
     * responseClass.
     */
    private static OperationDesc operation(String name, String requestType, Class requestClass, String responseType,
            Class responseClass) {
        OperationDesc oper = new OperationDesc();
        oper.setName(name);
        oper.addParameter(new ParameterDesc(new QName("", "arg0"), ParameterDesc.IN, new QName(XSD, "string"),
                String.class, false, false));
        oper.addParameter(new ParameterDesc(new QName("", "arg1"), ParameterDesc.IN, new QName(XSD, "string"),
                String.class, false, false));
        oper.addParameter(new ParameterDesc(new QName("", "arg2"), ParameterDesc.IN, new QName(NAMESPACE, requestType),
                requestClass, false, false));
        oper.setReturnType(new QName(NAMESPACE, responseType));
        oper.setReturnClass(responseClass);
        oper.setReturnQName(new QName("", "return"));
        oper.setStyle(Style.WRAPPED);
        oper.setUse(Use.LITERAL);
        return oper;
    }

    /**
     * Type metadata of a bean: fields holds pairs of field name and type, "string" and "anyType" being
     * XML Schema types, the others this namespace's; a type ending in [] repeats the element.
     */
    static TypeDesc typeDesc(Class beanClass, String xmlType, String[] fields) {
        TypeDesc typeDesc = new TypeDesc(beanClass, true);
        typeDesc.setXmlType(new QName(NAMESPACE, xmlType));
        // Steps two entries at a time, so fields must hold an even count; { "requests",
        // "fcRequest[]" } gives one field, requests, of type fcRequest in this namespace,
        // repeating without limit.
        for (int i = 0; i < fields.length; i += 2) {
            String type = fields[i + 1].replace("[]", "");
            ElementDesc elemField = new ElementDesc();
            elemField.setFieldName(fields[i]);
            elemField.setXmlName(new QName("", fields[i]));
            elemField.setXmlType(new QName(type.equals("string") || type.equals("anyType") ? XSD : NAMESPACE, type));
            // Every field may be left out, and none is sent as a nil element.
            elemField.setMinOccurs(0);
            elemField.setNillable(false);
            elemField.setMaxOccursUnbounded(fields[i + 1].endsWith("[]"));
            typeDesc.addFieldDesc(elemField);
        }
        return typeDesc;
    }

    /**
     * A given service must be an Axis client Service, because the type-mapping call below casts
     * it.
     */
    public FcServiceImplServiceSoapBindingStub(URL endpointURL, javax.xml.rpc.Service service) throws AxisFault {
        if (service == null) {
            super.service = new org.apache.axis.client.Service();
        } else {
            super.service = service;
        }
        ((org.apache.axis.client.Service) super.service).setTypeMappingVersion("1.2");
        super.cachedEndpoint = endpointURL;
    }

    /**
     * Copies the stub's cached session flag, credentials, endpoint, timeout and port name onto a
     * fresh Call, each only when set. Any failure comes back wrapped in an AxisFault.
     */
    protected Call createCall() throws RemoteException {
        try {
            Call _call = super._createCall();
            if (super.maintainSessionSet) {
                _call.setMaintainSession(super.maintainSession);
            }
            if (super.cachedUsername != null) {
                _call.setUsername(super.cachedUsername);
            }
            if (super.cachedPassword != null) {
                _call.setPassword(super.cachedPassword);
            }
            _call.setTargetEndpointAddress(super.cachedEndpoint);
            if (super.cachedTimeout != null) {
                _call.setTimeout(super.cachedTimeout);
            }
            if (super.cachedPortName != null) {
                _call.setPortName(super.cachedPortName);
            }
            // Holding the lock while asking firstCall lets only one caller see it true, so the
            // mappings are registered once even when threads create calls together.
            synchronized (this) {
                if (firstCall()) {
                    // the bean mappings go to the literal type mapping, the one the calls use
                    _call.setEncodingStyle(null);
                    for (int i = 0; i < BEANS.length; ++i) {
                        _call.registerTypeMapping(BEANS[i], TypeDesc.getTypeDescForClass(BEANS[i]).getXmlType(),
                                BeanSerializerFactory.class, BeanDeserializerFactory.class, false);
                    }
                }
            }
            return _call;
        } catch (Throwable _t) {
            throw new AxisFault("Failure trying to get the Call object", _t);
        }
    }

    /**
     * args must follow the operation's parameter order: user, password, request bean.
     */
    private Object invoke(int index, Object[] args) throws RemoteException {
        if (super.cachedEndpoint == null) {
            throw new NoEndPointException();
        }
        Call _call = createCall();
        _call.setOperation(_operations[index]);
        // With SOAPAction on and set to an empty string, every request carries an empty SOAPAction
        // header.
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("");
        _call.setEncodingStyle(null);
        // Elements go out without xsi:type attributes and without multi-ref references; the
        // operation name in this namespace becomes the wrapper element.
        _call.setProperty(Call.SEND_TYPE_ATTR, Boolean.FALSE);
        _call.setProperty(org.apache.axis.AxisEngine.PROP_DOMULTIREFS, Boolean.FALSE);
        _call.setSOAPVersion(SOAPConstants.SOAP11_CONSTANTS);
        _call.setOperationName(new QName(NAMESPACE, _operations[index].getName()));
        setRequestHeaders(_call);
        setAttachments(_call);
        Object _resp = _call.invoke(args);
        // A fault that the call returns as a value is thrown, not converted.
        if (_resp instanceof RemoteException) {
            throw (RemoteException) _resp;
        }
        extractAttachments(_call);
        // convert hands back a response that already is of the operation's return class
        return JavaUtils.convert(_resp, _operations[index].getReturnClass());
    }

    public FcResponse singleCall(String userId, String password, FcRequest request) throws RemoteException {
        return (FcResponse) invoke(0, new Object[] { userId, password, request });
    }

    public FcResponseContainer call(String userId, String password, FcRequestContainer requests) throws RemoteException {
        return (FcResponseContainer) invoke(1, new Object[] { userId, password, requests });
    }
}

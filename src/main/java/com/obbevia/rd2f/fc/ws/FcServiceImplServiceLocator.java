/*
 * Axis client service that creates FcServiceImplServiceSoapBindingStub proxies implementing
 * FcService. It keeps two mutable settings, the endpoint address (defaulting to a localhost URL)
 * and the WSDD port name. Every stub-creating method reads them at the moment the stub is built.
 * Changes made through setEndpointAddress or setFcServiceImplPortWSDDServiceName therefore affect
 * only stubs created afterwards. Each stub is constructed with this locator as its service.
 * getPort resolves requests by interface or by port name, and getPorts and getServiceName report
 * the single port and the service QName.
 */
package com.obbevia.rd2f.fc.ws;

import java.net.MalformedURLException;
import java.net.URL;
import java.rmi.Remote;
import java.util.HashSet;
import java.util.Iterator;

import javax.xml.namespace.QName;
import javax.xml.rpc.ServiceException;

import org.apache.axis.AxisFault;
import org.apache.axis.EngineConfiguration;
import org.apache.axis.client.Service;
import org.apache.axis.client.Stub;

public class FcServiceImplServiceLocator extends Service implements FcServiceImplService {

    public FcServiceImplServiceLocator() {
    }


    /**
     * Hands the engine configuration to Axis's Service, so stubs use its handlers and transports.
     */
    public FcServiceImplServiceLocator(EngineConfiguration config) {
        super(config);
    }

    /**
     * Builds the service from a WSDL location and service QName through Axis.
     */
    public FcServiceImplServiceLocator(String wsdlLoc, QName sName) throws ServiceException {
        super(wsdlLoc, sName);
    }

    // Use to get a proxy class for FcServiceImplPort
    private java.lang.String FcServiceImplPort_address = "http://localhost:7001/fc.web/services/fcService";

    public java.lang.String getFcServiceImplPortAddress() {
        return FcServiceImplPort_address;
    }

    // The WSDD service name defaults to the port name.
    private java.lang.String FcServiceImplPortWSDDServiceName = "FcServiceImplPort";

    public java.lang.String getFcServiceImplPortWSDDServiceName() {
        return FcServiceImplPortWSDDServiceName;
    }

    /**
     * Changes the port name applied to stubs created after this call; existing stubs keep their
     * old name.
     */
    public void setFcServiceImplPortWSDDServiceName(java.lang.String name) {
        FcServiceImplPortWSDDServiceName = name;
    }

    public FcService getFcServiceImplPort() throws ServiceException {
       URL endpoint;
        try {
            // Converts the stored address on every call, so a bad address set earlier surfaces
            // here as a ServiceException.
            endpoint = new URL(FcServiceImplPort_address);
        }
        catch (MalformedURLException e) {
            throw new ServiceException(e);
        }
        return getFcServiceImplPort(endpoint);
    }

    public FcService getFcServiceImplPort(URL portAddress) throws ServiceException {
        try {
            // The stub is tied to this locator and to the given address, not to the stored default
            // address.
            FcServiceImplServiceSoapBindingStub _stub = new FcServiceImplServiceSoapBindingStub(portAddress, this);
            _stub.setPortName(getFcServiceImplPortWSDDServiceName());
            return _stub;
        }
        catch (AxisFault e) {
            // A failed stub construction is reported as null rather than as an exception, so
            // callers receive null.
            return null;
        }
    }

    /**
     * Stores the address unchecked; it is parsed only when the next stub is created without an
     * explicit URL.
     */
    public void setFcServiceImplPortEndpointAddress(java.lang.String address) {
        FcServiceImplPort_address = address;
    }


    /**
     * For the given interface, get the stub implementation.
     * If this service has no port for the given interface,
     * then ServiceException is thrown.
     */
    public Remote getPort(Class serviceEndpointInterface) throws ServiceException {
        try {
            // Accepts FcService itself or any type assignable to it; other interfaces fall through
            // to the exception below.
            if (FcService.class.isAssignableFrom(serviceEndpointInterface)) {
                FcServiceImplServiceSoapBindingStub _stub = new FcServiceImplServiceSoapBindingStub(new URL(FcServiceImplPort_address), this);
                _stub.setPortName(getFcServiceImplPortWSDDServiceName());
                return _stub;
            }
        }
        catch (java.lang.Throwable t) {
            // Wraps every failure here, including a malformed stored address, as a
            // ServiceException.
            throw new ServiceException(t);
        }
        throw new ServiceException("There is no stub implementation for the interface:  " + (serviceEndpointInterface == null ? "null" : serviceEndpointInterface.getName()));
    }

    /**
     * For the given interface, get the stub implementation.
     * If this service has no port for the given interface,
     * then ServiceException is thrown.
     */
    public Remote getPort(QName portName, Class serviceEndpointInterface) throws ServiceException {
        // Without a port name the lookup falls back to matching the interface alone.
        if (portName == null) {
            return getPort(serviceEndpointInterface);
        }
        java.lang.String inputPortName = portName.getLocalPart();
        // Only the local part is compared; a match uses the stored default address. Any other name
        // yields an interface-based stub whose port name is set to the given QName.
        if ("FcServiceImplPort".equals(inputPortName)) {
            return getFcServiceImplPort();
        }
        else  {
            Remote _stub = getPort(serviceEndpointInterface);
            ((Stub) _stub).setPortName(portName);
            return _stub;
        }
    }

    public QName getServiceName() {
        // Returns a new QName on each call with the service's namespace and local name.
        return new QName("http://ws.fc.obbevia.com/", "FcServiceImplService");
    }

    /**
     * Built lazily by getPorts and then reused.
     */
    private HashSet ports = null;

    /**
     * The set is filled once with the single port QName, so every iterator yields exactly that one
     * name.
     */
    public Iterator getPorts() {
        if (ports == null) {
            ports = new HashSet();
            ports.add(new QName("http://ws.fc.obbevia.com/", "FcServiceImplPort"));
        }
        return ports.iterator();
    }

    /**
    * Set the endpoint address for the specified port name.
    */
    public void setEndpointAddress(java.lang.String portName, java.lang.String address) throws ServiceException {

// Only the exact local name "FcServiceImplPort" is accepted; any other name throws.
if ("FcServiceImplPort".equals(portName)) {
            setFcServiceImplPortEndpointAddress(address);
        }
        else
{ // Unknown Port Name
            throw new ServiceException(" Cannot set Endpoint Address for Unknown Port" + portName);
        }
    }

    /**
    * Set the endpoint address for the specified port name.
    */
    public void setEndpointAddress(QName portName, java.lang.String address) throws ServiceException {
        // Uses only the local part, so the namespace of portName is ignored.
        setEndpointAddress(portName.getLocalPart(), address);
    }

}

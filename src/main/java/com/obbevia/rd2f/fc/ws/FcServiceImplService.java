/*
 * JAX-RPC service view exposing the default port address and FcService stubs, bound either to that
 * default address or to a given URL.
 */
package com.obbevia.rd2f.fc.ws;

import java.net.URL;

import javax.xml.rpc.Service;
import javax.xml.rpc.ServiceException;

public interface FcServiceImplService extends Service {
    public java.lang.String getFcServiceImplPortAddress();

    public FcService getFcServiceImplPort() throws ServiceException;

    public FcService getFcServiceImplPort(URL portAddress) throws ServiceException;
}

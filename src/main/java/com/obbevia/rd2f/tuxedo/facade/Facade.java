/*
 * Runs a Tuxedo service through TuxedoMgr, turns its reply string into a key/value map with
 * PacketMgr, and reports every failure as TuxedoException. The constructor must succeed first,
 * because execTuxedo and updateVo use the packetmgr and converter it sets. updateVo copies such a
 * map into a bean through Converter.map2vo.
 */
package com.obbevia.rd2f.tuxedo.facade;

import com.obbevia.rd2f.tuxedo.exception.GetPMContentException;
import com.obbevia.rd2f.tuxedo.exception.TuxedoException;
import com.obbevia.rd2f.tuxedo.tools.Converter;
import com.obbevia.rd2f.tuxedo.tools.PacketMgr;

import java.io.IOException;
import java.util.Map;

import javax.naming.NamingException;

import org.apache.log4j.Logger;

import weblogic.wtc.jatmi.TPException;

public class Facade {

    public static Logger logger = Logger.getLogger(Facade.class);

    public static final String RUNTUXUDOERR         = "调用WTC时出错！";
    public static final String SERVICE_ERR          = "后台服务器信息：";
	public static final String NAMINGERR            = "连接WTC错！";
	public static final String TPERR                = "调用WTC错！TPE=";

	public static final String IOERR                = "调用WTC时读数据错！";

	public static final String MAP2VO_ERR           = "转换数据错误0";

	public static final String MAPLIST2VO_ERR       = "转换数据错误!";

	public static final String PACKET_ERR           = "报文处理类错误!";

	protected PacketMgr        packetmgr;
	protected Converter        converter;

	public Facade() throws TuxedoException ,GetPMContentException {
		super();
		try {
			this.packetmgr = PacketMgr.getInstance();
		} catch (Exception e) {
			throw new GetPMContentException(PACKET_ERR,e);
		} 
		this.converter = new Converter();
	}
	
	
	public final Map execTuxedo(String IN_FORM, String SERVICENO)
	throws  TuxedoException,GetPMContentException{
		String res = null;
		try {
			// TuxedoMgr takes the service name first and the request string second, the reverse of
			// this method's parameter order.
			res = TuxedoMgr.runTuxedoService(SERVICENO, IN_FORM);
		} catch (NamingException e) {
			logger.error(NAMINGERR, e);
			throw new TuxedoException(NAMINGERR);
		} catch (TPException e) {
			logger.error(TPERR + e.gettperrno(), e);
			throw new TuxedoException(TPERR + e.gettperrno());
		} catch (IOException e) {
			logger.error(IOERR, e);
			throw new TuxedoException(IOERR);
		} catch (Exception e) {
			logger.error(RUNTUXUDOERR, e);
			throw new TuxedoException(RUNTUXUDOERR);
		}
		// A reply whose RET_CODE is not 0000 is treated as an error even though the call itself
		// succeeded; its ERR_MSG text is reported after SERVICE_ERR.
		String errMsg = packetmgr.checkErrorMsg(res);
		if (errMsg != null) {
			throw new TuxedoException(SERVICE_ERR + errMsg);
		}
		return packetmgr.getUnPacketData(res);
	}
	

	


	public void updateVo(Map recmap,Object vo)
	
	throws Exception{
    converter.map2vo(recmap,vo);
		
	}
	
}

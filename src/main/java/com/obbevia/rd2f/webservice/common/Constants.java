/*
 * Shared string constants for the SOAP interceptors: header and JSON key names, status codes, and
 * "1"/"0" flags for partner security, data security and gzip; interface fields are implicitly
 * public static final.
 */
package com.obbevia.rd2f.webservice.common;

/**
 * 常量类
 *
 */
public interface Constants {
	public final String USER_DEFAULT = "guest";
	public final String FIELDS_STATUS = "status";
	public final String FIELDS_ERRORINFO = "errorinfo";
	public final String RETURN_STATUS_SUCCESS = "0";
	/**
	 * Returned by the interceptors' checkSign methods in place of content when a signature does
	 * not match or cannot be computed.
	 */
	public final String RETURN_STATUS_SIGNFAIL = "9";
	public final String SOAPHEADER_SPID = "spid";
	public final String SOAPHEADER_SPPWD = "sppwd";
	public final String JSON_SPKEY = "spkey";
	public final String JSON_SIGN = "sign";
	public final String SP_ACCOUNT_W3 = "SZ_ZZFW";
	public final String SP_SECURITY_YES = "1";
	public final String SP_SECURITY_NO = "0";
	public final String DATA_SECURITY_YES = "1";
	public final String DATA_SECURITY_NO = "0";
	public final String JSON_GZIP = "gzip";
	public final String DATA_GZIP_YES = "1";
	public final String DATA_GZIP_NO = "0";
	public final String DEFAULT_CHARSET = "utf-8";
	public final String JSON_SPSYSID = "sysId";
	public final String JSON_SPSYS_PARAM = "sysParam";
}

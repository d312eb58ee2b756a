/*
 * Static holder for application-wide settings: start time, web root, HTTP and HTTPS port suffixes,
 * config and resource. The fields are public and set by direct assignment; the getters return them
 * as they are. The URL helpers prefix a path with scheme, the request's server name and a port
 * suffix. When the preferred port is null they fall back to the other scheme, and relative paths
 * resolve against the current servlet path's directory. getNetIP caches the local host address and
 * returns it through Tools.getIntIP.
 */
package com.torritra.cls;

import com.torritra.cls.util.Tools;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;

/**
 * 管理cls 的全局化的环境 变量 1,应用用户的环境变量 2,系统环境变量 3,系统资源文件
 * */
public class Env {
	/**
	 * 系统启动时的时间
	 */
	public static Date startTime;

	/**
	 * 应用服务器 的web根目录
	 */
	public static String wwwroot;

	/**
	 * http端口
	 */
	public static String httpPort = ":8080";

	/**
	 * https端口
	 */
	public static String httpsPort;

	public static Cfg config;

	public static Resource resource;

	/**
	 * 得到应用根路径
	 */
	public static String getWWWRoot() {
		return wwwroot;
	}

	/**
	 * 生成URL前缀
	 */
	public static String getHttpUrlPrefix(HttpServletRequest request) {
		if (httpPort != null)
			return "http://" + request.getServerName() + httpPort;
		else
			return "https://" + request.getServerName() + httpsPort;
	}

	/**
	 * 生成URL前缀
	 */
	public static String getHttpsUrlPrefix(HttpServletRequest request) {
		// Mirrors getHttpUrlPrefix with https preferred and http as the fallback.
		if (httpsPort != null)
			return "https://" + request.getServerName() + httpsPort;
		else
			return "http://" + request.getServerName() + httpPort;
	}

	/**
	 * 生成完整的http URL, 相对路径基于当前servlet路径的目录
	 */
	public static String httpUrl(String url, HttpServletRequest request) {
		// A null url returns null and an empty one returns "", before the request is used at all.
		if (url == null)
			return null;
		if (url.length() == 0)
			return "";
		request.getSession(false);
		StringBuffer buff = new StringBuffer(getHttpUrlPrefix(request));
		// Absolute paths are appended directly to the prefix.
		if (url.charAt(0) == '/')
			return buff.append(url).toString();
		else {
			buff.append(request.getServletPath());
			int i = buff.toString().lastIndexOf('/');
			buff.setLength(i + 1); // 截取到最后一个/
			return buff.append(url).toString();
		}
	}

	/**
	 * 生成完整的https URL, 相对路径基于当前servlet路径的目录
	 */
	public static String httpsUrl(String url, HttpServletRequest request) {
		if (url == null)
			return null;
		if (url.length() == 0)
			return "";
		request.getSession(false);
		StringBuffer buff = new StringBuffer(getHttpsUrlPrefix(request));
		if (url.charAt(0) == '/')
			return buff.append(url).toString();
		else {
			// Same directory resolution as httpUrl, on the https prefix.
			buff.append(request.getServletPath());
			int i = buff.toString().lastIndexOf('/');
			buff.setLength(i + 1); // 截取到最后一个/
			return buff.append(url).toString();
		}
	}

	/**
	 * 得到系统配置
	 */
	public static Cfg getConfig() {
		return config;
	}

	/**
	 * 得到系统资源
	 */
	public static Resource getResource() {
		return resource;
	}

	/**
	 * Dotted local address text, resolved on the first successful getNetIP call.
	 */
	private static String netIP = null;

	/**
	 * Returns the cached address as an int via Tools.getIntIP. A failed lookup returns 0 and
	 * leaves the cache null, so the next call tries again.
	 */
	public static int getNetIP() {
		if (netIP == null) {
			try {
				netIP = InetAddress.getLocalHost().getHostAddress();
				return Tools.getIntIP(netIP);
			} catch (UnknownHostException ue) {
				// 忽略异常 认为本机未联网
				return 0;
			}
		} else
			return Tools.getIntIP(netIP);
	}

}

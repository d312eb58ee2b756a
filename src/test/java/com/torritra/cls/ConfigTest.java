/*
 * Builds one config file in a temporary directory at class start and installs it as Env.config, so
 * every test here reads the same values: a webroot pointing back at that directory, a six-row
 * "level" map and a map "empty" with no rows. The tests check path lookups on Cfg, the HTML that
 * ParamConfigInfo renders from those maps, URL building in Env, and an Excel download filled from
 * a template file placed in that same directory.
 */
package com.torritra.cls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

import com.obbevia.rd2f.framework.util.ParamConfigInfo;
import com.torritra.cls.util.Row;
import com.torritra.cls.util.Tools;

import rd2f.framework.spring.tool.ExcelResult;

public class ConfigTest {
	/**
	 * Shared by writeConfig and the Excel test; it is also written into config.xml as the webroot,
	 * with a trailing slash.
	 */
	static File dir;

	@BeforeClass
	public static void writeConfig() throws Exception {
		dir = Files.createTempDirectory("cfg").toFile();
		File file = new File(dir, "config.xml");
		// The webroot is dir plus "/", which is the value cfgReadsPathsAndLists expects back.
		StringBuilder xml = new StringBuilder("<config><system><webroot>" + dir + "/</webroot></system><map name=\"level\">");
		for (int i = 1; i <= 6; i++) {
			// Row i gets value i and desc "级" plus i, so the second row reads value "2" and desc
			// "级2".
			xml.append("<row value=\"").append(i).append("\" desc=\"级").append(i).append("\"/>");
		}
		Files.write(file.toPath(), xml.append("</map><map name=\"empty\"/></config>").toString().getBytes("UTF-8"));
		// Replaces the global config, so anything that reads through Env after this sees this
		// file.
		Env.config = new Cfg(file.getPath());
	}

	@Test
	public void cfgReadsPathsAndLists() {
		assertEquals(dir + "/", Env.getConfig().get("config/system/webroot", "x"));
		// A path that is absent, or one under a different root element as in the next line, falls
		// back to the default passed in.
		assertEquals("x", Env.getConfig().get("config/system/none", "x"));
		assertEquals("x", Env.getConfig().get("other/system/webroot", "x"));
		Row[] rows = Env.getConfig().getMap("level");
		assertEquals(6, rows.length);
		assertEquals("2", rows[1].getValue());
		assertEquals("级2", rows[1].getDesc());
		// An unknown map name yields an empty array, not null.
		assertEquals(0, Env.getConfig().getMap("none").length);
	}

	@Test
	public void paramConfigInfoRendersConfiguredLists() {
		List list = ParamConfigInfo.getParamList("level");
		assertEquals(Map.of("text", "级1", "value", "1"), list.get(0));
		// A map with no rows, and an empty name, both give null here rather than an empty list.
		assertNull(ParamConfigInfo.getParamList("empty"));
		assertNull(ParamConfigInfo.getParamList(""));
		assertTrue(ParamConfigInfo.getParamOption("level", "l").startsWith("<option value='1'>级1</option><option value='2'>"));
		assertEquals("", ParamConfigInfo.getParamOption("none", "l"));
		String boxes = ParamConfigInfo.getParamCheckbox("level", "c");
		// The assertions expect each box to end with "\n", except the fifth, which is followed by
		// "<br>" instead.
		assertTrue(boxes, boxes.startsWith("<input type=\"checkbox\" name=\"c\" value=\"1\" >级1&nbsp;&nbsp;\n"));
		assertTrue(boxes, boxes.contains("级5&nbsp;&nbsp;<br><input") && boxes.endsWith("级6&nbsp;&nbsp;\n"));
		assertEquals("", ParamConfigInfo.getParamCheckbox("none", "c"));
		assertEquals("级3", ParamConfigInfo.getParamText("level", "3"));
		// A value that is not in the map renders as an empty string.
		assertEquals("", ParamConfigInfo.getParamText("level", "9"));
	}

	@Test
	public void envBuildsUrls() throws Exception {
		MockHttpServletRequest request = new MockHttpServletRequest();
		request.setServerName("host");
		request.setServletPath("/dir/page.do");
		// A path starting with "/" is taken from the server root; a relative one such as "b"
		// resolves against the directory of the servlet path, "/dir/".
		assertEquals("http://host:8080/a", Env.httpUrl("/a", request));
		assertEquals("http://host:8080/dir/b", Env.httpUrl("b", request));
		// With no https port set, httpsUrl returns the same http URL; the finally block resets the
		// static port so other tests see it unset.
		assertEquals("http://host:8080/dir/b", Env.httpsUrl("b", request));
		assertNull(Env.httpUrl(null, request));
		// Null and empty inputs come back unchanged.
		assertEquals("", Env.httpsUrl("", request));
		Env.httpsPort = ":8443";
		try {
			assertEquals("https://host:8443/a", Env.httpsUrl("/a", request));
		} finally {
			Env.httpsPort = null;
		}
		assertEquals(Tools.getIntIP(InetAddress.getLocalHost().getHostAddress()), Env.getNetIP());
		// The octets pack big-endian: 192 is C0, 168 is A8, then 00 and 01, giving 0xC0A80001.
		assertEquals(0xC0A80001, Tools.getIntIP("192.168.0.1"));
	}

	@Test
	public void excelIsFilledFromTemplate() throws Exception {
		HSSFWorkbook template = new HSSFWorkbook();
		template.createSheet("s").createRow(0).createCell(0).setCellValue("${name}");
		// The template is written into dir, the directory config.xml names as webroot.
		FileOutputStream out = new FileOutputStream(new File(dir, "t.xls"));
		template.write(out);
		out.close();
		Map beans = new HashMap();
		beans.put("name", "张三");
		// excelName sets the download's file name; it is removed further down to check the
		// fallback name.
		beans.put("excelName", "report");
		MockHttpServletResponse response = new MockHttpServletResponse();
		new ExcelResult().doExecute("t.xls", beans, null, response);
		assertEquals("application/vnd.ms-excel", response.getContentType());
		assertEquals("attachment; filename=\"report.xls\"", response.getHeader("Content-Disposition"));
		HSSFWorkbook filled = new HSSFWorkbook(new ByteArrayInputStream(response.getContentAsByteArray()));
		assertEquals("张三", filled.getSheetAt(0).getRow(0).getCell(0).getStringCellValue());
		beans.remove("excelName");
		response = new MockHttpServletResponse();
		new ExcelResult().doExecute("t.xls", beans, null, response);
		String header = response.getHeader("Content-Disposition");
		// Without excelName the file name is a timestamp of the form yyyy-MM-dd HH:mm:ss.
		assertTrue(header, header.matches("attachment; filename=\"\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\.xls\""));
	}
}

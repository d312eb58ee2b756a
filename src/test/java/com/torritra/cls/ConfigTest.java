package com.torritra.cls;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

import com.torritra.cls.util.Row;

public class ConfigTest {
	static File dir;

	@BeforeClass
	public static void writeConfig() throws Exception {
		dir = Files.createTempDirectory("cfg").toFile();
		File file = new File(dir, "config.xml");
		StringBuilder xml = new StringBuilder("<config><system><webroot>" + dir + "/</webroot></system><map name=\"level\">");
		for (int i = 1; i <= 6; i++) {
			xml.append("<row value=\"").append(i).append("\" desc=\"级").append(i).append("\"/>");
		}
		Files.write(file.toPath(), xml.append("</map><map name=\"empty\"/></config>").toString().getBytes("UTF-8"));
		Env.config = new Cfg(file.getPath());
	}

	@Test
	public void cfgReadsPathsAndLists() {
		assertEquals(dir + "/", Env.getConfig().get("config/system/webroot", "x"));
		assertEquals("x", Env.getConfig().get("config/system/none", "x"));
		assertEquals("x", Env.getConfig().get("other/system/webroot", "x"));
		Row[] rows = Env.getConfig().getMap("level");
		assertEquals(6, rows.length);
		assertEquals("2", rows[1].getValue());
		assertEquals("级2", rows[1].getDesc());
		assertEquals(0, Env.getConfig().getMap("none").length);
	}
}

/*
 * Tests the MD5 signature, gzip Base64 inflation, an XLS workbook built from a template, and
 * zipping the files of one extension.
 */
package com.obbevia.rd2f.framework.util;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.io.File;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.zip.GZIPOutputStream;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Test;

import com.obbevia.rd2f.webservice.util.SignEncrypter;

import rd2f.framework.spring.tool.ZIPUtil;

public class UtilTest {

	@Test
	public void signIsMd5OfContentAndKeyInHex() throws Exception {
		byte[] digest = MessageDigest.getInstance("MD5").digest("内容key".getBytes("GBK"));
		// Formatting the digest's BigInteger as 32 zero-padded hex digits matches printing each
		// byte in two digits, even when the digest starts with zero bytes.
		assertEquals(String.format("%032x", new BigInteger(1, digest)), SignEncrypter.encrypt("内容", "key", "GBK"));
	}

	@Test
	public void gzipBase64TextIsInflated() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		GZIPOutputStream gzip = new GZIPOutputStream(bytes);
		gzip.write("{\"a\":\"中文\"}".getBytes("UTF-8"));
		gzip.close();
		// The plain Base64 encoder writes no line breaks, and the MIME decoder reads it just as
		// well.
		assertEquals("{\"a\":\"中文\"}", CompressUtils.gzipDecompress(Base64.getEncoder().encodeToString(bytes.toByteArray()), "UTF-8"));
	}

	@Test
	public void xlsIsBuiltFromTemplate() throws Exception {
		// The template holds a sheet named template with title in A1; build is expected to rename
		// the sheet to its last argument and let buildHeader and buildBody fill cells.
		HSSFWorkbook template = new HSSFWorkbook();
		template.createSheet("template").createRow(0).createCell(0).setCellValue("title");
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		template.write(bytes);
		XlsExcel excel = new XlsExcel() {
			public void buildHeader(Object headData) {
				createCell(getSheetAt(0).getRow(0), 1, (String) headData);
			}

			public void buildBody(List data) {
				for (int i = 0; i < data.size(); i++) {
					HSSFRow row = getSheetAt(0).createRow(i + 1);
					createCell(row, 0, (Integer) data.get(i));
					createCell(row, 1, Double.valueOf(i + 0.5));
				}
			}

			public void buildFoot() {
			}
		};
		excel.build(new ByteArrayInputStream(bytes.toByteArray()), List.of(7, 0), "head", "data");
		assertEquals("data", excel.getWorkbook().getSheetName(0));
		assertEquals("head", excel.getSheetAt(0).getRow(0).getCell(1).getStringCellValue());
		assertEquals(7, excel.getSheetAt(0).getRow(1).getCell(0).getNumericCellValue(), 0);
		assertEquals(1.5, excel.getSheetAt(0).getRow(2).getCell(1).getNumericCellValue(), 0);
		// The Integer 0 is expected to become a string cell holding an empty string, not a number.
		HSSFCell zero = excel.getSheetAt(0).getRow(2).getCell(0);
		assertEquals(HSSFCell.CELL_TYPE_STRING, zero.getCellType());
		assertEquals("", zero.getStringCellValue());
		assertEquals("application/vnd.ms-excel", XlsExcel.getExcelContentType());
	}

	@Test
	public void zipKeepsFilesOfTheExtension() throws Exception {
		File dir = Files.createTempDirectory("zip").toFile();
		new File(dir, "sub").mkdir();
		for (String name : new String[] { "A.class", "b.classic", "sub/C.class" }) {
			Files.write(new File(dir, name).toPath(), name.getBytes());
		}
		// The zip goes inside the directory being zipped, into a folder that does not exist yet.
		String zip = new File(dir, "out/test.zip").getPath();
		ZIPUtil util = new ZIPUtil();
		util.zipFile(dir.getPath(), zip, "class");
		// Only names ending in .class are kept, so b.classic is left out, and entry paths come
		// back with / turned into dots.
		assertEquals(Set.of("A.class", "sub.C.class"), new HashSet(util.getJarAllClasses(zip)));
		// Zipping a single file over the same zip is expected to leave only that file's entry.
		util.zipFile(new File(dir, "A.class").getPath(), zip, "class");
		assertEquals(List.of("A.class"), util.getJarAllClasses(zip));
	}
}

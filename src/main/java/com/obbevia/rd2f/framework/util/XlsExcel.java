/*
 * Fills an existing .xls template read from a stream. build loads it into an HSSFWorkbook, calls
 * the subclass hooks buildHeader, buildBody and buildFoot in that order, and then renames the
 * first sheet. The hooks write into workbook, and the createCell overloads each write one typed
 * cell. Because the workbook is held in a field, each build replaces the previous one, and
 * getWorkbook returns the last result.
 */
package com.obbevia.rd2f.framework.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public abstract class XlsExcel {
    private static final String EXCEL_CONTENT_TYPE = "application/vnd.ms-excel";
    /** HSSF工作簿对象 */
    HSSFWorkbook workbook;

    int fromIdx;

    /**
     * Passes null to buildHeader, so a subclass header hook must accept a missing head object.
     */
    public void build(InputStream xlsIs, List data, String sheetName) throws IOException {
        try {
            workbook = new HSSFWorkbook(xlsIs);
            buildHeader(null);
            buildBody(data);
            buildFoot();
            //设置缺生的sheet名称
            workbook.setSheetName(0, sheetName);
        } finally {
            // The caller's stream is closed here, also on an error, and cannot be reused.
            xlsIs.close();
        }
    }
    
    public void build(InputStream xlsIs, List data, Object headData, String sheetName) throws IOException {
        try {
            workbook = new HSSFWorkbook(xlsIs);
            buildHeader(headData);
            buildBody(data);
            buildFoot();
            //设置缺生的sheet名称
            workbook.setSheetName(0, sheetName);
        } finally {
            xlsIs.close();
        }
    }
    public HSSFSheet getSheetAt(int index){
    	return workbook.getSheetAt(index);
    }

    public abstract void buildHeader(Object headData);

    public abstract void buildBody(List data);

    public abstract void buildFoot();

    /**
     * A null content throws NullPointerException from doubleValue after the cell is created,
     * leaving an empty numeric cell in the row.
     */
    public void createCell(HSSFRow row, int columIndex, Double content) {
        // The column index is cast to short, so values above 32767 wrap, e.g. 32768 becomes
        // -32768.
        HSSFCell c = row.createCell((short)columIndex);
        c.setCellType(HSSFCell.CELL_TYPE_NUMERIC);

        c.setCellValue(content.doubleValue());

    }

    public void createCell(HSSFRow row, int columIndex, int content) {
        // Zero is written as an empty string cell rather than a number, so 0 shows blank while 5
        // becomes numeric 5.
        if (content != 0) {
            HSSFCell c = row.createCell((short)columIndex);
            c.setCellType(HSSFCell.CELL_TYPE_NUMERIC);

            c.setCellValue(content);
        } else {
            HSSFCell c = row.createCell((short)columIndex);
            c.setCellType(HSSFCell.CELL_TYPE_STRING);

            c.setCellValue("");
        }
    }

    public void createCell(HSSFRow row, int columIndex, String content) {
        HSSFCell c = row.createCell((short)columIndex);
        c.setCellType(HSSFCell.CELL_TYPE_STRING);

        c.setCellValue(content);
    }

    public HSSFWorkbook getWorkbook() {
        return workbook;
    }

    public void setWorkbook(HSSFWorkbook workbook) {
        this.workbook = workbook;
    }

    public int getFromIdx() {
        return fromIdx;
    }

    public void setFromIdx(int fromIdx) {
        this.fromIdx = fromIdx;
    }

    public static String getExcelContentType() {
        return EXCEL_CONTENT_TYPE;
    }
}

/*
 * Fills a jXLS Excel template from a bean map and streams the workbook to the HTTP response as an
 * .xls attachment. The template path is the configured web root followed by location, and the
 * download name is the map's excelName value, or else the current date and time.
 */
package rd2f.framework.spring.tool;

import com.torritra.cls.Env;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import net.sf.jxls.transformer.XLSTransformer;

import org.apache.log4j.Logger;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

/**此类用于自动匹配数据和EXCEL模板*/
public class ExcelResult {
	public static final Logger logger = Logger.
	    getLogger(ExcelResult.class);
	  private static final String contentType = "application/vnd.ms-excel";

	  /**
	   * 读取模板文件位置(必须)
	   * @param location 相对web根目录的模板路径
	   */

	  public void doExecute(String location, Map beans, String excelName,
	    HttpServletResponse response) throws Exception {
	    // Reset clears any headers and buffered output before the Excel content type and
	    // attachment header are set.
	    response.reset();
	    response.setContentType(contentType);

	    InputStream in = null;
	    try {
	      // The two parts are joined with no separator, so one of them must supply the slash
	      // between them.
	      location =
	          Env.getConfig().get("config/system/webroot","") + location;
	      in = new FileInputStream(location);
	      XLSTransformer transformer = new XLSTransformer();
	      String name = getCurrentDate(null);
	      // A missing or empty excelName keeps the timestamp name, e.g. "2020-01-31 09:15:00.xls".
	      if (beans.get("excelName") != null && !beans.get("excelName").equals("")) {
	    	  name = (String) beans.get("excelName");
	      }
	      response.setHeader("Content-Disposition","attachment; filename=\"" + name + ".xls\"");

	      //方法转换
	      HSSFWorkbook workbook = transformer.transformXLS(in, beans);

	      // 写入文件到输出流
	      OutputStream out = response.getOutputStream();
	      workbook.write(out);
	      out.flush();

	    } finally {
	      // Only the template stream is closed here; the response output stream is flushed but
	      // left open.
	      if (in != null) {
	        in.close();
	      }
	    }
	  }
		/**
		 * 返回一格式的当前日期
		 * @param format String 格式
		 * @return String
		 */
		public static String getCurrentDate(String format) {
			// A null format falls back to the date-time pattern; a new formatter is built on each
			// call.
			if(format==null)format="yyyy-MM-dd HH:mm:ss";// yyyy-MM-dd HH:mm:ss
			Date utilDate=new Date();

			SimpleDateFormat sdf = new SimpleDateFormat(format);
			return sdf.format(utilDate);
		}
}

package example;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Scanner;

import org.springframework.jdbc.core.JdbcTemplate;

import com.obbevia.rd2f.framework.dao.BaseJdbcDao;

import rd2f.framework.spring.dao.JdbcDao;
import rd2f.framework.spring.dao.StoreTemplate;
import rd2f.framework.spring.tool.BeanUtil;
import rd2f.framework.spring.tool.Page;

/**
 * The README's example: does the host's part on the stand-in database (tables from the shipped
 * schema, a few partners, the cursor procedure), then prints a page and a procedure's rows.
 */
public class Example {

	public static void main(String[] args) throws Exception {
		System.setProperty("hsqldb.method_class_names", "stub.*");
		BeanUtil beans = BeanUtil.instance("applicationContext.xml");
		JdbcTemplate jdbc = ((JdbcDao) beans.getBean("jdbcDao")).getJdbcTemplate();
		createStandIn(jdbc);
		for (int i = 1; i <= 5; i++) {
			jdbc.update("insert into TB_PARTNER values (?, 'pwd', 1, 'key', ?, null)", "partner" + i, i);
		}
		BaseJdbcDao dao = (BaseJdbcDao) beans.getBean("baseJdbcDao");
		Page page = dao.queryForPage("select V_PARTNER_CODE from TB_PARTNER order by V_PARTNER_CODE", new HashMap(), 2, 2);
		System.out.println("page 2 of " + page.getRecordSize() + " partners: " + page.getResults());
		StoreTemplate store = (StoreTemplate) beans.getBean("storeTemplate");
		System.out.println("P_PARTNERS('1'): " + store.getProcList("P_PARTNERS", new String[] { "1", null }));
	}

	/** TB_PARTNER from the shipped schema, and P_PARTNERS, the cursor procedure of stubs/. */
	public static void createStandIn(JdbcTemplate jdbc) {
		InputStream in = Example.class.getResourceAsStream("/tb_partner.sql");
		jdbc.execute(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
		jdbc.execute("CREATE PROCEDURE P_PARTNERS(IN P_STATUS VARCHAR(10), OUT P_CUR OTHER) LANGUAGE JAVA"
				+ " READS SQL DATA EXTERNAL NAME 'CLASSPATH:stub.OracleCursor.partners'");
	}
}

/*
 * Checks the DAOs wired by applicationContext.xml against the database that TestDb fills with
 * partners sp1 to sp5, where only sp2 has status 2, so status 1 matches four rows. It covers bean
 * lookup, list and page queries through BaseJdbcDao, rownum-style paging through
 * JdbcSupportForOracle, and stored procedures through StoreTemplate, including one that returns a
 * cursor.
 */
package rd2f.framework.spring.dao;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.RowMapperResultSetExtractor;

import com.obbevia.rd2f.framework.dao.BaseJdbcDao;

import rd2f.exception.SysException;
import rd2f.framework.spring.tool.Page;

public class DataAccessTest {
	/**
	 * Maps each row to its V_PARTNER_CODE string, so queries using it return plain lists of codes.
	 */
	private static final RowMapper CODE = new RowMapper() {
		public Object mapRow(ResultSet rs, int rowNum) throws SQLException {
			return rs.getString("V_PARTNER_CODE");
		}
	};

	/**
	 * Replaces Map rows in place with their code and leaves other elements as they are, so it
	 * works both on map rows and on rows already mapped; the list passed in is changed.
	 */
	private static List codes(List rows) {
		for (int i = 0; i < rows.size(); i++) {
			if (rows.get(i) instanceof Map) {
				rows.set(i, ((Map) rows.get(i)).get("V_PARTNER_CODE"));
			}
		}
		return rows;
	}

	@Test
	public void beanFileWiresTheDaos() throws Exception {
		StoreTemplate store = (StoreTemplate) TestDb.beans().getBean("storeTemplate");
		// An identity check: the template holds the very jdbcDao bean.
		assertTrue(store.getJdbc() == TestDb.beans().getBean("jdbcDao"));
		try {
			TestDb.beans().getBean("none");
			throw new AssertionError("no bean expected");
		} catch (SysException e) {
			assertTrue(e.getMessage().contains("applicationContext.xml"));
		}
	}

	@Test
	public void baseJdbcDaoListsAndPages() throws Exception {
		BaseJdbcDao dao = (BaseJdbcDao) TestDb.beans().getBean("baseJdbcDao");
		String sql = "select V_PARTNER_CODE from TB_PARTNER where N_STATUS = :status order by V_PARTNER_CODE";
		Map params = new HashMap();
		params.put("status", 1);
		assertEquals(5, dao.queryForList("select * from TB_PARTNER").size());
		assertEquals(List.of("sp2"), codes(dao.queryForList("select * from TB_PARTNER where N_STATUS = ?", new Object[] { 2 })));
		assertEquals(List.of("sp2"), dao.queryForList("select * from TB_PARTNER where N_STATUS = :status",
				Map.of("status", 2), CODE));

		// Page 2 of size 2 over sp1, sp3, sp4, sp5 gives sp4 and sp5, and the record size counts
		// all four matches.
		Page page = dao.queryForPage(sql, params, 2, 2);
		assertEquals(List.of("sp4", "sp5"), codes(page.getResults()));
		assertEquals(4, page.getRecordSize());
		// The separate count query counts all five rows, so the record size is 5, while page 3 of
		// size 2 over four matching rows is empty.
		page = dao.queryForPage(sql, "select count(*) from TB_PARTNER", params, 3, 2);
		assertEquals(5, page.getRecordSize());
		assertEquals(List.of(), page.getResults());
		page = dao.queryForPage(sql, params, 1, 3, CODE);
		assertEquals(List.of("sp1", "sp3", "sp4"), page.getResults());
		// With no match, the record size is 0 and the results are an empty list.
		params.put("status", 9);
		page = dao.queryForPage(sql, params, 1, 3);
		assertEquals(0, page.getRecordSize());
		assertEquals(List.of(), page.getResults());
	}

	@Test
	public void oracleRownumPaging() throws Exception {
		JdbcDao jdbc = (JdbcDao) TestDb.beans().getBean("jdbcDao");
		String sql = "select V_PARTNER_CODE\nfrom TB_PARTNER where N_STATUS = ? order by V_PARTNER_CODE";
		// Here the page size comes before the page number: size 3, page 9 over four rows is
		// clamped to the last page, 2, which holds only sp5.
		Page page = JdbcSupportForOracle.getResults(jdbc, sql, new Object[] { 1 }, null, null, 3, 9);
		assertEquals(2, page.getPageNo());
		assertEquals(4, page.getRecordSize());
		assertEquals(List.of("sp5"), codes(page.getResults()));
		page = JdbcSupportForOracle.getResults(jdbc, sql, new Object[] { 1 }, "select count(*) from TB_PARTNER where N_STATUS >= ?",
				new RowMapperResultSetExtractor(CODE), 2, 1);
		assertEquals(5, page.getRecordSize());
		assertEquals(List.of("sp1", "sp3"), page.getResults());
	}

	@Test
	public void storedProcedures() throws Exception {
		StoreTemplate store = (StoreTemplate) TestDb.beans().getBean("storeTemplate");
		// Given a count of 2, getProcSql returns both OUT values as an array; "li" has length 2.
		assertArrayEquals(new String[] { "hello li", "2" }, store.getProcSql("P_GREET", new String[] { "li", null, null }, 2));
		// Without a count it returns the single OUT value.
		assertEquals("LI", store.getProcSql("P_UPPER", new String[] { "li", null }));
		List rows = store.getProcList("P_PARTNERS", new String[] { "1", null });
		assertEquals(4, rows.size());
		// The row map answers "v_partner_code" in lower case and "N_SYSID" in upper case; sp1's
		// N_SYSID is 1 × 10.
		assertEquals("sp1", ((Map) rows.get(0)).get("v_partner_code"));
		assertEquals(10, ((Number) ((Map) rows.get(0)).get("N_SYSID")).intValue());
	}
}

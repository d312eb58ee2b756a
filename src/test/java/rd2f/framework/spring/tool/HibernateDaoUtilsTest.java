/*
 * Maps a small Partner class onto TB_PARTNER with Hibernate, using a session opened over a
 * connection to the database TestDb fills, and checks how HibernateDaoUtils pages HQL and Criteria
 * queries. Status 1 matches sp1, sp3, sp4 and sp5, so most cases page over four rows. The expected
 * lists show page clamping, ordering, separate count queries, and the null and exception results
 * of getResultsMuti.
 */
package rd2f.framework.spring.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.cfg.Configuration;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import rd2f.exception.SysException;
import rd2f.framework.spring.dao.JdbcDao;
import rd2f.framework.spring.dao.TestDb;

public class HibernateDaoUtilsTest {
	private static Connection connection;
	private static Session session;

	/** The test's own entity on TB_PARTNER. */
	public static class Partner {
		private String code;
		private int status;

		public String getCode() {
			return code;
		}

		public void setCode(String code) {
			this.code = code;
		}

		public int getStatus() {
			return status;
		}

		public void setStatus(int status) {
			this.status = status;
		}
	}

	@BeforeClass
	public static void open() throws Exception {
		// The connection is held here and closed in close(), after the session that uses it.
		connection = ((JdbcDao) TestDb.beans().getBean("jdbcDao")).getDataSource().getConnection();
		// The import with rename lets HQL name the entity Partner rather than its nested class
		// name.
		SessionFactory factory = new Configuration().setProperty("hibernate.dialect", "org.hibernate.dialect.HSQLDialect")
				.addXML("<!DOCTYPE hibernate-mapping PUBLIC '-//Hibernate/Hibernate Mapping DTD 3.0//EN'"
						+ " 'http://hibernate.sourceforge.net/hibernate-mapping-3.0.dtd'><hibernate-mapping>"
						+ "<import class='" + Partner.class.getName() + "' rename='Partner'/><class name='" + Partner.class.getName() + "' table='TB_PARTNER' lazy='false'>"
						+ "<id name='code' column='V_PARTNER_CODE'/><property name='status' column='N_STATUS'/>"
						+ "</class></hibernate-mapping>")
				.buildSessionFactory();
		session = factory.openSession(connection);
	}

	@AfterClass
	public static void close() throws Exception {
		session.close();
		connection.close();
	}

	/**
	 * Expects every result to be a Partner.
	 */
	private static List codes(Page page) {
		List codes = new ArrayList();
		for (Object partner : page.getResults()) {
			codes.add(((Partner) partner).getCode());
		}
		return codes;
	}

	@Test
	public void hqlAndCriteriaArePaged() throws Exception {
		List items = List.of(1);
		// Page size 3, page 5: four rows make two pages, so the page is clamped to 2 and holds
		// only sp5; the upper-case FROM is accepted.
		Page page = HibernateDaoUtils.getResults(session, "select p FROM Partner p where p.status = ?", items, 3, 5);
		assertEquals(2, page.getPageNo());
		assertEquals(4, page.getRecordSize());
		assertEquals(List.of("sp5"), codes(page));
		page = HibernateDaoUtils.getResults(session, "select p from Partner p where p.status = ? order by p.code desc", items, 3, 1);
		assertEquals(4, page.getRecordSize());
		assertEquals(List.of("sp5", "sp4", "sp3"), codes(page));
		// The field "code" with true sorts descending here, so page 1 of size 2 gives sp5 and sp4.
		page = HibernateDaoUtils.getResults(session, "select p from Partner p where status = ?", items, 2, 1, "code", true);
		assertEquals(List.of("sp5", "sp4"), codes(page));
		// The results come from the main query over all five rows, page 2 of size 2 giving sp3 and
		// sp4, while the record size comes from the count query's four.
		page = HibernateDaoUtils.getResults(session, "from Partner p where p.status >= ? order by p.code",
				"select count(p) from Partner p where p.status = ?", items, 2, 2);
		assertEquals(4, page.getRecordSize());
		assertEquals(List.of("sp3", "sp4"), codes(page));

		// Criteria paging takes the page number first: page 2 of size 3 over sp5, sp4, sp3, sp1
		// gives sp1.
		page = HibernateDaoUtils.getResults(session.createCriteria(Partner.class).add(Restrictions.eq("status", 1))
				.addOrder(Order.desc("code")), 2, 3);
		assertEquals(4, page.getRecordSize());
		assertEquals(List.of("sp1"), codes(page));
		page = HibernateDaoUtils.getResults(session.createCriteria(Partner.class).add(Restrictions.eq("status", 9)), 1, 3);
		assertEquals(0, page.getRecordSize());
	}

	@Test
	public void hqlWithOneFromIsPagedByGetResultsMuti() throws Exception {
		Page page = HibernateDaoUtils.getResultsMuti(session, "select p FROM Partner p where p.status = ?",
				List.of(1), 3, 2);
		assertEquals(4, page.getRecordSize());
		assertEquals(List.of("sp5"), codes(page));
		page = HibernateDaoUtils.getResultsMuti(session, "select p from Partner p where p.status = ? ORDER BY p.code desc", List.of(1), 3, 1);
		assertEquals(4, page.getRecordSize());
		assertEquals(List.of("sp5", "sp4", "sp3"), codes(page));
		// Unlike getResults, an empty query or one with no matching rows gives null rather than an
		// empty page.
		assertNull(HibernateDaoUtils.getResultsMuti(session, "", null, 3, 1));
		assertNull(HibernateDaoUtils.getResultsMuti(session, "from Partner p where p.status = ?", List.of(9), 3, 1));
		try {
			// A query with a second "from", here in a subquery, is refused with a SysException
			// whose message mentions "from".
			HibernateDaoUtils.getResultsMuti(session, "from Partner p where p.code in (select q.code from Partner q)", null, 3, 1);
			throw new AssertionError("SysException expected");
		} catch (SysException e) {
			assertEquals(true, e.getMessage().contains("from"));
		}
	}
}

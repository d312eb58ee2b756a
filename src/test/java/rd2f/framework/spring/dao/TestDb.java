/*
 * Gives every test the BeanUtil for applicationContext.xml and, on the first call only, fills its
 * database with TB_PARTNER rows sp1 to sp5 plus the procedures the tests call.
 */
package rd2f.framework.spring.dao;

import org.springframework.jdbc.core.JdbcTemplate;

import rd2f.framework.spring.tool.BeanUtil;

import example.Example;

/** The beans of applicationContext.xml on the stand-in database, with TB_PARTNER and procedures made once. */
public final class TestDb {
	/**
	 * Read and written only inside the synchronized beans(), so two threads cannot both create the
	 * tables.
	 */
	private static boolean created = false;

	public static synchronized BeanUtil beans() throws Exception {
		// Lets HSQLDB run Java routines from the stub package, which P_PARTNERS needs.
		System.setProperty("hsqldb.method_class_names", "stub.*");
		BeanUtil beans = BeanUtil.instance("applicationContext.xml");
		if (!created) {
			JdbcTemplate jdbc = ((JdbcDao) beans.getBean("jdbcDao")).getJdbcTemplate();
			Example.createStandIn(jdbc);
			for (int i = 1; i <= 5; i++) {
				// sp2 gets status 2 and the others 1; sp2 and sp3 get a null N_SYSID, the rest i ×
				// 10.
				jdbc.update("insert into TB_PARTNER values (?, ?, ?, ?, ?, ?)", "sp" + i, "pwd" + i, i == 2 ? 2 : 1,
						"key" + i, i == 2 || i == 3 ? null : i * 10, "param" + i);
			}
			jdbc.execute("CREATE PROCEDURE P_GREET(IN P_NAME VARCHAR(32), OUT P_HELLO VARCHAR(64), OUT P_LEN VARCHAR(10))"
					+ " BEGIN ATOMIC SET P_HELLO = 'hello ' || P_NAME; SET P_LEN = CAST(CHAR_LENGTH(P_NAME) AS VARCHAR(10)); END");
			jdbc.execute("CREATE PROCEDURE P_UPPER(IN P_NAME VARCHAR(32), OUT P_OUT VARCHAR(32))"
					+ " BEGIN ATOMIC SET P_OUT = UPPER(P_NAME); END");
			// Set last, so a failure before this point leaves it false.
			created = true;
		}
		return beans;
	}

	private TestDb() {
	}
}

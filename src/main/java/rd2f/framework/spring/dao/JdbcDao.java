/*
 * Runs queries through the JdbcTemplate that JdbcDaoSupport builds from the injected data source,
 * binding args to the statement's placeholders.
 */
package rd2f.framework.spring.dao;

import java.util.List;

import org.springframework.jdbc.core.RowMapperResultSetExtractor;
import org.springframework.jdbc.core.support.JdbcDaoSupport;

/**JDBC查询的DAO，由spring注入数据源*/
public class JdbcDao extends JdbcDaoSupport {

	/**查询列表，每行为Map对象*/
	public List executeQueryList(String sql, Object[] args) {
		return getJdbcTemplate().queryForList(sql, args);
	}

	/**查询列表，每行由rse转换*/
	public List executeQueryList(String sql, Object[] args, RowMapperResultSetExtractor rse) {
		return (List) getJdbcTemplate().query(sql, args, rse);
	}

	/**查询数量*/
	public int queryForInt(String sql, Object[] args) {
		// Expects exactly one row with one numeric column.
		return getJdbcTemplate().queryForInt(sql, args);
	}
}

/*
 * Spring JDBC base DAO for plain SQL. It offers list queries with positional args, named-parameter
 * maps or RowMappers, and paged queries returning Page. A paged query gets a count statement,
 * either given or derived by OracleSqlGetter, and runs it with the parameter map. A count below 1
 * returns an empty Page at once. Otherwise it computes the row offset, has OracleSqlGetter wrap
 * the SQL for that offset and page size, and runs the wrapped SQL with the same map. All queries
 * go through the JdbcTemplate and NamedParameterJdbcTemplate that the Spring support base class
 * provides.
 */
package com.obbevia.rd2f.framework.dao;

import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcDaoSupport;

import rd2f.framework.spring.tool.Page;

/**
 * this dao is just for sql not hql,jpql,ejbql
 */
public class BaseJdbcDao extends NamedParameterJdbcDaoSupport {
	private static final Logger LOGGER = Logger.getLogger(BaseJdbcDao.class);

	/**
	 * Each query logs its SQL at debug level through the logger inherited from Spring's DAO
	 * support class, then runs it.
	 */
	public List queryForList(String sql) {
		logger.debug(sql);
		// Each row comes back as a Map from column name to value.
		return getJdbcTemplate().queryForList(sql);
	}

	public List queryForList(String sql, RowMapper rowMapper) {
		logger.debug(sql);
		return getJdbcTemplate().query(sql, rowMapper);
	}

	/**
	 * args are bound in order to the ? placeholders.
	 */
	public List queryForList(String sql, Object[] args) {
		logger.debug(sql);
		return getJdbcTemplate().queryForList(sql, args);
	}

	/**
	 * paramMap supplies values for :name placeholders.
	 */
	public List queryForList(String sql, Map paramMap) {
		logger.debug(sql);
		return getNamedParameterJdbcTemplate().queryForList(sql, paramMap);
	}

	public List queryForList(String sql, Object[] args, RowMapper rowMapper) {
		logger.debug(sql);
		return getJdbcTemplate().query(sql, args, rowMapper);
	}

	public List queryForList(String sql, Map paramMap, RowMapper rowMapper) {
		logger.debug(sql);
		return getNamedParameterJdbcTemplate().query(sql, paramMap, rowMapper);
	}

	/**
	 * 分页查询
	 */
	public Page queryForPage(String sql, Map paramMap, int pageNo, int pageSize) {
		// A null countSql makes the overload derive the count statement from sql.
		return queryForPage(sql, null, paramMap, pageNo, pageSize);
	}
	
	/**
	 * 分页查询, countSql为空时由sql生成
	 */
	public Page queryForPage(String sql, String countSql, Map paramMap, int pageNo, int pageSize) {
		// A blank or whitespace-only countSql is treated like null.
		if(countSql == null || countSql.trim().length() == 0)
			countSql = OracleSqlGetter.getInstance().getCountSQL(sql);
		logger.debug(countSql);
		logger.debug(paramMap);
		// The count statement must return a single integer value.
		int totalCount = getNamedParameterJdbcTemplate().queryForInt(countSql, paramMap);
		// A zero count returns the default Page and skips the page query.
		if (totalCount < 1)
			return new Page();
		// For example, pageNo 3 and pageSize 20 give offset 40, and pageNo 1 gives 0.
		int startIndex = this.getStartOfPage(pageNo, pageSize);
		String pageSql = OracleSqlGetter.getInstance().getPaginationSQL(sql, startIndex, pageSize);
		logger.debug(pageSql);
		List list=getNamedParameterJdbcTemplate().queryForList(pageSql, paramMap);
		return new Page(list, pageNo, pageSize, totalCount);
	}

	/**
	 * 根据pageNo和pageSize计算记录开始位置
	 * @return 该页的第一条记录的位置
	 */
	private int getStartOfPage(int pageNo, int pageSize) {
		// pageNo is 1-based: (pageNo - 1) * pageSize rows come before the page.
		return (pageNo - 1) * pageSize;
	}

	/**
	 * Unlike the overload above, this one always derives the count SQL, does not log it, and maps
	 * rows with rowMapper instead of returning maps.
	 */
	public Page queryForPage(String sql, Map paramMap, int pageNo, int pageSize, RowMapper rowMapper) {
		String countSql = OracleSqlGetter.getInstance().getCountSQL(sql);
		int totalCount = getNamedParameterJdbcTemplate().queryForInt(countSql, paramMap);
		if (totalCount < 1)
			return new Page();
		int startIndex = this.getStartOfPage(pageNo, pageSize);
		String pageSql = OracleSqlGetter.getInstance().getPaginationSQL(sql, startIndex, pageSize);
		logger.debug(pageSql);
		List list=getNamedParameterJdbcTemplate().query(pageSql, paramMap, rowMapper);

		return new Page(list, pageNo, pageSize, totalCount);
	}
	
}

/*
 * Wraps a given query as a subquery, either to count its rows or to page them in Oracle; one
 * shared instance.
 */
package com.obbevia.rd2f.framework.dao;

/**
 * 生成oracle的统计及分页sql
 */
public class OracleSqlGetter {
	private static final OracleSqlGetter INSTANCE = new OracleSqlGetter();

	public static OracleSqlGetter getInstance() {
		return INSTANCE;
	}

	/**统计sql的记录数*/
	public String getCountSQL(String sql) {
		return "select count(*) from (" + sql + ")";
	}

	/**
	 * 按rownum分页, startIndex从0开始, 取第startIndex+1到startIndex+pageSize条记录
	 */
	public String getPaginationSQL(String sql, int startIndex, int pageSize) {
		// For startIndex 20 and pageSize 10 the inner query keeps rownum up to 30 and the outer
		// one rows above 20, i.e. rows 21 to 30.
		return "select * from ( select row_.*, rownum rownum_ from (" + sql + ") row_ where rownum <= "
				+ (startIndex + pageSize) + ") where rownum_ > " + startIndex;
	}

	private OracleSqlGetter() {
	}
}

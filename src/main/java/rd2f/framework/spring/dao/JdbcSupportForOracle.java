/*
 * Runs an Oracle page query through a JdbcDao in two steps. First a count query runs, either the
 * one given or one derived from the page SQL. Then the page SQL runs wrapped in two rownum
 * filters, so only one page of rows comes back. Page number and size below 1 are raised to 1, a
 * page past the end is pulled back to the last page, and any failure of either query is rethrown
 * as SysException.
 */
package rd2f.framework.spring.dao;

import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.jdbc.core.RowMapperResultSetExtractor;

import rd2f.exception.SysException;
import rd2f.framework.spring.tool.Page;

/**
 * JDBC的帮助类，为oracle专用
 */
public class JdbcSupportForOracle {
	public static Logger logger = Logger.getLogger(JdbcSupportForOracle.class);

	/**查询分页数据*/
	public static Page getResults(JdbcDao jdbcSupport, String sql, Object[] args,
		String countsql, RowMapperResultSetExtractor rms, int pageSize,
		int pageNo) throws SysException {
		// This bare Page is what the method returns when the count is zero or less, with no
		// results or paging values set.
		Page page = new Page();
		if (pageNo <= 0) {
			pageNo = 1;
		}
		if (pageSize <= 0) {
			pageSize = 1;
		}
		// Without countsql, one is derived from the text after the first " from ", any blank
		// around from counting as a space, e.g. "select a\nfrom t order by a" gives "select
		// count(1) \nfrom t ". A trailing order by is cut only when it lies after the last ")", so
		// one inside a subquery stays.
		if (countsql == null || countsql.length() == 0) {
			String lowsql = sql.toLowerCase().replaceAll("\\s", " ");
			int fromfirst = lowsql.indexOf(" from ");
			int bracketlast = lowsql.lastIndexOf(")");
			int orderbylast = lowsql.lastIndexOf("order by");
			if (orderbylast > bracketlast) {
				countsql = "select count(1) " + sql.substring(fromfirst, orderbylast);
			} else {
				countsql = "select count(1) " + sql.substring(fromfirst);
			}
		}
		logger.debug("总记录数countsql=" + countsql);
		// The same args are bound to the count query, so a hand-written countsql must take exactly
		// the placeholders of sql.
		int resultsCount = getResultsCount(jdbcSupport, countsql, args);
		int _pageNo = pageNo;
		logger.debug("总记录数=" + resultsCount);
		if(resultsCount > 0){//有查询结果
			// Example: 23 rows, pageSize 10, pageNo 5 finds no rows past 40, so the page becomes
			// ceil(2.3) = 3.
			if(!hasResults(resultsCount,pageSize,pageNo)){//数据不足逻辑,返回最后一页的数据.
				_pageNo=(int) Math.ceil(resultsCount*1.0f/pageSize);
			}
			//加分页条件
			StringBuffer buffer = new StringBuffer(sql);
			// Example: page 3 of size 10 keeps rownum <= 30 inside and row_id >= 21 outside,
			// giving rows 21 to 30; the lower bound needs the outer query because rownum is
			// numbered as rows pass the inner filter.
			StringBuffer paginationSQL= new StringBuffer("select * from ( select rownum row_id ,temp.* from (");
			paginationSQL.append(buffer).append(" ) temp  \t where rownum<=" + pageSize * _pageNo + ") where row_id >= "
					+ (pageSize * (_pageNo-1)+1));
			logger.debug("sql语句=" + paginationSQL);
			StringBuffer paramString = new StringBuffer();
			List queryList = null;
			if (args != null && args.length > 0) {
				for (int i = 0; i < args.length; i++) {
					paramString.append(args[i]).append(",");
				}
				logger.debug("param=" + paramString);
			}
			// A given extractor maps each row; without one the DAO's own row handling is used.
			if (rms != null) {
				try {
					queryList = jdbcSupport.executeQueryList(paginationSQL.toString(), args, rms);
				} catch (Exception e) {
					throw new SysException("系统繁忙，请稍候",e);
				}
			} else {
				try {
					queryList = jdbcSupport.executeQueryList(paginationSQL.toString(), args);
				} catch (Exception e) {
					throw new SysException("系统繁忙，请稍候",e);
				}
			}
			page = new Page();
			page.setResults(queryList);
			page.setPageNo(_pageNo);
			page.setPageSize(pageSize);
			page.setRecordSize(resultsCount);
		}
		return page;
	}
	
	/**查询数量*/
	private static int getResultsCount(JdbcDao jdbcSupport,String countsql, Object[] args) throws SysException {
		try {
			return jdbcSupport.queryForInt(countsql, args);
		} catch (Exception e) {
			throw new SysException("系统繁忙，请稍候",e);			
		}
	}

	/**判断是否有数据*/
	private static boolean hasResults(int resultsCount, int pageSize,
			int pageNo) {
		// True when the first row of the requested page, pageSize*(pageNo-1)+1, is within the
		// count; for 20 rows, size 10 and page 3, 20 > 20 fails.
		if (resultsCount > 0 && (resultsCount > pageSize * (pageNo - 1))) {
			return true;
		}
		return false;
	}
	/**禁止创建对象*/
	private JdbcSupportForOracle() {		
	}
}

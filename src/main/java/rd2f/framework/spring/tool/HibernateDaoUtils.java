package rd2f.framework.spring.tool;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.criterion.CriteriaSpecification;
import org.hibernate.criterion.Projection;
import org.hibernate.criterion.Projections;
import org.hibernate.impl.CriteriaImpl;
import org.hibernate.impl.CriteriaImpl.OrderEntry;
import org.springframework.util.Assert;

import rd2f.exception.SysException;

/**
 * hibernate分页查询帮助类<p>
 */

public abstract class HibernateDaoUtils {
	
	/**
	 * 查询分页对象
	 * @param session Session与数据库链接的session
	 * @param sql String 查询sql语句，eg："select p from PublicNotice p where publicTypeCd = ? order by p.publicNoticeId desc"
	 * @param items List 查询参数，即？参数
	 * @param pageSize int 每页记录数，大于等于1
	 * @param pageNo int 页号，大于等于1
	 * @return Page
	 */
	public static Page getResults(Session session, String sql,
		List items, int pageSize, int pageNo) {
		return getResults(session, sql, items, pageSize, pageNo, null, false);
	}
	
	/**
	 * 查询分页对象<br>
	 * 注意查询sql语句中最后别加任何表达式，因为自动累加了order by语句。
	 * @param session Session与数据库链接的session
	 * @param sql String 查询sql语句，eg："select p from PublicNotice p where publicTypeCd = ?"
	 * @param items List 查询参数，即？参数
	 * @param pageSize int 每页记录数，大于等于1
	 * @param pageNo int 页号，大于等于1
	 * @param orderName String 排序字段
	 * @param desc boolean 是否降序
	 * @return Page
	 */
	public static Page getResults(Session session, String sql,
		List items, int pageSize, int pageNo, String orderName, boolean desc) {
		if (pageNo <= 0) {
			pageNo = 1;
		}
		if (pageSize <= 0) {
			pageSize = 1;
		}
		int resultsCount = getResultsCount(session, sql, null, items, pageSize, pageNo);
		int _pageNo = pageNo;
		// A page past the end is moved to the last one, e.g. 23 rows at 10 per page turn page 5
		// into 3.
		if (!hasResults(resultsCount, pageSize, pageNo)) {
			_pageNo = (int) Math.ceil(resultsCount * 1.0f / pageSize);
		}
		StringBuffer buffer = new StringBuffer(150);
		buffer.append(sql);
	 	if (orderName != null) {
			Assert.isTrue(isPropertyPath(orderName), "orderName must be a property name");
		 	buffer.append(" order by " + orderName);
			if(desc){
				buffer.append(" desc");
			}
		}
		Query query = session.createQuery(buffer.toString());
		setQuery(query, items);
		// Zero-based offset: page 3 of size 10 starts at row 20.
		query.setFirstResult(pageSize * (_pageNo - 1));
		query.setMaxResults(pageSize);
		List queryList = query.list();
		Page page = new Page();
		page.setResults(queryList);
		page.setPageNo(_pageNo);
		page.setPageSize(pageSize);
		page.setRecordSize(resultsCount);
		return page;
	}
	
	/**
	 * 查询分页对象，要求有统计数量的语句
	 * @param session Session与数据库链接的session
	 * @param sql String 查询sql语句，eg："select p from PublicNotice p where publicTypeCd = ?"
	 * @param count_sql String 统计数量sql语句，eg："select count(p) from PublicNotice p where publicTypeCd = ?"
	 * @param items List 查询参数，即？参数
	 * @param pageSize int 每页记录数，大于等于1
	 * @param pageNo int 页号，大于等于1
	 * @return Page
	 */
	public static Page getResults(Session session, String sql,
			String count_sql, List items, int pageSize, int pageNo) {
		if (pageNo <= 0) {
			pageNo = 1;
		}
		if (pageSize <= 0) {
			pageSize = 1;
		}
		int resultsCount = getResultsCount(session, sql, count_sql, items, pageSize, pageNo);
		int _pageNo = pageNo;
		if (!hasResults(resultsCount, pageSize, pageNo)) {
			_pageNo = (int) Math.ceil(resultsCount * 1.0f / pageSize);
		}
		StringBuffer buffer = new StringBuffer(150);
		buffer.append(sql);
		Query query = session.createQuery(buffer.toString());
		setQuery(query, items);
		query.setFirstResult(pageSize * (_pageNo - 1));
		query.setMaxResults(pageSize);
		List queryList = query.list();
		Page page = new Page(queryList,_pageNo, pageSize, resultsCount);
		return page;
	}

	/**查询记录数*/
	private static int getResultsCount(Session session, String sql,
			String count_sql, List items, int pageSize, int pageNo) {
		String hql = "";
		if(StringUtils.isNotEmpty(count_sql)){
			hql = count_sql;
		}else{
			// The count is built from the first "from" in any case, e.g. "select p FROM A p where
			// x=? order by p.id" gives "select count(*) FROM A p where x=? ". A trailing order by
			// is cut by cutOrderBy.
			int i = sql.toLowerCase().indexOf("from");
			sql = sql.substring(i, sql.length());
			hql = cutOrderBy("select count(*) " + sql);
		}
		Query query = session.createQuery(hql);
		setQuery(query, items);
		// Going through toString accepts either a Long or an Integer count.
		String str =query.uniqueResult().toString();  
		return Integer.valueOf(str);
	}

	/**去掉统计语句末尾的order by，子查询中的order by保留，同JdbcSupportForOracle*/
	private static String cutOrderBy(String hql) {
		String lowhql = hql.toLowerCase();
		int orderbylast = lowhql.lastIndexOf("order by");
		return orderbylast > lowhql.lastIndexOf(")") ? hql.substring(0, orderbylast) : hql;
	}

	/**判断是否为属性名或属性路径*/
	private static boolean isPropertyPath(String name) {
		if (name.length() == 0) {
			return false;
		}
		String[] parts = name.split("\\.", -1);
		for (String part : parts) {
			if (part.length() == 0 || !Character.isJavaIdentifierStart(part.charAt(0))) {
				return false;
			}
			for (int i = 1; i < part.length(); i++) {
				if (!Character.isJavaIdentifierPart(part.charAt(i))) {
					return false;
				}
			}
		}
		return true;
	}

	/**判断是否有值*/
	private static boolean hasResults(int resultsCount, int pageSize, int pageNo) {
		if (resultsCount > 0 && (resultsCount > pageSize * (pageNo - 1))) {
			return true;
		}
		return false;
	}

	/**设置sql语句*/
	private static void setQuery(Query query, List items) {
		// Positional parameters are set from index 0 in list order. Null or empty items leaves the
		// query unbound.
		if (items != null && items.size() > 0) {
			Iterator iterator = items.iterator();
			int i = 0;
			while (iterator.hasNext()) {
				query.setParameter(i, iterator.next());
				i++;
			}
		}
	}	
	
	/**得到查询结果的数量--多条件*/
	private static int getResultsCountMuti(Session session, String sql,
		List items,int pageSize, int pageNo) throws SysException {
		// Returns 0 for an empty sql and -1 unless "from" appears exactly once, ignoring case and
		// also counting words that merely contain it. The single from is rewritten as " from " so
		// the cut finds it whatever its case, and a trailing order by is cut, e.g. "select p FROM
		// A p order by p.id" gives "select count(*)  from A p ".
		if (StringUtils.isEmpty(sql)) {
			return 0;
		}
		String lowsql = sql.toLowerCase();
			if (lowsql.indexOf("from") != -1 && lowsql.indexOf("from") == lowsql.lastIndexOf("from")) {
				int fromfirst = lowsql.indexOf("from");
				String middleSql = sql;
				middleSql = middleSql.substring(0, fromfirst) + " from " +
						middleSql.substring(fromfirst + 4, middleSql.length());
				String excuteSql = "select count(*) ";
				middleSql = middleSql.substring(middleSql.indexOf("from"));
	
				excuteSql += " " + cutOrderBy(middleSql);
				Query query = null;
				try {
					query = session.createQuery(excuteSql);
					setQuery(query, items);
					query.uniqueResult();
				}
				catch (Exception e1) {
					throw new SysException(e1);
				}
	
				// An HQL count is a Long, so it is read through toString as in getResultsCount.
				return Integer.valueOf(query.uniqueResult().toString());
			}else {
				return -1;
			}
	}

	/**得到数据页--多条件*/
	public static Page getResultsMuti(Session session, String sql,
			List items, int pageSize, int pageNo) throws
			SysException {
		Page page = new Page();
		if (pageNo <= 0) {
			pageNo = 1;
		}
		if (pageSize <= 0) {
			pageSize = 1;
		}

		int resultsCount = getResultsCountMuti(session, sql, items, pageSize, pageNo);
		// Unlike the other methods, no rows yields null rather than an empty Page.
		if (resultsCount == 0) {
			return null;
		}
		if (resultsCount == -1) {
			throw new SysException("分页SQL: " + sql + " 失败,原因是包含了多个from字符串或者没有from");
		}

		int _pageNo = pageNo;
		if (resultsCount > 0) {
			if (!hasResults(resultsCount, pageSize, pageNo)) { //数据不足逻辑,返回最后一页的数据.
				_pageNo = (int) Math.ceil(resultsCount * 1.0f / pageSize);
			}

			StringBuffer buffer = new StringBuffer(150);
			buffer.append(sql);
			Query query = null;
			try {
				query = session.createQuery(buffer.toString());
			}
			catch (Exception e1) {
				throw new SysException(e1);
			}
			setQuery(query, items);
			query.setFirstResult(pageSize * (_pageNo - 1));
			query.setMaxResults(pageSize);
			List queryList = query.list();
			page = new Page(queryList,_pageNo, pageSize, resultsCount);
		}
		return page;
	}
	 
	/**Hibernate Criteria分页设定*/
	public static Page getResults(Criteria criteria, int pageNo, int pageSize) {
		Assert.notNull(criteria);
		// pageNo is asserted, not clamped, and is not moved back to the last page.
		Assert.isTrue(pageNo >= 1, "pageNo should start from 1");

		// Get the compiled Criteria implementation
		CriteriaImpl impl = (CriteriaImpl) criteria;

		Projection projection = impl.getProjection();
		List<OrderEntry> orderEntries;
		try {
			orderEntries = (List) BeanUtils.forceGetProperty(impl,
					"orderEntries");
			BeanUtils.forceSetProperty(impl, "orderEntries",
					new ArrayList<OrderEntry>());
		} catch (Exception e) {
			throw new InternalError(" Runtime Exception impossibility throw ");
		}

		// Count and all record count
		int totalCount = (Integer) criteria.setProjection(Projections.rowCount()).uniqueResult();
		
		// Reset the projection and get passed in objects
		criteria.setProjection(projection);
		// setProjection replaces the result transformer, so with no projection the root-entity
		// transformer must be set again to get entities back.
		if (projection == null) {
			criteria.setResultTransformer(CriteriaSpecification.ROOT_ENTITY);
		}

		// Restore the order entries
		try {
			BeanUtils.forceSetProperty(impl, "orderEntries", orderEntries);
		} catch (Exception e) {
			throw new InternalError(" Runtime Exception impossibility throw ");
		}

		// With no rows the page query is skipped and an empty Page is returned.
		if (totalCount < 1) {
			return new Page();
		}
		// pagination
		
		int startIndex = pageSize * (pageNo - 1);
		List list = criteria.setFirstResult(startIndex).setMaxResults(pageSize).list();
		return new Page(list, pageNo, pageSize, totalCount);
	}
	
	private HibernateDaoUtils(){		
	}
}

/*
 * Calls stored procedures through the JdbcTemplate of the injected JdbcDao, building a JDBC call
 * escape with one placeholder for each params entry. Leading entries are bound as string inputs
 * and trailing slots are registered as outputs. getProcSql reads those outputs as VARCHAR strings,
 * while getProcList reads a cursor whose rows become a list of maps. setJdbc must run before any
 * call, since every method reaches the database through jdbc rather than the inherited template.
 */
package rd2f.framework.spring.dao;

import java.sql.CallableStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.sql.rowset.CachedRowSet;
import javax.sql.rowset.RowSetProvider;

import org.apache.commons.collections.map.CaseInsensitiveMap;
import org.apache.commons.collections.map.ListOrderedMap;
import org.apache.log4j.Logger;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.CallableStatementCallback;
import org.springframework.jdbc.core.support.JdbcDaoSupport;
import org.springframework.jdbc.support.JdbcUtils;

import rd2f.exception.SysException;

/**存储过程模板**/
public class StoreTemplate extends JdbcDaoSupport {
	
	private final static Logger log = Logger.getLogger(StoreTemplate.class);
	/**
	 * Null until setJdbc is called; every procedure call dereferences it.
	 */
	private JdbcDao jdbc = null;
	
	/**执行存储过程，返回ResultSet数据集**/
	private ResultSet getProcResultSet(String procName, final String[] params) throws SysException {
		StringBuffer pSb=new StringBuffer();
		for(int i=0;i<params.length;i++){
			pSb.append(" ").append(params[i]);
		}
		log.info("调用存储过程:" + procName + " 参数:" + pSb);
		StringBuffer sb = new StringBuffer();
		sb.append("{call ");
		sb.append(procName);
		sb.append("(");
		// Each placeholder is written as ",?" and the first comma is later removed: 3 params give
		// "{call p(,?,?,?)}" and then "{call p(?,?,?)}".
		for (int i = 0; i < params.length; i++) {
			sb.append(",");
			sb.append("?");
		}
		sb.append(")}");

		Object returnObj = jdbc.getJdbcTemplate().execute(sb.toString().replaceFirst(",", ""),
			new CallableStatementCallback() {
				public Object doInCallableStatement(CallableStatement cs)
						throws SQLException, DataAccessException {
					// The last slot is the cursor output, so the last params entry is only logged,
					// never bound.
					for (int i = 0; i < (params.length - 1); i++) {
						cs.setString(i + 1, params[i]);
					}
					cs.registerOutParameter(params.length, -10);//Oracle游标类型
					cs.execute();
					// The cursor closes with the statement, so its rows are copied out first.
					CachedRowSet rows = RowSetProvider.newFactory().createCachedRowSet();
					rows.populate((ResultSet) cs.getObject(params.length));
					return rows;
				}
		});
		return (ResultSet) returnObj;
	}
	
	/**将ResultSet转换成List*/
	private List resultSet2List(ResultSet rs, boolean isAutoCloseRs) throws Exception {
		// Each row becomes a map keyed by column name: lookups ignore case, and iteration keeps
		// column order. A zero column count is raised to 1 only for the initial capacity.
		List list = new ArrayList();
		ResultSetMetaData rsmd = rs.getMetaData();
		int columnCount = rsmd.getColumnCount();
		while (rs.next()) {
			Map mapOfColValues = ListOrderedMap.decorate(
				new CaseInsensitiveMap(columnCount == 0 ? 1 : columnCount));//不区分大小写的map
			for (int i = 1; i <= columnCount; i++) {
				String key = rsmd.getColumnName(i);
				Object obj = JdbcUtils.getResultSetValue(rs, i);
				mapOfColValues.put(key, obj);
			}
			list.add(mapOfColValues);
		}
		// getProcList passes true; a caller passing false keeps ownership of the result set.
		if (isAutoCloseRs) {
			rs.close();
		}
		return list;
	}
	
	/**
	 * 执行存储过程，返回输出参数数组
	 *
	 * @param procName 存储过程名称
	 * @param params 输入参数数组
	 * @param outNum 输出参数个数
	 * @return String数组，返回长度 = outNum
	 *
	 */
	public String[] getProcSql(String procName, final String[] params, final int outNum) throws SysException {
		StringBuffer pSb=new StringBuffer();
		for(int i=0;i<params.length;i++){
			pSb.append(" ").append(params[i]);
		}
		log.info("调用存储过程:" + procName + " 参数:" + pSb);
		StringBuffer sb = new StringBuffer();
		sb.append("{call ");
		sb.append(procName);
		sb.append("(");
		for (int i = 0; i < params.length; i++) {
			sb.append(",");
			sb.append("?");
		}
		sb.append(")}");
		Object returnObject = jdbc.getJdbcTemplate().execute(sb.toString().replaceFirst(",", ""),
			new CallableStatementCallback() {
				public Object doInCallableStatement(CallableStatement cs)
						throws SQLException, DataAccessException {
					// Example: 5 params with outNum 2 bind entries 0 to 2 to slots 1 to 3 and
					// register slots 4 and 5 as outputs, which come back in that order.
					for (int i = 0; i < (params.length - outNum); i++) {
						cs.setString(i + 1, params[i]);
					}
					for (int i = params.length - outNum; i < params.length; i++) {
						cs.registerOutParameter(i+1,java.sql.Types.VARCHAR);
					}
					cs.execute();
					List list = new ArrayList();
					for (int i = 0; i < outNum; i++) {
						String out=cs.getString(params.length - outNum + i + 1);
						list.add(out);
					}
					return list;
				}
		});		
		// The list holds exactly outNum strings, so toArray fills this array in place rather than
		// allocating another.
		String [] rets =new String[outNum];
		List list=(List)returnObject;
		list.toArray(rets);
		return rets;
	}
	
	
	/**
	 * 执行存储过程，返回最后一个输出参数的值
	 *
	 * @param procName 存储过程名称
	 * @param params 输入参数数组
	 * @return String对象
	 *
	 */
	public String getProcSql(String procName, final String[] params) throws SysException {
		StringBuffer pSb=new StringBuffer();
		for(int i=0;i<params.length;i++){
			pSb.append(" ").append(params[i]);
		}
		log.info("调用存储过程:" + procName + " 参数:" + pSb);
		StringBuffer sb = new StringBuffer();
		sb.append("{call ");
		sb.append(procName);
		sb.append("(");
		for (int i = 0; i < params.length; i++) {
			sb.append(",");
			sb.append("?");
		}
		sb.append(")}");
		Object returnSql = jdbc.getJdbcTemplate().execute(sb.toString().replaceFirst(",", ""),
			new CallableStatementCallback() {
				public Object doInCallableStatement(CallableStatement cs)
						throws SQLException, DataAccessException {
					// The same layout as the outNum form with one output: all but the last entry
					// are inputs, and the last slot is the returned value.
					for (int i = 0; i < (params.length - 1); i++) {
						cs.setString(i + 1, params[i]);
					}
					cs.registerOutParameter(params.length, java.sql.Types.VARCHAR);
					cs.execute();
					return cs.getString(params.length);
				}
		});		
		return (String)returnSql;
	}	
	
	/**
	 * 执行存储过程，返回List对象
	 *
	 * @param procName 存储过程名称
	 * @param params 输入参数数组
	 * @return List对象，List的每一行为Map对象
	 *
	 */
	public List getProcList(String procName, String[] params) throws Exception {
		// The rows were copied into a cached row set, so they are still readable here after the
		// statement has closed.
		ResultSet rs = getProcResultSet(procName, params);
		List list = resultSet2List(rs, true);
		return list;
	}
	
	public void setJdbc(JdbcDao jdbc) {
		this.jdbc = jdbc;
	}

	public JdbcDao getJdbc() {
		return jdbc;
	}
}

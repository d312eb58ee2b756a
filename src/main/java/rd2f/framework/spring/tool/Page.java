/*
 * One page of query results with its page number, page size and total record count; the values are
 * only stored, nothing is computed from them.
 */
package rd2f.framework.spring.tool;

import java.util.ArrayList;
import java.util.List;

/**分页对象，一页的查询结果*/
public class Page {
	/**
	 * Starts as an empty list, so the no-argument constructor leaves results non-null; the other
	 * constructor stores whatever list it is given.
	 */
	private List results = new ArrayList();
	private int pageNo;
	private int pageSize;
	private int recordSize;

	public Page() {
	}

	public Page(List results, int pageNo, int pageSize, int recordSize) {
		this.results = results;
		this.pageNo = pageNo;
		this.pageSize = pageSize;
		this.recordSize = recordSize;
	}

	public List getResults() {
		return results;
	}

	public void setResults(List results) {
		this.results = results;
	}

	public int getPageNo() {
		return pageNo;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public int getRecordSize() {
		return recordSize;
	}

	public void setRecordSize(int recordSize) {
		this.recordSize = recordSize;
	}
}

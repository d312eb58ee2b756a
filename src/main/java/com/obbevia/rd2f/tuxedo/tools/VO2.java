/*
 * Bean with two string properties; in the converter test each takes one element of a list, or a
 * single value, from a map.
 */
package com.obbevia.rd2f.tuxedo.tools;

/**Converter.main 使用的示例对象, 各属性取列表中的一项*/
public class VO2 {
	private String list1;
	private String list2;

	public String getList1() {
		return list1;
	}

	public void setList1(String list1) {
		this.list1 = list1;
	}

	public String getList2() {
		return list2;
	}

	public void setList2(String list2) {
		this.list2 = list2;
	}
}

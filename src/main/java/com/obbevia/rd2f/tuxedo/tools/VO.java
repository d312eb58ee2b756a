/*
 * Bean with one string property, longKey, used as a sample by the converter code and its tests.
 */
package com.obbevia.rd2f.tuxedo.tools;

/**Converter.main 使用的示例对象*/
public class VO {
	private String longKey;

	public String getLongKey() {
		return longKey;
	}

	public void setLongKey(String longKey) {
		this.longKey = longKey;
	}
}

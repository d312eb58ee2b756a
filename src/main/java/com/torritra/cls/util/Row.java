/*
 * Immutable pair of a value and its description, as Cfg.getMap reads it from a row element.
 */
package com.torritra.cls.util;

/**
 * 配置列表中的一项：值及其描述
 */
public class Row {
	private String value;
	private String desc;

	public Row(String value, String desc) {
		this.value = value;
		this.desc = desc;
	}

	public String getValue() {
		return value;
	}

	public String getDesc() {
		return desc;
	}
}

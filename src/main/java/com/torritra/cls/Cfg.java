/*
 * Parses an XML file into a DOM once in the constructor and answers lookups from it. get walks a
 * slash-separated path of element names from the root, and getMap gathers value and description
 * pairs from map elements with a given name attribute.
 */
package com.torritra.cls;

import com.torritra.cls.util.Row;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 系统配置, 读自一个XML文件, 例如:
 * <pre>
 * &lt;config&gt;
 *   &lt;system&gt;&lt;webroot&gt;/web/&lt;/webroot&gt;&lt;/system&gt;
 *   &lt;map name="deptLevel"&gt;&lt;row value="1" desc="省级"/&gt;&lt;/map&gt;
 * &lt;/config&gt;
 * </pre>
 */
public class Cfg {
	private Document doc;

	/**
	 * @param fileName 配置文件路径
	 */
	public Cfg(String fileName) throws Exception {
		doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(fileName));
	}

	/**
	 * 按从根元素起的路径取值, 如 config/system/webroot, 没有时返回defaultValue
	 */
	public String get(String path, String defaultValue) {
		String[] names = path.split("/");
		Element e = doc.getDocumentElement();
		// The first segment must equal the root's tag, so "config/system/webroot" on the sample
		// file gives "/web/", while "system/webroot" gives defaultValue.
		if (!e.getTagName().equals(names[0])) {
			return defaultValue;
		}
		// Each later segment takes the first direct child element of that name; a missing one ends
		// the walk with null.
		for (int i = 1; i < names.length && e != null; i++) {
			e = child(e, names[i]);
		}
		return e == null ? defaultValue : e.getTextContent().trim();
	}

	/**
	 * 名为name的列表的各项(value, desc)
	 */
	public Row[] getMap(String name) {
		List rows = new ArrayList();
		NodeList maps = doc.getElementsByTagName("map");
		// map and row elements are found at any depth, in document order, so several maps sharing
		// a name append their rows in turn; an absent attribute reads as an empty string, and no
		// match gives an empty array.
		for (int i = 0; i < maps.getLength(); i++) {
			Element map = (Element) maps.item(i);
			if (!name.equals(map.getAttribute("name"))) {
				continue;
			}
			NodeList list = map.getElementsByTagName("row");
			for (int j = 0; j < list.getLength(); j++) {
				Element row = (Element) list.item(j);
				rows.add(new Row(row.getAttribute("value"), row.getAttribute("desc")));
			}
		}
		return (Row[]) rows.toArray(new Row[rows.size()]);
	}

	private Element child(Element parent, String name) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && ((Element) n).getTagName().equals(name)) {
				return (Element) n;
			}
		}
		return null;
	}
}

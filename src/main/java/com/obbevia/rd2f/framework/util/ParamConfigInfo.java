/*
 * Turns configuration parameter rows into lists of maps with "text" and "value" entries, and
 * renders them as HTML option tags, checkbox inputs or a single display text. The public getters
 * share one path: each looks for a list stored under the key in paramMap and, when there is none,
 * builds one with getParamList from Env.getConfig().getMap(key). Option rendering is shared
 * through getHtmlOptionStr.
 */
package com.obbevia.rd2f.framework.util;

import com.torritra.cls.Env;
import com.torritra.cls.util.Row;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rd2f.framework.spring.tool.MathUtil;

/**
 * 参数配置类的操作 显示
 */
public class ParamConfigInfo {

    /**
     * Key-to-list lookup read by every getter; entries must be Lists of Maps with "text" and
     * "value" keys, because readers cast them without checks.
     */
    private static Map paramMap = new HashMap();

    
    public static Row[] deptLevel_rows = null;
    public static Row[] deptType_rows = null; 
    public static Row[] deptProf_rows = null;
    public static Row[] deptKind_rows = null;
    
    public static String deptLevel_options=null;
    public static String deptType_options=null;
    public static String deptProf_options=null;
    public static String deptKind_options=null;
    /**
     * 得到参数列表集合
     * 
     * @param attr
     * @return
     */
    public static List getParamList(String attr) {
        if (attr == null || attr.length() == 0) {
            return null;
        }
        // A list found in paramMap is returned as stored. Otherwise one is built below and
        // returned without being put into paramMap, so each such call reads the configuration
        // again.
        if (paramMap.get(attr) != null) {
            return (List) paramMap.get(attr);
        } else {
        	
        	Row[] row = null;
    		// A failing configuration read is only printed; row stays null and the method returns
    		// null, the same as for a key with no rows.
    		try {
    			row = Env.getConfig().getMap(attr);
    		} catch (Exception e) {
    			e.printStackTrace();
    		}

             if (row == null || row.length <= 0) return null;
             List list = new ArrayList();
             for (int i = 0; i < row.length; i++) {
             	Map attrmap = new HashMap();
             	attrmap.put("text", row[i].getDesc());
             	attrmap.put("value", row[i].getValue());
                 list.add(attrmap);
             }
             return list;
        }
    }


    /**
     * 得到参数的下拉选项
     * 
     * @param attr
     *            参数key
     * @param optionName
     *            下拉名称 显示
     * @return
     */
    public static String getParamOption(String attr, String optionName) {
        if (attr == null || attr.length() == 0) {
            return "";
        }

        List list = null;
        if (paramMap.get(attr) != null) {
            list = (List) paramMap.get(attr);
        } else {
            list = getParamList(attr);
        }
        // Gives "" when the key is empty, unknown or has no rows, because getHtmlOptionStr renders
        // a null or empty list as "".
        return getHtmlOptionStr(list);
    }


    /**
     * 得到参数的复选框选项
     * 
     * @param attr
     *            参数key
     * @param checkboxName
     *            复选框名称
     * @return
     */
    public static String getParamCheckbox(String attr, String checkboxName) {
        if (attr == null || attr.length() == 0) {
            // Unlike getParamOption, an empty key gives null here, while a key with no rows gives
            // "" below.
            return null;
        }

        List list = null;
        if (paramMap.get(attr) != null) {
            list = (List) paramMap.get(attr);
        } else {
            list = getParamList(attr);
        }

        if (list == null || list.size() == 0) {
            return "";
        }

        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < list.size(); i++) {
            Map map = (Map) list.get(i);
            sb.append("<input type=\"checkbox\" name=\"").append(checkboxName)
                    .append("\" value=\"").append(map.get("value")).append("\" >").append(
                            map.get("text"));
            sb.append("&nbsp;&nbsp;");
            // Every entry is followed by two non-breaking spaces, then by <br> when MathUtil.mod(i
            // + 1, 5) is zero and by a newline otherwise.
            if (MathUtil.mod((i + 1), 5) == 0) {
                sb.append("<br>");
            } else {
                sb.append("\n");
            }
        }
        return sb.toString();

    }


    /**
     * 得到参数的text
     * 
     * @param attr
     *            参数key
     * @param value
     *            参数值
     * @return
     */
    public static String getParamText(String attr, String value) {
        String desc = "";
        // A null value or an empty key gives "", as does a key with no list or with no entry
        // matching the value.
        if (attr == null || attr.length() == 0 || value == null) {
            return "";
        }
        List list = null;
        if (paramMap.get(attr) != null) {
            list = (List) paramMap.get(attr);
        } else {
            list = getParamList(attr);
        }
        if (list == null) {
            return desc;
        }

        for (int i = 0; i < list.size(); i++) {
            Map map = (Map) list.get(i);
            // Entries are compared through toString of their stored value, so the first match in
            // list order wins; an entry holding a null value makes this line throw
            // NullPointerException.
            if (map.get("value").toString().equals(value)) {
                return (String) map.get("text");
            }
        }
        return desc;
    }


    /**
     * Renders each map as <option value='value'>text</option>, joined with no separator; null or
     * empty input gives "".
     */
    public static String getHtmlOptionStr(List list) {
        if (list == null || list.size() == 0) {
            return "";
        }
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < list.size(); i++) {
            Map map = (Map) list.get(i);
            sb.append("<option value='").append(map.get("value")).append("'>").append(
                    map.get("text")).append("</option>");
        }
        return sb.toString();
    }
}

/*
 * Copies data by reflection between maps keyed by upper-cased property names, as produced by
 * PacketMgr.getUnPacketData, and beans with public get/set methods. The property name is the
 * method name after its three-letter prefix, upper-cased, so setLongKey reads key "LONGKEY".
 * map2vo and maptovo fill properties from map values, maplist2vo and readSubVo copy one element of
 * each list by index, and vo2map reads every getter back into a map.
 */
package com.obbevia.rd2f.tuxedo.tools;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Converter {

	/**
	 * Sample data for main: three scalar keys and two three-element lists.
	 */
	private void initMap(Map map) {
		map.put("KEY1", "v1");
		map.put("KEY2", "v2");
		map.put("LONGKEY", "longgon");
		ArrayList list = new ArrayList();
		list.add("L1-v1");
		list.add("L1-v2");
		list.add("l1-v3");
		ArrayList list2 = new ArrayList();
		list2.add("l2-v1");
		list2.add("l2-v2");
		list2.add("l2-v3");
		map.put("LIST1", list);
		map.put("LIST2", list2);

	}

	/**
	 * Demonstration run that fills a sample map and prints what map2vo and maplist2vo put into the
	 * sample beans.
	 */
	public static void main(String args[]) throws Exception {
		Map map = new HashMap();
		Converter conv = new Converter();
		conv.initMap(map);
		VO vo = new VO();
		conv.map2vo(map, vo);
		System.out.println("map=" + map+"");
		System.out.println(vo.getLongKey());
		VO2 vo2 = new VO2();
		conv.maplist2vo(map, vo2, 0);
		System.out.println(vo2.getList1());
		System.out.println(vo2.getList2());
	}

	public void map2vo(Map map, Object vo) throws Exception {
		Method[] methods = vo.getClass().getMethods();
		Object[] params = new Object[1];

		String methodName = null;

		Class[] paramClasses = null;

		for (int i = 0; i < methods.length; i++) {
			methodName = methods[i].getName();
			// Every public set-prefixed method must take exactly one parameter. A List parameter
			// gets the map value as is, and any other parameter gets String.valueOf of it. A
			// missing key therefore sets the text "null", and a parameter type that cannot take a
			// String makes invoke throw IllegalArgumentException.
			if (methodName.startsWith("set")) {
				paramClasses = methods[i].getParameterTypes();
				if (paramClasses[0].getName().equals("java.util.List"))
					params[0] = map
							.get(methodName.substring(3).toUpperCase());// 取得参数名称
				else
					params[0] = String.valueOf(map.get(methodName.substring(3)
							.toUpperCase()));// 取得参数名称
				methods[i].invoke(vo, params);

			}
		}
	}

	public void maptovo(Map map, Object vo) throws Exception {
		Method[] methods = vo.getClass().getMethods();
		Object[] params = new Object[1];

		String methodName = null;

		Class[] paramClasses = null;

		for (int i = 0; i < methods.length; i++) {
			methodName = methods[i].getName();
			if (methodName.startsWith("set")) {
				paramClasses = methods[i].getParameterTypes();
				// Only String setters are filled, and only from non-null values whose class name
				// is not java.util.ArrayList, so list values from PacketMgr and missing keys leave
				// the bean unchanged. Other List classes, such as LinkedList, pass this check.
				if (paramClasses[0].getName().equals("java.lang.String")) {
					String mapname = methodName.substring(3).toUpperCase();// 取得参数名称
					Object subobj = map.get(mapname);
					if (subobj != null
							&& !subobj.getClass().getName().equals(
									"java.util.List") && !subobj.getClass()
									.getName().equals("java.util.ArrayList")) {

						params[0] = String.valueOf(subobj);
						methods[i].invoke(vo, params);
					}
				}
			}
		}
	}

	public void maplist2vo(Map map, Object vo, int index) throws Exception {
		Method[] methods = vo.getClass().getMethods();
		Object[] params = new Object[1];

		String methodName = null;

		Class[] paramClasses = null;
		for (int i = 0; i < methods.length; i++) {
			methodName = methods[i].getName();
			List list;

			if (methodName.startsWith("set")) {
				String tempName = methodName.substring(3).toUpperCase();

				Object subobj = map.get(tempName);

				// Only values whose class is exactly ArrayList are used. The element at index is
				// passed as a String, and a list too short for index is skipped, e.g. LIST1 with
				// three items and index 0 sets "L1-v1".
				if (subobj != null
						&& (subobj.getClass().getName().equals("java.util.List") || subobj
								.getClass().getName().equals(
										"java.util.ArrayList"))) {

					list = (List) map.get(tempName);

					String val;
					if (list != null && list.size() > index) {
						val = String.valueOf(list.get(index));
						methods[i].invoke(vo, val);
					}

				}
			}
		}
	}

	/**
	 * 
	 * 有vo读入数据到map
	 */
	public void vo2map(Map map, Object vo) throws Exception {
		Method[] methods = vo.getClass().getMethods();
		Object[] params = new Object[1];

		for (int i = 0; i < methods.length; i++) {
			String methodName = methods[i].getName();

			Class typeClass = null;

			// Every public get-prefixed method is read, including getClass inherited from Object,
			// which adds a "CLASS" entry to the map.
			if (methodName.startsWith("get")) {

				typeClass = methods[i].getReturnType();
				if (typeClass.getName().equals("java.util.List")) {
					Object obj = methods[i].invoke(vo, null);
					map.put(methodName.substring(3).toUpperCase(), obj);
				} else {

					Object obj = methods[i].invoke(vo, null);
					map.put(methodName.substring(3).toUpperCase(), obj);

				}
			}
		}
	}

	public Object readSubVo(Object vo, Object subvo, int index)
			throws Exception {
		Method[] methods = vo.getClass().getMethods();
		String methodName = null;
		String tempName = null;

		for (int i = 0; i < methods.length; i++) {
			methodName = methods[i].getName();
			if (methodName.startsWith("get")) {
				Class typeClass = methods[i].getReturnType();

				// For each List getter, the element at index is copied as a String into subvo's
				// set method of the same name. That method must exist with a String parameter, or
				// getMethod throws NoSuchMethodException. An index past the list end throws
				// IndexOutOfBoundsException, and a null list is skipped.
				if (typeClass.getName().equals("java.util.List")) {
					tempName = methodName.substring(3);

					Class[] paramClass = new Class[0];

					Method voMethod = vo.getClass().getMethod("get" + tempName,
							paramClass);

					List list = (List) voMethod.invoke(vo);

					Object[] subParam = new Object[1];

					if (list != null) {

						subParam[0] = String.valueOf(list.get(index));

						Method subvoMethod = subvo.getClass().getMethod(
								"set" + tempName, String.class);

						subvoMethod.invoke(subvo, subParam);
					}
				}
			}
		}

		// Returns the same subvo object that was passed in, now filled.
		return subvo;
	}

}

/*
 * Tests the packet parser PacketMgr, the bean Converter, Facade.updateVo and TuxedoException's
 * message, including what the two main methods print.
 */
package com.obbevia.rd2f.tuxedo.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import com.obbevia.rd2f.tuxedo.exception.TuxedoException;
import com.obbevia.rd2f.tuxedo.facade.Facade;

public class PacketAndConverterTest {

	/**
	 * Swaps System.out for a buffer and restores it in finally, so a failing run does not leave
	 * output redirected.
	 */
	private static String printed(Runnable main) {
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf, true));
		try {
			main.run();
		} finally {
			System.setOut(out);
		}
		return buf.toString();
	}

	@Test
	public void packetsAreUnpackedAndChecked() throws Exception {
		PacketMgr packet = PacketMgr.getInstance();
		Map map = packet.getUnPacketData("{D::USER:li%3Ami:RES:1|a:RES:2|b:RES:3|c:RET_CODE:0000:ERR_MSG:OK}");
		assertEquals("li:mi", map.get("USER"));
		assertEquals(List.of("1|a", "2|b", "3|c"), map.get("RES"));
		assertEquals("", packet.getUnPacketData("{D::USER:li:RET_CODE:0000:ERR_MSG:}").get("ERR_MSG"));
		// checkErrorMsg is expected to give null for RET_CODE 0000 and otherwise ERR_MSG, even
		// when more fields follow it.
		assertNull(packet.checkErrorMsg("{D::RET_CODE:0000:ERR_MSG:OK}"));
		assertEquals("busy", packet.checkErrorMsg("{D::RET_CODE:0001:ERR_MSG:busy}"));
		assertEquals("busy", packet.checkErrorMsg("{D::RET_CODE:0001:ERR_MSG:busy:CNT:0}"));
		assertEquals("{a:b}", packet.stringFormat("%7Ba%3Ab%7D"));
		String out = printed(() -> {
			try {
				PacketMgr.main(null);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
		assertTrue(out, out.contains("RES=[1001|1|生产子系统|004| |1|-1|, 1048|1001|邮资:使用|") && out.contains("CNT=6"));
	}

	/**
	 * Its list1 is a List, so a list value from the map is set whole instead of as one element.
	 */
	public static class ListVo extends VO {
		private List list1;

		public List getList1() {
			return list1;
		}

		public void setList1(List list1) {
			this.list1 = list1;
		}
	}

	@Test
	public void mapsAndBeansAreConverted() throws Exception {
		Converter conv = new Converter();
		Map map = new HashMap();
		// Keys are property names in upper case; the number 12 is expected to arrive as the string
		// "12".
		map.put("LONGKEY", 12);
		map.put("LIST1", new ArrayList(List.of("a", "b")));
		ListVo vo = new ListVo();
		new Facade().updateVo(map, vo);
		assertEquals("12", vo.getLongKey());
		assertEquals(List.of("a", "b"), vo.getList1());

		VO2 vo2 = new VO2();
		// Index 1 picks the second element of each list value, giving "b"; LIST2 is absent, so
		// list2 stays null.
		conv.maplist2vo(map, vo2, 1);
		assertEquals("b", vo2.getList1());
		assertNull(vo2.getList2());
		map.put("LIST2", 7);
		conv.maptovo(map, vo2);
		assertEquals("b", vo2.getList1());
		assertEquals("7", vo2.getList2());
		assertEquals("a", ((VO2) conv.readSubVo(vo, vo2, 0)).getList1());

		Map back = new HashMap();
		// Properties come back under upper-case keys, and getClass shows up as CLASS.
		conv.vo2map(back, vo);
		assertEquals("12", back.get("LONGKEY"));
		assertEquals(ListVo.class, back.get("CLASS"));

		String out = printed(() -> {
			try {
				Converter.main(null);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
		// %n makes the expected tail use the platform's line separator, as println does.
		assertTrue(out, out.endsWith(String.format("longgon%nL1-v1%nl2-v1%n")));
	}

	@Test
	public void tuxedoExceptionMessageIsFriendly() {
		assertEquals("抱歉，timeout", new TuxedoException("timeout").getMessage());
		// Messages get the 抱歉， prefix, and an empty one is expected to become a default request to
		// retry or contact the administrator.
		assertEquals("抱歉， 请稍后再试或与管理员联系！", new TuxedoException("").getMessage());
		IllegalStateException cause = new IllegalStateException("low");
		TuxedoException e = new TuxedoException(cause, "余额不足");
		assertEquals("抱歉，余额不足", e.getMessage());
		assertEquals(cause, e.getCause());
	}
}

/*
 * Parses reply packets of the form "{D::KEY:value:KEY:value...}" into a map and detects error
 * replies by their RET_CODE field. Values are split on ":" and then unescaped, so a value can
 * carry ":", "{" or "}" only in their %3A, %7B and %7D forms. Facade calls checkErrorMsg first and
 * calls getUnPacketData only when that returns null.
 */
package com.obbevia.rd2f.tuxedo.tools;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PacketMgr {

	/**
	 * Demonstration run that parses a sample reply with repeated RES keys and prints the resulting
	 * map.
	 */
	public static void main(String[] args) throws Exception {
		PacketMgr packet = PacketMgr.getInstance();
		String param = "{D::RES:1001|1|生产子系统|004| |1|-1|:RES:1048|1001|邮资%3A使用|00403|7300|2|-1|:RES:1043|1001|注资管理|00404|7200|2|-1|:RES:1049|1001|邮资稽核|00406|7400|2|-1|:RES:1050|1001|黑盒管理|00407|7500|2|-1|:RES:1040|1001|系统管理|00408|7100|2|-1|:RET_CODE:0000:ERR_MSG:OK:CNT:6}";
		System.out.println(packet.getUnPacketData(param));
	}

	private static PacketMgr instance = null;

	private static final String START_KBN        = "{D::";
	private static final String START_END        = "}";

	private static final String RET_CODE         = "RET_CODE:";
	private static final String ERR_MSG          = "ERR_MSG:";
	private static final String SPLIT            = ":";
	private static final String SPLIT_MORE       = "|";

	private static final String COLON            = "%3A";
	private static final String LEFT_PARENTHESIS = "%7B";
	private static final String RIGHT_PARENTHESIS= "%7D";

	/**
	 * Each call constructs a new PacketMgr, whichever branch runs, stores it in instance and
	 * returns it.
	 */
	public static PacketMgr getInstance() throws IOException {
		if(instance==null)
			instance = new PacketMgr();
		else
			instance = new PacketMgr();

		return instance;
	}

	private PacketMgr() throws IOException {
		return;
	}

	public String checkErrorMsg(String res){
		String result = null;
		// Only a RET_CODE found after index 0 is checked. The code is the four characters after
		// the label, and "0000" means success, which gives null.
		int i = res.indexOf(RET_CODE);
		String codes;
		if(i>0){
			codes = res.substring(i+RET_CODE.length(),i+RET_CODE.length() + 4);
			if(!"0000".equals(codes)){
				// The message runs from after the first ERR_MSG: to the next ":", or to "}" when
				// no colon follows, e.g. "...:RET_CODE:0101:ERR_MSG:bad:CNT:0}" gives "bad".
				String msgPart = res.substring(res.indexOf(ERR_MSG)+ERR_MSG.length());
				if(msgPart.indexOf(SPLIT)>0)
					result = msgPart.substring(0, msgPart.indexOf(SPLIT));
				else
					result = msgPart.substring(0, msgPart.indexOf(START_END));
			}
		}

		return result;
	}

	public String stringFormat(String value){
		// Unescaping runs only after the body has been split on ":", so escaped colons stay inside
		// one value, e.g. "a%3Ab" becomes "a:b".
		value = replace(value, COLON, SPLIT);
		value = replace(value, LEFT_PARENTHESIS, "{");
		value = replace(value, RIGHT_PARENTHESIS, START_END);
		return value;
	}

	/**
	 * The body lies between "{D::" and the first "}". Tokens alternate key and value, so their
	 * count must be even. The negative limit of split() keeps a final empty value, e.g.
	 * "ERR_MSG:" gives ERR_MSG = "".
	 */
	public Map getUnPacketData(String packet){

		Map map = new HashMap();

		String body = packet.substring(packet.indexOf(START_KBN) + START_KBN.length());
		body = body.substring(0, body.indexOf(START_END));

		String[] strArray = body.split(SPLIT, -1);

		for (int i = 0; i < strArray.length; i += 2) {

			// The first value for a key is stored as a String. A second value turns it into an
			// ArrayList of both, and later values are appended, e.g. the six RES values of the
			// sample in main become one six-element list.
			if(map.get(strArray[i]) != null){
				Object param = map.get(strArray[i]);
				if(param instanceof List){
					List list = (List)param;
					list.add(stringFormat(strArray[ i + 1 ]));
					map.put(strArray[i], list);
				}else{
					List list = new ArrayList();
					list.add(map.get(strArray[i]));
					list.add(stringFormat(strArray[ i + 1 ]));
					map.put(strArray[i], list);
				}
			}else{
				map.put(strArray[i], stringFormat(strArray[ i + 1 ]));
			}

		}
		return map;
	}

	private String trim(String str){
		if(str==null) return str;
		return str.trim();
	}
	/**
	 * Replaces every occurrence of oldString, scanning the original text left to right, e.g.
	 * "a%3Ab%3A" with "%3A" replaced by ":" gives "a:b:". A null string gives null, and a null
	 * newString leaves the input unchanged.
	 */
	private String replace(String string, String oldString, String newString) {
        if (string == null) {
            return null;
        }
        if (newString == null) {
            return string;
        }
        int i = 0;
        // Get the first index of oldString
        if ((i = string.indexOf(oldString, i)) >= 0) {


            char string2[] = string.toCharArray();
            char newString2[] = newString.toCharArray();
            int oLength = oldString.length();
            StringBuffer buf = new StringBuffer(string2.length);
            buf.append(string2, 0, i).append(newString2);
            // i moves past each match, and j marks the start of the text not yet copied into buf.
            i += oLength;
            int j = i;
            // Replace all remaining instances of oldString with newString.
            while((i = string.indexOf(oldString, i)) > 0) {
                buf.append(string2, j, i - j).append(newString2);
                i += oLength;
                j = i;
            }
            buf.append(string2, j, string2.length - j);
            return buf.toString();
        }
        return string;
    }
}

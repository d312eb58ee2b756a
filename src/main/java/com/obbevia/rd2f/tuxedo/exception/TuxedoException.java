/*
 * Checked exception whose message-taking constructors pass the text through createFriendlyErrMsg,
 * which adds a fixed apology prefix; the Throwable-only constructor keeps the cause's default
 * message.
 */
package com.obbevia.rd2f.tuxedo.exception;

import java.io.Serializable;

public class TuxedoException extends Exception implements Serializable {
    private static final long serialVersionUID = -1957310935768718373L;

    /**
     * 构造函数
     */
    public TuxedoException(String frdMessage) {
        super(createFriendlyErrMsg(frdMessage));
    }

    public TuxedoException(Throwable throwable) {
        super(throwable);
    }

    public TuxedoException(Throwable throwable, String frdMessage) {
        super(createFriendlyErrMsg(frdMessage), throwable);
    }

    private static String createFriendlyErrMsg(String msgBody) {
        String prefixStr = "抱歉，";
        String suffixStr = " 请稍后再试或与管理员联系！";
        StringBuffer friendlyErrMsg = new StringBuffer("");
        friendlyErrMsg.append(prefixStr);
        // A null or empty body gives the prefix plus the fixed advice text. Any other body gives
        // the prefix plus the body with no advice, e.g. "X" becomes "抱歉，X".
        if (msgBody == null || msgBody.length() == 0) {
            friendlyErrMsg.append(suffixStr);
        } else {
            friendlyErrMsg.append(msgBody);
        }
        return friendlyErrMsg.toString();
    }
}

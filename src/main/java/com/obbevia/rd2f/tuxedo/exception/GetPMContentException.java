/*
 * Checked exception that Facade's constructor throws, with the cause attached, when
 * PacketMgr.getInstance fails; it offers the four usual Exception constructors.
 */
package com.obbevia.rd2f.tuxedo.exception;

public class GetPMContentException extends Exception{

	private static final long serialVersionUID = 1L;

	public GetPMContentException(){
		super();
	}
	
	public GetPMContentException(String message) {
		super(message);
	}

	public GetPMContentException(Throwable cause) {
		super(cause);
	}

	public GetPMContentException(String message, Throwable cause) {
		super(message, cause);
	}

}

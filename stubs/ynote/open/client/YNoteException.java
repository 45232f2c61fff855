package ynote.open.client;

/** Stand-in for the Youdao note open API client: an error answer with its code. */
public class YNoteException extends Exception {
	private final int errorCode;

	public YNoteException(int errorCode, String message) {
		super(message);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}

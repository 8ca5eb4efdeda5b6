// Part of the stand-in for the app's back-end server (stubs/server): a refused call, answered as {"code":<code>,"msg":<msg>}.
package stubserver;

public class Refusal extends RuntimeException {
	/** Codes the app's generations give a meaning to (see common/utils/ErrorCodeList). */
	public static final int NOT_LOGGED_IN = 13;
	public static final int PHONE_REGISTERED = 101;
	public static final int PHONE_NOT_REGISTERED = 10106;
	public static final int NO_USER = -1;
	public static final int WRONG_PASSWORD = -2;
	/** Any other refusal: a missing or wrong parameter, a wrong code, a missing record. */
	public static final int BAD_REQUEST = 400;

	private static final long serialVersionUID = 1L;

	public final int code;

	public Refusal(int code, String msg) {
		super(msg);
		this.code = code;
	}

	public Refusal(String msg) {
		this(BAD_REQUEST, msg);
	}
}

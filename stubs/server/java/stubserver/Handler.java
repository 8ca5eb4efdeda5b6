// Part of the stand-in for the app's back-end server (stubs/server): one API endpoint.
package stubserver;

public interface Handler {
	/** Returns the value put under "result", or throws a {@link Refusal}. */
	Object handle(Params params);
}

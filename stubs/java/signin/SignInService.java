package signin;

import java.util.UUID;

/**
 * A plain stand-in for the sign-in service, which this program does not contain: it accepts any
 * non-empty account, gives it a user id of its own (the same each time) and a new session id.
 */
public class SignInService {

	/** {userId, sessionId}, or null when the account is empty. */
	public static String[] signIn(String account) {
		if (account == null || account.length() == 0) {
			return null;
		}
		String userId = UUID.nameUUIDFromBytes(account.getBytes()).toString();
		return new String[] { userId, UUID.randomUUID().toString() };
	}
}

// Part of the stand-in for the app's back-end server (stubs/server): one registered user.
package stubserver;

import java.math.BigDecimal;
import java.util.LinkedHashSet;
import java.util.Set;

public class User {
	public final String uid;
	public String phone = "";
	/** MD5 of the password as lower-case hex, as the app sends it. */
	public String password = "";
	public String nickname = "";
	public String face = "";
	/** "0" unknown, "1" male, "2" female (EditUserCenterFragment). */
	public String gender = "0";
	public String signature = "";
	/** "1" ordinary, "2" administrator, "120" traffic police (TopicListHolder, NewUserCenterAct). */
	public String role_id = "1";
	public String province = "";
	public String city = "";
	public String bday = "";
	/** Cash-out account: companyid "1" Alipay, "2" WeChat; company is the account name (PreCashSetAct). */
	public String companyid = "";
	public String company = "";
	/** "1" once a car of this user has been verified, else "0" (MineFragment reads it as has_car). */
	public String validate = "0";
	/** Cash balance (extcredits8). */
	public BigDecimal cash = BigDecimal.ZERO;
	/** uids this user follows. */
	public final Set<String> follows = new LinkedHashSet<>();
	public final long created = System.currentTimeMillis();

	public User(String uid) {
		this.uid = uid;
	}

	/** Compares a password given as MD5 hex (any case) or, when allowRaw, as the raw text. */
	public boolean passwordMatches(String given, boolean allowRaw) {
		if (given == null || password.isEmpty()) {
			return false;
		}
		if (given.equalsIgnoreCase(password)) {
			return true;
		}
		return allowRaw && Store.md5(given).equals(password);
	}
}

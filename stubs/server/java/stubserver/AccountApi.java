// Part of the stand-in for the app's back-end server (stubs/server): the account endpoints
// (SMS code, registration, login, password reset, phone binding, profile, app version, cash account:
// withdrawal account, withdrawal requests and the account's records).
package stubserver;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class AccountApi {
	private final Store store;
	/** Withdrawal requests (POST_SUPPLY), oldest first: id, uid, cash, accountitemid, accountname, status, dateline. */
	private final List<Map<String, Object>> withdrawals = new ArrayList<>();

	public AccountApi(Store store) {
		this.store = store;
		store.addStateSection("withdrawals", () -> new ArrayList<>(withdrawals));
	}

	public void register(StubServer s) {
		s.route("get_sms_code", this::getSmsCode);
		s.route("commit_regist", this::commitRegist);
		s.route("login_path", this::login);
		s.route("wechat_login", p -> {
			throw new Refusal("暂不支持微信登录");
		});
		s.route("post_forget_pwd", this::forgetPwd);
		s.route("post_bind", this::bindPhone);
		s.route("app_version", p -> Seed.section(store.seed, "app_version"));
		s.route("new_user_detail", this::userDetail);
		s.route("edit_user_info", this::editUserInfo);
		s.route("get_cash_list", this::cashList);
		s.route("post_account_tips", this::saveCashAccount);
		s.route("post_supply", this::supply);
	}

	/** mobile, requesttype reg|forgetpwd → RegistResultInfo {code, msg, authcode}. */
	private Object getSmsCode(Params p) {
		String mobile = p.require("mobile");
		String type = p.get("requesttype", "reg").trim();
		User owner = store.userByPhone(mobile);
		if (type.equals("reg")) {
			if (owner != null) {
				throw new Refusal(Refusal.PHONE_REGISTERED, "该手机号已注册");
			}
		} else if (type.equals("forgetpwd")) {
			if (owner == null) {
				throw new Refusal(Refusal.PHONE_NOT_REGISTERED, "该手机号未注册");
			}
		} else {
			throw new Refusal("未知的请求类型 " + type);
		}
		String code = store.makeCode(mobile, type);
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("code", "200");
		m.put("msg", "验证码已发送");
		m.put("authcode", Integer.parseInt(code));
		return m;
	}

	/** mobile, BindView_key (newest) or bind_key, password (MD5); optional nickname, gender, pic → login result. */
	private Object commitRegist(Params p) {
		String mobile = p.require("mobile");
		String code = p.get("BindView_key", p.get("bind_key"));
		String password = p.require("password");
		if (store.userByPhone(mobile) != null) {
			throw new Refusal(Refusal.PHONE_REGISTERED, "该手机号已注册");
		}
		store.useCode(mobile, "reg", code);
		User u = store.createUser();
		u.phone = mobile;
		u.password = password.toLowerCase();
		String nickname = p.get("nickname", "").trim();
		u.nickname = nickname.isEmpty() ? "车友" + mobile.substring(Math.max(0, mobile.length() - 4)) : nickname;
		String gender = p.get("gender", "").trim();
		if (gender.equals("1") || gender.equals("2")) {
			u.gender = gender;
		}
		String face = p.saveFile("pic");
		if (face != null) {
			u.face = face;
		}
		return store.loginResult(u, store.newToken(u));
	}

	/** loginname (phone), loginpwd (MD5) → login result with a new access_token. */
	private Object login(Params p) {
		User u = store.userByPhone(p.require("loginname"));
		if (u == null) {
			throw new Refusal(Refusal.NO_USER, "用户不存在");
		}
		if (!u.passwordMatches(p.require("loginpwd"), false)) {
			throw new Refusal(Refusal.WRONG_PASSWORD, "密码错误");
		}
		return store.loginResult(u, store.newToken(u));
	}

	/** mobile, bindkey, newpassword, confirmpwd (both MD5) → MoveCarResultInfo {msgcode, msg}. */
	private Object forgetPwd(Params p) {
		String mobile = p.require("mobile");
		String code = p.require("bindkey");
		String pwd = p.require("newpassword");
		String confirm = p.require("confirmpwd");
		User u = store.userByPhone(mobile);
		if (u == null) {
			throw new Refusal(Refusal.PHONE_NOT_REGISTERED, "该手机号未注册");
		}
		if (!pwd.equalsIgnoreCase(confirm)) {
			throw new Refusal("两次输入的密码不一致");
		}
		store.useCode(mobile, "forgetpwd", code);
		u.password = pwd.toLowerCase();
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("msgcode", "200");
		m.put("msg", "密码已重置");
		return m;
	}

	/** token; mobile, bind_key, password (MD5) → LoginAuthResultInfo (login result plus the chat account). */
	private Object bindPhone(Params p) {
		User u = store.requireUser(p);
		String mobile = p.require("mobile");
		String code = p.require("bind_key");
		String password = p.require("password");
		User owner = store.userByPhone(mobile);
		if (owner != null && owner != u) {
			throw new Refusal(Refusal.PHONE_REGISTERED, "该手机号已注册");
		}
		store.useCode(mobile, "reg", code);
		u.phone = mobile;
		u.password = password.toLowerCase();
		Map<String, Object> m = store.loginResult(u, p.get("access_token").trim());
		m.put("isbind", "1");
		m.put("easemobuid", u.uid);
		m.put("easemobpwd", u.password);
		return m;
	}

	/** uid (token optional: the own profile carries phone, cash and cash account) → UserInfo. */
	private Object userDetail(Params p) {
		User u = store.user(p.require("uid"));
		if (u == null) {
			throw new Refusal(Refusal.NO_USER, "用户不存在");
		}
		return store.profile(u, store.optionalUser(p));
	}

	/**
	 * token; one of: oldpassword (raw text or MD5) + newpassword (MD5) | pic (file) | nickname | gender |
	 * signature → the updated login result.
	 */
	private Object editUserInfo(Params p) {
		User u = store.requireUser(p);
		boolean changed = false;
		if (p.has("oldpassword") || p.has("newpassword")) {
			String old = p.require("oldpassword");
			String pwd = p.require("newpassword");
			if (!u.passwordMatches(old, true)) {
				throw new Refusal(Refusal.WRONG_PASSWORD, "原密码错误");
			}
			u.password = pwd.toLowerCase();
			changed = true;
		}
		String face = p.saveFile("pic");
		if (face != null) {
			u.face = face;
			changed = true;
		}
		if (p.has("nickname")) {
			String nickname = p.require("nickname");
			if (nickname.length() > 20) {
				throw new Refusal("昵称太长");
			}
			u.nickname = nickname;
			changed = true;
		}
		if (p.has("gender")) {
			String gender = p.require("gender");
			if (!gender.matches("[012]")) {
				throw new Refusal("性别不正确");
			}
			u.gender = gender;
			changed = true;
		}
		if (p.has("signature")) {
			u.signature = p.get("signature").trim();
			changed = true;
		}
		if (!changed) {
			throw new Refusal("没有要修改的资料");
		}
		return store.loginResult(u, p.get("access_token").trim());
	}

	/** token; count, page → CashItem {accounts: [CashInfo]}, newest first, with the page fields. */
	private Object cashList(Params p) {
		User u = store.requireUser(p);
		return Paging.of(store.cashLog(u), p).answer("accounts");
	}

	/** token; accountitemid ("1" Alipay, "2" WeChat), accountname → SupplyInfo; becomes the user's withdrawal account. */
	private Object saveCashAccount(Params p) {
		User u = store.requireUser(p);
		String type = p.get("accountitemid", "").trim();
		if (!type.equals("1") && !type.equals("2")) {
			throw new Refusal("请选择提现方式");
		}
		String name = p.get("accountname", "").trim();
		if (name.isEmpty()) {
			throw new Refusal("请输入提现账号");
		}
		u.companyid = type;
		u.company = name;
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("accountitemid", Integer.parseInt(type));
		m.put("accountname", name);
		return m;
	}

	/**
	 * token; cash (a positive amount in yuan, at most two decimals, not above the balance) → the request is
	 * stored, the amount taken off the balance and written to the account's records.
	 */
	private Object supply(Params p) {
		User u = store.requireUser(p);
		if (u.company == null || u.company.isEmpty()) {
			throw new Refusal("请先绑定提现账号");
		}
		String text = p.get("cash", "").trim();
		if (text.isEmpty()) {
			throw new Refusal("请输入提现金额");
		}
		BigDecimal cash;
		try {
			cash = new BigDecimal(text);
		} catch (NumberFormatException e) {
			throw new Refusal("请正确输入提现金额");
		}
		if (cash.signum() <= 0) {
			throw new Refusal("请正确输入提现金额");
		}
		if (cash.stripTrailingZeros().scale() > 2) {
			throw new Refusal("提现金额最多精确到分");
		}
		if (cash.compareTo(u.cash) > 0) {
			throw new Refusal("余额不足，当前可提现￥" + Store.money(u));
		}
		String amount = cash.setScale(2, java.math.RoundingMode.HALF_UP).toPlainString();
		String method = "1".equals(u.companyid) ? "支付宝" : "微信";
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());

		Map<String, Object> request = new LinkedHashMap<>();
		request.put("id", String.valueOf(withdrawals.size() + 1));
		request.put("uid", u.uid);
		request.put("cash", amount);
		request.put("accountitemid", u.companyid);
		request.put("accountname", u.company);
		request.put("status", "0");
		request.put("dateline", now);
		withdrawals.add(request);

		store.addCash(u, cash.negate(), "提现到" + method + "(" + u.company + ")");

		Map<String, Object> m = new LinkedHashMap<>();
		m.put("msgcode", "200");
		m.put("msg", "提现申请已提交");
		return m;
	}
}

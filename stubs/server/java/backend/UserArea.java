// Stand-in for the campus back-end (which cannot be had): it does the work itself on its own in-memory data.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** UserApi: login (password, SMS code, token), user info, password, phone, avatar, role, logout. Collection "users". */
public class UserArea {
    private static final long CODE_MILLIS = 5 * 60 * 1000;
    private static final String[] INFO_FIELDS = {"hasPayPassword", "classNum", "collegeName", "depName", "enrollmentYear",
            "headPic", "majorName", "realName", "roleType", "staff", "studentNo", "idCardNo", "dormName", "dormNo"};

    private static class Code {
        final String value;
        final long expires;
        boolean used;

        Code(String value, long expires) {
            this.value = value;
            this.expires = expires;
        }
    }

    private final Store store;
    private final Router router;
    private final Map<String, Code> codes = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();

    UserArea(Store store, Router router) {
        this.store = store;
        this.router = router;

        router.open("user/login", (body, s) -> {
            JsonObject user = user(Router.str(body, "phone"));
            String password = Router.str(body, "password");
            if (password == null || !password.equalsIgnoreCase(Router.str(user, "passwordMd5"))) {
                throw Router.refuse("密码错误");
            }
            return loginResult(user, router.login(user));
        });
        router.post("user/autoLogin", (body, s) -> loginResult(s.user, s.token));
        router.open("user/sendVerifyCode", (body, s) -> {
            // Sent without a token, for login and for a new phone number alike: any well-formed number gets a code.
            String phone = Router.str(body, "phone");
            if (phone == null || !phone.matches("1\\d{10}")) {
                throw Router.refuse("手机号格式不正确");
            }
            String code = String.format("%06d", random.nextInt(1000000));
            codes.put(phone, new Code(code, System.currentTimeMillis() + CODE_MILLIS));
            System.out.println("[SMS] " + phone + " -> " + code);
            return true;
        });
        router.open("user/checkValidateCodeLogin", (body, s) -> {
            String phone = Router.str(body, "phone");
            JsonObject user = user(phone);
            useCode(phone, Router.str(body, "validateCode"));
            return loginResult(user, router.login(user));
        });
        router.open("user/checkVerifyCode", (body, s) -> {
            useCode(Router.str(body, "phone"), Router.str(body, "verifyCode"));
            return true;
        });
        router.post("user/getUserInfo", (body, s) -> {
            JsonObject info = new JsonObject();
            for (String field : INFO_FIELDS) {
                info.add(field, s.user.get(field));
            }
            return info;
        });
        router.post("user/resetPassword", (body, s) -> {
            String password = Router.str(body, "newPassword");
            if (!Router.str(s.user, "phone").equals(Router.str(body, "phone"))) {
                throw Router.refuse("手机号与当前账号不符");
            }
            if (password == null || password.isEmpty()) {
                throw Router.refuse("密码不能为空");
            }
            s.user.addProperty("passwordMd5", password.toUpperCase());
            return true;
        });
        router.post("user/changePhone", (body, s) -> {
            String newPhone = Router.str(body, "newPhone");
            if (!Router.str(s.user, "phone").equals(Router.str(body, "oldPhone"))) {
                throw Router.refuse("原手机号与当前账号不符");
            }
            JsonObject owner = store.find("users", "phone", newPhone);
            if (owner != null && owner != s.user) {
                throw Router.refuse("该手机号已被使用");
            }
            useCode(newPhone, Router.str(body, "verifyCode"));
            s.user.addProperty("phone", newPhone);
            return true;
        });
        router.post("user/logout", (body, s) -> {
            router.logout(s.token);
            return true;
        });
        router.post("user/changeRole", (body, s) -> {
            JsonElement role = body.get("roleType");
            int roleType = role == null || role.isJsonNull() ? 0 : role.getAsInt();
            if (roleType < 1 || roleType > 5) {
                throw Router.refuse("身份不存在");
            }
            s.user.addProperty("roleType", roleType);
            return loginResult(s.user, s.token);
        });
        router.post("user/changePhoto", (body, s) -> {
            s.user.addProperty("headPic", Router.str(body, "photo"));
            return true;
        });
    }

    String lastCode(String phone) {
        Code code = codes.get(phone);
        return code == null ? null : code.value;
    }

    private JsonObject user(String phone) {
        JsonObject user = store.find("users", "phone", phone);
        if (user == null) {
            throw Router.refuse("该账号不存在");
        }
        return user;
    }

    /** Accepts a code once, within 5 minutes of sending it to that phone. */
    private void useCode(String phone, String value) {
        Code code = phone == null ? null : codes.get(phone);
        if (code == null || code.used || code.expires < System.currentTimeMillis() || !code.value.equals(value)) {
            throw Router.refuse("验证码错误");
        }
        code.used = true;
    }

    private static JsonObject loginResult(JsonObject user, String token) {
        JsonObject result = new JsonObject();
        result.add("phone", user.get("phone"));
        result.add("realname", user.get("realName"));
        result.add("headPic", user.get("headPic"));
        result.addProperty("token", token);
        return result;
    }
}

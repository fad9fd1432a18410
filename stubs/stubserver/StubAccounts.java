package stubserver;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * The accounts of the sign-in stand-in (plain: any code is accepted, no password is checked). They
 * start as data/pub/union-account/accounts.json says (the demo parent) and live in memory: a phone number or a WeChat
 * user that has no account yet gets the answers the login module handles for that case, and a
 * sign-up makes the account.
 *
 * <p>An endpoint file names what it does with its "account" key:
 * <ul>
 * <li>"code": a verification code was asked for: the phone number (the plain "username") is the one
 * the next code login or sign-up is about (the code logins send the number only encrypted);</li>
 * <li>"login": code login, and with accountType 11 + thirdPartyCode a WeChat user binding that phone;
 * a phone without account gets 110111 (not registered), no code asked for 110333;</li>
 * <li>"signup": makes the account of that phone with one child of the age sent (bound to the WeChat
 * user when thirdPartyCode is sent); a phone that has one signs in;</li>
 * <li>"wechat": WeChat login (accountType 11): the emulated WeChat's auth code names its user; a user
 * bound to no account gets 130000 (bind a mobile number first);</li>
 * <li>"token" / "tokensignup": one-tap login / sign-up with the carrier's token ("numberauth:PHONE"
 * from the one-tap stand-in);</li>
 * <li>"children": the parent and children of the account whose token the call carries.</li>
 * </ul>
 * The answer's data is the login result of the account (its parent and children, a new token).
 */
final class StubAccounts {

    static final int NOT_REGISTERED = 110111;
    static final int WRONG_CODE = 110333;
    static final int NOT_BOUND = 130000;

    /** What to answer: an error (code + msg) or the data of the answer. */
    static final class Answer {
        final int code;
        final String msg;
        final JsonElement data;

        Answer(int code, String msg, JsonElement data) {
            this.code = code;
            this.msg = msg;
            this.data = data;
        }
    }

    private final File dataDir;
    private List<JsonObject> accounts;
    private JsonObject newChild;
    private long nextParentId;
    private long nextChildId;
    /** The phone number the last verification code was sent to. */
    private String codePhone;
    /** The tokens given at sign-in, and whose they are. */
    private final Map<String, JsonObject> tokens = new HashMap<>();

    StubAccounts(File dataDir) {
        this.dataDir = dataDir;
    }

    synchronized Answer answer(String op, StubRequest request) throws IOException {
        load();
        switch (op) {
            case "code":
                codePhone = digits(request.param("username"));
                return null;
            case "login": {
                if (codePhone == null) {
                    return new Answer(WRONG_CODE, "验证码错误，请重新获取", null);
                }
                JsonObject account = byPhone(codePhone);
                if (account == null) {
                    return new Answer(NOT_REGISTERED, "该手机号未注册", null);
                }
                bindWechat(account, request);
                return signIn(account);
            }
            case "signup":
                if (codePhone == null) {
                    return new Answer(WRONG_CODE, "验证码错误，请重新获取", null);
                }
                return signUp(codePhone, request);
            case "wechat": {
                if (!"11".equals(request.param("accountType"))) {
                    // another third party (13: the own app's authorize code): the file's data
                    return null;
                }
                JsonObject account = byWechat(request.param("code"));
                if (account == null) {
                    return new Answer(NOT_BOUND, "请绑定手机号", null);
                }
                return signIn(account);
            }
            case "token": {
                JsonObject account = byPhone(tokenPhone(request));
                if (account == null) {
                    return new Answer(NOT_REGISTERED, "该手机号未注册", null);
                }
                return signIn(account);
            }
            case "tokensignup":
                return signUp(tokenPhone(request), request);
            case "children": {
                // the signed-in parent and children of the token's account; a token this server did
                // not give (an earlier run's): the file's data
                JsonObject account = byToken(request.raw.getHeader("Authorization"));
                if (account == null) {
                    return null;
                }
                JsonObject studentList = account.getAsJsonObject("studentList");
                JsonObject data = new JsonObject();
                data.add("parent", studentList.get("parent").deepCopy());
                data.add("babys", studentList.get("babys").deepCopy());
                return new Answer(StubDispatcher.CODE_OK, "ok", data);
            }
            default:
                return null;
        }
    }

    private Answer signUp(String phone, StubRequest request) {
        if (phone == null || phone.isEmpty()) {
            return new Answer(StubDispatcher.CODE_BAD_REQUEST, "missing phone number", null);
        }
        JsonObject account = byPhone(phone);
        if (account == null) {
            account = new JsonObject();
            String parentId = String.valueOf(nextParentId++);
            account.addProperty("mobile", phone);
            account.add("wechat", new JsonArray());
            JsonObject studentList = new JsonObject();
            JsonArray babys = new JsonArray();
            JsonObject vars = new JsonObject();
            vars.addProperty("id", String.valueOf(nextChildId++));
            vars.addProperty("age", request.param("age") == null ? "" : request.param("age"));
            vars.addProperty("parentId", parentId);
            babys.add(StubDispatcher.fill(newChild.deepCopy(), vars));
            studentList.add("babys", babys);
            studentList.add("kidAdultBindingList", new JsonArray());
            JsonObject parent = new JsonObject();
            parent.addProperty("id", parentId);
            parent.addProperty("name", "Parent " + parentId);
            studentList.add("parent", parent);
            account.add("studentList", studentList);
            accounts.add(account);
        }
        bindWechat(account, request);
        return signIn(account);
    }

    private static void bindWechat(JsonObject account, StubRequest request) {
        String wechat = request.param("thirdPartyCode");
        if ("11".equals(request.param("accountType")) && wechat != null && !wechat.isEmpty()) {
            account.getAsJsonArray("wechat").add(wechat);
        }
    }

    private Answer signIn(JsonObject account) {
        JsonObject studentList = account.getAsJsonObject("studentList");
        JsonObject data = new JsonObject();
        data.add("setcookie", new JsonArray());
        data.add("studentList", studentList.deepCopy());
        String token = "stub-token-" + studentList.getAsJsonObject("parent").get("id").getAsString()
                + "-" + System.currentTimeMillis();
        tokens.put(token, account);
        data.addProperty("token", token);
        data.add("extra", new JsonObject());
        data.addProperty("function", "");
        return new Answer(StubDispatcher.CODE_OK, "ok", data);
    }

    private JsonObject byPhone(String phone) {
        for (JsonObject account : accounts) {
            if (phone != null && phone.equals(digits(account.get("mobile").getAsString()))) {
                return account;
            }
        }
        return null;
    }

    /** The account of the token in the Authorization header (as sent, or after a scheme word). */
    private JsonObject byToken(String authorization) {
        if (authorization == null) {
            return null;
        }
        String token = authorization.trim();
        token = token.substring(token.lastIndexOf(' ') + 1);
        return tokens.get(token);
    }

    private JsonObject byWechat(String wechat) {
        for (JsonObject account : accounts) {
            for (JsonElement w : account.getAsJsonArray("wechat")) {
                if (w.getAsString().equals(wechat)) {
                    return account;
                }
            }
        }
        return null;
    }

    /** The one-tap token of the carrier stand-in names the phone number: "numberauth:PHONE". */
    private static String tokenPhone(StubRequest request) {
        String token = request.param("token");
        return token == null || !token.startsWith("numberauth:") ? null : digits(token.substring("numberauth:".length()));
    }

    private static String digits(String phone) {
        return phone == null ? null : phone.replaceAll("[^0-9]", "");
    }

    private void load() throws IOException {
        if (accounts != null) {
            return;
        }
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(new File(dataDir, "pub/union-account/accounts.json").toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
        accounts = new ArrayList<>();
        for (JsonElement a : seed.getAsJsonArray("accounts")) {
            accounts.add(a.getAsJsonObject().deepCopy());
        }
        newChild = seed.getAsJsonObject("newChild");
        nextParentId = seed.get("nextParentId").getAsLong();
        nextChildId = seed.get("nextChildId").getAsLong();
    }
}

// Stand-in for the wallet gateway (the server behind RunningContext.COMMON_URL), which can't be had: a small HTTP
// server on loopback that keeps one wallet's state and answers the URLs the protocol classes register.
package com.jd.robile.gateway;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import javax.crypto.Cipher;

/**
 * One wallet behind http://127.0.0.1:PORT/personal/. A request is the param object's JSON POSTed to
 * COMMON_URL + "account/…", "recharge/…", "withdraw/…", "bankCard/…", "real/…", "payPwd/…" or "key/…"; the answer is
 * {"code":int,"data":object or null,"msg":string} with data in the shape of the action's response class. Codes are
 * those of CommonResultCode plus 41/42 for the cookie lookup. Bank icons are served as PNGs at
 * COMMON_URL + "bankCard/icon/CODE.png".
 * <p>
 * Start it, seed the account as a server would have it, set RunningContext.COMMON_URL to url() before any protocol
 * class loads, and read the SMS codes it sends with lastSmsCode(), as a user reads the phone.
 */
public class WalletGateway {
    private static final String ROOT = "/personal/";
    private static final String ICON_PATH = "bankCard/icon/";
    private static final Gson GSON = new GsonBuilder().serializeNulls().create();
    /** Made-up banks: code, name, icon colour (RGB). */
    private static final String[][] BANKS = {
            {"QSB", "青松银行", "2E7D32"},
            {"BLB", "白鹭银行", "1565C0"},
            {"YSB", "远山银行", "C62828"},
    };
    /** Card BIN table: BIN, bank code, card type (1 debit, 2 credit). */
    private static final String[][] BINS = {
            {"623501", "QSB", "1"},
            {"625801", "QSB", "2"},
            {"621766", "BLB", "1"},
            {"628266", "BLB", "2"},
            {"622958", "YSB", "1"},
    };
    private static final String LEVEL_LIMIT = "20000.00";
    private static final String DELAY_TIME = "预计两小时内到账";
    private static final int PASSWORD_TRIES = 3;
    private static final String PASSWORD_LOCKED = "支付密码错误次数过多，请重置支付密码";

    private final SecureRandom random = new SecureRandom();
    private HttpServer server;

    private String customerId;
    private String jrId;
    private boolean authorized;
    private boolean realName;
    private String name;
    private String idNo;
    private final List<Card> cards = new ArrayList<Card>();
    private String payPassword;
    private int wrongTries;
    private BigDecimal balance = new BigDecimal("0.00");
    private final String accountNo = "3600" + digits(20);
    /** Newest first. */
    private final List<Record> records = new ArrayList<Record>();
    private int sequence;

    /** Private keys by the key name handed out with key/get. */
    private final Map<String, PrivateKey> keys = new HashMap<String, PrivateKey>();
    /** Private key of the last withdraw secrutyKey; WithDrawParam names no key. */
    private PrivateKey withdrawKey;
    /** Private key of the last payPasswordIndex secrutyKey, used when a pay-password request names no key. */
    private PrivateKey payPwdKey;
    /** Pending real-name and bind-card SMS checks by verifyReqId or token. */
    private final Map<String, Verification> verifications = new HashMap<String, Verification>();
    /** Pending recharges by tradeNo. */
    private final Map<String, Trade> trades = new HashMap<String, Trade>();
    private String payPwdSmsPhone;
    private String payPwdSmsCode;
    /** Set by payPwd/validSms, used up by payPwd/openOrUpdatePayPassword. */
    private boolean payPwdSmsPassed;
    private String lastSmsCode;
    private int smsCount;

    /**
     * Starts an empty wallet (no customer yet, balance 0.00) on a free loopback port.
     */
    public static WalletGateway start() {
        WalletGateway gateway = new WalletGateway();
        try {
            gateway.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        gateway.server.createContext(ROOT, gateway::handle);
        gateway.server.start();
        return gateway;
    }

    /**
     * The value for RunningContext.COMMON_URL, e.g. "http://127.0.0.1:41234/personal/".
     */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + ROOT;
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Empties the wallet again, as a fresh start() would, keeping the server and its port.
     */
    public synchronized void reset() {
        customerId = null;
        jrId = null;
        authorized = false;
        realName = false;
        name = null;
        idNo = null;
        cards.clear();
        payPassword = null;
        wrongTries = 0;
        balance = new BigDecimal("0.00");
        records.clear();
        keys.clear();
        withdrawKey = null;
        payPwdKey = null;
        verifications.clear();
        trades.clear();
        payPwdSmsPhone = null;
        payPwdSmsCode = null;
        payPwdSmsPassed = false;
        lastSmsCode = null;
        smsCount = 0;
    }

    /**
     * The code of the last SMS sent, or null before any.
     */
    public synchronized String lastSmsCode() {
        return lastSmsCode;
    }

    /**
     * How many SMS were sent since the last reset.
     */
    public synchronized int smsCount() {
        return smsCount;
    }

    /**
     * The customer (AuthInfo.merCustomerId) the wallet belongs to, and whether that customer has already authorized.
     * Without it the first getCookieInfo names the customer, who then has not authorized.
     */
    public synchronized void setCustomer(String merCustomerId, boolean authorized) {
        if (!merCustomerId.equals(customerId)) {
            customerId = merCustomerId;
            jrId = "JR" + digits(12);
        }
        this.authorized = authorized;
    }

    /**
     * Marks the account real-named with the holder's name and ID number.
     */
    public synchronized void setRealName(String name, String idNo) {
        this.realName = true;
        this.name = name;
        this.idNo = idNo.toUpperCase();
    }

    /**
     * Binds a card whose number starts with a BIN of the table, with the phone its SMS go to; returns its bankCardId.
     */
    public synchronized String bindCard(String cardNo, String phone) {
        String[] bin = bin(cardNo);
        if (bin == null) {
            throw new IllegalArgumentException("no BIN of the table starts " + cardNo);
        }
        return bind(cardNo, bin, phone).id;
    }

    public synchronized void setPayPassword(String payPassword) {
        this.payPassword = payPassword;
        wrongTries = 0;
    }

    /**
     * Sets the balance; seed it before the records, which move it.
     */
    public synchronized void setBalance(BigDecimal balance) {
        this.balance = balance.setScale(2, RoundingMode.HALF_UP);
    }

    public synchronized BigDecimal getBalance() {
        return balance;
    }

    /**
     * Adds a record of the account's history: amountIO "I" adds the amount to the balance, "O" subtracts it, and the
     * record keeps the balance after it. Returns its flow number.
     */
    public synchronized String addRecord(String amountIO, BigDecimal amount, String ioDesc, long transTime) {
        if (!"I".equals(amountIO) && !"O".equals(amountIO)) {
            throw new IllegalArgumentException("amountIO is I or O");
        }
        // Time stamps page the records, so each one is kept unique.
        for (int i = 0; i < records.size(); i++) {
            if (records.get(i).transTime == transTime) {
                transTime++;
                i = -1;
            }
        }
        Record record = new Record();
        record.transTime = transTime;
        record.amountIO = amountIO;
        record.amount = amount.setScale(2, RoundingMode.HALF_UP);
        balance = "I".equals(amountIO) ? balance.add(record.amount) : balance.subtract(record.amount);
        record.atAamount = balance;
        record.ioDesc = ioDesc;
        record.flowNo = new SimpleDateFormat("yyyyMMdd").format(new Date(transTime)) + String.format("%013d", ++sequence);
        int at = 0;
        while (at < records.size() && records.get(at).transTime > transTime) {
            at++;
        }
        records.add(at, record);
        return record.flowNo;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().substring(ROOT.length());
            if (path.startsWith(ICON_PATH)) {
                String[] bank = bank(path.substring(ICON_PATH.length()).replace(".png", ""));
                if (bank == null) {
                    send(exchange, 404, "text/plain", new byte[0]);
                } else {
                    send(exchange, 200, "image/png", png(Integer.parseInt(bank[2], 16)));
                }
                return;
            }
            String body = new String(read(exchange.getRequestBody()), StandardCharsets.UTF_8).trim();
            JsonObject request;
            try {
                request = body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
            } catch (RuntimeException e) {
                send(exchange, 400, "text/plain", "request body is not a JSON object".getBytes(StandardCharsets.UTF_8));
                return;
            }
            Reply reply;
            synchronized (this) {
                reply = answer(path, request);
            }
            if (reply == null) {
                send(exchange, 404, "text/plain", new byte[0]);
            } else {
                send(exchange, 200, "application/json;charset=UTF-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private Reply answer(String path, JsonObject p) {
        switch (path) {
            case "account/getCookieInfo":
                return cookieInfo(p);
            case "account/authorize":
                if (customerId == null) {
                    return fail(2, "用户未登录");
                }
                authorized = true;
                return ok(null, "授权成功");
            case "key/get": {
                KeyPair pair = keyPair();
                String key = "K" + hex(8);
                keys.put(key, pair.getPrivate());
                return ok(map("key", key, "pubKey", publicKey(pair)), "成功");
            }
        }
        if (!authorized) {
            return fail(2, "用户未授权，请先授权");
        }
        switch (path) {
            case "account/balance":
                return ok(map("accountLevel", realName
                        ? map("level", "1", "plainText", "当前余额支付可用额度" + LEVEL_LIMIT + "元")
                        : map("level", "0", "plainText", "您还未实名认证，实名认证后可使用余额支付"),
                        "accountBalance", balance.toPlainString()), "成功");
            case "account/records":
                return records(p);
            case "account/query":
                if (!realName) {
                    return fail(7, "您还未实名认证");
                }
                return ok(map("credentialsType", "1",
                        "credentialsNoMask", idNo.substring(0, 3) + stars(idNo.length() - 4) + idNo.substring(idNo.length() - 1),
                        "realNameMask", stars(1) + name.substring(1)), "成功");
            case "recharge/checkRecharge":
                return realName ? ok(null, "成功") : fail(7, "您还未实名认证，请先实名认证");
            case "recharge/rechargeIndex":
                if (!realName) {
                    return fail(7, "您还未实名认证，请先实名认证");
                }
                return ok(map("tagCardNum", cards.size(), "rechargeCardList", cardList(text(p, "encryptCardNo")),
                        "isWhite", true, "cardNum", cards.size()), "成功");
            case "recharge/sendValidateSms":
                return rechargeSms(p);
            case "recharge/handleRecharge":
                return recharge(p);
            case "withdraw/checkWithdraw":
                if (!realName) {
                    return fail(7, "您还未实名认证，请先实名认证");
                }
                if (cards.isEmpty()) {
                    return fail(8, "您还未绑定银行卡");
                }
                return payPassword == null ? fail(6, "您还未设置支付密码") : ok(null, "成功");
            case "withdraw/withDrawIndex": {
                if (!realName) {
                    return fail(7, "您还未实名认证，请先实名认证");
                }
                String first = text(p, "encryptCardN") != null ? text(p, "encryptCardN") : text(p, "encryptCardNo");
                KeyPair pair = keyPair();
                withdrawKey = pair.getPrivate();
                return ok(map("withdrawAmount", balance.toPlainString(), "tagCardNum", withdrawCards(),
                        "cardNum", cards.size(), "withdrawCardList", cardList(first), "isWhite", true,
                        "secrutyKey", publicKey(pair)), "成功");
            }
            case "withdraw/handleWithdraw":
                return withdraw(p);
            case "bankCard/queryCardBinByCardNo": {
                if (!"real".equals(text(p, "type")) && !"card".equals(text(p, "type"))) {
                    return fail(4, "业务类型错误");
                }
                String cardNo = text(p, "cardNo");
                if (cardNo == null || !cardNo.matches("\\d{12,19}")) {
                    return fail(4, "银行卡号格式错误");
                }
                String[] bin = bin(cardNo);
                if (bin == null) {
                    return fail(1, "暂不支持该银行卡，请更换其他银行卡");
                }
                return ok(map("bankName", bank(bin[1])[1], "bankCode", bin[1], "cardBin", bin[0], "cardNo", cardNo,
                        "cardType", Integer.parseInt(bin[2]), "icon", icon(bin[1])), "成功");
            }
            case "real/verifyAuthUser":
                return ok(map("realName", realName), "成功");
            case "real/sendVerifyCode":
                return sendVerifyCode(p, true);
            case "bankCard/sendVerifyCode":
                return sendVerifyCode(p, false);
            case "real/verify":
                return verify(p, true);
            case "bankCard/verify":
                return verify(p, false);
            case "bankCard/supportBankList":
                return supportBankList(p);
            case "payPwd/payPasswordIndex": {
                KeyPair pair = keyPair();
                payPwdKey = pair.getPrivate();
                List<Object> list = new ArrayList<Object>();
                for (Card card : cards) {
                    list.add(map("bankName", bank(card.bin[1])[1], "bankCode", card.bin[1],
                            "cardType", card.debit() ? "储蓄卡" : "信用卡", "cardTailNo", tail(card.cardNo),
                            "icon", icon(card.bin[1])));
                }
                return ok(map("secrutyKey", publicKey(pair), "cardVoList", list), "成功");
            }
            case "payPwd/sendValidSms":
                return payPwdSms(p);
            case "payPwd/validSms":
                if (payPwdSmsCode == null || !payPwdSmsPhone.equals(text(p, "phone"))) {
                    return fail(14, "请先获取短信验证码");
                }
                if (!payPwdSmsCode.equals(text(p, "verifyCode"))) {
                    return fail(22, "短信验证码错误");
                }
                payPwdSmsCode = null;
                payPwdSmsPassed = true;
                return ok(map(), "验证成功");
            case "payPwd/openOrUpdatePayPassword":
                return openOrUpdatePayPassword(p);
            default:
                return null;
        }
    }

    private Reply cookieInfo(JsonObject p) {
        String id = text(p, "merCustomerId");
        if (id == null || id.trim().isEmpty()) {
            return fail(41, "请求参数为空");
        }
        if (customerId == null) {
            setCustomer(id, false);
        } else if (!customerId.equals(id)) {
            return fail(1, "客户号与钱包不符");
        }
        Map<String, Object> data = map("partnerId", text(p, "partnerId"), "appId", text(p, "appId"),
                "merCustomerId", id, "loginRole", text(p, "loginRole"), "encrypt", hex(16), "jrId", jrId,
                "isRealName", realName, "extJson", text(p, "extJson"));
        return authorized ? ok(data, "成功") : new Reply(42, data, "用户未授权");
    }

    /**
     * A page of records of type A, I or O older than timeStamp (all when it is empty), newest first.
     */
    private Reply records(JsonObject p) {
        String io = text(p, "amountIO");
        String timeStamp = text(p, "timeStamp");
        if (!"A".equals(io) && !"I".equals(io) && !"O".equals(io)
                || timeStamp != null && !timeStamp.isEmpty() && !timeStamp.matches("\\d+")) {
            return fail(4, "参数错误");
        }
        long before = timeStamp == null || timeStamp.isEmpty() ? Long.MAX_VALUE : Long.parseLong(timeStamp);
        int pageSize = number(p, "pageSize") > 0 ? number(p, "pageSize") : 10;
        List<Object> page = new ArrayList<Object>();
        boolean hasNext = false;
        String last = timeStamp == null ? "" : timeStamp;
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        for (Record record : records) {
            if (record.transTime >= before || !"A".equals(io) && !io.equals(record.amountIO)) {
                continue;
            }
            if (page.size() == pageSize) {
                hasNext = true;
                break;
            }
            last = String.valueOf(record.transTime);
            page.add(map("transTime", last, "amount", ("I".equals(record.amountIO) ? "+" : "-") + record.amount,
                    "amountIO", record.amountIO, "atAamount", record.atAamount, "ioDesc", record.ioDesc,
                    "bizDay", day.format(new Date(record.transTime)), "accountNo", accountNo, "flowNo", record.flowNo));
        }
        return ok(map("count", page.size(), "hasNext", hasNext, "timeStamp", last, "pageSize", pageSize,
                "records", page), "成功");
    }

    private Reply rechargeSms(JsonObject p) {
        if (!realName) {
            return fail(7, "您还未实名认证，请先实名认证");
        }
        BigDecimal amount = amount(text(p, "amount"));
        if (amount == null) {
            return fail(9, "充值金额无效");
        }
        Card card = card(text(p, "bankCardId"));
        if (card == null) {
            return fail(26, "银行卡不存在，请重新选择");
        }
        Trade trade = new Trade();
        trade.tradeNo = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%06d", ++sequence);
        trade.signNo = digits(20);
        trade.cardId = card.id;
        trade.amount = amount;
        trade.smsCode = sendSms();
        trades.put(trade.tradeNo, trade);
        return ok(map("tradeNo", trade.tradeNo, "signNo", trade.signNo), "短信验证码已发送");
    }

    private Reply recharge(JsonObject p) {
        Trade trade = trades.get(text(p, "tradeNo"));
        if (trade == null || !trade.signNo.equals(text(p, "signNo"))) {
            return fail(14, "交易不存在，请重新获取短信验证码");
        }
        BigDecimal amount = amount(text(p, "amount"));
        if (amount == null || amount.compareTo(trade.amount) != 0 || !trade.cardId.equals(text(p, "bankCardId"))) {
            return fail(29, "充值信息与获取验证码时不一致");
        }
        if (!trade.smsCode.equals(text(p, "smsCode"))) {
            return fail(22, "短信验证码错误");
        }
        trades.remove(trade.tradeNo);
        addRecord("I", amount, "充值", now());
        return ok(null, "充值成功");
    }

    private Reply withdraw(JsonObject p) {
        if (payPassword == null) {
            return fail(6, "您还未设置支付密码");
        }
        if (wrongTries >= PASSWORD_TRIES) {
            return withdrawFail(11, PASSWORD_LOCKED);
        }
        BigDecimal amount = amount(text(p, "amount"));
        if (amount == null) {
            return withdrawFail(9, "提现金额无效");
        }
        Card card = card(text(p, "bankCardId"));
        if (card == null || !card.debit()) {
            return withdrawFail(26, "该银行卡不能用于提现");
        }
        if (amount.compareTo(balance) > 0) {
            return withdrawFail(30, "提现金额超过可提现余额" + balance.toPlainString() + "元");
        }
        String password = decrypt(withdrawKey, number(p, "cipherType"), text(p, "payPwd"));
        if (password == null) {
            return withdrawFail(4, "支付密码无法解密，请重新输入");
        }
        if (!password.equals(payPassword)) {
            wrongTries++;
            if (wrongTries >= PASSWORD_TRIES) {
                return withdrawFail(11, PASSWORD_LOCKED);
            }
            return withdrawFail(15, "支付密码错误，还可以输入" + (PASSWORD_TRIES - wrongTries) + "次");
        }
        wrongTries = 0;
        addRecord("O", amount, "提现", now());
        String msg = "提现成功，" + DELAY_TIME;
        return ok(map("msg", msg), msg);
    }

    /**
     * real/sendVerifyCode (encryptData "card|mobile|ID", name) and bankCard/sendVerifyCode (encryptData "card|mobile").
     */
    private Reply sendVerifyCode(JsonObject p, boolean real) {
        String plain = decrypt(keys.get(String.valueOf(text(p, "key"))), number(p, "cipherType"), text(p, "encryptData"));
        String[] parts = plain == null ? null : plain.split("\\|", -1);
        if (parts == null || parts.length != (real ? 3 : 2)) {
            return fail(4, "银行卡信息无法读取，请重试");
        }
        Verification verification = new Verification();
        verification.real = real;
        verification.cardNo = parts[0];
        verification.phone = parts[1];
        verification.bin = bin(parts[0]);
        if (verification.bin == null) {
            return fail(1, "暂不支持该银行卡，请更换其他银行卡");
        }
        if (!verification.bin[1].equals(text(p, "bankCode"))
                || number(p, "cardType") != Integer.parseInt(verification.bin[2])) {
            return fail(29, "银行卡信息不一致");
        }
        if (!verification.phone.matches("1\\d{10}")) {
            return fail(4, "手机号格式错误");
        }
        if (!verification.debit() && !(String.valueOf(text(p, "expMonth")).matches("0[1-9]|1[0-2]")
                && String.valueOf(text(p, "expYear")).matches("\\d{2}")
                && String.valueOf(text(p, "cvv2")).matches("\\d{3}"))) {
            return fail(4, "请填写正确的信用卡有效期和CVV2");
        }
        if (real) {
            verification.name = text(p, "name");
            verification.idNo = parts[2].toUpperCase();
            if (verification.name == null || verification.name.trim().isEmpty()
                    || !verification.idNo.matches("\\d{17}[\\dX]|\\d{15}")) {
                return fail(4, "请填写正确的姓名和身份证号");
            }
            if (realName && (!verification.name.equals(name) || !verification.idNo.equals(idNo))) {
                return fail(29, "姓名或证件号与已实名信息不一致");
            }
        }
        verification.smsCode = sendSms();
        verification.id = hex(16);
        verifications.put(verification.id, verification);
        if (real) {
            return ok(map("verifyReqId", verification.id), "短信验证码已发送");
        }
        verification.applyInfoId = digits(12);
        verification.aucReqId = digits(12);
        return ok(map("token", verification.id, "applyInfoId", verification.applyInfoId,
                "aucReqId", verification.aucReqId), "短信验证码已发送");
    }

    /**
     * real/verify and bankCard/verify: the code against the request it was sent for; on success binds the card and,
     * for real/verify, makes the account real-named.
     */
    private Reply verify(JsonObject p, boolean real) {
        Verification verification = verifications.get(String.valueOf(text(p, real ? "verifyReqId" : "token")));
        if (verification == null || verification.real != real || !real
                && (!verification.applyInfoId.equals(text(p, "applyInfoId"))
                || !verification.aucReqId.equals(text(p, "aucReqId")))) {
            return fail(14, "验证请求不存在，请重新获取短信验证码");
        }
        String plain = decrypt(keys.get(String.valueOf(text(p, "key"))), number(p, "cipherType"), text(p, "encryptData"));
        String sent = verification.cardNo + "|" + verification.phone + (real ? "|" + verification.idNo : "");
        if (plain == null || !plain.equalsIgnoreCase(sent) || real && !verification.name.equals(text(p, "name"))) {
            return fail(29, "信息与获取验证码时不一致");
        }
        if (!verification.smsCode.equals(text(p, "verifyCode"))) {
            return fail(22, "短信验证码错误");
        }
        verifications.remove(verification.id);
        if (real) {
            setRealName(verification.name, verification.idNo);
        }
        Card card = bind(verification.cardNo, verification.bin, verification.phone);
        return ok(map("encrptCardNo", card.encrptCardNo, "bindStatus", true, "realStatus", realName),
                real ? "实名认证成功" : "绑卡成功");
    }

    private Reply supportBankList(JsonObject p) {
        if (!"real".equals(text(p, "type")) && !"card".equals(text(p, "type"))) {
            return fail(4, "业务类型错误");
        }
        List<Object> debit = new ArrayList<Object>();
        List<Object> credit = new ArrayList<Object>();
        for (String[] bank : BANKS) {
            for (String cardType : new String[]{"1", "2"}) {
                for (String[] bin : BINS) {
                    if (bin[1].equals(bank[0]) && bin[2].equals(cardType)) {
                        ("1".equals(cardType) ? debit : credit).add(map("bankName", bank[1],
                                "cardType", Integer.parseInt(cardType), "bankCode", bank[0], "icon", icon(bank[0])));
                        break;
                    }
                }
            }
        }
        return ok(map("quickCreditList", credit, "quickDebitList", debit), "成功");
    }

    /**
     * cardCert "card|ID|phone" must match a bound card, its phone and the account's ID number.
     */
    private Reply payPwdSms(JsonObject p) {
        String plain = decrypt(key(p), number(p, "cipherType"), text(p, "cardCert"));
        if (plain == null) {
            return fail(4, "银行卡信息无法读取，请重试");
        }
        String[] parts = plain.split("\\|", -1);
        Card card = parts.length == 3 ? cardByNumber(parts[0]) : null;
        if (card == null || !card.phone.equals(parts[2]) || !parts[1].equalsIgnoreCase(idNo)) {
            return fail(29, "银行卡号、证件号或手机号与绑定信息不一致");
        }
        payPwdSmsPhone = card.phone;
        payPwdSmsCode = sendSms();
        payPwdSmsPassed = false;
        return ok(map(), "短信验证码已发送");
    }

    /**
     * Needs a passed payPwd/validSms, except for the first pay password of a real-named account (set right after
     * real-name verification).
     */
    private Reply openOrUpdatePayPassword(JsonObject p) {
        if (!payPwdSmsPassed && !(payPassword == null && realName)) {
            return fail(27, "请先验证短信验证码");
        }
        String password = decrypt(key(p), number(p, "cipherType"), text(p, "newPayPassword"));
        if (password == null) {
            return fail(4, "支付密码无法解密，请重试");
        }
        if (!password.matches("\\d{6}")) {
            return fail(4, "支付密码须为6位数字");
        }
        int type = payPassword == null ? 1 : 2;
        setPayPassword(password);
        payPwdSmsPassed = false;
        return ok(map("openOrUpdatePayPasswordType", type), type == 1 ? "支付密码设置成功" : "支付密码修改成功");
    }

    /** The key named by the request's "key", else the last payPasswordIndex key. */
    private PrivateKey key(JsonObject p) {
        String key = text(p, "key");
        return key == null || key.isEmpty() ? payPwdKey : keys.get(key);
    }

    /**
     * The text the app sent: as is with cipherType 0, else Base64 of RSA/ECB/PKCS1Padding under the public key of the
     * private key given; null when it can't be read.
     */
    private static String decrypt(PrivateKey key, int cipherType, String text) {
        if (cipherType == 0 || text == null) {
            return text;
        }
        if (key == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, key);
            return new String(cipher.doFinal(Base64.getMimeDecoder().decode(text)), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return null;
        }
    }

    private KeyPair keyPair() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024, random);
            return generator.generateKeyPair();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Base64 of the X.509 SubjectPublicKeyInfo. */
    private static String publicKey(KeyPair pair) {
        return Base64.getEncoder().encodeToString(pair.getPublic().getEncoded());
    }

    private String sendSms() {
        lastSmsCode = String.format("%06d", random.nextInt(1000000));
        smsCount++;
        return lastSmsCode;
    }

    private Card bind(String cardNo, String[] bin, String phone) {
        Card card = cardByNumber(cardNo);
        if (card == null) {
            card = new Card();
            card.id = String.valueOf(61000 + ++sequence);
            card.cardNo = cardNo;
            card.bin = bin;
            card.encrptCardNo = hex(16);
            cards.add(card);
        }
        card.phone = phone;
        return card;
    }

    private Card card(String bankCardId) {
        for (Card card : cards) {
            if (card.id.equals(bankCardId)) {
                return card;
            }
        }
        return null;
    }

    private Card cardByNumber(String cardNo) {
        for (Card card : cards) {
            if (card.cardNo.equals(cardNo)) {
                return card;
            }
        }
        return null;
    }

    private int withdrawCards() {
        int count = 0;
        for (Card card : cards) {
            count += card.debit() ? 1 : 0;
        }
        return count;
    }

    /**
     * The cards as Bankcard data, the one with encrptCardNo first (a newly bound card). Credit cards can recharge but
     * not withdraw.
     */
    private List<Object> cardList(String first) {
        List<Card> ordered = new ArrayList<Card>(cards);
        for (Card card : cards) {
            if (card.encrptCardNo.equals(first)) {
                ordered.remove(card);
                ordered.add(0, card);
            }
        }
        List<Object> list = new ArrayList<Object>();
        for (Card card : ordered) {
            list.add(map("bankCode", card.bin[1], "bankName", bank(card.bin[1])[1], "bankCardId", card.id,
                    "bankCardTailNumber", tail(card.cardNo), "bankCardType", Integer.parseInt(card.bin[2]),
                    "icon", icon(card.bin[1]), "defaultCard", card == cards.get(0), "withdrawFlag", card.debit(),
                    "withrechargeFlag", true, "delayTime", card.debit() ? DELAY_TIME : null));
        }
        return list;
    }

    private static String[] bin(String cardNo) {
        for (String[] bin : BINS) {
            if (cardNo != null && cardNo.matches("\\d{12,19}") && cardNo.startsWith(bin[0])) {
                return bin;
            }
        }
        return null;
    }

    private static String[] bank(String bankCode) {
        for (String[] bank : BANKS) {
            if (bank[0].equals(bankCode)) {
                return bank;
            }
        }
        return null;
    }

    private String icon(String bankCode) {
        return url() + ICON_PATH + bankCode + ".png";
    }

    /** A positive amount with at most two decimals, or null. */
    private static BigDecimal amount(String text) {
        try {
            BigDecimal amount = new BigDecimal(text.trim());
            return amount.signum() > 0 && amount.stripTrailingZeros().scale() <= 2
                    ? amount.setScale(2, RoundingMode.HALF_UP) : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Now, after the newest record, so a new record comes first. */
    private long now() {
        return Math.max(new Date().getTime(), records.isEmpty() ? 0 : records.get(0).transTime + 1);
    }

    private static Reply ok(Object data, String msg) {
        return new Reply(0, data, msg);
    }

    private static Reply fail(int code, String msg) {
        return new Reply(code, null, msg);
    }

    /** Withdraw failures carry the message in WithDrawResult too; the screen prefers that one. */
    private static Reply withdrawFail(int code, String msg) {
        return new Reply(code, map("msg", msg), msg);
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private static String text(JsonObject p, String name) {
        JsonElement element = p.get(name);
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }

    private static int number(JsonObject p, String name) {
        try {
            String text = text(p, name);
            return text == null ? 0 : Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static String tail(String cardNo) {
        return cardNo.substring(cardNo.length() - 4);
    }

    private static String stars(int count) {
        char[] stars = new char[Math.max(count, 0)];
        Arrays.fill(stars, '*');
        return new String(stars);
    }

    private String digits(int count) {
        StringBuilder digits = new StringBuilder();
        for (int i = 0; i < count; i++) {
            digits.append(random.nextInt(10));
        }
        return digits.toString();
    }

    private String hex(int bytes) {
        StringBuilder hex = new StringBuilder();
        for (int i = 0; i < bytes; i++) {
            hex.append(String.format("%02x", random.nextInt(256)));
        }
        return hex.toString();
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    /** A 48x48 PNG of one colour, written by hand (no AWT needed). */
    private static byte[] png(int rgb) throws IOException {
        int size = 48;
        byte[] pixels = new byte[size * (1 + size * 3)];
        for (int y = 0, i = 0; y < size; y++) {
            pixels[i++] = 0;
            for (int x = 0; x < size; x++) {
                pixels[i++] = (byte) (rgb >> 16);
                pixels[i++] = (byte) (rgb >> 8);
                pixels[i++] = (byte) rgb;
            }
        }
        ByteArrayOutputStream compressed = new ByteArrayOutputStream();
        DeflaterOutputStream deflater = new DeflaterOutputStream(compressed);
        deflater.write(pixels);
        deflater.close();
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        DataOutputStream fields = new DataOutputStream(header);
        fields.writeInt(size);
        fields.writeInt(size);
        fields.write(new byte[]{8, 2, 0, 0, 0});
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(png, "IHDR", header.toByteArray());
        chunk(png, "IDAT", compressed.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] data) throws IOException {
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        DataOutputStream out = new DataOutputStream(png);
        out.writeInt(data.length);
        out.write(name);
        out.write(data);
        out.writeInt((int) crc.getValue());
    }

    /** The response envelope. */
    private static class Reply {
        final int code;
        final Object data;
        final String msg;

        Reply(int code, Object data, String msg) {
            this.code = code;
            this.data = data;
            this.msg = msg;
        }
    }

    private static class Card {
        String id;
        String cardNo;
        String[] bin;
        String phone;
        /** Handed to the app after binding; rechargeIndex/withDrawIndex put the card it names first. */
        String encrptCardNo;

        boolean debit() {
            return "1".equals(bin[2]);
        }
    }

    private static class Record {
        long transTime;
        String amountIO;
        BigDecimal amount;
        BigDecimal atAamount;
        String ioDesc;
        String flowNo;
    }

    private static class Verification {
        boolean real;
        String id;
        String applyInfoId;
        String aucReqId;
        String cardNo;
        String[] bin;
        String phone;
        String name;
        String idNo;
        String smsCode;

        boolean debit() {
            return "1".equals(bin[2]);
        }
    }

    private static class Trade {
        String tradeNo;
        String signNo;
        String cardId;
        BigDecimal amount;
        String smsCode;
    }
}

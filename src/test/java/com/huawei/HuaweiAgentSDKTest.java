/*
 * Drives sign-in, purchase and order restore through AppPlatform and the Huawei agent, against
 * stubbed account and IAP clients. Each page the activity opens for a result is answered in turn.
 * What the native game was told is read back from ShadowAppPlatform.calls, the log and toasts.
 * Every test launches a fresh activity. Purchase JSON is signed with one of two RSA key pairs made
 * once per class; only payKey's public half is handed to the SDK, so signatures made with otherKey
 * do not verify.
 */
package com.huawei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.huawei.hms.iap.IapClient;
import com.huawei.hms.iap.entity.OrderStatusCode;
import com.pridelio.platform.AppPlatform;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nativegame.ShadowAppPlatform;

import org.cocos2dx.cpp.GameTest;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class HuaweiAgentSDKTest extends GameTest {
    /**
     * Sign-in answer extras. The login map below returns openId and accessToken, and displayName
     * shows up in the sign-in log line.
     */
    private static final Intent ANN = new Intent().putExtra("displayName", "Ann")
            .putExtra("openId", "open-1").putExtra("unionId", "union-1").putExtra("accessToken", "token-1");
    /**
     * Generated only once per class run and then reused by every test.
     */
    private static KeyPair payKey;
    private static KeyPair otherKey;

    @Before
    public void start() throws Exception {
        // The null check makes key generation happen only in the first test that runs in this JVM.
        if (payKey == null) {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            payKey = generator.generateKeyPair();
            otherKey = generator.generateKeyPair();
        }
        launch();
        // Logs written during launch are dropped, so logged() counts only what the test itself
        // causes.
        ShadowLog.clear();
    }

    /** The game's own pay key is a placeholder; tests hand the SDK the public key of their own. */
    private void useTestPayKey() {
        // The key is passed as base64 of getEncoded, which for an RSA public key is its X.509
        // form. The SDK's own callback is passed back in, so purchase results still reach the
        // game.
        HuaweiAgentSDK.initPayInfo(activity, "app", "cp",
                Base64.getEncoder().encodeToString(payKey.getPublic().getEncoded()), "", HuaweiAgentSDK._callback, null);
    }

    private static String purchase(String pid, String token) {
        // Builds purchase JSON with purchaseState 0. For pid "gold", productName becomes "gold
        // pack", the text the restore test later expects in a toast.
        return "{\"productId\":\"" + pid + "\",\"productName\":\"" + pid + " pack\",\"purchaseToken\":\"" + token
                + "\",\"purchaseState\":0}";
    }

    /**
     * Signs the UTF-8 bytes of the exact JSON string with SHA256withRSA and base64-encodes the
     * signature. Verification only passes if the SDK checks those same bytes against payKey.
     */
    private static String sign(KeyPair key, String data) throws Exception {
        Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initSign(key.getPrivate());
        signature.update(data.getBytes("UTF-8"));
        return Base64.getEncoder().encodeToString(signature.sign());
    }

    /** Answers the page that the activity opened last, through AppActivity.onActivityResult. */
    private void answerPage(int requestCode, Intent answer) {
        // Takes the next page started for a result and checks its request code, so pages must be
        // answered in the order they were opened.
        ShadowActivity.IntentForResult page = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(requestCode, page.requestCode);
        // Always answers RESULT_OK. The answer intent alone decides the outcome: extras, an empty
        // intent or null.
        shadowOf(activity).receiveResult(page.intent, Activity.RESULT_OK, answer);
        // Drains the main looper so any work the result handler posted has run before the test
        // asserts.
        idle();
    }

    private void signIn() {
        AppPlatform.huaweiLogin();
        answerPage(HuaweiAgentSDK.REQUEST_SIGN_IN_LOGIN, ANN);
        // Sign-in sends its own reports to calls. They are cleared so each purchase test can
        // compare the whole list.
        ShadowAppPlatform.calls.clear();
    }

    private void pay(String json) {
        // The game's reply may come from posted work, so the looper is drained after the request.
        AppPlatform.getAppPlatform().makePayment(json);
        idle();
    }

    private SharedPreferences prefs() {
        // The SDK's preference file. The tests read data_user_key and per-product counts from it.
        return activity.getSharedPreferences("sp_name", Context.MODE_PRIVATE);
    }

    private static List<String> told(String... calls) {
        return Arrays.asList(calls);
    }

    private static long logged(String text) {
        // Counts log lines, under any tag, whose message contains the given text.
        return ShadowLog.getLogs().stream().filter(l -> l.msg.contains(text)).count();
    }

    @Test
    public void signInOpensThePageThenFetchesThePlayerAndRunsTheChecks() {
        AppPlatform.huaweiLogin();
        answerPage(HuaweiAgentSDK.REQUEST_SIGN_IN_LOGIN, ANN);

        // Each of these lines must appear exactly once. This shows one sign-in answer led to one
        // player fetch and one run of each follow-up check.
        assertEquals(1, logged("获取用户信息成功onSuccess：Ann"));
        assertEquals(1, logged("onCheck: false"));
        assertEquals(1, logged("掉单检测……0"));
        assertFalse(ShadowAppPlatform.calls.contains("nativeNotCheck()"));

        Map<String, Object> info = new HashMap<>();
        // The user is already signed in, so login answers from the stored account and opens no new
        // page.
        HuaweiAgentSDK.login((map, name) -> info.putAll(map));
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals("token-1", info.get("access_token"));
        // expires_in is a fixed value; it is not taken from the sign-in extras.
        assertEquals("7200", info.get("expires_in"));
        assertEquals("open-1", info.get("openid"));
    }

    @Test
    public void signInPageWithoutAnAccountAsksToSignInAgain() {
        AppPlatform.huaweiLogin();
        // An answer with no extras carries no account. A dialog is shown and the player fetch
        // never runs.
        answerPage(HuaweiAgentSDK.REQUEST_SIGN_IN_LOGIN, new Intent());

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("未登录", shadowOf(dialog).getTitle().toString());
        assertEquals(0, logged("获取用户信息成功"));
        // Confirming the dialog starts sign-in again and reopens the sign-in page.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(HuaweiAgentSDK.REQUEST_SIGN_IN_LOGIN, shadowOf(activity).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void purchaseSignsInFirstThenOpensTheCashier() {
        pay("{\"pid\":\"gold\",\"price\":\"6\",\"name\":\"Gold\"}");
        // Before anyone has signed in, the payment first sends a not-successful callback while
        // sign-in is pending, and opens the sign-in page.
        assertEquals(told("nativePurchaseCallback(false, 登录中...)"), ShadowAppPlatform.calls);

        answerPage(HuaweiAgentSDK.REQUEST_SIGN_IN_LOGIN, ANN);
        // After sign-in the cashier page opens. Answering it with an intent that carries no
        // purchase ends in one failure callback and a failure toast.
        answerPage(HuaweiAgentSDK.REQUEST_PAY, new Intent());

        assertEquals(told("nativePurchaseCallback(false, 登录中...)", "nativePurchaseCallback(false, 支付失败)"),
                ShadowAppPlatform.calls);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertEquals("", prefs().getString("data_user_key", null));
    }

    @Test
    public void paidPurchaseConsumesAConsumableAndGrantsANonConsumableAtOnce() throws Exception {
        useTestPayKey();
        signIn();
        String gold = purchase("gold", "t-gold");
        // The stubbed IAP client will return this status, JSON and signature for the next pay
        // page. The signature is made with payKey, so it verifies.
        IapClient.setPurchaseResult(OrderStatusCode.ORDER_STATE_SUCCESS, gold, sign(payKey, gold));
        pay("{\"pid\":\"gold\",\"price\":\"6\",\"name\":\"Gold\"}");
        answerPage(HuaweiAgentSDK.REQUEST_PAY, new Intent());

        // with consuming failing, a non-consumable still succeeds: it is not consumed
        IapClient.setConsumeFails(true);
        String vip = purchase("sale_VIP", "t-vip");
        IapClient.setPurchaseResult(OrderStatusCode.ORDER_STATE_SUCCESS, vip, sign(payKey, vip));
        pay("{\"pid\":\"sale_VIP\",\"price\":\"30\",\"name\":\"VIP\"}");
        answerPage(HuaweiAgentSDK.REQUEST_PAY, new Intent());

        // One success per purchase, in order. Nothing else reaches the game.
        assertEquals(told("nativePurchaseCallback(true, 支付成功)", "nativePurchaseCallback(true, 支付成功)"),
                ShadowAppPlatform.calls);
    }

    @Test
    public void purchaseFailuresAreReportedToTheGame() throws Exception {
        useTestPayKey();
        signIn();
        // An unknown product id fails with its own message, which differs from the general failure
        // text used below.
        pay("{\"pid\":\"g\",\"price\":\"6\",\"name\":\"Gold\"}");

        String gold = purchase("gold", "t-gold");
        // Signed with otherKey, so the signature check rejects the purchase.
        IapClient.setPurchaseResult(OrderStatusCode.ORDER_STATE_SUCCESS, gold, sign(otherKey, gold));
        pay("{\"pid\":\"gold\",\"price\":\"6\",\"name\":\"Gold\"}");
        answerPage(HuaweiAgentSDK.REQUEST_PAY, new Intent());

        pay("{\"pid\":\"gold\",\"price\":\"6\",\"name\":\"Gold\"}");
        // A null answer intent also ends in the general failure.
        answerPage(HuaweiAgentSDK.REQUEST_PAY, null);

        IapClient.setPurchaseResult(OrderStatusCode.ORDER_STATE_SUCCESS, gold, sign(payKey, gold));
        // The signature is correct, but consuming fails, so this consumable is still reported as
        // failed.
        IapClient.setConsumeFails(true);
        pay("{\"pid\":\"gold\",\"price\":\"6\",\"name\":\"Gold\"}");
        answerPage(HuaweiAgentSDK.REQUEST_PAY, new Intent());

        assertEquals(told("nativePurchaseCallback(false, 支付失败，没有配置内购ID)", "nativePurchaseCallback(false, 支付失败)",
                "nativePurchaseCallback(false, 支付失败)", "nativePurchaseCallback(false, 支付失败)"), ShadowAppPlatform.calls);
    }

    @Test
    public void brokenPaymentRequestsFailBeforeSignIn() {
        // Malformed JSON, then JSON with no name field. Both fail at once, and no sign-in page is
        // ever opened.
        pay("{broken");
        pay("{\"pid\":\"gold\",\"price\":\"6\"}");
        assertEquals(told("nativePurchaseCallback(false, 支付失败)", "nativePurchaseCallback(false, 支付失败)"),
                ShadowAppPlatform.calls);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void ownedProductIsKeptForRestore() {
        signIn();
        // An already-owned status, with no purchase data or signature.
        IapClient.setPurchaseResult(OrderStatusCode.ORDER_PRODUCT_OWNED, null, null);
        pay("{\"pid\":\"sale_skin\",\"price\":\"12\",\"name\":\"Skin\"}");
        answerPage(HuaweiAgentSDK.REQUEST_PAY, new Intent());

        assertEquals(told("nativePurchaseCallback(false, 已购买，请重启游戏恢复未到账的商品.)"), ShadowAppPlatform.calls);
        // The product's count is stored as 0 and its id is kept under data_user_key, ready for a
        // later restore.
        assertEquals(0, prefs().getInt("sale_skin", -1));
        assertEquals("sale_skin", prefs().getString("data_user_key", null));
    }

    @Test
    public void signInRestoresDroppedOrders() throws Exception {
        useTestPayKey();
        String skin = purchase("sale_skin", "t-skin");
        String vip = purchase("sale_VIP", "t-vip");
        String heart = purchase("sale_heart", "t-heart");
        String gold = purchase("gold", "t-gold");
        // heart's signature comes from otherKey, so among these three only skin and VIP can
        // verify.
        IapClient.setOwnedPurchases(1, Arrays.asList(heart, skin, vip),
                Arrays.asList(sign(otherKey, heart), sign(payKey, skin), sign(payKey, vip)));
        IapClient.setOwnedPurchases(0, Arrays.asList(gold), Arrays.asList(sign(payKey, gold)));
        // Marks sale_skin as the product that restore should grant.
        AppPlatform.setRestorePayByID("sale_skin");

        AppPlatform.huaweiLogin();
        answerPage(HuaweiAgentSDK.REQUEST_SIGN_IN_LOGIN, ANN);

        // Exactly two restore successes are reported. Afterwards, among the verified purchases
        // only sale_skin is owned and VIP is not. gold's product name appears in a toast.
        assertEquals(told("nativePurchaseCallback(true, 补单成功!)", "nativePurchaseCallback(true, 补单成功!)"),
                ShadowAppPlatform.calls);
        assertTrue(AppPlatform.isAlreadyOwned("sale_skin"));
        assertFalse(AppPlatform.isAlreadyOwned("sale_VIP"));
        assertFalse(AppPlatform.isAlreadyOwned("sale_heart"));
        assertTrue(ShadowToast.showedToast("已获得：gold pack"));
    }
}

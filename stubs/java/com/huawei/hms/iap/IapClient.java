package com.huawei.hms.iap;

import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.huawei.hms.iap.entity.OrderStatusCode;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.support.api.client.Status;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * Stand-in for the HMS in-app purchase client. Billing answers unpaid: the stand-in cashier
 * page's answer is a cancelled order and nothing is owned, unless a test's own call sets another
 * answer. A consumed purchase is no longer owned.
 */
public class IapClient {
    public static final String ACTION_CASHIER = "stub.hms.iap.CASHIER";

    private static PurchaseResultInfo purchaseResult;
    private static final Map<Integer, List<String>> ownedData = new HashMap<>();
    private static final Map<Integer, List<String>> ownedSignatures = new HashMap<>();
    private static boolean consumeFails;

    /** For tests: the cashier page's next answers. */
    public static void setPurchaseResult(int returnCode, String inAppPurchaseData, String signature) {
        purchaseResult = new PurchaseResultInfo(returnCode, inAppPurchaseData, signature);
    }

    /** For tests: the purchases owned for a price type, data and signatures in the same order. */
    public static void setOwnedPurchases(int priceType, List<String> data, List<String> signatures) {
        ownedData.put(priceType, new ArrayList<>(data));
        ownedSignatures.put(priceType, new ArrayList<>(signatures));
    }

    /** For tests: whether consuming fails. */
    public static void setConsumeFails(boolean fails) {
        consumeFails = fails;
    }

    /** For tests: back to unpaid, nothing owned, consuming succeeds. */
    public static void reset() {
        purchaseResult = null;
        ownedData.clear();
        ownedSignatures.clear();
        consumeFails = false;
    }

    public Task<PurchaseIntentResult> createPurchaseIntent(PurchaseIntentReq req) {
        Intent cashier = new Intent(ACTION_CASHIER)
                .putExtra("productId", req.getProductId())
                .putExtra("priceType", req.getPriceType())
                .putExtra("developerPayload", req.getDeveloperPayload());
        return new Task<>(new PurchaseIntentResult(new Status(0, "success", cashier)), null);
    }

    public PurchaseResultInfo parsePurchaseResultInfoFromIntent(Intent data) {
        if (purchaseResult == null) {
            return new PurchaseResultInfo(OrderStatusCode.ORDER_STATE_CANCEL, null, null);
        }
        return purchaseResult;
    }

    public Task<OwnedPurchasesResult> obtainOwnedPurchases(OwnedPurchasesReq req) {
        List<String> data = ownedData.getOrDefault(req.getPriceType(), new ArrayList<String>());
        List<String> signatures = ownedSignatures.getOrDefault(req.getPriceType(), new ArrayList<String>());
        return new Task<>(new OwnedPurchasesResult(new ArrayList<>(data), new ArrayList<>(signatures)), null);
    }

    public Task<ConsumeOwnedPurchaseResult> consumeOwnedPurchase(ConsumeOwnedPurchaseReq req) {
        if (consumeFails) {
            return new Task<>(null, new IapApiException(new Status(OrderStatusCode.ORDER_STATE_FAILED, "consume failed", null)));
        }
        for (Map.Entry<Integer, List<String>> owned : ownedData.entrySet()) {
            List<String> data = owned.getValue();
            for (int i = data.size() - 1; i >= 0; i--) {
                try {
                    if (new InAppPurchaseData(data.get(i)).getPurchaseToken().equals(req.getPurchaseToken())) {
                        data.remove(i);
                        ownedSignatures.get(owned.getKey()).remove(i);
                    }
                } catch (JSONException e) {
                    // not a purchase: it can't be consumed
                }
            }
        }
        return new Task<>(new ConsumeOwnedPurchaseResult(), null);
    }

    public Task<IsEnvReadyResult> isEnvReady() {
        return new Task<>(new IsEnvReadyResult(0), null);
    }
}

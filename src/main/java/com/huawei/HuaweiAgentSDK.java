/*
 * Connects the game to Huawei Mobile Services through static methods that share one set of static
 * fields: games app client setup, account sign-in, player lookup, in-app purchase checkout and the
 * delivery of purchases that are already owned. initPayInfo must run first, because it stores the
 * Activity, the public key and the callbacks that later calls use. After that it starts client
 * initialisation. Sign-in starts from login(LoginCallBack), which tries a silent sign-in before
 * the interactive one. Success marks the session as logged in, replays any purchase that was
 * queued while logged out, and then fetches the player, which in turn triggers the update check
 * and the owned-purchase scans. The host Activity must forward onActivityResult, onResume and
 * onPause, since the sign-in and checkout results and the floating window depend on them.
 */
package com.huawei;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.api.HuaweiMobileServicesUtil;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapApiException;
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
import com.huawei.hms.iap.util.IapClientHelper;
import com.huawei.hms.jos.AntiAddictionCallback;
import com.huawei.hms.jos.AppParams;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.jos.JosAppsClient;
import com.huawei.hms.jos.games.GameScopes;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.request.AccountAuthParamsHelper;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.api.entity.auth.Scope;
import com.huawei.hms.utils.ResourceLoaderUtil;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;
import com.pridelio.platform.AppPlatform;
import com.pridelio.thesameworld.R;

import java.io.Serializable;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cocos2dx.cpp.AppActivity;
import org.json.JSONException;

/**
 * Every member is static, so the process holds one shared session, and concurrent flows read and
 * overwrite the same fields.
 */
public class HuaweiAgentSDK {
    /**
     * Set only by initPayInfo. Every service client, dialog and startActivityForResult call in
     * this class uses it, so those calls need initPayInfo to have run first.
     */
    private static Activity _activity;
    private static String _logTips = "huawei sdk:";
    /**
     * Becomes true through checkIsContinuePay(true) after a successful sign-in, or when
     * checkIsLogin succeeds. login and pay read it to decide whether to sign in first.
     */
    public static boolean _isLogin = false;
    /**
     * Receives every purchase and re-delivery outcome as (success flag, product id, message shown
     * to the player).
     */
    public static PurchaseCallBack _callback;
    /**
     * Holds the product of the latest pay call, but consumable re-delivery in checkDiaoDan also
     * overwrites it. onActivityResult and the consume listeners report whatever value it holds
     * when they run.
     */
    public static String _productID = "";
    /**
     * This and _productName are written only when pay is deferred for sign-in, so that
     * checkIsContinuePay can replay the same call.
     */
    private static String _price = "";
    private static String _productName = "";
    private static LoginCallBack _LoginCallback;
    /**
     * Base64 text of an X.509-encoded RSA public key read by verifyPurchase. While it stays empty,
     * every signature check returns false.
     */
    private static String _payKeyPublic = "";
    private static String _payKeyPrivate = "";
    private static String _cpId = "";
    private static String _appId = "";
    /**
     * Set by pay when the user is not logged in. It is cleared by checkIsContinuePay, which runs
     * the deferred purchase at most once per setting.
     */
    private static boolean _isContinuePay = false;
    private static RequestIdCallBack _requestIdCallback;
    /**
     * Latest consumable purchase record found by checkDiaoDan. The consume success listener reads
     * the product name from here for its toast.
     */
    private static InAppPurchaseData _inAppPurchaseDataBean;

    /**
     * isSuccess marks a completed or re-delivered purchase, pid names the product, and desc is a
     * Chinese message for the player.
     */
    public interface PurchaseCallBack {
        void onPurchaseCompleted(boolean isSuccess, String pid, String desc);
    }
    /**
     * info holds the keys access_token, expires_in and openid, built in getGamePlayer, and
     * playName is the player's display name.
     */
    public interface LoginCallBack {
        void onCompleted(Map<String, Object> info, String playName);
    }

    public interface RequestIdCallBack {
        void onRequestIdCompleted(String requestId);
    }

    //华为SDK，初始化
    public static void initHMSAgent(Application application) {
        // Takes the Application object instead of an Activity, so it can run earlier than, and
        // separately from, initPayInfo.
        HuaweiMobileServicesUtil.setApplication(application);
    }

    //使用支付公钥校验购买数据签名
    private static boolean verifyPurchase(String content, String sign) {
        // Missing content, a missing signature or no configured key all count as unverified, so
        // callers treat the purchase as failed or skip it.
        if (content == null || sign == null || _payKeyPublic == null || _payKeyPublic.isEmpty()) {
            return false;
        }
        try {
            // Decodes the stored key as X.509 DER and checks a SHA256withRSA signature over the
            // exact UTF-8 bytes of the purchase JSON string. The signature itself is
            // Base64-decoded.
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            byte[] encodedKey = Base64.decode(_payKeyPublic, Base64.DEFAULT);
            PublicKey pubKey = keyFactory.generatePublic(new X509EncodedKeySpec(encodedKey));
            Signature signature = Signature.getInstance("SHA256WithRSA");
            signature.initVerify(pubKey);
            signature.update(content.getBytes("UTF-8"));
            return signature.verify(Base64.decode(sign, Base64.DEFAULT));
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Shows a blocking dialog that cannot be dismissed and offers only retry or quit. type picks
     * the retry target: "appsClientInit", "getGamePlayer", or otherwise the interactive login(1).
     */
    public static void showNormalDialog(String title, String txt, final String type) {
        AlertDialog.Builder normalDialog = new AlertDialog.Builder(_activity);
        normalDialog.setTitle(title);
        normalDialog.setIcon(R.mipmap.ic_launcher);
        normalDialog.setMessage(txt);
        normalDialog.setCancelable(false);
        normalDialog.setPositiveButton("再试一次",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog is dismissed before the retry starts, so a retry that fails
                        // again can open a new dialog of its own.
                        dialog.dismiss();
                        if (type == "appsClientInit") {
                            appsClientInit();
                        }else if(type == "getGamePlayer"){
                            getGamePlayer();
                        } else {
                            login(1);
                        }

                    }
                });
        normalDialog.setNegativeButton("退出游戏",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Quitting ends the whole process through System.exit instead of finishing
                        // the Activity.
                        System.exit(0);
                    }
                });
        // 显示
        normalDialog.create().show();
    }

    /**
     * Stores the configuration in the shared static fields before starting client initialisation,
     * which itself needs _activity. That makes this the required first call after initHMSAgent.
     */
    public static void initPayInfo(Activity activity, String appId, String cpId, String pKeyPublic, String pKeyPrivate, PurchaseCallBack cpCallBack, RequestIdCallBack requestCallback) {
        _payKeyPublic = pKeyPublic;
        _payKeyPrivate = pKeyPrivate;
        _cpId = cpId;
        _appId = appId;
        _callback = cpCallBack;
        _requestIdCallback = requestCallback;
        _activity = activity;
        //2、初始化JOS应用。
        appsClientInit();
    }

    /**
     * The three request-code checks are separate if statements, not else-if. Each code is matched
     * by exactly one branch: 8888 for interactive sign-in, 6666 for the resolution started in
     * checkIsLogin, and 9999 for checkout.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_SIGN_IN_LOGIN) {
            Task<AuthAccount> authAccountTask = AccountAuthManager.parseAuthResultFromIntent(data);
            // On success the player fetch starts asynchronously, and then checkIsContinuePay(true)
            // sets the logged-in flag at once. A queued purchase can therefore start before the
            // player data arrives.
            if (authAccountTask.isSuccessful()) {
                Log.i("华为支付登录成功", "serverAuthCode received");
                getGamePlayer();
                checkIsContinuePay(true);
            } else {
                // The failure path casts the task exception to ApiException to log its status
                // code, then shows the dialog that only allows signing in again or quitting.
                Log.e("华为支付登录失败", "sign in failed:" + ((ApiException) authAccountTask.getException()).getStatusCode());
                showHintLogin();
            }
        }

        // Reads the response code and account flag from the resolution result. No further action
        // follows from them here.
        if (requestCode == 6666) {
            if (data != null) {
                int returnCode = IapClientHelper.parseRespCodeFromIntent(data);
                int status = IapClientHelper.parseAccountFlagFromIntent(data);


            }
        }

        if (requestCode == REQUEST_PAY) {
            // A checkout that returns without data is reported as a failure for the current
            // _productID.
            if (data == null) {
                Log.e("华为支付", "onActivityResult:data is null");
                _callback.onPurchaseCompleted(false, _productID, "支付失败");
                return;
            }
            Log.e("华为支付", "request==9999");
            PurchaseResultInfo purchaseResultInfo = Iap.getIapClient(_activity).parsePurchaseResultInfoFromIntent(data);
            // Return codes not listed in this switch produce no callback.
            switch (purchaseResultInfo.getReturnCode()) {
                case OrderStatusCode.ORDER_STATE_CANCEL:
                    // 用户取消支付
                    _callback.onPurchaseCompleted(false, _productID, "支付失败");
                    break;
                // Already-owned products are reported as a failure with a message asking the
                // player to restart. The product id is also passed to AppPlatform, which lets the
                // startup scan in checkDiaoDan deliver it.
                case OrderStatusCode.ORDER_PRODUCT_OWNED:
                    // 已购买此商品
                    _callback.onPurchaseCompleted(false, _productID, "已购买，请重启游戏恢复未到账的商品.");
                    AppPlatform.setOwnedByPid(_productID, 0);
                    AppPlatform.setRestorePayByID(_productID);
                    break;
                case OrderStatusCode.ORDER_STATE_SUCCESS:
                    // 支付成功,获取InAppPurchaseData
                    String inAppPurchaseData = purchaseResultInfo.getInAppPurchaseData();
                    String dataSignature = purchaseResultInfo.getInAppDataSignature();

                    // A success result whose signature fails verification is reported as a failure
                    // and is never consumed.
                    if (!verifyPurchase(inAppPurchaseData, dataSignature)) {
                        _callback.onPurchaseCompleted(false, _productID, "支付失败");
                        break;
                    }

                    // The four product ids accepted by isNoXiaoHaoPin are reported as delivered
                    // without consuming. Any other product must be consumed first, and success is
                    // reported only inside the consume listener.
                    if (isNoXiaoHaoPin(_productID)) {
                        _callback.onPurchaseCompleted(true, _productID, "支付成功");
                    } else {//消耗型处理方式
                        ConsumeOwnedPurchaseReq req = new ConsumeOwnedPurchaseReq();
                        String purchaseToken = "";
                        try {
                            InAppPurchaseData inAppPurchaseDataBean = new InAppPurchaseData(inAppPurchaseData);
                            purchaseToken = inAppPurchaseDataBean.getPurchaseToken();
                        } catch (JSONException e) {
                            _callback.onPurchaseCompleted(false, _productID, "支付失败");
                        }
                        req.setPurchaseToken(purchaseToken);

                        // Call the consumeOwnedPurchase API to consume the specified purchaseToken.
                        Task<ConsumeOwnedPurchaseResult> task = Iap.getIapClient(_activity).consumeOwnedPurchase(req);
                        task.addOnSuccessListener(new OnSuccessListener<ConsumeOwnedPurchaseResult>() {
                            @Override
                            public void onSuccess(ConsumeOwnedPurchaseResult result) {
                                _callback.onPurchaseCompleted(true, _productID, "支付成功");
                            }
                        }).addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(Exception e) {
                                _callback.onPurchaseCompleted(false, _productID, "支付失败");
                                if (e instanceof IapApiException) {
                                    IapApiException apiException = (IapApiException) e;
                                    Status status = apiException.getStatus();
                                    int returnCode = apiException.getStatusCode();
                                }
                            }
                        });
                    }
                    break;
                // A return code of -1 is treated like a cancellation and reported as a failure.
                case -1:

                    _callback.onPurchaseCompleted(false, _productID, "支付失败");
                    break;
            }

        }
    }

    /**
     * Initialises the games app client with the default game sign-in parameters. The
     * anti-addiction callback's onExit terminates the process.
     */
    public static void appsClientInit() {
        //step1:初始化JOS应用
        AccountAuthParams mParams = AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME;
        JosAppsClient client = JosApps.getJosAppsClient(_activity);
        //反沉迷设置
        AntiAddictionCallback callback = new AntiAddictionCallback() {
            @Override
            public void onExit() {
                //退出游戏
                Log.i("华为支付", "onExit");
                System.exit(0);

            }
        };

        //step2: init游戏
        ResourceLoaderUtil.setmContext(_activity);
        // The init task is asynchronous. On success the floating window is shown. On an
        // ApiException failure, 7401 exits, 907135003 calls this method again at once, and any
        // other nonzero code opens the retry dialog, whose retry also comes back here.
        Task<Void> initTask = client.init(new AppParams(mParams, callback));
        initTask.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void dummy) {
                Log.i("华为支付", "initTask.addOnSuccessListener:init success");
                //step3:为了正常显示浮标，建议初始化成功后调用
                Games.getBuoyClient(_activity).showFloatWindow();
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // Failures that are not ApiException instances are not handled further.
                if (e instanceof ApiException) {
                    ApiException apiException = (ApiException) e;
                    int statusCode = apiException.getStatusCode();
                    Log.i("华为支付", "initTask.addOnSuccessListener:addOnFailureListener,statusCode：" + statusCode + ",msg:" + apiException.getMessage());
                    if (statusCode == 7401) {
                        Log.i("华为支付", "has reject the protocol");
                        System.exit(0);
                    } else if (statusCode == 907135003) {
                        // Each immediate retry starts a new init task and has no delay or attempt
                        // count.
                        appsClientInit();
                    } else if (statusCode != 0){
                        showNormalDialog("华为服务初始化失败", "需要安装完成移动服务（HMS Core）后才可进入游戏。", "appsClientInit");
                    }
                }
            }
        });
    }

    //拉起华为帐号登录页(从华为 帐号登录页 改为 华为游戏登录页)
    private static final int SIGN_IN_INTENT = 3000;

    //获取帐户
    public static AccountAuthParams getHuaweiIdParams() {
        // Builds game sign-in parameters with the DRIVE_APP_DATA scope added. silentSignIn and
        // signInNewWay use them, while login(int) uses different default parameters.
        List<Scope> scopeList = new ArrayList<>();
        scopeList.add(GameScopes.DRIVE_APP_DATA);
        AccountAuthParamsHelper authParamsHelper = new AccountAuthParamsHelper(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME);
        AccountAuthParams params = authParamsHelper.setScopeList(scopeList).createParams();
        return params;
    }


    /**
     * Starts the sign-in screen with request code 3000. onActivityResult branches only on 8888,
     * 6666 and 9999, so a result returned under 3000 is not acted on there.
     */
    public static void signInNewWay() {
        AccountAuthParams mParams = getHuaweiIdParams();
        AccountAuthService mService = AccountAuthManager.getService(_activity, mParams);
        Intent intent = mService.getSignInIntent();
        _activity.startActivityForResult(intent, SIGN_IN_INTENT);
    }

    /**
     * 登录
     *
     * @param _LoginCallback
     */
    public static void login(LoginCallBack _LoginCallback) {
        Log.i("华为支付", "c++调用获取用户信息，login：LoginCallBack");
        // Stores the callback that getGamePlayer later invokes. The user is then signed in or, if
        // already logged in, only the player is fetched.
        HuaweiAgentSDK._LoginCallback = _LoginCallback;
        if (_isLogin) {
            getGamePlayer();
        } else {
            silentSignIn();
        }
    }

    /**
     * 华为账号静默登录
     */
    public static void silentSignIn() {
        // Signs in without any UI. Success marks the session as logged in, replays any queued
        // purchase and fetches the player. An ApiException failure falls back to the interactive
        // login(1), and other failures are not handled.
        Log.i("华为支付", "silentSignIn");
        AccountAuthParams authParams = getHuaweiIdParams();
        AccountAuthService service = AccountAuthManager.getService(_activity, authParams);
        Task<AuthAccount> authAccountTask = service.silentSignIn();

        authAccountTask.addOnSuccessListener(new OnSuccessListener<AuthAccount>() {
            @Override
            public void onSuccess(AuthAccount authAccount) {
                // The sign-in is successful, and the authAccount object that contains the HUAWEI ID information is obtained.
                Log.i("华为支付", "signIn success");
                Log.i("华为支付", "display:" + authAccount.getDisplayName());
                checkIsContinuePay(true);
                getGamePlayer();

            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // The sign-in failed. Try to sign in explicitly using getSignInIntent().
                if (e instanceof ApiException) {
                    ApiException apiException = (ApiException) e;
                    Log.i("华为支付", "silentSignIn failed:" + apiException.getStatusCode());
                    login(1);
                }
            }
        });
    }

    /**
     * 登录
     */
    public static final int REQUEST_SIGN_IN_LOGIN = 8888;

    /**
     * The index argument is not read. It builds default, non-game account parameters that request
     * an authorization code, and the result returns to onActivityResult under
     * REQUEST_SIGN_IN_LOGIN.
     */
    public static void login(int index) {
        AccountAuthParams mAccountAuthParams = new AccountAuthParamsHelper(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM)
                //设置获取授权码
                .setAuthorizationCode()
                .createParams();

        //service是登录授权服务
        final AccountAuthService mAuthManager = AccountAuthManager.getService(_activity, mAccountAuthParams);
        _activity.startActivityForResult(mAuthManager.getSignInIntent(), REQUEST_SIGN_IN_LOGIN);
    }


    //登录提示弹窗
    public static void showHintLogin() {
        // Shown after interactive sign-in fails. The dialog cannot be cancelled, so the player can
        // only sign in again through login(1) or quit, and each further failure brings the dialog
        // back.
        Log.d("华为支付", "------提示弹窗------");
        AlertDialog dialog = null;
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(_activity);
        alertDialog.setTitle("未登录");
        alertDialog.setMessage("根据国家相关规定，必须登录实名才可进行游戏");
        alertDialog.setPositiveButton("登录游戏", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                login(1);
            }
        });
        alertDialog.setNegativeButton("退出游戏", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                System.exit(0);
            }
        });
        alertDialog.setCancelable(false);
        dialog = alertDialog.create();
        dialog.show();
    }

    //检查是否已登录
    public static void checkIsLogin() {
        // Asks the purchase service whether the environment is ready. Success sets _isLogin to
        // true without checking the returned account flag.
        Task<IsEnvReadyResult> task = Iap.getIapClient(_activity).isEnvReady();
        task.addOnSuccessListener(new OnSuccessListener<IsEnvReadyResult>() {
            @Override
            public void onSuccess(IsEnvReadyResult result) {
                int status = result.getAccountFlag();
                //登录成功
                _isLogin = true;

            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof IapApiException) {
                    IapApiException apiException = (IapApiException) e;
                    Status status = apiException.getStatus();
                    // For status code 60050, the resolution screen is launched if one is offered,
                    // and its result returns under request code 6666. Other failures are not acted
                    // on.
                    if (status.getStatusCode() == 60050) {
                        // 拉起解决页面，结果在onActivityResult中以6666返回
                        if (status.hasResolution()) {
                            try {
                                status.startResolutionForResult(_activity, 6666);

                            } catch (IntentSender.SendIntentException exp) {
                            }
                        }
                    } else {
                        int returnCode = status.getStatusCode();
                    }
                }
            }
        });

    }

    /**
     * Fetches the signed-in player asynchronously and passes the token, the open id and a fixed
     * expires_in of "7200" to the login callback. The callback is skipped if login(LoginCallBack)
     * was never called.
     */
    public static void getGamePlayer() {
        Log.i("华为支付", "获取用户信息getGamePlayer：");
        Task<Player> playerTask = Games.getPlayersClient(_activity).getGamePlayer();
        playerTask.addOnSuccessListener(new OnSuccessListener<Player>() {
            @Override
            public void onSuccess(Player player) {
                String accessToken = player.getAccessToken();
                String playerDisplayName = player.getDisplayName();
                String unionId = player.getUnionId();
                String openId = player.getOpenId();
                Map<String, Object> dataTemp = new HashMap<String, Object>();
                dataTemp.put("access_token", accessToken);
                dataTemp.put("expires_in", "7200");
                dataTemp.put("openid", openId);
                if (_LoginCallback != null) {
                    _LoginCallback.onCompleted(dataTemp, playerDisplayName);
                }

                Log.i("华为支付", "获取用户信息成功onSuccess：" + playerDisplayName);
                //登陆成功之后进行补单检查
                checkUpdate();
                checkDiaoDan(1);
                checkDiaoDan(0);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof ApiException) {
                    ApiException apiException = (ApiException) e;
                    String rtnCode = "rtnCode:" + apiException.getStatusCode();
                    Log.i("华为支付获取用户信息", "登录失败onFailure：" + rtnCode);
                    // An ApiException failure opens the blocking dialog, whose retry calls
                    // getGamePlayer again.
                    showNormalDialog("获取账号信息失败", "我们需要你的账号信息才可进入游戏，请重试。", "getGamePlayer");
                }
            }
        });
    }

    /**
     * Lists the owned purchases of one price type, where pay sends 1 for the four ids accepted by
     * isNoXiaoHaoPin and 0 for all others, then re-delivers each entry whose signature verifies.
     */
    public static void checkDiaoDan(int priceType) {
        Log.i("华为支付", "掉单检测……" + priceType);

        OwnedPurchasesReq ownedPurchasesReq = new OwnedPurchasesReq();
        ownedPurchasesReq.setPriceType(priceType);
        Task<OwnedPurchasesResult> task = Iap.getIapClient(_activity).obtainOwnedPurchases(ownedPurchasesReq);
        task.addOnSuccessListener(new OnSuccessListener<OwnedPurchasesResult>() {
            @Override
            public void onSuccess(OwnedPurchasesResult result) {
                // Obtain the order information.
                if (result != null && result.getInAppPurchaseDataList() != null) {
                    for (int i = 0; i < result.getInAppPurchaseDataList().size(); i++) {
                        String inAppPurchaseData = result.getInAppPurchaseDataList().get(i);
                        // The signature list is read at the same index as the data list, so entry
                        // i is assumed to be signed by signature i.
                        String inAppSignature = result.getInAppSignature().get(i);

                        if (!verifyPurchase(inAppPurchaseData, inAppSignature)) {
                            Log.i("华为支付", "掉单检测……签名校验失败");
                            continue;
                        }

                        try {
                            InAppPurchaseData inAppPurchaseDataBean = new InAppPurchaseData(inAppPurchaseData);
                            // 检查商品购买状态。
                            int purchaseState = inAppPurchaseDataBean.getPurchaseState();
                            Log.i("华为支付", "掉单ID为：" + inAppPurchaseDataBean.getProductId());

                            if (isNoXiaoHaoPin(inAppPurchaseDataBean.getProductId())) {

                                Log.i("华为支付", "掉单检测……为非消耗型purchaseID:" + inAppPurchaseDataBean.getProductId());
                                // A product of this kind is re-delivered only when
                                // AppPlatform.checkRestore(true) allows it and the product is not
                                // yet recorded as owned. After delivery it is recorded as owned,
                                // so later scans skip it.
                                if (AppPlatform.checkRestore(true) && !AppPlatform.isAlreadyOwned(inAppPurchaseDataBean.getProductId())) {
                                    Toast.makeText(AppActivity.getActivity(), "已获得：" + inAppPurchaseDataBean.getProductName(), Toast.LENGTH_SHORT).show();
                                    _callback.onPurchaseCompleted(true, inAppPurchaseDataBean.getProductId(), "补单成功!");
                                    AppPlatform.setOwnedByPid(inAppPurchaseDataBean.getProductId(), 1);
                                } else {
                                    Log.i("华为支付", "掉单检测……为非消耗型本地已获得:" + inAppPurchaseDataBean.getProductId());
                                }

                            } else {
                                Log.i("华为支付", "掉单检测……为消耗型:purchaseState:" + purchaseState);


                                //消耗商品
                                _inAppPurchaseDataBean = inAppPurchaseDataBean;
                                _productID = _inAppPurchaseDataBean.getProductId();

                                String purchaseToken = inAppPurchaseDataBean.getPurchaseToken();
                                ConsumeOwnedPurchaseReq consumeOwnedPurchaseReq = new ConsumeOwnedPurchaseReq();
                                consumeOwnedPurchaseReq.setPurchaseToken(purchaseToken);
                                Task<ConsumeOwnedPurchaseResult> task = Iap.getIapClient(_activity).consumeOwnedPurchase(consumeOwnedPurchaseReq);
                                task.addOnSuccessListener(new OnSuccessListener<ConsumeOwnedPurchaseResult>() {
                                    @Override
                                    public void onSuccess(ConsumeOwnedPurchaseResult result) {

                                        Toast.makeText(AppActivity.getActivity(), "已获得：" + _inAppPurchaseDataBean.getProductName(), Toast.LENGTH_SHORT).show();
                                        //处理商品发放
                                        _callback.onPurchaseCompleted(true, _productID, "补单成功!");
                                    }
                                }).addOnFailureListener(new OnFailureListener() {
                                    @Override
                                    public void onFailure(Exception e) {
                                        _callback.onPurchaseCompleted(false, _productID, "补单失败! 请稍后重试！");
                                        Log.i("华为支付", "onFailure：" + e.toString());

                                        if (e instanceof IapApiException) {
                                            IapApiException apiException = (IapApiException) e;
                                            Status status = apiException.getStatus();
                                            int returnCode = apiException.getStatusCode();
                                        }
                                    }
                                });
                            }

                        } catch (JSONException exp) {

                        }
                    }
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof IapApiException) {
                    IapApiException apiException = (IapApiException) e;
                    Status status = apiException.getStatus();
                    int returnCode = apiException.getStatusCode();
                }
            }
        });
    }

    public static void checkIsContinuePay(boolean isLogin) {
        // The logged-in flag is always updated, even when no purchase is queued.
        _isLogin = isLogin;
        //登录成功之后自动走支付流程
        if (_isContinuePay) {
            // The queue flag is cleared before replaying, so the queued purchase runs once.
            // Calling with false reports it as failed instead of running it.
            _isContinuePay = false;
            if (_isLogin) {
                pay(_productID, _price, _productName);
            } else {
                _callback.onPurchaseCompleted(false, _productID, "支付失败,请稍后再试.");

            }
        }

    }

    /**
     * 是否是非消耗型，true 非消耗
     *
     * @param pid
     * @return
     */
    public static boolean isNoXiaoHaoPin(String pid) {
        // pid must not be null, since equals is called on it. Only these four exact ids return
        // true, and matching is case-sensitive. For example, "sale_vip" returns false.
        if (pid.equals("sale_chapter") || pid.equals("sale_heart") || pid.equals("sale_skin") || pid.equals("sale_VIP")) {
            return true;
        } else {
            return false;
        }
    }


    public static void pay(String pid, String price, String productName) {
        // The product id is stored before the login check, so later result handling reports this
        // pid.
        _productID = pid;
        // When logged out, the game first receives a failure with a "logging in" message. Then the
        // request is queued and the interactive sign-in starts. After sign-in, checkIsContinuePay
        // calls pay again, which sends a second, real outcome.
        if (!_isLogin) {
            Log.i("华为支付", "未登录……");
            _callback.onPurchaseCompleted(false, pid, "登录中...");
            _isContinuePay = true;
            _productName = productName;
            _price = price;
            //登录
            login(1);
        } else {
            final Activity activity = _activity;
            final String _pid = pid;
            Log.i("华为支付", "pid:" + pid + ",price：" + price + "，productName：" + productName);
            // Ids shorter than two characters, such as "" or "x", are rejected as not configured.
            if (pid.length() <= 1) {
                Log.i("华为支付", "没有配置内购ID：" + pid + "，productName：" + productName);
                _callback.onPurchaseCompleted(false, pid, "支付失败，没有配置内购ID");
                return;
            } else {
                // Price type 1 is sent for the four ids accepted by isNoXiaoHaoPin and 0 for all
                // others. These match the two types scanned by checkDiaoDan.
                int type = 0;
                if (isNoXiaoHaoPin(pid)) {
                    type = 1;
                }
                //直接进入支付
                PurchaseIntentReq req = new PurchaseIntentReq();
                // The unique product ID in the app.
                req.setProductId(pid);
                // The product type. The value 0 indicates a depletable product.
                req.setPriceType(type);
                // Every order carries the same fixed developer payload string.
                req.setDeveloperPayload("同一个世界");

                // Creating the purchase intent does not show checkout by itself. The returned
                // status must carry a resolution, which is launched under REQUEST_PAY, and the
                // final result arrives in onActivityResult.
                Task<PurchaseIntentResult> task = Iap.getIapClient(activity).createPurchaseIntent(req);
                task.addOnSuccessListener(new OnSuccessListener<PurchaseIntentResult>() {
                    @Override
                    public void onSuccess(PurchaseIntentResult result) {
                        Status status = result.getStatus();
                        Log.i("华为支付", "onSuccess:" + result.toString());

                        if (status.hasResolution()) {
                            try {
                                status.startResolutionForResult(activity, REQUEST_PAY);
                            } catch (IntentSender.SendIntentException exp) {
                                // The listeners report with the pid captured at call time, while
                                // onActivityResult later reports with the shared _productID.
                                _callback.onPurchaseCompleted(false, _pid, "支付失败");
                            }
                        } else {
                            _callback.onPurchaseCompleted(false, _pid, "支付失败");
                        }
                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        Log.i("华为支付", "onFailure:" + e.toString());
                        _callback.onPurchaseCompleted(false, _pid, "支付失败");
                        if (e instanceof IapApiException) {
                            IapApiException apiException = (IapApiException) e;
                            Status status = apiException.getStatus();
                            int returnCode = apiException.getStatusCode();
                        }
                    }
                });

            }
        }

    }

    /**
     * Request code that onActivityResult matches for checkout results.
     */
    public static final int REQUEST_PAY = 9999;

    /**
     * 检查更新
     */
    public static void checkUpdate() {
        // Checks for an app update. Extras missing from the result default to 1, and the only
        // visible effect is a log line when upgrade info is present. The error callbacks do
        // nothing.
        JosApps.getAppUpdateClient(_activity).checkAppUpdate(_activity, new CheckUpdateCallBack() {
            @Override
            public void onUpdateInfo(Intent intent) {
                if (intent != null) {
                    int status = intent.getIntExtra("status", 1);
                    int rtnCode = intent.getIntExtra("failcause", 1);
                    String rtnMessage = intent.getStringExtra("failreason");
                    Serializable info = intent.getSerializableExtra("updatesdk_update_info");
                    if (info instanceof ApkUpgradeInfo) {
                        if (_activity != null) {
                            Log.i("华为支付：检查更新", "checkUpdatePop success");
                        }
                    }
                }
            }

            @Override
            public void onMarketInstallInfo(Intent intent) {

            }

            @Override
            public void onMarketStoreError(int responseCode) {
                // 获取应用市场的错误码
            }

            @Override
            public void onUpdateStoreError(int responseCode) {
                // 检查更新功能返回错误
            }
        });
    }

    public static void onResume() {
        // The host must forward its onResume here so the floating window reappears. _activity must
        // already be set.
        Games.getBuoyClient(_activity).showFloatWindow();
        Log.i("华为支付sdk：", "浮标onResume");
    }

    public static void onPause() {
        // Hides the floating window while the host Activity is paused.
        Games.getBuoyClient(_activity).hideFloatWindow();
        Log.i("华为支付sdk：", "浮标onPause");
    }

    public static void onDestroy() {

    }

    public static void getOrderDetail(String requestId) {

    }
}

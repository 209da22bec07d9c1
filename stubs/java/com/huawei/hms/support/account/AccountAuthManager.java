package com.huawei.hms.support.account;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;
import com.huawei.hms.support.api.client.Status;

/**
 * Stand-in for HMS account sign-in. Nobody is signed in on this machine until the stand-in
 * sign-in page answers with a display name (extras "displayName", "openId", "unionId",
 * "accessToken"); that account then stays signed in until a test sets signedInAccount to null.
 */
public class AccountAuthManager {
    public static final int SIGN_IN_REQUIRED = 2002;
    public static AuthAccount signedInAccount;

    public static AccountAuthService getService(Activity activity, AccountAuthParams params) {
        return new AccountAuthService();
    }

    public static Task<AuthAccount> parseAuthResultFromIntent(Intent data) {
        if (data == null || data.getStringExtra("displayName") == null) {
            return new Task<>(null, new ApiException(new Status(SIGN_IN_REQUIRED, "no account chosen", null)));
        }
        signedInAccount = new AuthAccount(data.getStringExtra("displayName"), data.getStringExtra("openId"),
                data.getStringExtra("unionId"), data.getStringExtra("accessToken"));
        return new Task<>(signedInAccount, null);
    }
}

package com.huawei.hms.support.account.service;

import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.api.client.Status;

/**
 * Stand-in for the HMS sign-in service: its sign-in intent is the stand-in sign-in page, and a
 * silent sign-in succeeds only once that page's answer was accepted.
 */
public class AccountAuthService {
    public static final String ACTION_SIGN_IN = "stub.hms.account.SIGN_IN";

    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN);
    }

    public Task<AuthAccount> silentSignIn() {
        AuthAccount account = AccountAuthManager.signedInAccount;
        if (account == null) {
            return new Task<>(null, new ApiException(new Status(AccountAuthManager.SIGN_IN_REQUIRED, "sign in required", null)));
        }
        return new Task<>(account, null);
    }
}

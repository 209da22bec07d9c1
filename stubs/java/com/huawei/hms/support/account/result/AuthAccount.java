package com.huawei.hms.support.account.result;

/** Stand-in for a signed-in HMS account, as the stand-in sign-in page answered it. */
public class AuthAccount {
    private final String displayName;
    private final String openId;
    private final String unionId;
    private final String accessToken;

    public AuthAccount(String displayName, String openId, String unionId, String accessToken) {
        this.displayName = displayName;
        this.openId = openId;
        this.unionId = unionId;
        this.accessToken = accessToken;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getOpenId() {
        return openId;
    }

    public String getUnionId() {
        return unionId;
    }

    public String getAccessToken() {
        return accessToken;
    }
}

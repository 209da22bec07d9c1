package com.huawei.hms.iap.entity;

/** Stand-in for the HMS purchase environment check's result. */
public class IsEnvReadyResult {
    private final int accountFlag;

    public IsEnvReadyResult(int accountFlag) {
        this.accountFlag = accountFlag;
    }

    public int getAccountFlag() {
        return accountFlag;
    }
}

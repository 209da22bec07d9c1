package com.huawei.hms.iap.entity;

/** Stand-in for the HMS consume result. */
public class ConsumeOwnedPurchaseResult {
}

package com.huawei.hms.support.api.entity.auth;

/** Stand-in for an HMS account scope; the stand-in sign-in grants every scope. */
public class Scope {
}

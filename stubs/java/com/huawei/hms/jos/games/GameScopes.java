package com.huawei.hms.jos.games;

import com.huawei.hms.support.api.entity.auth.Scope;

/** Stand-in for the HMS games scopes. */
public class GameScopes {
    public static final Scope DRIVE_APP_DATA = new Scope();
}

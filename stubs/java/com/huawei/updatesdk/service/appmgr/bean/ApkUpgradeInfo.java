package com.huawei.updatesdk.service.appmgr.bean;

import java.io.Serializable;

/** Stand-in for the HMS update info; the stand-in update check never finds one. */
public class ApkUpgradeInfo implements Serializable {
}

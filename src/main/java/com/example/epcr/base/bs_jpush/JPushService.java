/*
 * Empty subclass of the push library's JCommonService, adding nothing.
 */
package com.example.epcr.base.bs_jpush;

import cn.jpush.android.service.JCommonService;

public class JPushService extends JCommonService {
}

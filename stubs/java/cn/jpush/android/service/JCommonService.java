// Stand-in for the JPush SDK's cn.jpush.android.service.JCommonService, the push SDK's service: nothing runs
// in it here (binding gives null).
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

/*
 * Turns the system's screen-off, screen-on and user-present broadcasts into one app broadcast with
 * action Constants.LOCK_SCREEN_MANAGER. The broadcast carries Constants.SCREEN_OFF or
 * Constants.SCREEN_PRESENT under Constants.SCREEN_INTENT, so listeners learn when the screen goes
 * dark and when the user can actually see the device.
 */
package com.Rennovan.touch.controlcenter;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class LockStatusReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        Intent lockScreenIntent = new Intent(Constants.LOCK_SCREEN_MANAGER);

        KeyguardManager myKM = (KeyguardManager)context.getSystemService(Context.KEYGUARD_SERVICE);
        boolean password_security = myKM.isKeyguardSecure();
        Log.i("LockStatusReceiver", intent.getAction() + "<<<>>>"+ myKM.isKeyguardLocked());
        if( intent.getAction().equals(Intent.ACTION_SCREEN_OFF))
        {
            lockScreenIntent.putExtra(Constants.SCREEN_INTENT,Constants.SCREEN_OFF);
            context.sendBroadcast(lockScreenIntent);
            // isScreenOn is false here
        }
        else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON) &&
                !myKM.isKeyguardLocked()) {
            // Reached only when the screen turns on while no keyguard is locked. A locked device
            // sends SCREEN_PRESENT later, from the ACTION_USER_PRESENT branch.
            lockScreenIntent.putExtra(Constants.SCREEN_INTENT,Constants.SCREEN_PRESENT);
            context.sendBroadcast(lockScreenIntent);
            // isScreenOn is true here
        }
        else if (intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {
            lockScreenIntent.putExtra(Constants.SCREEN_INTENT,Constants.SCREEN_PRESENT);
            context.sendBroadcast(lockScreenIntent);
            // real unlock action here
        }
    }
}

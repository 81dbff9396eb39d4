// Stand-in for the game-centre SDK: logs the call and shows a toast; opens no games.
package com.ledong.lib.leto;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

public class Leto {

    private static final Leto INSTANCE = new Leto();

    public static Leto getInstance() {
        return INSTANCE;
    }

    public void startGameCenter(Activity activity, String orientation, String appId, String appId2) {
        Log.d("Leto", "game centre " + appId + " " + orientation);
        Toast.makeText(activity, "游戏中心", Toast.LENGTH_SHORT).show();
    }
}

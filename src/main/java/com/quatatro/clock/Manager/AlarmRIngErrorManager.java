/*
 * Static hook that receives the ClockBean of a missed alarm and takes no action.
 */
package com.quatatro.clock.Manager;

import com.quatatro.clock.bean.ClockBean;

public class AlarmRIngErrorManager {
    public static void onAlarmMiss(ClockBean clockBean){
    }
}

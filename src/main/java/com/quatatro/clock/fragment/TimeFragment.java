package com.quatatro.clock.fragment;

public class TimeFragment {

    /** Opens the app menu; MainActivity implements it for ClockFragment. */
    public interface MenuCallback {
        void onMenuClick();
    }
}

package com.fennorel;

public final class R {
    public static final class attr {
        public static final int peakValue = 2130903324;
        public static final int speedOne = 2130903387;
        public static final int speedTwo = 2130903388;
        public static final int waveColor = 2130903489;
        public static final int waveHeight = 2130903490;
    }

    public static final class color {
        public static final int colorAccent = 2131034157;
        public static final int colorBlue = 2131034158;
        public static final int colorPrimary = 2131034159;
        public static final int colorPrimaryDark = 2131034160;
    }

    public static final class string {
        public static final int app_name = 2131623965;
    }
    public static final class styleable {
        public static final int DoubleWaveView_peakValue = 0;
        public static final int DoubleWaveView_speedOne = 1;
        public static final int DoubleWaveView_speedTwo = 2;
        public static final int DoubleWaveView_waveColor = 3;
        public static final int DoubleWaveView_waveHeight = 4;
        public static final int[] DoubleWaveView = new int[]{
                2130903324,
                2130903387,
                2130903388,
                2130903489,
                2130903490
        };
    }
}

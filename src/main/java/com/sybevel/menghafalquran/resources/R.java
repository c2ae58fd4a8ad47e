package com.sybevel.menghafalquran.resources;

public final class R {
    private R() {
    }

    public static final class raw {
        public static final int ayat1 = 2131296256;
        public static final int notif_sound = 2131296257;

        private raw() {
        }
    }
}

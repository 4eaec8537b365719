package com.dalsanix.lishifeng.star;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int icon=0x7f020000;
        public static final int icon1=0x7f020001;
    }
    public static final class layout {
        public static final int main=0x7f030000;
    }
    public static final class raw {
        public static final int engine=0x7f040000;
        public static final int explosion=0x7f040001;
        public static final int gamebackground=0x7f040002;
        public static final int level1=0x7f040003;
        public static final int lose=0x7f040004;
        public static final int select=0x7f040005;
        public static final int stop=0x7f040006;
        public static final int win=0x7f040007;
        public static final int win1=0x7f040008;
    }
    public static final class string {
        public static final int app_name=0x7f050001;
        public static final int exit=0x7f050005;
        public static final int exit_promt=0x7f050002;
        public static final int hello=0x7f050000;
        public static final int no=0x7f050004;
        public static final int pause=0x7f050006;
        public static final int yes=0x7f050003;
    }
}

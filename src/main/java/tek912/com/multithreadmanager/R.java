package tek912.com.multithreadmanager;

public final class R {
    public static final class string {
        public static final int app_name = 2131231206;
        public static final int no_internet = 2131231272;
    }
}

package cn.fenbevel.Media_interview;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}

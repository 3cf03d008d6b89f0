package com.yb.ims;

public final class BuildConfig {
}

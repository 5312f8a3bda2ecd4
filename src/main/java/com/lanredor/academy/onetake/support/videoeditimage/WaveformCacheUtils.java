package com.lanredor.academy.onetake.support.videoeditimage;

public class WaveformCacheUtils {
}

package com.lanredor.academy.onetake.support.music;

public class AudioCacheUtils {
}

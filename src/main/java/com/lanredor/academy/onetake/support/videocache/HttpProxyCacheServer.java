package com.lanredor.academy.onetake.support.videocache;

public class HttpProxyCacheServer {
}

package com.lanredor.academy.fork.library;

public final class R {

    private R() {
        // Private constructor to prevent instantiation
    }

}

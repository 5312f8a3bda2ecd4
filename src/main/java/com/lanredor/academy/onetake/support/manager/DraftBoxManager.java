package com.lanredor.academy.onetake.support.manager;

public class DraftBoxManager {
}

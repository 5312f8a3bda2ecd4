package com.lanredor.academy.onetake.support.database.task;

public class BaseDbTask {
}

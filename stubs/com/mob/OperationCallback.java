package com.mob;

public class OperationCallback {
}

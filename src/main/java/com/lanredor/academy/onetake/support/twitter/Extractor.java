package com.lanredor.academy.onetake.support.twitter;

public class Extractor {
}

package io.michaelrocks.libphonenumber.android;

public class Phonenumber {
}

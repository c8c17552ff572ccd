// Stand-in for the myPOS Smart SDK currency enum (com.mypos.smartsdk.Currency), which no registry
// serves. Only the constant the app uses.
package com.mypos.smartsdk;

public enum Currency {
    EUR
}

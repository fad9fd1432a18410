/*
 * Plain holder of two public string lists, kept from shrinking and renaming by @Keep.
 */
package com.cyvonex.app.lib.hybrid.bean;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class DegradePathModel {
    public ArrayList<String> degradeService_home;
    public ArrayList<String> degradeService_login;
}

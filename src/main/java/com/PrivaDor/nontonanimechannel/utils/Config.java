package com.PrivaDor.nontonanimechannel.utils;

public class Config {

    /** The admin panel's address, ending with "/"; set with -Dadmin.panel.url or assigned at start. */
    public static String ADMIN_PANEL_URL = System.getProperty("admin.panel.url", "http://localhost:8089/");

    public static String ips;
    public static final String tangkap = "reviewer";
    public static final String target = "crawler";

    public static final boolean ENABLE_ADMOB_BANNER_ADS = true;
}

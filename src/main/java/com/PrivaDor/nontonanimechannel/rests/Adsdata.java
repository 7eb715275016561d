/*
 * Holds a flat set of remote configuration values (feature switches, advertising unit identifiers
 * and keys, popup text, links and six integer slots) as a mutable bean with one getter and one
 * setter per field. No method validates or derives anything. Each accessor reads or writes exactly
 * one field, so whatever fills the object decides every value. Extra name/value pairs that have no
 * typed field can be kept in a side map through setAdditionalProperty and read back with
 * getAdditionalProperties.
 */
package com.PrivaDor.nontonanimechannel.rests;

import java.util.HashMap;
import java.util.Map;

public class Adsdata {
    /**
     * Every Boolean field here is a wrapper that starts as null and stays null until its setter
     * runs. A caller that unboxes one to a primitive boolean without a null check gets a
     * NullPointerException.
     */
    private Boolean ENABLE_SINGLE_ROW_COLUMN;
    private String API_KEY_Youtube;
    /**
     * The six int slots are primitives and read as 0 when never set, so an unset slot cannot be
     * told apart from one explicitly set to 0.
     */
    private int ads1;
    private int ads2;
    private int ads3;
    private int ads4;
    private int ads5;
    private int ads6;
    private String tangkap;
    private String target;
    /**
     * This field is read and written only through getApplovinads and setApplovinads, whose names
     * differ from the field's own name.
     */
    private Boolean enable_applovin;
    private String startapp;
    private Boolean ENABLE_STARTAPP;
    private Boolean ENABLE_STARTAPP_SPLASH;
    private Boolean ENABLE_STARTAPP_EXIT;
    private Boolean FORCE_PLAYER_TO_LANDSCAPE;
    private Boolean ENABLE_TAB_LAYOUT;
    private String mh5;
    private String unityads;
    private String publisherID;
    private String privacyurl;
    private String newApk;
    private Boolean Enable_Monitor;
    private String infoappnew;
    private Boolean appSuspended;
    private String banner;
    private String inters;
    private String reward;
    private String desc;
    private String titlepop;
    private Boolean statuspopup;
    private Boolean admobbanner;
    private String Api_Key_App;
    /**
     * The map is created together with the object, so it is never null, even before any extra
     * property has been stored.
     */
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    public Boolean getAdmobbanner() {
        return admobbanner;
    }

    public void setAdmobbanner(Boolean admobbanner) {
        this.admobbanner = admobbanner;
    }

    public Boolean getStatuspopup() {
        return statuspopup;
    }

    public void setStatuspopup(Boolean statuspopup) {
        this.statuspopup = statuspopup;
    }

    public String getTitlepop() {
        return titlepop;
    }

    public void setTitlepop(String titlepop) {
        this.titlepop = titlepop;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public Boolean getAppSuspended() {
        return appSuspended;
    }

    public void setAppSuspended(Boolean appSuspended) {
        this.appSuspended = appSuspended;
    }
    /**
     * Unlike most accessors here, these keep the field's lowercase first letter after get/set, so
     * callers must use this exact spelling.
     */
    public String getnewApk() {
        return newApk;
    }

    public void setnewApk(String newApk) {
        this.newApk = newApk;
    }

    public String getinfoappnew() {
        return infoappnew;
    }

    public void setinfoappnew(String infoappnew) {
        this.infoappnew = infoappnew;
    }

    public String getpublisherID() {
        return publisherID;
    }

    public void setpublisherID(String publisherID) {
        this.publisherID = publisherID;
    }

    public String getprivacyurl() {
        return privacyurl;
    }

    public void setprivacyurl(String privacyurl) {
        this.privacyurl = privacyurl;
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public String getInters() {
        return inters;
    }

    public void setInters(String inters) {
        this.inters = inters;
    }

    public String getReward() {
        return reward;
    }

    public void setReward(String reward) {
        this.reward = reward;
    }



    public String getStartapp() {
        return startapp;
    }

    public void setStartapp(String startapp) {
        this.startapp = startapp;
    }

    public Boolean getENABLE_STARTAPP() {
        return ENABLE_STARTAPP;
    }

    public void setENABLE_STARTAPP(Boolean ENABLE_STARTAPP) {
        this.ENABLE_STARTAPP = ENABLE_STARTAPP;
    }

    public Boolean getENABLE_STARTAPP_SPLASH() {
        return ENABLE_STARTAPP_SPLASH;
    }

    public void setENABLE_STARTAPP_SPLASH(Boolean ENABLE_STARTAPP_SPLASH) {
        this.ENABLE_STARTAPP_SPLASH = ENABLE_STARTAPP_SPLASH;
    }

    public Boolean getENABLE_STARTAPP_EXIT() {
        return ENABLE_STARTAPP_EXIT;
    }

    public void setENABLE_STARTAPP_EXIT(Boolean ENABLE_STARTAPP_EXIT) {
        this.ENABLE_STARTAPP_EXIT = ENABLE_STARTAPP_EXIT;
    }

    public String getUnityads() {
        return unityads;
    }

    public void setUnityads(String unityads) {
        this.unityads = unityads;
    }

    /**
     * Returns the enable_applovin field, which is null until setApplovinads has been called.
     */
    public Boolean getApplovinads() {
        return enable_applovin;
    }

    /**
     * Writes enable_applovin; there is no field named applovinads.
     */
    public void setApplovinads(Boolean applovinads) {
        this.enable_applovin = applovinads;
    }

    /**
     * Returns 0 if setAds1 was never called; the same holds for getAds2 through getAds6.
     */
    public int getAds1() {
        return ads1;
    }

    public void setAds1(int ads1) {
        this.ads1 = ads1;
    }
    public int getAds2() {
        return ads2;
    }

    public void setAds2(int ads2) {
        this.ads2 = ads2;
    }

    public int getAds3() {
        return ads3;
    }

    public void setAds3(int ads3) {
        this.ads3 = ads3;
    }
    public int getAds4() {
        return ads4;
    }

    public void setAds4(int ads4) {
        this.ads4 = ads4;
    }
    public int getAds5() {
        return ads5;
    }

    public void setAds5(int ads5) {
        this.ads5 = ads5;
    }

    public int getAds6() {
        return ads6;
    }

    public void setAds6(int ads6) {
        this.ads6 = ads6;
    }
    public String getAPI_KEY_Youtube() {
        return API_KEY_Youtube;
    }

    public void setAPI_KEY_Youtube(String API_KEY_Youtube) {
        this.API_KEY_Youtube = API_KEY_Youtube;
    }
    public String getTangkap() {
        return tangkap;
    }

    public void setTangkap(String tangkap) {
        this.tangkap = tangkap;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }
    public Boolean getEnable_Monitor() {
        return Enable_Monitor;
    }

    public void setEnable_Monitor(Boolean Enable_Monitor) {
        this.Enable_Monitor = Enable_Monitor;
    }

    public String getApi_Key_App() {
        return Api_Key_App;
    }

    public void setApi_Key_App(String Api_Key_App) {
        this.Api_Key_App = Api_Key_App;
    }
    public Boolean getENABLE_SINGLE_ROW_COLUMN() {
        return ENABLE_SINGLE_ROW_COLUMN;
    }

    public void setENABLE_SINGLE_ROW_COLUMN(Boolean ENABLE_SINGLE_ROW_COLUMN) {
        this.ENABLE_SINGLE_ROW_COLUMN = ENABLE_SINGLE_ROW_COLUMN;
    }
    public Boolean getFORCE_PLAYER_TO_LANDSCAPE() {
        return FORCE_PLAYER_TO_LANDSCAPE;
    }

    public void setFORCE_PLAYER_TO_LANDSCAPE(Boolean FORCE_PLAYER_TO_LANDSCAPE) {
        this.FORCE_PLAYER_TO_LANDSCAPE = FORCE_PLAYER_TO_LANDSCAPE;
    }

    public Boolean getENABLE_TAB_LAYOUT() {
        return ENABLE_TAB_LAYOUT;
    }

    public void setENABLE_TAB_LAYOUT(Boolean ENABLE_TAB_LAYOUT) {
        this.ENABLE_TAB_LAYOUT = ENABLE_TAB_LAYOUT;
    }
    public String getMh5() {
        return mh5;
    }

    public void setMh5(String mh5) {
        this.mh5 = mh5;
    }
    /**
     * Returns the live map, not a copy, so changes a caller makes to it are seen by this object
     * and by later calls.
     */
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    /**
     * Stores into a HashMap, so a repeated name replaces the earlier value, and a null name or
     * value is accepted.
     */
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}

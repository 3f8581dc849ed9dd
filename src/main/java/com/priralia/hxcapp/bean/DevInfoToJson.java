/*
 * Holds the device details handed to the web page: app version code, system name, model, network
 * operator name, IP address and device id. Values are set through the constructor or the setters.
 * Gson, which JSCallJavaInterface applies to it, uses the capitalised field names as the JSON
 * keys, so renaming a field also renames the key the page reads.
 */
package com.priralia.hxcapp.bean;

public class DevInfoToJson {

    private int Version;
    private String TargetSystem;
    private String TargetType;
    private String NetWork;
    private String IPAddress;
    private String IMEI;

    /**
     * Arguments go one to one into the fields in this order; nothing is checked, so null strings
     * are stored exactly as given.
     */
    public DevInfoToJson(int version, String targetSystem, String targetType, String netWork, String IPAddress, String IMEI) {
        Version = version;
        TargetSystem = targetSystem;
        TargetType = targetType;
        NetWork = netWork;
        this.IPAddress = IPAddress;
        this.IMEI = IMEI;
    }

    public int getVersion() {
        return Version;
    }

    public void setVersion(int version) {
        Version = version;
    }

    public String getTargetSystem() {
        return TargetSystem;
    }

    public void setTargetSystem(String targetSystem) {
        TargetSystem = targetSystem;
    }

    public String getTargetType() {
        return TargetType;
    }

    public void setTargetType(String targetType) {
        TargetType = targetType;
    }

    public String getNetWork() {
        return NetWork;
    }

    public void setNetWork(String netWork) {
        NetWork = netWork;
    }

    public String getIPAddress() {
        return IPAddress;
    }

    public void setIPAddress(String IPAddress) {
        this.IPAddress = IPAddress;
    }

    public String getIMEI() {
        return IMEI;
    }

    public void setIMEI(String IMEI) {
        this.IMEI = IMEI;
    }

    /**
     * Prints every field for logging, showing unset strings as null; this is not the JSON form the
     * page receives.
     */
    @Override
    public String toString() {
        return "DevInfoToJson{" +
                "Version=" + Version +
                ", TargetSystem='" + TargetSystem + '\'' +
                ", TargetType='" + TargetType + '\'' +
                ", NetWork='" + NetWork + '\'' +
                ", IPAddress='" + IPAddress + '\'' +
                ", IMEI='" + IMEI + '\'' +
                '}';
    }
}

/*
 * Carries app-version details between Android components as a Parcelable. The Parcel constructor
 * reads fields in exactly the order writeToParcel writes them, and CREATOR passes parcels to that
 * constructor. Lombok @Data adds setters, equals, hashCode and toString, while the hand-written
 * getters take the place of the ones it would generate.
 */
package com.sd.lib.common.bean;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.Data;

@Data
public class AppVersion implements Parcelable {

    private String appVersionName;
    private Integer appVersionCode;
    private int deviceType;
    private String versionDesc;
    private String fileUrl;
    private String appStoreUrl;
    private int isSilenceDownload;
    private int isForceUpdate;
    private int isBrandUpgrading;
    private String brandUpgradingAppIconUrl;
    private String brandUpgradingDescOne;
    private String brandUpgradingDescTwo;
    private String createTime;
    private String updateTime;

    /**
     * Empty instance, filled through the setters Lombok generates.
     */
    public AppVersion() {
    }

    /**
     * The read order must mirror writeToParcel field for field; adding or moving a field in one
     * method without the other shifts every later value.
     */
    protected AppVersion(Parcel in) {
        appVersionName = in.readString();
        // appVersionCode is a boxed Integer, so it goes through readValue, which can return null;
        // readInt could not.
        appVersionCode = (Integer) in.readValue(Integer.class.getClassLoader());
        deviceType = in.readInt();
        versionDesc = in.readString();
        fileUrl = in.readString();
        appStoreUrl = in.readString();
        isSilenceDownload = in.readInt();
        isForceUpdate = in.readInt();
        isBrandUpgrading = in.readInt();
        brandUpgradingAppIconUrl = in.readString();
        brandUpgradingDescOne = in.readString();
        brandUpgradingDescTwo = in.readString();
        createTime = in.readString();
        updateTime = in.readString();
    }

    public String getAppVersionName() {
        return appVersionName;
    }

    public Integer getAppVersionCode() {
        return appVersionCode;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public String getVersionDesc() {
        return versionDesc;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public String getAppStoreUrl() {
        return appStoreUrl;
    }

    public int getIsSilenceDownload() {
        return isSilenceDownload;
    }

    public int getIsForceUpdate() {
        return isForceUpdate;
    }

    public int getIsBrandUpgrading() {
        return isBrandUpgrading;
    }

    public String getBrandUpgradingAppIconUrl() {
        return brandUpgradingAppIconUrl;
    }

    public String getBrandUpgradingDescOne() {
        return brandUpgradingDescOne;
    }

    public String getBrandUpgradingDescTwo() {
        return brandUpgradingDescTwo;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no content flags.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(appVersionName);
        // writeValue tags the value with its type, so a null code round-trips as null.
        dest.writeValue(appVersionCode);
        dest.writeInt(deviceType);
        dest.writeString(versionDesc);
        dest.writeString(fileUrl);
        dest.writeString(appStoreUrl);
        dest.writeInt(isSilenceDownload);
        dest.writeInt(isForceUpdate);
        dest.writeInt(isBrandUpgrading);
        dest.writeString(brandUpgradingAppIconUrl);
        dest.writeString(brandUpgradingDescOne);
        dest.writeString(brandUpgradingDescTwo);
        dest.writeString(createTime);
        dest.writeString(updateTime);
    }

    /**
     * Android uses this to rebuild instances from a Parcel; newArray supplies a typed array of the
     * requested size with all entries null.
     */
    public static final Creator<AppVersion> CREATOR = new Creator<AppVersion>() {
        @Override
        public AppVersion createFromParcel(Parcel in) {
            return new AppVersion(in);
        }

        @Override
        public AppVersion[] newArray(int size) {
            return new AppVersion[size];
        }
    };


}

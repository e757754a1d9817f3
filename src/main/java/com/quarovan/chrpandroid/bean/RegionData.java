/*
 * Region record built by Gson: a numeric id and status, plus a region name and telephone code as
 * strings, each under the JSON key of the same name.
 */
package com.quarovan.chrpandroid.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 *
 * @note : 城市数据
 */
public class RegionData {

    @SerializedName("id")
    @Expose
    public int id;

    @SerializedName("regionName")
    @Expose
    public String regionName;

    @SerializedName("status")
    @Expose
    public int status;

    @SerializedName("telCode")
    @Expose
    public String telCode;

}

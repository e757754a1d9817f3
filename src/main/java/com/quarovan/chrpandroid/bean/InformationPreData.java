/*
 * Result payload of string values that Gson maps from JSON keys matching the field names; @Expose
 * includes a field when Gson is built to honour that annotation.
 */
package com.quarovan.chrpandroid.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InformationPreData {

    @SerializedName("netAsset")
    @Expose
    public String netAsset;

    @SerializedName("savings")
    @Expose
    public String savings;

    @SerializedName("savingsText")
    @Expose
    public String savingsText;

    @SerializedName("amountText")
    @Expose
    public String amountText;

    /**
     * A separate JSON key from netAsset above, so each field holds only its own key's value.
     */
    @SerializedName("netAssets")
    @Expose
    public String netAssets;

    @SerializedName("result1")
    @Expose
    public String result1;

    @SerializedName("result2")
    @Expose
    public String result2;

    @SerializedName("monthAmountText")
    @Expose
    public String monthAmountText;

}

/*
 * HashPayload typed aamva_drivers_license that adds a nonce, a scan time and scan geometry. Its
 * setters are public and its getters package-private.
 */
package com.zenteria.android.resources.models;

import com.google.gson.annotations.SerializedName;
import com.zenteria.android.resources.enums.PayloadType;

public class DriversLicensePayload extends HashPayload
{
  private static final long serialVersionUID = -2311874981314101087L;

  /**
   * A plain string, unlike the UUID nonce in DevicePayload, and never generated here. It stays
   * null unless setNonce is called, and Gson leaves null fields out by default.
   */
  @SerializedName("nonce")
  private String nonce;
  /**
   * Primitive fields default to 0 and Gson always writes them, so a scan that was never set still
   * sends zeros.
   */
  @SerializedName("scan_height")
  private double scanHeight;
  @SerializedName("scan_time")
  private long scanTime;
  @SerializedName("scan_width")
  private double scanWidth;
  @SerializedName("scan_x")
  private double scanX;
  @SerializedName("scan_y")
  private double scanY;

  public DriversLicensePayload()
  {
    super(PayloadType.AAMVA_DRIVERS_LICENSE);
  }

  String getNonce()
  {
    return nonce;
  }

  double getScanHeight()
  {
    return scanHeight;
  }

  long getScanTime()
  {
    return scanTime;
  }

  double getScanWidth()
  {
    return scanWidth;
  }

  double getScanX()
  {
    return scanX;
  }

  double getScanY()
  {
    return scanY;
  }

  public void setNonce(String nonce)
  {
    this.nonce = nonce;
  }

  public void setScanHeight(double scanHeight)
  {
    this.scanHeight = scanHeight;
  }

  @SuppressWarnings("UnusedReturnValue")
  public void setScanTime(long scanTime)
  {
    this.scanTime = scanTime;
  }

  public void setScanWidth(double scanWidth)
  {
    this.scanWidth = scanWidth;
  }

  public void setScanX(double scanX)
  {
    this.scanX = scanX;
  }

  public void setScanY(double scanY)
  {
    this.scanY = scanY;
  }
}

/*
 * Payload of type device_ar that binds a device identifier to a fresh random nonce through a
 * SHA-256 checksum of "nonce:identifier", computed once in the constructor. Optional sensor
 * readings come afterward through setters: accelerometer and gyro as triples written through
 * TripleAdapter, plus a tap location. All of these are serialized together.
 */
package com.zenteria.android.resources.models;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.zenteria.android.resources.client.adapter.TripleAdapter;
import com.zenteria.android.resources.enums.PayloadType;
import com.zenteria.android.resources.utils.Digester;

import java.util.UUID;

import org.apache.commons.lang3.Validate;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.tuple.Triple;

public class DevicePayload extends Payload
{
  private static final long serialVersionUID = -3532738241652662144L;

  /**
   * Package-private, so code in this package can overwrite nonce or checksum directly, and the
   * checksum is not rebuilt when it does.
   */
  @SerializedName("nonce")
  UUID nonce;
  @SuppressWarnings("unused")
  @SerializedName("checksum")
  String checksum;
  @JsonAdapter(TripleAdapter.class)
  @SuppressWarnings("unused")
  @SerializedName("accelerometer")
  private Triple<Double, Double, Double> accelerometer;
  @JsonAdapter(TripleAdapter.class)
  @SuppressWarnings("unused")
  @SerializedName("gyro")
  private Triple<Double, Double, Double> gyro;
  /**
   * The array is stored and returned by reference, with no copy made.
   */
  @SuppressWarnings({"unused", "FieldMayBeFinal"})
  @SerializedName("tap_location")
  private Double[] tapLocation;

  /**
   * Order matters: the identifier and nonce must be set before buildChecksum, which does nothing
   * if either is null. Each instance gets its own nonce, so two payloads for the same device
   * differ in nonce and checksum.
   */
  public DevicePayload(String deviceIdentifier)
  {
    super(PayloadType.DEVICE_AR);
    //noinspection ConstantConditions
    setDeviceIdentifier(Validate.notNull(deviceIdentifier));
    setNonce(UUID.randomUUID());
    buildChecksum();
  }

  @Deprecated
  public DevicePayload(UUID deviceIdentifier)
  {
    // Converts the UUID to its standard string form, so the checksum input matches that of passing
    // the same string.
    this(Validate.notNull(deviceIdentifier).toString());
  }

  /**
   * Runs only from the constructor; calling setDeviceIdentifier later leaves the checksum computed
   * from the first identifier.
   */
  private void buildChecksum()
  {
    if (this.getNonce() != null && this.getDeviceIdentifier() != null)
    {
      // The source is the nonce's canonical UUID text, then a colon, then the identifier string.
      String source = String.format("%s:%s", this.getNonce(), this.getDeviceIdentifier());
      String sha256 = Digester.toSha256(source);
      this.setChecksum(sha256);
    }
  }

  private String getChecksum()
  {
    return this.checksum;
  }

  private UUID getNonce()
  {
    return this.nonce;
  }

  private void setChecksum(String checksum)
  {
    this.checksum = checksum;
  }

  private void setNonce(UUID nonce)
  {
    this.nonce = nonce;
  }

  public Triple<Double, Double, Double> getAccelerometer()
  {
    return accelerometer;
  }

  public Triple<Double, Double, Double> getGyro()
  {
    return gyro;
  }

  @Override
  public PayloadType getPayloadType()
  {
    return this.payloadType;
  }

  public Double[] getTapLocation()
  {
    return tapLocation;
  }

  public int hashCode()
  {
    return HashCodeBuilder.reflectionHashCode(325137, 968498321, this);
  }

  public void setAccelerometer(Triple<Double, Double, Double> accelerometer)
  {
    this.accelerometer = accelerometer;
  }

  public void setGyro(Triple<Double, Double, Double> gyro)
  {
    this.gyro = gyro;
  }

  public void setTapLocation(Double[] tapLocation)
  {
    this.tapLocation = tapLocation;
  }
}

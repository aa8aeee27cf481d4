/*
 * Wraps one single-scan payload and derives values from it: the encoded TruCode payload string, a
 * code key parsed from its OTP, and a pairing trusonafication id read from an Intent. Failures are
 * absorbed rather than thrown, falling back to an empty string, null, or a logged warning.
 */
package com.zenteria.zenteria.payload;

import android.content.Intent;

import com.zenteria.android.resources.models.Trusonafication;
import com.zenteria.android.trucode.camera.trucode.TruCodePayload;
import com.zenteria.android.trucode.trusonafication.v2.parser.TrusonaficationParser;
import com.zenteria.zenteria.cache.TemporaryData;
import com.zenteria.zenteria.code.CodeKey;
import com.zenteria.zenteria.code.CodeKeyParser;

import org.apache.commons.lang3.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SingleScanPayloadSupport
{

  private static final Logger logger = LoggerFactory.getLogger(SingleScanPayloadSupport.class);

  private final SingleScanPayload ssp;


  public SingleScanPayloadSupport(SingleScanPayload ssp)
  {
    logger.trace("Incoming SingleScanPayload => {}", ssp);
    logger.debug("Incoming SingleScanPayload");
    this.ssp = ssp;
  }


  public String getTruCodePayload()
  {
    // Only a NullPointerException raised while reading or encoding the TruCode maps to the empty
    // string; any other exception still reaches the caller.
    try   { return (new TruCodePayload(ssp.getTrucode())).payload(); }
    catch (NullPointerException e) { return ""; }
  }


  /**
   * Parses the OTP into a code key and stamps it with the given issuer and the windows flag. Any
   * failure, including an unparsable OTP, returns null.
   */
  public CodeKey codeKeyWithIssuer(String issuer)
  {
    try
    {
      CodeKey codeKey = CodeKeyParser.parse(ssp.getOtp());
      codeKey.setIssuer(issuer);
      codeKey.setWindows(true);
      return codeKey;
    }
    catch (Exception t)  { return null; }
  }


  public void captureTrusonaficationId(Intent intent)
  {
    // The id is captured at most once: a payload that already has one is left alone. After a
    // capture, the updated payload replaces the cached copy in TemporaryData.
    if ((ssp != null) && (ssp.getPairingTrusonaficationId() == null))
    {
      try
      {
        // Validate.notNull turns a missing trusonafication into an exception, so it ends in the
        // same warning path as a parser failure.
        Trusonafication trusonafication = Validate.notNull(TrusonaficationParser.getFromIntent(intent));
        ssp.setPairingTrusonaficationId(trusonafication.getId());
        TemporaryData.getInstance().setSingleScanPayload(ssp);
      }
      catch (Exception e)
      {
        logger.warn("warning", e);
      }
    }
  }

}

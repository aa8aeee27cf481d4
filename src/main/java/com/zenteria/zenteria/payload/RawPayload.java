/*
 * Classifies a scanned string by trying it first as a code key and, only if that parse throws, as
 * a single-scan payload. The constructor does all the work, and the getters only report which
 * result was found. isConsumed is true when the code key parse succeeded or the payload parse
 * returned non-null.
 */
package com.zenteria.zenteria.payload;

import com.zenteria.zenteria.code.CodeKey;
import com.zenteria.zenteria.code.CodeKeyParser;

import java.io.Serializable;

public class RawPayload implements Serializable
{

  private static final long serialVersionUID = 7387137791912736777L;

  // Output values
  private String         data;
  private boolean        consumed;
  private CodeKey        codeKey;
  private SingleScanPayload singleScanPayload;


  public RawPayload(String data)
  {
    this.data = data;
    consumed = false;
    if (!parseForCodeKey())
    {
      singleScanPayload = SingleScanPayload.parse(data);
      consumed = (singleScanPayload != null);
    }
  }


  public boolean isConsumed()
  {
    return consumed;
  }


  public String getData()
  {
    return data;
  }


  public CodeKey getCodeKey()
  {
    return codeKey;
  }


  public SingleScanPayload getSingleScanPayload()
  {
    return singleScanPayload;
  }


  /**
   * Any exception from the parser means "not a code key"; codeKey then stays null and the caller
   * falls through to the single-scan parse.
   */
  private boolean parseForCodeKey()
  {
    try
    {
      codeKey = CodeKeyParser.parse(data);
      consumed = true;
      return true;
    }
    catch (Exception t)
    {
      return false;
    }
  }

}

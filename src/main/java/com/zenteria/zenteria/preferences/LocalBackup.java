package com.zenteria.zenteria.preferences;

import com.zenteria.zenteria.code.CodeKey;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Code key lists per Zenteria id, stored whole in preferences under KEY. Equality and hash are
 * reflection-based, so a new field changes both.
 */
public class LocalBackup implements Serializable
{
  private static final long serialVersionUID = -2815322232936217232L;

  private static final Logger logger = LoggerFactory.getLogger(LocalBackup.class);

  static final String      KEY     = LocalBackup.class.getSimpleName();
  /**
   * Shared fallback instance for preference reads.
   */
  static final LocalBackup DEFAULT = new LocalBackup();

  private Map<String, List<CodeKey>> codeKeyBackups;

  LocalBackup()
  {
  }

  //region Accessors

  public LocalBackup setCodeKeyBackups(Map<String, List<CodeKey>> codeKeyBackups) {
    logger.debug("@setCodeKeyBackups");
    this.codeKeyBackups = codeKeyBackups;
    return this;
  }

  LocalBackup clearCodeKeyBackups() {
    this.codeKeyBackups = new HashMap<>();
    return this;
  }

  /**
   * Never returns null. An unset map yields a fresh empty map that is not kept, so writes to it
   * are lost.
   */
  public Map<String, List<CodeKey>> getCodeKeyBackups() {
    logger.debug("@getCodeKeyBackups");
    if (codeKeyBackups == null) {
      return new HashMap<>();
    }
    return codeKeyBackups;
  }

  public LocalBackup addCodesToBackup(String zenteriaId, List<CodeKey> codesToBackup)
  {
    // keep the map so the added codes are stored with this backup
    if (codeKeyBackups == null) {
      codeKeyBackups = new HashMap<>();
    }
    // Replaces any list stored earlier for the same id.
    getCodeKeyBackups().put(zenteriaId, codesToBackup);
    return this;
  }

  //endregion

  //region Abstract Overrides: Object
  @Override
  public int hashCode()
  {
    return HashCodeBuilder.reflectionHashCode(747, 953231767, this);
  }

  @Override
  public boolean equals(Object object)
  {
    return (object instanceof LocalBackup) && EqualsBuilder.reflectionEquals(this, object, false);
  }
  //endregion

}

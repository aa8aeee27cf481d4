package com.zenteria.zenteria.api;

import androidx.annotation.Nullable;

import com.zenteria.android.trucode.camera.trucode.IdentifierProvider;
import com.zenteria.zenteria.core.domain.User;

public class LegacyAppIdentifierProvider implements IdentifierProvider {

    @Nullable
    private String zenteriaId;

    @Nullable
    private String identifier;

    /**
     * A null user leaves both values null. Otherwise the id is prefixed, e.g. "abc" becomes
     * "zenteriaId:abc", and a null id gives "zenteriaId:null".
     */
    public LegacyAppIdentifierProvider(User user) {
        if (user != null) {
            this.zenteriaId = user.getZenteriaId();
            this.identifier = String.format("zenteriaId:%s", zenteriaId);
        }
    }

    @Nullable
    public String zenteriaId() {
        return this.zenteriaId;
    }

    @Nullable
    @Override
    public String identifier() {
        return this.identifier;
    }

}

/*
 * Joins the code list, new-code and code-deletion fragments to local storage and to the host's
 * navigation. Storage calls read and write LocalPreferences and its settings, while navigation
 * calls forward to CodeCallback. destroy sets both references to null, and the other methods
 * dereference them without checks, so they must only be called before destroy.
 */
package com.zenteria.zenteria.ui.activities.home.fragments.code;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.common.base.Optional;
import com.zenteria.android.resources.Destroyable;
import com.zenteria.zenteria.code.CodeKey;
import com.zenteria.zenteria.preferences.LocalPreferences;

import java.util.List;

public class CodeDelegate implements  CodeListFragment.CodeListCallback,
                                      NewCodeFragment.NewCodeCallback,
                                      CodeDeletionFragment.CodeDeletionCallback,
                                      Destroyable {

    @Nullable
    private CodeCallback codeCallback;
    @Nullable
    private LocalPreferences localPreferences;

    public CodeDelegate(@NonNull CodeCallback codeCallback,
                        @NonNull LocalPreferences localPreferences) {
        this.codeCallback = codeCallback;
        this.localPreferences = localPreferences;
    }

    /**
     * Returns null once destroy has run.
     */
    @Nullable
    CodeCallback getCodeCallback() {
        return codeCallback;
    }

    @Nullable
    LocalPreferences getLocalPreferences() {
        return localPreferences;
    }

    @Override
    public boolean hasCodeKeys() {
        return localPreferences.getSettings().hasCodeKeys();
    }

    @Override
    public void addCodeKey(CodeKey codeKey) {
        // A null key is ignored, and a new key is also stored as last seen so it is the one shown
        // next.
        if (codeKey != null) {
            localPreferences.addCodeKey(codeKey);
            localPreferences.setLastSeenCode(codeKey);
        }
    }

    @Override
    public void setLastSeenCode(CodeKey codeKey){ localPreferences.setLastSeenCode(codeKey); }

    @Override
    public void deleteCodeKey(CodeKey codeKey) {
        localPreferences.deleteCodeKey(codeKey);
    }

    @Override
    public List<CodeKey> getCodeKeys() {
        // The list comes from the settings' TOTP keys, and CurrentCodeKey relies on its order for
        // its fallback.
        return localPreferences.getSettings().getTotpKeys();
    }

    /**
     * This method returns the CodeKey that was last seen in the CodeView Screen,
     * or null if none has been seen.
     */
    @Override
    @Deprecated
    public CodeKey getLastSeenCode() {return localPreferences.getSettings().getLastSeenTotp();}

    /**
     * This method returns the CodeKey that should be shown in the CodeView Screen.
     * If no CodeKey has ever been seen, the first CodeKey in the list is returned.
     */
    @Override
    public Optional<CodeKey> CurrentCodeKey(){
        // With keys [A, B], a stored last-seen B gives B, and no stored key gives A; with an empty
        // list the result is absent even when a last-seen key is still stored.
        if(getCodeKeys().size() > 0) {
            return Optional.fromNullable(Optional.fromNullable(localPreferences.getSettings().getLastSeenTotp()).or(getCodeKeys().get(0)));
        }
        return Optional.absent();
    }

    @Override
    public void goToCodeDeletionScreen(CodeKey codeKey) {
        codeCallback.goToCodeDeletionScreen(codeKey);
    }

    @Override
    public void goToNewCodeScreen() {
        codeCallback.goToNewCodeScreen();
    }

    @Override
    public void returnToCodeList() {
        codeCallback.returnToCodeList();
    }

    @Override
    public void destroy() {
        codeCallback = null;
        localPreferences = null;
    }

    @Override
    public boolean isDestroyed() {
        return codeCallback == null && localPreferences == null;
    }

    /**
     * Navigation requests the delegate forwards unchanged to the host.
     */
    public interface CodeCallback {
        void goToCodeDeletionScreen(CodeKey codeKey);
        void goToNewCodeScreen();
        void returnToCodeList();
    }
}

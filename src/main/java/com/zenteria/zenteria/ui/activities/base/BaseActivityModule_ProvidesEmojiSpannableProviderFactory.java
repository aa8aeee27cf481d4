/*
 * Dagger factory that yields an EmojiSpannableProvider by calling the module's
 * providesEmojiSpannableProvider on each get.
 */
package com.zenteria.zenteria.ui.activities.base;

import com.zenteria.zenteria.ui.helpers.EmojiSpannableProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BaseActivityModule_ProvidesEmojiSpannableProviderFactory implements Factory<EmojiSpannableProvider> {
  private final BaseActivityModule module;

  public BaseActivityModule_ProvidesEmojiSpannableProviderFactory(BaseActivityModule module) {
    this.module = module;
  }

  @Override
  public EmojiSpannableProvider get() {
    return providesEmojiSpannableProvider(module);
  }

  public static BaseActivityModule_ProvidesEmojiSpannableProviderFactory create(
      BaseActivityModule module) {
    return new BaseActivityModule_ProvidesEmojiSpannableProviderFactory(module);
  }

  public static EmojiSpannableProvider providesEmojiSpannableProvider(BaseActivityModule instance) {
    // Preconditions.checkNotNull throws NullPointerException with this message when the module
    // returns null.
    return Preconditions.checkNotNull(instance.providesEmojiSpannableProvider(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Dagger module that supplies the activity-scoped objects bound to one BaseActivity: the event
 * subscriber, navigation, both dialog types, delegates, the emoji spannable helper and a
 * connectivity wrapper. Apart from the activity itself, each provider builds its object from the
 * stored activity. BaseActivity builds a new component with a new module in each onCreate, so
 * these objects belong to that one activity instance.
 */
package com.zenteria.zenteria.ui.activities.base;

import android.content.Context;
import android.net.ConnectivityManager;

import androidx.fragment.app.FragmentActivity;

import com.zenteria.zenteria.api.DelegateProvider;
import com.zenteria.zenteria.core.SubscriberDelegate;
import com.zenteria.zenteria.ui.annotations.ActivityScope;
import com.zenteria.zenteria.ui.dialogs.SystemDialog;
import com.zenteria.zenteria.ui.dialogs.ZenteriaDialog;
import com.zenteria.zenteria.ui.helpers.EmojiSpannableProvider;
import com.zenteria.zenteria.ui.navigation.AppNavigation;
import com.zenteria.zenteria.utils.internet.InternetConnection;

import dagger.Module;
import dagger.Provides;

@Module
public class BaseActivityModule {

    private BaseActivity baseActivity;

    /**
     * The cast throws ClassCastException when the given activity is not a BaseActivity.
     */
    public BaseActivityModule(FragmentActivity activity) {
        this.baseActivity = (BaseActivity) activity;
    }

    public BaseActivityModule(BaseActivity baseActivity) {
        this.baseActivity = baseActivity;
    }

    /**
     * The context handed out is the activity itself.
     */
    protected Context getContext() {
        return baseActivity;
    }

    @ActivityScope
    @Provides
    public SubscriberDelegate providesEventsDelegate() {
        return new SubscriberDelegate(baseActivity);
    }

    @ActivityScope
    @Provides
    public BaseActivity providesBaseActivity() {
        return baseActivity;
    }

    @ActivityScope
    @Provides
    public AppNavigation providesAppNavigation() {
        return new AppNavigation(baseActivity);
    }

    @ActivityScope
    @Provides
    public ZenteriaDialog providesZenteriaDialog() {
        return new ZenteriaDialog(baseActivity);
    }

    @ActivityScope
    @Provides
    public SystemDialog providesSystemDialog() {
        return new SystemDialog();
    }

    @ActivityScope
    @Provides
    public BaseDelegate providesBaseDelegate() {
        return new BaseDelegate(baseActivity);
    }

    @ActivityScope
    @Provides
    public DelegateProvider provideDelegateProvider() {
        return new DelegateProvider(baseActivity);
    }

    @ActivityScope
    @Provides
    public EmojiSpannableProvider providesEmojiSpannableProvider() {
        return new EmojiSpannableProvider();
    }

    @ActivityScope
    @Provides
    public InternetConnection providesInternetConnection() {
        // The ConnectivityManager is looked up from the activity's system services when the
        // InternetConnection is provided.
        return new InternetConnection((ConnectivityManager) baseActivity.getSystemService(Context.CONNECTIVITY_SERVICE));
    }
}

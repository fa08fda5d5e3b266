package app.di2;

import android.content.Context;

import checks.ProvideChecks;
import inject.ServiceModule;

/**
 * Exposes the podcast service through one static provider method; the module keeps no state.
 */
public final class PodcastServiceModule implements ServiceModule {

    // Returns the module's service, checked to be non-null.
    public static FeatureDiscoveryManager providePodcastService(Context context) {
        return ProvideChecks.checkProvided(ArticleDetailFragment.INSTANCE.getService(context));
    }
}

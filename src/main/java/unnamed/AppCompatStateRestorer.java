/*
 * When a context becomes available, has the activity's compat delegate build its sub-decor,
 * consumes the saved state stored under the "androidx:appcompat" key, then calls the delegate's
 * onPostResume, in that order.
 */
package unnamed;

public final class AppCompatStateRestorer implements SessionListener {
    public final BaseActivity activity;

    public AppCompatStateRestorer(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    @Override
    public final void onContextAvailable(ChannelSession2 context) {
        BaseActivity baseActivity = this.activity;
        CompatDelegate delegate = baseActivity.getDelegate();
        delegate.ensureSubDecor();
        baseActivity.getSavedStateRegistry().consumeRestoredStateForKey("androidx:appcompat");
        delegate.onPostResume();
    }
}

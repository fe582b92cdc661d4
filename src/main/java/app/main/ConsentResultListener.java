/*
 * Consent callback that tracks MainPresenter.consentPending: a postponed answer sets it so
 * BaseActivity.onResume asks again, and a finished answer clears it and, if confirmed, shows the
 * consent launcher with argument 2 without adding it to the back stack.
 */
package app.main;

import com.drabedex.utils.system.android.eula.ads.AdsConsent;

public final class ConsentResultListener implements AdsConsent.ConsentListener {
    public final MainPresenter owner;

    public ConsentResultListener(MainPresenter owner) {
        this.owner = owner;
    }

    @Override
    public final void onPostponed() {
        MainPresenter presenter = this.owner;
        presenter.consentPending = true;
    }

    @Override
    public final void onFinished(boolean confirmed) {
        MainPresenter presenter = this.owner;

        presenter.consentPending = false;
        if (confirmed) {
            presenter.consentLauncher.options.addToStack = false;
            presenter.consentLauncher.show(2);
        }
    }
}

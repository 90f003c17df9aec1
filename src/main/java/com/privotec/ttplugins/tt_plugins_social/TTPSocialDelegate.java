package com.privotec.ttplugins.tt_plugins_social;

/**
 * Receives the results of TTPSocial's sign-in and sign-out.
 */
public interface TTPSocialDelegate {
    /**
     * Called on every outcome: true when signed in, false otherwise.
     */
    void onSignIn(boolean signedIn);

    void onSignOut();
}

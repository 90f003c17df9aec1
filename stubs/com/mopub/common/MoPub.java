// Stand-in for the MoPub SDK (ad service): hands out its one personal info manager.
package com.mopub.common;

import com.mopub.common.privacy.PersonalInfoManager;

public class MoPub {
    private static final PersonalInfoManager personalInfoManager = new PersonalInfoManager();

    public static PersonalInfoManager getPersonalInformationManager() {
        return personalInfoManager;
    }
}

package com.welvonor.vu.player.player.parent.utils;

import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppAuthTest {

    @Test
    public void licenceDomainCheckRefusesWithoutTheNativeLibrary() {
        assertFalse(AppAuth.isDomainAllowed("portal.example"));
    }
}

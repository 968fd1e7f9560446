package com.solrinix.www.msr;

import com.solrinix.www.msr.Activity.Act_Permision;
import com.solrinix.www.msr.Activity.Act_Start;

import org.junit.Test;

public class StartTest extends AppTestBase {
    @Test
    public void withoutTokenTheStartOpensTheConsentScreen() {
        grantAndLocate(30.5, 114.3);
        launch(Act_Start.class, null);
        started(Act_Permision.class);
    }
}

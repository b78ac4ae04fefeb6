/*
 * A test case for the Application class, built on the platform's ApplicationTestCase.
 */
package com.x.utils.xutils.view.stickyhead;

import android.app.Application;
import android.test.ApplicationTestCase;

public class ApplicationTest extends ApplicationTestCase<Application> {
    public ApplicationTest() {
        super(Application.class);
    }
}

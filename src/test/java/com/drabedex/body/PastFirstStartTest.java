/*
 * Gives subclasses a fresh application already in the state after a first start, so their tests
 * begin past the agreement, Drive and profile steps.
 */
package com.drabedex.body;

import android.content.Context;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.common.Gender;

/**
 * Base of the job tests that start past the first start: a fresh application, the agreement
 * accepted, the Drive step answered and a profile stored.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PastFirstStartTest
{
    public Context context;

    @Before
    public void setUp() throws Exception
    {
        context = RuntimeEnvironment.getApplication();
        // Cleared before freshApplication, so the next start() doesn't tear down an activity left
        // over from another test.
        StartJobsTest.running = null;
        StartJobsTest.freshApplication(context);
        StartJobsTest.pastFirstStart(context, Gender.MALE);
    }

    @After
    public void tearDown() throws Exception
    {
        // Drops the statics again, so the next test gets no database or preference handles from
        // this application.
        StartJobsTest.dropStatics();
    }
}

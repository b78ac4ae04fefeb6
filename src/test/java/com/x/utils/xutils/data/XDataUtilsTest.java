/*
 * Checks that XDataUtils answers a repeated request from its cache without asking the server
 * again. It also checks that the server is asked again once the cached entry is deleted.
 */
package com.x.utils.xutils.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.loopj.android.http.RequestParams;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import appserver.AppServer;
import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
public class XDataUtilsTest {
    /**
     * AppServer routes any host and prefix by the servlet name at the end of the path, here
     * adimageslst. That servlet's reply carries an openad field.
     */
    private static final String URL = "http://app.transit.example/service/adimageslst.htm";
    private final List<String> answers = new ArrayList<>();
    /**
     * Collects each answer in arrival order, recording a network failure as the string error.
     */
    private final XDataUtilsImpl.CallBack callBack = new XDataUtilsImpl.CallBack() {
        @Override
        public void doRes(String res) {
            answers.add(res);
        }

        @Override
        public void doNetErr() {
            answers.add("error");
        }
    };

    @Before
    public void setUp() {
        AppServer.start().reset();
    }

    @Test
    public void answersFromTheCacheUntilItIsDeleted() {
        XDataUtils data = new XDataUtils(RuntimeEnvironment.getApplication());
        data.getData(URL, new RequestParams(), callBack);
        Wait.until("the server's answer", () -> answers.size() == 1);
        assertTrue(answers.get(0).contains("openad"));

        data.getData(URL, new RequestParams(), callBack);
        // The second answer is checked with no wait, so it must come straight from the cache. The
        // server log still holds a single request.
        assertEquals(2, answers.size());
        assertEquals(answers.get(0), answers.get(1));
        assertEquals(1, AppServer.get().requests("adimageslst").size());

        data.deleteData(URL);
        data.getData(URL, new RequestParams(), callBack);
        // After deleteData the third call goes to the server again, which makes two recorded
        // requests.
        Wait.until("a second request", () -> answers.size() == 3);
        assertEquals(2, AppServer.get().requests("adimageslst").size());
    }
}

/*
 * A listener is registered on the search object, then a request with a keyword and a city is made.
 * The main looper is idled before the results are read. The test pins the number, order, city and
 * coordinates of the matches. After the no-argument a() call, a further request must still return
 * true, yet no longer reach the listener.
 */
package com.example.zgwuliupingtai.mappieces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.baidu.platform.core.f.b;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The vendored suggestion search: a request reaches the listener set on it, with the places that match. */
@RunWith(RobolectricTestRunner.class)
public class SuggestionSearchTest {

    @Test
    public void requestReachesListenerWithMatchingPlacesUntilCleared() {
        final List<SuggestionResult> got = new ArrayList<>();
        b search = new b();
        search.a(new OnGetSuggestionResultListener() {
            @Override
            public void onGetSuggestionResult(SuggestionResult result) {
                got.add(result);
            }
        });

        assertTrue(search.a(new SuggestionSearchOption().keyword("北京").city("广州市")));
        // Without idling the main looper, the result has not reached the listener and got is still
        // empty.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, got.size());
        List<SuggestionResult.SuggestionInfo> all = got.get(0).getAllSuggestions();
        assertEquals(2, all.size());
        assertEquals("北京路步行街", all.get(0).key);   // the option's city first
        assertEquals("广州市", all.get(0).city);
        assertEquals("北京大学", all.get(1).key);
        assertEquals(39.998887, all.get(1).pt.latitude, 1e-9);

        search.a();
        assertTrue(search.a(new SuggestionSearchOption().keyword("广场")));
        shadowOf(Looper.getMainLooper()).idle();
        // The count is still one, because the request made after the no-argument call delivered
        // nothing.
        assertEquals(1, got.size());
    }
}
